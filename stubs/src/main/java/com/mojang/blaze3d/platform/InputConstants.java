// Stand-in for Minecraft's InputConstants: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key f_84822_ = new Key(-1);

    public static Key m_84827_(int keyCode, int scanCode) {
        // The scan code is ignored: a key code of -1 gives the unknown key, not Minecraft's
        // scan-code key.
        return keyCode == -1 ? f_84822_ : new Key(keyCode);
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int m_84873_() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.value == value;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(value);
        }

        @Override
        public String toString() {
            return "key " + value;
        }
    }
}
