// Stand-in for the Bukkit API: one block of the world, the same object for the same place, with metadata per key and plug-in.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /**
     * The data byte is always 0 in this stub, and getBlockData carries only the material, whereas
     * Bukkit reports the block's actual data and states.
     */
    public BlockState getState() {
        return new BlockState(new MaterialData(type, (byte) 0));
    }

    public BlockData getBlockData() {
        return new BlockData(type);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, Map.of()).values());
    }

    public boolean hasMetadata(String key) {
        return !metadata.getOrDefault(key, Map.of()).isEmpty();
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin(), value);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        Map<Plugin, MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.remove(owningPlugin);
        }
    }
}
