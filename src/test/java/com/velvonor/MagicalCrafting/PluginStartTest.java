/*
 * Checks that loading from plugin.yml gives each of the nine listed commands an executor and saves
 * config.yml. It then checks that stop writes a new recipe to recipes/wand.yml with a waitTime of
 * 1.
 */
package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PluginStartTest extends HostTest {

    @Test
    void startsFromPluginYmlAndSavesOnStop() {
        for (String command : List.of("craftstructure", "crrecipe", "lrecipe", "editrecipe", "scrr", "srstructure", "mcarfriend", "oasgui", "magicalcrafting")) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(new File(dataFolder, "config.yml").isFile());

        // /lrecipe prints the ids, here only wand, before stop saves the recipe.
        assertEquals(List.of("[alice] Recipe wand created.", "[alice] wand"), run("join alice op", "alice /crrecipe create wand", "alice /lrecipe", "stop"));
        assertEquals(1, YamlConfiguration.loadConfiguration(new File(dataFolder, "recipes/wand.yml")).getInt("waitTime"));
    }
}
