// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.MediaCodecUtil (library not served). Only the members the app calls.
package com.google.android.exoplayer;

/** Decoder queries. */
public final class MediaCodecUtil {

    /** Thrown when the device's decoders cannot be queried. */
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }

    private MediaCodecUtil() {
    }
}
