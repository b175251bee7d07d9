/*
 * Carries a battle state and two lists of ids from the network to the arena HUD. encode and decode
 * must agree on field order. handle queues ArenaTeamBattleHUD.handlePacket on the context's work
 * queue and runs it only on the client dist.
 */
package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.arena.ArenaTeamBattleHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

// Syncs the merc ids of each team when a team battle starts or ends
public record SyncArenaTeamBattlePacket(SyncArenaTeamBattlePacket.BattleState state,
                                        List<Integer> teamRedIds,
                                        List<Integer> teamBlueIds) {

    public enum BattleState {
        START, END
    }

    public void encode(FriendlyByteBuf buffer) {
        // Wire order is state, blue count and ids, then red count and ids; for blue [5, 9] and red
        // [3] that is state, 2, 5, 9, 1, 3. An empty list writes only a 0 count.
        buffer.m_130068_(this.state);
        buffer.m_130130_(this.teamBlueIds.size());
        for (int id : this.teamBlueIds) buffer.m_130130_(id);
        buffer.m_130130_(this.teamRedIds.size());
        for (int id : this.teamRedIds) buffer.m_130130_(id);
    }

    public static SyncArenaTeamBattlePacket decode(FriendlyByteBuf buffer) {
        BattleState state = buffer.m_130066_(BattleState.class);
        int blueSize = buffer.m_130242_();
        List<Integer> blue = new ArrayList<>(blueSize);
        for (int i = 0; i < blueSize; i++) blue.add(buffer.m_130242_());
        int redSize = buffer.m_130242_();
        List<Integer> red = new ArrayList<>(redSize);
        for (int i = 0; i < redSize; i++) red.add(buffer.m_130242_());
        // Red is passed before blue because the record declares teamRedIds first, even though blue
        // was read first.
        return new SyncArenaTeamBattlePacket(state, red, blue);
    }

    public static void handle(SyncArenaTeamBattlePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested lambda keeps the HUD reference inside client-only code; the packet is marked
        // handled without waiting for the queued work.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ArenaTeamBattleHUD.handlePacket(msg)));
        ctx.get().setPacketHandled(true);
    }
}
