// Stand-in for FML's FMLEnvironment: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side this process plays; CLIENT runs the integrated server too. */
    public static Dist dist = Dist.CLIENT;
}
