// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.UriLoadable (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

/** Loads an object from a URI. */
public final class UriLoadable {

    /** Parses an object from a stream. */
    public interface Parser<T> {
        T parse(String connectionUrl, InputStream inputStream) throws IOException;
    }

    private UriLoadable() {
    }
}
