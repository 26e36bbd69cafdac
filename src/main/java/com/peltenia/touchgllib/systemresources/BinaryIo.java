package com.peltenia.touchgllib.systemresources;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Byte helpers for the recording files (touch and audio), all little-endian, and checks on the
 * storage they are written to.
 */
public final class BinaryIo {

    /** Writing stops when less than this much space is left, in bytes. */
    private static final long MIN_FREE_BYTES = 5L * 1024 * 1024;
    /** Recording files older than this (ms) are leftovers of earlier sessions. */
    private static final long STALE_AGE_MS = 24L * 60 * 60 * 1000;
    private static final String TOUCH_FILE_SUFFIX = ".touch";

    private BinaryIo() {
    }

    public static byte[] writeInt(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static byte[] writeLong(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    public static byte[] writeFloat(float value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
    }

    public static byte[] toBytes(int value) {
        return writeInt(value);
    }

    /**
     * Reads the next 4 bytes of the channel as an int, in the buffer's byte order.
     *
     * @throws IOException when the channel ends first
     */
    public static int readInt(FileChannel channel, ByteBuffer buffer) throws IOException {
        buffer.clear();
        buffer.limit(4);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer.getInt();
    }

    /** @throws IOException when the directory's storage is nearly full */
    public static void checkStorage(File dir) throws IOException {
        if (dir != null && dir.getUsableSpace() < MIN_FREE_BYTES) {
            throw new IOException("Not enough free storage in " + dir);
        }
    }

    /** Deletes touch recording files left in the directory by sessions older than a day. */
    public static void cleanup(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(TOUCH_FILE_SUFFIX)
                    && now - file.lastModified() > STALE_AGE_MS) {
                file.delete();
            }
        }
    }
}
