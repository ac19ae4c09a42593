// Stand-in for the Bukkit API: the one world, "world"; its blocks are kept by coordinates, effects are printed.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final UUID uid;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    /**
     * Returns one cached Block per coordinate, created as AIR on first access; in CraftBukkit each
     * call builds a new Block object.
     */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public void strikeLightningEffect(Location location) {
        Bukkit.getServer().print("[world] lightning at " + location);
    }

    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getServer().print("[world] effect " + effect + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        Bukkit.getServer().print("[world] " + count + " particles " + particle + " at " + location);
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("[world] dropped " + item + " at " + location);
    }
}
