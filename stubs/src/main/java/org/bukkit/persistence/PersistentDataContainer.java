// Stand-in for the Bukkit API: an item's custom tags; nothing in the stand-in sets any, so every container is empty and equal.
package org.bukkit.persistence;

public final class PersistentDataContainer {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PersistentDataContainer;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
