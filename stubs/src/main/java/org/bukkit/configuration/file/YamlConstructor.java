// Stand-in for the Bukkit API: reads YAML maps, and an item stack's map (marked "==") as the ItemStack.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;

public class YamlConstructor extends SafeConstructor {

    public YamlConstructor() {
        super(new LoaderOptions());
        this.yamlConstructors.put(Tag.MAP, new ConstructYamlMap() {
            @Override
            public Object construct(Node node) {
                Map<?, ?> map = (Map<?, ?>) super.construct(node);
                return map.containsKey(ItemStack.SERIALIZED_TYPE_KEY) ? ItemStack.deserialize(map) : map;
            }
        });
    }
}
