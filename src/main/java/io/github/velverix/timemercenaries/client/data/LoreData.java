/*
 * Builds the client-side view model for the lore panel from a player's PlayerData: lore progress,
 * a lore count, one step button and a fixed character profile. The constructor picks the step
 * button by matching progress against exact values. Every button it builds sends its press to
 * ButtonHandler.handleCompleteLoreStep. LoreButton keeps its owning LoreData, so a press can be
 * traced back to it. The font is read from the Minecraft client instance, so the class only works
 * on the client.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public class LoreData {

    public final float progress;
    public final Font font;
    public boolean canCompleteStep;
    public LoreButton completeStepButton;
    public final int count;
    public StringWidget nameWidget;
    public String name;
    public int color;
    public String description;
    public ResourceLocation texture;

    public static class LoreButton extends Button {
        public final LoreData loreData;

        /**
         * Narration returns the supplied default message unchanged.
         */
        public static final CreateNarration DEFAULT_NARRATION = (supplier) -> {
            return supplier.get();
        };

        /**
         * Buttons start at 0,0. A tooltip is attached only when the text is non-null; the labelled
         * buttons pass null, and the icon-only ones pass their hover text.
         */
        public LoreButton(LoreData loreData, int pWidth, int pHeight, Component pMessage, Button.OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.loreData = loreData;
            if (tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public LoreData getLoreData() {
            return loreData;
        }
    }

    public LoreData(PlayerData playerData) {
        this.font = Minecraft.m_91087_().f_91062_;
        this.progress = Lore.getPlayerLoreProgress(playerData);
        this.canCompleteStep = false;
        this.count = Lore.getPlayerLoreCount(playerData);
        // Uses exact float comparison against the literals 0.0F to 0.5F. Any other value, such as
        // 0.6F or 0.15F, matches no branch and leaves completeStepButton null and canCompleteStep
        // false.
        if (this.progress == 0.0F) {
            // Step 0.0 can be completed only when the player holds at least 10 of Items.f_42451_.
            this.canCompleteStep = Utils.hasEnoughItems(Items.f_42451_, playerData.player, 10);
            this.completeStepButton = new LoreButton(this, 20, 20, ButtonHandler.Empty, ButtonHandler::handleCompleteLoreStep, "Power Up!");
            // The button's f_93623_ flag follows canCompleteStep, so the button is usable only
            // when the step can be completed.
            this.completeStepButton.f_93623_ = this.canCompleteStep;
        } else if (this.progress == 0.1F) {
            // Steps 0.1 to 0.3 always build a button with f_93623_ false and leave canCompleteStep
            // false.
            this.completeStepButton = new LoreButton(this, 80, 20, Component.m_237113_("Calibrate Signal"), ButtonHandler::handleCompleteLoreStep, null);
            this.completeStepButton.f_93623_ = false;
        } else if (this.progress == 0.2F) {
            this.completeStepButton = new LoreButton(this, 80, 20, Component.m_237113_("Find Resonance"), ButtonHandler::handleCompleteLoreStep, null);
            this.completeStepButton.f_93623_ = false;
        } else if (this.progress == 0.3F) {
            this.completeStepButton = new LoreButton(this, 100, 20, Component.m_237113_("Quench the Clock's Thirst"), ButtonHandler::handleCompleteLoreStep, null);
            this.completeStepButton.f_93623_ = false;
        } else if (this.progress == 0.4F) {
            // Step 0.4 needs a lore count of at least 3: a count of 2 leaves the button off, and a
            // count of 3 turns it on.
            this.canCompleteStep = this.count >= 3;
            this.completeStepButton = new LoreButton(this, 80, 20, Component.m_237113_("Finish Ritual"), ButtonHandler::handleCompleteLoreStep, null);
            this.completeStepButton.f_93623_ = this.canCompleteStep;
        } else if (this.progress == 0.5F) {
            // Step 0.5 needs at least one of Items.f_42516_ in the player's inventory.
            this.canCompleteStep = Utils.hasEnoughItems(Items.f_42516_, playerData.player, 1);
            this.completeStepButton = new LoreButton(this, 20, 20, ButtonHandler.Empty, ButtonHandler::handleCompleteLoreStep, "Sign Contract");
            this.completeStepButton.f_93623_ = this.canCompleteStep;
        }
        // The profile below is the same for every progress value.
        this.description = "Lene is the chief organizer of the Arena and a master swordswoman, renowned for her unmatched skill. Only a rare few can hope to best her in battle.";
        this.texture = new ResourceLocation("timemercenaries", "textures/gui/lene.png");
        this.name = "Lene";
        this.color = 0xFF00FF;
        // Label is 48x10 at 0,0, with the name drawn in color; the description is attached as its
        // tooltip.
        this.nameWidget = new StringWidget(0, 0, 48, 10, Component.m_237113_(name).m_130948_(Style.f_131099_.m_178520_(color)), font);
        this.nameWidget.m_257544_(Tooltip.m_257550_(Component.m_237113_(description)));
        this.nameWidget.m_267729_();
    }



}
