// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import android.util.SparseArray;

/** Shares one timestamp offset per discontinuity sequence between chunk sources. */
public final class PtsTimestampAdjusterProvider {

    private final SparseArray<Long> firstSampleTimestamps = new SparseArray<Long>();

    /** Returns the offset (us) for the sequence, fixing it at the first timestamp seen. */
    public synchronized long getAdjustment(int discontinuitySequence, long firstSampleTimestampUs) {
        Long first = firstSampleTimestamps.get(discontinuitySequence);
        if (first == null) {
            firstSampleTimestamps.put(discontinuitySequence, firstSampleTimestampUs);
            first = firstSampleTimestampUs;
        }
        return -first;
    }

    public synchronized void reset() {
        firstSampleTimestamps.clear();
    }
}
