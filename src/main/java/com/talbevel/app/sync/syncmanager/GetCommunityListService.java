/*
 * Fetches a community list from a fixed JSON file under CENTRAL_URL, parses it with
 * parseCommunityArray and reports the outcome as worker events. createRequestParams sets the fixed
 * URL and a one-entry params map. run calls processCommand, which fetches, parses and passes the
 * result to setServiceResponse. A null reply or any exception, parsing included, fires a worker
 * failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.bean.CourseList;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCommunityListService extends SyncBaseActivity implements Runnable {

    public GetCommunityListService() {
        ArrayList<String> dataString = new ArrayList<String>();
        entityClassName = GetCommunityListService.class.getSimpleName();
        serviceName = "/stubs/talbevel_get_community.json";
        setISUIThread(true);
        initializeLogger();
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {

        CourseList courseDetailObj = (CourseList) getEntityDTO();
        printLog.log("communi", "data check forum list is--> " + dataString);

        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", "/stubs/talbevel_get_community.json");

        // The URL is fixed and carries no query parameters, so every run fetches the same file.
        String url = ApplicationConstantBase.CENTRAL_URL + "/stubs/get_community.json";
        setServiceURL(url);

        setInputParameters(params);
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }

    protected void processCommand() {
        try {
            MixedBean response = getResponseFromServer();
            if (response != null) {
                networkSuccessMessage = "/stubs/talbevel_get_community.json"
                        + serviceURL;
                // The parsed community array, not the raw reply, becomes the service response.
                setServiceResponse(ServiceResponseParser.getInstance().parseCommunityArray(response, context));
            } else {
                networkFailedMessage = "/stubs/talbevel_get_community.json" + serviceURL;
                // A null reply leaves serviceResponse unchanged and fires the worker-failed event.
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception ex) {
            // An exception from the parser lands here too, so a malformed file fires the same
            // worker-failed event as a lost connection.
            exceptionMessage = ex;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
            networkFailedMessage = "/stubs/talbevel_get_community.json" + serviceURL;
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    public void setServiceResponse(Object serviceResponse) {
        // The result is assigned before the worker-succeeded event fires.
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
    }

    public void setServiceURL(String url) {
        serviceURL = url;
    }
}
