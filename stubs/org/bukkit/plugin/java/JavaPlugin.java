// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

    /** The name in plugin.yml, set by the server; the data folder is plugins/<name>. */
    public String name;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    private File configFile() {
        return new File("plugins/" + name + "/config.yml");
    }

    /** Copies the config.yml resource to the data folder when that file is absent. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (!file.exists()) {
            try {
                file.getAbsoluteFile().getParentFile().mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        // Rereads the file on each call; Bukkit keeps one loaded copy until reloadConfig.
        return YamlConfiguration.loadConfiguration(configFile());
    }
}
