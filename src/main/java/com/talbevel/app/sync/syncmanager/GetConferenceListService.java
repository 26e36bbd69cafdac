/*
 * Fetches a conference list from a fixed JSON file under SERVICE_URL, parses it with
 * parseCommunityEntries and reports the outcome as worker events. run calls processCommand, which
 * fetches, parses and hands the result to setServiceResponse, firing worker success. A null reply
 * or any exception fires worker failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetConferenceListService extends SyncBaseActivity implements Runnable {

    public GetConferenceListService() {
        ArrayList<String> dataString = new ArrayList<String>();
        entityClassName = GetConferenceListService.class.getSimpleName();
        serviceName = "/stubs/get_conference_list.json";
        setISUIThread(true);
        initializeLogger();
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {

        printLog.log("communi", "data check forum list is--> " + dataString);

        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", "/stubs/get_conference_list.json");

        // The URL is a constant with no query parameters, so each run requests the same file.
        String url = ApplicationConstantBase.SERVICE_URL + "/stubs/get_conference_list.json";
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
                networkSuccessMessage = "/stubs/get_conference_list.json"
                        + serviceURL;
                // The parsed entries, not the raw MixedBean, become the service response.
                setServiceResponse(ServiceResponseParser.getInstance().parseCommunityEntries(response, context));
            } else {
                // On a null reply serviceResponse keeps its earlier value, and only the failure
                // message and event change.
                networkFailedMessage = "/stubs/get_conference_list.json" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception ex) {
            // Parser exceptions end here as well, so a malformed file is reported like a failed
            // fetch.
            exceptionMessage = ex;
            networkFailedMessage = "/stubs/get_conference_list.json" + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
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
        // The value is assigned before the success event fires.
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
    }

    public void setServiceURL(String url) {
        serviceURL = url;
    }
}
