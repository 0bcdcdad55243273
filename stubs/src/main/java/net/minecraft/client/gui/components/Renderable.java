// Stand-in for Minecraft's renderable.
package net.minecraft.client.gui.components;

public interface Renderable {
}
