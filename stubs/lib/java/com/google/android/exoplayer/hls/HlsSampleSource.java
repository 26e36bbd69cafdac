// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsSampleSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;

import java.io.IOException;

/** A sample source reading the entries of one {@link HlsChunkSource}. */
public final class HlsSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }

    private final HlsChunkSource chunkSource;
    private final LoadControl loadControl;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
            Handler eventHandler, EventListener eventListener, int eventSourceId) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
        loadControl.register(this, bufferSizeContribution);
    }

    @Override
    public int getTrackCount() {
        return chunkSource.getTracks().size();
    }

    @Override
    public MediaFormat getFormat(int track) {
        Variant v = chunkSource.getTracks().get(track);
        String mimeType = chunkSource.getMimeType();
        int bitrate = v.bitrate == 0 ? MediaFormat.NO_VALUE : v.bitrate;
        if (mimeType.startsWith("audio/")) {
            return MediaFormat.createAudioFormat(v.name, mimeType, bitrate, chunkSource.getDurationUs(),
                    MediaFormat.NO_VALUE, MediaFormat.NO_VALUE, v.language);
        } else if (mimeType.startsWith("text/")) {
            return MediaFormat.createTextFormat(v.name, mimeType, bitrate, chunkSource.getDurationUs(), v.language);
        }
        return MediaFormat.createVideoFormat(v.name, mimeType, bitrate, chunkSource.getDurationUs(),
                MediaFormat.NO_VALUE, MediaFormat.NO_VALUE);
    }

    @Override
    public long getDurationUs() {
        return chunkSource.getDurationUs();
    }
}
