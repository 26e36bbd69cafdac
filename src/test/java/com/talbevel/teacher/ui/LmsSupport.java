package com.talbevel.teacher.ui;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/** Starts the LMS replacement of stubs/ on 127.0.0.1 and points the app's server setting at it. */
public final class LmsSupport {
    private static Object server;

    private LmsSupport() {
    }

    /** Returns the server's base URL, or null while the replacement is not in the build. */
    public static String startAndPoint(Context context) throws Exception {
        installProviders(context);
        Class<?> cls;
        try {
            cls = Class.forName("stubs.lms.LmsServer");
        } catch (ClassNotFoundException e) {
            return null;
        }
        server = cls.getMethod("start", int.class).invoke(null, 0);
        String url = (String) cls.getMethod("baseUrl").invoke(server);
        context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE).edit().putString("server_url", url)
                .putString("central_url", url).commit();
        // the update check reads its store page from here, not from the public store
        context.getSharedPreferences("shared_prefs_update", Context.MODE_PRIVATE).edit()
                .putString("play_store_url", url + "/store/apps/details?id=").commit();
        // the ESP build reads no server setting: its one server is built in, and the build for this run points it here
        if (com.talbevel.app.util.ApplicationConstantBase.BUILD_CONFIG == 1) com.talbevel.app.util.ApplicationConstantBase.SERVICE_URL = url;
        try {
            // the app loads its settings at start; load them again now that they point here
            Class.forName("com.talbevel.app.util.ApplicationUtil").getMethod("setTeacherStudentData", Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            // not in the build yet
        }
        return url;
    }

    /** Creates the content providers of the manifest, as the system does when the app's process starts. */
    static void installProviders(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo p : info.providers) {
            if (context.getContentResolver().acquireContentProviderClient(p.authority) != null) continue;
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    public static void stop() throws Exception {
        if (server != null) server.getClass().getMethod("stop").invoke(server);
        server = null;
    }
}
