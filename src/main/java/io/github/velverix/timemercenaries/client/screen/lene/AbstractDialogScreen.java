/*
 * Base for fixed-size dialog screens that centres a background image and draws NPC portraits. It
 * tracks the widgets it adds while rendering so they can be removed and added again. Subclasses
 * set imageWidth, imageHeight and TEXTURE in their constructor, call commonInit from init and
 * commonRender from render, and pass an update index to renderDialogPortrait. A single static
 * BooleanWrapper serves every dialog screen and is rebound to whichever screen is initialised.
 */
package io.github.velverix.timemercenaries.client.screen.lene;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.data.LoreData;
import io.github.velverix.timemercenaries.client.handler.ClientHooks;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDialogScreen extends Screen {
    /**
     * Lets a render loop that runs every frame add each indexed widget only once. numberToUpdate
     * is the next index expected, and isUpdated false means every widget must be added again.
     */
    public static class BooleanWrapper {
        public boolean isUpdated;
        int numberToUpdate;
        AbstractDialogScreen screen = null;

        public BooleanWrapper() {
            this.isUpdated = false;
            this.numberToUpdate = 0;
        }

        public void setScreen(AbstractDialogScreen screen) {
            this.screen = screen;
        }

        public void reset() {
            this.isUpdated = false;
            this.numberToUpdate = 0;
        }

        /**
         * Clears the flag and removes the bound screen's temporary widgets, so the next render
         * adds them again at their current positions.
         */
        public void setDirty() {
            this.isUpdated = false;
            if (this.screen != null) this.screen.deleteAllTemporaryWidgets();
        }

        /**
         * Trace from reset (false, 0): setUpdated(0) moves the counter to 1 and marks the tracker
         * updated. After setDirty the state is (false, 1), and setUpdated(0) matches
         * numberToUpdate - 1, so it only marks the tracker updated without advancing. Any other
         * index changes nothing.
         */
        public void setUpdated(int index) {
            if (index == this.numberToUpdate) {
                this.numberToUpdate += 1;
                this.isUpdated = true;
            } else if (index == this.numberToUpdate - 1) {
                this.isUpdated = true;
            }
        }

        /**
         * True while a dirty pass is pending or when the index is the next one not yet added. With
         * state (true, 1), index 0 returns false, so the name widget is not added again.
         */
        public boolean shouldUpdate(int index) {
            return !this.isUpdated || index == this.numberToUpdate;
        }
    }

    public static final Component TITLE = Component.m_237115_("gui.dimensional_time_mod_screen");
    public ResourceLocation TEXTURE;
    public int leftPos;
    public int topPos;

    public int imageWidth;
    public int imageHeight;

    public static String screenType;

    public static final BooleanWrapper update = new BooleanWrapper();

    public final ArrayList<AbstractWidget> temporaryWidgets = new ArrayList<>();


    protected AbstractDialogScreen() {
        super(TITLE);
    }

    /**
     * Returns before resetting the shared tracker or computing positions when the client or its
     * level is absent. In that case leftPos and topPos keep their previous values, which are 0 on
     * a new screen.
     */
    public void commonInit() {
        super.m_7856_();
        if (this.f_96541_ == null) return;
        if (this.f_96541_.f_91073_ == null) return;
        update.reset();
        update.setScreen(this);
        // Centres the image, for example a 480-wide screen with a 256-wide image gives (480 - 256)
        // / 2 = 112. Integer division drops an odd remainder.
        this.leftPos = (this.f_96543_ - this.imageWidth) / 2;
        this.topPos = (this.f_96544_ - this.imageHeight) / 2;
    }

    public void commonRender(@NotNull GuiGraphics guiGraphics) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280218_(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    /**
     * Widgets added here are recorded so deleteAllTemporaryWidgets can remove them. Widgets added
     * straight through the parent method are not tracked.
     */
    public void renderWidget(AbstractWidget widget) {
        this.temporaryWidgets.add(widget);
        this.m_142416_(widget);
    }

    public void deleteAllTemporaryWidgets() {
        for (AbstractWidget widget : this.temporaryWidgets) this.m_169411_(widget);
        this.temporaryWidgets.clear();
    }

    /**
     * Returning false keeps the game running while a dialog is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * After the parent resize, marking the tracker dirty drops the temporary widgets so the next
     * render adds them again at the recomputed positions.
     */
    @Override
    public void m_6574_(@NotNull Minecraft pMinecraft, int pWidth, int pHeight) {
        super.m_6574_(pMinecraft, pWidth, pHeight);
        update.setDirty();
    }

    /**
     * The portrait is drawn every frame as a 49 by 42 region of a 256 by 256 texture, offset 2
     * pixels into the (x, y) box. The name widget is positioned and added only when the tracker
     * allows this index.
     */
    public void renderDialogPortrait(@NotNull GuiGraphics guiGraphics, int x, int y, int updateIndex, LoreData loreData) {
        // position of the portrait
        guiGraphics.m_280163_(loreData.texture, this.leftPos + x + 2, this.topPos + y + 2, 0, 0, 49, 42, 256, 256);
        if (update.shouldUpdate(updateIndex)) {
            loreData.nameWidget.m_264152_(this.leftPos + x + 2, this.topPos + y + 3);
            this.renderWidget(loreData.nameWidget);
            update.setUpdated(updateIndex);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The time clock key stores the level's current game time in
        // DimensionalTimeClock.lastSentTick, closes the screen and consumes the key. The assert
        // assumes a level is loaded.
        if (keyCode == KeyBindings.INSTANCE.useDimensionalTimeClockKey.getKey().m_84873_()) {
            assert Minecraft.m_91087_().f_91073_ != null;
            DimensionalTimeClock.lastSentTick = Minecraft.m_91087_().f_91073_.m_46467_();
            ClientHooks.closeCurrentScreen();
            return true;
        } else if (keyCode == Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_()) {
            ClientHooks.closeCurrentScreen();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
