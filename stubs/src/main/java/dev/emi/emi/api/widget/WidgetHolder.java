// Stand-in for EMI's WidgetHolder: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public interface WidgetHolder {
    TextureWidget addTexture(ResourceLocation texture, int x, int y, int width, int height, int u, int v);

    TextureWidget addTexture(ResourceLocation texture, int x, int y, int width, int height, int u, int v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight);

    TextWidget addText(FormattedCharSequence text, int x, int y, int color, boolean shadow);

    SlotWidget addSlot(EmiIngredient stack, int x, int y);
}
