/*
 * PlayReady licence callback that forwards DRM requests over HTTP through
 * WidevineTestMediaDrmCallback.executePost. A provisioning request becomes a bodiless POST to the
 * request's default URL with its data appended as a query value. A key request is POSTed with its
 * data as the body and the SOAP headers below, and fails with IOException when it carries no URL.
 */
package com.google.android.exoplayer.framework;

import android.media.MediaDrm;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PlayReady licence callback for SmoothStreaming content. Requests go to the URLs the DRM system
 * puts in the request (from the content's own DRM data).
 */
public class SmoothStreamingTestMediaDrmCallback implements MediaDrmCallback {

    /**
     * Headers for each key request; built once in the static block and shared by every instance.
     */
    private static final Map<String, String> KEY_REQUEST_PROPERTIES;

    static {
        HashMap<String, String> keyRequestProperties = new HashMap<String, String>();
        keyRequestProperties.put("Content-Type", "text/xml");
        keyRequestProperties.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        KEY_REQUEST_PROPERTIES = keyRequestProperties;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
        // The provisioning data is decoded as UTF-8 and appended after "&" as the signedRequest
        // value; null body means nothing is written.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData(), "UTF-8");
        return WidevineTestMediaDrmCallback.executePost(url, null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
        String url = request.getDefaultUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("The key request names no licence server");
        }
        return WidevineTestMediaDrmCallback.executePost(url, request.getData(), KEY_REQUEST_PROPERTIES);
    }
}
