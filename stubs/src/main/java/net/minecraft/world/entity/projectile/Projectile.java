// Stand-in for Minecraft's Projectile: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An entity with an owner that can be shot and reports what it hits. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) {
            cachedOwner = level.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        Vec3 motion = new Vec3(
                dir.f_82479_ + (f_19796_.m_188500_() - 0.5D) * 0.015D * inaccuracy,
                dir.f_82480_ + (f_19796_.m_188500_() - 0.5D) * 0.015D * inaccuracy,
                dir.f_82481_ + (f_19796_.m_188500_() - 0.5D) * 0.015D * inaccuracy).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot), rr = Math.toRadians(xRot + roll);
        double x = -Math.sin(ry) * Math.cos(rx);
        double y = -Math.sin(rr);
        double z = Math.cos(ry) * Math.cos(rx);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    protected boolean m_5603_(Entity target) {
        // The owner can never be hit in this stub; Minecraft's projectile can hit its owner once
        // it has flown clear of them.
        return !target.m_5833_() && target.m_6084_() && target.m_6087_() && target != m_19749_();
    }

    /** What lies on the way from the current position along the motion: the nearest entity, else a block. */
    protected HitResult findHit() {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Entity nearest = null;
        // Any entity in the swept box counts, even one past the block hit; Minecraft only searches
        // up to where the path meets a block.
        for (Entity e : m_9236_().m_6249_(this, new AABB(from, to).m_82400_(0.3D), this::m_5603_)) {
            if (nearest == null || e.m_20280_(this) < nearest.m_20280_(this)) nearest = e;
        }
        return nearest != null ? new EntityHitResult(nearest) : hit;
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    /**
     * This is empty here; Minecraft's projectile tells the struck block it was hit, so blocks that
     * react to projectiles do.
     */
    protected void m_8060_(BlockHitResult result) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
