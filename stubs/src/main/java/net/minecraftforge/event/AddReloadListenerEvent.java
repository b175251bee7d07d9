// Stand-in for Forge's AddReloadListenerEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Posted when server data is (re)loaded; the host runs the added listeners in order afterwards. */
public class AddReloadListenerEvent extends Event {
    private final List<SimpleJsonResourceReloadListener> listeners = new ArrayList<>();

    public void addListener(SimpleJsonResourceReloadListener listener) {
        listeners.add(listener);
    }

    public List<SimpleJsonResourceReloadListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }
}
