/*
 * Draws a rotating two-layer textured skybox for the arena. handleSkyboxRendering calls render
 * only at the AFTER_SKY stage while the client level is the arena; render sets the render state,
 * reads game time, draws the outer layer (layer0 textures, offset 100) and then the inner one
 * (layer1, offset 80), and resets the state. Each layer pushes the pose stack, applies its own
 * time-driven rotations and hands six textures to renderFace, which draws and flushes one quad per
 * call inside its own push and pop. renderAnimatedFace draws one frame of a vertical strip but is
 * not called here.
 */
package io.github.velverix.timemercenaries.arena;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public class ArenaSkyRenderer {

    private static final ResourceLocation LAYER0_UP = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_up.png");
    private static final ResourceLocation LAYER0_DOWN = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_down.png");
    private static final ResourceLocation LAYER0_EAST = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_east.png");
    private static final ResourceLocation LAYER0_WEST = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_west.png");
    private static final ResourceLocation LAYER0_NORTH = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_north.png");
    private static final ResourceLocation LAYER0_SOUTH = new ResourceLocation("timemercenaries", "textures/sky/arena/layer0_south.png");

    private static final ResourceLocation LAYER1_UP = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_up.png");
    private static final ResourceLocation LAYER1_DOWN = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_down.png");
    private static final ResourceLocation LAYER1_EAST = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_east.png");
    private static final ResourceLocation LAYER1_WEST = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_west.png");
    private static final ResourceLocation LAYER1_NORTH = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_north.png");
    private static final ResourceLocation LAYER1_SOUTH = new ResourceLocation("timemercenaries", "textures/sky/arena/layer1_south.png");

    /**
     * With depth testing and depth writes off, the quads ignore and leave untouched the depth
     * buffer, and with culling off each face shows from either side. The closing calls set fixed
     * values rather than restoring what was active before.
     */
    public static void render(PoseStack poseStack) {
        // OpenGL state setup
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.disableCull();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();

        // Get world time for animation
        assert Minecraft.m_91087_().f_91073_ != null;
        long time = Minecraft.m_91087_().f_91073_.m_46467_();

        // Render both layers with rotation
        renderFirstSkyBoxLayer(poseStack, bufferBuilder, tesselator, 100.0f, time);
        // With depth testing off, draw order decides overlap: the inner layer, drawn second, lies
        // over the outer one wherever its texture is not transparent.
        renderSecondSkyBoxLayer(poseStack, bufferBuilder, tesselator, 80.0f, time);

        // Reset OpenGL state
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void renderFirstSkyBoxLayer(PoseStack poseStack, BufferBuilder bufferBuilder, Tesselator tesselator, float size, long time) {
        poseStack.m_85836_();

        // Rotation calculation
        float rotation = (time % 720000L) / 1000.0f;
        // The value climbs by 0.001 per tick and wraps every 720000 ticks: time 360500 gives
        // 360.5, time 720000 gives 0. The second rotation uses half of it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation / 2));

        // Render all faces
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_EAST, size, 0, 0, 0, -90, 0);
        // size only moves the faces; every quad is 200 across, so the outer faces at 100 meet edge
        // to edge, while the inner faces at 80 reach 20 past the planes of their neighbours.
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_WEST, -size, 0, 0, 0, 90, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_UP, 0, size, 0, -90, 0, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_DOWN, 0, -size, 0, 90, 0, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_SOUTH, 0, 0, size, 0, 180, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER0_NORTH, 0, 0, -size, 0, 0, 0);

        poseStack.m_85849_();
    }

    private static void renderSecondSkyBoxLayer(PoseStack poseStack, BufferBuilder bufferBuilder, Tesselator tesselator, float size, long time) {
        poseStack.m_85836_();

        // Different rotation for second layer
        float innerRotation = (time % 10800L) / 10.0f;
        // innerRotation climbs by 0.1 per tick, a hundred times the outer rate, and wraps every
        // 10800 ticks: time 5400 gives 540.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-innerRotation)); // Reverse direction
        poseStack.m_252781_(Axis.f_252403_.m_252977_(innerRotation / 3)); // Different axis

        // Render all faces
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_EAST, size, 0, 0, 0, -90, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_WEST, -size, 0, 0, 0, 90, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_UP, 0, size, 0, -90, 0, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_DOWN, 0, -size, 0, 90, 0, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_SOUTH, 0, 0, size, 0, 180, 0);
        renderFace(poseStack, bufferBuilder, tesselator, LAYER1_NORTH, 0, 0, -size, 0, 0, 0);

        poseStack.m_85849_();
    }

    /**
     * Binds the texture to unit 0, then inside its own push and pop translates by the offset,
     * applies rotX, rotY and rotZ around Axis.f_252529_, f_252436_ and f_252403_, skipping zero
     * angles, and draws a white, fully opaque quad 200 across in the local z = 0 plane, with UV
     * (0, 0) at corner (-100, -100) and (1, 1) at (100, 100).
     */
    private static void renderFace(PoseStack poseStack, BufferBuilder buffer, Tesselator tesselator,
                                   ResourceLocation texture, float offsetX, float offsetY, float offsetZ,
                                   float rotX, float rotY, float rotZ) {
        RenderSystem.setShaderTexture(0, texture);

        poseStack.m_85836_();

        // Apply transformations
        poseStack.m_252880_(offsetX, offsetY, offsetZ);
        // Rotations do not commute, so reordering these lines would turn a face differently
        // whenever more than one angle is nonzero.
        if (rotX != 0) poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        if (rotY != 0) poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        if (rotZ != 0) poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        float s = 100.0f; // Half the edge length of the quad

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        // Quad vertices
        buffer.m_252986_(matrix4f, -s, -s, 0).m_7421_(0.0f, 0.0f).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, s, -s, 0).m_7421_(1.0f, 0.0f).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, s, s, 0).m_7421_(1.0f, 1.0f).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, -s, s, 0).m_7421_(0.0f, 1.0f).m_6122_(255, 255, 255, 255).m_5752_();

        // Since the texture is set per face at the top, each face needs its own flushed draw
        // rather than sharing one batch with the other faces.
        tesselator.m_85914_();
        poseStack.m_85849_();
    }

    // Renders a face whose texture holds vertically stacked animation frames
    private static void renderAnimatedFace(PoseStack poseStack, BufferBuilder buffer, Tesselator tesselator,
                                           ResourceLocation texture, float offsetX, float offsetY, float offsetZ,
                                           float rotX, float rotY, float rotZ, int totalFrames, int frameDurationTicks) {
        RenderSystem.setShaderTexture(0, texture);

        poseStack.m_85836_();

        // Apply positioning
        poseStack.m_252880_(offsetX, offsetY, offsetZ);
        if (rotX != 0) poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        if (rotY != 0) poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        if (rotZ != 0) poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

        // Calculate animation frame
        assert Minecraft.m_91087_().f_91073_ != null;
        long time = Minecraft.m_91087_().f_91073_.m_46467_();
        // With frameDurationTicks 20 and totalFrames 8, time 250 gives 250 / 20 = 12 and 12 % 8 =
        // 4, so v runs from 0.5 to 0.625. Both must be nonzero, as either being 0 throws
        // ArithmeticException in the division or remainder.
        int currentFrame = (int) ((time / frameDurationTicks) % totalFrames);
        float v0 = currentFrame / (float) totalFrames;
        float v1 = (currentFrame + 1) / (float) totalFrames;

        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        float s = 100.0f;

        // Unlike renderFace, the -s edge takes v1 and the +s edge v0, so the chosen frame is
        // flipped vertically relative to that mapping.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        // Animated UV coordinates
        buffer.m_252986_(matrix4f, -s, -s, 0).m_7421_(0.0f, v1).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, s, -s, 0).m_7421_(1.0f, v1).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, s, s, 0).m_7421_(1.0f, v0).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_252986_(matrix4f, -s, s, 0).m_7421_(0.0f, v0).m_6122_(255, 255, 255, 255).m_5752_();

        tesselator.m_85914_();
        poseStack.m_85849_();
    }

    /**
     * Acts only at AFTER_SKY and only when the client level's dimension key is the arena key; the
     * assert assumes a client level is loaded.
     */
    public static void handleSkyboxRendering(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            assert Minecraft.m_91087_().f_91073_ != null;
            if (Minecraft.m_91087_().f_91073_.m_46472_().equals(ArenaDimension.ARENA_DIMENSION_KEY)) {
                render(event.getPoseStack());
            }
        }
    }
}
