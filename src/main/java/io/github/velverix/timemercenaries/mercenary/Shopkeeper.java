/*
 * Runs the server side of the shop belonging to the mercenary looked up as "Vael". Item stacks are
 * grouped by rarity when the shopkeeper is constructed and through addItemToList. getShopItems
 * draws a fixed number of offers from a Random seeded with the player's stored seed, so the same
 * seed and level always rebuild the same list. That is why buying can recompute the list to find
 * the price and item at an index instead of storing them. Each request handler validates player
 * data first and only then changes player data or sends a packet.
 */
package io.github.velverix.timemercenaries.mercenary;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Shopkeeper extends Mercenary 
{	
	// Items in the shop sorted in the order of rarity
	public ArrayList<LinkedHashSet<ItemStack>> itemRarityList = new ArrayList<>();
	/**
	 * Length of every generated offer array; buy indexes must stay below this.
	 */
	public static int maxItems = 10;
	
	/**
	 * Base price per rarity name; getShopItems adds the rarity index times a roll of 0 to 3. For
	 * example, index 2 with base 30 and a roll of 3 costs 30 + 2*3 = 36.
	 */
	public static final HashMap<String, Integer> mapRarityPrice = new HashMap<String, Integer>() {{
		put("Common", 5);
		put("Uncommon", 15);
		put("Rare", 30);
		put("Epic", 60);
		put("Legendary", 100);
	}};
	
	public Shopkeeper(MercenaryDefinition mercenaryDefinition) {
		super(mercenaryDefinition);
		
		// Initialize the list for item rarity
		for(String rarity : Mission.mapRarityIndex.keySet())
		{
			// One empty set per rarity key, created before setupCustomItemShop, which indexes into
			// these sets.
			itemRarityList.add(new LinkedHashSet<>());
		}
		
		setupCustomItemShop();
	}
	
	/**
	 * Marks the mercenary as skipped and hands it to the clock with a mission time, clears its
	 * chosen mission and regenerates its quests if one was accepted. Then it moves the player to
	 * "WaitingMission".
	 */
	public static void skipShop(ServerPlayer player, String mercenaryName)
	{
		if(Admin.ADMIN_SERVER_CONSOLE_LOG) 
			System.out.println("Received skip Shop : " + player.m_6302_() + ", mercenary : " + mercenaryName);
		
		PlayerData playerData = PlayerData.getPlayerData(player);
		
		// PlayerData null or mercenary not available
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return; }
		// Every failed check sends an error and returns before any player data is touched.
		if(MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) 
		{
			Admin.playerRequestError(player, "Mercenary is not available."); return;
		}
		
		// Put the mercenary in skipped status
		if(Admin.arePlayerMissionsInstant(player)) { MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 5); }
		else { MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 150); } 
		
		// The time passed to the clock below is read back after the time set just above, so these
		// calls must stay in this order.
		MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Skipped");
		
		// Put it as the current mercenary (add it to the clock)
		MercenaryPlayerData.setCurrentMercenary(playerData, mercenaryName);
		DimensionalTimeClock.addMercenaryTimeServer(
				player, 
				mercenaryName, 
				MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, mercenaryName)
		);
		
		// Need to clean the shop that will be generated later
		MercenaryPlayerData.cleanMercenaryChosenMission(playerData, mercenaryName);
		
		// Reset all the Quest for this mercenary
		if(MercenaryPlayerData.hasPlayerAcceptedAMercenaryQuest(playerData, mercenaryName))
			MercenaryPlayerData.generateAllMercenaryQuests(playerData, mercenaryName);

		playerData.setState("WaitingMission");
		PacketHandler.sendToPlayer("SkipShopAccept", playerData, player);
		if(Admin.ADMIN_SERVER_CONSOLE_LOG) 
			System.out.println("Skipped Shop : " + player.m_6302_() + ", mercenary : " + mercenaryName);
	}
	
	/**
	 * Rebuilds the same offer list the player sees from the stored seed and level, and compares
	 * coins with the price at the index. On null player data it sends an error and returns false.
	 */
	public static boolean checkIfPlayerHasEnoughCoinsToBuyItem(ServerPlayer player, int index)
	{
		// Get data
		PlayerData playerData = PlayerData.getPlayerData(player);
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return false; }
		
		// Get shopkeeper
		Shopkeeper shopkeeper = (Shopkeeper) Mercenary.getMercenary("Vael");
		
		// Get player coins
		int coins = MercenaryPlayerData.getCurrentMercenaryCoins(playerData, shopkeeper.name);
		
		// Get item price
		int seed = MercenaryPlayerData.getMercenarySeed(playerData, "Vael");
		int shopkeeperLevel = MercenaryPlayerData.getMercenaryLevel(playerData, "Vael");
		MissionItem[] itemList = shopkeeper.getShopItems(seed, shopkeeperLevel);
		
		// The comparison is inclusive, so 36 coins are enough for a 36-coin item.
		return coins >= itemList[index].price;
	}
	
	/**
	 * The checks run in order: data, module, availability, slot not yet bought, coins. Only after
	 * all of them pass is the slot marked, the price deducted, the item given, experience granted
	 * and a refresh sent.
	 */
	public static void playerBuyShopItem(ServerPlayer player, int index)
	{
		PlayerData playerData = PlayerData.getPlayerData(player);
		
		// PlayerData null or module not active
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return; }
		if(!io.github.velverix.timemercenaries.module.Module.isModuleActive(playerData, "Caravaneer Module"))
		{
			Admin.playerRequestError(player, "Caravaneer Module is not active."); return;
		}
		if(MercenaryPlayerData.isMercenaryNotAvailable(playerData, "Vael"))
		{
			Admin.playerRequestError(player, "Vael is not available."); return;
		}
		
		if(!MercenaryPlayerData.isShopkeeperItemAvailable(playerData, "Vael", index))
		{
			Admin.playerRequestError(player, "Item at index " + index + " is not available."); return;
		}
		
		if(!checkIfPlayerHasEnoughCoinsToBuyItem(player, index))
		{
			Admin.playerRequestError(player, "Not enough coins to buy item."); return;
		}
		
		MercenaryPlayerData.setShopkeeperItemBought(playerData, "Vael", index);
		
		// Get item price
		Shopkeeper shopkeeper = (Shopkeeper) Mercenary.getMercenary("Vael");
		int seed = MercenaryPlayerData.getMercenarySeed(playerData, "Vael");
		int shopkeeperLevel = MercenaryPlayerData.getMercenaryLevel(playerData, "Vael");
		// Seed and level are unchanged since the coin check, so this is the same offer that was
		// priced there. Any level change from the experience gain below only affects lists
		// computed later.
		MissionItem boughtItem = shopkeeper.getShopItems(seed, shopkeeperLevel)[index];
		
		MercenaryPlayerData.setMercenaryCoins(
				playerData, 
				shopkeeper.name, 
				MercenaryPlayerData.getCurrentMercenaryCoins(playerData, shopkeeper.name) - boughtItem.price
		);
		MercenaryPlayerData.incrementShopkeeperItemRarityStat(playerData, shopkeeper.name, boughtItem.rarity);
		
		// Give the item to the player
		ItemStack itemStack = boughtItem.itemStack.m_41777_();
		
		itemStack.m_41764_(boughtItem.number);
		
		player.m_36176_(itemStack, true);
		
		// Use rarity price to calculate mercenary experience (*10)
		int exp = boughtItem.price * 10;
		MercenaryPlayerData.mercenaryGainExp(playerData, shopkeeper.name, exp);
		
		// Runs after coins and stats are updated, so quest progress sees the completed purchase.
		Quest.updateQuestOnShopItemBuy(playerData);
		
		if(Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(
				"Bought %d ".formatted(boughtItem.number) + boughtItem.getName()
		);
		
		PacketHandler.sendToPlayer("RefreshData", playerData, player);
	}
	
	public void setupCustomItemShop()
	{
		// These go straight into the Legendary set, so the blacklist in addItemToList does not
		// apply to them.
		itemRarityList.get(Mission.mapRarityIndex.get("Legendary")).add(ItemInit.CAP_OF_COMMERCE.get().m_7968_());
		itemRarityList.get(Mission.mapRarityIndex.get("Legendary")).add(ItemInit.GUILD_BEARERS_SEAL.get().m_7968_());
	}
	
	/**
	 * Compares the stack's item by identity against a fixed set of registered items; stack size
	 * and other data play no part.
	 */
	public boolean isItemBlacklisted(ItemStack item)
	{
		if(item.m_41720_() == ItemInit.VOID_WOVEN_GREAVES.get()) return true; 
		if(item.m_41720_() == ItemInit.GILDED_GRUDGE.get()) return true; 
		if(item.m_41720_() == ItemInit.OCEAN_SOUL.get()) return true; 
		if(item.m_41720_() == ItemInit.PRIMORDIAL_GROWTH_MOSS.get()) return true; 
		if(item.m_41720_() == ItemInit.DELIRIUM_CONCOCTION.get()) return true;
		if(item.m_41720_() == ItemInit.WALKING_STICK.get()) return true;
		if(item.m_41720_() == ItemInit.PRIMAL_HUNTING_SPEAR.get()) return true;
		if(item.m_41720_() == ItemInit.SWORD_OF_CHICKENING.get()) return true;
		if(item.m_41720_() == ItemInit.CONSTELLAR_STAFF.get()) return true;
		if(item.m_41720_() == ItemInit.THUNDER_IN_A_BOTTLE.get()) return true;
		if(item.m_41720_() == ItemInit.RAINBOW_TIMECRYSTAL.get()) return true;
		if(item.m_41720_() == ItemInit.CHAINS_OF_SUPREMACY.get()) return true;
		if(item.m_41720_() == ItemInit.HEART_OF_THE_MOUNTAIN.get()) return true;
		if(item.m_41720_() == ItemInit.VOID_WOVEN_LEGGINGS.get()) return true;
		if(item.m_41720_() == ItemInit.TALISMAN_OF_THE_WILDS.get()) return true;
		if(item.m_41720_() == ItemInit.HELM_OF_THE_FIRST_EXPLORER.get()) return true;
		if(item.m_41720_() == ItemInit.HYDRO_GEM_OF_EVERGROWTH.get()) return true;
		if(item.m_41720_() == ItemInit.BRUTES_WAR_HORN.get()) return true;
		if(item.m_41720_() == ItemInit.VOLATILE_CONCOCTION_CASING.get()) return true;
		if(item.m_41720_() == ItemInit.TOME_OF_SYNTHESIS.get()) return true;
		if(item.m_41720_() == ItemInit.TRANSMUTERS_GIZZARD.get()) return true;
		if(item.m_41720_() == ItemInit.RIFT_IN_A_BOTTLE.get()) return true;
		if(item.m_41720_() == ItemInit.DICE_OF_INFINITE_POSSIBILITIES.get()) return true;
		if(item.m_41720_() == ItemInit.GOLEMANCERS_CORE.get()) return true;
		if(item.m_41720_() == ItemInit.FORGEHEART_CHARM.get()) return true;
		if(item.m_41720_() == ItemInit.MANTLE_OF_THE_GROVE_WARDEN.get()) return true;
		if(item.m_41720_() == ItemInit.BEASTBINDER_WAND.get()) return true;
		if(item.m_41720_() == ItemInit.EVERFULL_FEEDBAG.get()) return true;
		return false;
	}
	
	/**
	 * An unknown rarity name makes the map lookup return null, and unboxing it throws a
	 * NullPointerException.
	 */
	public void addItemToList(String rarity, ItemStack item)
	{
		// Blacklisted items are never sold in the shop
		if(isItemBlacklisted(item)) return;
		
		// An item can be added multiple time if in a different rarity list
		itemRarityList.get(Mission.mapRarityIndex.get(rarity)).add(item);
	}
	
	/**
	 * For each of the maxItems slots, four values are drawn in a fixed order: rarity, stack size,
	 * item index and price step. Changing that order or the number of draws changes every shop for
	 * the seeds already stored.
	 */
	public MissionItem[] getShopItems(int seed, int shopkeeperLevel) 
	{
		// The items that will be displayed in the shop
		MissionItem[] shopItems = new MissionItem[Shopkeeper.maxItems];
		
		// The seed for generating the items
		Random shopRandom = new Random(seed);
						
		int[] itemRarityProbability = getShopItemsProbability(shopkeeperLevel);
		
		for(int i = 0; i < Shopkeeper.maxItems; i++)
		{
			// Define what rarity the item will have
			int randomItemRarityIndex = shopRandom.nextInt(100);
			
			int itemRarity = 0;
			// Advances until the cumulative threshold is at least the roll. At level 5 the
			// thresholds are {65,85,100,...}, so a roll of 70 passes 65 and stops at 85, giving
			// rarity 1. Because the comparison is strict, a roll of 65 stays at 0. The last
			// non-zero threshold is 100, so the loop never reaches the zero entries.
			while(randomItemRarityIndex > itemRarityProbability[itemRarity]) { itemRarity++; }
			
			// The worst item rarity the more items you will get
			int maxNumberItems = (itemRarityProbability.length - itemRarity) * 2;
			
			LinkedHashSet<ItemStack> rarityItemList = itemRarityList.get(itemRarity);
			ArrayList<ItemStack> rarityItemArray = new ArrayList<>(rarityItemList);
			
			// Get a random stack and a random item from the list of items of the specific rarity
			int randomItemStack = shopRandom.nextInt(maxNumberItems);
			
			// An empty rarity set makes the bound zero, and Random.nextInt throws
			// IllegalArgumentException.
			int randomItemIndex = shopRandom.nextInt(rarityItemArray.size());
			
			// From 0 to 3 per item rarity step
			int randomItemPrice = shopRandom.nextInt(4);
						
			shopItems[i] = new MissionItem(
					randomItemStack + 1, 
					rarityItemArray.get(randomItemIndex)
			);
			// Rarity index 0 never gets a price bonus, because the step is multiplied by the
			// index.
			shopItems[i].price = mapRarityPrice.get(Mission.arrayRarityIndex[itemRarity]) + (itemRarity * randomItemPrice);
			shopItems[i].rarity = Mission.arrayRarityIndex[itemRarity];
		}
		
		return shopItems;
	}
	
	// Probability of item rarity depending on level
	public static int[] getShopItemsProbability(int shopkeeperLevel) 
	{
		if (shopkeeperLevel < 3) {
			return new int[] {100, 0, 0, 0, 0};
		} else if (shopkeeperLevel < 5) {
			return new int[] {80, 100, 0, 0, 0};
		} else if (shopkeeperLevel < 7) {
			return new int[] {65, 85, 100, 0, 0};
		} else if (shopkeeperLevel < 10) {
			return new int[] {35, 65, 85, 100, 0};
		} else {
			return new int[] {10, 40, 70, 95, 100};
		}
	}
	
	/**
	 * Only validates state, module and availability, then tells the client to open the shop
	 * screen. No player data changes.
	 */
	public static void playerOpenShop(ServerPlayer player)
	{
		PlayerData playerData = PlayerData.getPlayerData(player);
		
		// PlayerData null or mercenary not available or module not active
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return; }
		if(!playerData.getCurrentState().equals("Recruiting"))
		{
			Admin.playerRequestError(player, "Wrong state, expected Recruiting" + 
					" received " + playerData.getCurrentState() + "."); 
			return;
		}
		if(!io.github.velverix.timemercenaries.module.Module.isModuleActive(playerData, "Caravaneer Module"))
		{
			Admin.playerRequestError(player, "Caravaneer Module is not active."); 
			return;
		}
		if(MercenaryPlayerData.isMercenaryNotAvailable(playerData, "Vael")) 
		{
			Admin.playerRequestError(player, "Vael is not available."); 
			return; 
		}
		
		PacketHandler.sendToPlayer("OpenShopScreen", playerData, player);
	}
	
	/**
	 * Works like playerOpenShop but checks the questing module. It generates quests before
	 * sending, so the packet carries them.
	 */
	public static void playerOpenQuest(ServerPlayer player)
	{
		PlayerData playerData = PlayerData.getPlayerData(player);
		
		// PlayerData null or mercenary not available or module not active
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return; }
		if(!playerData.getCurrentState().equals("Recruiting"))
		{
			Admin.playerRequestError(player, "Wrong state, expected Recruiting" + 
					" received " + playerData.getCurrentState() + "."); 
			return;
		}
		if(!io.github.velverix.timemercenaries.module.Module.isModuleActive(playerData, "Caravaneer Questing Module"))
		{
			Admin.playerRequestError(player, "Caravaneer Questing Module is not active."); 
			return;
		}
		if(MercenaryPlayerData.isMercenaryNotAvailable(playerData, "Vael")) 
		{
			Admin.playerRequestError(player, "Vael is not available."); 
			return; 
		}
		
		MercenaryPlayerData.generateAllMercenaryQuestsIfNecessary(playerData, "Vael");
		
		PacketHandler.sendToPlayer("OpenQuestScreen", playerData, player);
	}

	/**
	 * Both rewards have count 1; their rarity is set after construction by the loop below.
	 */
	@Override
	public LinkedHashSet<MissionItem> getMercenaryAllPossibleRewards() 
	{
		LinkedHashSet<MissionItem> result = new LinkedHashSet<>();
		
		result.add(new MissionItem(1, ItemInit.CAP_OF_COMMERCE.get()));
		result.add(new MissionItem(1, ItemInit.GUILD_BEARERS_SEAL.get()));
		
		for(MissionItem items : result)
		{
			items.rarity = "Legendary";
		}
		
		return result;
	}
}
