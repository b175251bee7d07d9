// Stand-in for Minecraft's ThrownPotion: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** On impact gives its item's effects to the living entities within 4 blocks, shorter farther away. */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.POTION, shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42736_;
    }

    @Override
    protected float m_7139_() { return 0.05F; }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        var effects = PotionUtils.m_43571_(m_7846_());
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D))) {
            double distSqr = m_20280_(target);
            if (distSqr >= 16.0D) continue;
            double scale = 1.0D - Math.sqrt(distSqr) / 4.0D;
            for (MobEffectInstance instance : effects) {
                // Instant effects are added as a timed effect at full duration in this stub;
                // Minecraft applies them at once, scaled by distance, and adds timed effects only
                // when they last more than 20 ticks.
                int duration = instance.m_19544_().m_8093_() ? instance.m_19557_() : (int) (scale * instance.m_19557_() + 0.5D);
                if (duration > 0) {
                    target.m_7292_(new MobEffectInstance(instance.m_19544_(), duration, instance.m_19564_(), instance.m_19571_(), instance.m_19572_()));
                }
            }
        }
        m_146870_();
    }
}
