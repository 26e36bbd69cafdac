/*
 * Reports home and recent-apps presses by listening for the close-system-dialogs broadcast and
 * reading its reason extra. Calls must come in order: setOnHomePressedListener creates the
 * receiver, so startWatch does nothing before it. stopWatch unregisters only what startWatch
 * registered, which the registered flag tracks.
 */
package com.talbevel.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.talbevel.app.interfaces.OnHomePressedListener;

import org.apache.log4j.Logger;

/**
 * Tells the listener when the user presses the home key (short press) or opens the recent apps
 * (long press), from the system's close-system-dialogs broadcast.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private static Logger MLog = Logger.getLogger(HomeWatcher.class);

    private final Context context;
    private final IntentFilter filter;
    private OnHomePressedListener listener;
    private InnerReceiver receiver;
    private boolean registered;

    public HomeWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        this.receiver = new InnerReceiver();
    }

    public void startWatch() {
        if (receiver == null) {
            return;
        }
        // From Android 13 (TIRAMISU), registering a receiver at runtime needs an export flag.
        // Older versions use the two-argument call, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
        MLog.info("home key watch started");
    }

    public void stopWatch() {
        // The registered check avoids unregisterReceiver throwing IllegalArgumentException for a
        // receiver that is not registered, for example on a second stopWatch.
        if (receiver == null || !registered) {
            return;
        }
        context.unregisterReceiver(receiver);
        registered = false;
        MLog.info("home key watch stopped");
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Any other reason, or a missing one, is ignored.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                listener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                listener.onHomeLongPressed();
            }
        }
    }
}
