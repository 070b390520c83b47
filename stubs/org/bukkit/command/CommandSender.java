// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

    Server getServer();

    void sendMessage(String message);
}
