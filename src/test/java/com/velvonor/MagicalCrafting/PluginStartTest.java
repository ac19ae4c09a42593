package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class PluginStartTest {

    @TempDir
    File folder;

    @Test
    void startsFromPluginYmlAndSavesOnStop() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Console host = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        JavaPlugin plugin = host.load(getClass().getClassLoader());
        File dataFolder = new File(folder, "plugins/MagicalCrafting");

        for (String command : List.of("craftstructure", "crrecipe", "lrecipe", "editrecipe", "scrr", "srstructure", "mcarfriend", "oasgui", "magicalcrafting")) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(new File(dataFolder, "config.yml").isFile());

        host.run("join alice op");
        host.run("alice /crrecipe create wand");
        host.run("alice /lrecipe");
        host.run("stop");

        assertEquals(List.of("[alice] Recipe wand created.", "[alice] wand"), output.toString(StandardCharsets.UTF_8).lines().toList());
        assertEquals(1, YamlConfiguration.loadConfiguration(new File(dataFolder, "recipes/wand.yml")).getInt("waitTime"));
    }
}
