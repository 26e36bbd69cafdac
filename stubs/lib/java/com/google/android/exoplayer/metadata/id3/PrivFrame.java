// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.id3.PrivFrame (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata.id3;

/** PRIV (private) frame. */
public final class PrivFrame extends Id3Frame {

    public static final String ID = "PRIV";

    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super(ID);
        this.owner = owner;
        this.privateData = privateData;
    }
}
