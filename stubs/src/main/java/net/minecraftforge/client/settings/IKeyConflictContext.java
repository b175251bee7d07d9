// Stand-in for Forge's IKeyConflictContext: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
