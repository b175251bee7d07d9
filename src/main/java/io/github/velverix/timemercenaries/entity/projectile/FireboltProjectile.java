/*
 * Fires a short-lived projectile that damages whatever it hits on behalf of its shooter. It starts
 * at given coordinates with 0.0 passed for the three values after them, and the shooter is handed
 * to m_5602_. Its damage defaults to 1.0 and can be changed through setDamage. It is removed once
 * f_19797_ reaches 40, or after any hit off the f_46443_ side.
 */
package io.github.velverix.timemercenaries.entity.projectile;

import io.github.velverix.timemercenaries.init.EntityInit;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

public class FireboltProjectile extends AbstractHurtingProjectile {

	private float damage = 1.0f;

	public FireboltProjectile(EntityType<? extends AbstractHurtingProjectile> pEntityType, Level pLevel) {
		super(pEntityType, pLevel);
	}

	public FireboltProjectile(Level pLevel, LivingEntity pShooter, double pX, double pY, double pZ) {
		super(EntityInit.FIREBOLT_PROJECTILE.get(), pX, pY, pZ, 0.0, 0.0, 0.0, pLevel);
		this.m_5602_(pShooter);
	}

	public void setDamage(float pDamage) {
		this.damage = pDamage;
	}

	@Override
	protected boolean m_5931_() {
		return false;
	}

	@Override
	public boolean m_20068_() {
		return true;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// Checked after super.m_8119_, so a bolt that never hits still ends at 40, and on that
		// call the particle below is skipped.
		if (this.f_19797_ >= 40) {
			this.m_146870_();
			return;
		}

		if (this.m_9236_().f_46443_) {
			this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
		}
	}

	@Override
	protected void m_5790_(@NotNull EntityHitResult pResult) {
		super.m_5790_(pResult);
		if (!this.m_9236_().f_46443_) {
			Entity entity = pResult.m_82443_();
			Entity owner = this.m_19749_();

			// The source combines this projectile and the owner cast to LivingEntity; the amount
			// is whatever setDamage last set, or 1.0 if it was never called.
			entity.m_6469_(this.m_269291_().m_269299_(this, (LivingEntity)owner), this.damage);
			entity.m_20254_(5);
		}
	}

	@Override
	protected void m_6532_(@NotNull HitResult pResult) {
		super.m_6532_(pResult);
		// Removal sits after super.m_6532_ and applies to every hit kind, entity or block, off the
		// f_46443_ side.
		if (!this.m_9236_().f_46443_) {
			this.m_146870_();
		}
	}
}
