// Stand-in for Minecraft's SpawnEggItem: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** An egg item for one entity type; its tint colours are not kept (no rendering here). */
public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> type;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<?> getEntityType() {
        return type;
    }
}
