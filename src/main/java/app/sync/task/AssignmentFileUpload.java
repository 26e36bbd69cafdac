/*
 * Uploads an assignment submission, one or more stored files plus its text fields, as a multipart
 * POST and then records the server's verdict locally. createRequestParams reads the entity DTO,
 * attaches the files and form parts, and loads the activity and submission rows that the response
 * handling needs later. processCommand runs in two passes: the first uploads and stores the reply
 * in serverResponse, and a later pass calls processUploadResponse. That handler updates the
 * submission tables and the device log, then raises an assignment notification. It fires worker
 * success or failure, so createRequestParams must have run first to set assignmentDTO and the row
 * lists.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import app.notification.NotificationItem;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;

public class AssignmentFileUpload extends SyncBaseActivity implements Runnable {
    /**
     * Raw upload reply, kept between passes. Null sends processCommand to upload, non-null sends
     * it to parse.
     */
    private Object serverResponse = null;
    /**
     * Rows from the activities table in the select order server_id, topic_server_id, topic_name,
     * name. They are filled by createRequestParams and read by index when the notification is
     * built.
     */
    private ArrayList<ArrayList<String>> uploadActivityRows;
    /**
     * The server_id column of matching assignment_submit rows for the current user. An empty list
     * means no local submission row exists.
     */
    private ArrayList<ArrayList<String>> submitRows;
    /**
     * The entity DTO cast once in createRequestParams. getCountry is used both as the assignment
     * id sent to the server and as server_id in every local query.
     */
    private UserProfile assignmentDTO = null;

    public AssignmentFileUpload() {
        this.entityClassName = AssignmentFileUpload.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.SERVICE_URL + "/assignFile.php";
        initializeLogger();
        this.setIsPrior(true);
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setEntityID(String id) {

    }

    @Override
    public void setEntityTime(String entityTime) {
    }

    /**
     * Quotes and escapes the value for inline SQL. String.valueOf turns null into the text null,
     * so a null id becomes the literal 'null' and not SQL NULL.
     */
    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void processUploadResponse() {
        try {
            String responseText = serverResponse.toString();
            ContentValues cv;
            if (responseText != null) {
                CourseDetail result = ServiceResponseParser.getInstance()
                        .parseAssignmentUpload(responseText);
                printLog.debug("course finder high ", "upload assignment file submission status on server----->  " + result);
                // Success is signalled by the parsed course name being "1". On success the parsed
                // title is the server submission id stored as submit_id.
                if (result != null && result.getCourseName().equals("1")) {
                    cv = new ContentValues();
                    cv.put("status", result.getCourseName());
                    cv.put("submit_id", result.getTitle());
                    // Marks the user's own submission row with the status and submit id. The
                    // activities_users update below sets is_submit on every row for the
                    // assignment, without a user filter.
                    ApplicationUtil.getInstance()
                            .updateDataInDB(
                                    "assignment_submit", cv,
                                    context, "server_id=" + sqlValue(assignmentDTO.getCountry()) + " AND user_id="
                                            + sqlValue(ApplicationUtil.userId), null);
                    ContentValues cv2 = new ContentValues();
                    cv2.put("is_submit", result.getCourseName());

                    ApplicationUtil.getInstance()
                            .updateDataInDB(
                                    "activities_users", cv2, context,
                                    "server_id=" + sqlValue(assignmentDTO.getCountry()),
                                    null);

                    // Logs the submit event in the device log, keyed by the new submit id and the
                    // assignment id.
                    ApplicationUtil.getInstance()
                            .updateDeviceLog(context,
                                    result.getTitle(), assignmentDTO.getCountry(), "\\mod_assignment\\event\\assignment_submit");

                    // NOTIFICATION
                    if (uploadActivityRows != null && uploadActivityRows.size() > 0) {
                        ArrayList<String> row = uploadActivityRows.get(0);
                        if (row != null) {

                            Assignment assignmentdto = new Assignment();
                            // Uses the column order of the activities select: index 1 is
                            // topic_server_id, 2 is topic_name and 3 is name.
                            assignmentdto.setIgnoredText(row.get(1));
                            // The id comes from the assignment_submit lookup when that table had a
                            // row. Otherwise it stays unset, whereas the failure branch uses the
                            // activities server_id.
                            if (submitRows != null && !submitRows.isEmpty() && (submitRows.get(0) != null) && ((submitRows.get(0).get(0)) != null))
                                assignmentdto.setId(submitRows.get(0).get(0));
                            assignmentdto.setName(row.get(3));
                            assignmentdto.setTimeModified("" + ApplicationUtil
                                    .getCurrentUnixTime());
                            assignmentdto.setTopicName(row
                                    .get(2));
                            // The course is looked up from the topic table by the DTO's
                            // getUsername value, which is used here as the topic server id.
                            assignmentdto.setCourse(ApplicationUtil.getInstance()
                                    .getColumnFormTable(context, "topic",
                                            new String[]{"course_server_id"},
                                            " topic_server_id=" + sqlValue(assignmentDTO.getUsername()) + " "));

                            NotificationItem notificationItem = ActivitySaver.getInstance()
                                    .createActivity(AssignmentActivity.class);
                            if (notificationItem != null) {
                                // On success the item is shown as a notification and not as a
                                // summary. The failure branch leaves these flags at whatever
                                // createActivity set.
                                notificationItem.setShowAsNotification(1);
                                notificationItem.setShowAsSummary(0);
                                notificationItem
                                        .setType("AssignmentSubmitActivity");
                                notificationItem
                                        .inputData(assignmentdto, context);
                            }
                            ActivityNotifier.getInstance().notifyActivity(
                                    notificationItem);

                        }
                    }
                    // END NOTIFICATION
                    SyncEventManager.getInstance().fireEventWorkerSucceed(AssignmentFileUpload.this);
                    // After success is reported, AssignmentSumissionEntity is asked to hit its web
                    // service, chaining a follow-up sync of submissions.
                    AssignmentSumissionEntity assignmentSumissionEntity=new AssignmentSumissionEntity(context);
                    assignmentSumissionEntity.hitWebServiceResoponce(context);

                } else {
                    // NOTIFICATION
                    if (uploadActivityRows != null && uploadActivityRows.size() > 0) {
                        ArrayList<String> row = uploadActivityRows.get(0);
                        if (row != null) {

                            Assignment assignmentdto = new Assignment();
                            assignmentdto.setIgnoredText(row.get(1));
                            assignmentdto.setId(row.get(0));
                            assignmentdto.setName(row.get(3));
                            assignmentdto.setTimeModified("" + ApplicationUtil
                                    .getCurrentUnixTime());
                            assignmentdto.setTopicName(row
                                    .get(2));
                            assignmentdto.setCourse(ApplicationUtil.getInstance()
                                    .getColumnFormTable(context, "topic",
                                            new String[]{"course_server_id"},
                                            " topic_server_id=" + sqlValue(assignmentDTO.getUsername()) + " "));

                            NotificationItem notificationItem = ActivitySaver.getInstance()
                                    .createActivity(AssignmentActivity.class);
                            if (notificationItem != null) {
                                notificationItem
                                        .setType("AssignmentNotSubmittedActivity");
                                notificationItem
                                        .inputData(assignmentdto, context);
                            }
                            ActivityNotifier.getInstance().notifyActivity(
                                    notificationItem);

                        }
                    }
                    // END NOTIFICATION
                    SyncEventManager.getInstance().fireEventWorkerFailed(AssignmentFileUpload.this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(AssignmentFileUpload.this);
        }
    }

    @Override
    protected void createRequestParams() {
        try {
            MultipartEntity mpEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            assignmentDTO = (UserProfile) getEntityDTO();
            String fileName = assignmentDTO.getFileName();
            String[] filePathArry = null;
            if (fileName != null) {
                // Several files are packed into one name separated by "|||". For example,
                // "a.pdf|||b.jpg" splits into two entries, and a name without the separator is
                // sent as a single file. A null name attaches no files.
                if (fileName.contains("|||")) {
                    filePathArry = fileName.split("\\|\\|\\|");
                } else {
                    filePathArry = new String[1];
                    filePathArry[0] = fileName;
                }
            }

            for (int fileIndex = 0; filePathArry != null && fileIndex < filePathArry.length; fileIndex++) {
                String filePathWithName = DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME
                        + File.separator + "content" + File.separator + filePathArry[fileIndex];
                fileName = filePathArry[fileIndex];
                // Strips the file name back off the full path to get its directory. For entry
                // a.pdf the path ends in content/a.pdf, and removing its 5 characters leaves the
                // path ending in content/.
                String newFilePath = filePathWithName.substring(0, filePathWithName.length() - fileName.length());
                printLog.debug("course finder high ", " upload assignment file Name for assigment upload is-----> " + fileName + " and newFilePath----> " + newFilePath);
                File sourceFile = new File(newFilePath, fileName);
                // Missing files are skipped with a log line, so the upload can go ahead with fewer
                // files than were listed.
                if (sourceFile.exists()) {
                    FileBody filebodyDrawable = new FileBody(sourceFile);
                    // For the assignment module every file is sent under the same part name,
                    // filename. For other modules the index is appended, so two files become
                    // filename0 and filename1.
                    if (assignmentDTO.getModName() != null && assignmentDTO
                            .getModName().equalsIgnoreCase("assignment")) {
                        mpEntity.addPart("filename", filebodyDrawable);
                    } else {
                        mpEntity.addPart("filename" + fileIndex, filebodyDrawable);

                    }
                    printLog.debug("Uplaod File Name", "filename="
                            + filebodyDrawable.getFilename());
                } else {
                    printLog.debug("course finder high ", "assignment file doesnt exist in dir");
                }
            }

            // These lookups run here rather than in the response handler, so the rows reflect the
            // database as it was when the request was built.
            uploadActivityRows = ApplicationUtil.getInstance()
                    .uploadListFromDB(
                            "activities",
                            new String[]{"server_id",
                                    "topic_server_id", "topic_name", "name"},
                            "server_id=" + sqlValue(assignmentDTO.getCountry()), context);

            submitRows = ApplicationUtil.getInstance()
                    .uploadListFromDB(
                            "assignment_submit", new String[]{"server_id"},
                            "server_id=" + sqlValue(assignmentDTO.getCountry()) + " AND user_id="
                                    + sqlValue(ApplicationUtil.userId), context);
            // Maps DTO getters onto form fields: getAddress is the submission time, getCountry the
            // assignment id, getModName the modname, getState the type and getBio the online text.
            StringBody submssiontime = new StringBody(assignmentDTO.getAddress(),
                    Charset.forName("UTF-8"));
            StringBody localdevicetoken = new StringBody(lgnDTO.getLocalDeviceToken(),
                    Charset.forName("UTF-8"));
            StringBody timestamp = new StringBody(lgnDTO.getTimestamp() + "",
                    Charset.forName("UTF-8"));
            StringBody userId = new StringBody(
                    assignmentDTO.getCountry(), Charset.forName("UTF-8"));
            StringBody type = new StringBody(
                    assignmentDTO.getModName(), Charset.forName("UTF-8"));
            StringBody title = new StringBody(
                    assignmentDTO.getState(),
                    Charset.forName("UTF-8"));
            StringBody onlinetext = new StringBody(
                    assignmentDTO.getBio(),
                    Charset.forName("UTF-8"));
            StringBody token = new StringBody(
                    ApplicationUtil.accessToken, Charset.forName("UTF-8"));

            mpEntity.addPart("submissiontime", submssiontime);
            mpEntity.addPart("assignmentid", userId);
            mpEntity.addPart("modname", type);
            mpEntity.addPart("type", title);
            mpEntity.addPart("localdevicetoken", localdevicetoken);
            mpEntity.addPart("timestamp", timestamp);
            mpEntity.addPart("onlinetext", onlinetext);
            mpEntity.addPart("token", token);
            setMultipartRequestParameter(mpEntity);

            String url = ApplicationConstantBase.SERVICE_URL
                    + "/assignFile.php";
            setServiceURL(url);

            // The debug line mimics a query string but masks the token as ***. The online text and
            // device token are still written to the log.
            printLog.debug("Upload Assignment url", ApplicationConstantBase.SERVICE_URL
                    + "/assignFile.php?token="
                    + "***"
                    + "&onlinetext="
                    + assignmentDTO.getBio()
                    + "&timestamp="
                    + lgnDTO.getTimestamp()
                    + "&localdevicetoken="
                    + lgnDTO.getLocalDeviceToken()
                    + "&type="
                    + assignmentDTO.getState()
                    + "&modname="
                    + assignmentDTO.getModName()
                    + "&assignmentid="
                    + assignmentDTO.getCountry()
                    + "&submissiontime="
                    + assignmentDTO.getAddress()

            );

        } catch (Exception exception) {
            MLog.error(
                    "exception when sending file type assignment");
            ApplicationUtil.loggerInfo(exception);
        }
    }

    protected void processCommand() {

        try {

            if (serverResponse != null)
                processUploadResponse();
            else {
                // The multipart upload result becomes serverResponse. Null is a network failure
                // and leaves the task ready to upload again on the next run.
                serverResponse = getUploadONServer();
                if (serverResponse == null)
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                else
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
            }

        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

}
