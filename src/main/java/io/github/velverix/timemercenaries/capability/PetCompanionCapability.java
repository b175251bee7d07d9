/*
 * Gives every Animal a saved pet-companion record: a pet flag, an optional owner UUID and a
 * sitting flag. attachToEntities adds a Provider under KEY when an animal is created. The Provider
 * owns one PetCompanion, hands it out through a single LazyOptional for CAPABILITY requests, and
 * passes NBT saving and loading straight to it. get resolves the record for any entity and is
 * empty when nothing provides CAPABILITY. onJoin runs when an animal joins a level already flagged
 * as a pet, and re-attaches its pet goals, because only the flags are stored here.
 */
package io.github.velverix.timemercenaries.capability;

import io.github.velverix.timemercenaries.entity.goal.PetGoal;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PetCompanionCapability {
    public static final ResourceLocation KEY = new ResourceLocation("timemercenaries", "pet_companion");

    public interface IPetCompanion extends INBTSerializable<CompoundTag> {
        boolean isPet();
        void setPet(boolean v);

        @Nullable UUID getOwner();
        void setOwner(@Nullable UUID id);

        boolean isSitting();
        void setSitting(boolean v);
    }

    /**
     * Fields start as false, null and false, so a freshly attached animal is not a pet until
     * setPet is called.
     */
    public static class PetCompanion implements IPetCompanion {
        private boolean pet;
        private @Nullable UUID owner;
        private boolean sitting;

        @Override public boolean isPet() { return pet; }
        @Override public void setPet(boolean v) { pet = v; }
        @Override public @Nullable UUID getOwner() { return owner; }
        @Override public void setOwner(@Nullable UUID id) { owner = id; }
        @Override public boolean isSitting() { return sitting; }
        @Override public void setSitting(boolean v) { sitting = v; }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag t = new CompoundTag();
            t.m_128379_("pet", pet);
            t.m_128379_("sit", sitting);
            // The owner entry is written only when an owner exists; deserializeNBT checks the
            // "owner" key before reading it and otherwise sets owner back to null.
            if (owner != null) t.m_128362_("owner", owner);
            return t;
        }
        @Override
        public void deserializeNBT(CompoundTag t) {
            pet = t.m_128471_("pet");
            sitting = t.m_128471_("sit");
            owner = t.m_128441_("owner") ? t.m_128342_("owner") : null;
        }
    }

    /**
     * Forge fills this handle from the anonymous token's type argument, IPetCompanion;
     * Provider.getCapability compares against it by identity.
     */
    public static final Capability<IPetCompanion> CAPABILITY =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static Optional<IPetCompanion> get(Entity e) {
        return e.getCapability(CAPABILITY).resolve();
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PetCompanion backend = new PetCompanion();
        /**
         * Built once, so every lookup returns the same LazyOptional wrapping the same backend.
         */
        private final LazyOptional<IPetCompanion> opt = LazyOptional.of(() -> backend);

        @NotNull @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Any capability other than CAPABILITY gets an empty optional.
            return cap == CAPABILITY ? opt.cast() : LazyOptional.empty();
        }
        @Override public CompoundTag serializeNBT() { return backend.serializeNBT(); }
        @Override public void deserializeNBT(CompoundTag nbt) { backend.deserializeNBT(nbt); }
    }

    @SubscribeEvent
    public static void attachToEntities(AttachCapabilitiesEvent<Entity> e) {
        if (e.getObject() instanceof Animal) {
            e.addCapability(KEY, new Provider());
        }
    }

    // Re-attach goals if the mob loads with Pet==true
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        // Animals that are not flagged as pets pass through unchanged.
        if (e.getEntity() instanceof Animal mob) {
            get(mob).ifPresent(p -> {
                if (p.isPet()) {
                    PetGoal.attachPetGoals(mob);
                    mob.m_21530_(); // set persistence
                }
            });

        }
    }
}
