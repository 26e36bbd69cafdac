// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.id3.Id3Frame (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata.id3;

/** Base of ID3 frames. */
public abstract class Id3Frame {

    public final String id;

    protected Id3Frame(String id) {
        this.id = id;
    }
}
