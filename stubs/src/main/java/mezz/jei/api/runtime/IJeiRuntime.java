// Stand-in for JEI's IJeiRuntime: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
}
