// Stand-in for KeyMapping (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client;

public class KeyMapping {
}
