// Stand-in for IRecipeCategoryExtension (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe.category.extensions;

public class IRecipeCategoryExtension {
}
