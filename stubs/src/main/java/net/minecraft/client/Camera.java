// Stand-in for Minecraft's Camera: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    public Vec3 m_90583_() {
        return position;
    }

    public void m_90581_(Vec3 position) {
        this.position = position;
    }
}
