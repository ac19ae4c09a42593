/*
 * Tests friends, the per-player altar settings menu, config reload and the effects of joining,
 * with alice as op and bob as a plain player. Settings are changed through setConfig, which saves
 * config.yml and runs /magicalcrafting from the console. Persistence is shown by restart and by
 * reading the saved yml files.
 */
package com.velvonor.MagicalCrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest extends HostTest {

    /**
     * The one line a successful reload prints.
     */
    static final List<String> RELOADED = List.of("[console] MagicalCrafting configuration reloaded.");

    @BeforeEach
    void join() {
        run("join alice op", "join bob");
    }

    private List<String> mode(String mode) {
        // Expected line for slot 4, the access-mode button, showing the given mode.
        return List.of("[inv] top 4: IRON_DOOR x1 name=\"Who may use your altars\" lore=[" + mode + ", Click to change it.] model=0");
    }

    /** How many tasks the plug-in scheduled while the line ran, which printed nothing. */
    private int tasksScheduledBy(String line) {
        // The ids of two empty marker tasks bracket the line. Their difference less one, for the
        // second marker, is what the line scheduled: ids 10 and 12 give 1.
        int before = Bukkit.getScheduler().runTask(plugin, () -> { }).getTaskId();
        assertEquals(List.of(), run(line));
        return Bukkit.getScheduler().runTask(plugin, () -> { }).getTaskId() - before - 1;
    }

    @Test
    void addsAndRemovesFriends() throws Exception {
        // Names match regardless of case, so Alice finds the existing friend, and the reply echoes
        // the typed name.
        assertEquals(List.of("[bob] alice is now your friend.", "[bob] Alice is your friend already.", "[bob] alice is no longer your friend.",
                        "[bob] alice is not your friend.", "[bob] alice is now your friend."),
                run("bob /mcarfriend add alice", "bob /mcarfriend add Alice", "bob /mcarfriend remove alice", "bob /mcarfriend remove alice", "bob /mcarfriend add alice"));

        restart();
        run("join bob", "join alice");
        assertEquals(List.of("[bob] alice is your friend already."), run("bob /mcarfriend add alice"));
    }

    @Test
    void friendsAndSettingsCommandsAnswerEachError() {
        // Unknown names, the player's own name and malformed arguments each get an answer; from
        // the console both player commands give Invalid command.
        assertEquals(List.of("[bob] No player called zed is known.", "[bob] You cannot be your own friend.",
                        "[bob] Usage: /mcarfriend add|remove <player>", "[bob] Usage: /mcarfriend add|remove <player>",
                        "[console] Invalid command.", "[console] Invalid command."),
                run("bob /mcarfriend add zed", "bob /mcarfriend add bob", "bob /mcarfriend add", "bob /mcarfriend befriend alice",
                        "/mcarfriend add bob", "/oasgui"));
    }

    @Test
    void altarSettingsMenuTurnsTheAccessMode() throws Exception {
        run("bob /oasgui");
        assertEquals(mode("PRIVATE"), inv("bob", "[inv] top 4"));
        // Each click moves the mode one step round PRIVATE, FRIENDS_ONLY and PUBLIC.
        for (String next : List.of("FRIENDS_ONLY", "PUBLIC", "PRIVATE", "FRIENDS_ONLY")) {
            run("bob click 4");
            assertEquals(mode(next), inv("bob", "[inv] top 4"));
        }
        // Moving slot 0 to own slot 9 takes nothing, and slot 8 leaves the mode unchanged.
        run("bob move 0 9", "bob click 8");
        assertEquals(List.of(), inv("bob", "[inv] own"));
        assertEquals(mode("FRIENDS_ONLY"), inv("bob", "[inv] top 4"));

        restart();
        run("join bob", "bob /oasgui");
        assertEquals(mode("FRIENDS_ONLY"), inv("bob", "[inv] top 4"));
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        // The &c code is applied, so bob sees only Nope.
        assertEquals(RELOADED, setConfig("noPermission", "&cNope."));
        assertEquals(List.of("[bob] Nope."), run("bob /magicalcrafting"));
        // The button's material comes from the config; one click sets bob's mode to FRIENDS_ONLY.
        setConfig("items.structure-access-mode.material", "RED_STAINED_GLASS_PANE");
        run("bob /oasgui", "bob click 4", "bob close");

        setConfig("onlyOwnerCanInteract", true);
        // With onlyOwnerCanInteract on, the button reads PRIVATE even after a click. Once it is
        // off, FRIENDS_ONLY shows again, so the saved mode was kept.
        run("bob /oasgui", "bob click 4");
        assertEquals(List.of("[inv] top 4: RED_STAINED_GLASS_PANE x1 name=\"Who may use your altars\" lore=[PRIVATE, Click to change it.] model=0"), inv("bob", "[inv] top 4"));
        run("bob close");
        setConfig("onlyOwnerCanInteract", false);
        run("bob /oasgui");
        assertTrue(inv("bob", "[inv] top 4").get(0).contains("lore=[FRIENDS_ONLY,"));
    }

    @Test
    void reloadBringsAnOldConfigUpToDate() throws Exception {
        File config = new File(dataFolder, "config.yml");
        // A config without configVersion counts as old.
        String old = "useBStats: false\nnoPermission: '&cNope.'\n";
        Files.writeString(config.toPath(), old);
        assertEquals(RELOADED, run("/magicalcrafting"));

        // The old text is kept verbatim in a backup and the version becomes 1.2. Existing values
        // stay, and missing keys such as invalidCommand get defaults.
        assertEquals(old, Files.readString(new File(dataFolder, "config-pre1_2_backup.yml").toPath()));
        YamlConfiguration updated = YamlConfiguration.loadConfiguration(config);
        assertEquals("1.2", updated.getString("configVersion"));
        assertEquals("&cNope.", updated.getString("noPermission"));
        assertEquals("&cInvalid command.", updated.getString("invalidCommand"));
        assertEquals(List.of("[bob] Nope.", "[alice] Invalid command."), run("bob /magicalcrafting", "alice /craftstructure"));
    }

    @Test
    void reloadStartsAndStopsBStats() throws Exception {
        // The plug-in's classes here are not the packaged jar, in which bStats is relocated; bStats' own switch lets them run it.
        System.setProperty("bstats.relocatecheck", "false");
        assertEquals(RELOADED, setConfig("useBStats", true));
        // Turning bStats on creates its own config under plugins/bStats.
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        assertEquals(RELOADED, setConfig("useBStats", false));
    }

    @Test
    void joiningMakesAProfileAndChecksForUpdatesQuietly() throws Exception {
        // Both players leave first, so each join is measured alone.
        run("quit alice", "quit bob");
        // Joining as op schedules one task and as a plain player none; with updateNotifications
        // off, the op's join schedules none either.
        assertEquals(1, tasksScheduledBy("join alice op"));
        assertEquals(0, tasksScheduledBy("join bob"));
        setConfig("updateNotifications", false);
        run("quit alice");
        assertEquals(0, tasksScheduledBy("join alice op"));
        // On stop, each player has a profile in structuresettings, named by UUID, with PRIVATE as
        // access status.
        assertEquals(List.of("[bob] alice is now your friend."), run("bob /mcarfriend add alice", "stop"));

        for (String player : List.of("alice", "bob")) {
            File profile = new File(dataFolder, "structuresettings/" + Bukkit.getServer().getPlayer(player).getUniqueId() + ".yml");
            assertEquals("PRIVATE", YamlConfiguration.loadConfiguration(profile).getString("accessStatus"));
        }
    }

    @Test
    void waitTimePromptEndsWhenThePlayerLeavesOrTypesACommand() {
        run("alice /crrecipe create wand", "alice /editrecipe wand", "alice click 7");
        // After the clock is clicked, the next chat line is the answer and is not shown.
        assertEquals(List.of(), run("alice chat 90"));
        // A command ends the prompt, so the next line is ordinary chat.
        run("alice click 7", "alice /lrecipe");
        assertEquals(List.of("<alice> 45"), run("alice chat 45"));
        // Leaving the server ends the prompt too.
        run("alice /editrecipe wand", "alice click 7", "quit alice", "join alice op");
        assertEquals(List.of("<alice> 45"), run("alice chat 45"));
        run("alice /editrecipe wand");
        // Only the first answer, 90, was used.
        assertTrue(inv("alice", "[inv] top 7").get(0).contains("lore=[0:00:01:30,"));
    }
}
