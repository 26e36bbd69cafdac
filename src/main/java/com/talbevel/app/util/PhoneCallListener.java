/*
 * Brings an activity back to the front after a phone call took the focus from it. The constructor
 * subscribes to call-state changes through TelephonyManager. It also hooks the application's
 * lifecycle callbacks so that the subscription ends when that activity is destroyed.
 * onCallStateChanged keeps two flags: isPhoneCalling marks a call in progress, and interruptedApp
 * records whether the activity had window focus when the call began. When the phone returns to
 * idle, both flags decide whether the activity is relaunched.
 */
package com.talbevel.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.apache.log4j.Logger;

/**
 * Watches the phone's call state while the app runs. When a call that interrupted the app's
 * screen (it had the focus when the call came) ends, that screen is brought back to the front. Registers itself on construction; without the
 * phone-state permission it only logs that it cannot watch.
 */
@SuppressWarnings("deprecation")
public class PhoneCallListener extends PhoneStateListener {

    private static Logger MLog = Logger.getLogger(PhoneCallListener.class);

    private final Activity activity;
    private boolean isPhoneCalling = false;
    private boolean interruptedApp = false;

    public PhoneCallListener(Activity activity) {
        this.activity = activity;
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                manager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
                stopOnDestroy(manager);
            }
        } catch (SecurityException e) {
            MLog.warn("call state not watched: " + e.getMessage());
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void stopOnDestroy(final TelephonyManager manager) {
        final Application application = activity.getApplication();
        // The callback stays registered until the watched activity itself is destroyed, then
        // removes both the call-state listener and itself, so the destruction of other activities
        // does not stop the watch.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    manager.listen(PhoneCallListener.this, PhoneStateListener.LISTEN_NONE);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Only the first ringing or off-hook state of a call checks the focus. For an answered
            // call, ringing then off-hook keeps the value taken while it was ringing.
            if (!isPhoneCalling) {
                interruptedApp = activity.hasWindowFocus();
            }
            isPhoneCalling = true;
            MLog.info(state == TelephonyManager.CALL_STATE_RINGING ? "phone ringing" : "phone call active");
        } else if (state == TelephonyManager.CALL_STATE_IDLE && isPhoneCalling) {
            isPhoneCalling = false;
            MLog.info("phone call ended");
            // REORDER_TO_FRONT moves the existing instance forward instead of stacking a new copy.
            // A finishing activity is not brought back.
            if (interruptedApp && !activity.isFinishing()) {
                Intent intent = new Intent(activity, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        }
    }
}
