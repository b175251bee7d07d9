// Stand-in for ThrowableItemProjectile (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

public class ThrowableItemProjectile {
}
