/*
 * Links a fixed set of item classes to Curios accessory slots. When a capability is attached to an
 * item stack, handleAttachCapabilities filters by item class and by Curios being loaded, then
 * attaches a provider. The provider's lazily built Curio ticks the item while it is worn and plays
 * a sound when a player equips a time clock. Helpers check whether a player wears an item and
 * reset the damage of damageable worn items.
 */
package io.github.velverix.timemercenaries.compat;

import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.item.artefacts.ForgeheartCharm;
import io.github.velverix.timemercenaries.item.artefacts.GuildBearersSeal;
import io.github.velverix.timemercenaries.item.artefacts.TalismanOfTheWilds;
import io.github.velverix.timemercenaries.item.artefacts.VolatileConcoctionCasing;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class CuriosCompat {
    /**
     * Matched with isInstance, so subclasses of these classes count too.
     */
    private static final List<Class<? extends Item>> CURIO_ITEM_CLASSES = List.of(
            DimensionalTimeClock.class,
            VolatileConcoctionCasing.class,
            GuildBearersSeal.class,
            TalismanOfTheWilds.class,
            ForgeheartCharm.class
    );

    public static boolean isACurioItem(Item item) {
        for (Class<? extends Item> clazz : CURIO_ITEM_CLASSES) {
            if (clazz.isInstance(item))
                return true;
        }

        return false;
    }

    public static boolean hasItemEquippedAsCurio(Player player, Item item) {
        // False both when the player has no Curios inventory and when the item is not found.
        return CuriosApi.getCuriosInventory(player).map(handler -> handler.findFirstCurio(item).isPresent()).orElse(false);
    }

    public static void attachCapability(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();

        // Stacks of any other item get no capability.
        if (!isACurioItem(stack.m_41720_())) return;

        // Registered under timemercenaries:curio, with a separate provider bound to each matching
        // stack.
        event.addCapability(new ResourceLocation("timemercenaries", "curio"), new CurioProvider(stack));
    }

    public static void handleAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        Item item = event.getObject().m_41720_();
        // The item check runs before the mod check, so most stacks leave after the class loop.
        if (!isACurioItem(item))
            return;

        if (!ModList.get().isLoaded("curios"))
            return;

        attachCapability(event);
    }

    public static void repairAllEquippedCurios(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(curiosHandler -> {
            // Walks every slot and sets damage to zero in place on the worn stack. Items that
            // cannot take damage are skipped.
            for (int i = 0; i < curiosHandler.getSlots(); i++) {
                ItemStack equippedItem = curiosHandler.getEquippedCurios().getStackInSlot(i);
                if (equippedItem.m_41763_()) {
                    equippedItem.m_41721_(0); // Repairs the item
                }
            }
        });
    }

    private static class CurioProvider implements ICapabilityProvider {
        private final ItemStack stack;
        private final LazyOptional<ICurio> curio;

        public CurioProvider(ItemStack stack) {
            this.stack = stack;
            // The Curio is built on the first request and then reused for every later query.
            this.curio = LazyOptional.of(() -> new Curio(this.stack));
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Answers only for the Curios item capability, and any other capability gets an empty
            // optional.
            return CuriosCapability.ITEM.orEmpty(cap, curio);
        }
    }

    private static class Curio implements ICurio {
        private final ItemStack stack;

        public Curio(ItemStack stack) {
            this.stack = stack;
        }

        public ItemStack getStack() {
            return this.stack;
        }

        public void curioTick(SlotContext slotContext) {
            if (slotContext.entity() != null) {
                // Runs the item's own inventory tick in the wearer's level while it is worn, with
                // slot -1 and not selected.
                this.stack.m_41720_().m_6883_(this.stack, slotContext.entity().m_9236_(), slotContext.entity(), -1, false);
            }
        }

        public void onEquip(SlotContext slotContext, ItemStack prevStack) {
            if (this.stack.m_41720_() instanceof DimensionalTimeClock && slotContext.entity() instanceof Player player) {
                // A null player argument excludes no one from hearing the sound, played at volume
                // and pitch 1.0. Other curio items and wearers that are not players get no sound
                // or event.
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11675_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_146850_(GameEvent.f_157811_);
            }
        }
    }
}
