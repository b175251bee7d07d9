/*
 * Persists one flag per level that records whether the arena main hub has been built. The flag
 * lives in a single tag that load() adopts and the save method hands back. getOrCreateData reads
 * it from the level's storage under Arena_Data, or makes a fresh instance whose flag starts false.
 */
package io.github.velverix.timemercenaries.dimension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class ArenaData extends SavedData {
    public CompoundTag data = new CompoundTag();

    public ArenaData() {
        this.data.m_128379_("IsArenaMainHubGenerated", false);
    }

    public static ArenaData load(CompoundTag tag) {
        ArenaData arenaData = new ArenaData();
        // The stored tag replaces the constructor's default, so a saved true survives reloads.
        arenaData.data = tag;
        return arenaData;
    }

    @NotNull
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        // The whole data tag is saved as-is, matching how load() reads it back.
        tag = this.data;
        return tag;
    }

    public static ArenaData getOrCreateData(ServerLevel targetWorld) {
        return targetWorld.m_8895_().m_164861_(ArenaData::load, ArenaData::new, "Arena_Data");
    }

    public boolean isArenaMainHubGenerated() {
        return this.data.m_128471_("IsArenaMainHubGenerated");
    }

    public void setArenaMainHubGenerated(boolean generated) {
        this.data.m_128379_("IsArenaMainHubGenerated", generated);
    }

}
