// Stand-in for Curios' ICurio: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    /** Called each tick while the stack is worn. */
    default void curioTick(SlotContext slotContext) {
    }

    /** Called on the first tick after the stack was put in the slot. */
    default void onEquip(SlotContext slotContext, ItemStack prevStack) {
    }
}
