// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.MediaCodecSelector (library not served). Only the members the app calls.
package com.google.android.exoplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Picks a decoder for a mime type. */
public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
        @Override
        public String getDecoderName(String mimeType, boolean requiresSecureDecoder) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return info.getName();
                    }
                }
            }
            return null;
        }
    };

    String getDecoderName(String mimeType, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException;
}
