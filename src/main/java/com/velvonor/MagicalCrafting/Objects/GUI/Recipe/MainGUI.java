/*
 * Drives a nine-slot recipe editor. Slot 1 opens a child ingredients page, slot 3 shows the main
 * ingredient, slot 5 the result, and slot 7 asks for a wait time typed in chat. Clicks in the
 * player's own inventory copy the clicked item into slot 3 or slot 5. The editor creates and
 * registers its ingredients page itself and redraws from the recipe on each open and after each
 * change. The changingViews flag lets one self-caused close pass without teardown. receiveResponse
 * and openParent reopen the editor later, and killInventory unregisters both pages and removes the
 * opened-GUI entry under id.
 */
package com.velvonor.MagicalCrafting.Objects.GUI.Recipe;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Objects.Enums.ItemIds;
import com.velvonor.MagicalCrafting.Objects.GUI.CustomGUI;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainGUI implements CustomGUI
{
    private MC main;
    private GUIManager guiManager;
    private MagicalRecipe magicalRecipe;
    private final Inventory inventory;
    private final IngredientsGUI ingredientsPage;
    private final String id;

    /**
     * Set just before a close this editor causes itself. onClose consumes it once, so that close
     * does not tear the editor down.
     */
    private boolean changingViews;

    public MainGUI(MC main, GUIManager guiManager, MagicalRecipe magicalRecipe, String id)
    {
        this.main = main;
        this.guiManager = guiManager;
        this.inventory = Bukkit.createInventory(null, 9, ConfigSettings.getRecipeMainGuiTitle());
        this.magicalRecipe = magicalRecipe;
        this.id = id;
        this.ingredientsPage = new IngredientsGUI(magicalRecipe.getIngredients(), this);
        guiManager.registerGUI(this.ingredientsPage);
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
        ev.setCancelled(true);
        int rawSlot = ev.getRawSlot();
        Player player = (Player) ev.getWhoClicked();
        if(rawSlot == 1)
        {
            // The flag must be set before closing, because the close event would otherwise kill
            // the editor together with its ingredients page.
            this.changingViews = true;
            player.closeInventory();
            player.openInventory(this.ingredientsPage.getInventory());
            return;
        }
        ClickType clickType = ev.getClick();
        boolean isLeft = clickType == ClickType.LEFT;
        if(rawSlot == 3)
        {
            // With no main ingredient set, the slot shows only its placeholder and ignores clicks.
            if(this.magicalRecipe.getPrimaryItemStack().getItem() == null)
                return;
            // A right click gives the player a copy, a left click clears the slot to an empty
            // wrapper, and other click types do nothing.
            if(clickType == ClickType.RIGHT)
            {
                player.getInventory().addItem(this.magicalRecipe.getPrimaryItemStack().getItem().clone());
                return;
            }
            if(!isLeft)
                return;
            this.magicalRecipe.setPrimaryItemStack(new ItemWrapper(null));
            this.refreshInventory();
            return;
        }
        if(rawSlot == 5)
        {
            if(this.magicalRecipe.getResult() == null)
                return;
            if(clickType == ClickType.RIGHT)
            {
                player.getInventory().addItem(this.magicalRecipe.getResult().clone());
                return;
            }
            if(!isLeft)
                return;
            this.magicalRecipe.setResult(null);
            this.refreshInventory();
            return;
        }
        if(rawSlot == 7)
        {
            this.changingViews = true;
            // Records the player as awaiting input for this inventory before closing. The flag
            // keeps this close from killing the editor.
            this.guiManager.addPlayerAwait(player.getUniqueId(), this.inventory);
            player.closeInventory();
            player.sendMessage(ConfigSettings.getAwaitInputMainMessage());
            return;
        }
        // Other top-row slots hold filler. Raw slots 9 and up belong to the player's own
        // inventory.
        if(rawSlot < 9)
            return;
        if(!isLeft && clickType != ClickType.RIGHT)
            return;
        ItemStack clickedItem = ev.getCurrentItem();
        if(clickedItem == null)
            return;
        // The recipe stores a clone, and the stack stays in the player's inventory. For example, a
        // left click on a diamond sets it as the main ingredient, and a right click sets it as the
        // result.
        clickedItem = clickedItem.clone();
        if(isLeft)
            this.magicalRecipe.setPrimaryItemStack(new ItemWrapper(clickedItem));
        else
            this.magicalRecipe.setResult(clickedItem);
        this.refreshInventory();
    }

    @Override
    public void onClose(InventoryCloseEvent ev)
    {
        if(this.changingViews)
        {
            this.changingViews = false;
            return;
        }
        // Teardown is skipped while more than one viewer is listed.
        if(ev.getViewers().size() > 1)
            return;
        this.killInventory();
    }

    @Override
    public void refreshInventory()
    {
        this.inventory.clear();
        // Every item's {id} and {waitTime} placeholders are filled with the recipe id and the
        // formatted wait time.
        String[] toReplace = new String[] { "{id}", "{waitTime}" };
        String[] replace = new String[] { this.magicalRecipe.getId(), ConfigSettings.getWaitTime(this.magicalRecipe.getWaitTime()) };
        ItemStack filler = this.guiManager.getItemStackReplaced(ItemIds.FILLER, null, null);

        ItemStack mainIngredient = this.magicalRecipe.getPrimaryItemStack().getItem();
        ItemStack result = this.magicalRecipe.getResult();
        for(int i = 0; i < 9; i++)
            this.inventory.setItem(i, filler);
        this.inventory.setItem(1, this.guiManager.getItemStackReplaced(ItemIds.EDIT_INGREDIENTS, toReplace, replace));
        // A set ingredient or result is shown as itself with the slot's lore added. When nothing
        // is set, the configured placeholder item is shown.
        this.inventory.setItem(3, mainIngredient != null ? this.guiManager.addMoreLore(mainIngredient, ItemIds.SELECT_MAIN_INGREDIENT, toReplace, replace) : this.guiManager.getItemStackReplaced(ItemIds.SELECT_MAIN_INGREDIENT, toReplace, replace));
        this.inventory.setItem(5, result != null ? this.guiManager.addMoreLore(result, ItemIds.SELECT_RESULT, toReplace, replace) : this.guiManager.getItemStackReplaced(ItemIds.SELECT_RESULT, toReplace, replace));
        this.inventory.setItem(7, this.guiManager.getItemStackReplaced(ItemIds.CHANGE_WAIT_TIME, toReplace, replace));
    }

    @Override
    public void receiveResponse(Player player, String response)
    {
        if(player == null || !player.isOnline())
            return;
        // A null from convertToSeconds means the text could not be read. The player is told why
        // and the editor is torn down, since it is no longer open.
        Integer waitTime = ConfigSettings.convertToSeconds(response);
        if(waitTime == null)
        {
            player.sendMessage(ConfigSettings.getInvalidInputMainMessage(response));
            this.killInventory();
            return;
        }
        this.magicalRecipe.setWaitTime(waitTime);
        this.refreshInventory();
        player.openInventory(this.inventory);
    }

    @Override
    public Inventory getInventory()
    {
        return this.inventory;
    }

    public void openParent(Player player)
    {
        try
        {
            // The reopen runs on a later server tick through the scheduler. If scheduling throws,
            // for example because the plugin is disabled, the editor is torn down instead.
            Bukkit.getScheduler().runTask(this.main, () -> player.openInventory(this.inventory));
        }
        catch(Throwable ignored)
        {
            this.killInventory();
        }
    }

    @Override
    public void killInventory()
    {
        // The child is detached first. All unregister calls run before the references are cleared,
        // because each of them needs guiManager.
        this.ingredientsPage.removeParent();
        this.guiManager.removeOpenedGUI(this.id);
        this.guiManager.unregisterGUI(this.ingredientsPage);
        this.guiManager.unregisterGUI(this);
        this.guiManager = null;
        this.magicalRecipe = null;
        this.main = null;
    }
}
