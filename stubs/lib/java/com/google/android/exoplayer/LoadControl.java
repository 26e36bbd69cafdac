// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.LoadControl (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

/** Coordinates buffering between sample sources. */
public interface LoadControl {

    void register(Object loader, int bufferSizeContribution);

    void unregister(Object loader);

    Allocator getAllocator();
}
