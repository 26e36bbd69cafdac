/*
 * Uploads one "BLOCK" analytic entry to the server and records whether the upload succeeded in the
 * local analytic_log table. createRequestParams sends the entity id as the analytic string.
 * processCommand works in two passes over pendingResponse: the first run fetches and stores the
 * server reply and fires network-succeed or network-failed. A run with pendingResponse set calls
 * handleAnalyticResponse, which parses the status and sets the matching row's is_sync flag.
 * handleAnalyticResponse then ends the worker with succeed or failed. The class returns no
 * response object, so the outcome lives in the database flag and the fired events.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SendBlockAnalyticToServerService extends SyncBaseActivity implements Runnable {
    public SendBlockAnalyticToServerService() {
        super.entityClassName = SendBlockAnalyticToServerService.class.getSimpleName();
        super.serviceName = ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER;
        initializeLogger();
    }

    /**
     * Updates the analytic_log row whose id equals getDataString() and whose user_id is the
     * current ApplicationUtil.userId. Any exception, including from parsing, fires worker-failed
     * with the service name and URL as the failure message.
     */
    public void handleAnalyticResponse() {
        try {
            if (pendingResponse != null) {
                MixedBean mixALLBean = (MixedBean) pendingResponse;
                String analyticSts = ServiceResponseParser.getInstance().parseAnalyticStatus(mixALLBean);
                // A status of "1" marks the row synced and completes the worker. Any other status
                // marks it unsynced and fails the worker. A null status throws and fails the worker.
                if (analyticSts.equals("1")) {
                    ContentValues records = new ContentValues();
                    records.put("is_sync", "Y");
                    ApplicationUtil.getInstance().updateDataInDB("analytic_log",
                            records, context, "id= '" + getDataString() + "' AND user_id='"
                                    + ApplicationUtil.userId + "'", null);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(SendBlockAnalyticToServerService.this);
                } else {
                    ContentValues records = new ContentValues();
                    records.put("is_sync", "N");
                    ApplicationUtil.getInstance().updateDataInDB("analytic_log",
                            records, context, "id= '" + getDataString() + "' AND user_id='"
                                    + ApplicationUtil.userId + "'", null);
                    SyncEventManager.getInstance().fireEventWorkerFailed(SendBlockAnalyticToServerService.this);
                }
            } else {
                // Called with no stored reply, there is nothing to parse, so the worker fails
                // without touching the database.
                SyncEventManager.getInstance().fireEventWorkerFailed(SendBlockAnalyticToServerService.this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().fireEventWorkerFailed(SendBlockAnalyticToServerService.this);
        }
    }

    @Override
    protected void createRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER);
        params.put("string", getEntityId());
        params.put("analytictype", "BLOCK");
        params.put("localdevicetoken", lgnDTO.getExtra());
        params.put("timestamp", lgnDTO.getCreatedAt() + "");

        setServiceURL(
                ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?wsfunction="
                        + ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER
                        + "&wstoken="
                        + ApplicationUtil.accessToken
                        + "&string="
                        + getEntityId()
                        + "&analytictype=BLOCK&timestamp="
                        + lgnDTO.getCreatedAt()
                        + "&localdevicetoken="
                        + lgnDTO.getExtra()
                        + "&moodlewsrestformat=json");
        setInputParameters(params);
    }

    /**
     * First run: it fetches the reply and fires network-succeed or network-failed. Later run: with
     * pendingResponse set, handleAnalyticResponse does the database update and ends the worker.
     */
    protected void processCommand() {
        try {
            if (pendingResponse != null) {
                handleAnalyticResponse();
            } else {
                // The reply is stored before the event fires, so the following run finds it and
                // switches to processing.
                pendingResponse = getResponseFromServer();
                if (pendingResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(SendBlockAnalyticToServerService.this);
                } else {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(SendBlockAnalyticToServerService.this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().fireEventNetworkFailed(SendBlockAnalyticToServerService.this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    /**
     * Null until the first fetch stores a reply. Its non-null state selects the processing branch
     * of processCommand.
     */
    private Object pendingResponse = null;

    @Override
    public void setDataString(String dataString) {
        this.enteredDataString = dataString;
    }
}
