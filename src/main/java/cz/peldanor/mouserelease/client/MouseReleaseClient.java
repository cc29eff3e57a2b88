/*
 * Frees the mouse cursor in a loaded world on a key press, and can switch to an orbiting
 * third-person camera and hide the HUD until the cursor is grabbed again. The mod-bus class
 * registers the key. Game-bus handlers drive activation each tick, block the pause screen, offset
 * camera angles and add the mouseunlock command. Static fields hold the released flag and the
 * camera and HUD settings that deactivation restores.
 */
package cz.peldanor.mouserelease.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import cz.peldanor.mouserelease.MouseRelease;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

public final class MouseReleaseClient {
    // Default key code 297 is F8.
    private static final KeyMapping RELEASE_CURSOR = new KeyMapping(
            "key.mouserelease.release_cursor",
            InputConstants.Type.KEYSYM,
            297,
            "key.categories.mouserelease"
    );

    /**
     * True only between activate and deactivate; every handler checks it.
     */
    private static boolean releasedByMod;
    /**
     * Camera type to restore on deactivation; null when nothing is waiting to be restored.
     */
    private static CameraType previousCameraType;
    /**
     * HUD flag from before activation, copied back on deactivation.
     */
    private static boolean previousHideGui;
    /**
     * Start of the orbit clock, so each release begins the orbit at zero degrees.
     */
    private static long cinematicStartedNanos;
    /**
     * Makes the config file load only once, on the first client tick.
     */
    private static boolean configLoaded;

    private MouseReleaseClient() {
    }

