/*
 * Lists the ids of the recipes attached to one craft structure, for senders with the
 * manage-structure permission. The structure id is the single argument. The manager returns null
 * for an unknown structure, which selects the does-not-exist message; otherwise the ids are sorted
 * and joined.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.StructureManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;

import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SeeRecipesForStructureCommand implements CommandExecutor {

    private final StructureManager structureManager;

    public SeeRecipesForStructureCommand(StructureManager structureManager) {
        this.structureManager = structureManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        if (args.length != 1) {
            sender.sendMessage(ConfigSettings.getSeeRecipesStructureCmdUsage());
            return true;
        }
        // A null set means the structure is unknown, while a known structure with no recipes gives
        // an empty set and so an empty message line.
        Set<MagicalRecipe> recipes = this.structureManager.getRecipesForStructure(args[0]);
        if (recipes == null) {
            sender.sendMessage(ConfigSettings.getStructureDoesNotExist(args[0]));
            return true;
        }
        sender.sendMessage(recipes.stream().map(MagicalRecipe::getId).sorted().collect(Collectors.joining(", ")));
        return true;
    }
}
