/*
 * Base for objects backed by one YAML file inside the plugin's data folder. The constructor
 * creates the file and its parent directories if needed, then loads the file's contents into
 * config. Subclasses override loadInformation and saveInformation to move their fields in and out
 * of config, then call saveConfig to write the file back.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.MC;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class InformationHolder {

    protected final File file;
    protected final String id;
    protected final FileConfiguration config;
    /**
     * Opaque value handed through from the creator for subclasses to use while loading.
     */
    protected Object extra;
    /**
     * Shared empty, unmodifiable set that getKeys returns when the section is missing. Callers can
     * iterate it without a null check but must not add to it.
     */
    private static final Set<String> KEYS = Collections.unmodifiableSet(new HashSet<>());

    /**
     * The file name and id are lowercased, so ids that differ only in case share one file. Loading
     * is left to subclass constructors, since subclass fields are not yet initialised while this
     * constructor runs.
     */
    public InformationHolder(MC main, String name, String id, Object extra) {
        if (main == null || name == null || id == null) {
            throw new NullPointerException("Cannot have null value for plugin, name, or id");
        }
        this.file = new File(main.getDataFolder(), name.toLowerCase());
        this.id = id.toLowerCase();
        this.extra = extra;
        if(!file.exists()){
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public String getId() {
        return id;
    }

    public void saveInformation() {

    }

    public void loadInformation() {

    }

    public Set<String> getKeys(String path, boolean deep) {
        ConfigurationSection sec = config.getConfigurationSection(path);
        if (sec == null) {
            return KEYS;
        }
        return sec.getKeys(deep);
    }

    public void saveConfig() {
        try {
            this.config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void loadConfig() {
        try {
            this.config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
}
