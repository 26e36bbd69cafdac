// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.upstream.DefaultUriDataSource (library not served). Only the members the app calls.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads file, content, asset and http(s) URIs. */
public final class DefaultUriDataSource implements UriDataSource {

    private final Context context;
    private final TransferListener listener;
    private final String userAgent;
    private Uri uri;
    private InputStream stream;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        this.uri = uri;
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                in = context.getAssets().open(path.substring("/android_asset/".length()));
            } else {
                in = new FileInputStream(path);
            }
        } else if ("asset".equals(scheme)) {
            in = context.getAssets().open(uri.getPath().replaceFirst("^/", ""));
        } else if ("content".equals(scheme)) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            // This stub opens a plain HttpURLConnection with only a User-Agent header and no
            // timeouts set, whereas the library's HTTP path sets connect and read timeouts and
            // rejects responses outside the 2xx range with its own exception.
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            in = connection.getInputStream();
        }
        if (listener != null) {
            listener.onTransferStart();
        }
        stream = new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0 && listener != null) {
                    listener.onBytesTransferred(n);
                }
                return n;
            }
        };
        return stream;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
                if (listener != null) {
                    listener.onTransferEnd();
                }
            }
        }
    }

    @Override
    public String getUri() {
        return uri == null ? null : uri.toString();
    }
}
