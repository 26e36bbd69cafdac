// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.Variant (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

/** One entry (variant, audio or subtitle rendition) of a master playlist. */
public final class Variant {

    public final String url;
    public final String name;
    public final String language;
    public final int bitrate;

    public Variant(String url, String name, String language, int bitrate) {
        this.url = url;
        this.name = name;
        this.language = language;
        this.bitrate = bitrate;
    }
}
