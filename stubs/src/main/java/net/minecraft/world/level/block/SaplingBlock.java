// Stand-in for Minecraft's SaplingBlock: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A sapling: bone meal grows it at once into the block it was given (no tree shape or growth stages here). */
public class SaplingBlock extends Block implements BonemealableBlock {
    private final Supplier<Block> grown;

    public SaplingBlock(Supplier<Block> grown) {
        this.grown = grown;
    }

    @Override
    public boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClient) {
        return true;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.m_7731_(pos, grown.get().m_49966_(), 3);
    }
}
