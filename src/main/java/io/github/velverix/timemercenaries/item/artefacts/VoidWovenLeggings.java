/*
 * Leggings armor whose jump ability runs in two halves. On the client, handleClientVoidJump reads
 * a key's down state and compares it with the static wasJumping flag from its previous call. On a
 * fresh press, when the local player passes several state checks and wears these leggings in the
 * LEGS slot, it sends "VoidJump" through PacketHandler. On the server, playerVoidJump repeats
 * those checks, adds a cooldown check, then calls performVoidJump and starts a cooldown of
 * COOLDOWN. performVoidJump searches for a passable spot ahead along the look vector and teleports
 * the player there.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.ModArmorMaterials;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VoidWovenLeggings extends ArmorItem {
    /**
     * Public, static and not final, so any code may change it; playerVoidJump reads the current
     * value each time it sets the cooldown.
     */
    public static int COOLDOWN = 40;
    /**
     * Shared by every call on one client; it starts false, so a key already down at the first call
     * counts as a new press.
     */
    private static boolean wasJumping = false;

    public VoidWovenLeggings(Properties pProperties) {
        super(ModArmorMaterials.VOID_WOVEN, ArmorItem.Type.LEGGINGS, pProperties);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // Both added lines come before whatever the super call appends: the effect line in GOLD,
        // the flavor line in DARK_PURPLE.
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.void_woven_leggings.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.void_woven_leggings.flavor").m_130940_(ChatFormatting.DARK_PURPLE));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    /**
     * Tries up to 16 random candidates and teleports to the first whose block and the block above
     * pass the LAND check; if all fail, only a sound plays to the player and nothing moves.
     */
    public static void performVoidJump(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        double distance = 8.0;

        for (int i = 0; i < 16; i++) {
            // Horizontal target is the look vector's component times distance plus a jitter of
            // (draw − 0.5) × 4; for a draw in [0, 1) that jitter lies in [−2, 2), so facing fully
            // along one axis from 100 gives 106 to just under 110.
            double targetX = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 4.0 + look.f_82479_ * distance;
            // For draws from 0 to 15, the vertical offset spans −8 to +7 blocks around the
            // player's current height.
            double targetY = player.m_20186_() + (player.m_217043_().m_188503_(16) - 8);
            double targetZ = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 4.0 + look.f_82481_ * distance;

            // Keeps the candidate between m_141937_ and m_141937_ + m_143344_ − 1, so it never
            // leaves that vertical span.
            targetY = Mth.m_14008_(targetY, level.m_141937_(),
                    level.m_141937_() + level.m_143344_() - 1);

            // This sits inside the loop, so it runs before each candidate's check, including
            // candidates that go on to fail.
            if (player.m_20159_()) {
                player.m_8127_();
            }

            // The block check uses this rounded position, while the teleport at 83 uses the
            // unrounded doubles.
            BlockPos targetPos = BlockPos.m_274561_(targetX, targetY, targetZ);

            // The target block and the one above it, for the head, must be passable.
            if (level.m_8055_(targetPos).m_60647_(level, targetPos, PathComputationType.LAND)
                    && level.m_8055_(targetPos.m_7494_()).m_60647_(level, targetPos.m_7494_(), PathComputationType.LAND)) {
                // Emitted before m_6021_, so this burst marks the starting point; the matching
                // burst after the move marks the arrival point.
                level.m_8767_(ParticleTypes.f_123760_,
                        player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.5, player.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.0);

                player.m_6021_(targetX, targetY, targetZ);
                player.f_19789_ = 0.0f; // Reset fall distance

                level.m_6263_(null,
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);

                level.m_8767_(ParticleTypes.f_123760_,
                        player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.5, player.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.0);

                return;
            }
        }

        // Reached only after all 16 candidates fail; playerVoidJump still starts the cooldown
        // afterwards.
        player.m_6330_(SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    /**
     * Press detection depends on this being called repeatedly, since each call compares against
     * the state saved by the one before it.
     */
    public static void handleClientVoidJump(Minecraft mc) {
        boolean isJumping = mc.f_91066_.f_92089_.m_90857_();

        // Sends only when the key is down on this call and was up on the last one. Holding the key
        // does not send again.
        if (isJumping && !wasJumping) {
            assert mc.f_91074_ != null;
            // Mirrors the server's checks in playerVoidJump except the cooldown, which only the
            // server tests.
            if (!mc.f_91074_.m_20096_() && !mc.f_91074_.m_150110_().f_35935_ &&
                    !mc.f_91074_.m_6069_() && !mc.f_91074_.m_20159_() &&
                    mc.f_91074_.m_6844_(EquipmentSlot.LEGS).m_150930_(ItemInit.VOID_WOVEN_LEGGINGS.get())) {
                PacketHandler.sendToServer("VoidJump");
            }
        }

        // Saved on every call, whether or not a message was sent.
        wasJumping = isJumping;
    }

    public static void playerVoidJump(ServerPlayer player) {
        // The server redoes every client check itself rather than relying on the sender, and also
        // refuses while the leggings item is on cooldown.
        if (player.m_6844_(EquipmentSlot.LEGS).m_150930_(ItemInit.VOID_WOVEN_LEGGINGS.get()) &&
        !player.m_20096_() && !player.m_150110_().f_35935_ &&
                !player.m_6069_() && !player.m_20159_() && !player.m_36335_().m_41519_(ItemInit.VOID_WOVEN_LEGGINGS.get())) {
            performVoidJump(player);
            // The cooldown starts even when performVoidJump found no spot and the player did not
            // move.
            player.m_36335_().m_41524_(ItemInit.VOID_WOVEN_LEGGINGS.get(), VoidWovenLeggings.COOLDOWN);
        }
    }
}
