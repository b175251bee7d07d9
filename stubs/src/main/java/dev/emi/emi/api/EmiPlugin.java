// Stand-in for EMI's EmiPlugin: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
