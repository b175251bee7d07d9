// Stand-in for Curios' SlotContext: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/** A curio slot: its slot type, the entity wearing it and its index within the type. */
public record SlotContext(String identifier, LivingEntity entity, int index) {
}
