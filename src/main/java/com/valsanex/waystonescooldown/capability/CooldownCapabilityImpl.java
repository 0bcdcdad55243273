/*
 * Holds one cooldown end time in epoch seconds and compares it with the wall clock; the NBT
 * methods save and restore it under the same key, "cooldownEndTime".
 */
package com.valsanex.waystonescooldown.capability;

import java.time.Instant;

import net.minecraft.nbt.CompoundTag;

public class CooldownCapabilityImpl implements CooldownCapability {
    /**
     * The default of 0 is in the past for any current clock, so a fresh capability is never on
     * cooldown.
     */
    private long cooldownEndTime = 0;

    @Override
    public long getCooldownEndTime() {
        return cooldownEndTime;
    }

    @Override
    public void setCooldownEndTime(long time) {
        this.cooldownEndTime = time;
    }

    @Override
    public boolean isOnCooldown() {
        return Instant.now().getEpochSecond() < cooldownEndTime;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("cooldownEndTime", cooldownEndTime);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        cooldownEndTime = tag.m_128454_("cooldownEndTime");
    }
}
