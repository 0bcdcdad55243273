/*
 * Shows the waystone cooldown on the waystone selection screen. Right after the screen's init and
 * before each render, every WaystoneButton is disabled and relabelled with its first-seen name
 * plus the time left while the local player's cooldown capability reports a cooldown. Otherwise
 * each button is enabled again under its plain name. Each button's first label is kept in a map,
 * so suffixes never stack. The last remaining-seconds value limits relabelling to once per second,
 * or to when new buttons appear.
 */
package com.valsanex.waystonescooldown.mixin;

import com.valsanex.waystonescooldown.WaystonesCooldownConfig;
import com.valsanex.waystonescooldown.capability.CooldownProvider;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreenBase;
import net.blay09.mods.waystones.client.gui.widget.WaystoneButton;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WaystoneSelectionScreenBase.class, remap = false)
public abstract class WaystoneSelectionScreenMixin extends Screen {
    /**
     * Keyed by button instance, this holds each label as first read, before any time suffix, and
     * is emptied on every init.
     */
    @Unique
    private final Map<WaystoneButton, String> wscd$originalNames = new HashMap<>();
    /**
     * Remaining seconds at the last relabel; init resets it to -1.
     */
    @Unique
    private long wscd$lastSecond = -1;

    protected WaystoneSelectionScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init()V", at = @At("TAIL"), remap = true)
    private void onInit(CallbackInfo ci) {
        // Init can rebuild the buttons, so labels and the last second from an earlier layout are
        // dropped.
        this.wscd$originalNames.clear();
        this.wscd$lastSecond = -1;

        // Capture button names immediately after init
        for (Renderable widget : this.f_169369_) {
            if (widget instanceof WaystoneButton button) {
                this.wscd$originalNames.put(button, button.m_6035_().getString());
            }
        }

        // Force immediate update so the timer shows instantly
        this.wscd$updateButtons();
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), remap = true)
    private void onRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        this.wscd$updateButtons();
    }

    @Unique
    private void wscd$updateButtons() {
        // Buttons are left untouched when the base cooldown is disabled
        if (WaystonesCooldownConfig.BASE_COOLDOWN.get() == 0) return;
        
        // Nothing changes while there is no local player.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        player.getCapability(CooldownProvider.COOLDOWN_CAP).ifPresent(cap -> {
            boolean onCooldown = cap.isOnCooldown();
            // Not on cooldown counts as 0 seconds, so the plain-name pass runs once and then stops
            // while the value stays 0.
            long remaining = onCooldown ? (cap.getCooldownEndTime() - Instant.now().getEpochSecond()) : 0;

            // Check if we need to update (Time changed or new buttons appeared)
            boolean hasNewButtons = this.f_169369_.stream().anyMatch(w -> w instanceof WaystoneButton btn && !wscd$originalNames.containsKey(btn));
            
            // Example: with 90 seconds left, later frames in the same second compute 90 again and
            // return here; the next second gives 89 and relabels.
            if (remaining == wscd$lastSecond && !hasNewButtons) return;
            wscd$lastSecond = remaining;

            for (Renderable widget : this.f_169369_) {
                if (widget instanceof WaystoneButton button) {
                    // Update map for new buttons
                    this.wscd$originalNames.computeIfAbsent(button, btn -> btn.m_6035_().getString());
                    // Because computeIfAbsent runs first, buttons added after init also have a
                    // name here.
                    String originalName = this.wscd$originalNames.get(button);

                    // Set false on every button during a cooldown and true again once it ends.
                    button.f_93623_ = !onCooldown;
                    
                    if (onCooldown) {
                        button.m_93666_(Component.m_237113_(originalName + " (" + wscd$formatTime(remaining) + ")"));
                    } else {
                        button.m_93666_(Component.m_237113_(originalName));
                    }
                }
            }
        });
    }

    @Unique
    private String wscd$formatTime(long seconds) {
        // Zero or negative input prints "0s" rather than a negative time.
        if (seconds <= 0) return "0s";
        // Example: 3725 seconds gives h=1, m=2, s=5, printed "1h 02m 05s"; 125 gives "2m 05s"; 45
        // gives "45s".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) return String.format("%dh %02dm %02ds", h, m, s);
        if (m > 0) return String.format("%dm %02ds", m, s);
        return s + "s";
    }
}
