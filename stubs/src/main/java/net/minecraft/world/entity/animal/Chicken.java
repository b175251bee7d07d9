// Stand-in for Minecraft's Chicken: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_28263_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 4.0D).m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_28263_();
    }

    @Override
    protected void m_8099_() {
        // Only panic is registered; the game's chicken also gets float, breed, tempt,
        // follow-parent, stroll and look goals.
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.4D));
    }

    @Override
    public Chicken m_142606_(ServerLevel level, AgeableMob otherParent) {
        return EntityType.CHICKEN.m_20615_(level);
    }
}
