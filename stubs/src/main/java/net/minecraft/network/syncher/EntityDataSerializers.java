// Stand-in for Minecraft's EntityDataSerializers: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>("float");
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>("item_stack");
}
