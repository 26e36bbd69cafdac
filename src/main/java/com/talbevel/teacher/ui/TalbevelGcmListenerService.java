/*
 * Receives Firebase Cloud Messaging pushes and turns them into local sync runs, in-app activity
 * notifications, saved notification rows and system notifications. onMessageReceived takes the
 * payload from the "default" data key, or else from "message", and routes it: marker substrings
 * start a message-inbox or assignment sync on a new thread, and JSON payloads are parsed into an
 * SNSDataDTO. A parsed payload is logged to Firebase Analytics, dispatched by activity type
 * through generationNotificatioOperation when a login token is stored, and saved to the database
 * on a worker thread. As a sync subscriber, workerSucceed handles the broadcast-detail service by
 * resolving the sender and posting to progressHandler, which stores a notification_list row and
 * shows a system notification. The fields messsageData and context are shared: onMessageReceived
 * sets both before the dispatch and handler code reads them.
 */
package com.talbevel.teacher.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.talbevel.app.activitywallactivity.AddChatPostActivity;
import com.talbevel.app.activitywallactivity.AddChatRoomWallActivity;
import com.talbevel.app.activitywallactivity.AddDiscussionPostActivity;
import com.talbevel.app.activitywallactivity.AddDiscussionWallActivity;
import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.activitywallactivity.AssignmentGradeActivity;
import com.talbevel.app.activitywallactivity.AttachmentActivity;
import com.talbevel.app.activitywallactivity.CourseEnrollActivity;
import com.talbevel.app.activitywallactivity.DeleteActivityLocally;
import com.talbevel.app.activitywallactivity.ForumCreationActivity;
import com.talbevel.app.activitywallactivity.LiveClassActivity;
import com.talbevel.app.activitywallactivity.PageActivity;
import com.talbevel.app.activitywallactivity.ParticipantActivity;
import com.talbevel.app.activitywallactivity.PollActivity;
import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.activitywallactivity.QuizGradeActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.BroadcastListSerializedDTO;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignmentSyncService;
import com.talbevel.app.sync.syncmanager.MessageInboxListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.notification.NotificationMessage;
import app.logging.AppLogger;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class TalbevelGcmListenerService extends FirebaseMessagingService implements ISyncWorkerSubscriber {
    private static final String TAG = "MGcmListenerService";
    /**
     * Holds the most recent JSON payload parsed by onMessageReceived and is overwritten on every
     * message. deleteActivityRemoved reads this field rather than a parameter, so it reports on
     * whichever payload was parsed last.
     */
    SNSDataDTO messsageData;
    protected AppLogger printLog = new AppLogger().getInstance();
    /**
     * Starts as the service itself. onMessageReceived replaces it with the application context
     * before any routing, and the notification builders, database helpers and sync setters that
     * follow all read this field.
     */
    private Context context = TalbevelGcmListenerService.this;
    private String longitude;
    private String lattitude;
    private String batteryLevel;
    /**
     * Created lazily in onMessageReceived. startMessageInboxSyncc and attendanceHandler call
     * MLog.warn on it, so they expect onMessageReceived to have run at least once in this service
     * instance.
     */
    private Logger MLog;
    /**
     * This Handler is built during field initialisation with no Looper argument, so it is tied to
     * the Looper of the thread constructing the service. Only message 0 is sent to it, carrying
     * the parsed payload in obj.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A Handler built with no Looper argument uses the Looper of the thread running this
            // callback. That is messageHandler's own Looper, so the delayed Runnable runs on the
            // same thread as this callback.
            Handler handler = new Handler();
            // obj is the SNSDataDTO passed through obtainMessage(0, messsageData) in
            // generationNotificatioOperation. Holding it in a final local keeps this delivery
            // bound to that object, even if a newer push replaces the messsageData field during
            // the two-second wait.
            final SNSDataDTO data = (SNSDataDTO) message.obj;

            // The Runnable delivers the payload carried by the message two seconds (2 * 1000 ms)
            // later.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // make notification message
                    NotificationMessage notification = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                    notification.setForNotification(true);
                    notification.setMesssageData(data, context);
                    ActivityNotifier.getInstance().notifyCourse(notification);
                }
            }, 2 * 1000);


            // Returning false tells Handler the callback did not fully consume the message, so
            // Handler then calls its own handleMessage. For a plain Handler that call does
            // nothing.
            return false;
        }
    });
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sends a DeleteActivityLocally notification built from the messsageData field. Every delete
     * branch in generationNotificatioOperation is reached with that same object, so the field and
     * the dispatched payload match at the time of the call.
     */
    private void deleteActivityRemoved() {
        // make notification message
        NotificationMessage notification = ActivitySaver.getInstance().createActivity(DeleteActivityLocally.class);
        notification.setForNotification(true);
        notification.setMesssageData(messsageData, context);
        ActivityNotifier.getInstance().notifyCourse(notification);
    }

    /**
     * Expects the "default" string to split on '#' into at least three parts: index 1 is the
     * course id and index 2 is the batch name. For example, "x#42#BatchA#7" gives COURSE_ID "42"
     * and batch name "BatchA". attendanceHandler also reads index 3 from the same string.
     */
    private void generateAttendanceNotification(Bundle data) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = ApplicationUtil.getApplicatioContext().getString(R.string.markattendance_notification);
        String defaultData = data.getString("default");
        String[] nofariControll = defaultData.split("#");
        NotificationChannel mChannel = null;
        Intent notificationIntent = null;
        // A fixed id means each new attendance notification replaces the one already shown. The
        // same value is used as the PendingIntent request code, so the intent's extras are
        // refreshed too.
        int notificationId = 112122771;

        if (data != null) {
            notificationIntent = new Intent(context, Home.class);
            notificationIntent.putExtra("screenUIFor", "TalbevelMarkAttendance");
            notificationIntent.putExtra("screenUIFor", "TalbevelMarkAttendance");
            notificationIntent.putExtra("fragmentname", "TalbevelMarkAttendance");
            notificationIntent.putExtra("default", data.getString("default"));
            notificationIntent.putExtra("COURSE_ID", nofariControll[1]);
        }
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK removes any
        // existing task, so Home becomes the root when the notification is tapped.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With the same request code and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
        // keeps its identity but takes the extras of this new intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String batchName = nofariControll[2];

        NotificationCompat.Builder mBuilder;

        // On Android O and later a notification must name a channel. The channel object is built
        // here and registered later, just before notify; older releases use the builder without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,
                    ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            mBuilder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        mBuilder.setContentTitle(title);
        mBuilder.setAutoCancel(true);
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName()
                + File.separator + R.raw.message_tone);
        mBuilder.setSound(soundUri);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        // The expanded text is the attendance string resource with batchName filled in by
        // ApplicationUtil.getStringFormat. The collapsed view shows only the title, because no
        // content text is set.
        bigTextStyle.bigText(ApplicationUtil.getStringFormat(context, R.string.attendance_notification, new String[]{batchName}));

        mBuilder.setStyle(bigTextStyle);
        // From Lollipop on, the transparent drawable is used as both the small and the large icon
        // with a white accent colour. Older releases get the plain notification drawable as the
        // small icon only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bm = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(),
                    R.drawable.notification_transparant);
            mBuilder.setSmallIcon(R.drawable.notification_transparant);
            mBuilder.setLargeIcon(bm);
            mBuilder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        } else {
            mBuilder.setSmallIcon(R.drawable.notification);
        }

        // The channel must be registered before notify. Creating a channel whose id already exists
        // does not reset the user's settings for that channel, so repeating this on every call
        // does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notificationId, mBuilder.build());
        ApplicationUtil.getInstance().setNotificationMessageInstanceBroadcast(mNotificationManager);
    }

    /**
     * Builds a message notification from the Bundle carried by msg. When msg is null, an empty
     * Bundle is used and every extra becomes null; Message.getData never returns null, so the Home
     * intent is always created. The text shown is the message argument, not a Bundle value.
     */
    private static void generateNotification(Context context, String message, Message msg) {

        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,
                    ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            mBuilder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        String title = ApplicationConstant.APP_NAME;
        Intent notificationIntent = null;
        Bundle data = new Bundle();
        // Default id, used when userIdFrom is missing or empty. Otherwise the sender id replaces
        // it, so notifications from different senders sit side by side while repeat messages from
        // one sender replace each other.
        int notificationId = 1121221;

        if (msg != null) {
            data = msg.getData();
        }

        if (data != null) {
            notificationIntent = new Intent(context, Home.class);
            if (data.containsKey("userIdFrom")) {
                String userIdFrom = data.getString("userIdFrom");
                if (!(userIdFrom == null || userIdFrom.equals(""))) {
                    // For example, userIdFrom "57" gives notification id 57 and PendingIntent
                    // request code 57. A non-numeric value makes parseInt throw
                    // NumberFormatException, and no notification is shown.
                    notificationId = Integer.parseInt(userIdFrom);
                }
            }
            notificationIntent.putExtra("sendername", data.getString("sendername"));
            notificationIntent.putExtra("screenUIFor", data.getString("screenUIFor"));
            notificationIntent.putExtra("userIdFrom", data.getString("userIdFrom"));
            notificationIntent.putExtra("activityType", data.getString("activityType"));
            notificationIntent.putExtra("userIdTo", data.getString("userIdTo"));
            notificationIntent.putExtra("courseSelected", data.getString("courseSelected"));
            notificationIntent.putExtra("message", data.getString("message"));
            notificationIntent.putExtra("mod_name", data.getString("mod_name"));
            notificationIntent.putExtra("msgtime", data.getString("msgtime"));
            // Bundle.getBoolean returns false when the key is absent, so the flag defaults to
            // false.
            notificationIntent.putExtra("adminActiveFlag", data.getBoolean("adminActiveFlag"));
            notificationIntent.putExtra("unreadCount", data.getString("unreadCount"));
            notificationIntent.putExtra("fragmentname", data.getString("fragmentname"));
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code matches the notification id, so each sender has its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the newest extras on it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(title);
        mBuilder.setAutoCancel(true);
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName()
                + File.separator + R.raw.message_tone);
        mBuilder.setSound(soundUri);
        mBuilder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bm = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(),
                    R.drawable.notification_transparant);
            mBuilder.setSmallIcon(R.drawable.notification_transparant);
            mBuilder.setLargeIcon(bm);
            mBuilder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        } else {
            mBuilder.setSmallIcon(R.drawable.notification);
        }
        mBuilder.setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationManager.notify(notificationId, mBuilder.build());

        ApplicationUtil.getInstance().setNotificationMessageInstanceBroadcast(mNotificationManager);
    }

    /**
     * Generic notification on channel talbevel_01 at default importance. Notification id 0 and
     * request code 0 are shared, so each call replaces the last one. FLAG_ONE_SHOT lets the
     * PendingIntent fire only once.
     */
    private void sendNotification(String mainMessage) {
        String CHANNEL_ID = "talbevel_01";// The id of the channel
        CharSequence CHANNEL_NAME = "talbevel_generic";// The user-visible name of the channel
        int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
        // Create a notification channel
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE);
        }
        // CLEAR_TOP brings an existing Home instance to the front and removes the activities above
        // it, instead of stacking a new copy.
        Intent intent = new Intent(this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Uses the system's default notification sound, unlike the other builders here, which play
        // the bundled message_tone.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_talbevel);
        notificationBuilder.setContentTitle("GCM Message");
        notificationBuilder.setContentText(mainMessage);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(CHANNEL_ID);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Runs on a new thread so the service callback does not block. The AssignmentSyncService from
     * SyncManager is configured in order (its name appended to the service name list, module type
     * "assignment", context, then setInput) and then passed to SyncEventManager to start its
     * network run. Any exception is logged and the thread ends.
     */
    private void startAssignmentSync(Context context) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    INetworkService assignmentMgmntSyncService =
                            SyncManager.getInstance().createService(
                                    AssignmentSyncService.class);
                    if (assignmentMgmntSyncService != null) {
                        CopyOnWriteArrayList<String> serviceNameStr = assignmentMgmntSyncService.getTotalServiceNameList();
                        serviceNameStr.add(assignmentMgmntSyncService.getServiceName());
                        assignmentMgmntSyncService.setTotalServiceNameList(serviceNameStr);
                        assignmentMgmntSyncService.setModuleType("assignment");
                        assignmentMgmntSyncService.setContext(context);
                        assignmentMgmntSyncService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(assignmentMgmntSyncService);

                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }

    /**
     * When BUILD_CONFIG is 1, a message sync starts only if the course table has at least one row
     * with course_enrollment_type 'paid'; otherwise a warning is logged. Other build configs
     * always sync. An empty outer result list would make get(0) throw, and the catch below logs
     * it. The work runs on a new thread.
     */
    private void startMessageInboxSyncc(Context context) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                        ArrayList<ArrayList<String>> optionResultList = ApplicationUtil.getInstance().selectListFromQuery("select course_enrollment_type from course where course_enrollment_type='paid'", context);
                        if (optionResultList.get(0).size() > 0) {
                            startMsgSync();
                        } else {
                            MLog.warn("We are stopping for Unpaid messages");
                        }
                    } else {
                        startMsgSync();

                    }
                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }

    /**
     * Reads the stored checksum for the current user and the GET_USER_ALL_MESSAGES service, then
     * starts a paged message-inbox sync from page 1, offset 0. It runs on the thread that
     * startMessageInboxSyncc creates.
     */
    private void startMsgSync() {
        IPageNetworkService messageInboxListSyncService = null;
        ArrayList<ArrayList<String>> optionResultList = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "user_id='" + ApplicationUtil.userId + "' and service_name='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", context);

        // "0" is used when no checksum row exists. With several rows the loop keeps overwriting,
        // so the last row wins: for rows [["123"], ["456"]] the value is "456".
        String checkSumValue = "0";
        if (optionResultList != null && !optionResultList.isEmpty()) {
            for (int iCount = 0; iCount < optionResultList.size(); iCount++) {
                ArrayList<String> arrayList = optionResultList.get(iCount);
                checkSumValue = arrayList.get(0);

            }
        }


        messageInboxListSyncService = (IPageNetworkService) SyncManager.getInstance().createService(
                MessageInboxListSyncService.class);
        if (messageInboxListSyncService != null) {
            CopyOnWriteArrayList<String> serviceNameStr = messageInboxListSyncService.getTotalServiceNameList();
            // The service may have no name list yet, so a new list is created before its own name
            // is appended.
            if (serviceNameStr == null) {
                serviceNameStr = new CopyOnWriteArrayList<String>();
            }
            serviceNameStr.add(messageInboxListSyncService.getServiceName());
            messageInboxListSyncService.setTotalServiceNameList(serviceNameStr);
            // The checksum from checksum_users is passed to the service as its entity time, before
            // setInput builds the request input.
            messageInboxListSyncService.setEntityTime(checkSumValue);
            messageInboxListSyncService.setPageOffset(0L);
            messageInboxListSyncService.setPageNumber(1L);
            messageInboxListSyncService.setContext(context);
            messageInboxListSyncService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(messageInboxListSyncService);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "Receive MSG From: " + message.getFrom());
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
        }

        Log.d(TAG, "From: " + message.getFrom());

        String payload;
        try {
            if (MLog == null) {
                MLog = Logger.getLogger(ApplicationUtil.class);
            }
            // Switching to the application context gives the notification, database and sync calls
            // below a context that does not depend on this service's lifetime.
            context = ApplicationUtil.getApplicatioContext();
            if (message.getData().containsKey("default")) {
                payload = message.getData().get("default");
            } else {
                payload = message.getData().get("message");
            }

            printLog.logValue("GCM-----", payload);
            MLog.warn("GCM-----message visible ------" + payload);
            MLog.warn(payload);
            // The markers are checked in order. A payload holding the inbox marker starts the
            // inbox sync, even if it also holds the assignment-resubmission marker. A payload with
            // neither marker and no leading '{' is only logged.
            if (payload.contains("$#|||#$")) {
                printLog.logValue("", "notification Messgae received called service flag true");
                startMessageInboxSyncc(context);
            } else if (payload.contains("###$$$ASSIGNRESUBMIT$$$###")) {
                startAssignmentSync(context);

            } else {
                // Only a payload whose first character is '{' is treated as JSON; text with
                // leading whitespace falls through to the log line below.
                if (payload.startsWith("{")) {
                    Gson gson = new Gson();
                    messsageData = gson.fromJson(payload, SNSDataDTO.class);
                    // Logged to analytics before the showNotification and syncRequired checks, so
                    // payloads that are otherwise ignored still produce a push_notification event.
                    sendAnalyticNotiDataFireBase(messsageData, "push_notification");
                    // A payload with both showNotification and syncRequired false gets no
                    // dispatch, no database save and no logout handling.
                    if (messsageData.isShowNotification() || messsageData.isSyncRequired()) {
                        SharedPreferences preferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        // The stored login token is copied into the static
                        // ApplicationUtil.accessToken. An empty token means no user is logged in,
                        // and the else branch handles that case.
                        ApplicationUtil.accessToken = preferences.getString(ApplicationConstantBase.LOGIN_TOKEN, "");
                        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                            generationNotificatioOperation(payload, messsageData);
                            Log.d("ActivityType", messsageData.getActivityType());
                            // A chatpost whose activityCmid equals the current user id is not
                            // saved; generationNotificatioOperation applies the same check and
                            // skips that notification. Every other activity type is saved with
                            // isSync 1.
                            if (messsageData.getActivityType().equalsIgnoreCase("chatpost")) {
                                if (!messsageData.getActivityCmid().equalsIgnoreCase(ApplicationUtil.userId)) {
                                    saveNotificationInDBThread(payload, 1, messsageData);
                                }
                            } else {
                                saveNotificationInDBThread(payload, 1, messsageData);
                            }
                        } else {
                            // In the logged-out case the analytics event is renamed to
                            // logout_push_notification, a logout notification is shown with an
                            // empty Intent, and the payload is saved with isSync 0.
                            sendAnalyticNotiDataFireBase(messsageData, "logout_push_notification");
                            // do logout here
                            ApplicationUtil.generateLogoutNotification(getString(R.string.logout_notification), new Intent());
                            saveNotificationInDBThread(payload, 0, messsageData);

                        }
                    }
                }
                printLog.logValue("GCM", " GCM Device getUpdatedBroadcast stolen notification received");
            }
        } catch (Exception ex) {
            // Catches any failure in the routing above, such as malformed JSON or a null field
            // used in a comparison. The exception is logged and nothing more is done with this
            // push.
            ApplicationUtil.loggerInfo(ex);
        }
    }

    /**
     * Compares activityType case-insensitively against a fixed chain and sends a type-specific
     * NotificationMessage to ActivityNotifier. For most types a notificationType of "delete" goes
     * to deleteActivityRemoved instead. The "choice" and "participant" branches have no delete
     * check, and an unmatched type does nothing.
     */
    private void generationNotificatioOperation(String payload, SNSDataDTO messsageData) {
        if (messsageData.getActivityType().equalsIgnoreCase("choice")) {
            // make notification message
            NotificationMessage notification = ActivitySaver.getInstance().createActivity(PollActivity.class);
            notification.setForNotification(true);
            notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
            ActivityNotifier.getInstance().notifyCourse(notification);
        } else if (messsageData.getActivityType().equalsIgnoreCase("survey") || messsageData.getActivityType().equalsIgnoreCase("questionnaire")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();

            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(SurveyActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("resource") || messsageData.getActivityType().equalsIgnoreCase("url")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();

            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("participant")) {
            // When activityId equals the current user id, a CourseEnrollActivity notification is
            // created; for any other participant id, a ParticipantActivity notification is
            // created.
            if (messsageData.getActivityId().equalsIgnoreCase(ApplicationUtil.userId)) {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(ParticipantActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("page")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();

            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(PageActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("quiz")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(QuizActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("forum")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(ForumCreationActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("forumdiscussion")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AddDiscussionWallActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("discussionpost")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AddDiscussionPostActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("chat")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AddChatRoomWallActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("chatpost")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // Skips the notification when activityCmid equals the current user id, matching
                // the check onMessageReceived uses before saving.
                if (!messsageData.getActivityCmid().equalsIgnoreCase(ApplicationUtil.userId)) {
                    // make notification message
                    NotificationMessage notification = ActivitySaver.getInstance().createActivity(AddChatPostActivity.class);
                    notification.setForNotification(true);
                    notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                    ActivityNotifier.getInstance().notifyCourse(notification);
                }
            }
        } // assignment
        else if (messsageData.getActivityType().equalsIgnoreCase("assign")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        } else if (messsageData.getActivityType().equalsIgnoreCase("message")) {
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // Unlike the other types, "message" goes through messageHandler, which waits two
                // seconds before creating the ReceiveMessageActivity notification on the Handler's
                // thread.
                messageHandler.obtainMessage(0, messsageData).sendToTarget();// message notification
            }
        }  else if (messsageData.getActivityType().equalsIgnoreCase("assign_grade")){
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
                // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(AssignmentGradeActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        }  else if (messsageData.getActivityType().equalsIgnoreCase("quiz_grade")){
            if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
                deleteActivityRemoved();
            } else {
               // make notification message
                NotificationMessage notification = ActivitySaver.getInstance().createActivity(QuizGradeActivity.class);
                notification.setForNotification(true);
                notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                ActivityNotifier.getInstance().notifyCourse(notification);
            }
        }
        else if (messsageData.getActivityType().equalsIgnoreCase("schedulergtt")) { // live class
            // When LIVE_CLASS_CONFIG is false, "schedulergtt" payloads are ignored entirely,
            // including deletes.
            if(ApplicationConstantBase.LIVE_CLASS_CONFIG) {
                if(messsageData.getNotificationType().equalsIgnoreCase("delete")){
                    deleteActivityRemoved();
                } else {
                    // Each live-class push creates its own Timer. The task cancels that Timer when
                    // it runs, so the Timer's thread ends after this single run instead of waiting
                    // for more tasks.
                    Timer myTimer = new Timer();
                    TimerTask ttask = new TimerTask() {
                        @Override
                        public void run() {
                            myTimer.cancel();
                            // make notification message
                            NotificationMessage notification = ActivitySaver.getInstance().createActivity(LiveClassActivity.class);
                            notification.setForNotification(true);
                            notification.setMesssageData(messsageData, TalbevelGcmListenerService.this.context);
                            ActivityNotifier.getInstance().notifyCourse(notification);
                        }
                    };
                    // This task runs on the Timer's own thread after 4000 ms. It uses the payload
                    // passed to this method.
                    myTimer.schedule(ttask, 4000);
                }
            }

        }

    }


    /**
     * Writes the raw payload string, the isSync flag (1 when logged in, 0 on the logout path) and
     * the parsed DTO through NotificationEntity on a new thread. A failed write is logged and
     * leaves no other trace.
     */
    private void saveNotificationInDBThread(final String messsageData, final int isSync, final SNSDataDTO notificationDTO) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    new NotificationEntity(context).addNotification(messsageData, isSync, notificationDTO);

                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only written to the log here.
        Log.d(TAG, "Refreshed token: " + token);
    }

    public void notificationDialog(final Context getContext, final String[] arr) {

    }

    /**
     * Sends only when CLIENT_RELEASE_MODE is on and the DTO is non-null. Ten DTO fields are added
     * as string parameters, the user id and app-info property are set on every call, and the event
     * is logged under the given name. Any exception is printed and ignored.
     */
    public void sendAnalyticNotiDataFireBase(SNSDataDTO notificationDTO, String name) {
        if (ApplicationConstantBase.CLIENT_RELEASE_MODE && notificationDTO!=null) {
            try {
                Bundle param = new Bundle();
                param.putString("sync_required", String.valueOf(notificationDTO.isSyncRequired()));
                param.putString("show_notification", String.valueOf(notificationDTO.isShowNotification()));
                param.putString("activity_type", notificationDTO.getActivityType());
                param.putString("activity_id", notificationDTO.getActivityId());
                param.putString("activity_cmid", notificationDTO.getActivityCmid());
                param.putString("notification_type", notificationDTO.getNotificationType());
                param.putString("activity_name", notificationDTO.getActivityName());
                param.putString("course_id", notificationDTO.getCourseId());
                param.putString("course_name", notificationDTO.getCourseName());
                param.putString("other_data", notificationDTO.getOtherData());

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.setUserId(ApplicationUtil.userId);
                mFirebaseAnalytics.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT);
                mFirebaseAnalytics.setCurrentScreen(ApplicationUtil.getHomeInstance(), "GCMIntentService", "GCMIntentService");
                mFirebaseAnalytics.logEvent(name, param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void startWorker(ISyncWorkerService wrkService, boolean isFromWorkerFactory) {

    }
    /**
     * Message 0 is the broadcast posted by workerSucceed: it saves a notification_list row and
     * shows a system notification. Message 1 is only logged.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The id is a random double followed by a suffix, for example
                    // "0.4375_broadcast". The lookup below checks notification_list for that id
                    // before inserting, so a row is never written twice under the same id.
                    String broadcastId = Math.random()+"_broadcast";
                    String messge = "";
                    if (msg != null) {
                        // Reads the "message" key from the Bundle. In the workerSucceed path this
                        // is the worker's module type, and it becomes both the saved
                        // notification_name and the notification text.
                        messge = msg.getData().getString("message");
                    }
                    ContentValues values = new ContentValues();
                    values.put("notification_name", messge);
                    values.put("notification_id", broadcastId);
                    values.put("course_name", "All");
                    values.put("alert_time", "0");
                    values.put("user_id", ApplicationUtil.userId);
                    values.put("notification_type", "Broadcast");
                    values.put("notification_time_duration", "all");
                    values.put("notification_time", "0");
                    ArrayList<ArrayList<String>> chatRoomSaveInDb = ApplicationUtil.getInstance().uploadListFromDB("notification_list", new String[] {"notification_id"}, " notification_id" + " = '" + broadcastId + "'", context);
                    if (chatRoomSaveInDb != null && chatRoomSaveInDb.size() > 0) {
                        printLog.logValue("", "low memory Alert alreadgenerateNy in list");
                    } else {
                        ApplicationUtil.getInstance().saveCourseInDB("notification_list", null, values, context);
                    }
                    printLog.logValue("", "notification Broadcast received show notification");
                    // After saving, the same Message is passed on, so generateNotification builds
                    // the Home intent from the Bundle workerSucceed filled in.
                    generateNotification(context, messge, msg);
                    break;
                }
                case 1: {
                    printLog.logValue("GCMIntent", "Poll recieved");
                    break;
                }

            }
            return false;
        }
    });

    // checking mark attendance notification
    private Handler attendanceHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data != null) {
                String defaultData = data.getString("default");
                // A null "default" string throws here, and the exception escapes this handler.
                if (defaultData.contains("#")) {
                    String[] nofariControll = defaultData.split("#");
                    String controlledUserID = nofariControll[3];
                    if (ApplicationUtil.userId.equalsIgnoreCase(controlledUserID)) {
                        MLog.warn("attendance notification received for same  user -- " + controlledUserID + " current user id == " + controlledUserID);
                        if (ApplicationUtil.isAppOnForeground()) {
                            String accessToken = ApplicationUtil.accessToken;
                            if (accessToken != null && !accessToken.equals("")) {
                                try {
                                    Context context = ApplicationUtil.getHomeInstance();

                                    notificationDialog(context, nofariControll);

                                } catch (Exception ex) {
                                    ApplicationUtil.loggerInfo(ex);
                                }

                            } else {
                                generateAttendanceNotification(msg.getData());
                            }
                        } else {
                            generateAttendanceNotification(msg.getData());
                        }
                    } else {
                        MLog.warn("attendance notification received for some other user -- " + defaultData);
                    }
                } else {
                    MLog.warn("attendance notification received for does not contain #-- " + defaultData);
                }
            } else {
                MLog.warn("attendance notification received databundle is null");
            }
            return false;
        }
    });

    @Override
    public void workerSucceed(ISyncWorkerService wrkService) {
        if (wrkService.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_BROADCAST_DETAIL)) {
            String senderName = null, courseId = null, modName = null, userId = null, fromUserId =null;
            Boolean adminActive = false;
            ArrayList<BroadcastListSerializedDTO> arrayList = null;
            try {
                BroadcastListArraySerializedDTO[] arrayBx = null;
                if (ApplicationUtil.getInstance().getHttpResponseDTO() != null) {
                    arrayBx = ServiceResponseParser.getInstance().parseBroadcastList(ApplicationUtil.getInstance().getHttpResponseDTO());
                }
                if (arrayBx != null) {
                    arrayList = new ArrayList<>();
                    arrayList = arrayBx[0].getData();
                    for (int indx = 0; indx < arrayList.size(); indx++) {
                        ArrayList<ArrayList<String>> optionResultList = null;
                        // sqlEscapeString wraps the id in single quotes and doubles any quote
                        // inside it, so the value is used in both queries as a SQL string literal.
                        String fromUserIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(arrayList.get(indx).getFromUserID()));
                        String optionQuery = "SELECT first_name,last_name,role,(Select mod_name from message_inbox where useridfrom="+fromUserIdLiteral+") mod_name from participant WHERE participant_server_id="+fromUserIdLiteral;
                        optionResultList = ApplicationUtil.getInstance().selectListFromQuery(optionQuery, context);
                        if (optionResultList != null && !optionResultList.isEmpty()) {
                            // Column 3 is the mod_name subquery result; columns 0 and 1 are the
                            // first and last name.
                            modName = optionResultList.get(0).get(3);
                            // The names are joined with no separator, so "Ann" and "Lee" become
                            // "AnnLee".
                            senderName = optionResultList.get(0).get(0) + optionResultList.get(0).get(1);
                            courseId = arrayList.get(indx).getCourseID();
                            adminActive= false;
                            fromUserId = arrayList.get(indx).getFromUserID();
                            userId = arrayList.get(indx).getUserID();
                        }
                        // sender not found among participants, look among admins
                        if (modName == null && senderName == null && courseId == null) {
                            optionQuery = "SELECT first_name,last_name,role,(Select mod_name from admin_message_inbox where useridfrom=" + fromUserIdLiteral + ") mod_name from participant_admin WHERE participant_server_id=" + fromUserIdLiteral;
                            optionResultList = ApplicationUtil.getInstance().selectListFromQuery(optionQuery, context);
                            if (optionResultList != null && !optionResultList.isEmpty()) {
                                modName = optionResultList.get(0).get(3);
                                senderName = optionResultList.get(0).get(0) + optionResultList.get(0).get(1);
                                courseId = arrayList.get(indx).getCourseID();
                                // A sender found only among the admin tables sets adminActiveFlag
                                // to true, and that flag is passed through to the notification
                                // intent.
                                adminActive = true;
                                fromUserId = arrayList.get(indx).getFromUserID();
                                userId = arrayList.get(indx).getUserID();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                printLog.logException(ex);
            }
            // The keys match the extras generateNotification copies onto the Home intent. Null
            // values become null extras.
            Bundle data = new Bundle();
            data.putString("sendername", senderName);
            data.putString("screenUIFor", "messages");
            data.putString("activityType", null);
            data.putString("userIdFrom", fromUserId);
            data.putString("userIdTo", userId);
            data.putString("courseSelected", courseId);
            data.putString("message", wrkService.getWorkerModuleType());
            data.putString("mod_name", modName);
            data.putString("msgtime", null);
            data.putBoolean("adminActiveFlag", adminActive);
            data.putString("unreadCount", null);
            data.putString("fragmentname", "talbevel_messsage");
            Message msg = new Message();
            msg.setData(data);
            // The service unsubscribes before posting, so later worker completions no longer reach
            // this instance.
            SyncEventManager.getInstance().removeWorkerSubscriber(TalbevelGcmListenerService.this);
            msg.what = 0;// broadcast
            // Sent to progressHandler, so the notification_list write and the system notification
            // run on that Handler's thread rather than in this worker callback.
            progressHandler.sendMessage(msg);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService wrkService) {

    }
}
