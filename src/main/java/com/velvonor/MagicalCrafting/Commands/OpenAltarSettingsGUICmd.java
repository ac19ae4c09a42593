/*
 * Opens the altar settings inventory for the player who runs the command, passing the settings
 * looked up under that player's UUID string. Any arguments are ignored, and a non-player sender
 * gets the invalid-command message.
 */
package com.velvonor.MagicalCrafting.Commands;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenAltarSettingsGUICmd implements CommandExecutor {

    private final StructureSettingsManager structureSettingsManager;
    private final GUIManager guiManager;

    public OpenAltarSettingsGUICmd(StructureSettingsManager structureSettingsManager, GUIManager guiManager) {
        this.structureSettingsManager = structureSettingsManager;
        this.guiManager = guiManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigSettings.getInvalidCommand());
            return true;
        }
        Player player = (Player) sender;
        // The settings are keyed by the UUID's string form, the same key the friend command uses,
        // so both commands act on one settings object.
        this.guiManager.openAltarSettingsInventory(player, this.structureSettingsManager.getValueByIdOrNew(player.getUniqueId().toString()));
        return true;
    }
}
