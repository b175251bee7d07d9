package io.github.velverix.timemercenaries.utils;

import net.minecraft.resources.ResourceLocation;

public class NBTKeys {
    /**
     * Marks a mission slot or chosen mission that holds no mission. Its text is stored in NBT and
     * read back as a ResourceLocation, so it is a valid id that no mission file and no random
     * mission (timemercenaries:random/...) uses.
     */
    public static final ResourceLocation MISSION_EMPTY_ID = new ResourceLocation("timemercenaries", "none");
}
