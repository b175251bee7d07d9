/*
 * Ties one beam entity to one player. createBeamForPlayer spawns the beam and records its entity
 * id in the player's persistent data under ActiveBeamId. getBeamForPlayer and destroyBeamForPlayer
 * find or remove the beam through that id. The geometry is two points, plus a colour and a type
 * index, all held in synced entity data. setup writes all eight values, updateBeam rewrites only
 * the two points, and the NBT overrides copy all eight. dealDamageAndEffects uses the type and the
 * points to hit living entities between them, while m_8119_ removes the beam once its owner stops
 * qualifying.
 */
package io.github.velverix.timemercenaries.entity.projectile;

import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.item.artefacts.RainbowTimecrystal;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

public class BeamProjectile extends Projectile {
	
	// Data Accessors to store and sync the beam's properties
	private static final EntityDataAccessor<Float> START_X = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> START_Y = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> START_Z = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> END_X = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> END_Y = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> END_Z = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135029_);
	/**
	 * Holds the int from Color.getRGB chosen in createBeamForPlayer, alpha byte included; until
	 * setup runs it keeps the 0xFFFFFF default.
	 */
	private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135028_);
	/**
	 * One index drives two switches, damage and effects in dealDamageAndEffects and colour in
	 * getColorForType, so both must keep the same meaning for 0 through 11.
	 */
	private static final EntityDataAccessor<Integer> BEAM_TYPE_INDEX = SynchedEntityData.m_135353_(BeamProjectile.class, EntityDataSerializers.f_135028_);
	/**
	 * Advanced by 25 only on the f_46443_ side in m_8119_, and never written to synced data or
	 * NBT, so each side keeps its own value.
	 */
	public float rotation = 0;
	/**
	 * Bound for the random type pick in createBeamForPlayer; it is public and mutable, so changing
	 * it changes which indices new beams can receive.
	 */
	public static int numberOfColors = 10;

	/**
	 * Key in the player's persistent data under which the current beam's entity id is kept; shared
	 * by all three static helpers.
	 */
	private static final String BEAM_ID_KEY = "ActiveBeamId";

	public BeamProjectile(EntityType<BeamProjectile> pEntityType, Level pLevel) {
		super(pEntityType, pLevel);
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		// Every accessor gets its default here: points at zero, colour white, type 0. A beam read
		// before setup runs reports exactly these values.
		this.m_20088_().m_135372_(START_X, 0.0F);
		this.m_20088_().m_135372_(START_Y, 0.0F);
		this.m_20088_().m_135372_(START_Z, 0.0F);
		this.m_20088_().m_135372_(END_X, 0.0F);
		this.m_20088_().m_135372_(END_Y, 0.0F);
		this.m_20088_().m_135372_(END_Z, 0.0F);
		this.m_20088_().m_135372_(COLOR, 0xFFFFFF);
		this.m_20088_().m_135372_(BEAM_TYPE_INDEX, 0);
	}

	/**
	 * The double coordinates are narrowed to float, so points far from the origin lose precision.
	 * createBeamForPlayer calls this before m_7967_ adds the entity.
	 */
	public void setup(Vec3 start, Vec3 end, int colorRgb, int beamType) {
		this.m_20088_().m_135381_(START_X, (float)start.f_82479_);
		this.m_20088_().m_135381_(START_Y, (float)start.f_82480_);
		this.m_20088_().m_135381_(START_Z, (float)start.f_82481_);
		this.m_20088_().m_135381_(END_X, (float)end.f_82479_);
		this.m_20088_().m_135381_(END_Y, (float)end.f_82480_);
		this.m_20088_().m_135381_(END_Z, (float)end.f_82481_);
		this.m_20088_().m_135381_(COLOR, colorRgb);
		this.m_20088_().m_135381_(BEAM_TYPE_INDEX, beamType);
	}

	// These get the data back out for the rendering and effects
	public Vec3 getStartPos() {
		return new Vec3(this.m_20088_().m_135370_(START_X), this.m_20088_().m_135370_(START_Y), this.m_20088_().m_135370_(START_Z));
	}

	public Vec3 getEndPos() {
		return new Vec3(this.m_20088_().m_135370_(END_X), this.m_20088_().m_135370_(END_Y), this.m_20088_().m_135370_(END_Z));
	}

	public int getColor() { return this.m_20088_().m_135370_(COLOR); }

	/**
	 * The two ends and the entity move with the owner; colour and type keep what setup chose. The
	 * offset (0, -0.5, -0.4) is constant, so it does not turn with the look direction.
	 */
	public void updateBeam(Player owner) {
		// Recalculate and update only the START and END positions
		Vec3 startPos = owner.m_146892_().m_82520_(0, -0.5, -0.4);
		Vec3 look = owner.m_20154_();
		// The raw end lies BEAM_RANGE times the look vector beyond the start. The block clip below
		// may shorten it.
		Vec3 endPos = startPos.m_82549_(look.m_82490_(RainbowTimecrystal.BEAM_RANGE)); // Beam range

		// The ray stops at block collider shapes and ignores fluids. The beam therefore ends
		// wherever the clip result lands, short of full range when a block is in the way.
		BlockHitResult hitResult = this.m_9236_().m_45547_(new ClipContext(startPos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
		Vec3 finalEndPos = hitResult.m_82450_();

		this.m_146884_(startPos);
		this.m_20088_().m_135381_(START_X, (float)startPos.f_82479_);
		this.m_20088_().m_135381_(START_Y, (float)startPos.f_82480_);
		this.m_20088_().m_135381_(START_Z, (float)startPos.f_82481_);
		this.m_20088_().m_135381_(END_X, (float)finalEndPos.f_82479_);
		this.m_20088_().m_135381_(END_Y, (float)finalEndPos.f_82480_);
		this.m_20088_().m_135381_(END_Z, (float)finalEndPos.f_82481_);
	}

	/**
	 * Returns at once when f_46443_ is set or there is no owner, so damage needs an owner to build
	 * its source. A type index outside 0 through 11 matches no case and keeps the 2.0 default
	 * damage with an empty effect list.
	 */
	public void dealDamageAndEffects() {
		if (this.m_9236_().f_46443_) {
			return;
		}

		Player owner = (Player) this.m_19749_();
		if (owner == null) return;
		
		int beamType = this.m_20088_().m_135370_(BEAM_TYPE_INDEX);
		
		// Default values
		float damage = 2.0f;
		List<MobEffect> effects = new ArrayList<>();
		
		// Determine effects based on the index from the data accessor
		switch (beamType) {
        // Trades damage for breadth: 0.5 damage plus all eleven effects of types 1 through 11, in
        // the same order.
        case 0: { // White - All effects, lower power
            damage = 0.5f;
            effects.add(MobEffects.f_19614_);
            effects.add(MobEffects.f_19613_);
            effects.add(MobEffects.f_19599_);
            effects.add(MobEffects.f_19597_);
            effects.add(MobEffects.f_19602_);
            effects.add(MobEffects.f_19604_);
            effects.add(MobEffects.f_19610_);
            effects.add(MobEffects.f_216964_);
            effects.add(MobEffects.f_19612_);
            effects.add(MobEffects.f_19620_);
            effects.add(MobEffects.f_19615_);
            break;
        }
		case 1: { // Green, Poison
			effects.add(MobEffects.f_19614_);
			break;
		}
		case 2: { // Light Grey, Weakness
			effects.add(MobEffects.f_19613_);
			break;
		}
        case 3: { // Orange, Mining Fatigue
            effects.add(MobEffects.f_19599_);
            break;
        }
        case 4: { // Red, Slowness
            effects.add(MobEffects.f_19597_);
            break;
        }
        case 5: { // Black, Instant Damage + bonus damage
        	damage = 5.0f;
            effects.add(MobEffects.f_19602_);
            break;
        }
        case 6: { // Pink, Nausea
        	effects.add(MobEffects.f_19604_);
            break;
        }
        case 7: { // Grey, Blindness
        	effects.add(MobEffects.f_19610_);
            break;
        }
        case 8: { // Magenta, Darkness
        	effects.add(MobEffects.f_216964_);
            break;
        }
        case 9: { // Yellow, Hunger
        	effects.add(MobEffects.f_19612_);
            break;
        }
        case 10: { // Cyan, Levitation
        	effects.add(MobEffects.f_19620_);
            break;
        }
        case 11: { // Dark Grey, Wither + bonus damage
        	damage = 3.0f;
            effects.add(MobEffects.f_19615_);
            break;
        }
		}

		// Find and affect entities
		AABB beamBox = new AABB(this.getStartPos(), this.getEndPos()).m_82400_(-0.25);
		List<Entity> hitEntities = this.m_9236_().m_6249_(owner, beamBox, e -> e.m_6084_() && e.m_6087_());
		
		for (Entity entity : hitEntities) {
			if (entity instanceof LivingEntity livingEntity) {
				// On every call, each living entity in the box takes the damage, gets m_20254_(3),
				// and gets a fresh 60-tick instance of every listed effect, so repeated calls keep
				// refreshing them.
				livingEntity.m_6469_(owner.m_269291_().m_269425_(), damage);
				livingEntity.m_20254_(3);
				
				if (!effects.isEmpty()) {
					for (MobEffect effect : effects) {
						livingEntity.m_7292_(new MobEffectInstance(effect, 60));
					}
				}
			}
		}
	}
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		// Rebuilds a 1 by 1 by 1 box on each call, centred horizontally on (m_20185_, m_20189_)
		// and rising from m_20186_. At (10, 64, 10) it spans (9.5, 64, 9.5) to (10.5, 65, 10.5).
		this.m_20011_(new AABB(this.m_20185_() - 0.5, this.m_20186_(), this.m_20189_() - 0.5, this.m_20185_() + 0.5, this.m_20186_() + 1.0, this.m_20189_() + 0.5));
		
		// Only the spin value changes on the f_46443_ side; the removal check runs on the other
		// side.
		if (this.m_9236_().f_46443_) {
			rotation += 25;
		} else {
			Player player = (Player) this.m_19749_();
			// Removal follows when there is no owner, m_6117_ is false, or m_21211_ holds
			// something other than a RainbowTimecrystal. The ActiveBeamId entry stays in place
			// here; only destroyBeamForPlayer clears it.
			if (player == null || !player.m_6117_() || !(player.m_21211_().m_41720_() instanceof RainbowTimecrystal)) {
				this.m_146870_();
			}
		}
	}

	// --- Save/Load Data to NBT ---

	@Override
	protected void m_7378_(@NotNull CompoundTag pCompound) {
		super.m_7378_(pCompound);
		// Load data from NBT and sync to clients
		this.m_20088_().m_135381_(START_X, pCompound.m_128457_("StartX"));
		this.m_20088_().m_135381_(START_Y, pCompound.m_128457_("StartY"));
		this.m_20088_().m_135381_(START_Z, pCompound.m_128457_("StartZ"));
		this.m_20088_().m_135381_(END_X, pCompound.m_128457_("EndX"));
		this.m_20088_().m_135381_(END_Y, pCompound.m_128457_("EndY"));
		this.m_20088_().m_135381_(END_Z, pCompound.m_128457_("EndZ"));
		this.m_20088_().m_135381_(COLOR, pCompound.m_128451_("Color"));
		this.m_20088_().m_135381_(BEAM_TYPE_INDEX, pCompound.m_128451_("BeamType"));
	}

	@Override
	protected void m_7380_(@NotNull CompoundTag pCompound) {
		super.m_7380_(pCompound);
		// Save data to NBT
		pCompound.m_128350_("StartX", this.m_20088_().m_135370_(START_X));
		pCompound.m_128350_("StartY", this.m_20088_().m_135370_(START_Y));
		pCompound.m_128350_("StartZ", this.m_20088_().m_135370_(START_Z));
		pCompound.m_128350_("EndX", this.m_20088_().m_135370_(END_X));
		pCompound.m_128350_("EndY", this.m_20088_().m_135370_(END_Y));
		pCompound.m_128350_("EndZ", this.m_20088_().m_135370_(END_Z));
		pCompound.m_128405_("Color", this.m_20088_().m_135370_(COLOR));
		pCompound.m_128405_("BeamType", this.m_20088_().m_135370_(BEAM_TYPE_INDEX));
	}


	// --- Static Helper Methods ---

	public static BeamProjectile getBeamForPlayer(Player player) {
		// Returns null unless the key exists and the stored id, looked up with m_6815_ in the
		// player's level, gives a BeamProjectile. That covers a missing entity and an id now held
		// by another type.
		if (player.getPersistentData().m_128441_(BEAM_ID_KEY)) {
			int id = player.getPersistentData().m_128451_(BEAM_ID_KEY);
			Entity beam = player.m_9236_().m_6815_(id);
			if (beam instanceof BeamProjectile) {
				return (BeamProjectile) beam;
			}
		}
		return null;
	}

	public static BeamProjectile createBeamForPlayer(Player player) {
		// The entity sits at the beam's start; the synced start and end carry the geometry.
		BeamProjectile beam = new BeamProjectile(EntityInit.BEAM_PROJECTILE.get(), player.m_9236_());
		beam.m_5602_(player);
		
		// Calculate initial position
		Vec3 startPos = player.m_146892_().m_82520_(0, -0.5, -0.4);
		Vec3 look = player.m_20154_();
		BlockHitResult hitResult = player.m_9236_().m_45547_(new ClipContext(startPos, startPos.m_82549_(look.m_82490_(RainbowTimecrystal.BEAM_RANGE)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		Vec3 endPos = hitResult.m_82450_();

		// Randomly select a beam type index
		int beamTypeIndex = player.m_9236_().f_46441_.m_188503_(numberOfColors);
		int color = getColorForType(beamTypeIndex).getRGB();

		beam.m_5602_(player);
		beam.setup(startPos, endPos, color, beamTypeIndex);
		beam.m_146884_(startPos);
		player.m_9236_().m_7967_(beam);
		// The id is read after m_7967_ adds the beam, and it overwrites any earlier ActiveBeamId
		// without touching the beam it pointed to.
		player.getPersistentData().m_128405_(BEAM_ID_KEY, beam.m_19879_());
		
		return beam;
	}

	/**
	 * Clears the key even when no beam was found, so a stale id never outlives this call.
	 */
	public static void destroyBeamForPlayer(Player player) {
		BeamProjectile beam = getBeamForPlayer(player);
		if (beam != null) {
			beam.m_146870_();
		}
		player.getPersistentData().m_128473_(BEAM_ID_KEY);
	}

    /**
     * Unknown indices fall back to white, the same colour as type 0.
     */
    private static Color getColorForType(int index) {
        return switch (index) {
            case 0 -> Color.WHITE;
            case 1 -> Color.GREEN;
            case 2 -> Color.LIGHT_GRAY;
            case 3 -> Color.ORANGE;
            case 4 -> Color.RED;
            case 5 -> Color.BLACK;
            case 6 -> Color.PINK;
            case 7 -> Color.GRAY;
            case 8 -> Color.MAGENTA;
            case 9 -> Color.YELLOW;
            case 10 -> Color.CYAN;
            case 11 -> Color.DARK_GRAY;
            default -> Color.WHITE;
        };
    }

	@NotNull
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_6000_(double pX, double pY, double pZ) {
		return true;
	}
}
