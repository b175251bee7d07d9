/*
 * Exposes a player's PlayerData and moves it to and from an NBT compound tag.
 */
package io.github.velverix.timemercenaries.capability;

import io.github.velverix.timemercenaries.data.PlayerData;

import net.minecraft.nbt.CompoundTag;

public interface IPlayerData {
    PlayerData getPlayerData();
    CompoundTag saveNBTData();
    void loadNBTData(CompoundTag nbt);
}
