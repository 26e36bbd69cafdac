// Stand-in for Google's push service (Firebase Cloud Messaging's registration, which FirebaseInstanceId reaches through
// Play services and Google's servers; neither can be reached here). The start's device hands FirebaseInstanceId's
// getToken() to it (AppLauncher.DevicePush).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Hands an install its registration token: made at the install's first request and the same at each later one. */
public final class PushServiceStandIn {

    private static final String PREFERENCES = "com.google.firebase.iid.standin";
    private static final String TOKEN = "token";

    private PushServiceStandIn() {
    }

    /** The install's token, made (a random UUID) and kept in the install's storage at its first request. */
    public static synchronized String token(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = p.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            p.edit().putString(TOKEN, token).commit();
        }
        return token;
    }
}
