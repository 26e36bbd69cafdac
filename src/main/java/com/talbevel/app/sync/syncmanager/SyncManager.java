/*
 * Coordinates data sync as a lazily built singleton subscribed to SyncEventManager's sync, network
 * and worker events. Each step builds a service by reflection, fills in its context and inputs,
 * and fires it as a network event. A network success is re-fired as a worker start, and
 * workerSucceed or workerFailed then pick the follow-up steps by the finished service's name.
 * startSync fans out the first services, and chains grow from there, such as course list, then
 * completion, deleted content and the per-course modules. Static flags in ApplicationConstantBase
 * for course, file, image and overall sync gate re-entry and background downloads. syncSucceed and
 * syncInteruppted clear those flags, upload zipped logs, write calendar entries and stop both
 * executors.
 */
package com.talbevel.app.sync.syncmanager;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.talbevel.app.background.CourseCompletionChecker;
import com.talbevel.app.background.PendingSyncScheduler;
import com.talbevel.app.bean.AppLogger;
import com.talbevel.app.bean.AssignmentGradeDTO;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.StateCache;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import app.notification.NotificationHandler;
import app.notification.NotificationItem;
import app.notification.NotificationMessage;
import app.activity.ActivitySaver;
import app.activity.SyncNotificationManager;
import app.sync.task.AnalyticsSendTask;
import app.sync.task.AttendanceListSync;
import app.sync.task.CentralServerInfoSync;
import app.sync.task.CourseReportLogSync;
import app.sync.task.CssDownloadSyncTask;
import app.sync.task.ConfigurationSync;
import app.sync.task.ProfilePictureUploadSync;
import app.sync.task.SaveAttendanceTask;
import app.sync.task.SendTopicAttachmentCountService;
import app.sync.task.SurveySubmitService;
import app.sync.task.SyncLogUploadTask;
import app.sync.task.TimezoneSync;
import app.executor.NetworkExecutor;
import app.executor.WorkerExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncManager start things up like sync and monitoring the sync feature like starting it,
 * logging whichever is required
 *
 */
