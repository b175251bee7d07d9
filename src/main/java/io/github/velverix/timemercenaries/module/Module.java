/*
 * Keeps a static registry of unlockable modules and the per-player logic that reads and changes
 * their unlock state. Each module is appended in creation order, so its index is its list
 * position, and it is also keyed by name. A player's unlock flags live in a "Modules" compound
 * inside the player's data tag and are read and written by module name. unlockModule re-checks
 * eligibility (the prerequisite chain, then item costs), removes the cost items, marks the module
 * and sends refreshed data to the player. A sleep handler applies the "Sleeping Module" effect to
 * sleeping players, shortening running missions and restoring mercenary hunger.
 */
package io.github.velverix.timemercenaries.module;

import io.github.velverix.timemercenaries.TimeMercenaryAdvancements;
import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

import org.jetbrains.annotations.Nullable;

public class Module {

	public final String name;
	/**
	 * Position in moduleArray at construction, so getModule(index) returns this instance until
	 * clearModules empties the registry.
	 */
	public final int index;
	public final int row;
	public final int column;
	/**
	 * Derived from row by getModuleColor, never set directly.
	 */
	public final int color;
	/**
	 * Names of modules that must already be active; the entry "None" is skipped by the requirement
	 * checks.
	 */
	public final String[] requirements;
	/**
	 * Items and counts that must be in the inventory to unlock, and that unlockModule removes.
	 */
	public final MissionItem[] unlockItems;
	public final Item itemTexture;
	public final String description;

	/**
	 * moduleArray and moduleMap are filled together by the constructors; a duplicate name replaces
	 * the map entry but still adds another list entry.
	 */
	private static final ArrayList<Module> moduleArray = new ArrayList<>();
	private static final Map<String, Module> moduleMap = new HashMap<>();

	/**
	 * Subtracted from each running mission's time left per finished sleep, in whatever unit
	 * missionTimeLeft uses.
	 */
	public static final int SLEEPING_MODULE_REDUCTION = 120;

	public Module(ModuleDefinition definition) {
		// Read before the add below, so the first module after a clear gets index 0.
		this.index = moduleArray.size();
		this.name = definition.name();
		this.row = definition.row();
		this.column = definition.column();
		this.color = getModuleColor(this.row);
		// List components become arrays here; requirements is an empty list when the JSON omits
		// it, giving an empty array.
		this.requirements = definition.requirements().toArray(new String[0]);
		this.itemTexture = definition.icon();
		this.unlockItems = definition.cost().toArray(new MissionItem[0]);
		this.description = definition.description();

		// Creating a Module is enough to register it, which is why callers can discard the new
		// instance.
		Module.moduleArray.add(this);
		Module.moduleMap.put(this.name, this);
	}

	/**
	 * Same registration as the record constructor, but the given arrays are stored as passed.
	 */
	public Module(String name, int row, int column, String[] requirements, Item itemTexture, MissionItem[] unlockItems, String description) {
		this.index = moduleArray.size();
		this.name = name;
		this.row = row;
		this.column = column;
		this.color = this.getModuleColor(row);
		this.requirements = requirements;
		this.itemTexture = itemTexture;
		this.unlockItems = unlockItems;
		this.description = description;

		Module.moduleArray.add(this);
		Module.moduleMap.put(this.name, this);
	}

	public static void unlockModule(ServerPlayer player, int moduleIndex) {
		PlayerData playerData = PlayerData.getPlayerData(player);

		// The server re-checks eligibility here, so a request for an active, locked or
		// unaffordable module returns without changing inventory or data.
		if (!checkIfPlayerCanUnlockModule(moduleIndex, player, true)) {
			return;
		}

		Module module = Module.getModule(moduleIndex);
		// Removal happens only after the check above confirmed every cost entry is affordable.
		for (MissionItem missionItem : module.unlockItems) {
			Utils.removeItemInInventory(missionItem.itemStack.m_41720_(), missionItem.number, player);
		}
		setModule(playerData, module.name, true);
		// The module flag is set before syncing so the refresh packet already carries the unlocked
		// state.
		PacketHandler.sendToPlayer("RefreshData", playerData, player);

		// Advancement : UNLOCK A MODULE
		TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Modules");
	}

	public static void generateAndAttachBaseModuleCompoundTag(CompoundTag playerData) {
		// Any earlier "Modules" entry is dropped first, so the rebuilt compound holds exactly the
		// currently registered names, each starting as false.
		if (playerData.m_128441_("Modules")) {
			playerData.m_128473_("Modules");
		}
		CompoundTag modules = new CompoundTag();
		for (Map.Entry<String, Module> entry : Module.getModules()) {
			modules.m_128379_(entry.getKey(), false);
		}
		playerData.m_128365_("Modules", modules);
	}

	public static CompoundTag getModulesTag(PlayerData playerData) {
		return playerData.playerDataTag.m_128469_("Modules");
	}

	public static boolean isModuleActive(PlayerData playerData, String moduleName) {
		CompoundTag modulesTag = Module.getModulesTag(playerData);

		return modulesTag.m_128471_(moduleName);
	}

