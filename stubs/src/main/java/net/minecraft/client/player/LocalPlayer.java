// Stand-in for Minecraft's LocalPlayer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

/**
 * The player on the client side, living in the client level.
 */
public class LocalPlayer extends Player {
    /** The sounds this player played for itself, in order (there is no sound output). */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** Plays a sound for this player: recorded, since sound output is not rebuilt. */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
