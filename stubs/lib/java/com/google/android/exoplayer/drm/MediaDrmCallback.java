// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.drm.MediaDrmCallback (library not served). Only the members the app calls.
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;

import java.util.UUID;

/** Performs provisioning and key requests for a DRM session. */
public interface MediaDrmCallback {

    byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws Exception;
}
