// Stand-in for Forge's NetworkDirection: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
