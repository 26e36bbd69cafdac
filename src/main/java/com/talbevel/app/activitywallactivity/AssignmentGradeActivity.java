/*
 * Turns a UserProfile record for a graded assignment into an activity-wall entry and, when the
 * entry comes from a push message, into a notification. inputData stores the context and calls
 * parseJson. parseJson fills inherited fields (id, message format and parameters, dates, action
 * buttons, course and topic detail rows) and then calls createJsonString, whose output outputData
 * returns. setType must run before inputData, because parseJson fills those fields only when
 * entity_type is set. run either saves the entry to the wall or handles the push, which may start
 * a sync and finish the notification in the worker callback. actionListener handles the view and
 * hide buttons shown on the wall.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignmentGradeDataSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelUserProgressGraph;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class AssignmentGradeActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {


    public AssignmentGradeActivity() {
      
        initializeLogger();
        entityClassName = AssignmentGradeActivity.class.getSimpleName();
    }

    @Override
    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public void inputData(Object object, Context context) {

        // The context must be stored first because parseJson reads string resources and queries
        // the database through activityContext.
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
    protected void parseJson(Object object) {

        // A null object leaves every field unchanged and skips createJsonString, so outPutString
        // keeps whatever it held before.
        if (object != null) {
            String course_name = null;
            // With a null entity_type nothing is filled in, but createJsonString still runs below
            // on the fields as they already stand.
            if(entity_type!=null) {
                mapActionButtonString = new LinkedHashMap<String, String>();
                arrayListMap = new ArrayList<TreeMap<String, String>>();
                final UserProfile copyData = (UserProfile) object;

                entityId = copyData.getId();
                bottomMessage = "";
                hideActivity = "0";

                mDate = copyData.getModifiedDate();

                // sqlEscapeString quotes the id, so server id 42 gives the condition
                // course_server_id='42'. The second requested column, full_name, is read as the
                // course name.
                ArrayList<ArrayList<String>> courseDetails = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher", "full_name"}, "course" + "_server_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(copyData.getCourseServerId())), activityContext);
                if (courseDetails != null && !courseDetails.isEmpty()) {
                    course_name = courseDetails.get(0).get(1);
                }

                // The message format is set only when the type equals this class's simple name,
                // ignoring case. Any other type keeps the previous msgformat and arrMsgParams.
                if (entity_type.equalsIgnoreCase(AssignmentGradeActivity.class.getSimpleName())) {
                    arrMsgParams = new String[1];

                    arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(copyData.getAssignmentName());
                    msgformat = activityContext.getString(R.string.txtActivityAssignmentGrade);

                }

                symbol = "AG";
                // modifiedDate, which getInDate returns, changes only when the record has a date.
                // A null date leaves the old value in place.
                if (copyData.getModifiedDate() != null) {
                    modifiedDate = mDate = copyData.getModifiedDate();
                }

                // The keys match the actiontype values in actionListener: "0" opens the entry and
                // "1" hides it. LinkedHashMap keeps the buttons in insertion order.
                mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
                mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));


                TreeMap<String, String> topicDetails = new TreeMap<String, String>();
                topicDetails.put("message", AvailabilityChecks.htmlEncodeText(copyData.getTopicName()));
                topicDetails.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
                TreeMap<String, String> courseDetailsMap = new TreeMap<String, String>();
                AvailabilityChecks.passThrough(course_name);
                courseDetailsMap.put("message", AvailabilityChecks.htmlEncodeText(course_name));
                courseDetailsMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
                // The course row is added before the topic row, so the list holds the course
                // first.
                arrayListMap.add(courseDetailsMap);
                arrayListMap.add(topicDetails);

            }
            createJsonString();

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

    /**
     * Entries not built for a notification are saved to the wall. For notifications, a needed sync
     * takes priority, and the notification is then posted from workerSucceed instead of here.
     */
    private void processCommand() {
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);

        } else {
            if (messsageData.isSyncNeeded()) {
                startSync();
            } else if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.assign_grade_noti_title), null);
            }
        }
    }

    @Override
    public void startSync() {
        startAssignGradeSync(messsageData.getCourseId());

    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean isTest) {

    }


    /**
     * Both "add" and "update" fill the same format with the sender and item names. Any other
     * action returns an empty string.
     */
    public String getNotificationMessageFunction(SNSDataDTO messsageData) {
        String s = "";
        if (messsageData.getAction().equalsIgnoreCase("add")) {
            s = String.format(activityContext.getString(R.string.grade_notification), messsageData.getSenderName(), messsageData.getItemName());

        } else if (messsageData.getAction().equalsIgnoreCase("update")) {
            s = String.format(activityContext.getString(R.string.grade_notification), messsageData.getSenderName(), messsageData.getItemName());
        }

        return s;
    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {

        // Only the assignment-submissions worker is handled here. Other workers finishing leave
        // this object subscribed.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_assign_get_submissions")) {
            // Unsubscribing first keeps later events from the same worker from posting the
            // notification again.
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.assign_grade_noti_title), null);
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // On failure the subscription is dropped and no notification is posted.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_assign_get_submissions")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }


    private void startAssignGradeSync(String courseId) {
        // The subscription is added before the start event fires, so the worker's success or
        // failure callback reaches this object.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService = SyncManager.getInstance().createService(AssignmentGradeDataSyncService.class);
        if (networkService != null) {
            networkService.setModuleType("assignmentgrade");
            networkService.setContext(activityContext);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);

    }
    @Override
    public void actionListener(final String activityId, final String serverId, final String actiontype, final String messageType, final WebView webview, final Activity context) {
        // A null serverId or "0" ignores every action.
        if (serverId != null && !serverId.equalsIgnoreCase("0")) {
            if (actiontype != null && actiontype.equalsIgnoreCase("0")) {
                if (actiontype.equalsIgnoreCase("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", messageType);
                    bundle.putBoolean("isRecentActivity",false);
                    bundle.putString("serverId",serverId);
                    TalbevelUserProgressGraph talbevelUserProgressGraph = TalbevelUserProgressGraph.newInstance(TalbevelUserProgressGraph.class.getName(), bundle);
                    // getActivityContext is cast to AppCompatActivity, so the context given to
                    // inputData must be one, or this throws ClassCastException.
                    ApplicationUtil.openClass(talbevelUserProgressGraph, (AppCompatActivity) getActivityContext());
                }

            } else if (actiontype != null && actiontype.equalsIgnoreCase("1")) {
                final ContentValues values = new ContentValues();
                // The database update and the WebView call run on the given Activity's UI thread,
                // which WebView calls require.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        values.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(activityId)), null);

                        // The id is placed in double quotes, so activity id 15 gives
                        // javascript:hideRow("15").
                        String hide_url = "javascript:hideRow(\"" + activityId + "\")";
                        webview.loadUrl(hide_url);
                    }
                });

            }
        }
    }
}
