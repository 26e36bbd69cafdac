/*
 * Reports a device's final prepared status for a user to the server. When run, it delivers the
 * parsed reply to a parent worker through internal network events. createRequestParams takes the
 * user id from the CourseDetail's school field, the status from its summary, and the modified time
 * from getEntityTime. It also reads the token and timestamp from the same DTO. processCommand
 * makes one call, parses the reply into statusResponse and fires internal-network-succeed. A null
 * reply or any exception fires internal-network-failed instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SendDevicePreparedStatusService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
    public SendDevicePreparedStatusService() {
        super.entityClassName = SendDevicePreparedStatusService.class.getSimpleName();
        super.serviceName = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS;
    }

    @Override
    protected void createRequestParams() {
        // The entity DTO must be a CourseDetail set before this runs; its fields are read with no
        // null check.
        CourseDetail user = (CourseDetail) getEntityDTO();
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS);
        params.put("userid", user.getSchool());
        params.put("modifiedtime", getEntityTime());
        params.put("device_prepared_final_status", user.getSummary());
        params.put("localdevicetoken", user.getExtra());
        params.put("timestamp", user.getCreatedAt() + "");
        setServiceURL(
                ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?wstoken="
                        + ApplicationUtil.accessToken
                        + "&moodlewsrestformat=json&wsfunction="
                        + ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS
                        + "&userid="
                        + user.getSchool()
                        + "&device_prepared_final_status="
                        + user.getSummary()
                        + "&timemodified="
                        + getEntityTime()
                        + "&localdevicetoken="
                        + user.getExtra()
                        + "&timestamp="
                        + user.getCreatedAt()
        );
        setInputParameters(params);
    }

    /**
     * Holds the parsed status string from the last successful call; getServiceResponse returns it,
     * and it stays null until then.
     */
    private String statusResponse;

    @Override
    public Object getServiceResponse() {
        return statusResponse;
    }

    protected void processCommand() {
        try {
            MixedBean mixedBean = getResponseFromServer();
            if (mixedBean != null) {
                networkSuccessMessage = (ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL);
                // statusResponse is assigned before the success event fires, so listeners can read
                // it from getServiceResponse.
                statusResponse = ServiceResponseParser.getInstance().parsePasswordChangeStatus(mixedBean);
                setServiceResponse(statusResponse);
            } else {
                networkFailedMessage = (ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL);
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(SendDevicePreparedStatusService.this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(SendDevicePreparedStatusService.this);
            networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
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
        // The leading space separates the service name from the URL in the success and failure
        // messages.
        serviceURL = " " + serviceURL;
        this.serviceURL = serviceURL;
    }


    /**
     * The argument is ignored, because processCommand has already stored it in statusResponse;
     * this method only fires the success event.
     */
    public void setServiceResponse(Object obj) {
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(SendDevicePreparedStatusService.this);
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }
}
