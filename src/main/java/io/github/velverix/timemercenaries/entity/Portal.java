package io.github.velverix.timemercenaries.entity;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Two modes, chosen by sendMissionMode. Send mode flies items from the player into the portal.
 * Reward mode hands out itemsReward, then experience. Only the item count and type are synced and
 * saved. The mode, the lists and targetPlayer exist only on this server instance, so a reloaded
 * portal just ages out.
 */
public class Portal extends Entity {
    private static final EntityDataAccessor<Integer> DATA_PORTAL_TYPE = SynchedEntityData.m_135353_(Portal.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ITEM_COUNT = SynchedEntityData.m_135353_(Portal.class, EntityDataSerializers.f_135028_);

    public enum PortalType { BLUE, RED }

    public int age = 0;
    public List<ItemStack> itemsToAnimate = new ArrayList<>();
    public MissionItem[] itemsReward = new MissionItem[0];
    public int multiplier = 0;
    public int experienceReward = 0;
    private int spawnDelay = 0;
    private int currentIndex = 0;
    public boolean sendMissionMode = false;
    public ServerPlayer targetPlayer;

    public Portal(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public void setup(int itemCount, PortalType type) {
        this.m_20088_().m_135381_(DATA_ITEM_COUNT, itemCount);
        this.m_20088_().m_135381_(DATA_PORTAL_TYPE, type.ordinal());
    }

    public PortalType getPortalType() {
        // The synced int must be a valid ordinal (0 or 1) for this lookup.
        return PortalType.values()[this.m_20088_().m_135370_(DATA_PORTAL_TYPE)];
    }

    public int getPortalLife() {
        // For example, 3 items give 70 + 3 * 15 = 115 ticks. The experience phase raises the count
        // while orbs remain.
        return 70 + this.m_20088_().m_135370_(DATA_ITEM_COUNT) * 15;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Age counts on both sides. Removal does not end the tick, so the spawning below still
        // runs this tick.
        age++;
        if (age > getPortalLife()) {
            this.m_146870_();
        }

        if (!this.m_9236_().f_46443_) {
            // spawnDelay-- is evaluated last, so it only counts down once everything else holds.
            // After it is set to 10, the next spawn comes 11 ticks later. Nothing spawns before
            // age 21.
            if (sendMissionMode && age > 20 && currentIndex < itemsToAnimate.size() && targetPlayer != null && spawnDelay-- <= 0) {
                ItemStack stackToSpawn = itemsToAnimate.get(currentIndex);
                FlyingItem flyingItem = new FlyingItem(EntityInit.FLYING_ITEM.get(), this.m_9236_());

                flyingItem.setItem(stackToSpawn);
                // Starts 0.5 below m_20188_ at the player and flies toward this portal.
                flyingItem.m_6034_(targetPlayer.m_20185_(), targetPlayer.m_20188_() - 0.5, targetPlayer.m_20189_());
                flyingItem.setTarget(this);

                this.m_9236_().m_7967_(flyingItem);
                spawnDelay = 10;
                currentIndex++;
            } else if (!sendMissionMode && age > 20 && (currentIndex < itemsReward.length || experienceReward > 0) && targetPlayer != null && spawnDelay-- <= 0) {
                // An entity entry takes precedence over an item stack. An entry with neither only
                // advances currentIndex, and spawnDelay is left at -1, so the next entry is
                // handled on the next tick.
                if (currentIndex < itemsReward.length && itemsReward[currentIndex].entity != null) {
                    // For example, number 4 and multiplier 3 give 12 spawns, all in one tick. With
                    // the default multiplier of 0, nothing is spawned.
                    int number = itemsReward[currentIndex].number * multiplier;
                    for (int i = 0; i < number; i++) {
                        itemsReward[currentIndex].entity.m_262496_((ServerLevel)targetPlayer.m_9236_(), this.m_20183_(), MobSpawnType.MOB_SUMMONED);
                    }
                    if (Admin.ADMIN_SERVER_CONSOLE_LOG)
                        System.out.printf("Summoned %d x %s%n", number, itemsReward[currentIndex].entity.m_20675_());

                    spawnDelay = 10;
                } else if (currentIndex < itemsReward.length && itemsReward[currentIndex].itemStack != null) {
                    // The stack is copied before its count is set, so the MissionItem's own stack
                    // keeps its count.
                    ItemStack rewardStack = itemsReward[currentIndex].itemStack.m_41777_();
                    int number = itemsReward[currentIndex].number * multiplier;
                    rewardStack.m_41764_(number);
                    ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), rewardStack);

                    Vec3 motion = targetPlayer.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                    itemEntity.m_20256_(motion.m_82490_(0.25).m_82520_(0, 0.2, 0));
                    itemEntity.m_32010_(10);

                    this.m_9236_().m_7967_(itemEntity);
                    this.m_9236_().m_7785_(this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11852_, this.m_5720_(), 0.4F, 2.0F, false);

                    if (Admin.ADMIN_SERVER_CONSOLE_LOG)
                        System.out.println("Dropped %d x %d = %d ".formatted(itemsReward[currentIndex].number, multiplier, number) + itemsReward[currentIndex].getName());
                    spawnDelay = 10;
                } else if (experienceReward > 0) {
                    // At least one point per orb so small remainders are still paid out
                    int orbValue = Math.max(1, experienceReward / 5);
                    ExperienceOrb xpOrb = new ExperienceOrb(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), orbValue);
                    experienceReward -= orbValue;
                    this.m_9236_().m_7967_(xpOrb);
                    this.m_9236_().m_7785_(this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11852_, this.m_5720_(), 0.4F, 2.0F, false);
                    // Orbs come every 5 ticks, twice as fast as items.
                    spawnDelay = 4;
                    // The synced count grows while orbs remain, so the portal stays open for them.
                    if (experienceReward > 0 && age + 20 > getPortalLife()) this.m_20088_().m_135381_(DATA_ITEM_COUNT, this.m_20088_().m_135370_(DATA_ITEM_COUNT) + 1);
                }
                // This also advances during the experience phase, where it is only compared
                // against itemsReward.length.
                currentIndex++;
            }
        }
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(DATA_ITEM_COUNT, 0);
        this.m_20088_().m_135372_(DATA_PORTAL_TYPE, PortalType.BLUE.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        this.m_20088_().m_135381_(DATA_ITEM_COUNT, pCompound.m_128451_("ItemCount"));
        this.m_20088_().m_135381_(DATA_PORTAL_TYPE, pCompound.m_128451_("PortalType"));
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128405_("ItemCount", this.m_20088_().m_135370_(DATA_ITEM_COUNT));
        pCompound.m_128405_("PortalType", this.m_20088_().m_135370_(DATA_PORTAL_TYPE));
    }

