// Stand-in for Forge's ForgeSpawnEggItem: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeSpawnEggItem {
    /** The registered spawn egg of that entity type, or null when it has none. */
    public static SpawnEggItem fromEntityType(EntityType<?> type) {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof SpawnEggItem egg && egg.getEntityType() == type) return egg;
        }
        return null;
    }
}
