// Stand-in for Minecraft's AbstractArrow: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies along its motion with gravity; stops when it hits a block and hits each entity once. The
 * damage on an entity hit is left to the subclass.
 */
public abstract class AbstractArrow extends Projectile {
    private boolean inGround;
    private boolean critArrow;
    private byte pierceLevel;
    private double baseDamage = 2.0D;
    private final Set<Integer> piercedIds = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_() == null || inGround) return;
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_() || inGround) return;
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        m_20256_(m_20184_().m_82490_(0.99D));
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.05D, 0.0D));
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !piercedIds.contains(target.m_19879_());
    }

    /**
     * This only marks the target as pierced, so the arrow flies on through every entity;
     * Minecraft's arrow deals speed-based damage here and ends its flight unless it pierces.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        piercedIds.add(result.m_82443_().m_19879_());
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        // Once this is set, ticking stops for good in this stub; Minecraft's arrow falls when its
        // block is removed and despawns after lying in the ground a while.
        inGround = true;
    }

    public boolean inGround() { return inGround; }

    protected abstract ItemStack m_7941_();

    public void m_36762_(boolean critArrow) { this.critArrow = critArrow; }

    public boolean m_36792_() { return critArrow; }

    public void m_36767_(byte pierceLevel) { this.pierceLevel = pierceLevel; }

    public byte m_36796_() { return pierceLevel; }

    public void m_36781_(double baseDamage) { this.baseDamage = baseDamage; }

    public double m_36789_() { return baseDamage; }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", inGround);
        tag.m_128379_("crit", critArrow);
        tag.m_128405_("PierceLevel", pierceLevel);
        tag.m_128350_("damage", (float) baseDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inGround = tag.m_128471_("inGround");
        critArrow = tag.m_128471_("crit");
        pierceLevel = (byte) tag.m_128451_("PierceLevel");
        if (tag.m_128441_("damage")) baseDamage = tag.m_128457_("damage");
    }
}
