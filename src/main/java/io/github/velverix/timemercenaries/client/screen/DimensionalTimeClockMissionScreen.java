/*
 * Mission selection screen that shows the current mercenary above three mission panels, reading
 * everything from static fields set before it opens. m_7856_ adds a skip button with an
 * explanatory tooltip and a totem pair: a disabled label that only holds totemDescription, plus a
 * clickable item button. It also adds a back button wired to handleScoutingReturn, but only when
 * moduleData reports "Scouting Module". m_88315_ re-checks the totem on every frame and rebuilds
 * the item button's tooltip from totemItemTooltip.
 */
package io.github.velverix.timemercenaries.client.screen;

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

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockMissionScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "MissionScreen";

    public static MercenaryData mercenaryData;
    public static MissionData[] missionsData;
    public static ModuleData moduleData;

    public static Button buttonTotem;
    public static Button buttonScoutingReturn;
    public static boolean canTotem;
    public static boolean alreadyTotem;
    public static boolean hasTraitsAvailable;
    public static ItemStack totemItemTexture;
    public static int totemItemNumber;
    public static String totemDescription;
    public static String totemItemTooltip;

    public static AdminButton adminButtonLevelUp;

    public DimensionalTimeClockMissionScreen() {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_mission_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void m_7856_() {
        // Passes true, like the recruit screen, unlike the end-mission and guide screens.
        this.commonInit(true);
        // SKIP missions button
        this.m_142416_(Button.m_253074_(ButtonHandler.SkipMissions, ButtonHandler::handleSkipButton)
                .m_252987_(this.leftPos + 178, this.topPos + 85, 70, 20)
                .m_257505_(Tooltip.m_257550_(
                        Component.m_237113_("Skipping the missions will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds, it also heals the mercenary for 25% of it's max health.")))
                .m_253136_()
        );
        // Totem free resurrection
        Button buttonTotemDescription = this.m_169394_(Button.m_253074_(ButtonHandler.Totem, ButtonHandler::doNothing)
                .m_252987_(this.leftPos + 178, this.topPos + 62, 40, 20)
                .m_257505_(Tooltip.m_257550_(
                        Component.m_237113_(totemDescription)))
                .m_253136_()
        );
        // With the doNothing handler and f_93623_ false, this label button only shows
        // totemDescription on hover.
        buttonTotemDescription.f_93623_ = false;
        buttonTotem = (Button) this.m_142416_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::handleTotemButton)
                .m_252987_(this.leftPos + 228, this.topPos + 62, 20, 20)
                .m_257505_(Tooltip.m_257550_(
                        Component.m_237113_(totemItemTooltip)))
                .m_253136_()
        );
        // Enabled only when canTotem is true and alreadyTotem is false, for example canTotem true
        // and alreadyTotem false gives true.
        buttonTotem.f_93623_ = canTotem && !alreadyTotem;
        // Without the module, buttonScoutingReturn is not assigned here and keeps whatever value
        // it already held.
        if (moduleData.hasModule("Scouting Module")) {
            buttonScoutingReturn = (Button) this.m_142416_(Button.m_253074_(ButtonHandler.Back, ButtonHandler::handleScoutingReturn)
                    .m_252987_(this.leftPos + 208, this.topPos + 10, 40, 20)
                    .m_253136_()
            );
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.commonRender(graphics);
        // Draw mercenary
        this.renderMercenaryInfo(graphics, 3, 34, 0, mercenaryData);
        // Select missions
        this.renderMissionInfo(graphics, 3, 108, 1, missionsData[0], mercenaryData, moduleData);
        // The three panels sit 84 pixels apart at x 3, 87 and 171 in slots 1 to 3, so missionsData
        // needs at least three entries.
        this.renderMissionInfo(graphics, 87, 108, 2, missionsData[1], mercenaryData, moduleData);
        this.renderMissionInfo(graphics, 171, 108, 3, missionsData[2], mercenaryData, moduleData);
        // Totem free resurrection
        if (!alreadyTotem) {
            // The count is drawn at (230,64), inside the 20x20 totem button at (228,62). Once
            // alreadyTotem is set, the else branch disables the button every frame and draws a
            // checkmark in the same spot.
            this.renderItemAndCount(graphics, totemItemTexture, this.leftPos + 230, this.topPos + 64, "%d".formatted(totemItemNumber), 0xFFFFFF);
        } else {
            buttonTotem.f_93623_ = false;
            this.renderCustomTexture(graphics, texture_checkmark, this.leftPos + 230, this.topPos + 64);
        }
        // Rebuilt every frame, so a changed totemItemTooltip appears without reopening the screen.
        buttonTotem.m_257544_(Tooltip.m_257550_(Component.m_237113_(totemItemTooltip)));

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
