// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.id3.BinaryFrame (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata.id3;

/** Any other ID3 frame, kept as raw bytes. */
public final class BinaryFrame extends Id3Frame {

    public final byte[] data;

    public BinaryFrame(String type, byte[] data) {
        super(type);
        this.data = data;
    }
}