    @Override public @NotNull Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /**
     * A helper to find a safe spawn point for the portal slightly in front of the player.
     * It checks for blocks in the way to avoid spawning inside walls.
     */
    private static Vec3 getSafeSpawnPosition(ServerPlayer player) {
        Level level = player.m_9236_();
        Vec3 playerEyePos = player.m_146892_();
        Vec3 lookVector = player.m_20154_();

        // Start from a comfortable distance and check backwards if something is in the way.
        // The closest check will be at about half a block from the player's eyes.
        for (double distance = 3.0; distance > 0.5; distance -= 0.1) {
            Vec3 potentialSpawnPos = playerEyePos.m_82549_(lookVector.m_82490_(distance));
            BlockPos potentialBlockPos = BlockPos.m_274446_(potentialSpawnPos);

            // Check if the space for the entity's feet and body is clear
            boolean isSpaceClear = level.m_8055_(potentialBlockPos).m_60795_() &&
                    level.m_8055_(potentialBlockPos.m_7494_()).m_60795_();

            if (isSpaceClear) {
                // Even if the block is empty, check if the player has a line of sight to it
                ClipContext clipContext = new ClipContext(
                        playerEyePos,
                        potentialSpawnPos,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player
                );
                BlockHitResult hitResult = level.m_45547_(clipContext);

                // If the trace hits nothing, we have a clear line of sight
                if (hitResult.m_6662_() == HitResult.Type.MISS) {
                    // Found a good spot
                    return potentialSpawnPos;
                }
            }
        }

        // If no safe spot is found (e.g., player is pressed against a wall),
        // fall back to spawning directly at their eye level.
        return player.m_146892_();
    }

