/*
 * Contract for cooldown state: a stored end time plus a check of whether it still applies.
 */
package com.valsanex.waystonescooldown.capability;

public interface CooldownCapability {
    long getCooldownEndTime();
    void setCooldownEndTime(long time);
    boolean isOnCooldown();
}
