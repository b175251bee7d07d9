/*
 * Holds static switches that other classes read, such as ADMIN_CONSOLE_LOG, which gates the
 * progress messages printed during DataUpdate's migration, plus entry points for admin commands.
 * adminRunTests hands off to DataTester.runTests, so the data check can be started from here.
 */
package io.github.velverix.timemercenaries;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Admin {

	//_______ Admin Mode Config _______//
	
	public static final boolean ADMIN_MODE_ACTIVATED = false;

	/**
	 * The true given here does not last: the static block below runs after the field initializers
	 * when the class loads and sets every one of these flags to false.
	 */
	public static boolean ADMIN_CONSOLE_LOG = true;
	public static boolean ADMIN_MISSION_INSTANT = false;
	public static boolean ADMIN_NO_ITEM_REQUIRED = false;
	public static boolean ADMIN_RESET_ON_LOGIN = false;

	static {
		// These assignments decide the flags' starting values, so editing only an initializer
		// above changes nothing.
		ADMIN_CONSOLE_LOG = false;
		ADMIN_MISSION_INSTANT = false;
		ADMIN_NO_ITEM_REQUIRED = false;
		ADMIN_RESET_ON_LOGIN = false;
	}
	
	//_______ Admin Commands _______//
	
	public static void adminResetPlayerData(Player player) {
	}
	
	public static void adminLevelUp(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminKill(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminResurrect(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminDamage(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminHeal(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminNext(ServerPlayer player, String index) {
	}
	
	public static void adminItems(Player player, boolean enabled) {
	}
	
	public static void adminInstant(Player player, boolean enabled) {
	}
	
	public static void adminResetAdvancements(Player player) {
	}
	
	public static void adminResetModules(ServerPlayer player) {
	}
	
	public static void adminRerollRecruits(ServerPlayer player) {
	}
	
	public static void adminRerollMission(ServerPlayer player, String mercenaryName, String index) {
	}
	
	public static void adminUnlockAllMercenaryTraits(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminSuccessMission(ServerPlayer player, String mercenaryName) {
	}
	
	public static void adminFailMission(ServerPlayer player, String mercenaryName) {
	}
	
	/**
	 * Builds a 0.9.0-shaped save, migrates it and prints the comparison results to standard
	 * output; no player is involved.
	 */
	public static void adminRunTests() {
		DataTester.runTests();
	}
}
