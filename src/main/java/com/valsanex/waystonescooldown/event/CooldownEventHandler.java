package com.valsanex.waystonescooldown.event;

import com.valsanex.waystonescooldown.WaystonesCooldown;
import com.valsanex.waystonescooldown.WaystonesCooldownConfig;
import com.valsanex.waystonescooldown.capability.CooldownProvider;
import com.valsanex.waystonescooldown.network.ModNetwork;
import com.valsanex.waystonescooldown.network.SyncCooldownPacket;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.blay09.mods.waystones.api.WaystoneTeleportEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CooldownEventHandler {

    // Map to store the player's dimension and coordinates before teleportation
    private static final Map<UUID, BlockPos> preTeleportPos = new HashMap<>();
    /**
     * Both maps are keyed by player UUID, filled in Pre and emptied in Post. An entry stays until
     * a Post event for the same player removes it.
     */
    private static final Map<UUID, String> preTeleportDimId = new HashMap<>();

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Registers every loaded dimension at startup, so the penalty list names all of them
        // before any teleport happens.
        for (ServerLevel level : event.getServer().m_129785_()) {
            String dimId = level.m_46472_().m_135782_().toString();
            autoRegisterDimension(dimId);
        }
    }

    // Player is about to teleport
    @SubscribeEvent
    public void onWaystoneTeleportPre(WaystoneTeleportEvent.Pre event) {
        if (event.getContext().getEntity() instanceof ServerPlayer player) {
            // Block the teleport while the player is still on cooldown
            boolean ignoresCooldown = WaystonesCooldownConfig.BASE_COOLDOWN.get() == 0
                    || (player.m_7500_() && WaystonesCooldownConfig.IGNORE_CREATIVE.get());
            // The cancel happens before any position is recorded, so a blocked attempt leaves no
            // map entries. A player without the capability counts as not on cooldown.
            if (!ignoresCooldown && player.getCapability(CooldownProvider.COOLDOWN_CAP).map(cap -> cap.isOnCooldown()).orElse(false)) {
                event.setCanceled(true);
                return;
            }
            preTeleportPos.put(player.m_20148_(), player.m_20183_());
            preTeleportDimId.put(player.m_20148_(), player.m_9236_().m_46472_().m_135782_().toString());
        }
    }

    // Teleportation completed
    @SubscribeEvent
    public void onWaystoneTeleportPost(WaystoneTeleportEvent.Post event) {
        for (Entity entity : event.getTeleportedEntities()) {
            if (entity instanceof ServerPlayer player) {
                // Skip cooldown in Creative Mode
                if (player.m_7500_() && WaystonesCooldownConfig.IGNORE_CREATIVE.get()) continue;

                UUID uuid = player.m_20148_();
                // Uses remove, not get, so a later teleport cannot reuse an old origin. Both
                // values are null when no Pre was recorded for this player.
                BlockPos fromPos = preTeleportPos.remove(uuid);
                String fromDimId = preTeleportDimId.remove(uuid);
                BlockPos toPos = event.getContext().getTargetWaystone().getPos();
                String toDimId = event.getContext().getTargetWaystone().getDimension().m_135782_().toString();

                // Auto-register dimension before applying penalties
                if (fromDimId != null) autoRegisterDimension(fromDimId);
                autoRegisterDimension(toDimId);

                double distance = 0;
                // Distance is only measured within one dimension. A cross-dimension or
                // unknown-origin teleport keeps distance 0 and gets no scaling. Example: (0,64,0)
                // to (30,64,40) gives 50.
                boolean sameDimension = fromDimId != null && fromDimId.equals(toDimId);
                if (sameDimension && fromPos != null) {
                    distance = Math.sqrt(
                        Math.pow(fromPos.m_123341_() - toPos.m_123341_(), 2) +
                        Math.pow(fromPos.m_123342_() - toPos.m_123342_(), 2) +
                        Math.pow(fromPos.m_123343_() - toPos.m_123343_(), 2)
                    );
                }
                // No cooldown if teleporting within the same dimension and distance <= threshold
                if (sameDimension && fromPos != null) {
                    int noCooldownRadius = WaystonesCooldownConfig.TELEPORT_RADIUS_WITHOUT_COOLDOWN.get();
                    // A radius of 0 or less turns off the free zone. The check is inclusive, so
                    // exactly the radius is still free.
                    if (noCooldownRadius > 0 && distance <= noCooldownRadius) {
                        continue; // No cooldown for this teleport
                    }
                }
                long dimPenalty = 0;
                if (WaystonesCooldownConfig.DIMENSION_PENALTIES_ENABLED.get() && fromDimId != null) {
                    dimPenalty = WaystonesCooldown.getDimensionPenalty(fromDimId);
                    // A penalty of -1 marks the origin dimension as cooldown-free. It is only
                    // consulted when penalties are enabled and the origin is known.
                    if (dimPenalty == WaystonesCooldown.NO_COOLDOWN) {
                        continue; // Teleportation without cooldown
                    }
                }

                // Calculate the total cooldown duration
                long cooldown = WaystonesCooldownConfig.BASE_COOLDOWN.get();
                cooldown += dimPenalty;
                // Example: base 60, penalty 500, distance 50, scaling 0.5 gives 60 + 500 + 25 =
                // 585. The cast truncates the scaled part.
                if (sameDimension && fromPos != null && WaystonesCooldownConfig.DISTANCE_SCALING.get()) {
                    cooldown += (long) (distance * WaystonesCooldownConfig.SET_DISTANCE_SCALING.get());
                }

                int maxCooldown = WaystonesCooldownConfig.MAX_COOLDOWN.get();
                // A max of 0 or less means no cap.
                if (maxCooldown > 0) {
                    cooldown = Math.min(cooldown, maxCooldown);
                }

                // Nothing to apply for a zero or negative cooldown
                if (cooldown <= 0) {
                    continue;
                }

                // The end time is absolute wall-clock epoch seconds, and the client compares it
                // against its own clock.
                long endTime = Instant.now().getEpochSecond() + cooldown;

                player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
                    cap.setCooldownEndTime(endTime);
                    ModNetwork.sendToPlayer(new SyncCooldownPacket(endTime), player);
                });
            }
        }
    }

    /**
     * Adds the dimension to the config with a default penalty if it is not listed yet.
     * @param dimId The dimension identifier (e.g., "minecraft:overworld").
     */
    private void autoRegisterDimension(String dimId) {
        if (dimId == null) return;
        List<? extends String> current = WaystonesCooldownConfig.DIMENSION_PENALTIES.get();
        for (String entry : current) {
            // Matches on the text before the last '=', the "id=seconds" form of the config:
            // "minecraft:overworld=500" yields "minecraft:overworld". Entries without an '='
            // never match but are still copied.
            int separator = entry.lastIndexOf('=');
            if (separator != -1) {
                String id = entry.substring(0, separator).trim();
                if (id.equals(dimId)) {
                    return; // Already registered
                }
            }
        }
        // Not present, add default penalty. Default to 500.
        List<String> updated = new ArrayList<>(current);
        updated.add(dimId + "=500");
        WaystonesCooldownConfig.DIMENSION_PENALTIES.set(updated);
    }
}
