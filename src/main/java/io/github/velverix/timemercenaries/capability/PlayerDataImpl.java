/*
 * Backs IPlayerData with one PlayerData built in the constructor from the player, which may be
 * null, and a null second argument; saving and loading go straight to that object.
 */
package io.github.velverix.timemercenaries.capability;

import io.github.velverix.timemercenaries.data.PlayerData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class PlayerDataImpl implements IPlayerData {
    private PlayerData playerData;

    public PlayerDataImpl(@Nullable Player player) {
        this.playerData = new PlayerData(player, null);
    }

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public CompoundTag saveNBTData() {
        return playerData.getCompoundTag();
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        playerData.readNBT(nbt);
    }
}
