/*
 * Sends one search-and-enroll request built from a FormRecord and reports the outcome as a worker
 * event. The request uses the record's owner as student id, category as course id, description as
 * enrollment date and status as enrollment status. When run, processCommand fetches the response
 * and treats any JSON reply containing a "status" key as success. It stores that raw reply for
 * getServiceResponse and fires worker-succeed. A missing reply, a reply without "status" or any
 * exception fires worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchAndEnrollSyncService extends SyncBaseActivity implements Runnable {

    public SearchAndEnrollSyncService() {
        super.entityClassName = SearchAndEnrollSyncService.class.getSimpleName();
        super.serviceName = "local_melimucourse_search_and_enroll";
    }

    @Override
    protected void createRequestParams() {
        // The entity DTO must be a FormRecord set before this runs, because its fields are read
        // with no null check.
        FormRecord fRec = (FormRecord) getEntityDTO();
        Map<String, String> params = new HashMap<>();
        params.put("wsfunction", "local_melimucourse_search_and_enroll");
        params.put("studentId", fRec.getOwner());
        params.put("courseId", fRec.getCategory());
        params.put("enrollmentDate", fRec.getDescription());
        params.put("enrollmentStatus", fRec.getStatus());
        params.put("wstoken", ApplicationUtil.accessToken);
        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_search_and_enroll&studentId="
                + fRec.getOwner()
                + "&courseId="
                + fRec.getCategory()
                + "&enrollmentDate="
                + fRec.getDescription()
                + "&enrollmentStatus="
                + fRec.getStatus()
                + "&wstoken=" + ApplicationUtil.accessToken);
        setInputParameters(params);
    }

    /**
     * Makes a single network call with no separate processing pass, unlike the two-phase workers.
     */
    private void processCommand() {
        try {

            MixedBean mixedBean = getResponseFromServer();

            if (mixedBean != null) {

                JSONObject jsonObject = new JSONObject(mixedBean.getResponseData().toString());

                // Only the presence of "status" is checked; its value is not examined.
                if (jsonObject.has("status")) {
                    networkSuccessMessage = ("local_melimucourse_search_and_enroll" + serviceURL);
                    setServiceResponse(mixedBean.getResponseData());
                } else {
                    networkFailedMessage = ("local_melimucourse_search_and_enroll" + serviceURL);
                    SyncEventManager.getInstance().fireEventWorkerFailed(SearchAndEnrollSyncService.this);
                }

            } else {
                networkFailedMessage = ("local_melimucourse_search_and_enroll" + serviceURL);
                SyncEventManager.getInstance().fireEventWorkerFailed(SearchAndEnrollSyncService.this);
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            exceptionMessage = e;
            networkFailedMessage = ("local_melimucourse_search_and_enroll" + serviceURL);
            SyncEventManager.getInstance().fireEventWorkerFailed(SearchAndEnrollSyncService.this);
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
        // The leading space separates the service name from the URL when the two are concatenated
        // into the success and failure messages.
        serviceURL = " " + serviceURL;
        this.serviceURL = serviceURL;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    /**
     * The response is stored before worker-succeed fires, so a listener reacting to the event can
     * already read it through getServiceResponse.
     */
    public void setServiceResponse(Object obj) {
        this.serviceResponse = obj;
        SyncEventManager.getInstance().fireEventWorkerSucceed(SearchAndEnrollSyncService.this);
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }
}
