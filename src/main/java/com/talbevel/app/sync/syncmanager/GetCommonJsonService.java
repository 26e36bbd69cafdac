/*
 * Fetches a JSON resource whose path comes from the entity id, appended to the base URL that
 * getCourseID supplies, and hands the raw MixedBean reply on. run calls processCommand, which
 * stores the reply through setServiceResponse and fires an internal-network success. A null reply
 * or an exception fires an internal-network failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCommonJsonService extends SyncBaseActivity implements Runnable {

    public GetCommonJsonService() {
        ArrayList<String> dataString = new ArrayList<String>();
        entityClassName = GetCommonJsonService.class.getSimpleName();
        serviceName = "json_parser";
        setISUIThread(true);
        initializeLogger();
    }


    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {
        String urlJSON = getEntityId();
        // The request URL is the base from getCourseID followed directly by the path from
        // getEntityId, with no separator added.
        String url = getCourseID();

        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", urlJSON);//calling common function of json


        setServiceURL(url + urlJSON);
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
                networkSuccessMessage = "json_parser"
                        + serviceURL;
                // The reply is stored unparsed, and getServiceResponse returns this same object.
                setServiceResponse(response);
            } else {
                networkFailedMessage = "json_parser" + serviceURL;
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            networkFailedMessage = "json_parser" + serviceURL;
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
        // The response is assigned before the success event fires.
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
    }

    public void setServiceURL(String url) {
        serviceURL = url;
    }
}
