/*
 * Builds activity-wall rows for teacher note events; run only saves the row, so this type has no
 * notification or sync path. inputData stores the context and lets parseJson read the note bean,
 * look up the course name and topic name, and pick the added or deleted message. Non-deleted notes
 * get view-note, view-topic and hide buttons; deleted ones get only hide. When a button is tapped,
 * actionListener looks up the note's course and topic ids and opens the matching screen, or hides
 * the row.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.NotesListSerializedDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class TeacherNoteActivity extends ActivityWallBaseActivity implements Runnable {

    public TeacherNoteActivity() {
        entityClassName = TeacherNoteActivity.class.getSimpleName();
        initializeLogger();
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

        ApplicationUtil appUtil = ApplicationUtil.getInstance();
        // The query runs on every tap, the hide action included. Each row holds course_id at index
        // 0 and topic_id at index 1, and only the first row is used below.
        ArrayList<ArrayList<String>> allServerIds = appUtil.uploadListFromDB("notes", new String[]{"course_id", "topic_id"}, "server_id=" + sqlLiteral(elementId), activityContext);

        // Codes "0" and "1" open screens and "2" hides. Any other value, or null, does nothing.
        if (actionValue != null && (actionValue.equalsIgnoreCase("0") || actionValue.equalsIgnoreCase("1"))) {
            //View Notes in notes discussion Fragment
            if (actionValue.equalsIgnoreCase("0")) {
                Bundle bundle = new Bundle();
                bundle.putString("noteIdString", elementId);
                bundle.putString("activityType", entity_type);
                bundle.putString("screenUIFor", "notes");
                // If the note is not in the local notes table, the bundle goes out without course
                // or topic ids.
                if (allServerIds != null && allServerIds.size() > 0) {
                    bundle.putString("topicId", allServerIds.get(0).get(1));
                    bundle.putString("courseIdString", allServerIds.get(0).get(0));
                }
                // Only the view-note path also stores its bundle through setBundleInfo.
                appUtil.setBundleInfo(bundle);
                ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelNotesDiscussionFragment", bundle);
            }
            //View topic in TopicContentActivity
            else if (actionValue.equalsIgnoreCase("1")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromTopicList", true);
                bundle.putString("noteIdString", elementId);
                bundle.putString("activityType", entity_type);
                bundle.putBoolean("isRecentActivity", false);
                bundle.putString("screenUIFor", "topic");
                if (allServerIds != null && allServerIds.size() > 0) {
                    // These keys are spelled differently from the view-note branch, so each screen
                    // receives its ids under the names written here.
                    bundle.putString("courserIdString", allServerIds.get(0).get(0));
                    bundle.putString("topicIdString", allServerIds.get(0).get(1));
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelTopicContentActivity", bundle);
            }
        } else if (actionValue != null && actionValue.equalsIgnoreCase("2")) {
            // The hide step sets hide_activity = 1 on this wall row and then removes the row on
            // the page with hideRow. It runs on the UI thread because the WebView must be driven
            // from there.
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
    public void inputData(Object jsonObject, Context context) {
        this.activityContext = context;
        this.parseJson(jsonObject);
    }

    @Override
    public void isSeen(boolean isSeen) {
        super.isSeen(isSeen);
    }

    @Override
    protected void parseJson(Object jsonObject) {
        //Creation of the notification for teacher note
        if (null != jsonObject) {

            mapActionButtonString = new LinkedHashMap<>();
            arrayListMap = new ArrayList<>();

            NotesListSerializedDTO notesListSerializedDTO = (NotesListSerializedDTO) jsonObject;
            this.entityId = notesListSerializedDTO.getStickyid();
            // Without an entity type, only entityId is set, and createJsonString still runs on the
            // empty collections.
            if (this.entity_type != null) {
                hideActivity = "0";
                // mDate starts from the bean's time even when that time is null. modifiedDate is
                // set only further down, and only when the time is non-null.
                mDate = notesListSerializedDTO.getTimemodified();
                symbol = "TN";
                ApplicationUtil appUtil = ApplicationUtil.getInstance();
                String[] coloumnsCourse = {"full_name"};
                String whereClause = "course_server_id=" + sqlLiteral(notesListSerializedDTO.getCourseid());
                // Takes the course name from the first matching row. It stays null if the course
                // is not stored locally.
                ArrayList<ArrayList<String>> rawData = appUtil.uploadListFromDB("course", coloumnsCourse, whereClause, activityContext);
                String courseName = null;
                if (rawData != null && !rawData.isEmpty()) {
                    ArrayList<String> dataList = rawData.get(0);
                    courseName = dataList.get(0);
                }
                String[] columnsTopic = {"topic_name"};
                String whereTopicClause = " topic_server_id=" + sqlLiteral(notesListSerializedDTO.getTopicid()) + " ";
                // Fetches the topic name as a single value from the topic table.
                String topicName = appUtil.getColumnFormTable(activityContext, "topic", columnsTopic, whereTopicClause);

                String firstName = notesListSerializedDTO.getFullname();
                // A missing or empty author name shows as "Teacher".
                if (firstName == null || firstName.equalsIgnoreCase("")) {
                    firstName = "Teacher";
                }
                arrMsgParams = new String[1];
                arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(firstName);
                if (this.entity_type.equalsIgnoreCase("TeacherNoteDeletedActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityTeacherNoteDel);
                } else {
                    msgformat = activityContext.getString(R.string.txtActivityTeacherNoteAdd);
                }
                // Deleted notes get no view buttons, so the only action left is "2", hide.
                if (!this.entity_type.equalsIgnoreCase("TeacherNoteDeletedActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view_note)); //view note
                    mapActionButtonString.put("1", activityContext.getResources().getString(R.string.view_topic)); //view topic
                }
                mapActionButtonString.put("2", activityContext.getResources().getString(R.string.hide)); //hide
                if (notesListSerializedDTO.getTimemodified() != null) {
                    mDate = notesListSerializedDTO.getTimemodified();
                    modifiedDate = mDate;
                }
                TreeMap treeMap = new TreeMap<>();
                treeMap.put("message", AvailabilityChecks.htmlEncodeText(topicName));
                treeMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));

                TreeMap treeMap1 = new TreeMap<>();
                treeMap1.put("message", AvailabilityChecks.htmlEncodeText(courseName));
                treeMap1.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));

                // The course entry goes in before the topic entry, so the list holds course at
                // index 0 and topic at index 1.
                arrayListMap.add(treeMap1);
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
