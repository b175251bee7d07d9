// Stand-in for Curios' ICuriosItemHandler: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** An entity's curio slots. */
public interface ICuriosItemHandler {
    LivingEntity getWearer();

    /** All slots of all slot types. */
    int getSlots();

    /** The stacks of all slots, in the same order as getSlots counts them. */
    IDynamicStackHandler getEquippedCurios();

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    Optional<SlotResult> findFirstCurio(Item item);
}
