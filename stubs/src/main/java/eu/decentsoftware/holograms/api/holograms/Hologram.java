// Stand-in for the DecentHolograms API: a hologram's name, place and lines, kept in memory until destroyed.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;

public class Hologram {

    private static final Map<String, Hologram> CACHE = new LinkedHashMap<>();

    private final String name;
    private final Location location;
    private final List<Object> lines = new ArrayList<>();

    public Hologram(String name, Location location) {
        this.name = name;
        this.location = location;
        CACHE.put(name, this);
    }

    public static Hologram getCachedHologram(String name) {
        return CACHE.get(name);
    }

    public static Collection<Hologram> getCachedHolograms() {
        return CACHE.values();
    }

    /** The lines, each a text or an item. */
    public List<Object> getLines() {
        return lines;
    }

    public void destroy() {
        CACHE.remove(name, this);
    }

    @Override
    public String toString() {
        return name + " at " + location + ": " + lines.stream().map(String::valueOf).collect(Collectors.joining(" | "));
    }
}
