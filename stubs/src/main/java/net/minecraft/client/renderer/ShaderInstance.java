// Stand-in for Minecraft's ShaderInstance: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
