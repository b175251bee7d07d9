// Stand-in for Minecraft's ClientLevel: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level; it keeps state like any Level, on the client side.
 */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }
}
