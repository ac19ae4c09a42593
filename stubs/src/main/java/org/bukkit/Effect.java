// Stand-in for the Bukkit API: the effects the plug-in plays.
package org.bukkit;

/**
 * Only two of Bukkit's effects are defined here.
 */
public enum Effect {
    VILLAGER_THUNDERCLOUD, MOBSPAWNER_FLAMES
}
