/*
 * Tells operators and structure managers on join when a different plugin version is published. If
 * notifications are enabled in config, an async task fetches the remote version text and compares
 * it with the plugin's own version. On a mismatch, a chat message with the download page is
 * scheduled back on the main thread.
 */
package com.velvonor.MagicalCrafting.Listeners;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateChecker implements Listener {
    private final MC main;

    private final static String url = "https://api.spigotmc.org/legacy/update.php?resource=119136/";
    private final static String updateURL = "https://www.spigotmc.org/resources/magicalcrafting.119136/";

    public UpdateChecker(MC main) {
        this.main = main;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent ev) {
        if (!ConfigSettings.getUpdateNotifications()) {
            return;
        }
        Player player = ev.getPlayer();
        // Either operator status or the manage permission is enough to receive the notice.
        if (!player.isOp() && !player.hasPermission("magicalcrafting.managestructure")) {
            return;
        }
        // The HTTP request runs off the main thread, so a slow response cannot stall the server.
        Bukkit.getScheduler().runTaskAsynchronously(this.main, () -> this.checkUpdate(player));
    }

    private void checkUpdate(Player player) {
        try {
            String localVersion = main.getDescription().getVersion();
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String raw = reader.readLine();
            // Only the text before the first hyphen is compared, ignoring case. For example, a
            // response of "1.4-beta" becomes "1.4" and matches a local "1.4". Any difference,
            // including an older remote version, triggers the message.
            if (localVersion.equalsIgnoreCase(raw.contains("-") ? raw.split("-")[0].trim() : raw)) {
                return;
            }
            // Messaging is scheduled back onto the main thread rather than sent from the async
            // task.
            Bukkit.getScheduler().runTask(this.main, () -> this.sendMessage(player));
        } catch (Throwable ignored) {
        }
    }

    private void sendMessage(Player player) {
        // The player may have left during the request, so offline players get nothing.
        if (player == null || !player.isOnline()) {
            return;
        }
        player.sendMessage(ChatColor.GREEN + "A new version of magical crafting is available at: " + updateURL);
    }
}
