/*
 * Shows the end-of-mission summary on the dimensional time clock: a title coloured by mission
 * outcome, reward, leftover or glitch items, coin totals and any trait or totem effects. All
 * results come from public static fields, so each screen instance renders whatever values were
 * last stored there. Init builds the widgets before starting the XP animation, and each render
 * advances that animation through renderAnimations before drawing. Trait and reward details are
 * explained by inactive buttons that act only as tooltip hover areas.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.mercenary.Trait;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself in mapTypeToScreenClass under screenType whenever an instance is constructed.
 */
public class DimensionalTimeClockEndMissionScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "EndMissionScreen";
    public static MercenaryData mercenaryData;
    public static MissionData missionData;
    public static ModuleData moduleData;

    /**
     * Drives the title colour, the XP animation and which item row is drawn, while
     * mercenaryData.missionStatus separately gates the Death-only and non-Death widgets.
     */
    public static String missionStatus = "None";

    public static String missionStatusTextTitle;
    public static String successFailDeathDescription;

    public static boolean didGreedyTraitProc = false;
    public static String doubleDesc;
    public static int doubleLevel;
    /**
     * Built once when the class loads, from the item texture of the trait looked up as "Greedy".
     */
    private static final ItemStack doubleTexture = Trait.getTrait("Greedy").itemTexture.m_7968_();

    public static boolean didScavengerTraitProc = false;
    public static boolean didLostTraitProc = false;
    public static String scavengerTraitDesc;
    public static String lostTraitDesc;
    public static int scavengerTraitLevel;
    public static int lostTraitLevel;
    public static ItemStack scavengerTraitTexture, lostTraitTexture;

    /**
     * When true, suppresses the XP de-level animation on death and draws the totem icon in the
     * trait slot.
     */
    public static boolean hasTotemBeenUsed = false;

    /**
     * Uses a fixed 256 by 256 panel; every widget and text offset below is relative to leftPos and
     * topPos inside it.
     */
    public DimensionalTimeClockEndMissionScreen() {
        this.imageWidth = 256;
        this.imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_end_mission_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    /**
     * Widgets are added before the animation starts, so the tooltip areas exist from the first
     * rendered frame.
     */
    @Override
    protected void m_7856_() {
        commonInit(false);

        initWidgets();

        initAnimations();
    }

    /**
     * Success plays an XP gain of missionData.experience; a death without a used totem plays an XP
     * loss instead, and any other outcome starts no animation.
     */
    public void initAnimations() {
        if (missionStatus.equals("Success")) {
            screenData.startXpAnimation(mercenaryData, missionData.experience);
        }
        else if (mercenaryData.missionStatus.equals("Death") && !hasTotemBeenUsed) {
            screenData.startXpDelevelAnimation(mercenaryData);
        }
    }

    /**
     * Finish is the only active button and the only one registered with the first add method;
     * every other button is switched inactive right after creation.
     */
    public void initWidgets() {
        m_142416_(Button.m_253074_(ButtonHandler.Finish, ButtonHandler::handleFinishButton)
                .m_252987_(this.leftPos + 88, this.topPos + 226, 80, 20).m_253136_());

        // inactive buttons below only serve as hover areas for tooltips
        if (!mercenaryData.missionStatus.equals("Death") && missionData.finalRewardButtonTooltip != null && !missionData.finalRewardButtonTooltip.isBlank() && !missionData.finalRewardButtonTooltip.isEmpty()) {
            Button buttonReward = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 38, this.topPos + 135, 80, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(missionData.finalRewardButtonTooltip))).m_253136_());
            buttonReward.f_93623_ = false;
            // The Greedy tooltip is nested here, so it can only appear when the reward tooltip is
            // also shown.
            if (!mercenaryData.missionStatus.equals("Death") && didGreedyTraitProc) {
                Button buttonDouble = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                        .m_252987_(this.leftPos + 201, this.topPos + 191, 20, 20)
                        .m_257505_(Tooltip.m_257550_(Component.m_237113_(doubleDesc))).m_253136_());
                buttonDouble.f_93623_ = false;
            }
        }

        //near middle
        Button buttonSuccessFailDeath = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                .m_252987_(this.leftPos + 150, this.topPos + 110, 20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(successFailDeathDescription))).m_253136_());
        buttonSuccessFailDeath.f_93623_ = false;

        //near bottom
        if (!mercenaryData.missionStatus.equals("Death") && didScavengerTraitProc) {
            Button scavengerButton = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 33, this.topPos + 191, 20, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(scavengerTraitDesc))).m_253136_());
            scavengerButton.f_93623_ = false;
        }

        // The glitch row uses y 155, one row below the reward row at y 135, with the module icon
        // area to its left.
        if (missionData.didDimensionalGlitchModuleProc) {
            Button glitchButton = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 13, this.topPos + 155, 20, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("The Dimensional Glitch Module granted you additional items."))).m_253136_());
            glitchButton.f_93623_ = false;

            Button buttonGlitchReward = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 38, this.topPos + 155, 80, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(missionData.glitchItemsTooltip))).m_253136_());
            buttonGlitchReward.f_93623_ = false;
        }

        if (mercenaryData.missionStatus.equals("Death") && didLostTraitProc) {
            Button lostTraitButton = m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 33, this.topPos + 191, 20, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(lostTraitDesc))).m_253136_());
            lostTraitButton.f_93623_ = false;
        }
    }

    /**
     * Steps the XP animation once per rendered frame, so its speed follows the frame rate.
     */
    public void renderAnimations() {

        screenData.tick();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        commonRender(graphics);
        renderAnimations();

        renderMercenaryInfo(graphics, 3, 34, 0, mercenaryData, screenData);
        // Only the mission panel is guarded against a null missionData; the later blocks read its
        // fields directly.
        if (missionData != null) renderMissionInfo(graphics, 171, 34, 1, missionData, mercenaryData, moduleData);

        // White stays the default for any status other than Success (green) or Death (red), for
        // example Failed.
        int titleColor = 0xFFFFFF;
        if (missionStatus.equals("Success")) {
            titleColor = 0x00FF00;
        } else if (missionStatus.equals("Death")) {
            titleColor = 0xFF0000;
        }

        graphics.m_280137_(this.f_96547_, missionStatusTextTitle
                , this.leftPos + 80, this.topPos + 115, titleColor);
        renderItem(graphics, Items.f_42517_.m_7968_(), this.leftPos + 152, this.topPos + 112);

        if (missionStatus.equals("Success")) {
            graphics.m_280137_(this.f_96547_, "Here are your rewards:", this.leftPos + 78, this.topPos + 125, 0xFFFFFF);

            // Reward items and finalRewardItemsNumber are parallel arrays indexed by i, and each
            // slot is 20 pixels wide, so item 2 is drawn at leftPos + 80.
            for (int i = 0; i < missionData.rewardItems.length; i++) {
                renderItemAndCount(graphics, missionData.rewardItems[i].itemStack, this.leftPos+40+i*20, this.topPos+137, "%d".formatted(missionData.finalRewardItemsNumber[i]), 0xFFFFFF);
            }
        }
        else if (missionStatus.equals("Failed") && missionData.failItems != null && missionData.failItems.length > 0) {
            graphics.m_280137_(this.f_96547_, "Here's what was left:", this.leftPos + 78, this.topPos + 125, 0xFFFFFF);
            for (int i = 0; i < missionData.failItems.length; i++) {
                renderItemAndCount(graphics, missionData.failItems[i].itemStack, this.leftPos+40+i*20, this.topPos+137, "%d".formatted(missionData.failItemsNumber[i]), 0xFFFFFF);
            }
        }

        if (!mercenaryData.missionStatus.equals("Death") && didGreedyTraitProc) {
            graphics.m_280137_(this.f_96547_, "Double rewards!", this.leftPos + 211, this.topPos + 181, 0x00FF00);
            // The stack count shows doubleLevel, the Greedy trait level, rather than an item
            // amount.
            renderItemAndCount(graphics, doubleTexture, this.leftPos + 203, this.topPos + 193, "%d".formatted(doubleLevel), 0xFFFFFF);
        }

        if (!mercenaryData.missionStatus.equals("Death") && didScavengerTraitProc) {
            graphics.m_280137_(this.f_96547_, "Trait Upgraded!", this.leftPos + 45, this.topPos + 181, 0x00FF00);
            renderItemAndCount(graphics, scavengerTraitTexture, this.leftPos + 35, this.topPos + 193, "%d".formatted(scavengerTraitLevel), 0xFFFFFF);
        }

        // Uses the same text and icon position as the scavenger and lost-trait blocks, at (45,
        // 181) and (35, 193).
        if (hasTotemBeenUsed) {
            graphics.m_280137_(this.f_96547_, "Totem Used!", this.leftPos + 45, this.topPos + 181, 0xFF5555);
            graphics.m_280480_(Items.f_42747_.m_7968_(), this.leftPos + 35, this.topPos + 193);
        }

        if (missionData.didDimensionalGlitchModuleProc) {
            graphics.m_280480_(io.github.velverix.timemercenaries.module.Module.getModule("Dimensional Glitch Module").itemTexture.m_7968_(), this.leftPos+15, this.topPos + 157);

            // glitchItems and glitchItemsNumber are read as parallel arrays on the second row at y
            // 157.
            for (int i = 0; i < missionData.glitchItems.length; i++) {
                renderItemAndCount(graphics, missionData.glitchItems[i].itemStack, this.leftPos+40+i*20, this.topPos+157, "%d".formatted(missionData.glitchItemsNumber[i]), 0xFFFFFF);
            }
        }

        if (missionData.shouldRenderTotalCoins) {
            graphics.m_280163_(COIN, this.leftPos + 134, this.topPos + 140, 0, 0, 9, 9, 9, 9);
            // The spaces after the plus sign leave room for the 9 by 9 coin icon drawn at x 134,
            // between the sign and the number.
            graphics.m_280488_(this.f_96547_, "+   %d".formatted(missionData.totalCoins), this.leftPos + 127, this.topPos + 140, 0xFFFFFF);

        }

        if (mercenaryData.missionStatus.equals("Death") && didLostTraitProc) {
            graphics.m_280137_(this.f_96547_, "Trait De-Leveled!", this.leftPos + 45, this.topPos + 181, 0xFF5555);
            renderItem(graphics, lostTraitTexture, this.leftPos + 35, this.topPos + 193);
        }

        // Calling the superclass last draws the registered widgets, including their tooltips, over
        // the screen content.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
