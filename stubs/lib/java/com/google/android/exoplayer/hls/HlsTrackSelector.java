// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsTrackSelector (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import java.util.List;

/** Picks the entries of a master playlist a chunk source should use. */
public interface HlsTrackSelector {

    List<Variant> selectTracks(HlsMasterPlaylist playlist);
}
