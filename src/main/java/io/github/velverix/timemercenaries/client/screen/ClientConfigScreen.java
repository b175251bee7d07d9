/*
 * Edits the mod's client settings in a two-column screen that works on private copies of the
 * config values. The constructor loads the copies once. Init lays out toggle buttons and a scale
 * slider that change only those copies, and render draws the headers and labels beside them. Done
 * writes all seven copies back, saves the config spec and returns to the parent screen. Cancel
 * returns without writing, so unsaved edits are lost.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class ClientConfigScreen extends Screen {
    /**
     * Screen shown again when this one closes, by either Done or Cancel.
     */
    private final Screen parent;
    private boolean playSound;
    private boolean showMessage;
    private boolean showHud;
    private double hudScale;
    private boolean muteAllSounds;
    private boolean playVoicelines;
    private boolean showVoicelineTranscripts;

    public ClientConfigScreen(Screen parent) {
        super(Component.m_237113_("Time Mercenaries Configuration"));
        this.parent = parent;

        // Load current values from ClientConfig here, not in m_7856_, so re-initialization keeps
        // pending edits
        this.playSound = ClientConfig.PLAY_MISSION_FINISHED_SOUND.get();
        this.showMessage = ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.get();
        this.showHud = ClientConfig.SHOW_ARENA_TEAMS_HUD.get();
        this.hudScale = ClientConfig.ARENA_TEAMS_HUD_SCALE.get();
        this.muteAllSounds = ClientConfig.MUTE_ALL_SOUNDS.get();
        this.playVoicelines = ClientConfig.PLAY_MERCENARY_VOICELINES.get();
        this.showVoicelineTranscripts = ClientConfig.SHOW_MERCENARY_VOICELINE_TRANSCRIPTS.get();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Dynamic layout variables
        int screenWidth = this.f_96543_;
        int screenHeight = this.f_96544_;
        int columnWidth = 145;
        int columnSpacing = 10;

        // With a 400-pixel-wide screen, the left column starts at 200 - 145 - 5 = 50 and the right
        // at 205. Each button is right-aligned in its column, so it sits at x = 50 + 145 - 30 =
        // 165 or 205 + 115 = 320.
        int leftColX = screenWidth / 2 - columnWidth - columnSpacing / 2;
        int rightColX = screenWidth / 2 + columnSpacing / 2;

        int buttonWidth = 30;
        int buttonHeight = 16;
        int sliderWidth = 50;

        // Button rows start at height / 4 + 12 and step by 30, giving offsets 12, 42, 72 and 102.
        // The render labels fall at offsets 15, 45, 75 and 105, so each label sits 3 pixels below
        // the top of its row's buttons.
        int y = screenHeight / 4 + 12;

        // Left Column: Notifications
        this.m_142416_(Button.m_253074_(getBooleanComponent(playSound), button -> {
            // Each toggle flips only the screen's copy and relabels itself ON or OFF; nothing
            // reaches the config until Done.
            playSound = !playSound;
            button.m_93666_(getBooleanComponent(playSound));
        }).m_252987_(leftColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        // Right Column: Notifications
        this.m_142416_(Button.m_253074_(getBooleanComponent(showMessage), button -> {
            showMessage = !showMessage;
            button.m_93666_(getBooleanComponent(showMessage));
        }).m_252987_(rightColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        // Moves to the next row; the Sounds row has only a left-column control.
        y += 30;

        // Left Column: Sounds
        this.m_142416_(Button.m_253074_(getBooleanComponent(muteAllSounds), button -> {
            muteAllSounds = !muteAllSounds;
            button.m_93666_(getBooleanComponent(muteAllSounds));
        }).m_252987_(leftColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        y += 30;

        // Left Column: Sounds
        this.m_142416_(Button.m_253074_(getBooleanComponent(playVoicelines), button -> {
            playVoicelines = !playVoicelines;
            button.m_93666_(getBooleanComponent(playVoicelines));
        }).m_252987_(leftColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        this.m_142416_(Button.m_253074_(getBooleanComponent(showVoicelineTranscripts), button -> {
            showVoicelineTranscripts = !showVoicelineTranscripts;
            button.m_93666_(getBooleanComponent(showVoicelineTranscripts));
        }).m_252987_(rightColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        y += 30;

        // Left Column: Arena
        this.m_142416_(Button.m_253074_(getBooleanComponent(showHud), button -> {
            showHud = !showHud;
            button.m_93666_(getBooleanComponent(showHud));
        }).m_252987_(leftColX + columnWidth - buttonWidth, y, buttonWidth, buttonHeight).m_253136_());

        // Right Column: Arena
        double initialSliderValue = (hudScale - 0.1) / (3.0 - 0.1);
        this.m_142416_(new AbstractSliderButton(rightColX + columnWidth - buttonWidth, y, sliderWidth, buttonHeight, Component.m_237119_(), initialSliderValue) {
            {
                // The slider is built with an empty message, so this call sets its label from the
                // starting value at once.
                this.m_5695_();
            }

            @Override
            protected void m_5695_() {
                // The label shows the same mapped value with two decimals: position 0.310 shows
                // 1.00.
                m_93666_(Component.m_237113_(String.format("%.2f", 0.1 + this.f_93577_ * (3.0 - 0.1))));
            }

            @Override
            protected void m_5697_() {
                // Dragging updates only the screen's copy, using the same 0.1 + position × 2.9
                // mapping as the label.
                hudScale = 0.1 + this.f_93577_ * (3.0 - 0.1);
            }
        });

        // Bottom Buttons: Done and Cancel
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> saveAndClose())
                .m_252987_(screenWidth / 2 - 100, screenHeight - 28, 98, 20).m_253136_());
        // Cancel leads straight to the close method, which skips the save, so edited copies are
        // simply dropped with the screen.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> m_7379_())
                .m_252987_(screenWidth / 2 + 2, screenHeight - 28, 98, 20).m_253136_());
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The background is drawn first and the widgets by the super call, so the label text
        // painted afterwards lands on top of both.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        int screenWidth = this.f_96543_;
        int screenHeight = this.f_96544_;

        // Layout dynamic calculations
        int columnWidth = 150;
        int columnSpacing = 10;
        int leftColX = screenWidth / 2 - columnWidth - columnSpacing / 2;
        int rightColX = screenWidth / 2 + columnSpacing / 2;

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        int optionY = screenHeight / 4;

        // Left Column: Notifications
        guiGraphics.m_280488_(this.f_96547_, "Notifications", leftColX, optionY, 0xFFFF55);
        optionY += 15;
        guiGraphics.m_280488_(this.f_96547_, "Play Mission Sound", leftColX, optionY, 0xA0A0A0);

        // Right Column: Notifications
        guiGraphics.m_280488_(this.f_96547_, "Show Mission Message", rightColX, optionY, 0xA0A0A0);
        optionY += 15;

        // Left Column: Sounds
        guiGraphics.m_280488_(this.f_96547_, "Sounds", leftColX, optionY, 0xFFFF55);
        optionY += 15;
        guiGraphics.m_280488_(this.f_96547_, "Mute All Sounds", leftColX, optionY, 0xA0A0A0);

        // Skips the 30 pixels since the Mute label, so the voiceline labels line up with the third
        // button row at offset 75.
        optionY += 30;

        // Left Column: Voicelines
        guiGraphics.m_280488_(this.f_96547_, "Mercenary Voicelines", leftColX, optionY, 0xA0A0A0);

        // Right Column: Voicelines
        guiGraphics.m_280488_(this.f_96547_, "Voicelines transcripts", rightColX, optionY, 0xA0A0A0);
        optionY += 15;

        // Left Column: Arena
        guiGraphics.m_280488_(this.f_96547_, "Arena", leftColX, optionY, 0xFFFF55);
        optionY += 15;
        guiGraphics.m_280488_(this.f_96547_, "Show Teams HUD", leftColX, optionY, 0xA0A0A0);

        // Right Column: Arena
        guiGraphics.m_280488_(this.f_96547_, "Teams HUD Scale", rightColX, optionY, 0xA0A0A0);
    }

    private Component getBooleanComponent(boolean value) {
        return Component.m_237113_(value ? "ON" : "OFF");
    }

    private void saveAndClose() {
        // Save values to ClientConfig
        ClientConfig.PLAY_MISSION_FINISHED_SOUND.set(playSound);
        ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.set(showMessage);
        ClientConfig.MUTE_ALL_SOUNDS.set(muteAllSounds);
        ClientConfig.PLAY_MERCENARY_VOICELINES.set(playVoicelines);
        ClientConfig.SHOW_MERCENARY_VOICELINE_TRANSCRIPTS.set(showVoicelineTranscripts);
        ClientConfig.SHOW_ARENA_TEAMS_HUD.set(showHud);
        ClientConfig.ARENA_TEAMS_HUD_SCALE.set(hudScale);

        ClientConfig.SPEC.save(); // Save changes to the config file
        this.m_7379_();
    }

    @Override
    public void m_7379_() {
        // Reopening the parent needs the client instance, so without it the call does nothing and
        // this screen stays up.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
