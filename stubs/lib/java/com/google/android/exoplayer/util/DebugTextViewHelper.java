// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.util.DebugTextViewHelper (library not served). Only the members the app calls.
package com.google.android.exoplayer.util;

import android.widget.TextView;

import com.google.android.exoplayer.upstream.BandwidthMeter;

/** Shows the player's position and bandwidth in a TextView, refreshed every second. */
public final class DebugTextViewHelper implements Runnable {

    private static final int REFRESH_INTERVAL_MS = 1000;

    /** What the helper reads its numbers from. */
    public interface Provider {
        long getCurrentPosition();
        BandwidthMeter getBandwidthMeter();
    }

    private final TextView textView;
    private final Provider debuggable;

    public DebugTextViewHelper(Provider debuggable, TextView textView) {
        this.debuggable = debuggable;
        this.textView = textView;
    }

    public void start() {
        stop();
        run();
    }

    public void stop() {
        textView.removeCallbacks(this);
    }

    @Override
    public void run() {
        BandwidthMeter meter = debuggable.getBandwidthMeter();
        long bitrate = meter == null ? BandwidthMeter.NO_ESTIMATE : meter.getBitrateEstimate();
        textView.setText("ms(" + debuggable.getCurrentPosition() + ") bw("
                + (bitrate == BandwidthMeter.NO_ESTIMATE ? "?" : String.valueOf(bitrate / 1000)) + ")");
        textView.postDelayed(this, REFRESH_INTERVAL_MS);
    }
}
