package com.velvonor.MagicalCrafting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Console;

/** The stand-in host with the plug-in loaded from its plugin.yml, driven by console lines. */
class Host {

    final File folder;
    final File dataFolder;
    JavaPlugin plugin;
    private ByteArrayOutputStream output;
    private Console console;

    Host(File folder) throws Exception {
        this.folder = folder;
        this.dataFolder = new File(folder, "plugins/MagicalCrafting");
        start();
    }

    void start() throws Exception {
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
        start();
    }
}
