/*
 * Clears a server player's waystone cooldown when their game mode changes, but only if the config
 * ignores creative mode and the new mode's m_46408_() is true. It then sends the zero end time to
 * that player's client so the client matches the server.
 */
package com.valsanex.waystonescooldown.event;

import com.valsanex.waystonescooldown.WaystonesCooldownConfig;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import com.valsanex.waystonescooldown.network.ModNetwork;
import com.valsanex.waystonescooldown.network.SyncCooldownPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientEventHandler {

    @SubscribeEvent
    public void onPlayerChangeGameMode(PlayerEvent.PlayerChangeGameModeEvent event) {
        // When the flag is off, game mode changes leave any running cooldown as it is.
        if (!WaystonesCooldownConfig.IGNORE_CREATIVE.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            if (event.getNewGameMode().m_46408_()) {
                player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                    cap.setCooldownEndTime(0);
                    ModNetwork.sendToPlayer(new SyncCooldownPacket(0), player);
                });
            }
        }
    }
}
