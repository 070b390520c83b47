/*
 * Keeps per-player statistics for a Bukkit server plugin: a level, mob kills, player kills and
 * deaths, stored in plugins/Level/level.yml under each player's UUID alongside the player's last
 * known name. Event handlers update the file on joins, chat and deaths. Commands let players view
 * their own numbers and show top-ten rankings by level or by kills, and let operators add, set or
 * remove levels of online players. No statistics are held in memory: every handler and command
 * reloads the YAML file, changes keys and saves it again, so the file is the only shared state.
 */
package level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

    public static main instance;

    public void onEnable() {

        // Writes the bundled config.yml only if none exists yet; the chat handler reads its Chat
        // key to choose the display-name style.
        this.saveDefaultConfig();
        System.out.println("Level is Enable");
        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);
        OfflinePlayer[] OfflinePlayers = Bukkit.getServer().getOfflinePlayers();
        // Maps every player the server has ever seen to their current name, so the ranking tables
        // can print names of players who are offline; the file is saved once per player inside the
        // loop.
        for (int index = 0; index < OfflinePlayers.length; index++) {

            UUID uuid = OfflinePlayers[index].getUniqueId();
            String name = OfflinePlayers[index].getName();


            c.set(uuid + ".lastname", name);

            try {
                c.save(level);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Event handlers of this class run only after this call, so the name backfill above is
        // written before any join, chat or death is handled.
        Bukkit.getPluginManager().registerEvents(this, this);

    }

    public void onDisable() {

    }

    /**
     * Dispatches on the command name: statstop and mystats return before the level branch is
     * reached, and console senders are turned away before the YAML file is loaded.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command");
            return true;
        }
        Player p = (Player) sender;
        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);
        if (cmd.getName().equalsIgnoreCase("statstop")) {

            // Exactly one argument, level or kd, is accepted; any other count or word prints the
            // usage line.
            if(args.length == 0) {
                p.sendMessage("§cUse: /statstop <level|kd>");
                return true;
            }

            else if(args.length == 1) {
                if(args[0].equalsIgnoreCase("level")) {
                    // Both rankings are capped at ten rows by the max argument.
                    StatsLevel(p, 10);
                    return true;
                }

                else if(args[0].equalsIgnoreCase("kd")) {
                    showRanking(p, 10);
                    return true;
                }

                else {
                    p.sendMessage("§cUse: /statstop <level|kd>");
                    return true;
                }
            }

            else {
                p.sendMessage("§cUse: /statstop <level|kd>");
                return true;
            }
        }

        if(cmd.getName().equalsIgnoreCase("mystats")) {

            UUID uuid = p.getUniqueId();

            // getInt returns 0 for a missing key, so a player with no recorded stats sees all
            // zeros.
            int L = c.getInt(uuid + ".level");
            int m = c.getInt(uuid + ".mobkills");
            int k = c.getInt(uuid + ".kills");
            int d = c.getInt(uuid + ".deaths");

            double kd;

            // With no deaths the ratio is the kill count itself, e.g. 4 kills and 0 deaths gives
            // 4.0; otherwise it is rounded to two decimals, e.g. 7 kills and 3 deaths gives 2.333,
            // then 233.33, rounded to 233, then 2.33.
            if(d == 0) {
                kd = k;
            } else {
                kd = (double) k / d;
                kd = kd * 100;
                kd = Math.round(kd);
                kd = kd / 100;
            }

            p.sendMessage("§aYour level:    " + L);
            p.sendMessage("§aYour mobkills: " + m);
            p.sendMessage("§aYour kills:    " + k);
            p.sendMessage("§aYour deaths:   " + d);
            p.sendMessage("§aYour K/D:      " + kd);

            return false;
        }

        if (cmd.getName().equalsIgnoreCase("level") & p.isOp() || p.hasPermission("level.*")) {

            if (args.length == 0) {
                p.sendMessage("§c/level add/set/remove");
            } else if (args.length > 0) {

                // Validation runs only when all three arguments are present with a known
                // subcommand. A non-numeric amount or an offline target ends the command here,
                // before the blocks below parse the amount again or look up the target.
                if (args.length == 3 && args[0].matches("(?i)add|set|remove")) {
                    try {
                        Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        p.sendMessage("§8[§4Level§8] §c" + args[2] + " is not a number");
                        return true;
                    }
                    if (sender.getServer().getPlayer(args[1]) == null) {
                        p.sendMessage("§8[§4Level§8] §c" + args[1] + " is not online");
                        return true;
                    }
                }

                // Each subcommand has a usage block for a wrong argument count and an action block
                // for exactly three arguments; args[0] exists in this branch because args.length
                // is above zero.
                if (args.length != 3 & args[0].equalsIgnoreCase("add")) {
                    p.sendMessage("§c/level add (player) (amount)");
                }

                // Adds to the stored level; a target with no entry starts from 0, so adding 5 to a
                // new player stores 5.
                if (args.length == 3 & args[0].equalsIgnoreCase("add")) {
                    Player target = sender.getServer().getPlayer(args[1]);
                    int i = Integer.parseInt(args[2]);
                    UUID uuid = target.getUniqueId();
                    int L = c.getInt(uuid + ".level");
                    int r = L + i;
                    c.set(uuid + ".level", r);
                    try {
                        c.save(level);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    p.sendMessage("§8[§4Level§8] §aYou gave " + target.getName() + " " + i + " Level");
                }

                if (args.length != 3 & args[0].equalsIgnoreCase("set")) {
                    p.sendMessage("§c/level set (player) (amount)");
                }

                // Overwrites the level with the given amount regardless of the previous value.
                if (args.length == 3 & args[0].equalsIgnoreCase("set")) {
                    Player target = sender.getServer().getPlayer(args[1]);
                    int i = Integer.parseInt(args[2]);
                    UUID uuid = target.getUniqueId();
                    c.set(uuid + ".level", i);
                    try {
                        c.save(level);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    p.sendMessage("§8[§4Level§8] §aYou set the Level from " + target.getName() + " to " + i);
                }

                if (args.length != 3 & args[0].equalsIgnoreCase("remove")) {
                    p.sendMessage("§c/level remove (player) (amount)");
                }

                if (args.length == 3 & args[0].equalsIgnoreCase("remove")) {
                    Player target = sender.getServer().getPlayer(args[1]);
                    int i = Integer.parseInt(args[2]);
                    UUID uuid = target.getUniqueId();
                    int l = c.getInt(uuid + ".level");
                    int r = l - i;
                    // The subtraction is rejected without saving when it would go below zero. For
                    // example, level 3 minus 5 gives -2 and only the warning is sent, while level
                    // 3 minus 3 stores 0.
                    if (r < 0) {
                        p.sendMessage("§8[§4Level§8] §cThis player can't have a negative Level");
                    }
                    if (r >= 0) {
                        c.set(uuid + ".level", r);
                        try {
                            c.save(level);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        p.sendMessage("§8[§4Level§8] §aYou removed " + i + " Level from " + target.getName());
                    }

                }
            }
        } else {
            p.sendMessage("No Permission!");
        }
        return false;
    }

    /**
     * Runs for every chat message and rewrites the sender's display name with their level as read
     * from the file at that moment; a Chat value other than 1 or 2 leaves the name unchanged.
     */
    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        FileConfiguration config = this.getConfig();

        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);

        int wert = c.getInt(p.getUniqueId() + ".level");

        if (config.getInt("Chat") == 1) {


            // Mode 1 strips an earlier prefix matching the same pattern before adding the new one,
            // so repeated messages do not stack prefixes; e.g. "§8[§c4§8] Steve" at level 5
            // becomes "§8[§c5§8] Steve".
            p.setDisplayName("§8[§c" + wert + "§8] " + p.getDisplayName().replaceFirst("^§8\\[§c-?\\d+§8\\] ", ""));

        }
        if (config.getInt("Chat") == 2) {

            // Mode 2 rebuilds the name from the account name every time, discarding any other
            // display-name changes, and §r resets the colour after the prefix.
            p.setDisplayName(" §8[§c" + wert + "§8]§r " + p.getName());

        }

    }

    /**
     * Counts non-player entities killed by a player; every hundredth mob kill is turned into one
     * level.
     */
    @EventHandler
    public void killmob(EntityDeathEvent e) {

        Player killer = e.getEntity().getKiller();
        // only mobs killed by a player are counted
        if (killer == null || e.getEntity() instanceof Player) {
            return;
        }
        UUID uuid = killer.getUniqueId();

        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);

        int m = c.getInt(uuid + ".mobkills");
        int r = m + 1;

        c.set(uuid + ".mobkills", r);
        try {
            c.save(level);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // At exactly 100 the counter resets to 0 and the level rises by one. For example, a stored
        // 99 becomes 100, then level 2 becomes 3 and mobkills becomes 0. The file is saved twice
        // on that kill, once with 100 and once with the reset values. Because the count restarts
        // at 0, the test is met again on each later hundredth kill.
        if (r == 100) {
            int l = c.getInt(uuid + ".level");
            int mr = r - 100;
            int lr = l + 1;
            c.set(uuid + ".level", lr);
            c.set(uuid + ".mobkills", mr);
            try {
                c.save(level);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            killer.sendMessage("§8[§4Level§8] §aYou get 1 Level for killing 100 Mobs");
        }
    }

    /**
     * Records a death for the victim of every player death and, when the killer was a player, a
     * kill for that player; both changes go into a single save.
     */
    @EventHandler
    public void player(PlayerDeathEvent e) {

        Player p = e.getEntity();
        Player killer = p.getKiller();
        UUID uuid = p.getUniqueId();

        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);

        int d = c.getInt(uuid + ".deaths");
        int dr = d + 1;

        // Setting the death before reading the killer's entry keeps both updates in the same
        // configuration object, so one file write stores them together.
        c.set(uuid + ".deaths", dr);

        // a kill is only credited when another player caused the death
        if (killer != null) {
            UUID killeruuid = killer.getUniqueId();
            int k = c.getInt(killeruuid + ".kills");
            int kr = k + 1;

            c.set(killeruuid + ".kills", kr);
        }

        try {
            c.save(level);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Also receives every entity death, including those counted by the mob-kill handler; it acts
     * only when the victim is a player with a killer.
     */
    @EventHandler
    public void playerdeath(EntityDeathEvent e) {
        LivingEntity p = e.getEntity();

        if (p instanceof Player) {

            Entity killer = p.getKiller();
            if (killer == null) {
                return;
            }

            EntityType type = killer.getType();

            // The list is rebuilt on each player death; the killer's type is tested against it
            // before a death would be written.
            List<EntityType> list = new ArrayList<EntityType>();

            list.add(EntityType.ARMOR_STAND);
            list.add(EntityType.ARROW);
            list.add(EntityType.BAT);
            list.add(EntityType.BLAZE);
            list.add(EntityType.CAVE_SPIDER);
            list.add(EntityType.CHICKEN);
            list.add(EntityType.COMPLEX_PART);
            list.add(EntityType.CREEPER);
            list.add(EntityType.ENDER_CRYSTAL);
            list.add(EntityType.ENDER_DRAGON);
            list.add(EntityType.ENDER_PEARL);
            list.add(EntityType.ENDER_SIGNAL);
            list.add(EntityType.ENDERMAN);
            list.add(EntityType.ENDERMITE);
            list.add(EntityType.EXPERIENCE_ORB);
            list.add(EntityType.FALLING_BLOCK);
            list.add(EntityType.FIREBALL);
            list.add(EntityType.FISHING_HOOK);
            list.add(EntityType.GHAST);
            list.add(EntityType.GIANT);
            list.add(EntityType.GUARDIAN);
            list.add(EntityType.IRON_GOLEM);
            list.add(EntityType.LEASH_HITCH);
            list.add(EntityType.LIGHTNING);
            list.add(EntityType.MAGMA_CUBE);
            list.add(EntityType.MINECART_TNT);
            list.add(EntityType.PIG_ZOMBIE);
            list.add(EntityType.MINECART_MOB_SPAWNER);
            list.add(EntityType.PRIMED_TNT);
            list.add(EntityType.RABBIT);
            list.add(EntityType.SILVERFISH);
            list.add(EntityType.SLIME);
            list.add(EntityType.SKELETON);
            list.add(EntityType.SMALL_FIREBALL);
            list.add(EntityType.SNOWBALL);
            list.add(EntityType.SNOWMAN);
            list.add(EntityType.SPIDER);
            list.add(EntityType.SPLASH_POTION);
            list.add(EntityType.SQUID);
            list.add(EntityType.THROWN_EXP_BOTTLE);
            list.add(EntityType.UNKNOWN);
            list.add(EntityType.VILLAGER);
            list.add(EntityType.WEATHER);
            list.add(EntityType.WITCH);
            list.add(EntityType.WITHER_SKULL);
            list.add(EntityType.WITHER);
            list.add(EntityType.WOLF);
            list.add(EntityType.ZOMBIE);

            if (type.equals(list)) {
                UUID uuid = p.getUniqueId();

                File level = new File("plugins/Level/level.yml");
                FileConfiguration c = YamlConfiguration.loadConfiguration(level);

                int d = c.getInt(uuid + ".deaths");
                int dr = d + 1;

                c.set(uuid + ".deaths", dr);

                try {
                    c.save(level);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Refreshes the stored name on every join, so a renamed account shows its new name in the
     * rankings once the player has logged in again.
     */
    @EventHandler
    public void playerjoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        UUID uuid = p.getUniqueId();

        File level = new File("plugins/Level/level.yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(level);

        c.set(uuid + ".lastname", p.getName());

        try {
            c.save(level);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds parallel name and level arrays over all offline players known to the server. It sorts
     * them with higher levels first and sends up to max rows as a formatted table to the given
     * player.
     */
    public void StatsLevel (Player pl, int max) {
        String[] SpielerName = new String[Bukkit.getOfflinePlayers().length];
        int Level[] = new int[Bukkit.getOfflinePlayers().length];
        int AnzahlSpieler = 0;
        OfflinePlayer[] OfflinePlayers = Bukkit.getServer().getOfflinePlayers();
        for (int index = 0; index < OfflinePlayers.length; index++) {
            File level = new File("plugins/Level/level.yml");
            FileConfiguration c = YamlConfiguration.loadConfiguration(level);

            UUID uuid = OfflinePlayers[index].getUniqueId();
            String lastname = c.getString(uuid + ".lastname");
            // AnzahlSpieler advances once per offline player, so the arrays sized from the same
            // player count are filled exactly.
            Level[AnzahlSpieler] = c.getInt(uuid + ".level");

            SpielerName[AnzahlSpieler] = lastname;
            AnzahlSpieler++;
        }
        int h, i, j;
        // Exchange sort: each position i is compared with every later position j, and the pair is
        // swapped when the later level is at least as high, moving names together with levels. For
        // levels [2, 5, 3] the passes give [5, 2, 3], then [5, 3, 2].
        for (i = 0; i < AnzahlSpieler - 1; i++) {
            for (j = (i + 1); j < AnzahlSpieler; j++) {
                int Level_1 = Level[i];
                int Level_2 = Level[j];


                if (Level_1 < Level_2 || Level_1 == Level_2) {
                    h = Level[j];
                    Level[j] = Level[i];
                    Level[i] = h;
                    String s = SpielerName[j];
                    SpielerName[j] = SpielerName[i];
                    SpielerName[i] = s;

                }


            }
        }
        char f = '+';
        pl.sendMessage("§8[§b" + f + "§8]========[§bTop-Stats§8]==========[§b" + f + "§8]");
        // The header and each row use matching widths so the columns line up: the level is
        // right-aligned in six characters and the name left-aligned in sixteen.
        String s = String.format("§3%-5s     §3%6s   §3%-16s     ", "Rank", "Level", "Name");
        pl.sendMessage(s);
        // Stops at whichever is smaller, the number of players or max, so fewer than ten players
        // simply give a shorter table.
        for (i = 0; i < (AnzahlSpieler ) && (i < max ) ; i++) {

            s = String.format("§b#%-5d     §b%6d   §b%-16s     ", (i + 1), Level[i], SpielerName[i]);

            pl.sendMessage(s);

        }
        pl.sendMessage("§8[§b" + f + "§8]==========================================[§b" + f + "§8]");
    }

    /**
     * Like the level table, but ranks by kills, breaks ties by fewer deaths and adds each row's
     * kill/death ratio; it is static and reaches the server only through Bukkit's static
     * accessors.
     */
    public static void showRanking(Player pl, int max) {
        String[] SpielerName = new String[Bukkit.getOfflinePlayers().length];
        int Kills[] = new int[Bukkit.getOfflinePlayers().length];
        int Death[] = new int[Bukkit.getOfflinePlayers().length];
        int AnzahlSpieler = 0;
        OfflinePlayer[] OfflinePlayers = Bukkit.getServer().getOfflinePlayers();
        for (int i = 0; i < OfflinePlayers.length; i++) {
            File level = new File("plugins/Level/level.yml");
            FileConfiguration c = YamlConfiguration.loadConfiguration(level);

            UUID uuid = OfflinePlayers[i].getUniqueId();
            int k = c.getInt(uuid + ".kills");
            int d = c.getInt(uuid + ".deaths");
            String lastname = c.getString(uuid + ".lastname");

            SpielerName[AnzahlSpieler] = lastname;
            Kills[AnzahlSpieler] = k;
            Death[AnzahlSpieler] = d;
            AnzahlSpieler++;
        }
        int h, i, j;
        for (i = 0; i < AnzahlSpieler - 1; i++) {
            for (j = (i + 1); j < AnzahlSpieler; j++) {
                int Kill_1 = Kills[i];
                int Kill_2 = Kills[j];
                int Deaths_1 = Death[i];
                int Deaths_2 = Death[j];


                // A pair is swapped when the later entry has more kills, or equal kills with fewer
                // deaths. For A with 5 kills and 2 deaths placed before B with 5 kills and 1
                // death, B moves ahead. All three arrays are swapped together, so each index stays
                // one player.
                if (Kill_1 < Kill_2 || Kill_1 == Kill_2 && Deaths_1 > Deaths_2) {
                    h = Death[j];
                    Death[j] = Death[i];
                    Death[i] = h;
                    h = Kills[j];
                    Kills[j] = Kills[i];
                    Kills[i] = h;
                    String s = SpielerName[j];
                    SpielerName[j] = SpielerName[i];
                    SpielerName[i] = s;

                }


            }
        }
        double kd;
        char f = '+';
        pl.sendMessage("§8[§b" + f + "§8]========[§bTop-Stats§8]==========[§b" + f + "§8]");
        String s = String.format("§3%-5s     §3%6s     §3%6s §3%7s        §3%-16s", "Rank", "Kills", "Deaths", "KDR",
                "Name");
        pl.sendMessage(s);
        for (i = 0; i < AnzahlSpieler && i < max; i++) {

            // Same rule as mystats: with no deaths the ratio is the kill count, otherwise kills
            // divided by deaths rounded to two places. %7.2f then prints, for example, 3 kills and
            // 0 deaths as 3.00.
            if (Death[i] == 0) {
                kd = Kills[i];
            } else {
                double d = Death[i];
                double k = Kills[i];
                kd = k / d;
                kd = kd * 100;
                kd = Math.round(kd);
                kd = kd / 100;

            }

            s = String.format("§b#%-5d     §b%6d    §b%6d     §b%7.2f       §b%-16s", (i + 1), Kills[i], Death[i], kd,
                    SpielerName[i]);

            pl.sendMessage(s);

        }
        pl.sendMessage("§8[§b" + f + "§8]==========================================[§b" + f + "§8]");
    }

}
