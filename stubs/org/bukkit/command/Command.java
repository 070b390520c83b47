// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
