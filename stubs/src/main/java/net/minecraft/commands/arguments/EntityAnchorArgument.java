// Stand-in for EntityAnchorArgument (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
}
