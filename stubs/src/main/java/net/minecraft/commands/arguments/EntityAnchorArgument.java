// Stand-in for Minecraft's EntityAnchorArgument: plain replacement so the mod's code runs; not the real API.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /** Which point of an entity a look-at aims from: its feet or its eyes. */
    public enum Anchor {
        FEET,
        EYES
    }
}
