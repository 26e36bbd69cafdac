// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.SingleSampleSource (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;

/** A source that loads one whole sample (e.g. a subtitle file) of a known format. */
public final class SingleSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadError(int sourceId, java.io.IOException e);
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final MediaFormat format;

    public SingleSampleSource(Uri uri, DataSource dataSource, MediaFormat format) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.format = format;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public int getTrackCount() {
        return 1;
    }

    @Override
    public MediaFormat getFormat(int track) {
        return format;
    }

    @Override
    public long getDurationUs() {
        return format.durationUs;
    }
}
