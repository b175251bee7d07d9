// Stand-in for Forge's CapabilityManager: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    /** One Capability per type name, whoever asks first. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(token.getType(), Capability::new);
    }

    static synchronized void register(Class<?> type) {
        CAPABILITIES.computeIfAbsent(type.getName(), Capability::new).registered = true;
    }
}
