// Stand-in for Minecraft's screen: any open menu.
package net.minecraft.client.gui.screens;

/**
 * Concrete and untitled here; Minecraft's Screen is abstract and takes a title.
 */
public class Screen {
}
