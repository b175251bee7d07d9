// Stand-in for Curios' SlotResult: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
