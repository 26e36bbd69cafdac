/*
 * Downloads the live-class list for one course page by page and saves each accepted page to the
 * local database. processCommand runs syncLiveClasses and turns its boolean into an event:
 * worker-succeed for true, network-failed for false. Paging uses the inherited offset and
 * totalRecords fields. Each accepted page resets totalRecords from the reply and advances offset
 * by the page's class count, and another page is requested only while the two differ. A reply is
 * accepted only when its first element reports "success" and its response token matches the
 * expected token.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class TalbevelLiveClassSyncService extends PageModuleBaseActivity
        implements Runnable {

    private MixedBean liveResponse = null;


    public TalbevelLiveClassSyncService() {

        entityClassName = TalbevelLiveClassSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_live_classes_list";
        initializeLogger();

    }

    @Override
    public void run() {
        processCommand();
    }


    @Override
    protected void createRequestParams() {
        // "app" is "teacher" when checkApplicationPackage reports true for this context, otherwise
        // "student".
        String APPFlag = "student";

        if (ApplicationUtil.checkApplicationPackage(context)) {
            APPFlag = "teacher";
        }

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("wsfunction", "local_melimucourse_live_classes_list");
        paramsMap.put("courseid", getEntityId());
        paramsMap.put("app", APPFlag);
        paramsMap.put("userid", ApplicationUtil.userId);
        paramsMap.put("clientreceived", "" + getClientReceived());

        paramsMap.put("localdevicetoken", "" + lgnDTO.getLocalDeviceToken());
        // The URL carries courseid, clientreceived and localdevicetoken, but not the app and
        // userid entries of the map.
        setServiceURL(ApplicationConstantBase.SERVICE_URL +
                "/webservice/rest/server.php?wsfunction=local_melimucourse_live_classes_list&wstoken=" + ApplicationUtil.accessToken + "&courseid=" + getEntityId()
                + "&clientreceived=" + getClientReceived() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");

        setInputParameters(paramsMap);

    }


    /**
     * A false result, whether it comes from a network, parse, token or exception failure, is
     * reported as network-failed.
     */
    protected void processDownloadResult(boolean isSynced) {

        if (isSynced) {

            logger.info("participant list to download starts process command called");

            SyncEventManager.getInstance().fireEventWorkerSucceed(this);

        } else {

            logger.info("participant list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);

        }

    }

    protected void processCommand() {

        boolean isSynced = syncLiveClasses();
        processDownloadResult(isSynced);

    }


    /**
     * @description method to sync live classes list from network
     */
    public boolean syncLiveClasses() {

        try {
            // With no input parameters there is nothing to request, so the sync counts as done and
            // returns true. If offset already equals or exceeds totalRecords, the loop body never
            // runs and the method falls through to return false.
            if (getInputParameters() != null && !getInputParameters().equals("")) {
                 while (offset < totalRecords) {

                    liveResponse = getResponseFromServer();


                    if (liveResponse == null) {

                        networkFailedMessage = "local_melimucourse_live_classes_list" + serviceURL;
                    } else {
                        networkSuccessMessage = "local_melimucourse_live_classes_list" + serviceURL;

                    }

                    // An empty or null access token ends the sync with false before the reply is
                    // parsed.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                        TalbevelCourseLiveClassDto[] liveServerResponse = ServiceResponseParser
                                .getInstance().parseLiveClassList(liveResponse);
                        logger.warn("live data response object "+(liveResponse != null ? liveResponse.getFieldA() : null));
                        logger.warn("live data response length "+(liveServerResponse != null ? liveServerResponse.length : 0));

                        if (liveServerResponse != null && liveServerResponse.length > 0) {

                            // Only the first element is checked, and its status is trimmed before
                            // the comparison; a null status throws, and the catch block turns that
                            // into a false result.
                            if (liveServerResponse != null && liveServerResponse[0].getStatus().trim().equals("success")
                                    && liveServerResponse[0].getResponseToken() != null && liveServerResponse[0].getResponseToken().trim()
                                    .equals(liveServerResponse[0].getExpectedToken())) {

                                // Worked example, starting from offset 0: the server reports 25
                                // records and sends 10 classes per page. offset goes from 0 to 10
                                // and then to 20, continuing each time. A last page of 5 makes
                                // offset 25, equal to totalRecords, so the loop leaves by
                                // returning true.
                                totalRecords = liveServerResponse[0].getTotalRecords();
                                offset = offset + liveServerResponse[0].getLiveClasses().length;
                                if (totalRecords > 0) {
                                    liveServerResponse[0].setCourseId(getEntityId());
                                    // The page header is saved first, and the individual class
                                    // rows are written only when that save reports success.
                                    boolean isSaveResult = DBAdapter.getInstance(context).saveLiveClasses(
                                            liveServerResponse[0], context, getEntityId(), ApplicationConstantBase.isRegularSyc,
                                            true);
                                  
                                    if (isSaveResult) {
                                        for (int count = 0; count < liveServerResponse[0].getLiveClasses().length; count++) {
                                            boolean saveResult = DBAdapter.getInstance(context)
                                                    .saveLiveClassItem(liveServerResponse[0].getLiveClasses()[count].getClassId(),
                                                            context, liveServerResponse[0].getLiveClasses()[count].getStartTime(),
                                                            liveServerResponse[0].getLiveClasses()[count].getEndTime(),
                                                            liveServerResponse[0].getLiveClasses()[count].getTeacherName(),
                                                            liveServerResponse[0].getLiveClasses()[count].getMeetingUrl());
                                        }
                                    }
                                    // more records are left on the server, fetch the next page
                                    if (totalRecords != offset) {
                                        continue;
                                    }
                                } else {
                                    // A total of zero or less skips both saves but still returns
                                    // true.
                                    SyncAlertLogger.log("training class ", "training class have Blank Value");
                                }
                            } else {
                                // A rejected reply whose reported total is exactly zero is treated
                                // as an empty course: totalRecords becomes -1 and the method
                                // returns true. Any other rejected reply returns false.
                                if (liveServerResponse[0] == null || liveServerResponse[0].getTotalRecords() != 0) {
                                    return false;
                                }
                                totalRecords = -1;
                            }

                        } else {
                            // An empty or null parse result is logged and still counts as success.
                            SyncAlertLogger.log("course content sync ", "training class details list is empty--------");
                        }
                        // Reached by every handled page that does not continue, so the loop ends
                        // after one request unless records remain.
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception exception) {

            // The exception and a failure message are recorded, then control falls through to
            // return false.
            exceptionMessage = exception;

            networkFailedMessage =
                    "local_melimucourse_live_classes_list" + serviceURL;

        }

        return false;
    }

    @Override
    public void setServiceResponse(Object serviceResponse) {
        // This method is not required for this class
    }

    @Override
    public Object getServiceResponse() {
        // This method is not required for this class
        return null;
    }

    @Override
    public void setException(Exception exceptionMessage) {

        this.exceptionMessage = exceptionMessage;

    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    public void setServiceURL(String serviceURL) {

        // The leading space separates the name from the URL in messages built as name +
        // serviceURL.
        this.serviceURL = " " + serviceURL;
    }

}
