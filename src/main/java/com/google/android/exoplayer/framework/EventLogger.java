package com.google.android.exoplayer.framework;

import android.app.Activity;
import android.media.MediaCodec;
import android.os.SystemClock;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Writes the player's events (state changes, errors, dropped frames, decoders) to the app log, each
 * with the time since the session started. The e-mail address is the one the screen names for
 * error reports; it heads the session's log entries.
 */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener, DemoPlayer.InternalErrorListener {

    private static final Logger MLog = Logger.getLogger(EventLogger.class);
    private static final NumberFormat TIME_FORMAT;

    static {
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
    }

    private final Activity activity;
    private final String reportEmail;
    private long sessionStartTimeMs;

    public EventLogger(Activity activity, String reportEmail) {
        this.activity = activity;
        this.reportEmail = reportEmail;
    }

    public String getReportEmail() {
        return reportEmail;
    }

    /** Starts the session: times are counted from now. */
    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        MLog.info("start [0] report to " + reportEmail + " from "
                + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    public void endSession() {
        MLog.info("end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        MLog.info("state [" + getSessionTimeString() + ", " + playWhenReady + ", " + getStateString(state) + "]");
    }

    @Override
    public void onError(Exception e) {
        MLog.error("playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        MLog.info("videoSizeChanged [" + width + ", " + height + ", " + unappliedRotationDegrees + ", "
                + pixelWidthHeightRatio + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        MLog.info("droppedFrames [" + getSessionTimeString() + ", " + count + "]");
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        MLog.info("decoderInitialized [" + getSessionTimeString() + ", " + decoderName + "]");
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        printInternalError("rendererInitError", e);
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        printInternalError("audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", "
                + elapsedSinceLastFeedMs + "]", null);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        printInternalError("decoderInitializationError", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        printInternalError("cryptoError", e);
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        printInternalError("loadError", e);
    }

    private void printInternalError(String type, Exception e) {
        MLog.error("internalError [" + getSessionTimeString() + ", " + type + "]", e);
    }

    private String getStateString(int state) {
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_PREPARING:
                return "P";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    private String getSessionTimeString() {
        return getTimeString(SystemClock.elapsedRealtime() - sessionStartTimeMs);
    }

    private String getTimeString(long timeMs) {
        return TIME_FORMAT.format(timeMs / 1000f);
    }
}
