/*
 * Runs the plugin end to end: each test feeds console lines through System.in to the stub Server's
 * main, which loads the plugin, acts the lines out and disables it when input ends. Tests then
 * check the captured output, or read level.yml and config.yml back from disk, where player data
 * sits under the UUID the stub Player makes from a name.
 */
package level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Drives the plugin through the stand-in server's console, as a player would; runs in target/. */
public class mainTest {

    private static final File LEVEL = new File("plugins/Level/level.yml");
    private static final File CONFIG = new File("plugins/Level/config.yml");

    @Before
    public void clean() {
        // Deleting both files before every test makes each one start with no saved levels and the
        // default config; delete just returns false when a file is absent.
        LEVEL.delete();
        CONFIG.delete();
    }

    /** Starts the server with these players who have played before, types the lines and returns what it printed. */
    private static String run(String lines, String... played) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Server.main reads System.in until it runs dry, so the lines must be set before it
        // starts; each call replaces the input.
        System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Server.main(played);
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    private static String data(String name, String key) {
        // A Player with a null server gets the same name-based UUID as the server's own, so this
        // finds the saved entry, or null when the key is absent.
        return YamlConfiguration.loadConfiguration(LEVEL).getString(new Player(null, name).getUniqueId() + "." + key);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so pieces minus one counts matches: "aXbX"
        // split on X gives three pieces, count 2. The part is a regex.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void start() throws Exception {
        // With empty input the plugin still records both earlier players and writes the default
        // config.
        run("", "Carol", "Dave");
        assertEquals("Carol", data("Carol", "lastname"));
        assertEquals("Dave", data("Dave", "lastname"));
        assertEquals(2, YamlConfiguration.loadConfiguration(CONFIG).getInt("Chat"));
    }

    @Test
    public void statstopLevel() throws Exception {
        String out = run("join Alice\njoin Bob\njoin Carol\nop Alice\nAlice /level set Bob 5\nAlice /level set Carol 2\n"
                + "Alice /statstop level\nAlice /statstop\nAlice /statstop lvl\nAlice /statstop level kd\n");
        assertTrue(out, out.matches("(?s).*#1 +5 +Bob .*#2 +2 +Carol .*#3 +0 +Alice .*"));
        // Only /statstop level is valid; no argument, lvl and an extra argument each print the
        // usage.
        assertEquals(3, count(out, "Use: /statstop <level\\|kd>"));
    }

    @Test
    public void statstopKd() throws Exception {
        String out = run("join Alice\njoin Bob\njoin Carol\njoin Dave\nkill Alice Bob\nkill Alice Bob\n"
                + "kill Carol Alice\nkill Carol Alice\ndie Alice\nkill Bob Dave\nAlice /statstop kd\n");
        // Alice 2 kills over 3 deaths gives 0.67, Bob 1/2 gives 0.50, and Carol, with no deaths,
        // shows her kill count.
        assertTrue(out, out.matches("(?s).*#1 +2 +0 +2.00 +Carol .*#2 +2 +3 +0.67 +Alice .*"
                + "#3 +1 +2 +0.50 +Bob .*#4 +0 +1 +0.00 +Dave .*"));
    }

    @Test
    public void mystats() throws Exception {
        String out = run("join Alice\njoin Bob\nop Alice\nAlice /level set Bob 4\nkill Bob ZOMBIE\nkill Bob Alice\n"
                + "kill Alice Bob\nkill Alice Bob\ndie Bob\nBob /mystats\n");
        // One zombie, one player kill, two deaths to Alice plus one more: 1/3 gives 0.33.
        assertTrue(out, out.contains("[Bob] Your level:    4\n[Bob] Your mobkills: 1\n[Bob] Your kills:    1\n"
                + "[Bob] Your deaths:   3\n[Bob] Your K/D:      0.33\n"));
    }

    @Test
    public void level() throws Exception {
        String out = run("join Alice\njoin Bob\nop Alice\nconsole /level set Bob 1\nAlice /level add Zed 1\nAlice /level set Bob x\n"
                + "Alice /level set Bob 9\nAlice /level add Bob 2\n"
                + "Alice /level remove Bob 4\nAlice /level remove Bob 8\n"
                + "Alice /level add Bob\nAlice /level set Bob 1 2 3\nAlice /level remove\nBob /level add Alice 1\n");
        // Set 9, plus 2, minus 4 gives 7; removing 8 from 7 is refused.
        assertEquals("7", data("Bob", "level"));
        assertTrue(out, out.contains("[console] Only players can use this command\n[Alice] [Level] Zed is not online\n"
                + "[Alice] [Level] x is not a number\n[Alice] [Level] You set the Level from Bob to 9\n[Alice] [Level] You gave Bob 2 Level\n"
                + "[Alice] [Level] You removed 4 Level from Bob\n"
                + "[Alice] [Level] This player can't have a negative Level\n[Alice] /level add (player) (amount)\n"
                + "[Alice] /level set (player) (amount)\n[Alice] /level remove (player) (amount)\n[Bob] No Permission!\n"));
        assertEquals(null, data("Alice", "level"));
    }

    @Test
    public void chat() throws Exception {
        String out = run("join Alice\nop Alice\nAlice /level set Alice 7\nchat Alice hello there\n");
        assertTrue(out, out.contains("< [7] Alice> hello there\n"));
        // level.yml is kept between the two runs, so Alice is still level 7 when only the chat
        // setting changes.
        Files.write(CONFIG.toPath(), "Chat: 1\n".getBytes(StandardCharsets.UTF_8));
        out = run("join Alice\nchat Alice hi\nchat Alice again\n");
        // With Chat set to 1 there is no space after the bracket, and the second line shows the
        // setting lasts past the first message.
        assertTrue(out, out.contains("<[7] Alice> hi\n<[7] Alice> again\n"));
    }

    @Test
    public void mobKills() throws Exception {
        StringBuilder lines = new StringBuilder("join Alice\njoin Bob\nkill Alice Bob\n");
        for (int i = 0; i < 100; i++) {
            lines.append("kill Alice ZOMBIE\n");
        }
        // A mob death with no killer must not produce an Error line.
        String out = run(lines + "die SKELETON\n");
        assertEquals(1, count(out, "You get 1 Level for killing 100 Mobs"));
        assertEquals("1", data("Alice", "level"));
        // Reaching 100 mob kills grants the level and sets the counter back to 0.
        assertEquals("0", data("Alice", "mobkills"));
        assertFalse(out, out.contains("Error"));
    }

    @Test
    public void deaths() throws Exception {
        run("join Alice\njoin Bob\nkill Alice Bob\ndie Alice\n");
        assertEquals("1", data("Bob", "deaths"));
        assertEquals("1", data("Alice", "kills"));
        assertEquals("1", data("Alice", "deaths"));
        assertEquals(null, data("Bob", "kills"));
    }

    @Test
    public void join() throws Exception {
        run("join Eve\n");
        assertEquals("Eve", data("Eve", "lastname"));
    }
}
