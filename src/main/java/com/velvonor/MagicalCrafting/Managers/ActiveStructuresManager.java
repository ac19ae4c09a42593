/*
 * Detects when a placed block completes one of the registered crafting structures, and records
 * each completed structure as an active build. checkForStructureCompletion tries every structure
 * that uses the placed material, in every rotation, around every candidate center near the block.
 * For each candidate, isStructureCompleteAtLocation rotates each offset with applyRotation and
 * compares the world block through doesBlockMatch. The block-to-role map and structure id that
 * come back are what addActiveStructure takes to create an ActiveStructure. That structure is
 * stored under a random UUID string not already in use. Blocks already carrying the metadata key
 * that getStructureID reads are rejected during matching.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Enums.Rotation;
import com.velvonor.MagicalCrafting.Objects.Enums.StructureBlockType;
import com.velvonor.MagicalCrafting.Objects.Holders.BlockDataHolder;
import com.velvonor.MagicalCrafting.Objects.Holders.CustomCoords;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.CraftStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.MultiInformationHolder;
import com.velvonor.MagicalCrafting.Utils.MCUtils;
import com.velvonor.MagicalCrafting.Utils.MCUtilsCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ActiveStructuresManager extends MultiInformationHolder<ActiveStructure> {

    private final MC main;
    private final StructureManager structureManager;

    public ActiveStructuresManager(MC main, StructureManager structureManager, RecipesManager recipesManager) {
        super(main, "builds", recipesManager, ActiveStructure::new);
        this.main = main;
        this.structureManager = structureManager;
    }

    /**
     * A null block gives null. Otherwise the id is parsed by MCUtils.getUUID from the block's
     * metadata, under the same key the completion check refuses.
     */
    public UUID getStructureID(Block block) {
        return block == null ? null : MCUtils.getUUID(block.getMetadata("magic_craft-in.bl0ck-_iden_-"));
    }


    /**
     * Entries are stored under the UUID's string form, which is what addActiveStructure uses as
     * the key.
     */
    public ActiveStructure getStructure(UUID uuid) {
        return uuid == null ? null : this.getValueById(uuid.toString());
    }

    /**
     * Expects the block map produced by checkForStructureCompletion. Every location is kept, and
     * each pedestal starts with an empty ItemWrapper(null) slot. The core stays null if no entry
     * is CORE; if several entries are CORE, the last one in HashMap iteration order wins.
     */
    public void addActiveStructure(Player player, HashMap<Block, StructureBlockType> blocks, String baseId) {
        String uuid = getUUID();
        Set<Location> locations = new HashSet<>();
        HashMap<Location, ItemWrapper> pedestals = new HashMap<>();
        Location core = null;

        for (Map.Entry<Block, StructureBlockType> entry : blocks.entrySet()) {
            Location loc = entry.getKey().getLocation();
            StructureBlockType blockType = entry.getValue();
            locations.add(loc);

            if (blockType == StructureBlockType.CORE) {
                core = loc;
            } else if (blockType == StructureBlockType.PEDESTAL) {
                pedestals.put(loc, new ItemWrapper(null));
            }
        }
        ActiveStructure activeStructure = new ActiveStructure(this.main, baseId, uuid, player.getUniqueId(), locations, pedestals, core);
        this.put(uuid, activeStructure);
    }

    /**
     * Returns a two-element array {HashMap<Block, StructureBlockType>, structure id} for the first
     * match, or null if none. Structures are tried in getValues() order and rotations in enum
     * order, so the earlier candidate wins when several would complete.
     */
    public Object[] checkForStructureCompletion(Location placedLocation, Material material) {
        for (CraftStructure structure : this.structureManager.getValues()) {
            if (!structure.containsMaterial(material)) {
                continue;
            }
            int width = structure.getWidth();
            int height = structure.getHeight();
            int depth = structure.getDepth();

            for (Rotation rotation : Rotation.values()) {
                // Centers range from -(size-1) to size-1 on each axis, so width 3 tries x from -2
                // to 2. A 3x3x3 structure therefore checks 5*5*5 = 125 centers per rotation.
                for (int x = -width + 1; x < width; x++) {
                    for (int y = -height + 1; y < height; y++) {
                        for (int z = -depth + 1; z < depth; z++) {
                            // The clone keeps add from moving placedLocation, which later
                            // iterations reuse.
                            Location potentialCenter = placedLocation.clone().add(x, y, z);
                            HashMap<Block, StructureBlockType> matchedBlocks = isStructureCompleteAtLocation(potentialCenter, structure, rotation);

                            if (matchedBlocks != null) {
                                return new Object[]{matchedBlocks, structure.getId()};
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null at the first offset that fails. Otherwise it maps every offset's block to CORE,
     * PEDESTAL or BUILD.
     */
    private HashMap<Block, StructureBlockType> isStructureCompleteAtLocation(Location centerLocation, CraftStructure structure, Rotation rotation) {
        HashMap<Block, StructureBlockType> matchedBlocks = new HashMap<>();
        for (CustomCoords offset : structure.getAllOffsets()) {
            Location checkLocation = applyRotation(centerLocation.clone(), offset, rotation);
            Block block = checkLocation.getBlock();
            BlockDataHolder expectedData = structure.getBlockDataAtCoords(offset);

            // A block is rejected if its type is not valid for the structure manager, if it
            // already belongs to a structure (metadata present), or if its data differs from the
            // expected data.
            if (!this.structureManager.isValid(block.getType()) || block.hasMetadata("magic_craft-in.bl0ck-_iden_-") || !doesBlockMatch(block, expectedData)) {
                return null;
            }

            // The core test runs before the pedestal test, so an offset that is both is recorded
            // as CORE.
            if (structure.getCore().equals(offset)) {
                matchedBlocks.put(block, StructureBlockType.CORE);
            } else if (structure.isPedestal(offset)) {
                matchedBlocks.put(block, StructureBlockType.PEDESTAL);
            } else {
                matchedBlocks.put(block, StructureBlockType.BUILD);
            }
        }
        return matchedBlocks;
    }

    /**
     * Rotates the offset about the vertical axis, leaving y unchanged, and adds it to baseLocation
     * in place, so callers pass a clone. For offset (1,0,2): ROTATE_90 gives (-2,0,1), ROTATE_180
     * gives (-1,0,-2), ROTATE_270 gives (2,0,-1).
     */
    private Location applyRotation(Location baseLocation, CustomCoords offset, Rotation rotation) {
        int x = offset.getX();
        int y = offset.getY();
        int z = offset.getZ();

        switch (rotation) {
            case ROTATE_90:
                return baseLocation.add(-z, y, x);
            case ROTATE_180:
                return baseLocation.add(-x, y, -z);
            case ROTATE_270:
                return baseLocation.add(z, y, -x);
            default:
                return baseLocation.add(x, y, z);
        }
    }

    private boolean doesBlockMatch(Block block, BlockDataHolder expectedData) {

        // When MCUtils.IS_NEW is set, the comparison goes through MCUtilsCompat. Otherwise the
        // block's legacy MaterialData is compared with the expected legacy data.
        if (MCUtils.IS_NEW) {
            return MCUtilsCompat.isSame(block, expectedData);
        }
        return block.getState().getData().equals(expectedData.getMaterialDataOld());
    }

    /**
     * Draws random lowercase UUID strings, recursing until one is not already a key.
     */
    private String getUUID() {
        String uuid = UUID.randomUUID().toString().toLowerCase();
        return this.containsKey(uuid) ? getUUID() : uuid;
    }
}
