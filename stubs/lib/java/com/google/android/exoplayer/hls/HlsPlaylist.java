// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsPlaylist (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

/** A parsed HLS playlist. */
public abstract class HlsPlaylist {

    public static final int TYPE_MASTER = 0;
    public static final int TYPE_MEDIA = 1;

    public final String baseUri;
    public final int type;

    protected HlsPlaylist(String baseUri, int type) {
        this.baseUri = baseUri;
        this.type = type;
    }
}
