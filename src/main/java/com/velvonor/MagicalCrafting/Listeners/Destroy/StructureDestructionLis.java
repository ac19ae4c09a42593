/*
 * Sends each way a block can be broken or moved into endIt, one block at a time. The covered cases
 * are a player breaking it, an entity explosion, a piston pushing or pulling it, fire, and an
 * entity changing it. Several structures can end from a single event.
 */
package com.velvonor.MagicalCrafting.Listeners.Destroy;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.FancyManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class StructureDestructionLis extends StructureDestruction {


    public StructureDestructionLis(MC main, ActiveStructuresManager activeStructuresManager, FancyManager fancyManager) {
        super(main, activeStructuresManager, fancyManager);
    }

    /**
     * MONITOR priority runs after every other handler. ignoreCancelled skips events that were
     * cancelled, so a structure only ends when the block really changes.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent ev) {
        endIt(ev.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent ev) {
        // Every block in the explosion's final blockList is checked, so one blast can end several
        // structures.
        ev.blockList().forEach(this::endIt);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent ev) {
        // Pulling a structure block with a piston counts as destroying its structure, just as
        // breaking it does.
        ev.getBlocks().forEach(this::endIt);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPistonPush(BlockPistonExtendEvent ev) {
        ev.getBlocks().forEach(this::endIt);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBurn(BlockBurnEvent ev) {
        endIt(ev.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockTurnEntity(EntityChangeBlockEvent ev) {
        // Covers entities changing a block, such as endermen taking it or falling blocks.
        endIt(ev.getBlock());
    }
}
