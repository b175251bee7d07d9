/*
 * Summons a temporary InfusedIronGolem at the player's position, with extra max health set by an
 * infusion count stored in the stack's tag. Use goes straight to summonGolem, which, on the
 * server, builds the golem, raises its health, spawns it, plays a sound and starts the cooldown.
 * getInfusionCount and setInfusionCount are the only code in this file that touches the tag key,
 * and the glint and tooltip read the same count. The nested golem counts lifeTicks down on the
 * server, removes itself with a sound and particles when it reaches zero, and overrides both drop
 * hooks with empty bodies.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.init.EntityInit;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GolemancersCore extends Item {

    /**
     * 20 * 70 = 1400 ticks, the same 20-per-second scale the golem's lifeTicks uses for one
     * minute.
     */
    private static final int COOLDOWN_TICKS = 20 * 70; 
    /**
     * Tag key holding the infusion count as an int; read and written only through the two static
     * accessors below.
     */
    private static final String TAG_INFUSION_COUNT = "HestraInfusionCount";

    public GolemancersCore(Properties pProperties) {
        super(pProperties);
    }

    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack coreStack = pPlayer.m_21120_(pUsedHand);
        return summonGolem(pLevel, pPlayer, coreStack);
    }

    private InteractionResultHolder<ItemStack> summonGolem(Level pLevel, Player pPlayer, ItemStack pStack) {
        if (!pLevel.f_46443_) {
            // The cast relies on a level with f_46443_ false being a ServerLevel.
            ServerLevel serverLevel = (ServerLevel) pLevel;
            InfusedIronGolem golem = new InfusedIronGolem(EntityInit.INFUSED_IRON_GOLEM.get(), serverLevel);

            golem.m_6034_(pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_());

            golem.m_28887_(true);

            // Infusion
            int infusionCount = getInfusionCount(pStack);
            // Each infusion adds 2.0 on top of m_21233_(), so a count of 3 adds 6.0; m_21153_ then
            // copies the new value so the golem starts at its raised health.
            AttributeInstance healthAttribute = golem.m_21051_(Attributes.f_22276_);
            // If the golem has no such attribute, it spawns without the bonus and with its health
            // unchanged.
            if (healthAttribute != null) {
                healthAttribute.m_22100_(golem.m_21233_() + (infusionCount * 2.0));
                golem.m_21153_(golem.m_21233_());
            }

            // Spawning after the health change means the golem enters the world with its final
            // values.
            serverLevel.m_7967_(golem);
            pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_12009_, SoundSource.PLAYERS, 1, 1);

            pPlayer.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }
        // Both sides return the same kind of holder, keyed on m_5776_(); only the server side
        // spawns anything.
        return InteractionResultHolder.m_19092_(pStack, pLevel.m_5776_());
    }

    public static int getInfusionCount(ItemStack stack) {
        // A missing tag or missing key gives 0; stored values are returned as they are, with no
        // range check.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_INFUSION_COUNT)) {
            return tag.m_128451_(TAG_INFUSION_COUNT);
        }
        return 0;
    }

    public static void setInfusionCount(ItemStack stack, int count) {
        // Overwrites any earlier count rather than adding to it.
        stack.m_41784_().m_128405_(TAG_INFUSION_COUNT, count);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // The glint appears only once the count is above zero, so a fresh stack does not glint.
        return getInfusionCount(pStack) > 0;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel,
                                @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // Basic Description
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.golemancers_core.effect")
                        .m_130940_(ChatFormatting.GOLD)
        );
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.golemancers_core.flavor")
                        .m_130940_(ChatFormatting.GRAY) // Style
        );
        // Display infusion level
        int infusionCount = getInfusionCount(pStack);
        pTooltipComponents.add(Component.m_237113_("Infusion Level: ").m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_(String.valueOf(infusionCount)).m_130940_(ChatFormatting.YELLOW)));
        // Display golem bonus hp
        pTooltipComponents.add(Component.m_237113_("Golem Health Bonus: ").m_130940_(ChatFormatting.BLUE)
                .m_7220_(Component.m_237113_("+" + (infusionCount) + " Hearts").m_130940_(ChatFormatting.RED)));
    }


    public static class InfusedIronGolem extends IronGolem {

        /**
         * Every new instance starts at 20 * 60 = 1200, and it drops by one on each server-side
         * call of m_8107_.
         */
        private int lifeTicks = 20 * 60; // 1 minute

        public InfusedIronGolem(EntityType<? extends IronGolem> pEntityType, Level pLevel) {
            super(pEntityType, pLevel);
        }

        @Override
        public void m_8107_() {
            super.m_8107_();
            if (!this.m_9236_().f_46443_) {
                // Count down the despawn timer
                lifeTicks--;
                // Despawn after 1 minute
                if (lifeTicks <= 0) {
                    // The sound and particles play before m_146870_, while the golem's position is
                    // still valid; the particle count is fixed at 20.
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.NEUTRAL, 1F, 1F);
                    ((ServerLevel)this.m_9236_()).m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 20, 0.5D, 1.0D, 0.5D, 0.0D);
                    this.m_146870_();
                }
            }
        }

        /**
         * The empty body means this golem adds no drops of its own on death.
         */
        @Override
        protected void m_7472_(@NotNull DamageSource pSource, int pLooting, boolean pRecentlyHit) {
        }

        /**
         * Left empty so the loot table drops nothing either.
         */
        @Override
        protected void m_7625_(@NotNull DamageSource pSource, boolean pRecentlyHit) {
        }
    }
}