public class SyncManager implements ISyncSubscriber, ISyncNetworkSubscriber,
        ISyncWorkerSubscriber, NotificationHandler {
    /**
     * Lazily created by getInstance and dropped by resetInstance. It is static, so every caller of
     * getInstance shares the same manager, its memberList and its counters.
     */
    private  static SyncManager instance;
    /**
     * Unix time in seconds, as text, stamped by startSync and handed to
     * setWorkerServicesSyncStatus through getSyncId. Being static, it outlives resetInstance, so a
     * new manager reports the previous sync's id until startSync runs again.
     */
    private static String syncId;
    /**
     * Replaced by initLogger, which runs at construction and again after deleteLogFiles removes
     * the log files, so the logger is fetched again once new log files are set up.
     */
    private Logger logger;
    /**
     * Only shut down and set to null here, in syncInteruppted and in workerFailed when the
     * user-token worker fails during a manual sync. Each of those sites checks it for null first.
     */
    private ScheduledExecutorService syncExecutor;
    private Context context;
    /**
     * Rows of [user_server_id, token] for users whose role is not parent. syncMemberSiteInfo and
     * updateMemberSyncStatus reload it from the database, startMemberCourseSync reads its first
     * row, syncSucceed removes that row, and workerSucceed compares siteInfoCount with its size.
     */
    private ArrayList<ArrayList<String>> memberList;
    /**
     * The user-token worker that started the member site-info pass. syncSucceed passes it back to
     * startMemberCourseSync, so each following member's course sync runs with that worker's
     * context.
     */
    private ISyncWorkerService workerService;
    // recurrence rules indexed by frequency
    private String[] frequencyRules = {"0", "FREQ=DAILY;UNTIL=", "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR;UNTIL=",
            "FREQ=WEEKLY;UNTIL=", "FREQ=MONTHLY;UNTIL=", "FREQ=YEARLY;UNTIL="};
    /**
     * Counts successful site-info workers. When it equals memberList's size it goes back to zero
     * and member course sync begins; with three members, the third success triggers it.
     */
    private int siteInfoCount = 0;
    /**
     * Local broadcaster bound to ApplicationUtil.context. It sends the com.refresh.syncstarted
     * action when a sync, a file download or an image download starts.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Registers this manager for sync, network and worker events.
     */
    private SyncManager() {
        // Must run first, because the warn at the end of the constructor writes through this
        // logger.
        initLogger();
        // Registering for all three event kinds is what routes sync, network and worker callbacks
        // to this object. It happens once per instance, since only getInstance calls this
        // constructor.
        SyncEventManager.getInstance().addSyncSubscriber(this);
        SyncEventManager.getInstance().addNetworkSubscriber(this);
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        // Called for its side effect only; the returned LogManager is not kept.
        LogManager.getInstance();
        // Clearing the static instance first means the getInstance call that follows runs with no
        // earlier notification manager stored.
        SyncNotificationManager.instance = null;
        SyncNotificationManager.getInstance(context);
        // Bound to the application-wide ApplicationUtil.context rather than to any Context passed
        // to a sync method, so one broadcaster serves every call.
        broadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.context);
        logger.warn("sync manager instance created ");
    }

    /**
     * Drops a pending add-quiz or add-assign entry from SendingListManager's sending list once
     * that service succeeds. The list is changed only when it exists and containsEntry reports a
     * match for the name with a null key; otherwise the method just logs.
     */
    private void removeFromSummary(String serviceName) {
        logger.warn(serviceName+" service remove if succeed");
        SendingListManager listManager = SendingListManager.getInstance();
        CopyOnWriteArrayList<String> mapSyncSummery = listManager.getSendingList();
        if (mapSyncSummery != null) {
            if (listManager.containsEntry(serviceName, null)) {
                logger.warn(serviceName+" success else add_assign exist pls remove");
                // The entry is removed by its text form: concatenating the null key puts "null,"
                // before the name, as in "null,add_quiz".
                mapSyncSummery.remove("null," + serviceName);
                logger.warn(serviceName+" success else add_assign exist after remove mapSyncSummery"+mapSyncSummery);
            }else {
                logger.warn(serviceName+" success else add_assign not exist");
            }
        } else {
            logger.warn(serviceName+" success worker success called else list null");
        }
    }

    /**
     * Called by the constructor and by deleteLogFiles. Logger.getLogger returns log4j's logger for
     * this class name.
     */
    public void initLogger() {
        logger = Logger.getLogger(SyncManager.class);
    }

    /**
     * Quotes any value as an SQL string literal for the hand-built where clauses below.
     * String.valueOf runs first, then DatabaseUtils.sqlEscapeString wraps the text in single
     * quotes and doubles any inner quotes. Example: 42 becomes '42', O'Neil becomes 'O''Neil', and
     * null becomes the literal 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * {@inheritDoc}
     */
    public INetworkService createService(Class clazz) {

        // Builds a fresh service through the class's public no-argument constructor on every call;
        // nothing is cached. Instantiation or access failures are printed and return null. A class
        // that is not an INetworkService fails the cast with an uncaught ClassCastException.
        // Callers configure the result only when it is non-null, but fire it either way.
        try {
            return (INetworkService) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as createService: a new instance of the given service class, or null.
     */
    public INetworkService getService(Class clazz) {
        return createService(clazz);
    }

    /**
     * Another alias of createService, with the same null-on-failure result.
     */
    public INetworkService getNetworkService(Class clazz) {
        return createService(clazz);
    }

    public INetworkService getSyncService(Class clazz) {
        return createService(clazz);
    }

    /**
     * Also an alias: despite its name it returns an INetworkService, built the same way.
     */
    public INetworkService getWorker(Class clazz) {
        return createService(clazz);
    }

    /**
     * Static entry point that only forwards to registerGcmDevice.
     */
    public static void registerGcm(Context context) {
        registerGcmDevice(context);
    }

    /**
     * {@inheritDoc} Start creating network Object
     */
    @Override
    public void startNetworkHit(INetworkService service) {
        // Hands the service to SyncQueueManager; this manager keeps no reference to it.
        SyncQueueManager.getInstance().startNetworkHit(service);

    }


    /**
     * {@inheritDoc} start creating worker thread
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean isUI) {
        // Forwards to SyncQueueManager with the isUI flag unchanged.
        SyncQueueManager.getInstance().startWorker(service, isUI);

    }

    /**
     * Fires the central-server authentication service with a DataResponse that carries a
     * UserLoginInfo. Its display name is set to the literal "username" and its user type to the
     * stored user_name value. Called from startSync when email login applies, and from
     * syncMemberSiteInfo when there are no member rows.
     */
    private void authenticateCentralUser(Context context) {
        UserLoginInfo dataInfo = new UserLoginInfo();
        DataResponse dataResponse = new DataResponse();
        UserEntity userEntity = new UserEntity();
        dataResponse.setData(dataInfo);
        // A failure while reading the stored user name is only printed; the service is still built
        // and fired with whatever was set.
        try {
            dataResponse.getData().setDisplayName("username");
            dataResponse.getData().setUserType(userEntity.getUserData("user_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        INetworkService service = getInstance().createService(UserCentralSeverAuthenticationService.class);
        if (service != null) {
            service.setContext(context);
            service.setEntityDTO(dataResponse);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);

    }

    /**
     * Saves the basic theme through UniversityEntity; used when a member app finds no member rows.
     */
    private void saveThemeDefaults() {
        UniversityEntity universityEntity = new UniversityEntity(ApplicationUtil.getApplicatioContext());
        universityEntity.saveBasicTheme();
    }

    /**
     * Closes a successful sync for apps other than the member variant. With a token and internet,
     * it refreshes the file and image download statuses. If course, file and image are then all
     * done, it clears the three flags, stamps last_sync_time with sync_pending_status "1" and
     * schedules the next sync. Without internet or a token it writes sync status "0" instead. Any
     * exception is logged and ends the method.
     */
    private void updateUserSyncStatus(Context context) {
        try {

            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                if (ApplicationUtil.checkInternetConn(context)) {
                    UserEntity userEntity = new UserEntity();
                    // Read before the file and image statuses are rewritten below. Those two are
                    // read back afterwards, so they reflect the values just written.
                    boolean courseSync = userEntity.fetchUserSyncStatus("course_structure");
                    boolean localFileStatus = userEntity.fetchFileStatus();
                    // The mapping is inverted: a true local file status stores "0" for
                    // file_download, and false stores "1". The image status below follows the same
                    // rule.
                    if (localFileStatus) {
                        userEntity.updateUserSyncStatus("file_download", "0");
                    } else {
                        userEntity.updateUserSyncStatus("file_download", "1");
                    }
                    boolean localImageStatus = userEntity.fetchImageStatus();
                    if (localImageStatus) {
                        userEntity.updateUserSyncStatus("image_download", "0");
                    } else {
                        userEntity.updateUserSyncStatus("image_download", "1");
                    }
                    boolean fileSync = userEntity.fetchUserSyncStatus("file_download");
                    boolean appNewFlag = userEntity.fetchUserSyncStatus("image_download");
                    // All three must be true to finish. If any is false, nothing is stamped and no
                    // next sync is scheduled here.
                    if (appNewFlag && fileSync && courseSync) {
                        ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                        ApplicationConstantBase.FILE_SYNC_FLAG = false;
                        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                        logger.warn("course content sync file and image status are true so update time in DB lastSyncTime-- > " + ApplicationUtil.getCurrentUnixTime());
                        ContentValues dataValue = new ContentValues();
                        dataValue.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
                        dataValue.put("sync_pending_status", "1");
                        // The user id is quoted by hand here rather than through sqlLiteral.
                        ApplicationUtil.getInstance().updateDataInDB("user_setting", dataValue, context, "user_id='" + ApplicationUtil.userId + "'", null);
                        scheduleSync(context);
                    }
                } else {
                    logger.warn("course content sync is not done device is offline so mark fail service is not running " + ApplicationUtil.checkInternetConn(context));
                    UserEntity userEntity = new UserEntity();
                    System.out.println("update status parent2" + ApplicationUtil.userId);
                    userEntity.updateSYNCStatusInDB("0");
                }

            } else {

                logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                UserEntity userEntity = new UserEntity();
                System.out.println("update status parent3" + ApplicationUtil.userId);
                userEntity.updateSYNCStatusInDB("0");
            }
        } catch (Exception e) {
            logger.warn("sync if failed ");
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Works out how long to wait before the next sync against an 8-hour window and fires the
     * result as a schedule event. A fetchSyncTimeDifference result of -1 means nothing is
     * scheduled.
     */
    private void scheduleSync(Context context) {
        UserEntity userEntity = new UserEntity();
        long syncDelayedTime = userEntity.fetchSyncTimeDifference();
        if (syncDelayedTime != -1) {
            int scheduleTime = 28800;//8 hours in seconds
            // Inside the window the wait is whatever remains of it; past the window, the overshoot
            // is used. Examples: a difference of 3600 gives 28800 - 3600 = 25200, a difference of
            // 36000 gives 36000 - 28800 = 7200, and exactly 28800 gives 0.
            if (scheduleTime >= syncDelayedTime) {
                syncDelayedTime = scheduleTime - syncDelayedTime;
            } else {
                if (syncDelayedTime >= scheduleTime) {
                    syncDelayedTime = syncDelayedTime - scheduleTime;
                } else {
                    syncDelayedTime = scheduleTime;
                }
            }
            logger.warn("sync start timer when sync need not to be start  syncDelayedTime == " + syncDelayedTime);
            // The delay goes out through SyncEventManager; this class's own setSyncScheduleTime
            // override does nothing with it.
            SyncEventManager.getInstance().fireEventSetSyncScheduleTime(syncDelayedTime);

        } else {
            logger.warn("sync need not be start as time difference is -1");
        }
    }

    /**
     * Sends a local broadcast for the action, with a Bundle whose "servicestatus" boolean tells
     * receivers whether the service succeeded. Used with com.progress.dismiss after the
     * create-course-file and add-topic services.
     */
    private void sendLocalBroadcast(String action, Context context, boolean success) {
        Bundle args = new Bundle();
        Intent intent = new Intent(action);
        intent.setAction(action);
        args.putBoolean("servicestatus", success);
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Queues the FAQ service; started only from the course-list success path when BUILD_CONFIG is
     * 1.
     */
    private void syncFaqs(Context context) {
        INetworkService service = createService(FAQSyncService.class);
        if (service != null) {
            // Adds the service's own name to the name list it carries and stores the list back.
            // The worker callbacks later remove a finished service's name from
            // getTotalServiceArrayList. Most builders below repeat this step; the ones that skip
            // it are not tracked there.
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            // Called after the context and the other inputs are set, as in the builders below;
            // keep new setters before it.
            service.setInput();
        }
        // Fired even when createService returned null; the null check only guards the setters.
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Starts the course list service, the root of the main chain. Its success triggers course
     * completion and events, completion triggers deleted content, and deleted content leads to the
     * per-course modules.
     */
    private void syncCourses(Context context) {
        INetworkService service = createService(CourseSyncService.class);
        try {
            if (service != null) {

                CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
                summaryItem.add(service.getServiceName());
                service.setTotalServiceNameList(summaryItem);
                service.setModuleType("course");
                service.setContext(context);
                service.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(service);
        } catch (Exception e) {
            // A failure while building or firing is sent down the worker-failed path. workerFailed
            // then records the course service as failed for this sync id, so it can be retried
            // from the failed list later.
            service.setException(e);
            SyncEventManager.getInstance().fireEventWorkerFailed((ISyncWorkerService) service);
        }
    }


    /**
     * Fetches participants for all participant-enabled courses in one paged request, with the
     * course server ids joined by commas. Any exception is logged and nothing is fired.
     */
    private void syncParticipantList(Context context) {
        try {
            CoursesEntity courseEntity = new CoursesEntity(context);
            ArrayList<ArrayList<String>> courseList = courseEntity.getCourseParticipant();
            String courseIds = "";

            if (courseList != null && !courseList.isEmpty()) {
                for (int index = 0; index < courseList.size(); index++) {
                    ArrayList<String> chatrooms = courseList.get(index);
                    String serverId = chatrooms.get(0);
                    String couseName = chatrooms.get(1);
                    // Builds the id list with a trailing comma: rows [12, Math] and [15, Art] give
                    // "12,15,".
                    courseIds += serverId + ",";
                }
                // Strips the trailing comma, so "12,15," becomes "12,15" and "7," becomes "7".
                if (courseIds.length() > 1) {
                    courseIds = courseIds.substring(0, courseIds.length() - 1);
                }
                // The first page is set up like the other paged builders, with offset 0, total
                // records 1 and tag "0". setNoCourse(false) marks that real course ids are sent.
                if (courseIds != null && courseIds.length() >= 1) {
                    IPageNetworkService pageNetworkService = (IPageNetworkService) createService(ParticipantListSyncService.class);
                    if (pageNetworkService != null) {
                        CopyOnWriteArrayList<String> summaryItem = pageNetworkService.getTotalServiceNameList();
                        summaryItem.add(pageNetworkService.getServiceName());
                        pageNetworkService.setTotalServiceNameList(summaryItem);
                        MessageItem messageItem = new MessageItem();
                        messageItem.setCourseId(courseIds);
                        messageItem.reserveSlot("0");
                        messageItem.setNoCourse(false);
                        pageNetworkService.setModuleType("participantlist");
                        pageNetworkService.setEntityDTO(messageItem);
                        pageNetworkService.setOffset(0);
                        pageNetworkService.setTotalRecords(1);
                        pageNetworkService.setTag("0");
                        pageNetworkService.setContext(context);
                        pageNetworkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
                }
                if (courseIds != null && courseIds.isEmpty()) {
                    IPageNetworkService pageNetworkService = (IPageNetworkService) createService(ParticipantListSyncService.class);
                    if (pageNetworkService != null) {
                        CopyOnWriteArrayList<String> summaryItem = pageNetworkService.getTotalServiceNameList();
                        summaryItem.add(pageNetworkService.getServiceName());
                        pageNetworkService.setTotalServiceNameList(summaryItem);
                        MessageItem messageItem = new MessageItem();
                        messageItem.setCourseId("-1");
                        messageItem.reserveSlot("0");
                        messageItem.setNoCourse(true);
                        pageNetworkService.setModuleType("participantlist");
                        pageNetworkService.setEntityDTO(messageItem);
                        pageNetworkService.setOffset(0);
                        pageNetworkService.setTotalRecords(1);
                        pageNetworkService.setTag("0");
                        pageNetworkService.setContext(context);
                        pageNetworkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Queues the enrolled-student detail service. workerSucceed starts it after the topic list,
     * only for the teacher package and only when BUILD_CONFIG is 1.
     */
    private void syncEnrolledStudents(Context context) {
        INetworkService service = createService(EnrolledStudentDetailSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("enrolled_student");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }


    /**
     * Queues the organizer detail service without adding its name to the tracked service list.
     * Started after the user token succeeds in the variant whose difference key is 2.
     */
    private void syncOrganizerDetail(Context context) {
        INetworkService service = createService(GetOrganizerDetailService.class);
        if (service != null) {
            service.setModuleType("organizerDetail");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Started once the conference details service succeeds. It reuses the "organizerDetail" module
     * type and, like the organizer request, is not added to the tracked service list.
     */
    private void syncEventCategories(Context context) {
        INetworkService service = createService(GetEventCategoryService.class);
        if (service != null) {
            service.setModuleType("organizerDetail");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the course category service, which startSync uses instead of central authentication
     * when BUILD_CONFIG is 1. Errors while firing are logged.
     */
    private void syncProCourseCategories(Context context) {

        INetworkService serviceSync = createService(ProCourseCatSyncService.class);
        try {
            if (serviceSync != null) {
                serviceSync.setContext(context);
                serviceSync.setInput();
            }

            SyncEventManager.getInstance().fireEventStartNetwork(serviceSync);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Public, so it can be called outside the sync chain; inside the chain it runs after the
     * course list when BUILD_CONFIG is 1.
     */
    public void syncCourseTypes(Context context) {
        INetworkService service = createService(CourseTypeSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("coursetype");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the paged event list service, passing the stored checksum for the event detail
     * service as its entity time, or "0" when no checksum row exists.
     */
    private void syncEvents(Context context) {
        ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                ("checksum_users", new String[]{"checksum_value"}
                        , "service_name = '" + ApplicationConstantBase.GET_EVENT_DETAIL + "'",
                        context);
        String checkSum = "0";
        if (checksumList != null && !checksumList.isEmpty()) {
            // If several checksum rows match, the loop leaves the last one's value.
            for (int index = 0; index < checksumList.size(); index++) {
                ArrayList<String> eventsData = checksumList
                        .get(index);
                checkSum = eventsData.get(0);
            }
        }

        IPageNetworkService pageNetworkService = (IPageNetworkService) getInstance().createService(EventListSyncService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setModuleType("event");
            pageNetworkService.setContext(context);
            pageNetworkService.setEntityTime(checkSum);
            pageNetworkService.setOffset(0);
            pageNetworkService.setTotalRecords(1);
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }


    /**
     * Queues course completion. workerSucceed starts deleted-content sync when it succeeds, and
     * the failed-list retry can start it again.
     */
    private void syncCourseCompletion(Context context) {
        INetworkService service = createService(CourseCompletionSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the resource file download. Callers on the sync path pass true, so FILE_SYNC_FLAG
     * marks a running file download; calls made after forum posts pass false and leave the flag
     * alone. This method is synchronized on this manager, as are syncResourceAttachFiles and
     * syncImageFiles, so none of the three runs while another holds the lock.
     */
    private synchronized void syncResourceFiles(Context context, boolean isCourseFlag) {
        if (isCourseFlag) {
            ApplicationConstantBase.FILE_SYNC_FLAG = true;
        } else {
            logger.warn("sync no need to set flag true as its forum image downloading" + isCourseFlag);
        }
        INetworkService service = createService(ResourceFileSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Starts the registration service by class name from the home activity, but only when
     * checkPlayServices passes. When that class cannot be loaded, the error is printed and nothing
     * starts.
     */
    public static void startRegistrationService(Context context) {
        if (SyncManager.checkPlayServices(context)) {
            Intent intent = null;
            try {
                intent = new Intent(ApplicationUtil.homeInstance, Class.forName("com.talbevel.teacher.ui.RegistrationIntentService"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (intent != null) {
                ApplicationUtil.homeInstance.startService(intent);
            }
        }
    }

    /**
     * Registers the device for push messages when internet is available. An empty registration id
     * starts GCM registration, and an id already registered on the server clears
     * GCM_DEVICE_REGISTERED_FLAG. Otherwise RegisterGcmSynService is fired with a token.
     * Exceptions, including failures of GCM's own device or manifest checks, are logged.
     */
    public static void registerGcmDevice(Context context) {
        try {
            if (ApplicationUtil.checkInternetStatus(context, 0)) {
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                String registrationId = GCMRegistrar.getRegistrationId(context);
                // The id is stored before any branch, so GCM_REGISTER_TOKEN_STUDENT holds it even
                // when it is empty.
                ApplicationConstant.GCM_REGISTER_TOKEN_STUDENT = registrationId;
                // Only the empty string starts registration; a null id falls through to the server
                // checks below.
                if (registrationId != null && registrationId.equals("")) {
                    GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
                } else if (GCMRegistrar.isRegisteredOnServer(context)) {
                    ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
                } else {
                    INetworkService service = getInstance().createService(RegisterGcmSynService.class);
                    if (service != null) {
                        service.setContext(context);
                        // Token choice: difference key 3 always sends the Firebase instance id,
                        // and a null GCM id also uses the Firebase id. Any other case sends the
                        // GCM registration id.
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                            service.setDataString(FirebaseAnalytics.getInstance(context).getFirebaseInstanceId());
                        } else if (registrationId == null) {
                            service.setDataString(FirebaseAnalytics.getInstance(context).getFirebaseInstanceId());
                        } else {
                            service.setDataString(registrationId);
                        }
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Returns true only when Google Play services report success (0). A user-resolvable error
     * shows the library's error dialog on the home activity with request code 9000. Otherwise the
     * device is logged as unsupported and the home activity is finished. Both failure cases return
     * false.
     */
    private static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(ApplicationUtil.homeInstance, result, 9000).show();
            } else {
                Log.i("GCM", "This device is not supported.");
                ApplicationUtil.homeInstance.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Same as syncResourceFiles, flag handling included, but with module type
     * "resourcefile_attach". workerSucceed calls it with false after the block activity service
     * when the teacher app is idle.
     */
    private synchronized void syncResourceAttachFiles(Context context, boolean isCourseFlag) {
        if (isCourseFlag) {
            ApplicationConstantBase.FILE_SYNC_FLAG = true;
        } else {
            logger.warn("sync no need to set flag true as its forum image downloading" + isCourseFlag);
        }
        INetworkService service = createService(ResourceFileSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("resourcefile_attach");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Announces a sync start and marks IMAGE_SYNC_FLAG before firing, so callers that check the
     * flag do not start a second image download. Then it queues the image service. The flag clears
     * when the image download dummy worker succeeds or fails.
     */
    private synchronized void syncImageFiles(Context context) {
        Intent intent = new Intent("com.refresh.syncstarted");
        intent.setAction("com.refresh.syncstarted");
        broadcastManager.sendBroadcast(intent);
        ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
        INetworkService service = createService(ImageFileSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }


    /**
     * Compares by runtime class only, so any two SyncManager objects count as equal whatever their
     * state.
     */
    @Override
    public boolean equals(Object o) {
        return this.getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns the fully qualified name of this class.
     */
    @Override
    public String toString() {
        return SyncManager.class.getName();
    }

    /**
     * {@inheritDoc} task which need to be done once network operation finishes with failure is
     * perform here.
     */
    @Override
    public void networkFailed(INetworkService service) {
        // A failed network step is reported as a failed worker for the same object, so
        // workerFailed handles failures from both stages. The service must also implement
        // ISyncWorkerService, or the cast throws.
        SyncEventManager.getInstance().fireEventWorkerFailed((ISyncWorkerService) service);

    }

    /**
     * {@inheritDoc} task which need to be done once network operation finishes with success is
     * perform here.
     */
    @Override
    public void networkSucceed(ISyncWorkerService service) {
        // A successful network step starts the worker stage for the same object. The worker's own
        // success or failure then reaches workerSucceed or workerFailed.
        SyncEventManager.getInstance().fireEventStartWorker(service);
    }

    /**
     * Entry point for a sync request. With a token and internet, it clears StateCache and starts
     * the high-frequency sync, unless SYNC_FLAG shows a sync running and this is not the first
     * run. isRegularSyc is only logged, and exceptions are logged.
     */
    @Override
    public void syncStarted(boolean isRegularSyc, Context context) {
        try {
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                if (ApplicationUtil.checkInternetConn(context)) {
                    // An IS_FIRST value of "yes" lets the request through even while SYNC_FLAG is
                    // set. SYNC_FLAG is raised in workerSucceed when the course list succeeds.
                    if (ApplicationConstantBase.SYNC_FLAG && !ApplicationUtil.IS_FIRST.equals("yes")) {
                        logger.warn("User tried to sync again while sync is already running");
                    }
                    else {
                        StateCache.getInstance().getCache().clear();
                         logger.warn("sync start inside SYNC Manager syncstarted event inside syncmanager--- " + isRegularSyc +
                                "ApplicationConstant.isRegularSyc is === " + ApplicationConstantBase.isRegularSyc +
                                " ApplicationConstantBase.SYNC_FLAG ==== " + ApplicationConstantBase.SYNC_FLAG+" ApplicationUtil.IS_FIRST is ==== "+ApplicationUtil.IS_FIRST);
                        startHighFrequencySync(context);
                    }
                } else {
                    logger.info("sync start need to be as user is either offline or not having internet");
                }
            } else {
                logger.info("sync start need to be as user is either offline or not having internet");
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Picks the pending-data sender by package. The teacher package builds its background class by
     * name through the constructor that takes one Object, passing the context. The student package
     * builds a PendingSyncScheduler. Construction alone starts the work, as no method is called on
     * either object here. A missing class or constructor is logged.
     */
    private void startHighFrequencySync(Context context){
        if(ApplicationUtil.checkApplicationPackage(context)) {
            logger.warn("sync manager high frequency teacher start");
            try {
                Class[] argTypes = {Object.class};
                Constructor constructor = Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync").getConstructor(argTypes);
                ApplicationUtil.createObject(constructor, new Object[]{context});
            } catch (ClassNotFoundException e) {
                ApplicationUtil.loggerInfo(e);
            } catch (NoSuchMethodException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }else{
            logger.warn("sync manager high frequency student start");
            new PendingSyncScheduler(context);
        }
    }

    /**
     * For "topic" it calls sendPendingAddedTopic, and for "concept" sendPendingAddedConcept, with
     * case ignored. The call goes to a fresh instance made through the teacher class's no-argument
     * constructor. Any other module name does nothing, and reflection errors are logged.
     */
    private void sendHighFrequencyFromModule(String moduleName,Context context){
        logger.warn("sync manager high frequency teacher start from module-"+moduleName);
        try {
            Class<?> cls = Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync");
            if(moduleName.equalsIgnoreCase("topic")){
                cls.getDeclaredMethod("sendPendingAddedTopic",Context.class).invoke(cls.newInstance(),context);
            }else if(moduleName.equalsIgnoreCase("concept")){
                cls.getDeclaredMethod("sendPendingAddedConcept",Context.class).invoke(cls.newInstance(),context);
            }
        } catch (ClassNotFoundException e){
            ApplicationUtil.loggerInfo(e);
        } catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Handles a finished sync. In the member variant (difference key 3), members are synced one at
     * a time. While memberList has rows, the first row is dropped, the sync flags are raised again
     * and the next member's course sync starts, returning early. The closing steps below run only
     * when the list is null or empty on entry.
     */
    @Override
    public void syncSucceed(boolean isRegularSyc, Context context, String synId) {
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            // Example with [A, B]: the success after A's sync removes A and starts B. The success
            // after B's sync removes B, finds the list empty and restores the parent's token and
            // user id through startMemberCourseSync, still returning early. A later success,
            // arriving with the list empty, runs the closing steps.
            if (memberList != null && memberList.size() > 0) {
                logger.warn("MLog------------SyncSucced--"+memberList.size()+ "Item Removed"+String.valueOf(memberList.get(0).get(0)));
                memberList.remove(0);
                logger.warn("memberArrList --- Size --" + memberList.size());
                // Raising MANUAL_SYNC_FLAG makes checkCourseModuleSyncStatus take its
                // first-or-manual branch, which calls startSync for the next member.
                ApplicationConstantBase.START_SYNC_FLAG = true;
                ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                ApplicationConstantBase.isRegularSyc = true;
                ApplicationConstant.SYNC_TEMP_FLAG = true;
                ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true;
               startMemberCourseSync(workerService);
                return;
            }
        }

        // From here the sync is treated as done: the course, file and image flags are cleared and
        // COURSE_FINDER_DONE is set.
        SyncEventManager.reinitialize(false, false);
        ApplicationConstantBase.isRegularSyc = false;
        ApplicationConstantBase.COURSE_SYNC_FLAG = false;
        ApplicationConstantBase.COURSE_FINDER_DONE = true;
        ApplicationConstantBase.FILE_SYNC_FLAG = false;
        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
        logger.warn("sync start is succeed so fire event ");
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
            // updateMemberSyncStatus reloads memberList, so the next syncSucceed in this variant
            // finds members again and takes the early branch above.
            updateMemberSyncStatus(context);
        }else{
            updateUserSyncStatus(context);
        }
        // Order after the status update: logs are zipped and queued for upload, the preferences
        // worker starts, and then calendar entries are written for activities, events and chat
        // rooms.
        uploadSyncLogs(context);
        updatePreferences(context);
        addActivityEvents(context);
        addQuizEvents(context);
        addChatRoomEvents(context);
        logger.warn("We have started to add the events to the calender session");
        // The completion checker runs on this thread through run(), not in a new thread. It is
        // skipped only for the teacher package when BUILD_CONFIG is 1.
        if(!ApplicationUtil.checkApplicationPackage(context) || ApplicationConstantBase.BUILD_CONFIG != 1) {
            CourseCompletionChecker completionChecker = new CourseCompletionChecker(context);
            completionChecker.run();
        }
        try {
            NetworkExecutor executor = NetworkExecutor.getInstance();
            WorkerExecutor workerExecutor = WorkerExecutor.getInstance();
            // Both executors are stopped last; an exception from either is logged.
            executor.stopNow();
            workerExecutor.stopNow();
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void syncInteruppted(boolean isSuccess, Context context,String syncID) {
        String token = ApplicationUtil.accessToken;
        if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
            uploadSyncLogs(context);
        }else {
            logger.warn("do not send sync log as user is not logged in the tablet or there is internet issue.");
        }
        ApplicationUtil.shutDownSync(context);
        ApplicationConstantBase.COURSE_SYNC_FLAG = false;
        ApplicationConstantBase.FILE_SYNC_FLAG = false;
        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
        logger.error("sync is interrupted due to internet so please do actions = syncID "+syncID);

        // Passes isSuccess through as the first argument, where syncSucceed passes false; the
        // second argument is false in both.
        SyncEventManager.reinitialize(isSuccess, false);
        if (syncExecutor != null) {
            syncExecutor.shutdownNow();
            syncExecutor = null;
        }
        // add the activities to the device calendar at the end of sync
        String userToken = ApplicationUtil.accessToken;
        if (userToken != null && !userToken.equals("")) {
            try {
                addActivityEvents(context);
                addQuizEvents(context);
                addChatRoomEvents(context);
                onSyncFinished(context);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        try {
            NetworkExecutor executor = NetworkExecutor.getInstance();
            WorkerExecutor workerExecutor = WorkerExecutor.getInstance();
            executor.stopNow();
            workerExecutor.stopNow();
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Archives the log files and queues their upload. Every file in the log folder whose name
     * contains ".Log" goes into appLogs/appLogs<unix time>.zip, and then the originals are
     * deleted. Every file in appLogs then gets its own SyncLogUploadTask. Any exception stops the
     * rest and is logged, so logs are deleted only after the archive is fully written.
     */
    private void uploadSyncLogs(Context context) {
        try {
            String internalStoragePath = ApplicationUtil.getInternalStoragePath();
            String logFolderPath = internalStoragePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
            String zipFolderPath = internalStoragePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator
                    + "appLogs" + File.separator;
            File zipFolder = new File(zipFolderPath);
            if (!zipFolder.exists()) {
                // Creates the appLogs folder on first use. It sits inside the log folder, but
                // getLogFiles skips directories, so archives are never zipped again.
                zipFolder.mkdirs();
            }
            ArrayList<String> logFiles = getLogFiles(logFolderPath);
            FileOutputStream fileOutputStream = new FileOutputStream(zipFolderPath + "appLogs" + ApplicationUtil.getCurrentUnixTime()
                    + ".zip");
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            // Copies each log in blocks of up to 2096 bytes, the same size as the input buffer.
            byte[] buffer = new byte[2096];
            for (int index = 0; index < logFiles.size(); index++) {
                FileInputStream fileInputStream = new FileInputStream(logFiles.get(index));
                BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, 2096);
                // The entry name is the text after the last "/", so "/data/app/logs/app.Log" is
                // stored as "app.Log".
                zipOutputStream.putNextEntry(new ZipEntry(logFiles.get(index).substring(logFiles.get(index).lastIndexOf("/") + 1)));
                while (true) {
                    int read = inputStream.read(buffer, 0, 2096);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                // Only the input stream is closed per file; the zip entry stays open until the
                // next putNextEntry or the final close finishes it.
                inputStream.close();
            }
            // Closing writes the archive's central directory and flushes the buffered stream. The
            // zip is complete only after this, which is before the upload loop reads the folder.
            zipOutputStream.close();
            // Deleting the originals after archiving keeps the next run from packing the same
            // lines again.
            deleteLogFiles(logFolderPath);
            File uploadFolder = new File(zipFolderPath);
            if (uploadFolder.isDirectory()) {
                // The listing includes archives left by earlier runs that are still in the folder,
                // so each of them is queued again alongside the new one.
                File[] zipFiles = uploadFolder.listFiles();
                for (File zipFile : zipFiles) {
                    INetworkService service = getInstance().createService(SyncLogUploadTask.class);
                    if (service != null) {
                        DataRecord record = new DataRecord();
                        record.setFile(zipFile);
                        service.setEntityDTO(record);
                        service.setContext(context);
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Deletes the plain files whose name contains ".Log" (case-sensitive), then sets up logging
     * again. A null listing makes the loop throw; that exception is logged and the loggers are not
     * reinitialized.
     */
    private void deleteLogFiles(String folderPath) {
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            try {
                for (File file : files) {
                    if (!file.isDirectory() && file.getName().contains(".Log")) {
                        file.delete();
                    }
                }
                // The log file is opened again and the logger fetched again after the log files are deleted.
                AppLogger.getInstance().initLogger();
                initLogger();
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    /**
     * Collects the absolute paths of non-directory files whose name contains ".Log", so
     * "app.Log.1" matches too. A missing folder yields an empty list.
     */
    private ArrayList<String> getLogFiles(String folderPath) {
        ArrayList<String> logFiles = new ArrayList<>();
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            try {
                for (File file : files) {
                    if (!file.isDirectory() && file.getName().contains(".Log")) {
                        logFiles.add(file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        return logFiles;
    }


    /**
     * Fans out the course-level services once the deleted-content checksum finishes, successfully
     * or not. It first queues member configuration, chat rooms, participants, awards, topics,
     * surveys (only with EMAIL_LOGIN 1), forums, assignment marks, moved items, pending attendance
     * and SCORM. Then, for each enrolled course, it queues topic completion, deleted participants,
     * the attendance list, the student attendance record (student package with a difference key
     * other than 2) and live classes when enabled.
     */
    private void syncCourseModules(Context context) {
        CoursesEntity courseEntity = new CoursesEntity(context);
        syncMemberDetail(context);
        syncChatRooms(context);
        syncParticipantList(context);
        syncAwardList(context);
        syncTopics(context, "topic");
        if (ApplicationConstantBase.EMAIL_LOGIN==1) {
            syncSurveys(context);
        }
        syncForums(context);
        syncAssignmentMarks(context);
        syncMovedTopicItems(context);
        // Defaults to "1" (enabled) if reading the setting throws. A null result turns live
        // classes off for every course, because the check below needs exactly "1".
        String liveClassestatus = "1";
        UserEntity userEntity = new UserEntity(context);
        try {
            liveClassestatus = userEntity.getUserSettings("live_classes_config", ApplicationUtil.userId);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        try {
            // A JSON error while sending attendance is logged, and the remaining modules still
            // start.
            if(ApplicationUtil.checkApplicationPackage(context)) {
                sendTeacherAttendance(context);
            }else{
                sendStudentAttendance(context);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        syncScorm(context);
        ArrayList<ArrayList<String>> courseList = courseEntity.getCourseAsPerEnrollment();
        if (courseList != null && !courseList.isEmpty()) {
            for (int index = 0; index < courseList.size(); index++) {
                ArrayList<String> courseRecord = courseList.get(index);
                String serverId = courseRecord.get(0);

                syncTopicCompletion(context, serverId);
                syncDeleteParticipant(context, serverId);
                //Get attendance detail
                if(ApplicationUtil.checkApplicationPackage(context))
                syncEntityModule(context, serverId);
                else{
                    // Both packages get the attendance list; only the student package can add the
                    // attendance record request.
                    syncEntityModule(context, serverId);
                    if(ApplicationUtil.checkApplicationDifferenceKey(context)!=2){
                        syncAttendanceRecord(context, serverId);
                    }
                }
                if (liveClassestatus != null && liveClassestatus.equals("1")) {
                    syncLiveClasses(context, serverId);
                } else {
                    logger.warn("live classes are not setup for this server");
                }
            }
        }
    }

    /**
     * Uploads this student's unsynced attendance (is_sync '0') as {"data":[...]} through
     * SaveAttendanceTask, only when a token and internet are available. Columns are read by
     * position, in the order of the column array.
     */
    private void sendStudentAttendance(Context context) throws JSONException {
        ArrayList<ArrayList<String>> attendanceList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail",
                new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status",
                        "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated",
                        "lat_lng", "is_deleted", "created_date"}, "is_sync='0'", context);
        new Gson().toJson(attendanceList);
        if (attendanceList != null && attendanceList.size() > 0) {
            JSONArray dataArray = new JSONArray();
            for (int index = 0; index < attendanceList.size(); index++) {
                ArrayList<String> record = attendanceList.get(index);
                JSONObject attendanceObject = new JSONObject();
                attendanceObject.put("course_id", record.get(0));
                // A group stored as the text "null" is sent as the number 0.
                if (record.get(1).equals("null")) {
                    attendanceObject.put("group_id", 0);
                } else {
                    attendanceObject.put("group_id", record.get(1));
                }
                // The student is always the current user and teacher_id is "0"; the row's
                // student_id column is not sent.
                attendanceObject.put("teacher_id", "0");
                attendanceObject.put("student_id", ApplicationUtil.userId);
                attendanceObject.put("attendance_status", record.get(3));
                attendanceObject.put("attendance_code", record.get(4));
                attendanceObject.put("security_code", record.get(5));
                // The is_remote column is sent under attendance_type, and attendance_time under
                // attendance_date.
                attendanceObject.put("attendance_type", record.get(6));
                attendanceObject.put("attendance_date", record.get(7));
                // A null modified_time sends empty strings for both dates. Otherwise the same
                // value fills both attendance_modified_date and teacher_validation_date.
                if (record.get(8) == null) {
                    attendanceObject.put("attendance_modified_date", "");
                    attendanceObject.put("teacher_validation_date", "");
                } else {
                    attendanceObject.put("attendance_modified_date", record.get(8));
                    attendanceObject.put("teacher_validation_date", record.get(8));
                }
                attendanceObject.put("is_validated_by_teacher", record.get(9));
                attendanceObject.put("lat_long", record.get(10));
                // org.json drops a key whose value is null, so a null is_deleted leaves the field
                // out; the teacher variant sends the text "null" instead.
                attendanceObject.put("is_deleted", record.get(11));
                attendanceObject.put("created_date", record.get(12));
                dataArray.put(attendanceObject);
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put("data", dataArray);
            String dataString = dataObject.toString();
            String token = ApplicationUtil.accessToken;
            if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
                INetworkService service = getInstance().createService(SaveAttendanceTask.class);
                if (service != null) {
                    service.setDataString(dataString);
                    service.setContext(context);
                    service.setInput();
                    // Set after setInput, unlike the other inputs here.
                    service.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }
    }

    /**
     * Teacher counterpart of sendStudentAttendance, with the same query and payload. The
     * differences: teacher_id is the current user, student_id comes from the row, and is_deleted
     * is always sent as text.
     */
    private void sendTeacherAttendance(Context context) throws JSONException {
        ArrayList<ArrayList<String>> attendanceList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail",
                new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status",
                        "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated",
                        "lat_lng", "is_deleted", "created_date"}, "is_sync='0'", context);
        new Gson().toJson(attendanceList);
        if (attendanceList != null && attendanceList.size() > 0) {
            JSONArray dataArray = new JSONArray();
            for (int index = 0; index < attendanceList.size(); index++) {
                ArrayList<String> record = attendanceList.get(index);
                JSONObject attendanceObject = new JSONObject();
                attendanceObject.put("course_id", record.get(0));
                if (record.get(1).equals("null")) {
                    attendanceObject.put("group_id", 0);
                } else {
                    attendanceObject.put("group_id", record.get(1));
                }
                attendanceObject.put("teacher_id", ApplicationUtil.userId);
                attendanceObject.put("student_id", record.get(2));
                attendanceObject.put("attendance_status", record.get(3));
                attendanceObject.put("attendance_code", record.get(4));
                attendanceObject.put("security_code", record.get(5));
                attendanceObject.put("attendance_type", record.get(6));
                attendanceObject.put("attendance_date", record.get(7));
                if (record.get(8) == null) {
                    attendanceObject.put("attendance_modified_date", "");
                    attendanceObject.put("teacher_validation_date", "");
                } else {
                    attendanceObject.put("attendance_modified_date", record.get(8));
                    attendanceObject.put("teacher_validation_date", record.get(8));
                }
                attendanceObject.put("is_validated_by_teacher", record.get(9));
                attendanceObject.put("lat_long", record.get(10));
                // Concatenating with "" turns a null column into the text "null", so the key is
                // always present.
                attendanceObject.put("is_deleted", "" + record.get(11));
                attendanceObject.put("created_date", record.get(12));
                dataArray.put(attendanceObject);
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put("data", dataArray);
            String dataString = dataObject.toString();
            String token = ApplicationUtil.accessToken;
            if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
                INetworkService service = getInstance().createService(SaveAttendanceTask.class);
                if (service != null) {
                    service.setDataString(dataString);
                    service.setContext(context);
                    service.setInput();
                    service.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }
    }

    /**
     * Queues SCORM sync once per course-module pass.
     */
    private void syncScorm(Context context) {
        INetworkService service = createService(ScormSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("scorm");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    private void syncMovedTopicItems(Context context) {
        INetworkService service = createService(MovedTopicItemListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the survey list; its success leads to survey questions and then to responses.
     */
    private void syncSurveys(Context context) {
        INetworkService service = createService(SurveySyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("survey");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * For the student package only, queues one SurveySubmitService per stored survey, carrying its
     * questionnaire_survey_id. A null where clause reads every row. startSync skips this while the
     * survey attempt screen is open.
     */
    protected void syncSurveySubmits(Context context) {
        if(!ApplicationUtil.checkApplicationPackage(context)) {
            ArrayList<ArrayList<String>> submitQuestionnaire = ApplicationUtil.getInstance().uploadListFromDB("survey"
                    , new String[]{"questionnaire_survey_id"}
                    , null
                    , context);
            if (submitQuestionnaire != null && submitQuestionnaire.size() > 0) {
                for (int index = 0; index < submitQuestionnaire.size(); index++) {
                    String surveyID = submitQuestionnaire.get(index).get(0);
                    logger.warn("survey submit course survey submit survey id to send reponse is----> " + surveyID);
                    INetworkService service = getInstance().createService(SurveySubmitService.class);
                    if (service != null) {
                        service.setEntityID(surveyID);
                        service.setContext(context);
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                }
            }
        }
    }

    /**
     * Asks for survey responses in groups of six surveys. Each survey id is paired with this
     * user's stored response checksum ("0" when none) as "id,checksum", with pairs separated by
     * "|||". Each group becomes one SurveyResponceSyncService. An exception while building the
     * groups is logged, and only the groups already complete are sent.
     */
    private void syncSurveyResponses(Context context) {
        ArrayList<String> survey_quesList=new ArrayList<>();
        SurveyEntity surveyEntity=new SurveyEntity();
        ArrayList<String> checksumIDList = new ArrayList<String>();
        try {
            survey_quesList = surveyEntity.surveyIdList();
            if(survey_quesList!=null && !survey_quesList.isEmpty()) {
                String serialNumValue = "";
            for (int i = 0; i < survey_quesList.size(); i++) {
                String surveyQuesId=survey_quesList.get(i);
                    ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB("surveyresponse_checksum_users"
                        , new String[]{"checksum_value"}
                        , "user_id = '" + ApplicationUtil.userId+"' and survey_id="+sqlLiteral(surveyQuesId)
                        , context);
                String checksumID;
                if (checksumList != null && !checksumList.isEmpty()) {
                        // Takes the first matching checksum row.
                        checksumID = checksumList.get(0).get(0);
                    }else{
                    checksumID="0";
                    }
                    // group entries into chunks of six
                    int remainingRecord = survey_quesList.size() - (checksumIDList.size() * 6);
                    // Trace for 8 surveys: items 0 to 5 build the first group. At item 6 that
                    // group is stored and a new one starts with item 6. At item 7 the remaining
                    // count is 8 - 6 = 2, so the last group holds items 6 and 7. With 6 surveys
                    // the single group is stored at item 5; with 7, item 6 both closes the first
                    // group and stores its own.
                    if (i != 0 && i % 6 == 0) {
                        checksumIDList.add(serialNumValue);
                        serialNumValue = "";
                        serialNumValue += surveyQuesId + "," + checksumID + "|||";
                        if (i == survey_quesList.size() - 1) {
                            checksumIDList.add(serialNumValue);
                        }
                    } else {
                        serialNumValue += surveyQuesId + "," + checksumID + "|||";
                        if (remainingRecord <= 6 && i == survey_quesList.size() - 1) {
                            checksumIDList.add(serialNumValue);
                        }
                    }
                }
                }
        }catch(Exception e){
            ApplicationUtil.loggerInfo(e);
        }

        if(!checksumIDList.isEmpty()) {
            for (int i = 0; i < checksumIDList.size(); i++) {
                String user_ids = checksumIDList.get(i);
                if (user_ids != null && user_ids.length() > 3) {
                    // Drops the trailing "|||", so "11,ab|||12,0|||" becomes "11,ab|||12,0".
                    user_ids = user_ids.substring(0, user_ids.length() - 3);
                }
                INetworkService responseService = createService(SurveyResponceSyncService.class);
                if (responseService != null) {
                    CopyOnWriteArrayList<String> summaryItem = responseService.getTotalServiceNameList();
                    summaryItem.add(responseService.getServiceName());
                    responseService.setTotalServiceNameList(summaryItem);
                    responseService.setModuleType("surveyresponse");
                    responseService.setContext(context);
                    responseService.setDataString(user_ids);
                    responseService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(responseService);
            }
        }else{
            /*No Data available in table 'surveyresponse...' set status blank.*/
            SyncManagerUtil.getSyncSyncManagerUtilInstance(context).setWorkerServicesSyncStatus(
                    "local_melimucourse_qsurvey_view_response_checksum", context, null, true,getSyncId());
        }

    }


    /**
     * Asks for survey questions in groups of six surveys, using each survey row's
     * survey_question_checksum, with the same grouping and "|||" stripping as syncSurveyResponses.
     * With no survey rows, it records the questions-list service as succeeded for this sync id and
     * sends no request.
     */
    private void syncSurveyQuestions(Context context) {
        ArrayList<String> checksumIDList = new ArrayList<String>();
        ArrayList<ArrayList<String>> quesDataList = ApplicationUtil.getInstance().uploadListFromDB("survey"
                , new String[]{"questionnaire_survey_id","course_server_id", "survey_question_checksum"}
                , null
                , context);
        String serialNumArr = "";
        String checkSumArr = "";
        String serialNumValue = "";
        if(quesDataList!=null && quesDataList.size()>0) {
            for (int index = 0; index < quesDataList.size(); index++) {
                ArrayList<String> quesData = quesDataList.get(index);
                String quesId = quesData.get(0);
                String checkSum = quesData.get(2);
                checkSumArr += checkSum;
                serialNumArr += quesId;
                // group entries into chunks of six
                int remainingRecord = quesDataList.size() - (checksumIDList.size() * 6);
                // Example with 13 rows: groups close at items 6 and 12. Because item 12 is also
                // the last, it is stored alone, giving groups of 6, 6 and 1.
                if (index != 0 && index % 6 == 0) {
                    checksumIDList.add(serialNumValue);
                    serialNumValue = "";
                    serialNumValue += quesId + "," + checkSum + "|||";
                    if (index == quesDataList.size() - 1) {
                        checksumIDList.add(serialNumValue);
                    }
                } else {
                    serialNumValue += quesId + "," + checkSum + "|||";
                    if (remainingRecord <= 6 && index == quesDataList.size() - 1) {
                        checksumIDList.add(serialNumValue);
                    }
                }
            }
        }else{
            SyncManagerUtil.getSyncSyncManagerUtilInstance(context).setWorkerServicesSyncStatus(
                    "local_melimucourse_get_survey_questions_List", context, null, true,getSyncId());

        }

        for (int i = 0; i < checksumIDList.size(); i++) {
            String user_ids = checksumIDList.get(i);
            if (user_ids != null && user_ids.length() > 3) {
                user_ids = user_ids.substring(0, user_ids.length() - 3);
            }
            INetworkService surveyService = createService(SurveyQuestionSyncService.class);
            if (surveyService != null) {
                CopyOnWriteArrayList<String> summaryItem = surveyService.getTotalServiceNameList();
                summaryItem.add(surveyService.getServiceName());
                surveyService.setTotalServiceNameList(summaryItem);
                surveyService.setModuleType("surveyquestion");
                surveyService.setContext(context);
                surveyService.setDataString(user_ids);
                surveyService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(surveyService);
        }

    }

    /**
     * Queues the topic list with the given module type. The "addition_topic_concept" type, used
     * after a topic or concept is added, is not added to the tracked name list, and its success
     * refreshes only blocks and block activities.
     */
    private void syncTopics(Context context, String type) {
        logger.warn("sync manager sync for the module -" + type);
        INetworkService service = createService(TopicSyncService.class);
        if (service != null) {
            if (!type.equals("addition_topic_concept")) {
                CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
                summaryItem.add(service.getServiceName());
                service.setTotalServiceNameList(summaryItem);
            }
            service.setModuleType(type);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Sends one TopicBlockSyncService per topic of each course the user is enrolled in. Each
     * request carries the topic id and the topic's known blocks as "blockId,modifiedtime" joined
     * by "|||". Example: blocks (b1, 100) and (b2, 200) give "b1,100|||b2,200"; a topic with no
     * blocks sends "0,0".
     */
    private void syncTopicBlocks(Context context) {
        String selectCourseQuery = "Select c.course_server_id from course c JOIN course_user cu ON " +
                "c.course_server_id = cu.course_server_id " +
                " where cu.user_id = '" + ApplicationUtil.userId + "'";
        ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().selectListFromQuery(selectCourseQuery, context);
        if (courseList != null && !courseList.isEmpty()) {
            for (int courseIndex = 0; courseIndex < courseList.size(); courseIndex++) {
                String courseId = courseList.get(courseIndex).get(0);
                ArrayList<ArrayList<String>> topicList = ApplicationUtil.getInstance().uploadListFromDB("topic",
                        new String[]{"topic_server_id", "topic_name"}, "course_server_id=" + sqlLiteral(courseId), context);
                if (topicList != null && topicList.size() > 0) {
                    for (int topicIndex = 0; topicIndex < topicList.size(); topicIndex++) {
                        String blockData = "";
                        String topicId = topicList.get(topicIndex).get(0);
                        ArrayList<ArrayList<String>> blockList = ApplicationUtil.getInstance().uploadListFromDB("blocks",
                                new String[]{"block_unique_id", "modifiedtime"}, "topic_server_id=" + sqlLiteral(topicId), context);
                        if (blockList != null && !blockList.isEmpty()) {
                            for (int blockIndex = 0; blockIndex < blockList.size(); blockIndex++) {
                                ArrayList<String> blockRecord = blockList.get(blockIndex);
                                blockData = blockData + blockRecord.get(0) + "," + blockRecord.get(1) + "|||";
                            }
                        } else {
                            blockData = "0,0|||";
                        }
                        if (blockData != null && blockData.length() > 3) {
                            // Strips the final "|||" separator, including from the "0,0|||"
                            // placeholder.
                            blockData = blockData.substring(0, blockData.length() - 3);
                        }
                        INetworkService service = createService(TopicBlockSyncService.class);
                        if (service != null) {
                            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
                            summaryItem.add(service.getServiceName());
                            service.setTotalServiceNameList(summaryItem);
                            service.setModuleType("topicblock");
                            service.setContext(context);
                            service.setEntityID(topicId);
                            service.setDataString(blockData);
                            service.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(service);
                    }
                }
            }
        }
    }

    /**
     * Uploads the current user's unsynced topic completions (is_sync 'N') in groups of six rows.
     * Each row is sent as "userId,courseId,topicId,completion", with rows joined by "|||". There
     * is one AnalyticsSendTask per group, with the group as its entity id.
     */
    protected void syncTopicAnalytics(Context context) {
        String updatequery = "SELECT tu.id,t.course_server_id, tu.topic_server_id,tu.topic_completion "
                + "FROM  topic t Join topic_user tu  ON (t.topic_server_id = tu.topic_server_id and tu.user_id="
                + "  " + ApplicationUtil.userId + "  and tu.is_sync= 'N'  )";
        ArrayList<ArrayList<String>> userTopicList = ApplicationUtil.getInstance().selectListFromQuery(updatequery,
                context);
        ArrayList<String> analytics_list = new ArrayList<String>();

        logger.warn("sendAnalytic service response for list size " +userTopicList.size());

        if (userTopicList != null && userTopicList.size() > 0) {
            String serialNumValue = "";
            for (int index = 0; index < userTopicList.size(); index++) {
                ArrayList<String> topic_list = userTopicList.get(index);
                String id = topic_list.get(0);
                int remainingRecord = userTopicList.size() - (analytics_list.size() *6);
                logger.warn("topic analytic updated status dataString is--> " + serialNumValue);
                // Same six-row grouping as the survey methods: with 8 rows, the first group closes
                // at row 6, and the last group, holding rows 6 and 7, is stored at row 7.
                if (index != 0 && index % 6 == 0) {
                    analytics_list.add(serialNumValue);
                    logger.warn("topic analytic added chunks list is in if --->" + analytics_list + "size is--->" + analytics_list.size());

                    serialNumValue = "";
                    serialNumValue += ApplicationUtil.userId + "," + topic_list.get(1) + "," + topic_list.get(2) + ","
                            + topic_list.get(3) +"|||";
                    if (index == userTopicList.size() - 1) {
                        analytics_list.add(serialNumValue);
                    }
                } else {
                    serialNumValue += ApplicationUtil.userId + "," + topic_list.get(1) + "," + topic_list.get(2) + ","
                            + topic_list.get(3) +"|||";
                    if (remainingRecord <=6) {
                        if (index == userTopicList.size() - 1) {
                            analytics_list.add(serialNumValue);
                            logger.warn("topic analytic added chunks value of i--->" + index + "size is--->" + userTopicList.size() + "datalistsize is-->" + analytics_list);
                        } else {
                            logger.warn("topic analytic added chunks value of i--->" + index + "size is--->" + userTopicList.size());
                        }

                    } else {
                        logger.warn("topic analytic added chunks list is in else--->" + analytics_list + "size is--->" + analytics_list.size());
                    }
                }
            }
            for (int l = 0; l < analytics_list.size(); l++) {
                String user_ids = analytics_list.get(l);
                if (user_ids != null && user_ids.length() > 3) {
                    user_ids = user_ids.substring(0, user_ids.length() - 3);
                }

                //hit TopicComletion data to server
                INetworkService service = getInstance().createService(AnalyticsSendTask.class);

                if (service != null) {
                    service.setEntityID(user_ids);
                    service.setContext(context);
                    service.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }
    }



    /**
     * Queues topic completion for one course; syncCourseModules calls it for each enrolled course.
     */
    private void syncTopicCompletion(Context context, String courseID) {
        INetworkService service = createService(TopicCompletionSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("topiccompletion");
            service.setEntityID(courseID);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the deleted-participant checksum for one course, passed as entity id.
     */
    private void syncDeleteParticipant(Context context, String courseID) {
        INetworkService service = createService(DeleteParticipantChecksumService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("deleteparticipant");
            service.setContext(context);
            service.setEntityID(courseID);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues assignment marks once per course-module pass.
     */
    private void syncAssignmentMarks(Context context) {
        INetworkService service = createService(AssignmentMarksSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues assignment grades after the assignment list succeeds. The teacher package sends one
     * request per non-deleted activity (edit_or_delete not 'D', isSync not 0) in each enrolled
     * course's topics. The student package sends a single request.
     */
    private void syncAssignmentGrades(Context context) {
        if (ApplicationUtil.checkApplicationPackage(context)) {
            String selectCourseQuery = "Select c.course_server_id from course c JOIN course_user cu ON " +
                    "c.course_server_id = cu.course_server_id " +
                    " where cu.user_id = '" + ApplicationUtil.userId + "'";
            ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().selectListFromQuery(selectCourseQuery, context);
            if (courseList != null && !courseList.isEmpty()) {
                for (int courseIndex = 0; courseIndex < courseList.size(); courseIndex++) {
                    ArrayList<String> courseData = courseList.get(courseIndex);
                    String courseId = courseData.get(0);

                    String selectTopicQuery = "Select a.server_id,a.modified_time,a.mod_name," +
                            "a.topic_server_id from activities a JOIN topic t ON " +
                            "t.topic_server_id = a.topic_server_id " +
                            " where t.course_server_id= " + sqlLiteral(courseId) + " and a.edit_or_delete != 'D' and isSync != 0";
                    ArrayList<ArrayList<String>> topicList = ApplicationUtil.getInstance().selectListFromQuery(selectTopicQuery, context);
                    if (topicList != null && topicList.size() > 0) {
                        for (int topicIndex = 0; topicIndex < topicList.size(); topicIndex++) {
                            ArrayList<String> assignmentData = topicList.get(topicIndex);
                            String assignmentId = assignmentData.get(0);
                            // Columns by position: index 0 is server_id, index 2 is mod_name and
                            // index 3 is topic_server_id. So setModName receives mod_name and
                            // setTopicId receives the topic id.
                            String modifiedDate = assignmentData.get(2);
                            String modType = assignmentData.get(3);

                            AssignmentGradeDTO gradeDTO = new AssignmentGradeDTO();
                            gradeDTO.setAssignmentId(assignmentId);
                            gradeDTO.setModName(modifiedDate);
                            gradeDTO.setTopicId(modType);
                            INetworkService networkService = createService(TeacherAssignmentGradeDataSyncService.class);
                            if (networkService != null) {
                                CopyOnWriteArrayList<String> summaryItem = networkService.getTotalServiceNameList();
                                summaryItem.add(networkService.getServiceName());
                                networkService.setTotalServiceNameList(summaryItem);
                                networkService.setModuleType("assignmentgrade");
                                networkService.setContext(context);
                                networkService.setEntityID(assignmentId);
                                networkService.setEntityDTO(gradeDTO);
                                networkService.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                        }
                    }

                }
            }
        } else {
            INetworkService service = createService(AssignmentGradeDataSyncService.class);
            if (service != null) {
                CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
                summaryItem.add(service.getServiceName());
                service.setTotalServiceNameList(summaryItem);
                service.setModuleType("assignmentgrade");
                service.setContext(context);
                service.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(service);
        }
    }

    /**
     * Queues the quiz list. It is started from the topic list, after an added quiz, after the quiz
     * question file upload, and from the failed-list retry.
     */
    private void syncQuizzes(Context context) {
        INetworkService service = createService(QuizSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("quiz");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues quiz reviews after the quiz list succeeds.
     */
    private void syncQuizReviews(Context context) {
        INetworkService service = getInstance().createService(QuizReviewSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("quizreview");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues quiz questions after the quiz list, except in the difference-key-3 variant; its
     * success leads to the question bank.
     */
    private void syncQuizQuestions(Context context) {
        INetworkService service = getInstance().createService(QuizQuestionSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("quizquestion");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }
    /**
     * Queues the question bank after the quiz questions succeed.
     */
    private void syncQuizQuestionBank(Context context) {
        INetworkService service = getInstance().createService(QuizQuestionBankSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("quizquestionbank");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }
    /**
     * Queues the attempted-quiz list after the quiz list succeeds.
     */
    private void syncQuizAttempts(Context context) {
        INetworkService service = createService(QuizAttemptedListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("quizattempt");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the assignment list; its success leads to grades.
     */
    private void syncAssignments(Context context) {
        INetworkService service = createService(AssignmentSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("assignment");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the paged broadcast list with the last stored checksum for the broadcast detail
     * service, or "0" when none is stored.
     */
    private void syncBroadcasts(Context context) {
        ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                ("checksum_users", new String[]{"checksum_value"}
                        , "service_name = '" + ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + "'",
                        context);
        String checkSum = "0";
        if (checksumList != null && !checksumList.isEmpty()) {
            for (int index = 0; index < checksumList.size(); index++) {
                ArrayList<String> eventsData = checksumList
                        .get(index);
                checkSum = eventsData.get(0);
            }
        }

        IPageNetworkService pageNetworkService = (IPageNetworkService) getInstance().createService(BroadcastSyncService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setModuleType("broadcast");
            pageNetworkService.setContext(context);
            pageNetworkService.setEntityTime(checkSum);
            pageNetworkService.setOffset(0);
            pageNetworkService.setTotalRecords(1);
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }

    /**
     * First step of the forum chain: list, then discussion checksums, then post checksums. The
     * failed-list retry restarts from here for any of the three.
     */
    private void syncForums(Context context) {
        INetworkService service = createService(ForumListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("forum");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);

    }

    /**
     * Queues post checksums after the discussion checksums succeed.
     */
    private void syncForumPosts(Context context) {
        INetworkService forumPostService = getInstance().createService(ForumDiscussionPostListSyncService.class);
        if (forumPostService != null) {
            CopyOnWriteArrayList<String> summaryItem = forumPostService.getTotalServiceNameList();
            summaryItem.add(forumPostService.getServiceName());
            forumPostService.setTotalServiceNameList(summaryItem);
            forumPostService.setModuleType("forumpost");
            forumPostService.setContext(context);
            forumPostService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(forumPostService);
    }

    /**
     * Queues discussion checksums after the forum list succeeds.
     */
    private void syncForumDiscussions(Context context) {
        INetworkService forumChecksumService = getInstance().createService(ForumDiscussionChecksumListSyncService.class);
        if (forumChecksumService != null) {
            CopyOnWriteArrayList<String> summaryItem = forumChecksumService.getTotalServiceNameList();
            summaryItem.add(forumChecksumService.getServiceName());
            forumChecksumService.setTotalServiceNameList(summaryItem);
            forumChecksumService.setModuleType("forumdiscussion");
            forumChecksumService.setContext(context);
            forumChecksumService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(forumChecksumService);
    }

    /**
     * Returns true when WRITE_CALENDAR is granted. Otherwise it requests the permission with
     * request code 5 from ApplicationUtil.context cast to an activity and returns false, so the
     * current calendar write is skipped. A context that is not an AppCompatActivity throws
     * ClassCastException, which the callers' catch blocks log.
     */
    private boolean hasCalendarPermission() {
        int hasWriteCalendarPermission = ContextCompat.checkSelfPermission(ApplicationUtil.context, Manifest.permission.WRITE_CALENDAR);

        if (hasWriteCalendarPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity)ApplicationUtil.context,
                    new String[] {Manifest.permission.WRITE_CALENDAR},
                    5);
            return false;
        }
    }

    /**
     * Inserts one device calendar event in calendar 1 with a five-minute alert reminder, and
     * returns what the caller stores in calender_uri. That is the event URI on success; "n" if the
     * reminder insert failed and the event was deleted again; or "" if the insert returned null or
     * permission is missing. Callers only reread rows whose calender_uri is 'n', so "n" means
     * retry on a later sync and "" means the row is not tried again.
     */
    private String addCalendarEvent(String title, String note, String location, long startTime, long endTime, Context context, String refKey, String customUri,int frequency,long timeStamp) {
        String eventUri;
        boolean isLollipopOrHigher = ApplicationUtil.checkDeviceOSVersion();
        // Without the newer OS version reported by checkDeviceOSVersion, the event is written
        // without a permission check. Otherwise hasCalendarPermission must pass first.
        if(!isLollipopOrHigher) {
            Calendar cal = Calendar.getInstance();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, "1");
            values.put(CalendarContract.Events.TITLE, title);
            // Html.fromHtml reduces the note's markup to plain text for the description.
            values.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(note).toString());
            // Times arrive in seconds and are stored in milliseconds, so 1000 s becomes 1000000
            // ms.
            values.put(CalendarContract.Events.DTSTART, startTime * 1000);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.STATUS, 1);
            TimeZone timeZone = TimeZone.getDefault();
            // Every event is stored with the GMT time zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri eventUriApi=null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                eventUriApi=Uri.parse("content://com.android.calendar/events");
            else
                eventUriApi=Uri.parse("content://calendar/events");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar cal1 = Calendar.getInstance();
            // timeStamp is read as milliseconds; the recurrence ends on the following day,
            // formatted as yyyyMMdd.
            cal1.setTimeInMillis(timeStamp);
            cal1.add(Calendar.DAY_OF_MONTH,1);
            String time = sdf.format(cal1.getTime());
            //Updates the scope of the recurrence rule for a repeated event.
            if (frequency != 0) {
                // A repeating event gets RRULE = frequencyRules[frequency] plus that date, and a
                // one-hour DURATION instead of DTEND. Example: frequency 1 gives
                // "FREQ=DAILY;UNTIL=" followed by the date. An index outside 1 to 5 throws
                // ArrayIndexOutOfBoundsException.
                values.put(CalendarContract.Events.RRULE, frequencyRules[frequency]+ time);
                values.put(CalendarContract.Events.DURATION, "P3600S");
            } else {
                values.put(CalendarContract.Events.DTEND, endTime * 1000);
            }
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
            // The calendar links back to the app through this package and URI; the callers pass
            // their "Type|id|…" key here.
            values.put(CalendarContract.Events.CUSTOM_APP_URI, customUri);
            ContentResolver cr = context.getContentResolver();

            ContentValues values1 = new ContentValues();
            values1.put(CalendarContract.Events.DTSTART, startTime * 1000);
            values1.put(CalendarContract.Events.DTEND, endTime * 1000);
            values1.put(CalendarContract.Events.CALENDAR_ID, 1);
            values1.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
            values1.put(CalendarContract.Events.STATUS, 1);
            values1.put(Events.HAS_ALARM, 1);
            values1.put(Events.HAS_EXTENDED_PROPERTIES,true);
            values1.put(Events.SYNC_EVENTS, true);
            Uri uri1 = context.getContentResolver().insert(eventUriApi, values);
            if(uri1!=null) {
                // The new event id is the last path segment of the returned URI, and the reminder
                // is attached to it.
                long eventID = Long.parseLong(uri1.getLastPathSegment());
                ContentValues values2 = new ContentValues();
                values2.put(CalendarContract.Reminders.EVENT_ID, eventID);
                values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                values2.put(CalendarContract.Reminders.MINUTES, 5);
                try {
                    cr.insert(Uri.parse("content://com.android.calendar/reminders"), values2);
                    eventUri = uri1.toString();
                } catch (Exception e) {
                    // Removes the event again, so no event is left without its reminder; "n" lets
                    // a later sync try again.
                    context.getContentResolver().delete(uri1, null, null);
                    ApplicationUtil.loggerInfo(e);
                    eventUri = "n";
                }
            }else {
                eventUri="";
            }

            if (refKey != "" && customUri != "") {
                long actualTime = ApplicationUtil.getCurrentUnixTime() + ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME + 60000;
                long unixTime = (actualTime) * 1000 - ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME;
                cal.setTimeInMillis(unixTime);
                cal.setTimeZone(timeZone);
            }
            return eventUri;
        }else{
            // Without permission, control reaches the final return and the result is "".
            if(hasCalendarPermission()) {
                Calendar cal = Calendar.getInstance();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, "1");
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(note).toString());
                values.put(CalendarContract.Events.DTSTART, startTime * 1000);
                values.put(CalendarContract.Events.EVENT_LOCATION, location);
                values.put(CalendarContract.Events.STATUS, 1);
                TimeZone timeZone = TimeZone.getDefault();
                values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
                values.put(CalendarContract.Events.HAS_ALARM, 1);
                Uri eventUriApi = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    eventUriApi = Uri.parse("content://com.android.calendar/events");
                else
                    eventUriApi = Uri.parse("content://calendar/events");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(timeStamp);
                cal1.add(Calendar.DAY_OF_MONTH, 1);
                String time = sdf.format(cal1.getTime());
                //Updates the scope of the recurrence rule for a repeated event.
                if (frequency != 0) {
                    values.put(CalendarContract.Events.RRULE, frequencyRules[frequency] + time);
                    values.put(CalendarContract.Events.DURATION, "P3600S");
                } else {
                    values.put(CalendarContract.Events.DTEND, endTime * 1000);
                }
                values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
                values.put(CalendarContract.Events.CUSTOM_APP_URI, customUri);
                ContentResolver cr = context.getContentResolver();

                long startMillis = Calendar.getInstance().getTimeInMillis();
                long endMillis = Calendar.getInstance().getTimeInMillis();
                ContentValues values1 = new ContentValues();
                values1.put(CalendarContract.Events.DTSTART, startMillis);
                values1.put(CalendarContract.Events.DTEND, endMillis);
                values1.put(CalendarContract.Events.CALENDAR_ID, 1);
                values1.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
                values1.put(CalendarContract.Events.STATUS, 1);
                values1.put(Events.HAS_ALARM, 1);
                values1.put(Events.HAS_EXTENDED_PROPERTIES, true);
                values1.put(Events.SYNC_EVENTS, true);
                Uri uri1 = context.getContentResolver().insert(eventUriApi, values);
                if (uri1 != null) {
                    long eventID = Long.parseLong(uri1.getLastPathSegment());
                    ContentValues values2 = new ContentValues();
                    values2.put(CalendarContract.Reminders.EVENT_ID, eventID);
                    values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    values2.put(CalendarContract.Reminders.MINUTES, 5);
                    try {
                        cr.insert(Uri.parse("content://com.android.calendar/reminders"), values2);
                        eventUri = uri1.toString();
                    } catch (Exception e) {
                        context.getContentResolver().delete(uri1, null, null);
                        ApplicationUtil.loggerInfo(e);
                        eventUri = "n";
                    }
                } else {
                    eventUri = "";
                }

                if (refKey != "" && customUri != "") {
                    long actualTime = ApplicationUtil.getCurrentUnixTime() + ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME + 60000;
                    long unixTime = (actualTime) * 1000 - ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME;
                    cal.setTimeInMillis(unixTime);
                    cal.setTimeZone(timeZone);
                }
                return eventUri;
            }
        }
        return "";
    }



    /**
     * Writes calendar entries for assignments and then quizzes whose calender_uri is 'n'. Each
     * list has its own try, so a failure in assignments still lets quizzes run. Each row's stored
     * URI is replaced with what addCalendarEvent returns.
     */
    private void addActivityEvents(Context context) {
        try {
            ArrayList<ArrayList<String>> assignmentList = ApplicationUtil.getInstance().uploadListFromDB1("activities"
                    , new String[]{"name", "description", "available_from", "available_till"
                            , "server_id", "course", "topic_server_id"}
                    , "calender_uri = 'n'"
                    , context);
            for (int index = 0; index < assignmentList.size(); index++) {
                String available_from = assignmentList.get(index).get(2);
                String available_till = assignmentList.get(index).get(3);
                // A key of the form "Assignment|server_id|course|topic_server_id", passed as the
                // event's custom app URI.
                String refKey = "Assignment|" + assignmentList.get(index).get(4) + "|" + assignmentList.get(index).get(5) + "|" + assignmentList.get(index).get(6);
                if (available_from != null && available_till != null) {
                    long start = Long.parseLong(available_from);
                    long end = Long.parseLong(available_till);

                    // A window longer than 120 seconds gets two two-minute entries, one ending at
                    // the start time and one ending at the end time; only the second entry's URI
                    // is stored. Example: start 1000 and end 5000 give entries 880–1000 and
                    // 4880–5000. A shorter or reversed window gets a single entry from start to
                    // end, such as 1000–1100.
                    if (end > start && (end - start) > 120) {
                        addCalendarEvent(assignmentList.get(index).get(0)
                                , assignmentList.get(index).get(1)
                                , ""
                                , start - 120
                                , start, context, assignmentList.get(index).get(4), refKey,0,0);
                        String eventURI= addCalendarEvent(assignmentList.get(index).get(0)
                                , assignmentList.get(index).get(1)
                                , ""
                                , end - 120
                                , end, context, assignmentList.get(index).get(4), refKey,0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        ApplicationUtil.getInstance().updateDataInDB("activities", values, context, "server_id = " + sqlLiteral(assignmentList.get(index).get(4)), null);

                    } else {
                        String eventURI=addCalendarEvent(assignmentList.get(index).get(0)
                                , assignmentList.get(index).get(1)
                                , ""
                                , Long.parseLong(assignmentList.get(index).get(2))
                                , Long.parseLong(assignmentList.get(index).get(3)), context, assignmentList.get(index).get(4), refKey,0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        ApplicationUtil.getInstance().updateDataInDB("activities", values, context, "server_id = " + sqlLiteral(assignmentList.get(index).get(4)), null);

                    }
                } else {
                    // A missing time takes the value of the other one; with neither, no entry is added.
                    String startValue = available_from != null ? available_from : available_till;
                    String endValue = available_till != null ? available_till : available_from;
                    // With both times missing, "" is stored, so the row no longer matches 'n' and
                    // is not picked up again.
                    String eventURI = startValue == null ? "" : addCalendarEvent(assignmentList.get(index).get(0)
                            , assignmentList.get(index).get(1)
                            , ""
                            , Long.parseLong(startValue)
                            , Long.parseLong(endValue), context, assignmentList.get(index).get(4), refKey,0,0);
                    ContentValues values = new ContentValues();
                    values.put("calender_uri", eventURI);
                    ApplicationUtil.getInstance().updateDataInDB("activities", values, context, "server_id = " + sqlLiteral(assignmentList.get(index).get(4)), null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        try {
            ArrayList<ArrayList<String>> quizList = ApplicationUtil.getInstance().uploadListFromDB1("quiz"
                    , new String[]{"name", "description", "available_from", "available_till"
                            , "quiz_server_id", "course_id","topic_id"}
                    , "calender_uri = 'n'"
                    , context);
            for (int index = 0; index < quizList.size(); index++) {
                String available_from = quizList.get(index).get(2);
                String available_till = quizList.get(index).get(3);
                // Quiz rows use the key "Quiz|quiz_server_id|course_id|topic_id" and the same
                // 120-second rule as assignments.
                String refKey = "Quiz|" +quizList.get(index).get(4)+"|"+quizList.get(index).get(5)+"|"+quizList.get(index).get(6);
                if(available_from!=null && available_till!=null) {
                    long start = Long.parseLong(available_from);
                    long end = Long.parseLong(available_till);
                    if (end > start && (end - start) > 120) {
                        addCalendarEvent(quizList.get(index).get(0)
                                , quizList.get(index).get(1)
                                , ""
                                , start - 120
                                , start, context, quizList.get(index).get(4), refKey,0,0);
                        String eventURI= addCalendarEvent(quizList.get(index).get(0)
                                , quizList.get(index).get(1)
                                , ""
                                , end - 120
                                , end, context, quizList.get(index).get(4), refKey,0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        ApplicationUtil.getInstance().updateDataInDB("quiz", values, context, "quiz_server_id = " + sqlLiteral(quizList.get(index).get(4)), null);

                    } else {
                        String eventURI=addCalendarEvent(quizList.get(index).get(0)
                                , quizList.get(index).get(1)
                                , ""
                                , Long.parseLong(quizList.get(index).get(2))
                                , Long.parseLong(quizList.get(index).get(3)), context, quizList.get(index).get(4), refKey,0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        ApplicationUtil.getInstance().updateDataInDB("quiz", values, context, "quiz_server_id = " + sqlLiteral(quizList.get(index).get(4)), null);
                    }
                }else {
                    // A missing time takes the value of the other one; with neither, no entry is added.
                    String startValue = available_from != null ? available_from : available_till;
                    String endValue = available_till != null ? available_till : available_from;
                    String eventURI = startValue == null ? "" : addCalendarEvent(quizList.get(index).get(0)
                            , quizList.get(index).get(1)
                            , ""
                            , Long.parseLong(startValue)
                            , Long.parseLong(endValue), context, quizList.get(index).get(4), refKey,0,0);
                    ContentValues values = new ContentValues();
                    values.put("calender_uri", eventURI);
                    ApplicationUtil.getInstance().updateDataInDB("quiz", values, context, "quiz_server_id = " + sqlLiteral(quizList.get(index).get(4)), null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Writes calendar entries for the current user's rows of the event table whose calender_uri is
     * 'n', using the same 120-second split as addActivityEvents. Columns are read by position: 1
     * is event_server_id, 2 the title, 3 the description, 10 the start, 13 the end and 14 the
     * location. The key and custom URI are empty.
     */
    private void addQuizEvents(Context context) {
        try {
            ArrayList<ArrayList<String>> eventList= ApplicationUtil.getInstance().uploadListFromDB1("event",null
                    , "calender_uri = 'n' AND user_id ='"+ApplicationUtil.userId+"'"
                    , context);
            for(int index = 0 ; index < eventList.size() ; index++){
                String available_from = eventList.get(index).get(10);
                String available_till = eventList.get(index).get(13);
                if(available_from!=null && available_till !=null) {
                    long start = Long.parseLong(available_from);
                    long end = Long.parseLong(available_till);
                    if (end > start && (end - start) > 120) {
                        addCalendarEvent(eventList.get(index).get(2), eventList.get(index).get(3), eventList.get(index).get(14), start - 120, start, context, "", "",0,0);
                        String eventURI = addCalendarEvent(eventList.get(index).get(2), eventList.get(index).get(3), eventList.get(index).get(14), end - 120, end, context, "", "",0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        // The update matches both the event id and the user, so other users'
                        // copies of the same event are left alone.
                        ApplicationUtil.getInstance().updateDataInDB("event", values, context, "event_server_id = " + sqlLiteral(eventList.get(index).get(1)) + " AND user_id ='"+ApplicationUtil.userId+"'", null);

                    } else {
                        String eventURI = addCalendarEvent(eventList.get(index).get(2), eventList.get(index).get(3), eventList.get(index).get(14), Long.parseLong(eventList.get(index).get(10)), Long.parseLong(eventList.get(index).get(13)), context, "", "",0,0);
                        ContentValues values = new ContentValues();
                        values.put("calender_uri", eventURI);
                        ApplicationUtil.getInstance().updateDataInDB("event", values, context, "event_server_id = " + sqlLiteral(eventList.get(index).get(1)) + " AND user_id ='"+ApplicationUtil.userId+"'", null);
                    }
                }else {
                    // A missing time takes the value of the other one; with neither, no entry is added.
                    String startValue = available_from != null ? available_from : available_till;
                    String endValue = available_till != null ? available_till : available_from;
                    String eventURI = startValue == null ? "" : addCalendarEvent(eventList.get(index).get(2), eventList.get(index).get(3), eventList.get(index).get(14), Long.parseLong(startValue), Long.parseLong(endValue), context, "", "",0,0);
                    ContentValues values = new ContentValues();
                    values.put("calender_uri", eventURI);
                    ApplicationUtil.getInstance().updateDataInDB("event", values, context, "event_server_id = " + sqlLiteral(eventList.get(index).get(1)) + " AND user_id ='"+ApplicationUtil.userId+"'", null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Adds calendar entries for chat rooms whose start time has already passed, and stores the
     * result in every row's calender_uri ("" when no entry was made). Columns by position: 0
     * chatroom id, 1 title, 2 description, 3 start, 4 frequency, 5 repeat-until; 6 and 7 only go
     * into the key. A parse error stops the loop and is logged.
     */
    private void addChatRoomEvents(Context context) {
        try {
            ArrayList<ArrayList<String>> chatRoomList = new UserChatEntity(context).getChatRoomDetails();
            long currentTime = ApplicationUtil.getCurrentUnixTime();
            for (int index = 0; index < chatRoomList.size(); index++) {
                ArrayList<String> chatRoom = chatRoomList.get(index);
                String startTimeValue = chatRoom.get(3);
                long startTime = Long.parseLong(startTimeValue);
                String eventURI = "";
                long repeatUntil = Long.parseLong(chatRoom.get(5));
                String refKey = "Chat|" + chatRoom.get(0) + "|" + chatRoom.get(1) + "|" + chatRoom.get(3) + "|"
                        + chatRoom.get(7) + "|" + chatRoom.get(6);
                // Frequency maps to a rule index. Frequencies 0 and 1 make a one-off two-minute
                // entry ending at the start time, 2 uses index 1 (daily), and 3 uses index 3
                // (weekly). Any other value adds nothing.
                int frequency = Integer.parseInt(chatRoom.get(4));
                if (startTimeValue != null && currentTime > startTime) {
                    if (frequency == 0) {
                        eventURI = addCalendarEvent(chatRoom.get(1), chatRoom.get(2), "", startTime - 120, startTime,
                                context, "", refKey, 0, 0);
                    } else if (frequency == 1) {
                        eventURI = addCalendarEvent(chatRoom.get(1), chatRoom.get(2), "", startTime - 120, startTime,
                                context, "", refKey, 0, 0);
                    } else if (frequency == 2) {
                        // repeatUntil goes in as timeStamp, which addCalendarEvent reads as
                        // milliseconds.
                        eventURI = addCalendarEvent(chatRoom.get(1), chatRoom.get(2), "", startTime - 120, startTime,
                                context, "", refKey, 1, repeatUntil);
                    } else if (frequency == 3) {
                        eventURI = addCalendarEvent(chatRoom.get(1), chatRoom.get(2), "", startTime - 120, startTime,
                                context, "", refKey, 3, repeatUntil);
                    }
                }
                ContentValues values = new ContentValues();
                values.put("calender_uri", eventURI);
                ApplicationUtil.getInstance().updateDataInDB("chat_room", values, context,
                        "chatroom_id = " + sqlLiteral(chatRoom.get(0)), null);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Starts the preferences update directly as a worker, skipping the network stage. The object
     * must implement both IUIInterface and ISyncWorkerService.
     */
    private void updatePreferences(Context context) {
        IUIInterface preferencesService = (IUIInterface) getInstance().createService(UpdatePreferencesDataService.class);
        if (preferencesService != null) {
            preferencesService.setContext(context);
        }
        SyncEventManager.getInstance().fireEventStartWorker((ISyncWorkerService) preferencesService);
    }

    /**
     * Queues the attendance list for one course, given as the entity id.
     */
    private void syncEntityModule(Context context,String entityID){
        INetworkService service = createService(AttendanceListSync.class);

        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setEntityID(entityID);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }
   /**
    * Queues live classes for one course; syncCourseModules calls it only when live_classes_config
    * is "1".
    */
   private void syncLiveClasses(Context context,String entityID) {
        INetworkService service = createService(TalbevelLiveClassSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("live_classes");
            service.setContext(context);
            service.setEntityID(entityID);
            service.setInput();
        }
       SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the student's attendance record for one course.
     */
    private void syncAttendanceRecord(Context context,String entityID){
        INetworkService service = createService(GetAttendanceRecordStudentService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setEntityID(entityID);
            service.setModuleType("get_attendance_Student_record");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);

    }

    /**
     * Queues the award list once per course-module pass.
     */
    private void syncAwardList(Context context){
        INetworkService service = createService(GetAwardListDetailService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("get_award__record");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Handles a failed worker. It drops the worker's name from the tracked list, records the
     * failure with the current sync id, and runs the follow-ups that must happen anyway.
     */
    @Override
    public void workerFailed(ISyncWorkerService service) {
        String serviceName = service.getWorkerServiceName();
        logger.warn("worker failed for service name=== " + service.getWorkerServiceName());
        if (service.getTotalServiceArrayList() != null && service.getTotalServiceArrayList().contains(service.getWorkerServiceName())) {
            service.getTotalServiceArrayList().remove(service.getWorkerServiceName());
        }

        SyncManagerUtil.getSyncSyncManagerUtilInstance(service.getWorkerContext()).setWorkerServicesSyncStatus(service.getWorkerServiceName(), service.getWorkerContext(), service, false,getSyncId());

        // A failed deleted-item checksum still starts the course-module fan-out, under the same
        // rule as on success: in a BUILD_CONFIG 1 student build, only when enrolled courses exist.
        if (serviceName.equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) {
            CoursesEntity courseEntity = new CoursesEntity(service.getWorkerContext());
            if(ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(service.getWorkerContext())){
                ArrayList<ArrayList<String>> courses = courseEntity.getCourseAsPerEnrollment();
                if(courses!=null && !courses.isEmpty()) {
                    syncCourseModules(service.getWorkerContext());
                }else{
                    logger.warn("sync do nothing as its esp build and all courses are free "+ApplicationConstantBase.BUILD_CONFIG);
                }
            }else{
                syncCourseModules(service.getWorkerContext());
            }
        }

        // Clearing the download flags lets a later pass start the image or file download again.
        if (serviceName.equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY)) {
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
        } else if (serviceName.equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
            ApplicationConstantBase.FILE_SYNC_FLAG = false;
        }
        // A failed user-token request during a manual sync ends that sync. The sync is shut down,
        // the course, file, image and manual flags are cleared, and syncExecutor is stopped.
        if (serviceName != null && serviceName.equals(ApplicationConstantBase.GET_USER_TOKEN) && ApplicationConstantBase.MANUAL_SYNC_FLAG) {
            ApplicationUtil.shutDownSync(context);
            ApplicationConstantBase.COURSE_SYNC_FLAG = false;
            ApplicationConstantBase.FILE_SYNC_FLAG = false;
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
            logger.error("sync is interrupted as login token webservice is failed so please do actions");
            if (syncExecutor != null) {
                syncExecutor.shutdownNow();
                syncExecutor = null;
            }
        }
        // condition for core function like create course folder
        if (serviceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL+"/createCourseFile.php")) {
            // Tells the waiting screen to dismiss its progress with servicestatus false.
            sendLocalBroadcast("com.progress.dismiss", service.getWorkerContext(), false);
        }
    }

    /**
     * Handles a successful worker by choosing the next services from the finished service's name.
     * It then always drops that name from the tracked list, records the success with the sync id,
     * and asks both executors to check pending work. Any exception in the dispatch is logged, and
     * those closing steps still run.
     */
    @Override
    public void workerSucceed(ISyncWorkerService service) {
        String serviceName = service.getWorkerServiceName();
        Context workerContext = service.getWorkerContext();
        try {
            logger.warn("worker succeed for service name--- " + serviceName);
            // The user-token service decides how a sync begins. Requests from edit profile start
            // nothing. Difference key 2 fetches the university label and organizer once per
            // SYNC_TEMP_FLAG. Difference key 3 without finished member site info fetches site info
            // per member. Otherwise checkCourseModuleSyncStatus decides whether startSync runs.
            if (serviceName.equals(ApplicationConstantBase.GET_USER_TOKEN)) {
                if (service.getWorkerModuleType() != null && service.getWorkerModuleType().equals("editprofile")) {
                    logger.warn("Sync no need to start as it is executed from EDIT profile");
                } else if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == 2) {
                    logger.warn("check if course Module sync need to be started ");
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(workerContext) && ApplicationConstant.SYNC_TEMP_FLAG) {
                        // Lowered before the two requests, so a later token success does not
                        // repeat them until SYNC_TEMP_FLAG is raised again, as syncSucceed does in
                        // the member variant.
                        ApplicationConstant.SYNC_TEMP_FLAG = false;
                        syncUniversityLabel(workerContext);
                        syncOrganizerDetail(workerContext);
                    }
                } else {
                    logger.warn("check if course Module sync need to be started "
                            + ApplicationConstant.MEMBER_SITE_INFO_COMPLETE);
                    if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == 3
                            && !ApplicationConstant.MEMBER_SITE_INFO_COMPLETE) {
                        // Saved so that syncSucceed can later continue member course sync with
                        // this worker.
                        workerService = service;
                        syncMemberSiteInfo(workerContext);
                    } else if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(workerContext)) {
                        checkCourseModuleSyncStatus(service);
                    }
                }
            }
            if (serviceName.equals("talbevel_webservice_get_siteinfo")) {
                logger.warn("here to start the course count -" + siteInfoCount);
                // Example with three members: the third site-info success makes the count equal
                // the list size. That resets the count to 0, marks site info complete and starts
                // course sync for the first member.
                siteInfoCount++;
                if (memberList != null && memberList.size() == siteInfoCount) {
                    siteInfoCount = 0;
                    ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = true;
                    startMemberCourseSync(service);
                }
            }
            if (serviceName.equals("local_melimucourse_confrence_details_service")) {
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(workerContext)) {
                    syncEventCategories(workerContext);
                }
                // Checked after every conference details success, whether or not event categories
                // were requested.
                checkCourseModuleSyncStatus(service);
                logger.warn("check if course Module sync need to be started ");
            }
            // The course list success marks the sync as running. SYNC_FLAG makes syncStarted
            // ignore new requests (unless on the first run) and keeps post-driven file downloads
            // from starting.
            if (serviceName.equals("talbevel_enrol_get_users_courses_List")) {
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    syncFaqs(service.getWorkerContext());
                    syncCourseTypes(service.getWorkerContext());
                }
                ApplicationConstantBase.SYNC_FLAG = true;
                ApplicationConstantBase.isRegularSyc = true;
                syncCourseCompletion(service.getWorkerContext());
                syncEvents(service.getWorkerContext());
            } else if (serviceName.equals("talbevel_enrol_get_users_courses_completion")) {
                // Completion leads to the deleted-content checksum. Its module type
                // "deletecontent" is what the next branch checks before fanning out the course
                // modules.
                syncDeletedContent(workerContext);
            } else if (serviceName.equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)
                    && service.getWorkerModuleType() != null && service.getWorkerModuleType().equals("deletecontent")) {
                CoursesEntity courseEntity = new CoursesEntity(workerContext);
                if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(workerContext)) {
                    ArrayList<ArrayList<String>> courses = courseEntity.getCourseAsPerEnrollment();
                    if (courses != null && !courses.isEmpty()) {
                        syncCourseModules(service.getWorkerContext());
                    } else {
                        logger.warn("sync do nothing as its esp build and all courses are free "
                                + ApplicationConstantBase.BUILD_CONFIG);
                    }
                } else {
                    syncCourseModules(service.getWorkerContext());
                }
            } else if (serviceName.equals("local_melimucourse_course_topics_List")) {
                // After an added topic or concept, only blocks and block activities are refreshed.
                // A normal topic list also queues assignments, quizzes, blocks, resources, pages
                // and block activities, plus enrolled students for the teacher package with
                // BUILD_CONFIG 1.
                if (service.getWorkerModuleType() != null && service.getWorkerModuleType().equals("addition_topic_concept")) {
                    logger.warn("we need to start topic block and topic block actvity sync service from add concept or add topic");
                    syncTopicBlocks(workerContext);
                    syncTopicBlockActivities(service.getWorkerContext());
                } else {
                    if (ApplicationConstantBase.BUILD_CONFIG == 1
                            && ApplicationUtil.checkApplicationPackage(workerContext)) {
                        syncEnrolledStudents(service.getWorkerContext());
                    }
                    syncAssignments(service.getWorkerContext());
                    syncQuizzes(service.getWorkerContext());
                    syncTopicBlocks(service.getWorkerContext());
                    syncTopicResources(service.getWorkerContext());
                    syncTopicPages(service.getWorkerContext());
                    syncTopicBlockActivities(service.getWorkerContext());
                }
            } else if (serviceName.equals("local_deandashboard_compliance_tabs")) {
                logger.warn("Garph Table service started" + serviceName);
                syncComplianceTable(workerContext);
            } else if (serviceName.equals("local_melimucourse_get_assignment_List")) {
                syncAssignmentGrades(workerContext);
            } else if (serviceName.equals("local_melimucourse_assign_get_submissions")
                    || serviceName.equals("local_melimucourse_get_assignment_submissions")) {
                // Assignment comments are skipped in the difference-key-3 variant.
                if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) != 3) {
                    syncAssignComments(service.getWorkerContext());
                }
            } else if (serviceName.equals("local_melimucourse_get_forums_List")) {
                syncForumDiscussions(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_forum_discussions_checksum")) {
                syncForumPosts(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_survey_List")) {
                // Survey chain: list, then questions, then responses; the response checksum
                // success ends it.
                syncSurveyQuestions(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_survey_questions_List")) {
                syncSurveyResponses(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_qsurvey_view_response_checksum")) {
                // nothing follows the survey responses
            } else if (serviceName.equals("local_melimucourse_get_chat_rooms")) {
                syncChatPosts(service.getWorkerContext());
            } else if (serviceName.equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
                // Difference key 3 goes straight from participants to inbox, sent box and notes.
                // Other variants fetch admin participants first, and that success then starts the
                // same three.
                if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == 3) {
                    syncUserMessages(service.getWorkerContext());
                    syncSendBoxMessages(service.getWorkerContext());
                    syncNotes(service.getWorkerContext());
                } else {
                    syncAdminParticipants(service.getWorkerContext());
                }
            } else if (serviceName.equals(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST)) {
                syncUserMessages(service.getWorkerContext());
                syncSendBoxMessages(service.getWorkerContext());
                syncNotes(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_quizzes_List")) {
                // A quiz list success queues attempts and reviews, plus questions except in the
                // difference-key-3 variant.
                syncQuizAttempts(service.getWorkerContext());
                syncQuizReviews(service.getWorkerContext());
                if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) != 3) {
                    syncQuizQuestions(service.getWorkerContext());
                }
            } else if (serviceName.equals("local_melimucourse_get_quiz_questions_List")) {
                syncQuizQuestionBank(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_add_chat_room_post")) {
                // nothing follows a chat room post
            } else if (serviceName.equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY)) {
                ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            } else if (serviceName.equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
                ApplicationConstantBase.FILE_SYNC_FLAG = false;
            } else if (serviceName.equals("local_melimucourse_get_category_questions_List")) {
                syncCentralCategories(service.getWorkerContext());
            } else if (serviceName.equals("talbevel_mod_add_quiz")) {
                // After a quiz or assignment is added, its list and block activities are
                // refreshed, and the pending "add_quiz" or "add_assign" entry is removed from the
                // sending list.
                syncQuizzes(service.getWorkerContext());
                syncTopicBlockActivities(service.getWorkerContext());
                removeFromSummary("add_quiz");
            } else if (serviceName.equals("local_melimucourse_add_assign")) {
                syncAssignments(service.getWorkerContext());
                syncTopicBlockActivities(service.getWorkerContext());
                removeFromSummary("add_assign");
            } else if (serviceName.equals("local_melimucourse_blocks_list")
                    || serviceName.equals(ApplicationConstantBase.GET_USER_ALL_MESSAGES)) {
                // nothing follows these services
            } else if (serviceName.equals(ApplicationConstantBase.USER_MESSAGE_ADD)) {
                syncUserMessages(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_discussions_post_checksum")) {
                logger.warn("start File downloading for forum");
                // Files are downloaded after forum posts only when no course, file, image or
                // overall sync is running, and not when the module type is "isBlank". The false
                // argument leaves FILE_SYNC_FLAG unchanged.
                if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG
                        && !ApplicationConstantBase.IMAGE_SYNC_FLAG
                        && !ApplicationConstantBase.SYNC_FLAG) {
                    logger.warn("sync is not running whn forum post success so start file downloading");
                    if (service.getWorkerModuleType() != null && service.getWorkerModuleType().equals("isBlank")) {
                        logger.warn("sync is not running whn forum post success blank no need to start file download");
                    } else {
                        logger.warn("sync is not running whn forum post success start file download");
                        syncResourceFiles(workerContext, false);
                    }
                } else {
                    logger.warn("sync for file downloading should not start as sync is still running =COURSE_SYNC_FLAG "
                            + ApplicationConstantBase.COURSE_SYNC_FLAG
                            + " ApplicationConstantBase.FILE_SYNC_FLAG == "
                            + ApplicationConstantBase.FILE_SYNC_FLAG
                            + " ApplicationConstantBase.IMAGE_SYNC_FLAG == "
                            + ApplicationConstantBase.IMAGE_SYNC_FLAG
                            + " ApplicationConstantBase.SYNC_FLAG == "
                            + ApplicationConstantBase.SYNC_FLAG);
                }
            } else if (serviceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL + "/mod/quizQuesFile.php")) {
                syncQuizzes(service.getWorkerContext());
            } else if (serviceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php")) {
                // A created course file dismisses the progress screen with success and pushes
                // pending topics. An added topic does the same for pending concepts and also
                // refreshes the topic list.
                sendLocalBroadcast("com.progress.dismiss", workerContext, true);
                sendHighFrequencyFromModule("topic", workerContext);
            } else if (serviceName.equalsIgnoreCase(ApplicationConstantBase.ADD_TOPIC_SERVICE)) {
                sendLocalBroadcast("com.progress.dismiss", workerContext, true);
                sendHighFrequencyFromModule("concept", workerContext);
                syncTopics(workerContext, "addition_topic_concept");
            } else if (serviceName.equalsIgnoreCase(ApplicationConstantBase.ADD_CONCEPT_SERVICE)) {
                syncTopics(workerContext, "addition_topic_concept");
            } else if (serviceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL
                    + ApplicationConstantBase.serverShareFileURL)) {
                // The shared-file upload URL leads to resource attachments, and the topic
                // resources list success leads to block attachments.
                syncResourceAttachments(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_get_topic_resources_List")) {
                syncBlockAttachments(service.getWorkerContext());
            } else if (serviceName.equals("local_melimucourse_course_topic_block_activity")) {
                // Attachment files download only in the teacher package, and only with every sync
                // flag clear.
                if (ApplicationUtil.checkApplicationPackage(workerContext)
                        && !ApplicationConstantBase.COURSE_SYNC_FLAG
                        && !ApplicationConstantBase.FILE_SYNC_FLAG
                        && !ApplicationConstantBase.IMAGE_SYNC_FLAG
                        && !ApplicationConstantBase.SYNC_FLAG) {
                    logger.warn("file download should start for attachments ");
                    syncResourceAttachFiles(workerContext, false);
                } else {
                    logger.warn("file download should not start as sync is already running courseflag -- "
                            + ApplicationConstantBase.COURSE_SYNC_FLAG + " fileflag == "
                            + ApplicationConstantBase.FILE_SYNC_FLAG + " image flag ==  "
                            + ApplicationConstantBase.IMAGE_SYNC_FLAG + " appsyncflag == "
                            + ApplicationConstantBase.SYNC_FLAG);
                }
            } else if (serviceName.trim().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
                ApplicationConstantBase.FILE_SYNC_FLAG = false;
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Runs after the dispatch whether it threw or not, so the name always leaves the tracked
        // list and the success is always recorded.
        if (service.getTotalServiceArrayList() != null && service.getTotalServiceArrayList().contains(serviceName)) {
            service.getTotalServiceArrayList().remove(serviceName);
        }
        SyncManagerUtil.getSyncSyncManagerUtilInstance(workerContext)
                .setWorkerServicesSyncStatus(serviceName, workerContext, service, true, getSyncId());
        // Lets both executors pick up the work queued during the dispatch.
        NetworkExecutor.getInstance().checkPending();
        WorkerExecutor.getInstance().checkPending();
    }

    /**
     * Begins a full sync. A new sync id (unix time in seconds) is saved to user settings and
     * ActivitySaver, and a sync start is broadcast. Then sync status "0" is written,
     * COURSE_SYNC_FLAG is raised and StateCache is reset, and the first services are queued.
     */
    private void startSync(Context context) {
        try {
            UserEntity userEntity = new UserEntity();
            long syncTime = ApplicationUtil.getCurrentUnixTime();
            syncId = syncTime + "";
            ContentValues dataValue = new ContentValues();
            dataValue.put("sync_id", syncId);
            userEntity.updateUserSettingDataInDB(dataValue, ApplicationUtil.userId);
            ActivitySaver.getInstance().setSyncId(syncId);
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
        Intent intent = new Intent("com.refresh.syncstarted");
        intent.setAction("com.refresh.syncstarted");
        broadcastManager.sendBroadcast(intent);
        UserEntity userEntity = new UserEntity();
        try {
            System.out.println("update status int--->" + ApplicationUtil.userId);
            userEntity.updateSYNCStatusInDB("0");
        }catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // downloading file path
        ApplicationUtil.DOWNLOADING_DIRECTORY = context.getString(R.string.sync_info);
        // COURSE_SYNC_FLAG keeps checkCourseModuleSyncStatus from starting another sync and blocks
        // post-driven file downloads, until syncSucceed or syncInteruppted clears it.
        ApplicationConstantBase.COURSE_SYNC_FLAG = true;
        ApplicationConstantBase.COURSE_FINDER_DONE = false;
        StateCache.resetInstance();
        // BUILD_CONFIG 1 fetches course categories. Other builds authenticate with the central
        // server only with email login, a service URL outside one excluded host, and a difference
        // key other than 2.
        if(ApplicationConstantBase.BUILD_CONFIG == 1){
            syncProCourseCategories(context);
        }else{
            if (ApplicationConstantBase.EMAIL_LOGIN==1 && !ApplicationConstantBase.SERVICE_URL.contains("campus.example")
                    &&ApplicationUtil.checkApplicationDifferenceKey(context)!=2)
                authenticateCentralUser(context);
        }
        if(ApplicationUtil.checkApplicationPackage(context))
            syncCompliance(context);
        // The course list is the root of the main chain in workerSucceed; the services queued
        // after it are separate uploads and downloads.
        syncCourses(context);
        syncBroadcasts(context);
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==2){
            syncUniversityLabel(context);
        }
        syncProfileImage(context);
        // Survey submissions wait while the survey attempt screen is open.
        if(!TalbevelSurveyAttemptActivity.survey_attempt_on) {
            syncSurveySubmits(context);
        }
        if(!ApplicationUtil.checkApplicationPackage(context)) {
            syncTopicAnalytics(context);
        }
        if(!ApplicationUtil.checkApplicationPackage(context)){
            syncAnalyticLogs(context);
        }
        syncCustomData(context);
        syncMessageData(context);
        syncDeviceReports(context);
        if(!ApplicationUtil.checkApplicationPackage(context))
        syncLabelService(context);
        // Push registration is skipped in the difference-key-3 variant.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)!=3) {
            startRegistrationService(context);
        }
    }

    /**
     * Queues the CSS download task, which is not added to the tracked name list.
     */
    protected void syncCustomData(Context context){
        INetworkService networkService = getInstance().createService(CssDownloadSyncTask.class);
        if(networkService != null){
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    /**
     * Uploads the current user's unsynced analytic log rows (is_sync 'N'), one service per row.
     * Columns come by position from a full-row read: column 0 is sent as the user id and column 1
     * as the block id.
     */
    protected void syncAnalyticLogs(Context context){
        String updateQuery = "user_id = '" + ApplicationUtil.userId
                + "' And is_sync= 'N'";
        ArrayList<ArrayList<String>> analyticLogsList=ApplicationUtil.getInstance().uploadListFromDB("analytic_log"
                ,null,updateQuery,context);
        if(analyticLogsList!=null && analyticLogsList.size()>0){
            for(int i=0;i<analyticLogsList.size();i++){
                ArrayList<String> record=analyticLogsList.get(i);
                String blockId=record.get(1);
                String userId=record.get(0);
                INetworkService service = getInstance().createService(SendBlockAnalyticToServerService.class);
                if (service != null) {
                    service.setEntityID(blockId);
                    service.setDataString(userId);
                    service.setContext(context);
                    service.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }

    }
    /**
     * Uploads unsynced device report rows (sync_status 'N', object_id not 0) in groups of fifty.
     * Each row is sent as "logTime:::userId:::objectId:::event", with rows joined by "|||". There
     * is one CourseReportLogSync per non-empty group. module_type and server_id are read but only
     * logged.
     */
    protected void syncDeviceReports(Context context){
        ArrayList<String> statusDataList = new ArrayList<String>();
        String updateQuery = "sync_status='N' and object_id != 0";
        String[] column={"object_id","module_type","event_name","server_id","userId","log_time"};
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("device_report_log",column,updateQuery,context);
        if(list!=null && !list.isEmpty()) {
            String serialNumValue = "";
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> assignmentMarksData = list.get(i);
                String objectId = assignmentMarksData.get(0);
                String mod_type = assignmentMarksData.get(1);
                String event = assignmentMarksData.get(2);
                String server_id=assignmentMarksData.get(3);
                String userId=assignmentMarksData.get(4);
                String timeStamp=assignmentMarksData.get(5);

                logger.warn("course report log in loop objectId id is--->"+objectId + "moduletype is--->"+mod_type+"event_name is-->" +
                        event+"serverId is-->"+server_id+"userId is-->"+userId);

                // group entries into chunks of fifty
                int remainingvalues = list.size() - (statusDataList.size() * 50);
                logger.warn("check course report log updated status dataString is--> " + serialNumValue);

                // Example with 120 rows: groups close at rows 50 and 100. At row 119 the remaining
                // count is 120 - 100 = 20, so the last group of 20 is stored, giving groups of 50,
                // 50 and 20.
                if (i != 0 && i % 50 == 0) {
                    statusDataList.add(serialNumValue);
                    logger.warn("check course report log added chunks list is in if --->" + statusDataList + "size is--->" + statusDataList.size());
                    serialNumValue = "";
                    serialNumValue += timeStamp + ":::" + userId + ":::" + objectId + ":::" + event + "|||";
                    if (i == list.size() - 1) {
                        statusDataList.add(serialNumValue);
                    }
                } else {
                    serialNumValue += timeStamp + ":::" + userId + ":::" + objectId + ":::" + event + "|||";
                    if (remainingvalues <= 50) {
                        if (i == list.size() - 1) {
                            statusDataList.add(serialNumValue);
                            logger.warn("check course reportlog  added chunks value of i--->" + i + "size is--->" + list.size() + "datalistsize is-->" + statusDataList);
                        } else {
                            logger.warn("check course reportlog added chunks value of i--->" + i + "size is--->" + list.size());
                        }

                    } else {
                        logger.warn("check course reportlog added chunks list is in else--->" + statusDataList + "size is--->" + statusDataList.size());
                    }
                }
            }

            for (int j = 0; j < statusDataList.size(); j++) {
                String off_course_Data = statusDataList.get(j);

                // Drops the trailing "|||" before the group is sent.
                if (off_course_Data != null && off_course_Data.length() > 3) {
                    off_course_Data = off_course_Data.substring(0, off_course_Data.length() - 3);
                }
                if(off_course_Data!=null && !off_course_Data.equals("")) {
                    INetworkService networkService = getInstance().createService(CourseReportLogSync.class);
                    if (networkService != null) {
                        networkService.setDataString(off_course_Data);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        }
    }

    /**
     * Uploads the profile picture only when image_updated_flag is "1"; errors are logged.
     */
    private void syncProfileImage(Context context) {
        try {
            //Fetch user profile picture status from DB
            String pictureUpdated = new UserEntity().getUserData("image_updated_flag");
            if(pictureUpdated != null && pictureUpdated.equals("1")) {
                INetworkService networkService = getInstance().createService(ProfilePictureUploadSync.class);
                if (networkService != null) {
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }else{
                logger.warn("user profile picture is not udpate so do not execute");
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Queues topic pages after a normal topic list succeeds.
     */
    private void syncTopicPages(Context context) {
        INetworkService service = createService(TopicPagesSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the TimezoneSync task, which is not added to the tracked name list.
     */
    protected void syncMessageData(Context context){
        INetworkService service = getInstance().createService(TimezoneSync.class);
        if (service != null) {
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the compliance tab list for the teacher package; its success leads to one table
     * request per tab.
     */
    private void syncCompliance(Context context){
        logger.warn("compliance service started for compliance ");
        INetworkService service = createService(ComplianceTabSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("compliance_service");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);

    }

    /**
     * Sends one table request per GraphSummary tab stored by AttendanceEntity, passing the tab
     * itself as the entity DTO.
     */
    private void syncComplianceTable(Context context){

        AttendanceEntity attendanceEntity = new AttendanceEntity(context);
        ArrayList<GraphSummary> tabNames = attendanceEntity.getGraphDTO();
        if (tabNames!= null && tabNames.size() > 0) {
            for (int i = 0; i < tabNames.size(); i++) {
                logger.warn("compliance table data service started for compliance ");
                //Make a network call
                INetworkService service = createService(ComplianceTableDataService.class);
                if (service != null) {
                    CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
                    summaryItem.add(service.getServiceName());
                    service.setTotalServiceNameList(summaryItem);
                    service.setEntityDTO(tabNames.get(i));
                    service.setModuleType("get_compliance_table_record");
                    service.setContext(context);
                    service.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }

        }
    }

    /**
     * After the category questions list succeeds, queues the central server info request with an
     * inactive DataRecord and module "central". Errors are logged.
     */
    private void syncCentralCategories(Context context) {
        try {
            INetworkService networkService = getInstance().createService(CentralServerInfoSync.class);
            if (networkService != null) {
                DataRecord record = new DataRecord();
                record.setActive(false);
                networkService.setEntityDTO(record);
                networkService.setModuleType("central");
                networkService.setContext(context);
                networkService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
    /**
     * Queues the university label request without tracking its name.
     */
    private void syncUniversityLabel(Context context){
        INetworkService service = createService(GetUniversityLabelService.class);
        if(service !=null){
            service.setModuleType("university_label");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues the topic attachment count task for the student package.
     */
    protected void syncLabelService(Context context){
        INetworkService service = getInstance().createService(SendTopicAttachmentCountService.class);
        if (service != null) {
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Requests notes for all enrolled courses in one paged call. The data is "userId,courseId"
     * pairs joined by "|||", sent with the last stored notes checksum. Example: user 5 with
     * courses 12 and 15 sends "5,12|||5,15". Nothing is sent without enrolled courses.
     */
    private void syncNotes(Context context){
        CoursesEntity courseEntity = new CoursesEntity(context);
        ArrayList<ArrayList<String>> courseList = courseEntity.getCourseAsPerEnrollment();
        if(courseList!=null && !courseList.isEmpty()) {
            ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                    ("checksum_users", new String[]{"checksum_value"}
                            , "service_name = '" + ApplicationConstantBase.GET_NOTES_DETAIL + "'",
                            context);
            String checkSum = "0";
            if (checksumList != null && !checksumList.isEmpty()) {
                for (int index = 0; index < checksumList.size(); index++) {
                    ArrayList<String> checksumData = checksumList
                            .get(index);
                    checkSum = checksumData.get(0);
                }

            }

            // Progress counters: the total is the course count, and the index equals that count
            // once the loop finishes.
            ApplicationUtil.totalDataSize = courseList.size();
            int i = 0;
            String data = "";
            while (i < courseList.size()) {
                ApplicationUtil.currentDownloadIndex = i+1 ;
                ArrayList<String> courseRecord = courseList.get(i);
                String serverId = courseRecord.get(0);
                data += ApplicationUtil.userId + "," + serverId + "|||";
                i++;
            }
            if (data != null && data.length() > 3) {
                data = data.substring(0, data.length() - 3);
            }


            IPageNetworkService pageNetworkService = (IPageNetworkService) createService(NotesListSyncService.class);
            if (pageNetworkService != null) {
                CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
                summaryItem.add(pageNetworkService.getServiceName());
                pageNetworkService.setTotalServiceNameList(summaryItem);
                pageNetworkService.setModuleType("notes");
                pageNetworkService.setOffset(Long.parseLong("0"));
                pageNetworkService.setTotalRecords(1);
                pageNetworkService.setContext(context);
                pageNetworkService.setDataString(data);
                pageNetworkService.setEntityTime(checkSum);
                pageNetworkService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
        }
    }

    /**
     * Requests the sent box with this user's stored checksum; difference key 3 uses the parent's
     * user id.
     */
    private void syncSendBoxMessages(Context context){
        String userid = "";
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            userid = ApplicationUtil.userIdParent;
        } else {
            userid = ApplicationUtil.userId;
        }

        ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                ("checksum_users", new String[]{"checksum_value"}
                        , "user_id='"+userid+"' and service_name='" + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + "'",
                        context);

        String checkSum = "0";
        if (checksumList != null && !checksumList.isEmpty()) {
            for (int index = 0; index < checksumList.size(); index++) {
                ArrayList<String> checksumData = checksumList
                        .get(index);
                checkSum = checksumData.get(0);
            }

        }

        IPageNetworkService pageNetworkService = (IPageNetworkService) createService(MessageSendBoxSyncService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setEntityTime(checkSum);
            pageNetworkService.setOffset(Long.parseLong("0"));
            pageNetworkService.setTotalRecords(1);
            pageNetworkService.setContext(context);
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }

    private void syncUserMessages(Context context){
        String userid="";
        // Difference key 3 uses the parent's id only when the parent name is non-empty and the
        // parent id is not "1"; otherwise it uses the current user's id.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
            if(!ApplicationUtil.userNameParent.isEmpty() && !ApplicationUtil.userIdParent.equals("1"))
                userid=ApplicationUtil.userIdParent;
            else
                userid=ApplicationUtil.userId;
        }else{
            userid=ApplicationUtil.userId;
        }
        ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                ("checksum_users", new String[]{"checksum_value"}
                        , "user_id='"+userid+"' and service_name='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'",
                        context);
        String checkSum = "0";
        if (checksumList != null && !checksumList.isEmpty()) {
            for (int index = 0; index < checksumList.size(); index++) {
                ArrayList<String> checksumData = checksumList
                        .get(index);
                 checkSum = checksumData.get(0);
            }

        }
        //Make a network call
        IPageNetworkService service = (IPageNetworkService) createService(MessageInboxListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setEntityTime(checkSum);
            service.setOffset(Long.parseLong("0"));
            service.setTotalRecords(1);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }
    /**
     * Queues one paged chat room request per enrolled course, with that course's stored checksum.
     * A first pass sets AppLogger's flag to false for each course id that has none set yet.
     */
    private void syncChatRooms(Context context){
        CoursesEntity courseEntity = new CoursesEntity(context);
        ArrayList<ArrayList<String>> courseList = courseEntity.getCourseAsPerEnrollment();
        if(courseList!=null && !courseList.isEmpty()) {
            AppLogger appLogger = AppLogger.getInstance();
            for (int index = 0; index < courseList.size(); index++) {
                ArrayList<String> resetChatroomData = courseList.get(index);
                String serverId = resetChatroomData.get(0);
                appLogger.setFlagIfAbsent(serverId, false);
            }
            for (int index = 0; index < courseList.size(); index++) {
                ArrayList<String> chatrooms = courseList.get(index);
                String serverId = chatrooms.get(0);
                ArrayList<ArrayList<String>> checksumList = ApplicationUtil.getInstance().uploadListFromDB
                        ("checksum_users", new String[]{"checksum_value"}
                                , "user_id='"+ApplicationUtil.userId+"' and service_name='local_melimucourse_get_chat_rooms' and course_id="+sqlLiteral(serverId),
                                context);
                String checkSum = "0";
                if (checksumList != null && !checksumList.isEmpty()) {
                    for (int checkIndex = 0; checkIndex < checksumList.size(); checkIndex++) {
                        ArrayList<String> checksumData = checksumList
                                .get(checkIndex);
                        checkSum = checksumData.get(0);
                    }

                }

                IPageNetworkService pageNetworkService = (IPageNetworkService) createService(ChatRoomListSyncService.class);
                    if (pageNetworkService != null) {
                        CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
                        summaryItem.add(pageNetworkService.getServiceName());
                        pageNetworkService.setTotalServiceNameList(summaryItem);
                        MessageItem messageItem = new MessageItem();
                        messageItem.setCourseId(serverId);
                        messageItem.reserveSlot(checkSum);
                        pageNetworkService.setEntityDTO(messageItem);
                        pageNetworkService.setOffset(Long.parseLong("0"));
                        pageNetworkService.setTotalRecords(1);
                        // The checksum goes both into the MessageItem and into the tag.
                        pageNetworkService.setTag(checkSum);
                        pageNetworkService.setContext(context);
                        pageNetworkService.setModuleType("chatroom");
                        pageNetworkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
                }
        }
    }

    /**
     * Queues chat posts after the chat rooms succeed.
     */
    private void syncChatPosts(Context context) {
        INetworkService pageNetworkService = createService(ChatPostListSyncService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setContext(context);
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }

    /**
     * Its "deletecontent" module type is what workerSucceed requires before fanning out the course
     * modules.
     */
    private void syncDeletedContent(Context context) {
        INetworkService pageNetworkService = createService(DeleteContentChecksumService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setContext(context);
            pageNetworkService.setModuleType("deletecontent");
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }

    /**
     * Queues admin participants; its success starts inbox, sent box and notes.
     */
    private void syncAdminParticipants(Context context) {
        INetworkService pageNetworkService = createService(AdminparticipantListSyncService.class);
        if (pageNetworkService != null) {
            CopyOnWriteArrayList summaryItem = pageNetworkService.getTotalServiceNameList();
            summaryItem.add(pageNetworkService.getServiceName());
            pageNetworkService.setTotalServiceNameList(summaryItem);
            pageNetworkService.setModuleType("adminparticipant");
            pageNetworkService.setContext(context);
            pageNetworkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(pageNetworkService);
    }

    /**
     * Queues block activities with the data string from ApplicationUtil.createDataString.
     * syncBlockAttachments sends the same service class with module "blockactivity_attach".
     */
    private void syncTopicBlockActivities(Context context) {
        String dataString = ApplicationUtil.createDataString(context);
        INetworkService service = createService(AssignGetTopicBlockActivitySyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setDataString(dataString);
            service.setModuleType("topicblockactivity");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }


    private void syncBlockAttachments(Context context) {
        String dataString = ApplicationUtil.createDataString(context);
        INetworkService service = createService(AssignGetTopicBlockActivitySyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setDataString(dataString);
            service.setModuleType("blockactivity_attach");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues ConfigurationSync, the first of the course-module services; it is not added to the
     * tracked name list.
     */
    private void syncMemberDetail(Context context) {

        INetworkService serviceSync = createService(ConfigurationSync.class);
        try {
            if (serviceSync != null) {
                serviceSync.setContext(context);
                serviceSync.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(serviceSync);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Queues assignment comments after the submission services succeed.
     */
    private void syncAssignComments(Context context) {
        INetworkService service = createService(AssignGetCommentSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("comment");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Queues topic resources with module "topicresource"; its success leads to block attachments.
     */
    private void syncTopicResources(Context context) {
        INetworkService service = createService(TopicResourceListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("topicresource");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Uses the same service class as syncTopicResources with module "resource_attach"; started
     * after the shared-file upload.
     */
    private void syncResourceAttachments(Context context) {
        INetworkService service = createService(TopicResourceListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList summaryItem = service.getTotalServiceNameList();
            summaryItem.add(service.getServiceName());
            service.setTotalServiceNameList(summaryItem);
            service.setModuleType("resource_attach");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Notification callbacks are accepted and ignored.
     */
    @Override
    public void addNotification(NotificationItem notiMessage) {

    }

    @Override
    public void removeNotification(NotificationItem notiMessage) {

    }

    @Override
    public void setMessageHandler(NotificationMessage notiMessage) {

    }
    /**
     * Returns the static id set by startSync; it is null before the first startSync in the
     * process.
     */
    public String getSyncId() {
        return syncId;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new manager that registers itself
     * again. The static syncId is kept.
     */
    public static synchronized void resetInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long timeDelay) {

    }

    /**
     * Creation is synchronized and lazy, so concurrent first calls still build only one manager.
     */
    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Points the member globals at the first member row (id and token) and lets
     * checkCourseModuleSyncStatus start that member's sync. With no rows left, it restores the
     * parent's token and user id from the first user row with role parent. Errors are logged.
     */
    private void startMemberCourseSync(ISyncWorkerService service) {
        if(memberList!=null && memberList.size() >0) {
            logger.warn("MLog------------startMemberCourseModule------------"+memberList.size());
            ApplicationUtil.accessTokenMember = memberList.get(0).get(1);
            ApplicationUtil.memberUserId = memberList.get(0).get(0);
            checkCourseModuleSyncStatus(service);
        }else {
            logger.warn("member sync No Member list is empty");
            try {
                ArrayList<ArrayList<String>> userMasterList = ApplicationUtil.getInstance().selectListFromQuery("SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role='parent'", service.getWorkerContext());
                if (userMasterList != null && userMasterList.size() > 0) {
                    if (userMasterList.get(0).size() > 0) {
                        ApplicationUtil.accessToken = userMasterList.get(0).get(1);
                        ApplicationUtil.userId = userMasterList.get(0).get(0);
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    /**
     * Closes a successful sync in the member variant. With a token and internet, the course, file
     * and image flags are cleared. memberList is then reloaded with the non-parent users. For each
     * one the last sync time and pending status "1" are stamped and scheduleSync runs, so the
     * schedule event fires once per member. Offline or without a token, sync status "0" is written
     * once per member.
     */
    private void updateMemberSyncStatus(Context context) {

        try {
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                if (ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                    ApplicationConstantBase.FILE_SYNC_FLAG = false;
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                }
            }
            memberList   = ApplicationUtil.getInstance().selectListFromQuery("SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role!='parent'", context);
            if( memberList != null && memberList.size() >0) {
                for (int l_cns = 0; l_cns < memberList.size(); l_cns++) {

                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            String memberId = memberList.get(l_cns).get(0);
                            logger.warn("member whose sync pending corrected--" + memberId);
                            logger.warn("course content sync file and image status are true so update time in DB lastSyncTime-- > " + ApplicationUtil.getCurrentUnixTime());
                            ContentValues dataValue = new ContentValues();
                            dataValue.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
                            dataValue.put("sync_pending_status", "1");
                            ApplicationUtil.getInstance().updateDataInDB("user_setting", dataValue, context, "user_id=" + sqlLiteral(memberId), null);
                            scheduleSync(context);
                        } else {

                            logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                            UserEntity userEntity = new UserEntity();
                            System.out.println("update status parent" + ApplicationUtil.userId);
                            userEntity.updateSYNCStatusInDB("0");
                        }
                    } else {
                        logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                        UserEntity userEntity = new UserEntity();
                        System.out.println("update status parent1" + ApplicationUtil.userId);
                        userEntity.updateSYNCStatusInDB("0");
                    }
                }
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Loads the non-parent users into memberList and fires one user-detail request per member,
     * with the token as entity id and the member id as course id. Each success raises
     * siteInfoCount. With no members, the default theme is saved and central authentication starts
     * instead.
     */
    private void syncMemberSiteInfo(Context context) {
        logger.warn("member detail site info service should be callled here ");
        ArrayList<ArrayList<String>> memberList = ApplicationUtil.getInstance().selectListFromQuery
                ("SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role!='parent'", context);
        this.memberList = memberList;
        if (memberList != null && memberList.size() > 0) {
            for (int l_cns = 0; l_cns < memberList.size(); l_cns++) {
                // These globals are overwritten on each pass, so after the loop they hold the last
                // member's token and id.
                ApplicationUtil.accessTokenMember = memberList.get(l_cns).get(1);
                ApplicationUtil.memberUserId = memberList.get(l_cns).get(0);
                INetworkService service = createService(TalbevelTokenUserDetailSyncService.class);
                if (service != null) {
                    CopyOnWriteArrayList<String> summaryItem = service.getTotalServiceNameList();
                    summaryItem.add(service.getServiceName());
                    service.setTotalServiceNameList(summaryItem);
                    service.setModuleType("member_service");
                    service.setContext(context);
                    service.setEntityID(memberList.get(l_cns).get(1));
                    service.setCourseID(memberList.get(l_cns).get(0));
                    service.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }else{
            saveThemeDefaults();
            authenticateCentralUser(context);
        }

    }


    /**
     * Decides how a sync proceeds after the user token succeeds, and returns whether a content
     * sync was started. It needs a token and internet. On the first run or a manual sync,
     * startSync runs if the APK is up to date. Otherwise, unless a forced update is pending, it
     * starts a full sync when the database marks one pending. When content sync is done, it
     * retries failed services by name, or schedules the next sync if nothing failed, and restarts
     * pending image or file downloads.
     */
    private boolean checkCourseModuleSyncStatus(ISyncWorkerService service) {

        logger.warn("MLog------------checkCourseModuleSyncStatus------------");
        boolean isCourseModuleStarted = false;
        Context context = service.getWorkerContext();
        logger.warn("sync start application first sync is ==== " + ApplicationUtil.IS_FIRST);
        ArrayList<String> forumIDList = new ArrayList<String>();
        String token = ApplicationUtil.accessToken;
        if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {

            if (ApplicationUtil.IS_FIRST.equals("yes") || ApplicationConstantBase.MANUAL_SYNC_FLAG) {
                logger.warn("sync start check start for modules is inside manual or first is yes == ApplicationUtil.IS_FIRST " + ApplicationUtil.IS_FIRST +
                        " === ApplicationConstant.MANUAL_SYNC_FLAG == " + ApplicationConstantBase.MANUAL_SYNC_FLAG);
                // Both one-shot conditions are consumed before startSync, so they are cleared even
                // when isApkUpToDate refuses the sync.
                ApplicationUtil.IS_FIRST = "no";
                ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
                if(isApkUpToDate(service.getWorkerContext())) {
                    startSync(context);
                    isCourseModuleStarted = true;
                }
                StateCache.getInstance().getCache().clear();
            } else {
                //Start the sync in only if not is first time is set and not in the middle of execution
                //of sync.
                try {
                    if(!isForceUpdate(context)) {
                        UserEntity userEntity = new UserEntity();
                        // A pending sync starts only when no course sync is running. File and
                        // image downloads are then started too, if their flags are clear.
                        if (userEntity.fetchSyncStatusFromDB() && !ApplicationConstantBase.COURSE_SYNC_FLAG) {
                            logger.warn("sync start course content sync is pending so start sync");
                            startSync(context);
                            if (!ApplicationConstantBase.FILE_SYNC_FLAG && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                                Intent intent = new Intent("com.refresh.syncstarted");
                                intent.setAction("com.refresh.syncstarted");
                                broadcastManager.sendBroadcast(intent);
                                ApplicationConstantBase.FILE_SYNC_FLAG = true;
                                logger.warn("sync start FILE sync is pending so please start");
                                syncResourceFiles(context, true);
                            }
                            if (!ApplicationConstantBase.IMAGE_SYNC_FLAG && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                                ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
                                logger.warn("sync start IMAGE sync is pending so please start");
                                syncImageFiles(context);
                            }
                            isCourseModuleStarted = true;

                        } else {
                            if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                                boolean isContentSyncStarted;
                                // Content not yet synced starts a full sync and resets the failed
                                // list; content already synced goes to the failed-list retry
                                // instead.
                                if (!userEntity.courseContenSyncStatus()) {
                                    logger.warn("sync start course content sync is pending so start sync");
                                    startSync(context);
                                    try {
                                        userEntity.updateSyncFailedListStatus();
                                    } catch (Exception e) {
                                        ApplicationUtil.loggerInfo(e);
                                    }
                                    isContentSyncStarted = true;
                                } else {
                                    ArrayList<ArrayList<String>> failedServiceNameList = userEntity.getSyncFailedList();
                                    if (!failedServiceNameList.isEmpty() && !ApplicationConstantBase.COURSE_SYNC_FLAG) {
                                        logger.warn("sync start for failed modules " + failedServiceNameList.size());
                                        //Start the sync with specifically failed tasks
                                        for (int i = 0; i < failedServiceNameList.size(); i++) {
                                            // Each failed service name maps to the builder that
                                            // restarts it. The three forum names restart the whole
                                            // forum chain, and the CSS download is not retried.
                                            // File or image downloads restart only when their
                                            // flags are clear, and unknown names are skipped.
                                            ArrayList<String> serviceNameList = failedServiceNameList.get(i);
                                            String serviceName = serviceNameList.get(0);
                                            if (serviceName != null) {
                                                if (serviceName.trim().equals("talbevel_enrol_get_users_courses_List")
                                                        || serviceName.trim().equals(ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)) {
                                                    syncCourses(context);
                                                } else if (serviceName.trim().equals("talbevel_enrol_get_users_courses_completion")) {
                                                    syncCourseCompletion(context);
                                                } else if (serviceName.trim().equals("local_melimucourse_course_topics_List") ||
                                                        serviceName.trim().equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {
                                                    syncTopics(context, "topic");
                                                } else if (serviceName.trim().equals("local_melimucourse_get_survey_List")
                                                        || serviceName.trim().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
                                                    syncSurveys(context);
                                                } else if (serviceName.trim().equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
                                                    syncParticipantList(context);
                                                } else if (serviceName.trim().equals("local_melimucourse_get_survey_List")) {
                                                    syncSurveys(context);
                                                } else if (serviceName.trim().equals(ApplicationConstantBase.GET_EVENT_DETAIL)) {
                                                    syncEvents(context);
                                                } else if (serviceName.trim().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY) && !ApplicationConstantBase.FILE_SYNC_FLAG) {
                                                    syncResourceFiles(context, false);
                                                } else if (serviceName.trim().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY) && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                                                    syncImageFiles(context);
                                                } else if (serviceName.trim().equals(ApplicationConstantBase.GET_CSS_DOWNLOAD)) {
                                                    // css download is not retried here
                                                } else if (serviceName.trim().equals("local_melimucourse_get_forums_List")
                                                        || serviceName.trim().equals("local_melimucourse_get_forum_discussions_checksum")
                                                        || serviceName.trim().equals("local_melimucourse_get_discussions_post_checksum")) {
                                                    syncForums(context);
                                                } else if (serviceName.trim().equals("local_melimucourse_get_topic_resources_List")) {
                                                    syncTopicResources(context);
                                                }else if (serviceName.trim().equals("local_melimucourse_get_quizzes_List")) {
                                                    syncQuizzes(context);
                                                }
                                                else if (serviceName.trim().equals("local_melimucourse_get_quiz_questions_List")) {
                                                    syncQuizQuestions(context);
                                                }
                                                else if (serviceName.trim().equals("local_melimucourse_get_category_questions_List")) {
                                                    syncQuizQuestionBank(context);
                                                }
                                                else if (serviceName.trim().equals("local_melimucourse_get_assignment_List")) {
                                                    syncAssignments(context);
                                                }else if(serviceName.trim().equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)){
                                                        syncDeletedContent(context);
                                                }
                                            }

                                        }
                                        try {
                                            // After the retries are queued,
                                            // updateSyncFailedListStatus is called, as on the
                                            // full-sync path above.
                                            userEntity.updateSyncFailedListStatus();
                                        } catch (Exception e) {
                                            ApplicationUtil.loggerInfo(e);
                                        }
                                    } else {
                                        //There is no failing services so start schedule timer
                                        logger.warn("sync start schedule timer please");
                                        // Nothing failed, so only the next sync is scheduled.
                                        scheduleSync(context);
                                    }
                                    isContentSyncStarted = false;
                                }
                                // Pending image and file downloads restart here whether or not
                                // content sync started.
                                if (userEntity.fetchImageSyncStatus() && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                                    ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
                                    logger.warn("sync start for image pending so please start");
                                    syncImageFiles(context);
                                }

                                if (userEntity.fetchFileSyncStatus() && !ApplicationConstantBase.FILE_SYNC_FLAG) {
                                    Intent intent = new Intent("com.refresh.syncstarted");
                                    intent.setAction("com.refresh.syncstarted");
                                    broadcastManager.sendBroadcast(intent);
                                    ApplicationConstantBase.FILE_SYNC_FLAG = true;
                                    logger.warn("sync start for file pending so please start");
                                    syncResourceFiles(context, true);
                                }
                                // Only the full-sync path counts as started; retries and downloads
                                // alone return false.
                                isCourseModuleStarted = isContentSyncStarted;
                            } else {
                                logger.warn("sync log start no action required");
                            }
                        }
                    }else{
                        logger.warn("sync log no need to start sync as its force update");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        } else {
            logger.warn("sync start not done either user is offline or not having internet connection");
        }
        return isCourseModuleStarted;
    }

    /**
     * Reads the latest and available build numbers from shared preferences, using 0 when absent.
     * Returns true when an available build is newer than the installed one and the installed build
     * is below the latest one. Example: installed 40, available 45 and latest 42 give true; with
     * latest 38 the result is false. Errors give false.
     */
    private boolean isForceUpdate(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,
                    Context.MODE_PRIVATE);
            int currentBuildVersion = ApplicationUtil.getCurrentIntsallVersion(context);
            int latestBuildInstallVersion = 0;
            if (preferences.contains("latestapk_version"))
                latestBuildInstallVersion = preferences.getInt("latestapk_version", 0);
            int currentAvailableVersion = 0;
            if (preferences.contains("available_build"))
                currentAvailableVersion = preferences.getInt("available_build", 0);
            if (currentAvailableVersion != 0 && currentAvailableVersion > currentBuildVersion) {
                if (currentBuildVersion < latestBuildInstallVersion) {
                    return true;
                }
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
            return false;
    }

    /**
     * Same comparison, with values from user settings. The APK counts as up to date when no newer
     * build is available, or when one is but the installed build is at least the latest. Example:
     * installed 40, available 45 and latest 42 give false, which stops startSync on the first-run
     * or manual path.
     */
    public boolean isApkUpToDate(Context context){
        boolean isAvailable = false;
        int currentVersion = ApplicationUtil.getCurrentIntsallVersion(context);
        try {
            int latestBuildVersion = 0;
            String latestBuildVersionStr = null;
            UserEntity userEntity = new UserEntity();
            latestBuildVersionStr = userEntity.getUserSettings("latestapk_version", ApplicationUtil.userId);
            if (latestBuildVersionStr != null && !latestBuildVersionStr.equals("")) {
                latestBuildVersion = Integer.parseInt(latestBuildVersionStr);
            }
            int availableBuildVersion = 0;
            String availableBuildVersionStr = null;
            userEntity = new UserEntity();
            availableBuildVersionStr = userEntity.getUserSettings("available_build", ApplicationUtil.userId);
            // Only null is checked here: an empty string fails parseInt, and the catch then
            // returns false.
            if (availableBuildVersionStr != null) {
                availableBuildVersion = Integer.parseInt(availableBuildVersionStr);
            }
            if (availableBuildVersion != 0 && availableBuildVersion > currentVersion) {
                logger.info("apk user is not having updated apk please update the build in launcher " + "availableVersion is-->  " + availableBuildVersion +
                        " currentApkVersionCodeInstall is-> " + currentVersion + " latestVer--> " + latestBuildVersion);
                if (currentVersion >= latestBuildVersion) {
                    logger.info("apk Force check done" + latestBuildVersion);
                    logger.info("apk Force check done");
                    isAvailable = true;
                } else {
                    logger.info("apk force check flag is true");
                    isAvailable = false;
                }
            } else {
                logger.info("apk user is updated....");
                isAvailable = true;
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
            isAvailable = false;
        }
        return isAvailable;
    }

    private void onSyncFinished(Context context){

    }

}
