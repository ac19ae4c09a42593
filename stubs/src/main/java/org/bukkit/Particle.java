// Stand-in for the Bukkit API: the particles the plug-in spawns.
package org.bukkit;

/**
 * Only one of Bukkit's particles is defined here.
 */
public enum Particle {
    VILLAGER_ANGRY
}
