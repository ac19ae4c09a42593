/*
 * Routes "create <id>" and "remove <id>" for craft structures to the structure manager, behind the
 * manage-structure permission. Every path returns true, so Bukkit never prints the plugin.yml
 * usage line; bad input gets the invalid-command message instead.
 */
package com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.StructureManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CraftStructureCommand implements CommandExecutor {

    private final StructureManager structureManager;

    public CraftStructureCommand(StructureManager structureManager) {
        this.structureManager = structureManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("magicalcrafting.managestructure")) {
            sender.sendMessage(ConfigSettings.getNoPermission());
        } else if (args.length == 2 && args[0].equalsIgnoreCase("create") && sender instanceof Player) {
            this.structureManager.createStructure((Player) sender, args[1]);
        } else if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
            this.structureManager.removeStructure(sender, args[1]);
        } else {
            sender.sendMessage(ConfigSettings.getInvalidCommand());
        }
        return true;
    }
}
