/*
 * Sends the pending course report log, passed in as the entity id, to the server and, once the
 * reply's checksum confirms it, deletes the synced rows from device_report_log. processCommand
 * works in two calls. The first fetches the reply into reportResponse and fires network success or
 * failure. A later call hands the stored reply to handleReportResponse, which fires worker success
 * or failure. createRequestParams must run before fetching, and it reads the device token and
 * timestamp from the base-class lgnDTO.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class sendCourseReportLogService extends SyncBaseActivity implements Runnable {

    /**
     * Null until a reply arrives; a non-null value makes processCommand skip the network.
     */
    private Object reportResponse=null;
    public sendCourseReportLogService() {
        entityClassName = sendCourseReportLogService.class.getSimpleName();
        serviceName = ApplicationConstantBase.COURSE_REPORT_LOG_STATUS;
        initializeLogger();
    }

    /**
     * Always null; the reply stays in reportResponse.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Logs the service name together with the given value; handleReportResponse passes "Y".
     */
    private void logSaveSuccess(String serviceName, String entityId) {
        String logMessage = " success saved service name is--->" + serviceName +
                " entity id/ modified time from service responce value is :-> "
                + entityId;
        MLog.warn(logMessage);
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;

    }

    @Override
    public void setEntityID(String entityId) {
        // Stored for getEntityId, which supplies the request string.
        this.entityId = entityId;

    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;

    }

    @Override
    protected void createRequestParams() {
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("wsfunction",
                ApplicationConstantBase.COURSE_REPORT_LOG_STATUS);
        // The same entity id also goes unencoded into the query string below.
        nameValuePairs.put("requeststring", getEntityId());
        nameValuePairs.put("wsmelimuserviceversion", "v2");
        nameValuePairs.put("type", "1");
        nameValuePairs.put("localdevicetoken",lgnDTO.getLocalDeviceToken());
        // The timestamp is turned into text by concatenation with "".
        nameValuePairs.put("timestamp",lgnDTO.getTimestamp()+"");
        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.COURSE_REPORT_LOG_STATUS + "&wstoken=" + ApplicationUtil.accessToken + "&requeststring=" + getEntityId() + "&type=1&wsmelimuserviceversion=v2&timestamp=" +lgnDTO.getTimestamp()+"&localdevicetoken="+lgnDTO.getLocalDeviceToken()+ "&moodlewsrestformat=json");
        setInputParameters(nameValuePairs);

    }

    public void handleReportResponse() {
        try {
            if (reportResponse != null) {
                // Assumes the stored reply is a MixedBean; another type throws and fires worker
                // failure.
                String checkSum = ServiceResponseParser.getInstance().parseCourseReportStatus((MixedBean) reportResponse);

                // Only a checksum of "1" after trimming counts as saved. Any other value is logged
                // and fires failure.
                if(checkSum!=null && checkSum.trim().equals("1")) {
                    // Removes only rows with sync_status 'N' and a nonzero object_id, and only
                    // after the server confirmed the save.
                    ApplicationUtil.getInstance().deleteRowInTable("device_report_log", "where sync_status='N' and object_id != 0", context);
                    printLog.log("course finder high ", "course report log is saved in defalut table");
                    logSaveSuccess(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS, "Y");
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    printLog.log("course finder high ", "course report log checksum is in defalut table");
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } else {
            // A handle call with no stored reply fires worker failure.
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    } catch (Exception e) {
        exceptionMessage = e;
        networkFailedMessage = serviceName + serviceURL;
        SyncEventManager.getInstance().fireEventWorkerFailed(this);
    }
    }

    protected void processCommand() {
        try {
            if (reportResponse != null) {
                handleReportResponse();
            } else {
                // A null reply fires network failure and leaves reportResponse null, so the next
                // call fetches again.
                reportResponse = getResponseFromServer();
                if (reportResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {

                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }
}
