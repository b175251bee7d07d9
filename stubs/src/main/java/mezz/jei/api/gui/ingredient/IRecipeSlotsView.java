// Stand-in for IRecipeSlotsView (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.ingredient;

public class IRecipeSlotsView {
}
