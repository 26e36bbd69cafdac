/*
 * Keeps a single sync notification with id 1212 in step with the global sync flags and reacts to
 * account changes flagged in ApplicationConstantBase, polling every 5 seconds on the Looper of the
 * thread that built it. run() only posts the first poll; each poll reposts itself, and nothing in
 * the class removes it, so every call to run() starts another loop. A poll that sees a password
 * change, deletion, suspension or licence failure rewrites the local user row through updateQuery
 * and messages one of three handlers, which clear login state and may open a login fragment.
 * showNotification picks title and icons, then posts through postNotification.
 */
package com.talbevel.app.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import app.logging.AppLogger;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.apache.log4j.Logger;

public class SyncNotifier implements Runnable {

    /**
     * Writes poll and handler traces through log4j, while exceptions from the poll go to
     * appLogger.
     */
    private Logger logger = Logger.getLogger(SyncNotifier.class);
    private Context context;
    private NotificationManager notificationManager;
    protected AppLogger appLogger;

    // Callback to handle logout screen
    private Handler loginHandler;
    /**
     * Both take a single empty message from pollTask; their callbacks run on the constructing
     * thread's Looper.
     */
    private Handler deleteHandler;
    private Handler suspendHandler;

    /**
     * The no-argument Handler binds to the Looper of the thread running the field initialisers, so
     * the object must be built on a thread with a Looper, such as the main thread, or construction
     * throws.
     */
    private Handler syncHandler = new Handler();
    // Polls every 5 seconds: shows or cancels the sync notification (id 1212) and handles account changes
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A null, empty or blank token counts as logged out: the notification is cancelled and
            // every account check is skipped, but the poll is still rescheduled below.
            String accessToken = ApplicationUtil.accessToken;
            if (accessToken == null || accessToken.trim().equals("")) {
                cancelNotification(1212);
            } else {
                try {
                    // Any one of the four flags keeps the notification up; it is cancelled only
                    // when all four are false.
                    if (ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG || ApplicationConstantBase.SYNC_FLAG) {
                        logger.warn("Check if notification comes in runnable ");
                        // From M on, active notifications can be listed, so an existing 1212 is
                        // not posted again; below M it is re-posted on every poll while a flag is
                        // set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isNotificationAbsent()) {
                                showNotification();
                            }
                        } else {
                            showNotification();
                        }
                    } else {
                        cancelNotification(1212);
                    }
                    //START: change in user credentials
                    if (ApplicationConstantBase.IS_PASSWORD_CHANGED) {
                        // This flag is cleared before the update, so if the update throws the
                        // change is not retried; the deleted and suspended flags below are cleared
                        // only after their message is sent, so a failure there repeats the work on
                        // the next poll.
                        ApplicationConstantBase.IS_PASSWORD_CHANGED = false;
                        String queryUpdate = "update user set password='' where user_server_id=" + ApplicationUtil.userId;
                        ApplicationUtil.getInstance().updateQuery(queryUpdate, context);
                        loginHandler.sendEmptyMessage(0);
                    }
                    //END: change in user credentials
                    //START: user deleted
                    if (ApplicationConstantBase.IS_USER_DELETED) {
                        // Blanks user_name as well as the password, unlike the password and
                        // suspension cases.
                        String queryUpdate = "update user set password='',user_name='' where user_server_id=" + ApplicationUtil.userId;
                        ApplicationUtil.getInstance().updateQuery(queryUpdate, context);
                        deleteHandler.sendEmptyMessage(0);
                        ApplicationConstantBase.IS_USER_DELETED = false;
                    }
                    //END: user deleted

                    //START: user suspended
                    if (ApplicationConstantBase.IS_USER_SUSPENDED) {
                        String queryUpdate = "update user set password='' where user_server_id=" + ApplicationUtil.userId;
                        ApplicationUtil.getInstance().updateQuery(queryUpdate, context);
                        suspendHandler.sendEmptyMessage(0);
                        ApplicationConstantBase.IS_USER_SUSPENDED = false;
                    }
                    //END: user suspended

