/*
 * Tests the recipe commands and editor menus, with alice as op, bob as a plain player and recipe
 * wand made before each test. Menu contents are read from inv lines "[inv] top <slot>", and the
 * player's items from "[inv] own <slot>". Own slots are numbered after the menu's: from 9 in the
 * 9-slot editor and from 54 on the ingredients page that slot 1 opens. Persistence is checked by
 * comparing what the menus show before and after restart.
 */
package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecipeTest extends HostTest {

    @BeforeEach
    void join() {
        run("join alice op", "join bob", "alice /crrecipe create wand");
    }

    /** The items of the player's open menu, in no order of slots. */
    private List<String> items(String player) {
        // Dropping the slot number and sorting makes lists compare by content only.
        return inv(player, "[inv] top ").stream().map(line -> line.replaceFirst("top \\d+: ", "")).sorted().toList();
    }

    @Test
    void createsListsAndRemovesRecipes() {
        createStructure();
        buildAltar("bob", 11, 1, 0);
        // Ids are listed sorted and comma separated.
        assertEquals(List.of("[alice] Recipe axe created.", "[alice] axe, wand"), run("alice /crrecipe create axe", "alice /lrecipe"));

        // Removal deletes the recipe's file even while an altar of structure t stands.
        assertEquals(List.of("[alice] Recipe wand removed.", "[alice] axe"), run("alice /crrecipe remove wand", "alice /lrecipe"));
        assertFalse(new File(dataFolder, "recipes/wand.yml").exists());
    }

    @Test
    void recipeCommandsAnswerEachError() {
        createStructure();
        // Each line prints one error; bob is not op, so both recipe commands refuse him.
        assertEquals(List.of("[alice] A recipe with the id wand already exists.", "[alice] There is no recipe with the id axe.",
                        "[alice] Usage: /crrecipe create|remove <id>", "[alice] Usage: /crrecipe create|remove <id>",
                        "[bob] You do not have permission to do that.", "[bob] You do not have permission to do that."),
                run("alice /crrecipe create wand", "alice /crrecipe remove axe", "alice /crrecipe create", "alice /crrecipe make axe",
                        "bob /crrecipe create axe", "bob /editrecipe wand"));
        assertEquals(List.of("[alice] There is no recipe with the id axe.", "[alice] Usage: /editrecipe <id>"),
                run("alice /editrecipe axe", "alice /editrecipe"));
        assertEquals(List.of("[alice] There is no recipe with the id axe.", "[alice] There is no structure with the id u.",
                        "[alice] Usage: /scrr add|remove <recipe> <structure>", "[alice] Usage: /scrr add|remove <recipe> <structure>",
                        "[alice] Usage: /srstructure <structure>", "[alice] There is no structure with the id u."),
                run("alice /scrr add axe t", "alice /scrr add wand u", "alice /scrr add wand", "alice /scrr put wand t",
                        "alice /srstructure", "alice /srstructure u"));
    }

    @Test
    void setsMainIngredientResultAndWaitTimeInTheMenu() {
        // Own slot 9 holds two gold ingots and slot 10 the rod. A left click makes the gold the
        // main ingredient in slot 3 and a right click makes the rod the result in slot 5; each
        // keeps its amount and gains a hint line in its lore.
        run("alice give GOLD_INGOT 2", "alice give BLAZE_ROD", "alice /editrecipe wand", "alice click 9 left", "alice click 10 right");
        List<String> set = List.of("[inv] top 3: GOLD_INGOT x2 lore=[ , Left-click an item of yours to make it the main ingredient of wand.]",
                "[inv] top 5: BLAZE_ROD x1 lore=[ , Right-click an item of yours to make it the result of wand.]");
        assertEquals(set, inv("alice", "[inv] top ").stream().filter(line -> line.matches(".* top [35]: .*")).toList());
        run("join carol op", "carol /editrecipe wand");
        // A second op opening the same recipe sees the same menu.
        assertEquals(inv("alice", "[inv] top "), inv("carol", "[inv] top "));

        // After both set slots are clicked with both buttons, alice holds four gold and two rods.
        // Slots 3 and 5 show their nether star and emerald again.
        run("alice click 3 right", "alice click 5 right", "alice click 3 left", "alice click 5 left");
        assertEquals(List.of("[inv] own 9: GOLD_INGOT x4", "[inv] own 10: BLAZE_ROD x2"), inv("alice", "[inv] own "));
        assertTrue(inv("alice", "[inv] top 3: NETHER_STAR").size() + inv("alice", "[inv] top 5: EMERALD").size() == 2);

        // Moving slot 0 into own slot 12 still leaves two stacks, so menu items cannot be taken;
        // drags in the menu are cancelled too.
        run("alice move 0 12");
        assertEquals(2, inv("alice", "[inv] own ").size());
        Player alice = Bukkit.getServer().getPlayer("alice");
        InventoryDragEvent drag = new InventoryDragEvent(alice.getOpenInventory());
        Bukkit.getPluginManager().callEvent(drag);
        assertTrue(drag.isCancelled());

        // Each pair is the chat answer and the d:hh:mm:ss the clock in slot 7 then shows, for
        // example 90 as 0:00:01:30 and 1d as 1:00:00:00.
        for (String[] answer : new String[][]{{"90", "0:00:01:30"}, {"30s", "0:00:00:30"}, {"2m", "0:00:02:00"}, {"1h", "0:01:00:00"}, {"1d", "1:00:00:00"}}) {
            assertEquals(List.of("[alice] Type the wait time in chat, for example 90, 30s, 2m, 1h or 1d."), run("alice click 7", "alice chat " + answer[0]));
            assertEquals(List.of("[inv] top 7: CLOCK x1 name=\"Wait time\" lore=[" + answer[1] + ", Click to change it.] model=0"), inv("alice", "[inv] top 7"));
        }
        // An answer such as 5x is refused and reported.
        assertEquals(List.of("[alice] Type the wait time in chat, for example 90, 30s, 2m, 1h or 1d.", "[alice] 5x is not a wait time."),
                run("alice click 7", "alice chat 5x"));
    }

    @Test
    void setsIngredientsOnTheIngredientsPage() {
        // Gold lies in own slot 54, the rod in 55 and iron in 56.
        run("alice give GOLD_INGOT 2", "alice give BLAZE_ROD", "alice give IRON_INGOT 3", "alice /editrecipe wand", "alice click 1");
        // Gold goes to slot 0 and iron to slot 5; closing returns to the 9-slot editor.
        run("alice move 54 0", "alice move 56 5", "alice close");
        assertEquals(List.of("[inv] alice views 'Edit recipe' (9 slots)"), inv("alice", "[inv] alice views"));

        run("alice click 1");
        assertEquals(List.of("[inv] GOLD_INGOT x2", "[inv] IRON_INGOT x3"), items("alice"));
    }

    @Test
    void keepsARecipeAcrossARestart() throws Exception {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Blade");
        meta.setLore(List.of("Sharp"));
        meta.addEnchant(Enchantment.DURABILITY, 3, true);
        sword.setItemMeta(meta);
        Bukkit.getServer().getPlayer("alice").getInventory().addItem(sword);
        // The sword sits in own slot 9, so it becomes both main ingredient and result; the wait is
        // two minutes.
        run("alice give APPLE 3", "alice /editrecipe wand", "alice click 9 left", "alice click 9 right", "alice click 7", "alice chat 2m");
        // The sword and the three apples, from own slots 54 and 55, become the ingredients.
        run("alice click 1", "alice move 54 0", "alice move 55 1", "alice close");
        List<String> menu = inv("alice", "[inv] top ");
        run("alice click 1");
        List<String> ingredients = items("alice");

        restart();
        run("join alice op", "alice /editrecipe wand");
        assertEquals(menu, inv("alice", "[inv] top "));
        // Slot 3 keeps the sword's name, its lore followed by the hint, and its enchantment level
        // 3.
        assertTrue(menu.get(3).contains("name=\"Blade\" lore=[Sharp,  , Left-click") && menu.get(3).contains("enchants={DURABILITY=3}"));
        run("alice click 1");
        assertEquals(ingredients, items("alice"));
        assertEquals(2, ingredients.size());
    }

    @Test
    void attachesRecipesToStructures() throws Exception {
        createStructure();
        assertEquals(List.of("[alice] Done: add recipe wand for structure t.", "[alice] wand"), run("alice /scrr add wand t", "alice /srstructure t"));

        restart();
        run("join alice op", "alice /crrecipe create axe");
        // The attachment survives a restart, and the new recipe axe is not attached.
        assertEquals(List.of("[alice] wand"), run("alice /srstructure t"));
        // With no recipe left, the structure lists as an empty line.
        assertEquals(List.of("[alice] Done: remove recipe wand for structure t.", "[alice] "), run("alice /scrr remove wand t", "alice /srstructure t"));
    }
}
