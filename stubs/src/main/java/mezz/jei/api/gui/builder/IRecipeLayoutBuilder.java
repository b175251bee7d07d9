// Stand-in for IRecipeLayoutBuilder (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.builder;

public class IRecipeLayoutBuilder {
}
