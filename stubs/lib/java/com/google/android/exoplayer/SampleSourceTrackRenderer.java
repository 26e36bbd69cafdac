// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.SampleSourceTrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import java.util.ArrayList;
import java.util.List;

/** A renderer that reads from one or more {@link SampleSource}s. */
public abstract class SampleSourceTrackRenderer extends TrackRenderer {

    private final SampleSource[] sources;

    public SampleSourceTrackRenderer(SampleSource... sources) {
        this.sources = sources == null ? new SampleSource[0] : sources;
    }

    /** Whether this renderer takes tracks of the given mime type. */
    protected abstract boolean handlesTrack(MediaFormat format);

    private List<MediaFormat> formats() {
        List<MediaFormat> list = new ArrayList<MediaFormat>();
        for (SampleSource source : sources) {
            if (source == null) {
                continue;
            }
            for (int i = 0; i < source.getTrackCount(); i++) {
                MediaFormat f = source.getFormat(i);
                if (f != null && handlesTrack(f)) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    @Override
    protected int getTrackCount() {
        return formats().size();
    }

    @Override
    protected MediaFormat getFormat(int track) {
        return formats().get(track);
    }

    @Override
    protected long getDurationUs() {
        long duration = UNKNOWN_TIME_US;
        for (SampleSource source : sources) {
            if (source != null && source.getDurationUs() > duration) {
                duration = source.getDurationUs();
            }
        }
        return duration;
    }
}
