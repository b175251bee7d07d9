// Stand-in for LocalPlayer (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.player;

public class LocalPlayer {
}
