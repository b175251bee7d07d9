/*
 * A trait with a maximum level and a description template filled in per level.
 */
package io.github.velverix.timemercenaries;

import java.util.function.Function;

import net.minecraft.world.item.Item;

public class Trait {

    public final String name;
    public final int maxLevel;

    public final Item itemTexture;
    private final String description;

    private final Function<Integer, Integer> descriptionValueCalculator;

    public Trait(String name, int maxLevel, Item itemTexture, String description, Function<Integer, Integer> descriptionValueCalculator) {
        this.name = name;
        this.maxLevel = maxLevel;
        this.itemTexture = itemTexture;
        this.description = description;
        this.descriptionValueCalculator = descriptionValueCalculator;
    }

    public String getDescription(int level){
        // The template gets the level and then the calculator's value for it; "Level %d: +%d%%"
        // with l -> l * 5 at level 3 gives "Level 3: +15%".
        return description.formatted(level, descriptionValueCalculator.apply(level));
    }

}
