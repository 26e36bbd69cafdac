/*
 * Fetches the review details of one quiz for the current user and parses them with
 * ServiceResponseParser into a DataResponse2. The entity id must be set first, because
 * createRequestParams sends it as the quiz id. run calls processCommand, which fires an
 * internal-network success event after parsing, or a failure event on a missing reply or an
 * exception. Subscribers read the parsed result through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.DataResponse2;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class QuizReviewDetailSyncService extends SyncNetworkBaseActivity
        implements Runnable, INetworkService {
    /**
     * Assigned only after a successful parse; null before that.
     */
    private DataResponse2 response;

    public QuizReviewDetailSyncService() {
        serviceName = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST;
    }

    @Override
    protected void createRequestParams() {
        String url = ApplicationConstantBase.SERVICE_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST);
        params.put("quizid", entityId);
        params.put("userid", ApplicationUtil.userId);
        // A modification time of "0" is sent on every request, both in the parameter map and in
        // the URL.
        params.put("synctimemodified", "0");
        params.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        params.put("timestamp", String.valueOf(lgnDTO.getTimestamp()));

        setServiceURL(url + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
                + "&wstoken=" + ApplicationUtil.accessToken + "&quizid=" + entityId
                + "&userid=" + ApplicationUtil.userId + "&synctimemodified=0" + "&timestamp=" + lgnDTO.getTimestamp() +
                "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() +"&moodlewsrestformat=json");
        setInputParameters(params);
    }

    @Override
    public Object getServiceResponse() {
        return response;
    }

    protected void processCommand() {

        try {
            MixedBean serverResponse = getResponseFromServer();

            if (serverResponse != null) {
                networkSuccessMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
                        + serviceURL;
                // The entity id is passed on so the parser can associate the details with this
                // quiz.
                response = ServiceResponseParser.getInstance().parseQuizReviewDetail(serverResponse, getContext(), entityId);
                setServiceResponse(response);
            } else {
                networkFailedMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
                        + serviceURL;
                SyncEventManager.getInstance()
                        .fireEventInternalNetworkFailed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            networkFailedMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
                    + serviceURL;
        }
    }

    @Override
    public void run() {

        processCommand();
    }

    @Override
    public void setEntityID(String entityID) {

        this.entityId = entityID;
    }

    @Override
    public void setException(Exception exception) {

        this.exceptionMessage = exception;
    }

    /**
     * The argument is not stored; subscribers read the parsed result through getServiceResponse.
     */
    public void setServiceResponse(Object response) {
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
    }

    public void setServiceURL(String serviceUrl) {
        // The leading space separates the service name from the URL in the status messages.
        this.serviceURL = " " + serviceUrl;
    }
}
