/*
 * Tests how the op alice selects and marks blocks and turns them into structure t, with the 3x3
 * SHAPE laid at 0 64 0 before each test. An enchanted book selects two corners with left and right
 * clicks, a diamond toggles core and pedestal marks, and /craftstructure create saves the
 * selection to structures/t.yml. Interact events are also fired directly through click to see
 * which clicks the plug-in cancels.
 */
package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StructureTest extends HostTest {

    @BeforeEach
    void join() {
        run("join alice op", "join bob");
        run(SHAPE);
    }

    private PlayerInteractEvent click(String player, Action action, Material item) {
        // Always aimed at block 2 64 2; the returned event shows whether a listener cancelled it.
        PlayerInteractEvent event = new PlayerInteractEvent(Bukkit.getServer().getPlayer(player), action, new ItemStack(item), Bukkit.getServer().getWorld().getBlockAt(2, 64, 2), EquipmentSlot.HAND);
        call(event);
        return event;
    }

    @Test
    void selectsCornersWithTheBook() {
        assertEquals(List.of("[alice] Position 1 set in world at 0, 64, 0.", "[alice] Position 2 set in world at 2, 65, 2."),
                run("alice hold ENCHANTED_BOOK", "alice left 0 64 0", "alice right 2 65 2"));
        assertTrue(click("alice", Action.LEFT_CLICK_BLOCK, Material.ENCHANTED_BOOK).isCancelled());

        // Bob is not op, and a plain book is no tool, so neither click is cancelled or prints
        // anything.
        assertFalse(click("bob", Action.LEFT_CLICK_BLOCK, Material.ENCHANTED_BOOK).isCancelled());
        assertFalse(click("alice", Action.LEFT_CLICK_BLOCK, Material.BOOK).isCancelled());
        assertEquals(List.of(), run("bob hold ENCHANTED_BOOK", "bob left 0 64 0", "alice hold BOOK", "alice right 0 64 0"));
    }

    @Test
    void marksCoreAndPedestalsWithTheDiamond() {
        // Left marks the core and right a pedestal; clicking the same block again removes the
        // mark.
        assertEquals(List.of("[alice] Block marked as the core.", "[alice] Block no longer marked as the core.",
                        "[alice] Block marked as a pedestal.", "[alice] Block no longer marked as a pedestal."),
                run("alice hold DIAMOND", "alice left 1 64 1", "alice left 1 64 1", "alice right 1 64 0", "alice right 1 64 0"));
        assertTrue(click("alice", Action.RIGHT_CLICK_BLOCK, Material.DIAMOND).isCancelled());
    }

    @Test
    void createsAStructureFromTheSelection() {
        run(SELECT_AND_MARK);
        // The selection spans 18 blocks, but the air layer above is not counted.
        assertEquals(List.of("[alice] Structure t created with 9 blocks and 2 pedestals."), run("alice /craftstructure create t"));

        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dataFolder, "structures/t.yml"));
        // Keys are x;y;z offsets from the core at 1 64 1. The pedestals at 1 64 0 and 1 64 2
        // become 0;0;-1 and 0;0;1, and 2 64 2 becomes 1;0;1, STONE.
        assertEquals(9, file.getConfigurationSection("data").getKeys(false).size());
        assertTrue(file.getBoolean("data.0;0;0.isCore"));
        assertEquals("OBSIDIAN", file.getString("data.0;0;0.blockDataMaterial"));
        assertTrue(file.getBoolean("data.0;0;-1.isPedestals"));
        assertTrue(file.getBoolean("data.0;0;1.isPedestals"));
        // The block at 2 64 1 is gold but not a pedestal.
        assertFalse(file.getBoolean("data.1;0;0.isPedestals"));
        assertEquals("STONE", file.getString("data.1;0;1.blockDataMaterial"));
    }

    @Test
    void createAndRemoveAnswerEachError() {
        // Errors follow what is missing: a selection, blocks in it, then a core.
        assertEquals(List.of("[alice] Select two positions in the same world first."), run("alice /craftstructure create t"));
        run("alice hold ENCHANTED_BOOK", "alice left 10 70 10", "alice right 11 70 11");
        assertEquals(List.of("[alice] There are no blocks in your selection."), run("alice /craftstructure create t"));
        // Selects the shape without marking anything.
        run("alice left 0 64 0", "alice right 2 64 2");
        assertEquals(List.of("[alice] Mark a core block in your selection first."), run("alice /craftstructure create t"));
        createStructure();
        assertEquals(List.of("[alice] A structure with the id t already exists."), run("alice /craftstructure create t"));

        // Malformed subcommands and the console get Invalid command.
        assertEquals(List.of("[alice] Invalid command.", "[alice] Invalid command.", "[alice] Invalid command.", "[console] Invalid command."),
                run("alice /craftstructure", "alice /craftstructure create", "alice /craftstructure make u", "/craftstructure create u"));
        assertEquals(List.of("[bob] You do not have permission to do that.", "[bob] You do not have permission to do that."),
                run("bob /craftstructure create u", "bob /craftstructure remove t"));
        assertEquals(List.of("[alice] There is no structure with the id u."), run("alice /craftstructure remove u"));
    }

    @Test
    void removesAStructure() {
        createStructure();
        assertEquals(List.of("[alice] Structure t removed."), run("alice /craftstructure remove t"));
        assertFalse(new File(dataFolder, "structures/t.yml").exists());
        // Only the book selection is redone; the earlier marks still apply, so the new structure
        // again has 2 pedestals.
        run(SELECT_AND_MARK[0], SELECT_AND_MARK[1], SELECT_AND_MARK[2]);
        assertEquals(List.of("[alice] Structure t created with 9 blocks and 2 pedestals."), run("alice /craftstructure create t"));
    }

    @Test
    void keepsAStructureAcrossARestart() throws Exception {
        createStructure();

        restart();
        run("join alice op", "join bob");
        run(SHAPE);
        run(SELECT_AND_MARK[0], SELECT_AND_MARK[1], SELECT_AND_MARK[2]);
        // Structure t was loaded back on start, so its id is taken.
        assertEquals(List.of("[alice] A structure with the id t already exists."), run("alice /craftstructure create t"));

        // Sorting makes the check independent of the order in which the particles at both
        // pedestals and the lightning are printed.
        assertEquals(List.of("[world] 10 particles VILLAGER_ANGRY at Location{world=world,x=11.5,y=64.0,z=0.5}",
                        "[world] 10 particles VILLAGER_ANGRY at Location{world=world,x=11.5,y=64.0,z=2.5}",
                        "[world] lightning at Location{world=world,x=11.0,y=64.0,z=1.0}"),
                buildAltar("bob", 11, 1, 0).stream().sorted().toList());
    }
}
