// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

    EntityType getType();

    UUID getUniqueId();
}
