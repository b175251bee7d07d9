// Stand-in for Packet (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.protocol;

public class Packet {
}
