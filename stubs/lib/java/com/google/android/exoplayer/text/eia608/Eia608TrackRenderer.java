// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.eia608.Eia608TrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer.text.eia608;

import android.os.Looper;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.util.MimeTypes;

/** CEA-608 closed captions carried in the video stream. */
public final class Eia608TrackRenderer extends TextTrackRenderer {

    public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source, textRenderer, textRendererLooper);
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return MimeTypes.APPLICATION_EIA608.equals(format.mimeType);
    }
}
