/*
 * Describes one mercenary as a record decoded by the codec below, and its fields feed the
 * Mercenary constructor. The fields type, name, color, job and description are required. When
 * absent, health, module_requirement, background texture and sounds decode to empty Optionals, and
 * bribe decodes to an empty list.
 */
package io.github.velverix.timemercenaries.mercenary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public record MercenaryDefinition(
		String type,
		String name,
		int color,
		String job,
		Optional<Integer> health,
		String description,
		List<MissionItem> bribe,
		Optional<String> module_requirement,
		Optional<String> backgroundTexture,
		Optional<Map<String, String>> sounds
) {
	/**
	 * The background texture is read from the key background_texture while the record component is
	 * backgroundTexture; every other key matches its component name.
	 */
	public static final Codec<MercenaryDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("type").forGetter(MercenaryDefinition::type),
			Codec.STRING.fieldOf("name").forGetter(MercenaryDefinition::name),
			Codec.INT.fieldOf("color").forGetter(MercenaryDefinition::color),
			Codec.STRING.fieldOf("job").forGetter(MercenaryDefinition::job),
			Codec.INT.optionalFieldOf("health").forGetter(MercenaryDefinition::health),
			Codec.STRING.fieldOf("description").forGetter(MercenaryDefinition::description),
			MissionItem.CODEC.listOf().optionalFieldOf("bribe", List.of()).forGetter(MercenaryDefinition::bribe),
			Codec.STRING.optionalFieldOf("module_requirement").forGetter(MercenaryDefinition::module_requirement),
			Codec.STRING.optionalFieldOf("background_texture").forGetter(MercenaryDefinition::backgroundTexture),
			Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("sounds").forGetter(MercenaryDefinition::sounds)
	).apply(instance, MercenaryDefinition::new));
}
