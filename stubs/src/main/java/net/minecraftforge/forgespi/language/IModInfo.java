// Stand-in for Forge's IModInfo: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();
}
