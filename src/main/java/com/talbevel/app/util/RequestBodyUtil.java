/*
 * Wraps an InputStream as an OkHttp request body that streams its bytes when the request is
 * written, reporting the given media type and an unknown length of -1.
 */
package com.talbevel.app.util;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class RequestBodyUtil {
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // The length of the stream is not known in advance, so it is declared as unknown.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    // Copies until the stream ends, then the finally block closes the source and
                    // with it the stream, so the body can be written only once.
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }

        };


    }
}
