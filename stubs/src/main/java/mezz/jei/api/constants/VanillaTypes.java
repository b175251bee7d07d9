// Stand-in for VanillaTypes (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.constants;

public class VanillaTypes {
}