	/**
	 * The roll is fixed per mercenary seed rather than random each call: seed 67 gives 85924 % 100
	 * = 24, a proc, while seed 68 gives 25, no proc. A negative sum yields a negative remainder,
	 * which also counts as a proc.
	 */
	public static boolean doesDimensionalGlitchModuleProc(PlayerData playerData, String mercenaryName) {
		if (!Module.isModuleActive(playerData, "Dimensional Glitch Module")) {
			return false;
		}
		return ((MercenaryPlayerData.getMercenarySeed(playerData, mercenaryName) + 85857) % 100) < 25;
	}

	/**
	 * Writes the flag under the module name; for the four dice modules it also resets the mission
	 * reroll count of every mercenary, whether the module is being turned on or off.
	 */
	public static void setModule(PlayerData playerData, String module, boolean active) {
		CompoundTag moduleTag = Module.getModulesTag(playerData);
		moduleTag.m_128379_(module, active);

		if (module.equals("Dice Module")
			|| module.equals("Multi-Dice Module")
			|| module.equals("D100 Module")
			|| module.equals("D-Infinite Module")) {
			for (String mercenaryName : Mercenary.getMercenariesName()) {
				MercenaryPlayerData.resetMercenaryMissionReroll(playerData, mercenaryName);
			}
		}
	}

	/**
	 * Rows 0 and 1 (and any negative row) give white, rows 2 and 3 green, rows 4 and 5 blue, row 6
	 * and above red.
	 */
	public int getModuleColor(int row) {
		if (row < 2) {
			return 0xffffff;
		}
		if (row < 4) {
			return 0x00ff00;
		}
		if (row < 6) {
			return 0x0030ff;
		}
		return 0xff0000;
	}

	/**
	 * Returns an empty string when nothing is missing; otherwise the header plus one line per
	 * short item, e.g. needing 5 with 2 owned adds "- 3" followed by the item name.
	 */
	public String getMissingModuleItemsString(Player player) {
		// Get The String
		StringBuilder tooltip = new StringBuilder();
		tooltip.append("\nMissing Items :");
		boolean itemsMissing = false;

		for (MissionItem item : unlockItems) {
			int owned = Utils.countItemInInventory(item.itemStack.m_41720_(), player);
			int needed = item.number;
			if (owned < needed) {
				itemsMissing = true;
				tooltip.append(String.format("\n- %d %s", needed - owned, item.getName()));
			}
		}
		//Tooltip if some items are missing
		if (!itemsMissing) {
			return "";
		}

		return tooltip.toString();
	}

