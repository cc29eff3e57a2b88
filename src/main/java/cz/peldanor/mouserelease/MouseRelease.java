/*
 * Marks the mod's entry class and holds the identifier its client handlers share.
 */
package cz.peldanor.mouserelease;

import net.neoforged.fml.common.Mod;

@Mod(MouseRelease.MOD_ID)
public final class MouseRelease {
    public static final String MOD_ID = "mouserelease";
}
