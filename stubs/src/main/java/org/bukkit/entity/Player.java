// Stand-in for the Bukkit API: a player; an op has every permission; one open inventory view at a time.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory openInventory;
    private boolean online = true;

    public Player(String name, boolean op) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Non-ops have no permission at all here; Bukkit grants everyone the permissions whose
        // default is true.
        return op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The top inventory of the open view, or null where none is open. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(inventory));
        // A cancelled open event still opens the inventory here; in Bukkit it stays shut.
        openInventory = inventory;
        inventory.getViewers().add(this);
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) {
            return;
        }
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        closed.getViewers().remove(this);
    }
}
