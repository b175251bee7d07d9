/*
 * JEI entry point found through the JeiPlugin annotation. It registers the single mission obtain
 * category and keeps the runtime's recipe manager in a static field once the runtime is ready.
 */
package io.github.velverix.timemercenaries.compat;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class JeiTimeMercenariesPlugin implements IModPlugin {
    /**
     * Null until JEI calls onRuntimeAvailable, which is the only place that sets it.
     */
    public static IRecipeManager recipeManager;

    @NotNull
    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("timemercenaries", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category receives JEI's gui helper so it can build its item icon.
        registration.addRecipeCategories(new IRecipeCategory[]{
                new ItemObtainCategory(registration.getJeiHelpers().getGuiHelper())
        });
    }

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime jeiRuntime) {
        recipeManager = jeiRuntime.getRecipeManager();
    }
}
