/*
 * Builds activity-wall rows for topic events: added, updated, hidden and shown. inputData stores
 * the context and lets parseJson read the topic bean, fetch the course teacher and name, and pick
 * a message by entity type. Visible topics get view, add-note and hide buttons; hidden ones get
 * only hide. When a button is tapped, actionListener resolves the topic's course in two lookups,
 * through the topic table and then the course table, before opening the topic screen or the notes
 * screen, or hiding the row.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Activity wall entry for topic events.
 */
public class TopicActivity extends ActivityWallBaseActivity implements Runnable {

    public TopicActivity() {
        initializeLogger();
        entityClassName = TopicActivity.class.getSimpleName();
    }

    /**
     * Quotes the value and doubles any single quotes. A null value becomes the quoted text null.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void processCommand() {
        ActivitySaver.getInstance().saveActivityWall(this);

    }

    @Override
    public void actionListener(final String messageId, String elementId, String actionValue,
                               String entity_type, final WebView view, final Activity activity) {
        // A null elementId or the id 0 ignores the tap entirely.
        if (elementId != null && !elementId.equalsIgnoreCase("0")) {

            ApplicationUtil appUtil = ApplicationUtil.getInstance();

            String topic_course_Id = "";
            String courseName = "";
            // First lookup: maps the topic's server id to its course_server_id. If it returns
            // nothing, the course id and name stay empty strings.
            ArrayList<ArrayList<String>> allServerIds = appUtil.uploadListFromDB("topic", new String[]{"course_server_id"},
                    "topic_server_id=" + sqlLiteral(elementId), activityContext);

            if (allServerIds != null && allServerIds.size() > 0) {
                // Second lookup: fetches the course row by that id to get the id back plus the
                // course's full_name. Only the first row is used.
                ArrayList<ArrayList<String>> orgServerID = appUtil.uploadListFromDB("course", new String[]{"course_server_id", "full_name"}, "course_server_id=" + sqlLiteral(allServerIds.get(0).get(0)), activityContext);
                if (orgServerID != null && orgServerID.size() > 0) {
                    topic_course_Id = orgServerID.get(0).get(0);
                    courseName = orgServerID.get(0).get(1);
                }
            }

            //view action
            if (actionValue != null && (actionValue.equalsIgnoreCase("0") || actionValue.equalsIgnoreCase("1"))) {
                if (actionValue.equalsIgnoreCase("0")) { //view topic TopicContentActivity
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromTopicList", true);
                    bundle.putString("topicIdString", elementId);
                    bundle.putString("activityType", entity_type);
                    bundle.putBoolean("isRecentActivity", false);
                    ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelTopicContentActivity", bundle);
                } else if (actionValue.equalsIgnoreCase("1")) { //add note from notes discussion fragment
                    Bundle bundle = new Bundle();
                    bundle.putString("courseIdString", topic_course_Id);
                    bundle.putString("topicId", elementId);
                    bundle.putString("activityType", entity_type);
                    bundle.putString("courseNameString", courseName);
                    bundle.putString("screenUIFor", "notes");
                    // Records this class as the previous screen, under a key taken from string
                    // resources.
                    bundle.putString(activity.getResources().getString(R.string.previous_fragment), "TopicActivity");

                    ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelNotesDiscussionFragment", bundle);
                }
            } else if (actionValue != null && actionValue.equalsIgnoreCase("2")) { //hide from activity wall
                // The hide step sets hide_activity = 1 on this wall row and then calls hideRow on
                // the page. It runs on the UI thread because the WebView must be driven from
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", contentValues, activity, "id=" + sqlLiteral(messageId), null);
                        view.loadUrl("javascript:hideRow(\"" + messageId + "\")");
                    }
                });
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return this.activityContext;
    }

    @Override
    public String getEntityId() {
        return this.entityId;
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }

    @Override
    public String getInDate() {
        return this.modifiedDate;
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
        return this.hideActivity;
    }


    @Override
    public void inputData(Object notificationObject, Context context) {
        this.activityContext = context;
        this.parseJson(notificationObject);
    }

    @Override
    public void isSeen(boolean isSeen) {
        super.isSeen(isSeen);
    }

    @Override
    public String outputData() {
        // outPutString is produced by createJsonString at the end of parseJson.
        printLog.debug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    protected void parseJson(Object jsonObject) {
        //Creation of the notification for topic
        if (null != jsonObject) {

            // Fresh collections on each parse keep buttons and details from an earlier call from
            // piling up.
            mapActionButtonString = new LinkedHashMap<>();
            arrayListMap = new ArrayList<>();

            TopicListDTOSerialized topicObject = (TopicListDTOSerialized) jsonObject;
            this.entityId = topicObject.getId();
            ApplicationUtil appUtil = ApplicationUtil.getInstance();
            String[] coloumnsCourse = {"teacher", "full_name"};
            String whereClause = "course_server_id=" + sqlLiteral(topicObject.getCourseId());
            ArrayList<ArrayList<String>> rawData = appUtil.uploadListFromDB("course", coloumnsCourse, whereClause, activityContext);
            String teacher = null;
            String courseName = null;
            // Only the first matching course row is read. When no course matches, teacher and
            // courseName stay null; unlike the survey row, there is no "Teacher" fallback here.
            if (rawData != null && !rawData.isEmpty()) {
                ArrayList<String> dataList = rawData.get(0);
                teacher = dataList.get(0);
                courseName = dataList.get(1);
            }
            // The topic name passes through updateHtmltxt first and is HTML-encoded again when it
            // is placed in the message parameters.
            String topicName = ApplicationUtil.updateHtmltxt(topicObject.getName());
            //Multiple types of the topic Activity
            if (this.entity_type != null) {
                this.arrMsgParams = new String[2];
                arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(teacher);
                arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(topicName);

                if (this.entity_type.equalsIgnoreCase("HideTopicActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityTopicHidden);
                } else if (this.entity_type.equalsIgnoreCase("ShowTopicActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityTopicVisible);
                } else if (this.entity_type.equalsIgnoreCase("TopicUpdatedActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityTopicUpdated);
                } else {
                    msgformat = activityContext.getString(R.string.txtActivityTopicAdded);
                }

                // Hidden topics get no view or add-note buttons, leaving only the hide action,
                // code "2".
                if (!this.entity_type.equalsIgnoreCase("HideTopicActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view)); //view
                    mapActionButtonString.put("1", activityContext.getResources().getString(R.string.add_note)); //add note
                }
                mapActionButtonString.put("2", activityContext.getResources().getString(R.string.hide)); //hide
                hideActivity = "0";
                symbol = "TO";

                // The timestamps change only when the bean carries a modified time; otherwise they
                // keep any earlier values.
                if (topicObject.getModifiedTime() != null) {
                    mDate = topicObject.getModifiedTime();
                    modifiedDate = mDate;
                }
                // Adds a single detail entry holding the course name, labelled with the module
                // label configured for course.
                TreeMap treeMap = new TreeMap<>();
                treeMap.put("message", AvailabilityChecks.htmlEncodeText(courseName));
                treeMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
                arrayListMap.add(treeMap);
            }
            createJsonString();
        }
    }

    @Override
    public void run() {
        this.processCommand();
    }

    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    @Override
    public void setShowAsNotification(int showAsNotification) {
        super.setShowAsNotification(showAsNotification);
    }

    @Override
    public void setType(String entity_type) {
        this.entity_type = entity_type;
    }
}
