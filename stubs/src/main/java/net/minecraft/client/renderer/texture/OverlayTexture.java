// Stand-in for Minecraft's OverlayTexture: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
