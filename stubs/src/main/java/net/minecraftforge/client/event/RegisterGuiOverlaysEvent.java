// Stand-in for Forge's RegisterGuiOverlaysEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Keeps the HUD overlays by id, in the order they are drawn. */
public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.put(id, overlay);
    }

    public Map<String, IGuiOverlay> getOverlays() {
        return overlays;
    }
}
