/*
 * Shows the result of a finished mission, reading all of its data from static fields that other
 * code fills before the screen opens. m_7856_ adds a Finish button, then adds disabled buttons
 * with the doNothing handler whose tooltips sit over the places where m_88315_ later draws
 * rewards, trait icons and glitch items. m_88315_ picks the title colour and which item list to
 * show from missionStatus. The trait and glitch blocks in both methods are gated on
 * mercenaryData.missionStatus instead. The constructor registers the class under
 * "EndMissionScreen" in the shared mapTypeToScreenClass map.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.TimeMercenaries;
import io.github.velverix.timemercenaries.client.ButtonHandler;
import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.MissionData;
import io.github.velverix.timemercenaries.client.ModuleData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockEndMissionScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "EndMissionScreen";

    public static MercenaryData mercenaryData;
    public static MissionData missionData;
    public static ModuleData moduleData;
    /**
     * Starts as "None", which matches none of "Success", "Death" or "Failed" in m_88315_, so the
     * title stays white and no item list is drawn until this is set.
     */
    public static String missionStatus = "None";
    public static String missionStatusTextTitle;
    public static String successFailDeathDescription;
    public static boolean didGreedyTraitProc;
    public static String doubleDesc;
    public static int doubleLevel;
    /**
     * Resolved once, in the static initialiser, so TimeMercenaries.traitMap must already hold a
     * "Double" entry when this class is first loaded.
     */
    private static final ItemStack doubleTexture = TimeMercenaries.traitMap.get("Double").itemTexture.m_7968_();
    public static boolean didScavengerTraitProc;
    public static String scavengerTraitDesc;
    public static int scavengerTraitLevel;
    public static ItemStack scavengerTraitTexture;
    public static boolean hasTotemBeenUsed;

    public DimensionalTimeClockEndMissionScreen() {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_end_mission_screen.png");
        // Because registration happens in the constructor, the "EndMissionScreen" key is present
        // only after at least one instance has been created.
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void m_7856_() {
        // Passes false, while the mission and recruit screens pass true.
        this.commonInit(false);
        // FINISH
        this.m_142416_(Button.m_253074_(ButtonHandler.Finish, ButtonHandler::handleFinishButton)
                .m_252987_(this.leftPos + 88, this.topPos + 226, 80, 20)
                .m_253136_()
        );
        // Reward
        if (!mercenaryData.missionStatus.equals("Death") && missionData.finalRewardButtonTooltip != null && !missionData.finalRewardButtonTooltip.isBlank() && !missionData.finalRewardButtonTooltip.isEmpty()) {
            // Created only for a non-death result with non-blank tooltip text. The 80x20 box at
            // (38,135) covers the reward row that m_88315_ draws at x 40+20i, y 137, which holds
            // four 20-pixel slots.
            Button buttonReward = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 38, this.topPos + 135, 80, 20)
                    .m_257505_(Tooltip.m_257550_(
                        Component.m_237113_(missionData.finalRewardButtonTooltip)))
                    .m_253136_()
            );
            // With f_93623_ cleared and the doNothing handler, the button carries only its
            // tooltip. The same pattern repeats for every tooltip button below.
            buttonReward.f_93623_ = false;
            // Process DOUBLE TRAIT
            if (!mercenaryData.missionStatus.equals("Death") && didGreedyTraitProc) {
                // Nested inside the reward check, so this tooltip is missing when there is no
                // reward tooltip, even though m_88315_ still draws "Double rewards!" whenever
                // didGreedyTraitProc is set. The box at (201,191) covers doubleTexture drawn at
                // (203,193).
                Button buttonDouble = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                        .m_252987_(this.leftPos + 201, this.topPos + 191, 20, 20)
                        .m_257505_(Tooltip.m_257550_(
                                Component.m_237113_(doubleDesc)))
                        .m_253136_()
                );
                buttonDouble.f_93623_ = false;
            }
        }
        // Success, fail or death tooltip
        Button buttonSuccessFailDeath = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                .m_252987_(this.leftPos + 150, this.topPos + 110, 20, 20)
                .m_257505_(Tooltip.m_257550_(
                    Component.m_237113_(successFailDeathDescription)))
                .m_253136_()
        );
        // Added for every status, including death. It covers the item drawn at (152,112) next to
        // the title.
        buttonSuccessFailDeath.f_93623_ = false;
        // Process SCAVENGER TRAIT
        if (!mercenaryData.missionStatus.equals("Death") && didScavengerTraitProc) {
            // The box at (33,191) lines up with scavengerTraitTexture, which m_88315_ draws at
            // (35,193).
            Button scavengerButton = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 33, this.topPos + 191, 20, 20)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237113_(scavengerTraitDesc)))
                    .m_253136_()
            );
            scavengerButton.f_93623_ = false;
        }
        // Process Glitch module
        if (!mercenaryData.missionStatus.equals("Death") && missionData.didDimensionalGlitchModuleProc) {
            // The box covers the module icon drawn at (15,157). The tooltip text here is fixed,
            // unlike the reward tooltips, which come from missionData.
            Button glitchButton = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 13, this.topPos + 155, 20, 20)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237113_("The Dimensional Glitch Module granted you additional items.")))
                    .m_253136_()
            );
            glitchButton.f_93623_ = false;
            // This 80-wide box spans the glitch item row at y 157, which sits one 20-pixel row
            // below the reward row at y 137.
            Button buttonGlitchReward = this.m_169394_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 38, this.topPos + 155, 80, 20)
                    .m_257505_(Tooltip.m_257550_(
                        Component.m_237113_((missionData.glitchItemsTooltip))))
                    .m_253136_()
            );
            buttonGlitchReward.f_93623_ = false;
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.commonRender(graphics);
        this.renderMercenaryInfo(graphics, 3, 34, 0, mercenaryData);
        // Only the mission panel is skipped when missionData is null.
        if (missionData != null) {
            this.renderMissionInfo(graphics, 171, 34, 1, missionData, mercenaryData, moduleData);
        }
        // End Mission Text - Title
        int titleColor = 0xFFFFFF;
        // Success gives green and Death gives red. Any other value, such as "Failed" or "None",
        // keeps white.
        if (missionStatus.equals("Success")) {
            titleColor = 0x00FF00;
        } else if (missionStatus.equals("Death")) {
            titleColor = 0xFF0000;
        }
        graphics.m_280137_(this.f_96547_, missionStatusTextTitle, this.leftPos + 80, this.topPos + 115, titleColor);
        this.renderItem(graphics, Items.f_42517_.m_7968_(), this.leftPos + 152, this.topPos + 112);
        // Rewards depending on status
        if (missionStatus.equals("Success")) {
            // Items obtained - Reward Item
            graphics.m_280137_(this.f_96547_, "Here are your rewards:", this.leftPos + 78, this.topPos + 125, 0xFFFFFF);
            // Reward i is drawn at x = leftPos + 40 + 20i, so i = 2 lands at +80. Its count is
            // read from finalRewardItemsNumber[i], so that array needs at least as many entries as
            // rewardItems.
            for (int i = 0; i < missionData.rewardItems.length; i++) {
                this.renderItemAndCount(graphics, missionData.rewardItems[i].itemStack, this.leftPos + 40 + i * 20, this.topPos + 137, "%d".formatted(missionData.finalRewardItemsNumber[i]), 0xFFFFFF);
            }
        } else if (missionStatus.equals("Failed") && missionData.failItems != null && missionData.failItems.length > 0) {
            // Items obtained - Failed Reward Item
            graphics.m_280137_(this.f_96547_, "Here's what was left:", this.leftPos + 78, this.topPos + 125, 0xFFFFFF);
            // Reached only for "Failed" with a non-empty failItems array. Counts come from
            // failItemsNumber at the same index.
            for (int i = 0; i < missionData.failItems.length; i++) {
                this.renderItemAndCount(graphics, missionData.failItems[i].itemStack, this.leftPos + 40 + i * 20, this.topPos + 137, "%d".formatted(missionData.failItemsNumber[i]), 0xFFFFFF);
            }
        }
        // Process DOUBLE TRAIT
        if (!mercenaryData.missionStatus.equals("Death") && didGreedyTraitProc) {
            graphics.m_280137_(this.f_96547_, "Double rewards!", this.leftPos + 211, this.topPos + 181, 0x00FF00);
            this.renderItemAndCount(graphics, doubleTexture, this.leftPos + 203, this.topPos + 193, "%d".formatted(doubleLevel), 0xFFFFFF);
        }
        // Process SCAVENGER TRAIT
        if (!mercenaryData.missionStatus.equals("Death") && didScavengerTraitProc) {
            graphics.m_280137_(this.f_96547_, "Trait Upgraded!", this.leftPos + 45, this.topPos + 181, 0x00FF00);
            this.renderItemAndCount(graphics, scavengerTraitTexture, this.leftPos + 35, this.topPos + 193, "%d".formatted(scavengerTraitLevel),0xFFFFFF);
        }
        // Unlike the trait blocks, this does not check for death. The icon goes at (220,115), on
        // the title line.
        if (hasTotemBeenUsed) {
            graphics.m_280480_(mapTraitResourceLocation.get("Death"), leftPos + 220, topPos + 115);
        }
        // Process Glitch module
        if (!mercenaryData.missionStatus.equals("Death") && missionData.didDimensionalGlitchModuleProc) {
            // The module icon is looked up by its display name in TimeMercenaries.moduleMap on
            // every frame.
            graphics.m_280480_(TimeMercenaries.moduleMap.get("Dimensional Glitch Module").itemTexture.m_7968_(), this.leftPos + 15, this.topPos + 157);
            for (int i = 0; i < missionData.glitchItems.length; i++) {
                this.renderItemAndCount(graphics, missionData.glitchItems[i].itemStack, this.leftPos + 40 + i * 20, this.topPos + 157, "%d".formatted(missionData.glitchItemsNumber[i]), 0xFFFFFF);
            }
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
