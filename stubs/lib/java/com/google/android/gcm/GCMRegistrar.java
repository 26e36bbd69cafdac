// Stand-in for the legacy GCM client class com.google.android.gcm.GCMRegistrar (gcm.jar, not served).
// Keeps the registration id it is handed (through GCMBaseIntentService) in shared preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/** Registers the device for GCM and remembers the registration id it was given. */
public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";
    private static final String GSF_PACKAGE = "com.google.android.gms";

    private GCMRegistrar() {
    }

    /** Throws if the device has no Google services package to register with. */
    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /** Checks that the app declares the GCM receiver; logs when it does not. */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            Log.w(TAG, "No receiver for " + GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        }
    }

    /** Asks Google services to register the given senders; the id arrives later through the service. */
    public static void register(Context context, String... senderIds) {
        StringBuilder senders = new StringBuilder();
        for (String id : senderIds) {
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(id);
        }
        Intent intent = new Intent(GCMConstants.INTENT_TO_GCM_REGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra(GCMConstants.EXTRA_SENDER, senders.toString());
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "Registration request not delivered", e);
        }
    }

    /** The stored registration id, or "" when none was given yet. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    /** Stores the registration id handed back by Google services; returns the previous one. */
    static String setRegistrationId(Context context, String regId) {
        SharedPreferences p = prefs(context);
        String old = p.getString(PROPERTY_REG_ID, "");
        p.edit().putString(PROPERTY_REG_ID, regId).putBoolean(PROPERTY_ON_SERVER, false).apply();
        return old;
    }

    static void clearRegistrationId(Context context) {
        setRegistrationId(context, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
