/*
 * Draws a client-side overlay for an arena team battle while one is running: a countdown bar at
 * the top centre, and one row per living team member with its spawn-egg icon, name and health bar,
 * blue down the left edge and red down the right. handlePacket fills the shared static state. A
 * START message stores both entity id lists, starts a wall-clock timer and passes the ids to
 * ArenaTeamBattleManager's static team sets, and END clears all of it. Every frame the stored ids
 * are looked up again in the client level, so members that die or are not loaded drop out of the
 * rows. The same id lists decide which entities the spectate key may move the camera to.
 */
package io.github.velverix.timemercenaries.arena;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.config.ClientConfig;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.network.SyncArenaTeamBattlePacket;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeSpawnEggItem;

public class ArenaTeamBattleHUD implements IGuiOverlay {

    /**
     * Set true only by a START packet and false by END; while it is false render draws nothing and
     * getTeamData returns an empty list.
     */
    public static boolean isBattleActive = false;
    /**
     * Entity ids from the last START packet; START replaces them with new copies and END clears
     * them in place.
     */
    private static List<Integer> teamRedIds = new ArrayList<>();
    private static List<Integer> teamBlueIds = new ArrayList<>();
    /**
     * -1 is the "not spectating" sentinel that getSpectatedEntity, setSpectatedEntity and the
     * keybind toggle all test.
     */
    private static int spectatedEntityId = -1;
    /**
     * Cached entity for spectatedEntityId, re-resolved by getSpectatedEntity when it is null,
     * dead, or carries a different id.
     */
    private static Entity spectatedEntity = null;

    /**
     * Client wall-clock milliseconds when START arrived, and -1 after END.
     */
    private static long battleStartTime = -1;
    /**
     * Timed on this client with wall-clock time, separate from the server's tick counter; 120000
     * ms equals the server's 2400 ticks at 20 ticks per second.
     */
    private static final long BATTLE_DURATION_MS = 120_000; // 2 minutes

    @Override
    public void render(ForgeGui forgeGraphics, GuiGraphics guiGraphics, float partialTicks, int screenWidth, int screenHeight) {
        // Skips drawing and all entity lookups outside a battle.
        if (!isBattleActive) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // Render world timer ONCE at the top-center of the screen
        renderTimerBar(guiGraphics, font, screenWidth);

        List<ArenaEntityData> teamBlue = getTeamBlue();
        List<ArenaEntityData> teamRed = getTeamRed();

        // Rows start 10 pixels from the top and step down a fixed 30 pixels each, whatever the
        // configured scale.
        int yOffset = 10;
        // Render Blue Team (Left Side)
        for (ArenaEntityData data : teamBlue) {
            renderEntityInfo(guiGraphics, font, 10, yOffset, data);
            yOffset += 30;
        }

        yOffset = 10;
        // Red rows start 130 pixels in from the right edge, so on a 480-pixel-wide screen x is 480
        // - 100 - 30 = 350.
        int barWidth = 100; // The unscaled width of the health bar background
        // Render Red Team (Right Side)
        for (ArenaEntityData data : teamRed) {
            // Adjust X to be relative to the right edge of the screen
            renderEntityInfo(guiGraphics, font, screenWidth - barWidth - 30, yOffset, data);
            yOffset += 30;
        }
    }

    private void renderTimerBar(GuiGraphics graphics, Font font, int screenWidth) {
        // Because remaining time is clamped at zero, after two minutes the bar stays empty and the
        // text stays at 00:00.
        long elapsedTime = System.currentTimeMillis() - battleStartTime;
        long remainingTime = Math.max(0, BATTLE_DURATION_MS - elapsedTime);

        float scale = ClientConfig.ARENA_TEAMS_HUD_SCALE.get().floatValue();

        // The matrix saved here is restored before the text is drawn, so the text is placed in
        // unscaled screen coordinates.
        graphics.m_280168_().m_85836_();

        // 1. Calculate the final visual size of the bar
        int barWidth = (int) (200 / scale);
        int barHeight = (int) (15 / scale);

        // 2. Calculate the X position to center the SCALED bar on the screen
        int x = (screenWidth / 2) - (int) (barWidth * scale / 2);
        int y = 10; // Set the top-padding margin

        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Draw the dark background
        graphics.m_280509_(0, 0, barWidth, barHeight, 0xFF202020);

        // Draw the progress bar
        float timerPercent = (float) remainingTime / BATTLE_DURATION_MS;
        // The yellow fill shrinks as time runs out; with 30 s of 120 s left it covers 25% of
        // barWidth.
        int timerBarWidth = (int) (barWidth * timerPercent);
        graphics.m_280509_(0, 0, timerBarWidth, barHeight, 0xFFFFFF55);

        // Format and draw the timer text
        int totalSecondsLeft = (int) (remainingTime / 1000);
        int minutes = totalSecondsLeft / 60;
        int seconds = totalSecondsLeft % 60;
        String timerText = String.format("%02d:%02d", minutes, seconds);
        // The width is measured at normal size because the text is drawn after the scaling is
        // undone; the y offset centres an 8-pixel line in the bar's on-screen height.
        int textWidth = font.m_92895_(timerText);

        graphics.m_280168_().m_85849_(); // End scaling for this element

        // Draw the timer text using the method that supports drop shadows
        graphics.m_280056_(font, timerText, (screenWidth / 2) - (textWidth / 2), y + (int) (((barHeight * scale) - 8) / 2), 0xFFFFFF, true);
    }

