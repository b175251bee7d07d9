// Stand-in for JEI's IRecipeSlotsView: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.ingredient;

/** The laid-out slots of a recipe, handed to IRecipeCategory.draw. */
public interface IRecipeSlotsView {
}
