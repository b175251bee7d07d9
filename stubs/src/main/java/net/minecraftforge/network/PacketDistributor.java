// Stand-in for Forge's PacketDistributor: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Picks which connected players a server-to-client message reaches. */
public class PacketDistributor<T> {
    /**
     * Only PLAYER and DIMENSION exist here; Forge's PacketDistributor also offers targets such as
     * ALL, SERVER and TRACKING_ENTITY.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, p) -> target == p);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>((dim, p) -> p.m_9236_().m_46472_().equals(dim));

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(p -> reaches.test(value, p));
    }

    public static class PacketTarget {
        private final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        public boolean reaches(ServerPlayer player) {
            return reaches.test(player);
        }
    }
}
