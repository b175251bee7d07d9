/*
 * Replaces a clicked block that carries either of two block tags with a block drawn from a
 * weighted table, then plays a sound and starts a cooldown. m_6225_ passes when there is no player
 * or the block is in neither tag. Otherwise the replacement, sound and cooldown happen only where
 * f_46443_ is false, and that flag also decides the returned result. getRandomOre makes the
 * weighted draw over ORE_CHOICES.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrimordialGrowthMoss extends Item {

    private static final int COOLDOWN = 20;

    /**
     * A block's chance of being drawn is its weight divided by the sum of all weights.
     */
    private record WeightedOre(Block block, int weight) {}

    /**
     * The weights sum to 151, so the first entry is drawn 40/151 ≈ 26% of the time and the last
     * 2/151 ≈ 1.3%; the order decides which draw values map to which block, not the odds.
     */
    private static final List<WeightedOre> ORE_CHOICES = List.of(
            new WeightedOre(Blocks.f_49997_, 40),
            new WeightedOre(Blocks.f_49996_, 35),
            new WeightedOre(Blocks.f_152505_, 30),
            new WeightedOre(Blocks.f_50059_, 15),
            new WeightedOre(Blocks.f_50173_, 15),
            new WeightedOre(Blocks.f_49995_, 10),
            new WeightedOre(Blocks.f_50264_, 4),
            new WeightedOre(Blocks.f_50089_, 2)
    );

    public PrimordialGrowthMoss(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        BlockState clickedState = level.m_8055_(clickedPos);

        Player player = context.m_43723_();
        // The cooldown below needs a player, so a use without one passes with no effect.
        if (player == null) {
            return InteractionResult.PASS;
        }

        // A block in neither tag is left alone and the use passes.
        if (!clickedState.m_204336_(BlockTags.f_144266_) && !clickedState.m_204336_(BlockTags.f_144267_)) {
            return InteractionResult.PASS;
        }

        if (!level.f_46443_) {
            Block oreToPlace = getRandomOre();
            // The clicked block itself is replaced, not a neighbour, using the chosen block's
            // m_49966_ state and the flag value 11.
            level.m_7731_(clickedPos, oreToPlace.m_49966_(), 11);

            // The pitch is 0.8 plus 0.4 times a random float, so it varies between uses.
            level.m_5594_(null, clickedPos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);

            // The cooldown is set only inside the side check, together with the replacement.
            player.m_36335_().m_41524_(this, COOLDOWN);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    private Block getRandomOre() {
        // A new java.util.Random is made on every call rather than drawing from the level's
        // f_46441_.
        Random random = new Random();
        int totalWeight = ORE_CHOICES.stream().mapToInt(o -> o.weight).sum();
        // Draws a value in [0, 151); the loop walks the running sums 40, 75, 105, 120, 135, 145,
        // 149, 151 and returns the first entry whose sum exceeds the draw, so 100 is below 105 and
        // selects the third entry.
        int randomWeight = random.nextInt(totalWeight);

        int currentWeight = 0;
        for (WeightedOre ore : ORE_CHOICES) {
            currentWeight += ore.weight;
            if (randomWeight < currentWeight) {
                return ore.block;
            }
        }
        return Blocks.f_49997_;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primordial_growth_moss.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primordial_growth_moss.flavor").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
