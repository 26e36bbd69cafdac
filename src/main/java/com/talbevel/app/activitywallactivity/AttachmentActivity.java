/*
 * Builds activity-wall entries and push notifications for attachment events from a DetailedRecord.
 * parseJson picks the message format and hide flag from entity_type, adds view and hide buttons
 * and a course-name row, and then calls createJsonString. A push that needs syncing runs two
 * workers in a chain through the shared SyncEventManager subscription. The topic resource list
 * sync comes first; its success starts the topic block activity sync, and that one's success posts
 * the notification. A failure of either ends the subscription. actionListener opens the topic
 * content screen or hides the row in the table and the WebView.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.DetailedRecord;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.TopicResourceListSyncService;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AttachmentActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {


    public AttachmentActivity() {
      
        initializeLogger();
        entityClassName = AttachmentActivity.class.getSimpleName();
    }


    @Override
    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public void inputData(Object object, Context context) {

        // The context is stored before parsing because parseJson queries the database and reads
        // resources through it.
        this.activityContext = context;
        parseJson(object);

    }

    @Override
    public String outputData() {

        printLog.debug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    public void setType(final String type) {

        this.entity_type = type;

    }

    @Override
    public String hideActivity() {

        return hideActivity;
    }

    @Override
    protected void parseJson(final Object object) {

        if (object != null) {
            // The button map and detail list are reset before the id check, so a record with a
            // null id leaves them empty and no JSON is built.
            mapActionButtonString = new LinkedHashMap<String, String>();
            arrayListMap = new ArrayList<TreeMap<String, String>>();
            final DetailedRecord copyData = (DetailedRecord) object;

            entityId = copyData.getId();

            if (entityId != null) {

                String contentType = null;
                String courseName = null;
                // Column 0 (teacher) is read as contentType and column 1 (full_name) as the course
                // name. Both stay null when no course row matches.
                ArrayList<ArrayList<String>> courseDetails = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher", "full_name"}, "course" + "_server_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(copyData.getCourseServerId())), activityContext);
                if (courseDetails != null && !courseDetails.isEmpty()) {
                    contentType = courseDetails.get(0).get(0);
                    courseName = courseDetails.get(0).get(1);
                }


                // An empty value becomes "2". A null value stays null.
                if (contentType != null && contentType.equalsIgnoreCase("")) {
                    contentType = "2";
                }
                ApplicationUtil.getInstance().getColumnFormTable(activityContext, "topic", new String[]{"topic_name"}, " topic" + "_server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(copyData.getTopicServerId())) + " ");
                if (entity_type != null) {

                    arrMsgParams = new String[1];

                    arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(copyData.getName());

                    // Type names are compared ignoring case. "AttachmentDeletedActivity" and
                    // "AttachmentUpdatedActivity" set hideActivity to "0". Any other type, such as
                    // "AttachmentAddedActivity", uses the added format and sets it to "1".
                    if (entity_type.equalsIgnoreCase("AttachmentDeletedActivity")) {
                        hideActivity = "0";
                        msgformat = activityContext.getString(R.string.txtActivityPageDel);

                    } else if (entity_type.equalsIgnoreCase("AttachmentUpdatedActivity")) {
                        msgformat = activityContext.getString(R.string.txtActivityPageUpdated);
                        hideActivity = "0";

                    } else {
                        msgformat = activityContext.getString(R.string.txtActivityPageAdded);
                        hideActivity = "1";
                    }


                }

                bottomMessage = "";

                mDate = copyData.getModifiedDate();

                symbol = "A";
                if (copyData.getModifiedDate() != null) {
                    modifiedDate = mDate = copyData.getModifiedDate();
                }

                // Deleted attachments get no "view" action
                if (!entity_type.equalsIgnoreCase("AttachmentDeletedActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
                }

                // Hide, key "1", is added for every type. Deleted entries therefore end up with
                // only this button.
                mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));


                // This single detail row pairs the course name with the event-name label.
                TreeMap<String, String> courseDetailsMap = new TreeMap<String, String>();
                courseDetailsMap.put("message", AvailabilityChecks.htmlEncodeText(courseName));
                courseDetailsMap.put("label", activityContext.getResources().getString(R.string.event_name_activitywall));

                arrayListMap.add(courseDetailsMap);

                createJsonString();

            }
        }
    }

    @Override
    public String getInDate() {

        return modifiedDate;
    }


    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }


    @Override
    public void setShowAsNotification(int i) {
        super.setShowAsNotification(i);
    }

    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    @Override
    public void isSeen(boolean seen) {
        super.isSeen((seen));
    }

    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    @Override
    public String getEntityId() {

        return entityId;
    }

    @Override
    public void run() {
        processCommand();
    }


    private void processCommand() {
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);

        } else {
            // When a sync is needed, the notification is posted only after the worker chain
            // succeeds in workerSucceed.
            if (messsageData.isSyncNeeded()) {
                startSync();
            } else if (messsageData.isNotificationEnabled()) {
                ArrayList<String> detailsMessage = getNotificationMessageFunction(messsageData);
                // Index 0 is the message text and index 1 the title, as
                // getNotificationMessageFunction builds them.
                generateNotification(activityContext, detailsMessage.get(0), detailsMessage.get(1), null);
            }
        }
    }

    @Override
    public void startSync() {
        // Requests both module kinds for one content id. Content id 88 gives
        // "88,0,0,resource|||88,0,0,url|||".
        startTopicResourceAttachSync(messsageData.getContentId() + ",0,0,resource|||" + messsageData.getContentId() + ",0,0,url|||");
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean isTest) {

    }


    /**
     * The module name picks the title and format: "resource" uses the attachment texts and "url"
     * the URL texts. An action other than add or update leaves the message empty, and an unknown
     * module leaves both strings empty. The list always holds exactly two entries, message then
     * title.
     */
    private ArrayList<String> getNotificationMessageFunction(SNSDataDTO messsageData) {
        ArrayList<String> arrayList = new ArrayList<String>();
        String s = "";
        String title = "";
        if (messsageData.getModuleName().equalsIgnoreCase("resource")) {
            if (messsageData.getAction().equalsIgnoreCase("add")) {
                s = String.format(activityContext.getString(R.string.attach_add_noti), messsageData.getSenderName(), messsageData.getItemName());

            } else if (messsageData.getAction().equalsIgnoreCase("update")) {
                s = String.format(activityContext.getString(R.string.txtActivityPageUpdated_notification), messsageData.getSenderName(), messsageData.getItemName());
            }
            title = activityContext.getString(R.string.attachment_noti_title);
        } else if (messsageData.getModuleName().equalsIgnoreCase("url")) {
            if (messsageData.getAction().equalsIgnoreCase("add")) {
                s = String.format(activityContext.getString(R.string.txtActivityUrlAdded_notification), messsageData.getSenderName(), messsageData.getItemName());

            } else if (messsageData.getAction().equalsIgnoreCase("update")) {
                s = String.format(activityContext.getString(R.string.txtActivityUrlUpdated_notification), messsageData.getSenderName(), messsageData.getItemName());
            }
            title = activityContext.getString(R.string.url_noti_title);
        }

        arrayList.add(s);
        arrayList.add(title);

        return arrayList;
    }


    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {

        // The first stage has finished, so the second is started. The subscription is kept so its
        // result arrives here too.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_topic_resources_List")) {
            startTopicBlockActivity(activityContext);

        } else if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_course_topic_block_activity")) {
            // The last stage ends the chain, so the subscription is removed before the
            // notification is posted.
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.isNotificationEnabled()) {

                ArrayList<String> detailsMessage = getNotificationMessageFunction(messsageData);
                generateNotification(activityContext, detailsMessage.get(0), detailsMessage.get(1), null);
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // A failure of any of these three workers removes the subscription, so no later stage or
        // notification follows.
        if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)
                || iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_topic_resources_List")
                || iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_course_topic_block_activity")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }


    private void startTopicResourceAttachSync(String pushDataString) {
        // Subscribing before the start event is fired ensures the resource-list worker's callbacks
        // reach workerSucceed and workerFailed.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService = SyncManager.getInstance().createService(TopicResourceListSyncService.class);
        if (networkService != null) {
            networkService.setFromPush(false);
            networkService.setPushDataString(pushDataString);
            networkService.setModuleType("resource_attach");
            networkService.setContext(activityContext);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);

    }

    private synchronized void startFileDownloadSyncAttach(Context context, boolean isFileSyncNeededForTopic) {
        // The global FILE_SYNC_FLAG is set only when file sync is requested. Otherwise the call
        // just logs a warning and still starts the download service.
        if (isFileSyncNeededForTopic) {
            ApplicationConstantBase.FILE_SYNC_FLAG = true;
        } else {
            MLog.warn("sync no need to set flag true as its forum image downloading" + isFileSyncNeededForTopic);
        }

        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService = SyncManager.getInstance().createService(ResourceFileSyncService.class);
        if (networkService != null) {
            // The service's own name is appended to its total service name list.
            // CopyOnWriteArrayList lets other threads iterate over the list while it is extended.
            CopyOnWriteArrayList<String> buffer = networkService.getTotalServiceNameList();
            buffer.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(buffer);
            networkService.setModuleType("resourcefile_attach");
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    private void startTopicBlockActivity(Context context) {

        // The content id from the push message is the data string for the topic block activity
        // sync.
        String dataString = messsageData.getContentId();
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService = SyncManager.getInstance().createService(AssignGetTopicBlockActivitySyncService.class);
        if (networkService != null) {
            CopyOnWriteArrayList<String> buffer = networkService.getTotalServiceNameList();
            buffer.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(buffer);
            networkService.setDataString(dataString);
            networkService.setModuleType("topicblockactivity");
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }




    @Override
    public void actionListener(final String activityId, final String serverId, final String actiontype, final String messageType, final WebView webview, final Activity context) {


        // A null serverId or "0" ignores every action.
        if (serverId != null && !serverId.equalsIgnoreCase("0")) {
            if (actiontype != null && actiontype.equalsIgnoreCase("0")) {
                if (actiontype != null && actiontype.equalsIgnoreCase("0")) {
                    Bundle data = new Bundle();
                    // The serverId doubles as the topic entity key and as the "cmid" extra. Its
                    // content page list goes to the topic content screen as topicIdString.
                    TopicEntity topic = new TopicEntity(serverId);
                    String topicIdString = topic.getTopicContentPageList("content");
                    data.putBoolean("fromTopicList", true);
                    data.putString("cmid", serverId);
                    data.putString("activityType", messageType);
                    data.putBoolean("isRecentActivity",false);
                    data.putString("topicIdString", topicIdString);
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity", data);
                }

            } else if (actiontype != null && actiontype.equalsIgnoreCase("1")) {
                final ContentValues values = new ContentValues();
                // The database update and the WebView call run on the Activity's UI thread, which
                // WebView calls require.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        values.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(activityId)), null);

                        // Activity id 7 gives javascript:hideRow("7"), which removes that row from
                        // the wall page.
                        String hide_url = "javascript:hideRow(\"" + activityId + "\")";
                        webview.loadUrl(hide_url);
                    }
                });

            }
        }
    }
}
