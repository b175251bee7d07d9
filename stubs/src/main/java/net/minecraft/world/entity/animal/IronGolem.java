// Stand-in for Minecraft's IronGolem: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * No goals are registered in this class, while the game's golem adds melee, target-finding and
 * wandering goals.
 */
public class IronGolem extends PathfinderMob {
    private boolean playerCreated;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_28883_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0D).m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22281_, 15.0D);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_28883_();
    }

    public boolean m_28876_() { return playerCreated; }

    public void m_28887_(boolean playerCreated) { this.playerCreated = playerCreated; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PlayerCreated", playerCreated);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        playerCreated = tag.m_128471_("PlayerCreated");
    }
}
