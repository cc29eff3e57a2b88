// Stand-in for Minecraft's client: the state that the mod reads and the host changes.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public Object level;
    public Object player;
    public Screen screen;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static class Options {
        /**
         * A list here; Minecraft keeps key mappings in an array.
         */
        public final List<KeyMapping> keyMappings = new ArrayList<>();
        public boolean hideGui;
        private CameraType cameraType = CameraType.FIRST_PERSON;

        public CameraType getCameraType() {
            return cameraType;
        }

        public void setCameraType(CameraType cameraType) {
            this.cameraType = cameraType;
        }
    }

    public static class MouseHandler {
        private boolean mouseGrabbed;

        public boolean isMouseGrabbed() {
            return mouseGrabbed;
        }

        /**
         * Only sets the flag; Minecraft's grabMouse also captures the cursor in the window.
         */
        public void grabMouse() {
            mouseGrabbed = true;
        }

        public void releaseMouse() {
            mouseGrabbed = false;
        }
    }
}
