/*
 * Fetches the invite-student commission detail of a course and turns its status field into a
 * worker result. processCommand runs in two passes. With no stored response, it calls the server,
 * keeps the MixedBean and fires network succeed through setServiceResponse, or fires network
 * failed when nothing came back. With a response stored, it parses the JSON and fires worker
 * succeed only when status is "1".
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.InviteCommissionDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * this is used to fetch the invite student commission detail of a course
 */
public class InviteStudentCommissionSyncService extends SyncBaseActivity implements Runnable {

    /**
     * Null until the server answers; once set, the next run of processCommand handles its status
     * instead of calling the server again.
     */
    private MixedBean response = null;

    public InviteStudentCommissionSyncService() {
        entityClassName = InviteStudentCommissionSyncService.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL;
        setISUIThread(true);
        initializeLogger();
    }

    @Override
    protected void createRequestParams() {
        // The entity DTO must be an InviteCommissionDto carrying the course and web access values.
        InviteCommissionDto dto = (InviteCommissionDto) this.getEntityDTO();
        Map<String, String> inputParam = new HashMap<String, String>();
        inputParam.put("wsfunction", ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL);
        inputParam.put("course", dto.getCourse());
        inputParam.put("web_access", dto.getWebAccess());
        // The same course and web_access values go both into the input map and into the URL query,
        // together with the access token and the JSON format flag.
        this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php" + "?wsfunction="
                + ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + "&wstoken=" + ApplicationUtil.accessToken +
                "&course=" + dto.getCourse() + "&web_access=" + dto.getWebAccess() + "&moodlewsrestformat=" + "json");

        // the access token is masked in the log
        Log.e("URLdetailINVITE STUDENT", ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php" + "?wsfunction="
                + ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + "&wstoken=" + "***" +
                "&course=" + dto.getCourse() + "&web_access=" + dto.getWebAccess() + "&moodlewsrestformat=" + "json");
        this.setInputParameters(inputParam);

    }

    /**
     * Stores the response and fires network succeed in one step, so callers need no separate event
     * call.
     */
    public void setServiceResponse(Object serviceResponseObj) {
        this.serviceResponse = serviceResponseObj;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {

        return null;
    }

    protected void processCommand() {
        try {
            if (response != null) {
                handleResponseStatus();
            } else {
                response = getResponseFromServer();
                // The response stays null here, so a later run calls the server again.
                if (response == null) {
                    networkFailedMessage = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + serviceURL;
                    // Hands on the raw response text; the bean itself stays in response for
                    // handleResponseStatus.
                    this.setServiceResponse(response.getResponseText());
                }
            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    private void handleResponseStatus() {
        try {
            if (response != null) {
                String responseText = this.response.getResponseText();
                JSONObject resJSON = new JSONObject(responseText);
                SyncEventManager manager = SyncEventManager.getInstance();

                // getString throws when status is missing, and the catch below turns that into
                // worker failure. Any value other than "1", such as "0", also fails the worker.
                String status = resJSON.getString("status");
                if (status != null && status.equals("1")) {
                    manager.fireEventWorkerSucceed(this);
                } else {
                    manager.fireEventWorkerFailed(this);
                }

            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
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


}
