// Stand-in for Minecraft's ItemStack: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private static final int TAG_LIST = 9;
    private static final int TAG_COMPOUND = 10;
    private static final int TAG_STRING = 8;

    private final Item item;
    private int count;
    private CompoundTag tag;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (!isEmptyItem(this.item)) {
            AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<>(ItemStack.class, this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities.putAll(event.getCapabilities());
        }
    }

    private static boolean isEmptyItem(Item item) {
        return item == null || item == Items.f_41852_;
    }

    // ---- item and count ----

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** A carried stack's per-tick call: forwards to the item's inventory tick. */
    public void m_41666_(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        // Vanilla also counts down the stack's pop-animation timer here; this stub has no such
        // timer.
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    public boolean m_41619_() {
        return isEmptyItem(item) || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        this.count += amount;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        // Forge's copy hands the source's serialized capability data to the new stack, but here
        // the copy gathers fresh capabilities from the event, so capability state is not carried
        // over.
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!m_41656_(a, b)) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // Forge also requires the two stacks' capabilities to be compatible; this stub compares
        // tags only.
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    // ---- tag ----

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        // Vanilla also re-stores Damage for damageable items and lets the item check the new tag;
        // this stub only keeps the reference.
        this.tag = tag;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, TAG_COMPOUND)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    public void m_41749_(String key) {
        if (tag == null) return;
        tag.m_128473_(key);
        if (tag.m_128456_()) tag = null;
    }

    // ---- saving ----

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Vanilla writes Count as a byte, and Forge adds a ForgeCaps compound; here Count is an
        // int and capabilities are not saved.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return f_41583_;
        // No ForgeCaps data is read, so a loaded stack starts with freshly gathered capabilities.
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", TAG_COMPOUND)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    // ---- damage ----

    public boolean m_41763_() {
        if (m_41619_() || !item.isDamageable(this)) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    // ---- names ----

    public String m_41778_() {
        return m_41720_().getDescriptionId();
    }

    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", TAG_STRING)) {
            Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
            if (name != null) return name;
        }
        return m_41720_().getName(this);
    }

    public ItemStack m_41714_(Component name) {
        if (name == null) {
            CompoundTag display = m_41737_("display");
            if (display != null) display.m_128473_("Name");
        } else {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        return this;
    }

    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", TAG_STRING);
    }

    // ---- enchantments ----

    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", TAG_COMPOUND) : new ListTag();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", TAG_LIST) && !tag.m_128437_("Enchantments", TAG_COMPOUND).isEmpty();
    }

    public boolean m_41792_() {
        return m_41720_().m_8120_(this) && !m_41793_();
    }

    // ---- attribute modifiers ----

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Neither branch posts Forge's ItemAttributeModifierEvent, which in Forge may change the
        // returned modifiers.
        if (tag == null || !tag.m_128425_("AttributeModifiers", TAG_LIST)) {
            return m_41720_().getDefaultAttributeModifiers(slot);
        }
        Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();
        ListTag list = tag.m_128437_("AttributeModifiers", TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128425_("Slot", TAG_STRING) && !entry.m_128461_("Slot").equals(slotName(slot))) continue;
            ResourceLocation attributeId = ResourceLocation.m_135820_(entry.m_128461_("AttributeName"));
            Attribute attribute = attributeId == null ? null : ForgeRegistries.ATTRIBUTES.getValue(attributeId);
            if (attribute == null || !entry.m_128441_("UUID")) continue;
            // Unlike vanilla, entries whose UUID has a zero half are kept, and an Operation
            // outside the enum's range throws instead of the entry being skipped.
            AttributeModifier modifier = new AttributeModifier(entry.m_128342_("UUID"), entry.m_128461_("Name"),
                    entry.m_128459_("Amount"), AttributeModifier.Operation.values()[entry.m_128451_("Operation")]);
            result.put(attribute, modifier);
        }
        return result;
    }

    public void m_41643_(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_("AttributeModifiers", TAG_LIST)) root.m_128365_("AttributeModifiers", new ListTag());
        ListTag list = root.m_128437_("AttributeModifiers", TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("AttributeName", String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(attribute)));
        entry.m_128359_("Name", modifier.m_22214_());
        entry.m_128347_("Amount", modifier.m_22218_());
        entry.m_128405_("Operation", modifier.m_22217_().ordinal());
        entry.m_128362_("UUID", modifier.m_22209_());
        if (slot != null) entry.m_128359_("Slot", slotName(slot));
        list.add(entry);
        root.m_128365_("AttributeModifiers", list);
    }

    private static String slotName(EquipmentSlot slot) {
        return slot.name().toLowerCase(Locale.ROOT);
    }

    // ---- capabilities ----

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result != null && result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
