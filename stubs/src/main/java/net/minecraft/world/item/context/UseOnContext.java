// Stand-in for UseOnContext (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.context;

public class UseOnContext {
}
