/*
 * Reloads the plugin's configuration for senders holding the manage-structure permission. It
 * reloads ConfigSettings first, then hands the plugin's current config to the GUI and recipe
 * managers, then reloads the structure settings manager, and finally confirms to the sender.
 */
package com.velvonor.MagicalCrafting.Commands;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadConfigCommand implements CommandExecutor {

    private final MC main;
    private final StructureSettingsManager structureSettingsManager;
    private final GUIManager guiManager;
    private final RecipesManager recipesManager;

    public ReloadConfigCommand(MC main, StructureSettingsManager structureSettingsManager, GUIManager guiManager, RecipesManager recipesManager) {
        this.main = main;
        this.structureSettingsManager = structureSettingsManager;
        this.guiManager = guiManager;
        this.recipesManager = recipesManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        // ConfigSettings is reloaded before the managers read main.getConfig(). The confirmation
        // is also fetched only after this step.
        ConfigSettings.reloadConfig(this.main);
        this.guiManager.reloadConfig(this.main.getConfig());
        this.recipesManager.reloadConfig(this.main.getConfig());
        this.structureSettingsManager.reloadConfig();
        sender.sendMessage(ConfigSettings.getReloadConfig());
        return true;
    }
}
