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

        /**
         * Both buffer thresholds are ignored here, whereas in ExoPlayer they set how much media is
         * buffered before playback starts or resumes.
         */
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

    /**
     * Stand-in player: keeps renderers, selected tracks and a wall-clock position, and reports its states
     * (PREPARING while the renderers' track formats are read on a background thread, then READY, ENDED when the
     * position reaches the duration, IDLE after stop).
     */
    final class SimplePlayer implements ExoPlayer {
        private static final int END_CHECK_INTERVAL_MS = 500;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
        private final int[] selectedTracks;
        private volatile TrackRenderer[] renderers = new TrackRenderer[0];
        private volatile int[] trackCounts = new int[0];
        private volatile long durationMs = UNKNOWN_TIME;
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private long basePositionMs;
        private long playStartedAt = -1;
        private int prepareGeneration;

        private final Runnable endCheck = new Runnable() {
            @Override
            public void run() {
                if (state == STATE_READY && playWhenReady && durationMs != UNKNOWN_TIME
                        && getCurrentPosition() >= durationMs) {
                    basePositionMs = durationMs;
                    playStartedAt = -1;
                    setState(STATE_ENDED);
                } else if (state == STATE_READY && playWhenReady) {
                    handler.postDelayed(this, END_CHECK_INTERVAL_MS);
                }
            }
        };

        SimplePlayer(int rendererCount) {
            selectedTracks = new int[rendererCount];
        }

        /**
         * This stub returns the main looper, whereas ExoPlayer returns the looper of its own
         * internal playback thread.
         */
        @Override public Looper getPlaybackLooper() { return handler.getLooper(); }
        @Override public void addListener(Listener listener) { listeners.add(listener); }
        @Override public void removeListener(Listener listener) { listeners.remove(listener); }

        @Override public int getTrackCount(int rendererIndex) {
            int[] counts = trackCounts;
            return rendererIndex < counts.length ? counts[rendererIndex] : 0;
        }

        @Override public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
            return renderers[rendererIndex].getFormat(trackIndex);
        }

        @Override public void setSelectedTrack(int rendererIndex, int trackIndex) {
            selectedTracks[rendererIndex] = trackIndex;
        }

        @Override public int getSelectedTrack(int rendererIndex) { return selectedTracks[rendererIndex]; }

        /**
         * This stub only reads each renderer's track count and duration on a background thread and
         * decodes or plays nothing, unlike ExoPlayer.
         */
        @Override public void prepare(TrackRenderer... newRenderers) {
            final TrackRenderer[] list = newRenderers == null ? new TrackRenderer[0] : newRenderers;
            renderers = list;
            final int generation = ++prepareGeneration;
            setState(STATE_PREPARING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int[] counts = new int[list.length];
                    long durationUs = -1;
                    for (int i = 0; i < list.length; i++) {
                        if (list[i] != null) {
                            counts[i] = list[i].getTrackCount();
                            durationUs = Math.max(durationUs, list[i].getDurationUs());
                        }
                    }
                    final long duration = durationUs < 0 ? UNKNOWN_TIME : durationUs / 1000;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != prepareGeneration || state != STATE_PREPARING) {
                                return;
                            }
                            trackCounts = counts;
                            durationMs = duration;
                            setState(STATE_READY);
                        }
                    });
                }
            }, "ExoPlayerPrepare").start();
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
        /**
         * Always true in this stub, whereas ExoPlayer reports true only once its playback thread
         * has applied the latest setPlayWhenReady.
         */
        @Override public boolean isPlayWhenReadyCommitted() { return true; }

        @Override public void seekTo(long positionMs) {
            basePositionMs = Math.max(0, positionMs);
            playStartedAt = playWhenReady ? System.currentTimeMillis() : -1;
            if (state == STATE_ENDED && (durationMs == UNKNOWN_TIME || basePositionMs < durationMs)) {
                setState(STATE_READY);
            }
        }

        @Override public void stop() {
            basePositionMs = getCurrentPosition();
            playStartedAt = -1;
            prepareGeneration++;
            setState(STATE_IDLE);
        }

        @Override public void release() {
            stop();
            handler.removeCallbacks(endCheck);
            listeners.clear();
        }

        /**
         * Runs synchronously on the caller's thread, whereas ExoPlayer delivers this message
         * asynchronously on its playback thread.
         */
        @Override public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
            blockingSendMessage(target, messageType, message);
        }

        /**
         * This stub calls the target on the caller's thread, whereas ExoPlayer handles the message
         * on its playback thread and blocks the caller until then.
         */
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

        @Override public long getDuration() { return durationMs; }

        /**
         * Derived from elapsed wall-clock time since play started, not from any rendered media as
         * in ExoPlayer.
         */
        @Override public long getCurrentPosition() {
            long pos = basePositionMs;
            if (playStartedAt >= 0 && state == STATE_READY) {
                pos += System.currentTimeMillis() - playStartedAt;
            }
            return durationMs != UNKNOWN_TIME ? Math.min(pos, durationMs) : pos;
        }

        /**
         * Reports the whole duration as buffered, whereas ExoPlayer reports how far media has
         * actually been loaded.
         */
        @Override public long getBufferedPosition() { return durationMs; }

        @Override public int getBufferedPercentage() {
            return durationMs == UNKNOWN_TIME || durationMs == 0 ? 0 : 100;
        }

        private void setState(int newState) {
            state = newState;
            if (newState == STATE_READY && playWhenReady) {
                playStartedAt = System.currentTimeMillis();
            }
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
            handler.removeCallbacks(endCheck);
            if (st == STATE_READY && pwr) {
                handler.postDelayed(endCheck, END_CHECK_INTERVAL_MS);
            }
        }
    }
}
