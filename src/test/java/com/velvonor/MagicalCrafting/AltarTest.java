/*
 * Drives built altars end to end through console lines. Before each test, alice joins as op, bob
 * and carol join as plain players, and createRecipe makes structure t and recipe wand. A test lays
 * out the shape with layOut and has a player place the obsidian core through buildAltar. Players
 * then right-click the north pedestal, south pedestal and core at 11 64 0, 11 64 2 and 11 64 1 to
 * put items on or take them back. Results are read from printed lines, the sorted hologram text,
 * block metadata and the files in the builds folder.
 */
package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AltarTest extends HostTest {

    /**
     * Metadata key the plug-in sets on the blocks of a built altar; it is present after a build
     * and gone after destruction.
     */
    static final String ALTAR = "magic_craft-in.bl0ck-_iden_-";
    /**
     * Hologram lines of an empty altar with its core at 11 64 1: north pedestal, core, south
     * pedestal, and the countdown line half a block higher over the core.
     */
    static final List<String> EMPTY = List.of("11.5 65.5 0.5: ", "11.5 65.5 1.5: ", "11.5 65.5 2.5: ", "11.5 66.0 1.5: ");
    static final String LIGHTNING = "[world] lightning at Location{world=world,x=11.0,y=64.0,z=1.0}";

    @BeforeEach
    void join() {
        run("join alice op", "join bob", "join carol");
        createRecipe();
    }

    private Block block(int x, int z) {
        return Bukkit.getServer().getWorld().getBlockAt(x, 64, z);
    }

    /**
     * One file per built altar, so the count shows how many altars the plug-in keeps.
     */
    private File[] builds() {
        return new File(dataFolder, "builds").listFiles();
    }

    /** The player puts the gold ingot given, the iron ingot and the blaze rod on the altar at 11 64 1; true if its countdown started. Takes them back. */
    private boolean starts(String player, ItemStack gold) {
        return starts(player, gold, new ItemStack(Material.BLAZE_ROD));
    }

    /** As above, with the rod given on the core. */
    private boolean starts(String player, ItemStack gold, ItemStack rod) {
        // Setting slot 0 directly keeps the stack's amount and meta, which the tests vary. The
        // clone leaves the caller's stack unchanged, so one stack can be passed to several calls.
        Bukkit.getServer().getPlayer(player).getInventory().setItem(0, gold.clone());
        run(player + " right 11 64 0", player + " hold IRON_INGOT", player + " right 11 64 2");
        Bukkit.getServer().getPlayer(player).getInventory().setItem(0, rod.clone());
        run(player + " right 11 64 1", "wait 1");
        // Recipe wand waits five seconds, so 0:00:00:05 after one wait step shows that the items
        // matched and crafting began.
        boolean started = holos().contains("11.5 66.0 1.5: 0:00:00:05");
        // Empty-handed right-clicks on both pedestals and the core take the items back, so the
        // next call starts from an empty altar.
        run(player + " hold AIR", player + " right 11 64 0", player + " right 11 64 2", player + " right 11 64 1");
        return started;
    }

    /**
     * The name and lore are the only differences from a plain stack, which lets the NAME and LORE
     * skips be checked.
     */
    private static ItemStack named(Material type, int amount) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("Shiny");
        meta.setLore(List.of("Found in a cave"));
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void buildsAnAltarTurnedAnyWay() {
        // Cores at x 11, 21, 31 and 41 lie ten blocks apart, so the four 3 by 3 layouts never
        // touch; turns 0 to 3 cover each quarter turn.
        for (int turns = 0; turns < 4; turns++) {
            assertTrue(buildAltar("bob", 11 + 10 * turns, 1, turns).contains("[world] lightning at Location{world=world,x=" + (11 + 10 * turns) + ".0,y=64.0,z=1.0}"));
            // One west and one south of the core is always a corner of the shape, whatever the
            // turn, so blocks other than the core carry the metadata too.
            assertTrue(block(10 + 10 * turns, 2).hasMetadata(ALTAR));
        }
        run("stop");
        assertEquals(4, builds().length);
        for (File build : builds()) {
            assertEquals(Bukkit.getServer().getPlayer("bob").getUniqueId().toString(), YamlConfiguration.loadConfiguration(build).getString("owner"));
        }
    }

    @Test
    void buildsNoAltarOfAWrongOrOverlappingShapeOrWithoutPermission() throws Exception {
        // The stone corner at 12 64 2 is replaced by dirt, so placing the core completes no altar
        // and prints nothing.
        String core = layOut(11, 1, 0);
        assertEquals(List.of(), run("block 12 64 2 DIRT", "bob place " + core + " OBSIDIAN"));
        // Laying out again restores the stone, and the same core now prints the lightning.
        assertTrue(buildAltar("bob", 11, 1, 0).contains(LIGHTNING));
        // A core at 13 64 1 puts its west column at x 12, over the east column of the altar just
        // built, so no second altar forms.
        assertEquals(List.of(), buildAltar("bob", 13, 1, 0));

        // With requirePermissionToBuild on, bob, who is not op, builds nothing, while the op alice
        // still builds.
        setConfig("requirePermissionToBuild", true);
        assertEquals(List.of(), buildAltar("bob", 31, 1, 0));
        assertFalse(buildAltar("alice", 41, 1, 0).isEmpty());
    }

    @Test
    void craftsOnAnAltar() {
        buildAltar("bob", 11, 1, 0);
        run("bob hold GOLD_INGOT", "bob right 11 64 0", "bob hold IRON_INGOT", "bob right 11 64 2", "bob hold BLAZE_ROD", "bob right 11 64 1", "wait 2");
        assertEquals(List.of("11.5 65.5 0.5: GOLD_INGOT x1", "11.5 65.5 1.5: BLAZE_ROD x1", "11.5 65.5 2.5: IRON_INGOT x1", "11.5 66.0 1.5: 0:00:00:04"), holos());
        // The placed items have left bob's inventory.
        assertEquals(List.of(), inv("bob", "[inv] own"));

        // Taking the gold back stops the countdown: six steps later nothing is crafted and the
        // countdown line is blank.
        run("bob right 11 64 0", "wait 6");
        assertEquals(List.of("11.5 65.5 0.5: ", "11.5 65.5 1.5: BLAZE_ROD x1", "11.5 65.5 2.5: IRON_INGOT x1", "11.5 66.0 1.5: "), holos());
        // Putting the gold back lets the wait run out. The ingredients are used up, and the apple
        // lies on the core.
        run("bob right 11 64 0", "wait 6");
        assertEquals(List.of("11.5 65.5 0.5: ", "11.5 65.5 1.5: APPLE x1", "11.5 65.5 2.5: ", "11.5 66.0 1.5: "), holos());
        run("bob right 11 64 1");
        assertEquals(List.of("[inv] own 0: APPLE x1"), inv("bob", "[inv] own"));

        // The apple goes back on the core. Then 2304 stone, 36 stacks of 64, fill bob's inventory,
        // so taking the apple drops it above the core.
        run("bob right 11 64 1", "bob give STONE 2304");
        assertEquals(List.of("[world] dropped APPLE x1 at Location{world=world,x=11.5,y=65.0,z=1.5}"), run("bob right 11 64 1"));
    }

    @Test
    void countsDownOnlyWhileTheItemsMakeARecipe() {
        buildAltar("bob", 11, 1, 0);
        // A left click on slot 3 clears the main ingredient, so wand no longer wants anything on
        // the core.
        run("alice /editrecipe wand", "alice click 3 left", "alice close");
        // With the core empty, gold and iron on the pedestals still count down and craft the
        // apple.
        run("bob hold GOLD_INGOT", "bob right 11 64 0", "bob hold IRON_INGOT", "bob right 11 64 2", "bob hold AIR", "bob right 11 64 1", "wait 6");
        assertEquals(List.of("11.5 65.5 0.5: ", "11.5 65.5 1.5: APPLE x1", "11.5 65.5 2.5: ", "11.5 66.0 1.5: "), holos());

        // Bob takes the apple. Alice then moves both ingredients out of slots 0 and 1 of the
        // ingredients page, leaving wand with no ingredients.
        run("bob right 11 64 1", "alice /editrecipe wand", "alice click 1", "alice move 0 80", "alice move 1 81", "alice close", "alice close");
        // The gold is placed and taken straight back, so the altar is empty, and the emptied
        // recipe starts no countdown.
        run("bob hold GOLD_INGOT", "bob right 11 64 0", "bob right 11 64 0", "wait 6");
        assertEquals(EMPTY, holos());
    }

    @Test
    void itemCheckSkipsDecideWhatMatches() throws Exception {
        buildAltar("bob", 11, 1, 0);
        // By default, only one plain gold ingot starts; a different amount, name, lore or material
        // fails.
        assertTrue(starts("bob", new ItemStack(Material.GOLD_INGOT)));
        assertFalse(starts("bob", new ItemStack(Material.GOLD_INGOT, 2)));
        assertFalse(starts("bob", named(Material.GOLD_INGOT, 1)));
        assertFalse(starts("bob", new ItemStack(Material.APPLE)));

        // Each setConfig replaces the whole list, so after NAME and LORE, AMOUNT is no longer
        // skipped and a named stack of two fails.
        setConfig("item-check-skips", List.of("AMOUNT"));
        assertTrue(starts("bob", new ItemStack(Material.GOLD_INGOT, 2)));
        assertFalse(starts("bob", named(Material.GOLD_INGOT, 1)));

        setConfig("item-check-skips", List.of("NAME", "LORE"));
        assertTrue(starts("bob", named(Material.GOLD_INGOT, 1)));
        assertFalse(starts("bob", named(Material.GOLD_INGOT, 2)));
        ItemStack modelled = new ItemStack(Material.BLAZE_ROD);
        ItemMeta meta = modelled.getItemMeta();
        meta.setCustomModelData(5);
        modelled.setItemMeta(meta);
        // Custom model data on the rod is not skipped, so the rod fails to match.
        assertFalse(starts("bob", new ItemStack(Material.GOLD_INGOT), modelled));

        ItemStack flagged = new ItemStack(Material.GOLD_INGOT);
        meta = flagged.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        flagged.setItemMeta(meta);
        // The hidden-enchants flag alone makes the ingot differ, until ITEM_FLAGS is skipped.
        assertFalse(starts("bob", flagged));
        setConfig("item-check-skips", List.of("ITEM_FLAGS"));
        assertTrue(starts("bob", flagged));
    }

    @Test
    void onlyThoseTheOwnerAllowsUseAnAltar() throws Exception {
        buildAltar("bob", 11, 1, 0);
        // Dave is bob's friend, but the mode starts as PRIVATE, so only the owner and the op alice
        // get in.
        run("join dave", "bob /mcarfriend add dave");
        ItemStack gold = new ItemStack(Material.GOLD_INGOT);
        assertTrue(starts("bob", gold));
        assertFalse(starts("dave", gold));
        // Dave's rejected attempt leaves nothing on the altar.
        assertEquals(EMPTY, holos());
        assertTrue(starts("alice", gold));

        // Slot 4 of the settings menu turns PRIVATE into FRIENDS_ONLY, which admits dave but not
        // carol.
        run("bob /oasgui", "bob click 4", "bob close");
        assertTrue(starts("bob", gold));
        assertTrue(starts("dave", gold));
        assertFalse(starts("carol", gold));
        assertEquals(EMPTY, holos());

        // A second click gives PUBLIC, and carol gets in.
        run("bob /oasgui", "bob click 4", "bob close");
        assertTrue(starts("carol", gold));

        // onlyOwnerCanInteract shuts carol out even under PUBLIC, but not bob or the op alice.
        setConfig("onlyOwnerCanInteract", true);
        assertFalse(starts("carol", gold));
        assertTrue(starts("bob", gold));
        assertTrue(starts("alice", gold));
    }

    @Test
    void destroyingAnAltarEndsIt() {
        // There are seven ways to remove an altar block. The first two are console lines that
        // ignore the block; the rest fire events on it, the explosion's source being the unrelated
        // block at 30 64 30.
        List<Function<Block, List<String>>> destroyers = List.of(
                block -> run("carol break 12 64 2"),
                block -> run("explode 12 64 2"),
                block -> call(new BlockPistonExtendEvent(List.of(block))),
                block -> call(new BlockPistonRetractEvent(List.of(block))),
                block -> call(new BlockBurnEvent(block)),
                block -> call(new EntityChangeBlockEvent(block)),
                block -> call(new BlockExplodeEvent(block(30, 30), List.of(block))));
        for (Function<Block, List<String>> destroyer : destroyers) {
            // The altar is rebuilt at the same spot each round, and the lightning shows that the
            // previous round freed the spot.
            assertTrue(buildAltar("bob", 11, 1, 0).contains(LIGHTNING));
            run("bob hold GOLD_INGOT", "bob right 11 64 0");
            // Aimed at the corner 12 64 2, not at the core.
            List<String> printed = destroyer.apply(block(12, 2));
            // The gold drops at its pedestal, and flames mark the removal.
            assertTrue(printed.contains("[world] dropped GOLD_INGOT x1 at Location{world=world,x=11.5,y=64.6,z=0.5}"), printed::toString);
            assertTrue(printed.stream().anyMatch(line -> line.startsWith("[world] effect MOBSPAWNER_FLAMES at ")), printed::toString);
            assertEquals(List.of(), holos());
            assertEquals(0, builds().length);
            assertFalse(block(11, 1).hasMetadata(ALTAR));
        }
    }

    @Test
    void keepsAnAltarAcrossARestart() throws Exception {
        buildAltar("bob", 11, 1, 0);
        run("bob hold GOLD_INGOT", "bob right 11 64 0", "bob hold IRON_INGOT", "bob right 11 64 2", "bob hold BLAZE_ROD", "bob right 11 64 1", "wait 2");

        restart();
        run("join bob");
        // The shape is laid out again without placing the core, so no new altar is built; the
        // altar and its items return from the saved build.
        layOut(11, 1, 0);
        run("wait 1");
        // The countdown read four seconds before the restart and reads three one step later, so
        // the remaining time carried over.
        assertEquals(List.of("11.5 65.5 0.5: GOLD_INGOT x1", "11.5 65.5 1.5: BLAZE_ROD x1", "11.5 65.5 2.5: IRON_INGOT x1", "11.5 66.0 1.5: 0:00:00:03"), holos());
        run("wait 4", "bob right 11 64 1");
        assertEquals(List.of("[inv] own 0: APPLE x1"), inv("bob", "[inv] own"));
    }
}
