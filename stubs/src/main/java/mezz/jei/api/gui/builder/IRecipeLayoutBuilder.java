// Stand-in for JEI's IRecipeLayoutBuilder: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
