/*
 * Shows a nine-slot menu for a structure's access status, and a click on the middle slot changes
 * that status. The constructor builds the inventory and draws it at once. Each click on slot 4
 * picks a new status, stores it in the structure settings and redraws the menu. Closing
 * unregisters the menu from the GUI manager and clears its references, so a closed instance cannot
 * be redrawn.
 */
package com.velvonor.MagicalCrafting.Objects.GUI.AltarSettings;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Objects.Enums.AltarAccessStatus;
import com.velvonor.MagicalCrafting.Objects.Enums.ItemIds;
import com.velvonor.MagicalCrafting.Objects.GUI.CustomGUI;
import com.velvonor.MagicalCrafting.Objects.Saveable.StructureSettings;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AltarSettingsGUI implements CustomGUI
{
    private GUIManager guiManager;
    private Inventory inventory;
    private StructureSettings structureSettings;

    public AltarSettingsGUI(GUIManager guiManager, StructureSettings structureSettings)
    {
        this.guiManager = guiManager;
        this.inventory = Bukkit.createInventory(null, 9, ConfigSettings.getAltarSettingsInventoryName());
        this.structureSettings = structureSettings;
        this.refreshInventory();
    }

    @Override
    public void onOpen(InventoryOpenEvent ev)
    {
    }

    @Override
    public void onClick(InventoryClickEvent ev)
    {
        // Every click is cancelled, so no item can be moved in this menu. Only raw slot 4, the
        // middle of the top row, has an action.
        ev.setCancelled(true);
        if(ev.getRawSlot() != 4)
            return;
        // When the config limits interaction to the owner, the status is forced to PRIVATE instead
        // of advancing to the next one.
        AltarAccessStatus accessStatus = ConfigSettings.getOnlyOwnerCanInteract() ? AltarAccessStatus.PRIVATE : this.structureSettings.getNextAltarStatus();
        this.structureSettings.setAccessStatus(accessStatus, false);
        this.refreshInventory();
    }

    @Override
    public void onClose(InventoryCloseEvent ev)
    {
        this.killInventory();
    }

    @Override
    public void refreshInventory()
    {
        this.inventory.clear();
        ItemStack filler = this.guiManager.getItemStackReplaced(ItemIds.FILLER, null, null);
        // All nine slots get the filler first. Slot 4 is then overwritten with the access-mode
        // item, whose {mode} placeholder is replaced by the current status message.
        for(int i = 0; i < 9; i++)
            this.inventory.setItem(i, filler);
        this.inventory.setItem(4, this.guiManager.getItemStackReplaced(ItemIds.STRUCTURE_ACCESS_MODE, new String[] { "{mode}" }, new String[] { this.structureSettings.getAccessStatus().getMessage() }));
    }

    @Override
    public void receiveResponse(Player player, String response)
    {
    }

    @Override
    public void killInventory()
    {
        // Unregistering must come before the field is cleared, because the call needs the manager
        // reference.
        this.guiManager.unregisterGUI(this);
        this.guiManager = null;
        this.structureSettings = null;
    }

    @Override
    public Inventory getInventory()
    {
        return this.inventory;
    }
}
