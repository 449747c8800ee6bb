/*
 * Pins down the edge rules beneath the features: how storage reads absent, empty, broken and
 * null-filled files; trimming to maxHistoryEntries, including zero; the one-second debounce on
 * death screens; when history reloads; readable names for modded ids; coordinate rounding and
 * elapsed-time units; which recap rows the settings allow; the despawn timer's colours; the arrow
 * for each direction; and the scroll limits of the history screen.
 */
package com.galveza;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, each case a path of its own. */
class RulesTest extends GameTest {

    /**
     * This reads World's file straight from disk, so the checks see what was saved, not the
     * tracker's list in memory.
     */
    static List<String> savedMessages() {
        return DeathStorage.load("World").stream().map(death -> death.deathMessage).toList();
    }

    @Test
    void storageReadsMissingEmptyAndBrokenFilesAsNoDeathsAndFillsNulls() throws Exception {
        start(null);
        writeConfig("galveza/empty.json", "");
        writeConfig("galveza/broken.json", "[{");
        writeConfig("galveza/nulls.json", "[{'dimension': null, 'dimensionName': null, 'biome': null,"
                + "'deathMessage': null, 'inventory': null}]");
        assertEquals(List.of(), DeathStorage.load("missing"));
        assertEquals(List.of(), DeathStorage.load("empty"));
        assertEquals(List.of(), DeathStorage.load("broken"));
        DeathData death = DeathStorage.load("nulls").get(0);
        // Nulls are replaced on load: the dimension with an empty string, the dimension name and
        // biome with Unknown, the message with Unknown cause, and the inventory with an empty
        // list.
        assertEquals(List.of("", "Unknown", "Unknown", "Unknown cause", List.of()),
                List.of(death.dimension, death.dimensionName, death.biome, death.deathMessage, death.inventory));
    }

    @Test
    void historyIsTrimmedToMaxHistoryEntriesAndZeroKeepsNone() throws Exception {
        start("{\"maxHistoryEntries\": 2}");
        writeConfig("galveza/World.json", "[{'deathMessage': 'a'}, {'deathMessage': 'b'}]");
        join();
        die(0, 64, 40, "c");
        // With a limit of two and saved deaths a and b, the new death c goes to the front and the
        // oldest, b, is dropped.
        assertEquals(List.of("c", "a"), savedMessages());

        start("{\"maxHistoryEntries\": 0}");
        join();
        die(0, 64, 40, "d");
        // A limit of zero saves nothing to the file.
        assertEquals(List.of(), savedMessages());
        client.respawn();
        // The zero-limit death still guides the compass: from spawn at 0 64 0 the death at z 40 is
        // 40 m away.
        assertTrue(texts().contains("40m away"));
    }

    @Test
    void aDeathScreenRebuiltWithinASecondRecordsNothing() throws Exception {
        start(null);
        join();
        die(0, 64, 40, "Player hit the ground too hard");
        // A second death screen opens at once with no message; it falls inside the debounce, so
        // the file keeps a single entry.
        client.die(null);
        assertEquals(List.of("Player hit the ground too hard"), savedMessages());
    }

    @Test
    void historyReloadsOnlyWhenTheWorldNameChanges() throws Exception {
        start(null);
        join();
        // The file is written after joining, and a tick in the same world does not read it again,
        // so the history in memory stays empty.
        writeConfig("galveza/World.json", "[{'deathMessage': 'written meanwhile'}]");
        client.tick();
        assertEquals(List.of(), DeathTracker.getHistory());
    }

    @Test
    void moddedDimensionsAndBiomesGetReadableNames() throws Exception {
        start(null);
        join();
        client.player.setLevel(new Level("mymod:deep_caves"));
        // The leading and doubled underscores leave empty parts, which add no spaces:
        // "_dark__forest" becomes "Dark Forest", just as deep_caves becomes "Deep Caves".
        client.player.level().biome = Identifier.parse("mymod:_dark__forest");
        die(0, 64, 40, "Player fell");
        DeathData death = DeathTracker.getLastDeath();
        assertEquals(List.of("Deep Caves", "Dark Forest"), List.of(death.dimensionName, death.biome));
    }

