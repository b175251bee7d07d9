// Stand-in for Minecraft's Rabbit: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An animal; its hopping and carrot raids are not rebuilt. */
public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    @Override
    public Rabbit m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }
}
