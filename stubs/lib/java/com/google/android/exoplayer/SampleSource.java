// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.SampleSource (library not served). Only the members the app calls.
package com.google.android.exoplayer;

/** A source of media samples; the stand-in only describes its tracks. */
public interface SampleSource {

    int getTrackCount();

    MediaFormat getFormat(int track);

    long getDurationUs();
}
