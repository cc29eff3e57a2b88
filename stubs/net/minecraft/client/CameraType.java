// Stand-in for Minecraft's camera types.
package net.minecraft.client;

/**
 * Minecraft's enum also has THIRD_PERSON_BACK, between these two.
 */
public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_FRONT
}
