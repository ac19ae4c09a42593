/*
 * Ties GUI button constants to hyphenated string ids. getItemId scans every constant with exact,
 * case-sensitive matching, so "Filler" or null returns null.
 */
package com.velvonor.MagicalCrafting.Objects.Enums;

public enum ItemIds
{
    FILLER("filler"),
    EDIT_INGREDIENTS("edit-ingredients"),
    SELECT_MAIN_INGREDIENT("select-main-ingredient"),
    SELECT_RESULT("select-result"),
    CHANGE_WAIT_TIME("change-wait-time"),
    STRUCTURE_ACCESS_MODE("structure-access-mode");

    private final String stringId;
    ItemIds(String stringId)
    {
        this.stringId = stringId;
    }

    public String getStringId()
    {
        return stringId;
    }

    public static ItemIds getItemId(String stringId)
    {
        for(ItemIds itemId : values())
            if(itemId.getStringId().equals(stringId))
                return itemId;
        return null;
    }
}
