// Stand-in for Minecraft's ChunkAccess: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/** A chunk of a level; blocks live in the level itself, so this only names the position. */
public class ChunkAccess {
    private final ChunkPos pos;

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }
}
