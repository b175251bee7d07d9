// Stand-in for Minecraft's SimpleTexture: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.texture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.lwjgl.opengl.GL11;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

/**
 * A texture read from assets/namespace/path on the classpath. Only the PNG header is read: the
 * width and height are uploaded as level 0 of the texture. A missing or unreadable file becomes
 * the 16 by 16 missing texture, as in the game.
 */
public class SimpleTexture extends AbstractTexture {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    protected final ResourceLocation location;
    private int width;
    private int height;

    public SimpleTexture(ResourceLocation location) {
        this.location = location;
    }

    public void load() {
        int[] size;
        try {
            size = readPngSize(location);
        } catch (IOException e) {
            System.out.println("Failed to load texture: " + location + " (" + e.getMessage() + ")");
            size = new int[] {16, 16};
        }
        width = size[0];
        height = size[1];
        GlStateManager._bindTexture(m_117963_());
        GlStateManager._texImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, null);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    static int[] readPngSize(ResourceLocation location) throws IOException {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = SimpleTexture.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("no resource " + path);
            }
            DataInputStream data = new DataInputStream(in);
            byte[] signature = new byte[8];
            data.readFully(signature);
            for (int i = 0; i < 8; i++) {
                if (signature[i] != PNG_SIGNATURE[i]) {
                    throw new IOException("not a PNG: " + path);
                }
            }
            data.readInt();
            byte[] type = new byte[4];
            data.readFully(type);
            if (type[0] != 'I' || type[1] != 'H' || type[2] != 'D' || type[3] != 'R') {
                throw new IOException("no IHDR chunk: " + path);
            }
            return new int[] {data.readInt(), data.readInt()};
        }
    }
}
