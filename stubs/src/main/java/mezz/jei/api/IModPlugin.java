// Stand-in for IModPlugin (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api;

public class IModPlugin {
}
