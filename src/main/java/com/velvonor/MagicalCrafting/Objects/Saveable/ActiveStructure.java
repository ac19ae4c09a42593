/*
 * Represents one built crafting structure: its block set, pedestal slots holding items, a core
 * slot and the core's item, persisted to builds/<id>.yml. Both constructors end in init, which
 * shows held items as holograms, tags blocks with metadata and starts an asynchronous
 * StructureTimer. onInteract places or takes back an item, then re-runs recipe matching through
 * RecipesManager; finishRecipe replaces the pedestal items with the recipe result on the core.
 * destroyStructure and saveInformation both end the holograms and the timer; destroyStructure also
 * drops the items and deletes the file.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;
import com.velvonor.MagicalCrafting.Objects.Misc.ItemWrapper;
import com.velvonor.MagicalCrafting.Objects.Misc.StructureTimer;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class ActiveStructure extends InformationHolder {

	private String baseId;
	private UUID owner, world;
	
	private Set<Location> blocks;
	private HashMap<Location, ItemWrapper> pedestals;
	private Location core;
	
	private HashMap<Location, Hologram> entities;
	private ItemWrapper coreItem;
	
	private MagicalRecipe currentRecipe;
	private int taskId, tempWaitTime;
	private StructureTimer structureTimer;
	
	/**
	 * Creates a fresh structure with no core item, no recipe and zero remaining wait.
	 */
	public ActiveStructure(MC main, String baseId, String id, UUID owner, Set<Location> blocks, HashMap<Location, ItemWrapper> pedestals, Location core) {
		super(main, "builds/" + id + ".yml", id, null);
		init(main, baseId, owner, blocks, pedestals, core, new ItemWrapper(null), null, 0);
	}
	
	/**
	 * Rebuilds a saved structure. extra must be the RecipesManager, which loadInformation casts to
	 * resolve the saved recipe id before init runs with the loaded fields.
	 */
	public ActiveStructure(MC main, String id, Object extra) {
		super(main, "builds/" + id + ".yml", id, extra);
		this.baseId = null;
		loadInformation();
		init(main, baseId, owner, blocks, pedestals, core, coreItem, currentRecipe, tempWaitTime);
	}

	private void init(MC main, String baseId, UUID owner, Set<Location> blocks,
			HashMap<Location, ItemWrapper> pedestals, Location core, ItemWrapper coreItem, MagicalRecipe currentRecipe, int waitTime) {
		this.baseId = baseId;
		this.owner = owner;
		this.blocks = blocks;
		this.pedestals = pedestals;
		this.entities = new HashMap<>();
		this.core = core;
		this.coreItem = coreItem;
		// The world UUID comes from the core, so core must be non-null with a world;
		// saveInformation uses it to encode every location.
		this.world = this.core.getWorld().getUID();
		this.pedestals.forEach(this::spawnHologram);
		spawnHologram(this.core, this.coreItem, true);
		// The timer's own hologram sits two blocks above the core, with a -00- marker added to the
		// per-slot naming. Characters other than letters, digits, dash and underscore are stripped
		// from the id.
		Hologram coreHologram = DHAPI.createHologram((getId() + "-00-" + core).replaceAll("[^a-zA-Z0-9-_]", ""), core.clone().add(0.5, 2, 0.5));
		this.structureTimer = new StructureTimer(main, this, coreHologram);
		// Runs the timer off the main thread every 20 ticks after a 20-tick delay; the task id is
		// kept so destroyStructure can cancel it.
		this.taskId = Bukkit.getScheduler().runTaskTimerAsynchronously(main, this.structureTimer, 20, 20).getTaskId();
		this.currentRecipe = currentRecipe;
		// A loaded recipe resumes with the saved remaining wait instead of the recipe's full wait
		// time.
		if (currentRecipe != null) {
			this.structureTimer.setNewRecipe(waitTime);
		}
		FixedMetadataValue idValue = new FixedMetadataValue(main, id);
		FixedMetadataValue dummyValue = new FixedMetadataValue(main, true);
		// Every structure block carries the structure id as metadata; pedestal and core blocks
		// also get a marker key with value true.
		blocks.forEach(b -> b.getBlock().setMetadata("magic_craft-in.bl0ck-_iden_-", idValue));
		this.pedestals.keySet().forEach(l -> l.getBlock().setMetadata("pedestal_metadata_mag-MC.ic_-craft", dummyValue));
		core.getBlock().setMetadata("core_metad.MC-ata_magic_-craft", dummyValue);
	}
	
	public void setCurrentRecipe(MagicalRecipe newRecipe) {
		currentRecipe = newRecipe;
	}
	
	public MagicalRecipe getCurrentRecipe() {
		return currentRecipe;
	}
	
	public void stopRecipe() {
		structureTimer.stopRecipe();
	}
	
	public void onInteract(Player p, Location loc, ItemStack item, RecipesManager recipesManager, StructureSettingsManager structureSettingsManager) {
		UUID uuid = p.getUniqueId();
		// Access takes two checks: in only-owner mode a non-owner needs the bypass permission, and
		// the owner's structure settings must also grant access.
		if (ConfigSettings.getOnlyOwnerCanInteract() && !uuid.equals(owner) && !p.hasPermission("magicalcrafting.ownerbypass")) {
			return;
		}
		if (!structureSettingsManager.getValueByIdOrNew(owner.toString()).canAccess(owner, uuid, p.hasPermission("magicalcrafting.ownerbypass"))) {
			return;
		}
		boolean isCore = loc.equals(core);
		if (isCore || pedestals.containsKey(loc)) {
			ItemStack setItem = isCore ? coreItem.getItem() : pedestals.get(loc).getItem();
			// For an empty slot the held stack is placed; empty hands and any material whose name
			// ends in AIR are ignored.
			if (setItem == null) {
				if (item == null || item.getType().toString().endsWith("AIR")) {
					return;
				} else if (!spawnHologram(loc, new ItemWrapper(item.clone()), isCore)) {
					return;
				}
				stopRecipe();
				p.getInventory().removeItem(item);
				startRecipe(recipesManager);
				return;
			}
			stopRecipe();
			// For an occupied slot the stored item goes back to the player, and whatever does not
			// fit is dropped one block above the slot.
			p.getInventory().addItem(setItem).values().forEach(left -> loc.getWorld().dropItemNaturally(loc.clone().add(0.5, 1, 0.5), left));
			Hologram holo = entities.get(loc);
			if (holo != null)
				DHAPI.removeHologramLine(holo, 0);
			if (isCore) {
				coreItem = new ItemWrapper(null);
			} else {
				pedestals.put(loc, new ItemWrapper(null));
			}
			startRecipe(recipesManager);
		}
	}
	
	public void destroyStructure(MC main) {
		Bukkit.getScheduler().cancelTask(taskId);
		for (Location loc : blocks) {
			Block b = loc.getBlock();
			b.removeMetadata("magic_craft-in.bl0ck-_iden_-", main);
			b.removeMetadata("core_metad.MC-ata_magic_-craft", main);
			b.removeMetadata("pedestal_metadata_mag-MC.ic_-craft", main);
		}
		entities.values().forEach(Hologram::destroy);
		// The world comes from the first block, so blocks must not be empty here.
		World world = blocks.iterator().next().getWorld();
		// Putting the core item into the pedestal map under the core's location lets the single
		// loop below drop it along with the pedestal items.
		pedestals.put(core, new ItemWrapper(coreItem.getItem()));
		pedestals.forEach((k, v) -> {
			if (v != null && v.getItem() != null)
				world.dropItemNaturally(k.clone().add(0.5, 0.6, 0.5), v.getItem());
		});
		structureTimer.onEnd();
		Bukkit.getScheduler().runTaskAsynchronously(main, () -> new File(main.getDataFolder(), "builds/" + getId() + ".yml").delete());
	}
	
	public void finishRecipe() {
		if (currentRecipe == null) {
			return;
		}
		entities.values().forEach(h -> DHAPI.removeHologramLine(h, 0));
		// Ingredients are consumed: the core gets a clone of the result and every pedestal slot is
		// emptied.
		coreItem = new ItemWrapper(currentRecipe.getResult().clone());
		spawnHologram(core, coreItem);
		currentRecipe = null;
		pedestals.replaceAll((k, v) -> new ItemWrapper(null));
	}
	
	private void spawnHologram(Location location, ItemWrapper item) {
		spawnHologram(location, item, false);
	}
	
	/**
	 * An item already stored at a pedestal location takes precedence over the one passed in. The
	 * method returns false when no item is found to show, by which point the slot's hologram
	 * exists and its first line has been cleared.
	 */
	private boolean spawnHologram(Location location, ItemWrapper item, boolean isCore) {
		if (location == null) {
			return false;
		}
		Hologram hologram = entities.computeIfAbsent(location, e -> DHAPI.createHologram((getId() + "-" + location).replaceAll("[^a-zA-Z0-9-_]", ""), location.clone().add(0.5, 1.5, 0.5)));
		ItemStack newItem = pedestals.getOrDefault(location, new ItemWrapper(null)).getItem();
		DHAPI.removeHologramLine(hologram, 0);
		if (newItem == null) {
			newItem = (item == null || item.getItem() == null) ? isCore ? coreItem.getItem() : pedestals.get(location).getItem() : item.getItem();
		}
		if (newItem == null) {
			return false;
		}
		if (isCore) {
			coreItem = new ItemWrapper(newItem);
		} else {
			pedestals.put(location, new ItemWrapper(newItem));
		}
		DHAPI.addHologramLine(hologram, newItem);
		return true;
	}
	
	private void startRecipe(RecipesManager recipesManager) {
		// When nothing matches the core and pedestal contents, currentRecipe becomes null and the
		// timer is left untouched.
		this.currentRecipe = recipesManager.getRecipeByItems(baseId, coreItem, pedestals.values());
		if (currentRecipe != null) {
			this.structureTimer.setNewRecipe(currentRecipe.getWaitTime());
		}
	}
	
	// Loading
	@Override
	public void loadInformation() {
		baseId = this.config.getString("baseId");
		owner = MCUtils.getUUID(this.config.getString("owner"));
		if (owner == null) {
			// Loading aborts when MCUtils.getUUID yields no owner.
			throw new NullPointerException("Owner cannot be null");
		}
		currentRecipe = ((RecipesManager)this.extra).getValueById(this.config.getString("currentRecipe"));
		tempWaitTime = this.config.getInt("waitTime");
		blocks = new HashSet<>();
		for (String s : this.config.getStringList("blocks")) {
			blocks.add(MCUtils.locationFromString(s));
		}
		pedestals = new HashMap<>();
		core = MCUtils.locationFromString(this.config.getString("core"));
		coreItem = new ItemWrapper(this.config.getItemStack("coreItem"));
		// extra is cleared once the saved recipe has been resolved.
		extra = null;
		Set<String> keys = getKeys("pedestals", false);
		if (keys.isEmpty()) {
			return;
		}
		for (String key : keys) {
			Location loc = MCUtils.locationFromString(this.config.getString("pedestals." + key + ".location"));
			// Pedestal entries whose location resolves to null are skipped.
			if (loc == null)
				continue;
			pedestals.put(loc, new ItemWrapper(this.config.getItemStack("pedestals." + key + ".item")));
		}
	}
	
	// Saving
	@Override
	public void saveInformation() {	
		this.config.set("baseId", baseId);
		this.config.set("id", id);
		this.config.set("owner", owner.toString());
		this.config.set("coreItem", coreItem.getItem());
		this.config.set("currentRecipe", currentRecipe != null ? currentRecipe.getId() : null);
		// The remaining wait is read from the live timer, so a reload resumes where it stopped.
		this.config.set("waitTime", this.structureTimer.getWaitTime());
		List<String> list = new ArrayList<>();
		for (Location loc : blocks) {
			list.add(MCUtils.locationToString(world, loc));
		}
		this.config.set("blocks", list);
		// Pedestals are renumbered from 0 on every save; i increments only after the item write,
		// so each entry's location and item share one index.
		int i = 0;
		for (Map.Entry<Location, ItemWrapper> entry : pedestals.entrySet()) {
			this.config.set("pedestals." + i + ".location", MCUtils.locationToString(world, entry.getKey()));
			this.config.set("pedestals." + (i++) + ".item", entry.getValue().getItem());
		}
		this.config.set("core", MCUtils.locationToString(world, core));
		// Holograms are destroyed and the timer ended before the file is written, so after saving
		// the structure no longer shows its items.
		entities.values().forEach(Hologram::destroy);
		structureTimer.onEnd();
		saveConfig();
	}
}
