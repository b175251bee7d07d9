/*
 * Provides the shared base for a family of screens: it centers a fixed-size textured panel, draws
 * the title and an optional guide button, and supplies helpers that draw items, textures and
 * counts with a question-mark fallback. renderMercenaryInfo and renderMissionInfo draw their
 * static parts on every call but add their interactive widgets only when the static BooleanWrapper
 * `update` allows, so each panel's widgets go onto the screen once rather than every frame.
 * Widgets added that way are recorded in temporaryWidgets, and marking the wrapper dirty removes
 * them all so the next render places them again. commonInit resets the wrapper, binds it to the
 * screen being initialized and computes leftPos/topPos, which every later drawing call offsets
 * from.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.Mercenary;
import io.github.velverix.timemercenaries.MissionItem;
import io.github.velverix.timemercenaries.client.ButtonHandler;
import io.github.velverix.timemercenaries.client.ClientForgeHandler;
import io.github.velverix.timemercenaries.client.ClientHooks;
import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.MissionData;
import io.github.velverix.timemercenaries.client.ModuleData;
import io.github.velverix.timemercenaries.init.ItemInit;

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

public abstract class AbstractDimensionalTimeClockScreen extends Screen {
    // Tracks which info panels have already placed their widgets since the last reset
    public static class BooleanWrapper {
        /**
         * False right after reset or setDirty, which lets every panel index through shouldUpdate;
         * set to true once a panel reports in through setUpdated.
         */
        public boolean isUpdated = false;
        /**
         * The next panel index expected to place its widgets. After reset, indices 0, 1, 2… each
         * move it forward by one as they report in.
         */
        int numberToUpdate = 0;

        /**
         * The screen whose temporary widgets setDirty removes. Because the wrapper is a static
         * singleton, this is whichever screen last ran commonInit.
         */
        AbstractDimensionalTimeClockScreen screen = null;

        public BooleanWrapper() { }

        public void setScreen(AbstractDimensionalTimeClockScreen screen) {
            this.screen = screen;
        }

        /**
         * Returns to the starting state so panel indices are counted again from 0. Unlike
         * setDirty, it removes no widgets.
         */
        public void reset() {
            isUpdated = false;
            numberToUpdate = 0;
        }

        /**
         * Keeps numberToUpdate, so after this call every index passes shouldUpdate until the
         * highest one seen (numberToUpdate - 1) reports back. For example, with numberToUpdate at
         * 2, index 0 changes nothing and index 1 sets isUpdated again.
         */
        public void setDirty() {
            isUpdated = false;
            if (screen != null) {
                screen.deleteAllTemporaryWidgets();
            }
        }

        /**
         * Index 0 with counter 0 moves the counter to 1 and sets the flag. An index one below the
         * counter only sets the flag (the re-placement case after setDirty). Any other index is
         * ignored.
         */
        public void setUpdated(int i) {
            if (i == numberToUpdate) {
                numberToUpdate++;
                isUpdated = true;
            }
            else if (i == numberToUpdate - 1) {
                isUpdated = true;
            }
        }

        /**
         * With isUpdated true, only the index equal to the counter passes. So panels drawn with
         * indices 0, 1, 2… in ascending order each place their widgets once, and a panel with a
         * new, higher index gets one pass when it appears. Drawing them in another order can let
         * an index through twice.
         */
        public boolean shouldUpdate(int i) {
            return !isUpdated || i == numberToUpdate;
        }
    }

    /**
     * Button that can carry an index and a MercenaryData for its press handler. -1 and null mean
     * the constructor was not given them.
     */
    public static class AdminButton extends Button {
        public MercenaryData mercenaryData = null;
        public int index = -1;

        /**
         * Returns the narration supplier's value unchanged.
         */
        public static final Button.CreateNarration DEFAULT_NARRATION = Supplier::get;

        /**
         * The four constructors differ only in whether they set index and mercenaryData. Each one
         * attaches a plain-text tooltip only when tooltip is non-null.
         */
        public AdminButton(int x, int y, int w, int h, Component message, OnPress onPress, String tooltip) {
            super(x, y, w, h, message, onPress, DEFAULT_NARRATION);
            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public AdminButton(int index, int x, int y, int w, int h, Component message, OnPress onPress, String tooltip) {
            super(x, y, w, h, message, onPress, DEFAULT_NARRATION);
            this.index = index;
            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public AdminButton(MercenaryData mercenaryData, int x, int y, int w, int h, Component message, OnPress onPress, String tooltip) {
            super(x, y, w, h, message, onPress, DEFAULT_NARRATION);
            this.mercenaryData = mercenaryData;
            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public AdminButton(int index, MercenaryData mercenaryData, int x, int y, int w, int h, Component message, OnPress onPress, String tooltip) {
            super(x, y, w, h, message, onPress, DEFAULT_NARRATION);
            this.index = index;
            this.mercenaryData = mercenaryData;
            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public void setMercenaryData(MercenaryData mercenaryData) {
            this.mercenaryData = mercenaryData;
        }

        public MercenaryData getMercenaryData() {
            return mercenaryData;
        }
    }

    /**
     * Translation-key title, drawn by commonRender and passed to the superclass.
     */
    public static final Component TITLE = Component.m_237115_("gui.dimensional_time_mod_screen");

    /**
     * Background drawn by commonRender at leftPos/topPos with size imageWidth × imageHeight. It is
     * not assigned here, so it must be set before rendering.
     */
    public ResourceLocation TEXTURE;

    public static final ResourceLocation MERCENARY_INFO_TEXTURE = new ResourceLocation(
                    "timemercenaries",
                    "textures/gui/dimensional_time_clock_mercenary_info.png");
    public static final ResourceLocation MISSION_INFO_TEXTURE = new ResourceLocation(
            "timemercenaries",
            "textures/gui/dimensional_time_clock_mission_info.png");
    public static final ResourceLocation UNLOCKED_BACKGROUND = new ResourceLocation(
                    "timemercenaries",
                    "textures/gui/unlocked.png");
    public static final ResourceLocation BLACK_BACKGROUND = new ResourceLocation(
            "timemercenaries",
            "textures/gui/black.png");
    public static final ResourceLocation GRAY_BACKGROUND = new ResourceLocation(
            "timemercenaries",
            "textures/gui/gray.png");
    public static final ResourceLocation GREEN_BACKGROUND = new ResourceLocation(
            "timemercenaries",
            "textures/gui/green.png");
    public static final ResourceLocation BLUE_BACKGROUND = new ResourceLocation(
            "timemercenaries",
            "textures/gui/blue.png");
    public static final ResourceLocation RED_BACKGROUND = new ResourceLocation(
            "timemercenaries",
            "textures/gui/red.png");
    public static final ResourceLocation RED_HEART = new ResourceLocation(
            "timemercenaries",
            "textures/gui/red_heart.png");
    public static final ResourceLocation BLACK_HEART = new ResourceLocation(
            "timemercenaries",
            "textures/gui/black_heart.png");
    /**
     * Must be set before commonInit, because the centering there reads these two sizes.
     */
    public int imageWidth;
    public int imageHeight;
    public int leftPos;
    public int topPos;

    public static String screenType;

    /**
     * Copied in commonInit. It decides whether the guide button is added and whether commonRender
     * draws the item icon over it.
     */
    public boolean hasGameGuideBook;

    protected AbstractDimensionalTimeClockScreen() {
        super(TITLE);
    }

    public static final HashMap<String, Class<? extends AbstractDimensionalTimeClockScreen>> mapTypeToScreenClass = new HashMap<>();

    /**
     * Shared by every screen of this type, so only one screen's panels are counted at a time.
     */
    public static final BooleanWrapper update = new BooleanWrapper();
    /**
     * Every widget added through renderWidget, kept so deleteAllTemporaryWidgets can remove
     * exactly those and leave permanent buttons such as the guide button in place.
     */
    public final ArrayList<AbstractWidget> temporaryWidgets = new ArrayList<>();

    /**
     * Runs the superclass call, then lays the screen out. Setup stops early when f_96541_ or its
     * f_91073_ is null, in which case the wrapper, positions and buttons are left untouched.
     */
    public void commonInit(boolean hasGameGuideBook) {
        super.m_7856_();
        if (f_96541_ == null) {
            return;
        }
        if (f_96541_.f_91073_ == null) {
            return;
        }

        // Restarts panel counting and makes this screen the one whose widgets setDirty removes.
        update.reset();
        update.setScreen(this);

        // Centers the panel using integer division. For example, a width of 401 and imageWidth of
        // 256 give (401 - 256) / 2 = 72.
        this.leftPos = (this.f_96543_ - this.imageWidth) / 2;
        this.topPos = (this.f_96544_ - this.imageHeight) / 2;

        this.hasGameGuideBook = hasGameGuideBook;
        if (this.hasGameGuideBook) {
            // Position is relative to the panel corner: (8, 9) puts the 20×20 guide button at
            // leftPos + 8, topPos + 9.
            addGuideScreenButton(8, 9);
        }
        // Runs last, after leftPos and topPos are known, so an override can place buttons relative
        // to them.
        initGlobalAdminButtons();
    }

    /**
     * Draws in a fixed order of call: the superclass call on graphics, the background texture, the
     * centered title 14 pixels below the top, then the guide icon.
     */
    public void commonRender(@NotNull GuiGraphics graphics)
    {
        this.m_280273_(graphics);
        graphics.m_280218_(TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight);
        graphics.m_280653_(this.f_96547_, TITLE,
                leftPos + imageWidth / 2,
                topPos + 14, 16777215);

        if (hasGameGuideBook) {
            // (10, 11) is two pixels in from the guide button at (8, 9), which centers a 16-pixel
            // item in the 20-pixel button.
            renderItem(graphics, Items.f_42750_.m_7968_(), leftPos + 10, topPos + 11);
        }
    }

    /**
     * Does nothing in this class; commonInit calls it after the layout is computed.
     */
    public void initGlobalAdminButtons(){

    }

    /**
     * Maps trait names to display items. In this class only "Death" is looked up, for the totem
     * icon.
     */
    public static final HashMap<String, ItemStack> mapTraitResourceLocation = new HashMap<>();

    static {
        mapTraitResourceLocation.put("Speed", Items.f_42467_.m_7968_());
        mapTraitResourceLocation.put("Fail", Items.f_42430_.m_7968_());
        mapTraitResourceLocation.put("Death", Items.f_42747_.m_7968_());
        mapTraitResourceLocation.put("Double", Items.f_42415_.m_7968_());
        mapTraitResourceLocation.put("Experience", Items.f_42612_.m_7968_());
        mapTraitResourceLocation.put("Random", Items.f_42584_.m_7968_());
    }
    public static final ResourceLocation texture_exp_empty = new ResourceLocation(
            "timemercenaries",
            "textures/gui/exp_bar.png");
    public static final ResourceLocation texture_exp_filled = new ResourceLocation(
            "timemercenaries",
            "textures/gui/exp_bar_full.png");
    public static final ResourceLocation texture_checkmark = new ResourceLocation(
            "timemercenaries",
            "textures/gui/checkmark.png");

    /**
     * Removes the button from both collections only when the first one holds it; otherwise nothing
     * happens.
     */
    public void removeWidget(Button button) {
        if (this.f_169369_.contains(button)) {
            f_169369_.remove(button);
            m_6702_().remove(button);
        }
    }

    /**
     * A 20×20 button with a fixed tooltip that calls ButtonHandler.handleGuideButton when pressed.
     * It is added directly, not through renderWidget, so deleteAllTemporaryWidgets leaves it in
     * place.
     */
    public void addGuideScreenButton(int x, int y) {
        this.m_142416_(
                Button.m_253074_(ButtonHandler.Empty, ButtonHandler::handleGuideButton
                                )
                        .m_252987_(leftPos + x, topPos + y, 20, 20)
                        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Time Mercenaries Guide")))
                        .m_253136_()
        );
    }

    /**
     * Like renderCustomTexture, but the caller chooses the z value and passes w and h both as the
     * drawn size and as the texture size. The first and last calls on graphics.m_280168_() enclose
     * the shifted draw so the shift does not carry into later drawing.
     */
    public void renderCustomTextureProps(@NotNull GuiGraphics graphics, ResourceLocation texture, int i, int j, int z, int w, int h) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, z);
        graphics.m_280163_(texture, i, j, 0.0F, 0.0F, w, h, w, h);
        graphics.m_280168_().m_85849_();
    }

    public void renderItemWithBackground(@NotNull GuiGraphics graphics, ItemStack item, ResourceLocation background, int i, int j) {

        // A null item, or a stack of the mod's own clock item, is shown as the question-mark
        // texture instead of the item itself.
        if (item == null || item.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get())) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
            // The 18×18 background starts one pixel up and to the left of the 16×16 icon, leaving
            // a one-pixel border on every side.
            graphics.m_280163_(background, i - 1, j - 1, 0.0F, 0.0F, 18, 18, 18, 18);
            graphics.m_280163_(MissionItem.questionMarkTexture, i, j, 0.0F, 0.0F, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();
        }
        else {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
            graphics.m_280163_(background, i - 1, j - 1, 0.0F, 0.0F, 18, 18, 18, 18);
            graphics.m_280480_(item, i, j);
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Draws a 16×16 texture at z 10, the same level as the framed items, so it sits above the
     * panel background.
     */
    public void renderCustomTexture(@NotNull GuiGraphics graphics, ResourceLocation texture, int i, int j) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
        graphics.m_280163_(texture, i, j, 0.0F, 0.0F, 16, 16, 16, 16);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Same question-mark rule as renderItemWithBackground. Only the fallback branch is shifted to
     * z 10; a real item is drawn with no shift.
     */
    public void renderItem(@NotNull GuiGraphics graphics, ItemStack item, int i, int j) {

        if (item == null || item.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get())) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
            graphics.m_280163_(MissionItem.questionMarkTexture, i, j, 0.0F, 0.0F, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();
        }
        else {
            graphics.m_280480_(item, i, j);
        }
    }

    /**
     * The count text is drawn at (i + 12, j + 8), near the lower right of the 16-pixel icon, at z
     * 300 so it lies over the item. An empty count string, as used for hidden rewards, leaves only
     * the icon.
     */
    public void renderItemAndCount(@NotNull GuiGraphics graphics, ItemStack item, int i, int j, String count, int color) {

        if (item == null || item.m_41720_().equals(ItemInit.DIMENSIONAL_TIME_CLOCK.get())) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
            graphics.m_280163_(MissionItem.questionMarkTexture, i, j, 0.0F, 0.0F, 16, 16, 16, 16);
            // In the fallback branch the count uses the caller's color.
            graphics.m_280137_(this.f_96547_, count, i + 12, j + 8, color);
            graphics.m_280168_().m_85849_();
        }
        else {
            graphics.m_280480_(item, i, j);
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
            // In the item branch the count is always drawn with 16777215, whatever color was
            // passed.
            graphics.m_280137_(this.f_96547_, count, i + 12, j + 8, 16777215);
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Every widget added here is recorded so it can later be removed as a group. Calling it again
     * for the same widget adds another entry to both lists.
     */
    public void renderWidget(AbstractWidget widget) {
        temporaryWidgets.add(widget);
        this.m_142416_(widget);
    }

    /**
     * Removes every recorded widget from the screen, then empties the list so the next placement
     * pass starts clean.
     */
    public void deleteAllTemporaryWidgets() {
        for (AbstractWidget widget : temporaryWidgets) {
            m_169411_(widget);
        }
        temporaryWidgets.clear();
    }

    /**
     * (i, j) is the panel offset from the screen corner, and last_i is this panel's index for the
     * update wrapper. Textures and text are drawn on every call; widgets are repositioned and
     * added only when the wrapper lets this index through.
     */
    public void renderMercenaryInfo(@NotNull GuiGraphics graphics, int i, int j, int last_i, MercenaryData mercenaryData) {
        graphics.m_280163_(MERCENARY_INFO_TEXTURE,
                leftPos + i, topPos + j, 0.0F, 0.0F, 167, 73, 256, 256);
        graphics.m_280163_(mercenaryData.texture,
                leftPos + i + 2, topPos + j + 2, 0.0F, 0.0F, 48, 69, 256, 256);
        graphics.m_280488_(this.f_96547_, "%s".formatted(
                mercenaryData.job
                ),
                leftPos + i + 56, topPos + j + 3, 16777215);

        graphics.m_280488_(this.f_96547_, "Level %d".formatted(mercenaryData.level),
                leftPos + i + 56, topPos + j + 13, Mercenary.getLevelColor(mercenaryData.level));

        graphics.m_280163_(texture_exp_empty,
                leftPos + i + 117, topPos + j + 13, 0.0F, 0.0F, 48, 8, 256, 256);
        // The filled bar's width scales with progress: 30 of 120 experience gives (int)(48 × 0.25)
        // = 12 pixels of the 48-pixel bar.
        graphics.m_280163_(texture_exp_filled,
                leftPos + i + 117, topPos + j + 13, 0.0F, 0.0F,
                (int) (48 * (((float) mercenaryData.experience) / ((float) mercenaryData.nextLevelExperience))), 8,
                256, 256);

        // The "Death" item is drawn at (59, 51), which lies within the totem button's area at (57,
        // 50).
        if (mercenaryData.hasTotem) {
            graphics.m_280480_(mapTraitResourceLocation.get("Death"),
                    leftPos + i + 59, topPos + j + 51);
        }

        // The label is refreshed on every call, so a change in hasTraitAvailable shows immediately
        // even though the button itself is only placed on an update pass.
        if (mercenaryData.shouldRenderButtonTrait) {
            if (mercenaryData.hasTraitAvailable) {
                mercenaryData.buttonTrait.m_93666_(ButtonHandler.TraitAvailable);
            }
            else {
                mercenaryData.buttonTrait.m_93666_(ButtonHandler.Trait);
            }
        }

        graphics.m_280163_(RED_HEART,
                leftPos + i + 56, topPos + j + 25, 0.0F, 0.0F, 7, 7, 7, 7);
        graphics.m_280488_(this.f_96547_,
                "%s".formatted(mercenaryData.currentHealth + "/" + mercenaryData.maxHealth),
                leftPos + i + 65, topPos + j + 25, mercenaryData.getMercenaryHealthStringColor());
        // A stack and count are shown until the mercenary is bribed, then a checkmark. Either one
        // sits two pixels inside the bribe button placed at (225, 5).
        if (mercenaryData.shouldRenderBribeButtons) {
            if (!mercenaryData.isBribed) {
                renderItemAndCount(graphics, mercenaryData.bribeItem.itemStack, leftPos + i + 227, topPos + j + 7, "%d".formatted(mercenaryData.bribeItem.number), 16777215);
            }
            else {
                renderCustomTexture(graphics, texture_checkmark, leftPos + i + 227, topPos + j + 7);
            }

        }

        // Experience-item count of resurrect levels, drawn beside the recruit button at (117, 50).
        if (mercenaryData.shouldRenderButtonRecruit && mercenaryData.shouldRenderResurrectLevels) {
            renderItemAndCount(graphics, Items.f_42612_.m_7968_(), leftPos + i + 147, topPos + j + 52, "%d".formatted(mercenaryData.requiredResurrectLevels), 16777215);
        }

        // The position and enabled state set in this block change only on an update pass, so a
        // change in canBeBribed, isBribed or isDead reaches the bribe button only after a reset or
        // setDirty.
        if (update.shouldUpdate(last_i)) {
            mercenaryData.nameWidget.m_264152_(leftPos + i + 2, topPos + j + 3);
            this.renderWidget(mercenaryData.nameWidget);

            if (mercenaryData.shouldRenderButtonTrait) {
                mercenaryData.buttonTrait.m_264152_(leftPos + i + 117, topPos + j + 25);
                this.renderWidget(mercenaryData.buttonTrait);
            }

            if (mercenaryData.shouldRenderButtonRecruit) {
                mercenaryData.buttonRecruit.m_264152_(leftPos + i + 117, topPos + j + 50);
                this.renderWidget(mercenaryData.buttonRecruit);
            }

            if (mercenaryData.shouldRenderButtonTotem && mercenaryData.hasTotem) {
                mercenaryData.buttonTotem.m_264152_(leftPos + i + 57, topPos + j + 50);
                this.renderWidget(mercenaryData.buttonTotem);
            }

            if (mercenaryData.shouldRenderBribeButtons) {

                mercenaryData.buttonBribeDescription.m_264152_(leftPos + i + 175, topPos + j + 5);
                this.renderWidget(mercenaryData.buttonBribeDescription);

                mercenaryData.buttonBribe.m_264152_(leftPos + i + 225, topPos + j + 5);
                // The button is enabled only while the mercenary can be bribed, is not already
                // bribed and is not dead.
                mercenaryData.buttonBribe.f_93623_ = mercenaryData.canBeBribed && !mercenaryData.isBribed && !mercenaryData.isDead;
                this.renderWidget(mercenaryData.buttonBribe);
            }

            // Reporting this index is what stops the block from running again on later frames.
            update.setUpdated(last_i);
        }
    }

    /**
     * Same split as renderMercenaryInfo: static parts are drawn on every call and widgets only on
     * an update pass. moduleData is always read. mercenaryData is read only for the reroll counts,
     * and both reroll counts show its rerollsLeft.
     */
    public void renderMissionInfo(@NotNull GuiGraphics graphics,
                                  int i, int j, int last_i, MissionData missionData,
                                  MercenaryData mercenaryData, ModuleData moduleData) {
        graphics.m_280163_(MISSION_INFO_TEXTURE,
                leftPos + i, topPos + j, 0.0F, 0.0F, 81, 144, 256, 256);
        graphics.m_280488_(this.f_96547_, "Rewards:",
                leftPos + i + 2, topPos + j + 22, 16777215);

        // Reward slots are 18 pixels apart, starting 3 pixels in; slot 2 sits at i + 39.
        // rewardItemsNumber must have at least as many entries as rewardItems.
        for (int slot = 0; slot < missionData.rewardItems.length; slot++) {
            // A random mission shows question marks with no count unless the module list holds a
            // module with exactly this name.
            if (missionData.isMissionRandom && !moduleData.hasModule("Divination Module")) {
                renderItemAndCount(graphics, null, leftPos + i + 3 + slot * 18, topPos + j + 33, "", 16777215);
            }
            else {
                renderItemAndCount(graphics, missionData.rewardItems[slot].itemStack, leftPos + i + 3 + slot * 18, topPos + j + 33,
                        "%d".formatted(missionData.rewardItemsNumber[slot]), 16777215);
            }
        }

        graphics.m_280488_(this.f_96547_, "Exp: %d".formatted(missionData.experience),
                leftPos + i + 2, topPos + j + 52, 16777215);

        graphics.m_280488_(this.f_96547_, "Time:",
                leftPos + i + 2, topPos + j + 62, 16777215);

        // With the named module present, the exact time in seconds is shown (for example "45s");
        // otherwise the prepared timeString is shown. Both use timeColor.
        if (moduleData.hasModule("Planner Module")) {
            graphics.m_280488_(this.f_96547_, "%ds".formatted(missionData.time),
                    leftPos + i + 27, topPos + j + 62, missionData.timeColor);
        }
        else {
            graphics.m_280488_(this.f_96547_, missionData.timeString,
                    leftPos + i + 27, topPos + j + 62, missionData.timeColor);
        }

        graphics.m_280488_(this.f_96547_, "Fail:",
                leftPos + i + 2, topPos + j + 72, 16777215);

        if (moduleData.hasModule("Risk Evaluation Module")) {
            // The doubled percent sign in the format prints a literal "%", so a failChance of 25
            // shows as "25%".
            graphics.m_280488_(this.f_96547_, "%d%%".formatted(missionData.failChance),
                    leftPos + i + 27, topPos + j + 72, missionData.failColor);
        }
        else {
            graphics.m_280488_(this.f_96547_, missionData.failString,
                    leftPos + i + 27, topPos + j + 72, missionData.failColor);
        }

        graphics.m_280488_(this.f_96547_, "Risk:",
                leftPos + i + 2, topPos + j + 82, 16777215);

        if (moduleData.hasModule("Advanced Risk Evaluation Module")) {
            graphics.m_280163_(BLACK_HEART,
                    leftPos + i + 27, topPos + j + 82, 0.0F, 0.0F, 7, 7, 7, 7);
            // The number starts at x + 35, eight pixels after the 7-pixel heart drawn at x + 27.
            graphics.m_280488_(this.f_96547_, "%d".formatted(missionData.failDamage),
                    leftPos + i + 35, topPos + j + 82, missionData.deathColor);
        }
        else {
            graphics.m_280488_(this.f_96547_, missionData.failDamageString,
                    leftPos + i + 27, topPos + j + 82, missionData.deathColor);
        }

        graphics.m_280488_(this.f_96547_, "Required Items:",
                leftPos + i + 2, topPos + j + 113, 16777215);

        // Required-item slots use the same 18-pixel spacing at y + 125. requiredItemsNumber must
        // be at least as long as requiredItems.
        for (int slot = 0; slot < missionData.requiredItems.length; slot++) {
            renderItemAndCount(graphics, missionData.requiredItems[slot].itemStack,
                    leftPos + i + 3 + slot * 18, topPos + j + 125,
                    "%d".formatted(missionData.requiredItemsNumber[slot]), 16777215);
        }

        // The reroll icon at (3, 94) sits two pixels inside the reroll button placed at (1, 92);
        // the same-reroll icon relates to its button at (26, 92) in the same way.
        if (missionData.shouldRenderRerollButton) {
            renderItemAndCount(
                    graphics,
                    Items.f_41870_.m_7968_(),
                    leftPos + i  + 3, topPos + j + 94, String.valueOf(mercenaryData.rerollsLeft), 16777215);
        }

        if (missionData.shouldRenderSameRerollButton) {
            renderItemAndCount(
                    graphics,
                    missionData.sameRerollItem.itemStack,
                    leftPos + i + 28, topPos + j + 94, String.valueOf(mercenaryData.rerollsLeft), 16777215);
        }

        // Drawn through renderItem, so a null or clock-item texture also falls back to the
        // question mark.
        if (missionData.shouldRenderDifficultyButton) {
            renderItem(
                    graphics,
                    missionData.difficultyMissionTexture,
                    leftPos + i + 4, topPos + j + 6);
        }

        if (update.shouldUpdate(last_i)) {
            missionData.nameWidget.m_264152_(leftPos + i + 22, topPos + j + 8);
            this.renderWidget(missionData.nameWidget);

            // The tooltip widget is anchored at the first reward slot's corner, (3, 33).
            missionData.rewardItemTooltips.m_264152_(leftPos + i + 3, topPos + j + 33);
            this.renderWidget(missionData.rewardItemTooltips);

            if (missionData.shouldRenderSendButton) {
                missionData.buttonSendMission.m_264152_(leftPos + i + 1, topPos + j + 123);
                // The send, reroll and same-reroll buttons take their enabled state from the
                // mission's canMissionStart, canMissionReroll and canMissionSameReroll flags at
                // placement time.
                missionData.buttonSendMission.f_93623_ = missionData.canMissionStart;
                this.renderWidget(missionData.buttonSendMission);
            }

            if (missionData.shouldRenderRerollButton) {
                missionData.buttonRerollMission.m_264152_(leftPos + i + 1, topPos + j + 92);
                missionData.buttonRerollMission.f_93623_ = missionData.canMissionReroll;
                this.renderWidget(missionData.buttonRerollMission);
            }

            if (missionData.shouldRenderSameRerollButton) {
                missionData.buttonSameRerollMission.m_264152_(leftPos + i + 26, topPos + j + 92);
                missionData.buttonSameRerollMission.f_93623_ = missionData.canMissionSameReroll;
                this.renderWidget(missionData.buttonSameRerollMission);
            }

            if (missionData.shouldRenderDifficultyButton) {
                missionData.buttonDifficultyMission.m_264152_(leftPos + i + 2, topPos + j + 4);
                this.renderWidget(missionData.buttonDifficultyMission);
            }

            // Reports this index so later frames skip the placement block.
            update.setUpdated(last_i);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        update.setDirty();
    }

    @Override
    public boolean m_7933_(int key_code, int scanCode, int modifiers) {
        if (key_code == KeyBindings.INSTANCE.useDimensionalTimeClockKey.getKey().m_84873_()) {
            // The assert only runs when assertions are enabled; otherwise a null f_91073_ fails on
            // the next line.
            assert Minecraft.m_91087_().f_91073_ != null;
            // Stores the value of f_91073_.m_46467_() in ClientForgeHandler.lastSentTick before
            // the screen closes.
            ClientForgeHandler.lastSentTick = Minecraft.m_91087_().f_91073_.m_46467_();
            ClientHooks.closeCurrentScreen();
            return true;
        }
        else if (key_code == Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_()) {
            ClientHooks.closeCurrentScreen();
            return true;
        }
        return super.m_7933_(key_code, scanCode, modifiers);
    }
}
