package io.github.velverix.timemercenaries.item.artefacts;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.ModArmorMaterials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalDouble;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the Helm of the First Explorer (See Docs)
 */
public class HelmOfTheFirstExplorer extends ArmorItem {

    /**
     * A radius of 20 scans 41 × 41 × 41 = 68,921 positions per scan.
     */
    private static final int SCAN_RADIUS = 20;
    /**
     * 300 ticks is 15 seconds at 20 ticks per second.
     */
    private static final int CHECK_INTERVAL_TICKS = 300;
    /**
     * 60 ticks is 3 seconds, so with a 15-second scan interval the boxes show for about 3 of every
     * 15 seconds.
     */
    private static final int HIGHLIGHT_DURATION_TICKS = 60;

    // Client-side only fields
    public static List<BlockPos> positionsToHighlight = Collections.emptyList();
    /**
     * -1 means no highlight is active. Both clear paths reset it to this value.
     */
    private static long highlightStartTime = -1L;

    public HelmOfTheFirstExplorer(Properties pProperties) {
        super(ModArmorMaterials.TRADER, Type.HELMET, pProperties);
    }

    /**
     * Whether this helm should glow in the inventory
     * @param pStack The stack in question
     * @return Returns true
     */
    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    /**
     * Adds custom tooltip lines to the item when hovered over in a player's inventory
     * @param stack The stack whose tooltips are being added to
     * @param level In which level the stack is in currently
     * @param tooltipComponents The added components from other methods in the class
     * @param isAdvanced True if the player has the "Advanced Tooltips" setting enabled (F3 + H)
     */
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.helm_of_the_first_explorer.effect")
                .m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.helm_of_the_first_explorer.flavor")
                .m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Manages the highlight effect for occulted chests
     * If the player wears the required helm,
     * Identify occulted chests around the player and store their positions
     * Displays highlighted boxes for those chests for {@link #HIGHLIGHT_DURATION_TICKS} ticks
     * @param mc The Minecraft instance to access the required methods
     */
    public static void handleClientHelmOfTheFirstExplorerHighlight(Minecraft mc) {
        // Check if the highlight should be cleared
        assert mc.f_91073_ != null;
        // The comparison is strict. For example, a highlight started at game time 1000 is cleared
        // at time 1061.
        if (highlightStartTime != -1 && mc.f_91073_.m_46467_() > highlightStartTime + HIGHLIGHT_DURATION_TICKS) {
            positionsToHighlight = Collections.emptyList();
            highlightStartTime = -1;
        }

        assert mc.f_91074_ != null;
        // Logic to run only when the player is actively wearing the helmet
        if (mc.f_91074_.m_6844_(EquipmentSlot.HEAD).m_150930_(ItemInit.HELM_OF_THE_FIRST_EXPLORER.get())) {
            // On a set interval, perform the scan for new chests
            if (mc.f_91074_.f_19797_ % CHECK_INTERVAL_TICKS == 0) {
                // A fresh list is built each scan, so chests found earlier are replaced, not
                // merged.
                List<BlockPos> occultedChests = new ArrayList<>();
                BlockPos playerPos = mc.f_91074_.m_20183_();
                // Scan a 41x41x41 cube around the player for chests
                for (BlockPos pos : BlockPos.m_121940_(
                        playerPos.m_7918_(-SCAN_RADIUS, -SCAN_RADIUS, -SCAN_RADIUS),
                        playerPos.m_7918_(SCAN_RADIUS, SCAN_RADIUS, SCAN_RADIUS))) {

                    // Check if the block entity is a lootable container
                    if (mc.f_91073_.m_7702_(pos) instanceof RandomizableContainerBlockEntity) {
                        // Add to the list if it's an occulted chest
                        occultedChests.add(pos.m_7949_());
                    }
                }

                // If new chests are found, update the list and reset the highlight timer
                if (!occultedChests.isEmpty()) {
                    // An empty scan leaves the current list and timer alone, and the existing
                    // highlight expires on its own schedule.
                    positionsToHighlight = occultedChests;
                    // Expiry runs on level game time, while scan timing runs on the player's tick
                    // count.
                    highlightStartTime = mc.f_91073_.m_46467_();
                }
            }
        } else {
            // If the player is NOT wearing the helmet, immediately stop and clear any active highlights
            positionsToHighlight = Collections.emptyList();
            // Removing the helm clears the boxes at once instead of waiting for the duration to
            // run out.
            highlightStartTime = -1;
        }
    }

    /**
     * This method handles all rendering for this artifact's effect. It's called every frame to draw the highlighted chests in the world.
     * Uses the private class {@link CustomRenderTypes} to define the type that will be rendered
     * @param event The event that emits each frame when the level changes stages
     */
    public static void handleHelmOfTheFirstExplorerRendering(RenderLevelStageEvent event) {
        // We want to draw our highlights after the main world particles, so we hook into the AFTER_PARTICLES stage
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        // Returning here leaves the render state untouched, so the cleanup below is not needed.
        if (positionsToHighlight.isEmpty()) return; // Don't render if there's nothing to highlight

        Minecraft mc = Minecraft.m_91087_();
        PoseStack poseStack = event.getPoseStack();
        // Box coordinates are world positions. This camera position is subtracted from them below.
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        // --- BEGIN RENDERING SETUP ---
        // Set up OpenGL state for clean, full brightness rendering
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Each state change here is undone in the cleanup: blend at 391 and depth test and depth
        // mask at 390.
        RenderSystem.disableDepthTest(); // Render on top of blocks
        RenderSystem.depthMask(false); // and don't obscure other things that render after it

        // The buffer is obtained before the pose push, and this render type's batch is ended
        // explicitly after the loop.
        VertexConsumer lineVertexConsumer = bufferSource.m_6299_(CustomRenderTypes.BOX_LINES);

        RenderSystem.disableDepthTest(); // Render on top of blocks

        // This push is paired with the pop after the loop, so the camera translation does not
        // carry over into later rendering.
        poseStack.m_85836_();
        // Translate the entire matrix stack to the camera's position
        // This makes all subsequent coordinates relative to the camera
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        // --- BEGIN DRAWING EACH BOX ---
        for (BlockPos pos : positionsToHighlight) {
            // Use the vanilla utility to draw a cube's wireframe
            LevelRenderer.m_109608_(
                    poseStack, lineVertexConsumer,
                    // Box coordinates relative to its own position
                    pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1,
                    // Color (R, G, B) and Alpha
                    0.9f, 0.7f, 0.2f, 1.0f
            );
        }

        // --- End DRAWING EACH BOX ---

        poseStack.m_85849_();

        // --- BEGIN RENDERING CLEANUP ---
        // This is important to reset the state for other parts of the game

        // Finish drawing and submit the lines we just created
        bufferSource.m_109912_(CustomRenderTypes.BOX_LINES);

        // Restore OpenGL state to what it was before we started
        RenderSystem.enableDepthTest();
        // This restores the depth writes turned off before drawing. Without it, later geometry
        // would not write depth.
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    // A private helper class to safely create and hold our custom render type.
    private static class CustomRenderTypes extends RenderType {
        /**
         * Extending RenderType makes the protected shard fields used in BOX_LINES reachable from
         * this class.
         */
        private CustomRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        // A private helper to define our line width state shard.
        private static final RenderStateShard.LineStateShard THICK_LINES = new RenderStateShard.LineStateShard(OptionalDouble.of(2.5));

        // This is the actual RenderType instance that we will use for drawing.
        public static final RenderType BOX_LINES = RenderType.m_173215_("tm_box_lines",
                DefaultVertexFormat.f_166851_,             // The format with colors and opacity
                VertexFormat.Mode.LINES,                   // We are drawing lines
                256,                                       // The size of the buffer
                false,                                     // We do not affect crumbling
                true,                                      // It should be sorted for transparency (good practice)
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173095_)              // The shader compatible with our format
                        .m_110673_(THICK_LINES)            // The line state ...
                        .m_110669_(f_110119_)
                        .m_110685_(f_110139_)              // Enable transparency
                        .m_110675_(f_110129_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110111_)              // <-- Renders through walls
                        .m_110661_(f_110110_)              // <-- Draws from all angles
                        .m_110691_(false)                  // <-- Not an outline render type
        );
    }
}
