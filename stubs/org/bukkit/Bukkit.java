// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static OfflinePlayer[] getOfflinePlayers() {
        return server.getOfflinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }
}
