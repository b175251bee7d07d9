/*
 * An immutable description of one module as read from a data-pack JSON file, together with a codec
 * that maps each JSON field to a record component.
 */
package io.github.velverix.timemercenaries.module;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public record ModuleDefinition(String name,
	int row,
	int column,
	String description,
	Item icon,
	List<MissionItem> cost,
	List<String> requirements
){

	/**
	 * Every field except requirements is required, so a file missing one fails to parse and the
	 * manager leaves it out. The icon is resolved through the Forge item registry codec and each
	 * cost entry through MissionItem's codec.
	 */
	public static final Codec<ModuleDefinition> CODEC = RecordCodecBuilder.create(instance ->
		instance.group(
			Codec.STRING.fieldOf("name").forGetter(ModuleDefinition::name),
			Codec.INT.fieldOf("row").forGetter(ModuleDefinition::row),
			Codec.INT.fieldOf("column").forGetter(ModuleDefinition::column),
			Codec.STRING.fieldOf("description").forGetter(ModuleDefinition::description),
			ForgeRegistries.ITEMS.getCodec().fieldOf("icon").forGetter(ModuleDefinition::icon),
			MissionItem.CODEC.listOf().fieldOf("cost").forGetter(ModuleDefinition::cost),
			Codec.STRING.listOf().optionalFieldOf("requirements", List.of()).forGetter(ModuleDefinition::requirements)
		).apply(instance, ModuleDefinition::new)
	);

}
