// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.util.extensions.IMediaPlayerControl (library not served). Only the members the app calls.
package com.google.android.exoplayer.util.extensions;

import android.widget.MediaController;

/** Fork-only: a MediaPlayerControl that is also told when the user starts and stops seeking. */
public interface IMediaPlayerControl extends MediaController.MediaPlayerControl {

    void seekStarted(int position);

    void seekStoped(int position);
}
