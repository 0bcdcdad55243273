/*
 * Carries a cooldown end time to the client: encode writes one long, and the buffer constructor
 * reads it back in the same order. handle then stores it in the local player's cooldown
 * capability.
 */
package com.valsanex.waystonescooldown.network;

import com.valsanex.waystonescooldown.capability.CooldownProvider;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncCooldownPacket {
    private final long cooldownEndTime;

    public SyncCooldownPacket(long cooldownEndTime) {
        this.cooldownEndTime = cooldownEndTime;
    }

    public SyncCooldownPacket(FriendlyByteBuf buf) {
        this.cooldownEndTime = buf.readLong();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeLong(this.cooldownEndTime);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The capability is set inside queued work so that it runs on the game's main thread
        // rather than the network thread.
        ctx.get().enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // If no local player exists yet, the value is dropped.
            if (player != null) {
                player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> cap.setCooldownEndTime(cooldownEndTime));
            }
        });
        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