    /**
     * Spawns a portal for giving mission rewards.
     * @param player The player to give the reward to.
     * @param missionItems The reward items.
     * @param multiplier The reward multiplier.
     * @param experience The experience reward.
     * @param type The portal type (blue/red).
     */
    public static void playPortalAnimation(ServerPlayer player, MissionItem[] missionItems, int multiplier, int experience, PortalType type) {
        Vec3 spawnPos = getSafeSpawnPosition(player);

        Portal portal = new Portal(EntityInit.PORTAL.get(), player.m_9236_());
        portal.sendMissionMode = false;
        portal.multiplier = multiplier;
        portal.experienceReward = experience;
        portal.targetPlayer = player;
        portal.itemsReward = missionItems;
        // Life is sized from the reward entries; the experience phase lengthens it.
        portal.setup(missionItems.length, type);

        portal.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        // Make the portal face the player for a natural look.
        portal.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());

        player.m_9236_().m_7967_(portal);
        portal.m_5496_(SoundInit.blue_portal_spawn.get(), 0.7f, 1f);
    }

    /**
     * Spawns a portal for sending required items for a mission.
     * @param player The player to get items from.
     * @param mission The mission requiring the items.
     * @param missionSeed The seed for mission variations.
     */
    public static void playPortalAnimation(ServerPlayer player, Mission mission, int missionSeed) {
        Vec3 spawnPos = getSafeSpawnPosition(player);

        Portal portal = new Portal(EntityInit.PORTAL.get(), player.m_9236_());
        // Stacks are rebuilt from item and count, so only those two are shown in the animation.
        List<ItemStack> requiredItemsForAnim = Arrays.stream(mission.getRequiredItems(missionSeed))
                .map(missionItem -> new ItemStack(missionItem.itemStack.m_41720_(), missionItem.number))
                .toList();

        portal.sendMissionMode = true;
        portal.targetPlayer = player;
        portal.itemsToAnimate = requiredItemsForAnim;
        portal.setup(portal.itemsToAnimate.size(), PortalType.BLUE);

        portal.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        // Make the portal face the player for a natural look.
        portal.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());

        player.m_9236_().m_7967_(portal);
        portal.m_5496_(SoundInit.blue_portal_spawn.get(), 0.7f, 1f);
    }

    /**
     * Spawns a portal for sending a single item to a mission.
     * @param player The player to get the item from.
     * @param itemStack The item to animate.
     */
    public static void playPortalAnimation(ServerPlayer player, ItemStack itemStack) {
        Vec3 spawnPos = getSafeSpawnPosition(player);

        Portal portal = new Portal(EntityInit.PORTAL.get(), player.m_9236_());
        portal.sendMissionMode = true;
        portal.targetPlayer = player;
        // One item gives a life of 70 + 15 = 85 ticks.
        portal.itemsToAnimate = Collections.singletonList(itemStack);
        portal.setup(portal.itemsToAnimate.size(), PortalType.BLUE);

        portal.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        // Make the portal face the player for a natural look.
        portal.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());

        player.m_9236_().m_7967_(portal);
        portal.m_5496_(SoundInit.blue_portal_spawn.get(), 0.7f, 1f);
    }
}
