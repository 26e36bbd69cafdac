// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.UriDataSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

/** A {@link DataSource} that reports the URI it reads. */
public interface UriDataSource extends DataSource {

    String getUri();
}
