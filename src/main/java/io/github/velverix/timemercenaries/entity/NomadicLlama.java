/*
 * NomadicLlama is a rideable llama with a short server-side lifetime. Its only goal runs it
 * forward, and its look control is a NoLookControl. On each server tick it removes itself if it
 * has no riders or if its 200-tick counter has run out. When m_20348_ receives a Player, the
 * server swaps in a fresh speed modifier under SPEED_BOOST_ID. The inventory screen, m_6573_ and
 * breeding are all disabled.
 */
package io.github.velverix.timemercenaries.entity;

import io.github.velverix.timemercenaries.entity.control.NoLookControl;
import io.github.velverix.timemercenaries.entity.goal.RunForwardGoal;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class NomadicLlama extends Llama {
    private static final UUID SPEED_BOOST_ID = UUID.fromString("0a6a4c42-fdb6-4a9c-9c4c-f1d2b7e3f8a5");
    /**
     * This field is public, so other code can lengthen or shorten the ride. It drops by one per
     * server tick.
     */
    public int lifeTicks = 200;

    public NomadicLlama(EntityType<? extends Llama> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_21365_ = new NoLookControl(this);
        this.m_274367_(1.0F);
        this.m_30651_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Only count down lifetime on the server side
        if (!this.m_9236_().f_46443_) {
            lifeTicks--;
            // 1. Lifetime runs out OR
            // 2. Vehicle empty
            if (this.m_20197_().isEmpty() || lifeTicks <= 0) {
                this.m_146870_();
            }
        }
    }

    @Override
    protected void m_20348_(@NotNull Entity pPassenger) {
        // Passengers that are not a Player never reach super.m_20348_.
        if (pPassenger instanceof Player pPlayer) {
            super.m_20348_(pPlayer);

            // Boost the speed only on the server
            if (!this.m_9236_().f_46443_) {
                // Removing by SPEED_BOOST_ID first means a repeat call replaces the earlier boost
                // instead of stacking or clashing with it.
                Objects.requireNonNull(this.m_21204_().m_22146_(Attributes.f_22279_)).m_22120_(SPEED_BOOST_ID);
                // MULTIPLY_TOTAL with 2.5 multiplies the final speed by 3.5, so a speed of 0.2
                // becomes 0.7.
                Objects.requireNonNull(this.m_21204_().m_22146_(Attributes.f_22279_)).m_22125_(
                        new AttributeModifier(SPEED_BOOST_ID, "Nomadic Llama Boost", 2.5D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                );
            }
        }
    }

    @Override
    protected boolean m_6125_() {
        return false;
    }

    @Override
    public void m_213583_(@NotNull Player pPlayer) {
        // Inventory screen is disabled
    }

    @Override
    protected void m_8099_() {
        // Only run forward; the default goals are not registered
        this.f_21345_.m_25352_(0, new RunForwardGoal(this, 0.8D));
    }

    @Override
    public boolean m_6573_(@NotNull Player pPlayer) {
        return false;
    }

    @Override
    public Llama m_142606_(@NotNull ServerLevel pLevel, @NotNull AgeableMob pOtherParent) {
        return null;
    }
}
