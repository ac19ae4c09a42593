/*
 * Ends an active structure when one of its blocks is destroyed. endIt maps the block to a
 * structure ID, tears that structure down, reports the block's location to the FancyManager and
 * then drops the record. Subclasses supply the event handlers that feed blocks into endIt.
 */
package com.velvonor.MagicalCrafting.Listeners.Destroy;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.FancyManager;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;

import org.bukkit.block.Block;
import org.bukkit.event.Listener;

public class StructureDestruction implements Listener {

    private final MC main;
    private final ActiveStructuresManager activeStructuresManager;
    private final FancyManager fancyManager;

    public StructureDestruction(MC main, ActiveStructuresManager activeStructuresManager, FancyManager fancyManager) {
        this.main = main;
        this.activeStructuresManager = activeStructuresManager;
        this.fancyManager = fancyManager;
    }

    /**
     * Any block may be passed in: one with no active structure hits the null check and nothing
     * happens. Removal by ID comes last, after destroyStructure and onStructureDestroy have run on
     * the still-registered structure.
     */
    protected void endIt(Block block) {
        ActiveStructure activeStructure = this.activeStructuresManager.getStructure(this.activeStructuresManager.getStructureID(block));
        if (activeStructure == null) {
            return;
        }
        activeStructure.destroyStructure(this.main);
        this.fancyManager.onStructureDestroy(block.getLocation());
        this.activeStructuresManager.remove(activeStructure.getId());
    }
}
