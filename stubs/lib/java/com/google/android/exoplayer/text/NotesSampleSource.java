// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.NotesSampleSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.DataSource;

/** Fork-only: a sample source for the video notes track. */
public final class NotesSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final MediaFormat format;
    private final int eventSourceId;

    public NotesSampleSource(Uri uri, DataSource dataSource, MediaFormat format, int eventSourceId) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.format = format;
        this.eventSourceId = eventSourceId;
    }

    public Uri getUri() {
        return uri;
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
