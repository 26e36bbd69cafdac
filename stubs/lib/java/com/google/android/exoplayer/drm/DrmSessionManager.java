// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.drm.DrmSessionManager (library not served). Only the members the app calls.
package com.google.android.exoplayer.drm;

/** Manages a DRM session for a renderer. */
public interface DrmSessionManager {

    int STATE_ERROR = 0;
    int STATE_CLOSED = 1;
    int STATE_OPENING = 2;
    int STATE_OPENED = 3;
    int STATE_OPENED_WITH_KEYS = 4;

    int getState();
}
