// Stand-in for JEI's runtime: plain replacement so the mod's code runs; not the real API.
package mezz.jei;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Loads every @JeiPlugin class found among the compiled classes, lets each register its categories,
 * then hands each the runtime, whose recipe manager keeps the recipes added per type.
 */
public class StandInJei implements IJeiRuntime, IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final RecipeManager recipeManager = new RecipeManager();

    public static StandInJei start() {
        StandInJei jei = new StandInJei();
        // Plugins come from scanning class files in classpath directories and file URLs, in
        // class-name order, not from the mod loader's annotation data as in JEI; classes packed in
        // jars are not found.
        for (Class<?> type : findAnnotated(JeiPlugin.class)) {
            try {
                jei.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + type.getName(), e);
            }
        }
        // Only registerCategories and then onRuntimeAvailable run, while JEI also calls a plugin's
        // other registration steps, such as registerRecipes and registerRecipeCatalysts, before
        // the runtime is ready.
        for (IModPlugin plugin : jei.plugins) plugin.registerCategories(jei);
        for (IModPlugin plugin : jei.plugins) plugin.onRuntimeAvailable(jei);
        return jei;
    }

    public IRecipeCategory<?> getCategory(RecipeType<?> type) {
        for (IRecipeCategory<?> category : categories) {
            if (category.getRecipeType().equals(type)) return category;
        }
        return null;
    }

    /** Lays a recipe out the way the viewer would before drawing it. */
    public static <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, new IFocusGroup() {
        });
        return layout;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        Collections.addAll(categories, recipeCategories);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new Drawable(16, 16, ingredient);
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null);
    }

    /** A drawable of a size, showing an ingredient or nothing; drawing does nothing. */
    public record Drawable(int width, int height, Object ingredient) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * Drawing does nothing here, while JEI's drawables render their texture or ingredient.
         */
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    public static class RecipeManager implements IRecipeManager {
        private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
            recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(added);
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> getRecipes(RecipeType<T> recipeType) {
            return (List<T>) recipes.getOrDefault(recipeType, List.of());
        }
    }

    public static class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }
    }

    /** Classes in classpath directories whose class file names the annotation, sorted by name
     * (the stand-in EMI finds its entrypoints with it too). */
    public static List<Class<?>> findAnnotated(Class<? extends Annotation> annotation) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry).toAbsolutePath();
            if (Files.isDirectory(path)) roots.add(path);
        }
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()).toAbsolutePath());
            }
        } catch (Exception ignored) {
        }
        Set<String> names = new java.util.TreeSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                    try {
                        if (contains(Files.readAllBytes(f), descriptor)) {
                            String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                            names.add(name.substring(0, name.length() - ".class".length()));
                        }
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException ignored) {
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(annotation)) found.add(type);
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return found;
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
