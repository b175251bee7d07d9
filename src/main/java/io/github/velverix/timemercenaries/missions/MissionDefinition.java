/*
 * Describes one mission as read from a data file: the mercenary that offers it, its text and
 * optional background texture, its rarity, failure chance and damage, and three item lists:
 * needed, granted on success, and granted on failure. CODEC maps the JSON fields to the record
 * components, and their order in the group must match the constructor's parameter order.
 */
package io.github.velverix.timemercenaries.missions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

public record MissionDefinition(
        String mercenary,
        String description,
        Optional<String> backgroundTexture,
        String rarity,
        int failChance,
        int failDamage,
        Optional<String> failDescription,
        List<MissionItem> requiredItems,
        List<MissionItem> successItems,
        List<MissionItem> failItems
) {
    /**
     * If a required field is missing, the parse fails. A missing background_texture or
     * fail_description becomes an empty Optional, and a missing fail_items becomes an empty list,
     * so failItems is never absent. The codec does not range-check fail_chance or fail_damage.
     */
    public static final Codec<MissionDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("mercenary").forGetter(MissionDefinition::mercenary),
            Codec.STRING.fieldOf("description").forGetter(MissionDefinition::description),
            Codec.STRING.optionalFieldOf("background_texture").forGetter(MissionDefinition::backgroundTexture),
            Codec.STRING.fieldOf("rarity").forGetter(MissionDefinition::rarity),
            Codec.INT.fieldOf("fail_chance").forGetter(MissionDefinition::failChance),
            Codec.INT.fieldOf("fail_damage").forGetter(MissionDefinition::failDamage),
            Codec.STRING.optionalFieldOf("fail_description").forGetter(MissionDefinition::failDescription),
            MissionItem.CODEC.listOf().fieldOf("required_items").forGetter(MissionDefinition::requiredItems),
            MissionItem.CODEC.listOf().fieldOf("success_items").forGetter(MissionDefinition::successItems),
            MissionItem.CODEC.listOf().optionalFieldOf("fail_items", List.of()).forGetter(MissionDefinition::failItems)
    ).apply(instance, MissionDefinition::new));
}
