/*
 * Runs an hourly check for a newer build and posts a notification that opens Home when one is
 * found. The constructor stores the context, logger and notification manager in static fields, so
 * an instance must be built before checkForApkUpdate or notify is called. run() posts an inner
 * runnable to this object's Handler, and that runnable calls checkForApkUpdate and then reposts
 * itself one hour later. checkForApkUpdate compares the build stored in shared preferences with
 * the installed version and reads the last-shown time from the configuration table. After showing
 * the notification, it writes the current time back to that table.
 */
package com.talbevel.app.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import app.logging.AppLogger;

/**
 * Runnable that, once run, checks every hour on its handler's thread for a newer build recorded in
 * shared preferences, and posts an update notification if one is found and none was posted in the
 * last 24 hours.
 */
public class ApkUpdateNotifier implements Runnable {
    /**
     * Shared by all instances; each new instance overwrites it with its own context.
     */
    private static Context context;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the object, and each hourly check runs on that thread.
     */
    private Handler handler = new Handler();
    private static NotificationManager notificationManager;
    protected static AppLogger logger;

    public ApkUpdateNotifier(Context con) {
        Logger.getLogger(ApkUpdateNotifier.class);
        context = con;
        // start logger
        logger = new AppLogger().getInstance();
        // notify() uses this field, so it stays null until the first instance is constructed.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Both branches build the same Intent and PendingIntent and differ only in icon setup: the
     * first uses one fixed small icon, while the second picks icons and colour by platform
     * version.
     */
    private static void showApkUpdateNotification(int availableBuild) {
        logger.logValue("", "updated version is available show notification apk");

        String apk_update_message = context.getResources().getString(R.string.apk_update_message);

        if(ApplicationUtil.checkApplicationPackage(context))
        {
            NotificationCompat.Builder mBuilder = null;
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, Home.class);
            intent.putExtra("apkNotificationFlag", true);
            intent.putExtra("fragmentname","setting_fragment");
            // With CLEAR_TOP and SINGLE_TOP, an existing Home instance receives the intent again
            // and activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and request code 0 is the
            // same in both branches.
            final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
            mBuilder.setContentTitle("Studyhub update available");
            mBuilder.setContentText(apk_update_message);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            // The fixed id 1515 makes a new post replace an earlier update notification rather
            // than add a second one.
            notify(1515, mBuilder.build());
        }
        else {
            NotificationCompat.Builder mBuilder = null;
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, Home.class);
            intent.putExtra("apkNotificationFlag", true);
            intent.putExtra("fragmentname","setting_fragment");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle("Studyhub update available");
            mBuilder.setContentText(apk_update_message);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the same transparent drawable is decoded into a bitmap and
                // used as the large icon, next to a white accent colour.
                Bitmap bm= BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
                mBuilder.setSmallIcon(R.drawable.notification_transparant );
                mBuilder.setLargeIcon(bm);
                mBuilder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            }
            else
            {
                mBuilder.setSmallIcon(R.drawable.notification);
            }

            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            notify(1515, mBuilder.build());
        }


    }

    /**
     * Method checkForApkUpdate call after every 1 hour and check if new
     * version is available and then send notification
     */
    public static void checkForApkUpdate() {
        try {
            int currentversion = ApplicationUtil.getCurrentIntsallVersion(context);
            SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
            int availableBuild = 0;

            // When the key is missing, availableBuild stays 0, and the next test treats 0 as "no
            // update known".
            if (settings.contains("available_build")) {
                availableBuild = settings.getInt("available_build", 0);
            }
            // For example, installed 40 and stored 42 goes on to the time check, while a stored 40
            // or 0 does nothing.
            if (availableBuild != 0 && availableBuild > currentversion) {
                try {
                    // Stays "0" when the configuration row is absent, so the difference below
                    // equals the full current time and the notification is shown.
                    String last_show_timestamp = "0";
                    ArrayList<ArrayList<String>> quizRecord = ApplicationUtil.getInstance().fetchServiceTimestamp("configuration", context, "key='apk_update_notification_lasttime'");
                    if (quizRecord != null && quizRecord.size() > 0) {
                        // Each row overwrites the value, so only the last row's third column
                        // (index 2) is used as the timestamp.
                        for (int j = 0; j < quizRecord.size(); j++) {
                            ArrayList<String> single_row = new ArrayList<String>();
                            single_row = quizRecord.get(j);
                            last_show_timestamp = single_row.get(2);
                            logger.logValue("apk last notification shown timestamp----> ", last_show_timestamp);
                        }
                    }


                    long currenttime = ApplicationUtil.getCurrentUnixTime();
                    // Both times are Unix seconds. The notification is posted again only once
                    // 24 hours × 3600 s = 86400 s have passed since it was last shown, not on every
                    // hourly check.
                    long diff = currenttime - Long.parseLong(last_show_timestamp);
                    if (diff >= 86400) {
                        logger.logValue("update apk notification not shown yet---> ", "" + diff);
                        // The global flag is raised before the notification is built.
                        ApplicationConstantBase.APK_NOTIFICATION_FLAG = true;
                        showApkUpdateNotification(availableBuild);

                        // The time is saved only after posting, so hourly checks over the next 24
                        // hours skip the notification.
                        ContentValues dataSet2 = new ContentValues();
                        dataSet2.put("value", ApplicationUtil.getCurrentUnixTime());
                        ApplicationUtil.getInstance().updateDataInDB("configuration", dataSet2, context, "key='apk_update_notification_lasttime'", null);
                    }
                } catch (Exception e) {
                    // A timestamp that does not parse as a long ends up here, and no notification
                    // is shown on that pass.
                    logger.logException(e);

                }

            }
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Package-private helper that posts through the static manager set in the constructor.
     */
    static void notify(int notificationId, Notification notification) {
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void run() {
        logger.logValue("", "notification thread run when to check update");
        try {
            // Posting instead of calling directly makes even the first check run on the handler's
            // thread. Each call to run() starts a separate self-reposting chain, so two calls give
            // two hourly loops.
            handler.post(updateCheckRunnable);
        } catch (Exception e) {
            logger.logException(e);
        }

    }

    /**
     * Assigned during construction and reposts itself by reference, which keeps the loop running.
     */
    private Runnable updateCheckRunnable = new Runnable() {

        @Override
        public void run() {

            checkForApkUpdate();
            // 60 × 60 × 1000 = 3,600,000 ms, one hour. checkForApkUpdate catches its own
            // exceptions, so the repost is reached after a failed check as well.
            handler.postDelayed(updateCheckRunnable, 60 * 60 * 1000);

        }
    };

}
