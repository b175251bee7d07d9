// Stand-in for KeyConflictContext (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.settings;

public class KeyConflictContext {
}
