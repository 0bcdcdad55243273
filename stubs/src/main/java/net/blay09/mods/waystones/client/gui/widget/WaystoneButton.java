// Stand-in for the waystone mod's waystone button.
package net.blay09.mods.waystones.client.gui.widget;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class WaystoneButton extends AbstractWidget {
    public WaystoneButton(Waystone waystone) {
        super(Component.m_237113_(waystone.getName()));
    }
}
