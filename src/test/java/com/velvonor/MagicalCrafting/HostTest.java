package com.velvonor.MagicalCrafting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the stand-in host in a new folder with the plug-in loaded from its plugin.yml, and drives it by console lines. */
abstract class HostTest {

    /** A 3x1x3 shape at 0 64 0: obsidian core in the middle, gold pedestals north and south, gold, stone and one iron block around. */
    static final String[] SHAPE = {
            "block 0 64 0 STONE", "block 1 64 0 GOLD_BLOCK", "block 2 64 0 IRON_BLOCK",
            "block 0 64 1 GOLD_BLOCK", "block 1 64 1 OBSIDIAN", "block 2 64 1 GOLD_BLOCK",
            "block 0 64 2 STONE", "block 1 64 2 GOLD_BLOCK", "block 2 64 2 STONE"};

    /** Selects the shape with one layer of air above it and marks its core and pedestals. */
    static final String[] SELECT_AND_MARK = {
            "alice hold ENCHANTED_BOOK", "alice left 0 64 0", "alice right 2 65 2",
            "alice hold DIAMOND", "alice left 1 64 1", "alice right 1 64 0", "alice right 1 64 2"};

    /**
     * JUnit gives each test a new empty folder as the server folder.
     */
    @TempDir
    File folder;
    File dataFolder;
    JavaPlugin plugin;
    private ByteArrayOutputStream output;
    private Console console;

    @BeforeEach
    void startHost() throws Exception {
        dataFolder = new File(folder, "plugins/MagicalCrafting");
        output = new ByteArrayOutputStream();
        // The output is compared by line count in printedBy, so it is never cleared.
        console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Loaded through the test's class loader, so the plug-in's classes and plugin.yml come
        // from the test class path.
        plugin = console.load(getClass().getClassLoader());
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        return printedBy(() -> Stream.of(lines).forEach(console::run));
    }

    /** Fires the event at the plug-in's listeners, as the server does, and returns what it printed. */
    List<String> call(Event event) {
        return printedBy(() -> Bukkit.getPluginManager().callEvent(event));
    }

    private List<String> printedBy(Runnable action) {
        // Counting lines instead of resetting the stream keeps the whole output intact across
        // calls.
        int before = output.toString(StandardCharsets.UTF_8).lines().toList().size();
        action.run();
        List<String> all = output.toString(StandardCharsets.UTF_8).lines().toList();
        return all.subList(before, all.size());
    }

    void restart() throws Exception {
        // Stop first, so the plug-in saves to the folder that the new host then loads from.
        run("stop");
        startHost();
    }

    /** Makes structure t from the shape, as the admin alice does. */
    void createStructure() {
        // The blocks must exist before the selection and markers are made.
        run(SHAPE);
        run(SELECT_AND_MARK);
        run("alice /craftstructure create t");
    }

    /** Makes structure t and recipe wand for it: a blaze rod on the core, a gold and an iron ingot on the pedestals, an apple after 5 seconds. */
    void createRecipe() {
        createStructure();
        // The 9-slot menu numbers her own slots from 9 and the ingredients page from 54, so 9 is
        // the rod, 10 the apple, and 56 and 57 the gold and iron given third and fourth.
        run("alice hold AIR", "alice give BLAZE_ROD", "alice give APPLE", "alice give GOLD_INGOT", "alice give IRON_INGOT", "alice /crrecipe create wand",
                "alice /editrecipe wand", "alice click 9 left", "alice click 10 right", "alice click 7", "alice chat 5",
                "alice click 1", "alice move 56 0", "alice move 57 1", "alice close", "alice close", "alice /scrr add wand t");
    }

    /** Lays out the shape, all but its core, with the core at x 64 z, turned by quarter turns; returns the core's coordinates. */
    String layOut(int x, int z, int turns) {
        String core = null;
        for (String line : SHAPE) {
            String[] words = line.split(" ");
            // Offsets from the shape's middle at 1 64 1, each from -1 to 1.
            int dx = Integer.parseInt(words[1]) - 1, dz = Integer.parseInt(words[3]) - 1;
            // Each quarter turn maps (dx, dz) to (-dz, dx); for example, the north pedestal (0,
            // -1) becomes (1, 0).
            for (int i = 0; i < turns; i++) {
                int t = dx;
                dx = -dz;
                dz = t;
            }
            // The core is left out; the caller places it.
            if (dx == 0 && dz == 0) {
                core = x + " 64 " + z;
            } else {
                run("block " + (x + dx) + " 64 " + (z + dz) + " " + words[4]);
            }
        }
        // Never null, since SHAPE has exactly one block at the middle.
        return core;
    }

    /** Lays out the shape and has the player place its core last; returns what that printed. */
    List<String> buildAltar(String player, int x, int z, int turns) {
        // Placing the core last is what completes the altar.
        return run(player + " place " + layOut(x, z, turns) + " OBSIDIAN");
    }

    /** The lines of the player's open menu and inventory (`inv`) that start with the prefix. */
    List<String> inv(String player, String prefix) {
        return run(player + " inv").stream().filter(line -> line.startsWith(prefix)).toList();
    }

    /** What the holograms show, each as "x y z: line", sorted. */
    List<String> holos() {
        // Keeps only the coordinates and text; sorting gives a fixed order.
        return run("holos").stream().map(line -> line.replaceAll(".* at Location\\{world=world,x=(.*),y=(.*),z=(.*)}: ", "$1 $2 $3: ")).sorted().toList();
    }

    /** Sets a value in config.yml and has the console reload it; returns what the reload printed. */
    List<String> setConfig(String key, Object value) throws IOException {
        // Loads and rewrites the file, so other keys keep their values.
        File file = new File(dataFolder, "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(key, value);
        config.save(file);
        return run("/magicalcrafting");
    }
}
