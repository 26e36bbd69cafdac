/*
 * Fetches assignment module detail for one entity in the current course and passes the parsed
 * Assignment array to listeners through SyncEventManager. createRequestParams must run before run,
 * because processCommand's fetch relies on the parameters and URL it sets. When the internal
 * success event fires, the result is read back through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class AssignModuleDetailSyncService extends SyncNetworkBaseActivity {
    /**
     * Holds the last parsed result. It stays null until a response is parsed, and
     * getServiceResponse returns it as is.
     */
    private Assignment[] assignModuleDetails;

    public AssignModuleDetailSyncService() {
        serviceName = ApplicationConstantBase.ASSIGN_LIST_DETAIL;
    }

    @Override
    protected void createRequestParams() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", ApplicationConstantBase.ASSIGN_LIST_DETAIL);
        requestParams.put("id", entityId);
        requestParams.put("course", getCourseID());
        requestParams.put("localdevicetoken", lgnDTO.getExtra());
        requestParams.put("timestamp", "" + lgnDTO.getCreatedAt());
        requestParams.put("moduletype", moduleType);
        requestParams.put("wsmelimuserviceversion", "v2");
        // The same values go into both the parameter map and the query string; here they are
        // appended unquoted and unencoded.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" +
                "wstoken=" + ApplicationUtil.accessToken +
                "&moodlewsrestformat=json" +
                "&wsfunction=" + ApplicationConstantBase.ASSIGN_LIST_DETAIL +
                "&id=" + entityId +
                "&course=" + getCourseID() +
                "&localdevicetoken=" + lgnDTO.getExtra() +
                "&timestamp=" + lgnDTO.getCreatedAt() +
                "&moduletype=" + moduleType +
                "&wsmelimuserviceversion=v2");

        setInputParameters(requestParams);
    }

    @Override
    public Object getServiceResponse() {
        return assignModuleDetails;
    }

    protected void processCommand() {
        try {
            MixedBean mixedRecords = getResponseFromServer();
            if (mixedRecords != null) {
                networkSuccessMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL + serviceURL;
                assignModuleDetails = ServiceResponseParser.getInstance().parseAssignModuleList(mixedRecords, getContext());
                // The argument is not stored, because setServiceResponse only fires the success
                // event. The field on the line above must therefore be assigned first, since
                // subscribers read it through getServiceResponse.
                setServiceResponse(assignModuleDetails);
            } else {
                networkFailedMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL + serviceURL;
                // A null response from the server is reported as a failure, the same way an
                // exception is below.
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            networkFailedMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL + serviceURL;
        }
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
    public void setException(Exception ex) {
        exceptionMessage = ex;

    }

    public void setServiceResponse(Object response) {
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);

    }

    public void setServiceURL(String serviceURL) {
        // The leading space separates the service name from the URL in the success and failure
        // messages, which are built as the service name followed directly by serviceURL.
        this.serviceURL = " " + serviceURL;
    }
}
