// Stand-in for JEI's IRecipeManager: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe;

import java.util.List;

public interface IRecipeManager {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
