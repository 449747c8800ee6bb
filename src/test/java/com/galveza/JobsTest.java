/*
 * Each test starts a fresh game, usually joins the world "World" with 64 torches in slot 3, and
 * checks one feature from the outside: the saved galveza.json and the per-world history files
 * under config/galveza, the registered key mappings, and the text and fill lines that a render
 * records. The recap panel is checked while the death screen is open, the recovery compass after
 * respawn, the history screen after H, and the sample preview after F8. Because the checks compare
 * whole rendered strings, a change to the mod's text formatting shows up here directly.
 */
package com.galveza;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.autoshot.ScreenRegistry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** One test a job, each through the game as it joins the mod. */
class JobsTest extends GameTest {
    /**
     * A new GalveZaConfig is serialised and parsed back into a JsonElement, which compares equal
     * to readConfig's result field by field, so key order and spacing in the saved file do not
     * matter.
     */
    static final Object DEFAULTS = JsonParser.parseString(new Gson().toJson(new GalveZaConfig()));

    @Test
    void startWritesTheDefaultSettingsAndRegistersTheKeys() throws Exception {
        start(null);
        // With no file given, start must leave exactly the defaults on disk, and the three
        // mappings are looked up by their translation keys.
        assertEquals(DEFAULTS, readConfig("galveza.json"));
        assertTrue(KeyMapping.ALL.get("key.galveza.history").matches(GLFW_KEY_H));
        assertTrue(KeyMapping.ALL.get("key.galveza.dismiss").matches(GLFW_KEY_X));
        assertTrue(KeyMapping.ALL.get("key.galveza.preview").matches(GLFW_KEY_F8));
    }

    @Test
    void settingsKeepTheirValuesAndUnreadableOnesFallBackToDefaults() throws Exception {
        // Only two settings are supplied; the checks show that they are kept and that the missing
        // showCoordinates is filled with its default, true.
        start("{\"showBiome\": false, \"maxHistoryEntries\": 3}");
        JsonObject settings = readConfig("galveza.json").getAsJsonObject();
        assertFalse(settings.get("showBiome").getAsBoolean());
        assertEquals(3, settings.get("maxHistoryEntries").getAsInt());
        assertTrue(settings.get("showCoordinates").getAsBoolean());

        // Text that is not JSON does not stop the start; the file is rewritten with the defaults.
        start("not json");
        assertEquals(DEFAULTS, readConfig("galveza.json"));
    }

    @Test
    void joiningAWorldLoadsItsHistoryAndTheNewestDeath() throws Exception {
        start(null);
        // The first array element counts as the newest death, and the server file's name shows the
        // address localhost:25565 stored with its colon turned into an underscore.
        writeConfig("galveza/World.json", "[{'deathMessage': 'newest'}, {'deathMessage': 'older'}]");
        writeConfig("galveza/localhost_25565.json", "[{'deathMessage': 'on the server'}]");
        join();
        assertEquals(2, DeathTracker.getHistory().size());
        assertEquals("newest", DeathTracker.getLastDeath().deathMessage);

        client.disconnect();
        client.joinServer("localhost:25565");
        client.tick();
        // After the tick, the newest death comes from the server's file, not from World's.
        assertEquals("on the server", DeathTracker.getLastDeath().deathMessage);
    }

    @Test
    void aDeathIsSavedWithWhereAndHowNewestFirst() throws Exception {
        start(null);
        join();
        // Game time is read before dying so the saved value can be compared exactly; dying does
        // not tick, so the value does not move.
        long gameTime = client.player.level().getGameTime();
        // The items drop as the player dies; the last living tick's are recorded.
        client.player.getInventory().clearContent();
        die(12.3, 70, -30.6, "Player drowned");
        client.respawn();
        client.tick();
        die(0, 64, 40, "Player burned to death");

        // Index 1 is the first death, because new deaths go to the front; the wall-clock timestamp
        // is removed because it cannot be predicted.
        JsonObject older = readConfig("galveza/World.json").getAsJsonArray().get(1).getAsJsonObject();
        older.remove("timestamp");
        assertEquals(JsonParser.parseString("{x: 12.3, y: 70, z: -30.6, dimension: 'minecraft:overworld',"
                + "dimensionName: 'Overworld', biome: 'Plains', deathMessage: 'Player drowned', gameTime: " + gameTime
                + ", inventory: [{itemId: 'minecraft:torch', itemName: 'Torch', count: 64}]}"), older);
        // Reading the file again through DeathStorage confirms that the second death sits at index
        // 0.
        assertEquals("Player burned to death", DeathStorage.load("World").get(0).deathMessage);
    }

    @Test
    void theRecapPanelShowsWhileTheDeathScreenIsOpen() throws Exception {
        start(null);
        join();
        die(-20, 64, 0, "Player was shot by Skeleton");
        // The recap rows come before the death screen's own title and message in the recorded
        // order, with coordinates printed as whole numbers.
        assertEquals(List.of("DEATH RECAP", "X: -20  Y: 64  Z: 0", "Dim: Overworld", "Biome: Plains",
                "Items at Death:", "  Torch x64", "You Died!", "Player was shot by Skeleton"), texts());

        client.respawn();
        // Respawning closes the death screen, and the panel disappears with it.
        assertFalse(texts().contains("DEATH RECAP"));
    }

