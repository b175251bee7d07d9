// Stand-in for Forge's RegisterCapabilitiesEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.register(type);
    }
}
