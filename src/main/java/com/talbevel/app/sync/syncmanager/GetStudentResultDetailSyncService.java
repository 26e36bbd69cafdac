/*
 * Requests one student's result detail from the REST web service and reports progress through
 * SyncEventManager events. createRequestParams puts the function name, access token and user id
 * into the service URL and records the input parameters. processCommand works in two phases that
 * share the response field. While no response is held, it fetches one and fires network-succeed
 * (through setServiceResponse) or network-failed. Once a response is held, the next call reads it
 * as JSON and fires worker-succeed, or worker-failed if the body cannot be read.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetStudentResultDetailSyncService extends SyncBaseActivity
implements Runnable  {

    /**
     * Null until the first successful fetch; after that, processCommand stops fetching and checks
     * this stored body instead.
     */
    private MixedBean response = null;

    public GetStudentResultDetailSyncService() {

        new ArrayList<>();
        entityClassName = GetStudentResultDetailSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.STUDENT_RESULT_DETAIL;
        setISUIThread(true);
        initializeLogger();
    }

    @Override
    protected void createRequestParams() {
        Map<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction", ApplicationConstantBase.STUDENT_RESULT_DETAIL);
        inputParams.put("user_id", ApplicationUtil.userId);
        // The real URL carries the access token, while the logged copy below replaces it with
        // asterisks.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" +
                ApplicationConstantBase.STUDENT_RESULT_DETAIL + "&wstoken=" +
                ApplicationUtil.accessToken+ "&userid=" + ApplicationUtil.userId + 
                "&moodlewsrestformat=json");
        Log.e("URL Student result", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" +
                ApplicationConstantBase.STUDENT_RESULT_DETAIL + "&wstoken=*****" +
                "&userid=" + ApplicationUtil.userId + 
                "&moodlewsrestformat=json");
        setInputParameters(inputParams);
    }

    /*
     * Checks the stored server response and reports the result
     */
    private void handleStudentResult(){
        try{
            if(response != null){

                // getFieldA holds the raw body text; a body that is not valid JSON makes the
                // JSONObject constructor throw, which lands in the catch and fires worker-failed.
                String result = response.getFieldA();

                JSONObject jObject = new JSONObject(result);

                SyncEventManager eventManager = SyncEventManager.getInstance();

                // throws when the response has no status
                jObject.getString("status");

                // Reached only when parsing and the status lookup both succeed; the status value
                // itself is not compared to anything.
                eventManager.fireEventWorkerSucceed(this);
            }
        }catch (Exception e) {
            // The failure message joins the service name and URL with no separator.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void processCommand() {


        try
        {


            if(response != null){

                // Second phase: a response was stored by an earlier run, so it is checked rather
                // than fetched again.
                handleStudentResult();
            
            } else {

                // First phase: a null result fires network-failed and leaves the field null, so a
                // later run fetches again.
                response = getResponseFromServer();

                if(response == null){
                    networkFailedMessage = ApplicationConstantBase.STUDENT_RESULT_DETAIL+ serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.STUDENT_RESULT_DETAIL+ serviceURL;
                    // Only the raw body is stored here, and setServiceResponse fires
                    // network-succeed; reading the status waits for the next processCommand call.
                    setServiceResponse(response.getFieldA());

                }
            }

        }
        catch (Exception e ) {

            exceptionMessage=e;
            networkFailedMessage = serviceName+serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String serviceURL){
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse(){
        // Returns null whatever setServiceResponse stored.
        return null;
    }

    @Override
    public void setException(Exception e){
        exceptionMessage = e;
    }

    /**
     * Storing the value and firing network-succeed happen together, so any caller of this method
     * also triggers the event.
     */
    public void setServiceResponse(Object serviceResponse){
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }

}
