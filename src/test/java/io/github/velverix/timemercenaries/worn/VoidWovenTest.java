/*
 * Checks two void-woven armour pieces. Greaves on the feet cancel fall damage and lift a player
 * found far below the level. Leggings make a jump pressed in mid-air move the player along the
 * look direction and put the item on cooldown. Jumps go through the client key mapping and game
 * ticks, so the client key handling and the server side both run. holdJump presses, ticks,
 * releases and then ticks once more.
 */
package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.init.ItemInit;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Void-woven boots and leggings: fall, void and mid-air jump, reached through the game's own calls. */
class VoidWovenTest {
    /**
     * Fresh game, logged-in player, and the given item placed in the given slot.
     */
    private static StandInGame wearing(String name, RegistryObject<Item> item, EquipmentSlot slot) {
        StandInGame game = new StandInGame();
        game.login(name);
        game.player.m_8061_(slot, new ItemStack(item.get()));
        return game;
    }

    @Test
    void greavesCancelFallDamageAndLiftThePlayerOutOfTheVoid() {
        StandInGame game = wearing("GreavesPlayer", ItemInit.VOID_WOVEN_GREAVES, EquipmentSlot.FEET);
        ServerPlayer player = game.player;
        // A 30-block fall is reported as not applied, and health stays at 20.
        assertFalse(player.m_142535_(30.0F, 1.0F, player.m_269291_().fall()));
        assertEquals(20.0F, player.m_21223_());

        player.m_6021_(3.0D, -200.0D, 5.0D);
        game.tick();
        // After one tick at y = -200 the player ends up at height 384, with x still 3 and full
        // health.
        assertEquals(384.0D, player.m_20186_());
        assertEquals(3.0D, player.m_20185_());
        assertEquals(20.0F, player.m_21223_());
        assertEquals(4, player.m_21124_(MobEffects.f_19617_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19600_));
    }

    private static void holdJump(StandInGame game, int ticks) {
        // The jump key from the client options; pressing it is what sends VoidJump.
        KeyMapping jump = game.minecraft.f_91066_.f_92089_;
        jump.press();
        game.tick(ticks);
        jump.release();
        game.tick();
    }

    @Test
    void jumpPressedInMidAirBlinksAlongTheLookThenCoolsDown() {
        StandInGame game = wearing("LeggingsPlayer", ItemInit.VOID_WOVEN_LEGGINGS, EquipmentSlot.LEGS);
        holdJump(game, 3); // the press sends VoidJump; holding the key sends nothing more
        // Looking along +Z: 8 blocks ahead with a spread of at most 2 to either side.
        assertTrue(game.player.m_20189_() >= 6.0D && game.player.m_20189_() <= 10.0D, "z=" + game.player.m_20189_());
        // The sideways spread on x stays within 2 blocks either way.
        assertTrue(Math.abs(game.player.m_20185_()) <= 2.0D);
        assertTrue(game.player.m_36335_().m_41519_(ItemInit.VOID_WOVEN_LEGGINGS.get()));
    }

    @Test
    void greavesLetOtherDamageThroughAndLeggingsDoNothingOnTheGround() {
        StandInGame game = wearing("GroundedPlayer", ItemInit.VOID_WOVEN_GREAVES, EquipmentSlot.FEET);
        game.player.m_8061_(EquipmentSlot.LEGS, new ItemStack(ItemInit.VOID_WOVEN_LEGGINGS.get()));
        game.player.m_6469_(game.player.m_269291_().generic(), 3.0F);
        // Greaves stop only falls: 3 generic damage leaves 17.
        assertEquals(17.0F, game.player.m_21223_());

        // Both the server and the client player are marked as on the ground, so neither side sees
        // the player as in mid-air.
        game.player.m_6853_(true);
        game.clientPlayer.m_6853_(true);
        holdJump(game, 3);
        // z stays at 0, so no blink happened, and the leggings get no cooldown.
        assertEquals(0.0D, game.player.m_20189_());
        assertFalse(game.player.m_36335_().m_41519_(ItemInit.VOID_WOVEN_LEGGINGS.get()));
    }

    @Test
    void jumpHeldFromTheGroundDoesNotBlinkOnceAirborne() {
        StandInGame game = wearing("JumpHolder", ItemInit.VOID_WOVEN_LEGGINGS, EquipmentSlot.LEGS);
        game.player.m_6853_(true);
        game.clientPlayer.m_6853_(true);
        KeyMapping jump = game.minecraft.f_91066_.f_92089_;
        jump.press();
        game.tick();
        // The press happened on the ground. The player then leaves the ground with the key still
        // held, and two airborne ticks must not blink, so only a fresh press in the air counts.
        game.player.m_6853_(false);
        game.clientPlayer.m_6853_(false);
        game.tick(2);
        assertFalse(game.player.m_36335_().m_41519_(ItemInit.VOID_WOVEN_LEGGINGS.get()));
    }
}
