// Stand-in for the Bukkit API: a player types a command, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerCommandPreprocessEvent extends Event implements Cancellable {

    private final Player player;

    public PlayerCommandPreprocessEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
