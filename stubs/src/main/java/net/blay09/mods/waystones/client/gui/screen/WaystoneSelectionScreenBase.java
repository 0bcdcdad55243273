// Stand-in for the waystone mod's selection screen.
package net.blay09.mods.waystones.client.gui.screen;

import java.util.List;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.widget.WaystoneButton;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WaystoneSelectionScreenBase extends Screen {
    private final List<Waystone> waystones;

    public WaystoneSelectionScreenBase(List<Waystone> waystones) {
        super(Component.m_237113_("Waystones"));
        this.waystones = waystones;
    }

    protected void m_7856_() {
        for (Waystone waystone : waystones) f_169369_.add(new WaystoneButton(waystone));
    }

    /**
     * Draws nothing; Minecraft's Screen render draws every widget in renderables.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
