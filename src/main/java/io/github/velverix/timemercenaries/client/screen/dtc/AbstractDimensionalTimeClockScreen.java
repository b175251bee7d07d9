/*
 * Base class for the clock's GUI screens: it sets up the panel, draws its shared parts each frame,
 * and places the widgets that belong to mercenary, mission and dialog panels. Subclasses set
 * imageWidth, imageHeight and TEXTURE, call commonInit from their initialisation and commonRender
 * from their render pass, then call the renderXxxInfo helpers. Those helpers draw text and
 * textures on every frame but register their widgets only when the static update tracker allows
 * it. Widgets added that way are kept in temporaryWidgets, so that a resize can remove them all
 * and the next frame can place them again at the new positions.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.data.LoreData;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.ScreenData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.client.handler.ClientHooks;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDimensionalTimeClockScreen extends Screen
{
    /**
     * Tracks which indexed widget groups have already registered their widgets. One instance is
     * shared by all screens through the static update field. Worked trace after reset: index 0
     * passes shouldUpdate because isUpdated is false, and setUpdated(0) makes numberToUpdate 1.
     * Index 1 passes because it equals numberToUpdate, and setUpdated(1) makes it 2. On later
     * frames, 0 and 1 both fail shouldUpdate because isUpdated is true and neither equals 2.
     * Groups are therefore expected to be rendered in rising index order starting at 0.
     */
    public static class BooleanWrapper
    {
        public boolean isUpdated; // Used by next methods to do mass updates one after another
        /**
         * Count of indices registered since the last reset; it is the next index allowed through
         * while isUpdated is true.
         */
        int numberToUpdate;
        /**
         * Screen whose temporary widgets setDirty removes; it stays null until commonInit points
         * it at a screen.
         */
        AbstractDimensionalTimeClockScreen screen = null;

        public BooleanWrapper()
        {
            isUpdated = false;
            numberToUpdate = 0;
        }
        public void setScreen(AbstractDimensionalTimeClockScreen screen)
        {
            this.screen = screen;
        }
        public void reset()
        {
            isUpdated = false;
            numberToUpdate = 0;
        }
        /**
         * Keeps numberToUpdate, so after a dirty mark every index passes shouldUpdate until the
         * highest known index calls setUpdated. With numberToUpdate 2, setUpdated(0) matches
         * neither 2 nor 1 and leaves isUpdated false, so index 1 still re-adds its widgets. Its
         * setUpdated(1) then equals numberToUpdate - 1 and sets isUpdated again.
         */
        public void setDirty()
        {
            isUpdated = false;
            if(screen != null)
                screen.deleteAllTemporaryWidgets();
        }
        public void setUpdated(int index)
        {
            if(index == numberToUpdate)
            {
                numberToUpdate++;
                isUpdated = true;
            }
            else if(index == numberToUpdate - 1)
                isUpdated = true;
        }
        /**
         * True either while a dirty or fresh pass is in progress, or for an index that has never
         * been registered.
         */
        public boolean shouldUpdate(int index)
        {
            return (!isUpdated || index == numberToUpdate);
        }
    }
    /**
     * Button that can also carry a slot index (-1 when none) and a MercenaryData, so one shared
     * press handler can tell which row was clicked. In every constructor the tooltip is attached
     * only when the text is non-null.
     */
    public static class AdminButton extends Button
    {
        public MercenaryData mercenaryData = null;
        public int index = -1;
        /**
         * Narration callback that returns the default narration supplied to it unchanged.
         */
        public static final CreateNarration DEFAULT_NARRATION = Supplier::get;

        public AdminButton(int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip)
        {
            super(pX, pY, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public AdminButton(int index, int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip)
        {
            super(pX, pY, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.index = index;
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }
        public AdminButton(MercenaryData mercenaryData, int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip)
        {
            super(pX, pY, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.mercenaryData = mercenaryData;
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public AdminButton(int index, MercenaryData mercenaryData, int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip)
        {
            super(pX, pY, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.index = index;
            this.mercenaryData = mercenaryData;
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }
        public void setMercenaryData(MercenaryData m)
        {
            mercenaryData = m;
        }

        public MercenaryData getMercenaryData()
        {
            return mercenaryData;
        }
    }

    /**
     * Filled by subclasses; nothing in this class reads it.
     */
    public ArrayList<AdminButton> adminButtons = new ArrayList<>();

    /**
     * Top-left corner of the centred panel, recomputed in commonInit; all panel drawing and widget
     * positions are offsets from it.
     */
    public int leftPos;
    public int topPos;
    /**
     * Translatable title shared by all clock screens and drawn centred by commonRender.
     */
    public static final Component TITLE = Component.m_237115_("gui.dimensional_time_mod_screen");

    /**
     * Panel background, which each subclass must assign before commonRender runs; it is drawn at
     * imageWidth by imageHeight.
     */
    public ResourceLocation TEXTURE;
    public static final ResourceLocation MERCENARY_INFO_TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_mercenary_info.png");
    public static final ResourceLocation MISSION_INFO_TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_mission_info.png");
    public static final ResourceLocation UNLOCKED_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/unlocked.png");
    public static final ResourceLocation BLACK_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/black.png");
    public static final ResourceLocation GRAY_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/gray.png");
    public static final ResourceLocation GREEN_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/green.png");
    public static final ResourceLocation BLUE_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/blue.png");
    public static final ResourceLocation RED_BACKGROUND = new ResourceLocation("timemercenaries", "textures/gui/red.png");
    public static final ResourceLocation RED_HEART = new ResourceLocation("timemercenaries", "textures/gui/red_heart.png");
    public static final ResourceLocation BLACK_HEART = new ResourceLocation("timemercenaries", "textures/gui/black_heart.png");
    public static final ResourceLocation COIN = new ResourceLocation("timemercenaries", "textures/gui/coin.png");
    public static final ResourceLocation HUNGER = new ResourceLocation("timemercenaries", "textures/gui/hunger.png");

    /**
     * Panel size, which subclasses must set before commonInit, because the centring there divides
     * the leftover space by it.
     */
    public int imageWidth;
    public int imageHeight;


    public static String screenType;
    public ScreenData screenData;
    public boolean hasGameGuideBook;

    public static final HashMap<String, Class<? extends AbstractDimensionalTimeClockScreen>> mapTypeToScreenClass = new HashMap<>();

    /**
     * Static, so one tracker is shared by every screen instance; commonInit resets it and binds it
     * to the newest screen.
     */
    public static final BooleanWrapper update = new BooleanWrapper();

    /*
        Widgets added while rendering. They are all removed from the screen
        by deleteAllTemporaryWidgets() whenever update.setDirty() is called,
        e.g. when the window is resized, and get added again on the next render.
     */
    public final ArrayList<AbstractWidget> temporaryWidgets = new ArrayList<>();

    protected AbstractDimensionalTimeClockScreen()
    {
        super(TITLE);
    }

    /**
     * Builds the shared part of a screen; subclasses call it from their own initialisation.
     */
    public void commonInit(boolean hasGameGuideBook)
    {
        // Runs the base Screen initialisation first, so the fields checked below are already in
        // place.
        super.m_7856_();

        // Without a client or a loaded level, nothing below runs: screenData stays as it was, and
        // no position or button is set up.
        if(this.f_96541_ == null)
            return;

        if(this.f_96541_.f_91073_ == null)
            return;

        this.screenData = new ScreenData();

        // Set all updated booleans to false
        update.reset();
        update.setScreen(this);
        // Centres the panel; leftover odd pixels are dropped by integer division. For example,
        // width 427 with imageWidth 256 gives (427 - 256) / 2 = 85. This must come before the
        // buttons below, because they are placed relative to leftPos and topPos.
        this.leftPos = (this.f_96543_ - this.imageWidth) / 2;
        this.topPos = (this.f_96544_ - this.imageHeight) / 2;
        this.hasGameGuideBook = hasGameGuideBook;
        // The 20x20 guide button sits at offset (8, 9); commonRender draws its icon at (10, 11),
        // which puts the 16x16 item inside the button's frame.
        if(this.hasGameGuideBook)
            addGuideScreenButton(8, 9);

        initGlobalAdminButtons();
    }

    /**
     * Draws the parts shared by every panel in order: the background, the panel texture, the title
     * 14px below the top, and the guide button icon, which is drawn only when the button exists.
     */
    public void commonRender(@NotNull GuiGraphics graphics)
    {
        this.m_280273_(graphics);
        graphics.m_280218_(this.TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
        // Title
        graphics.m_280653_(this.f_96547_, this.TITLE, this.leftPos + this.imageWidth / 2, this.topPos + 14, 0xFFFFFF);

        if(this.hasGameGuideBook)
            renderItem(graphics, Items.f_42750_.m_7968_(), this.leftPos + 10, this.topPos + 11);
    }

    /**
     * Admin-only buttons go in a column 100px to the left of the panel, each 80x20, with rows 30px
     * apart starting at topPos + 10. Because they use leftPos, they must be added after the
     * centring in commonInit.
     */
    public void initGlobalAdminButtons()
    {
        if(Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED)
        {
            this.m_142416_(Button.m_253074_(Component.m_237113_("PRINT NBT"), ButtonHandler::handlePrintNBT).m_252987_(this.leftPos - 100, this.topPos + 10, 80, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("RESET DATA"), ButtonHandler::handleAdminReset).m_252987_(this.leftPos - 100, this.topPos + 40, 80, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("INFINITE ITEMS"), ButtonHandler::handleAdminItems).m_252987_(this.leftPos - 100, this.topPos + 70, 80, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("INSTANT MISSIONS"), ButtonHandler::handleAdminInstant).m_252987_(this.leftPos - 100, this.topPos + 100, 80, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("RESET ADVANCEMENTS"), ButtonHandler::handleAdminResetAdvancements).m_252987_(this.leftPos - 100, this.topPos + 130, 80, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("RESET MODULES"), ButtonHandler::handleAdminResetModules).m_252987_(this.leftPos - 100, this.topPos + 160, 80, 20).m_253136_());
        }
    }

    /**
     * Removes the button from both the drawn list and the input list. Nothing happens if the
     * button is not among the screen's renderables.
     */
    public void removeWidget(Button button)
    {
        if(this.f_169369_.contains(button))
        {
            this.f_169369_.remove(button);
            this.m_6702_().remove(button);
        }
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height)
    {
        super.m_6574_(minecraft, width, height);
        update.setDirty();
    }

    public void addGuideScreenButton(int x, int y)
    {
        this.m_142416_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::handleGuideButton).m_252987_(this.leftPos + x, this.topPos + y, 20, 20).m_257505_(Tooltip.m_257550_(Component.m_237113_("Time Mercenaries Guide"))).m_253136_());
    }

    /**
     * Draws the whole texture at w by h, with its size given as w by h so it is not cropped. It
     * sits at depth z, and the push/pop keeps the translation from affecting later drawing.
     */
    public void renderCustomTextureProps(@NotNull GuiGraphics graphics, ResourceLocation texture, int x, int y, int z, int w, int h)
    {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, z);
        graphics.m_280163_(texture, x, y, 0, 0, w, h, w, h);
        graphics.m_280168_().m_85849_();
    }
    /**
     * A null stack or the clock item itself is shown as a question mark. The 18x18 background
     * starts 1px up and left, so it frames the 16x16 icon with a 1px border. Both branches draw at
     * depth 10.
     */
    public void renderItemWithBackground(@NotNull GuiGraphics graphics, ItemStack itemStack, ResourceLocation background, int x, int y)
    {
        if(itemStack == null || itemStack.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get()))
        {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 10);
            graphics.m_280163_(background, x - 1, y - 1, 0, 0, 18, 18, 18, 18);
            graphics.m_280163_(MissionItem.questionMarkTexture, x, y, 0, 0, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();
        }
        else
        {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 10);
            graphics.m_280163_(background, x - 1, y - 1, 0, 0, 18, 18, 18, 18);
            graphics.m_280480_(itemStack, x, y);
            graphics.m_280168_().m_85849_();
        }
    }
    public void renderCustomTexture(@NotNull GuiGraphics graphics, ResourceLocation texture, int x, int y)
    {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 10);
        graphics.m_280163_(texture, x, y, 0, 0, 16, 16, 16, 16);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Uses the same question-mark rule as above; a real item is drawn without any depth shift.
     */
    public void renderItem(@NotNull GuiGraphics graphics, ItemStack itemStack, int x, int y)
    {
        if(itemStack == null || itemStack.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get()))
        {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 10);
            graphics.m_280163_(MissionItem.questionMarkTexture, x, y, 0, 0, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();
        }
        else
            graphics.m_280480_(itemStack, x, y);
    }

    /**
     * The count is drawn at depth 300 so it appears over the item icon, centred on x + 12, y + 8.
     * The colour argument is used only in the question-mark branch; the real-item branch always
     * draws the count with 16777215.
     */
    public void renderItemAndCount(@NotNull GuiGraphics graphics, ItemStack itemStack, int x, int y, String count, int color)
    {
        if(itemStack == null || itemStack.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get()))
        {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 300);
            graphics.m_280163_(MissionItem.questionMarkTexture, x, y, 0, 0, 16, 16, 16, 16);
            graphics.m_280137_(this.f_96547_, count, x + 12, y + 8, color);
            graphics.m_280168_().m_85849_();
        }
        else
        {
            graphics.m_280480_(itemStack, x, y);
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 300);
            graphics.m_280137_(this.f_96547_, count, x + 12, y + 8, 16777215);
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Registers the widget with the screen and remembers it as temporary. Each call adds it again,
     * so callers guard it with update.shouldUpdate to avoid adding the same widget every frame.
     */
    public void renderWidget(AbstractWidget widget)
    {
        this.temporaryWidgets.add(widget);
        this.m_142416_(widget);
    }

    /**
     * Removes every temporary widget from the screen, then empties the list so the next pass
     * starts from nothing.
     */
    public void deleteAllTemporaryWidgets()
    {
        for(AbstractWidget widget : this.temporaryWidgets)
            this.m_169411_(widget);

        this.temporaryWidgets.clear();
    }

    /**
     * Draws a 167x73 mercenary card on every frame, including the 48x69 portrait, job, level, XP
     * bar, health, hunger and recruit cost. The card's widgets are positioned and registered only
     * when the tracker allows updateIndex.
     */
    public void renderMercenaryInfo(@NotNull GuiGraphics graphics, int x, int y, int updateIndex, MercenaryData mercenaryData, ScreenData screenData)
    {
        graphics.m_280163_(MERCENARY_INFO_TEXTURE, this.leftPos + x, this.topPos + y, 0, 0, 167, 73, 256, 256);
        graphics.m_280163_(mercenaryData.texture, this.leftPos + x + 2, this.topPos + y + 2, 0, 0, 48, 69, 256, 256);
        graphics.m_280488_(this.f_96547_, "%s".formatted(mercenaryData.job), this.leftPos + x + 56, this.topPos + y + 3, 16777215);
        graphics.m_280488_(this.f_96547_, "Level %d".formatted(screenData.getMercenaryLevelToShow(mercenaryData)), this.leftPos + x + 56, this.topPos + y + 13, Mercenary.getLevelColor(mercenaryData.level));
        graphics.m_280163_(texture_exp_empty, this.leftPos + x + 117, this.topPos + y + 13, 0, 0, 48, 8, 256, 256);
        // The filled bar is drawn over the 48px empty bar, cropped to the width from
        // screenData.getCurrentXpBarWidth.
        graphics.m_280163_(texture_exp_filled, this.leftPos + x + 117, this.topPos + y + 13, 0, 0, screenData.getCurrentXpBarWidth(mercenaryData), 8, 256, 256);

        if(mercenaryData.hasTotem)
            graphics.m_280480_(Items.f_42747_.m_7968_(), this.leftPos + x + 59, this.topPos + y + 51);

        // The trait button's label is refreshed every frame to show whether a trait is available;
        // a mercenary named "Vael" keeps its current label.
        if(mercenaryData.shouldRenderButtonTrait && !mercenaryData.name.equals("Vael"))
        {
            if(mercenaryData.hasTraitAvailable)
                mercenaryData.buttonTrait.m_93666_(ButtonHandler.TraitAvailable);
            else
                mercenaryData.buttonTrait.m_93666_(ButtonHandler.Trait);
        }

        if(mercenaryData.shouldRenderHealth)
        {
            graphics.m_280163_(RED_HEART, this.leftPos + x + 56, this.topPos + y + 25, 0, 0, 7, 7, 7, 7);
            graphics.m_280488_(this.f_96547_, "%s".formatted(mercenaryData.currentHealth + "/" + mercenaryData.maxHealth), this.leftPos + x + 65, this.topPos + y + 25, mercenaryData.getMercenaryHealthStringColor());
        }
        if(mercenaryData.shouldRenderHunger)
        {
            graphics.m_280163_(HUNGER, this.leftPos + x + 56, this.topPos + y + 35, 0, 0, 9, 9, 9, 9);
            graphics.m_280488_(this.f_96547_, "%d/%d".formatted(mercenaryData.currentHunger, mercenaryData.maxHunger), this.leftPos + x + 67, this.topPos + y + 36, mercenaryData.getMercenaryHungerStringColor());
        }

        if(mercenaryData.shouldRenderButtonRecruit)
        {
            // The resurrect level cost is shown only together with the recruit button, near the
            // recruit button's right end.
            if(mercenaryData.shouldRenderResurrectLevels)
                renderItemAndCount(graphics, Items.f_42612_.m_7968_(), this.leftPos + x + 147, this.topPos + y + 52, "%d".formatted(mercenaryData.requiredResurrectLevels), 16777215);
        }

        // Widgets are positioned only during an update pass, so between passes they stay where
        // they were last placed. The totem button is added only if the mercenary also has a totem.
        if(update.shouldUpdate(updateIndex))
        {
            mercenaryData.nameWidget.m_264152_(this.leftPos + x + 2, this.topPos + y + 3);
            renderWidget(mercenaryData.nameWidget);

            if(mercenaryData.shouldRenderButtonTrait)
            {
                mercenaryData.buttonTrait.m_264152_(this.leftPos + x + 117, this.topPos + y + 25);
                renderWidget(mercenaryData.buttonTrait);
            }
            if(mercenaryData.shouldRenderButtonRecruit)
            {
                mercenaryData.buttonRecruit.m_264152_(this.leftPos + x + 117, this.topPos + y + 50);
                renderWidget(mercenaryData.buttonRecruit);
            }
            if(mercenaryData.shouldRenderButtonTotem && mercenaryData.hasTotem)
            {
                mercenaryData.buttonTotem.m_264152_(this.leftPos + x + 57, this.topPos + y + 50);
                renderWidget(mercenaryData.buttonTotem);
            }

            update.setUpdated(updateIndex);
        }
    }

    /**
     * Draws a 81x144 mission card. yOffset walks down the card: rewards at 15, reward items at 23,
     * Exp at 42, Time at 52, Fail at 62, Risk at 72, Eat at 82, and the required items label at
     * 113 with its items at 125. Each stat shows its exact number only when the matching module is
     * present, and otherwise shows the prepared string.
     */
    public void renderMissionInfo(@NotNull GuiGraphics graphics, int x, int y, int updateIndex, MissionData missionData, MercenaryData mercenaryData, ModuleData moduleData)
    {
        graphics.m_280163_(MISSION_INFO_TEXTURE, this.leftPos + x, this.topPos + y, 0, 0, 81, 144, 256, 256);

        int yOffset = 15;
        graphics.m_280488_(this.f_96547_, "Rewards:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);

        if(missionData.shouldRenderInitialCoin)
        {
            graphics.m_280163_(COIN, this.leftPos + x + 50, this.topPos + y + yOffset, 0, 0, 9, 9, 9, 9);
            graphics.m_280488_(this.f_96547_, "%d".formatted(missionData.totalCoins), this.leftPos + x + 60, this.topPos + y + yOffset, 16777215);
        }

        // Items drop
        yOffset += 8;
        // Reward slots are 18px apart, so slot 2 starts at x + 39. A random mission without the
        // Divination Module shows a question mark with no count in every slot. A slot whose
        // itemStack is null is left empty.
        for(int i = 0; i < missionData.rewardItems.length; i++)
        {
            if(missionData.isMissionRandom && !moduleData.hasModule("Divination Module"))
                renderItemAndCount(graphics, null, this.leftPos + x + 3 + i * 18, this.topPos + y + yOffset, "", 16777215);
            else
            {
                if(missionData.rewardItems[i].itemStack != null)
                    renderItemAndCount(graphics, missionData.rewardItems[i].itemStack, this.leftPos + x + 3 + i * 18, this.topPos + y + yOffset, "%d".formatted(missionData.rewardItemsNumber[i]), 16777215);
            }
        }
        // Experience
        yOffset += 19;
        graphics.m_280488_(this.f_96547_, "Exp:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        if(moduleData.hasModule("Experience Tracker Module"))
            graphics.m_280488_(this.f_96547_, "%d".formatted(missionData.experience), this.leftPos + x + 27, this.topPos + y + yOffset, missionData.experienceColor);
        else
            graphics.m_280488_(this.f_96547_, missionData.experienceString, this.leftPos + x + 27, this.topPos + y + yOffset, missionData.experienceColor);
        // Time
        yOffset += 10;
        graphics.m_280488_(this.f_96547_, "Time:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        if(moduleData.hasModule("Planner Module"))
            graphics.m_280488_(this.f_96547_, "%ds".formatted(missionData.time), this.leftPos + x + 27, this.topPos + y + yOffset, missionData.timeColor);
        else
            graphics.m_280488_(this.f_96547_, missionData.timeString, this.leftPos + x + 27, this.topPos + y + yOffset, missionData.timeColor);
        // Fail Chance
        yOffset += 10;
        graphics.m_280488_(this.f_96547_, "Fail:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        // The doubled percent sign prints a literal %, so a failChance of 25 shows as "25%".
        if(moduleData.hasModule("Risk Evaluation Module"))
            graphics.m_280488_(this.f_96547_, "%d%%".formatted(missionData.failChance), this.leftPos + x + 27, this.topPos + y + yOffset, missionData.failColor);
        else
            graphics.m_280488_(this.f_96547_, missionData.failString, this.leftPos + x + 27, this.topPos + y + yOffset, missionData.failColor);
        // Death
        yOffset += 10;
        graphics.m_280488_(this.f_96547_, "Risk:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        if(moduleData.hasModule("Advanced Risk Evaluation Module"))
        {
            graphics.m_280163_(BLACK_HEART, this.leftPos + x + 27, this.topPos + y + yOffset, 0, 0, 7, 7, 7, 7);
            graphics.m_280488_(this.f_96547_, "%d".formatted(missionData.failDamage), this.leftPos + x + 35, this.topPos + y + yOffset, missionData.deathColor);
        }
        else
            graphics.m_280488_(this.f_96547_, missionData.failDamageString, this.leftPos + x + 27, this.topPos + y + yOffset, missionData.deathColor);
        // Hunger
        yOffset += 10;
        graphics.m_280488_(this.f_96547_, "Eat:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        if(moduleData.hasModule("Nutritional Analysis Module"))
        {
            graphics.m_280163_(HUNGER, this.leftPos + x + 27, this.topPos + y + yOffset, 0, 0, 9, 9, 9, 9);
            graphics.m_280488_(this.f_96547_, "%d".formatted(missionData.hungerCost), this.leftPos + x + 35, this.topPos + y + yOffset, missionData.hungerColor);
        }
        else
            graphics.m_280488_(this.f_96547_, missionData.hungerString, this.leftPos + x + 27, this.topPos + y + yOffset, missionData.hungerColor);

        // Difficulty mission buttons
        if(missionData.shouldRenderDifficultyButton)
            renderItem(graphics, missionData.difficultyMissionTexture, this.leftPos + x + 3, this.topPos + y + 94);

        if(missionData.shouldRenderRerollButton)
            renderItemAndCount(graphics, Items.f_41870_.m_7968_(), this.leftPos + x + 28, this.topPos + y + 94, String.valueOf(mercenaryData.rerollsLeft), 16777215);

        if(missionData.shouldRenderSameRerollButton)
            renderItemAndCount(graphics, missionData.sameRerollItem.itemStack, this.leftPos + x + 53, this.topPos + y + 94, String.valueOf(mercenaryData.rerollsLeft), 16777215);

        // Required items
        yOffset += 31;
        graphics.m_280488_(this.f_96547_, "Required Items:", this.leftPos + x + 2, this.topPos + y + yOffset, 16777215);
        // When this flag is set, the label is still drawn but the required item list is skipped.
        if(!missionData.didProcurerTraitProc)
            for(int i = 0; i < missionData.requiredItems.length; i++)
                renderItemAndCount(graphics, missionData.requiredItems[i].itemStack, this.leftPos + x + 3 + i * 18, this.topPos + y + yOffset + 12, "%d".formatted(missionData.requiredItemsNumber[i]), 16777215);

        // The active flags for send, reroll and same-reroll are copied from missionData only here.
        // A change to canMissionStart or similar values therefore takes effect at the next update
        // pass, not on the next frame.
        if(update.shouldUpdate(updateIndex))
        {
            missionData.nameWidget.m_264152_(this.leftPos + x + 13, this.topPos + y + 4);
            missionData.nameWidget.m_267729_();
            renderWidget(missionData.nameWidget);

            missionData.rewardItemTooltips.m_264152_(this.leftPos + x + 3, this.topPos + y + 23);
            renderWidget(missionData.rewardItemTooltips);

            if(missionData.shouldRenderSendButton)
            {
                missionData.buttonSendMission.m_264152_(this.leftPos + x + 1, this.topPos + y + 123);
                missionData.buttonSendMission.f_93623_ = missionData.canMissionStart;
                renderWidget(missionData.buttonSendMission);
            }

            if(missionData.shouldRenderRerollButton)
            {
                missionData.buttonRerollMission.m_264152_(this.leftPos + x + 26, this.topPos + y + 92);
                missionData.buttonRerollMission.f_93623_ = missionData.canMissionReroll;
                renderWidget(missionData.buttonRerollMission);
            }

            if(missionData.shouldRenderSameRerollButton)
            {
                missionData.buttonSameRerollMission.m_264152_(this.leftPos + x + 51, this.topPos + y + 92);
                missionData.buttonSameRerollMission.f_93623_ = missionData.canMissionSameReroll;
                renderWidget(missionData.buttonSameRerollMission);
            }

            if(missionData.shouldRenderDifficultyButton)
            {
                missionData.buttonDifficultyMission.m_264152_(this.leftPos + x + 1, this.topPos + y + 92);
                renderWidget(missionData.buttonDifficultyMission);
            }

            update.setUpdated(updateIndex);
        }
    }

    /**
     * Draws the 49x42 portrait on every frame. The name widget is placed over the portrait's
     * top-left corner only during an update pass.
     */
    public void renderDialogPortrait(@NotNull GuiGraphics graphics, int x, int y, int updateIndex, LoreData loreData)
    {
        graphics.m_280163_(loreData.texture, this.leftPos + x + 2, this.topPos + y + 2, 0, 0, 49, 42, 256, 256);

        if(update.shouldUpdate(updateIndex))
        {
            loreData.nameWidget.m_264152_(this.leftPos + x + 2, this.topPos + y + 3);
            renderWidget(loreData.nameWidget);

            update.setUpdated(updateIndex);
        }
    }
    public static final ResourceLocation texture_exp_empty = new ResourceLocation("timemercenaries", "textures/gui/exp_bar.png");
    public static final ResourceLocation texture_exp_filled = new ResourceLocation("timemercenaries", "textures/gui/exp_bar_full.png");
    public static final ResourceLocation texture_checkmark = new ResourceLocation("timemercenaries", "textures/gui/checkmark.png");

    /**
     * Either of the two matched keys closes the screen and consumes the key press; any other key
     * goes to the base handler. The clock key also records the current level game time in
     * DimensionalTimeClock.lastSentTick before closing. The assert checks that a level is present
     * only when assertions are enabled.
     */
    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers)
    {
        if(pKeyCode == KeyBindings.INSTANCE.useDimensionalTimeClockKey.getKey().m_84873_())
        {
            assert Minecraft.m_91087_().f_91073_ != null;
            DimensionalTimeClock.lastSentTick = Minecraft.m_91087_().f_91073_.m_46467_();
            ClientHooks.closeCurrentScreen();
            return true;
        }

        if(pKeyCode == Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_())
        {
            ClientHooks.closeCurrentScreen();
            return true;
        }

        return super.m_7933_(pKeyCode, pScanCode, pModifiers);
    }
}
