/*
 * Starts a client on a pre-written config file and checks, through the status command, which of
 * its lines take effect.
 */
package cz.peldanor.mouserelease.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in a JVM of its own: the config file is read once, on the first tick. */
class MouseUnlockConfigTest {
    @Test
    void configFileRules(@TempDir Path gameDirectory) throws Exception {
        Path config = Files.createDirectories(gameDirectory.resolve("config")).resolve("mouseunlock-client.toml");
        Files.writeString(config,
                "# hide_ui=true\nzoom=2\ncinematic=false\ncinematic=TRUE\nhide_ui=yes\norbit_speed=120\norbit_speed=abc\n");
        Main.start(gameDirectory);
        assertTrue(Main.type("/mouseunlock status")
                .startsWith("Mouse Unlock — cinematic: true, auto-hide UI: false, orbit speed: 90.0 degrees/s\n"));
    }
}