    /**
     * RegisterKeyMappingsEvent fires on the mod bus, while the handlers below use the default game
     * bus.
     */
    @EventBusSubscriber(modid = MouseRelease.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(RELEASE_CURSOR);
        }
    }

    @EventBusSubscriber(modid = MouseRelease.MOD_ID, value = Dist.CLIENT)
    public static final class GameEvents {
        private GameEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            if (!configLoaded) {
                MouseUnlockConfig.load();
                configLoaded = true;
            }

            // Drains all queued presses. Presses made with no world, no player or an open screen
            // are consumed and dropped, and repeated presses within one tick activate only once.
            while (RELEASE_CURSOR.consumeClick()) {
                if (minecraft.level == null || minecraft.player == null || minecraft.screen != null) {
                    continue;
                }

                activate(minecraft);
            }

            // Any re-grab of the cursor, such as clicking back into the game, ends the release.
            if (releasedByMod && minecraft.mouseHandler.isMouseGrabbed()) {
                deactivate(minecraft);
            }

            // Leaving the world while released still restores the saved settings.
            if (releasedByMod && (minecraft.level == null || minecraft.player == null)) {
                deactivate(minecraft);
            }
        }

        /**
         * Cancelling the pause screen keeps the cursor free and the camera orbiting; other screens
         * open normally.
         */
        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            if (releasedByMod && event.getNewScreen() instanceof PauseScreen) {
                event.setCanceled(true);
            }
        }

        /**
         * Applies only while released with cinematic on. At the default 12 degrees per second, yaw
         * gains 60 degrees after 5 s. Pitch sways by up to 3 degrees over about 9.7 s, and roll,
         * which replaces the existing roll, sways by up to 1.25 degrees over about 14 s.
         */
        @SubscribeEvent
        public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            if (!releasedByMod || !MouseUnlockConfig.cinematic()) {
                return;
            }

            double elapsedSeconds = (System.nanoTime() - cinematicStartedNanos) / 1_000_000_000.0D;
            float orbit = (float) (elapsedSeconds * MouseUnlockConfig.orbitSpeed());
            float gentlePitch = (float) Math.sin(elapsedSeconds * 0.65D) * 3.0F;
            float gentleRoll = (float) Math.sin(elapsedSeconds * 0.45D) * 1.25F;

            event.setYaw(event.getYaw() + orbit);
            event.setPitch(event.getPitch() + gentlePitch);
            event.setRoll(gentleRoll);
        }

        /**
         * Each setting branch reports its value when given no argument and sets it when given one;
         * the speed parser rejects values outside 0 to 90.
         */
        @SubscribeEvent
        public static void registerClientCommands(RegisterClientCommandsEvent event) {
            event.getDispatcher().register(Commands.literal("mouseunlock")
                    .then(Commands.literal("cinematic")
                            .executes(context -> showCinematic(context.getSource()))
                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                    .executes(context -> setCinematic(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))
                    .then(Commands.literal("ui")
                            .executes(context -> showUi(context.getSource()))
                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                    .executes(context -> setUi(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))
                    .then(Commands.literal("speed")
                            .executes(context -> showSpeed(context.getSource()))
                            .then(Commands.argument("degrees_per_second", DoubleArgumentType.doubleArg(0.0D, 90.0D))
                                    .executes(context -> setSpeed(context.getSource(), DoubleArgumentType.getDouble(context, "degrees_per_second")))))
                    .then(Commands.literal("status")
                            .executes(context -> showStatus(context.getSource())))
            );
        }
    }

    /**
     * The early return stops a second call from overwriting the saved values with already changed
     * ones. The camera and HUD changes follow the config as it stands at this moment.
     */
    private static void activate(Minecraft minecraft) {
        if (releasedByMod) {
            return;
        }

        releasedByMod = true;
        previousCameraType = minecraft.options.getCameraType();
        previousHideGui = minecraft.options.hideGui;
        cinematicStartedNanos = System.nanoTime();

        if (MouseUnlockConfig.cinematic()) {
            minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        }
        if (MouseUnlockConfig.hideUi()) {
            minecraft.options.hideGui = true;
        }
        minecraft.mouseHandler.releaseMouse();
    }

    /**
     * Restores only the options and leaves the cursor as is, because the tick handler calls this
     * once the cursor is grabbed again or the world is gone.
     */
    private static void deactivate(Minecraft minecraft) {
        if (!releasedByMod) {
            return;
        }

        releasedByMod = false;
        if (previousCameraType != null) {
            minecraft.options.setCameraType(previousCameraType);
            previousCameraType = null;
        }
        minecraft.options.hideGui = previousHideGui;
    }

    /**
     * Command handlers return 1 as the Brigadier success count, and setters persist the change at
     * once.
     */
    private static int setCinematic(CommandSourceStack source, boolean enabled) {
        MouseUnlockConfig.setCinematic(enabled);
        source.sendSuccess(() -> Component.literal("Mouse Unlock cinematic: " + enabled), false);
        return 1;
    }

    private static int showCinematic(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Mouse Unlock cinematic: " + MouseUnlockConfig.cinematic()), false);
        return 1;
    }

    private static int setUi(CommandSourceStack source, boolean enabled) {
        MouseUnlockConfig.setHideUi(enabled);
        source.sendSuccess(() -> Component.literal("Mouse Unlock auto-hide UI: " + enabled), false);
        return 1;
    }

    private static int showUi(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Mouse Unlock auto-hide UI: " + MouseUnlockConfig.hideUi()), false);
        return 1;
    }

    /**
     * Echoes the argument as given; because of the parser range, the config clamp never changes
     * it.
     */
    private static int setSpeed(CommandSourceStack source, double speed) {
        MouseUnlockConfig.setOrbitSpeed(speed);
        source.sendSuccess(() -> Component.literal("Mouse Unlock orbit speed: " + speed + " degrees/s"), false);
        return 1;
    }

    private static int showSpeed(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Mouse Unlock orbit speed: " + MouseUnlockConfig.orbitSpeed() + " degrees/s"), false);
        return 1;
    }

    private static int showStatus(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Mouse Unlock — cinematic: " + MouseUnlockConfig.cinematic()
                + ", auto-hide UI: " + MouseUnlockConfig.hideUi()
                + ", orbit speed: " + MouseUnlockConfig.orbitSpeed() + " degrees/s"), false);
        return 1;
    }

}
