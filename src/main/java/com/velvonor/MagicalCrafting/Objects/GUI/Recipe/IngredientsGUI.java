/*
 * Edits a set of ingredient items through a 54-slot chest inventory. The caller's set is laid into
 * slots on construction and again on each open. On close, the set is emptied and rebuilt from
 * whatever items remain in the slots, then the parent MainGUI reopens through openParent. onClick,
 * receiveResponse and killInventory do nothing here.
 */
package com.velvonor.MagicalCrafting.Objects.GUI.Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Objects.GUI.CustomGUI;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class IngredientsGUI implements CustomGUI
{
    /**
     * Shared with the caller and changed in place on close, so the caller sees the edits without a
     * return value.
     */
    private final Set<ItemWrapper> ingredients;
    private final Inventory inventory;
    private MainGUI parent;

    public IngredientsGUI(Set<ItemWrapper> ingredients, MainGUI parent)
    {
        this.inventory = Bukkit.createInventory(null, 54, ConfigSettings.getRecipeIngredientsGuiTitle());
        this.ingredients = ingredients;
        this.parent = parent;
        this.refreshInventory();
    }

    @Override
    public void onOpen(InventoryOpenEvent ev)
    {
        this.refreshInventory();
    }

    @Override
    public void onClick(InventoryClickEvent ev)
    {

    }

    @Override
    public void onClose(InventoryCloseEvent ev)
    {
        // Clearing first means items a player took out are dropped from the set, not kept
        // alongside the new ones.
        this.ingredients.clear();
        // getContents includes empty slots as null, hence the check.
        for(ItemStack item : this.inventory.getContents())
            if(item != null)
                this.ingredients.add(new ItemWrapper(item));
        this.parent.openParent((Player) ev.getPlayer());
    }

    @Override
    public void refreshInventory()
    {
        // Cleared first so slots left over from an earlier, larger set don't linger.
        this.inventory.clear();
        int i = 0;
        for(ItemWrapper item : this.ingredients)
        {
            // Slot indices run 0 to 53, so filling stops after 54 items.
            if(i >= 54)
                break;
            this.inventory.setItem(i++, item.getItem());
        }
    }

    @Override
    public void receiveResponse(Player player, String response)
    {
    }

    @Override
    public void killInventory()
    {
    }

    @Override
    public Inventory getInventory()
    {
        return this.inventory;
    }

    /**
     * Drops the link to the parent MainGUI.
     */
    protected void removeParent()
    {
        this.parent = null;
    }
}
