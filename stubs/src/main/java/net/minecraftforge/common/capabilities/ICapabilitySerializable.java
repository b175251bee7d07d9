// Stand-in for ICapabilitySerializable (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

public class ICapabilitySerializable {
}
