/*
 * Builds and draws the quest screen of the dimensional time clock, showing the current mercenary
 * and three quests with their objectives, rewards and progress. The data lives in public static
 * fields that must be filled before init and render. m_7856_ adds navigation, skip and abandon
 * buttons, plus admin tools when admin mode is on. Each frame, m_88315_ first switches between the
 * skip-quests and abandon buttons according to whether any quest is chosen, then draws the three
 * quest panels. Each panel's accept or complete button is repositioned only when its update slot
 * is flagged.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.QuestData;
import io.github.velverix.timemercenaries.client.data.ShopData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockQuestScreen extends AbstractDimensionalTimeClockScreen {
    /**
     * Used as the key in mapTypeToScreenClass by the constructor.
     */
    public static final String screenType = "RecruitScreen";

    public static MercenaryData mercenaryData;
    public static ModuleData moduleData;
    public static ShopData shopData;
    /**
     * Indexed at 0, 1 and 2 in both renderButtons and m_88315_, so it needs at least three
     * entries.
     */
    public static QuestData[] questsData;
    /**
     * Kept as fields so renderButtons can switch visibility and activity on each frame.
     */
    Button skipQuestsButton;
    Button abandonQuestButton;
    public DimensionalTimeClockQuestScreen() {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void m_7856_() {
        commonInit(true);

        // Returns to the recruit screen through ButtonHandler.handleOpenRecruitScreen.
        this.m_142416_(Button.m_253074_(ButtonHandler.Back, ButtonHandler::handleOpenRecruitScreen)
                .m_252987_(this.leftPos + 211, this.topPos + 10, 40, 20)
                .m_253136_());

        // Shares ButtonHandler.handleShopSkipButton with the skip-quests button below. Only the
        // label and tooltip differ.
        this.m_142416_(Button.m_253074_(ButtonHandler.Skip, ButtonHandler::handleShopSkipButton)
                .m_252987_(this.leftPos + 211, this.topPos + 35, 40, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Skipping the shop will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds.")))
                .m_253136_());

        // Skip and abandon share a slot; renderButtons shows one of them depending on whether a quest is accepted
        skipQuestsButton = this.m_142416_(Button.m_253074_(ButtonHandler.SkipQuests, ButtonHandler::handleShopSkipButton)
                .m_252987_(this.leftPos + 171, this.topPos + 60, 80, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Skipping the Quests will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds. New Quests will be available next time you meet Vael.")))
                .m_253136_());

        // Same 80x20 slot at (171, 60) as skipQuestsButton. The two must never be visible at once,
        // which renderButtons enforces.
        abandonQuestButton = this.m_142416_(Button.m_253074_(ButtonHandler.AbandonQuest,ButtonHandler::handleShopAbandonQuestButton)
                .m_252987_(this.leftPos + 171, this.topPos + 60, 80, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Abandoning your current Quest will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds. New Quests will be available next time you meet Vael.")))
                .m_253136_());
        if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
            // The first int is the quest slot to reroll, counted 1–3 here.
            this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(1, mercenaryData, this.leftPos + 256, this.topPos + 10, 50, 20, Component.m_237113_("REROLL 1"), ButtonHandler::handleAdminRerollQuest, null));
            this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(2, mercenaryData, this.leftPos + 256, this.topPos + 30, 50, 20, Component.m_237113_("REROLL 2"), ButtonHandler::handleAdminRerollQuest, null));
            this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(3, mercenaryData, this.leftPos + 256, this.topPos + 50, 50, 20, Component.m_237113_("REROLL 3"), ButtonHandler::handleAdminRerollQuest, null));
            this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton( mercenaryData, this.leftPos + 256, this.topPos + 70, 50, 20, Component.m_237113_("+1 PROGRESS"), ButtonHandler::handleAdminAddQuestProgress, null));
        }
    }

    /**
     * Runs every frame before the quest panels are drawn. The two buttons always get opposite
     * values, for example a chosen quest at index 1 hides and disables skip and shows and enables
     * abandon.
     */
    public void renderButtons(){
        boolean hasPlayerAcceptedQuest = questsData[0].isChosenQuest || questsData[1].isChosenQuest || questsData[2].isChosenQuest;

        skipQuestsButton.f_93624_ = !hasPlayerAcceptedQuest;
        skipQuestsButton.f_93623_ = !hasPlayerAcceptedQuest;

        abandonQuestButton.f_93623_ = hasPlayerAcceptedQuest;
        abandonQuestButton.f_93624_ = hasPlayerAcceptedQuest;
    }

    /**
     * Each panel is an 81x144 region of MISSION_INFO_TEXTURE. Objective and reward text wrap at 73
     * px, starting 2 px in. The progress line and the accept or complete button both sit at y+120.
     */
    public void renderQuestInfo(@NotNull GuiGraphics guiGraphics, int x, int y, int updateIndex, QuestData questData){
        guiGraphics.m_280163_(MISSION_INFO_TEXTURE, this.leftPos + x, this.topPos + y, 0.0F, 0.0F, 81, 144, 256, 256);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Objective:").m_130940_(ChatFormatting.GOLD), this.leftPos + x + 2, this.topPos + y + 2, 0xFFFFFF, false);
        guiGraphics.m_280554_(this.f_96547_, Component.m_237113_(questData.requirementDescription), this.leftPos + x + 2, this.topPos + y + 12, 73, 0xFFFFFF);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Reward:").m_130940_(ChatFormatting.GOLD), this.leftPos + x + 2, this.topPos + y + 60, 0xFFFFFF, false);
        guiGraphics.m_280554_(this.f_96547_, Component.m_237113_(questData.rewardDescription), this.leftPos + x  + 2, this.topPos + y + 70, 73, 0xFFFFFF);
        // Progress appears only for the chosen quest while it is not yet ready to complete. For
        // example, progress 3 of requirementNumber 10 prints "Done: 3/10" in aqua. Once the quest
        // is complete, the complete button takes that spot.
        if (questData.isChosenQuest && !questData.shouldRenderCompleteQuestButton){
            String progressText = "%d/%d".formatted(questData.progress, questData.requirementNumber);
            guiGraphics.m_280056_(this.f_96547_, "Done: " + progressText, this.leftPos + x + 2, this.topPos + y + 120, ChatFormatting.AQUA.m_126665_(), false);
        }
        // Button placement and activation happen only when this panel's slot is flagged. After
        // setUpdated, later frames leave the buttons where they were placed.
        if (update.shouldUpdate(updateIndex)){
            // Both flags are checked independently, so if both are true, both buttons end up at
            // the same position.
            if (questData.shouldRenderAcceptQuestButton){
                questData.buttonAcceptQuest.m_264152_(this.leftPos + x + 15, this.topPos + y +  120);
                questData.buttonAcceptQuest.f_93623_ = true;
                this.renderWidget(questData.buttonAcceptQuest);
            }
            if (questData.shouldRenderCompleteQuestButton) {
                questData.buttonCompleteQuest.m_264152_(this.leftPos + x + 15, this.topPos + y + 120);
                questData.buttonCompleteQuest.f_93623_ = true;
                this.renderWidget(questData.buttonCompleteQuest);
            }
            update.setUpdated(updateIndex);
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Slot 0 goes to the mercenary panel and slots 1–3 to the quest panels, which are spaced
        // 84 px apart. super.m_88315_ is called last, so the registered widgets are drawn after
        // the panels.
        commonRender(guiGraphics);
        renderMercenaryInfo(guiGraphics, 3, 34, 0, mercenaryData, screenData);
        renderButtons();
        renderQuestInfo(guiGraphics, 3, 108, 1, questsData[0]);
        renderQuestInfo(guiGraphics, 87, 108, 2, questsData[1]);
        renderQuestInfo(guiGraphics, 171, 108, 3, questsData[2]);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
