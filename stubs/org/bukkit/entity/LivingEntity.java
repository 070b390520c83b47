// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.entity;

import java.util.UUID;

public class LivingEntity implements Entity {

    private final EntityType type;
    private final UUID uniqueId;
    /** Set by the server before the death of this entity is announced; null when no player killed it. */
    public Player killer;

    public LivingEntity(EntityType type, UUID uniqueId, Player killer) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.killer = killer;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Player getKiller() {
        return killer;
    }
}
