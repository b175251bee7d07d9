// Stand-in for WitherBoss (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.boss.wither;

public class WitherBoss {
}
