// Stand-in for JEI's IRecipeCategoryExtension: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe.category.extensions;

/** Marks a recipe class; the stand-in asks nothing of it. */
public interface IRecipeCategoryExtension {
}
