// Stand-in for IDrawable (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.gui.drawable;

public class IDrawable {
}
