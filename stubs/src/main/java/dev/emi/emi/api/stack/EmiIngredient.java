// Stand-in for EMI's EmiIngredient: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.stack;

import java.util.List;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    long getAmount();
}
