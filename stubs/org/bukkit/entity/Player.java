// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements OfflinePlayer, CommandSender {

    private final Server server;
    private final String name;
    private String displayName;
    private boolean op;

    /** The UUID comes from the name, the same in every run, as on a server in offline mode. */
    public Player(Server server, String name) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), null);
        this.server = server;
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Printed on the console, colour codes left out. */
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
    }

    public Server getServer() {
        return server;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** With no permissions plugin, each permission the plugin uses is granted to operators only. */
    public boolean hasPermission(String permission) {
        return op;
    }
}
