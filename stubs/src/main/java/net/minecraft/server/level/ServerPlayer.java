// Stand-in for Minecraft's server player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public boolean m_7500_() {
        return gameMode.m_46408_();
    }

    /**
     * Unlike Minecraft, setting the current mode again still returns true.
     */
    public boolean m_143403_(GameType mode) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(this, gameMode, mode))) return false;
        gameMode = mode;
        return true;
    }
}
