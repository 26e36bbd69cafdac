/*
 * Watches connectivity broadcasts. On each switch to a connected network, it asks ApplicationUtil
 * for the internal storage path. The reply to that request reconfigures file logging and runs the
 * online/offline handling on a new thread. When online with a non-empty access token, it restarts
 * BGNotificationService once per online period and stops the offline timer. Otherwise it clears
 * the sync flags, reports an interrupted sync and starts a 30-minute timer that polls the database
 * for unsynced quizzes, activities and questions. A recorded failed APK update leads to the update
 * screen or a notification. State is shared through the static fields here and through flags on
 * ApplicationUtil and ApplicationConstantBase.
 */
package com.talbevel.app.uilib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;

import app.logging.AppLogger;
import app.logging.LogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class InternetConnectivityReceiver extends BroadcastReceiver {

    /**
     * This relay is created in ConsecutiveExe. The offline timer pings it, and it forwards a
     * what=6 message to the home screen's sync strip handler.
     */
    private Handler syncStripHandler2;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The field is static so the offline poll outlives this receiver instance, and a later
     * broadcast can cancel or replace it.
     */
    private static Timer mTimerForSyncStrip;
    /**
     * Static edge flag. It is true until the first connected broadcast is handled, then false
     * until a broadcast arrives with no active network.
     */
    private static boolean firstConnect = true;
    public Logger MLog;
    protected AppLogger printLog = new AppLogger().getInstance();
    /**
     * Set in onReceive and read by isUpdateFailed and internetHandler, so both need onReceive to
     * have run first.
     */
    private Context context;

    private Handler copyToSdCardHandler;

    @Override
    public void onReceive(final Context ctx, final Intent intent) {

        context = ctx;

        // Log output from this receiver goes under ApplicationUtil's logger name.
        MLog = Logger.getLogger(ApplicationUtil.class);

        // Callback for the storage-path lookup. Codes 1 and -4 both continue into logging setup
        // and sync handling; any other code ends the chain here. The Handler is bound to the
        // looper of the thread running onReceive.
        copyToSdCardHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        InitializeData(ctx);
                        break;
                    case -4:
                        InitializeData(ctx);
                        break;
                }
                return false;
            }
        });

        // getActiveNetworkInfo returns null when no network is active, and that is the only case
        // that re-arms firstConnect.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null) {
            if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                // Acts only on the first connected broadcast after a no-network one, so repeated
                // connected broadcasts do nothing. A non-null network that is not CONNECTED leaves
                // the flag as it is.
                if(firstConnect) {
                    ApplicationUtil.getFirstTimeInternalStoragePath(copyToSdCardHandler, context);
                    MLog.warn("INternet connectivity reciver called");
                    firstConnect = false;
                }
            }
        } else {
            firstConnect = true;
        }
    }

    /**
     * Points the file logger at the internal storage path plus FOLDER_NAME and LOG_FILE_NAME,
     * applies the configuration, then hands over to ConsecutiveExe. It runs from the storage-path
     * callback, so the path is resolved by then.
     */
    private void InitializeData(final Context context) {
        LogConfig config = new LogConfig();
        String filePath = ApplicationUtil.getInternalStoragePath() +
                File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME;
        config.setFileName(filePath);
        config.getMaxFileSize();
        config.configure();
        ConsecutiveExe(context);
    }

    /**
     * Sets up the local broadcaster and the sync strip relays. The network work then runs on a new
     * thread, so checks, database queries and service calls do not block the looper thread.
     */
    private void ConsecutiveExe(final Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        MLog.warn("network check Internet Conenction State Changed");
        // The incoming message's contents are ignored. Any message becomes a fresh what=6 message
        // to the current home screen's sync strip handler.
        syncStripHandler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler syncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                Message msg2 = new Message();
                msg2.what = 6;
                printLog.logValue("OFFLINE_ACTIVITY_TIMER", "Stync Strip Handler ");
                syncStripHandler.sendMessage(msg2);
                return false;
            }
        });

        Handler syncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
        // Wraps the sync strip handler so BGNotificationService can message it back; it is passed
        // as the SYNC_STRIP_MESSANGER extra.
        final Messenger messengerIncoming = new Messenger(syncStripHandler);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    boolean networkConnAvailable = ApplicationUtil.checkInternetStatus(context, 0);
                    // The online branch needs both a live connection and a non-null, non-empty
                    // access token. Being online without a token falls into the offline branch.
                    if (networkConnAvailable && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                        checkInternetStatusAndDoAction(messengerIncoming, context);

                        Intent broadIntent = new Intent("Intent.sendInternet");;
                        broadIntent.setAction("Intent.sendInternet");;
                        localBroadcastManager.sendBroadcast(broadIntent);
                        // Back online, the offline poll is cancelled. purge drops its queued
                        // tasks, and nulling the field lets the next offline pass build a new
                        // timer.
                        if(mTimerForSyncStrip  != null){
                            mTimerForSyncStrip.cancel();
                            mTimerForSyncStrip.purge();
                            mTimerForSyncStrip= null;
                        }
                    } else {
                        // A repeat offline pass cancels the previous timer before creating a new
                        // one, so polls do not stack up across broadcasts.
                        if(mTimerForSyncStrip  != null){
                            mTimerForSyncStrip.cancel();
                            mTimerForSyncStrip.purge();
                            mTimerForSyncStrip = null;
                            mTimerForSyncStrip = new Timer();
                        } else {
                            mTimerForSyncStrip = new Timer();
                        }
                        try {
                            // First run after 1800000 ms (30 minutes), then every 30 minutes at a
                            // fixed rate until cancelled.
                            mTimerForSyncStrip.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        printLog.logValue("OFFLINE_ACTIVITY_TIMER", "Thread Running ");
                                        boolean networkConnAvailable = ApplicationUtil.checkInternetStatus(context, 0);
                                        // Polls only while still offline and while
                                        // checkApplicationPackage holds. Once the connection is
                                        // back, the task does nothing until a later online pass
                                        // cancels the timer.
                                        if (!networkConnAvailable && ApplicationUtil.checkApplicationPackage(context)) {
                                            // Selects quizzes with isSync = 0 and a non-zero
                                            // block_id.
                                            String offlineResouceTracker_Query = "SELECT q.course_id, q.topic_id , q.block_id ,q.name, q.description, " +
                                                    "q.type, q.available_from, q.available_till, q.duration, q.total_attempt, q.overduehandling , q.graceperiod ," +
                                                    "q.id from quiz  q  where  q.isSync =0 and q.block_id!=0";
                                            ArrayList<ArrayList<String>> quizList = ApplicationUtil.getInstance().selectListFromQuery(offlineResouceTracker_Query, context);

                                            // Selects activities not yet synced, with their config
                                            // row if one exists. The left join keeps activities
                                            // that have no activities_config entry.
                                            String offlineResouceTracker_ActivityQuery = "SELECT a.topic_server_id, a.course , a.block_id ," +
                                                    "a.name, a.description, a.available_from, a.available_till, a.cutoffdate, a.maxattempts, " +
                                                    "ac.word_limit, ac.max_file_submissions, ac.is_online_type, ac.is_file_type, a.grade_max_point , " +
                                                    "a.feedback_type , a.id from activities  a left join activities_config ac on (a.id = ac.id) " +
                                                    "where  a.isSync =0 and a.block_id!=0";
                                            ArrayList<ArrayList<String>> actList = ApplicationUtil.getInstance().selectListFromQuery(offlineResouceTracker_ActivityQuery, context);

                                            /*Before add quesiton syncing quiz first */

                                            String activityQuestionTracker_Query = "Select ques.id,ques.quiz_id,ques.name,ques.q_server_id,ques.description,ques.type,ques.default_value,ques.number_of_choice,q.cmid,q.course_id from question ques join quiz q on (q.quiz_server_id=ques.quiz_id) where ques.is_sync=0 and q.isSync=1";
                                            // Selects questions still unsynced whose quiz is
                                            // already synced, matched on the quiz's server id.
                                            // Questions of unsynced quizzes wait for their quiz.
                                            ArrayList<ArrayList<String>> actQuesList = ApplicationUtil.getInstance().selectListFromQuery(activityQuestionTracker_Query, context);

                                            // One non-empty list is enough to send the ping. For
                                            // example, 0 quizzes, 2 activities and 0 questions
                                            // still sends it.
                                            if ((quizList != null && quizList.size() > 0) || (actList != null && actList.size() > 0) || (actQuesList != null && actQuesList.size() > 0)) {
                                                syncStripHandler2.sendEmptyMessage(0);
                                                printLog.logValue("OFFLINE_ACTIVITY_TIMER", "Message Sent");
                                            }
                                        }

                                    } catch (Exception e) {
                                        // The exception is caught inside the task because an
                                        // uncaught one would end the Timer thread and stop all
                                        // later polls.
                                        ApplicationUtil.loggerInfo(e);
                                    }
                                }
                            }, 1800000, 1800000);

                        } catch (Exception e) {
                            // A scheduling failure is logged, and the rest of the offline handling
                            // still runs.
                            ApplicationUtil.loggerInfo(e);
                        }


                        printLog.logValue("counter frequency Internet check connection state changed flase now else---> ", (ApplicationUtil.checkInternetConn(context) + "internetOnFlagDoAction-> " + ApplicationUtil.internetOnFlagDoAction));
                        SyncEventManager syncEventManager = SyncEventManager.getInstance();
                        // A set course, file or image sync flag means a sync was running when the
                        // connection dropped. All three flags are cleared, screens are refreshed
                        // and an interrupted event is fired with the current sync id.
                        if (ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                            ApplicationUtil.internetOnFlagDoAction = false;
                            ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                            ApplicationConstantBase.FILE_SYNC_FLAG = false;
                            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                            ApplicationUtil.internetConnectionON = false;
                            DisplayLoggingInfo();
                            if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                                // The second argument is false when an access token is present,
                                // and true when it is null or empty.
                                syncEventManager.fireEventSyncInterrupted(context, false, SyncManager.getInstance().getSyncId());
                            } else {
                                syncEventManager.fireEventSyncInterrupted(context, true, SyncManager.getInstance().getSyncId());
                            }
                        }
                        else {
                            // Resetting internetOnFlagDoAction re-arms
                            // checkInternetStatusAndDoAction for the next online pass.
                            ApplicationUtil.internetOnFlagDoAction = false;
                            ApplicationUtil.internetConnectionON = false;
                        }

                        // The status is checked again rather than reused. It travels under the
                        // internetstatus key to internetHandler, which handles it on its own
                        // looper thread.
                        boolean networkAvailableTrue = ApplicationUtil.checkInternetStatus(context, 0);
                        Bundle data = new Bundle();
                        data.putBoolean("internetstatus", networkAvailableTrue);
                        Message msg = new Message();
                        msg.setData(data);
                        internetHandler.sendMessage(msg);
                    }
                    // Sent after either branch unless an exception skipped it.
                    Intent broadIntent = new Intent("com.net.check.broadcast");
                    localBroadcastManager.sendBroadcast(broadIntent);
                } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            }
        }.start();
    }

    /**
     * Sends three local broadcasts: a summary refresh with the current time and counter 2, a
     * participant refresh, and a display event of type chat. It uses localBroadcastManager, so it
     * must run after ConsecutiveExe has set that field.
     */
    private void DisplayLoggingInfo() {
        printLog.logValue("file internet sync summury failed refresh screen", " received entered into Broadcast");
        Intent broadcastIntent = new Intent("com.display.summary");
        broadcastIntent.putExtra("time", new Date().toLocaleString());
        broadcastIntent.putExtra("counter", 2);
        localBroadcastManager.sendBroadcast(broadcastIntent);

        Intent broadcastIntent2 = new Intent("com.broadcasttest.refreshparticipant");
        localBroadcastManager.sendBroadcast(broadcastIntent2);

        Intent broadcastIntent1 = new Intent("com.websmithing.broadcasttest.displayevent");
        Bundle bundeldata1 = new Bundle();
        bundeldata1.putString("type", "chat");
        broadcastIntent1.putExtras(bundeldata1);
        localBroadcastManager.sendBroadcast(broadcastIntent1);
    }

    /**
     * Built as a field, so it is bound to the looper of the thread that constructs the receiver.
     * When online and in the foreground, a failed update opens the TalbevelUpdateApk screen. In
     * every other case (offline, or online but in the background), a failed update only posts a
     * notification.
     */
    private Handler internetHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message){
            if(message != null && message.getData() != null) {
                if(message.getData().getBoolean("internetstatus") && ApplicationUtil.isAppOnForeground()) {
                    // if fail  update flag is there and internet is on foreground call updateScreen
                    MLog.warn("apk internet is ON so lets check the update");
                    if(isUpdateFailed()) {
                        MLog.warn("apk action required on internet change as there is apk update pending");
                        Bundle requiredBundle = new Bundle();
                        requiredBundle.putString("fromActivity", "btnUpdate");
                        requiredBundle.putBoolean("fromFailUpdate", true);
                        requiredBundle.putBoolean("frombackground", true);
                        ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),
                                "TalbevelUpdateApk",requiredBundle);
                    } else {
                        MLog.warn("apk no action required on internet change as there is no apk update pending");
                    }
                } else {
                    // if flag is there and internet is not on foreground generate the notification
                    if(isUpdateFailed()) {
                        MLog.warn("internet is not there and user have failed update so generate notification");
                        generateNotification(context);
                    } else {
                        MLog.warn("internet is not there do nothing");
                    }
                }
            } else {
                MLog.warn("message data is null");
            }
            return false;
        }
    });

    /**
     * The body runs only when internetOnFlagDoAction is false and
     * ApplicationConstantBase.internetFlag is true. It then sets internetOnFlagDoAction, so later
     * online passes are skipped until the offline branch clears it. If an exception is thrown
     * before the end, the flag stays false and the next pass tries again.
     */
    private void checkInternetStatusAndDoAction(Messenger messengerIncoming, Context context) {
        try {
            if (ApplicationUtil.internetOnFlagDoAction == false
                    && ApplicationConstantBase.internetFlag == true) {
                MLog.warn("counter frequency start services");
                printLog.logValue("", "counter frequency start services");
                ApplicationUtil.internetConnectionON = true;
                DisplayLoggingInfo();
                Intent intent = new Intent(context, BGNotificationService.class);
                intent.putExtra("SYNC_STRIP_MESSANGER", messengerIncoming);

                Bundle requiredBundle = new Bundle();
                requiredBundle.putBoolean("internetON", true);

                // With a failed update, a foreground app gets isUpdateResume in the service
                // extras, while a background app gets a notification instead. internetON is sent
                // in every case.
                if(isUpdateFailed() && ApplicationUtil.isAppOnForeground()) {
                    MLog.warn("apk internet connection changed apk update was failed earlier");
                    requiredBundle.putBoolean("isUpdateResume", true);
                }else if(isUpdateFailed() && !ApplicationUtil.isAppOnForeground()) {
                    MLog.warn("apk update was failed but app is not in foreground so generate notification");
                    generateNotification(context);
                }else {
                    MLog.warn("apk internet connection changed apk update was failed earlier");
                }

                intent.putExtras(requiredBundle);

                UserEntity userEntityObj = new UserEntity();
                // flagUserSync decides only START_SYNC_FLAG; the service is started the same way
                // in both branches.
                boolean flagUserSync = userEntityObj.fetchSyncStatusFromDB();

                printLog.logValue("user sync pending status is====. ", String.valueOf(flagUserSync));

                if (flagUserSync) {

                    printLog.logValue("", "user sync internet normal status true sync pending");

                    ApplicationConstantBase.START_SYNC_FLAG = true;

                    // Stopping an already running service forces a fresh start, rather than only
                    // delivering the new intent to it.
                    if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
                        context.stopService(intent);
                        context.startService(intent);
                    } else {
                        context.startService(intent);
                    }
                } else {
                    printLog.logValue("", "user sync internet is not pending so do not start");

                    ApplicationConstantBase.START_SYNC_FLAG = false;
                    if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
                        context.stopService(intent);
                        context.startService(intent);
                    } else {
                        context.startService(intent);
                    }

                }

                // Tells listeners to resume downloads.
                Intent broadIntent = new Intent("com.app.resumedownload");
                localBroadcastManager.sendBroadcast(broadIntent);

                ApplicationUtil.internetOnFlagDoAction = true;
            } else {
                printLog.logValue("internet network ", "inside else");
            }
        } catch (Exception ex) {
            printLog.logException(ex);
        }
    }

    /**
     * Returns true only when no update is running and the update preferences hold an updateQuery
     * key. For example, IS_UPDATE_RUNNING true gives false whatever the preferences hold. Any
     * exception, such as context not yet being set, also gives false.
     */
    private boolean isUpdateFailed() {
        boolean isFaild = false;
        try {
            if (!ApplicationConstantBase.IS_UPDATE_RUNNING) {
                MLog.warn("apk update is running flag is false == " + ApplicationConstantBase.IS_UPDATE_RUNNING);
                SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE
                        , Context.MODE_PRIVATE);
                if (sharedPreferences.contains("updateQuery")) {
                    isFaild = true;
                }
            }
        } catch (Exception e) {
            isFaild = false;
        }
        return isFaild;
    }

    /**
     * Posts a notification that opens Home on the update fragment in a fresh task. The fixed
     * NOTIFY_ID serves as both request code and notification id, so repeat calls replace one
     * notification rather than adding more.
     */
    public void generateNotification(Context activity) {
        MLog.warn("apk generate notfication for fail update");
        Intent notificationIntent = new Intent(activity, Home.class);
        Bundle bundleObj = new Bundle();
        bundleObj.putString("fragmentname", "talbevel_updatefragment");
        notificationIntent.putExtras(bundleObj);
        long when        = System.currentTimeMillis();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationManager mNotificationManager = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        final int NOTIFY_ID = 121212134; // ID of notification
        Intent intent;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;

        intent = notificationIntent;
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        pendingIntent = PendingIntent.getActivity(activity, NOTIFY_ID,
                intent, PendingIntent.FLAG_ONE_SHOT);
        // Plays the app's raw msg sound through an android.resource URI.
        final String soundPath = "android.resource://"
                + activity.getPackageName() + "/" + R.raw.msg;

        builder = new NotificationCompat.Builder(activity)
                .setAutoCancel(true)
                .setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME)
                .setContentText("Application is not able to complete the upgrade process fully, there could be a problem with the server. You can get inside application but it might not work properly. Logout and login to retry again.")
                .setSound(Uri.parse(soundPath))
                .setContentIntent(pendingIntent);

        // From Lollipop on, both a small and a large icon are set, chosen by
        // checkApplicationPackage. Older versions get only a small icon, from a different
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ApplicationUtil.checkApplicationPackage(activity)) {
                Resources resource = ApplicationUtil.getApplicatioContext().getResources();
                Bitmap icon = BitmapFactory.decodeResource(resource, R.drawable.talbevel_teacher_notification);
                builder.setSmallIcon(R.drawable.talbevel_teacher_notification);
                builder.setLargeIcon(icon);
            } else {
                Resources resource = ApplicationUtil.getApplicatioContext().getResources();
                Bitmap icon = BitmapFactory.decodeResource(resource, R.drawable.notification_transparant);
                builder.setSmallIcon(R.drawable.notification_transparant);
                builder.setLargeIcon(icon);
            }
        } else {
            if (ApplicationUtil.checkApplicationPackage(activity)) {
                builder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
            } else {
                builder.setSmallIcon(R.drawable.notification);
            }

        }

        String text = ApplicationConstant.APPLICATION_NAME;

        mNotificationManager.notify(NOTIFY_ID, builder.build());
        // Hands the manager to ApplicationUtil after posting.
        ApplicationUtil.getInstance().setNotificationUpdateInstance(mNotificationManager);

        MLog.warn("apk generate notfication for fail update ends");

    }

}
