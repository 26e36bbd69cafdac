/*
 * Sends one make-representative request built from a FormRecord and reports the outcome in a
 * single run. The reply counts as a success when its JSON has a "status" key, whatever its value.
 * In that case the raw text is stored as the service response and worker-succeed is fired. A null
 * reply, a reply without "status", or any exception fires worker-failed, so every outcome in this
 * class is reported through a worker event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MakeRepresentativeSyncService extends SyncBaseActivity implements Runnable {


    public MakeRepresentativeSyncService() {
        entityClassName = SearchAndEnrollSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_make_representative";

    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    protected void createRequestParams() {
        // The record's owner, category and version supply uid, courseid and add_remove; timestamp
        // and localdevicetoken come from lgnDTO.
        FormRecord entityDTO = (FormRecord) getEntityDTO();
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("wsfunction", "talbevel_enrol_make_representative");
        paramsMap.put("uid", entityDTO.getOwner());
        paramsMap.put("courseid", entityDTO.getCategory());
        paramsMap.put("timestamp", "" + lgnDTO.getTimestamp());
        paramsMap.put("add_remove", entityDTO.getVersion());
        paramsMap.put("wstoken", ApplicationUtil.accessToken);
        paramsMap.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
       

        // The URL repeats every map entry and adds moodlewsrestformat=json.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_enrol_make_representative"
                + "&uid=" + entityDTO.getOwner()+ "&courseid=" + entityDTO.getCategory()
                + "&timestamp=" + lgnDTO.getTimestamp()+ "&add_remove=" + entityDTO.getVersion()
                + "&wstoken=" + ApplicationUtil.accessToken
                + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() );

        setInputParameters(paramsMap);
    }

    private void processCommand() {
        try {

            // Local to this call, so each run fetches anew and nothing is cached between runs.
            MixedBean cachedResponse = getResponseFromServer();
            if (cachedResponse != null) {
                JSONObject Jresponse = new JSONObject(cachedResponse.getFieldA().toString());

                // Only the presence of the key is tested, so a reply such as {"status":0} still
                // takes the success path.
                if (Jresponse.has("status") )
                {

                    networkSuccessMessage = "talbevel_enrol_make_representative" + serviceURL;
                    setServiceResponse(cachedResponse.getFieldA());

                } else {
                    networkFailedMessage = "talbevel_enrol_make_representative" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }

            }
            else {
                networkFailedMessage = "talbevel_enrol_make_representative" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            exceptionMessage = e;
            networkFailedMessage = "talbevel_enrol_make_representative" + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }



    @Override
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }


    @Override
    public void setException(Exception exceptionMessage) {

    }

    public void setServiceURL(String serviceURL) {

    }
}
