/*
 * Lets a player add or remove one friend, by name, in the structure settings stored under their
 * own UUID. The sender must be a player and must give exactly "add <name>" or "remove <name>". The
 * name is resolved to a UUID through the settings manager, and the player's own UUID is rejected.
 * The settings object then reports whether the friend list actually changed, and that result picks
 * the reply.
 */
package com.velvonor.MagicalCrafting.Commands;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.StructureSettings;

import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddRemoveFriendCommand implements CommandExecutor {

    private final StructureSettingsManager structureSettingsManager;

    public AddRemoveFriendCommand(MC main, StructureSettingsManager structureSettingsManager) {
        this.structureSettingsManager = structureSettingsManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigSettings.getInvalidCommand());
            return true;
        }
        // add is true only for exactly two arguments whose first is "add", in any case; a remove
        // is accepted only as exactly "remove <name>". So past this check add == false means
        // remove, and "remove" with no name gets the usage text.
        boolean add = args.length == 2 && args[0].equalsIgnoreCase("add");
        if (!add && (args.length != 2 || !args[0].equalsIgnoreCase("remove"))) {
            sender.sendMessage(ConfigSettings.getFriendsCmdUsage());
            return true;
        }
        Player player = (Player) sender;
        // A null UUID means the name could not be resolved, and the command stops before any
        // settings are looked up.
        UUID friend = this.structureSettingsManager.getOfflinePlayer(args[1]);
        if (friend == null) {
            player.sendMessage(ConfigSettings.getPlayerInvalid(args[1]));
            return true;
        }
        if (friend.equals(player.getUniqueId())) {
            player.sendMessage(ConfigSettings.getCannotAddFriendSelf());
            return true;
        }
        StructureSettings structureSettings = this.structureSettingsManager.getValueByIdOrNew(player.getUniqueId().toString());
        // The boolean is whether membership changed, so adding an existing friend or removing a
        // non-friend is reported rather than treated as an error.
        boolean changed = structureSettings.modifyFriend(friend, add);
        if (add) {
            player.sendMessage(changed ? ConfigSettings.getAddedFriend(args[1]) : ConfigSettings.getAlreadyFriend(args[1]));
        } else {
            player.sendMessage(changed ? ConfigSettings.getRemoveFriend(args[1]) : ConfigSettings.getNotFriend(args[1]));
        }
        return true;
    }
}
