/*
 * Attaches a recipe to a craft structure or detaches it, through "add|remove <recipe>
 * <structure>", for senders with the manage-structure permission. The recipe and the structure are
 * both resolved before any change. A removal also stops any active structure that is running that
 * recipe. The reply names the action and both ids.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Managers.StructureManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.CraftStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StructureAddRemoveRecipeCommand implements CommandExecutor {

    private final RecipesManager recipesManager;
    private final StructureManager structureManager;
    private final ActiveStructuresManager activeStructuresManager;

    public StructureAddRemoveRecipeCommand(RecipesManager recipesManager, StructureManager structureManager, ActiveStructuresManager activeStructuresManager) {
        this.recipesManager = recipesManager;
        this.structureManager = structureManager;
        this.activeStructuresManager = activeStructuresManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        // && binds tighter than ||, so this reads: wrong argument count, or a first word that is
        // neither add nor remove. For example, "Add r s" passes, while "add r" or "list r s" get
        // the usage text.
        if (args.length != 3 || !args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("remove")) {
            sender.sendMessage(ConfigSettings.getStructureCreateRemoveCmdUsage());
            return true;
        }
        // The recipe is checked before the structure, so when both ids are wrong only the recipe
        // error is reported.
        MagicalRecipe magicalRecipe = this.recipesManager.getValueById(args[1]);
        if (magicalRecipe == null) {
            sender.sendMessage(ConfigSettings.getRecipeDoesNotExist(args[1]));
            return true;
        }
        CraftStructure structure = this.structureManager.getValueById(args[2]);
        if (structure == null) {
            sender.sendMessage(ConfigSettings.getStructureDoesNotExist(args[2]));
            return true;
        }
        if (args[0].equalsIgnoreCase("add")) {
            // Adding goes straight into the structure's recipe set, so whether a repeat add stores
            // a duplicate depends on how that set compares MagicalRecipe objects.
            structure.getRecipes().add(magicalRecipe);
        } else {
            // Removal matches by id rather than by object, so an entry is removed even when it is
            // a different instance with the same id.
            structure.getRecipes().removeIf(k -> k.getId().equals(magicalRecipe.getId()));
            // The scan covers every active structure, not only those built from this structure, so
            // any structure running a recipe with this id is stopped.
            for (ActiveStructure activeStructure : this.activeStructuresManager.getValues()) {
                if (activeStructure.getCurrentRecipe() != null && activeStructure.getCurrentRecipe().getId().equals(magicalRecipe.getId())) activeStructure.stopRecipe();
            }
        }
        // The action word is lower-cased, so "ADD" is echoed as "add".
        sender.sendMessage(ConfigSettings.getStructureCreateRemoveCmdUse(args[0].toLowerCase(), magicalRecipe.getId(), structure.getId()));
        return true;
    }
}
