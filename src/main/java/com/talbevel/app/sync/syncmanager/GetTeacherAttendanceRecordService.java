/*
 * Downloads a teacher's open-attendance sessions for one course page by page and saves each page
 * to the local database. createRequestParams reads the last sync timestamp from UserEntity,
 * defaulting to "0", and builds the parameters from the entity id, the lgnDTO login details and
 * the current offset. processCommand calls fetchAllPages. That method fetches a page, parses it
 * through ServiceResponseParser, advances offset by the page's session count and saves it through
 * DBAdapter. It then stores the new offset and total, rebuilds the input and calls itself until
 * the total is reached or a page comes back empty. onPageResult turns the final boolean into a
 * worker-succeed or network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.CourseAttendanceResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class GetTeacherAttendanceRecordService extends PageModuleBaseActivity 
implements Runnable  {

    public MixedBean response = null;
    /**
     * Sent as lasttimestamp; "0" is used when no stored value is found.
     */
    private String lastTimestamp = "0";
    public CourseAttendanceResponse[] attendanceRecords = null;

    public GetTeacherAttendanceRecordService() {

        entityClassName = GetTeacherAttendanceRecordService.class.getSimpleName();
        serviceName = "local_melimucourse_teacher_open_attendance_service";
        setISUIThread(true);
        initializeLogger();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void createRequestParams() {

        UserEntity userEntity = new UserEntity();
        try {

            // If the configuration read throws, the exception is only logged and lastTimestamp
            // keeps its current value.
            lastTimestamp = userEntity.getConfigurationInfo("lasttimestamp");

        } catch (Exception exception) {

            ApplicationUtil.loggerInfo(exception);

        }

        // getConfigurationInfo can return null for a missing key, so the request falls back to
        // "0".
        if(lastTimestamp == null){

            lastTimestamp = "0";

        }
        Map inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction", "local_melimucourse_teacher_open_attendance_service");
        inputParams.put("courseid", getEntityId());
        // The userid parameter comes from lgnDTO.getSchool(), not from ApplicationUtil.userId.
        inputParams.put("userid", lgnDTO.getSchool());
        inputParams.put("lasttimestamp", lastTimestamp);
        inputParams.put("localdevicetoken", lgnDTO.getExtra());
        inputParams.put("timestamp", ""+lgnDTO.getCreatedAt());
        // clientreceived carries the paging offset from getOffset(), which fetchAllPages moves
        // forward between pages.
        inputParams.put("clientreceived", ""+getOffset());
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" +
                "local_melimucourse_teacher_open_attendance_service" +"&wstoken=" +
                ApplicationUtil.accessToken+ "&courseid=" + getEntityId() +
                "&userid=" + lgnDTO.getSchool() + "&lasttimestamp="+lastTimestamp + 
                "&localdevicetoken=" +  lgnDTO.getExtra() + "&clientreceived="+ getOffset() + "&timestamp="+ lgnDTO.getCreatedAt()+
                "&moodlewsrestformat=json");
        Log.e("URL getAttendance", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" +
                "local_melimucourse_teacher_open_attendance_service" +"&wstoken=*****" +
                "&courseid=" + getEntityId() +
                "&userid=" + lgnDTO.getSchool() + "&lasttimestamp="+lastTimestamp + 
                "&localdevicetoken=" +  lgnDTO.getExtra() + "&clientreceived="+ getOffset() + "&timestamp="+ lgnDTO.getCreatedAt()+
                "&moodlewsrestformat=json");
        setInputParameters(inputParams);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void onPageResult(boolean pageResult) {

       

        // True fires worker-succeed; false fires network-failed rather than worker-failed.
        if(pageResult){
        	
        	logger.info("on page success called on get attendance teacher");
        	
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);

        } else {
        	
        	logger.info("on page failed called on get attendance teacher");

            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public String getServiceName(){
        return serviceName;
    }

    @Override
    public String getServiceURL(){
        return serviceURL;
    }

    /*
     * Fetches the attendance pages and stores them until all records are received
     */
    @SuppressWarnings("rawtypes")
    public boolean fetchAllPages() {

        // If there are no input parameters, no request is made and true is returned.
        Map params = getInputParameters();
        // Every early return inside the loop returns this true value; a break out of the loop or
        // an exception sets it to false below.
        boolean pageDone = true;

        if(params != null && !(getInputParameters().equals(""))){

            boolean recordsSaved = false;

            try
            {
                while(true)
                {
                    // When offset has already reached totalRecords, no request is made and
                    // recordsSaved, still false, is returned.
                    if(offset < totalRecords)
                    {

                        response = getResponseFromServer();

                        // A null response still goes on to the parser below; only the stored
                        // message differs.
                        if(response == null){
                            networkFailedMessage = "local_melimucourse_teacher_open_attendance_service" + serviceURL;
                        } else {
                            networkSuccessMessage = "local_melimucourse_teacher_open_attendance_service" + serviceURL;
                        }

                        // Without a token or a connection nothing is parsed, and the check at the
                        // end of the loop body decides between breaking and returning
                        // recordsSaved; both give false.
                        if(ApplicationUtil.accessToken != null && ! ApplicationUtil.accessToken.equals("") &&
                                ApplicationUtil.checkInternetConn(context)){

                            attendanceRecords = null;
                            
                            attendanceRecords = 
                                   ServiceResponseParser.getInstance().parseOpenAttendance(response, getContext());

                            if(attendanceRecords != null ){

                                // Only the first element of the parsed array is read; its page
                                // token must be "success" after trimming.
                                if(attendanceRecords[0].getPageToken().trim().equals("success")){

                                    String totalString = attendanceRecords[0].getTotalRecords();

                                    if(totalString != null && !totalString.isEmpty()){

                                        // The total is replaced only when the page reports a
                                        // non-empty count; non-numeric text makes parseInt throw,
                                        // which the catch turns into false.
                                        totalRecords = Integer.parseInt(totalString);
                                    }

                                    // Example: with offset 0 and a total of 50, a page of 20
                                    // sessions gives 20, then 40, and a third full page gives 60,
                                    // which passes the greater-than test below and ends the fetch.
                                    offset = offset + attendanceRecords[0].getSessions().size();

                                    if(totalRecords > 0) {

                                        DBAdapter dbadapter = DBAdapter.getInstance(context);

                                        // The save result is kept, but the return on this path
                                        // does not depend on it.
                                        recordsSaved = dbadapter.saveTeacherAttendance(attendanceRecords[0],context);
                                        
                                        // An empty page also ends the fetch, because offset would
                                        // not advance and the recursion would ask for the same
                                        // page again.
                                        if(totalRecords == offset || totalRecords == offset || offset > totalRecords
                                                || attendanceRecords[0].getSessions().isEmpty()){
                                            return pageDone;
                                        }

                                        // The offset and total are stored before setInput, so the
                                        // next request asks for the following page. The recursive
                                        // call's result is returned as this call's result.
                                        setOffset(offset);

                                        setTotalRecords(totalRecords);                                       
                                        setInput();
                                        return fetchAllPages();
                                    }

                                    // A success page whose total is zero or less saves nothing and
                                    // returns true.
                                    apiClient.debug("attendance student sync ", "attendance list  have Blank Value");
                                    return pageDone;

                                }

                                // A non-success page reporting a total of "0" counts as done:
                                // totalRecords is set to -1 and true is returned.
                                if(attendanceRecords[0].getTotalRecords() != null && attendanceRecords[0].getTotalRecords().equals("0")){

                                    totalRecords = -1;
                                    return pageDone;
                                }
                                // Any other non-success page ends the loop and returns false.
                                break;
                            }
                            break;
                        }

                        if(totalRecords != offset){
                            break;
                        }
                    }
                    return recordsSaved;
                }
            }
            catch (Exception e ) {
                // The exception and message are recorded, and control falls through to set the
                // result to false.
                exceptionMessage=e;
                networkFailedMessage = "local_melimucourse_teacher_open_attendance_service"+serviceURL;
            }

            pageDone = false;
        }

        return pageDone;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void processCommand() {
        // Any failure inside fetchAllPages ends up as network-failed through onPageResult.
        onPageResult(fetchAllPages());
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public Object getServiceResponse(){
        // Returns null; the parsed pages are reachable through attendanceRecords.
        return null;
    }

    /**
     * The body does nothing with the argument, so serviceURL keeps whatever value it already had,
     * and the success and failure messages read that value.
     */
    public void setServiceURL(String serviceURL){
    }

    @Override
    public void setException(Exception e){
        exceptionMessage = e;
    }

    @Override
    public void setEntityID(String entityId){
        this.entityId = entityId;
    }
}
