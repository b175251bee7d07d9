/*
 * Routes game events from the Forge bus to handlers in the mod's arena, artefact, mercenary,
 * mission, module, lore and player data classes. Each method is a thin dispatcher that keeps no
 * state of its own; what it decides is which handlers see which event, the type checks that narrow
 * the entity, and the order in which several handlers run for one event. With no Dist restriction
 * on the subscriber, these methods are registered on both client and server.
 */
package io.github.velverix.timemercenaries.events;

import io.github.velverix.timemercenaries.admin.AdminCommands;
import io.github.velverix.timemercenaries.arena.ArenaDimension;
import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.entity.goal.PetGoal;
import io.github.velverix.timemercenaries.item.PrimalInfusion;
import io.github.velverix.timemercenaries.item.artefacts.BeastbinderWand;
import io.github.velverix.timemercenaries.item.artefacts.CapOfCommerce;
import io.github.velverix.timemercenaries.item.artefacts.ForgeheartCharm;
import io.github.velverix.timemercenaries.item.artefacts.GuildBearersSeal;
import io.github.velverix.timemercenaries.item.artefacts.HeartOfTheMountain;
import io.github.velverix.timemercenaries.item.artefacts.MantleOfTheGroveWarden;
import io.github.velverix.timemercenaries.item.artefacts.VoidWovenGreaves;
import io.github.velverix.timemercenaries.item.artefacts.VolatileConcoctionCasing;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.missions.MissionManager;
import io.github.velverix.timemercenaries.module.ModuleManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEventHandler {

    /**
     * The mercenary and mission managers are the same singletons added as reload listeners below;
     * ModuleManager is a reload listener too but gets no tryProcess call at start.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        MercenaryManager.getMercenaryManager().tryProcess();
        MissionManager.getMissionManager().tryProcess();
    }

    /**
     * Forge delivers AttachCapabilitiesEvent by its generic type, so this method sees only
     * entities and the next one only item stacks.
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        PlayerData.handleAttachCapabilities(event);
    }

    @SubscribeEvent
    public static void onAttachItemStackCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        CuriosCompat.handleAttachCapabilities(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerData.handlePlayerDataLoginEvent(event);
    }

    /**
     * LivingDeathEvent fires for any living entity, not just players, so the lore handler receives
     * every death and any filtering is up to it.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event)  {
        Lore.handleLoreProgressEvent(event);
    }

    /**
     * Clone fires when a player object is replaced, on death and on returning from the End, and
     * carries both the old and the new player.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerData.handlePlayerDataCloneEvent(event);
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        AdminCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // A break the arena cancels yields nothing.
        if (ArenaDimension.handleBlockBreakInArena(event)) return;
        HeartOfTheMountain.handleHeartOfTheMountainEffect(event);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        ArenaDimension.handleBlockPlaceInArena(event);
    }

    /**
     * The arena's death handling is driven by LivingDamageEvent, which fires with the final amount
     * just before health is reduced, rather than by LivingDeathEvent.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        ArenaDimension.handleDeathInArena(event);
    }

    /**
     * Detonate fires after the blocks and entities an explosion affects are gathered and before
     * they are hit, so the arena handler can act on those lists.
     */
    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        ArenaDimension.handleExplosionInArena(event);
    }

    /**
     * Despite the method name, LivingFallEvent comes for every living entity; any player check
     * lies inside the greaves handler.
     */
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        VoidWovenGreaves.handleVoidWovenGreavesFallEffect(event);
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // A ServerPlayer passes both checks, so on the server the charm runs first and then the
        // greaves and casing handlers; a Player that is not a ServerPlayer only reaches the charm.
        // The casing handler is given the player alone, not the event.
        if(event.getEntity() instanceof Player player) {
            ForgeheartCharm.handleForgeheartCharmEffect(event, player);
        }

        if(event.getEntity() instanceof ServerPlayer player) {
            VoidWovenGreaves.handleVoidWovenGreavesVoidEffect(event, player);
            VolatileConcoctionCasing.handleVolatileConcoctionCasingEffect(player);
        }
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(MercenaryManager.getMercenaryManager());
        event.addListener(ModuleManager.getModuleManager());
        event.addListener(MissionManager.getMissionManager());
    }

    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        // Written fully qualified because, with no import, the simple name Module would resolve to
        // java.lang.Module.
        io.github.velverix.timemercenaries.module.Module.handleSleepingModuleEffect(event);
    }

    @SubscribeEvent
    public static void onVillagerTrade(TradeWithVillagerEvent event) {
        // Both artefact handlers receive every trade, the cap's handler first.
        CapOfCommerce.handleCapOfCommerceEffect(event);
        GuildBearersSeal.handleGuildBearersSealEffect(event);
    }

    /**
     * ServerTickEvent fires at the start and at the end of each tick and no phase is checked here,
     * so the hunger handler runs twice per tick, about 40 times a second at the normal 20 ticks
     * per second.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        Mercenary.handleRegenerateAllPlayerMercenariesHunger(event);
    }

    @SubscribeEvent
    public static void onPlayerInteractWithEntity(PlayerInteractEvent.EntityInteract event) {
        // EntityInteract fires once for each hand, so with no hand check both handlers can be
        // called twice for one right-click; the infusion handler always runs before the wand's.
        PrimalInfusion.handlePrimalInfusionEffect(event);
        BeastbinderWand.handleBeastbinderWandSitClick(event);
    }

    @SubscribeEvent
    public static void onEquipChanged(LivingEquipmentChangeEvent event) {
        MantleOfTheGroveWarden.handleUnequipEventEffect(event);
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        PetGoal.handleChangeTargetEvent(event);
    }
}
