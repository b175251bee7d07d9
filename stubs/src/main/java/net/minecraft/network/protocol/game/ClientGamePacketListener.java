// Stand-in for Minecraft's ClientGamePacketListener: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
