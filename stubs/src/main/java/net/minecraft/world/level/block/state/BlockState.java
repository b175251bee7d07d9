// Stand-in for Minecraft's BlockState: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.pathfinder.PathComputationType;

/** A block's state. No block properties are modelled, so each block has exactly one state (its default). */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.getTags().contains(tag);
    }

    /** LAND and AIR: the block does not block movement; WATER: it is a fluid. */
    public boolean m_60647_(Level level, BlockPos pos, PathComputationType type) {
        return switch (type) {
            case LAND, AIR -> !block.isSolid();
            case WATER -> block.isLiquid();
        };
    }

    /** Whether the given face is a full solid face: every solid block's faces are. */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        return block.isSolid();
    }

    @Override
    public String toString() {
        return "BlockState{" + block.getId() + "}";
    }
}
