// Stand-in for the Bukkit API: the materials of the stand-in world and its items.
package org.bukkit;

/**
 * Only a small subset of Bukkit's materials is defined here.
 */
public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, GRASS_BLOCK, OAK_PLANKS, GLASS, OBSIDIAN,
    GOLD_BLOCK, IRON_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, LAPIS_BLOCK, QUARTZ_BLOCK, ENCHANTING_TABLE,
    GLASS_PANE, RED_STAINED_GLASS_PANE, CHEST, CLOCK, IRON_DOOR, NETHER_STAR, ENCHANTED_BOOK, BOOK, PAPER,
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, STICK, BLAZE_ROD, DIAMOND_SWORD, APPLE;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
