/*
 * Shows a mercenary who is away, either on a mission or skipped when missionData is null, with a
 * countdown in seconds and a button that turns on when it reaches zero. init copies the remaining
 * time from DimensionalTimeClock.mapMercenaryTimeLeft, and render then lowers that copy by one
 * every 20 game ticks. lastUpdate holds the tick of the last decrement, so several frames in the
 * same tick count only once. When the time runs out, in init or during render, the button reads
 * Next for a skipped mercenary and Results for one on a mission. The static data fields must be
 * set before init, which reads mercenaryData.name and moduleData.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.Mission;
import io.github.velverix.timemercenaries.client.ButtonHandler;
import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.MissionData;
import io.github.velverix.timemercenaries.client.ModuleData;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockWaitingMissionScreen extends AbstractDimensionalTimeClockScreen
{
    public static final String screenType = "WaitingScreen";
    public static  MercenaryData mercenaryData;
    public static ModuleData moduleData;
    public static MissionData missionData;
    /**
     * Seconds left, copied in init and counted down only by render; this class doesn't write it
     * back to mapMercenaryTimeLeft.
     */
    public static int currentTimeLeft;
    /**
     * Game time of the last decrement; starts at 0 and, being static, keeps its value across
     * screen instances.
     */
    public static long lastUpdate = 0;

    public static Button buttonGenerateMissionResult;
    public static Button buttonSkippingReturn;


    public DimensionalTimeClockWaitingMissionScreen()
    {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void init()
    {
        this.commonInit(true);
        // A mercenary with no entry counts as 0 seconds, so the button is on at once.
        currentTimeLeft = DimensionalTimeClock.mapMercenaryTimeLeft.getOrDefault(mercenaryData.name, 0);
        // The return button is added only with the Skipping Module.
        if (moduleData.hasModule("Skipping Module")) {
            buttonSkippingReturn = this.addRenderableWidget(
                    Button.builder(ButtonHandler.Back, ButtonHandler::handleSkippingReturn)
                            .bounds(this.leftPos + 208, this.topPos + 10, 40, 20)
                            .build()
            );
        }
        buttonGenerateMissionResult = this.addRenderableWidget(
                Button.builder(ButtonHandler.Waiting, ButtonHandler::handleGenerateMissionResult)
                        .bounds(this.leftPos + 88, this.topPos + 226, 80, 20)
                        .build()
        );
        // Starts off under the Waiting label and is turned on only once the time left is zero.
        buttonGenerateMissionResult.active = false;
        if (currentTimeLeft == 0) {
            buttonGenerateMissionResult.active = true;
            // A null missionData marks a skipped mercenary, who moves on with Next rather than
            // viewing Results.
            if (missionData == null) {
                buttonGenerateMissionResult.setMessage(ButtonHandler.Next);
            }
            else {
                buttonGenerateMissionResult.setMessage(ButtonHandler.Results);
            }
        }
    }


    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int i, int j, float f)
    {
        // Counting only while the value is positive and lowering it by 1 makes it stop at exactly
        // 0.
        if (currentTimeLeft > 0) {
            ClientLevel level = Minecraft.getInstance().level;
            // Relies on a loaded level while the screen is open; the assert is checked only when
            // assertions are enabled.
            assert level != null;
            long currentTime = ((Level) level).getGameTime();
            // Count down one second every 20 game ticks
            if (currentTime % 20 == 0 && lastUpdate != currentTime) {
                lastUpdate = currentTime;
                currentTimeLeft -= 1;
                // Repeats init's button setup for a countdown that ends while the screen is open.
                if (currentTimeLeft == 0) {
                    buttonGenerateMissionResult.active = true;
                    if (missionData == null) {
                        buttonGenerateMissionResult.setMessage(ButtonHandler.Next);
                    }
                    else {
                        buttonGenerateMissionResult.setMessage(ButtonHandler.Results);
                    }
                }
            }
        }

        this.commonRender(guiGraphics);
        renderMercenaryInfo(guiGraphics, 3, 35, 0, mercenaryData);

        // The mission panel is drawn only when a mission exists.
        if (missionData != null) {
            renderMissionInfo(guiGraphics, 171, 35, 1, missionData, mercenaryData, moduleData);
        }

        if (currentTimeLeft > 0) {
            if (missionData == null) {
                guiGraphics.drawCenteredString(this.font, "%s has been skipped.".formatted(mercenaryData.name), this.leftPos + 125,this.topPos + 190, 0xFFFFFF);
            }
            else {
                guiGraphics.drawCenteredString(this.font, "%s is currently on a mission.".formatted(mercenaryData.name), this.leftPos + 125, this.topPos + 190, 0xFFFFFF);
            }
            // The returned label is also the key for the text color, so both display forms use the
            // same color.
            var timeLeftString = Mission.getMissionLengthString(currentTimeLeft);
            var timeLeftColor = Mission.mapDurationColor.get(timeLeftString);
            // With the Planner Module the exact seconds are shown instead of the duration label.
            if (moduleData.hasModule("Planner Module")) {
                guiGraphics.drawCenteredString(this.font, "Time left : %ds".formatted(currentTimeLeft), this.leftPos + 125, this.topPos + 215, timeLeftColor);
            }
            else {
                guiGraphics.drawCenteredString(this.font, "Time left : " + timeLeftString, this.leftPos + 125, this.topPos + 215, timeLeftColor);
            }
        }
        else {
            if (missionData == null) {
                guiGraphics.drawCenteredString(this.font, "%s is ready to get replaced.".formatted(mercenaryData.name), this.leftPos + 125, this.topPos + 210, 0xFFFFFF);
            }
            else {
                guiGraphics.drawCenteredString(this.font, "%s has finished his mission.".formatted(mercenaryData.name), this.leftPos + 125, this.topPos + 210, 0xFFFFFF);
            }
        }
        super.render(guiGraphics, i, j, f);
    }


}
