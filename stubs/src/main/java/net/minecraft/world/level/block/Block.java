// Stand-in for Minecraft's Block: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final boolean solid;
    private final boolean liquid;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultState;
    private ResourceLocation id;
    private Item item;

    public Block() {
        this(true, false);
    }

    /** solid: blocks movement; liquid: a fluid block. Air is neither. */
    public Block(boolean solid, boolean liquid) {
        this.solid = solid;
        this.liquid = liquid;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public String m_7705_() {
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    /**
     * The block's item: the item that claimed it through setItem, else the item registered under
     * the block's id, else a BlockItem made on first use and registered under that id (air for air).
     */
    @Override
    public Item m_5456_() {
        if (item == null) {
            if (isAir()) {
                item = Items.f_41852_;
            } else if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
                item = ForgeRegistries.ITEMS.getValue(id);
            } else {
                item = new BlockItem(this, new Item.Properties());
                if (id != null) {
                    ForgeRegistries.ITEMS.register(id, item);
                }
            }
        }
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public ResourceLocation getId() {
        return id;
    }

    public void setId(ResourceLocation id) {
        this.id = id;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    public boolean isAir() {
        return !solid && !liquid;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isLiquid() {
        return liquid;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
