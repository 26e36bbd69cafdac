// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.DefaultLoadControl (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

import java.util.HashMap;
import java.util.Map;

/** Load control that shares one allocator between its loaders. */
public final class DefaultLoadControl implements LoadControl {

    private final Allocator allocator;
    private final Map<Object, Integer> contributions = new HashMap<Object, Integer>();

    public DefaultLoadControl(Allocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public synchronized void register(Object loader, int bufferSizeContribution) {
        contributions.put(loader, bufferSizeContribution);
    }

    @Override
    public synchronized void unregister(Object loader) {
        contributions.remove(loader);
    }

    /** Sum of the buffer sizes the registered loaders asked for. */
    public synchronized int getTargetBufferSize() {
        int total = 0;
        for (int size : contributions.values()) {
            total += size;
        }
        return total;
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }
}
