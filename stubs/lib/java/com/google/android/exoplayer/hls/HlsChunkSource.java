// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsChunkSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

import java.util.Collections;
import java.util.List;

/** Supplies the playlist entries an {@link HlsSampleSource} reads. */
public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_NONE = 0;
    public static final int ADAPTIVE_MODE_SPLICE = 1;
    public static final int ADAPTIVE_MODE_ABRUPT = 3;

    private final boolean isMaster;
    private final DataSource dataSource;
    private final String playlistUrl;
    private final HlsPlaylist playlist;
    private final BandwidthMeter bandwidthMeter;
    private final PtsTimestampAdjusterProvider timestampAdjusterProvider;
    private final int adaptiveMode;
    private final List<Variant> tracks;
    private final String mimeType;

    public HlsChunkSource(boolean isMaster, DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
            PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        this.isMaster = isMaster;
        this.dataSource = dataSource;
        this.playlistUrl = playlistUrl;
        this.playlist = playlist;
        this.bandwidthMeter = bandwidthMeter;
        this.timestampAdjusterProvider = timestampAdjusterProvider;
        this.adaptiveMode = adaptiveMode;
        if (playlist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            this.tracks = trackSelector.selectTracks(master);
            this.mimeType = tracks == master.audios ? "audio/mp4a-latm"
                    : tracks == master.subtitles ? "text/vtt" : "video/mp2t";
        } else {
            this.tracks = Collections.singletonList(new Variant(playlistUrl, "0", null, 0));
            this.mimeType = "video/mp2t";
        }
    }

    /** Mime type of the entries: MPEG-TS video variants, AAC audio renditions or WebVTT subtitles. */
    public String getMimeType() {
        return mimeType;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public List<Variant> getTracks() {
        return tracks;
    }

    public long getDurationUs() {
        return playlist instanceof HlsMediaPlaylist && !((HlsMediaPlaylist) playlist).live
                ? ((HlsMediaPlaylist) playlist).durationUs : -1;
    }
}
