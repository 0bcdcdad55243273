// Stand-in for Minecraft's packet buffer over netty bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public long readLong() {
        return source.readLong();
    }

    public ByteBuf writeLong(long value) {
        return source.writeLong(value);
    }
}
