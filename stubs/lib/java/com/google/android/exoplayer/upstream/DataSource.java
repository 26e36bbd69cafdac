// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.DataSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads data from a URI. */
public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    void close() throws IOException;
}
