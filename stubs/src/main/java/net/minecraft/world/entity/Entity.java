// Stand-in for Minecraft's entity with Forge's capabilities.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.*;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final Map<String, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean valid = true;
    protected UUID uuid = UUID.randomUUID();
    public Level level;
    public BlockPos position = new BlockPos(0, 64, 0);

    protected Entity(Level level) {
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        event.getCapabilities().forEach((id, provider) -> capabilities.put(id.toString(), provider));
    }

    public UUID m_20148_() {
        return uuid;
    }

    public BlockPos m_20183_() {
        return position;
    }

    public Level m_9236_() {
        return level;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (valid) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.isPresent()) return found;
            }
        }
        return LazyOptional.empty();
    }

    /**
     * Only clears the flag; Forge also runs the invalidation listeners added during attachment.
     */
    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> data) tag.m_128365_(id, ((INBTSerializable<CompoundTag>) data).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((id, provider) -> {
            // A missing key passes an empty tag here; Forge skips that provider instead.
            if (provider instanceof INBTSerializable<?> data) ((INBTSerializable<CompoundTag>) data).deserializeNBT(tag.m_128469_(id));
        });
    }
}
