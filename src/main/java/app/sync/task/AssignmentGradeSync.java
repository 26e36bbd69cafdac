/*
 * Posts a teacher's pending grade for one assignment submission and, on success, brings the local
 * grading tables and activity records up to date. The entity DTO is a UserProfile used as a
 * carrier: getCountry holds the assignment server id, getUsername the topic server id and
 * getCourseName the module name. createRequestParams reads the pending assignment_submit row and
 * builds a multipart body. processCommand first uploads it. On a later run, with the reply stored,
 * handleSubmissionResponse marks the submission, recounts graded and submitted totals for every
 * assignment the user has grade details for, writes a device log and posts an activity
 * notification.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentGradeSync extends SyncBaseActivity implements
        Runnable {
    private Object uploadResponse = null;
    /**
     * Set in createRequestParams and read again in handleSubmissionResponse, so the request must
     * be built before the response is handled.
     */
    private UserProfile submission = null;
    /**
     * submit_id of the first pending submission row, used to target the assignment_submit update
     * after a successful upload.
     */
    private String submitId;
    /**
     * Columns server_id, topic_server_id, topic_name and name of the activity, used to fill the
     * notification item.
     */
    private ArrayList<ArrayList<String>> activityRows;
    /**
     * Pending (status '0') submission rows. Column 1 is the student id and column 4 the grade.
     */
    private ArrayList<ArrayList<String>> submissionRows;
    /**
     * After a success, holds every grade-detail row of the current user as assignment_server_id,
     * submit_user_id and mod_name.
     */
    private ArrayList<ArrayList<String>> gradeRows;
    /**
     * Both counts are overwritten on each loop pass and only hold the last assignment's totals
     * afterwards.
     */
    private int submittedCount;
    private int gradedCount;

    public AssignmentGradeSync() {

        entityClassName = AssignmentGradeSync.class.getSimpleName();
        // Full endpoint URL. It doubles as the service name in failure messages.
        serviceName = ApplicationConstantBase.SERVICE_URL + "/app_service_urls/update_grade.php";
        this
                .setISUIThread(true);
        initializeLogger();
    }

    private void handleSubmissionResponse() {
        try {

            String body = null;
            // processCommand only calls this with a non-null reply, so toString is not run on null
            // here.
            body = uploadResponse.toString();
            if (body != null) {
                CourseDetail assignmentList = null;
                assignmentList = ServiceResponseParser.getInstance().parseSubmissionResponse(body.toString());
                printLog.debug("course finder high ", "upload assignment file submission status on server----->  " + assignmentList);
                // Status "1" is the only success value. Anything else, or a null parse, goes to
                // the not-submitted notification and a worker failure.
                if (assignmentList != null && assignmentList.getStatus().equals("1")) {

                    ContentValues values = new ContentValues();
                    values.put("status", assignmentList.getStatus());
                    // Copies the server status onto this user's submission row for the assignment
                    // and submit id.
                    ApplicationUtil.getInstance().updateDataInDB("assignment_submit", values, context, "server_id=" + sqlValue(submission.getCountry()) + " AND submit_id=" + sqlValue(submitId) + " AND user_id=" + sqlValue(ApplicationUtil.userId), null);
                    ContentValues values1 = new ContentValues();
                    values1.put("is_submit", assignmentList.getStatus());
                    ApplicationUtil.getInstance().updateDataInDB("activities_users", values1, context, "server_id=" + sqlValue(submission.getCountry()) + " AND user_id=" + sqlValue(ApplicationUtil.userId), null);


                    // This local list shadows the field and only checks whether this student's
                    // grade detail row exists. If createRequestParams found no pending rows,
                    // get(0) throws and the catch reports a worker failure.
                    ArrayList<ArrayList<String>> gradeRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_grade_detail", new String[]{"assignment_server_id", "submit_user_id", "mod_name"}, "assignment_server_id=" + sqlValue(submission.getCountry()) + " AND submit_user_id=" + sqlValue(submissionRows.get(0).get(1)) + " AND userid=" + sqlValue(ApplicationUtil.userId), context);
                    if (gradeRows != null && !gradeRows.isEmpty()) {
                        ContentValues values2 = new ContentValues();
                        values2.put("gradingstatus", "Graded");
                        ApplicationUtil.getInstance().updateDataInDB("assignment_grade_detail", values2, context, "assignment_server_id=" + sqlValue(submission.getCountry()) + " AND submit_user_id=" + sqlValue(submissionRows.get(0).get(1)) + " AND userid=" + sqlValue(ApplicationUtil.userId), null);
                    }
                    // Reloads the field with all of the user's grade-detail rows, so totals are
                    // refreshed for every assignment, not just this one.
                    this.gradeRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_grade_detail", new String[]{"assignment_server_id", "submit_user_id", "mod_name"}, "userid=" + sqlValue(ApplicationUtil.userId), context);

                    if (this.gradeRows != null && !this.gradeRows.isEmpty()) {
                        for (int k = 0; k < this.gradeRows.size(); k++) {
                            // Counts rows still 'Not graded' as submitted. For example, an
                            // assignment with three 'Not graded' and two 'Graded' rows stores
                            // submitted "3" and graded "2". An assignment with several rows is
                            // recounted once per row, with the same result each time.
                            String quer = "SELECT distinct count(*)  FROM assignment_grade_detail  where assignment_server_id =" + sqlValue(this.gradeRows.get(k).get(0)) + " and mod_name = " + sqlValue(this.gradeRows.get(k).get(2)) + " and gradingstatus = 'Not graded'";
                            submittedCount = ApplicationUtil.getInstance().getCountDataFromQuery(quer, context);
                            String gradedQuery = "SELECT distinct count(*)  FROM assignment_grade_detail  where assignment_server_id =" + sqlValue(this.gradeRows.get(k).get(0)) + " and mod_name = " + sqlValue(this.gradeRows.get(k).get(2)) + " and gradingstatus = 'Graded'";
                            gradedCount = ApplicationUtil.getInstance().getCountDataFromQuery(gradedQuery, context);
                            ContentValues values2 = new ContentValues();
                            values2.put("graded", gradedCount + "");
                            values2.put("submitted", submittedCount + "");
                            // Existing activities_users rows for the assignment, module and user
                            // decide between updating them and inserting a new row.
                            ArrayList<ArrayList<String>> activityUserRows = ApplicationUtil.getInstance().uploadListFromDB("activities_users", null, "server_id=" + sqlValue(this.gradeRows.get(k).get(0)) + " and mod_name = " + sqlValue(this.gradeRows.get(k).get(2)) + " and user_id=" + sqlValue(ApplicationUtil.userId), context);
                            if (activityUserRows != null && !activityUserRows.isEmpty()) {
                                ApplicationUtil.getInstance().updateDataInDB("activities_users", values2, context, "server_id=" + sqlValue(this.gradeRows.get(k).get(0)) + " and mod_name = " + sqlValue(this.gradeRows.get(k).get(2)) + " and user_id=" + sqlValue(ApplicationUtil.userId), null);
                            } else {
                                // An insert needs the key columns the update would have matched
                                // on, so they are added only in this branch.
                                values2.put("server_id", this.gradeRows.get(k).get(0));
                                values2.put("mod_name", this.gradeRows.get(k).get(2));
                                values2.put("user_id", ApplicationUtil.userId);
                                ApplicationUtil.getInstance().saveCourseInDB("activities_users", null, values2, context);
                            }
                        }
                    }

                    // Logs the submit event with the server's returned id against the assignment
                    // id.
                    ApplicationUtil.getInstance().updateDeviceLog(
                            context, assignmentList.getServerId(),
                            submission.getCountry(),
                            "\\mod_assignment\\event\\assignment_submit"

                    );

                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> assignmentDetail = activityRows.get(0);
                        if (assignmentDetail != null) {


                            // Fields map as topic id to username, assignment id to country,
                            // activity name to email, topic name to nickname, the current Unix
                            // time to city and the topic's course id to role.
                            UserProfile item = new UserProfile();
                            item.setUsername(assignmentDetail.get(1));
                            if (submissionRows.get(0) != null && submissionRows.get(0).get(0) != null)
                                item.setCountry(submissionRows.get(0).get(0));
                            item.setEmail(assignmentDetail.get(3));
                            item.setCity("" + (ApplicationUtil.getCurrentUnixTime()));
                            item.setNickname(assignmentDetail.get(2));
                            item.setRole(ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, " topic_server_id=" + sqlValue(submission.getUsername()) + " "));
                            NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if (notificationItem != null) {
                                notificationItem.setType("AssignmentSubmitActivity");
                                notificationItem.inputData(item, context);
                            }
                            // notifyActivity is called even when createActivity returned null.
                            ActivityNotifier.getInstance().notifyActivity(notificationItem);
                        }
                    }
                    // The success event fires before the follow-up submission web-service call, so
                    // that call's outcome does not change this worker's result.
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                    new AssignmentSumissionEntity(context).hitWebServiceResoponce(context);
                } else {
                    // On a rejected upload the user still gets an activity, typed
                    // AssignmentNotSubmittedActivity, before the failure event.
                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> assignmentDetail = activityRows.get(0);
                        if (assignmentDetail != null) {
                            UserProfile item = new UserProfile();
                            item.setUsername(assignmentDetail.get(1));
                            item.setCountry(assignmentDetail.get(0));
                            item.setEmail(assignmentDetail.get(3));
                            item.setCity("" + (ApplicationUtil.getCurrentUnixTime()));
                            item.setNickname(assignmentDetail.get(2));
                            item.setRole(ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"},
                                    " topic_server_id=" + sqlValue(submission.getUsername()) + " "));
                            NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if (notificationItem != null) {
                                notificationItem.setType("AssignmentNotSubmittedActivity");
                                notificationItem.inputData(item, context);
                            }
                            ActivityNotifier.getInstance().notifyActivity(notificationItem);
                        }
                    }
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            }

        } catch (Exception e) {
            // Any error while parsing or updating tables is reported as a worker failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }

    }

    /**
     * Same quoting helper as in the other sync tasks: null becomes 'null' and inner single quotes
     * are doubled.
     */
    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds a one-element array with the student id, grade, feedback and grading teacher. Only
     * the part before the first slash is kept, so "8/10" sends "8" and "8" stays "8". A null
     * feedback becomes an empty string, but a null grade throws.
     */
    public JSONArray buildGradeJson(String stu_id, String pgrade, String feedback, String teacherid) throws JSONException {
        JSONObject obj = new JSONObject();


        String[] grade = pgrade.split("/");
        pgrade = grade[0];
        obj.put("studentid", stu_id);
        obj.put("grade", pgrade);
        if (feedback != null) {
            obj.put("str_feedback", feedback);
        } else {
            obj.put("str_feedback", "");
        }
        obj.put("teacherid", teacherid);
        JSONArray array = new JSONArray();
        array.put(obj);
        return array;
    }

    @Override
    protected void createRequestParams() {

        try {

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            submission = (UserProfile) this.getEntityDTO();

            // Saved to the field for the notification built after the upload.
            activityRows = ApplicationUtil.getInstance().uploadListFromDB(
                    "activities", new String[]{"server_id", "topic_server_id", "topic_name", "name"},
                    "server_id=" + sqlValue(submission.getCountry()), context);

            // Only rows still at status '0' for the current user are graded. Index 5 gives
            // submitId and index 3 the feedback text.
            ArrayList<ArrayList<String>> submissionRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", new String[]{"server_id", "submit_user_id", "feeback_files", "grade_comment", "grade", "submit_id", "mod_name"}, "server_id=" + sqlValue(submission.getCountry()) + " AND status='0' AND user_id=" + sqlValue(ApplicationUtil.userId), context);
            this.submissionRows = submissionRows;
            if (submissionRows != null && !submissionRows.isEmpty()) {
                // The student id and the grade must both be present, or no request is built.
                if (submissionRows.get(0) != null && submissionRows.get(0).get(1) != null && submissionRows.get(0).get(4) != null) {

                    String CoureId = ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, "topic_server_id = " + sqlValue(submission.getUsername()));
                    String attemptNumber = ApplicationUtil.getInstance().getColumnFormTable(context, "assignment_grade_detail", new String[]{"attemptnumber"}, "assignment_server_id =" + sqlValue(submission.getCountry()) + " and submit_user_id=" + sqlValue(submissionRows.get(0).get(1)) + " and userid=" + sqlValue(ApplicationUtil.userId));
                    submitId = submissionRows.get(0).get(5);
                    JSONArray array = buildGradeJson(submissionRows.get(0).get(1), submissionRows.get(0).get(4), submissionRows.get(0).get(3), ApplicationUtil.userId);

                    // Without a course id for the topic, no multipart body or URL is set.
                    if (CoureId != null && !CoureId.isEmpty()) {
                        String component = "";
                        // Module names map case-insensitively: "assign" to mod_assign and
                        // "assignment" to mod_assignment. Any other or empty name sends an empty
                        // component.
                        if (submission.getCourseName() != null && !submission.getCourseName().isEmpty()) {
                            if (submission.getCourseName().equalsIgnoreCase("assign")) {
                                component = "mod_assign";
                            } else if (submission.getCourseName().equalsIgnoreCase("assignment")) {
                                component = "mod_assignment";
                            }
                        }
                        // A missing attempt number is sent as "-1".
                        if (attemptNumber == null || attemptNumber.isEmpty()) {
                            attemptNumber = "-1";
                        }
                        StringBody courseid = new StringBody(CoureId, Charset.forName("UTF-8"));
                        StringBody componentBody = new StringBody(component, Charset.forName("UTF-8"));
                        StringBody attemptNumberBody = new StringBody(attemptNumber + "", Charset.forName("UTF-8"));
                        StringBody activityid = new StringBody(submission.getCountry(), Charset.forName("UTF-8"));
                        StringBody grades = new StringBody(array.toString(), Charset.forName("UTF-8"));
                        StringBody token = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
                        StringBody localdevicetoken = new StringBody(lgnDTO.getLocalDeviceToken(), Charset.forName("UTF-8"));
                        StringBody timestamp = new StringBody(lgnDTO.getTimestamp() + "", Charset.forName("UTF-8"));
                        multipartEntity.addPart("courseid", courseid);
                        multipartEntity.addPart("component", componentBody);
                        multipartEntity.addPart("attemptnumber", attemptNumberBody);
                        multipartEntity.addPart("activityid", activityid);
                        multipartEntity.addPart("grades", grades);
                        multipartEntity.addPart("token", token);
                        multipartEntity.addPart("localdevicetoken", localdevicetoken);
                        multipartEntity.addPart("timestamp", timestamp);
                        setMultipartRequestParameter(multipartEntity);
                        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/app_service_urls/update_grade.php");
                    }

                }
            }

        } catch (Exception e) {
            MLog.error("exception when sending file type assignment");
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Two-phase run on the same instance. With no stored reply it uploads and fires a network
     * event. Once a reply is stored, the next run handles it.
     */
    protected void processCommand() {
        try {
            if (uploadResponse != null) {
                handleSubmissionResponse();
            } else {
                uploadResponse = getUploadONServer();
                if (uploadResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }


    /**
     * The reply is kept in uploadResponse, so this always returns null.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Both entity setters discard the values passed in. The assignment is identified only through
     * the entity DTO.
     */
    @Override
    public void setEntityID(String pEntityID) {

    }

    @Override
    public void setEntityTime(String s) {

    }


}
