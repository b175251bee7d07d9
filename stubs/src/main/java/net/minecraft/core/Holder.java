// Stand-in for Minecraft's Holder: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    final class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }
    }
}
