// Stand-in for the Bukkit API: how a player interacts with a block.
package org.bukkit.event.block;

/**
 * Bukkit's air-click and PHYSICAL actions are not defined here.
 */
public enum Action {
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK
}
