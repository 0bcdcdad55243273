/*
 * Bootstraps the cooldown mod and offers the dimension penalty lookup. The constructor registers
 * the capability type on the mod event bus. It then puts the cooldown, player, command and client
 * handlers and capability attachment on the global Forge bus, sets up networking and registers the
 * common config. Attachment gives each Player a CooldownProvider, and getDimensionPenalty reads
 * that config's dimension settings afresh on every call.
 */
package com.valsanex.waystonescooldown;

import com.valsanex.waystonescooldown.capability.CooldownCapability;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import com.valsanex.waystonescooldown.commands.WaystonesCooldownCommands;
import com.valsanex.waystonescooldown.event.ClientEventHandler;
import com.valsanex.waystonescooldown.event.CooldownEventHandler;
import com.valsanex.waystonescooldown.event.PlayerEventHandler;
import com.valsanex.waystonescooldown.network.ModNetwork;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(WaystonesCooldown.MOD_ID)
public class WaystonesCooldown {
    /**
     * Serves as both the mod id and the namespace of the attached capability key.
     */
    public static final String MOD_ID = "waystonescooldown";

    /**
     * Sentinel for an entry set to 0, kept apart from the 0 that means no extra penalty; an entry
     * of "=-1" yields the same value.
     */
    public static final long NO_COOLDOWN = -1L;

    public WaystonesCooldown() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        bus.addListener(this::registerCapabilities);

        MinecraftForge.EVENT_BUS.register(new CooldownEventHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
        MinecraftForge.EVENT_BUS.register(new WaystonesCooldownCommands());
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
        // Fires for every Entity, so attachCapabilities filters to players itself.
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, this::attachCapabilities);

        ModNetwork.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WaystonesCooldownConfig.SPEC, "waystonescooldown-common.toml");
    }

    /**
     * Returns the per-dimension cooldown penalty (in seconds) for a given dimension ID.
     * Returns NO_COOLDOWN (-1) if the penalty is explicitly set to 0 (disabled for that dimension).
     * Returns 0 for unlisted dimensions or when the feature is completely disabled via config.
     */
    public static long getDimensionPenalty(String dimensionId) {
        // The global switch wins: when it is off, even listed dimensions report 0.
        if (!WaystonesCooldownConfig.DIMENSION_PENALTIES_ENABLED.get()) {
            return 0;
        }

        if (dimensionId == null) {
            return 0;
        }

        List<? extends String> entries = WaystonesCooldownConfig.DIMENSION_PENALTIES.get();

        // Entries are checked in list order and the first matching id decides, so later duplicates
        // for the same dimension are ignored.
        for (String entry : entries) {
            // Splits on the last '=', e.g. "minecraft:the_nether=500" gives id
            // "minecraft:the_nether" and 500 seconds; negative numbers are returned unchanged.
            int separator = entry.lastIndexOf('=');
            if (separator == -1) {
                continue; // Malformed entry, skipped
            }
            String dimId = entry.substring(0, separator).trim();
            String secondsStr = entry.substring(separator + 1).trim();

            if (dimId.equals(dimensionId)) {
                try {
                    long seconds = Long.parseLong(secondsStr);
                    if (seconds == 0) {
                        return NO_COOLDOWN; // Feature disabled for this dimension
                    }
                    return seconds;
                } catch (NumberFormatException e) {
                    return 0; // Invalid entry, treated as no penalty
                }
            }
        }
        return 0;
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(CooldownCapability.class);
    }

    /**
     * The key "waystonescooldown:cooldown" is attached only to players; other entities get
     * nothing.
     */
    private void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation(MOD_ID, "cooldown"), new CooldownProvider());
        }
    }
}
