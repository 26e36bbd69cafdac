package com.google.android.exoplayer.framework;

import android.content.Context;

import java.io.IOException;

/**
 * Renderer builder for SmoothStreaming streams. The player library in this build has no
 * SmoothStreaming support, so the build reports an error to the player (the screen shows it)
 * instead of playing.
 */
public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final SmoothStreamingTestMediaDrmCallback drmCallback;
    private boolean canceled;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
            SmoothStreamingTestMediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
    }

    @Override
    public void buildRenderers(final DemoPlayer player) {
        canceled = false;
        player.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    player.onError(new IOException("SmoothStreaming streams cannot be played: " + url));
                }
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
