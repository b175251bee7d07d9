// Stand-in for ForgeMod (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common;

public class ForgeMod {
}
