/*
 * Downloads a course's attendance list page by page and stores each page, with its checksum, in
 * the local database. createRequestParams reads the stored checksum for the course from
 * checksum_users and sends it as lastmodifiedtime, together with the current offset.
 * downloadAttendance fetches pages while offset is below totalRecords, saves each page through
 * DBAdapter and inserts or updates the checksum row. When more pages remain, it stores offset and
 * total, rebuilds the request through setInput and calls itself. processCommand passes the boolean
 * result to onSyncResult, which turns it into an event. The paging state lives in the inherited
 * offset and totalRecords fields, which the nested calls share.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.ItemListResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.PageModuleBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AttendanceListSync extends PageModuleBaseActivity implements Runnable {
    /**
     * Holds the latest page reply; each loop iteration overwrites it.
     */
    private MixedBean serverResponse = null;

    public AttendanceListSync() {
        entityClassName = AttendanceListSync.class.getSimpleName();
        serviceName = "local_melimuattendance_get_attendance_List";
        initializeLogger();
    }

    @Override
    protected void createRequestParams() {
        ArrayList<ArrayList<String>> data = ApplicationUtil.getInstance().uploadListFromDB(
                "checksum_users", new String[]{"checksum_value"},
                "service_name = 'local_melimuattendance_get_attendance_List' and course_id=" + sqlLiteral(getEntityId()), context);
        String lastModifiedTime = "0";
        if (data != null && !data.isEmpty()) {
            // Each row overwrites lastModifiedTime, so the value sent is the checksum from the
            // last row read, or "0" when the course has no stored row.
            for (int i = 0; i < data.size(); i++) {
                ArrayList<String> aPost = data.get(i);
                lastModifiedTime = aPost.get(0);
            }
        }
        // Without a course id no parameters are set; downloadAttendance then fires worker success
        // directly and returns false.
        if (getEntityId() != null) {
            Map<String, String> processRequest = new HashMap<String, String>();
            processRequest.put("wsfunction", "local_melimuattendance_get_attendance_List");
            processRequest.put("course_id", getEntityId());
            // clientreceived carries the number of records already received, so each rebuilt
            // request starts after the records saved so far.
            processRequest.put("clientreceived", "" + getOffset());
            processRequest.put("localdevicetoken", "" + lgnDTO.getDeviceToken());
            processRequest.put("timestamp", "" + ApplicationUtil.getCurrentUnixTime());
            processRequest.put("lastmodifiedtime", lastModifiedTime);
            processRequest.put("userid", ApplicationUtil.userId);
            processRequest.put("appname", ApplicationConstant.APP_NAME);
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wstoken="
                    + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimuattendance_get_attendance_List"
                    + "&course_id="
                    + getEntityId()
                    + "&localdevicetoken="
                    + lgnDTO.getDeviceToken()
                    + "&timestamp="
                    + ApplicationUtil.getCurrentUnixTime() + "&clientreceived=" + getOffset() + "&lastmodifiedtime=" + lastModifiedTime + "&userid=" + ApplicationUtil.userId + "&appname=" + ApplicationConstant.APP_NAME
            );
            setInputParameters(processRequest);

        }
    }

    /**
     * Maps true to a worker-success event and false to a network-failure event.
     */
    protected void onSyncResult(boolean resultStatus) {
        if (resultStatus) {
            logger.info("CommonAttendance list to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("CommonAttendance list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    public boolean downloadAttendance() {
        boolean isSyncedSuccessfully = false;
        ItemListResponse response;
        try {

            if (getInputParameters() != null && !getInputParameters().equals("")) {

                // The loop runs only while offset is below totalRecords, so totalRecords must
                // exceed offset before the first call; with offset 0 and total 0 the loop is
                // skipped and false is returned.
                while (offset < totalRecords) {
                    serverResponse = getResponseFromServer();
                    // A null reply only changes the message recorded here; the parse below decides
                    // the outcome.
                    if (serverResponse == null) {
                        networkFailedMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
                    } else {
                        networkSuccessMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
                    }
                    // A page is parsed only with a non-empty access token and a live connection;
                    // otherwise the method returns false unless offset already equals
                    // totalRecords, in which case it leaves the loop.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                        response = ServiceResponseParser.getInstance().parseParticipantDetailList(serverResponse);
                        if (response != null && response.getAttendanceList() != null && response.getAttendanceList().size() > 0) {
                            if (response != null) {
                                // The server's total replaces the local one and the offset
                                // advances by the page size; for example, offset 0, total 120 and
                                // a 50-item page give offset 50.
                                totalRecords = response.getTotalCount();
                                offset = offset + response.getAttendanceList().size();

                                if (totalRecords > 0) {
                                    isSyncedSuccessfully = DBAdapter.getInstance(context).saveAttendanceList(response, context);
                                    if (!isSyncedSuccessfully) {
                                        return false;
                                    }
                                    ContentValues checksum = new ContentValues();
                                    checksum.put("service_name", "local_melimuattendance_get_attendance_List");
                                    checksum.put("user_id", ApplicationUtil.userId);
                                    checksum.put("checksum_value", response.getChecksum());
                                    checksum.put("status", "1");
                                    checksum.put("course_id", getEntityId());
                                    // Reads the checksum row again to choose between insert and
                                    // update, keyed by service name and course id.
                                    ArrayList<ArrayList<String>> checksumUser = ApplicationUtil.getInstance().uploadListFromDB("checksum_users",
                                            new String[]{"checksum_value"},
                                            "service_name='local_melimuattendance_get_attendance_List' and course_id=" + sqlLiteral(getEntityId()), context);
                                    if (checksumUser == null || checksumUser.isEmpty()) {
                                        ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, checksum, context);
                                        apiClient.debug("attendance list sync ", "user checksum for attendance list");
                                    } else {
                                        ApplicationUtil.getInstance().updateDataInDB("checksum_users", checksum, context, "service_name='local_melimuattendance_get_attendance_List' and course_id=" + sqlLiteral(getEntityId()), null);
                                        apiClient.debug("attendance list sync ", "user checksum for attendance list");
                                    }

                                    // A failed save has already returned before the checksum is
                                    // written.
                                    if (isSyncedSuccessfully == false) {
                                        return isSyncedSuccessfully;
                                    } else if (totalRecords != offset && offset <= totalRecords) {
                                        // more pages remain on the server
                                        setOffset(offset);
                                        // Offset and total are stored and setInput rebuilds the
                                        // request before the next page is fetched. A false result
                                        // from the nested call is returned.
                                        setTotalRecords(totalRecords);
                                        setInput();
                                        // Continuing the example, the nested call fetches from
                                        // offset 50 and advances the shared offset field, for
                                        // example to 120; after a true result, continue re-checks
                                        // the loop condition against that field and ends the loop.
                                        if (!downloadAttendance()) {
                                            return false;
                                        }
                                        continue;
                                    }
                                } else {
                                    // A zero total saves nothing, yet it still reaches the true
                                    // return below.
                                    apiClient.debug("participant content sync ", "participant list  have Blank Value");
                                }
                            } else if (response == null || response.getTotalCount() != 0) {
                                return false;
                            } else {
                                totalRecords = -1;
                            }
                        } else {
                            apiClient.debug("course content sync ", "participant response details list is empty--------");
                        }
                        // Reached after the last page, after an empty or null list, or after a
                        // zero total; for example, offset 120 of 120 returns true without another
                        // request.
                        return true;
                    } else {
                        if (totalRecords != offset) {
                            return false;
                        }
                        break;
                    }

                }
            } else {
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                return false;
            }
        } catch (Exception e) {
            // Any exception returns false, which onSyncResult reports as a network failure.
            exceptionMessage = e;
            networkFailedMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
            return false;
        }
        return isSyncedSuccessfully;
    }

    protected void processCommand() {
        onSyncResult(downloadAttendance());
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = " " + serviceURL;
    }

    /**
     * Quotes and escapes the value as a SQL string literal; null becomes the text "null".
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
