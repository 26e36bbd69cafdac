// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.id3.TxxxFrame (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata.id3;

/** TXXX (user defined text) frame. */
public final class TxxxFrame extends Id3Frame {

    public static final String ID = "TXXX";

    public final String description;
    public final String value;

    public TxxxFrame(String description, String value) {
        super(ID);
        this.description = description;
        this.value = value;
    }
}
