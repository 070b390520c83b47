// Stands in for the Bukkit API's Server and for a Minecraft server, which can't be had here: it loads the
// plugin that plugin.yml names and reads a console where players act, one line at a time (see README). Not shipped.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** Every player who has played, by name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> online = new HashSet<>();
    final PluginManager pluginManager = new PluginManager();
    /** The server console, which types commands as `console /COMMAND ARGS...`. */
    private final CommandSender console = new CommandSender() {
        public Server getServer() {
            return Server.this;
        }

        public void sendMessage(String message) {
            System.out.println("[console] " + message.replaceAll("§.", ""));
        }
    };

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup among online players, unlike Bukkit, whose getPlayer also
        // matches the start of a name, ignoring case.
        return online.contains(name) ? players.get(name) : null;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Arguments: the names of players who have played before. */
    public static void main(String[] args) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Server server = Bukkit.server = new Server();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.name = (String) description.get("name");
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        for (String name : args) {
            server.players.put(name, new Player(server, name));
        }
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] w = line.split(" ", 3);
            try {
                if (w[0].equals("join")) {
                    server.players.computeIfAbsent(w[1], name -> new Player(server, name));
                    server.online.add(w[1]);
                    server.pluginManager.callEvent(new PlayerJoinEvent(server.getPlayer(w[1])));
                } else if (w[0].equals("op")) {
                    server.online(w[1]).setOp(true);
                } else if (w[0].equals("chat")) {
                    Player player = server.online(w[1]);
                    server.pluginManager.callEvent(new AsyncPlayerChatEvent(player));
                    // Handlers run on this thread first and the line is always the display name
                    // and text, unlike Bukkit, where the chat event is asynchronous and carries a
                    // format and message that handlers may change.
                    System.out.println(("<" + player.getDisplayName() + "> " + w[2]).replaceAll("§.", ""));
                } else if (w[0].equals("kill") || w[0].equals("die")) {
                    // kill NAME TARGET, or die TARGET: TARGET is an online player or else a mob's EntityType
                    Player killer = w[0].equals("kill") ? server.online(w[1]) : null;
                    String target = w[w.length - 1];
                    Player victim = server.getPlayer(target);
                    if (victim == null) {
                        server.pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(target), UUID.randomUUID(), killer)));
                    } else {
                        victim.killer = killer;
                        server.pluginManager.callEvent(new PlayerDeathEvent(victim));
                    }
                } else {
                    CommandSender sender = w[0].equals("console") ? server.console : server.online(w[0]);
                    String label = w[1].substring(1);
                    if (w[1].startsWith("/") && commands.containsKey(label)) {
                        // The result is ignored, unlike Bukkit, which shows the command's usage
                        // from plugin.yml when onCommand returns false.
                        plugin.onCommand(sender, new Command(label), label, w.length > 2 ? w[2].split(" ") : new String[0]);
                    } else {
                        System.out.println("Unknown command");
                    }
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }
}
