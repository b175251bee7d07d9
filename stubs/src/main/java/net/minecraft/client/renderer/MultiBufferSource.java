// Stand-in for Minecraft's MultiBufferSource: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /**
     * One buffer per render type; ending a batch counts its vertices as drawn.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new HashMap<>();
        private final Map<RenderType, Integer> drawnVertices = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            BufferBuilder builder = builders.computeIfAbsent(renderType, type -> new BufferBuilder());
            if (!builder.building()) {
                builder.m_166779_(renderType.mode(), renderType.format());
            }
            return builder;
        }

        public void m_109911_() {
            for (RenderType type : builders.keySet()) {
                m_109912_(type);
            }
        }

        public void m_109912_(RenderType renderType) {
            BufferBuilder builder = builders.get(renderType);
            if (builder != null && builder.building()) {
                drawnVertices.merge(renderType, builder.end(), Integer::sum);
            }
        }

        /** Vertices drawn so far for the render type. */
        public int drawnVertices(RenderType renderType) {
            return drawnVertices.getOrDefault(renderType, 0);
        }

        /** Vertices drawn so far for all render types. */
        public int drawnVertices() {
            return drawnVertices.values().stream().mapToInt(Integer::intValue).sum();
        }
    }
}
