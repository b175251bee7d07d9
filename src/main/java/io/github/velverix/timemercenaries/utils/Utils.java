/*
 * Helper methods for the mod's item costs, experience levels, display strings, aiming and ally
 * checks, and the attribute values stored on a mob's persistent data. The item helpers all filter
 * inventory stacks the same way, so the amount counted matches the amount that can be removed.
 * Admin flags can skip item costs. Attribute values go into the mob's persistent data under one
 * key per attribute, and are cleared one key per call.
 */
package io.github.velverix.timemercenaries.utils;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.item.artefacts.BeastbinderWand;

import java.util.Optional;
import java.util.Random;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public class Utils {
    /**
     * Admin overrides take priority over any count. With no override, a requiredAmount of zero or
     * less always passes, because the count is never negative.
     */
    public static boolean hasEnoughItems(Item item, Player player, int requiredAmount){
        // Admin overrides
        if (player.m_9236_().f_46443_){
          if(Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED)
              return true;
        }else{
          // The cast to ServerPlayer is only reached in the branch where the client-side flag
          // check was not taken.
          if (Admin.hasPlayerNoRequiredItem((ServerPlayer)player) ) {
              return true;
          }
        }
        // Normal situation
        return Utils.countItemInInventory(item, player) >= requiredAmount;
    }

    /**
     * Sums stack sizes over every slot index from 0 up to the container size. Two plain stacks of
     * 64 and 10 of the item give 74, while an enchanted or renamed stack adds nothing.
     */
    public static int countItemInInventory(Item item, Player player) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack it = player.m_150109_().m_8020_(i);
            // Only count items without a custom name and without enchantments
            if (it.m_41720_().equals(item) && !it.m_41768_() && !it.m_41793_()) {
                total += it.m_41613_();
            }
        }
        return total;
    }

    /**
     * Consumes matching stacks in slot order, using the same filter as countItemInInventory. If
     * number is 70 and the stacks hold 64 then 10, the first stack is emptied (toRemove becomes 6)
     * and the second drops to 4. If fewer items exist than requested, every matching stack is
     * emptied and the method returns without signalling the shortfall.
     */
    public static void removeItemInInventory(Item item, int number, Player player) {
        if (Admin.hasPlayerNoRequiredItem((ServerPlayer) player)) return; // The player needs no items, so no removal

        int toRemove = number;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack it = player.m_150109_().m_8020_(i);
            if (it.m_41720_().equals(item) && !it.m_41768_() && !it.m_41793_()) {
                int currentCount = it.m_41613_();
                // The test is strict, so a stack holding exactly toRemove items goes to the else
                // branch, is emptied and brings toRemove to 0.
                if (currentCount > toRemove) {
                    // We have enough items in this stack, so reduce its count
                    it.m_41764_(currentCount - toRemove);
                    player.m_150109_().m_6836_(i, it);  // Update inventory
                    break;
                } else {
                    // We use up this entire stack, remove it
                    toRemove -= it.m_41613_();
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);  // Remove the item from the inventory
                    if (toRemove == 0) {
                        break;
                    }
                }
            }
        }
        // Runs whether the loop ended by break or by reaching the last slot.
        player.m_150109_().m_6596_();  // Mark the inventory as changed
    }

    public static boolean checkIfPlayerHasEnoughLevel(Player player, int requiredLevel) {
        // Inclusive comparison: a player exactly at requiredLevel passes.
        return player.f_36078_ >= requiredLevel;
    }

    public static void removePlayerLevel(Player player, int level) {
        player.m_6749_(-level); // Give negative levels = remove
    }

    public static int generateSeed(){
        // A new Random on each call. nextInt(100000) gives 0 to 99999, so results range from 1000
        // to 100999.
        Random random = new Random();
        return random.nextInt(100000) + 1000;
    }

    public static String unformatMercenaryString(String input){
        // Example: "Iron-Guard Captain" becomes "iron_guard_captain".
        return input.toLowerCase().replace('-', '_').replace(' ', '_'); // Replace spaces and '-' with '_' + lowercase
    }

    /**
     * Turns underscore-separated words into capitalised, space-separated words, e.g. "iron_guard"
     * becomes "Iron Guard". Every piece between underscores must be non-empty, because
     * substring(0, 1) throws on an empty word. Trailing underscores are dropped by split and so
     * cause no empty pieces.
     */
    public static String unformatString(String input) {
        // Split by "_"
        String[] words = input.split("_");
        StringBuilder result = new StringBuilder();
        // Capitalize the first letter of each word
        for (String word : words) {
            String capitalizedWord = word.substring(0, 1).toUpperCase() + word.substring(1);
            result.append(capitalizedWord).append(" ");
        }
        // trim removes the space appended after the last word.
        return result.toString().trim();
    }

    /**
     * Converts game ticks to mm:ss at 20 ticks per second, using integer division that drops
     * partial seconds. For example, 1250 ticks is 62 s, which gives "01:02". Minutes are not
     * folded into hours, so 72000 ticks gives "60:00".
     */
    public static String formatDuration(int durationTicks) {

        // Less than a second (20 ticks): no duration shown
        if(durationTicks < 20) return "";

        int durationSeconds = durationTicks / 20;

        int minutes = durationSeconds / 60; // Get the minutes
        int seconds = durationSeconds % 60; // Get the remaining seconds after extracting the minutes
        return String.format("%02d:%02d", minutes, seconds); // Format the time by adding leading zero if needed
    }

    public static String toRomanNumeral(int number) {
        // Index 0 maps to an empty string, and every numeral carries a trailing space so callers
        // can prepend it to other text. Only 0 to 20 have entries, and the check below returns ""
        // for larger numbers.
        String[] romanNumerals = {
                "", "I ", "II ", "III ", "IV ", "V ", "VI ", "VII ", "VIII ", "IX ", "X ",
                "XI ", "XII ", "XIII ", "XIV ", "XV ", "XVI ", "XVII ", "XVIII ", "XIX ", "XX "
        };
        if(number>=romanNumerals.length) return "";
        return romanNumerals[number];
    }

    /**
     * The nearest entity whose box the player's line of sight crosses within range, or null.
     */
    public static Entity getEntityPlayerLookingAt(LocalPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        // The end point is the eye position plus the look vector scaled by range, so the segment
        // is range long.
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        Entity lookedAt = null;
        // Distances are compared squared, which is why the starting bound is range squared.
        // Entities farther than range are therefore never chosen.
        double nearest = range * range;
        // Candidates come from a box spanning the segment, grown by 1.0, and exclude the player
        // itself. Each candidate is then tested precisely against the segment.
        for (Entity entity : player.m_9236_().m_6443_(Entity.class, new AABB(eye, end).m_82400_(1.0D), e -> e != player)) {
            Optional<Vec3> hit = entity.m_20191_().m_82371_(eye, end);
            // Keeps the entity whose hit point on its box is closest to the eye, so a nearer
            // entity hides one behind it.
            if (hit.isPresent() && eye.m_82557_(hit.get()) < nearest) {
                nearest = eye.m_82557_(hit.get());
                lookedAt = entity;
            }
        }
        return lookedAt;
    }

    /**
     * True for a mob bound to this player through BeastbinderWand, for a TamableAnimal that passes
     * its m_21830_ check for this player, or for the player itself.
     */
    public static boolean isEntityFriendly(Player player, Entity entity) {
        if (entity instanceof Mob mobEntity && BeastbinderWand.isMobBound(player, mobEntity)) return true;
        if (entity instanceof TamableAnimal tamed && tamed.m_21830_(player)) return true;
        return player ==  entity;
    }

    /**
     * Each entity's owner is taken from the wand binding first, then from a TamableAnimal owner
     * that is a Player. If either entity has no such owner, the result is false unless both
     * arguments are the same object. The owners are compared by reference.
     */
    public static boolean areEntitiesAllied(Entity e1, Entity e2){
        if(e1 == e2) return true;

        Player owner1 = BeastbinderWand.getBoundPetOwner(e1);
        if(owner1 == null){ //The entity is not bound to the wand
            if (!(e1 instanceof TamableAnimal t1)) return false;
            LivingEntity o1 = t1.m_269323_();
            if (!(o1 instanceof Player p1)) return false;
            owner1 = p1;
        }

        Player owner2 = BeastbinderWand.getBoundPetOwner(e2);
        if(owner2 == null){ //The entity is not bound to the wand
            if (!(e2 instanceof TamableAnimal t2)) return false;
            LivingEntity o2 = t2.m_269323_();
            if (!(o2 instanceof Player p2)) return false;
            owner2 = p2;
        }

        return owner1 == owner2;
    }

    /**
     * The value is narrowed to float before storing. Attributes not listed here are ignored
     * without any error.
     */
    public static void setCustomAttribute(Mob mob, Attribute attribute, double value){
        CompoundTag data = mob.getPersistentData();
        if (attribute.equals(Attributes.f_22276_)){
            data.m_128350_("timemercenaries_nbt_max_health", (float) value);
        } else if (attribute.equals(Attributes.f_22279_)){
            data.m_128350_("timemercenaries_nbt_movement_speed", (float) value);
        } else if (attribute.equals(Attributes.f_22278_)){
            data.m_128350_("timemercenaries_nbt_knockback_resistance", (float) value);
        } else if (attribute.equals(Attributes.f_22281_)){
            data.m_128350_("timemercenaries_arena_atk_dmg", (float) value);
        } else if (attribute.equals(Attributes.f_22283_)){
            data.m_128350_("timemercenaries_arena_attack_speed", (float) value);
        } else if (attribute.equals(Attributes.f_22282_)){
            data.m_128350_("timemercenaries_nbt_attack_knockback", (float) value);
        } else if (attribute.equals(Attributes.f_22284_)){
            data.m_128350_("timemercenaries_nbt_armor", (float) value);
        } else if (attribute.equals(Attributes.f_22285_)){
            data.m_128350_("timemercenaries_nbt_armor_toughness", (float) value);
        } else if (attribute.equals(ForgeMod.STEP_HEIGHT_ADDITION.get())){
            data.m_128350_("timemercenaries_nbt_step_height", (float) value);
        }
    }

    /**
     * Because of the else-if chain, a call removes only the first key found in this order. To
     * clear every key, call again until it returns false: a mob holding max health and armor keys
     * loses max health on the first call and armor on the second, and the third call returns
     * false.
     */
    public static boolean removeCustomAttribute(Mob mob){
        boolean removedAttribute = false;
        CompoundTag data = mob.getPersistentData();
        if(data.m_128441_("timemercenaries_nbt_max_health")){
            data.m_128473_("timemercenaries_nbt_max_health");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_movement_speed")){
            data.m_128473_("timemercenaries_nbt_movement_speed");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_knockback_resistance")){
            data.m_128473_("timemercenaries_nbt_knockback_resistance");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_arena_atk_dmg")){
            data.m_128473_("timemercenaries_arena_atk_dmg");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_arena_attack_speed")){
            data.m_128473_("timemercenaries_arena_attack_speed");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_attack_knockback")){
            data.m_128473_("timemercenaries_nbt_attack_knockback");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_armor")){
            data.m_128473_("timemercenaries_nbt_armor");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_armor_toughness")){
            data.m_128473_("timemercenaries_nbt_armor_toughness");
            removedAttribute = true;
        } else if (data.m_128441_("timemercenaries_nbt_step_height")){
            data.m_128473_("timemercenaries_nbt_step_height");
            removedAttribute = true;
        }
        return removedAttribute;
    }

}
