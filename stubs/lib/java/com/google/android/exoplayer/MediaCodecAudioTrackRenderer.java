// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.MediaCodecAudioTrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.MimeTypes;

/** Audio renderer. */
public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    public static final int MSG_SET_VOLUME = 1;

    private final AudioCapabilities audioCapabilities;
    private final int streamType;
    private float volume = 1f;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        this(new SampleSource[] {source}, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys,
                eventHandler, eventListener, audioCapabilities, streamType);
    }

    public MediaCodecAudioTrackRenderer(SampleSource[] sources, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(sources, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler);
        this.audioCapabilities = audioCapabilities;
        this.streamType = streamType;
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        // Accepts any audio mime type, whereas ExoPlayer also requires a decoder from the codec
        // selector or passthrough support.
        return MimeTypes.isAudio(format.mimeType);
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            // The volume is only stored here, whereas ExoPlayer applies it to its audio output.
            volume = (Float) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }
}
