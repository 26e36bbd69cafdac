// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsMasterPlaylist (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import java.util.Collections;
import java.util.List;

/** A master playlist: variants plus alternative audio and subtitle renditions. */
public final class HlsMasterPlaylist extends HlsPlaylist {

    public final List<Variant> variants;
    public final List<Variant> audios;
    public final List<Variant> subtitles;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants, List<Variant> audios, List<Variant> subtitles) {
        super(baseUri, TYPE_MASTER);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        this.subtitles = Collections.unmodifiableList(subtitles);
    }
}
