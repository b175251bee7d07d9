// Stand-in for Minecraft's Llama: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A rideable animal with a tamed flag and an owner. */
public class Llama extends Animal {
    /**
     * The game's llama extends the chested-horse classes; this one extends Animal and keeps tame
     * flag and owner itself.
     */
    private boolean tamed;
    private UUID ownerUUID;

    public Llama(EntityType<? extends Llama> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_30818_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 22.0D).m_22268_(Attributes.f_22279_, 0.175D).m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_30818_();
    }

    public boolean m_30614_() { return tamed; }

    public void m_30651_(boolean tamed) { this.tamed = tamed; }

    public UUID m_30615_() { return ownerUUID; }

    public void m_30586_(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public void m_213583_(Player player) {
    }

    @Override
    public Llama m_142606_(ServerLevel level, AgeableMob otherParent) {
        // A plain new llama; the game's inherits parent strength and coat.
        return EntityType.LLAMA.m_20615_(level);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
        if (tag.m_128441_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }
}
