/*
 * Fires a chain that captures a living target for the ChainsOfSupremacy artefact held by its
 * player owner. Capture happens on an entity hit when f_46443_ is false, the owner is a Player,
 * and the target is a living entity other than a player, Ender Dragon or Wither. The held artefact
 * stack and the target are passed to ChainsOfSupremacy.captureEntity, the artefact is put on a 40
 * cooldown, a sound plays and the target is removed. The chain itself goes after any entity hit,
 * and after a block hit only off the f_46443_ side.
 */
package io.github.velverix.timemercenaries.entity.projectile;

import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.item.artefacts.ChainsOfSupremacy;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.NotNull;

public class ChainProjectile extends ThrowableItemProjectile {

    public ChainProjectile(EntityType<? extends ThrowableItemProjectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public ChainProjectile(Level pLevel, LivingEntity pShooter) {
        super(EntityInit.CHAIN_PROJECTILE.get(), pShooter, pLevel);
    }

    @NotNull
    @Override
    protected Item m_7881_() {
        // This item is only for rendering
        return Items.f_42026_;
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult pResult) {
        super.m_5790_(pResult);
        Entity hitEntity = pResult.m_82443_();
        Entity owner = this.m_19749_();

        if (!this.m_9236_().f_46443_ && owner instanceof Player player && hitEntity instanceof LivingEntity livingHit && this.canBeCaptured(livingHit)) {
            
            // Check if the player is holding the artifact
            ItemStack heldStack = player.m_21205_().m_41720_() instanceof ChainsOfSupremacy ? player.m_21205_() : player.m_21206_();
            // captureEntity receives the target before it is removed below, and the cooldown goes
            // on the held stack's item, not on this projectile's display item.
            if (heldStack.m_41720_() instanceof ChainsOfSupremacy) {
                
                // Use the artifact's public static method to capture the entity
            	ChainsOfSupremacy.captureEntity(heldStack, livingHit);
                
                // Put the artifact on cooldown
                player.m_36335_().m_41524_(heldStack.m_41720_(), 40);

                // Play capture sound
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0F, 1.5F);

                // Remove the captured entity from the world
                livingHit.m_146870_();
            }
        }
        // Runs on both sides and whether or not a capture happened, so the chain never survives an
        // entity hit.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult pResult) {
        super.m_8060_(pResult);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

	private boolean canBeCaptured(Entity entity) {
		return !(entity instanceof Player) && !(entity instanceof EnderDragon) && !(entity instanceof WitherBoss);
	}
}
