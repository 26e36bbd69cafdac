// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.MetadataTrackRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.SampleSourceTrackRenderer;
import com.google.android.exoplayer.SampleSource;

/** Parses metadata samples and passes each result to a {@link MetadataRenderer} on the given looper. */
public final class MetadataTrackRenderer<T> extends SampleSourceTrackRenderer {

    public interface MetadataRenderer<T> {
        void onMetadata(T metadata);
    }

    private final MetadataParser<T> metadataParser;
    private final MetadataRenderer<T> metadataRenderer;
    private final Handler metadataHandler;

    public MetadataTrackRenderer(SampleSource source, MetadataParser<T> metadataParser,
            MetadataRenderer<T> metadataRenderer, Looper metadataRendererLooper) {
        super(source);
        this.metadataParser = metadataParser;
        this.metadataRenderer = metadataRenderer;
        this.metadataHandler = metadataRendererLooper == null ? null : new Handler(metadataRendererLooper);
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return metadataParser.canParse(format.mimeType);
    }

    /** Parses one sample and delivers the result. */
    public void onSample(byte[] data, int size) throws ParserException {
        final T metadata = metadataParser.parse(data, size);
        if (metadataHandler != null) {
            metadataHandler.post(new Runnable() {
                @Override
                public void run() {
                    metadataRenderer.onMetadata(metadata);
                }
            });
        } else {
            metadataRenderer.onMetadata(metadata);
        }
    }
}
