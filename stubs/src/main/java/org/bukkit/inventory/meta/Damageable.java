// Stand-in for the Bukkit API: item meta that holds damage.
package org.bukkit.inventory.meta;

public interface Damageable {

    int getDamage();
}
