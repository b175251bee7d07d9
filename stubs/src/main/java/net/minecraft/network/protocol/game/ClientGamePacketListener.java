// Stand-in for ClientGamePacketListener (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.protocol.game;

public class ClientGamePacketListener {
}
