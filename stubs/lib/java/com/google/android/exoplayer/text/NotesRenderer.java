// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.NotesRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.MediaFormat;

/** Fork-only: a text renderer for the video notes track. */
public final class NotesRenderer extends TextTrackRenderer {

    public NotesRenderer(NotesSampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source, textRenderer, textRendererLooper);
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return true;
    }
}
