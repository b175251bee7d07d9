/*
 * Guide screen with three sections chosen by the static section string: "GettingStarted",
 * "Mercenaries" or "Modules". On each frame, m_88315_ compares section with previousSection. On a
 * change, or when update.shouldUpdate(0) is true, it calls updateSectionsRender, which disables
 * the active tab, swaps the mercenary paging buttons in or out and places the module buttons.
 * updateSectionsRender then records the section so the rebuild happens once per change. The
 * selected section's drawing method runs afterwards. Mercenary paging indexes mercenariesData with
 * currentRecruitIndex, and the module tree reads parallel arrays in moduleData.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.client.ButtonHandler;
import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.ModuleData;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockGuideMainScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "GuideMainScreen";

    public static String section = "GettingStarted";
    public static String previousSection;
    public static Button gettingStartedSectionButton;
    public static Button mercenariesSectionButton;
    public static Button modulesSectionButton;
    public static Button previousMercenaryButton;
    public static Button nextMercenaryButton;

    public static int currentRecruitIndex = 0;
    public static MercenaryData[] mercenariesData;

    public static ModuleData moduleData;
    /**
     * The static block below sets every cell to -1 instead of Java's default 0.
     */
    public static final int[][] moduleGrid = new int[8][10]; // 8 rows x 10 columns grid
    static {
        for (int[] integers : moduleGrid) {
            Arrays.fill(integers, -1);
        }
    }

    public DimensionalTimeClockGuideMainScreen() {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
        // "None" matches no section, so the first m_88315_ call always runs updateSectionsRender.
        // It also skips the paging-button removal there, because that removal only fires for
        // "Mercenaries".
        previousSection = "None";
    }

    @Override
    protected void m_7856_() {
        // Passes false, the same as the end-mission screen.
        this.commonInit(false);
        // Back button
        this.m_142416_(Button.m_253074_(ButtonHandler.Back, ButtonHandler::handleBackButton)
                .m_252987_(this.leftPos + 8, this.topPos + 8, 40, 20)
                .m_253136_()
        );
        // Guide sections
        gettingStartedSectionButton = (Button) this.m_142416_(Button.m_253074_(ButtonHandler.GettingStarted, ButtonHandler::handleChangeSection)
                .m_252987_(this.leftPos + 8, this.topPos + 30, 80, 20)
                .m_253136_()
        );
        // The three tabs are 80 pixels wide at x 8, 88 and 168, forming one continuous strip.
        mercenariesSectionButton = (Button) this.m_142416_(Button.m_253074_(ButtonHandler.Mercenaries, ButtonHandler::handleChangeSection)
                .m_252987_(this.leftPos + 88, this.topPos + 30, 80, 20)
                .m_253136_()
        );
        modulesSectionButton = (Button) this.m_142416_(Button.m_253074_(ButtonHandler.Modules, ButtonHandler::handleChangeSection)
                .m_252987_(this.leftPos + 168, this.topPos + 30, 80, 20)
                .m_253136_()
        );
        // Mercenary section buttons
        previousMercenaryButton = Button.m_253074_(ButtonHandler.Previous, ButtonHandler::previousMercenaryIndex)
                .m_252987_(this.leftPos + 8, this.topPos + 60, 80, 20)
                .m_253136_();
        // The two paging buttons are built here but not added. updateSectionsRender adds them only
        // while the Mercenaries section is shown. The statics are replaced on each m_7856_ call,
        // so they always point at the latest instances.
        nextMercenaryButton = Button.m_253074_(ButtonHandler.Next, ButtonHandler::nextMercenaryIndex)
                .m_252987_(this.leftPos + 168, this.topPos + 60, 80, 20)
                .m_253136_();
        // Sets the starting state. At index 0 only the previous button is disabled, and at the
        // last index only the next button is. With a single mercenary, index 0 takes the first
        // branch, so the next button stays enabled.
        if (currentRecruitIndex == 0) {
            previousMercenaryButton.f_93623_ = false;
        } else if (currentRecruitIndex == mercenariesData.length - 1) {
            nextMercenaryButton.f_93623_ = false;
        }
    }

    public void renderGettingStartedSection(@NotNull GuiGraphics graphics) {
        // Centred on imageWidth / 2, which is 128 for this 256-wide screen. The lines below are 10
        // pixels apart, with 15-pixel gaps between paragraphs.
        graphics.m_280137_(this.f_96547_, "Welcome to the Guide section of this mod.", this.leftPos + this.imageWidth / 2, this.topPos + 70, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "The Dimensional Time Clock item is tied to your", this.leftPos + 4, this.topPos + 85, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "player globally, if you lose it your progress is", this.leftPos + 4, this.topPos + 95, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "still saved.", this.leftPos + 4, this.topPos + 105, 0xFFFFFF);

        graphics.m_280488_(this.f_96547_, "Once you recruit a mercenary you have to send", this.leftPos + 4, this.topPos + 120, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "it on a mission or skip to recruit a new one.", this.leftPos + 4, this.topPos + 130, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "You cannot go back to the recruit screen to see", this.leftPos + 4, this.topPos + 145, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "other mercenaries missions, you need the", this.leftPos + 4, this.topPos + 155, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "Scouting Module for this.", this.leftPos + 4, this.topPos + 165, 0xFFFFFF);

        graphics.m_280488_(this.f_96547_, "Modules are permanent upgrades to your clock,", this.leftPos + 4, this.topPos + 180, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "those are also saved if you lose the item.", this.leftPos + 4, this.topPos + 190, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "Click on the Modules section to see what is", this.leftPos + 4, this.topPos + 205, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "available for your Dimensional Time Clock.", this.leftPos + 4, this.topPos + 215, 0xFFFFFF);

    }

    public void renderMercenariesSection(@NotNull GuiGraphics graphics) {
        // The mercenary is drawn in slot 1 at y 85, below the paging row at y 60.
        this.renderMercenaryInfo(graphics, 3, 85, 1, mercenariesData[currentRecruitIndex]);
        // Shown 1-based, so index 0 of five mercenaries reads "1/5".
        graphics.m_280137_(this.f_96547_, "%d/%d".formatted(currentRecruitIndex + 1, mercenariesData.length), this.leftPos + 126, this.topPos + 65, 0xFFFFFF);
    }

    public void renderModulesSection(@NotNull GuiGraphics graphics) {
        // Render rows in the background
        renderCustomTextureProps(graphics, GRAY_BACKGROUND, this.leftPos + 5, this.topPos + 59, 0, 243, 48);
        // The four 48-pixel bands start at 59, 107, 155 and 203, so each one begins where the last
        // ends.
        renderCustomTextureProps(graphics, GREEN_BACKGROUND, this.leftPos + 5, this.topPos + 107, 0, 243, 48);
        renderCustomTextureProps(graphics, BLUE_BACKGROUND, this.leftPos + 5, this.topPos + 155, 0, 243, 48);
        renderCustomTextureProps(graphics, RED_BACKGROUND, this.leftPos + 5, this.topPos + 203, 0, 243, 48);
        // Modules render
        for (int i = 0; i < moduleData.moduleUnlocks.length; i++) {
            if (moduleData.moduleUnlocks[i]) {
                // A module's icon sits at (leftPos + 10 + 24 × column, topPos + 64 + 24 × row), so
                // column 2, row 1 gives (+58, +88). Unlocked modules get UNLOCKED_BACKGROUND
                // behind the icon.
                this.renderItemWithBackground(graphics, moduleData.textures[i], UNLOCKED_BACKGROUND, this.leftPos + 10 + 24 * moduleData.columns[i], this.topPos + 64 + 24 * moduleData.rows[i]);
            } else {
                this.renderItem(graphics, moduleData.textures[i], this.leftPos + 10 + 24 * moduleData.columns[i], this.topPos + 64 + 24 * moduleData.rows[i]);
            }
            // Module links render
            for (int indexReq : moduleData.requirementLinesIndex[i]) {
                // Each index in requirementLinesIndex[i] is a prerequisite module. The link runs
                // from 18 pixels below that module's icon top to 2 pixels above module i, offset 7
                // pixels into each icon. startX belongs to module i and endX to the prerequisite.
                int startX = this.leftPos + 10 + 24 * moduleData.columns[i] + 7;
                int endX = this.leftPos + 10 + 24 * moduleData.columns[indexReq] + 7;
                int startY = this.topPos + 64 + 24 * moduleData.rows[indexReq] + 18;
                int endY = this.topPos + 64 + 24 * moduleData.rows[i] - 2;
                int width = Math.abs(endX - startX);
                int height = endY - startY;

                // Modules in the same column get one vertical strip. Otherwise three strips form
                // an elbow. Example: module i at row 1, column 3 and its prerequisite at row 0,
                // column 1 give startX = L+89, endX = L+41, startY = T+82 and height 4. That
                // yields a 2-high stub at L+89 from T+84, a 2-high stub at L+41 from T+82, and a
                // 48-wide bar from L+41 at T+84.
                if (startX == endX) {
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, startX, startY, 300, 2, height);
                } else {
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, startX, startY + height / 2, 300, 2, height / 2);
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, endX, startY, 300, 2, height / 2);
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, Math.min(startX, endX), startY + height / 2, 300, width, 2);
                }
            }
        }
    }

    public void updateSectionsRender() {
        // Only the active section's tab gets false; the other two get true.
        gettingStartedSectionButton.f_93623_ = !section.equals("GettingStarted");
        mercenariesSectionButton.f_93623_ = !section.equals("Mercenaries");
        modulesSectionButton.f_93623_ = !section.equals("Modules");

        this.deleteAllTemporaryWidgets();
        // Removal is keyed on previousSection and adding on section. So leaving Mercenaries drops
        // the paging buttons, and a forced update while staying on Mercenaries removes them and
        // then re-adds them once.
        if (previousSection.equals("Mercenaries")) {
            this.removeWidget(previousMercenaryButton);
            this.removeWidget(nextMercenaryButton);
        }
        if (section.equals("Mercenaries")) {
            this.m_142416_(previousMercenaryButton);
            this.m_142416_(nextMercenaryButton);
        }
        if (section.equals("Modules")) {
            for (int i = 0; i < moduleData.buttonsModule.length; i++) {
                // Module buttons are placed at +8/+62, which is 2 pixels up and left of the icons
                // that renderModulesSection draws at +10/+64.
                moduleData.buttonsModule[i].m_264152_(this.leftPos + 8 + 24 * moduleData.columns[i], this.topPos + 62 + 24 * moduleData.rows[i]);
                this.renderWidget(moduleData.buttonsModule[i]);
            }
        }

        // Recording the section stops the next frame's comparison in m_88315_ from rebuilding
        // again.
        previousSection = section;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.commonRender(graphics);
        // Runs before the section is drawn, so a new section's widgets are already in place on its
        // first frame.
        if (!section.equals(previousSection) || update.shouldUpdate(0)) {
            this.updateSectionsRender();
        }

        switch (section) {
            case "GettingStarted" -> this.renderGettingStartedSection(graphics);
            case "Mercenaries" -> this.renderMercenariesSection(graphics);
            case "Modules" -> this.renderModulesSection(graphics);
            default -> {
            }
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
