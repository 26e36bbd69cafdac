/*
 * Builds the activity-wall entry shown when a chat room is added, and handles the push path for
 * the same event. inputData stores the context and passes a DiscussionListDTOSerialized to
 * parseJson. parseJson reads the course teacher and full name from the local course table, fills
 * the message parameters, two action buttons and a course label row, then calls createJsonString.
 * run calls processCommand, which saves the entry through ActivitySaver or, for a push, either
 * syncs chat rooms for each course row returned by getCourseAsPerEnrollment or posts the
 * notification at once. The sync subscribes to SyncEventManager first and unsubscribes when the
 * chat-room worker succeeds or fails.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.AppLogger;
import com.talbevel.app.bean.DiscussionListDTOSerialized;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ChatRoomListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Runnable lets a caller run processCommand on its own schedule; ISyncWorkerSubscriber lets
 * SyncEventManager report worker outcomes, of which only the chat-room worker name is acted on.
 */
public class AddChatRoomWallActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {
    public AddChatRoomWallActivity() {

        entityClassName = AddChatRoomWallActivity.class.getSimpleName();
        initializeLogger();
    }

    /**
     * Turns any value into a quoted SQL string literal: String.valueOf maps null to the text null,
     * and sqlEscapeString wraps the result in single quotes and doubles embedded ones, so O'x
     * becomes 'O''x'. Every id spliced into a WHERE clause in this class goes through it.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Selects the course of the given chat room and opens the chat room list.
     *
     * @param id
     */
    private void fetchChatCourseIDFromDB(String id) {
        String chatCourseID = null;
        String queryStr = "Select course from chat_room where chatroom_id =" + sqlLiteral(id);
        ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().selectListFromQuery(queryStr, (AppCompatActivity) getActivityContext());
        // Only the first column of the first row is used as the course id.
        if (dataList != null && dataList.size() > 0) {
            ArrayList<String> rowList = dataList.get(0);
            chatCourseID = rowList.get(0);
            ApplicationUtil.getInstance().setCourseSelected(chatCourseID);
        }

        // Runs whether or not a course was found; on a miss the course previously selected in
        // ApplicationUtil is left as it was.
        ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null), (AppCompatActivity) getActivityContext());
    }

    private void processCommand() {
        // A wall entry is persisted; a push either syncs first, with the notification then posted
        // from workerSucceed (or from startChatSync when no course row exists), or is announced
        // immediately when no sync is needed.
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else {

            if (messsageData.isSyncRequired()) {
                startSync();
            } else if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.eventcoursename_totalevent_lay), null);
            }
        }
    }

    /**
     * The courseId argument is reassigned to each course id from getCourseAsPerEnrollment in turn
     * inside the loop below.
     */
    private void startChatSync(String courseId) {

        try {
            // The subscription must be in place before any sync is fired, or the worker callbacks
            // are missed. It is removed in workerSucceed or workerFailed, or below when no course
            // is enrolled.
            SyncEventManager.getInstance().addWorkerSubscriber(this);
            // Each row's first column is read as a course id.
            ArrayList<ArrayList<String>> dataList = new CoursesEntity(activityContext).getCourseAsPerEnrollment();
            if (dataList != null && !dataList.isEmpty()) {
                AppLogger appLogger = AppLogger.getInstance();
                for (int i = 0; i < dataList.size(); i++) {
                    // Each course id gets a false flag in AppLogger unless it already has one, and
                    // this is done for all courses before any sync is fired.
                    appLogger.setFlagIfAbsent(dataList.get(i).get(0), false);
                }
                for (int i = 0; i < dataList.size(); i++) {

                    courseId = dataList.get(i).get(0);
                    ArrayList<ArrayList<String>> dataListTemp = null;
                    // Starts at "0", so a course with no stored checksum row is sent "0"; with
                    // stored rows "a" then "b" the loop below leaves "b".
                    String strTempCheckSum = "0";

                    // Reads the stored chat-room checksums for this user and course; user id and
                    // course id are escaped, while the service name is a fixed literal.
                    dataListTemp = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "user_id=" + sqlLiteral(ApplicationUtil.userId) + " and service_name='local_melimucourse_get_chat_rooms' and course_id=" + sqlLiteral(courseId), activityContext);
                    if (dataListTemp != null && !dataListTemp.isEmpty()) {
                        // the last stored checksum wins
                        for (int k = 0; k < dataListTemp.size(); k++) {
                            strTempCheckSum = dataListTemp.get(k).get(0);
                        }
                    }
                    SyncManager syncManager = SyncManager.getInstance();
                    // createService is called once per course, and each result gets its own
                    // fireEventStartNetwork call below.
                    IPageNetworkService chatRoomListPageSyncService = (IPageNetworkService) syncManager.createService(ChatRoomListSyncService.class);
                    if (chatRoomListPageSyncService != null) {
                        // The MessageItem carries the course id as its title and the checksum
                        // through reserveSlot; the same checksum is also set as the service tag.
                        MessageItem item = new MessageItem();
                        item.setTitle(courseId);
                        item.reserveSlot(strTempCheckSum);
                        chatRoomListPageSyncService.setEntityDTO(item);
                        // Requests from offset 0 with a total of one record.
                        chatRoomListPageSyncService.setOffset(0L);
                        chatRoomListPageSyncService.setTotalRecords(1L);
                        chatRoomListPageSyncService.setTag(strTempCheckSum);
                        chatRoomListPageSyncService.setContext(activityContext);
                        chatRoomListPageSyncService.setModuleType("chatroom");
                        chatRoomListPageSyncService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(chatRoomListPageSyncService);
                }
            } else {
                // No course row means no network event was fired here, so the subscription added
                // above is dropped and the notification, if enabled, is posted directly.
                SyncEventManager.getInstance().removeWorkerSubscriber(this);
                if (messsageData.isNotificationEnabled()) {
                    generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.eventcoursename_totalevent_lay), null);
                }
            }
        } catch (Exception e) {
            // Any exception from the queries or the sync setup is logged and not rethrown.
            printLog.error(e);
        }


    }

    @Override
    public void actionListener(String id, String val, String action, final String strFullDate, WebView mWebView, final Activity context) {

        // val carries the target id; null or "0" means no target and the click is ignored. action
        // matches the keys "0" (view) and "1" (hide) that parseJson puts in mapActionButtonString.
        if (val != null && !val.equalsIgnoreCase("0")) {
            if (action != null && action.equalsIgnoreCase("0")) {
                if (action.equalsIgnoreCase("0")) {
                    fetchChatCourseIDFromDB(val);
                }
            } else if (action != null && action.equalsIgnoreCase("1")) {
                // Runs on the UI thread because WebView methods such as loadUrl must be called
                // there; the activity_wall row is marked hidden first, then hideRow removes it
                // from the page by id.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ContentValues cv = new ContentValues();
                        cv.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", cv, context, "id=" + sqlLiteral(id), null);

                        mWebView.loadUrl("javascript:hideRow(\"" + id + "\")");
                    }
                });
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }

    @Override
    public String getInDate() {
        return modifiedDate;
    }

    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    @Override
    public String hideActivity() {
        return hideActivity;
    }

    @Override
    public void inputData(Object output, Context context) {
        // The context must be stored before parseJson, which reads strings and the database
        // through activityContext.
        activityContext = context;
        parseJson(output);
    }

    @Override
    public void isSeen(boolean seen) {

        super.isSeen(seen);
    }

    @Override
    public String outputData() {
        printLog.debug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    protected void parseJson(Object objDiscussionListDTOSerialized) {
        // Null input builds nothing; the button map and label list are recreated per call so a
        // reused instance does not keep the previous entry's rows.
        if (objDiscussionListDTOSerialized != null) {
            mapActionButtonString = new LinkedHashMap<String, String>();
            arrayListMap = new ArrayList();
            final DiscussionListDTOSerialized discussionListDTOSerialized = (DiscussionListDTOSerialized) objDiscussionListDTOSerialized;

            entityId = discussionListDTOSerialized.getDiscussionid();
            // entity_type is set through setType; without it only entityId is recorded and
            // createJsonString still runs on the empty collections.
            if (entity_type != null) {
                String courseTeacherId = null;
                String fullName = null;
                String teacherName = null;
                bottomMessage = "";
                hideActivity = "0";
                mDate = discussionListDTOSerialized.getTimemodified();
                symbol = "CH";
                // Looks up teacher and full_name for the course by server id; with no row both
                // stay null.
                ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher", "full_name"}, ("course_server_id=" + sqlLiteral(discussionListDTOSerialized.getCourseid())), activityContext);
                if (dataList != null && !dataList.isEmpty()) {
                    ArrayList<String> recordList = dataList.get(0);
                    courseTeacherId = recordList.get(0);
                    fullName = recordList.get(1);
                }
                // Example: an empty or null teacher column gives "Teacher"; a stored value X is
                // used unchanged.
                if (courseTeacherId == null || courseTeacherId.equalsIgnoreCase("")) {
                    teacherName = "Teacher";
                } else {
                    teacherName = courseTeacherId;
                }

                modifiedDate = mDate;
                // The two parameters fill the txtActivityChatroomAdded format: teacher name, then
                // the chat room name after updateHtmltxt, both HTML-encoded.
                arrMsgParams = new String[2];
                arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(teacherName);
                arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.updateHtmltxt(discussionListDTOSerialized.getName()));
                msgformat = activityContext.getString(R.string.txtActivityChatroomAdded);
                if (discussionListDTOSerialized.getTimemodified() != null) {
                    mDate = discussionListDTOSerialized.getTimemodified();
                    modifiedDate = mDate;
                }
                // Keys "0" and "1" are the action codes actionListener receives; LinkedHashMap
                // keeps view before hide.
                mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view_chatRoom));
                mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));

                TreeMap<String, String> appMap3 = new TreeMap<String, String>();
                appMap3.put("message", AvailabilityChecks.htmlEncodeText(fullName));
                // The row label is the "course" entry of ModuleLabelSingleton's label map.
                String moduleName = ModuleLabelSingleton.getModuleLabelHashMap().get("course");
                appMap3.put("label", moduleName);
                arrayListMap.add(appMap3);
            }
            createJsonString();
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    @Override
    public void setShowAsNotification(int show) {
        super.setShowAsNotification(show);
    }

    @Override
    public void setType(String type) {
        entity_type = type;
    }

    @Override
    public void startSync() {
        startChatSync(messsageData.getModuleId());
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {

    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // Only the chat-room worker ends the subscription; events with any other worker name are
        // ignored, and a failure posts no notification.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_chat_rooms")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        // On success the subscription ends and, if the push allows notifications, the chat add or
        // update message is posted.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_chat_rooms")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.eventcoursename_totalevent_lay), null);
            }
        }
    }

    /**
     * The action match ignores case; "add" and "update" fill their templates with sender name then
     * item name, and any other action yields an empty string.
     */
    public String getNotificationMessageFunction(SNSDataDTO messsageData) {
        String message = "";
        if (messsageData.getAction().equalsIgnoreCase("add")) {
            message = String.format(activityContext.getString(R.string.chat_added_noti), messsageData.getSenderName(), messsageData.getItemName());
        } else if (messsageData.getAction().equalsIgnoreCase("update")) {
            message = String.format(activityContext.getString(R.string.chat_update_noti), messsageData.getSenderName(), messsageData.getItemName());
        }
        return message;
    }

}
