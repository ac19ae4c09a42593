// Stand-in for the Bukkit API: the hand an interaction is made with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
