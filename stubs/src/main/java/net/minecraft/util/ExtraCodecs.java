// Stand-in for ExtraCodecs (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.util;

public class ExtraCodecs {
}
