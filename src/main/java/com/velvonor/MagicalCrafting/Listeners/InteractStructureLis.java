/*
 * Turns right-clicks on blocks of a completed structure into structure interactions. A main-hand
 * right-click that no earlier listener has cancelled or denied is mapped from the clicked block to
 * a structure ID, and then to the active structure. If one exists, vanilla use of the block and
 * item is blocked. The click, held item, and recipe and settings managers are then passed to that
 * structure.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractStructureLis implements Listener {

    private final ActiveStructuresManager activeStructuresManager;
    private final RecipesManager recipesManager;
    private final StructureSettingsManager structureSettingsManager;

    public InteractStructureLis(ActiveStructuresManager activeStructuresManager, RecipesManager recipesManager, StructureSettingsManager structureSettingsManager) {
        this.activeStructuresManager = activeStructuresManager;
        this.recipesManager = recipesManager;
        this.structureSettingsManager = structureSettingsManager;
    }

    /**
     * HIGHEST lets most other listeners decide first, so checks that cancel or deny the click are
     * respected here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent ev) {
        // Bukkit fires this event once per hand; limiting it to the main hand stops a second
        // interaction from the off-hand.
        if (ev.isCancelled() || ev.useItemInHand() == Event.Result.DENY || ev.useInteractedBlock() == Event.Result.DENY
                || ev.getAction() != Action.RIGHT_CLICK_BLOCK || !MCUtils.isMainHand(ev)) {
            return;
        }
        Block block = ev.getClickedBlock();
        if (block == null) {
            return;
        }
        ActiveStructure activeStructure = this.activeStructuresManager.getStructure(this.activeStructuresManager.getStructureID(block));
        if (activeStructure == null) {
            return;
        }
        // Cancelling and denying both block and item use keeps the normal block action, such as
        // opening a container, and normal item use from happening on top of the structure
        // interaction.
        ev.setCancelled(true);
        ev.setUseInteractedBlock(Event.Result.DENY);
        ev.setUseItemInHand(Event.Result.DENY);
        Player player = ev.getPlayer();
        activeStructure.onInteract(player, block.getLocation(), ev.getItem(), this.recipesManager, this.structureSettingsManager);
    }
}
