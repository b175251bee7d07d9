// Stand-in for EMI's TextureWidget: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.widget;

import net.minecraft.resources.ResourceLocation;

public class TextureWidget extends Widget {
    public final ResourceLocation texture;
    public final int width;
    public final int height;
    public final int u;
    public final int v;

    public TextureWidget(ResourceLocation texture, int x, int y, int width, int height, int u, int v) {
        super(x, y);
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.u = u;
        this.v = v;
    }
}
