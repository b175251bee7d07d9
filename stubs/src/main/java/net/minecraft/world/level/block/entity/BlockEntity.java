// Stand-in for Minecraft's BlockEntity: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data kept at one position of a level. */
public class BlockEntity {
    protected final BlockPos f_58858_;
    protected BlockState f_58856_;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.f_58858_ = pos;
        this.f_58856_ = state;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return f_58856_;
    }
}