	/**
	 * Returns null for a name that was never registered, as HashMap.get does.
	 */
	public static Module getModule(String moduleName) {
		return moduleMap.get(moduleName);
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException.
	 */
	public static Module getModule(int index) {
		return moduleArray.get(index);
	}

	/**
	 * A live view of the map, so iteration follows HashMap order, not index order.
	 */
	public static Set<Map.Entry<String, Module>> getModules() {
		return moduleMap.entrySet();
	}

	/**
	 * Both collections are cleared together so that indexes restart at 0 and stay aligned with
	 * names on the next registration.
	 */
	public static void clearModules() {
		moduleArray.clear();
		moduleMap.clear();
	}

	public static void handleSleepingModuleEffect(SleepFinishedTimeEvent event) {
		if (event.getLevel() instanceof ServerLevel serverLevel) {
			// Get all players considered 'sleeping' when the event triggers
			List<ServerPlayer> sleepingPlayers = serverLevel.m_6907_().stream()
				.filter(LivingEntity::m_5803_)
				.toList();

			// Only players already marked sleeping when the event fires are handled; players
			// without the data capability are skipped by ifPresent.
			for (ServerPlayer player : sleepingPlayers) {
				// Check if the player has the module active
				player.getCapability(PlayerCapability.PLAYER_DATA).ifPresent(cap -> {
					PlayerData playerData = cap.getPlayerData();

					if (Module.isModuleActive(playerData, "Sleeping Module")) {
						boolean dataChanged = false;

						// Reduce mission time for all active missions
						for (String mercenaryName : Mercenary.getMercenariesName()) {
							// Check if the mercenary is on a mission
							if (MercenaryPlayerData.isMercenaryOnMission(playerData, mercenaryName)) {
								// Get current mission time left
								int currentTimeLeft = playerData.missionTimeLeft.getOrDefault(mercenaryName, 0);

								// Only reduce if there is time left
								if (currentTimeLeft > 0) {
									// Reduce the mission time left
									int newTimeLeft = Math.max(0, currentTimeLeft - SLEEPING_MODULE_REDUCTION);
									// Mission time is kept both in missionTimeLeft and in the
									// mercenary data, and both are updated so they stay equal. For
									// example, 300 becomes 180, and 100 is clamped to 0.
									playerData.missionTimeLeft.put(mercenaryName, newTimeLeft);

									// Update the mercenary data
									MercenaryPlayerData.setMercenaryMissionTimeLeft(playerData, mercenaryName, newTimeLeft);
									// Check if the mission is finished
									if (newTimeLeft == 0) {
										// Fires only on the pass that reaches zero; missions
										// already at zero fail the check above, so finishing is
										// not repeated.
										MercenaryPlayerData.setMercenaryMissionTimerFinish(playerData, mercenaryName);
									}
									// Only mission changes set this flag; a hunger change alone
									// does not send a packet.
									dataChanged = true;
								}
							}

							// The hunger restore runs for every mercenary except Vael, on a
							// mission or not.
							if (!mercenaryName.equals("Vael")) {
								// Restore hunger of all mercs but Vael, capped at their maximum
								int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
								int maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenaryName);
								// Adds 2 without exceeding the maximum: current 9 with maximum 10
								// gives 10.
								int newHunger = Math.min(maxHunger, currentHunger + 2);
								MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, newHunger);
							}
						}
						// If data changed, send an update packet to the player
						if (dataChanged) {
							if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
								System.out.println("Reduced mission time for " + player.m_7755_().getString() + " due to sleeping.");
							}
							// Sent once per player after all mercenaries are processed, not once
							// per mercenary.
							PacketHandler.sendToPlayer("AddMercenariesToMap", playerData, player);
						}
					}
				});
			}
		}
	}

	/**
	 * Returns null when the player has no data and an empty list when the module is already
	 * active. Otherwise it lists only the direct requirements, unlike
	 * checkIfPlayerCanUnlockModule, which also walks their prerequisites.
	 */
	@Nullable
	public static ArrayList<String> missingPlayerModuleModulesRequirement(int moduleIndex, Player player) {
		PlayerData playerData = PlayerData.getPlayerData(player);

		if (playerData == null) {
			Admin.playerRequestError(player, "Player Data is null.");
			return null;
		}

		ArrayList<String> missingRequirements = new ArrayList<>();
		Module module = Module.getModule(moduleIndex);

		if (Module.isModuleActive(playerData, module.name)) {
			return missingRequirements;
		}

		// Collect every directly required module that is not unlocked yet
		ArrayList<String> requirements = new ArrayList<>(Arrays.asList(module.requirements));
		for (String moduleName : requirements) {
			if (!moduleName.equals("None") && !Module.isModuleActive(playerData, moduleName)) {
				missingRequirements.add(moduleName);
			}
		}
		return missingRequirements;
	}

	public static boolean checkIfPlayerHasModuleItemRequirements(int moduleIndex, Player player, boolean isServerSide) {
		// When isServerSide is false, null is passed to getPlayerData, and a null result reports
		// an error and returns false.
		PlayerData playerData = PlayerData.getPlayerData(isServerSide ? player : null);

		// LogicalSide.SERVER && playerData = null
		if (playerData == null) {
			Admin.playerRequestError(player, "Player Data is null.");
			return false;
		}

		// Checks item costs only, not prerequisites or whether the module is already active.
		Module module = Module.getModule(moduleIndex);

		// If The player does not have every required item we return false
		for (MissionItem missionItem : module.unlockItems) {
			if (!Utils.hasEnoughItems(missionItem.itemStack.m_41720_(), player, missionItem.number)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks run in order: player data present, module not yet active, the full prerequisite
	 * chain, then item costs.
	 */
	public static boolean checkIfPlayerCanUnlockModule(int moduleIndex, Player player, boolean isServerSide) {
		PlayerData playerData = PlayerData.getPlayerData(isServerSide ? player : null);

		// LogicalSide.SERVER && playerData = null
		if (playerData == null) {
			Admin.playerRequestError(player, "Player Data is null.");
			return false;
		}

		Module module = Module.getModule(moduleIndex);

		if (Module.isModuleActive(playerData, module.name)) {
			return false;
		}

		// If any of the contained module is not unlocked, we can't unlock the module
		ArrayList<String> requirements = new ArrayList<>(Arrays.asList(module.requirements));
		boolean allRequirementsMet = true;

		// Walks prerequisites one level at a time: if A needs B and B needs C, the first pass
		// checks B and queues C, the next checks C and queues C's requirements, and the walk ends
		// when a level adds nothing.
		while (!requirements.isEmpty()) {
			ArrayList<String> subRequirements = new ArrayList<>();

			for (String moduleName : requirements) {
				if (moduleName.equals("None")) {
					continue;
				}

				if (!Module.isModuleActive(playerData, moduleName)) {
					allRequirementsMet = false;
					// This leaves only the inner loop; the outer loop still runs over whatever was
					// queued, and the false result stays set.
					break;
				}

				Module subModule = Module.getModule(moduleName);
				subRequirements.addAll(new ArrayList<>(Arrays.asList(subModule.requirements)));
			}

			// Replaces the level just checked with the next one, which ends the walk once a level
			// contributes no requirements.
			requirements.clear();
			requirements.addAll(subRequirements);
		}

		// Return false if not all module requirements are met
		if (!allRequirementsMet) {
			return false;
		}

		// If The player does not have every required item we return false
		for (MissionItem missionItem : module.unlockItems) {
			if (!Utils.hasEnoughItems(missionItem.itemStack.m_41720_(), player, missionItem.number)) {
				return false;
			}
		}

		return true;
	}

}
