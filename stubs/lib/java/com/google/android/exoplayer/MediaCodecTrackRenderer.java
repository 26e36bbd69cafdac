// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.MediaCodecTrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

/** A renderer that decodes with {@link MediaCodec}. */
public abstract class MediaCodecTrackRenderer extends SampleSourceTrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);
        void onCryptoError(MediaCodec.CryptoException e);
        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    /** Thrown when a decoder cannot be set up. */
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;
        public final String diagnosticInfo;

        public DecoderInitializationException(MediaFormat mediaFormat, Throwable cause, boolean secureDecoderRequired,
                String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mediaFormat, cause);
            this.mimeType = mediaFormat == null ? null : mediaFormat.mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
            // Taken from the cause's message here, whereas ExoPlayer reads it only from a
            // MediaCodec.CodecException cause.
            this.diagnosticInfo = cause == null ? null : cause.getMessage();
        }
    }

    protected final MediaCodecSelector mediaCodecSelector;
    protected final DrmSessionManager drmSessionManager;
    protected final Handler eventHandler;

    /**
     * playClearSamplesWithoutKeys is dropped here, whereas ExoPlayer uses it to play clear samples
     * before DRM keys arrive.
     */
    public MediaCodecTrackRenderer(SampleSource[] sources, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler) {
        super(sources);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
        this.eventHandler = eventHandler;
    }
}
