// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
