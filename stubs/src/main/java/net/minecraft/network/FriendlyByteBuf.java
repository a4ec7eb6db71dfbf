// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf so the mod runs here; not the real class.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable big-endian byte array with a write index and a read index. */
public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }
    private int get() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") >= writerIndex(" + writerIndex + ")");
        return data[readerIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeInt(int v) { put(v >>> 24); put(v >>> 16); put(v >>> 8); put(v); return this; }
    public int readInt() { return (get() << 24) | (get() << 16) | (get() << 8) | get(); }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >>> 32)); writeInt((int) v); return this; }
    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf writeBoolean(boolean v) { put(v ? 1 : 0); return this; }
    public boolean readBoolean() { return get() != 0; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { put((v & 0x7F) | 0x80); v >>>= 7; }
        put(v);
        return this;
    }
    public int readVarInt() {
        int result = 0, shift = 0, b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = get();
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return result;
    }

    public FriendlyByteBuf m_130070_(String s) {
        // Throws IllegalArgumentException for a string over the limit, where Minecraft throws
        // Netty's EncoderException.
        if (s.length() > MAX_STRING) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + MAX_STRING + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }
    public String m_130277_() {
        int len = readVarInt();
        // Bad lengths throw IllegalArgumentException here and below, where Minecraft throws
        // Netty's DecoderException.
        if (len < 0 || len > MAX_STRING * 3) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + len);
        if (readerIndex + len > writerIndex) throw new IndexOutOfBoundsException("string of " + len + " bytes exceeds readable bytes " + readableBytes());
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        if (s.length() > MAX_STRING) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + MAX_STRING + ")");
        return s;
    }

    public int readableBytes() { return writerIndex - readerIndex; }
}
