/*
 * Declares the mod's client-side settings as a Forge config spec and connects a settings screen to
 * both the mod list and a key binding. The static block builds the spec once, when the class
 * loads, as nested sections under a Client section. It also fills the public value handles that
 * other code reads. initClientConfig registers the spec as a CLIENT config file and supplies a
 * screen factory. handleOpenModConfigScreenKeybind later looks that factory up to show the screen,
 * so registration has to happen first.
 */
package io.github.velverix.timemercenaries.config;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.screen.ClientConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ClientConfig {
    /**
     * Shared by every step of the static block; the push and pop calls must stay in order, or
     * later keys land in a different section.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue PLAY_MISSION_FINISHED_SOUND;
    public static final ForgeConfigSpec.BooleanValue SHOW_MISSION_FINISHED_MESSAGE;

    public static final ForgeConfigSpec.BooleanValue MUTE_ALL_SOUNDS;
    public static final ForgeConfigSpec.BooleanValue PLAY_MERCENARY_VOICELINES;
    public static final ForgeConfigSpec.BooleanValue SHOW_MERCENARY_VOICELINE_TRANSCRIPTS;

    public static final ForgeConfigSpec.BooleanValue SHOW_ARENA_TEAMS_HUD;
    public static final ForgeConfigSpec.DoubleValue ARENA_TEAMS_HUD_SCALE;

    /**
     * Acts only when the config key binding reports a press. It opens whatever screen factory is
     * registered for this mod, so it shows the same screen the mod list would.
     */
    public static void handleOpenModConfigScreenKeybind(Minecraft mc){
        if (KeyBindings.INSTANCE.openConfigKey.m_90857_()) {
            // Optional.get throws if no mod container with this id is loaded.
            var modInfo = ModList.get().getModContainerById("timemercenaries").get().getModInfo();
            var screenFactory = ConfigScreenHandler.getScreenFactoryFor(modInfo);
            // If no factory was registered because initClientConfig has not run, nothing opens.
            screenFactory.ifPresent(factory -> {

                // The screen that is currently open is handed to the factory as the parent of the
                // new screen.
                Screen configScreen = factory.apply(mc, mc.f_91080_);

                mc.m_91152_(configScreen);
            });
        }
    }

    static {
        BUILDER.comment("Client Settings").push("Client");

        BUILDER.push("Notifications");
        PLAY_MISSION_FINISHED_SOUND = BUILDER.comment("Set to true to play a sound when a mercenary's mission is complete.").define("playMissionFinishedSound", true);
        SHOW_MISSION_FINISHED_MESSAGE = BUILDER.comment("Set to true to show a chat message when a mercenary's mission is complete.").define("showMissionFinishedMessage", true);

        BUILDER.push("Sounds");
        MUTE_ALL_SOUNDS = BUILDER.comment("Set to true to mute all sounds from this mod.").define("muteAllSounds", false);
        PLAY_MERCENARY_VOICELINES = BUILDER.comment("Set to true to allow mercenaries to play voice lines for certain events.").define("playMercenaryVoicelines", true);
        SHOW_MERCENARY_VOICELINE_TRANSCRIPTS = BUILDER.comment("Set to true to show a chat message transcript of mercenary voice lines.").define("showMercenaryVoicelineTranscripts", false);
        BUILDER.pop();

        BUILDER.push("Arena");
        SHOW_ARENA_TEAMS_HUD = BUILDER.comment("Set to true to show the teams health bar in the Arena.").define("showArenaTeamsHud", true);
        // Accepted range is 0.1 to 3.0, with 0.75 as the default.
        ARENA_TEAMS_HUD_SCALE = BUILDER.comment("Set the scale of the teams HUD in the Arena.").defineInRange("arenaTeamsHudScale", 0.75D, 0.1D, 3.0D);
        BUILDER.pop();

        // Must come after every define call; the static finals are all assigned here before any
        // caller can read them.
        SPEC = BUILDER.build();
    }

    public static void initClientConfig(){
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC, "timemercenaries-client.toml");
        // The factory ignores the Minecraft instance and passes only the previous screen to
        // ClientConfigScreen.
        ModLoadingContext.get()
                .registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                        () -> new ConfigScreenHandler.ConfigScreenFactory(
                                (mc, screen) -> new ClientConfigScreen(screen))
                );
    }
}
