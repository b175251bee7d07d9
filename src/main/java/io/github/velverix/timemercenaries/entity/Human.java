/*
 * Dialogue NPC named Lene that takes no damage and does not move. spawnLene creates and names it.
 * Right-clicking it on the client refreshes the Lene dialog screen through ClientHooks and then
 * opens it. Damage, outside pushes and movement not of type SELF are all discarded, and its only
 * goal is looking at nearby players.
 */
package io.github.velverix.timemercenaries.entity;

import io.github.velverix.timemercenaries.client.handler.ClientHooks;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.EntityInit;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Human extends Animal {

    // Ensures the custom name is only applied once
    private boolean hasNameChanged = false;

    public Human(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.m_20242_(true);
    }

    /**
     * Unlike Carorot's spawner this returns nothing; the name goes through the once-only m_6593_
     * override.
     */
    public static void spawnLene(ServerLevel level, BlockPos position) {
        Human npc = new Human(EntityInit.HUMAN.get(), level);
        npc.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
        npc.m_6593_(Component.m_237113_("Lene"));
        level.m_7967_(npc);
    }

    @Override
    public @NotNull InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        // DistExecutor runs the lambda only on a physical client, and the f_46443_ check on the
        // player's level narrows it further. SUCCESS is returned on every side either way.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if(player.m_9236_().f_46443_) {
                ClientHooks.updateLeneDialogScreen(PlayerData.getPlayerData(null));
                ClientHooks.openDialogScreen();
            }
        });
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Rejects every damage source and amount.
        return false;
    }

    public boolean m_20147_() {
        return true;
    }

    public boolean m_5829_() {
        return true;
    }

    public boolean m_6094_() {
        return false;
    }

    /**
     * This method and m_147240_ are both empty, so velocity passed to either is dropped.
     */
    public void m_5997_(double x, double y, double z) {

    }

    public void m_147240_(double strength, double x, double z) {

    }

    public void m_6083_() {
        super.m_6083_();
    }

    public void m_6478_(@NotNull MoverType type, @NotNull Vec3 pos) {
        // Only MoverType.SELF movement goes through; movement of any other type is dropped.
        if(type == MoverType.SELF) {
            super.m_6478_(type, pos);
        }
    }

    public boolean m_6573_(@NotNull Player player) {
        return false;
    }

    public @Nullable AgeableMob m_142606_(@NotNull ServerLevel level, @NotNull AgeableMob otherParent) {
        return null;
    }

    protected void m_8099_() {
        // Priority 1; turns toward Player entities within 6 blocks.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 6f));
    }

    @Override
    public void m_6593_(Component name) {
        // Only the first name given is kept and marked with m_20340_(true); later calls do
        // nothing.
        if(!this.hasNameChanged) {
            super.m_6593_(name);
            this.m_20340_(true);
            this.hasNameChanged = true;
        }
    }

    @Override
    public void m_21530_() {
        super.m_21530_();
    }

    public static AttributeSupplier.Builder createHumanAttributes() {
        // Sets three entries on top of Mob.m_21552_(), with f_22279_ at 0.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10D).m_22268_(Attributes.f_22279_, 0D).m_22268_(Attributes.f_22278_, 1D);
    }
}
