// Stand-in for the Bukkit API: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {

    File getDataFolder();

    InputStream getResource(String filename);

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
