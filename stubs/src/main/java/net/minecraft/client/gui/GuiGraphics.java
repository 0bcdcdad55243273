// Stand-in for Minecraft's draw context.
package net.minecraft.client.gui;

public class GuiGraphics {
}
