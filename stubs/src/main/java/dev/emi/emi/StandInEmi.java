// Stand-in for EMI's runtime: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.TextureWidget;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.StandInJei;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * One EMI reload: every @EmiEntrypoint plugin found among the compiled classes registers into a fresh
 * registry, which keeps the categories, workstations and recipes.
 */
public class StandInEmi implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();

    public static StandInEmi reload() {
        StandInEmi registry = new StandInEmi();
        for (Class<?> type : StandInJei.findAnnotated(EmiEntrypoint.class)) {
            try {
                ((EmiPlugin) type.getDeclaredConstructor().newInstance()).register(registry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create EMI plugin " + type.getName(), e);
            }
        }
        return registry;
    }

    /** Lets a recipe add its widgets, as when EMI shows it. */
    public static Display display(EmiRecipe recipe) {
        Display display = new Display();
        recipe.addWidgets(display);
        return display;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    public static class Display implements WidgetHolder {
        public final List<Widget> widgets = new ArrayList<>();

        private <W extends Widget> W add(W widget) {
            widgets.add(widget);
            return widget;
        }

        @Override
        public TextureWidget addTexture(ResourceLocation texture, int x, int y, int width, int height, int u, int v) {
            return add(new TextureWidget(texture, x, y, width, height, u, v));
        }

        @Override
        public TextureWidget addTexture(ResourceLocation texture, int x, int y, int width, int height, int u, int v,
                                        int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
            // The region and texture sizes are ignored in this stub, while EMI's TextureWidget
            // keeps them for drawing part of a larger texture.
            return add(new TextureWidget(texture, x, y, width, height, u, v));
        }

        @Override
        public TextWidget addText(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
            return add(new TextWidget(text, x, y, color, shadow));
        }

        @Override
        public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
            return add(new SlotWidget(stack, x, y));
        }
    }
}
