// Stand-in for IJeiRuntime (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.runtime;

public class IJeiRuntime {
}
