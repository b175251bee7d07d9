// Stand-in for JEI's IRecipeSlotBuilder: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
