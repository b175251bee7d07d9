// Stand-in for Forge's MinecraftForge: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game ("FORGE") bus. */
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}
