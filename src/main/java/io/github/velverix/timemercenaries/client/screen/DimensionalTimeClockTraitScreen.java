/*
 * Draws the trait screen for one mercenary: a ten-column grid of trait buttons, each with its
 * trait's item icon and level, the number of traits still available, and a reset button whose cost
 * item and count are drawn over it. The static fields are filled from outside and must be set
 * before the screen opens, because init reads canReset and resetItemTooltip. render refreshes the
 * buttons through updateTraitButtonsRender only when update.shouldUpdate(0) allows it, and draws
 * the icons every frame.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.TimeMercenaries;
import io.github.velverix.timemercenaries.Trait;
import io.github.velverix.timemercenaries.client.ButtonHandler;
import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.TraitData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockTraitScreen extends AbstractDimensionalTimeClockScreen
{
    /**
     * Key under which the constructor registers this class in mapTypeToScreenClass.
     */
    public static final String screenType = "TraitScreen";
    public static MercenaryData mercenaryData;
    public static TraitData traitData;

    /**
     * Static and shared: kept so updateTraitButtonsRender can re-enable it and retitle its tooltip
     * after init.
     */
    public static Button buttonResetTraits;
    public static boolean canReset;
    public static String resetItemTooltip;
    public static ItemStack resetItemTexture;
    public static int resetItemNumber;

    public DimensionalTimeClockTraitScreen()
    {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_end_mission_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void init()
    {
        commonInit(true);

        this.addRenderableWidget(
                Button.builder(ButtonHandler.Back, ButtonHandler::handleBackButton)
                        .bounds(this.leftPos + 88, this.topPos + 226, 80, 20)
                        .build()
        );

        // Added with addRenderableWidget so Screen.render draws its label and tooltip. Because
        // it is inactive, clicking it does nothing.
        Button buttonResetTraitsDescription = this.addRenderableWidget(
                Button.builder(ButtonHandler.ResetTraits, ButtonHandler::doNothing)
                        .bounds(this.leftPos + 170, this.topPos + 67, 65, 20)
                        .tooltip(Tooltip.create(Component.literal("This will reset all manually allocated traits AND all randomly gained traits thanks to the scavenge trait.")))
                        .build()
        );
        buttonResetTraitsDescription.active = false;

        // Empty label because render draws the reset cost item at (235, 69), which is inside this
        // 20x20 button at (233, 67).
        buttonResetTraits = this.addRenderableWidget(
                Button.builder(ButtonHandler.Empty, ButtonHandler::handleResetTraitsButton)
                        .bounds(this.leftPos + 233, this.topPos + 67, 20, 20)
                        .tooltip(Tooltip.create(Component.literal(resetItemTooltip)))
                        .build()
        );
        // Copied from canReset here and again in updateTraitButtonsRender, so a later change to
        // canReset only shows after the next update.
        buttonResetTraits.active = canReset;
    }


    public void updateTraitButtonsRender()
    {
        // Clears earlier temporary widgets first so repeated updates don't pile up trait buttons.
        this.deleteAllTemporaryWidgets();
        int i = 0;
        for (Trait trait : TimeMercenaries.traitArray) {
            // Requires an entry in mapTraitButton for every name in traitArray, or setPosition is
            // called on null.
            TraitData.TraitButton traitButton = traitData.mapTraitButton.get(trait.name);
            // Ten per row with 30 pixel spacing: for i = 13 the column is 3 and the row is 1,
            // giving (leftPos + 95, topPos + 145).
            traitButton.setPosition(this.leftPos + 5 + i % 10 * 30, this.topPos + 115 + i / 10 * 30);
            renderWidget(traitButton);
            i += 1;
        }
        buttonResetTraits.active = canReset;
        buttonResetTraits.setTooltip(Tooltip.create(Component.literal(resetItemTooltip)));
    }

    public void renderTraitButton(@NotNull GuiGraphics guiGraphics)
    {
        int i = 0;
        for (Trait trait : TimeMercenaries.traitArray) {
            // Same index order and grid as updateTraitButtonsRender, moved 2 pixels right and down
            // so each icon and level sits inside its own button.
            renderItemAndCount(guiGraphics, trait.itemTexture.getDefaultInstance(), this.leftPos + 7 + i % 10 * 30, this.topPos + 117 + i / 10 * 30,
                      "%d".formatted(mercenaryData.getTraitLevel(trait.name)), 0xFFFFFF);
            i += 1;
        }
    }


    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int i, int j, float f)
    {
        commonRender(guiGraphics);
        // Buttons are rebuilt only when the update flag allows it, while the icons and text below
        // are drawn every frame.
        if (update.shouldUpdate(0)) {
            updateTraitButtonsRender();
        }

        renderMercenaryInfo(guiGraphics, 3, 34, 1, mercenaryData);

        guiGraphics.drawString(this.font, "Traits Available:", this.leftPos + 170, this.topPos + 47, 0xFFFFFF);
        guiGraphics.drawString(this.font, "%d".formatted(mercenaryData.numberTraitAvailable), this.leftPos + 210, this.topPos + 57, 0xFFFFFF);

        renderTraitButton(guiGraphics);
        // The reset cost item and its count are drawn on top of the reset button.
        renderItemAndCount(guiGraphics, resetItemTexture, this.leftPos + 235, this.topPos + 69,  "%d".formatted(resetItemNumber), 0xFFFFFF);
        super.render(guiGraphics, i, j, f);
    }
}
