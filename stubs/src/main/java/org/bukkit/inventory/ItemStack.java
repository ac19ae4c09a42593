// Stand-in for the Bukkit API: a stack of items; saved into a configuration as a map and read back whole.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    /** The key that marks a saved map as an item stack. */
    public static final String SERIALIZED_TYPE_KEY = "==";

    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.meta.setDamage(damage);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return (short) meta.getDamage();
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) getDurability());
    }

    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Any meta is accepted and true is always returned here; Bukkit returns false where the
        // meta does not apply to the item's material.
        meta = itemMeta == null ? new ItemMeta() : itemMeta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta.addEnchant(enchantment, level, true);
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack clone = new ItemStack(type, amount);
        clone.meta = meta.clone();
        return clone;
    }

    @Override
    public String toString() {
        return type + " x" + amount + meta;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // The "==" marker and the flat name, lore and enchantment entries are put in by serialize
        // itself here; Bukkit's serialize leaves the marker to the YAML writer and keeps the meta
        // in a nested entry.
        map.put(SERIALIZED_TYPE_KEY, "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.getDisplayName() != null) {
            map.put("name", meta.getDisplayName());
        }
        if (meta.getLore() != null) {
            map.put("lore", meta.getLore());
        }
        if (!meta.getEnchants().isEmpty()) {
            Map<String, Integer> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
            map.put("enchants", enchants);
        }
        if (!meta.getItemFlags().isEmpty()) {
            map.put("flags", meta.getItemFlags().stream().map(Enum::name).toList());
        }
        if (meta.hasCustomModelData()) {
            map.put("custom-model-data", meta.getCustomModelData());
        }
        if (meta.getDamage() != 0) {
            map.put("damage", meta.getDamage());
        }
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        ItemMeta meta = item.meta;
        meta.setDisplayName((String) map.get("name"));
        meta.setLore(map.get("lore") == null ? null : ((List<?>) map.get("lore")).stream().map(String::valueOf).toList());
        if (map.get("enchants") != null) {
            ((Map<?, ?>) map.get("enchants")).forEach((name, level) -> meta.addEnchant(Enchantment.getByName((String) name), ((Number) level).intValue(), true));
        }
        if (map.get("flags") != null) {
            ((List<?>) map.get("flags")).forEach(flag -> meta.addItemFlags(ItemFlag.valueOf((String) flag)));
        }
        meta.setCustomModelData((Integer) map.get("custom-model-data"));
        meta.setDamage(map.get("damage") == null ? 0 : ((Number) map.get("damage")).intValue());
        return item;
    }
}
