// Stand-in for EntityJoinLevelEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
