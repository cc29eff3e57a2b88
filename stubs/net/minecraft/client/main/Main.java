// Stand-in client: loads the mod as NeoForge does and plays the game's part for typed lines.
package net.minecraft.client.main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

public final class Main {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static Minecraft minecraft;
    private static IEventBus gameBus;

    private Main() {
    }

    /**
     * Reads typed lines from standard input; Minecraft's main parses launch options and runs the
     * game window.
     */
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "run"));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            System.out.print(type(input.nextLine()));
        }
    }

    /** Loads the mod as NeoForge does, then runs the first tick. */
    public static void start(Path gameDirectory) throws Exception {
        // The bus logs through log4j-api alone.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        minecraft = new Minecraft(gameDirectory.toFile());
        IEventBus modBus = BusBuilder.builder().build();
        gameBus = BusBuilder.builder().build();

        Path modsToml = Path.of(Main.class.getResource("/META-INF/neoforge.mods.toml").toURI());
        String modId = Files.readString(modsToml).replaceAll("(?s).*modId\\s*=\\s*\"([^\"]+)\".*", "$1");
        Path root = modsToml.getParent().getParent();
        for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Constructed with no arguments; NeoForge can also pass the mod bus, container and
                // dist to a mod's constructor.
                type.getDeclaredConstructor().newInstance();
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options.keyMappings));
        gameBus.post(new RegisterClientCommandsEvent(DISPATCHER));
        gameBus.post(new ClientTickEvent.Post());
    }

    /** One typed line, then one client tick; returns the chat lines and the state line. */
    public static String type(String line) {
        StringBuilder out = new StringBuilder();
        if (line.startsWith("/")) {
            try {
                DISPATCHER.execute(line.substring(1), new CommandSourceStack(text -> out.append(text).append('\n')));
            } catch (CommandSyntaxException e) {
                out.append(e.getMessage()).append('\n');
            }
        } else if (line.matches("key \\d{1,9}")) {
            int code = Integer.parseInt(line.substring(4));
            minecraft.options.keyMappings.stream().filter(key -> key.getKeyCode() == code).forEach(key -> key.click());
        } else if (line.equals("join")) {
            minecraft.level = new Object();
            minecraft.player = new Object();
            minecraft.mouseHandler.grabMouse();
        } else if (line.equals("leave")) {
            minecraft.level = null;
            minecraft.player = null;
        } else if (line.equals("click") && minecraft.screen == null || line.equals("esc") && minecraft.screen != null) {
            minecraft.screen = null;
            minecraft.mouseHandler.grabMouse();
        } else if (line.equals("esc") || line.equals("open")) {
            Screen screen = line.equals("esc") ? new PauseScreen() : new Screen();
            if (!gameBus.post(new ScreenEvent.Opening(screen)).isCanceled()) {
                minecraft.screen = screen;
                minecraft.mouseHandler.releaseMouse();
            }
        } else if (line.equals("frame")) {
            ViewportEvent.ComputeCameraAngles angles = gameBus.post(new ViewportEvent.ComputeCameraAngles());
            out.append(String.format("yaw %s, pitch %s, roll %s\n", angles.getYaw(), angles.getPitch(), angles.getRoll()));
        }
        // One tick per typed line; Minecraft ticks on its own clock.
        gameBus.post(new ClientTickEvent.Post());
        Screen screen = minecraft.screen;
        return out + String.format("camera %s, HUD hidden %s, mouse grabbed %s, screen %s\n", minecraft.options.getCameraType(),
                minecraft.options.hideGui, minecraft.mouseHandler.isMouseGrabbed(), screen == null ? "none" : screen.getClass().getSimpleName());
    }
}
