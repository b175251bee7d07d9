/*
 * Registers the mod's sound events and plays them or shows mercenary dialogue to the local client
 * player. Six fixed sounds go through a DeferredRegister, while mercenary voicelines are found at
 * startup by reading keys from the bundled sounds.json and are added through a RegisterEvent
 * handler. Every playback path funnels into playSoundEffect, which honours the client mute
 * setting. playMercenaryVoiceline rebuilds a voiceline id from a name and action, looks it up in
 * the filled registry, and can also print a chat transcript.
 */
package io.github.velverix.timemercenaries.init;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.velverix.timemercenaries.TimeMercenaries;
import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.config.ClientConfig;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.missions.Mission;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation subscribes the static onRegister method to the mod event bus, so it is called
 * once for every registry's RegisterEvent.
 */
@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SoundInit {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "timemercenaries");

    // ========== CUSTOM SOUNDS (common sounds only) ==========
    public static final RegistryObject<SoundEvent> mission_finished = SOUNDS.register("mission_finished",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "mission_finished")));

    /**
     * The registry path and the ResourceLocation path are the same string, so a sounds.json entry
     * under this name is what the id resolves to.
     */
    public static final RegistryObject<SoundEvent> blue_portal_spawn = SOUNDS.register("blue_portal_spawn",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "blue_portal_spawn")));

    public static final RegistryObject<SoundEvent> carorot_powerup = SOUNDS.register("carorot_powerup",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "carorot_powerup")));

    public static final RegistryObject<SoundEvent> carorot_teleport = SOUNDS.register("carorot_teleport",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "carorot_teleport")));

    public static final RegistryObject<SoundEvent> arena_battle_start = SOUNDS.register("arena_battle_start",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "arena_battle_start")));

    public static final RegistryObject<SoundEvent> arena_battle_end = SOUNDS.register("arena_battle_end",
            () -> SoundEvent.m_262824_(new ResourceLocation("timemercenaries", "arena_battle_end")));

    // ========== COMMON SOUND FUNCTIONS ==========

    public static void playMissionFinishedSound(float volume, float pitch) {
        // get() only works after the sound registry has been filled, so these helpers must not be
        // called during mod construction.
        playSoundEffect(mission_finished.get(), volume, pitch);
    }

    public static void playArenaBattleStartSound(float volume, float pitch) {
        playSoundEffect(arena_battle_start.get(), volume, pitch);
    }

    public static void playArenaBattleEndSound(float volume, float pitch) {
        playSoundEffect(arena_battle_end.get(), volume, pitch);
    }

    public static void playLevelUpSound(float volume, float pitch) {
        // Vanilla SoundEvents constants are plain values rather than RegistryObject handles, so no
        // get() is needed.
        playSoundEffect(SoundEvents.f_12275_, volume, pitch);
    }

    public static void playLevelDownSound(float volume, float pitch) {
        playSoundEffect(SoundEvents.f_12018_, volume, pitch);
    }

    public static void playXpTickSound(float volume, float pitch) {
        playSoundEffect(SoundEvents.f_11871_, volume, pitch);
    }

    /** Plays a sound for the local client player unless all sounds are muted in the client config. */
    private static void playSoundEffect(SoundEvent event, float volume, float pitch) {
        boolean shouldMuteSound = ClientConfig.MUTE_ALL_SOUNDS.get();
        // The mute check comes before the player lookup, so a muted client never touches the
        // player.
        if (shouldMuteSound) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Callers must ensure a local player exists, for example while in a world. The assert is
        // checked only when assertions are enabled.
        assert player != null;
        player.m_5496_(event, volume, pitch);
    }

    // ========== DYNAMIC MERCENARY VOICELINES ==========

    // Dynamically utilize sounds.json file information to retrieve discovered mercenary voicelines
    private static Set<ResourceLocation> discoverMercenarySoundEventIds() {
        // LinkedHashSet keeps the keys in file order and drops any duplicate ids.
        Set<ResourceLocation> ids = new LinkedHashSet<>();

        // The leading slash makes Class.getResourceAsStream resolve from the classpath root rather
        // than from the TimeMercenaries package.
        String path = "/assets/timemercenaries/sounds.json";

        try (InputStream in = TimeMercenaries.class.getResourceAsStream(path)) {
            // A missing file returns an empty set, so no voicelines are registered and every
            // voiceline lookup later returns nothing.
            if (in == null) {
                System.err.println("sounds.json not found at " + path);
                return ids;
            }

            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();

            for (String key : json.keySet()) {
                // Only keys with this prefix count. For example, a key mercenary.x.greet becomes
                // timemercenaries:mercenary.x.greet.
                if (key.startsWith("mercenary.")) {
                    ids.add(new ResourceLocation("timemercenaries", key));
                }
            }

        } catch (Exception e) {
            // Any parse or id failure is swallowed here and the ids gathered so far are returned.
            // For example, a key holding characters that ResourceLocation rejects stops the loop
            // part way through.
            System.err.println("Failed to read sounds.json for dynamic voicelines" + e);
        }

        return ids;
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires for every registry, so any event that is not for sound events is
        // ignored.
        if (!event.getRegistryKey().equals(ForgeRegistries.Keys.SOUND_EVENTS)) {
            return;
        }

        for (ResourceLocation id : discoverMercenarySoundEventIds()) {
            // Each loop iteration has its own id variable, so each supplier captures the right id.
            event.register(ForgeRegistries.Keys.SOUND_EVENTS, id, () -> SoundEvent.m_262824_(id));
        }
    }

    // Play voiceline and/or send transcript chat message of a particular Mercenary NPC's dialogue pertaining for a specific type
    public static void playMercenaryVoiceline(String mercenaryName, String action) {
        // Return if user has disabled both mercenary audio and chat transcript output
        boolean playVoicelines = ClientConfig.PLAY_MERCENARY_VOICELINES.get();
        boolean sendTranscripts = ClientConfig.SHOW_MERCENARY_VOICELINE_TRANSCRIPTS.get();
        // With both options off, nothing is looked up or sent.
        if (!(playVoicelines || sendTranscripts)) {
            return;
        }
        // These lowercased copies feed only the log lines. The registry id below uses Locale.ROOT
        // and Mission.sanitize instead.
        String cleanAction = action.toLowerCase();
        String cleanName = mercenaryName.toLowerCase();
        // Only the transcript branch uses this mercenary.
        Mercenary mercenary = Mercenary.getMercenary(mercenaryName);

        // ========== Play Voicelines ========== \\
        if (playVoicelines) {
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
                System.out.println("Playing Mercenary Sound: " + cleanAction + " for " + cleanName);
            }

            // The id must match a key discovered from sounds.json. For example, action Greet
            // becomes timemercenaries:mercenary.<sanitized name>.greet.
            ResourceLocation id = new ResourceLocation("timemercenaries",
                    "mercenary." + Mission.sanitize(mercenaryName) + "." + action.toLowerCase(Locale.ROOT));

            SoundEvent evt = ForgeRegistries.SOUND_EVENTS.getValue(id);
            // An unknown id yields null and the voiceline is skipped without any message.
            if (evt != null) {
                // The voiceline plays at fixed volume and pitch 1.0, and is still subject to the
                // mute setting.
                playSoundEffect(evt, 1.0F, 1.0F);
            }
        }

        // ========== Send Transcripts ========== \\
        if (sendTranscripts) {
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
                System.out.println("Sending Mercenary Transcript: " + cleanAction + " for " + cleanName);
            }

            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            assert player != null;

            // The raw action is passed here, not the lowercased one used for the sound id.
            String transcript = mercenary.getVoicelineTranscript(action);

            if (transcript != null) {
                // The message is built from four pieces: "<", the name styled with
                // mercenary.color, "> " with WHITE, and the transcript with ITALIC.
                Component message = Component.m_237113_("<")
                        .m_7220_(Component.m_237113_(mercenaryName).m_130948_(Style.f_131099_.m_178520_(mercenary.color)))
                        .m_7220_(Component.m_237113_("> ").m_130940_(ChatFormatting.WHITE))
                        .m_7220_(Component.m_237113_(transcript).m_130940_(ChatFormatting.ITALIC));
                // The message goes only to the local player's chat and is never sent to the
                // server.
                player.m_213846_(message);
            }
        }
    }
}
