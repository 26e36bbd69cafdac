// Stand-in for the legacy GCM client class com.google.android.gcm.GCMConstants (gcm.jar, not served).
package com.google.android.gcm;

/** Intent actions and extras of the GCM protocol. */
public final class GCMConstants {

    public static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
    public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_SENDER = "sender";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    private GCMConstants() {
    }
}
