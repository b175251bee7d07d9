/*
 * Checks the Curios integration in two steps. First, five mod items must expose
 * CuriosCapability.ITEM while the cap of commerce must not. Second, a dimensional time clock
 * equipped in a charm slot must count down Vael's mission timer as the game ticks.
 * initializeRuntimeTimers is called after the status and the time left are written, and before the
 * clock is equipped.
 */
package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;

/** Curios: the five curio items carry the curio capability, and a clock worn in a curio slot runs the mission timers. */
class CuriosTest {
    private static ItemStack stack(String id) {
        // Looks the item up in the timemercenaries namespace of the Forge item registry.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("timemercenaries", id)));
    }

    @Test
    void curioItemsGetTheCapabilityAndAWornClockRunsMissionTimers() {
        StandInGame game = new StandInGame();
        // Every check below depends on Curios being present, so this assertion fails first and
        // gives the real cause.
        assertTrue(ModList.get().isLoaded("curios"));
        for (String id : List.of("dimensional_time_clock", "volatile_concoction_casing", "guild_bearers_seal", "talisman_of_the_wilds", "forgeheart_charm")) {
            assertTrue(stack(id).getCapability(CuriosCapability.ITEM).isPresent(), id);
        }
        // The cap of commerce is the negative case; another test wears it in the head slot
        // instead.
        assertFalse(stack("cap_of_commerce").getCapability(CuriosCapability.ITEM).isPresent());

        ServerPlayer player = game.login("CuriosPlayer");
        PlayerData data = PlayerData.getPlayerData(player);
        MercenaryPlayerData.setMercenaryMissionStatus(data, "Vael", "Ongoing");
        MercenaryPlayerData.setMercenaryMissionTimeLeft(data, "Vael", 3);
        PlayerData.initializeRuntimeTimers(player);
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> curios.setEquippedCurio("charm", 0, stack("dimensional_time_clock")));

        game.tick(20); // one second: the curio tick counts the timer down once
        // Worked example: 3 seconds left, then 20 ticks, leaves 2.
        assertEquals(2, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, "Vael"));
        game.tick(40);
        // 40 more ticks use up the last 2 seconds, and the status turns to EndMission.
        assertEquals("EndMission", MercenaryPlayerData.getMercenaryMissionStatus(data, "Vael"));
    }
}
