/*
 * Runs the mod in the stub client one typed line at a time and compares the state line that type()
 * returns after each tick. The client starts once for the whole class, so game state, the open
 * screen, options and the config file carry across tests. @AfterEach leaves the world and resets
 * the options, and a test that opens a screen closes it itself. Key 297 is the key the mod acts on
 * here; 296 changes nothing.
 */
package cz.peldanor.mouserelease.client;

import static net.minecraft.client.main.Main.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MouseReleaseClientTest {
    private static final String PLAYING = "camera FIRST_PERSON, HUD hidden false, mouse grabbed true, screen none\n";
    private static final String RELEASED = "camera THIRD_PERSON_FRONT, HUD hidden true, mouse grabbed false, screen none\n";
    /**
     * FREE stops before the screen name, so each test appends the screen it expects.
     */
    private static final String FREE = "camera FIRST_PERSON, HUD hidden false, mouse grabbed false, screen ";
    private static final String STILL = "yaw 0.0, pitch 0.0, roll 0.0";

    @TempDir
    static Path gameDirectory;
    /**
     * Read right after the first tick, before any option command rewrites the file.
     */
    private static String firstConfig;

    @BeforeAll
    static void startClient() throws Exception {
        Main.start(gameDirectory);
        firstConfig = config();
    }

    @AfterEach
    void leaveWorldAndResetOptions() {
        type("leave");
        type("/mouseunlock cinematic true");
        type("/mouseunlock ui true");
        type("/mouseunlock speed 12");
    }

    private static String config() throws Exception {
        return Files.readString(gameDirectory.resolve("config/mouseunlock-client.toml"));
    }

    private static String reply(String line) {
        return type(line).lines().findFirst().get();
    }

    @Test
    void keyFreesTheCursorInAWorld() {
        type("join");
        assertEquals(PLAYING, type("key 296"));
        assertEquals(RELEASED, type("key 297"));
    }

    @Test
    void regrabRestoresCameraAndHud() {
        type("join");
        type("key 297");
        assertEquals(PLAYING, type("click"));
    }

    @Test
    void leavingRestoresCameraAndHud() {
        type("join");
        type("key 297");
        // Leaving does not grab the mouse, but the camera and HUD come back.
        assertEquals(FREE + "none\n", type("leave"));
    }

    @Test
    void pauseMenuIsHeldOffWhileReleased() {
        type("join");
        type("key 297");
        // The pause menu's Opening event is cancelled while the cursor is released.
        assertEquals(RELEASED, type("esc"));
        // A plain screen still opens, and the camera and HUD stay as they were when released.
        assertEquals(RELEASED.replace("none", "Screen"), type("open"));
        // Esc closes that screen, and the grab restores the camera and HUD.
        assertEquals(PLAYING, type("esc"));
        assertEquals(FREE + "PauseScreen\n", type("esc"));
        // Closes the pause menu, since leaving the world does not clear the screen.
        type("esc");
    }

    @Test
    void cinematicCameraOrbitsWhileReleased() throws Exception {
        type("join");
        assertEquals(STILL, reply("frame"));
        type("/mouseunlock speed 90");
        type("key 297");
        Thread.sleep(300);
        String[] angles = reply("frame").split("[ ,]+");
        // Split yields yaw, value, pitch, value, roll, value. At 90 degrees/s, yaw/90 is the
        // seconds since release: yaw 36.0 is 0.4 s, giving pitch sin(0.26)*3 ≈ 0.771 and roll
        // sin(0.18)*1.25 ≈ 0.224.
        double seconds = Float.parseFloat(angles[1]) / 90;
        assertTrue(seconds >= 0.3 && seconds < 3, angles[1]);
        assertEquals(Math.sin(seconds * 0.65) * 3, Float.parseFloat(angles[3]), 1e-3);
        assertEquals(Math.sin(seconds * 0.45) * 1.25, Float.parseFloat(angles[5]), 1e-3);
    }

    @ParameterizedTest
    @CsvSource({"cinematic false, cinematic: false, cinematic=false", "ui false, auto-hide UI: false, hide_ui=false",
            "speed 30, orbit speed: 30.0 degrees/s, orbit_speed=30.0"})
    void optionCommandsSetShowAndSave(String set, String shown, String saved) throws Exception {
        assertEquals("Mouse Unlock " + shown, reply("/mouseunlock " + set));
        assertEquals("Mouse Unlock " + shown, reply("/mouseunlock " + set.split(" ")[0]));
        assertTrue(config().contains(saved + "\n"));
    }

    @Test
    void statusShowsAllThreeValues() {
        // Holds only because @AfterEach resets the options after the parameterized test.
        assertEquals("Mouse Unlock — cinematic: true, auto-hide UI: true, orbit speed: 12.0 degrees/s",
                reply("/mouseunlock status"));
    }

    @Test
    void missingConfigIsWrittenWithDefaults() {
        // (?s) lets .* cross lines; the keys must come in this order, each on its own line, with
        // orbit_speed last.
        assertTrue(firstConfig.matches("(?s).*\ncinematic=true\n.*\nhide_ui=true\n.*\norbit_speed=12.0\n"));
    }

    @Test
    void pressWithNoWorldOrWithAScreenOpenDoesNothing() {
        type("join");
        type("leave");
        // The mouse is still grabbed from join, since leave never releases it; with no world the
        // key is ignored.
        assertEquals(PLAYING, type("key 297"));
        type("join");
        type("open");
        assertEquals(FREE + "Screen\n", type("key 297"));
        assertEquals(PLAYING, type("esc"));
    }

    @Test
    void secondPressTakesNoNewSnapshot() {
        type("join");
        type("key 297");
        type("key 297");
        // Had the second press taken a snapshot, it would have saved the released camera and
        // hidden HUD, and click would restore those.
        assertEquals(PLAYING, type("click"));
    }

    @Test
    void optionsOffLeaveCameraAnglesAndHudAlone() {
        type("/mouseunlock cinematic false");
        type("/mouseunlock ui false");
        type("join");
        assertEquals(FREE + "none\n", type("key 297"));
        assertEquals(STILL, reply("frame"));
    }

    @Test
    void refusedCommandsAnswerWithTheParsersMessage() {
        assertEquals("Number must be from 0.0 to 90.0, found: 120", reply("/mouseunlock speed 120"));
        assertEquals("Expected a number, found: abc", reply("/mouseunlock speed abc"));
        assertEquals("Unknown or incomplete command: mouseunlock", reply("/mouseunlock"));
        assertEquals("Mouse Unlock orbit speed: 12.0 degrees/s", reply("/mouseunlock speed"));
    }
}
