// Stand-in for JEI's RecipeIngredientRole: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
