// Stand-in for Minecraft's Inventory: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armor slots and 1 offhand slot, numbered in that order. */
public class Inventory {
    public final List<ItemStack> f_35974_ = Arrays.asList(empty(36));
    public final List<ItemStack> f_35975_ = Arrays.asList(empty(4));
    public final List<ItemStack> f_35976_ = Arrays.asList(empty(1));
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static ItemStack[] empty(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return stacks;
    }

    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    private List<ItemStack> compartment(int slot) {
        if (slot < f_35974_.size()) return f_35974_;
        if (slot < f_35974_.size() + f_35975_.size()) return f_35975_;
        return f_35976_;
    }

    private int index(int slot) {
        if (slot < f_35974_.size()) return slot;
        if (slot < f_35974_.size() + f_35975_.size()) return slot - f_35974_.size();
        return slot - f_35974_.size() - f_35975_.size();
    }

    /** Ticks every carried stack with its slot index in its compartment, as the game does. */
    public void m_36068_() {
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
        }
    }

    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return compartment(slot).get(index(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        compartment(slot).set(index(slot), stack);
    }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.min(count, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /** Merges into matching stacks, then fills free main slots; the given stack keeps what did not fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Unlike the game, which first tries the selected slot and offhand, merging scans only
        // main slots 0-35 in order.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) break;
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            f_35974_.set(free, placed);
            stack.m_41774_(placed.m_41613_());
        }
        m_6596_();
        // True only when everything fit; the game returns true once any part was stored, and in
        // creative mode empties a stack that would not fit.
        return stack.m_41619_();
    }

    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack.m_41777_(), false);
        stack.m_41764_(0);
    }

    public boolean m_36063_(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        }
        return false;
    }

    /**
     * Counts the stacks matching the predicate; with a positive maximum also removes up to that many
     * items (0 only counts, -1 removes all).
     */
    public int m_36022_(Predicate<ItemStack> predicate, int max, Inventory craftSlots) {
        // The craftSlots argument is ignored; the game's version also counts and clears matching
        // items in that crafting container and the cursor-carried stack.
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_() || !predicate.test(s)) continue;
            int take = max <= 0 ? s.m_41613_() : Math.min(max - count, s.m_41613_());
            count += take;
            if (max != 0) {
                s.m_41774_(take);
                if (s.m_41619_()) m_6836_(i, ItemStack.f_41583_);
                if (max > 0 && count >= max) return count;
            }
        }
        return count;
    }

    public boolean m_18949_(Set<Item> items) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (!s.m_41619_() && items.contains(s.m_41720_())) return true;
        }
        return false;
    }

    public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    public void m_6596_() { timesChanged++; }

    public int m_36072_() { return timesChanged; }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            // Slots are saved as flat indexes 0-40; the game stores armor as 100-103 and the
            // offhand as 150.
            tag.m_128405_("Slot", i);
            s.m_41739_(tag);
            list.add(tag);
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }
}
