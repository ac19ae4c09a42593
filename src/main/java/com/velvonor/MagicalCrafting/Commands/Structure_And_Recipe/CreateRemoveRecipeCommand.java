/*
 * Creates or removes a magical recipe by id for senders with the manage-structure permission.
 * After parsing "create <id>" or "remove <id>", create refuses an id that already exists. Remove
 * refuses an unknown id; otherwise it drops the recipe through the recipes manager and deletes its
 * YAML file from the plugin's data folder.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CreateRemoveRecipeCommand implements CommandExecutor {

    private final MC main;
    private final RecipesManager recipesManager;

    public CreateRemoveRecipeCommand(MC main, RecipesManager recipesManager) {
        this.main = main;
        this.recipesManager = recipesManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        // The parsing matches the friend command: past the usage check, create == false always
        // means a well-formed "remove <id>".
        boolean create = args.length == 2 && args[0].equalsIgnoreCase("create");
        if (!create && (args.length != 2 || !args[0].equalsIgnoreCase("remove"))) {
            sender.sendMessage(ConfigSettings.getCreateRemoveCmdUsage());
            return true;
        }
        String id = args[1];
        // Checking the key first keeps create from replacing a recipe that is already registered.
        if (create && this.recipesManager.containsKey(id)) {
            sender.sendMessage(ConfigSettings.getRecipeAlreadyExists(id));
        } else if (create) {
            this.recipesManager.createRecipe(this.main, id);
            sender.sendMessage(ConfigSettings.getRecipeCreated(id));
        } else if (!this.recipesManager.containsKey(id)) {
            sender.sendMessage(ConfigSettings.getRecipeDoesNotExist(id));
        } else {
            // removeRecipe and remove are both called on the manager before the file is deleted,
            // so the in-memory entry and the stored file both go.
            this.recipesManager.removeRecipe(id);
            this.recipesManager.remove(id);
            // The file name uses the lower-cased id, so removing "FireStaff" deletes
            // recipes/firestaff.yml. The boolean result of delete is not checked.
            new File(this.main.getDataFolder(), "recipes/" + id.toLowerCase() + ".yml").delete();
            sender.sendMessage(ConfigSettings.getRecipeRemoved(id));
        }
        return true;
    }
}
