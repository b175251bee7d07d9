// Stand-in for Minecraft's ExtraCodecs: plain replacement so the mod's code runs; not the real API.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class ExtraCodecs {
    /** An int that must be above zero (used for item counts). */
    public static final Codec<Integer> f_144629_ = Codec.INT.comapFlatMap(
            i -> i > 0 ? DataResult.success(i) : DataResult.error(() -> "Value must be positive: " + i), i -> i);
}
