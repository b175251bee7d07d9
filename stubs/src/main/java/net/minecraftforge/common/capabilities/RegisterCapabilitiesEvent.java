// Stand-in for RegisterCapabilitiesEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

public class RegisterCapabilitiesEvent {
}
