// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.Allocator (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

/** Hands out fixed-size byte blocks. */
public interface Allocator {

    byte[] allocate();

    void release(byte[] allocation);

    int getTotalBytesAllocated();

    int getIndividualAllocationLength();
}
