// Stand-in for Minecraft's Minecraft: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.Entity;

/**
 * The client: one instance holding the player, level, open screen, font, options and texture
 * manager. The host sets player and level when it logs a player in.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private Entity cameraEntity;
    private int guiWidth = 480;
    private int guiHeight = 270;

    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Closes the open screen (removed) and opens the given one, built for the GUI size. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }

    public Entity m_91288_() {
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    /** One client tick: the client level (its time and entities), then the open screen; the host posts the tick events around it. */
    public void tick() {
        if (f_91073_ != null) {
            f_91073_.tick();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
    }

    /** The window changes size: the open screen is resized to the new GUI size. */
    public void resize(int width, int height) {
        this.guiWidth = width;
        this.guiHeight = height;
        if (f_91080_ != null) {
            f_91080_.m_6574_(this, width, height);
        }
    }

    public int getGuiWidth() {
        return guiWidth;
    }

    public int getGuiHeight() {
        return guiHeight;
    }
}
