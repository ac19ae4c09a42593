/*
 * A crafting recipe stored in "recipes/<id>.yml", made of a wait time, a primary item, a set of
 * ingredient items and a result item. Loading reads each field from config and wraps the items in
 * ItemWrapper. Saving writes them back and rewrites the ingredients section from scratch. Equality
 * depends on these contents, not on the id.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class MagicalRecipe extends InformationHolder{

    private int waitTime;
    private HashSet<ItemWrapper> ingredients;
    private ItemWrapper primaryItemStack;
    private ItemStack result;

    public MagicalRecipe(MC main, String id, Object extra) {
        super(main, "recipes/" + id + ".yml", id, extra);
        loadInformation();
        // A missing waitTime reads as 0 and is raised to 1 here, the same floor that setWaitTime
        // applies.
        waitTime = Math.max(1, waitTime);
    }

    public int getWaitTime() {
        return waitTime;
    }

    public HashSet<ItemWrapper> getIngredients() {
        return ingredients;
    }

    public ItemWrapper getPrimaryItemStack() {
        return primaryItemStack;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setPrimaryItemStack(ItemWrapper primaryItemStack) {
        this.primaryItemStack = primaryItemStack;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = Math.max(1, waitTime);
    }

    /**
     * Rebuilds the ingredients set as a new HashSet, so every element is hashed again and the
     * previous set instance is no longer the one held.
     */
    public void onReload() {
        ingredients = new HashSet<>(this.ingredients);
    }

    public void loadInformation() {
        this.waitTime = config.getInt("waitTime");
        this.ingredients = new HashSet<>();
        this.primaryItemStack = new ItemWrapper(this.config.getItemStack("primaryItemStack"));
        this.result = this.config.getItemStack("result");
        // Ingredients are read from each child key of the ingredients section, and entries that
        // are not item stacks are skipped.
        Set<String> keys = this.getKeys("ingredients", false);
        if (keys.isEmpty()) {
            return;
        }
        ItemStack item;
        for (String key : keys) {
            item = this.config.getItemStack("ingredients." + key);
            if (item != null) {
                ingredients.add(new ItemWrapper(item));
            }
        }
    }

    public void saveInformation() {
        this.config.set("waitTime", this.waitTime);
        this.config.set("primaryItemStack", this.primaryItemStack.getItem());
        this.config.set("result", this.result);
        // Removing the section first drops entries left over from a larger earlier set. The loop
        // then writes keys 0, 1, 2 and so on, and null ingredients are skipped without using up an
        // index.
        this.config.set("ingredients", null); // Clearing
        int i = 0;
        for (ItemWrapper ingredient : ingredients) {
            if (ingredient == null) {
                continue;
            }
            this.config.set("ingredients." + (i++), ingredient.getItem());
        }
        this.saveConfig();
    }

    /**
     * Two recipes with different ids but the same wait time, items and result compare equal, so a
     * HashSet of recipes, such as the one in CraftStructure, keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MagicalRecipe)) {
            return false;
        }
        MagicalRecipe recipe = (MagicalRecipe) obj;
        return this.waitTime == recipe.waitTime && Objects.equals(ingredients, recipe.ingredients) && Objects.equals(primaryItemStack, recipe.primaryItemStack) && Objects.equals(this.result, recipe.result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(waitTime, ingredients, primaryItemStack, result);
    }
}
