/*
 * Builds a request for assignment grade details from the locally stored assignment activities of
 * the user's enrolled courses, sends it, and saves the parsed grades. createRequestParams reads
 * the stored last max timestamp for this service and calls buildDataPayload to collect activity
 * ids. It sets parameters and URL only when that payload has keys. processCommand works in passes
 * over the shared response field: a pass without a response fetches one and reports the network
 * result, and a pass with a response hands it to handleResponse. handleResponse checks status
 * markers on the first parsed element, saves the whole array through DBAdapter and reports success
 * or failure to SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.AssignmentModule;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentGradeDataSyncService extends SyncBaseActivity implements Runnable {

    /**
     * Holds the raw server reply between passes of processCommand. It is null until a fetch
     * returns something; once it is set, later passes go to handleResponse instead of fetching
     * again.
     */
    private Object response = null;
    /**
     * Stays "0" unless a checksum row exists for this user and service. The value read is sent as
     * lastmaxtimestamp and is later passed to the DB save.
     */
    private String lastMaxTimestamp  = "0";
    /**
     * Set in handleResponse just before the save, to choose between the package-specific save and
     * the general one.
     */
    private boolean applicationPackage;

    public AssignmentGradeDataSyncService() {
        new ArrayList<>();
        entityClassName = AssignmentGradeDataSyncService.class.getSimpleName();
        this.serviceName = "local_melimucourse_assign_get_submissions";
        setISUIThread(true);
    }

    /**
     * Collects the server ids of the "assignment" and "assign" activities of all enrolled courses,
     * joined with "|||", as the data sent to the grade details service.
     */
    public JSONObject buildDataPayload(){
        JSONObject dataArry = new JSONObject();
        ArrayList<ArrayList<String>> languageList = null;
        // Each row's first column is taken as the course server id. A null or empty list leaves
        // the returned object with no keys, and createRequestParams then skips building the
        // request.
        languageList = new CoursesEntity(context).getCourseAsPerEnrollment();
        if(languageList != null && !languageList.isEmpty()){
            String dataString = "";
            String assign_dataString = "";
            for(int i=0; i< languageList.size(); i++){

                String courseId = languageList.get(i).get(0);
                // sqlEscapeString wraps the id in single quotes and doubles any quote inside it,
                // so the id is embedded in the query as a SQL string literal.
                String courseIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(courseId));

                String assignmentSql;
                // When checkApplicationPackage is true, rows marked 'D' in edit_or_delete are left
                // out; otherwise every 'assignment' activity of the course is collected.
                if(ApplicationUtil.checkApplicationPackage(context)) {
                     assignmentSql = "Select a.server_id," +
                            "a.modified_time from activities a JOIN topic t ON " +
                            "t.topic_server_id = a.topic_server_id  where t.course_server_id= " +
                            courseIdLiteral + " and a.mod_name = 'assignment' and a.edit_or_delete!='D'";
                } else {
                    assignmentSql = "Select a.server_id," +
                            "a.modified_time from activities a JOIN topic t ON " +
                            "t.topic_server_id = a.topic_server_id  where t.course_server_id= " +
                            courseIdLiteral + " and a.mod_name = 'assignment'";
                }

                ArrayList<ArrayList<String>> activitiesList = ApplicationUtil.getInstance().selectListFromQuery(assignmentSql, context);
                if(activitiesList != null && activitiesList.size() > 0){
                    for(int j = 0; j< activitiesList.size(); j++){

                        ArrayList<String> activityItem  = activitiesList.get(j);
                        String activitiesAfterTimestamp = activityItem.get(1);

                        // Ids from all courses build up into one string, each followed by the
                        // separator; for example, ids 12 and 15 give "12|||15|||". Only column 0
                        // (server_id) is used.
                        dataString = dataString + activityItem.get(0) + "|||";
                        printLog.debug("course content sync ","assignment grade detail inside activites dataString is===> "+dataString);
                    }
                }else {
                    printLog.debug("course content sync ","assignment grade detail this course does not have topic so dataString===> "+dataString);
                }

                String assignSql;
                // Same query as above but for mod_name 'assign'. Its ids go into a separate
                // string, so the two kinds end up under separate JSON keys.
                if(ApplicationUtil.checkApplicationPackage(context)) {
                     assignSql = "Select a.server_id," +
                            "a.modified_time from activities a JOIN topic t ON " +
                            "t.topic_server_id = a.topic_server_id  where t.course_server_id= " +
                            courseIdLiteral + " and a.mod_name = 'assign' and a.edit_or_delete!='D'";
                } else {
                     assignSql = "Select a.server_id," +
                            "a.modified_time from activities a JOIN topic t ON " +
                            "t.topic_server_id = a.topic_server_id  where t.course_server_id= " +
                            courseIdLiteral + " and a.mod_name = 'assign'";
                }
                ArrayList<ArrayList<String>> activitiesAssignedList = ApplicationUtil.getInstance().selectListFromQuery(assignSql, context);
                if(activitiesAssignedList != null && activitiesAssignedList.size() > 0){
                    for(int k = 0; k< activitiesAssignedList.size(); k++){

                        ArrayList<String> activitiesAssignedItem  = activitiesAssignedList.get(k);
                        String activitiesAfterTimestamp = activitiesAssignedItem.get(1);

                        assign_dataString = assign_dataString + activitiesAssignedItem.get(0) + "|||";
                        printLog.debug("course content sync ","assign grade detail inside activites dataString is===> "+assign_dataString);
                    }
                }else {
                    printLog.debug("course content sync ","assign grade detail this course does not have topic so dataString===> "+assign_dataString);
                }
            }

            String assignmentValue;
            // Strips the trailing "|||", so "12|||15|||" becomes "12|||15". A string of three
            // characters or fewer is kept as is, so the key is still written, with an empty value,
            // when courses exist but have no matching activities.
            if(dataString != null && dataString.length() > 3) {
                assignmentValue = dataString.substring(0, dataString.length() - 3);
            }else
                assignmentValue = dataString;

            try {
                dataArry.put("assignment", assignmentValue);
            } catch (JSONException e) {
                ApplicationUtil.loggerInfo(e);
            }

            String assignValue;
            if(assign_dataString != null && assign_dataString.length() > 3) {
                assignValue = assign_dataString.substring(0, assign_dataString.length() - 3);
            }else
                assignValue = assign_dataString;

            try {
                dataArry.put("assign", assignValue);
            } catch (JSONException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

        return dataArry;
    }

    @Override
    protected void createRequestParams() {
        // Reads the stored checksum_value rows for this user and service name. If there are
        // several rows, the loop leaves the last one's value in lastMaxTimestamp.
        ArrayList<ArrayList<String>> checkSumQueryResult  = ApplicationUtil.getInstance()
                .uploadListFromDB("checksum_users", new String[]{"checksum_value"},
                        "user_id='" + ApplicationUtil.userId + "' and service_name='local_melimucourse_assign_get_submissions'", getContext());
        if (checkSumQueryResult != null && !checkSumQueryResult.isEmpty()) {

            for(int checksumCount = 0; checksumCount < checkSumQueryResult.size(); checksumCount++) {
                lastMaxTimestamp = checkSumQueryResult.get(checksumCount).get(0);
                printLog.debug("course content sync ","my assignment grade details lastmaxtimestamp is---->"+lastMaxTimestamp);
            }
        }else {
            printLog.debug("course content sync ","my assignment grade lastmaxtimestamp value is in else---->");
        }

        JSONObject dataArr = buildDataPayload();
        // Parameters and URL are set only when the payload has keys, which happens only when at
        // least one enrolled course was found. Otherwise the input parameters are not set here,
        // and processCommand's input check decides what happens next.
        if(dataArr != null && dataArr.length()>0) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("wsfunction", "local_melimucourse_assign_get_submissions");
            requestParams.put("userid", lgnDTO.getUserId());
            requestParams.put("data", dataArr.toString());
            requestParams.put("lastmaxtimestamp", lastMaxTimestamp);
            requestParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            requestParams.put("timestamp", lgnDTO.getTimestamp() + "");

            // The URL repeats the values in the parameter map, with the JSON payload appended in
            // its string form.
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" +
                    ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimucourse_assign_get_submissions" +
                    "&userid=" + lgnDTO.getUserId() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp=" + lgnDTO.getTimestamp() +
                    "&data=" + dataArr.toString() + "&lastmaxtimestamp=" + lastMaxTimestamp);
            setInputParameters(requestParams);
        }
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    public void handleResponse() {
        AssignmentModule[] assignmentGradeDTO = null;
        try {
            // The cast expects response to be a MixedBean. A failed cast, or any other exception
            // from parsing or saving, goes to the catch block, which reports worker failure.
            assignmentGradeDTO = ServiceResponseParser.getInstance().parseGradeDetails((MixedBean) response, getContext());

            if(assignmentGradeDTO != null){

                // Only the first element carries the status markers checked below. By Java
                // precedence the test reads: (title is non-null and equals "-1") or the start date
                // equals "datablank". Either case counts as success with nothing saved.
                AssignmentModule dto = assignmentGradeDTO[0];
                if(dto.getTitle() != null && dto.getTitle().equals("-1") || dto.getStartDate().equals("datablank")) {
                    printLog.debug("assignment grade detail ","server data is blank");
                    networkSuccessMessage = "local_melimucourse_assign_get_submissions == " + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }else {

                    // A trimmed start date of "success" marks a usable reply. The save then runs
                    // only when the end date equals the status; otherwise the worker fails and
                    // nothing is written.
                    if(dto.getStartDate().trim().equals("success")) {

                        if(dto.getEndDate() != null&&dto.getEndDate().equals(dto.getStatus())){

                        applicationPackage = ApplicationUtil.checkApplicationPackage(context);

                        boolean result = false;
                        if (applicationPackage) {
                            // The whole array, not just the first element, is saved, together with
                            // the sync mode flag and the timestamp that was sent. The boolean
                            // returned by the save decides whether success or failure is reported.
                            result = DBAdapter.getInstance(getContext()).saveAssignmentGradeDetailsForPackage(assignmentGradeDTO, getContext(), ApplicationConstantBase.isRegularSyc, lastMaxTimestamp);
                        } else {
                            result = DBAdapter.getInstance(getContext()).saveAssignmentGradeDetails(assignmentGradeDTO, getContext(), ApplicationConstantBase.isRegularSyc, lastMaxTimestamp);
                        }
                                if (result)
                                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                                else
                                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                        }else {
                            SyncEventManager.getInstance().fireEventWorkerFailed(this);
                        }
                    }else {
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }
                }
            }else {
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }

        }catch (Exception e) {
            // Keeps the exception, and a message made of the service name followed by the URL, for
            // the failure event.
            exceptionMessage = e;

            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    protected void processCommand() {
        try {

            // The first pass fetches and stores the reply, and a later pass with response set
            // parses and saves it. So handleResponse never runs in the same pass as the fetch.
            if (response != null)
                handleResponse();
            else if (getInputParameters() != null && !getInputParameters().equals("")) {
                response = getResponseFromServer();
                if (response == null)
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                else {
                    networkSuccessMessage = (serviceName + "==" + serviceURL);
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            } else {
                networkSuccessMessage = (serviceName + "==" + serviceURL);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception exp) {
            // Exceptions during the fetch are reported as a network failure, while exceptions
            // inside handleResponse are reported as worker failures.
            exceptionMessage = exp;

            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityId) {}

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
