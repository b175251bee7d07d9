// Stand-in for FriendlyByteBuf (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.network;

public class FriendlyByteBuf {
}
