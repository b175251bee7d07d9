// Stand-in for Minecraft's PathNavigation: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** No pathfinding here: no path is ever found, so a mob only keeps the path it was given. */
public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public Path m_6570_(Entity target, int accuracy) {
        return null;
    }

    public boolean m_26536_(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null;
    }

    public boolean m_5624_(Entity target, double speed) {
        return m_26536_(m_6570_(target, 1), speed);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(null, speed);
    }

    public Path m_26570_() { return path; }

    public double speedModifier() { return speedModifier; }

    public boolean m_26571_() { return path == null; }

    public boolean m_26572_() { return path != null; }

    public void m_26573_() { path = null; }

    public void m_7638_() {
    }
}
