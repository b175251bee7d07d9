/*
 * JEI recipe category that shows how an item is obtained from a mission. Each ObtainMethod holds
 * an output stack plus the mercenary and mission it comes from. setRecipe exposes the output as
 * the only slot, and draw paints the background, mercenary portrait, centred name and rarity label
 * at fixed points on a 132 by 73 area.
 */
package io.github.velverix.timemercenaries.compat;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.missions.Mission;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ItemObtainCategory implements IRecipeCategory<ItemObtainCategory.ObtainMethod> {
    private final IDrawable icon;
    /**
     * The item group's translation key serves as the category title.
     */
    private static final Component TITLE = Component.m_237115_("itemGroup.time_mercenary_tab");

    /**
     * Same timemercenaries:mission id as the EMI category, and it names the recipe type that
     * ObtainMethod recipes use.
     */
    public static final ResourceLocation UID = new ResourceLocation("timemercenaries", "mission");

    public static final ResourceLocation TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_jei_screen.png");

    public static final RecipeType<ObtainMethod> OBTAIN_METHOD_RECIPE_TYPE = new RecipeType<>(UID, ObtainMethod.class);

    public ItemObtainCategory(IGuiHelper guiHelper) {
         // The icon is the time clock item stack, built once for each category instance.
         icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ItemInit.DIMENSIONAL_TIME_CLOCK.get()));
    }

    @NotNull
    @Override
    public RecipeType<ObtainMethod> getRecipeType() {
        return OBTAIN_METHOD_RECIPE_TYPE;
    }

    @NotNull
    @Override
    public Component getTitle() {
        return TITLE;
    }

    @Override
    public int getWidth() {
        return 132;
    }

    @Override
    public int getHeight() {
        return 73;
    }

    @NotNull
    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ObtainMethod recipe, @NotNull IFocusGroup focuses) {
        // Placed at (84, 38), as in the EMI layout, and marked as an output so lookups for what
        // produces the item find this recipe.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 84, 38).addItemStack(recipe.getOutput());
    }

    @Override
    public void draw(ObtainMethod recipe, @NotNull IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        guiGraphics.m_280218_(TEXTURE, 0, 0, 0, 0, 132, 73);
        // Drawn before the text, so the name sits above the portrait where they overlap.
        guiGraphics.m_280163_(recipe.mercenary.texture, 2, 2, 0, 0, 48, 69, 256, 256);
        // Both labels are centred: the name on x 26 over the portrait, and the rarity followed by
        // Mission on x 95.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(recipe.mercenary.name), 26, 2, recipe.mercenary.color);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(recipe.mission.rarity + " Mission"), 95, 25, recipe.mission.getTextColor());
    }

    public static class ObtainMethod implements IRecipeCategoryExtension {
        private final ItemStack output;
        public final Mercenary mercenary;
        public final Mission mission;

        public ObtainMethod(ItemStack output, String mercenaryName, Mission mission) {
            this.output = output;
            // The mercenary is looked up by name once, when the recipe is built, and every later
            // draw uses that result.
            this.mercenary = Mercenary.getMercenary(mercenaryName);
            this.mission = mission;
        }

        public ItemStack getOutput() {
            return this.output;
        }
    }
}
