package com.google.android.exoplayer.framework;

import android.content.Context;

import java.io.IOException;

/**
 * Renderer builder for DASH streams. The player library in this build has no DASH support, so the
 * build reports an error to the player (the screen shows it) instead of playing.
 */
public class DashRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final WidevineTestMediaDrmCallback drmCallback;
    private boolean canceled;

    public DashRendererBuilder(Context context, String userAgent, String url, WidevineTestMediaDrmCallback drmCallback) {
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
                    player.onError(new IOException("DASH streams cannot be played: " + url));
                }
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
