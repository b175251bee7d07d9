// Stand-in for Minecraft's GameEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157811_ = new GameEvent("equip");
    public static final GameEvent f_238175_ = new GameEvent("teleport");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + "}";
    }
}
