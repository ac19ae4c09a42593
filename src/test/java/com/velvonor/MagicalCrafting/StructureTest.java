package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructureTest {

    /** A 3x1x3 shape at 0 64 0: obsidian core in the middle, gold pedestals north and south, stone and gold around. */
    static final String[] SHAPE = {
            "block 0 64 0 STONE", "block 1 64 0 GOLD_BLOCK", "block 2 64 0 STONE",
            "block 0 64 1 GOLD_BLOCK", "block 1 64 1 OBSIDIAN", "block 2 64 1 GOLD_BLOCK",
            "block 0 64 2 STONE", "block 1 64 2 GOLD_BLOCK", "block 2 64 2 STONE"};

    /** Selects the shape with one layer of air above it and marks its core and pedestals. */
    static final String[] SELECT_AND_MARK = {
            "alice hold ENCHANTED_BOOK", "alice left 0 64 0", "alice right 2 65 2",
            "alice hold DIAMOND", "alice left 1 64 1", "alice right 1 64 0", "alice right 1 64 2"};

    @TempDir
    File folder;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(folder);
        host.run("join alice op", "join bob");
        host.run(SHAPE);
    }

    /** Makes structure t from the shape, as an admin does. */
    static void createStructure(Host host) {
        host.run(SHAPE);
        host.run(SELECT_AND_MARK);
        host.run("alice /craftstructure create t");
    }

    private PlayerInteractEvent click(String player, Action action, Material item) {
        PlayerInteractEvent event = new PlayerInteractEvent(Bukkit.getServer().getPlayer(player), action, new ItemStack(item), Bukkit.getServer().getWorld().getBlockAt(2, 64, 2), EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void selectsCornersWithTheBook() {
        assertEquals(List.of("[alice] Position 1 set in world at 0, 64, 0.", "[alice] Position 2 set in world at 2, 65, 2."),
                host.run("alice hold ENCHANTED_BOOK", "alice left 0 64 0", "alice right 2 65 2"));
        assertTrue(click("alice", Action.LEFT_CLICK_BLOCK, Material.ENCHANTED_BOOK).isCancelled());

        assertFalse(click("bob", Action.LEFT_CLICK_BLOCK, Material.ENCHANTED_BOOK).isCancelled());
        assertFalse(click("alice", Action.LEFT_CLICK_BLOCK, Material.BOOK).isCancelled());
        assertEquals(List.of(), host.run("bob hold ENCHANTED_BOOK", "bob left 0 64 0", "alice hold BOOK", "alice right 0 64 0"));
    }

    @Test
    void marksCoreAndPedestalsWithTheDiamond() {
        assertEquals(List.of("[alice] Block marked as the core.", "[alice] Block no longer marked as the core.",
                        "[alice] Block marked as a pedestal.", "[alice] Block no longer marked as a pedestal."),
                host.run("alice hold DIAMOND", "alice left 1 64 1", "alice left 1 64 1", "alice right 1 64 0", "alice right 1 64 0"));
        assertTrue(click("alice", Action.RIGHT_CLICK_BLOCK, Material.DIAMOND).isCancelled());
    }

    @Test
    void createsAStructureFromTheSelection() {
        host.run(SELECT_AND_MARK);
        assertEquals(List.of("[alice] Structure t created with 9 blocks and 2 pedestals."), host.run("alice /craftstructure create t"));

        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(host.dataFolder, "structures/t.yml"));
        assertEquals(9, file.getConfigurationSection("data").getKeys(false).size());
        assertTrue(file.getBoolean("data.0;0;0.isCore"));
        assertEquals("OBSIDIAN", file.getString("data.0;0;0.blockDataMaterial"));
        assertTrue(file.getBoolean("data.0;0;-1.isPedestals"));
        assertTrue(file.getBoolean("data.0;0;1.isPedestals"));
        assertFalse(file.getBoolean("data.1;0;0.isPedestals"));
        assertEquals("STONE", file.getString("data.1;0;1.blockDataMaterial"));
    }

    @Test
    void createAndRemoveAnswerEachError() {
        assertEquals(List.of("[alice] Select two positions in the same world first."), host.run("alice /craftstructure create t"));
        host.run("alice hold ENCHANTED_BOOK", "alice left 10 70 10", "alice right 11 70 11");
        assertEquals(List.of("[alice] There are no blocks in your selection."), host.run("alice /craftstructure create t"));
        host.run("alice left 0 64 0", "alice right 2 64 2");
        assertEquals(List.of("[alice] Mark a core block in your selection first."), host.run("alice /craftstructure create t"));
        createStructure(host);
        assertEquals(List.of("[alice] A structure with the id t already exists."), host.run("alice /craftstructure create t"));

        assertEquals(List.of("[alice] Invalid command.", "[alice] Invalid command.", "[alice] Invalid command.", "[console] Invalid command."),
                host.run("alice /craftstructure", "alice /craftstructure create", "alice /craftstructure make u", "/craftstructure create u"));
        assertEquals(List.of("[bob] You do not have permission to do that.", "[bob] You do not have permission to do that."),
                host.run("bob /craftstructure create u", "bob /craftstructure remove t"));
        assertEquals(List.of("[alice] There is no structure with the id u."), host.run("alice /craftstructure remove u"));
    }

    @Test
    void removesAStructure() {
        createStructure(host);
        assertEquals(List.of("[alice] Structure t removed."), host.run("alice /craftstructure remove t"));
        assertFalse(new File(host.dataFolder, "structures/t.yml").exists());
        host.run(SELECT_AND_MARK[0], SELECT_AND_MARK[1], SELECT_AND_MARK[2]);
        assertEquals(List.of("[alice] Structure t created with 9 blocks and 2 pedestals."), host.run("alice /craftstructure create t"));
    }

    @Test
    void keepsAStructureAcrossARestart() throws Exception {
        createStructure(host);

        host.restart();
        host.run("join alice op", "join bob");
        host.run(SHAPE);
        host.run(SELECT_AND_MARK[0], SELECT_AND_MARK[1], SELECT_AND_MARK[2]);
        assertEquals(List.of("[alice] A structure with the id t already exists."), host.run("alice /craftstructure create t"));

        host.run(Stream.of(SHAPE).map(line -> line.replace("block 1 64 1 OBSIDIAN", "").replaceFirst("block (\\d)", "block 1$1")).toArray(String[]::new));
        assertEquals(List.of("[world] 10 particles VILLAGER_ANGRY at Location{world=world,x=11.5,y=64.0,z=0.5}",
                        "[world] 10 particles VILLAGER_ANGRY at Location{world=world,x=11.5,y=64.0,z=2.5}",
                        "[world] lightning at Location{world=world,x=11.0,y=64.0,z=1.0}"),
                host.run("bob place 11 64 1 OBSIDIAN").stream().sorted().toList());
    }
}
