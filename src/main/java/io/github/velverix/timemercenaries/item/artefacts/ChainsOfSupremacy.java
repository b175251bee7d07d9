/*
 * A chain item that holds one captured living entity in its own stack tag. With no capture stored,
 * use fires a ChainProjectile and sets a 200-tick cooldown. captureEntity stores an entity's saved
 * data and type id under two tag keys. With data stored, use rebuilds that entity in front of the
 * player through releaseEntity and sets a 20-tick cooldown. Whether CapturedEntityData is present
 * decides which path use takes and what m_5812_ returns; the tooltip reads the id key.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.projectile.ChainProjectile;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChainsOfSupremacy extends Item {

    /**
     * Both keys are written together by captureEntity and removed together by releaseEntity.
     */
    private static final String TAG_CAPTURED_DATA = "CapturedEntityData";
    private static final String TAG_CAPTURED_ID = "CapturedEntityID";

    public ChainsOfSupremacy(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        // The requireNonNull guards the tag read, which is reached only after m_41782_ is true.
        if (heldStack.m_41782_() && Objects.requireNonNull(heldStack.m_41783_()).m_128441_(TAG_CAPTURED_DATA)) {
            // Releasing and firing happen only when f_46443_ is clear, but the sound and the
            // cooldown run regardless of that flag.
            if (!pLevel.f_46443_) {
                releaseEntity(pLevel, pPlayer, heldStack);
            }
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_11794_, SoundSource.PLAYERS, 0.7F, 1.0F);
            pPlayer.m_36335_().m_41524_(this, 20);
        } else {
            if (!pLevel.f_46443_) {
                ChainProjectile projectile = new ChainProjectile(pLevel, pPlayer);
                projectile.m_37251_(pPlayer, pPlayer.m_146909_(), pPlayer.m_146908_(), 0.0F, 1.5F, 1.0F);
                pLevel.m_7967_(projectile);
            }
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_11745_, SoundSource.PLAYERS, 1.0F, 1.0F);
            pPlayer.m_36335_().m_41524_(this, 200);
        }

        return InteractionResultHolder.m_19090_(heldStack);
    }

    /**
     * Does nothing unless the stack's item is ChainsOfSupremacy, so other stacks are never tagged.
     * Writing the same two keys again replaces an earlier capture.
     */
    public static void captureEntity(ItemStack stack, LivingEntity entity) {
        if (!(stack.m_41720_() instanceof ChainsOfSupremacy)) {
            return;
        }
        CompoundTag itemTag = stack.m_41784_();
        CompoundTag entityData = entity.m_20240_(new CompoundTag());
        // The Health entry in the saved data is replaced with entity.m_21233_(), so the released
        // entity loads with that value rather than the saved one.
        entityData.m_128350_("Health", entity.m_21233_());
        // A Removed entry is dropped so it does not reach the entity rebuilt from this data in
        // releaseEntity.
        if (entityData.m_128441_("Removed")) {
            entityData.m_128473_("Removed");
        }
        itemTag.m_128365_(TAG_CAPTURED_DATA, entityData);

        // The type is kept as a string id, which releaseEntity and the tooltip turn back into an
        // EntityType.
        ResourceLocation entityId = EntityType.m_20613_(entity.m_6095_());
        itemTag.m_128359_(TAG_CAPTURED_ID, entityId.toString());
    }

    private void releaseEntity(Level level, Player player, ItemStack stack) {
        CompoundTag itemTag = stack.m_41783_();
        // A stack without the id key is left unchanged.
        if (itemTag == null || !itemTag.m_128441_(TAG_CAPTURED_ID)) {
            return;
        }

        Optional<EntityType<?>> entityTypeOptional = EntityType.m_20632_(itemTag.m_128461_(TAG_CAPTURED_ID));

        if (entityTypeOptional.isPresent()) {
            EntityType<?> entityType = entityTypeOptional.get();
            CompoundTag entityData = itemTag.m_128469_(TAG_CAPTURED_DATA);

            // If the id resolves but m_20615_ returns null, nothing spawns.
            Entity spawnedEntity = entityType.m_20615_(level);
            if (spawnedEntity != null) {
                spawnedEntity.m_20258_(entityData);
                // The position is set after m_20258_ reads the stored data, so the stored data
                // cannot override it. The spot is 1.5 times the player's m_20154_ vector added to
                // m_146892_.
                Vec3 pos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
                spawnedEntity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                level.m_7967_(spawnedEntity);
            }
        }

        // Both keys are removed whenever an id key was present. If the type did not resolve or no
        // entity was made, the captured data is dropped, and the next use fires a projectile.
        itemTag.m_128473_(TAG_CAPTURED_DATA);
        itemTag.m_128473_(TAG_CAPTURED_ID);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // Only stacks carrying CapturedEntityData return true; a stack with no tag returns false
        // before the assert.
        if (!pStack.m_41782_()) {
            return false;
        }
        assert pStack.m_41783_() != null;
        return pStack.m_41783_().m_128441_(TAG_CAPTURED_DATA);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.chains_of_supremacy.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.chains_of_supremacy.flavor").m_130940_(ChatFormatting.GOLD));

        if (pStack.m_41782_()) {
            assert pStack.m_41783_() != null;
            // The captured line is added only when the stored id resolves to a type. An unknown id
            // adds nothing beyond the two fixed lines.
            if (pStack.m_41783_().m_128441_(TAG_CAPTURED_ID)) {
                String entityId = pStack.m_41783_().m_128461_(TAG_CAPTURED_ID);
                @SuppressWarnings("deprecation") Optional<EntityType<?>> entityType = EntityType.m_20632_(entityId);
                entityType.ifPresent(type ->
                        pTooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.chains_of_supremacy.captured", type.m_20676_()).m_130940_(ChatFormatting.GREEN))
                );
            }
        }
    }
}
