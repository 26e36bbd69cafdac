// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.ExoPlayer (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/** Player interface of ExoPlayer r1.5; {@link Factory} hands back a stand-in that reports its states. */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
    long UNKNOWN_TIME = -1;
    int TRACK_DISABLED = -1;
    int TRACK_DEFAULT = 0;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayWhenReadyCommitted();
        void onPlayerError(ExoPlaybackException error);
    }

    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    final class Factory {
        public static final int DEFAULT_MIN_BUFFER_MS = 2500;
        public static final int DEFAULT_MIN_REBUFFER_MS = 5000;

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new SimplePlayer(rendererCount);
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new SimplePlayer(rendererCount);
        }
    }

    Looper getPlaybackLooper();
    void addListener(Listener listener);
    void removeListener(Listener listener);
    int getTrackCount(int rendererIndex);
    MediaFormat getTrackFormat(int rendererIndex, int trackIndex);
    void setSelectedTrack(int rendererIndex, int trackIndex);
    int getSelectedTrack(int rendererIndex);
    void prepare(TrackRenderer... renderers);
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    boolean isPlayWhenReadyCommitted();
    void seekTo(long positionMs);
    void stop();
    void release();
    void sendMessage(ExoPlayerComponent target, int messageType, Object message);
    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);
    int getPlaybackState();
    long getDuration();
    long getCurrentPosition();
    long getBufferedPosition();
    int getBufferedPercentage();

    /** Stand-in player: keeps renderers, selected tracks and a wall-clock position, and reports its states. */
    final class SimplePlayer implements ExoPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
        private final int[] selectedTracks;
        private TrackRenderer[] renderers = new TrackRenderer[0];
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private long basePositionMs;
        private long playStartedAt = -1;

        SimplePlayer(int rendererCount) {
            selectedTracks = new int[rendererCount];
        }

        @Override public Looper getPlaybackLooper() { return handler.getLooper(); }
        @Override public void addListener(Listener listener) { listeners.add(listener); }
        @Override public void removeListener(Listener listener) { listeners.remove(listener); }

        @Override public int getTrackCount(int rendererIndex) {
            TrackRenderer r = rendererIndex < renderers.length ? renderers[rendererIndex] : null;
            return r == null ? 0 : r.getTrackCount();
        }

        @Override public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
            return renderers[rendererIndex].getFormat(trackIndex);
        }

        @Override public void setSelectedTrack(int rendererIndex, int trackIndex) {
            selectedTracks[rendererIndex] = trackIndex;
        }

        @Override public int getSelectedTrack(int rendererIndex) { return selectedTracks[rendererIndex]; }

        @Override public void prepare(TrackRenderer... renderers) {
            this.renderers = renderers == null ? new TrackRenderer[0] : renderers;
            setState(STATE_PREPARING);
            setState(STATE_READY);
        }

        @Override public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady == playWhenReady) {
                return;
            }
            basePositionMs = getCurrentPosition();
            playStartedAt = playWhenReady ? System.currentTimeMillis() : -1;
            this.playWhenReady = playWhenReady;
            notifyState();
            for (final Listener l : listeners) {
                handler.post(new Runnable() {
                    @Override public void run() { l.onPlayWhenReadyCommitted(); }
                });
            }
        }

        @Override public boolean getPlayWhenReady() { return playWhenReady; }
        @Override public boolean isPlayWhenReadyCommitted() { return true; }

        @Override public void seekTo(long positionMs) {
            basePositionMs = Math.max(0, positionMs);
            playStartedAt = playWhenReady ? System.currentTimeMillis() : -1;
        }

        @Override public void stop() {
            basePositionMs = getCurrentPosition();
            playStartedAt = -1;
            setState(STATE_IDLE);
        }

        @Override public void release() {
            stop();
            listeners.clear();
        }

        @Override public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
            blockingSendMessage(target, messageType, message);
        }

        @Override public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
            try {
                target.handleMessage(messageType, message);
            } catch (final ExoPlaybackException e) {
                for (final Listener l : listeners) {
                    handler.post(new Runnable() {
                        @Override public void run() { l.onPlayerError(e); }
                    });
                }
            }
        }

        @Override public int getPlaybackState() { return state; }

        @Override public long getDuration() {
            long durationUs = -1;
            for (TrackRenderer r : renderers) {
                if (r != null && r.getDurationUs() > durationUs) {
                    durationUs = r.getDurationUs();
                }
            }
            return durationUs < 0 ? UNKNOWN_TIME : durationUs / 1000;
        }

        @Override public long getCurrentPosition() {
            long pos = basePositionMs;
            if (playStartedAt >= 0 && state == STATE_READY) {
                pos += System.currentTimeMillis() - playStartedAt;
            }
            long duration = getDuration();
            return duration != UNKNOWN_TIME ? Math.min(pos, duration) : pos;
        }

        @Override public long getBufferedPosition() { return getDuration() == UNKNOWN_TIME ? UNKNOWN_TIME : getDuration(); }

        @Override public int getBufferedPercentage() {
            long duration = getDuration();
            return duration == UNKNOWN_TIME || duration == 0 ? 0 : 100;
        }

        private void setState(int newState) {
            state = newState;
            notifyState();
        }

        private void notifyState() {
            final boolean pwr = playWhenReady;
            final int st = state;
            for (final Listener l : listeners) {
                handler.post(new Runnable() {
                    @Override public void run() { l.onPlayerStateChanged(pwr, st); }
                });
            }
        }
    }
}
