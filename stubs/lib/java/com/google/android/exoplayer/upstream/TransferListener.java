// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.TransferListener (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

/** Told about data transfers. */
public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
