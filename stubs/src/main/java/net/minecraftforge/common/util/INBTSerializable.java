// Stand-in for Forge's INBTSerializable: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
