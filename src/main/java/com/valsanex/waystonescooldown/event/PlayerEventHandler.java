package com.valsanex.waystonescooldown.event;

import com.valsanex.waystonescooldown.WaystonesCooldownConfig;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import com.valsanex.waystonescooldown.network.ModNetwork;
import com.valsanex.waystonescooldown.network.SyncCooldownPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerEventHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                // The client only learns the end time through this packet, so it is resent on
                // every login.
                ModNetwork.sendToPlayer(new SyncCooldownPacket(cap.getCooldownEndTime()), player);
            });
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // A death is copied only when the config keeps the cooldown; any other clone, such as
        // leaving the End, always is.
        if (event.isWasDeath() && !WaystonesCooldownConfig.COOLDOWN_PERSISTS_ON_DEATH.get()) {
            return;
        }
        // The old player's capabilities must be revived before they can be read after it is removed,
        // then invalidated again once copied.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(oldCap -> {
            event.getEntity().getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(newCap -> {
                newCap.setCooldownEndTime(oldCap.getCooldownEndTime());
            });
        });
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                // A respawn creates a new player entity, so the end time is sent again.
                ModNetwork.sendToPlayer(new SyncCooldownPacket(cap.getCooldownEndTime()), player);
            });
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                // The client rebuilds its player in the new dimension, so the end time is sent again.
                ModNetwork.sendToPlayer(new SyncCooldownPacket(cap.getCooldownEndTime()), player);
            });
        }
    }
}
