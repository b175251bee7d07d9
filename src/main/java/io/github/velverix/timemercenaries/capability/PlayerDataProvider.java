package io.github.velverix.timemercenaries.capability;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

/**
 * One PlayerDataImpl per player; it is saved and loaded with the player. The optional is never
 * invalidated here: the clone handler revives and invalidates the old player's caps itself.
 */
public class PlayerDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerDataImpl backend;
    private final LazyOptional<IPlayerData> opt;

    public PlayerDataProvider(Player player) {
        this.backend = new PlayerDataImpl(player);
        this.opt = LazyOptional.of(() -> backend);
    }

    @NotNull @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return cap == PlayerCapability.PLAYER_DATA ? opt.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return backend.saveNBTData();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        backend.loadNBTData(nbt);
    }
}
