// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.ExoPlaybackException (library not served). Only the members the app calls.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
