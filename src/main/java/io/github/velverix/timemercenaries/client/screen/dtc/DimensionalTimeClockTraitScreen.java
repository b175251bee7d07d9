/*
 * Builds the trait page of the dimensional time clock screen: a mercenary panel, the count of
 * unspent traits, one button and level icon per trait, and a reset button. The reset button's
 * state, tooltip and cost icon come from static fields set outside this class. m_7856_ creates the
 * fixed buttons. m_88315_ draws each frame and, when update flag 0 is set, calls
 * updateTraitButtonsRender to place the trait buttons and refresh the reset button.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.TraitData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.mercenary.Trait;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockTraitScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "TraitScreen";

    public static MercenaryData mercenaryData;

    public static TraitData traitData;

    public static Button buttonResetTraits;

    /**
     * Copied into the reset button's active flag when the screen is built and again on each trait
     * refresh.
     */
    public static boolean canReset;
    public static String resetItemTooltip;
    public static ItemStack resetItemTexture;

    public static int resetItemNumber;

    public DimensionalTimeClockTraitScreen() {
        imageWidth = 256;
        imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_end_mission_screen.png");

        mapTypeToScreenClass.put(screenType, getClass());
    }

    @Override
    protected void m_7856_() {
        commonInit(true);

        m_142416_(Button.m_253074_(ButtonHandler.Back,ButtonHandler::handleBackButton).m_252987_(leftPos + 88, topPos + 226, 80, 20).m_253136_());

        // Display-only button: rendered but not added as an interactive widget
        Button buttonResetTraitsDescription = m_169394_(Button.m_253074_(ButtonHandler.ResetTraits,ButtonHandler::doNothing).m_252987_(leftPos + 170, topPos + 67, 65, 20).m_257505_(Tooltip.m_257550_(Component.m_237113_("This will reset all manually allocated traits AND all randomly gained traits thanks to the scavenge trait."))).m_253136_());
        buttonResetTraitsDescription.f_93623_ = false;

        // Kept static so updateTraitButtonsRender can change its active state and tooltip without
        // rebuilding the screen.
        buttonResetTraits = m_142416_(Button.m_253074_(ButtonHandler.Empty,ButtonHandler::handleResetTraitsButton).m_252987_(leftPos + 233, topPos + 67, 20, 20).m_257505_(Tooltip.m_257550_(Component.m_237113_(resetItemTooltip))).m_253136_());
        buttonResetTraits.f_93623_ = canReset;
    }

    public void updateTraitButtonsRender() {
        deleteAllTemporaryWidgets();

        int i=0;
        // Eight traits per row, 30 pixels apart, in the order Trait.getTraits() returns them; the
        // ninth (i = 8) starts row two at leftPos+10, topPos+145. Each trait name needs an entry
        // in mapTraitButton, or button is null.
        for (Trait t : Trait.getTraits()) {
            TraitData.TraitButton button = traitData.mapTraitButton.get(t.name);
            button.m_264152_(leftPos+10+i%8*30,topPos+115+i/8*30);
            renderWidget(button);
            i++;
        }

        buttonResetTraits.f_93623_ = canReset;
        buttonResetTraits.m_257544_(Tooltip.m_257550_(Component.m_237113_(resetItemTooltip)));
    }

    public void renderTraitButton(@NotNull GuiGraphics guiGraphics) {

        int i=0;
        // Same order and grid as updateTraitButtonsRender, shifted 2 pixels, so each icon and
        // level sits inside its button.
        for (Trait t : Trait.getTraits()) {
            renderItemAndCount(guiGraphics,t.itemTexture.m_7968_(),leftPos+12+i%8*30,topPos+117+i/8*30,"%d".formatted(mercenaryData.getTraitLevel(t.name)),0xFFFFFF);
            i++;
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        commonRender(guiGraphics);
        if (update.shouldUpdate(0)) {
            updateTraitButtonsRender();
        }
        renderMercenaryInfo(guiGraphics,3,34,1,mercenaryData,screenData);

        guiGraphics.m_280488_(f_96547_,"Traits Available:",leftPos+170,topPos+47,0xFFFFFF);
        guiGraphics.m_280488_(f_96547_,"%d".formatted(mercenaryData.numberTraitAvailable),leftPos+210,topPos+57,0xFFFFFF);

        renderTraitButton(guiGraphics);
        // At x 235 the cost icon sits 2 pixels inside the 20-pixel reset button at x 233, like the
        // trait icons.
        renderItemAndCount(guiGraphics,resetItemTexture,leftPos+235,topPos+69,"%d".formatted(resetItemNumber),0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
