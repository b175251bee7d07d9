/*
 * Shows a mercenary's running or finished mission while the player waits. Init reads the remaining
 * seconds from DimensionalTimeClock.mapMercenaryTimeLeft and adds the result button, plus a return
 * button when the Skipping Module is present. It then picks a background texture and measures it
 * and the walking sprite sheet through GL queries. Each render counts currentTimeLeft down by one
 * when world time reaches a multiple of 20 and activates the result button at zero. It then draws
 * the info panels and a looping scrolling strip with the animated mercenary. All of this state is
 * static, so every instance shares it.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.missions.Mission;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL11;

public class DimensionalTimeClockWaitingMissionScreen extends AbstractDimensionalTimeClockScreen {
    public final static String screenType = "WaitingScreen";
    public static MercenaryData mercenaryData;
    public static ModuleData moduleData;
    public static MissionData missionData;
    /**
     * Seconds remaining, counted down by m_88315_. Zero means the mission is over and the result
     * button is active.
     */
    public static int currentTimeLeft;
    /**
     * World time of the last decrement, so a tick spread across several frames counts only once.
     */
    public static long lastUpdate = 0;

    public static Button buttonGenerateMissionResult;
    public static Button buttonSkippingReturn;

    private static final ResourceLocation DEFAULT_SCROLLING_MISSION_TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/plain_background.png");
    private static final ResourceLocation BACKGROUND_TEXTURE_BORDER = new ResourceLocation("timemercenaries", "textures/gui/background_border.png");
    /**
     * Set in init: the mission's texture first, then the mercenary's, then the plain default.
     */
    private static ResourceLocation BACKGROUND_TEXTURE;
    /**
     * Measured in init from the bound texture. The scroll offset wraps within BG_IMAGE_WIDTH -
     * BG_DISPLAY_WIDTH.
     */
    private static int BG_IMAGE_WIDTH;
    private static final int BG_IMAGE_HEIGHT = 68;
    private static final int BG_DISPLAY_WIDTH = 166;
    private static final int BG_SCROLL_SPEED = 1;

    /**
     * These three are set only when the mercenary has a walkingTexture; otherwise they keep
     * whatever an earlier init stored.
     */
    private static int MERCENARY_IMAGE_WIDTH;
    private static int MERCENARY_IMAGE_HEIGHT;
    private static int MERCENARY_DISPLAY_WIDTH;
    private static final double MERCENARY_SCROLL_SPEED = 0.5;
    /**
     * The walking sheet is split horizontally into this many equal frames.
     */
    private static final int MERCENARY_NUMBER_FRAMES = 4;

    public DimensionalTimeClockWaitingMissionScreen() {
        imageWidth = 256;
        imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    /**********************
     * Init functions
     **********************/


    @Override
    protected void m_7856_() {
        commonInit(true);
        // A mercenary missing from the map counts as 0, which makes the result button active at
        // once.
        currentTimeLeft = DimensionalTimeClock.mapMercenaryTimeLeft.getOrDefault(mercenaryData.name, 0);

        if (moduleData.hasModule("Skipping Module")) {
            buttonSkippingReturn = this.m_142416_(Button.m_253074_(ButtonHandler.Back,
                            ButtonHandler::handleSkippingReturn)
                    .m_252987_(leftPos + 208, topPos + 10, 40, 20).m_253136_());

        }

        buttonGenerateMissionResult = this.m_142416_(Button.m_253074_(ButtonHandler.Waiting,
                        ButtonHandler::handleGenerateMissionResult)
                .m_252987_(leftPos + 88, topPos + 226, 80, 20).m_253136_());
        // The button starts inactive. It is turned on here only when no time is left; otherwise
        // m_88315_ does it when the countdown hits 0. With no missionData it reads Next, otherwise
        // Results, the same rule m_88315_ uses.
        buttonGenerateMissionResult.f_93623_ = false;
        if (currentTimeLeft == 0) {
            buttonGenerateMissionResult.f_93623_ = true;
            if (missionData == null) {
                buttonGenerateMissionResult.m_93666_(ButtonHandler.Next);
            } else {
                buttonGenerateMissionResult.m_93666_(ButtonHandler.Results);
            }
        }

        if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
            // Both admin buttons carry mercenaryData and sit to the right of the panel at x offset
            // 256.
            m_142416_(
                    new AdminButton(mercenaryData,
                            leftPos + 256, topPos + 30, 50, 20,
                            Component.m_237113_("SUCCESS"),
                            ButtonHandler::handleAdminSuccessMission,
                            null));
            m_142416_(
                    new AdminButton(mercenaryData,
                            leftPos + 256, topPos + 50, 50, 20,
                            Component.m_237113_("FAIL"),
                            ButtonHandler::handleAdminFailMission,
                            null));
        }

        // Get texture sizes
        if (missionData != null && missionData.backgroundTexture != null) {
            BACKGROUND_TEXTURE = missionData.backgroundTexture;
        } else if (mercenaryData != null && mercenaryData.backgroundTexture != null) {
            BACKGROUND_TEXTURE = mercenaryData.backgroundTexture;
        } else {
            BACKGROUND_TEXTURE = DEFAULT_SCROLLING_MISSION_TEXTURE;
        }
        // The texture is bound first because the width query reads the currently bound
        // GL_TEXTURE_2D at mip level 0.
        AbstractTexture textureBackground = Minecraft.m_91087_().m_91097_().m_118506_(BACKGROUND_TEXTURE);
        RenderSystem.bindTexture(textureBackground.m_117963_());
        BG_IMAGE_WIDTH = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);

        if (mercenaryData != null && mercenaryData.walkingTexture != null) {
            AbstractTexture textureWalking = Minecraft.m_91087_().m_91097_().m_118506_(mercenaryData.walkingTexture);
            RenderSystem.bindTexture(textureWalking.m_117963_());
            MERCENARY_IMAGE_WIDTH = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            MERCENARY_IMAGE_HEIGHT = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            // For example, a 128-pixel-wide sheet gives 32-pixel frames.
            MERCENARY_DISPLAY_WIDTH = MERCENARY_IMAGE_WIDTH / MERCENARY_NUMBER_FRAMES;
        }
    }


    /**********************
     * Render time mercenary info functions
     **********************/

    public void renderWaitingScreenMissionData(@NotNull GuiGraphics graphics) {
        // Mission details appear only when missionData is set; without it the text reports the
        // mercenary as skipped or ready to be replaced.
        if (missionData != null) {
            renderMissionInfo(graphics, 171, 35, 1, missionData, mercenaryData, moduleData);
        }

        if (currentTimeLeft > 0) {
            if (missionData == null) {
                graphics.m_280137_(f_96547_, mercenaryData.name + " has been skipped.", leftPos + 125, topPos + 190, 0xFFFFFF);
            } else {
                graphics.m_280137_(f_96547_, mercenaryData.name + " is currently on a mission.", leftPos + 125, topPos + 190, 0xFFFFFF);
            }

            String timeLeftString = Mission.getMissionLengthString(currentTimeLeft);
            int timeLeftColor = Mission.getMissionDurationColor(timeLeftString);
            // With the Planner Module the raw seconds are shown, such as "Time left : 95s".
            // Otherwise it shows the string from Mission.getMissionLengthString, and that string
            // also picks the colour.
            if (moduleData.hasModule("Planner Module")) {
                graphics.m_280137_(f_96547_, "Time left : %ds".formatted(currentTimeLeft), leftPos + 125, topPos + 215, timeLeftColor);
            } else {
                graphics.m_280137_(f_96547_, "Time left : " + timeLeftString, leftPos + 125, topPos + 215, timeLeftColor);
            }
        } else {
            if (missionData == null) {
                graphics.m_280137_(f_96547_, mercenaryData.name + " is ready to get replaced.", leftPos + 125, topPos + 210, 0xFFFFFF);
            } else {
                graphics.m_280137_(f_96547_, mercenaryData.name + " has finished his mission.", leftPos + 125, topPos + 210, 0xFFFFFF);
            }
        }
    }

    /**********************
     * Render scrolling background functions
     **********************/

    public void renderScrollingBackground(@NotNull GuiGraphics graphics, float partialTicks) {
        assert Minecraft.m_91087_().f_91073_ != null;
        // World time drives both animations, and partialTicks smooths motion between ticks.
        long time = Minecraft.m_91087_().f_91073_.m_46467_();

        float scrollOffset = (time + partialTicks) * BG_SCROLL_SPEED;
        // A speed of 0.5 moves one frame every 2 ticks. For example, at time 10 with partialTicks
        // 0, this gives 5 % 4, which is frame 1.
        int mercenary_frame = (int) ((time + partialTicks) * MERCENARY_SCROLL_SPEED) % MERCENARY_NUMBER_FRAMES;

        // u wraps so the 166-pixel window never runs past the texture's right edge. With a
        // 500-pixel texture the range is 334, so an offset of 400.5 gives u = 66.
        int u = (int) (scrollOffset % (BG_IMAGE_WIDTH - BG_DISPLAY_WIDTH));
        int x = leftPos + 3;
        int y = topPos + 110;

        // The border is drawn one pixel larger on each side, 168 by 70, and goes first so the
        // background covers its inside.
        graphics.m_280163_(BACKGROUND_TEXTURE_BORDER, x - 1, y - 1, 0, 0, BG_DISPLAY_WIDTH + 2, 70, BG_DISPLAY_WIDTH + 2, 70);
        graphics.m_280163_(BACKGROUND_TEXTURE, x, y, u, 0, BG_DISPLAY_WIDTH, BG_IMAGE_HEIGHT, BG_IMAGE_WIDTH, BG_IMAGE_HEIGHT);
        if (mercenaryData != null && mercenaryData.walkingTexture != null) {
            // The sprite is centred at x + 83, half the 166-pixel window, with its bottom 18
            // pixels above the strip's lower edge. u selects the current frame's column.
            graphics.m_280163_(mercenaryData.walkingTexture, x + 83 - MERCENARY_DISPLAY_WIDTH / 2, y + BG_IMAGE_HEIGHT - 18 - MERCENARY_IMAGE_HEIGHT, mercenary_frame * MERCENARY_DISPLAY_WIDTH, 0, MERCENARY_DISPLAY_WIDTH, MERCENARY_IMAGE_HEIGHT, MERCENARY_IMAGE_WIDTH, MERCENARY_IMAGE_HEIGHT);
        }
    }


    /**********************
     * Render functions
     **********************/

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The countdown runs before drawing, so the text drawn this frame already shows the new
        // value.
        if (currentTimeLeft > 0) {
            assert Minecraft.m_91087_().f_91073_ != null;
            long currentTime = Minecraft.m_91087_().f_91073_.m_46467_();
            // Only frames where world time is an exact multiple of 20 decrement, and lastUpdate
            // stops later frames in that same tick from decrementing again.
            if (currentTime % 20 == 0 && lastUpdate != currentTime) {
                lastUpdate = currentTime;
                currentTimeLeft -= 1;

                if (currentTimeLeft == 0) {
                    buttonGenerateMissionResult.f_93623_ = true;
                    if (missionData == null) {
                        buttonGenerateMissionResult.m_93666_(ButtonHandler.Next);
                    } else {
                        buttonGenerateMissionResult.m_93666_(ButtonHandler.Results);
                    }
                }
            }
        }

        commonRender(graphics);

        // Render stuff here
        renderMercenaryInfo(graphics, 3, 35, 0, mercenaryData, screenData);
        renderWaitingScreenMissionData(graphics);

        renderScrollingBackground(graphics, partialTicks);

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

}
