/*
 * Gives each provider one CooldownCapabilityImpl, hands it out under COOLDOWN_CAP and sends NBT
 * saving and loading to that same object. The value read through getCapability is therefore the
 * one written and restored.
 */
package com.valsanex.waystonescooldown.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to each player. It hands out one CooldownCapabilityImpl and saves it with the player.
 */
public class CooldownProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * Forge fills this in once the interface is registered. Until then isRegistered() is false and
     * orEmpty never matches.
     */
    public static final Capability<CooldownCapability> COOLDOWN_CAP = CapabilityManager.get(new CapabilityToken<>() {});

    private final CooldownCapabilityImpl cooldown = new CooldownCapabilityImpl();
    /**
     * Made once per provider, so every lookup returns the instance that the NBT methods read and
     * write.
     */
    private final LazyOptional<CooldownCapability> optional = LazyOptional.of(() -> cooldown);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability gives an empty optional, and the side is ignored.
        return COOLDOWN_CAP.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return cooldown.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        cooldown.deserializeNBT(tag);
    }
}
