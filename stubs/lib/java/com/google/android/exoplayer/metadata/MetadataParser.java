// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.MetadataParser (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata;

import com.google.android.exoplayer.ParserException;

/** Parses metadata objects from sample data. */
public interface MetadataParser<T> {

    boolean canParse(String mimeType);

    T parse(byte[] data, int size) throws ParserException;
}
