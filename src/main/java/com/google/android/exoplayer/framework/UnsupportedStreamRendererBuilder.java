package com.google.android.exoplayer.framework;

import java.io.IOException;

/**
 * Renderer builder for a stream kind that the player library in this build does not support: the build
 * reports an error to the player (the screen shows it) instead of playing.
 */
abstract class UnsupportedStreamRendererBuilder implements DemoPlayer.RendererBuilder {

    private final String url;
    private final String kind;
    private boolean canceled;

    UnsupportedStreamRendererBuilder(String url, String kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void buildRenderers(final DemoPlayer player) {
        canceled = false;
        player.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    player.onError(new IOException(kind + " streams cannot be played: " + url));
                }
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
