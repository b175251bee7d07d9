// Stand-in for TagKey (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.tags;

public class TagKey {
}
