// Stand-in for Minecraft's RenderStateShard: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/**
 * A named piece of render state. Setting it up or clearing it runs the given actions; the game's
 * GL work is not rebuilt.
 */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    protected static final ShaderStateShard f_173095_ = new ShaderStateShard("rendertype_lines");
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final OutputStateShard f_110129_ = new OutputStateShard("item_entity_target");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always");
    protected static final CullStateShard f_110110_ = new CullStateShard(false);

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shaderName) {
            super("shader[" + shaderName + "]", () -> {}, () -> {});
        }
    }

    public static class LineStateShard extends RenderStateShard {
        private final OptionalDouble width;

        public LineStateShard(OptionalDouble width) {
            super("line_width[" + (width.isPresent() ? width.getAsDouble() : "window_scale") + "]", () -> {}, () -> {});
            this.width = width;
        }

        public OptionalDouble width() {
            return width;
        }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask_state[" + writeColor + ", " + writeDepth + "]", () -> {}, () -> {});
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) {
            super("depth_test[" + function + "]", () -> {}, () -> {});
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull[" + cull + "]", () -> {}, () -> {});
        }
    }
}
