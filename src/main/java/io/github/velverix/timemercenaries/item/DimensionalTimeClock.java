/*
 * Routes a player's use of the clock to a screen packet chosen by their lore progress and current
 * state, and counts mission timers down by one step every 20 ticks. On the server, each player's
 * missionTimeLeft map is decremented, mirrored into mercenary tags, pruned at zero, and at most
 * one finish-sound packet is sent per step. On the client, the static maps are filled through
 * addMercenaryTimeClient and counted down the same way to derive itemPhase, the remaining fraction
 * of the mission that ends soonest. A keybind sends a rate-limited request packet.
 * checkIfPlayerCanUseClock only opens screens when the clock is in the inventory or worn as a
 * curio.
 */
package io.github.velverix.timemercenaries.item;

import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.handler.ClientHooks;
import io.github.velverix.timemercenaries.client.screen.dtc.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClock extends Item {

	/**
	 * Client-side maps keyed by mercenary name; the shown methods add, remove and clear both
	 * together, so they keep the same key set, which the lookup in clientTick relies on.
	 */
	public static HashMap<String, Integer> mapMercenaryTotalTime = new HashMap<>();;
	public static HashMap<String, Integer> mapMercenaryTimeLeft = new HashMap<>();;
	/**
	 * Tick of the last client countdown step; with the >= 20 check it stops a second decrement in
	 * the same tick, for example when several clock stacks each tick.
	 */
	public static long lastUpdate = 0;

	/**
	 * Stays between 0 and 1; it is 0 when no timer remains or the soonest timer has a total of 0.
	 */
	public static float itemPhase = 0f;
	/**
	 * Tick of the last keybind packet sent, used by the 30-tick throttle in
	 * handleDimensionalTimeClockKeybind.
	 */
	public static long lastSentTick = 0;

	public DimensionalTimeClock() {
		super(new Item.Properties().m_41487_(1));
	}

	public static float getTimeDisplay() {
		return itemPhase;
	}

	/**
	 * A player whose lore progress is below 1 always gets the tutorial screen; otherwise one of
	 * four states picks the screen packet, and any other state sends nothing. The cast to
	 * ServerPlayer means this must run on the server side.
	 */
	@NotNull
	public static InteractionResultHolder<ItemStack> useDimensionalTimeClock(@NotNull Player player, @NotNull InteractionHand hand) {
		PlayerData playerData = PlayerData.getPlayerData(player);
		float loreProgress = Lore.getPlayerLoreProgress(playerData);
		if (loreProgress < 1f) {
			PacketHandler.sendToPlayer("OpenTutorialScreen", playerData, (ServerPlayer) player);
		} else {
			String state = playerData.getCurrentState();
			/* switch statement on state*/
			switch (state) {
				case "Recruiting" -> {
					PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, (ServerPlayer) player);
				}
				case "SendingMission" -> {
					PacketHandler.sendToPlayer("OpenMissionsScreen", playerData, (ServerPlayer) player);
				}
				case "WaitingMission" -> {
					PacketHandler.sendToPlayer("OpenWaitingMissionScreen", playerData, (ServerPlayer) player);
				}
				case "EndMission" -> {
					PacketHandler.sendToPlayer("OpenEndMissionScreen", playerData, (ServerPlayer) player);
				}
			}
		}
		return InteractionResultHolder.m_19090_(player.m_21120_(hand));
	}

	public static boolean playerHasClock(Player player) {
		// Check for inventory Clock
		if (Utils.hasEnoughItems(ItemInit.DIMENSIONAL_TIME_CLOCK.get(), player, 1)) {
			return true;
		}
		// Check for Curio worn Clock
		if (ModList.get().isLoaded("curios")) {
			// Curios is only asked when that mod is loaded, so without it CuriosCompat is never
			// reached and a worn clock is not found.
			return CuriosCompat.hasItemEquippedAsCurio(player, ItemInit.DIMENSIONAL_TIME_CLOCK.get());
		}
		return false;
	}

	public static void checkIfPlayerCanUseClock(Player player) {
		if (playerHasClock(player)) {
			// Uses the player's stored hand when set, otherwise MAIN_HAND, so
			// useDimensionalTimeClock always gets a non-null hand.
			useDimensionalTimeClock(player, player.f_20912_ != null ? player.f_20912_ : InteractionHand.MAIN_HAND);
		}
	}

	/**
	 * Exactly one of the two DistExecutor blocks runs, so resultHolder is set before get(). A
	 * dedicated server always handles the use. In a client runtime the level flag picks the
	 * branch: the server-side level opens screens and the client-side level returns the other
	 * holder result. AtomicReference lets the lambdas write a result, since they can only capture
	 * effectively final locals.
	 */
	@Override
	public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
		AtomicReference<InteractionResultHolder<ItemStack>> resultHolder = new AtomicReference<>();
		DistExecutor.unsafeRunWhenOn(Dist.DEDICATED_SERVER, () -> () -> resultHolder.set(useDimensionalTimeClock(player, hand)));
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
			if (!level.f_46443_) {
				/*SERVER*/
				resultHolder.set(useDimensionalTimeClock(player, hand));
			} else {
				/*CLIENT*/
				resultHolder.set(InteractionResultHolder.m_19098_(player.m_21120_(hand)));
			}
		});
		return resultHolder.get();
	}

	/**
	 * A name already present is ignored, so a repeated sync does not reset a countdown that is
	 * running or change its total.
	 */
	public static void addMercenaryTimeClient(String mercenaryName, int timeLeft, int timeTotal) {
		if (!mapMercenaryTimeLeft.containsKey(mercenaryName)) {
			mapMercenaryTimeLeft.put(mercenaryName, timeLeft);
			mapMercenaryTotalTime.put(mercenaryName, timeTotal);
		}
	}

	public static void clearMercenaryTimeClient() {
		mapMercenaryTimeLeft.clear();
		mapMercenaryTotalTime.clear();
	}

	/**
	 * Overwrites any existing timer for the name; nothing happens when the player has no data
	 * capability.
	 */
	public static void addMercenaryTimeServer(Player player, String mercenaryName, int timeLeft) {
		player.getCapability(PlayerCapability.PLAYER_DATA).ifPresent(capability -> capability.getPlayerData().missionTimeLeft.put(mercenaryName, timeLeft));
	}

	/**
	 * Every 20 ticks, each timer drops by one. Survivors stay, and the smallest survivor sets the
	 * phase. Example: A at 5 of 10 and B at 3 of 6 become 4 and 2, so B is least and itemPhase =
	 * 2/6 ≈ 0.33.
	 */
	private void clientTick(Level level) {
		long currentTick = level.m_46467_();
		long freq = 20L;
		if (currentTick % freq == 0) {
			PlayerData playerData = PlayerData.getPlayerData(null);
			if (playerData != null) {
				if (!mapMercenaryTimeLeft.isEmpty()) {
					if (currentTick - lastUpdate >= freq) {
						lastUpdate = currentTick;
						// Update time:
						int leastTimeLeft = 9999999;
						int leastTotalTime = 0;
						Iterator<Map.Entry<String, Integer>> iterator = mapMercenaryTimeLeft.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Integer> entry = iterator.next();
							String mercenaryName = entry.getKey();
							int time = entry.getValue() - 1;
							if (time > 0) {
								entry.setValue(time);
								if (time < leastTimeLeft) {
									leastTimeLeft = time;
									leastTotalTime = mapMercenaryTotalTime.get(mercenaryName);
								}
							} else {
								// Removing through the iterator avoids a
								// ConcurrentModificationException; the total is dropped too to
								// keep both maps aligned.
								iterator.remove();
								mapMercenaryTotalTime.remove(mercenaryName);
							}
						}
						// Update Item display phase:
						itemPhase = leastTotalTime > 0 ? (float) leastTimeLeft / (float) leastTotalTime : 0f;
					}
				}
			}
		}
	}

	/**
	 * Same 20-tick countdown as the client, but the guard uses the player data's own lastUpdate,
	 * so each player keeps a separate pace.
	 */
	private void serverTick(Level level, Entity entity) {
		long currentTick = level.m_46467_();
		long freq = 20L;
		if (currentTick % freq == 0) {
			if (entity instanceof Player player) {

				player.getCapability(PlayerCapability.PLAYER_DATA).ifPresent(capability -> {

					PlayerData playerData = capability.getPlayerData();

					if (!playerData.missionTimeLeft.isEmpty()) {
						if (currentTick - playerData.lastUpdate >= freq) {
							playerData.lastUpdate = currentTick;

							// Update time:
							boolean playFinishSound = false;
							Iterator<Map.Entry<String, Integer>> iterator = playerData.missionTimeLeft.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry<String, Integer> entry = iterator.next();
								String mercenaryName = entry.getKey();
								int time = entry.getValue() - 1;
								// The sound fires on the step that reaches 1, one step before
								// removal. For example, 2 becomes 1 and sets the flag, and the
								// next step removes the entry. A timer stored at 1 goes straight
								// to 0 without the sound.
								if (time == 1) {
									playFinishSound = true;
								}
								if (time > 0) {
									entry.setValue(time);
									// Set time left in Mercenary Tag:
									MercenaryPlayerData.setMercenaryMissionTimeLeft(playerData, mercenaryName, time);
								} else {
									// Reached once the value hits 0 or below; the entry is removed
									// and the mercenary tag is marked finished instead of updated.
									iterator.remove();
									// Set FINISHED mission in Mercenary Tag:
									MercenaryPlayerData.setMercenaryMissionTimerFinish(playerData, mercenaryName);
								}
							}
							// Send a single packet instead of one per time entry
							if (playFinishSound) {
								// One packet per step, however many timers reached 1 at once.
								PacketHandler.sendToPlayer("PlaySoundMissionFinished", playerData, (ServerPlayer) player);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void m_6883_(@NotNull ItemStack itemStack, @NotNull Level level, @NotNull Entity entity, int itemSlot, boolean isSelected) {
		super.m_6883_(itemStack, level, entity, itemSlot, isSelected);

		// Same side selection as the use override: a dedicated server always counts server timers,
		// and a client runtime branches on the level flag.
		DistExecutor.unsafeRunWhenOn(Dist.DEDICATED_SERVER, () -> () -> serverTick(level, entity));
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
			if (level.f_46443_) {
				/*CLIENT*/
				clientTick(level);
			} else {
				/*SERVER*/
				serverTick(level, entity);
			}
		});
	}

	/**
	 * Pressing the key toggles the clock. If a clock screen is open it is closed; otherwise a
	 * request packet is sent, at most once per window.
	 */
	public static void handleDimensionalTimeClockKeybind(Minecraft mc) {
		if (KeyBindings.INSTANCE.useDimensionalTimeClockKey.m_90857_()) {

			Screen currentScreen = mc.f_91080_;
			if (currentScreen instanceof AbstractDimensionalTimeClockScreen) {
				ClientHooks.closeCurrentScreen();
			} else {
				// Only checked when assertions are enabled; otherwise a null level would fail on
				// the next line.
				assert mc.f_91073_ != null;
				long currentTick = mc.f_91073_.m_46467_();
				// The comparison is strict, so a press exactly 30 ticks after the last one is
				// still refused.
				// A tick below the last send, as in another world, allows the send and restarts the interval.
				if (currentTick - lastSentTick > 30 || currentTick < lastSentTick) { // Only allow for sending packet every 1.5 seconds
					// Restarts the window; for example, after a send at tick 100 the next send is
					// accepted at 131.
					lastSentTick = currentTick;
					// Send Packet to server:
					PacketHandler.sendToServer("UseDimensionalTimeClock");
					// Unpress key to avoid multiple click per one press :
					KeyBindings.INSTANCE.useDimensionalTimeClockKey.m_90859_();
				}
			}
		}
	}
}
