/*
 * Sends the sender every registered recipe id on one line, sorted and comma-separated, if they
 * hold the manage-structure permission.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;

import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ListRecipesCommand implements CommandExecutor {

    private final RecipesManager recipesManager;

    public ListRecipesCommand(RecipesManager recipesManager) {
        this.recipesManager = recipesManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
            return true;
        }
        // sorted() uses String's natural order, which is case-sensitive, so ids "b", "a", "C" come
        // out as "C, a, b". With no recipes, the joined text is empty and an empty message is
        // sent.
        sender.sendMessage(this.recipesManager.getValues().stream().map(MagicalRecipe::getId).sorted().collect(Collectors.joining(", ")));
        return true;
    }
}
