/*
 * Downloads a student's attendance records for one course page by page and saves each page to the
 * local database. createRequestParams reads the stored "lasttimestamp" setting and builds both a
 * params map and a REST URL from the course id, lgnDTO values and the current offset. syncAllPages
 * runs while the inherited offset is below totalRecords. Each pass fetches, parses the reply into
 * AttendanceListResponse, saves it through DBAdapter and advances offset by the page's record
 * count; for a further page it stores offset and total, calls setInput and recurses. run calls
 * processCommand, which turns the final boolean into a worker-success or network-failure event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.AttendanceListResponse;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class GetAttendanceRecordStudentService extends PageModuleBaseActivity implements Runnable {

    private MixedBean response = null;
    /**
     * Timestamp sent as lasttimestamp; "0" is the fallback when the stored setting is missing.
     */
    private  String lastTimestamp = "0";

    public GetAttendanceRecordStudentService() {
        entityClassName = GetAttendanceRecordStudentService.class.getSimpleName();
        serviceName = "local_melimucourse_student_course_attendance_service";
        initializeLogger();
        setISUIThread(true);
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {
        UserEntity userObj = new UserEntity();

        try {
            lastTimestamp = userObj.getConfigurationInfo("lasttimestamp");//getting last timestamp in case of null set 0
        } catch (Exception e) {
            // A failed read is only logged, leaving the previous value of lastTimestamp in place.
            ApplicationUtil.loggerInfo(e);
        }

        if(lastTimestamp== null)
        {
         lastTimestamp = "0";
        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", "local_melimucourse_student_course_attendance_service");
        params.put("courseid", getEntityId());//will be course id
        params.put("userid", lgnDTO.getSchool());// userId
        params.put("lasttimestamp", lastTimestamp);//last time stamp
        params.put("localdevicetoken", lgnDTO.getExtra());// device token
        params.put("timestamp", ""+lgnDTO.getCreatedAt());//get time stamp
        // clientreceived carries getOffset(), the count of records already received, so a request
        // built after setOffset asks for the following page.
        params.put("clientreceived", ""+getOffset());



        // The query string repeats the params map values plus the access token, all read at the
        // moment this method runs.
        String url = ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + "local_melimucourse_student_course_attendance_service"
                + "&wstoken=" + ApplicationUtil.accessToken + "&courseid="
                + getEntityId() + "&userid="
                + lgnDTO.getSchool() + "&lasttimestamp="  + lastTimestamp+ "&clientreceived="  + getOffset()+ "&localdevicetoken="  + lgnDTO.getExtra()+ "&timestamp="  + lgnDTO.getCreatedAt()
                + "&moodlewsrestformat=json";
        setServiceURL(url);
        // The token value is replaced with *** in the logged copy of the URL.
        Log.e("URL Open Attendance", url.replace("&wstoken=" + ApplicationUtil.accessToken, "&wstoken=***"));
        setInputParameters(params);
    }

    /**
     * true fires worker-succeeded; false fires network-failed, so a parse or save failure is
     * reported the same way as a lost connection.
     */
    protected void notifySyncResult(boolean isSucess) {
        if (isSucess) {
            logger.info("topic blocks to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("topic blocks to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }
    @Override
    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    // Fetches pages until offset reaches totalRecords, recursing for each further page.
    public boolean syncAllPages() {
        Map<String, String> input = getInputParameters();
        // Without input parameters nothing is fetched and the sync counts as successful.
        if (input != null && !(getInputParameters().equals(""))) {
            boolean isSaved = false;
            try {
                // Every path through the loop body returns, so the body runs at most once per call
                // and further pages come from the recursive call below.
                while (offset < totalRecords) {
                    response = getResponseFromServer();
                    // A null reply only changes the message here; the parser below receives it as
                    // is.
                    if (response == null) {
                        networkFailedMessage = "local_melimucourse_student_course_attendance_service"
                                + serviceURL;
                    } else {
                        networkSuccessMessage = "local_melimucourse_student_course_attendance_service"
                                + serviceURL;
                    }
                    // Inside the loop offset is below totalRecords, so a missing access token
                    // returns false.
                    if (ApplicationUtil.accessToken == null
                            || ApplicationUtil.accessToken.equals("")) {
                        if (totalRecords != offset) {
                            return false;
                        }
                    } else {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            ServiceResponseParser.getInstance().parseAttendanceList(response, getContext());
                            // Element 0 of this result carries the page token, the total count and
                            // the page's records.
                            AttendanceListResponse[] schedulerResponse = ServiceResponseParser
                                    .getInstance().parseAttendanceList(response, getContext());
                            if (schedulerResponse != null) {
                                if (schedulerResponse[0].getPageToken()
                                        .trim().equals("success")) {
                                    String totalCount = schedulerResponse[0]
                                            .getTotalRecords();

                                    // A blank total leaves totalRecords as it was; then offset
                                    // grows by this page's size, e.g. total "45" with 20 records
                                    // moves offset from 0 to 20.
                                    if (totalCount != null && !totalCount.isEmpty()) {
                                        totalRecords = Integer
                                                .parseInt(totalCount);
                                    }
                                    offset += schedulerResponse[0]
                                            .getRecords().size();
                                    if (totalRecords > 0) {
                                        isSaved = DBAdapter
                                                .getInstance(context)
                                                .saveAttendanceRecords(
                                                        schedulerResponse[0],
                                                        context);
                                        // An empty page ends the sync as success even when offset
                                        // is still below the total.
                                        if (totalRecords == offset || schedulerResponse[0].getRecords().isEmpty()) {
                                            return true;
                                        }
                                        // Example: total 45 and offset 20 stores both values,
                                        // calls setInput and recurses; pages of 20 and 5 then
                                        // bring offset to 40 and 45, where the check above returns
                                        // true. The recursive result is returned unchanged, so the
                                        // last page decides the outcome.
                                        if (totalRecords != offset
                                                && offset <= totalRecords) {
                                            setOffset(offset);
                                            setTotalRecords(totalRecords);
                                            setInput();
                                            return syncAllPages();
                                        } else
                                            return true;
                                    } else {
                                        // A successful page whose total is zero or below is logged
                                        // and treated as success without saving anything.
                                        apiClient
                                                .log("topic blocks content sync ",
                                                        "topic blocks list  have Blank Value");
                                        return true;
                                    }
                                } else {
                                    // A non-success page with total "0" marks the set as empty
                                    // with -1 and succeeds; any other non-success response
                                    // fails the sync.
                                    if (schedulerResponse[0]
                                            .getTotalRecords() != null
                                            && schedulerResponse[0]
                                            .getTotalRecords()
                                            .equals("0")) {
                                        totalRecords = -1;
                                        return true;
                                    } else
                                        return false;
                                }
                            } else {
                                // A null parse result fails the sync.
                                return false;
                            }
                        } else {
                            // Without a connection the fetched reply is not parsed and, as offset
                            // is below totalRecords here, the sync fails.
                            if (totalRecords != offset) {
                                return false;
                            }
                        }
                    }
                }
                // Reached only when the loop does not run, for example when totalRecords is at or
                // below offset on entry; isSaved is then still false.
                return isSaved;
            } catch (Exception ex) {
                // Any exception, including a failed parseInt of the total, is kept in
                // exceptionMessage and the method returns false.
                exceptionMessage = ex;
                networkFailedMessage = "local_melimucourse_student_course_attendance_service"
                        + serviceURL;
            }
            return false;
        } else {
            return true;
        }
    }

    protected void processCommand() {
        notifySyncResult(syncAllPages());
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String id) {
        entityId = id;
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    public void setServiceURL(String url) {
        // The leading space separates the service name from the URL when the two are joined into
        // network messages.
        serviceURL = " " + url;
    }
}
