// Stand-in for the Bukkit API: writes an enum value as its name and an ItemStack as its map.
package org.bukkit.configuration.file;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlRepresenter extends Representer {

    public YamlRepresenter() {
        super(new DumperOptions());
        this.multiRepresenters.put(Enum.class, data -> representScalar(Tag.STR, ((Enum<?>) data).name()));
        // There is no "==" type key, unlike Bukkit's serializable output.
        this.representers.put(ItemStack.class, data -> representMapping(Tag.MAP, ((ItemStack) data).serialize(), DumperOptions.FlowStyle.AUTO));
    }
}
