// Stand-in for Minecraft's SoundSource: plain replacement so the mod's code runs; not the real API.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    NEUTRAL,
    PLAYERS
}
