package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.screen.ClientConfigScreen;
import io.github.velverix.timemercenaries.config.ClientConfig;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;

import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.server.StandInGame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client config screen from the config key, and what its options change. */
class ClientConfigTest {
    private StandInGame game;

    @AfterEach
    void restoreDefaults() {
        ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.set(true);
        ClientConfig.MUTE_ALL_SOUNDS.set(false);
        ClientConfig.ARENA_TEAMS_HUD_SCALE.set(0.75D);
    }

    /** The config screen's widgets in order: six toggles (sound, message, mute, voicelines, transcripts, HUD), the HUD slider. */
    private List<? extends AbstractWidget> openConfig() {
        game.minecraft.m_91152_(null); // the config key works in game, with no screen open
        game.pressKey(KeyBindings.INSTANCE.openConfigKey);
        assertInstanceOf(ClientConfigScreen.class, game.minecraft.f_91080_);
        return game.minecraft.f_91080_.m_6702_().stream().toList();
    }

    /** Toggles the message and mute options and moves the slider to the top: 3.00. */
    private void edit(List<? extends AbstractWidget> widgets) {
        ((Button) widgets.get(1)).press();
        ((Button) widgets.get(2)).press();
        ((AbstractSliderButton) widgets.get(6)).setValue(1.0D);
        assertEquals("OFF", widgets.get(1).getMessage().getString());
        assertEquals("ON", widgets.get(2).getMessage().getString());
        assertEquals("3.00", widgets.get(6).getMessage().getString());
    }

    /** A mercenary's mission timer of 3 s runs down on the carried clock; at 1 s the server sends the notice. */
    private void runMissionTimer() {
        PlayerData data = PlayerData.getPlayerData(game.player);
        String merc = MercenaryPlayerData.getRecruitsAvailable(data)[0];
        MercenaryPlayerData.setMercenaryMissionStatus(data, merc, "Ongoing");
        DimensionalTimeClock.addMercenaryTimeServer(game.player, merc, 3);
        game.tick(60);
    }

    private boolean noticeShown() {
        return game.clientPlayer.getMessages().stream().anyMatch(m -> m.getString().equals("Dimensional Time Clock: Ready to use!"));
    }

    @Test
    void cancelDropsTheChangesDoneKeepsThemAndTheyMuteTheSoundAndHideTheNotice() {
        game = new StandInGame();
        game.login("ConfigEditor");
        game.give("timemercenaries:dimensional_time_clock");
        runMissionTimer();
        assertTrue(noticeShown());
        assertTrue(game.clientPlayer.playedSounds.contains(SoundInit.mission_finished.get()));

        edit(openConfig());
        assertTrue(game.pressButton(Component.m_237115_("gui.cancel").getString()));
        assertNull(game.minecraft.f_91080_);
        assertTrue(ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.get());
        assertFalse(ClientConfig.MUTE_ALL_SOUNDS.get());

        edit(openConfig());
        game.minecraft.f_91080_.m_6574_(game.minecraft, 500, 300); // a window resize keeps the pending edits
        assertTrue(game.pressButton(Component.m_237115_("gui.done").getString()));
        assertNull(game.minecraft.f_91080_);
        assertFalse(ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.get());
        assertTrue(ClientConfig.MUTE_ALL_SOUNDS.get());
        assertEquals(3.0D, ClientConfig.ARENA_TEAMS_HUD_SCALE.get(), 1e-9);

        game.clientPlayer.getMessages().clear();
        game.clientPlayer.playedSounds.clear();
        runMissionTimer();
        assertFalse(noticeShown());
        assertTrue(game.clientPlayer.playedSounds.isEmpty());
    }
}
