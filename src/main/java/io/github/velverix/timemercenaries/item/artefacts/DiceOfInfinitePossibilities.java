/*
 * Item that, when used with f_46443_ false by a ServerPlayer, sets an 18000-tick cooldown, plays a
 * sound and runs one handler picked at random from a static list of twelve. Each handler first
 * sends the player a coloured chat message. It then acts on the world or the player: dropping
 * items, spawning zombies or a trader, teleporting, applying MobEffectInstances, or setting other
 * player values. The list is filled once in the static block, and the handlers share nothing but
 * the player and its level. Curios items are repaired only when the curios mod is loaded.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.compat.CuriosCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiceOfInfinitePossibilities extends Item {

    /**
     * At 20 ticks per second, 18000 ticks is 15 minutes.
     */
    private static final int COOLDOWN_TICKS = 18000;
    /**
     * Filled only by the static block below. Each entry has equal odds, because one index is drawn
     * against size(), so a new handler also lowers the chance of every existing one.
     */
    private static final List<Consumer<ServerPlayer>> POSSIBLE_EVENTS = new ArrayList<>();

    static {
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventGiveDiamonds);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventSpawnEnemies);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventTeleportRandomly);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventRainOfFish);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventMinorCurse);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventGrantExperience);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventDrainExperience);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventRepairAllItems);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventSpawnMysticTrader);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventGravityShift);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventSuddenHunger);
        POSSIBLE_EVENTS.add(DiceOfInfinitePossibilities::eventPhantomStep);
    }

    public DiceOfInfinitePossibilities(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        // The instanceof both filters the player and binds serverPlayer, which every handler needs
        // as its argument type.
        if (!pLevel.f_46443_ && pPlayer instanceof ServerPlayer serverPlayer) {
            // Keeps the draw bound above zero. With an empty list, the method returns m_19100_
            // before any cooldown or sound.
            if (POSSIBLE_EVENTS.isEmpty()) return InteractionResultHolder.m_19100_(heldStack);
            // The cooldown is set before the event runs, so it applies even when the event ends up
            // doing nothing, such as a teleport that finds no spot.
            pPlayer.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_12644_, SoundSource.PLAYERS, 1.0F, 2.0F);
            // With twelve entries, each handler has a one-in-twelve chance per use.
            Consumer<ServerPlayer> randomEvent = POSSIBLE_EVENTS.get(pLevel.f_46441_.m_188503_(POSSIBLE_EVENTS.size()));
            randomEvent.accept(serverPlayer);
        }

        return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
    }

    private static void eventGiveDiamonds(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("The dice clatters and reveals a shimmering fortune!").m_130940_(ChatFormatting.GREEN));
        // A single drop of three Items.f_42415_ at the player's exact position.
        final ItemEntity diamondDrop = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42415_, 3));
        player.m_9236_().m_7967_(diamondDrop);
    }
    private static void eventSpawnEnemies(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("An ominous rattle... you are not alone anymore.").m_130940_(ChatFormatting.RED));
        // Four attempts. When m_20615_ returns null, that zombie is skipped without a retry, so
        // fewer than four may appear.
        for (int i = 0; i < 4; i++) {
            final Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
            if (zombie != null) {
                // m_188503_(7) is shifted by -3, so x and z land between -3 and +3 of the player's
                // block: a draw of 0 gives -3, and a draw of 6 gives +3. The height stays at the
                // player's level.
                BlockPos spawnPos = player.m_20183_().m_7918_(-3 + player.m_217043_().m_188503_(7), 0, -3 + player.m_217043_().m_188503_(7));
                zombie.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
                // Each spawned zombie gets an Items.f_42468_ stack in its HEAD slot.
                zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                player.m_9236_().m_7967_(zombie);
            }
        }
    }
    private static void eventTeleportRandomly(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("The world twists and reforms around you!").m_130940_(ChatFormatting.YELLOW));
        // Try up to 16 random spots nearby and teleport to the first walkable one
        for (int i = 0; i < 16; i++) {
            // The x offset is (draw - 0.5) × 16, so it reaches up to 8 blocks either way: a draw
            // of 0.75 gives +0.25 × 16 = +4 blocks. z is built the same way.
            double x = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5D) * 16.0D;
            // The height offset is m_188503_(16) - 8, a whole number from -8 to +7, so a draw of 3
            // puts the target 5 blocks below the player.
            double y = player.m_20186_() + (player.m_217043_().m_188503_(16) - 8);
            double z = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5D) * 16.0D;
            // This runs on every attempt, before the position test. Its effect can therefore
            // happen even when none of the 16 spots passes.
            if (player.m_20159_()) {
                player.m_8127_();
            }
            BlockPos targetPos = BlockPos.m_274561_(x, y, z);
            // The target block and the one above it must be passable, and the block below must
            // have a sturdy top. If all 16 attempts fail, the player stays put, but the message
            // has already been sent.
            if (player.m_9236_().m_8055_(targetPos).m_60647_(player.m_9236_(), targetPos, PathComputationType.LAND)
                    && player.m_9236_().m_8055_(targetPos.m_7494_()).m_60647_(player.m_9236_(), targetPos.m_7494_(), PathComputationType.LAND)
                    && player.m_9236_().m_8055_(targetPos.m_7495_()).m_60783_(player.m_9236_(), targetPos.m_7495_(), Direction.UP)) {
                // The move goes to the unrounded x, y and z, not to the centre of the block that
                // was tested.
                player.m_6021_(x, y, z);
                player.f_19789_ = 0.0F;
                // Coordinates are read after the move, so the sound plays at the destination.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_146850_(GameEvent.f_238175_);
                // Stops at the first spot that passes, so later attempts are never drawn.
                return;
            }
        }
    }
    private static void eventRainOfFish(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("The air suddenly smells... fishy.").m_130940_(ChatFormatting.AQUA));
        for (int i = 0; i < 10; i++) {
            // Ten drops spread from -3 to +3 on x and z, and 10 to 14 blocks above the player: a
            // height draw of 4 places one 14 blocks up.
            final ItemEntity fish = new ItemEntity(player.m_9236_(), player.m_20185_() - 3 + player.m_217043_().m_188503_(7), player.m_20186_() + 10 + player.m_217043_().m_188503_(5), player.m_20189_() - 3 + player.m_217043_().m_188503_(7), new ItemStack(Items.f_42526_));
            player.m_9236_().m_7967_(fish);
        }
    }
    private static void eventMinorCurse(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("You feel a sudden, draining weakness.").m_130940_(ChatFormatting.RED));
        // 600 ticks (30 seconds) of f_19613_ at amplifier 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 0));
    }
    private static void eventGrantExperience(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("You feel a surge of ancient knowledge!").m_130940_(ChatFormatting.GREEN));
        // A fixed 30 is passed to m_6749_, with no scaling by the player's current values.
        player.m_6749_(30);
    }

    private static void eventDrainExperience(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("You feel your knowledge and experience draining away...").m_130940_(ChatFormatting.RED));
        // Both m_9174_ and m_8985_ receive 0, whatever the player had before.
        player.m_9174_(0);
        player.m_8985_(0);
    }

    private static void eventRepairAllItems(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("A wave of restorative energy flows through your gear!").m_130940_(ChatFormatting.GOLD));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.5f, 1.5f);
        // Walks the three inventory lists f_35974_, f_35975_ and f_35976_ in turn. Only stacks
        // where m_41763_ is true are touched, and each gets m_41721_(0).
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_41763_()) stack.m_41721_(0);
        for (ItemStack stack : player.m_150109_().f_35975_) if (stack.m_41763_()) stack.m_41721_(0);
        for (ItemStack stack : player.m_150109_().f_35976_) if (stack.m_41763_()) stack.m_41721_(0);

        // CuriosCompat is reached only when ModList reports curios as loaded, so without that mod
        // only the vanilla inventory lists are handled.
        if (ModList.get().isLoaded("curios")) {
            CuriosCompat.repairAllEquippedCurios(player);
        }
    }

    private static void eventSpawnMysticTrader(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("A mysterious figure appears, offering a once-in-a-lifetime deal...").m_130940_(ChatFormatting.AQUA));

        final WanderingTrader trader = EntityType.f_20494_.m_20615_(player.m_9236_());

        if (trader != null) {
            // The only deal: one Items.f_42329_ for ten Items.f_42415_, with Integer.MAX_VALUE
            // uses.
            MerchantOffer specialOffer = new MerchantOffer(
                    new ItemStack(Items.f_42329_, 1),
                    new ItemStack(Items.f_42415_, 10),
                    Integer.MAX_VALUE,
                    0,
                    0.0f
            );


            MerchantOffers offers = trader.m_6616_();
            // Clearing first leaves the special offer as the only trade this trader has.
            offers.clear();
            offers.add(specialOffer);

            trader.m_6593_(Component.m_237113_("Mystic Trader").m_130940_(ChatFormatting.LIGHT_PURPLE));
            // 200 is passed to m_35891_ before the trader is placed and added.
            trader.m_35891_(200);
            // The trader is placed at the player's exact position before m_7967_ adds it to the
            // level.
            trader.m_146884_(player.m_20182_());
            player.m_9236_().m_7967_(trader);
        }
    }

    private static void eventGravityShift(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("The world turns upside down!").m_130940_(ChatFormatting.YELLOW));
        // The two effects run for different spans: f_19620_ for 100 ticks (5 seconds) and f_19591_
        // for 200 ticks (10 seconds).
        player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0));
    }

    private static void eventSuddenHunger(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("A gnawing emptiness consumes your stomach...").m_130940_(ChatFormatting.RED));
        // m_38705_(0) on m_36324_() is paired with 600 ticks of f_19612_.
        player.m_36324_().m_38705_(0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 600, 0));
    }

    private static void eventPhantomStep(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("You fade into the shadows, your steps quickened.").m_130940_(ChatFormatting.GREEN));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));
        // Both last 600 ticks, but this second effect uses amplifier 1, one level above the first.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 1));
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // Here super runs first, unlike the staff and the concoction, so inherited tooltip entries
        // appear above the two custom lines.
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.dice_of_infinite_possibilities.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.dice_of_infinite_possibilities.flavor").m_130940_(ChatFormatting.DARK_PURPLE));
    }
}
