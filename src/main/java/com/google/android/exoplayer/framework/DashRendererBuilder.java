package com.google.android.exoplayer.framework;

import android.content.Context;

/** Renderer builder for DASH streams, which the player library in this build does not support. */
public class DashRendererBuilder extends UnsupportedStreamRendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url, WidevineTestMediaDrmCallback drmCallback) {
        super(url, "DASH");
    }
}
