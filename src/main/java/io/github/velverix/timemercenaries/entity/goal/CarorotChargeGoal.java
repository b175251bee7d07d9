/*
 * Drives a carorot through a repeating attack cycle against one player: move beside the player
 * while a cooldown runs, teleport behind them, wait out a delay, then launch and hit once on
 * contact. The tick method is a state machine over the chargeReady and charging flags.
 * teleportBehindPlayer is the only place that arms it, copying the delay, duration and cooldown
 * from the carorot's fields. In battle phase 3 a finished charge chains straight into another
 * teleport.
 */
package io.github.velverix.timemercenaries.entity.goal;

import io.github.velverix.timemercenaries.entity.Carorot;
import io.github.velverix.timemercenaries.init.SoundInit;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class CarorotChargeGoal extends Goal {
    private final Carorot carorot;
    /**
     * Fixed at construction, so the start and continue checks both stay true for the goal's whole
     * life when this is non-null.
     */
    private final ServerPlayer targetPlayer;
    private Vec3 chargeDirection;
    private boolean charging = false;
    private boolean chargeReady = false;
    private boolean isPlayerHit = false;
    private final Random random = new Random();
    private int currentTeleportCooldown = 0;
    private int currentChargeDelay;
    private int currentChargeDuration;
    private int chargeCount = 0;


    public CarorotChargeGoal(Carorot carorot, ServerPlayer targetPlayer) {
        this.carorot = carorot;
        this.targetPlayer = targetPlayer;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Verificar si hay un objetivo
        return targetPlayer != null;
    }

    @Override
    public boolean m_8045_() {
        // Mientras haya un jugador objetivo, continúa usando este goal
        return targetPlayer != null;
    }

    public void teleportBehindPlayer() {
        // Detener movimiento
        carorot.m_21573_().m_26573_();

        // Teletransportarse
        Vec3 behindPlayer = getBehindPlayerPosition();
        carorot.m_6021_(behindPlayer.f_82479_, behindPlayer.f_82480_, behindPlayer.f_82481_);
        carorot.m_5496_(SoundInit.carorot_teleport.get(), 0.7f, 1f);
        carorot.m_21563_().m_24960_(this.targetPlayer, 30.0F, 30.0F);

        // Obtener dirección y programar la carga
        chargeDirection = getChargeDirection();
        // These values are re-read from the carorot on every teleport, so changes to those fields
        // apply from the next cycle.
        currentTeleportCooldown = carorot.teleportCooldown;
        isPlayerHit = false;
        chargeReady = true;
        currentChargeDelay = carorot.chargeDelay;
        currentChargeDuration = carorot.chargeDuration;
    }

    @Override
    public void m_8037_() {
        // Validar que haya un jugador objetivo
        if (targetPlayer == null) {
            return;
        }

        double distanceToPlayer = carorot.m_20280_(targetPlayer);

        // Si no está listo para cargar ni cargando, decidir si teletransportar o acercarse
        if (!chargeReady && !charging) {
            if (currentTeleportCooldown > 0) {
                currentTeleportCooldown--;
                // posición aleatoria junto al jugador
                int x = random.nextInt()%2;
                if (x == 0) x--;
                int z = random.nextInt()%2;
                if (z==0) z--;
                carorot.m_21573_().m_26519_(targetPlayer.m_20185_()+x, targetPlayer.m_20186_(),
                        targetPlayer.m_20189_()+z, carorot.moveSpeed);
            } else {
                if (distanceToPlayer <= carorot.maxChargeDistanceSquared) {
                    teleportBehindPlayer();
                } else {
                    carorot.m_21573_().m_5624_(targetPlayer, carorot.moveSpeed);
                }
            }
        }

        // Estado de espera para cargar
        if (chargeReady) {
            if (currentChargeDelay > 0) {
                currentChargeDelay--;
            } else {
                carorot.m_20256_(chargeDirection.m_82490_(1.5)); // Embestir
                chargeReady = false;
                // Set before the charging block below runs, so the launch tick already checks for
                // a hit and counts down the duration.
                charging = true;
            }
        }

        // Estado de carga
        if (charging ) {
            double currentDistanceToPlayer = carorot.m_20280_(targetPlayer);
            // isPlayerHit limits damage to one hit per charge, even if the carorot stays in
            // contact for several ticks.
            if (!isPlayerHit && currentDistanceToPlayer < 1) {
                // Golpear al jugador
                targetPlayer.f_19802_ = 0;
                targetPlayer.m_20331_(false);
                carorot.m_7327_(targetPlayer);
                targetPlayer.m_6469_(carorot.m_269291_().m_269333_(carorot), carorot.chargeDamage);
                isPlayerHit = true;
            }

            if (currentChargeDuration > 0) {
                currentChargeDuration--;
            } else {
                charging = false;
                // en la fase 3 vuelve a teletransportarse y cargar mientras chargeCount sea menor que 3
                if ( carorot.currentBattlePhase == 3){
                    chargeCount++;
                    if(chargeCount < 3){
                        teleportBehindPlayer();
                    }else {
                        chargeCount = 0;
                    }
                }

            }
        }
    }

    private Vec3 getChargeDirection() {
        return targetPlayer.m_20182_().m_82546_(carorot.m_20182_()).m_82541_();
    }

    private Vec3 getBehindPlayerPosition() {
        Vec3 playerLook = targetPlayer.m_20154_().m_82541_();
        Vec3 behindPlayer = targetPlayer.m_20182_().m_82546_(playerLook.m_82490_(2.0));
        // Takes the player's middle coordinate instead of the offset vector's, so the destination
        // is level with the player.
        return new Vec3(behindPlayer.f_82479_, targetPlayer.m_20186_(), behindPlayer.f_82481_);
    }

    @Override
    public void m_8041_() {
        // Detener movimiento y restablecer estado
        carorot.m_21573_().m_26573_();
        charging = false;
        chargeReady = false;
        isPlayerHit = false;
    }
}
