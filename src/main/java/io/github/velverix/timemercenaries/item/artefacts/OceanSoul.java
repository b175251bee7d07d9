/*
 * Turns a right-click aimed at a block into placing a fixed block state against the face the
 * player looked at, with a small chance to spawn a random entity from a fixed list there. m_7203_
 * traces from the player while ignoring fluids and runs two permission checks. It places the
 * block, plays the sound and rolls for the spawn only where f_46443_ is false, the same branch
 * that casts the level to ServerLevel. The cooldown and returned holder follow on both sides, and
 * m_7373_ adds two translated tooltip lines.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OceanSoul extends Item {

    private static final int COOLDOWN = 2;

    public OceanSoul(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
        ItemStack heldStack = player.m_21120_(usedHand);
        // ClipContext.Fluid.NONE lets the trace pass through fluids, so aiming at a fluid surface
        // targets the block behind it.
        BlockHitResult hitResult = m_41435_(level, player, ClipContext.Fluid.NONE);

        // A MISS returns early with m_19098_; a hit type other than MISS or BLOCK reaches the
        // final return with the same holder.
        if (hitResult.m_6662_() == HitResult.Type.MISS) {
            return InteractionResultHolder.m_19098_(heldStack);
        }

        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos targetPos = hitResult.m_82425_();
            Direction targetDirection = hitResult.m_82434_();
            // The new block goes into the neighbour of the hit block on the hit face, so the block
            // that was hit is left as it is.
            BlockPos placePos = targetPos.m_121945_(targetDirection);

            // Both m_7966_ on the level and m_36204_ on the player (given position, face and held
            // stack) must pass; if either fails, m_19100_ is returned with no placement and no
            // cooldown.
            if (level.m_7966_(player, placePos) && player.m_36204_(placePos, targetDirection, heldStack)) {
                if (!level.f_46443_) {
                    // m_7731_ overwrites whatever occupies placePos, with the flag value 11 passed
                    // as it stands.
                    level.m_7731_(placePos, Blocks.f_49990_.m_49966_(), 11);
                    level.m_5594_(null, placePos, SoundEvents.f_11778_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    // m_188503_ is also used below as a bounded list index, so requiring 0 out of
                    // 15 possible values gives about a 1-in-15 chance per placement.
                    if (level.f_46441_.m_188503_(15) == 0) {
                        // The cast holds because this branch runs only where f_46443_ is false.
                        spawnRandomOceanMob((ServerLevel) level, placePos);
                    }
                }

                // Set outside the side check, so the cooldown is recorded on both sides, and only
                // after a placement that passed both checks.
                player.m_36335_().m_41524_(this, COOLDOWN);
                return InteractionResultHolder.m_19090_(heldStack);
            }
            return InteractionResultHolder.m_19100_(heldStack);
        }

        return InteractionResultHolder.m_19098_(heldStack);
    }

    /**
     * Picks one of the ten listed entity types by a random index and spawns it at pos with
     * MobSpawnType.BUCKET; the list is rebuilt on every call.
     */
    private void spawnRandomOceanMob(ServerLevel level, BlockPos pos) {
        List<EntityType<?>> oceanMobs = List.of(
                EntityType.f_20480_,
                EntityType.f_147034_,
                EntityType.f_20556_,
                EntityType.f_20519_,
                EntityType.f_20489_,
                EntityType.f_20516_,
                EntityType.f_20490_,
                EntityType.f_20559_,
                EntityType.f_217013_,
                EntityType.f_147039_
        );

        EntityType<?> toSpawn = oceanMobs.get(level.f_46441_.m_188503_(oceanMobs.size()));
        toSpawn.m_262496_(level, pos, MobSpawnType.BUCKET);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        // Both lines are added before the super call, so they come ahead of anything the parent
        // adds.
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.ocean_soul.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.ocean_soul.flavor").m_130940_(ChatFormatting.AQUA));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
