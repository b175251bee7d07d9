// Stand-in for Forge's RegisterKeyMappingsEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/**
 * Adds each registered key mapping to the options' key list and keeps the list of them.
 */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;
    private final List<KeyMapping> registered = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        registered.add(key);
        options.keyMappings.add(key);
    }

    public List<KeyMapping> getKeyMappings() {
        return registered;
    }
}
