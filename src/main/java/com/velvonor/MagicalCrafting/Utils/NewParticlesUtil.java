/*
 * Spawns ten angry-villager particles at a location, resolving the particle by name when the
 * direct constant fails.
 */
package com.velvonor.MagicalCrafting.Utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class NewParticlesUtil {

    public static void playNewParticles(World world, Location location) {
        try {
            world.spawnParticle(Particle.VILLAGER_ANGRY, location, 10);
        } catch (Throwable e) {
            // Catching Throwable also catches linkage errors from a missing constant; valueOf
            // throws if this name is absent too.
            world.spawnParticle(Particle.valueOf("ANGRY_VILLAGER"), location, 10);
        }
    }
}
