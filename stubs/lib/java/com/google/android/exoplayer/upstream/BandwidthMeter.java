// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.BandwidthMeter (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

/** Estimates the available bandwidth. */
public interface BandwidthMeter extends TransferListener {

    long NO_ESTIMATE = -1;

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    long getBitrateEstimate();
}
