/*
 * Relays inventory open, click, close and drag events, chat, quits and commands straight to the
 * GUI manager. The listener keeps no state and adds no filtering or priority of its own, so the
 * manager receives each event at default priority, cancelled or not.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.Managers.GUIManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CustomInvLis implements Listener {

    private final GUIManager guiManager;

    public CustomInvLis(GUIManager guiManager) {
        this.guiManager = guiManager;
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent ev) {
        this.guiManager.onInventoryOpen(ev);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent ev) {
        this.guiManager.onInventoryClick(ev);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent ev) {
        this.guiManager.onInventoryClose(ev);
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent ev) {
        this.guiManager.onInventoryDrag(ev);
    }

    /**
     * AsyncPlayerChatEvent can fire off the main server thread, so the GUI manager's chat handler
     * may run asynchronously.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent ev) {
        this.guiManager.onPlayerChat(ev);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent ev) {
        this.guiManager.onPlayerQuit(ev.getPlayer());
    }

    /**
     * Running a command is handled the same way as leaving: the player is passed to the GUI
     * manager's quit handler.
     */
    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent ev) {
        this.guiManager.onPlayerQuit(ev.getPlayer());
    }
}
