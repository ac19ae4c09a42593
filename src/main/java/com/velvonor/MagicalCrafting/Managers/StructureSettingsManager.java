/*
 * Stores StructureSettings profiles through the MultiInformationHolder base, under the
 * "structuresettings" key with StructureSettings::new as factory, and keeps a
 * lowercase-name-to-UUID map of players. The map is seeded with players online at construction and
 * grows through addOfflinePlayer, so lookups ignore case. reloadConfig applies the owner-only
 * setting to every stored profile, while lookup by id and removal throw.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Enums.AltarAccessStatus;
import com.velvonor.MagicalCrafting.Objects.Saveable.MultiInformationHolder;
import com.velvonor.MagicalCrafting.Objects.Saveable.StructureSettings;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class StructureSettingsManager extends MultiInformationHolder<StructureSettings>
{
    private final HashMap<String, UUID> offlinePlayers;
    public StructureSettingsManager(MC main)
    {
        super(main, "structuresettings", null, StructureSettings::new);

        this.offlinePlayers = new HashMap<>();
        // getOnlinePlayers yields only players online right now, so anyone else must come in
        // through addOfflinePlayer.
        for(OfflinePlayer player : Bukkit.getOnlinePlayers())
            if(player != null)
                this.offlinePlayers.put(player.getName().toLowerCase(), player.getUniqueId());
    }

    public void addOfflinePlayer(String name, UUID uuid) {
        if(name != null && uuid != null)
            this.offlinePlayers.put(name.toLowerCase(), uuid);
    }

    public UUID getOfflinePlayer(String name)
    {
        // A null name becomes a key with uppercase letters, which no lowercased stored name can
        // equal, so it always returns null.
        return this.offlinePlayers.get(name != null ? name.toLowerCase() : "NULL&*");
    }

    public void reloadConfig()
    {
        // When owner-only is on, each profile is forced PRIVATE with the flag true; otherwise each
        // one's setBackToOldStatus runs.
        if(ConfigSettings.getOnlyOwnerCanInteract())
            this.getValues().forEach(value -> value.setAccessStatus(AltarAccessStatus.PRIVATE, true));
        else
            this.getValues().forEach(StructureSettings::setBackToOldStatus);
    }

    @Deprecated
    @Override
    public StructureSettings getValueById(String id)
    {
        throw new UnsupportedOperationException("Don't use it. Use getValueByIdOrNew instead.");
    }

    @Deprecated
    @Override
    public StructureSettings remove(String id)
    {

        throw new UnsupportedOperationException("Cannot remove settings profile");
    }
}
