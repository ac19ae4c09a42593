/*
 * Loads the plugin's config.yml into static fields and hands them out as chat-ready messages and
 * flags. reloadConfig writes the default file if none exists and migrates a file whose
 * configVersion is not 1.2 by backing it up, merging in new keys and reading it again. It then
 * passes every message through color, so '&' codes become chat colours and a missing key shows as
 * the text NULL. Getters that take arguments fill {id}, {player}, {world} and similar placeholders
 * at call time, so each reload replaces the shared templates for every caller. Until reloadConfig
 * has run once, the plain getters return null and the placeholder getters throw. The remaining
 * static helpers colour lists, bulk-replace text, and format or parse durations.
 */
package com.velvonor.MagicalCrafting;

import com.tchristofferson.configupdater.ConfigUpdater;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bstats.bukkit.Metrics;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigSettings {

   private static String reloadConfig;
   private static String noPermission;
   private static boolean updateNotifications;
   private static boolean onlyOwnerCanInteract;
   private static String invalidLocations;
   private static String noBlock;
   private static String sameId;
   private static String structureCreated;
   private static String structureRemoved;
   private static String noCore;
   private static String pos1Selected;
   private static String pos2Selected;
   private static String invalidCommand;
   private static String invalidId;
   private static boolean requirePermissionToBuild;
   private static String selectedCore;
   private static String unselectedCore;
   private static String selectedPedestal;
   private static String unselectedPedestal;
   private static String recipeDoesNotExist;
   private static String recipeAlreadyExists;
   private static String createRemoveCmdUsage;
   private static String editRecipeCmdUsage;
   private static String recipeCreated;
   private static String recipeRemoved;
   private static String structureCreateRemoveCmdUsage;
   private static String structureDoesNotExist;
   private static String structureCreateRemoveCmdUse;
   private static String seeRecipesStructureCmdUsage;
   private static String awaitInputMainMessage;
   private static String invalidInputMainMessage;
   private static String recipeMainGuiTitle;
   private static String recipeIngredientsGuiTitle;
   private static String altarSettingsInventoryName;
   private static String friendsCmdUsage;
   private static String playerInvalid;
   private static String addedFriend;
   private static String alreadyFriend;
   private static String removeFriend;
   private static String notFriend;
   private static String cannotAddFriendSelf;
   /**
    * bStats reporter handle, kept so a reload can shut the previous instance down before deciding
    * whether to start a new one.
    */
   private static Metrics metrics;

   public static String getReloadConfig() {
      return reloadConfig;
   }

   public static String getNoPermission() {
      return noPermission;
   }

   public static boolean getUpdateNotifications() {
      return updateNotifications;
   }

   public static boolean getOnlyOwnerCanInteract() {
      return onlyOwnerCanInteract;
   }

   public static String getInvalidLocations() {
      return invalidLocations;
   }

   public static String getNoBlock() {
      return noBlock;
   }

   /**
    * String.replace swaps every literal occurrence of {id} with no pattern handling, and a null id
    * throws a NullPointerException.
    */
   public static String getSameId(String id) {
      return sameId.replace("{id}", id);
   }

   /**
    * Numbers are turned into text before substitution: with the template "{id}: {blocks} blocks,
    * {pedestals} pedestals", the arguments altar, 12 and 3 give "altar: 12 blocks, 3 pedestals".
    */
   public static String getStructureCreated(String id, int blocks, int pedestals) {
      return structureCreated.replace("{id}", id).replace("{blocks}", stringOf(blocks)).replace("{pedestals}", stringOf(pedestals));
   }

   public static String getStructureRemoved(String id) {
      return structureRemoved.replace("{id}", id);
   }

   public static String getNoCore() {
      return noCore;
   }

   /**
    * Block coordinates are floored, not rounded, so x = -0.5 is shown as -1 and x = 10.7 as 10.
    */
   public static String getPos1Selected(Location location) {
      return pos1Selected.replace("{world}", location.getWorld().getName()).replace("{x}", stringOf(location.getBlockX())).replace("{y}", stringOf(location.getBlockY())).replace("{z}", stringOf(location.getBlockZ()));
   }

   public static String getPos2Selected(Location location) {
      return pos2Selected.replace("{world}", location.getWorld().getName()).replace("{x}", stringOf(location.getBlockX())).replace("{y}", stringOf(location.getBlockY())).replace("{z}", stringOf(location.getBlockZ()));
   }

   public static String getInvalidCommand() {
      return invalidCommand;
   }

   public static String getInvalidId(String id) {
      return invalidId.replace("{id}", id);
   }

   public static boolean getRequirePermissionToBuild() {
      return requirePermissionToBuild;
   }

   public static String getSelectedCore() {
      return selectedCore;
   }

   public static String getUnselectedCore() {
      return unselectedCore;
   }

   public static String getSelectedPedestal() {
      return selectedPedestal;
   }

   public static String getUnselectedPedestal() {
      return unselectedPedestal;
   }

   public static String getRecipeDoesNotExist(String id) {
      return recipeDoesNotExist.replace("{id}", id);
   }

   public static String getRecipeAlreadyExists(String id) {
      return recipeAlreadyExists.replace("{id}", id);
   }

   public static String getCreateRemoveCmdUsage() {
      return createRemoveCmdUsage;
   }

   public static String getEditRecipeCmdUsage() {
      return editRecipeCmdUsage;
   }

   public static String getRecipeCreated(String id) {
      return recipeCreated.replace("{id}", id);
   }

   public static String getRecipeRemoved(String id) {
      return recipeRemoved.replace("{id}", id);
   }

   public static String getStructureCreateRemoveCmdUsage() {
      return structureCreateRemoveCmdUsage;
   }

   public static String getStructureDoesNotExist(String structure) {
      return structureDoesNotExist.replace("{structure}", structure);
   }

   /**
    * The replacements run in sequence, so text inserted for {action} is still scanned by the later
    * {recipe} and {structure} replacements.
    */
   public static String getStructureCreateRemoveCmdUse(String action, String recipe, String structure) {
      return structureCreateRemoveCmdUse.replace("{action}", action).replace("{recipe}", recipe).replace("{structure}", structure);
   }

   public static String getSeeRecipesStructureCmdUsage() {
      return seeRecipesStructureCmdUsage;
   }

   public static String getAwaitInputMainMessage() {
      return awaitInputMainMessage;
   }

   /**
    * Whatever text was rejected is placed into the template in place of {invalid}.
    */
   public static String getInvalidInputMainMessage(String invalid) {
      return invalidInputMainMessage.replace("{invalid}", invalid);
   }

   public static String getRecipeMainGuiTitle() {
      return recipeMainGuiTitle;
   }

   public static String getRecipeIngredientsGuiTitle() {
      return recipeIngredientsGuiTitle;
   }

   public static String getAltarSettingsInventoryName() {
      return altarSettingsInventoryName;
   }

   public static String getFriendsCmdUsage() {
      return friendsCmdUsage;
   }

   public static String getPlayerInvalid(String player) {
      return playerInvalid.replace("{player}",player);
   }

   public static String getAddedFriend(String player) {
      return addedFriend.replace("{player}",player);
   }

   public static String getAlreadyFriend(String player) {
      return alreadyFriend.replace("{player}", player);
   }

   public static String getRemoveFriend(String player) {
      return removeFriend.replace("{player}", player);
   }

   public static String getNotFriend(String player) {
      return notFriend.replace("{player}", player);
   }

   public static String getCannotAddFriendSelf() {
      return cannotAddFriendSelf;
   }

   /**
    * Called at startup and on a reload command; each call overwrites every static field from the
    * current file.
    */
   public static void reloadConfig(MC main) {

      // Writes the bundled config.yml only when no file exists yet, so the edits on disk are kept.
      main.saveDefaultConfig();
      // Re-reads the file from disk so that changes made while the server runs are picked up.
      main.reloadConfig();
      FileConfiguration config = main.getConfig();

      // A missing configVersion is read as "0.0", so a file without the key goes through migration
      // just like any other version that is not 1.2.
      if (!config.getString("configVersion", "0.0").equals("1.2")) {

         try {

            // Back up old config.
            Files.copy(new File(main.getDataFolder(), "config.yml").toPath(), new File(main.getDataFolder(), "config-pre1_2_backup.yml").toPath(), StandardCopyOption.REPLACE_EXISTING);

            // Update config.
            ConfigUpdater.update(main, "config.yml", new File(main.getDataFolder(), "config.yml"), new ArrayList<>());

            // Reload config.
            main.reloadConfig();
            // Re-enters with the merged file, and the return below stops this call from reading
            // values out of the stale config object it already holds.
            reloadConfig(main);

            return;

         } catch (Throwable ignored) {
         }
      }

      // This point is reached either with a current file or after a failed migration; in the
      // second case the values come from the unmigrated file.
      ConfigSettings.reloadConfig = color(config.getString("reloadConfig"));
      ConfigSettings.noPermission = color(config.getString("noPermission"));

      // Stops the previous reporter so that repeated reloads never leave two running at once.
      if (metrics != null) {
         metrics.shutdown();
         metrics = null;
      }

      // A new reporter is started only when useBStats is true; a missing key reads as false.
      if (config.getBoolean("useBStats")) {
         metrics = new Metrics(main, 23164);
      }

      // Bukkit's getBoolean returns false for absent keys, so every flag read this way is off by
      // default.
      ConfigSettings.updateNotifications = config.getBoolean("updateNotifications");
      ConfigSettings.onlyOwnerCanInteract = config.getBoolean("onlyOwnerCanInteract");
      ConfigSettings.invalidLocations = color(config.getString("invalidLocations"));
      ConfigSettings.noBlock = color(config.getString("noBlock"));
      ConfigSettings.sameId = color(config.getString("sameId"));
      ConfigSettings.structureCreated = color(config.getString("structureCreated"));
      ConfigSettings.structureRemoved = color(config.getString("structureRemoved"));
      ConfigSettings.noCore = color(config.getString("noCore"));
      ConfigSettings.pos1Selected = color(config.getString("pos1Selected"));
      ConfigSettings.pos2Selected = color(config.getString("pos2Selected"));
      ConfigSettings.invalidCommand = color(config.getString("invalidCommand"));
      ConfigSettings.invalidId = color(config.getString("invalidId"));
      ConfigSettings.requirePermissionToBuild = config.getBoolean("requirePermissionToBuild");
      ConfigSettings.selectedCore = color(config.getString("selectedCore"));
      ConfigSettings.unselectedCore = color(config.getString("unselectedCore"));
      ConfigSettings.selectedPedestal = color(config.getString("selectedPedestal"));
      ConfigSettings.unselectedPedestal = color(config.getString("unselectedPedestal"));
      ConfigSettings.recipeDoesNotExist = color(config.getString("recipeDoesNotExist"));
      ConfigSettings.recipeAlreadyExists = color(config.getString("recipeAlreadyExists"));
      ConfigSettings.createRemoveCmdUsage = color(config.getString("createRemoveCmdUsage"));
      ConfigSettings.editRecipeCmdUsage = color(config.getString("editRecipeCmdUsage"));
      ConfigSettings.recipeCreated = color(config.getString("recipeCreated"));
      ConfigSettings.recipeRemoved = color(config.getString("recipeRemoved"));
      ConfigSettings.structureCreateRemoveCmdUsage = color(config.getString("structureCreateRemoveCmdUsage"));
      ConfigSettings.structureDoesNotExist = color(config.getString("structureDoesNotExist"));
      ConfigSettings.structureCreateRemoveCmdUse = color(config.getString("structureCreateRemoveCmdUse"));
      ConfigSettings.seeRecipesStructureCmdUsage = color(config.getString("seeRecipesStructureCmdUsage"));
      ConfigSettings.awaitInputMainMessage = color(config.getString("awaitInputMainMessage"));
      ConfigSettings.invalidInputMainMessage = color(config.getString("invalidInputMainMessage"));
      ConfigSettings.recipeMainGuiTitle = color(config.getString("recipeMainGuiTitle"));
      ConfigSettings.recipeIngredientsGuiTitle = color(config.getString("recipeIngredientsGuiTitle"));
      ConfigSettings.altarSettingsInventoryName = color(config.getString("altarSettingsInventoryName"));
      ConfigSettings.friendsCmdUsage = color(config.getString("friendsCmdUsage"));
      ConfigSettings.playerInvalid = color(config.getString("playerInvalid"));
      ConfigSettings.addedFriend = color(config.getString("addedFriend"));
      ConfigSettings.alreadyFriend = color(config.getString("alreadyFriend"));
      ConfigSettings.removeFriend = color(config.getString("removeFriend"));
      ConfigSettings.notFriend = color(config.getString("notFriend"));
      ConfigSettings.cannotAddFriendSelf = color(config.getString("cannotAddFriendSelf"));
   }

   /**
    * Any '&' followed by a valid colour or format code becomes the section-sign form, so "&aDone"
    * is shown as green "Done". A null value becomes the visible text NULL instead of throwing.
    */
   public static String color(String text) {
      return ChatColor.translateAlternateColorCodes('&', text != null?text:"NULL");
   }

   /**
    * A null or empty input gives a new empty ArrayList; otherwise a new list is returned with each
    * line coloured, and the input list is left as it was.
    */
   public static List<String> color(List<String> list) {
      return list != null && !list.isEmpty()?list.stream().map(ConfigSettings::color).collect(Collectors.toList()):new ArrayList<>();
   }

   /**
    * replaceEach does all the swaps in one pass and never re-scans inserted text: with
    * {"{a}","{b}"} replaced by {"{b}","x"}, the line "{a}{b}" becomes "{b}x". The two arrays must
    * be the same length. If either array is null, the same list object is returned unchanged.
    */
   public static List<String> replace(List<String> list, String[] toReplace, String[] replace) {

      if (toReplace != null && replace != null) {

         List<String> lore = new LinkedList<>();

         for (String line : list) {
            lore.add(StringUtils.replaceEach(line, toReplace, replace));
         }

         return lore;

      } else {
         return list;
      }
   }

   /**
    * Splits the seconds into days, hours, minutes and seconds and pads every part except the days,
    * so 90061 seconds gives "1:01:01:01".
    */
   public static String getWaitTime(int seconds) {

      long days = TimeUnit.SECONDS.toDays(seconds);
      long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
      long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
      long sec = seconds % 60;

      return String.format("%d:%02d:%02d:%02d", days, hours, minutes, sec);
   }

   /**
    * Accepts a whole number, taken as seconds, or a number followed by one unit letter: s, m, h or
    * d. It returns null for null or empty input, negative numbers, unparseable digits or an
    * unknown unit.
    */
   public static Integer convertToSeconds(String str) {
      if (str == null || str.isEmpty()) {
         return null;
      }
      str = str.trim();
      int strLength = str.length();
      // The last character is taken as the unit; for "5m" the unit is 'm', numberPart is "5", and
      // the result is 300.
      char timeUnit = str.charAt(strLength - 1);
      String numberPart = str.substring(0, strLength - 1);
      int num;
      try {
         // A trailing digit means the whole input is a number of seconds
         if (Character.isDigit(timeUnit)) {
            // With a digit last the whole string is parsed, so "90" becomes 90 seconds.
            num = Integer.parseInt(str);
            timeUnit = 's';
         } else {
            num = Integer.parseInt(numberPart);
         }
         // Negative amounts such as "-5m" are rejected instead of giving a negative duration.
         if (num < 0) {
            return null;
         }
      } catch (NumberFormatException e) {
         return null;
      }
      switch (timeUnit) {
         case 's':
            return num;
         case 'm':
            return num * 60;
         case 'h':
            return num * 3600;
         case 'd':
            return num * 86400;
         // Unit letters are case-sensitive, so "5M" and "2w" both give null.
         default:
            return null;
      }
   }


   /**
    * Boxes primitives such as block counts and coordinates so that String.valueOf can turn them
    * into placeholder text.
    */
   private static String stringOf(Object text) {
      return String.valueOf(text);
   }
}
