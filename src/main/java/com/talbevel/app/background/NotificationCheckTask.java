/*
 * Timer task that queues local reminder notifications while the device has no internet connection.
 * sendPendingNotifications reads the user's last sync time from user_setting. For each of three
 * configuration keys, it uses the stored time, or falls back to that sync time when the value is
 * null or "0". When the elapsed Unix seconds reach the key's interval, it stamps the key with the
 * current time and then saves the matching notifications through SyncNotificationManager. The
 * intervals are 259200 for the sync reminder, 86400 for offline-submitted assignments and 60 for
 * unsubmitted quizzes. The constructor applies a log4j file configuration before the task is
 * scheduled.
 */
package com.talbevel.app.background;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import app.activity.ActivitySaver;
import app.activity.SyncNotificationManager;
import app.logging.AppLogger;
import app.logging.LogConfig;
import app.notification.NotificationItem;

public class NotificationCheckTask extends TimerTask{
    private Logger logger = null;




    Context context;
    public NotificationCheckTask(Context context){

        new Handler();
        logger = null;
        new AppLogger().getInstance();

        // logger was cleared just above, so this block runs on every construction and reapplies
        // the log file settings.
        if (logger == null) {
            LogConfig lc = new LogConfig();
            // The log file sits in the app folder under internal storage.
            lc.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
            lc.setMaxFileSize();
            lc.applyConfiguration();
            logger = Logger.getLogger(NotificationCheckTask.class);
        }

        this.context=context;
    }



