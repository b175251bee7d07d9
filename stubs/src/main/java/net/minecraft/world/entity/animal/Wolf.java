// Stand-in for Minecraft's Wolf: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_30425_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 8.0D).m_22268_(Attributes.f_22281_, 2.0D);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_30425_();
    }

    @Override
    public Wolf m_142606_(ServerLevel level, AgeableMob otherParent) {
        // The pup stays untamed; the game's wolf tames it to this wolf's owner when this one is
        // tame.
        return EntityType.WOLF.m_20615_(level);
    }
}
