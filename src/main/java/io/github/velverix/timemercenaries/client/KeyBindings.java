/*
 * Declares three key mappings under one shared category name; one works in any context, the other
 * two only in game.
 */
package io.github.velverix.timemercenaries.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * A single shared instance; the mappings are created once with it.
 */
public final class KeyBindings {
    public static final KeyBindings INSTANCE = new KeyBindings();
    private static final String CATEGORY = "key.categories.timemercenaries";

    private KeyBindings() {}

    /**
     * This is the only mapping given a default key, built by InputConstants from code 321; the
     * other two start on the f_84822_ constant.
     */
    public final KeyMapping useDimensionalTimeClockKey = new KeyMapping("key.timemercenaries.useDimensionalTimeClockKey", KeyConflictContext.UNIVERSAL, InputConstants.m_84827_(321, -1), CATEGORY);
    /**
     * The IN_GAME context lets these share a key with mappings from other contexts without
     * counting as a conflict.
     */
    public final KeyMapping openConfigKey = new KeyMapping("key.timemercenaries.openConfigKey", KeyConflictContext.IN_GAME, InputConstants.f_84822_, CATEGORY);
    public final KeyMapping useSpectateEntityKey = new KeyMapping("key.timemercenaries.useSpectateEntityKey", KeyConflictContext.IN_GAME, InputConstants.f_84822_, CATEGORY);
}
