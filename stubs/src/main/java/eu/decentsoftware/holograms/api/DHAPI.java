// Stand-in for the DecentHolograms API: creates holograms and adds, sets and removes their lines.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public final class DHAPI {

    private DHAPI() {
    }

    /**
     * This stub only checks the name and caches the hologram in memory, while DecentHolograms also
     * shows it to players.
     */
    public static Hologram createHologram(String name, Location location) {
        if (!name.matches("[a-zA-Z0-9_-]+") || Hologram.getCachedHologram(name) != null) {
            throw new IllegalArgumentException("Hologram name invalid or taken: " + name);
        }
        return new Hologram(name, location);
    }

    public static void addHologramLine(Hologram hologram, String line) {
        hologram.getLines().add(line);
    }

    public static void addHologramLine(Hologram hologram, ItemStack item) {
        hologram.getLines().add(item.clone());
    }

    public static void setHologramLine(Hologram hologram, int index, String line) {
        if (index < 0 || index >= hologram.getLines().size()) {
            throw new IllegalArgumentException("Hologram " + hologram + " has no line " + index);
        }
        hologram.getLines().set(index, line);
    }

    public static void removeHologramLine(Hologram hologram, int index) {
        if (index >= 0 && index < hologram.getLines().size()) {
            hologram.getLines().remove(index);
        }
    }
}
