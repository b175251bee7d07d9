// Stand-in for Curios' per-entity curio inventory: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The curio slots of one player: slot types and counts from SLOT_TYPES, each slot holding a stack.
 * The host calls tick(entity) every tick: each worn stack's ICurio gets curioTick, and a stack new in
 * its slot gets onEquip.
 */
public class CuriosInventory implements ICuriosItemHandler, IDynamicStackHandler {
    /**
     * Slot types and counts are fixed here; Curios itself takes them from data packs and mods, and
     * registers none by default.
     */
    public static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    static {
        SLOT_TYPES.put("necklace", 1);
        SLOT_TYPES.put("charm", 1);
        SLOT_TYPES.put("ring", 2);
        SLOT_TYPES.put("belt", 1);
    }

    private final LivingEntity wearer;
    private final List<SlotContext> contexts = new ArrayList<>();
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<ItemStack> previous = new ArrayList<>();

    public CuriosInventory(LivingEntity wearer) {
        this.wearer = wearer;
        SLOT_TYPES.forEach((identifier, count) -> {
            for (int i = 0; i < count; i++) {
                contexts.add(new SlotContext(identifier, wearer, i));
                stacks.add(ItemStack.f_41583_);
                previous.add(ItemStack.f_41583_);
            }
        });
    }

    /** The entity's inventory, made on first use; null for entities that are not players. */
    public static CuriosInventory of(LivingEntity entity) {
        // Only players get slots in this stub; Curios can also give slots to other entities that
        // data assigns them to.
        if (!(entity instanceof Player)) return null;
        return INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
    }

    public static void tick(LivingEntity entity) {
        CuriosInventory inventory = of(entity);
        if (inventory != null) inventory.tick();
    }

    public void tick() {
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            SlotContext context = contexts.get(i);
            if (!stack.m_41619_()) CuriosApi.getCurio(stack).ifPresent(curio -> curio.curioTick(context));
            ItemStack before = previous.get(i);
            // A change is found by object identity here, while Curios compares stacks by content
            // and also calls onUnequip for the stack taken out.
            if (stack != before) {
                previous.set(i, stack);
                if (!stack.m_41619_()) CuriosApi.getCurio(stack).ifPresent(curio -> curio.onEquip(context, before));
            }
        }
    }

    @Override
    public LivingEntity getWearer() {
        return wearer;
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public IDynamicStackHandler getEquippedCurios() {
        return this;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        for (int i = 0; i < contexts.size(); i++) {
            if (contexts.get(i).identifier().equals(identifier) && contexts.get(i).index() == index) {
                stacks.set(i, stack);
                return;
            }
        }
        throw new IllegalArgumentException("No curio slot " + identifier + " #" + index);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).m_41619_() && stacks.get(i).m_41720_() == item) return Optional.of(new SlotResult(contexts.get(i), stacks.get(i)));
        }
        return Optional.empty();
    }
}
