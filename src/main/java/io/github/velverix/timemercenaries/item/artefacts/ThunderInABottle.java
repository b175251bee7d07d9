/*
 * Strikes lightning at the user and at every other living entity in a box around them, then starts
 * a 100-tick cooldown and plays a sound. The target list is gathered before the first strike.
 * spawnLightning wraps the single spawn call made for each strike. Everything except the return
 * happens only where f_46443_ is false.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThunderInABottle extends Item {

    private static final int COOLDOWN = 100; // 5 วินาที

    public ThunderInABottle(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            // The cast is reached only where f_46443_ is false.
            ServerLevel serverLevel = (ServerLevel) pLevel;

            // The box starts at the player's block position and is grown by 10.0 through m_82400_.
            AABB areaOfEffect = new AABB(pPlayer.m_20183_()).m_82400_(10.0);
            List<LivingEntity> nearbyEntities = pLevel.m_45976_(LivingEntity.class, areaOfEffect);

            spawnLightning(serverLevel, pPlayer.m_20183_());

            // The player was already struck above, so the identity check keeps them from being
            // struck twice even though the box includes them.
            for (LivingEntity entity : nearbyEntities) {
                if (entity != pPlayer) {
                    spawnLightning(serverLevel, entity.m_20183_());
                }
            }

            pPlayer.m_36335_().m_41524_(this, COOLDOWN);
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // Unlike the other artefacts, this returns the same result on both sides, built from the
        // held stack alone.
        return InteractionResultHolder.m_19090_(heldStack);
    }

    private void spawnLightning(ServerLevel level, BlockPos pos) {
        // Spawned with MobSpawnType.TRIGGERED, and the returned entity is discarded.
        EntityType.f_20465_.m_262496_(level, pos, MobSpawnType.TRIGGERED);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // These lines are added before the super call, so they appear ahead of anything super
        // adds.
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.thunder_in_a_bottle.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.thunder_in_a_bottle.flavor").m_130940_(ChatFormatting.YELLOW));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
