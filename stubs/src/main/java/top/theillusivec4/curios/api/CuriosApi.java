// Stand-in for Curios' CuriosApi: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    private CuriosApi() {
    }

    /** Players have a curio inventory; other entities have none. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        CuriosInventory inventory = CuriosInventory.of(entity);
        return inventory == null ? LazyOptional.empty() : LazyOptional.of(() -> inventory);
    }

    /** The ICurio a stack carries as a capability (attached when the stack was created). */
    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        return stack.getCapability(CuriosCapability.ITEM);
    }
}
