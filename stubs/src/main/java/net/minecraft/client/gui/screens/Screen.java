// Stand-in for Minecraft's screen.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public final List<Renderable> f_169369_ = new ArrayList<>();

    protected Screen(Component title) {
    }

    /**
     * Ignores all three arguments, which Minecraft's version stores first.
     */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_169369_.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
