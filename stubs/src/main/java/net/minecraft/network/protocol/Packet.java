// Stand-in for Minecraft's Packet: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.protocol;

/** Only a type for spawn packets; entity spawning happens in the same process. */
public interface Packet<T> {
}
