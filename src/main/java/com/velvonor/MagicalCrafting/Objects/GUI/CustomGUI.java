/*
 * Contract for plugin inventory screens: open, click and close event callbacks, a refresh hook, a
 * player's text response, teardown, and the backing Inventory.
 */
package com.velvonor.MagicalCrafting.Objects.GUI;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public interface CustomGUI
{
    void onOpen(InventoryOpenEvent ev);
    void onClick(InventoryClickEvent ev);
    void onClose(InventoryCloseEvent ev);
    void refreshInventory();



    void receiveResponse(Player player, String response);
    void killInventory();
    Inventory getInventory();
}
