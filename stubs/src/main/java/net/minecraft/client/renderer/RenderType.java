// Stand-in for Minecraft's RenderType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * A named render type with its vertex format, mode and buffer size. The entity types are made
 * once per texture, so asking twice gives the same type.
 */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> ENTITY_TYPES = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state, null);
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return entityType("entity_solid", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return entityType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return entityType("entity_translucent", texture);
    }

    public static RenderType m_110460_(ResourceLocation texture, boolean translucent) {
        return entityType("beacon_beam" + (translucent ? "_translucent" : ""), texture);
    }

    private static RenderType entityType(String name, ResourceLocation texture) {
        return ENTITY_TYPES.computeIfAbsent(name + "[" + texture + "]", key -> new CompositeRenderType(name,
                DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_110691_(true), texture));
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;
        private final ResourceLocation texture;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state, ResourceLocation texture) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
            this.texture = texture;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + (texture == null ? "" : ":" + texture) + ":" + state + "]";
        }
    }

    public static final class CompositeState {
        private final Map<String, RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(Map<String, RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return "CompositeState[" + shards.values() + ", outline=" + outline + "]";
        }
    }

    public static class CompositeStateBuilder {
        private final Map<String, RenderStateShard> shards = new LinkedHashMap<>();

        CompositeStateBuilder() {
        }

        private CompositeStateBuilder set(String slot, RenderStateShard shard) {
            shards.put(slot, shard);
            return this;
        }

        public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
            return set("shader", shader);
        }

        public CompositeStateBuilder m_110673_(LineStateShard line) {
            return set("line", line);
        }

        public CompositeStateBuilder m_110669_(LayeringStateShard layering) {
            return set("layering", layering);
        }

        public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
            return set("transparency", transparency);
        }

        public CompositeStateBuilder m_110675_(OutputStateShard output) {
            return set("output", output);
        }

        public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
            return set("write_mask", writeMask);
        }

        public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) {
            return set("depth_test", depthTest);
        }

        public CompositeStateBuilder m_110661_(CullStateShard cull) {
            return set("cull", cull);
        }

        public CompositeState m_110691_(boolean outline) {
            return new CompositeState(new LinkedHashMap<>(shards), outline);
        }
    }
}
