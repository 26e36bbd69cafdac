// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsMediaPlaylist (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import java.util.Collections;
import java.util.List;

/** A media playlist: the segment urls and their durations. */
public final class HlsMediaPlaylist extends HlsPlaylist {

    public final List<String> segmentUrls;
    public final long durationUs;
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, List<String> segmentUrls, long durationUs, boolean live) {
        super(baseUri, TYPE_MEDIA);
        this.segmentUrls = Collections.unmodifiableList(segmentUrls);
        this.durationUs = durationUs;
        this.live = live;
    }
}
