// Stand-in for JeiPlugin (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api;

public class JeiPlugin {
}