    /**
     * Draws one member with its top-left corner at (x, y) on screen. Everything inside is in
     * scaled local space, so sizes divided by scale (20, 100, 10) come out close to those pixel
     * counts on screen.
     */
    private void renderEntityInfo(GuiGraphics graphics, Font font, int x, int y, ArenaEntityData data) {
        float scale = ClientConfig.ARENA_TEAMS_HUD_SCALE.get().floatValue();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1.0f);

        int scaledX = 0;
        int scaledY = 0;

        // --- Draw the Spawn Egg Icon ---
        ItemStack icon = data.icon();
        // Types without a spawn egg get the empty stack from getTeamData, so no icon is drawn and
        // the name and bar begin at the left edge instead of 20 pixels in.
        if (!icon.m_41619_()) {
            graphics.m_280480_(icon, scaledX, scaledY);
            scaledX += (int)(20 / scale);
        }

        // --- Draw Entity Name ---
        graphics.m_280614_(font, data.displayName(), scaledX, scaledY, 0xFFFFFF, true);

        // --- Draw Health Bar ---
        int barWidth = (int)(100 / scale);
        int barHeight = (int)(10 / scale);
        // Puts the bar one name-line below the top of the row.
        int barY = scaledY + (int)(10 / scale);

        graphics.m_280509_(scaledX, barY, scaledX + barWidth, barY + barHeight, 0xFF404040);

        // For example, 15 of 20 health gives 0.75, which fills 75 of a 100-wide bar.
        float healthPercent = data.currentHealth() / data.maxHealth();
        int healthBarWidth = (int) (barWidth * healthPercent);
        graphics.m_280509_(scaledX, barY, scaledX + healthBarWidth, barY + barHeight, 0xFFFF5555);

        // --- Draw Health Text (HP / MaxHP) ---
        String healthText = (int) data.currentHealth() + " / " + (int) data.maxHealth();
        int textWidth = font.m_92895_(healthText);
        // The text is centred horizontally in the bar; the 3-pixel drop from the bar top is not
        // divided by scale.
        graphics.m_280056_(font, healthText, scaledX + ((barWidth - textWidth) / 2), barY + 3, 0xFFFFFF, true);

