// Stand-in for EntityDataAccessor (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.syncher;

public class EntityDataAccessor {
}
