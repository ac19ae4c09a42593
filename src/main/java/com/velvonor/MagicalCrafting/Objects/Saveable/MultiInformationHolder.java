/*
 * Keeps every holder of one type, keyed by lowercased id and built from the .yml files in a folder
 * under the data folder. loadAll empties the map and rebuilds it by applying the supplied
 * constructor function to each file's id. The other methods look up, add or remove entries, and
 * saveAll asks each holder to save itself.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Misc.TriFunction;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

public abstract class MultiInformationHolder<T extends InformationHolder> {

    protected final MC main;
    private final String folder;
    private final Object extra;
    private final HashMap<String, T> values;
    private final TriFunction<MC, String, Object, T> constructor;

    public MultiInformationHolder(MC main, String folder, Object extra, TriFunction<MC, String, Object, T> constructor) {
        this.main = main;
        this.folder = folder;
        this.extra = extra;
        this.values = new HashMap<>();
        this.constructor = constructor;
        this.loadAll();
    }

    public void loadAll() {
        this.values.clear();
        File directory = new File(main.getDataFolder(), folder);
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
        String id;
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file.isFile() && file.getName().endsWith(".yml")) {
                // The id is the file name with every ".yml" removed, then lowercased: "Fire.yml"
                // becomes "fire".
                id = file.getName().replace(".yml", "").toLowerCase();
                try {
                    this.values.put(id, this.constructor.apply(main, id, extra));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveAll() {
        this.values.values().forEach(InformationHolder::saveInformation);
    }

    public T remove(String id) {
        // A null id maps to "NULL". Stored keys are always lowercased, so such a lookup finds
        // nothing.
        return this.values.remove(id != null? id.toLowerCase() : "NULL");
    }

    public boolean containsKey(String id) {
        return this.values.containsKey(id != null? id.toLowerCase() : "NULL");
    }

    public void put(String id, T value) {
        if (id == null) {
            return;
        }
        this.values.put(id.toLowerCase(), value);
    }

    public T getValueById(String id) {
        return this.values.get(id != null? id.toLowerCase() : "NULL");
    }

    public T getValueByIdOrNew(String id) {
        // A missing id builds a new holder, whose constructor creates its empty file on disk, and
        // stores it under the lowercased id.
        return id != null? this.values.computeIfAbsent(id.toLowerCase(), key -> this.constructor.apply(main, key, extra)) : null;
    }

    /**
     * Live view of the map's values.
     */
    public Collection<T> getValues() {
        return this.values.values();
    }
}
