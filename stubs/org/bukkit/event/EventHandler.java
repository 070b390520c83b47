// Stands in for the Bukkit API: a small working replacement for building and trying the plugin, not shipped.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a Listener's method that takes one event; see PluginManager.registerEvents. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
