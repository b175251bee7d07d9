// Stand-in host: plays the game's part (loads the mod, runs an integrated server with one level and one player on both sides); not the real game.
package net.minecraft.server;

import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.registries.ForgeRegistries;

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

    /** Loads the mod (once per process) and starts the server: data reload, commands, server starting. */
    public StandInGame() {
        ModLoader.load(minecraft.f_91066_);
        server = new MinecraftServer();
        level = server.m_129783_();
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
    }

    /** Logs a new player in: the server player joins the level, the client gets its player and level. */
    public ServerPlayer login(String name) {
        return login(new ServerPlayer(server, level, UUID.nameUUIDFromBytes(name.getBytes()), name));
    }

    /** Logs the given server player in (a new one, or one loaded from a save). */
    public ServerPlayer login(ServerPlayer serverPlayer) {
        player = serverPlayer;
        level.m_7967_(player);
        server.m_6846_().add(player);
        LocalConnection.connect(player);
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
        clientPlayer = new LocalPlayer(clientLevel, player.m_20148_(), player.m_6302_());
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = clientPlayer;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(clientPlayer));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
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

    /** Puts a stack of the item with that id in the player's main hand. */
    public ItemStack give(String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Uses the main-hand item as the game does: on the client side, then on the server side. */
    public InteractionResultHolder<ItemStack> useItem() {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        clientPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(minecraft.f_91073_, clientPlayer, InteractionHand.MAIN_HAND);
        return stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
    }

    /** One game tick: server tick, then client tick, each between its START and END events. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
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
