// Stand-in for Minecraft's NbtUtils: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    /** A UUID as four ints, most significant first. */
    public static Tag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new ValueTag(ValueTag.INT_ARRAY, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof ValueTag v) || v.id != ValueTag.INT_ARRAY || ((int[]) v.value).length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tag);
        }
        int[] a = (int[]) v.value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** Only the block's id is kept (block state properties are not modelled). */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        return tag;
    }

    /**
     * A name that doesn't parse, or that the getter lacks, falls back to air looked up through the
     * same getter, and this throws if air is missing. Properties are never applied. The game's
     * version throws on a name that doesn't parse, returns Blocks.AIR's default state directly,
     * and applies Properties.
     */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = id == null ? null : blocks.lookup(id).orElse(null);
        if (block == null) {
            block = blocks.lookup(new ResourceLocation("minecraft", "air"))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown block " + tag.m_128461_("Name")));
        }
        return block.m_49966_();
    }
}
