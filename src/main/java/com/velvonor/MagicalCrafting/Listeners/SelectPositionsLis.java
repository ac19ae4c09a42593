/*
 * Lets players with the manage permission set region corners or mark core and pedestal blocks by
 * clicking. A main-hand left or right click on a block with an enchanted book or a diamond is
 * cancelled. The book stores position 1 (left) or position 2 (right) for the player's UUID and
 * replies with the configured message. The diamond has the structure manager mark the block under
 * a fixed key, with the configured selected and unselected values for core or pedestal.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.StructureManager;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SelectPositionsLis implements Listener {

    private final StructureManager structureManager;

    public SelectPositionsLis(StructureManager structureManager) {
        this.structureManager = structureManager;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onSelectPositions(PlayerInteractEvent ev) {
        if (!MCUtils.isMainHand(ev)) {
            return;
        }
        Player player = ev.getPlayer();
        Action action = ev.getAction();
        Block block = ev.getClickedBlock();
        // Left click means position 1 or core, and right click means position 2 or pedestal; any
        // other action, such as clicking air, returns below.
        boolean isPos1 = (action == Action.LEFT_CLICK_BLOCK);
        if ((!isPos1 && action != Action.RIGHT_CLICK_BLOCK) || block == null) {
            return;
        }
        ItemStack item = ev.getItem();
        if (item == null) {
            return;
        }
        // Enchanted book selects positions; diamond marks a core (left click) or pedestal (right click)
        boolean isPosition = (item.getType() == Material.ENCHANTED_BOOK);
        if (!isPosition && item.getType() != Material.DIAMOND) {
            return;
        }
        // The permission check comes after the item checks, so ordinary clicks by other players
        // pass through untouched.
        if (!player.hasPermission("magicalcrafting.managestructure")) {
            return;
        }
        // Cancelling keeps the click from acting on the block in the normal way while a selection
        // is made.
        ev.setCancelled(true);
        ev.setUseInteractedBlock(Event.Result.DENY);
        Location loc = block.getLocation();
        if (!isPosition) {
            this.structureManager.markBlock(isPos1 ? "core_metad.MC-ata_magic_-craft" : "pedestal_metadata_mag-MC.ic_-craft", block,
                    player, isPos1 ? ConfigSettings.getSelectedCore() : ConfigSettings.getSelectedPedestal(),
                    isPos1 ? ConfigSettings.getUnselectedCore() : ConfigSettings.getUnselectedPedestal());
            return;
        }
        // Positions are kept per player UUID, so each player builds their own pair of corners.
        this.structureManager.addPosition(player.getUniqueId(), loc, isPos1);
        player.sendMessage(isPos1 ? ConfigSettings.getPos1Selected(loc) : ConfigSettings.getPos2Selected(loc));
    }
}
