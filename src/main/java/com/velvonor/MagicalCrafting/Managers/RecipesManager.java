/*
 * Holds the magical recipes and matches the items on an active structure's core and pedestals
 * against the recipes linked to that structure. The constructor leaves StructureManager and
 * ActiveStructuresManager null; both must be supplied through the setters before removeRecipe or
 * getRecipeByItems is called. Reloading rebuilds ItemWrapper's static skip-check settings from
 * config, then calls onReload on each stored recipe.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Enums.SkipChecks;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.CraftStructure;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;
import com.velvonor.MagicalCrafting.Objects.Saveable.MultiInformationHolder;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class RecipesManager extends MultiInformationHolder<MagicalRecipe> {

    private StructureManager structureManager;
    private ActiveStructuresManager activeStructuresManager;


    public RecipesManager(MC main) {
        // Passes null where other holders pass a RecipesManager, then applies the current config
        // at once.
        super(main, "recipes", null, MagicalRecipe::new);
        this.reloadConfig(main.getConfig());
    }

    /**
     * Case-insensitively drops recipe id from every structure's recipe list, and stops any active
     * structure currently running it.
     */
    public void removeRecipe(String id) {
        if (id == null) return;
        for (CraftStructure structure : this.structureManager.getValues())
            structure.getRecipes().removeIf(k -> k.getId().equalsIgnoreCase(id));

        for (ActiveStructure activeStructure : this.activeStructuresManager.getValues()) {
            if (activeStructure.getCurrentRecipe() != null && activeStructure.getCurrentRecipe().getId().equalsIgnoreCase(id)) activeStructure.stopRecipe();
        }
    }

    public void createRecipe(MC main, String id) {
        this.put(id, new MagicalRecipe(main, id, null));
    }

    public void reloadConfig(FileConfiguration config) {
        // These ItemWrapper settings are static and shared, so clearing them first keeps removed
        // config entries from lingering. Names SkipChecks does not recognise are ignored. The
        // metadata flag ends up true if any listed skip is metadata-based.
        ItemWrapper.CHECKS_TO_SKIP.clear();
        List<String> keys = config.getStringList("item-check-skips");
        boolean metadataSkipChecks = false;
        for (String key : keys) {
            SkipChecks skip = SkipChecks.getFromString(key);
            if (skip == null) continue;
            ItemWrapper.CHECKS_TO_SKIP.add(skip);
            if (skip.is_from_metadata()) metadataSkipChecks = true;
        }
        ItemWrapper.METADATA_SKIP_CHECKS = metadataSkipChecks;
        this.getValues().forEach(MagicalRecipe::onReload);
    }

    /**
     * Returns the first recipe of structure id whose primary item fits the core and whose
     * ingredients account for the filled pedestals, or null if none fits.
     */
    public MagicalRecipe getRecipeByItems(String id, ItemWrapper core, Collection<ItemWrapper> pedestals) {
        Set<MagicalRecipe> recipes = this.structureManager.getRecipesForStructure(id);
        if (recipes == null || recipes.isEmpty()) return null;

        for (MagicalRecipe magicalRecipe : recipes) {
            // Recipes with neither a primary item nor ingredients are never matched.
            if ((magicalRecipe.getPrimaryItemStack() == null || magicalRecipe.getPrimaryItemStack().getItem() == null) && magicalRecipe.getIngredients().isEmpty()) continue;

            int amount = magicalRecipe.getIngredients().size();
            ItemWrapper prime = magicalRecipe.getPrimaryItemStack();

            // An empty primary item requires an empty core; otherwise the primary must equal the
            // core.
            if ((prime.getItem() == null && core.getItem() != null) || (prime.getItem() != null && !prime.equals(core))) {
                continue;
            }

            // A pedestal item that isn't an ingredient rules the recipe out
            boolean matches = true;
            // Each filled pedestal must be some ingredient; the check uses contains, so two
            // pedestals holding the same item both pass. For 3 ingredients and pedestals A, B, C,
            // amount goes 3, 2, 1, 0 and the loop stops. If only two pedestals are filled, amount
            // ends at 1 and the recipe is skipped. Once amount reaches 0, any remaining pedestals
            // are not examined.
            for (ItemWrapper pedestal : pedestals) {
                if (pedestal.getItem() == null) continue;
                if (!magicalRecipe.getIngredients().contains(pedestal)) {
                    matches = false;
                    break;
                }
                if (--amount < 1) break;
            }

            if (matches && amount <= 0) return magicalRecipe;
        }
        return null;
    }


    public void setStructureManager(StructureManager structureManager) {
        this.structureManager = structureManager;
    }

    public void setActiveStructuresManager(ActiveStructuresManager activeStructuresManager) {
        this.activeStructuresManager = activeStructuresManager;
    }
}
