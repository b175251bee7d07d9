// Stand-in for Minecraft's ExperienceOrb: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Experience points lying in the level; a player touching the orb gets them. */
public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() { return value; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_() != null && !m_9236_().f_46443_ && ++age >= 6000) m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_()) return;
        player.m_6756_(value);
        m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("Value", value);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        value = tag.m_128451_("Value");
    }
}
