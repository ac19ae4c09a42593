/*
 * On each join, calls the settings manager's getValueByIdOrNew with the player's UUID string and
 * discards the result. It then records the player's current name against that UUID with
 * addOfflinePlayer.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinLis implements Listener {

    private final StructureSettingsManager structureSettingsManager;

    public PlayerJoinLis(StructureSettingsManager structureSettingsManager) {
        this.structureSettingsManager = structureSettingsManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent ev) {
        Player player = ev.getPlayer();
        UUID uuid = player.getUniqueId();
        this.structureSettingsManager.getValueByIdOrNew(uuid.toString());
        this.structureSettingsManager.addOfflinePlayer(player.getName(), uuid);
    }
}
