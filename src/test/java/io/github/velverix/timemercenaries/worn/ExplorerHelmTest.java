package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.artefacts.HelmOfTheFirstExplorer;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.junit.jupiter.api.Test;

/** Helm of the First Explorer: the client scan finds loot containers in range and the level render outlines them. */
class ExplorerHelmTest {
    private static void chest(ClientLevel level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        level.setBlockEntity(new RandomizableContainerBlockEntity(pos, Blocks.f_50087_.m_49966_()));
    }

    @Test
    void wornHelmScansLootContainersInRangeAndDrawsTheirOutlines() {
        StandInGame game = new StandInGame();
        game.login("HelmPlayer");
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.HELM_OF_THE_FIRST_EXPLORER.get()));
        ClientLevel level = game.minecraft.f_91073_;
        chest(level, new BlockPos(5, -3, 12));
        chest(level, new BlockPos(25, 0, 0)); // out of the 20-block range
        game.clientPlayer.f_19797_ = 299; // the scan runs on every 300th tick of the client player
        game.tick();
        assertEquals(List.of(new BlockPos(5, -3, 12)), HelmOfTheFirstExplorer.positionsToHighlight);

        MultiBufferSource.BufferSource buffers = game.minecraft.m_91269_().m_110104_();
        int before = buffers.drawnVertices();
        game.renderLevelStage(RenderLevelStageEvent.Stage.AFTER_PARTICLES);
        assertEquals(before + 24, buffers.drawnVertices()); // twelve edges of one box
    }
}
