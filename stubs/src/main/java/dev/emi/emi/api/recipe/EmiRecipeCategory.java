// Stand-in for EMI's EmiRecipeCategory: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
    private final ResourceLocation id;
    private final EmiIngredient icon;

    public EmiRecipeCategory(ResourceLocation id, EmiIngredient icon) {
        this.id = id;
        this.icon = icon;
    }

    public ResourceLocation getId() {
        return id;
    }

    public EmiIngredient getIcon() {
        return icon;
    }
}
