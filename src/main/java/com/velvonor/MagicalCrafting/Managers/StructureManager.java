/*
 * Keeps the saved craft structures and builds new ones from a player's selection. It builds on
 * MultiInformationHolder over the "structures" folder, which supplies the id lookup, removal and
 * value listing used here. A player first sets two corners with addPosition and tags blocks with
 * core and pedestal metadata through markBlock. createStructure then scans the box between the
 * corners and stores every non-air block relative to the core. After any create or remove, a
 * material set is rebuilt so isValid can cheaply reject blocks that belong to no structure.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Holders.BlockDataHolder;
import com.velvonor.MagicalCrafting.Objects.Holders.CustomCoords;
import com.velvonor.MagicalCrafting.Objects.Saveable.CraftStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;
import com.velvonor.MagicalCrafting.Objects.Saveable.MultiInformationHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class StructureManager extends MultiInformationHolder<CraftStructure> {

    //The two corners each player has selected.
    private final HashMap<UUID, Location[]> positions;
    //Materials used by any structure, so placing other blocks is ignored quickly.
    private final EnumSet<Material> materials;

    /**
     * refreshMaterials runs after super, so the material set reflects whatever structures the
     * holder already has at construction.
     */
    public StructureManager(MC main, RecipesManager recipesManager) {
        super(main, "structures", recipesManager, CraftStructure::new);
        this.positions = new HashMap<>();
        this.materials = EnumSet.noneOf(Material.class);
        this.refreshMaterials();
    }

    /**
     * Slot 0 holds the first corner and slot 1 the second. The array is created on first use, so
     * one corner can be set while the other is still null.
     */
    public void addPosition(UUID uuid, Location location, boolean isPos1) {
        this.positions.computeIfAbsent(uuid, k -> new Location[2])[isPos1 ? 0 : 1] = location;
    }

    /**
     * Toggles the key on the block, so marking the same block twice unselects it. The value is
     * owned by this plugin, so removeMetadata only clears this plugin's entry.
     */
    public void markBlock(String key, Block block, Player player, String selected, String unselected) {
        if (block.hasMetadata(key)) {
            block.removeMetadata(key, this.main);
            player.sendMessage(unselected);
        } else {
            block.setMetadata(key, new FixedMetadataValue(this.main, true));
            player.sendMessage(selected);
        }
    }

    public boolean isValid(Material material) {
        return this.materials.contains(material);
    }

    /**
     * Returns null for an unknown id, which callers use to tell "no such structure" apart from a
     * structure with an empty recipe set.
     */
    public Set<MagicalRecipe> getRecipesForStructure(String id) {
        CraftStructure structure = this.getValueById(id);
        return structure == null ? null : structure.getRecipes();
    }

    /**
     * Checks run in this order: both corners are set and in the same world, the box holds at least
     * one non-air block, the id is unused, and a core is marked. Only then is anything stored.
     */
    public void createStructure(Player player, String id) {
        Location[] pos = this.positions.get(player.getUniqueId());
        if (pos == null || pos[0] == null || pos[1] == null || !pos[0].getWorld().equals(pos[1].getWorld())) {
            player.sendMessage(ConfigSettings.getInvalidLocations());
            return;
        }
        World world = pos[0].getWorld();
        List<Block> blocks = new ArrayList<>();
        Block core = null;
        // Each loop runs from the smaller to the larger corner coordinate inclusive, so corners at
        // x=5 and x=2 scan x = 2, 3, 4 and 5 whichever corner is first.
        for (int x = Math.min(pos[0].getBlockX(), pos[1].getBlockX()); x <= Math.max(pos[0].getBlockX(), pos[1].getBlockX()); x++) {
            for (int y = Math.min(pos[0].getBlockY(), pos[1].getBlockY()); y <= Math.max(pos[0].getBlockY(), pos[1].getBlockY()); y++) {
                for (int z = Math.min(pos[0].getBlockZ(), pos[1].getBlockZ()); z <= Math.max(pos[0].getBlockZ(), pos[1].getBlockZ()); z++) {
                    Block block = world.getBlockAt(x, y, z);
                    // Any material whose name ends in "AIR" is skipped, so AIR, CAVE_AIR and
                    // VOID_AIR are never part of a structure.
                    if (block.getType().toString().endsWith("AIR")) {
                        continue;
                    }
                    blocks.add(block);
                    if (block.hasMetadata("core_metad.MC-ata_magic_-craft")) {
                        // If several blocks carry the core tag, the last one in x, y, z scan order
                        // becomes the core.
                        core = block;
                    }
                }
            }
        }
        if (blocks.isEmpty()) {
            player.sendMessage(ConfigSettings.getNoBlock());
            return;
        }
        if (this.containsKey(id)) {
            player.sendMessage(ConfigSettings.getSameId(id));
            return;
        }
        if (core == null) {
            player.sendMessage(ConfigSettings.getNoCore());
            return;
        }
        CraftStructure structure = this.getValueByIdOrNew(id);
        for (Block block : blocks) {
            // Offsets are taken from the core, so the core is 0;0;0. A block at (12, 65, -3) with
            // the core at (10, 64, -3) is stored as 2;1;0.
            CustomCoords coords = new CustomCoords(block.getX() - core.getX(), block.getY() - core.getY(), block.getZ() - core.getZ());
            // core is one of the loop's own Block objects, so the reference comparison is true for
            // exactly that one block.
            structure.addBlock(coords, new BlockDataHolder(block, block.getState().getData()), block == core, block.hasMetadata("pedestal_metadata_mag-MC.ic_-craft"));
        }
        // The structure is saved before the materials are refreshed, and the refresh means the new
        // structure's block types count in isValid at once.
        structure.saveInformation();
        this.refreshMaterials();
        player.sendMessage(ConfigSettings.getStructureCreated(id, blocks.size(), structure.pedestalSize()));
    }

    /**
     * remove returns null for an unknown id, and in that case no file is touched.
     */
    public void removeStructure(CommandSender sender, String id) {
        if (this.remove(id) == null) {
            sender.sendMessage(ConfigSettings.getInvalidId(id));
            return;
        }
        // The lower-cased id picks the file, matching the name pattern the recipe command uses for
        // its own files.
        new File(this.main.getDataFolder(), "structures/" + id.toLowerCase() + ".yml").delete();
        this.refreshMaterials();
        sender.sendMessage(ConfigSettings.getStructureRemoved(id));
    }

    /**
     * The set is cleared and rebuilt from all stored structures, so types used only by a removed
     * structure drop out.
     */
    private void refreshMaterials() {
        this.materials.clear();
        this.getValues().forEach(structure -> this.materials.addAll(structure.getMaterialsClone()));
    }
}
