/*
 * Fetches the user's assignment marks from the server and saves them when the server's checksum
 * shows new data. createRequestParams reads the stored checksum for this service, keeps it in
 * lgnDTO and sends it. processCommand fetches into the response field on a first pass, and on a
 * later pass with the response set it calls handleResponse. handleResponse accepts a reply only
 * when its status is "success" and its two checksums match. It then saves unless the data list is
 * empty or the server checksum equals the one sent.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentMarksSyncService extends SyncBaseActivity implements Runnable{

    /**
     * Never reassigned in this class, so the save always receives "0" here.
     */
    private String lastChecksum = "0";
    /**
     * Null until a fetch returns something; once it is set, processCommand switches from fetching
     * to handling.
     */
    private Object response = null;

    public AssignmentMarksSyncService(){
        new ArrayList<>();
         entityClassName = AssignmentMarksSyncService.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL;
        initializeLogger();
    }

    @Override
    protected void createRequestParams(){

        // The service name in this filter comes from a string resource, not from the constant used
        // for wsfunction. The loop keeps the last matching row's checksum, or "0" when no row
        // exists.
        ArrayList<ArrayList<String>> checkSumQueryResult  = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"},
                "user_id='" + ApplicationUtil.userId + "' and service_name=" +
                        "'"+context.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL)+"'", context);
        String checksumValueString = "0";
        if (checkSumQueryResult != null && !checkSumQueryResult.isEmpty()) {

            for(int i = 0; i < checkSumQueryResult.size(); i++) {
                checksumValueString = checkSumQueryResult.get(i).get(0);
                printLog.debug("course content sync ","get assignment marks details checksumvalue is---->"+checksumValueString);
            }
        }else {
            printLog.debug("course content sync ","get assignment marks details checksum value is in else---->");
        }

        // Storing the sent checksum in lgnDTO lets handleResponse compare it with the server
        // checksum and skip the save when they are equal.
        lgnDTO.setChecksum(checksumValueString);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction",ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL);
        requestParams.put("userID",lgnDTO.getUserId());
        requestParams.put("wsmelimuserviceversion", "v3");
        requestParams.put("checksum", checksumValueString);
        requestParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        requestParams.put("timestamp", lgnDTO.getTimestamp()+"" );

        // The URL and the parameter map carry the same values, except that the URL uses
        // ApplicationUtil.userId while the map uses lgnDTO.getUserId().
        this.setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wsfunction="
                +context.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL)+
                "&wstoken="+ApplicationUtil.accessToken+"&wsmelimuserviceversion=v3&userID="+ApplicationUtil.userId+
                "&checksum="+ lgnDTO.getChecksum()+"&timestamp="+lgnDTO.getTimestamp() +
                "&localdevicetoken="+ lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");

        this.setInputParameters(requestParams);
    }



    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    public void handleResponse() {
        AssignmentMarkListDTO dto = null;
        try {
            // If parsing yields null, the getStatus call throws and the catch block reports worker
            // failure. The same happens when the response is not a MixedBean.
            dto = ServiceResponseParser.getInstance().parseAssignmentMarks((MixedBean) response, getContext());

            if(dto.getStatus().trim().equals("datablank")){
                printLog.debug("topic completion","server data is blank");
                networkSuccessMessage = ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL + " == " + serviceURL;

                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            } else {

                    // The reply must have a "success" status and equal local and server checksums;
                    // any other reply fails the worker.
                    if (dto.getStatus().trim().equals("success") && dto.getServerDataLocalChecksum() != null
                            && dto.getServerDataLocalChecksum().equals(dto.getServerChecksum())) {

                        // A non-null but empty data list counts as success with nothing saved. A
                        // null list falls through to the save branch.
                        if (dto.getData() != null && dto.getData().isEmpty()) {
                            printLog.debug("course content sync ", "get assignment marks service result is blank no data available");

                            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        } else {
                            if (dto.getStatus().trim().equals("success") && dto.getServerDataLocalChecksum() != null
                                    && dto.getServerDataLocalChecksum().equals(dto.getServerChecksum())) {

                                printLog.debug("course content sync ", "get assignment marks there is same saved checksum is----> " + dto.getServerChecksum() +
                                        "serverchecksum is--->" + dto.getServerDataLocalChecksum() + "status is--->" + dto.getStatus());

                                // When lgnDTO already holds the server checksum, nothing is saved
                                // but the result still counts as success.
                                if (!lgnDTO.getChecksum().trim().equals(dto.getServerChecksum())) {
                                    // Saves with the server checksum and lastChecksum. The save's
                                    // outcome is not checked, so success is reported whether or
                                    // not anything was written.
                                    DBAdapter.getInstance(context).saveAssignmentMarks(dto, dto.getServerChecksum(), lastChecksum, context, ApplicationConstantBase.isRegularSyc);
                                }else {
                                    printLog.debug("course content sync ", "get assignment marks checksum are macthed no need to hit webservice");

                                }

                                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                            } else {
                                SyncEventManager.getInstance().fireEventWorkerFailed(this);
                            }
                        }

                    } else {
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }
            }
        }catch (Exception e) {
            exceptionMessage = e;

            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    protected void processCommand() {
        try {

            // There is no input-parameter check here: a pass without a response always tries a
            // fetch, and a successful fetch is reported without setting networkSuccessMessage.
            if (response != null)
                handleResponse();
            else {
                response = getResponseFromServer();
                if (response == null)
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                else {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception exp) {
            // Exceptions during the fetch are reported as a network failure, while exceptions in
            // handleResponse are reported as a worker failure.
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
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
