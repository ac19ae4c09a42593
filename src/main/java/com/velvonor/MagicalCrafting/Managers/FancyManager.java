/*
 * Plays the visual effects for structure completion and destruction. Whether the Particle API or
 * the legacy Effect enum is used for pedestals depends on a check made once at construction.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.Objects.Enums.StructureBlockType;
import com.velvonor.MagicalCrafting.Utils.NewParticlesUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class FancyManager {

    /**
     * True when the org.bukkit.Particle class could be loaded on this server.
     */
    private boolean canUseNewParticles;

    public FancyManager() {
        // Catching Throwable covers linkage errors as well as ClassNotFoundException, leaving the
        // flag false in either case.
        try {
            Class.forName("org.bukkit.Particle");
            this.canUseNewParticles = true;
        } catch (Throwable e) {
            this.canUseNewParticles = false;
        }
    }

    /**
     * The core gets a lightning effect, which is visual only. Each pedestal gets particles at its
     * horizontal center. BUILD blocks get nothing, and a null or empty map does nothing.
     */
    public void completeStructure(HashMap<Block, StructureBlockType> blocks) {
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        // The world is taken from whichever entry iterates first, so all blocks are expected to
        // share one world.
        World world = blocks.entrySet().iterator().next().getKey().getWorld();

        for (Map.Entry<Block, StructureBlockType> entry : blocks.entrySet()) {
            Location location = entry.getKey().getLocation().clone();
            StructureBlockType structureBlockType = entry.getValue();

            if (structureBlockType == StructureBlockType.CORE) {
                world.strikeLightningEffect(location);
            } else if (structureBlockType == StructureBlockType.PEDESTAL) {
                if (canUseNewParticles)
                    NewParticlesUtil.playNewParticles(world, location.add(.5, 0, .5));
                else
                    world.playEffect(location.add(.5, 0, .5), Effect.valueOf("VILLAGER_THUNDERCLOUD"), 0);
            }
        }
    }

    public void onStructureDestroy(Location location) {
        // Flames are centered horizontally on the block, offset 0.5 on x and z from its corner.
        location.getWorld().playEffect(location.clone().add(.5, 0, .5), Effect.MOBSPAWNER_FLAMES, 0);
    }

}
