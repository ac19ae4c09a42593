/*
 * Opens the recipe-editing inventory for one existing recipe. The sender must be a player, must
 * hold the manage-structure permission, and must give exactly one argument. That argument is
 * looked up in the recipes manager, and the stored recipe is passed to the GUI manager.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditRecipeCommand implements CommandExecutor {

    private final RecipesManager recipesManager;
    private final GUIManager guiManager;

    public EditRecipeCommand(RecipesManager recipesManager, GUIManager guiManager) {
        this.recipesManager = recipesManager;
        this.guiManager = guiManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The player check runs before the permission check, so a console sender always gets the
        // invalid-command message, never the no-permission one.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigSettings.getInvalidCommand());
            return true;
        }
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        if (args.length != 1) {
            sender.sendMessage(ConfigSettings.getEditRecipeCmdUsage());
            return true;
        }
        // A null result means no recipe is registered under the typed id, and nothing is opened.
        MagicalRecipe magicalRecipe = this.recipesManager.getValueById(args[0]);
        if (magicalRecipe == null) {
            sender.sendMessage(ConfigSettings.getRecipeDoesNotExist(args[0]));
            return true;
        }
        // The GUI receives the stored recipe's own id, not the text the player typed.
        this.guiManager.openEditRecipeInventory((Player) sender, magicalRecipe.getId(), magicalRecipe);
        return true;
    }
}
