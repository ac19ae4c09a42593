/*
 * Plugin entry point that wires the managers, event listeners and commands together and saves
 * state on shutdown. onEnable loads ConfigSettings first, then builds the managers in dependency
 * order. RecipesManager and StructureManager need each other, as do RecipesManager and
 * ActiveStructuresManager, so those links are closed with setters after construction. Every
 * listener and command executor is given the same manager instances, so they all work on shared
 * in-memory state. onDisable closes open inventories and then asks the recipe, structure,
 * active-structure and structure-settings managers to save.
 */
package com.velvonor.MagicalCrafting;

import com.velvonor.MagicalCrafting.Commands.AddRemoveFriendCommand;
import com.velvonor.MagicalCrafting.Commands.OpenAltarSettingsGUICmd;
import com.velvonor.MagicalCrafting.Commands.ReloadConfigCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.CraftStructureCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.CreateRemoveRecipeCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.EditRecipeCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.ListRecipesCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.SeeRecipesForStructureCommand;
import com.velvonor.MagicalCrafting.Commands.Structure_And_Recipe.StructureAddRemoveRecipeCommand;
import com.velvonor.MagicalCrafting.Listeners.CompleteStructureLis;
import com.velvonor.MagicalCrafting.Listeners.CustomInvLis;
import com.velvonor.MagicalCrafting.Listeners.Destroy.StructureDestructionLis;
import com.velvonor.MagicalCrafting.Listeners.Destroy.StructureDestructionLisNew;
import com.velvonor.MagicalCrafting.Listeners.InteractStructureLis;
import com.velvonor.MagicalCrafting.Listeners.PlayerJoinLis;
import com.velvonor.MagicalCrafting.Listeners.SelectPositionsLis;
import com.velvonor.MagicalCrafting.Listeners.UpdateChecker;
import com.velvonor.MagicalCrafting.Managers.ActiveStructuresManager;
import com.velvonor.MagicalCrafting.Managers.FancyManager;
import com.velvonor.MagicalCrafting.Managers.GUIManager;
import com.velvonor.MagicalCrafting.Managers.RecipesManager;
import com.velvonor.MagicalCrafting.Managers.StructureManager;
import com.velvonor.MagicalCrafting.Managers.StructureSettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MC extends JavaPlugin {

   private RecipesManager recipesManager;
   private StructureManager structureManager;
   private ActiveStructuresManager activeStructuresManager;
   private FancyManager fancyManager;
   private GUIManager guiManager;
   private StructureSettingsManager structureSettingsManager;

   @Override
   public void onEnable() {

      this.saveDefaultConfig();

      // Runs before any manager, listener or command is created, so the static settings are
      // already filled when they are built.
      ConfigSettings.reloadConfig(this);

      this.recipesManager = new RecipesManager(this);
      this.structureManager = new StructureManager(this, this.recipesManager);
      // RecipesManager is created before StructureManager exists, so it receives its reference
      // here, after the structure manager has been built with the recipes manager.
      this.recipesManager.setStructureManager(structureManager);
      this.activeStructuresManager = new ActiveStructuresManager(this, this.structureManager, this.recipesManager);
      // Same back-link pattern: the active-structures manager needs both earlier managers, and the
      // recipes manager is then pointed at it.
      this.recipesManager.setActiveStructuresManager(activeStructuresManager);
      this.fancyManager = new FancyManager();
      this.guiManager = new GUIManager(this);
      this.structureSettingsManager = new StructureSettingsManager(this);

      PluginManager pm = Bukkit.getPluginManager();
      pm.registerEvents(new SelectPositionsLis(this.structureManager), this);
      pm.registerEvents(new CompleteStructureLis(this.structureManager, this.activeStructuresManager, this.fancyManager), this);
      pm.registerEvents(new InteractStructureLis(this.activeStructuresManager, this.recipesManager, this.structureSettingsManager), this);
      // The older destruction listener is always registered, whatever happens with the newer one
      // below.
      pm.registerEvents(new StructureDestructionLis(this, this.activeStructuresManager, this.fancyManager), this);
      pm.registerEvents(new CustomInvLis(this.guiManager), this);
      pm.registerEvents(new UpdateChecker(this), this);
      pm.registerEvents(new PlayerJoinLis(this.structureSettingsManager), this);
      // Any Throwable thrown while building or registering this listener is swallowed, so the
      // plugin still finishes enabling without it.
      try { pm.registerEvents(new StructureDestructionLisNew(this, this.activeStructuresManager, this.fancyManager), this); } catch (Throwable ignored) {}

      // Each command name must be declared in plugin.yml, because getCommand returns null for an
      // undeclared name.
      getCommand("craftstructure").setExecutor(new CraftStructureCommand(this.structureManager));
      getCommand("crrecipe").setExecutor(new CreateRemoveRecipeCommand(this, this.recipesManager));
      getCommand("lrecipe").setExecutor(new ListRecipesCommand(this.recipesManager));
      getCommand("editrecipe").setExecutor(new EditRecipeCommand(this.recipesManager, this.guiManager));
      // The magicalcrafting command is given the plugin and three managers, so a reload can reach
      // configuration, GUIs, settings and recipes.
      getCommand("magicalcrafting").setExecutor(new ReloadConfigCommand(this, this.structureSettingsManager, this.guiManager, this.recipesManager));
      getCommand("scrr").setExecutor(new StructureAddRemoveRecipeCommand(this.recipesManager, this.structureManager, this.activeStructuresManager));
      getCommand("srstructure").setExecutor(new SeeRecipesForStructureCommand(this.structureManager));
      getCommand("mcarfriend").setExecutor(new AddRemoveFriendCommand(this, structureSettingsManager));
      getCommand("oasgui").setExecutor(new OpenAltarSettingsGUICmd(this.structureSettingsManager, this.guiManager));
   }

   @Override
   public void onDisable() {

      // Open inventories, including any GUI this plugin opened, are closed before the managers
      // below write their data.
      for (Player player : Bukkit.getOnlinePlayers()) {
         player.closeInventory();
      }

      // The four saves run one after another; none depends on another having finished first.
      this.structureManager.saveAll();
      this.recipesManager.saveAll();
      this.activeStructuresManager.saveAll();
      this.structureSettingsManager.saveAll();
   }
}
