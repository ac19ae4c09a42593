/*
 * Static helpers that turn stored or configured text into integers, materials, UUIDs and block
 * locations, and return null or a default instead of throwing. They also build display items from
 * a name, lore, amount, data value, material, glow flag and model number. A location is written as
 * a world UUID and block coordinates joined by semicolons. It is read back only when that world is
 * loaded and all four parts parse. The pair checks at the end treat two nulls as matching, and
 * version-dependent calls go through MCUtilsCompat or catch Throwable.
 */
package com.velvonor.MagicalCrafting.Utils;

import com.velvonor.MagicalCrafting.ConfigSettings;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;

public class MCUtils {
    /**
     * Computed once at class load; it is true only when the block data class can be loaded,
     * meaning the running API has that type.
     */
    public final static boolean IS_NEW = checkIsNew();

    private static boolean checkIsNew() {
        boolean result = false;
        try {
            Class.forName("org.bukkit.block.data.BlockData");
            result = true;
        } catch (Throwable ignored) {

        }
        return result;
    }

    /**
     * Null or non-numeric text gives null instead of an exception; for example "12a" gives null
     * and "-5" gives -5.
     */
    public static Integer getInteger(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Throwable e) {
        }
        return null;
    }

    public static Material getMaterial(String s) {
        try {
            // The name is upper-cased first, so "stone" matches STONE; an unknown or null name
            // falls back to DIRT.
            return Material.valueOf(s.toUpperCase());
        } catch (Throwable e) {
            return Material.DIRT;
        }
    }

    public static Material getMaterialOrNull(String s) {
        try {
            // This is the same lookup as getMaterial, but a failure yields null, so callers can
            // tell a bad name from a real material.
            return Material.valueOf(s.toUpperCase());
        } catch (Throwable e) {
        }
        return null;
    }

    public static UUID getUUID(String s) {
        try {
            return UUID.fromString(s);
        } catch (Throwable e) {
        }
        return null;
    }

    public static UUID getUUID(List<MetadataValue> metadataValues) {
        try {
            // Only the first metadata value is read; an empty list, a null or a non-UUID string
            // ends in null.
            return UUID.fromString(metadataValues.get(0).asString());
        } catch (Throwable e) {
        }
        return null;
    }

    public static boolean isMainHand(PlayerInteractEvent ev) {
        try {
            return ev.getHand() == EquipmentSlot.HAND;
        } catch (Throwable e) {
        }
        // When getHand is unavailable or throws, every interaction counts as main hand.
        return true;
    }

    public static String locationToString(UUID world, Location loc) {
        // Only block coordinates are kept, so 10.7 becomes 10; a world id with x=10, y=64, z=-3
        // gives "id;10;64;-3", the format locationFromString parses.
        return world + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
    }

    public static Location locationFromString(String s) {
        if (s == null) {
            return null;
        }
        String[] split = s.split(";");
        if (split.length != 4) {
            return null;
        }
        UUID worldUUID = getUUID(split[0]);
        if (worldUUID == null) {
            return null;
        }
        // A world that is not currently loaded yields null, so the saved location cannot be
        // restored.
        World world = Bukkit.getWorld(worldUUID);
        if (world == null) {
            return null;
        }
        Integer x = getInteger(split[1]);
        Integer y = getInteger(split[2]);
        Integer z = getInteger(split[3]);
        if (x == null || y == null || z == null) {
            return null;
        }
        // Fractions were dropped when writing, so the rebuilt coordinates are whole numbers such
        // as 10.0.
        return new Location(world, x, y, z);
    }

    public static ItemStack createItem(String name, List<String> lore, int amount, short data, Material material, boolean glow, int customModelData) {
        ItemStack item = new ItemStack(material, amount, data);
        if (glow) {
            // Glow comes from a level-1 enchantment; the HIDE_ENCHANTS flag added below keeps it
            // out of the tooltip.
            item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        ItemMeta meta = item.getItemMeta();
        // Without meta, no name, lore, flag or model number can be set, so the bare stack is
        // returned.
        if (meta == null) {
            return item;
        }
        if (name != null) {
            meta.setDisplayName(ConfigSettings.color(name));
        }
        // Empty lore is skipped, so no empty lore list is written to the meta.
        if (lore != null && !lore.isEmpty()) {
            meta.setLore(ConfigSettings.color(lore));
        }
        if (glow) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        MCUtilsCompat.setCustomModelData(meta, customModelData);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isValid(Object obj1, Object obj2) {
        // True when both are null or both are non-null; the values themselves are never compared.
        return obj1 == null && obj2 == null || obj1 != null && obj2 != null;
    }

    public static boolean isSameObject(Object obj1, Object obj2) {
        // Equality is decided by obj1.equals, so a non-symmetric equals can make the result depend
        // on argument order.
        return obj1 == null && obj2 == null || obj1 != null && obj1.equals(obj2);
    }

    public static boolean isSameOldDurability(ItemStack item1, ItemStack item2) {
        // Compares the legacy durability value; MCUtilsCompat.isSameDurability falls back to this
        // when reading meta damage fails.
        return item1 == null && item2 == null || item1 != null && item2 != null && item1.getDurability() == item2.getDurability();
    }

    public static boolean isSameAmount(ItemStack item1, ItemStack item2) {
        return item1 == null && item2 == null || item1 != null && item2 != null && item1.getAmount() == item2.getAmount();
    }
}
