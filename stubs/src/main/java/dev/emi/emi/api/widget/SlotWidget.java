// Stand-in for EMI's SlotWidget: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        super(x, y);
        this.stack = stack;
    }

    /** The recipe this slot's stack comes from (an output slot). */
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    public EmiRecipe getRecipe() {
        return recipe;
    }
}
