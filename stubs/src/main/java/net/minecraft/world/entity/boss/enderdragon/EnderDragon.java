// Stand-in for EnderDragon (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.boss.enderdragon;

public class EnderDragon {
}
