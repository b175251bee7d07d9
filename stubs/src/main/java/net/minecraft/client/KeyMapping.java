// Stand-in for Minecraft's KeyMapping: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * A named key with a category and conflict context. press() and release() stand for the
 * player's key events: each press is one click for m_90859_ to consume.
 */
public class KeyMapping {
    private final String name;
    private final String category;
    private final IKeyConflictContext keyConflictContext;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.m_84827_(keyCode, -1), category);
    }

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Key key, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.key = key;
        this.category = category;
    }

    /** Takes one pending click; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Held down, and only while its conflict context is active. */
    public boolean m_90857_() {
        return isDown && keyConflictContext.isActive();
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** The player presses the key: it goes down and counts one click. */
    public void press() {
        isDown = true;
        clickCount++;
    }

    /** The player lets go of the key. */
    public void release() {
        isDown = false;
    }

    @Override
    public String toString() {
        return name + " (" + key + ", " + category + ")";
    }
}
