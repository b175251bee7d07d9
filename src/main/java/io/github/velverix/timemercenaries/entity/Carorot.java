/*
 * Boss mob built on Rabbit that fights one opponent player through three battle phases.
 * spawnCarorot records the opponent, registers CarorotChargeGoal and adds the entity to the level.
 * On each m_8107_ call the health ratio updates bossEvent and can advance the phase, which retunes
 * the public tuning fields, pushes the opponent away and starts a ring of particles.
 * currentBattlePhase is public so CarorotModel can recolour the boss, and bossEvent.m_7706_ is
 * called both on death and on removal.
 */
package io.github.velverix.timemercenaries.entity;

import io.github.velverix.timemercenaries.entity.goal.CarorotChargeGoal;
import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.init.SoundInit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class Carorot extends Rabbit {

    // Ensures the custom name is only applied once
    private boolean hasNameChanged = false;

    /**
     * Red progress bar titled Carorot; a player sees it only after addBossBarForPlayer adds them.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.m_237113_("Carorot"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Set only by spawnCarorot; for instances made any other way it stays null, which skips both
     * the charge goal and the knockback when a phase changes.
     */
    private ServerPlayer opponentPlayer;

    /**
     * Holds 1, 2 or 3 and only increases, because each enter method is reached only from the phase
     * before it.
     */
    public int currentBattlePhase = 1;

    /**
     * Tuning values that each phase rewrites. maxChargeDistanceSquared is a squared distance, so
     * 7, 16 and 25 correspond to about 2.65, 4 and 5 blocks.
     */
    public double moveSpeed = 1D;
    public float chargeDamage = 6F;
    public int teleportCooldown = 80;
    public int chargeDelay = 10;
    public int chargeDuration = 10;
    public double maxChargeDistanceSquared = 7D;

    /**
     * Grows by one on each spawnRotatingParticles call and turns the ring by 0.1 radians each
     * time, so a full turn takes about 63 calls.
     */
    public int particleRotationTick = 0;
    public DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1F, 0F, 0F), 1f);

    public Carorot(EntityType<? extends Rabbit> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
    }

    /**
     * opponentPlayer has to be assigned before m_8099_ runs here, or the charge goal is skipped.
     * The name is applied through the once-only m_6593_ override before m_7967_ adds the entity to
     * the level.
     */
    public static Carorot spawnCarorot(ServerLevel level, BlockPos position, ServerPlayer opponentPlayer) {
        Carorot npc = new Carorot(EntityInit.CAROROT.get(), level);
        npc.opponentPlayer = opponentPlayer;
        npc.m_8099_();
        npc.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
        npc.m_6593_(Component.m_237113_("Carorot"));
        level.m_7967_(npc);
        return npc;
    }

    public boolean m_6094_() {
        return true;
    }

    @Override
    public Rabbit m_142606_(@NotNull ServerLevel level, @NotNull AgeableMob otherParent) {
        return null;
    }

    /**
     * Refuses every interaction, whatever the player or hand.
     */
    public @NotNull InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        return InteractionResult.FAIL;
    }

    protected void m_8099_() {
        // The constructor also calls this before any opponent is known; the goal is only
        // registered once spawnCarorot has set the opponent.
        if (this.opponentPlayer != null) {
            this.f_21345_.m_25352_(1, new CarorotChargeGoal(this, this.opponentPlayer));
        }
    }

    @Override
    public void m_6593_(Component name) {
        // Only the first name given is kept, and it is marked with m_20340_(true); any later call
        // changes nothing.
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

    public static AttributeSupplier.Builder createCarorotAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 50D).m_22268_(Attributes.f_22279_, 1D).m_22268_(Attributes.f_22281_, 6D).m_22268_(Attributes.f_22284_, 2D).m_22268_(Attributes.f_22285_, 1D).m_22268_(Attributes.f_22279_, 1D).m_22268_(Attributes.f_22280_, 1D).m_22268_(Attributes.f_22282_, 1.5D);
    }

    /**
     * Has to be called for each player who should see the bar, because nothing here adds players
     * on its own.
     */
    public void addBossBarForPlayer(ServerPlayer player) {
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Progress is the ratio m_21223_() / m_21233_(); for example, 30 of 50 gives 0.6.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // The else-if allows one phase step per call. If m_21233_() is 50, phase two starts at 25
        // or less and phase three at 12.5 or less. The step to phase three waits for a later call
        // even if a single hit drops the value straight to 10.
        if(this.currentBattlePhase == 1 && this.m_21223_() <= this.m_21233_() / 2D) {
            this.enterBattlePhaseTwo();
        } else if(this.currentBattlePhase == 2 && this.m_21223_() <= this.m_21233_() / 4D) {
            this.enterBattlePhaseThree();
        }

        if(this.currentBattlePhase >= 2) {
            this.spawnRotatingParticles();
        }
    }

    /**
     * Plays the powerup sound, raises speed and damage, shortens the cooldown and charge delay,
     * then pushes the opponent horizontally away from the boss.
     */
    public void enterBattlePhaseTwo() {
        this.m_5496_(SoundInit.carorot_powerup.get(), 5f, 1f);
        this.currentBattlePhase = 2;
        this.moveSpeed = 1.25D;
        this.chargeDamage = 10f;
        this.teleportCooldown = 60;
        this.chargeDelay = 5;
        this.chargeDuration = 10;
        this.maxChargeDistanceSquared = 16D;

        if (this.opponentPlayer != null) {
            // Horizontal unit vector from the boss to the opponent. An opponent 3 blocks along x
            // and 4 along z gives (0.6, 0, 0.8), so the push becomes (3.6, 0.5, 4.8).
            Vec3 direction = new Vec3(this.opponentPlayer.m_20185_() - this.m_20185_(), 0, this.opponentPlayer.m_20189_() - this.m_20189_()).m_82541_();
            double knockbackStrength = 6D;

            this.opponentPlayer.m_5997_(direction.f_82479_ * knockbackStrength, 0.5D, direction.f_82481_ * knockbackStrength);
            this.opponentPlayer.f_19864_ = true; // Force immediate client sync
        }
    }

    /**
     * Same steps as phase two with stronger values. The push strength here is 15, so the same
     * (0.6, 0, 0.8) gives (9, 0.5, 12).
     */
    public void enterBattlePhaseThree() {
        this.m_5496_(SoundInit.carorot_powerup.get(), 6f, 1f);
        this.currentBattlePhase = 3;
        this.moveSpeed = 1.5D;
        this.chargeDamage = 16f;
        this.teleportCooldown = 20;
        this.chargeDelay = 1;
        this.chargeDuration = 10;
        this.maxChargeDistanceSquared = 25D;

        if (this.opponentPlayer != null) {
            Vec3 direction = new Vec3(this.opponentPlayer.m_20185_() - this.m_20185_(), 0, this.opponentPlayer.m_20189_() - this.m_20189_()).m_82541_();
            double knockbackStrength = 15D;

            this.opponentPlayer.m_5997_(direction.f_82479_ * knockbackStrength, 0.5D, direction.f_82481_ * knockbackStrength);
            this.opponentPlayer.f_19864_ = true; // Force immediate client sync
        }
    }

    /**
     * Places six points 60 degrees apart on a circle of radius 1.2, half a block above the boss.
     * With particleRotationTick at 0, point 1 sits at angle pi/3, offset (0.6, 1.04). Phase 2 uses
     * ParticleTypes.f_123744_ and phase 3 uses redDust.
     */
    private void spawnRotatingParticles() {
        double radius = 1.2D;
        int particleCount = 6;
        double angleStep = (2 * Math.PI) / particleCount;

        for (int i = 0; i < particleCount; i++) {
            double angle = i * angleStep + this.particleRotationTick * 0.1D;
            double xOffset = radius * Math.cos(angle);
            double zOffset = radius * Math.sin(angle);

            if(this.currentBattlePhase == 2) {
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_() + xOffset, this.m_20186_() + 0.5D, this.m_20189_() + zOffset, 0D, 0D, 0D);
            } else if(this.currentBattlePhase == 3) {
                this.m_9236_().m_7106_(this.redDust, this.m_20185_() + xOffset, this.m_20186_() + 0.5D, this.m_20189_() + zOffset, 0D, 0D, 0D);
            }
        }

        this.particleRotationTick++;
    }

    @Override
    public void m_6667_(@NotNull DamageSource source) {
        super.m_6667_(source);
        // Calling bossEvent.m_7706_ here and again in onRemovedFromWorld covers both ways the
        // entity can leave.
        this.bossEvent.m_7706_();
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        this.bossEvent.m_7706_();
    }
}
