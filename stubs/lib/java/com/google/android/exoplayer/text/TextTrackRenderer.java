// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.TextTrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SampleSourceTrackRenderer;
import com.google.android.exoplayer.util.MimeTypes;

import java.util.List;

/** Passes subtitle cues to a {@link TextRenderer} on the given looper. */
public class TextTrackRenderer extends SampleSourceTrackRenderer {

    private final TextRenderer textRenderer;
    private final Handler textRendererHandler;

    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        this(new SampleSource[] {source}, textRenderer, textRendererLooper);
    }

    public TextTrackRenderer(SampleSource[] sources, TextRenderer textRenderer, Looper textRendererLooper) {
        super(sources);
        this.textRenderer = textRenderer;
        this.textRendererHandler = textRendererLooper == null ? null : new Handler(textRendererLooper);
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return MimeTypes.isText(format.mimeType);
    }

    /** Delivers cues, on the renderer's looper if one was given. */
    protected void deliverCues(final List<Cue> cues, final int subtitlePos) {
        if (textRendererHandler != null) {
            textRendererHandler.post(new Runnable() {
                @Override
                public void run() {
                    textRenderer.onCues(cues, subtitlePos);
                }
            });
        } else {
            textRenderer.onCues(cues, subtitlePos);
        }
    }
}
