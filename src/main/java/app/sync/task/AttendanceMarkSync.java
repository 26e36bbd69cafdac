/*
 * Uploads one attendance mark to the server's REST endpoint. When the server replies with status
 * "1", it marks the listed students present and synced in the local attendance_detail table.
 * createRequestParams must run first: it reads the AttendanceRecord into attendanceDTO and builds
 * both the parameter map and a full query-string URL. run then enters processCommand, which works
 * in two phases keyed on serverResponse: with no stored reply it fetches one and fires a network
 * event, and once a reply is stored it hands over to processResponse, which fires the worker
 * outcome.
 */
package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttendanceMarkSync extends SyncBaseActivity implements Runnable {
    /**
     * Set by createRequestParams and read again by processResponse, so it stays null if the
     * request was never built.
     */
    AttendanceRecord attendanceDTO;
    /**
     * Raw reply from the server. Null means nothing has been fetched yet, and processCommand uses
     * this to choose between fetching and parsing.
     */
    private Object serverResponse = null;

    public AttendanceMarkSync() {
        entityClassName = AttendanceMarkSync.class.getSimpleName();
        serviceName = "local_melimucourse_mark_attendance_forqr";
        initializeLogger();
        setISUIThread(true);
    }

    /**
     * Expects serverResponse to be a MixedBean whose getFieldA text is a JSON object with a
     * "status" key, e.g. {"status":"1"}. Any status still reaches setServiceResponse, so worker
     * success fires either way, and only "1" touches the local tables. A wrong type, non-JSON text
     * or a missing "status" key goes to the catch and fires worker failed instead.
     */
    private void processResponse() {

        try {
            if (serverResponse != null) {
                String uploadRes = ((MixedBean) serverResponse).getFieldA();
                JSONObject rootObjder = null;
                rootObjder = new JSONObject(uploadRes);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                String status = rootObjder.getString("status");
                if (status.equals("1")) {
                    markStudentsPresent(attendanceDTO);
                }
                setServiceResponse(uploadRes);
            }

        } catch (Exception e) {
            // The failure message joins serviceName and serviceURL with no separator, unlike
            // processCommand, which puts "---" between them.
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }

    }

    /**
     * There are three cases. A stored reply is parsed. A fetch that returns null fires network
     * failed. A fetch that returns a reply keeps it in serverResponse and fires network succeed,
     * so the next call on this object takes the parse branch.
     */
    private void processCommand() {
        try {
            if (serverResponse != null) {
                processResponse();
            } else if ((serverResponse = getResponseFromServer()) == null) {

                this.networkFailedMessage = serviceName + "---" + this.serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(this);
            } else {
                this.networkSuccessMessage = serviceName + "---" + this.serviceURL;
                SyncEventManager.getInstance().fireEventNetworkSucceed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + "---" + this.serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }

    }



    @Override
    protected void createRequestParams() {

        // The cast throws if the entity DTO is not an AttendanceRecord, and nothing in this method
        // catches it.
        attendanceDTO = (AttendanceRecord) getEntityDTO();

        // The map and the URL below carry the same fields. The map goes to setInputParameters and
        // the URL to setServiceURL.
        Map<String, String> createRequestParams = new HashMap<>();
        createRequestParams.put("wsfunction", "local_melimucourse_mark_attendance_forqr");
        createRequestParams.put("userid", getDataString());
        createRequestParams.put("attendance_status", attendanceDTO.getAttendanceStatus());
        createRequestParams.put("courseid", attendanceDTO.getCourseId());
        createRequestParams.put("wifi_bssid", attendanceDTO.getWifiId());
        createRequestParams.put("teacherid", attendanceDTO.getTeacherUserId());
        createRequestParams.put("current_datetime", attendanceDTO.getAttendanceDateTime());
        createRequestParams.put("current_opentime", attendanceDTO.getAttendanceOpenTime());
        createRequestParams.put("att_uid", attendanceDTO.getAttendanceId());

        //for talbevel_device_token token
        createRequestParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        //for timestamp
        createRequestParams.put("timestamp", lgnDTO.getTimestamp() + "");

        // Values are joined into the query string as they are, with no URL encoding, so they must
        // already be URL-safe.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_mark_attendance_forqr&wstoken=" + ApplicationUtil.accessToken + "&userid=" + getDataString() + "&attendance_status=" + attendanceDTO.getAttendanceStatus() + "&courseid=" + attendanceDTO.getCourseId() + "&wifi_bssid=" + attendanceDTO.getWifiId() + "&teacherid=" + attendanceDTO.getTeacherUserId() + "&current_datetime=" + attendanceDTO.getAttendanceDateTime() + "&current_opentime=" + attendanceDTO.getAttendanceOpenTime() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&att_uid=" + attendanceDTO.getAttendanceId() + "&timestamp=" + lgnDTO.getTimestamp() + "&moodlewsrestformat=json");
        // This logged copy replaces the access token with *** and takes userid from
        // lgnDTO.getUserId() rather than getDataString().
        Log.e("URL for mark attendance", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_mark_attendance_forqr&wstoken=***" + "&userid=" + lgnDTO.getUserId() + "&attendance_status=" + attendanceDTO.getAttendanceStatus() + "&courseid=" + attendanceDTO.getCourseId() + "&wifi_bssid=" + attendanceDTO.getWifiId() + "&teacherid=" + attendanceDTO.getTeacherUserId() + "&current_datetime=" + attendanceDTO.getAttendanceDateTime() + "&current_opentime=" + attendanceDTO.getAttendanceOpenTime() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&att_uid=" + attendanceDTO.getAttendanceId() + "&timestamp=" + lgnDTO.getTimestamp() + "&moodlewsrestformat=json");
        setInputParameters(createRequestParams);
    }

    /**
     * getLateReason holds student ids joined by "|||". Each id gets its own update against the
     * record's attendance id. For example, "12|||15" updates the rows for student 12 and student
     * 15. A null value throws, and when called from processResponse that ends in worker failed. An
     * empty string still gives one update, which only matches rows whose student_userid is empty.
     */
    public void markStudentsPresent(AttendanceRecord attendanceDTO) {

        String studentIds = attendanceDTO.getLateReason();
        // The pipes are escaped because split takes a regex, where a bare | means alternation.
        String studentStatusArr[] = studentIds.split("\\|\\|\\|");

        for (String student_id : studentStatusArr) {
            ContentValues attendanceUpdteCV = new ContentValues();
            attendanceUpdteCV.put("attendanceStatus", "1");
            attendanceUpdteCV.put("sync_status", "Y");
            ApplicationUtil.getInstance().updateDataInDB("attendance_detail", attendanceUpdteCV, context, "attendance_uninque_id='" + attendanceDTO.getAttendanceId() + "' and student_userid='" + student_id + "'", null);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Stores the reply in the base class field and fires worker succeed. It is the only
     * worker-success path in this class.
     */
    public void setServiceResponse(Object upNodeData) {
        this.serviceResponse = upNodeData;
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

}
