// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.util.MimeTypes (library not served). Only the members the app calls.
package com.google.android.exoplayer.util;

/** Mime type constants and checks. */
public final class MimeTypes {

    public static final String BASE_TYPE_VIDEO = "video";
    public static final String BASE_TYPE_AUDIO = "audio";
    public static final String BASE_TYPE_TEXT = "text";
    public static final String BASE_TYPE_APPLICATION = "application";

    public static final String VIDEO_MP4 = "video/mp4";
    public static final String VIDEO_H264 = "video/avc";
    public static final String AUDIO_MP4 = "audio/mp4";
    public static final String AUDIO_AAC = "audio/mp4a-latm";
    public static final String TEXT_VTT = "text/vtt";
    public static final String APPLICATION_ID3 = "application/id3";
    public static final String APPLICATION_EIA608 = "application/eia-608";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String APPLICATION_M3U8 = "application/x-mpegURL";

    private MimeTypes() {
    }

    public static String getTopLevelType(String mimeType) {
        int indexOfSlash = mimeType.indexOf('/');
        if (indexOfSlash == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        }
        return mimeType.substring(0, indexOfSlash);
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && BASE_TYPE_AUDIO.equals(getTopLevelType(mimeType));
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && BASE_TYPE_VIDEO.equals(getTopLevelType(mimeType));
    }

    public static boolean isText(String mimeType) {
        return mimeType != null && (BASE_TYPE_TEXT.equals(getTopLevelType(mimeType))
                || APPLICATION_SUBRIP.equals(mimeType) || APPLICATION_TTML.equals(mimeType)
                || APPLICATION_EIA608.equals(mimeType));
    }
}
