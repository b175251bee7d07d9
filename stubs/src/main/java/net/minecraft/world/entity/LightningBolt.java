// Stand-in for Minecraft's LightningBolt: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** Lives a few ticks and burns the living entities it touches once. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean struck;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_() != null && !m_9236_().f_46443_ && !struck) {
            struck = true;
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(3.0D), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
