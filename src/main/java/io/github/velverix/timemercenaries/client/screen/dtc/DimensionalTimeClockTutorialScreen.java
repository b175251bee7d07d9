/*
 * Drives a six-step tutorial page. loreData.progress, stepped by tenths from 0 to 0.5, picks which
 * text page m_88315_ draws and where the shared loreData.completeStepButton is placed. On each
 * tick, steps 0.1, 0.2 and 0.3 test a player condition and pass it to updateCountdown. While the
 * condition holds, updateCountdown shows a seconds countdown on the button, and it sets the
 * button's f_93623_ flag only when the countdown reaches zero. updateRenderButtons places and
 * re-adds the button at init and whenever update index 0 is flagged, and admin mode adds four
 * extra buttons beside the panel.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.LoreData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockTutorialScreen extends AbstractDimensionalTimeClockScreen {

    /**
     * The constructor registers this class in mapTypeToScreenClass under this key.
     */
    public final static String screenType = "TutorialScreen";
    /**
     * Shared step state, assigned from outside this class. m_86600_ tolerates null, but m_7856_,
     * updateRenderButtons and m_88315_ read it without a check, so it must be set before the
     * screen is initialised.
     */
    public static LoreData loreData;

    /**
     * -1 means no countdown is running; other values come from System.currentTimeMillis.
     */
    private long countdownStartTime = -1; // Time when button countdown starts
    private float countdownProgress = -1; // Step the running countdown belongs to
    /**
     * The instance last added by updateRenderButtons, kept so the next call can remove it before
     * adding it again.
     */
    private Button renderedButton;

    public DimensionalTimeClockTutorialScreen() {
        // Every step page centres its title at imageWidth / 2 and wraps its text to imageWidth -
        // 30, which is 226 pixels here.
        imageWidth = 256;
        imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    /**********************
     * Init functions
     **********************/


    public void initAdminButtons() {
        // The list is cleared first, so repeated init calls do not pile up duplicate entries in
        // adminButtons.
        if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
            adminButtons.clear();

            // All four buttons sit in a column just past the panel's right edge at leftPos + 256,
            // with the two count buttons sharing the row at topPos + 50.
            adminButtons.add(m_142416_(
                    new AbstractDimensionalTimeClockScreen.AdminButton(
                            leftPos + 256, topPos + 10, 50, 20,
                            Component.m_237113_("SKIP TUTORIAL"),
                            ButtonHandler::handleAdminSkipTutorial,
                            null)));
            adminButtons.add(m_142416_(
                    new AbstractDimensionalTimeClockScreen.AdminButton(
                            leftPos + 256, topPos + 30, 50, 20,
                            Component.m_237113_("NEXT STEP"),
                            ButtonHandler::handleAdminNextLoreStep,
                            null)));
            // Both count buttons use the same handleAdminChangeLoreCount handler and differ only
            // in the leading argument, 1 or -1, besides their label and position.
            adminButtons.add(m_142416_(
                    new AbstractDimensionalTimeClockScreen.AdminButton(1,
                            leftPos + 256, topPos + 50, 50, 20,
                            Component.m_237113_("+ COUNT"),
                            ButtonHandler::handleAdminChangeLoreCount,
                            null)));
            adminButtons.add(m_142416_(
                    new AbstractDimensionalTimeClockScreen.AdminButton(-1,
                            leftPos + 256 + 50, topPos + 50, 50, 20,
                            Component.m_237113_("- COUNT"),
                            ButtonHandler::handleAdminChangeLoreCount,
                            null)));

        }
    }

    @Override
    protected void m_7856_() {
        commonInit(false);

        // Placing the step button at open time means it appears without waiting for the update
        // flag in m_88315_.
        updateRenderButtons(0);
        initAdminButtons();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Ticks can arrive before loreData is assigned, and this return skips the countdown check
        // until it is.
        if (loreData == null) return;
        assert f_96541_ != null && f_96541_.f_91074_ != null;
        // Only these three steps run a countdown. At progress 0, 0.4 and 0.5 this method leaves
        // the button as it is.
        if (loreData.progress == 0.1f) {
            // True when m_20186_ is at least 200 and the m_9236_ dimension key equals
            // Level.f_46428_. For example, 199.9 fails and 200.0 passes.
            boolean conditionsMet = f_96541_.f_91074_.m_20186_() >= 200 && f_96541_.f_91074_.m_9236_().m_46472_() == Level.f_46428_;
            updateCountdown("gui.timemercenaries.tutorial.altitude.button.success",
                    "gui.timemercenaries.tutorial.altitude.button.fail", 5, conditionsMet);
        } else if (loreData.progress == 0.2f) {
            // Uses the same dimension check, but m_20186_ must be below 0, so exactly 0 fails.
            boolean conditionsMet = f_96541_.f_91074_.m_20186_() < 0 && f_96541_.f_91074_.m_9236_().m_46472_() == Level.f_46428_;
            updateCountdown("gui.timemercenaries.tutorial.resonance.button.success",
                    "gui.timemercenaries.tutorial.resonance.button.fail", 5, conditionsMet);
        } else if (loreData.progress == 0.3f) {
            // This step checks only m_5842_ and uses a shorter three-second countdown.
            boolean conditionsMet = f_96541_.f_91074_.m_5842_();
            updateCountdown("gui.timemercenaries.tutorial.quench.button.success",
                    "gui.timemercenaries.tutorial.quench.button.fail", 3, conditionsMet);
        }
    }

    /**
     * Called every tick for the current step. Any tick with conditionsMet false restarts the
     * countdown from the full duration and puts the translated failMessage on the button.
     */
    private void updateCountdown(String successMessage, String failMessage, int duration, boolean conditionsMet) {
        if (conditionsMet) {
            // The start time is set when no countdown is running or the step has changed. It is
            // cleared when a condition fails.
            if (countdownStartTime == -1 || countdownProgress != loreData.progress) {
                countdownStartTime = System.currentTimeMillis();
                countdownProgress = loreData.progress;
            }

            long elapsedMillis = System.currentTimeMillis() - countdownStartTime;
            // Integer division truncates. With duration 5 and 2300 ms elapsed, this gives 5 - 2 =
            // 3 and the label reads "3...". At 5000 ms it reaches 0 and the success branch runs,
            // and it stays there as the value goes negative.
            int remainingSeconds = duration - (int) (elapsedMillis / 1000);

            if (remainingSeconds > 0) {
                loreData.completeStepButton.f_93623_ = false;
                loreData.completeStepButton.m_93666_(Component.m_237113_(remainingSeconds + "..."));
            } else {
                loreData.completeStepButton.f_93623_ = true;
                loreData.completeStepButton.m_93666_(Component.m_237115_(successMessage));
            }
        } else {
            countdownStartTime = -1; // Reset countdown
            // The fail label is written on every failing tick, replacing either the countdown or
            // the success text.
            loreData.completeStepButton.f_93623_ = false;
            loreData.completeStepButton.m_93666_(Component.m_237115_(failMessage));
        }
    }

    /**********************
     * Render time mercenary info functions
     **********************/


    public void renderFirstLoreStep(@NotNull GuiGraphics graphics) {
        // For step 0, draws the title, three wrapped paragraphs at 60, 110 and 160 below topPos,
        // then the Items.f_42451_ stack with the text "10" through renderItemAndCount.
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.powerup.title"), leftPos + imageWidth / 2, topPos + 40, 0xFF5555);
        int textLeft = leftPos + 15;
        int y = topPos + 60;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.powerup.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 110;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.powerup.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 160;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.powerup.desc3"), textLeft, y, textWidth, 0xFFFF55);

        renderItemAndCount(graphics, Items.f_42451_.m_7968_(), leftPos + 112, topPos + 200, "10", 0xFFFFFF);
    }

    /**
     * Steps 0.1 to 0.4 share this layout: title at 40, paragraphs at 60, 120 and 170, with the
     * last one tinted 0x55FFFF. Only the translation keys change.
     */
    public void renderSecondLoreStep(@NotNull GuiGraphics graphics) {
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.altitude.title"), leftPos + imageWidth / 2, topPos + 40, 0xFFFF55);
        int textLeft = leftPos + 15;
        int y = topPos + 60;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.altitude.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 120;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.altitude.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 170;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.altitude.desc3"), textLeft, y, textWidth, 0x55FFFF);
    }

    public void renderThirdLoreStep(@NotNull GuiGraphics graphics) {
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.resonance.title"), leftPos + imageWidth / 2, topPos + 40, 0xFFFF55);
        int textLeft = leftPos + 15;
        int y = topPos + 60;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.resonance.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 120;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.resonance.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 170;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.resonance.desc3"), textLeft, y, textWidth, 0x55FFFF);
    }

    public void renderFourthLoreStep(@NotNull GuiGraphics graphics) {
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.quench.title"), leftPos + imageWidth / 2, topPos + 40, 0xFFFF55);
        int textLeft = leftPos + 15;
        int y = topPos + 60;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.quench.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 120;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.quench.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 170;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.quench.desc3"), textLeft, y, textWidth, 0x55FFFF);
    }

    public void renderFifthLoreStep(@NotNull GuiGraphics graphics) {
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.offering.title"), leftPos + imageWidth / 2, topPos + 40, 0xFFFF55);
        int textLeft = leftPos + 15;
        int y = topPos + 60;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.offering.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 120;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.offering.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 170;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.offering.desc3"), textLeft, y, textWidth, 0x55FFFF);

        // The counter compares loreData.count with a fixed 3. At 3 or more the number is GREEN,
        // below that YELLOW, so 2 shows "2 / 3" in yellow.
        String progressText = loreData.count + " / 3";
        ChatFormatting color = loreData.count >= 3 ? ChatFormatting.GREEN : ChatFormatting.YELLOW;
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.offering.counter"), leftPos + imageWidth / 2, topPos + 200, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237113_(progressText).m_130940_(color), leftPos + imageWidth / 2, topPos + 210, 0xFFFFFF);
    }

    public void renderSixthLoreStep(@NotNull GuiGraphics graphics) {
        // The portrait is drawn first, so this page starts its text lower, at topPos + 80 instead
        // of 60.
        renderDialogPortrait(graphics, 4, 20, 0, loreData);
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.contract.title"), leftPos + imageWidth / 2, topPos + 40, 0x42A5F5);
        int textLeft = leftPos + 15;
        int y = topPos + 80;
        int textWidth = imageWidth - 30;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.contract.desc1"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 140;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.contract.desc2"), textLeft, y, textWidth, 0xFFFFFF);
        y = topPos + 190;
        graphics.m_280554_(f_96547_, Component.m_237115_("gui.timemercenaries.tutorial.contract.desc3"), textLeft, y, textWidth, 0x55FFFF);

        renderItemAndCount(graphics, Items.f_42516_.m_7968_(), leftPos + 112, topPos + 220, "1", 0xFFFFFF);
    }

    /**********************
     * Update time mercenary info functions
     **********************/


    public void updateRenderButtons(int updateIndex) {
        // Removing the previous instance before adding the button again keeps a single
        // registration of the shared button across refreshes.
        if (renderedButton != null) this.removeWidget(renderedButton);
        deleteAllTemporaryWidgets();

        // Position depends on the step: 0 at (110, 198), 0.1 to 0.4 at (88, 226), and 0.5 at (110,
        // 218), relative to leftPos and topPos. Any other progress keeps the last position but
        // still adds the button.
        if (loreData.completeStepButton != null) {
            if (loreData.progress == 0f) {
                loreData.completeStepButton.m_264152_(leftPos + 110, topPos + 198);
            } else if (loreData.progress >= 0.1f && loreData.progress <= 0.4f) {
                loreData.completeStepButton.m_264152_(leftPos + 88, topPos + 226);
            } else if (loreData.progress == 0.5f) {
                loreData.completeStepButton.m_264152_(leftPos + 110, topPos + 218);
            }
            renderedButton = m_142416_(loreData.completeStepButton);
        }

        // Reports index 0 back through update.setUpdated, the counterpart of the shouldUpdate(0)
        // check in m_88315_.
        update.setUpdated(updateIndex);
    }

    /**********************
     * Render functions
     **********************/


    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // commonRender runs before the step page is drawn, and the super call runs after it.
        commonRender(graphics);

        // Update stuff here
        if (update.shouldUpdate(0)) {
            updateRenderButtons(0);
        }

        // Render stuff here
        if (loreData.progress == 0f) {
            renderFirstLoreStep(graphics);
        } else if (loreData.progress == 0.1f) {
            renderSecondLoreStep(graphics);
        } else if (loreData.progress == 0.2f) {
            renderThirdLoreStep(graphics);
        } else if (loreData.progress == 0.3f) {
            renderFourthLoreStep(graphics);
        } else if (loreData.progress == 0.4f) {
            renderFifthLoreStep(graphics);
        } else if (loreData.progress == 0.5f) {
            renderSixthLoreStep(graphics);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }


}
