package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {

    @TempDir
    File folder;

    @Test
    void startsFromPluginYmlAndSavesOnStop() throws Exception {
        Host host = new Host(folder);

        for (String command : List.of("craftstructure", "crrecipe", "lrecipe", "editrecipe", "scrr", "srstructure", "mcarfriend", "oasgui", "magicalcrafting")) {
            assertNotNull(host.plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(new File(host.dataFolder, "config.yml").isFile());

        assertEquals(List.of("[alice] Recipe wand created.", "[alice] wand"), host.run("join alice op", "alice /crrecipe create wand", "alice /lrecipe", "stop"));
        assertEquals(1, YamlConfiguration.loadConfiguration(new File(host.dataFolder, "recipes/wand.yml")).getInt("waitTime"));
    }
}
