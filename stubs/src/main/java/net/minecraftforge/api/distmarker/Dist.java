// Stand-in for Forge's Dist: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
