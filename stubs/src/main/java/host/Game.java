// Example host: plays the game, one typed action per line.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valsanex.waystonescooldown.WaystonesCooldown;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreenBase;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Game {
    private static boolean modLoaded;
    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, Waystone> waystones = new LinkedHashMap<>();
    private final Map<String, CompoundTag> savedData = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Minecraft client = Minecraft.m_91087_();
    private final StringBuilder out = new StringBuilder();
    private String localName;

    public static void main(String[] args) throws IOException {
        Game game = start(Path.of("run"), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.print("> " + line.trim() + "\n" + game.act(line.trim()));
        }
    }

    public static Game start(Path gameDir, String... extraDimensions) throws IOException {
        if (!modLoaded) {
            new WaystonesCooldown();
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());
            modLoaded = true;
        }
        for (ModConfig config : ModLoadingContext.get().configs) config.load(gameDir.resolve("config"));
        Game game = new Game();
        List<String> dimensions = new ArrayList<>(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
        dimensions.addAll(List.of(extraDimensions));
        for (String id : dimensions) game.server.levels.put(id, new ServerLevel(new ResourceKey<>(new ResourceLocation(id))));
        game.client.f_91074_ = null;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(game.dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(game.server));
        return game;
    }

    public String act(String line) {
        String[] words = line.split(" +");
        out.setLength(0);
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "op" -> print(operators.add(words[1]) ? words[1] + " is now an operator" : "Nothing changed");
                case "run" -> command(4, line.substring(4));
                // Operators run at level 2 here, while Minecraft's default operator level is 4.
                case "as" -> command(operators.contains(words[1]) ? 2 : 0, line.substring(4 + words[1].length()));
                case "waystone" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                    waystones.put(words[1], new Waystone(words[1], level(words[2]), pos));
                    print("Placed waystone " + words[1]);
                }
                case "use" -> {
                    Waystone target = Objects.requireNonNull(waystones.get(words[2]), "no waystone " + words[2]);
                    ServerPlayer player = player(words[1]);
                    print(target.teleport(player) ? where(player) : "Teleport cancelled");
                }
                case "die", "exit" -> respawn(words[1], words[0].equals("die"));
                case "portal" -> {
                    ServerPlayer player = player(words[1]);
                    player.level = level(words[2]);
                    if (words[1].equals(localName)) client.f_91074_ = new LocalPlayer(player.level, words[1]);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
                    print(where(player));
                }
                case "leave" -> {
                    // Capability data is kept only in memory for this Game, while Minecraft saves
                    // player data to disk.
                    savedData.put(words[1], player(words[1]).serializeCaps());
                    server.players.remove(words[1]);
                    if (words[1].equals(localName)) client.f_91074_ = null;
                    print(words[1] + " left the game");
                }
                case "gamemode" -> print(player(words[1]).m_143403_(GameType.valueOf(words[2].toUpperCase())) ? words[1] + " is now in " + words[2] + " mode" : "Game mode unchanged");
                case "screen" -> screen();
                case "wait" -> Thread.sleep(Long.parseLong(words[1]) * 1000);
                default -> print("Unknown action " + words[0]);
            }
        } catch (RuntimeException | InterruptedException e) {
            print("Cannot " + line + ": " + e.getMessage());
        }
        return out.toString();
    }

    private void join(String name) {
        // Joining always starts in the overworld, while Minecraft restores the player's saved
        // dimension.
        ServerPlayer player = new ServerPlayer(level("minecraft:overworld"), name);
        CompoundTag data = savedData.remove(name);
        if (data != null) player.deserializeCaps(data);
        server.players.put(name, player);
        if (localName == null) localName = name;
        if (name.equals(localName)) client.f_91074_ = new LocalPlayer(player.level, name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        print(name + " joined the game");
    }

    private void respawn(String name, boolean death) {
        ServerPlayer old = player(name);
        old.invalidateCaps();
        // Respawn is always in the overworld, while Minecraft uses a set respawn point when there
        // is one.
        ServerPlayer player = new ServerPlayer(level("minecraft:overworld"), name);
        player.gameMode = old.gameMode;
        server.players.put(name, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, death));
        if (name.equals(localName)) client.f_91074_ = new LocalPlayer(player.level, name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        print(name + (death ? " died and respawned: " : " left the End: ") + where(player));
    }

    private void command(int permissionLevel, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(server, permissionLevel, this::print));
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
        }
    }

    private void screen() {
        WaystoneSelectionScreenBase screen = new WaystoneSelectionScreenBase(List.copyOf(waystones.values()));
        screen.m_6575_(client, 320, 240);
        screen.m_88315_(new GuiGraphics(), 0, 0, 0f);
        for (Renderable widget : screen.f_169369_) {
            AbstractWidget button = (AbstractWidget) widget;
            print("[" + button.m_6035_().getString() + "] " + (button.f_93623_ ? "active" : "inactive"));
        }
    }

    private String where(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        return player.m_7755_().getString() + " is in " + player.m_9236_().m_46472_().m_135782_() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    private ServerPlayer player(String name) {
        return Objects.requireNonNull(server.players.get(name), "no player " + name);
    }

    private ServerLevel level(String id) {
        return Objects.requireNonNull(server.levels.get(id), "no dimension " + id);
    }

    private void print(String text) {
        out.append(text).append('\n');
    }
}
