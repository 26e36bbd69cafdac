/*
 * Runs as a started background service that prepares app state and drives sync scheduling and
 * client notifications. On creation it loads the token and server settings, sets up storage and
 * the database through a handler callback, and starts the update, sleep and two-hourly
 * notification-check tasks. On each start it reads the connectivity flag, subscribes to
 * SyncEventManager and fires a sync when a token and a connection exist. It then resets download
 * status and signals notificationHandler, which starts SyncNotifier and the package check. When
 * the start intent carries a Messenger, a timer built from last_sync_time sends numbered messages
 * to that client, and a sync success rebuilds it; setSyncScheduleTime adds a separate
 * executor-driven periodic sync.
 */
package com.talbevel.app.background;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implements both sync subscriber interfaces, so SyncEventManager delivers sync and worker
 * callbacks here once runSyncOnStart registers the service; onDestroy removes both registrations.
 */
public class BGNotificationService extends Service implements ISyncSubscriber, ISyncWorkerSubscriber {

    /**
     * Holds the application context from onCreate, then the service itself once onStart runs;
     * every worker thread below reads it.
     */
    private Context context;
    /**
     * Built in onCreate and handed to getFirstTimeInternalStoragePath; a message with what -4 or 1
     * on this handler runs initDatabase.
     */
    private Handler messageHandler;
    /**
     * Created in onStart before resetDownloadStatus starts, so that thread finds it non-null; any
     * message it receives starts SyncNotifier and runPackageCheck.
     */
    private Handler notificationHandler;
    /**
     * Runs NotificationCheckTask; rebuilt by scheduleRepeatingCheck and cancelled in onDestroy.
     */
    private Timer timer = null;
    private Logger log;
    private AppLogger logger;
    /**
     * Drives the client strip messages; it is replaced in scheduleUserSync and cancelled in
     * onDestroy, both under the lock on this service instance.
     */
    private Timer syncTimer;
    private TimerTask syncTask;
    /**
     * Comes from the start intent's "internetON" extra or the global internetFlag, and is read by
     * the runSyncOnStart thread.
     */
    private boolean internetOn = false;
    /**
     * Single-thread scheduler made by setSyncScheduleTime; it is shut down before being replaced
     * and in onDestroy.
     */
    private ScheduledExecutorService syncExecutor;
    private Runnable syncRunnable;
    /**
     * Client callback taken from the "SYNC_STRIP_MESSANGER" extra; while it is null,
     * sendMessageToClient only logs.
     */
    private Messenger messenger;

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not offered; clients reach the service through start intents and the
        // Messenger they carry.
        return null;
    }

    @Override

    public boolean equals(final Object o) {

        // Equality is by exact runtime class, so any two instances of this service are equal and
        // subclass instances are not; hashCode uses the class hash to stay consistent with this.
        return o != null && o.getClass() == BGNotificationService.class;
    }

    @Override

    public int hashCode() {
        return BGNotificationService.class.hashCode();
    }

    /**
     * A cancelled Timer cannot take new tasks, so a fresh Timer replaces any existing one. Delay 0
     * makes the first check run immediately, then every 7200000 ms.
     */
    private void scheduleRepeatingCheck() {

        if (this.timer != null) {

            this.timer.cancel();
            this.timer = new Timer();

        } else {

            this.timer = new Timer();
        }
        this.timer.purge();

        // runs every two hours
        this.timer.scheduleAtFixedRate(new NotificationCheckTask(this.context), 0L, 7200000L);
    }

    /**
     * On a new thread, this registers the service with SyncEventManager in both branches; when
     * offline it first calls setSyncInstance(false, true). With a non-empty token and a live
     * connection it fires a sync-started event, otherwise it calls downloadCSSFileFromAssets. Any
     * exception is logged and the thread ends.
     */
    private void runSyncOnStart() {
        new Thread("Thread1") {
            public void run() {
                try {
                    if (internetOn) {
                        SyncManager.getInstance();
                        SyncEventManager.getInstance().addSyncSubscriber(BGNotificationService.this);
                        SyncEventManager.getInstance().addSyncWorkerSubscriber(BGNotificationService.this);
                    } else {
                        logger.logValue("sync service", " sync manager instance remove called home");
                        SyncEventManager.setSyncInstance(false, true);
                        SyncEventManager.getInstance().addSyncSubscriber(BGNotificationService.this);
                        SyncEventManager.getInstance().addSyncWorkerSubscriber(BGNotificationService.this);
                    }
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                        SyncManager.getInstance();
                        // ApplicationUtil.userId is reloaded from the database before the event
                        // fires; scheduleUserSync and resetDownloadStatus build their user_id
                        // conditions from this static.
                        ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
                        log.warn("Jordan Sync check sync Type fireEventSyncStarted()");
                        SyncEventManager.getInstance().fireEventSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, context);
                    } else {
                        ApplicationUtil.downloadCSSFileFromAssets(context, false);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }

    /**
     * Opens the database, then creates tables, then updates them, in that order; a failure is
     * logged and swallowed so the service keeps running.
     */
    private void initDatabase() {
        try {
            DBAdapter.getInstance(context).openDatabase(context);
            DBAdapter.createTables();
            DBAdapter.updateTables();
            log.warn("bgnotification service oncreate checking the object");
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * On a worker thread, this optionally sends whatMessage to the client and reads last_sync_time
     * for the current user. If any sync flag is set, it sends 1 and schedules nothing. Otherwise a
     * stored non-zero time leads to a new syncTimer; an empty or "0" time leaves the existing
     * timer as it is.
     */
    private void scheduleUserSync(boolean isSendMessage, int whatMessage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean flag = isSendMessage;
                    final int messageWhat = whatMessage;
                    if (flag) {
                        sendMessageToClient(messageWhat);
                    }
                    ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance().uploadListFromDB(
                            "user_setting", new String[]{
                                    "last_sync_time", "sync_pending_status"}, "user_id='"
                                    + ApplicationUtil.userId + "'", context);
                    String db_sync_time = "";
                    if (result != null && !result.isEmpty()) {
                        // Only the first column of the last row survives the loop; with several
                        // matching rows, earlier values are overwritten.
                        for (int p = 0; p < result.size(); p++) {
                            ArrayList<String> row = result.get(p);
                            db_sync_time = row.get(0);
                        }
                    }
                    if (ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG || ApplicationConstantBase.SYNC_FLAG) {
                        log.warn("user sync is already running so do not showing notification");
                        sendMessageToClient(1);
                    } else {

                        if (db_sync_time != null && !db_sync_time.equalsIgnoreCase("") && !db_sync_time.equalsIgnoreCase("0")) {

                            long t = (db_sync_time != "") ? Long.parseLong(db_sync_time) : 0;

                            // first run is 7.5 hours after the last sync time (in seconds)
                            t = t != 0 ? t + 7500 + 19500 : 0;
                            // The stored time is in seconds and Date needs milliseconds. Example:
                            // a stored 1000000 becomes 1027000, then 1027000000 ms. If that moment
                            // has already passed, Timer.schedule runs the first task immediately.
                            t = t * 1000;
                            Date dateSpecified = new Date(t);
                            // Uses the same monitor as onDestroy, so cancelling there and
                            // replacing the timer here do not interleave.
                            synchronized (BGNotificationService.this) {
                            if (syncTimer != null) {

                                syncTimer.cancel();
                                syncTimer.purge();
                                syncTimer = null;
                                syncTask = null;
                                syncTimer = new Timer();

                            } else {

                                syncTimer = new Timer();
                            }

                            // Each run does nothing while the token is empty. The first run with a
                            // token sends 3 or 4 depending on connectivity, and later runs send 5
                            // or 2. firstRunDone belongs to this task instance, so every
                            // rescheduling starts again with 3 or 4.
                            syncTask = new TimerTask() {

                                // flag for first time when timer start, and then fires timer task in every half hour.
                                private boolean firstRunDone = false;

                                @Override
                                public void run() {

                                    String token = ApplicationUtil.accessToken;
                                    if (!(token == null || token.equals(""))) {

                                        if (!firstRunDone) {

                                            if (ApplicationUtil.checkInternetConn(context)) {
                                                sendMessageToClient(3);
                                                log.warn("Sync Strip first time when Internet on timer what 3");
                                            } else {
                                                sendMessageToClient(4);
                                                log.warn("Sync Strip first time when Internet off timer what 4");
                                            }

                                            firstRunDone = true;

                                        } else {
                                            //if not firs time thn check for every half hr
                                            if (ApplicationUtil.checkInternetConn(context)) {
                                                sendMessageToClient(5);
                                                log.warn("Sync Strip repeat when Internet on timer what 5");
                                            } else {
                                                sendMessageToClient(2);
                                                log.warn("Sync Strip repeat when Internet off timer what 2");
                                            }
                                        }
                                    }
                                }

                            };

                            try {
                                // The period is 1800000 ms, or 30 minutes. A scheduling exception
                                // is logged, leaving the new Timer without a task.
                                syncTimer.schedule(syncTask, dateSpecified, 1800000L);
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                            }
                        }
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

    }

    /**
     * Sends a pooled Message with only what set. A null messenger means no start intent has
     * supplied one yet. A RemoteException from a client that is gone is logged, not rethrown.
     */
    private void sendMessageToClient(int what) {

        if (messenger == null) {
            Log.d("MESSENGER", "Service is bound, not started. There's no callback to send a message to.");
            return;
        }

        Message msg = Message.obtain();
        msg.what = what;

        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            Log.e("MESSENGER", "Error passing service object back to activity.");
        }
    }

    /**
     * Fetch the server url from user table on service start
     */
    private void fetchServerUrl() {
        logger.logValue("BGNOTIFICATION", "Fetching the server url from DB");
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // The token is read from the login preferences with "" as the default, so
                    // later checks see an empty string rather than null when nobody is logged in.
                    UserEntity userEntity = new UserEntity();
                    ApplicationUtil.accessToken = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                            Context.MODE_PRIVATE)
                            .getString(ApplicationConstantBase.LOGIN_TOKEN, "");
                    // A non-empty list must hold at least three entries: index 0 replaces
                    // SERVICE_URL only when non-empty, index 1 sets TO_EMAIL_ID and index 2 sets
                    // the trimmed theme. A shorter list throws, and the catch below logs it.
                    final ArrayList<String> universityList = userEntity.universityUserCheck(context);
                    if (universityList.size() > 0) {
                        if (!universityList.get(0).isEmpty()) {
                            ApplicationConstantBase.SERVICE_URL = universityList.get(0);
                        }
                        ApplicationConstantBase.TO_EMAIL_ID = universityList.get(1);
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = universityList.get(2).trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    logger.logValue("BGNOTIFICATION", "Exception while fetching the server url from DB");
                }
            }
        }).start();
    }


    /**
     * Resets the file/image download status to 0 and, if either was set, the last sync time as well.
     */
    private void resetDownloadStatus() {
        new Thread("Thread1") {
            public void run() {
                try {
                    UserEntity userEntity = new UserEntity();
                    boolean isFileValueExist = userEntity.fetchFileStatus();
                    if (isFileValueExist) {
                        userEntity.updateUserSyncStatus("file_download", "0");
                    }
                    boolean isImageValueExist = userEntity.fetchImageStatus();
                    if (isImageValueExist) {
                        userEntity.updateUserSyncStatus("image_download", "0");
                    }

                    if (isFileValueExist || isImageValueExist) {
                        ContentValues cv = new ContentValues();
                        // Zeroing last_sync_time makes a later scheduleUserSync skip timer
                        // creation until a new sync time is stored.
                        cv.put("last_sync_time", 0);
                        cv.put("sync_pending_status", "0");

                        ApplicationUtil.getInstance().updateDataInDB("user_setting", cv, context, "user_id='" + ApplicationUtil.userId + "'", null);
                    }
                } catch (Exception e) {
                    logger.logException(e);
                }
                // Kept outside the try so the notifier and package check start whether or not the
                // reset succeeded. The message reaches the handler on the thread that created it
                // in onStart.
                notificationHandler.sendEmptyMessage(0);
            }

            ;
        }.start();

    }

    private void checkRegularCourses() {
        new Thread("Thread1") {
            public void run() {
                try {
                    ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"course_server_id"}, null, context);
                    // Sets isRegularSyc true exactly when the course table returns at least one
                    // row; a null result counts as false.
                    ApplicationConstantBase.isRegularSyc = (result != null && !result.isEmpty()) ? true : false;
                } catch (Exception e) {
                    try {
                        ApplicationUtil.loggerInfo(e);
                    } catch (Exception e1) {
                        logger.logException(e1);
                    }
                }
            }
        }.start();

    }

    /**
     * run course completion checker in new thread
     * when the package check fails or the build config is not 1
     */
    public void runPackageCheck() {
        // The checker starts only when the package check fails or BUILD_CONFIG differs from 1. Its
        // run method is called directly, so it executes on this new thread.
        if (!ApplicationUtil.checkApplicationPackage(context)
                || (ApplicationConstantBase.BUILD_CONFIG != 1)) {
            new Thread("Thread1") {
                public void run() {
                    try {
                        CourseCompletionChecker courseCompletionChekcer = new CourseCompletionChecker(
                                context);
                        courseCompletionChekcer.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }.start();
        }
    }

    /**
     * Order matters: context and logger must exist before fetchServerUrl's thread uses them, and
     * messageHandler must exist before the storage thread receives it.
     */
    @Override
    public void onCreate() {

        context = this.getApplicationContext();
        logger = new AppLogger().getInstance();

        // Server settings are loaded only when checkApplicationDifferenceKey returns something
        // other than 2.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
            fetchServerUrl();
        }
        syncTimer = new Timer();
        logger.logValue("counter frequency service BGNotification oncreate called ApplicationConstant.MANUAL_SYNC_FLAG--> ", "" + ApplicationConstantBase.MANUAL_SYNC_FLAG);

        log = Logger.getLogger(ApplicationUtil.class);
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Both -4 and 1 lead to initDatabase; other values are ignored, and returning
                // false lets the Handler's own handleMessage run too.
                switch (msg.what) {

                    case -4:
                        //Create Database and tables
                        initDatabase();
                        break;

                    case 1:
                        initDatabase();
                        break;
                }
                return false;
            }
        });
        new Thread("Thread1") {

            public void run() {

                try {

                    ApplicationUtil.getFirstTimeInternalStoragePath(messageHandler, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();


        // ApkUpdateNotifier and SleepTimerTask each get their own thread, while
        // scheduleRepeatingCheck uses its Timer thread.
        new Thread(new ApkUpdateNotifier(context)).start();
        scheduleRepeatingCheck();
        log.warn("please send hardware details as its ESP");
        try {
            new Thread(new SleepTimerTask(context, "first")).start();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);

        }
    }

    /**
     * Stops the executor and both timers, then unsubscribes so SyncEventManager no longer calls
     * into this service after destruction.
     */
    @Override
    public void onDestroy() {
        if (syncExecutor != null) {
            syncExecutor.shutdownNow();
        }
        if (timer != null) {
            timer.cancel();
        }
        synchronized (this) {
            if (syncTimer != null) {
                syncTimer.cancel();
            }
        }
        SyncEventManager.getInstance().removeSyncSubscriber(this);
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        log.warn("on destory called of bgnotification service logout app and clear cache");
    }

    @Override
    public void onStart(Intent mIntent, int MODE) {

        // From here on, worker threads use the service itself as their context, not the
        // application context from onCreate.
        context = this;
        logger.logValue("counter frequency BGNotification service onstart called TalbevelMainActivity.FromLoginFlag---> ", "" + TalbevelMainActivity.FromLoginFlag);
        log.warn("counter frequency BGNotification service onstart called TalbevelMainActivity.FromLoginFlag---> " + TalbevelMainActivity.FromLoginFlag);
        ApplicationConstantBase.START_SYNC_FLAG = true;

        // internetOn must be set before runSyncOnStart starts, because that thread reads it.
        if (mIntent != null && mIntent.getExtras() != null) {
            internetOn = mIntent.getBooleanExtra("internetON", false);
        } else {
            internetOn = ApplicationConstantBase.internetFlag;
        }

        runSyncOnStart();

        notificationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                log.warn("notificationThread called here times");
                Thread notificationThread = new Thread(new SyncNotifier(context));
                notificationThread.start();
                runPackageCheck();
                return false;
            }
        });
        log.warn("bg notification comes here times");
        resetDownloadStatus();
        checkRegularCourses();
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);
        String tk = ApplicationUtil.accessToken;
        // START_SYNC_FLAG, set true on entry, goes back to false only when the token is non-empty
        // after trimming.
        if ((tk != null) && !(tk.trim().equals(""))) {
            ApplicationConstantBase.START_SYNC_FLAG = false;
        } else {
            logger.logValue("", "counter frequency do not start services ");
        }

        if (mIntent != null && mIntent.getExtras() != null) {

            // The presence of "isUpdateResume", whatever its value, opens the update screen with
            // arguments marking it as a resumed background update.
            if (mIntent.getExtras().containsKey("isUpdateResume")) {
                log.warn("apk bgnotification service internet now ON update need to be resumed");
                Bundle args = new Bundle();
                args.putString("fromActivity", "btnUpdate");
                args.putBoolean("fromFailUpdate", true);
                args.putBoolean("frombackground", true);
                ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(), "TalbevelUpdateApk", args);

            } else {
                log.warn("apk bgnotification service update is not pending");
            }

        } else {
            log.warn("apk intent there is no bundle");
        }

        // The messenger is also stored in ApplicationUtil. scheduleUserSync(false, 0) then builds
        // the strip timer without sending an initial message.
        if (mIntent != null && mIntent.hasExtra("SYNC_STRIP_MESSANGER")) {
            messenger = mIntent.getParcelableExtra("SYNC_STRIP_MESSANGER");
            ApplicationUtil.setMessagerSyncStrip(messenger);

            scheduleUserSync(false, 0);
        }
    }

    /**
     * Replaces any earlier executor. The first run comes after timedelay seconds, then every 28800
     * seconds (8 hours), counted from the end of one run to the start of the next. Each run sets
     * isRegularSyc, writes sync status "0", then fires a sync if a token and a connection exist,
     * or else calls downloadCSSFileFromAssets.
     */
    @Override
    public void setSyncScheduleTime(long timedelay) {
        log.warn("sync start inside BGNotification set schedule Timer delay time --- " + timedelay + " ApplicationConstant.COURSE_FINDER_SLEEPTIME*1000 is--> 28800000");
        if (syncExecutor != null) {
            syncExecutor.shutdownNow();
        }

        syncRunnable = new Runnable() {
            public void run() {

                log.warn("sync started inside BGNOtification service delay is completed");

                try {
                    ApplicationConstantBase.isRegularSyc = true;
                    System.out.println("update status in BG--->" + ApplicationUtil.userId);
                    UserEntity userEntity = new UserEntity();
                    // update sync status 0 in db
                    userEntity.updateSYNCStatusInDB("0");
                } catch (Exception e) {
                    logger.logException(e);
                }

                log.warn("sync start inside BGNotification service startSyncTimer called ");
                String token = ApplicationUtil.accessToken;
                if ((!(token == null || token.equals("")))
                        && ApplicationUtil.checkInternetConn(context)) {
                    log.warn("Jordan Sync check sync start inside BGNotification service startSyncTimer called ");
                    SyncEventManager.getInstance().fireEventSyncStarted(true, context);
                } else {
                    ApplicationUtil.downloadCSSFileFromAssets(context, false);
                }
            }

            ;
        };

        syncExecutor = Executors.newSingleThreadScheduledExecutor();
        syncExecutor.scheduleWithFixedDelay(syncRunnable, timedelay, 28800L, TimeUnit.SECONDS);
    }


@Override
public boolean stopService(Intent name) {
    log.warn("on stop called of bgnotification service.");
    return super.stopService(name);

}


    @Override
    public void workerFailed(ISyncWorkerService worker) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        // Of all worker successes, only the one with this service name sends 1 to the client.
        if (worker.getWorkerServiceName().equals("talbevel_enrol_get_users_courses_List")) {
            sendMessageToClient(1);
        }
    }

    @Override
    public void syncStarted(boolean manual, Context context) {
        log.warn("sync start inside BGNotification syncstarted event in BGNotification--- " + manual);
    }

    @Override
    public void syncSucceed(boolean manual, Context context, String msg) {
        // Rebuilds the strip timer from the newly stored last_sync_time on a worker thread;
        // message 7 is sent at once, without waiting for that thread.
        scheduleUserSync(false, 0);
        sendMessageToClient(7);
    }

    @Override
    public void syncInteruppted(boolean manual, Context context, String msg) {
    }

    @Override
    public String toString() {

        return BGNotificationService.class.getName();
    }

    @Override
    public void setSyncHighScheduleTime(Context mcontext) {

    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean userLoginFlag) {
    }


}