    @Test
    void theCompassPointsBackAfterRespawnAndHidesOnArrival() throws Exception {
        start(null);
        join();
        die(-20, 64, 0, "Player fell");
        // The tick moves game time on by one, leaving 5999 of the 6000 despawn ticks: 5999 / 20 =
        // 299 whole seconds, shown below as 4:59.
        client.respawn();
        client.tick();
        // At 0 64 0 facing +Z, the death is 20 m to the right.
        assertEquals(List.of("> ", "20m away", "X: -20  Y: 64  Z: 0", "Despawn: 4:59", "[X]"), texts());

        Level overworld = client.player.level();
        // In another dimension the compass gives no direction and names the death's dimension
        // instead.
        client.player.setLevel(new Level("minecraft:the_nether"));
        assertEquals(List.of("Death in: Overworld", "X: -20  Y: 64  Z: 0", "[X] dismiss"), texts());

        client.player.setLevel(overworld);
        client.player.setPos(-16, 64, 0);
        // At 4 m from the death the compass draws no text.
        assertEquals(List.of(), texts());
        client.player.setPos(0, 64, 0);
        // Back at 20 m nothing is drawn at all, so arriving cleared the waypoint rather than
        // hiding it only while the player is near.
        assertEquals(List.of(), client.render());
    }

    @Test
    void theDismissKeyHidesTheCompass() throws Exception {
        start(null);
        join();
        die(-20, 64, 0, "Player fell");
        client.respawn();
        client.tick();
        assertTrue(texts().contains("20m away"));
        // The press adds one click to the dismiss mapping, and the tick inside press lets the mod
        // consume it.
        press(GLFW_KEY_X);
        assertEquals(List.of(), client.render());
    }

    @Test
    void theHistoryScreenListsDeathsAndSetsAWaypoint() throws Exception {
        start(null);
        // Each entry sets one coordinate, so the target can be told apart: 200 m along Z for the
        // first entry and 300 m along X for the second.
        writeConfig("galveza/World.json", "[{'deathMessage': 'newest', 'z': 200, 'dimension': 'minecraft:overworld'},"
                + "{'deathMessage': 'older', 'x': 300, 'dimension': 'minecraft:overworld'}]");
        join();
        press(GLFW_KEY_H);
        assertTrue(texts().containsAll(List.of("Death History", "2 deaths recorded", "newest", "older")));

        // The second row spans y 88 to 124; Set Waypoint is at the bottom left of the middle.
        client.screen.mouseClicked(new MouseButtonEvent(100, 100, 0), false);
        // The clicked row gets this highlight fill across its 88 to 124 span.
        assertTrue(client.render().contains("fill 30,88 397,124 #88664444"));
        // Set Waypoint closes the screen, and the compass then targets the older death at x 300.
        // From 0 64 0 facing +Z that lies to the left, hence "< " and 300m.
        client.screen.mouseClicked(new MouseButtonEvent(160, 220, 0), false);
        assertNull(client.screen);
        assertEquals(List.of("< ", "300m away"), texts().subList(0, 2));

        client.disconnect();
        client.joinSingleplayer("Empty");
        press(GLFW_KEY_H);
        // A world with no history file shows the empty-list message instead of rows.
        assertTrue(texts().contains("No deaths recorded yet."));
    }

    @Test
    void thePreviewShowsTheSampleDeaths() throws Exception {
        start(null);
        join();
        press(GLFW_KEY_F8);
        // The preview needs no recorded death; its rows, such as 143 63 -287 and the Ender Pearls,
        // come from sample data.
        assertTrue(texts().containsAll(List.of("You Died!", "DEATH RECAP", "X: 143  Y: 63  Z: -287",
                "  Ender Pearl x12", "PREVIEW MODE  |  Press F2 to screenshot  |  ESC to close")));
    }

    @Test
    void disconnectClearsTheStateAndRejoiningReloadsTheHistory() throws Exception {
        start(null);
        join();
        die(-20, 64, 0, "Player fell");
        client.respawn();
        client.disconnect();
        assertNull(DeathTracker.getLastDeath());

        client.joinSingleplayer("World");
        client.tick();
        // After the rejoin the compass stays hidden even though the last death is read back from
        // World.json.
        assertEquals(List.of(), client.render());
        assertEquals("Player fell", DeathTracker.getLastDeath().deathMessage);
    }

    @Test
    void bothScreensOpenFromAutoShot() throws Exception {
        start(null);
        join();
        // These ids reach the suppliers that the mod registered when the game started.
        client.setScreen(ScreenRegistry.get("death_recap_preview").get());
        assertTrue(texts().contains("DEATH RECAP"));
        client.setScreen(ScreenRegistry.get("death_history").get());
        assertTrue(texts().contains("Death History"));
    }
}
