// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.util.ManifestFetcher (library not served). Only the members the app calls.
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.io.InputStream;

/** Loads a manifest on a background thread and hands it to a callback on the given looper. */
public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);
        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final UriDataSource uriDataSource;
    private final UriLoadable.Parser<T> parser;
    private volatile T manifest;

    public ManifestFetcher(String manifestUri, UriDataSource uriDataSource, UriLoadable.Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.uriDataSource = uriDataSource;
        this.parser = parser;
    }

    public T getManifest() {
        return manifest;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        // Unlike the library, which runs the load on its own Loader, this stub starts a new plain
        // thread on each call and posts either the parsed result or the IOException to
        // callbackLooper.
        final Handler handler = new Handler(callbackLooper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = uriDataSource.open(Uri.parse(manifestUri));
                    final T result;
                    try {
                        result = parser.parse(manifestUri, in);
                    } finally {
                        uriDataSource.close();
                    }
                    manifest = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifest(result);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifestError(e);
                        }
                    });
                }
            }
        }, "ManifestFetcher").start();
    }
}
