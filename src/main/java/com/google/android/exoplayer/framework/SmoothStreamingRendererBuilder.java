package com.google.android.exoplayer.framework;

import android.content.Context;

/** Renderer builder for SmoothStreaming streams, which the player library in this build does not support. */
public class SmoothStreamingRendererBuilder extends UnsupportedStreamRendererBuilder {

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
            SmoothStreamingTestMediaDrmCallback drmCallback) {
        super(url, "SmoothStreaming");
    }
}
