// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.MediaFormat (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import java.util.Collections;
import java.util.List;

/** Describes one media track. */
public final class MediaFormat {

    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String trackId;
    public final String mimeType;
    public final int bitrate;
    public final int maxInputSize;
    public final long durationUs;
    public final List<byte[]> initializationData;
    public final boolean adaptive;
    public final int width;
    public final int height;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final int channelCount;
    public final int sampleRate;
    public final String language;
    public final long subsampleOffsetUs;

    MediaFormat(String trackId, String mimeType, int bitrate, int maxInputSize, long durationUs, int width,
            int height, int rotationDegrees, float pixelWidthHeightRatio, int channelCount, int sampleRate,
            String language, long subsampleOffsetUs, List<byte[]> initializationData, boolean adaptive) {
        this.trackId = trackId;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.language = language;
        this.subsampleOffsetUs = subsampleOffsetUs;
        this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        this.adaptive = adaptive;
    }

    public static MediaFormat createTextFormat(String trackId, String mimeType, int bitrate, long durationUs,
            String language) {
        return new MediaFormat(trackId, mimeType, bitrate, NO_VALUE, durationUs, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, language, OFFSET_SAMPLE_RELATIVE, null, false);
    }

    public static MediaFormat createVideoFormat(String trackId, String mimeType, int bitrate, long durationUs,
            int width, int height) {
        return new MediaFormat(trackId, mimeType, bitrate, NO_VALUE, durationUs, width, height, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, null, OFFSET_SAMPLE_RELATIVE, null, false);
    }

    public static MediaFormat createAudioFormat(String trackId, String mimeType, int bitrate, long durationUs,
            int channelCount, int sampleRate, String language) {
        return new MediaFormat(trackId, mimeType, bitrate, NO_VALUE, durationUs, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, channelCount, sampleRate, language, OFFSET_SAMPLE_RELATIVE, null, false);
    }

    @Override
    public String toString() {
        return "MediaFormat(" + trackId + ", " + mimeType + ", " + bitrate + ", " + width + "x" + height + ", "
                + channelCount + "ch, " + sampleRate + "Hz, " + language + ", " + durationUs + ")";
    }
}
