// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.ParserException (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import java.io.IOException;

/** Thrown when media data cannot be parsed. */
public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}
