// Stand-in for the waystone mod's waystone and its teleport.
package net.blay09.mods.waystones.api;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class Waystone {
    private final String name;
    private final ServerLevel level;
    private final BlockPos pos;

    public Waystone(String name, ServerLevel level, BlockPos pos) {
        this.name = name;
        this.level = level;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public ResourceKey<Level> getDimension() {
        return level.m_46472_();
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean teleport(Entity entity) {
        WaystoneTeleportEvent.Context context = new WaystoneTeleportEvent.Context(entity, this);
        if (MinecraftForge.EVENT_BUS.post(new WaystoneTeleportEvent.Pre(context))) return false;
        entity.level = level;
        entity.position = pos;
        MinecraftForge.EVENT_BUS.post(new WaystoneTeleportEvent.Post(context, List.of(entity)));
        return true;
    }
}
