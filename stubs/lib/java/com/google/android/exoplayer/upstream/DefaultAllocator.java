// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.DefaultAllocator (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

import java.util.ArrayDeque;

/** Allocator that keeps released blocks for reuse. */
public final class DefaultAllocator implements Allocator {

    private final int individualAllocationSize;
    private final ArrayDeque<byte[]> available = new ArrayDeque<byte[]>();
    private int allocatedCount;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    @Override
    public synchronized byte[] allocate() {
        allocatedCount++;
        byte[] block = available.poll();
        return block != null ? block : new byte[individualAllocationSize];
    }

    @Override
    public synchronized void release(byte[] allocation) {
        allocatedCount--;
        available.push(allocation);
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationSize;
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
