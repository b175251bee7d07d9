// Stand-in host: plays the game's part (loads the mod, runs an integrated server with one level and one player on both sides); not the real game.
package net.minecraft.server;

import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import dev.emi.emi.StandInEmi;
import mezz.jei.StandInJei;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.common.CuriosInventory;

/**
 * One game: the mod loaded, a server with an overworld, one player logged in on both sides.
 * Small calls tick the game, use the held item, press a key mapping or a button by its label.
 */
public class StandInGame {
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final MinecraftServer server;
    public final ServerLevel level;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public ServerPlayer player;
    public LocalPlayer clientPlayer;
    /** The recipe viewers: JEI starts with the client, EMI reloads when a player has joined. */
    public final StandInJei jei;
    public StandInEmi emi;

    /** Loads the mod (once per process) and starts the server: data reload, commands, server starting. */
    public StandInGame() {
        ModLoader.load(minecraft.f_91066_);
        jei = StandInJei.start();
        server = new MinecraftServer();
        level = server.m_129783_();
        // Each dimension the data defines gets its level, as the game makes them at server start.
        new ResourceManager().listResources("data", "dimension", ".json").keySet()
                .forEach(id -> server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, id)));
        reloadData();
        ModLoader.loadConfigs(ModConfig.Type.SERVER);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** Runs every reload listener the mod adds over the data files on the classpath. */
    public void reloadData() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (SimpleJsonResourceReloadListener listener : event.getListeners()) {
            listener.reloadFromClasspath(new ResourceManager());
        }
        server.m_129889_().reloadFromClasspath(new ResourceManager());
    }

    /** Logs a new player in: the server player joins the level, the client gets its player and level. */
    public ServerPlayer login(String name) {
        return login(new ServerPlayer(server, level, UUID.nameUUIDFromBytes(name.getBytes()), name));
    }

    /** Logs the given server player in (a new one, or one loaded from a save). */
    public ServerPlayer login(ServerPlayer serverPlayer) {
        // One client: it leaves the world it was in (of this game or an earlier one) before joining.
        if (minecraft.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.f_91074_));
        player = serverPlayer;
        level.m_7967_(player);
        server.m_6846_().add(player);
        LocalConnection.connect(player);
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
        clientPlayer = new LocalPlayer(clientLevel, player.m_20148_(), player.m_6302_());
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = clientPlayer;
        clientLevel.m_7967_(clientPlayer);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(clientPlayer));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        emi = StandInEmi.reload();
        return player;
    }

    /** Logs the player out on both sides and closes the open screen. */
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(clientPlayer));
        minecraft.m_91152_(null);
        server.m_6846_().remove(player);
        level.removeEntity(player);
        LocalConnection.disconnect();
    }

    /** Saves the server player as the game does at logout, logs out, and logs a new player object loaded from that save in. */
    public ServerPlayer saveAndReload() {
        net.minecraft.nbt.CompoundTag save = player.m_20240_(new net.minecraft.nbt.CompoundTag());
        logout();
        return login(loadPlayer(player.m_6302_(), save));
    }

    /** A new server player object read from a player save tag, as the game loads it before the login event. */
    public ServerPlayer loadPlayer(String name, net.minecraft.nbt.CompoundTag save) {
        ServerPlayer loaded = new ServerPlayer(server, level, UUID.nameUUIDFromBytes(name.getBytes()), name);
        loaded.m_20258_(save);
        return loaded;
    }

    /** The server replaces the player by a new object after death or on the return from the End, then posts PlayerEvent.Clone. */
    public ServerPlayer respawn(boolean wasDeath) {
        ServerPlayer old = player;
        level.removeEntity(old);
        old.invalidateCaps(); // the game's removal of the old player does this
        player = new ServerPlayer(server, level, old.m_20148_(), old.m_6302_());
        server.m_6846_().remove(old);
        server.m_6846_().add(player);
        level.m_7967_(player);
        LocalConnection.connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        return player;
    }

    /** Puts a stack of the item with that id in the player's main hand. */
    public ItemStack give(String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Uses the main-hand item as the game does: on the client side, then on the server side; an item on cooldown is not used. */
    public InteractionResultHolder<ItemStack> useItem() {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResultHolder.m_19098_(stack);
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        clientPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(minecraft.f_91073_, clientPlayer, InteractionHand.MAIN_HAND);
        return stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
    }

    /** Uses the main-hand item on a face of the block at pos, on the client side, then on the server side; an item on cooldown is not used. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        if (player.m_36335_().m_41519_(player.m_21205_().m_41720_())) return InteractionResult.PASS;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, player.m_21120_(InteractionHand.MAIN_HAND).m_41777_());
        clientPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_6225_(new UseOnContext(clientPlayer, InteractionHand.MAIN_HAND, hit));
        return player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** Uses the main-hand item, holds it for that many ticks, then releases it on both sides. */
    public void releaseUsing(int ticks) {
        useItem();
        tick(ticks);
        clientPlayer.m_21253_();
        player.m_21253_();
    }

    /** The player breaks the block at pos of the player's level: BreakEvent is posted and, unless cancelled, the block is removed. */
    public boolean breakBlock(BlockPos pos) {
        Level here = player.m_9236_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(here, pos, here.m_8055_(pos), player))) return false;
        return here.m_46961_(pos, true);
    }

    /** The player places the block state at pos of the player's level: EntityPlaceEvent is posted and, unless cancelled, the block stays. */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        Level here = player.m_9236_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(here, pos, state, player))) return false;
        return here.m_7731_(pos, state, 3);
    }

    /**
     * The player right-clicks the entity with the main hand. The client side runs only the entity's interaction: the
     * stand-in keeps one copy of an entity, with the server's capabilities, which EntityInteract handlers would change twice.
     * Server side: EntityInteract is posted and, unless cancelled, the entity's interaction runs and, if it takes no
     * action, the held item's interaction with a living entity (as Player.interactOn does).
     */
    public InteractionResult interact(Entity entity) {
        entity.m_6096_(clientPlayer, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, entity))) return InteractionResult.PASS;
        InteractionResult result = entity.m_6096_(player, InteractionHand.MAIN_HAND);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (result.m_19077_() || held.m_41619_() || !(entity instanceof net.minecraft.world.entity.LivingEntity living)) return result;
        return held.m_41720_().m_6880_(held, player, living, InteractionHand.MAIN_HAND);
    }

    /** One game tick: server tick, then client tick, each between its START and END events. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tick();
        if (player != null) CuriosInventory.tick(player);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        if (player != null && clientPlayer != null) syncInventory();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The server sends the changed slots of the player's inventory and its experience; the client copy takes them, as the game's syncs do. */
    private void syncInventory() {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack server = player.m_150109_().m_8020_(slot), client = clientPlayer.m_150109_().m_8020_(slot);
            if (!ItemStack.m_150942_(server, client) || server.m_41613_() != client.m_41613_()) clientPlayer.m_150109_().m_6836_(slot, server.m_41777_());
        }
        clientPlayer.f_36078_ = player.f_36078_;
        clientPlayer.f_36079_ = player.f_36079_;
        clientPlayer.f_36080_ = player.f_36080_;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The player takes the result of a villager's offer: the offer is used, then TradeWithVillagerEvent is posted. */
    public void trade(MerchantOffer offer) {
        offer.increaseUses();
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, offer));
    }

    /** Draws one stage of a frame of the level: RenderLevelStageEvent with a fresh pose stack and the camera. */
    public void renderLevelStage(RenderLevelStageEvent.Stage stage) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 0.0F, minecraft.f_91063_.m_109153_()));
    }

    /** Presses a key mapping once and lets one client tick see it. */
    public void pressKey(KeyMapping key) {
        key.press();
        tick();
        key.release();
    }

    /** The button of the open screen whose label, or else tooltip, is that text; null when there is none. */
    public Button findButton(String label) {
        Screen screen = minecraft.f_91080_;
        if (screen == null) return null;
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget instanceof Button button && (label.equals(button.getMessage().getString())
                    || button.getTooltip() != null && label.equals(button.getTooltip().getMessage().getString()))) return button;
        }
        return null;
    }

    /** Presses that button of the open screen; false when there is none. */
    public boolean pressButton(String label) {
        Button button = findButton(label);
        if (button == null) return false;
        button.press();
        return true;
    }

    /** Runs a command as the player, with operator permission when op is true. */
    public int command(String command, boolean op) throws Exception {
        return commands.execute(command, new CommandSourceStack(player, op ? 2 : 0));
    }

    /** The open screen as text: its title, its buttons and every text it draws. */
    public String printScreen() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) return "(no screen open)";
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName()
                + " \"" + screen.m_96636_().getString() + "\"\nButtons:");
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget instanceof Button button) {
                out.append(" [").append(button.getMessage().getString());
                if (button.getTooltip() != null) out.append(" (tooltip: ").append(button.getTooltip().getMessage().getString()).append(")");
                out.append(button.f_93623_ ? "" : " (inactive)").append("]");
            }
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        out.append("\nText:");
        for (String text : graphics.getDrawnText()) {
            if (!text.isBlank()) out.append("\n  ").append(text);
        }
        return out.toString();
    }

    /** The start: a new player logs in, gets a Dimensional Time Clock, uses it; the screen is printed. */
    public static void main(String[] args) {
        StandInGame game = new StandInGame();
        game.login("Player");
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        System.out.println(game.printScreen());
    }
}
