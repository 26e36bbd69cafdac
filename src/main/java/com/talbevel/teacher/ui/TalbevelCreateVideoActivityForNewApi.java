package com.talbevel.teacher.ui;

import android.os.Bundle;

/**
 * The record-and-publish video screen that newer Android versions open (the add-video
 * description, chat, forum and notes screens choose it by API level). It records, previews,
 * switches camera and publishes exactly as TalbevelCreateVideoActivity, whose protected camera
 * state it shares.
 */
public class TalbevelCreateVideoActivityForNewApi extends TalbevelCreateVideoActivity {

    /**
     * The arguments carry the fragment name and the given bundle nested under "parameters".
     */
    public static TalbevelCreateVideoActivityForNewApi newInstance(String message, Bundle parameters) {
        TalbevelCreateVideoActivityForNewApi createVideoActivity = new TalbevelCreateVideoActivityForNewApi();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", message);
        bundle.putBundle("parameters", parameters);
        createVideoActivity.setArguments(bundle);
        return createVideoActivity;
    }
}
