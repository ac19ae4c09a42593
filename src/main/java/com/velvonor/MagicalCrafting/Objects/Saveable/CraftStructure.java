/*
 * Holds a multiblock crafting structure as a map from relative coordinates to block data, loaded
 * from and saved to a per-id YAML file under "structures/". Each block entry may mark the core
 * position or a pedestal, and every block's material goes into a set used for quick membership
 * checks. Width, height and depth are recomputed from the coordinate keys whenever a block is
 * added or loaded. Linked recipes are stored as lowercased ids and resolved on load through the
 * RecipesManager passed in as extra.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Objects.Holders.BlockDataHolder;
import com.velvonor.MagicalCrafting.Objects.Holders.CustomCoords;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class CraftStructure extends InformationHolder{

    /**
     * Keyed by offsets. getAllOffsets returns this map's live key set, so later additions show up
     * through it.
     */
    private final HashMap<CustomCoords, BlockDataHolder> structure = new HashMap<>();
    private final EnumSet<Material> materials = EnumSet.noneOf(Material.class);
    private final Set<CustomCoords> pedestals = new HashSet<>();
    private final Set<MagicalRecipe> recipes = new HashSet<>();
    private CustomCoords core;
    private int
            width,
            height,
            depth;

    public CraftStructure(MC main, String id, Object extra) {
        super(main, "structures/" + id + ".yml", id, extra);
        // Loading runs here because this class's field initialisers only run after super()
        // returns, so the maps would still be null inside the base constructor.
        loadInformation();
    }

    public Set<MagicalRecipe> getRecipes() {
        return recipes;
    }

    public CustomCoords getCore() {
        return core;
    }

    public int pedestalSize() {
        return pedestals.size();
    }

    public boolean isPedestal(CustomCoords coords) {
        return pedestals.contains(coords);
    }

    public boolean containsMaterial(Material material) {
        return materials.contains(material);
    }

    public Set<Material> getMaterialsClone() {
        return materials.clone();
    }

    public BlockDataHolder getBlockDataAtCoords(CustomCoords coords) {
        return structure.get(coords);
    }

    public Set<CustomCoords> getAllOffsets() {
        return structure.keySet();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Core takes precedence over pedestal, so a block flagged as both is recorded only as the
     * core. The material comes from the modern block data when it has one, otherwise from the
     * legacy MaterialData item type. Dimensions are recomputed after every call.
     */
    public void addBlock(CustomCoords coords, BlockDataHolder data, boolean isCore, boolean isPedestal) {
        this.structure.put(coords, data);
        if (isCore) {
            this.core = coords;
        } else if (isPedestal) {
            pedestals.add(coords);
        }
        Material newMaterial = data.getBlockDataMaterial();
        this.materials.add(newMaterial == null? data.getMaterialDataOld().getItemType() : newMaterial);
        calculateValues();
    }

    @Override
    public void saveInformation() {
        String path;
        CustomCoords key;
        BlockDataHolder data;
        // Each block is written under "data.<coords string>". loadInformation parses these keys
        // back with CustomCoords.fromString, so the key format and field names such as
        // ".isPedestals" must stay in step with it.
        for (Map.Entry<CustomCoords, BlockDataHolder> entry : structure.entrySet()) {
            key = entry.getKey();
            data = entry.getValue();
            path = "data." + key.toString();
            config.set(path + ".isCore", key.equals(core));
            config.set(path + ".isPedestals", pedestals.contains(key));
            config.set(path + ".blockData", data.getBlockDataString());
            config.set(path + ".blockDataMaterial", data.getBlockDataMaterial());
            config.set(path + ".blockDataOldMaterial", data.getMaterialDataOld().getItemType().toString());
            config.set(path + ".blockDataOldData", data.getMaterialDataOld().getData());
        }
        // Recipes are saved as lowercased ids. On load they are looked up by id, so an id that no
        // longer resolves is dropped.
        List<String> recipesList = new LinkedList<>();
        for (MagicalRecipe recipe : recipes) {
            recipesList.add(recipe.getId().toLowerCase());
        }
        config.set("recipes", recipesList);
        saveConfig();
    }

    @Override
    public void loadInformation() {
        // Without a data section, getKeys returns an empty set and the method returns here, which
        // also skips loading recipes.
        Set<String> keys = this.getKeys("data", false);
        if (keys.isEmpty()) {
            return;
        }
        CustomCoords coords;
        String path;
        BlockDataHolder holder;
        for (String key:keys) {
            coords = CustomCoords.fromString(key);
            // Keys that do not parse as coordinates are skipped.
            if (coords == null) {
                continue;
            }
            path = "data." + key;
            holder = new BlockDataHolder(
                    config.getString(path + ".blockData"),
                    config.getString(path + ".blockDataMaterial"),
                    new MaterialData(MCUtils.getMaterial(config.getString(path + ".blockDataOldMaterial")), (byte) config.getInt(path + ".blockDataOldData"))
            );
            // Unlike addBlock, the core and pedestal flags are applied independently here.
            if (config.getBoolean(path + ".isCore")) {
                this.core = coords;
            }
            if (config.getBoolean(path + ".isPedestals")) {
                pedestals.add(coords);
            }
            this.structure.put(coords, holder);
            Material newMaterial = holder.getBlockDataMaterial();
            this.materials.add(newMaterial == null? holder.getMaterialDataOld().getItemType() : newMaterial);
            calculateValues();
        }
        List<String> list = config.getStringList("recipes");
        // extra must be the RecipesManager supplied by the creator. Ids it does not know yield
        // null and are skipped.
        RecipesManager recipesManager = (RecipesManager) extra;
        MagicalRecipe value;
        for (String recipeString : list) {
            value = recipesManager.getValueById(recipeString);
            if (value != null) {
                recipes.add(value);
            }
        }
        // Cleared after use, so the manager reference is kept only while loading.
        extra = null;
    }

    private void calculateValues() {
        Set<CustomCoords> set = this.structure.keySet();
        this.width = getSize(set, 0);
        this.height = getSize(set, 1);
        this.depth = getSize(set, 2);
    }

    /**
     * Span along one axis (0 = x, 1 = y, 2 = z), counting both ends: x values -1, 0 and 2 give 2 -
     * (-1) + 1 = 4. Callers pass the key set only after a put, so it is never empty here.
     */
    private static int getSize(Set<CustomCoords> set, int axis) {
        int
                minValue = Integer.MAX_VALUE,
                maxValue = Integer.MIN_VALUE;
        for (CustomCoords coords : set) {
            minValue = Math.min(minValue, (axis == 0? coords.getX() : (axis == 1? coords.getY() : coords.getZ())));
            maxValue = Math.max(maxValue, (axis == 0? coords.getX() : (axis == 1? coords.getY() : coords.getZ())));
        }
        return maxValue - minValue + 1;
    }
}