        // Restoring the matrix means the next row's translate starts again from the screen origin.
        graphics.m_280168_().m_85849_();
    }

    // Holds all the data needed for rendering
    public record ArenaEntityData(LivingEntity entity, Component displayName, float currentHealth, float maxHealth, ItemStack icon) {}


    /**
     * Builds a fresh snapshot every call, in id-list order. Ids that do not resolve in the client
     * level, resolve to a non-living entity, or resolve to a dead one are skipped, so a list
     * shrinks as members die. Returns an empty list when there is no battle or no level.
     */
    private static List<ArenaEntityData> getTeamData(List<Integer> ids) {
        if (!isBattleActive || Minecraft.m_91087_().f_91073_ == null) {
            return Collections.emptyList();
        }

        return ids.stream()
                .map(id -> Minecraft.m_91087_().f_91073_.m_6815_(id))
                .filter(Objects::nonNull)
                .filter(entity -> entity instanceof LivingEntity && entity.m_6084_())
                .map(entity -> {
                    LivingEntity living = (LivingEntity) entity;

                    // --- Get Spawn Egg Icon ---
                    SpawnEggItem egg = ForgeSpawnEggItem.fromEntityType(living.m_6095_());
                    // The spawn egg is looked up by entity type, with the empty stack as a
                    // fallback so the record's icon is never null.
                    ItemStack icon = (egg != null) ? new ItemStack(egg) : ItemStack.f_41583_;

                    return new ArenaEntityData(
                            living,
                            living.m_7755_(),
                            living.m_21223_(),
                            living.m_21233_(),
                            icon
                    );
                })
                .collect(Collectors.toList());
    }

    /**
     * START copies the packet's lists, so the HUD's lists are its own. It also hands the ids to
     * the manager's static sets in blue-then-red order, which matches that method's parameters.
     * END clears the lists and sets and plays the end sound.
     */
    public static void handlePacket(SyncArenaTeamBattlePacket msg) {
        switch (msg.state()) {
            case START:
                teamBlueIds = new ArrayList<>(msg.teamBlueIds());
                teamRedIds = new ArrayList<>(msg.teamRedIds());
                isBattleActive = true;
                // The countdown starts when the packet reaches this client, so it lags the
                // server's tick timer by the delivery delay.
                battleStartTime = System.currentTimeMillis(); // Start the timer

                SoundInit.playArenaBattleStartSound(0.7f, 1.0f);
                ArenaTeamBattleManager.initializeTeams(msg.teamBlueIds(), msg.teamRedIds());
                break;
            case END:
                teamBlueIds.clear();
                teamRedIds.clear();
                isBattleActive = false;

                battleStartTime = -1; // Stop the timer

                SoundInit.playArenaBattleEndSound(1.0f, 1.0f);
                ArenaTeamBattleManager.clearTeams();
                break;
        }
    }

    // --- Public getters used by the renderer ---
    public static List<ArenaEntityData> getTeamRed() {
        return getTeamData(teamRedIds);
    }

    /**
     * Called by render once per frame, so the entity lookups run every frame.
     */
    public static List<ArenaEntityData> getTeamBlue() {
        return getTeamData(teamBlueIds);
    }

    /**
     * Updates the id and the cached entity before moving the camera, so getSpectatedEntity agrees
     * with the view at once; an id of -1 puts the camera back on the local player and ignores
     * target.
     */
    public static void setSpectatedEntity(int entityId, Entity target) {
        spectatedEntityId = entityId;
        spectatedEntity = target;

        Minecraft mc = Minecraft.m_91087_();
        if (spectatedEntityId == -1) {
            // Switch camera back to player
            assert mc.f_91074_ != null;
            // The assert only takes effect when the JVM runs with assertions enabled.
            mc.m_91118_(mc.f_91074_);
        } else {
            // Switch camera to target entity
            mc.m_91118_(target);
        }
    }

    /**
     * Returns null when not spectating. Otherwise it returns the cached entity, or re-resolves the
     * id in the client level, which can still give null if the entity has left it.
     */
    public static Entity getSpectatedEntity() {
        if (spectatedEntityId == -1) return null;

        // Refresh reference if necessary
        if (spectatedEntity == null || !spectatedEntity.m_6084_() || spectatedEntity.m_19879_() != spectatedEntityId) {
            if (Minecraft.m_91087_().f_91073_ != null) {
                spectatedEntity = Minecraft.m_91087_().f_91073_.m_6815_(spectatedEntityId);
            } else {
                spectatedEntity = null;
            }
        }
        return spectatedEntity;
    }

    /**
     * On a press of the spectate key this toggles. When not spectating, it takes the entity the
     * player is looking at (range argument 150) and accepts it only if its id is in either team
     * list; when already spectating, it switches back.
     */
    public static void handleSpectateEntityKeybind(Minecraft mc) {
        if (KeyBindings.INSTANCE.useSpectateEntityKey.m_90859_()) {
            // Toggle spectator mode
            if (spectatedEntityId == -1) {
                assert mc.f_91074_ != null;
                Entity target = Utils.getEntityPlayerLookingAt(mc.f_91074_, 150.0);
                // An id of -1 would be read as the "not spectating" sentinel, so such a target is
                // refused.
                if (target == null || target.m_19879_() == -1) return;

                // Only entities taking part in the battle can be spectated
                if (teamRedIds.contains(target.m_19879_()) ||
                        teamBlueIds.contains(target.m_19879_())) {

                    // Client-side spectating
                    ArenaTeamBattleHUD.setSpectatedEntity(target.m_19879_(), target);

                    // Notify player
                    assert mc.f_91074_ != null;
                    // The message ends with the target's own name.
                    mc.f_91074_.m_213846_(Component.m_237113_("Now spectating: ").m_130940_(ChatFormatting.GREEN)
                            .m_7220_(target.m_7755_()));
                } else {
                    // Sent for a target outside both id lists; the camera stays where it is.
                    mc.f_91074_.m_213846_(Component.m_237113_("You can only spectate entities in the arena.")
                            .m_130940_(ChatFormatting.RED));
                }
            } else {
                // Stop spectating (client-side)
                ArenaTeamBattleHUD.setSpectatedEntity(-1, null);
                assert mc.f_91074_ != null;
                // The camera has already been put back on the player before this message.
                mc.f_91074_.m_213846_(Component.m_237113_("Stopped spectating.").m_130940_(ChatFormatting.YELLOW));
            }
        }
    }
}
