// Stand-in for Forge's IEventBus: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listener typed by its event type (resolved from the lambda or method reference). */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** A Class registers its static @SubscribeEvent methods, an object its instance methods. */
    void register(Object target);

    /** Returns true if the event was canceled. */
    boolean post(Event event);
}
