/*
 * Registers an admin command tree under "waystonescooldown" for viewing and changing the config at
 * runtime and for clearing a player's cooldown. One requires predicate on the root guards every
 * branch. Setter branches parse a bounded argument, write it straight into the matching
 * WaystonesCooldownConfig value and report the new value through a translation key. reset edits
 * the target's capability and then sends the new end time to that player over ModNetwork. The
 * dimension branches rewrite or print the penalty list that WaystonesCooldown.getDimensionPenalty
 * reads.
 */
package com.valsanex.waystonescooldown.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.valsanex.waystonescooldown.WaystonesCooldownConfig;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import com.valsanex.waystonescooldown.network.ModNetwork;
import com.valsanex.waystonescooldown.network.SyncCooldownPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class WaystonesCooldownCommands {

    /**
     * Subscribed on the Forge event bus, so the whole tree is registered again whenever the
     * command-registration event fires.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires predicate on the root covers every subcommand beneath it, so no branch
        // repeats the check.
        dispatcher.register(
            Commands.m_82127_("waystonescooldown")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("status")
                    .executes(ctx -> {
                        showStatus(ctx.getSource());
                        // Each executor returns 1 as its Brigadier result to signal one successful
                        // run.
                        return 1;
                    }))
                .then(Commands.m_82127_("baseCooldown")
                    .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 3600))
                        .executes(ctx -> {
                            // The argument bounds 0–3600 mirror the config range for baseCooldown,
                            // so the value passed to set always fits.
                            int value = IntegerArgumentType.getInteger(ctx, "seconds");
                            WaystonesCooldownConfig.BASE_COOLDOWN.set(value);
                            // The true flag passed here and by the other state-changing branches
                            // differs from the false used by status and listDimensions.
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.baseCooldown.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("maxCooldown")
                    .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 86400))
                        .executes(ctx -> {
                            // The bounds 0–86400 match MAX_COOLDOWN's config range.
                            int value = IntegerArgumentType.getInteger(ctx, "seconds");
                            WaystonesCooldownConfig.MAX_COOLDOWN.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.maxCooldown.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("distanceScaling")
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            boolean value = BoolArgumentType.getBool(ctx, "enabled");
                            WaystonesCooldownConfig.DISTANCE_SCALING.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.distanceScaling.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("secondsPerBlock")
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.001, 10.0))
                        .executes(ctx -> {
                            // The bounds 0.001–10.0 match SET_DISTANCE_SCALING, so a zero or
                            // negative rate cannot be set from here.
                            double value = DoubleArgumentType.getDouble(ctx, "value");
                            WaystonesCooldownConfig.SET_DISTANCE_SCALING.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.secondsPerBlock.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("nocooldownRadius")
                    .then(Commands.m_82129_("blocks", IntegerArgumentType.integer(0, 100_000))
                        .executes(ctx -> {
                            // The command caps the radius at 100000 blocks while the config
                            // accepts up to 10000000, so larger radii can only come from the
                            // config file.
                            int value = IntegerArgumentType.getInteger(ctx, "blocks");
                            WaystonesCooldownConfig.TELEPORT_RADIUS_WITHOUT_COOLDOWN.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.nocooldownRadius.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("keepOnDeath")
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            boolean value = BoolArgumentType.getBool(ctx, "enabled");
                            WaystonesCooldownConfig.COOLDOWN_PERSISTS_ON_DEATH.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.keepOnDeath.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("ignoreCreative")
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            boolean value = BoolArgumentType.getBool(ctx, "enabled");
                            WaystonesCooldownConfig.IGNORE_CREATIVE.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.ignoreCreative.set", value), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("reset")
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            // Resolves exactly one player from the argument, and only that
                            // player's cooldown is cleared.
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                            // If the player lacks the capability, nothing is changed or sent, yet
                            // the confirmation below is still shown.
                            target.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                                // An end time of 0 is an epoch second long past, so isOnCooldown
                                // turns false at once.
                                cap.setCooldownEndTime(0L);
                                // Sends the same 0 to the target in a SyncCooldownPacket, and only
                                // after the server-side value has been cleared.
                                ModNetwork.sendToPlayer(new SyncCooldownPacket(0L), target);
                            });
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.reset", target.m_7755_().getString()), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("setDimensionPenalty")
                    .then(Commands.m_82129_("dimension", DimensionArgument.m_88805_())
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 86400))
                            .executes(ctx -> {
                                ServerLevel dim = DimensionArgument.m_88808_(ctx, "dimension");
                                int seconds = IntegerArgumentType.getInteger(ctx, "seconds");

                                // This string becomes the left side of the new entry and must
                                // equal the id getDimensionPenalty is later asked about for the
                                // entry to take effect.
                                String dimId = dim.m_46472_().m_135782_().toString();

                                // Replace any existing entry for this dimension
                                List<String> current = new ArrayList<>();
                                // Copies every entry except those for this dimension.
                                // getDimensionPenalty uses the first match, so an older entry left
                                // in place would win over the one appended at the end.
                                for (String s : WaystonesCooldownConfig.DIMENSION_PENALTIES.get()) {
                                    // Matching on dimId plus "=" keeps ids that merely share a
                                    // prefix, e.g. clearing "minecraft:the_end" does not remove
                                    // "minecraft:the_end_extra=30".
                                    if (!s.startsWith(dimId + "=")) {
                                        current.add(s);
                                    }
                                }
                                // The new entry always goes last. With seconds 0 it stores "=0",
                                // which getDimensionPenalty reads as NO_COOLDOWN rather than as no
                                // penalty.
                                current.add(dimId + "=" + seconds);

                                // Replaces the whole list at once with the rebuilt copy.
                                WaystonesCooldownConfig.DIMENSION_PENALTIES.set(current);

                                ctx.getSource().m_288197_(() ->
                                    Component.m_237110_(
                                        "commands.waystonecooldown.setDimensionPenalty",
                                        dimId, seconds
                                    ), true);

                                return 1;
                            }))))
                .then(Commands.m_82127_("listDimensions")
                    .executes(ctx -> {
                        // Prints a header, then each raw entry in list order; an empty list prints
                        // only the header.
                        StringBuilder sb = new StringBuilder("Dimension Penalties\n");

                        for (String entry : WaystonesCooldownConfig.DIMENSION_PENALTIES.get()) {
                            sb.append(entry).append("\n");
                        }
                        String result = sb.toString();

                        // The text is finished before the lambda, so the supplier only wraps a
                        // fixed string.
                        ctx.getSource().m_288197_(() -> Component.m_237113_(result), false);
                        return 1;
                    }))
                .then(Commands.m_82127_("dimensionPenalties")
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> {
                            boolean value = BoolArgumentType.getBool(ctx, "enabled");
                            // Turning this off makes getDimensionPenalty return 0 for every
                            // dimension while the list stays as it is.
                            WaystonesCooldownConfig.DIMENSION_PENALTIES_ENABLED.set(value);
                            ctx.getSource().m_288197_(() ->
                                Component.m_237110_("commands.waystonecooldown.dimensionPenalties.set", value), true);
                            return 1;
                        })))
        );
    }

    /**
     * Sends all eight general and dimension settings in one translated message, whose argument
     * order must match the placeholders of the status key; the penalty list itself is left to
     * listDimensions.
     */
    private void showStatus(CommandSourceStack source) {
        source.m_288197_(() ->
            Component.m_237110_("commands.waystonecooldown.status",
                WaystonesCooldownConfig.BASE_COOLDOWN.get(),
                WaystonesCooldownConfig.MAX_COOLDOWN.get(),
                WaystonesCooldownConfig.DISTANCE_SCALING.get(),
                WaystonesCooldownConfig.SET_DISTANCE_SCALING.get(),
                WaystonesCooldownConfig.TELEPORT_RADIUS_WITHOUT_COOLDOWN.get(),
                WaystonesCooldownConfig.COOLDOWN_PERSISTS_ON_DEATH.get(),
                WaystonesCooldownConfig.IGNORE_CREATIVE.get(),
                WaystonesCooldownConfig.DIMENSION_PENALTIES_ENABLED.get()
            ), false);
    }
}
