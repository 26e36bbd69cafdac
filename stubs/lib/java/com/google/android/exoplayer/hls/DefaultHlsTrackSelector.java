// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.DefaultHlsTrackSelector (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import android.content.Context;

import java.util.List;

/** Selects the video variants, the audio renditions or the subtitle renditions of a master playlist. */
public final class DefaultHlsTrackSelector implements HlsTrackSelector {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_SUBTITLE = 2;

    private final Context context;
    private final int type;

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector(context, TYPE_DEFAULT);
    }

    public static DefaultHlsTrackSelector newAudioInstance() {
        return new DefaultHlsTrackSelector(null, TYPE_AUDIO);
    }

    public static DefaultHlsTrackSelector newSubtitleInstance() {
        return new DefaultHlsTrackSelector(null, TYPE_SUBTITLE);
    }

    private DefaultHlsTrackSelector(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public List<Variant> selectTracks(HlsMasterPlaylist playlist) {
        if (type == TYPE_AUDIO) {
            return playlist.audios;
        } else if (type == TYPE_SUBTITLE) {
            return playlist.subtitles;
        }
        return playlist.variants;
    }
}
