// Stand-in for SoundEvents (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.sounds;

public class SoundEvents {
}
