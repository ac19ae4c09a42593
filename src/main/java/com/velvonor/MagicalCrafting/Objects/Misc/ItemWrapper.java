/*
 * Wraps a private clone of an ItemStack so items can be compared and hashed under relaxed checks.
 * The static CHECKS_TO_SKIP set and METADATA_SKIP_CHECKS flag are shared by every instance and
 * read on each equals and hashCode call. IS_NEW_DURABILITY is detected once at class load and
 * decides whether durability is compared through the legacy value or through the compat helpers.
 * hashCode leaves out each property that a skip entry removes from equals.
 */
package com.velvonor.MagicalCrafting.Objects.Misc;

import com.velvonor.MagicalCrafting.Objects.Enums.SkipChecks;
import com.velvonor.MagicalCrafting.Utils.MCUtils;
import com.velvonor.MagicalCrafting.Utils.MCUtilsCompat;

import java.util.EnumSet;
import java.util.Objects;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemWrapper {
	
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ItemWrapper other = (ItemWrapper)object;
		// With no skips configured, equality rests entirely on MCUtils.isSameObject for the two
		// stacks, and none of the checks below run.
		if (CHECKS_TO_SKIP.isEmpty()) {
			return MCUtils.isSameObject(item, other.item);
		}
		if (!MCUtils.isValid(item, other.item)) {
			return false;
		}
		if (CHECKS_TO_SKIP.contains(SkipChecks.ALL)) {
			return (item.getType() == other.item.getType());
		}
		if (!CHECKS_TO_SKIP.contains(SkipChecks.AMOUNT) && !MCUtils.isSameAmount(item, other.item)) {
			return false;
		}
		if (!CHECKS_TO_SKIP.contains(SkipChecks.DURABILITY) && !IS_NEW_DURABILITY && !MCUtils.isSameOldDurability(item, other.item)) {
			return false;
		}
		ItemMeta meta1 = item.getItemMeta(), meta2 = other.item.getItemMeta();
		boolean hasMeta = (MCUtils.isValid(meta1, meta2));
		boolean metaIsNull = meta1 == null && meta2 == null;
		// Skipping ITEM_META accepts the pair once type, amount and legacy durability have
		// matched, so name, lore and the later checks are never reached.
		if (CHECKS_TO_SKIP.contains(SkipChecks.ITEM_META)) {
			return true;
		} else if (!METADATA_SKIP_CHECKS && (!hasMeta || metaIsNull || !meta1.equals(meta2))) {
			return false;
		}
		// Each remaining property fails the comparison unless its SkipChecks entry is present, and
		// the chain stops at the first mismatch.
		if (!CHECKS_TO_SKIP.contains(SkipChecks.DURABILITY) && IS_NEW_DURABILITY && !MCUtilsCompat.isSameDurability(item, other.item)) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.NAME) && (!hasMeta || metaIsNull || !MCUtils.isSameObject(meta1.getDisplayName(), meta2.getDisplayName()))) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.LORE) && (!hasMeta || metaIsNull || !MCUtils.isSameObject(meta1.getLore(), meta2.getLore()))) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.CUSTOM_MODEL_DATA) && (!hasMeta || metaIsNull || !MCUtilsCompat.isSameCustomModelData(meta1, meta2))) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.ENCHANTS) && (!hasMeta || metaIsNull || !MCUtils.isSameObject(meta1.getEnchants(), meta2.getEnchants()))) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.ITEM_FLAGS) && (!hasMeta || metaIsNull || !MCUtils.isSameObject(meta1.getItemFlags(), meta2.getItemFlags()))) {
			return false;
		} else if (!CHECKS_TO_SKIP.contains(SkipChecks.ALL_CUSTOM_NBT_TAGS) && (!hasMeta || metaIsNull || !MCUtilsCompat.areSameTags(meta1, meta2))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		if (item == null) {
			return hash;
		}
		// The legacy data byte is added only on servers without Damageable, and only when
		// durability is compared. For example, with only AMOUNT skipped on a newer server, this
		// gives 31 * 7 + Objects.hash(type) + 0, and amount is left out below.
		hash = 31 * hash + (Objects.hash(item.getType())) + (IS_NEW_DURABILITY || CHECKS_TO_SKIP.contains(SkipChecks.ALL) || CHECKS_TO_SKIP.contains(SkipChecks.DURABILITY) ? 0 : item.getData().getData());
		if (CHECKS_TO_SKIP.contains(SkipChecks.ALL)) {
			return hash;
		} else {
			if (!CHECKS_TO_SKIP.contains(SkipChecks.AMOUNT)) {
				hash = 31 * hash + (item.getAmount());
			}
			if (!CHECKS_TO_SKIP.contains(SkipChecks.DURABILITY) && !IS_NEW_DURABILITY) {
				hash = 31 * hash + (item.getDurability());
			}
			ItemMeta meta = item.getItemMeta();
			if (CHECKS_TO_SKIP.contains(SkipChecks.ITEM_META) || meta == null) {
				return hash;
			} else if (METADATA_SKIP_CHECKS) {
				if (!CHECKS_TO_SKIP.contains(SkipChecks.DURABILITY) && IS_NEW_DURABILITY) {
					hash = 31 * hash + (MCUtilsCompat.hashDurability(item));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.NAME)) {
					hash = 31 * hash + (Objects.hashCode(meta.getDisplayName()));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.LORE)) {
					hash = 31 * hash + (Objects.hashCode(meta.getLore()));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.CUSTOM_MODEL_DATA)) {
					hash = 31 * hash + (MCUtilsCompat.hashCustomModelData(meta));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.ENCHANTS)) {
					hash = 31 * hash + (Objects.hashCode(meta.getEnchants()));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.ITEM_FLAGS)) {
					hash = 31 * hash + (Objects.hashCode(meta.getItemFlags()));
				}
				if (!CHECKS_TO_SKIP.contains(SkipChecks.ALL_CUSTOM_NBT_TAGS)) {
					hash = 31 * hash + (MCUtilsCompat.hashTags(meta));
				}
				return hash;
			} else {
				// Otherwise equals demands whole-meta equality, so the whole meta's hash is mixed
				// in.
				return 31 * hash + meta.hashCode();
			}
		}
	}

	/**
	 * Shared and mutable: changing it changes how every existing wrapper compares and hashes, so
	 * wrappers already stored in hash-based collections may no longer be found.
	 */
	public static final EnumSet<SkipChecks> CHECKS_TO_SKIP = EnumSet.noneOf(SkipChecks.class);
	private static final boolean IS_NEW_DURABILITY;
	public static boolean METADATA_SKIP_CHECKS = false;
		
	static {
		// Durability counts as the newer, meta-based form when the Damageable interface loads; any
		// Throwable from the lookup selects the legacy path.
		boolean isDamageable;
		try {
			Class.forName("org.bukkit.inventory.meta.Damageable");
			isDamageable = true;
		} catch (Throwable throwable) {
			isDamageable = false;
		}
		IS_NEW_DURABILITY = isDamageable;
	}
	
	private final ItemStack item;

	public ItemWrapper(ItemStack item) {
		// The clone keeps later changes to the caller's stack from affecting comparisons; getItem
		// hands out this clone itself.
		this.item = item != null ? item.clone() : null;
	}
	
	public ItemStack getItem() {
		return item;
	}
}
