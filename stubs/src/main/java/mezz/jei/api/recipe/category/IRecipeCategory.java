// Stand-in for IRecipeCategory (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe.category;

public class IRecipeCategory {
}
