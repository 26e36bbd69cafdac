/*
 * Widevine licence callback that turns DRM provisioning and key requests into HTTP POSTs through
 * the shared executePost helper. Provisioning appends the request data to the default URL and
 * sends no body. Key requests send their data as the body, with the content id and provider from
 * the constructor added as query parameters when non-empty. executePost is also used by the
 * SmoothStreaming callback.
 */
package com.google.android.exoplayer.framework;

import android.media.MediaDrm;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Widevine licence callback for DASH content. Provisioning and key requests go to the URLs the DRM
 * system puts in the request (from the content's own DRM data); the content id and provider are
 * added to key requests that carry them.
 */
public class WidevineTestMediaDrmCallback implements MediaDrmCallback {

    /**
     * Either may be null or empty; the key request then leaves out that query parameter.
     */
    private final String contentId;
    private final String provider;

    public WidevineTestMediaDrmCallback(String contentId, String provider) {
        this.contentId = contentId;
        this.provider = provider;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData(), "UTF-8");
        return executePost(url, null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
        String url = request.getDefaultUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("The key request names no licence server");
        }
        // For a default URL "server/lic", content id "abc" and provider "p", the result is
        // "server/lic?video_id=abc&provider=p"; with "server/lic?a=1" it is
        // "server/lic?a=1&video_id=abc&provider=p".
        if (!TextUtils.isEmpty(contentId)) {
            url += (url.contains("?") ? "&" : "?") + "video_id=" + contentId;
        }
        if (!TextUtils.isEmpty(provider)) {
            url += "&provider=" + provider;
        }
        return executePost(url, request.getData(), null);
    }

    /** POSTs the data (if any) with the headers and returns the response body. */
    static byte[] executePost(String url, byte[] data, Map<String, String> requestProperties) throws IOException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            // Output is enabled only when there is a body, so a null data array sends a POST with
            // no content.
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);
            if (requestProperties != null) {
                for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }
            if (data != null) {
                OutputStream out = urlConnection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // HttpURLConnection throws IOException here for error status codes, which reaches the
            // caller as a failed request.
            InputStream in = urlConnection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // The response is copied in 4096-byte chunks until read returns -1, so bodies of
                // any length are returned whole.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                return result.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs on success and on any exception, so the connection is always released; null
            // when the URL could not be opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
