// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.extractor.ExtractorSampleSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.extractor;

import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a progressive media file. The fork adds a trailing label (used as the language of its tracks).
 * The stand-in reads the track formats with android.media.MediaExtractor when the uri can be opened.
 */
public final class ExtractorSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final int requestedBufferSize;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;
    private final String label;
    private List<MediaFormat> formats;
    private long durationUs = -1;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
            Handler eventHandler, EventListener eventListener, int eventSourceId, String label) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
        this.label = label;
    }

    public Uri getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    private synchronized List<MediaFormat> formats() {
        if (formats != null) {
            return formats;
        }
        formats = new ArrayList<MediaFormat>();
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.toString());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                android.media.MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(android.media.MediaFormat.KEY_MIME);
                long trackDurationUs = f.containsKey(android.media.MediaFormat.KEY_DURATION)
                        ? f.getLong(android.media.MediaFormat.KEY_DURATION) : -1;
                durationUs = Math.max(durationUs, trackDurationUs);
                if (mime != null && mime.startsWith("video/")) {
                    formats.add(MediaFormat.createVideoFormat(String.valueOf(i), mime, MediaFormat.NO_VALUE,
                            trackDurationUs, f.getInteger(android.media.MediaFormat.KEY_WIDTH),
                            f.getInteger(android.media.MediaFormat.KEY_HEIGHT)));
                } else if (mime != null && mime.startsWith("audio/")) {
                    formats.add(MediaFormat.createAudioFormat(String.valueOf(i), mime, MediaFormat.NO_VALUE,
                            trackDurationUs, f.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT),
                            f.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE), label));
                }
            }
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(eventSourceId, e);
                    }
                });
            }
        } finally {
            extractor.release();
        }
        return formats;
    }

    @Override
    public int getTrackCount() {
        return formats().size();
    }

    @Override
    public MediaFormat getFormat(int track) {
        return formats().get(track);
    }

    @Override
    public long getDurationUs() {
        formats();
        return durationUs;
    }
}