                    //START : application difference key mismatch
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                        if (ApplicationConstantBase.LICENSE_FAIL) {
                            // Stores this fixed string as the password instead of blanking it,
                            // then uses the same login handler as a password change.
                            String queryUpdate = "update user set password='#talbeVel@LicenseFail!6t3u' where user_server_id=" + ApplicationUtil.userId;
                            ApplicationUtil.getInstance().updateQuery(queryUpdate, context);
                            loginHandler.sendEmptyMessage(0);
                            ApplicationConstantBase.LICENSE_FAIL = false;
                        }
                    }
                    //END : application difference key mismatch

                } catch (Exception ex) {
                    // An exception skips the remaining checks for this poll only; the reschedule
                    // below still runs.
                    appLogger.logException(ex);
                }
            }
            // Reposted on every path, so polls are 5 seconds apart measured from the end of each
            // run, and a slow poll pushes the next one back.
            syncHandler.postDelayed(pollTask, 5000);
        }
    };

    /**
     * Stores the context and notification manager that showNotification and cancelNotification
     * use, and binds the three callback handlers to the constructing thread, so every callback
     * runs there.
     */
    public SyncNotifier(Context context) {
        this.context = context;
        appLogger = new AppLogger().getInstance();
        appLogger.logValue("", "NotificationThread called");
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Callback to handle logout screen
        loginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                appLogger.logValue("central server ", " handler called login");
                ApplicationUtil.accessToken = "";
                ApplicationUtil.password = "";
                context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE)
                        .edit().clear().commit();
                if (ApplicationUtil.isAppOnForeground()) {
                    logger.warn("user credientials changed app is in foreground check");
                    // Key 1 opens TalbevelLoginScreenFragment, key 2 opens
                    // TalbevelConfernenceLoginFragment, and any other key, for example 4, opens
                    // TalbevelEdcoachLoginFragment; the key is read up to twice.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                    } else {
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
                        } else {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
                        }
                    }
                } else {
                    logger.warn("user credientials changed app is not in foreground");
                }
                // Returning false lets the Handler's own handleMessage run afterwards; these are
                // plain Handler instances, whose default handleMessage does nothing.
                return false;
            }
        });

        //START : user deleted from the central server
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.accessToken = "";
                if (ApplicationUtil.isAppOnForeground()) {
                    context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE)
                            .edit().clear().commit();
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
                    }
                } else {
                    logger.warn("user credientials delete handler changed app is not in foreground");
                }
                return false;
            }
        });
        //END : user deleted from the central server

        //START : user suspended from the central server
        suspendHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.accessToken = "";
                if (ApplicationUtil.isAppOnForeground()) {
                    context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE)
                            .edit().clear().commit();
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
                    }
                } else {
                    logger.warn("user credientials delete handler changed app is not in foreground");
                }
                return false;
            }
        });
        //END : user suspended from the central server
    }

    /**
     * Returns true at once below M, where active notifications cannot be listed; from M on it
     * returns false as soon as any active notification has id 1212.
     */
    private boolean isNotificationAbsent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == 1212) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Cancelling an id that is not showing has no effect, and any exception from the manager is
     * logged instead of reaching the poll.
     */
    void cancelNotification(int id) {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Returns at once after posting the first poll, so running this Runnable on a worker thread
     * still polls on the constructing thread.
     */
    @Override
    public void run() {
        syncHandler.post(pollTask);
    }

    /**
     * Both branches follow one pattern: a Home intent carrying fragmentname talbevel_syncsummary,
     * a title and icon chosen from the key, bundle and SERVICE_URL, then channel registration and
     * posting as id 1212.
     */
    void showNotification() {
        logger.warn("Check if notification iscoming ");
        String message = context.getResources().getString(R.string.foreground_service_started);
        NotificationChannel notificationChannel = null;
        androidx.core.app.NotificationCompat.Builder builder = null;
        // From O on a notification needs a channel, so the builder is tied to CHANNEL_ID and a
        // low-importance, silent channel object is built here; it is only registered just before
        // posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            builder = new androidx.core.app.NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);
        } else {
            builder = new androidx.core.app.NotificationCompat.Builder(context);
        }
        // A true package check takes the key-5 path; otherwise the key-4, key-3 and default path
        // runs, which also sets an intent action and setOnlyAlertOnce.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            Intent myIntent = new Intent(context, Home.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("fragmentname", "talbevel_syncsummary");
            // Request code 0 with an equal intent lets later polls get back the same PendingIntent
            // instead of a new one.
            PendingIntent pending = PendingIntent.getActivity(context, 0, myIntent, 0);
            //Build notification

            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    builder.setContentTitle(context.getString(R.string.notification_teacher_mav));
                } else if (ApplicationUtil.checkApplicationBundle(context) == 3) {
                    builder.setContentTitle(context.getString(R.string.live_sync_summary));
                } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                    builder.setContentTitle(context.getString(R.string.notification_teacher_platinum));
                } else {
                    builder.setContentTitle(context.getString(R.string.notification_teacher_fes));
                }
            } else {
                builder.setContentTitle(context.getString(R.string.notification_teacher));
            }

            builder.setContentText(message);
            // Icons follow the same key, URL and bundle order as the title, so both blocks need
            // the same change to keep titles and icons matched.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    // From Lollipop on the coloured drawable serves as both small and large icon;
                    // below it only a white small icon is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_teach);
                        builder.setSmallIcon(R.drawable.mav_teach);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.mav_teach_white);
                    }
                } else if (ApplicationUtil.checkApplicationBundle(context) == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_teach);
                        builder.setSmallIcon(R.drawable.live_teach);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.live_teach_white);
                    }
                } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.shrijee_teach);
                        builder.setSmallIcon(R.drawable.shrijee_teach);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.shrijee_teach_white);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.teacher_kid_trans);
                        builder.setSmallIcon(R.drawable.teacher_kid_trans);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.teacher_white);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.talbevel_teacher_notification);
                    builder.setSmallIcon(R.drawable.talbevel_teacher_notification);
                    builder.setLargeIcon(bitmap);
                } else {
                    builder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
                }
            }
            builder.setContentIntent(pending);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registered at post time; creating a channel whose id already exists does not
                // change its importance, so later calls leave the first registration's importance
                // in place.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            postNotification(1212, builder.build());
        } else {
            Intent myIntent1 = new Intent(context, Home.class);
            myIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit action exists only in this branch, so this intent is not equal to the
            // one above when PendingIntents are matched.
            myIntent1.setAction("com.display.summary");
            myIntent1.putExtra("fragmentname", "talbevel_syncsummary");
            PendingIntent pending = PendingIntent.getActivity(context, 0, myIntent1, 0);
            //Build notification

            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    builder.setContentTitle(context.getString(R.string.notification_student_mav));
                } else if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                    builder.setContentTitle(context.getString(R.string.live_sync_summary));
                } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                    builder.setContentTitle(context.getString(R.string.notification_student_platinum));
                } else {
                    builder.setContentTitle(context.getString(R.string.notification_student_fes));
                }
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    builder.setContentTitle(context.getString(R.string.notification_parent_mav));
                } else {
                    builder.setContentTitle(context.getString(R.string.fes_parent_sync));
                }
            } else {
                builder.setContentTitle(context.getString(R.string.notification_student));
            }

            builder.setContentText(message);
            // Below M this notification is re-posted every poll, and this flag stops each repeat
            // from sounding or vibrating again.
            builder.setOnlyAlertOnce(true);
            // Icon choice repeats the title order above: key 4 by URL then bundle, key 3 by URL,
            // then the default icons.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_kids);
                        builder.setSmallIcon(R.drawable.mav_kids);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.mav_kids_white);
                    }
                } else if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_kid);
                        builder.setSmallIcon(R.drawable.live_kid);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.live_kid_white);
                    }
                } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.shrijee_stud);
                        builder.setSmallIcon(R.drawable.shrijee_stud);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.shrijee_stud_white);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.kid_transparent);
                        builder.setSmallIcon(R.drawable.kid_transparent);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.kids_white);
                    }
                }
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_parent);
                        builder.setSmallIcon(R.drawable.mav_parent);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.mav_parent_white);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.parents_transparent);
                        builder.setSmallIcon(R.drawable.parents_transparent);
                        builder.setLargeIcon(bitmap);
                    } else {
                        builder.setSmallIcon(R.drawable.parent_white);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
                    builder.setSmallIcon(R.drawable.notification_transparant);
                    builder.setLargeIcon(bitmap);
                } else {
                    builder.setSmallIcon(R.drawable.notification);
                }
            }
            builder.setContentIntent(pending);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            postNotification(1212, builder.build());
        }
    }

    /**
     * Notifying with an id already on screen replaces that notification, so repeated posts of 1212
     * update one entry instead of stacking.
     */
    void postNotification(int id, Notification n) {
        notificationManager.notify(id, n);
    }
}
