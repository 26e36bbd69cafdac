// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.TrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer;

/** Renders one kind of media for the player; this stand-in only describes its tracks. */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    public static final long UNKNOWN_TIME_US = -1;
    public static final long END_OF_TRACK_US = -3;

    protected int getTrackCount() {
        return 0;
    }

    protected MediaFormat getFormat(int track) {
        return null;
    }

    protected long getDurationUs() {
        return UNKNOWN_TIME_US;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // No messages are handled by default.
    }
}
