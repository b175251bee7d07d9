// Stand-in for RecipeIngredientRole (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe;

public class RecipeIngredientRole {
}
