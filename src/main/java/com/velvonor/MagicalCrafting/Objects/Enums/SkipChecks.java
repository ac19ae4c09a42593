/*
 * Defines ten constants, each carrying a boolean read through is_from_metadata, plus a
 * case-insensitive lookup from text to constant.
 */
package com.velvonor.MagicalCrafting.Objects.Enums;

public enum SkipChecks
{
	ALL(false),
	AMOUNT(false),
	DURABILITY(false),
	ITEM_META(false),
	NAME(true),
	LORE(true),
	CUSTOM_MODEL_DATA(true),
	ENCHANTS(true),
	ITEM_FLAGS(true),
	ALL_CUSTOM_NBT_TAGS(true);

	private final boolean is_from_metadata;
	SkipChecks(boolean is_from_metadata)
	{
		// DURABILITY ignores its argument: its flag is true only when the Bukkit Damageable meta
		// interface can be loaded at runtime. Every other constant keeps the value it was declared
		// with.
		this.is_from_metadata = !this.toString().equals("DURABILITY") ? is_from_metadata : this.hasDamageable();
	}

	public boolean is_from_metadata()
	{
		return this.is_from_metadata;
	}

	private boolean hasDamageable()
	{
		try
		{
			Class.forName("org.bukkit.inventory.meta.Damageable");
			return true;
		}
		catch(Throwable ignored){ }
		return false;
	}

	public static SkipChecks getFromString(String s)
	{
		// Returns null for null or for text matching no constant; case is ignored, so "lore" gives
		// LORE.
		if(s == null)
			return null;
		switch(s.toUpperCase())
		{
			case "ALL":
				return ALL;
			case "AMOUNT":
				return AMOUNT;
			case "DURABILITY":
				return DURABILITY;
			case "ITEM_META":
				return ITEM_META;
			case "NAME":
				return NAME;
			case"LORE":
				return LORE;
			case "CUSTOM_MODEL_DATA":
				return CUSTOM_MODEL_DATA;
			case "ENCHANTS":
				return ENCHANTS;
			case "ITEM_FLAGS":
				return ITEM_FLAGS;
			case "ALL_CUSTOM_NBT_TAGS":
				return ALL_CUSTOM_NBT_TAGS;
			default:
				return null;
		}
	}
}
