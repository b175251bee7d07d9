/*
 * Keeps one persistent flag per level, whether the arena hub has been built, inside a CompoundTag
 * saved under the name "Arena_Data". getOrCreateData passes load for a stored tag and the
 * no-argument constructor, which starts the flag at false, for a fresh one.
 */
package io.github.velverix.timemercenaries.arena;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class ArenaData extends SavedData {
    public CompoundTag data = new CompoundTag();

    public ArenaData() {
        data.m_128379_("IsArenaMainHubGenerated", false);
    }

    public static ArenaData load(CompoundTag tag) {
        ArenaData arenaData = new ArenaData();
        arenaData.data = tag;
        return arenaData;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        return data;
    }

    public static ArenaData getOrCreateData(ServerLevel targetWorld) {
        return targetWorld.m_8895_().m_164861_(ArenaData::load,
                ArenaData::new, "Arena_Data");
    }

    public boolean isArenaMainHubGenerated() {
        return data.m_128471_("IsArenaMainHubGenerated");
    }

    /**
     * The setter does not call m_77762_ itself; teleportPlayerToDimension calls it right after
     * setting the flag to true.
     */
    public void setArenaMainHubGenerated(boolean generated) {
        data.m_128379_("IsArenaMainHubGenerated", generated);
    }
}
