// Stand-in host: the stand-in server's console; loads the plug-in jars in plugins/ and does one line at a time (see README).
package standin;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private final File folder;
    private final Server server;
    private final Scheduler scheduler;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A new server whose folder holds plugins/; it prints to out. */
    public Console(File folder, PrintStream out) {
        this.folder = folder;
        this.server = new Server(out);
        this.scheduler = (Scheduler) server.getScheduler();
        Hologram.getCachedHolograms().clear();
    }

    public static void main(String[] args) throws Exception {
        Console host = new Console(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            host.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (host.run(line == null ? "stop" : line));
        System.exit(0);
    }

    /** Loads the plug-in whose plugin.yml the loader holds, as the server does, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = server.getPluginManager().loadPlugin(loader, new File(folder, "plugins"));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.report(e);
        }
        scheduler.runDue();
        return plugin;
    }

    /** Does one console line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("stop")) {
            stop();
            return false;
        }
        try {
            if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                execute(line.trim(), words);
            }
        } catch (RuntimeException e) {
            server.print("[host] cannot do '" + line + "': " + e.getMessage());
        }
        scheduler.runDue();
        return true;
    }

    private void stop() {
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            try {
                plugin.setEnabled(false);
            } catch (Throwable e) {
                server.report(e);
            }
            scheduler.cancelTasks(plugin);
            server.getPluginManager().unregisterEvents(plugin);
        }
    }

    private void execute(String line, String[] words) {
        switch (words[0]) {
            case "join" -> {
                if (server.getPlayer(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is online already");
                }
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
                server.addPlayer(player);
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                Player player = player(words[1]);
                call(new PlayerQuitEvent(player));
                player.closeInventory();
                player.setOnline(false);
                server.removePlayer(player);
            }
            case "block" -> block(words, 1).setType(Material.valueOf(words[4]));
            case "explode" -> explode(block(words, 1));
            case "holos" -> Hologram.getCachedHolograms().forEach(hologram -> server.print("[holo] " + hologram));
            case "wait" -> scheduler.advance(Math.round(20 * Double.parseDouble(words[1])));
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(console, line.substring(1));
                } else {
                    act(player(words[0]), line.substring(words[0].length()).trim(), words);
                }
            }
        }
    }

    private void act(Player player, String rest, String[] words) {
        if (words[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
            call(event);
            if (!event.isCancelled()) {
                dispatch(player, rest.substring(1));
            }
            return;
        }
        switch (words[1]) {
            case "chat" -> {
                String text = rest.substring("chat".length()).trim();
                // The chat event runs on the console's thread here; Bukkit fires player chat
                // events asynchronously.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
                call(event);
                if (!event.isCancelled()) {
                    server.print("<" + player.getName() + "> " + text);
                }
            }
            case "hold" -> player.getInventory().setItem(0, words[2].equals("AIR") ? null : item(words));
            case "give" -> player.getInventory().addItem(item(words));
            case "left", "right" -> call(new PlayerInteractEvent(player, words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                    player.getInventory().getItem(0), block(words, 2), EquipmentSlot.HAND));
            case "place" -> {
                Block block = block(words, 2);
                Material old = block.getType();
                block.setType(Material.valueOf(words[5]));
                BlockPlaceEvent event = new BlockPlaceEvent(block, player, new ItemStack(block.getType()));
                call(event);
                if (event.isCancelled()) {
                    block.setType(old);
                }
            }
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(block(words, 2));
                call(event);
                if (!event.isCancelled()) {
                    event.getBlock().setType(Material.AIR);
                }
            }
            case "click" -> click(player, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT);
            case "move" -> {
                int from = Integer.parseInt(words[2]), to = Integer.parseInt(words[3]);
                boolean first = click(player, from, ClickType.LEFT), second = click(player, to, ClickType.LEFT);
                if (first && second) {
                    ItemStack moved = slot(player, from, null, false);
                    slot(player, from, slot(player, to, moved, true), true);
                }
            }
            case "close" -> player.closeInventory();
            case "inv" -> inventory(player);
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(parts[0]);
            if (plugin.isEnabled() && command != null && command.getExecutor() != null) {
                try {
                    // The result of onCommand is ignored and no permission is tested here; Bukkit
                    // sends the command's usage text when onCommand returns false, and refuses a
                    // sender who lacks the command's permission.
                    command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                } catch (Throwable e) {
                    server.report(e);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** Clicks a raw slot of the player's open view; true where the click was not cancelled. */
    private boolean click(Player player, int rawSlot, ClickType type) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), rawSlot, type, slot(player, rawSlot, null, false));
        call(event);
        return !event.isCancelled();
    }

    /** The item at a raw slot of the open view; where set, puts item there and returns what was there. */
    private ItemStack slot(Player player, int rawSlot, ItemStack item, boolean set) {
        Inventory top = player.getOpenInventory();
        if (top == null) {
            throw new IllegalStateException(player.getName() + " has no open inventory");
        }
        Inventory inventory = rawSlot < top.getSize() ? top : player.getInventory();
        int index = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        ItemStack old = inventory.getItem(index);
        if (set) {
            inventory.setItem(index, item);
        }
        return old;
    }

    private void inventory(Player player) {
        Inventory top = player.getOpenInventory();
        int offset = 0;
        if (top != null) {
            server.print("[inv] " + player.getName() + " views '" + top.getTitle() + "' (" + top.getSize() + " slots)");
            for (int i = 0; i < top.getSize(); i++) {
                if (top.getItem(i) != null) {
                    server.print("[inv] top " + i + ": " + top.getItem(i));
                }
            }
            offset = top.getSize();
        }
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (player.getInventory().getItem(i) != null) {
                server.print("[inv] own " + (offset + i) + ": " + player.getInventory().getItem(i));
            }
        }
    }

    private void explode(Block center) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block block = center.getLocation().add(x, y, z).getBlock();
                    if (block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(blocks);
        call(event);
        if (!event.isCancelled()) {
            event.blockList().forEach(block -> block.setType(Material.AIR));
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] words, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static ItemStack item(String[] words) {
        return new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }
}
