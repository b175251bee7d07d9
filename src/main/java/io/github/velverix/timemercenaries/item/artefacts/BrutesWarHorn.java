/*
 * Makes a horn that is held with the bow animation and, from m_5551_, blasts nearby living
 * entities away from the player. m_7203_ only starts the hold, and m_8105_ returns a hold limit of
 * 72000 ticks. m_5551_ does all the work in a server level: sound, particles, cooldown, then
 * knockback. It receives the remaining time in pTimeLeft but does not use it, so the blast is the
 * same however long the horn was held.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BrutesWarHorn extends Item {

    /**
     * 300 ticks is 15 seconds at the usual 20 ticks per second. It is applied on every server-side
     * blast, before the knockback.
     */
    private static final int COOLDOWN_TICKS = 300;
    /**
     * Used both as the horizontal particle spread and as the amount the search box around the
     * player's bounds is grown.
     */
    private static final double KNOCKBACK_RADIUS = 8.0D;
    private static final float KNOCKBACK_STRENGTH = 2.5F;

    public BrutesWarHorn(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack pStack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(@NotNull ItemStack pStack) {
        return 72000;
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        // Only starts the hold and returns the held stack; the effect waits for m_5551_.
        pPlayer.m_6672_(pUsedHand);
        return InteractionResultHolder.m_19096_(pPlayer.m_21120_(pUsedHand));
    }

    @Override
    public void m_5551_(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull LivingEntity pLivingEntity, int pTimeLeft) {
        // Only a Player user triggers anything.
        if (!(pLivingEntity instanceof Player player)) {
            return;
        }
        // Requires both a clear f_46443_ flag and a ServerLevel, so sound, particles, cooldown and
        // knockback run once per blast.
        if (!pLevel.f_46443_ && pLevel instanceof ServerLevel serverLevel) {
            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215702_.get(0).get(), SoundSource.PLAYERS, 2.0F, 1.0F);

            serverLevel.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 50, KNOCKBACK_RADIUS, 0.2D, KNOCKBACK_RADIUS, 0.0D);

            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

            AABB searchArea = player.m_20191_().m_82400_(KNOCKBACK_RADIUS);
            // The filter excludes the player, so the horn never pushes its user, and keeps only
            // candidates that pass m_6084_.
            List<LivingEntity> nearbyEntities = pLevel.m_6443_(
                    LivingEntity.class,
                    searchArea,
                    candidate -> candidate != player && candidate.m_6084_()
            );

            // knockback pushes against the given direction, so pass the entity-to-player vector
            for (LivingEntity entity : nearbyEntities) {
                // Example: with the player at (0,0,0) and an entity at (3,0,4), the vector is
                // (-3,0,-4), normalized to (-0.6,0,-0.8). Per the note above, the entity is pushed
                // along (0.6,0.8), away from the player. Only the x and z parts are passed.
                Vec3 direction = player.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                entity.m_147240_(KNOCKBACK_STRENGTH, direction.f_82479_, direction.f_82481_);
            }
        }
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);

        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.brutes_war_horn.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.brutes_war_horn.flavor").m_130940_(ChatFormatting.RED));
    }
}
