/*
 * Runs on the IntentService worker thread to register the device for push messages. It reads the
 * current Firebase instance-ID token, hands it to the app's sync layer for upload, and starts an
 * asynchronous FCM token fetch whose result is only logged. It then records under the default
 * shared preference "sentTokenToServer" whether these steps ran without throwing. Whatever the
 * outcome, it ends with a local "registrationComplete" broadcast so listeners in the same process
 * can read that preference.
 */
package com.talbevel.teacher.ui;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.RegisterGcmSynService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import org.apache.log4j.Logger;

/**
 * This class responsible for register device with GCM.
 *
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Log tag
     */
    private static final String TAG = "RegIntentService";

    /**
     * GCM topics
     */
    private static final String[] TOPICS = {"global"};

    /**
     * Log4j
     */
    private Logger MLog;

    /**
     * Constructor
     */
    public RegistrationIntentService() {

        // IntentService uses this name for its worker thread, so the tag also names the thread
        // that runs onHandleIntent.
        super(TAG);

    }

    /**
     * This method used to send device token to the server.
     *
     * @param token
     */
    private void sendRegistrationToServer(String token) {

        // The logger is created lazily on the first send and then reused by this service instance;
        // it is keyed to ApplicationUtil, not to this class.
        if (MLog == null) {

            MLog = Logger.getLogger(ApplicationUtil.class);

        }

        MLog.warn("GCM-----message visible ------");

        // The sync manager builds the upload service from its class; it is configured with the
        // application context and the token only when a non-null service comes back.
        INetworkService createService = SyncManager.getInstance().createService(RegisterGcmSynService.class);

        if (createService != null) {

            createService.setContext(ApplicationUtil.getApplicatioContext());
            createService.setDataString(token);
            createService.setInput();

        }

        // The upload is not started here: the configured service is handed to the event manager,
        // which starts the network work.
        SyncEventManager.getInstance().fireEventStartNetwork(createService);

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token;

        try {
            // This getter can return null while the token is still being generated; the throw
            // below sends that case into the catch block, which stores false instead of true.
            token = FirebaseInstanceId.getInstance().getToken();
            if (token == null) {
                throw new IllegalStateException("Token not available yet");
            }
            Log.i(TAG, "GCM Registration Token received");

            sendRegistrationToServer(token);

            // The fetch is asynchronous, and its listener runs later on the main thread by
            // default. The flag write below does not wait for it, and the fetched token is only
            // logged, never sent.
            FirebaseMessaging.getInstance()
                    .getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {

                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    Log.i(TAG, "GCM Registration Token1 received");
                }
            });
            // Remember that the token has been sent to the server.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (Exception e) {

            // Any exception lands here, including the null-token case thrown above.
            Log.d(TAG, "Failed to complete token refresh", e);
            // Mark the token as not sent so that the update is attempted again later.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out on both the success and the failure path, so receivers must check
        // the stored flag to learn the result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
