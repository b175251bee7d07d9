/*
 * Dialog screen for the NPC Lene, whose content depends on the static loreData. With progress 0,
 * init adds a fight button, and each frame draws the base texture, the widgets, then a portrait
 * and twelve lines of fixed text. Other progress values show only the background texture.
 */
package io.github.velverix.timemercenaries.client.screen.lene;

import io.github.velverix.timemercenaries.client.data.LoreData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class NPCLeneDialogScreen extends AbstractDialogScreen {
    public static final String screenType = "DialogScreen";

    /**
     * Shared by all instances and read in init and on every render, so it must be assigned before
     * the screen opens.
     */
    public static LoreData loreData;

    Button dialogButton1;


    public NPCLeneDialogScreen() {
        // Matches the 256 by 256 image size that commonInit uses to centre the dialog.
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
    }

    @Override
    protected void m_7856_() {
        this.commonInit();
        if (loreData.progress == 0) {
            // Added through the parent method rather than renderWidget, so the button is not a
            // temporary widget and survives setDirty. It is 60 by 20, sits 98 pixels right of and
            // 230 below the image corner, and calls ButtonHandler.handleLoreFirstCarorotFight when
            // pressed.
            dialogButton1 = this.m_142416_(Button.m_253074_(
                            Component.m_237113_("Fight Carorot"), ButtonHandler::handleLoreFirstCarorotFight)
                    .m_252987_(this.leftPos + 98, this.topPos + 230, 60, 20).m_253136_());
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        this.commonRender(guiGraphics);
        // Background and texture come first, then the parent draws the widgets, and the dialog is
        // drawn last so its text lies on top.
        super.m_88315_(guiGraphics, pMouseX, pMouseY, pPartialTick);

        if (loreData.progress == 0) {
            this.renderLeneFirstDialog(guiGraphics);
        }
    }

    public void renderLeneFirstDialog(@NotNull GuiGraphics guiGraphics) {
        // Index 0 equals numberToUpdate after a reset, so the name widget is added on the first
        // frame and skipped after that.
        this.renderDialogPortrait(guiGraphics, 4, 20, 0, loreData);
        // Lines within a paragraph are 10 pixels apart and paragraphs are 15 apart, running from
        // 80 to 210 below the image top, all in white.
        guiGraphics.m_280488_(f_96547_, "Hey there ! Looks like you received my message,", this.leftPos + 4, this.topPos + 80, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "welcome to the Arena !", this.leftPos + 4, this.topPos + 90, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "As I told you, you are invited to participate in", this.leftPos + 4, this.topPos + 105, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "this fight to know who's the strongest in", this.leftPos + 4, this.topPos + 115, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "the Overworld.", this.leftPos + 4, this.topPos + 125, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "There is actually only a single other participant", this.leftPos + 4, this.topPos + 140, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "for this title, Carorot.", this.leftPos + 4, this.topPos + 150, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "If you beat him you will be able to fight other", this.leftPos + 4, this.topPos + 165, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "dimensions strongest fighters and ascend in", this.leftPos + 4, this.topPos + 175, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "the ladder.", this.leftPos + 4, this.topPos + 185, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "Tell me when you are ready to battle,", this.leftPos + 4, this.topPos + 200, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "I will make you enter the Arena. Best of luck !", this.leftPos + 4, this.topPos + 210, 0xFFFFFF);
    }
}
