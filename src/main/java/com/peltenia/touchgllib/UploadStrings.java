package com.peltenia.touchgllib;

import com.talbevel.app.uilib.R;

/**
 * Messages the uploader reports when an upload has succeeded (string resource ids).
 */
public final class UploadStrings {

    public static final int url_success = R.string.url_success;
    public static final int VIDEO_SUCCESSFULLY_UPLOADED = R.string.VIDEO_SUCCESSFULLY_UPLOADED;
    public static final int AUDIO_SUCCESSFULLY_UPLOADED = R.string.AUDIO_SUCCESSFULLY_UPLOADED;

    private UploadStrings() {
    }
}
