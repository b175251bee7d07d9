// Stand-in for EMI's EmiStack: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An item stack with an amount shown beside it. */
public class EmiStack implements EmiIngredient {
    private final ItemStack stack;
    private final long amount;

    private EmiStack(ItemStack stack, long amount) {
        this.stack = stack;
        this.amount = amount;
    }

    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack, stack.m_41613_());
    }

    public static EmiStack of(ItemStack stack, long amount) {
        return new EmiStack(stack, amount);
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public long getAmount() {
        return amount;
    }
}
