package com.velvonor.MagicalCrafting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the stand-in host in a new folder with the plug-in loaded from its plugin.yml, and drives it by console lines. */
abstract class HostTest {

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
    File dataFolder;
    JavaPlugin plugin;
    private ByteArrayOutputStream output;
    private Console console;

    @BeforeEach
    void startHost() throws Exception {
        dataFolder = new File(folder, "plugins/MagicalCrafting");
        output = new ByteArrayOutputStream();
        console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = console.load(getClass().getClassLoader());
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        int printed = output.toString(StandardCharsets.UTF_8).lines().toList().size();
        for (String line : lines) {
            console.run(line);
        }
        List<String> all = output.toString(StandardCharsets.UTF_8).lines().toList();
        return all.subList(printed, all.size());
    }

    void restart() throws Exception {
        run("stop");
        startHost();
    }

    /** Makes structure t from the shape, as the admin alice does. */
    void createStructure() {
        run(SHAPE);
        run(SELECT_AND_MARK);
        run("alice /craftstructure create t");
    }

    /** Lays out the shape at x 10 to 12 and has the player place its core last; returns what that printed. */
    List<String> buildAltar(String player) {
        run(Stream.of(SHAPE).map(line -> line.replace("block 1 64 1 OBSIDIAN", "").replaceFirst("block (\\d)", "block 1$1")).toArray(String[]::new));
        return run(player + " place 11 64 1 OBSIDIAN");
    }
}