    private void sendPendingNotifications() {

        try {
            // Column order matters: index 0 of each returned row is read as last_sync_time.
            String syncColumns[] = new String[]{"last_sync_time",
                    "sync_pending_status"};

            // Selects the rows for the current static user id, quoted as a string literal.
            String mCondition = "user_id" + "=" + "'"
                    + ApplicationUtil.userId + "'";

            String syncTime = null;
            ArrayList<ArrayList<String>> peddingSyncRecords = null;
            peddingSyncRecords = ApplicationUtil.getInstance().uploadListFromDB(
                    "user_setting", syncColumns, mCondition,context);

            if (peddingSyncRecords != null && !peddingSyncRecords.isEmpty()) {
                // Each row overwrites syncTime, so the last row wins, and syncTime stays null when
                // no rows are returned.
                for (int j = 0; j < peddingSyncRecords.size(); j++) {
                    ArrayList<String> single_row = new ArrayList<String>();
                    single_row = peddingSyncRecords.get(j);
                    syncTime = single_row.get(0);
                }
            }

            UserEntity userEntity = new UserEntity();
            // get last_notification_time
            String lastNotificationTime;
            String assignmentLastDate;
            String quizLastTime;
            // A null or "0" stored value falls back to the sync time read above, and the same rule
            // applies to the two keys below.
            if (userEntity.getConfigurationInfo("last_notification_time") != null && !userEntity.getConfigurationInfo("last_notification_time").equals("0")) {
                lastNotificationTime = userEntity.getConfigurationInfo("last_notification_time");
            } else {
                lastNotificationTime = syncTime;
            }
            // get last_notification_assignment
            if (userEntity.getConfigurationInfo("last_notification_assignment") != null && !userEntity.getConfigurationInfo("last_notification_assignment").equals("0")) {
                assignmentLastDate = userEntity.getConfigurationInfo("last_notification_assignment");
            } else {
                assignmentLastDate = syncTime;
            }

            // get last_notification_quiz
            if (userEntity.getConfigurationInfo("last_notification_quiz") != null && !userEntity.getConfigurationInfo("last_notification_quiz").equals("0")) {
                quizLastTime = userEntity.getConfigurationInfo("last_notification_quiz");
            } else {
                quizLastTime = syncTime;
            }

            long current_time = ApplicationUtil.getCurrentUnixTime();
            DBAdapter db = DBAdapter.getInstance(context);

            // A null or empty time, for example with no stored key and no sync row, skips this
            // reminder entirely.
            if (lastNotificationTime != null && !lastNotificationTime.equals("")) {
                // calculate time difference between current time and sync
                // time
                long sync_time_value = Long.parseLong(lastNotificationTime);
                // Parses the same string again as an int for the log message; a value that does
                // not fit an int throws, and the outer catch then skips every remaining check.
                int syncTime_For_72Hrs = Integer.parseInt(lastNotificationTime);
                // 72 hours × 3600 s = 259200 s.
                int sevenTwOHoursTime = 259200;
                long syncDayCount = (current_time - sync_time_value);
                // For example, a last time of 1,000,000 and a current time of 1,259,200 give
                // exactly 259200, so the reminder is queued.
                if (syncDayCount >= sevenTwOHoursTime) {

                    ContentValues dataSet = new ContentValues();
                    dataSet.put("value", ApplicationUtil.getCurrentUnixTime());
                    // The new time is stored before the notification is saved, so if saving
                    // throws, the next reminder waits a full interval.
                    userEntity.updateConfigurationDataInDB(dataSet, "last_notification_time");
                    SyncNotificationManager.getInstance(context).saveSyncPendingNotification();
                } else {
                    logger.warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime" + syncTime_For_72Hrs + " sevenTwOHoursTime == " + sevenTwOHoursTime);
                }
            }

            if (assignmentLastDate != null && !assignmentLastDate.equals("")) {

                int notificationAssignmentLastDate = Integer.parseInt(assignmentLastDate);
                // 24 hours × 3600 s = 86400 s.
                int secondIndex = 86400;

                long assignmentCurrentSecond = (current_time - notificationAssignmentLastDate);
                if (assignmentCurrentSecond >= secondIndex) {

                    ContentValues dataSet = new ContentValues();
                    dataSet.put("value", ApplicationUtil.getCurrentUnixTime());
                    userEntity.updateConfigurationDataInDB(dataSet, "last_notification_assignment");

                    // Each offline-submitted assignment gets its own notification item, and an
                    // empty list queues nothing but still leaves the new timestamp stored.
                    ArrayList<Assignment> assignmentList = db.getOfflineSubmittedAssignments();

                    if (assignmentList.size() > 0) {
                        for (int i = 0; i < assignmentList.size(); i++) {

                            NotificationItem assignmentNotification = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            assignmentNotification.setType("AssignmentOfflineSubmittedActivity");
                            assignmentNotification.inputData(assignmentList.get(i), context);
                            SyncNotificationManager.getInstance(context).saveEntityNotification(assignmentNotification);
                        }
                    }
                } else {
                    logger.warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime" + notificationAssignmentLastDate + " sevenTwOHoursTime == " + secondIndex);
                }
            }

            if (quizLastTime != null && !quizLastTime.equals("")) {

                int notificationQuizLastDate = Integer.parseInt(quizLastTime);
                // A 60-second interval, so any offline run at least a minute after the last stamp
                // queues the quiz reminders again.
                int secondIndex = 60;

                long quizCurrentSecond = (current_time - notificationQuizLastDate);
                // For example, a last time of 1,000,000 and a current time of 1,000,059 give 59
                // and are skipped, while 1,000,060 queues them.
                if (quizCurrentSecond >= secondIndex) {

                    ContentValues dataSet = new ContentValues();
                    dataSet.put("value", ApplicationUtil.getCurrentUnixTime());
                    userEntity.updateConfigurationDataInDB(dataSet, "last_notification_quiz");

                    ArrayList<CourseDetails> quizList = db.getNotSubmittedQuizzes();

                    if (quizList.size() > 0) {
                        for (int i = 0; i < quizList.size(); i++) {

                            NotificationItem assignmentNotification = ActivitySaver.getInstance().createActivity(QuizActivity.class);
                            assignmentNotification.setType("QuizNotSubmittedActivity");
                            assignmentNotification.inputData(quizList.get(i), context);
                            SyncNotificationManager.getInstance(context).saveEntityNotification(assignmentNotification);

                        }
                    }
                } else {
                    logger.warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime" + notificationQuizLastDate + " sevenTwOHoursTime == " + secondIndex);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric stored time, ends the pass here, so the checks
            // after the failing one do not run.
            ApplicationUtil.loggerInfo(e);

        }



    }



    @Override
    public void run() {

        // Reminders are queued only when there is no connection; when online, the run does
        // nothing.
        if (!ApplicationUtil.checkInternetConn(context)) {
            sendPendingNotifications();
        }

    }
}
