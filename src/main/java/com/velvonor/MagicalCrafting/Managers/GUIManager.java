/*
 * Routes inventory events and chat replies to the CustomGUI registered for each inventory, and
 * builds the configured item stacks those menus display. Handlers are looked up by Inventory in
 * guis. Recipe edit menus are also indexed by recipe id in openedInventories, so a repeat request
 * reopens the same inventory instead of creating a second one. A GUI requests typed input through
 * addPlayerAwait; that player's next chat message is cancelled and handed back on the main thread,
 * while quitting instead kills the GUI. Item templates and their lore are rebuilt from the "items"
 * config section at construction and on every reload.
 */
package com.velvonor.MagicalCrafting.Managers;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Enums.ItemIds;
import com.velvonor.MagicalCrafting.Objects.GUI.AltarSettings.AltarSettingsGUI;
import com.velvonor.MagicalCrafting.Objects.GUI.CustomGUI;
import com.velvonor.MagicalCrafting.Objects.GUI.Recipe.MainGUI;
import com.velvonor.MagicalCrafting.Objects.Saveable.MagicalRecipe;
import com.velvonor.MagicalCrafting.Objects.Saveable.StructureSettings;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {

    private final MC main;
    /**
     * Maps each registered menu inventory to its handler; entries stay until unregisterGUI is
     * called.
     */
    private final HashMap<Inventory, CustomGUI> guis;
    /**
     * Template stacks keyed by item id; callers get clones, never these instances.
     */
    private final HashMap<ItemIds, ItemStack> items;
    /**
     * The colored, still-unreplaced lore for each id, kept so placeholder replacement always
     * starts from the config text.
     */
    private final HashMap<ItemIds, List<String>> lores;
    //Players awaiting a chat response; removed when they answer or quit.
    private final HashMap<UUID, Inventory> awaitingResponse;
    //Keep track of what menus are opened by what recipes, so we only open 1 menu for a certain recipe at a time.
    private final HashMap<String, Inventory> openedInventories;

    public GUIManager(MC main) {
        this.main = main;
        this.guis = new HashMap<>();
        this.items = new HashMap<>();
        this.lores = new HashMap<>();
        this.awaitingResponse = new HashMap<>();
        this.openedInventories = new HashMap<>();
        this.reloadConfig(main.getConfig());
    }

    /**
     * Until removeOpenedGUI(id) is called, every later call for the same id reopens the stored
     * inventory, so several players share one menu per recipe.
     */
    public void openEditRecipeInventory(Player player, String id, MagicalRecipe magicalRecipe) {
        Inventory inventory = this.openedInventories.get(id);
        if (inventory != null) {
            player.openInventory(inventory);
        } else {
            MainGUI mainGUI = new MainGUI(this.main, this, magicalRecipe, id);
            registerGUI(mainGUI);
            this.openedInventories.put(id, mainGUI.getInventory());
            player.openInventory(mainGUI.getInventory());
        }
    }

    /**
     * Unlike recipe menus, each call creates and registers a fresh settings GUI.
     */
    public void openAltarSettingsInventory(Player player, StructureSettings structureSettings) {
        AltarSettingsGUI settingsGUI = new AltarSettingsGUI(this, structureSettings);
        registerGUI(settingsGUI);
        player.openInventory(settingsGUI.getInventory());
    }

    public void registerGUI(CustomGUI gui) {
        this.guis.put(gui.getInventory(), gui);
    }

    public void unregisterGUI(CustomGUI gui) {
        unregisterGUI(gui.getInventory());
    }

    public void removeOpenedGUI(String id) {
        this.openedInventories.remove(id);
    }

    /**
     * Removes only the handler mapping; an openedInventories entry for a recipe must be cleared
     * separately through removeOpenedGUI.
     */
    public void unregisterGUI(Inventory inv) {
        this.guis.remove(inv);
    }

    public CustomGUI getGUI(Inventory inv) {
        return inv == null ? null : this.guis.get(inv);
    }

    /**
     * Events for inventories with no registered GUI are ignored here and in the handlers below.
     */
    public void onInventoryOpen(InventoryOpenEvent ev) {
        CustomGUI gui = getGUI(ev.getInventory());
        if (gui != null) {
            gui.onOpen(ev);
        }
    }

    public void onInventoryClick(InventoryClickEvent ev) {
        CustomGUI gui = getGUI(ev.getInventory());
        if (gui != null) {
            gui.onClick(ev);
        }
    }

    public void onInventoryClose(InventoryCloseEvent ev) {
        CustomGUI gui = getGUI(ev.getInventory());
        if (gui != null) {
            gui.onClose(ev);
        }
    }

    /**
     * Drags are cancelled outright for any registered GUI, without consulting the GUI itself.
     */
    public void onInventoryDrag(InventoryDragEvent ev) {
        CustomGUI gui = getGUI(ev.getInventory());
        if (gui != null) {
            ev.setCancelled(true);
        }
    }

    /**
     * Removing the await entry first means a response is consumed only once. The entry is dropped
     * even if the GUI has since been unregistered. A reply runs receiveResponse through runTask
     * because chat events arrive off the main thread; a quit calls killInventory directly.
     */
    private void onPlayerAction(Player player, String message, boolean receive) {
        UUID uuid = player.getUniqueId();
        Inventory inv = this.awaitingResponse.remove(uuid);
        if (inv == null) return;
        CustomGUI gui = getGUI(inv);
        if (gui == null) return;
        if (receive) {
            Bukkit.getScheduler().runTask(this.main, () -> gui.receiveResponse(player, message));
        } else {
            gui.killInventory();
        }
    }

    public void onPlayerChat(AsyncPlayerChatEvent ev) {
        Player player = ev.getPlayer();
        // Chat from players who are not awaiting input passes through untouched. An awaited reply
        // is cancelled so it never reaches public chat.
        if (!awaitingResponse.containsKey(player.getUniqueId())) return;
        ev.setCancelled(true);
        onPlayerAction(player, ev.getMessage(), true);
    }

    /**
     * A player can await only one inventory at a time; a later call replaces the earlier one.
     */
    public void addPlayerAwait(UUID uuid, Inventory inv) {
        this.awaitingResponse.put(uuid, inv);
    }

    public void onPlayerQuit(Player player) {
        onPlayerAction(player, null, false);
    }

    /**
     * Returns null for ids not loaded from config. The clone keeps the cached template unchanged.
     * Lore is rebuilt from the stored lore with replacements only when the template already has
     * non-empty lore; otherwise the plain clone is returned.
     */
    public ItemStack getItemStackReplaced(ItemIds id, String[] toReplace, String[] replace) {
        ItemStack item = this.items.get(id);
        if (item == null) return null;
        item = item.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta == null || meta.getLore() == null || meta.getLore().isEmpty()) return item;
        meta.setLore(ConfigSettings.replace(this.lores.get(id), toReplace, replace));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Works on a clone: it appends a blank spacer line, then the configured lore for id with
     * replacements. It returns null when item is null or has no meta.
     */
    public ItemStack addMoreLore(ItemStack item, ItemIds id, String[] toReplace, String[] replace) {
        if (item == null) return null;
        item = item.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;
        List<String> more = meta.getLore();
        more = more != null ? more : new LinkedList<>();
        more.add(" ");
        more.addAll(ConfigSettings.replace(this.lores.get(id), toReplace, replace));
        meta.setLore(more);
        item.setItemMeta(meta);
        return item;
    }


    /**
     * Both caches are cleared first, so keys removed from config disappear. Keys that are not
     * known ItemIds and materials that cannot be resolved are skipped. A missing material defaults
     * to DIRT.
     */
    public void reloadConfig(FileConfiguration config) {
        this.items.clear();
        this.lores.clear();
        ConfigurationSection sec = config.getConfigurationSection("items");
        if (sec == null) return;
        Set<String> keys = sec.getKeys(false);
        if (keys.isEmpty()) return;
        for (String key : keys) {
            ItemIds id = ItemIds.getItemId(key);
            if (id == null) continue;
            String materialName = config.getString("items." + key + ".material", "DIRT").toUpperCase();
            Material material = Material.getMaterial(materialName);
            // A colored pane name that this server does not know falls back to the single
            // STAINED_GLASS_PANE material.
            if (material == null && materialName.endsWith("_STAINED_GLASS_PANE")) {
                material = Material.getMaterial("STAINED_GLASS_PANE");
            }
            if (material == null) continue;
            String name = config.getString("items." + key + ".name");
            List<String> lore = ConfigSettings.color(config.getStringList("items." + key + ".lore"));
            int amount = config.getInt("items." + key + ".amount", 1);
            short data = (short) config.getInt("items." + key + ".materialData");
            int customModelData = config.getInt("items." + key + ".customModelData");
            boolean hasGlow = config.getBoolean("items." + key + ".hasGlow");
            // Clamps amount to at least 1 and data to at least 0: amount 0 becomes 1, and
            // materialData -3 becomes 0. The short cast happens before the clamp.
            amount = Math.max(1, amount);
            data = (short) Math.max(0, data);
            this.items.put(id, MCUtils.createItem(name, lore, amount, data, material, hasGlow, customModelData));
            this.lores.put(id, lore);
        }
    }

}
