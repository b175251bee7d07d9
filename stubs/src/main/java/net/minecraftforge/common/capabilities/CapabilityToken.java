// Stand-in for CapabilityToken (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

public class CapabilityToken {
}
