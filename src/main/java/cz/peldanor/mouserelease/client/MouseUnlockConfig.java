/*
 * Keeps the three mouse-unlock settings in static fields and persists them as simple key=value
 * lines in a file under the game's config folder. load reads the file, or writes the defaults when
 * it is missing. Every setter updates its field and then rewrites the whole file. Read and write
 * errors are swallowed, which leaves the current values in place.
 */
package cz.peldanor.mouserelease.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class MouseUnlockConfig {
    /**
     * Resolved at class initialisation, so the game instance must already exist when this class is
     * first used.
     */
    private static final Path CONFIG_PATH = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("config")
            .resolve("mouseunlock-client.toml");

    private static boolean cinematic = true;
    private static boolean hideUi = true;
    private static double orbitSpeed = 12.0D;

    private MouseUnlockConfig() {
    }

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        try {
            // Only the first = splits a line, so a=b=c gives key a and value b=c; unknown keys are
            // ignored.
            for (String rawLine : Files.readAllLines(CONFIG_PATH, StandardCharsets.UTF_8)) {
                String line = rawLine.trim();
                if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) {
                    continue;
                }

                String[] parts = line.split("=", 2);
                String key = parts[0].trim();
                String value = parts[1].trim();
                switch (key) {
                    // Any value other than true, ignoring case, reads as false.
                    case "cinematic" -> cinematic = Boolean.parseBoolean(value);
                    case "hide_ui" -> hideUi = Boolean.parseBoolean(value);
                    case "orbit_speed" -> {
                        try {
                            // Out-of-range numbers are clamped, so 120 becomes 90 and -5 becomes
                            // 0; unparsable text keeps the previous speed.
                            orbitSpeed = clamp(Double.parseDouble(value), 0.0D, 90.0D);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    default -> {
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // Rewrites the file from scratch, so any lines besides these three settings and their
            // comments are dropped.
            Files.write(CONFIG_PATH, List.of(
                    "# Mouse Unlock client configuration",
                    "# Enable the third-person cinematic camera while the cursor is released.",
                    "cinematic=" + cinematic,
                    "",
                    "# Hide the HUD while the cursor is released, like pressing F1.",
                    "hide_ui=" + hideUi,
                    "",
                    "# Camera orbit speed in degrees per second. Range: 0-90.",
                    "orbit_speed=" + orbitSpeed
            ), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public static boolean cinematic() {
        return cinematic;
    }

    public static void setCinematic(boolean value) {
        cinematic = value;
        save();
    }

    public static boolean hideUi() {
        return hideUi;
    }

    public static void setHideUi(boolean value) {
        hideUi = value;
        save();
    }

    public static double orbitSpeed() {
        return orbitSpeed;
    }

    public static void setOrbitSpeed(double value) {
        orbitSpeed = clamp(value, 0.0D, 90.0D);
        save();
    }

    /**
     * Returns min when value is below it, max when value is above it, and value otherwise; NaN
     * yields NaN.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
