// Stand-in for Minecraft's Tag: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    TagType<?> m_6458_();

    Tag m_6426_();
}
