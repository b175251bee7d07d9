/*
 * Keeps a registry of mercenary traits, each with a name, a level cap, a display item and a format
 * template. The template's second value comes from a per-level function. populateTraits registers
 * every trait through createTrait, which fills an ordered list and a name map together, so lookups
 * by index or name return nothing useful before it runs. Two server handlers act on player data:
 * one levels a trait when allowed, then sends a packet and checks advancements. The other resets a
 * mercenary's traits for an item cost, but only when something was levelled.
 */
package io.github.velverix.timemercenaries.mercenary;

import io.github.velverix.timemercenaries.TimeMercenaryAdvancements;
import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class Trait 
{
	
	public final String name;
	/**
	 * Traits registered with -1 have no cap, as their descriptions state.
	 */
	public final int maxLevel;
	public final Item itemTexture;
	private final String description;
	/**
	 * Maps a level to the number filling the template's second placeholder.
	 */
	private final Function<Integer, Integer> descriptionValueCalculator;
	
	/**
	 * Gives registration order for index lookups; createTrait keeps it in step with traitMap.
	 */
	private static final ArrayList<Trait> traitArray = new ArrayList<>();
	private static final Map<String, Trait> traitMap = new HashMap<>();
	
	public Trait(String name, int maxLevel, Item itemTexture, String description, Function<Integer, Integer> descriptionValueCalculator) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.itemTexture = itemTexture;
		this.description = description;
		this.descriptionValueCalculator = descriptionValueCalculator;
	}

	/**
	 * When the level-up is not allowed, nothing is changed or sent.
	 */
	public static void levelUpTrait(ServerPlayer player, String mercenaryName, String traitName)
	{
		PlayerData playerData = PlayerData.getPlayerData(player);
		
		if (MercenaryPlayerData.canMercenaryTraitLevelUp(playerData, mercenaryName, traitName)) {
			MercenaryPlayerData.manualMercenaryTraitLevelUp(playerData, mercenaryName, traitName);
			
			PacketHandler.sendToPlayer("TraitLeveled", playerData, player);
			TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Traits");
		}
	}
	
	/**
	 * The item cost is checked first. Items are removed and traits reset only if the mercenary has
	 * spent levels or has any trait above 0. Otherwise it returns silently, with no error and no
	 * items taken.
	 */
	public static void playerMercenaryResetTraits(ServerPlayer player, String mercenaryName)
	{
		// Get data
		PlayerData playerData = PlayerData.getPlayerData(player);
		if(playerData == null) { Admin.playerRequestError(player, "Player Data is null."); return; }
		
		// Get the required items
		MissionItem itemNeeded = Mercenary.resetTraitsItem;
		
		// Player must have the required items
		if(!Utils.hasEnoughItems(itemNeeded.itemStack.m_41720_(), player, itemNeeded.number)) 
		{ 
			Admin.playerRequestError(player, "Player has not enough item to reset Traits."); 
			return; 
		}

		// Check if the mercenary spent a level or any trait got levelled up before
		boolean hasAnyTraitLeveled = MercenaryPlayerData.getMercenaryLevelsSpent(playerData, mercenaryName) > 0;
		
		if(!hasAnyTraitLeveled)
		{
			// Check if one trait has leveled up
			for(Map.Entry<String, Trait> trait : Trait.getTraitsMap())
			{
				if(MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenaryName, trait.getKey()) > 0)
				{
					hasAnyTraitLeveled = true;
					break;
				}
			}
		}
		
		if(!hasAnyTraitLeveled) return;
		
		// Removal follows the level check, so a reset with nothing to undo costs nothing.
		Utils.removeItemInInventory(itemNeeded.itemStack.m_41720_(), itemNeeded.number, player);
		
		MercenaryPlayerData.resetMercenaryTraits(playerData, mercenaryName); 

		PacketHandler.sendToPlayer("RefreshData", playerData, player);
	}
	
	public String getDescription(int level) {
		// The level fills the first %d and the calculator fills the second; %% prints a literal
		// percent. Speed at level 3 shows 130%.
		return description.formatted(level, descriptionValueCalculator.apply(level));
	}
	
	private static void createTrait(String name, int maxLevel, Item itemTexture, String description, 
			Function<Integer, Integer> descriptionValueCalculator) 
	{
		// Registering a duplicate name would replace the map entry but still append to the list.
		Trait newTrait = new Trait(name, maxLevel, itemTexture, description, descriptionValueCalculator);
		traitArray.add(newTrait);
		traitMap.put(name, newTrait);
	}

	public static void populateTraits() {
		createTrait("Speed", -1, Items.f_42467_, "Speed Trait Level %d\nCurrent Mission Speed: %d%%\n+10%% per Level, no Maximum Level.", 
				l -> (100 + 10 * l)
		);
		createTrait("Reliable", -1, Items.f_42430_, "Reliable Trait Level %d\nReduce the chances to fail a mission: -%d%%\n-1%% per Level, No Maximum Level.", 
				l -> l
		);
		// Integer division: level 5 gives 2 health, and level 1 gives 0.
		createTrait("Sturdiness", -1, Items.f_42619_, "Sturdiness Trait Level %d\nAdds %d bonus maximum health points.\n1 per 2 Levels, No Maximum Level.", 
				l -> l / 2
		);
		createTrait("Greedy", 20, Items.f_42415_, "Greedy Trait Level %d\nIncrease the chance to doubles the rewards: %d%%\n+5%% per Level, Level 20 Maximum.", 
				l -> 5 * l
		);
		createTrait("Knowledgeable", -1, Items.f_42612_, "Knowledgeable Trait Level %d\nIncrease the experience gained after each mission: %d%%\n+25%% per Level, no Maximum Level.", 
				l -> 25 * l
		);
		createTrait("Scavenger", 100, Items.f_42584_, "Scavenger Trait Level %d\nIncrease the chance to permanently upgrade a random trait after a mission success: %d%%\n+1%% per Level, Level 100 Maximum.", 
				l -> l
		);
		createTrait("Regeneration", -1, Items.f_42436_, "Regeneration Trait Level %d\nRegenerate %d health after a mission success.\n+1 per 2 Levels, No Maximum Level.", 
				l -> l / 2
		);
		// Level 200, the cap, gives a 100% chance.
		createTrait("Procurer", 200, Items.f_151058_, "Procurer Trait Level %d\nGrants %d%% chance to make a mission's item cost free.\n+1%% per 2 Level, 200 Maximum Level.", 
				l -> l / 2
		);
		createTrait("Voracious", -1, Items.f_42486_, "Voracious Trait Level %d\nIncreases maximum hunger by %d.\n+1 Max Hunger per level, No Maximum Level.", 
				l -> l
		);
	}
	
	public static Trait getTrait(String traitName) {
		return traitMap.get(traitName);
	}
	
	public static Trait getTrait(int traitIndex) {
		return traitArray.get(traitIndex);
	}
	
	public static ArrayList<Trait> getTraits() {
		return traitArray;
	}
	
	public static Set<Map.Entry<String, Trait>> getTraitsMap() {
		return traitMap.entrySet();
	}
}
