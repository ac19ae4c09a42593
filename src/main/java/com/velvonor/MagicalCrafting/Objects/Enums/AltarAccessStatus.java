/*
 * Three access levels, each with a chat-coloured label. getNext cycles PRIVATE, FRIENDS_ONLY,
 * PUBLIC and back to PRIVATE.
 */
package com.velvonor.MagicalCrafting.Objects.Enums;

import org.bukkit.ChatColor;

public enum AltarAccessStatus
{
    PRIVATE(ChatColor.RED + "PRIVATE"),
    FRIENDS_ONLY(ChatColor.GREEN + "FRIENDS_ONLY"),
    PUBLIC(ChatColor.AQUA + "PUBLIC");

    private final String message;
    AltarAccessStatus(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return this.message;
    }

    public AltarAccessStatus getNext()
    {
        switch(this)
        {
            case PRIVATE:
                return FRIENDS_ONLY;
            case FRIENDS_ONLY:
                return PUBLIC;
            default:
                return PRIVATE;
        }
    }

    /**
     * Case-insensitive, so "public" gives PUBLIC. Null or any unknown text such as "owner" falls
     * back to PRIVATE, the most restrictive level.
     */
    public static AltarAccessStatus fromString(String string)
    {
        if(string == null)
            return PRIVATE;
        switch(string.toUpperCase())
        {
            case "FRIENDS_ONLY":
                return FRIENDS_ONLY;
            case "PUBLIC":
                return PUBLIC;
            default:
                return PRIVATE;
        }
    }
}
