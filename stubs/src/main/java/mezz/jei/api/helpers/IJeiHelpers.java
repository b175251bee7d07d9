// Stand-in for JEI's IJeiHelpers: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
