// Stand-in for Forge's ForgeGui: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

/**
 * The in-game HUD that draws the registered overlays.
 */
public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
