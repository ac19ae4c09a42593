/*
 * Wraps server API calls that exist only on some versions and catches any Throwable, so older
 * servers get a fallback result instead of an error. It reads block data strings, sets and
 * compares custom model data, tag containers and item damage, and hashes those same fields, so
 * item comparisons and hashes are built from matching pieces on every version.
 */
package com.velvonor.MagicalCrafting.Utils;

import com.velvonor.MagicalCrafting.Objects.Holders.BlockDataHolder;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class MCUtilsCompat {

    /**
     * Returns the block data string, then its material; on failure it returns two nulls, so
     * callers must index the array in that order.
     */
    public static Object[] getBlockData(Block block) {
        try {
            BlockData data = block.getBlockData();
            return new Object[]{data.getAsString(), data.getMaterial()};
        } catch (Throwable e) {
        }
        return new Object[]{null, null};
    }

    public static boolean isSame(Block block, BlockDataHolder expectedData) {
        try {
            // The full state string is compared, so a different property counts as a mismatch; any
            // failure, including a null holder, gives false.
            return block.getBlockData().getAsString().equals(expectedData.getBlockDataString());
        } catch (Throwable e) {
        }
        return false;
    }

    public static void setCustomModelData(ItemMeta meta, int customModelData) {
        try {
            meta.setCustomModelData(customModelData);
        } catch (Throwable e) {

        }
    }

    public static boolean isSameCustomModelData(ItemMeta meta1, ItemMeta meta2) {
        try {
            // Equal when neither has a model number or both have the same one; when the API is
            // missing, all metas count as equal.
            return meta1.hasCustomModelData() == meta2.hasCustomModelData() && (!meta1.hasCustomModelData() || meta1.getCustomModelData() == meta2.getCustomModelData());
        } catch (Throwable ignored) {
        }
        return true;
    }

    public static boolean areSameTags(ItemMeta meta1, ItemMeta meta2) {
        try {
            // The persistent data container is tried first, then the older custom tag container;
            // if neither exists, the tags count as equal.
            return meta1.getPersistentDataContainer().equals(meta2.getPersistentDataContainer());
        } catch (Throwable ignored) {
        }
        try {
            return meta1.getCustomTagContainer().equals(meta2.getCustomTagContainer());
        } catch (Throwable ignored) {
        }
        return true;
    }

    public static boolean isSameDurability(ItemStack item1, ItemStack item2) {
        try {
            ItemMeta meta1 = item1.getItemMeta();
            ItemMeta meta2 = item2.getItemMeta();
            boolean is1 = meta1 instanceof Damageable;
            boolean is2 = meta2 instanceof Damageable;
            if (is1 && is2) {
                return ((Damageable) meta1).getDamage() == ((Damageable) meta2).getDamage();
            }
            // A damageable and a non-damageable meta never match, while two non-damageable metas
            // always do.
            return !is1 && !is2;
        } catch (Throwable ignored) {
            // Any failure, including Damageable being absent, falls back to the legacy durability
            // comparison.
            return MCUtils.isSameOldDurability(item1, item2);
        }
    }

    public static int hashDurability(ItemStack item) {
        try {
            // Non-damageable items hash to 0, which agrees with isSameDurability treating them as
            // equal whatever their durability.
            return item.getItemMeta() instanceof Damageable ? Integer.hashCode(item.getDurability()) : 0;
        } catch (Throwable ignored) {
            return item != null ? Integer.hashCode(item.getDurability()) : 0;
        }
    }

    public static int hashCustomModelData(ItemMeta meta) {
        try {
            // Items without a model number hash to 0, matching isSameCustomModelData, which treats
            // them alike.
            return meta != null && meta.hasCustomModelData() ? Integer.hashCode(meta.getCustomModelData()) : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int hashTags(ItemMeta meta) {
        if (meta == null) {
            return 0;
        }
        try {
            // Only the persistent container is hashed; without it every meta hashes to 0, which
            // still gives equal tags equal hashes.
            return meta.getPersistentDataContainer().hashCode();
        } catch (Throwable e) {
            return 0;
        }
    }
}
