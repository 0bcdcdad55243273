/*
 * Drives the mod end to end through the Game host. Each test starts a game in a fresh temporary
 * directory, joins player A and places waystone W in the overworld and N in the nether. It then
 * types host actions and checks three things: the printed text, the server player's cooldown end
 * time, and the local client player's copy. Game.start loads the mod only on its first call, but
 * it reloads the config from the given directory every time. Most tests first turn dimension
 * penalties off, because an overworld entry of 0 makes a teleport from the overworld free.
 */
package com.valsanex.waystonescooldown;

import static com.valsanex.waystonescooldown.WaystonesCooldown.*;
import static com.valsanex.waystonescooldown.WaystonesCooldownConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valsanex.waystonescooldown.capability.CooldownCapability;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import host.Game;
import host.Launch;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaystonesCooldownTest {
    static final String CANCELLED = "Teleport cancelled\n";
    @TempDir
    Path dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = Game.start(dir);
        // A starts at 0 64 0 in the overworld, as the die output shows, so W is sqrt(30² + 40²) =
        // 50 blocks away.
        act("join A", "waystone W minecraft:overworld 30 64 40", "waystone N minecraft:the_nether 900 64 0");
    }

    String act(String... lines) {
        String out = "";
        // Runs every line but returns only the last line's output. A leading slash becomes "run
        // waystonescooldown ", which the host runs at permission level 4.
        for (String line : lines) out = game.act(line.replaceFirst("^/", "run waystonescooldown "));
        return out;
    }

    ServerPlayer player() {
        return game.server.players.get("A");
    }

    static Player client() {
        return Minecraft.m_91087_().f_91074_;
    }

    static long end(Entity entity) {
        // Gives -1 when the entity has no cooldown capability and 0 when no cooldown is set.
        return entity.getCapability(CooldownProvider.COOLDOWN_CAP).map(CooldownCapability::getCooldownEndTime).orElse(-1L);
    }

    void assertEnds(long expected) {
        assertEquals(expected, end(player()));
        assertEquals(expected, end(client()));
    }

    long left() {
        // Counts seconds by the wall clock, so timed asserts allow a delta of 1.
        return end(player()) == 0 ? 0 : end(player()) - Instant.now().getEpochSecond();
    }

    @Test
    void loadingRegistersConfigCapabilityHandlersAndChannel() {
        assertTrue(CooldownProvider.COOLDOWN_CAP.isRegistered());
        assertEquals(0, end(player()));
        // An anonymous non-player entity gets no provider, hence -1.
        assertEquals(-1, end(new Entity(player().level) {}));
    }

    @Test
    void configFileIsWrittenReadAndCorrected() throws Exception {
        Path file = dir.resolve("config/waystonescooldown-common.toml");
        String text = Files.readString(file);
        assertTrue(text.contains("#Base cooldown time (in seconds).\n\tbaseCooldown = 60\n"), text);
        // The next load keeps the in-range 120. It puts the over-range maxCooldown of 90000 back
        // to 1800 and resets the whole list containing the malformed "minecraft:bad = 5" entry to
        // its defaults.
        Files.writeString(file, text.replace("baseCooldown = 60", "baseCooldown = 120").replace("maxCooldown = 1800", "maxCooldown = 90000")
                .replace("\"minecraft:the_end=0\"", "\"minecraft:the_end=0\", \"minecraft:bad = 5\""));
        Game.start(dir);
        assertEquals(120, BASE_COOLDOWN.get());
        assertEquals(1800, MAX_COOLDOWN.get());
        assertEquals(List.of("minecraft:overworld=0", "minecraft:the_nether=0", "minecraft:the_end=0"), DIMENSION_PENALTIES.get());
    }

    @Test
    void teleportSetsBasePlusPenaltyPlusDistanceCappedAndSyncsClient() {
        // Traced from the overworld to W: base 60 + overworld penalty 500 + 50 blocks × 0.5 s =
        // 585 s.
        act("/setDimensionPenalty minecraft:overworld 500", "/secondsPerBlock 0.5", "use A W");
        assertEquals(60 + 500 + 25, left(), 1);
        assertEquals(end(player()), end(client()));
        // The reset comes first so the running 585 s cooldown does not cancel the teleport. The
        // next 585 s total is then capped to 100.
        act("/maxCooldown 100", "/reset A", "use A W");
        assertEquals(100, left(), 1);
    }

    @Test
    void teleportIsCancelledOnCooldownUnlessCreativeOrBaseZero() {
        // With penalties off, this first teleport is not free. In creative with ignoreCreative
        // false, it starts a cooldown.
        act("/dimensionPenalties false", "/ignoreCreative false", "gamemode A creative", "use A W");
        assertEquals(CANCELLED, act("use A N"));
        assertNotEquals(CANCELLED, act("/ignoreCreative true", "use A N"));
        assertEquals(CANCELLED, act("gamemode A survival", "use A W"));
        // A base cooldown of 0 lets the teleport through while an end time is still pending.
        assertNotEquals(CANCELLED, act("/baseCooldown 0", "use A W"));
        // An end time not later than now no longer blocks the next teleport.
        player().getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> cap.setCooldownEndTime(Instant.now().getEpochSecond()));
        assertNotEquals(CANCELLED, act("/baseCooldown 60", "use A N"));
    }

    @Test
    void dimensionPenaltyLookup() {
        DIMENSION_PENALTIES.set(List.of("a:b=7", "a:c=0", "a:d=x", "a:e", "a:b=9"));
        // Traced: a:b gives 7 because the first entry wins over 9. Unlisted a:z gives 0, explicit
        // a:c=0 gives NO_COOLDOWN, unparsable a:d=x gives 0, and a:e without '=' gives 0.
        assertEquals(List.of(7L, 0L, NO_COOLDOWN, 0L, 0L), Stream.of("a:b", "a:z", "a:c", "a:d", "a:e").map(WaystonesCooldown::getDimensionPenalty).toList());
        DIMENSION_PENALTIES_ENABLED.set(false);
        // With penalties disabled, even an explicit 0 entry gives 0 instead of NO_COOLDOWN.
        assertEquals(0, getDimensionPenalty("a:c"));
    }

    @Test
    void dimensionsAreRegisteredAtStartAndOnTeleport() throws Exception {
        // After two starts with the same extra dimension, the list shows it once, at the 500 given
        // to a new id.
        Game.start(dir, "example:mine");
        game = Game.start(dir, "example:mine");
        assertEquals("Dimension Penalties\nminecraft:overworld=0\nminecraft:the_nether=0\nminecraft:the_end=0\nexample:mine=500\n\n",
                act("/listDimensions"));
        act("join A", "waystone M example:mine 0 64 0", "waystone W minecraft:overworld 0 64 0", "use A M", "use A W");
        // From example:mine to the overworld: base 60 + penalty 500 = 560, with no distance part
        // across dimensions.
        assertEquals(560, left(), 1);
        // After the list is cleared, a teleport adds both the origin and the destination at 500,
        // origin first.
        DIMENSION_PENALTIES.set(List.of());
        act("/reset A", "use A M");
        assertEquals(List.of("minecraft:overworld=500", "example:mine=500"), DIMENSION_PENALTIES.get());
    }

    @Test
    void settingCommandsChangeConfigAndStatusShowsThemInOrder() {
        assertEquals("Base cooldown set to 11 s\n", act("/baseCooldown 11"));
        act("/maxCooldown 22", "/distanceScaling false", "/secondsPerBlock 0.5",
                "/nocooldownRadius 33", "/ignoreCreative false");
        assertEquals("Keep cooldown on death set to false\n", act("/keepOnDeath false"));
        act("/dimensionPenalties false", "/keepOnDeath true");
        assertEquals("Waystones Cooldown\nBase cooldown: 11 s\nMax cooldown: 22 s\nDistance scaling: false\nSeconds per block: 0.5\n"
                + "No-cooldown radius: 33 blocks\nKeep on death: true\nIgnore creative: false\nDimension penalties: false\n",
                act("/status"));
        // The command's 3600 upper bound rejects 5000 before the command runs, so the setting
        // stays at 11.
        assertEquals("Integer must not be more than 3600, found 5000\n", act("/baseCooldown 5000"));
        assertEquals(11, BASE_COOLDOWN.get());
    }

    @Test
    void resetClearsCooldownAndClientCopy() {
        act("/dimensionPenalties false", "use A W");
        assertEquals("Cooldown reset for A\n", act("/reset A"));
        assertEnds(0);
        assertEquals("No player was found\n", act("/reset B"));
    }

    @Test
    void setDimensionPenaltyReplacesOnlyThatIdAndListShowsEntriesAsStored() throws Exception {
        game = Game.start(dir, "a:b", "a:b_c");
        assertEquals("Penalty for a:b set to 7 s\n", act("/setDimensionPenalty a:b 7"));
        // Setting a:b leaves a:b_c untouched and moves the new a:b=7 entry to the end of the list.
        assertEquals("Dimension Penalties\nminecraft:overworld=0\nminecraft:the_nether=0\nminecraft:the_end=0\na:b_c=500\na:b=7\n\n",
                act("/listDimensions"));
        assertEquals("Unknown dimension 'a:x'\n", act("/setDimensionPenalty a:x 7"));
    }

    @Test
    void onlyOperatorsRunTheCommands() {
        // Without op the source has level 0. The root requirement fails, so the dispatcher reports
        // an unknown command.
        assertEquals("Unknown or incomplete command\n", act("as A waystonescooldown baseCooldown 5"));
        assertEquals("Base cooldown set to 5 s\n", act("op A", "as A waystonescooldown baseCooldown 5"));
    }

    @Test
    void cooldownSurvivesLeavingAndIsSentOnLogin() {
        act("/dimensionPenalties false", "use A W");
        long end = end(player());
        act("leave A");
        assertNull(client());
        act("join A");
        assertEnds(end);
    }

    @Test
    void cooldownIsKeptThroughPortalsAndOnDeathOnlyWithKeepOnDeath() {
        act("/dimensionPenalties false", "use A W");
        long end = end(player());
        assertEquals("A died and respawned: A is in minecraft:overworld at 0 64 0\n", act("die A"));
        assertEnds(end);
        // A portal keeps the same server player. The new client player still gets the end time,
        // even with keepOnDeath off.
        act("/keepOnDeath false", "portal A minecraft:the_end");
        assertEquals(end, end(client()));
        // Leaving the End makes a new player through a clone that is not a death, and that clone
        // keeps the cooldown.
        act("exit A");
        assertEnds(end);
        act("die A");
        assertEnds(0);
    }

    @Test
    void creativeClearsCooldownOnlyWithIgnoreCreative() {
        act("/dimensionPenalties false", "use A W", "/ignoreCreative false", "gamemode A creative");
        assertTrue(left() > 0);
        act("gamemode A survival", "/ignoreCreative true", "gamemode A creative");
        assertEnds(0);
    }

    @Test
    void freeRadiusIsInclusiveAndOffAtZero() {
        act("/dimensionPenalties false", "/nocooldownRadius 50", "use A W");
        assertEquals(0, left());
        // V is 51 blocks from W, one past the 50 block radius, and costs 62 s.
        act("waystone V minecraft:overworld 30 64 91", "use A V");
        assertEquals(62, left(), 1);
        // With radius 0, even a zero-distance teleport to V, where A already stands, costs the 60
        // s base.
        act("/nocooldownRadius 0", "/reset A", "use A V");
        assertEquals(60, left(), 1);
    }

    @Test
    void crossDimensionHasNoDistancePartAndZeroOriginNoCooldown() {
        act("use A N");
        assertEquals(0, left());
        // From the nether: base 60 + penalty 100 = 160, with no distance part although N and W are
        // far apart.
        act("/setDimensionPenalty minecraft:the_nether 100", "use A W");
        assertEquals(160, left(), 1);
    }

    @Test
    void zeroCooldownIsNotApplied() {
        act("/dimensionPenalties false", "use A W");
        long end = end(player());
        // A total of 0 leaves the existing end time untouched instead of clearing it.
        act("/baseCooldown 0", "/distanceScaling false", "use A N");
        assertEquals(end, end(player()));
    }

    @Test
    void selectionScreenWovenByMixinShowsTimeLeft() throws Exception {
        // Loads host.Game through Launch's weaving class loader, so the mod's mixins apply to the
        // selection screen. Reflection is used because those classes are not the ones this test
        // links against.
        Class<?> woven = Launch.game();
        Object wovenGame = woven.getMethod("start", Path.class, String[].class).invoke(null, dir.resolve("woven"), new String[0]);
        Method act = woven.getMethod("act", String.class);
        String out = "";
        // Expected labels: 60 + 3665 = 3725 s, shown as 1h 02m 05s (maxCooldown 9999 keeps it
        // uncapped); then 125 s as 2m 05s; then 45 s. A second may pass before drawing, hence the
        // 04 or 05 patterns.
        for (String line : List.of("join A", "waystone W minecraft:overworld 0 64 0", "/maxCooldown 9999",
                "/distanceScaling false", "/setDimensionPenalty minecraft:overworld 3665",
                "use A W", "screen", "/reset A", "/baseCooldown 125",
                "/dimensionPenalties false", "use A W", "screen", "/reset A",
                "/baseCooldown 45", "use A W", "screen", "/reset A", "screen",
                "use A W", "/baseCooldown 0", "screen")) {
            out += act.invoke(wovenGame, line.replaceFirst("^/", "run waystonescooldown "));
        }
        assertTrue(out.matches("(?s).*\\[W \\(1h 02m 0[45]s\\)] inactive\n.*\\[W \\(2m 0[45]s\\)] inactive\n.*\\[W \\(4[45]s\\)] inactive\n"
                + "Cooldown reset for A\n\\[W] active\n.*A is in .*\n\\[W] active\n"), out);
    }
}
