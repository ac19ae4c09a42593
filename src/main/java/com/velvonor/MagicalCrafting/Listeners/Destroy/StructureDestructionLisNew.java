/*
 * Handles explosions caused by a block rather than an entity, using the same MONITOR and
 * ignoreCancelled rules. It ends the structure of the exploding block itself and of every block
 * the explosion destroys.
 */
package com.velvonor.MagicalCrafting.Listeners.Destroy;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.FancyManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockExplodeEvent;

public class StructureDestructionLisNew extends StructureDestruction {
    
    public StructureDestructionLisNew(MC main, ActiveStructuresManager activeStructuresManager, FancyManager fancyManager) {
        super(main, activeStructuresManager, fancyManager);
    }
    
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent ev) {
        // The source block is checked on its own before the entries in blockList.
        endIt(ev.getBlock());
        ev.blockList().forEach(this::endIt);
    }
    
}
