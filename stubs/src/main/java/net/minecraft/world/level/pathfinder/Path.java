// Stand-in for Minecraft's Path: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A route to a target block; no nodes are computed here, only where it leads. */
public class Path {
    private final BlockPos target;

    public Path(BlockPos target) {
        this.target = target;
    }

    public BlockPos m_77406_() {
        return target;
    }
}
