// Stand-in for IGuiHelper (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.helpers;

public class IGuiHelper {
}
