// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.drm.UnsupportedDrmException (library not served). Only the members the app calls.
package com.google.android.exoplayer.drm;

/** Thrown when the DRM scheme is not supported. */
public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
