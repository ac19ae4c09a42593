// Stand-in for the Bukkit API: the item flags the plug-in sets.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
