// Stand-in for NbtIo (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

public class NbtIo {
}
