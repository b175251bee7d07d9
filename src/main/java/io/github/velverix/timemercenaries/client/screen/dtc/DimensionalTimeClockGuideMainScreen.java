/*
 * Draws a three-section guide screen (getting started text, a per-mercenary page, and a module
 * tree) and keeps the screen's widget set in step with whichever section is selected. The state
 * lives in static fields, so the chosen section, mercenary index, info panel and scroll offset
 * carry over between instances of the screen. The m_88315_ method draws common parts, rebuilds
 * widgets through updateSectionsRender when the section changed or the shared update object asks
 * for it, then draws the current section's content. The switchInfoPanel and scrollItems methods
 * only change the static indices and mark update dirty, leaving the widget rebuild to the next
 * render.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.StatisticsData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockGuideMainScreen extends AbstractDimensionalTimeClockScreen
{
    public static final String screenType = "GuideMainScreen";
    /**
     * The section being shown; compared against previousSection on each render to decide whether
     * widgets must be rebuilt.
     */
    public static String section = "GettingStarted";
    /**
     * The section whose widgets were last installed; the constructor sets it to "None" so the
     * first render always differs from section and triggers updateSectionsRender.
     */
    public static String previousSection;
    public static Button gettingStartedSectionButton;
    public static Button mercenariesSectionButton;
    public static Button modulesSectionButton;
    public static Button previousMercenaryButton;
    public static Button nextMercenaryButton;
    /**
     * Index into mercenariesData for the mercenary shown in the Mercenaries section; every
     * mercenary draw reads mercenariesData at this index without a bounds check.
     */
    public static int currentRecruitIndex = 0;
    public static MercenaryData[] mercenariesData;
    public static ModuleData moduleData;
    /**
     * Eight rows by ten columns, with every cell set to -1 by the static block at the end of the
     * class before any other code can read it.
     */
    public static final int[][] moduleGrid = new int[8][10];

    /**
     * Selects an entry of MERCENARY_INFO_PANELS: 0 draws the statistics panel and 1 draws the
     * reward items and enables scrolling.
     */
    private static int currentMercenaryInfoPanelIndex = 0;
    private static final String[] MERCENARY_INFO_PANELS = {
            "Statistics", "Possible Rewards"
    };
    private static Button previousInfoButton;
    private static Button nextInfoButton;

    /**
     * Number of whole ten-item rows skipped before reward items are drawn; shared by the item
     * drawing and the reward button layout so both show the same slice.
     */
    public static int itemScrollOffset = 0;
    private static Button scrollUpButton;
    private static Button scrollDownButton;

    /**
     * Together with MAX_ROWS_DISPLAYED this gives a 10 by 3 window, so at most 30 reward items are
     * visible at once.
     */
    private static final int ITEMS_PER_ROW = 10;
    private static final int MAX_ROWS_DISPLAYED = 3;

    public DimensionalTimeClockGuideMainScreen()
    {
        imageWidth = 256;
        imageHeight = 256;
        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");
        // Registers this class under "GuideMainScreen" in mapTypeToScreenClass each time an
        // instance is built.
        mapTypeToScreenClass.put(screenType, getClass());
        previousSection = "None";
    }

    @Override
    protected void m_7856_()
    {
        // Widgets added by the common init come first; the buttons below are positioned relative
        // to leftPos and topPos, so those must be set by now.
        commonInit(false);

        m_142416_(Button.m_253074_(ButtonHandler.Back, ButtonHandler::handleBackButton)
                .m_252987_(leftPos + 8, topPos + 8, 40, 20).m_253136_());
        // The three section buttons are passed to m_142416_ here, while the mercenary, info and
        // scroll buttons below are only built and stored; updateSectionsRender passes them to
        // m_142416_ when the Mercenaries section is shown.
        gettingStartedSectionButton = m_142416_(Button.m_253074_(ButtonHandler.GettingStarted, ButtonHandler::handleChangeSection)
                .m_252987_(leftPos + 8, topPos + 30, 80, 20).m_253136_());
        mercenariesSectionButton = m_142416_(Button.m_253074_(ButtonHandler.Mercenaries, ButtonHandler::handleChangeSection)
                .m_252987_(leftPos + 88, topPos + 30, 80, 20).m_253136_());
        modulesSectionButton = m_142416_(Button.m_253074_(ButtonHandler.Modules, ButtonHandler::handleChangeSection)
                .m_252987_(leftPos + 168, topPos + 30, 80, 20).m_253136_());
        previousMercenaryButton = Button.m_253074_(ButtonHandler.Previous, ButtonHandler::previousMercenaryIndex)
                .m_252987_(leftPos + 8, topPos + 60, 80, 20).m_253136_();
        nextMercenaryButton = Button.m_253074_(ButtonHandler.Next, ButtonHandler::nextMercenaryIndex)
                .m_252987_(leftPos + 168, topPos + 60, 80, 20).m_253136_();

        // At the first mercenary the previous button's f_93623_ flag is cleared; at the last
        // mercenary the next button's flag is cleared instead.
        if (currentRecruitIndex == 0)
            previousMercenaryButton.f_93623_ = false;
        else if (currentRecruitIndex == mercenariesData.length - 1)
            nextMercenaryButton.f_93623_ = false;

        // The two arrow buttons cycle the info panel through switchInfoPanel; the two scroll
        // buttons move the reward list one row at a time through scrollItems.
        previousInfoButton = Button.m_253074_(Component.m_237113_("<"), btn -> switchInfoPanel(-1))
                .m_252987_(leftPos + 45, topPos + 160, 10, 10)
                .m_253136_();
        nextInfoButton = Button.m_253074_(Component.m_237113_(">"), btn -> switchInfoPanel(1))
                .m_252987_(leftPos + 55, topPos + 160, 10, 10)
                .m_253136_();

        scrollUpButton = Button.m_253074_(Component.m_237113_("^"), btn -> scrollItems(-1))
                .m_252987_(leftPos + 3, topPos + 200, 10, 10)
                .m_253136_();
        scrollDownButton = Button.m_253074_(Component.m_237113_("v"), btn -> scrollItems(1))
                .m_252987_(leftPos + 3, topPos + 210, 10, 10)
                .m_253136_();
    }

    /**
     * Steps the panel index and wraps it at both ends; for example, from 0 with direction -1 the
     * index becomes -1 and is set to 1, the last panel.
     */
    private void switchInfoPanel(int direction)
    {
        currentMercenaryInfoPanelIndex += direction;
        if (currentMercenaryInfoPanelIndex < 0)
        {
            currentMercenaryInfoPanelIndex = MERCENARY_INFO_PANELS.length - 1;
        }
        else if (currentMercenaryInfoPanelIndex >= MERCENARY_INFO_PANELS.length)
        {
            currentMercenaryInfoPanelIndex = 0;
        }
        // Each panel starts its reward list at the top, and marking update dirty lets m_88315_,
        // which checks update.shouldUpdate(0), rebuild the buttons for the new panel.
        itemScrollOffset = 0;
        update.setDirty();
    }

    /**
     * Static help text; lines in a paragraph are 10 pixels apart, with an extra 5 pixels between
     * paragraphs.
     */
    public void renderGettingStartedSection(@NotNull GuiGraphics graphics)
    {
            graphics.m_280137_(this.f_96547_, "Welcome to the Guide section of this mod.", this.leftPos + (imageWidth / 2), this.topPos + 70, 0xFFFFFF);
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

    /**
     * The left column header lands at topPos + 172 because y is increased before each draw,
     * starting from topPos + 148 and passing the title at topPos + 160.
     */
    public void renderMercenariesStatisticsSubSection(@NotNull GuiGraphics graphics)
    {
        StatisticsData stats = mercenariesData[currentRecruitIndex].statisticsData;
        int leftCol = this.leftPos + 10;
        int rightCol = this.leftPos + 130;
        int y = this.topPos + 148;

        graphics.m_280488_(this.f_96547_, MERCENARY_INFO_PANELS[0], leftCol + 65, y += 12, 0xFFFFFF);

        // The mercenary named "Vael" gets shop and quest counts instead of mission counts.
        if (mercenariesData[currentRecruitIndex].name.equals("Vael"))
        {
            graphics.m_280488_(this.f_96547_, "Shop", leftCol, y += 12, 0xFFFF55);
            graphics.m_280488_(this.f_96547_, "Coins: " + stats.totalCoins, leftCol + 5, y += 12, 0x55FF55);
            graphics.m_280488_(this.f_96547_, "Common Items: " + stats.commonItems, leftCol + 5, y += 12, 0xFFFFFF);
            graphics.m_280488_(this.f_96547_, "Uncommon Items: " + stats.uncommonItems, leftCol + 5, y += 12, 0x55FF55);
            graphics.m_280488_(this.f_96547_, "Rare Items: " + stats.rareItems, leftCol + 5, y += 12, 0x5555FF);
            graphics.m_280488_(this.f_96547_, "Epic Items: " + stats.epicItems, leftCol + 5, y += 12, 0xFF55FF);
            graphics.m_280488_(this.f_96547_, "Legendary Items: " + stats.legendaryItems, leftCol + 5, y + 12, 0xFFAA00);

            // Resetting y to topPos + 160 makes the right column header also land at topPos + 172,
            // level with the left column header.
            y = this.topPos + 160;
            graphics.m_280488_(this.f_96547_, "Quests", rightCol, y += 12, 0xFFFF55);
            graphics.m_280488_(this.f_96547_, "Quests: " + stats.totalQuests, rightCol + 5, y += 12, 0xFF5555);
            graphics.m_280488_(this.f_96547_, "Success: " + stats.questsSuccess, rightCol + 5, y + 12, 0xFF5555);
        }
        else
        {
            graphics.m_280488_(this.f_96547_, "Missions", leftCol, y += 12, 0xFFFF55);
            // Each rarity shows successes over missions started, with a rate that getSuccessRate
            // computes from the started count first and the success count second.
            graphics.m_280488_(this.f_96547_, "Common: " + stats.commonSuccess + " / " + stats.commonStarted + " (" + stats.getSuccessRate(stats.commonStarted, stats.commonSuccess) + ")", leftCol + 5, y += 12, 0xFFFFFF);
            graphics.m_280488_(this.f_96547_, "Uncommon: " + stats.uncommonSuccess + " / " + stats.uncommonStarted + " (" + stats.getSuccessRate(stats.uncommonStarted, stats.uncommonSuccess) + ")", leftCol + 5, y += 12, 0x55FF55);
            graphics.m_280488_(this.f_96547_, "Rare: " + stats.rareSuccess + " / " + stats.rareStarted + " (" + stats.getSuccessRate(stats.rareStarted, stats.rareSuccess) + ")", leftCol + 5, y += 12, 0x5555FF);
            graphics.m_280488_(this.f_96547_, "Epic: " + stats.epicSuccess + " / " + stats.epicStarted + " (" + stats.getSuccessRate(stats.epicStarted, stats.epicSuccess) + ")", leftCol + 5, y += 12, 0xFF55FF);
            graphics.m_280488_(this.f_96547_, "Legendary: " + stats.legendarySuccess + " / " + stats.legendaryStarted + " (" + stats.getSuccessRate(stats.legendaryStarted, stats.legendarySuccess) + ")", leftCol + 5, y += 12, 0xFFAA00);
            graphics.m_280488_(this.f_96547_, "Total: " + stats.getTotalMissionsSuccess() + " / " + stats.getTotalMissionsStarted() + " (" + stats.getSuccessRate(stats.getTotalMissionsStarted(), stats.getTotalMissionsSuccess()) + ")", leftCol + 5, y + 12, 0xFFFFFF);

            y = this.topPos + 160;
            graphics.m_280488_(this.f_96547_, "General", rightCol, y += 12, 0xFFFF55);
            graphics.m_280488_(this.f_96547_, "Missions Failed: " + stats.fails, rightCol + 5, y += 12, 0xFF5555);
            graphics.m_280488_(this.f_96547_, "Deaths: " + stats.deaths, rightCol + 5, y += 12, 0xFF5555);
            graphics.m_280488_(this.f_96547_, "Damage Taken: " + stats.damageTaken, rightCol + 5, y += 12, 0xFFFFFF);
            graphics.m_280488_(this.f_96547_, "Bribes Used: " + stats.bribes, rightCol + 5, y += 12, 0x55FF55);
            graphics.m_280488_(this.f_96547_, "Totems Used: " + stats.totemsUsed, rightCol + 5, y + 12, 0x55FF55);
        }
    }

    /**
     * Draws the slice of the mercenary's reward items chosen by itemScrollOffset in a 10-column
     * grid at 22-pixel spacing.
     */
    public void renderMercenariesRewardsSubSection(@NotNull GuiGraphics graphics)
    {
        int xStart = this.leftPos + 8;
        int yStart = this.topPos + 148;
        int offset = 22;

        graphics.m_280488_(this.f_96547_, MERCENARY_INFO_PANELS[1], xStart + 65, yStart + 12, 0xFFFFFF);

        // A name that reads "chaos" after Utils.unformatString gets the single word "EVERYTHING"
        // instead of an item grid.
        if (Utils.unformatString(mercenariesData[currentRecruitIndex].name).equals("chaos"))
        {
            graphics.m_280488_(this.f_96547_, "EVERYTHING", xStart + 65, yStart + 62, 0xFF0000);
        }
        else
        {
            // With itemScrollOffset 2, the first 20 items are skipped and up to 30 more are drawn.
            int itemsToSkip = itemScrollOffset * ITEMS_PER_ROW;
            int itemsToRender = ITEMS_PER_ROW * MAX_ROWS_DISPLAYED;
            int itemsRendered = 0;

            for (MissionItem item : mercenariesData[currentRecruitIndex].statisticsData.allRewardItems)
            {
                if (itemsToSkip > 0)
                {
                    itemsToSkip--;
                    continue;
                }

                if (itemsRendered >= itemsToRender)
                {
                    break;
                }

                // Position comes from the count drawn so far, not from the list index; for
                // example, the 14th drawn item (itemsRendered 13) is row 1, col 3, at leftPos + 86
                // and topPos + 196.
                int row = itemsRendered / ITEMS_PER_ROW;
                int col = itemsRendered % ITEMS_PER_ROW;

                int x = xStart + 12 + col * offset;
                int y = (yStart + offset + 4) + row * offset;

                graphics.m_280480_(item.itemStack, x, y);

                itemsRendered++;
            }
        }
    }

    public void renderMercenariesSection(@NotNull GuiGraphics graphics)
    {
        // The counter is one-based, so index 0 of five mercenaries shows "1/5".
        renderMercenaryInfo(graphics, 3, 85, 1, mercenariesData[currentRecruitIndex], screenData);
        graphics.m_280137_(this.f_96547_, "%d/%d".formatted(currentRecruitIndex + 1, mercenariesData.length), this.leftPos + 126, this.topPos + 65, 0xFFFFFF);

        if (currentMercenaryInfoPanelIndex == 0)
        {
            renderMercenariesStatisticsSubSection(graphics);
        }
        else if (currentMercenaryInfoPanelIndex == 1)
        {
            renderMercenariesRewardsSubSection(graphics);
        }
    }

    /**
     * Four bands of 48 pixels, two 24-pixel module rows each, fill the area below the section
     * buttons.
     */
    public void renderModulesSection(@NotNull GuiGraphics graphics)
    {
        renderCustomTextureProps(graphics, GRAY_BACKGROUND, this.leftPos + 5, this.topPos + 59, 0, 243, 48);
        renderCustomTextureProps(graphics, GREEN_BACKGROUND, this.leftPos + 5, this.topPos + 107, 0, 243, 48);
        renderCustomTextureProps(graphics, BLUE_BACKGROUND, this.leftPos + 5, this.topPos + 155, 0, 243, 48);
        renderCustomTextureProps(graphics, RED_BACKGROUND, this.leftPos + 5, this.topPos + 203, 0, 243, 48);

        for (int i = 0; i < moduleData.moduleUnlocks.length; i++)
        {
            if (moduleData.moduleUnlocks[i])
            {
                // A module in column c and row r is drawn at leftPos + 10 + 24c and topPos + 64 +
                // 24r, over UNLOCKED_BACKGROUND only when moduleUnlocks marks it unlocked.
                renderItemWithBackground(graphics, moduleData.textures[i], UNLOCKED_BACKGROUND, leftPos + 10 + moduleData.columns[i] * 24, topPos + 64 + moduleData.rows[i] * 24);
            }
            else
            {
                renderItem(graphics, moduleData.textures[i], leftPos + 10 + moduleData.columns[i] * 24, topPos + 64 + moduleData.rows[i] * 24);
            }

            // Each listed requirement draws a connector from the bottom of the required module, 18
            // pixels below its top, to 2 pixels above module i, with both ends 7 pixels into the
            // icon horizontally.
            for (int indexReq : moduleData.requirementLinesIndex[i])
            {
                int startX = leftPos + 10 + moduleData.columns[i] * 24 + 7;
                int endX = leftPos + 10 + moduleData.columns[indexReq] * 24 + 7;
                int startY = topPos + 64 + moduleData.rows[indexReq] * 24 + 18;
                int endY = topPos + 64 + moduleData.rows[i] * 24 - 2;
                int width = Math.abs(endX - startX);
                int height = endY - startY;

                // Modules in the same column get a single vertical line spanning the whole height.
                if (startX == endX)
                {
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, startX, startY, 300, 2, height);
                }
                else
                {
                    // Otherwise an elbow is drawn: the upper half under the required module, the
                    // lower half above module i, and a horizontal bar at mid-height; with the
                    // required module at row 0, column 1 and module i at row 1, column 3, height
                    // is 4 and the bar is 48 wide.
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, startX, startY + (height / 2), 300, 2, (height / 2));
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, endX, startY, 300, 2, (height / 2));
                    renderCustomTextureProps(graphics, BLACK_BACKGROUND, Math.min(startX, endX), startY + (height / 2), 300, width, 2);
                }
            }
        }
    }

    /**
     * Rebuilds the widget set for the current section; each of the three section buttons gets
     * f_93623_ false only when it names the section already shown.
     */
    public void updateSectionsRender()
    {
        gettingStartedSectionButton.f_93623_ = !section.equals("GettingStarted");
        mercenariesSectionButton.f_93623_ = !section.equals("Mercenaries");
        modulesSectionButton.f_93623_ = !section.equals("Modules");

        this.deleteAllTemporaryWidgets();

        // The mercenary buttons are removed whenever the previous section was Mercenaries,
        // including when the section has not changed, so the re-adds below do not pass the same
        // buttons to m_142416_ twice.
        if (previousSection.equals("Mercenaries"))
        {
            removeWidget(previousMercenaryButton);
            removeWidget(nextMercenaryButton);
            removeWidget(previousInfoButton);
            removeWidget(nextInfoButton);
            removeWidget(scrollUpButton);
            removeWidget(scrollDownButton);
        }

        if (section.equals("Mercenaries"))
        {
            m_142416_(previousMercenaryButton);
            m_142416_(nextMercenaryButton);
            m_142416_(previousInfoButton);
            m_142416_(nextInfoButton);

            // Scroll buttons are added only when the rewards need more than three rows; with 45
            // items there are 5 rows, so down stays enabled while the offset is below 2.
            if (currentMercenaryInfoPanelIndex == 1)
            {
                int totalItems = mercenariesData[currentRecruitIndex].statisticsData.allRewardItems.size();
                int totalRows = (int) Math.ceil((double) totalItems / ITEMS_PER_ROW);

                if (totalRows > MAX_ROWS_DISPLAYED)
                {
                    m_142416_(scrollUpButton);
                    m_142416_(scrollDownButton);
                    scrollUpButton.f_93623_ = itemScrollOffset > 0;
                    scrollDownButton.f_93623_ = itemScrollOffset < totalRows - MAX_ROWS_DISPLAYED;
                }

                // Repeats the skip-and-window arithmetic of renderMercenariesRewardsSubSection so
                // button i lines up with the item drawn at the same slot; buttons sit at leftPos +
                // 18 and topPos + 172, 2 pixels up and left of the item icons.
                int itemsToSkip = itemScrollOffset * ITEMS_PER_ROW;
                int itemsToRender = ITEMS_PER_ROW * MAX_ROWS_DISPLAYED;
                int itemsRendered = 0;

                int xStart = this.leftPos + 8;
                int yStart = this.topPos + 172;
                int offset = 22;

                for (int i = 0; i < mercenariesData[currentRecruitIndex].statisticsData.allRewardItemsButtons.length; i++)
                {
                    if (itemsRendered >= itemsToRender) break;
                    if (itemsToSkip > 0)
                    {
                        itemsToSkip--;
                        continue;
                    }

                    int row = itemsRendered / ITEMS_PER_ROW;
                    int col = itemsRendered % ITEMS_PER_ROW;

                    int x = xStart + 10 + col * offset;
                    int y = yStart + row * offset;

                    mercenariesData[currentRecruitIndex].statisticsData.allRewardItemsButtons[i].m_264152_(x, y);
                    renderWidget(mercenariesData[currentRecruitIndex].statisticsData.allRewardItemsButtons[i]);

                    itemsRendered++;
                }
            }
        }

        // Module buttons use the same column and row grid as the icons, also offset 2 pixels up
        // and left.
        if (section.equals("Modules"))
        {
            for (int i = 0; i < moduleData.buttonsModule.length; i++)
            {
                moduleData.buttonsModule[i].m_264152_(this.leftPos + 8 + moduleData.columns[i] * 24, this.topPos + 62 + moduleData.rows[i] * 24);
                renderWidget(moduleData.buttonsModule[i]);
            }
        }

        // Recording the section here means later renders skip the rebuild until the section
        // changes or update asks for it.
        previousSection = section;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
    {
        commonRender(graphics);

        // The rebuild runs before the section is drawn, so positions set on the reward and module
        // buttons are already in place on this frame.
        if (!section.equals(previousSection) || update.shouldUpdate(0)) this.updateSectionsRender();

        switch (section)
        {
            case "GettingStarted" -> renderGettingStartedSection(graphics);
            case "Mercenaries" -> renderMercenariesSection(graphics);
            case "Modules" -> renderModulesSection(graphics);
        }

        // The super call comes last, after the section's own drawing.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Moves the reward list by one row; maxScroll is the row count beyond the three shown, so 45
     * items give 5 rows and maxScroll 2, while 30 items or fewer give 0.
     */
    private void scrollItems(int direction)
    {
        int maxScroll = 0;
        // Without mercenary data or with an index past the array, maxScroll stays 0.
        if (mercenariesData != null && currentRecruitIndex < mercenariesData.length)
        {
            int totalItems = mercenariesData[currentRecruitIndex].statisticsData.allRewardItems.size();
            int totalRows = (int) Math.ceil((double) totalItems / ITEMS_PER_ROW);
            maxScroll = Math.max(0, totalRows - MAX_ROWS_DISPLAYED);
        }

        // The new offset is passed with 0 and maxScroll to Mth.m_14045_, and update is marked
        // dirty so the scroll buttons are rebuilt on the next render.
        itemScrollOffset = Mth.m_14045_(itemScrollOffset + direction, 0, maxScroll);
        update.setDirty();
    }

    static
    {
        // Runs once when the class is initialized, giving every grid cell the value -1.
        for (int[] integers : moduleGrid) Arrays.fill(integers, -1);
    }
}
