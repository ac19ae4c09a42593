/*
 * Detects when a block placement finishes a structure and registers it. For each uncancelled
 * placement by a permitted player, the structure manager first screens the held item's material.
 * The active-structures manager is then asked whether the placed block completes a structure. Its
 * two-element result carries the structure's blocks and a string, which go to addActiveStructure
 * before the fancy manager runs its completion step on the same block map.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.FancyManager;
import com.velvonor.MagicalCrafting.Managers.StructureManager;
import com.velvonor.MagicalCrafting.Objects.Enums.StructureBlockType;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class CompleteStructureLis implements Listener {

    private final StructureManager structureManager;
    private final ActiveStructuresManager activeStructuresManager;
    private final FancyManager fancyManager;

    public CompleteStructureLis(StructureManager structureManager, ActiveStructuresManager activeStructuresManager, FancyManager fancyManager) {
        this.structureManager = structureManager;
        this.activeStructuresManager = activeStructuresManager;
        this.fancyManager = fancyManager;
    }

    /**
     * MONITOR runs after every other priority, so the cancellation check below sees the final
     * outcome of the placement.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent ev) {
        if (ev.isCancelled())
            return;
        Player player = ev.getPlayer();
        if (ConfigSettings.getRequirePermissionToBuild() && !player.hasPermission("magicalcrafting.buildstructure"))
            return;
        Location placedLocation = ev.getBlockPlaced().getLocation();
        Material material = ev.getItemInHand().getType();
        if (!this.structureManager.isValid(material))
            return;
        // Only a result of exactly two elements counts as a completion: index 0 is a map from
        // block to its structure role, and index 1 is a string.
        Object[] data = this.activeStructuresManager.checkForStructureCompletion(placedLocation, material);
        if (data == null || data.length != 2)
            return;
        //noinspection unchecked
        HashMap<Block, StructureBlockType> completedStructure = (HashMap<Block, StructureBlockType>) data[0];
        if (completedStructure == null || completedStructure.isEmpty() || data[1] == null)
            return;
        // The structure is registered before the completion effects run, and both steps use the
        // same map.
        this.activeStructuresManager.addActiveStructure(ev.getPlayer(), completedStructure, (String) data[1]);
        this.fancyManager.completeStructure(completedStructure);
    }
}
