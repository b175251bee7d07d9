// Stand-in for DamageTypes (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