    @Test
    void coordinatesRoundAndTimeAgoTruncatesToEachUnit() {
        DeathData death = new DeathData();
        death.x = 142.5;
        death.y = -0.4;
        death.z = -287.5;
        // Halves round up: 142.5 gives 143 and -287.5 gives -287, while -0.4 prints as 0, not -0.
        assertEquals("X: 143  Y: 0  Z: -287", death.getFormattedCoords());
        long now = System.currentTimeMillis();
        // Each age falls one second short of the next unit, so 3,599,000 ms (59m59s) shows as 59m
        // and 86,399,000 ms shows as 23h, while 172,800,000 ms, which is 48 h, shows as 2d.
        long[] ago = {59_000, 3_599_000, 86_399_000, 172_800_000};
        List<String> expected = List.of("59s ago", "59m ago", "23h ago", "2d ago");
        for (int i = 0; i < ago.length; i++) {
            death.timestamp = now - ago[i];
            assertEquals(expected.get(i), death.getFormattedTime());
        }
    }

    @Test
    void recapPanelRowsFollowTheSettings() throws Exception {
        start("{\"showCoordinates\": false, \"showDimension\": false, \"showBiome\": false,"
                + "\"inventoryPreviewMaxItems\": 2}");
        join();
        press(GLFW_KEY_F8);
        // With the three location rows off and a cap of two items, the six-item sample lists two
        // items and then "...and 4 more".
        assertEquals(List.of("DEATH RECAP", "Items at Death:", "  Diamond Sword", "  Diamond Pickaxe",
                "  ...and 4 more"), texts().subList(2, 7));
        // Six rows and the spacer: 84 px tall, ending 10 px above the bottom.
        assertTrue(client.render().contains("fill 103,146 323,230 #AA000000"));

        start("{\"showInventoryPreview\": false}");
        join();
        press(GLFW_KEY_F8);
        // Turning the inventory preview off removes the items header as well as the items.
        assertFalse(texts().contains("Items at Death:"));

        start("{\"showDeathScreenOverlay\": false}");
        join();
        die(0, 64, 40, "Player fell");
        // With the overlay off, the death screen opens without the recap panel.
        assertFalse(texts().contains("DEATH RECAP"));
    }

    @Test
    void despawnTimerTurnsYellowThenRedThenWarns() throws Exception {
        start(null);
        join();
        die(0, 64, 40, "Player fell");
        long deathTime = DeathTracker.getLastDeath().gameTime;
        client.respawn();
        Level level = client.player.level();
        // With 3620 ticks left the timer shows 3:01 in green; at exactly 3600 ticks (3:00) it
        // turns yellow.
        level.gameTime = deathTime + 6000 - 3620;
        assertTrue(line("Despawn: 3:01").contains("#FF44FF44"));
        level.gameTime = deathTime + 6000 - 3600;
        assertTrue(line("Despawn: 3:00").contains("#FFFFFF44"));
        // By 1200 ticks left (1:00) the timer is red.
        level.gameTime = deathTime + 6000 - 1200;
        assertTrue(line("Despawn: 1:00").contains("#FFFF4444"));
        // Once no ticks are left, the countdown gives way to a warning in red.
        level.gameTime = deathTime + 6000;
        assertTrue(line("Items may have despawned").contains("#FFFF4444"));
    }

    @Test
    void theArrowPointsToEachSide() throws Exception {
        start(null);
        join();
        die(0, 64, 0, "Player fell");
        client.respawn();
        client.player.setPos(0, 64, -100);
        // The death lies ahead at yaw 0; each turn of 45 degrees to the left moves it right.
        List<String> arrows = List.of("^ ", "/ ", "> ", "\\ ", "v ", "/ ", "< ", "\\ ");
        for (int i = 0; i < arrows.size(); i++) {
            // The yaw is -45 times i. At i = 2 the yaw is -90, so the player faces +X, the death
            // toward +Z lies on the right, and the arrow is ">". At i = 4 the death is behind,
            // shown as "v".
            client.player.setYRot(-45.0f * i);
            assertEquals(arrows.get(i), texts().get(0));
        }
    }

    @Test
    void historyScrollStaysInBoundsAndShowsWhereItIs() throws Exception {
        start(null);
        writeConfig("galveza/World.json", "[{}, {}, {}, {}, {}, {}]");
        join();
        press(GLFW_KEY_H);
        assertTrue(texts().contains("Scroll: 1-4 of 6"));
        // Six entries with four visible rows: a scroll of -5 stops at the last page, 3-6, instead
        // of running past the end, and +5 goes back to the top.
        client.screen.mouseScrolled(0, 0, 0, -5);
        assertTrue(texts().contains("Scroll: 3-6 of 6"));
        client.screen.mouseScrolled(0, 0, 0, 5);
        assertTrue(texts().contains("Scroll: 1-4 of 6"));
    }
}
