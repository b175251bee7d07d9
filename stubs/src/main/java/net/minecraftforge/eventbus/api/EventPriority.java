// Stand-in for Forge's EventPriority: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
