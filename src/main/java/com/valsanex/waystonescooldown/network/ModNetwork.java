/*
 * Sets up the mod's single channel, registers the sync packet on it under one id, and sends a
 * message to one chosen player.
 */
package com.valsanex.waystonescooldown.network;

import com.valsanex.waystonescooldown.WaystonesCooldown;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. register() is called from the mod constructor.
 */
public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides must report exactly "1". A peer with another version, or without this channel,
     * fails the equals checks and is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(WaystonesCooldown.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Discriminator 0 must match on both sides. SyncCooldownPacket::new serves as the decoder,
        // so it needs a constructor that reads the buffer.
        CHANNEL.registerMessage(0, SyncCooldownPacket.class, SyncCooldownPacket::encode, SyncCooldownPacket::new, SyncCooldownPacket::handle);
    }

    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
