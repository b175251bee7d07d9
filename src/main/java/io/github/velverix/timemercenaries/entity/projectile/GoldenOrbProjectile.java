/*
 * Flies a purely visual orb toward a block and draws a particle trail behind it. shootTowards sets
 * a velocity that covers the distance in LIFETIME_TICKS steps. Each m_8119_ call adds that
 * velocity to the position, and the orb is removed once f_19797_ reaches LIFETIME_TICKS. The class
 * defines no synced data, saves nothing to NBT and handles no hits.
 */
package io.github.velverix.timemercenaries.entity.projectile;

import io.github.velverix.timemercenaries.init.EntityInit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class GoldenOrbProjectile extends Projectile {

	private static final int LIFETIME_TICKS = 40;

	public GoldenOrbProjectile(EntityType<? extends Projectile> pEntityType, Level pLevel) {
		super(pEntityType, pLevel);
	}

	public GoldenOrbProjectile(Level pLevel, LivingEntity pShooter) {
		super(EntityInit.GOLDEN_ORB_PROJECTILE.get(), pLevel);
		this.m_5602_(pShooter);
	}

	@Override
	protected void m_8097_() {
	}

	/**
	 * Call this after the orb has its position, since startPos is read from it. For example, a
	 * target centre 20 blocks away gives a speed of 20 / 40 = 0.5 per step along the direction.
	 */
	public void shootTowards(BlockPos target) {
		Vec3 targetCenter = Vec3.m_82512_(target);
		Vec3 startPos = this.m_20182_();
		Vec3 direction = targetCenter.m_82546_(startPos).m_82541_();

		// Calculate speed to arrive in LIFETIME_TICKS (2 seconds)
		double distance = startPos.m_82554_(targetCenter);
		double speed = distance / LIFETIME_TICKS;

		this.m_20256_(direction.m_82490_(speed));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// Update position
		this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_,
					this.m_20186_() + this.m_20184_().f_82480_,
					this.m_20189_() + this.m_20184_().f_82481_);

		// Spawn particles
		if (this.m_9236_().f_46443_) {
			spawnTrailParticles();
		}

		// Despawn after lifetime
		if (this.f_19797_ >= LIFETIME_TICKS) {
			this.m_146870_();
		}
	}

	private void spawnTrailParticles() {
		// Golden trail particles
		this.m_9236_().m_7106_(ParticleTypes.f_175827_,
				this.m_20185_(), this.m_20186_(), this.m_20189_(),
				0.0D, 0.0D, 0.0D);

		// Add some sparkle particles
		for (int i = 0; i < 3; i++) {
			// For a value r between 0 and 1, (r - 0.5) * 0.1 lies between -0.05 and 0.05, so the
			// sparkles stay within a tenth of a block around the orb.
			double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.1;
			double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.1;
			double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.1;

			this.m_9236_().m_7106_(ParticleTypes.f_175828_,
					this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
					0.0D, 0.0D, 0.0D);
		}
	}

	@Override
	protected void m_7380_(@NotNull CompoundTag pCompound) {
		// No additional data needed
	}

	@Override
	protected void m_7378_(@NotNull CompoundTag pCompound) {
		// No additional data needed
	}

	@Override
	public boolean m_6000_(double x, double y, double z) {
		return false; // Never rendered; only the particle trail shows the orb
	}
}
