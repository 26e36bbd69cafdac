/*
 * Sends a device activation record that pairs this entity, the device IMEI and the locally stored
 * enrolled course ids. Each run makes one server call and reports the result as an internal
 * network event for a parent worker, not as a worker event. createRequestParams builds the data
 * string with buildEnrolledCourseData and takes the device token and timestamp from a CourseDetail
 * entity DTO. processCommand fires internal-network-succeed through setServiceResponse when a
 * reply arrives. It fires internal-network-failed on a null reply or an exception.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendDeviceActivationService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
    public SendDeviceActivationService() {
        super.entityClassName = LoginDetailSyncService.class.getSimpleName();
        super.serviceName = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS;
    }

    @Override
    protected void createRequestParams() {
        // The entity DTO must be a CourseDetail; its extra field is sent as the local device token
        // and its createdAt as the timestamp.
        CourseDetail deviceUtility = (CourseDetail) getEntityDTO();
        String data = buildEnrolledCourseData();
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS);
        params.put("datastring", data);
        params.put("localdevicetoken", deviceUtility.getExtra());
        params.put("timestamp", deviceUtility.getCreatedAt() + "");
        setServiceURL(
                ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?wsfunction="
                        + ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS
                        + "&wstoken="
                        + ApplicationUtil.accessToken
                        + "&datastring="
                        + data
                        + "&timestamp="
                        + deviceUtility.getCreatedAt()
                        + "&localdevicetoken="
                        + deviceUtility.getExtra()
                        + "&moodlewsrestformat=json");
        setInputParameters(params);
    }

    /**
     * Reads the enrolled_courses column of every user_setting row. For each row it appends
     * "entityId|||deviceId|||courses," to whatever this.dataString already holds, then drops the
     * final comma. Example: with dataString starting empty, entity 42, device D and a row "3,8,1,"
     * become "42|||D|||3,8". If no rows come back, dataString is returned unchanged.
     */
    private String buildEnrolledCourseData() {
        String deviceId = ApplicationUtil.fetchDeviceIMEI(context);
        String[] columnNeedToSelectFromDB = {"enrolled_courses"};
        ApplicationUtil coreDB_obj = ApplicationUtil.getInstance();
        ArrayList<ArrayList<String>> enrolledCourseList = coreDB_obj.uploadListFromDB("user_setting", columnNeedToSelectFromDB, null, context);
        if (enrolledCourseList != null && enrolledCourseList.size() > 0) {
            System.out.println("updated utility activty course list is not  blank--->" + enrolledCourseList.size());
            for (int i = 0; i < enrolledCourseList.size(); i++) {
                String enrolledCourseId = enrolledCourseList.get(i).get(0);
                System.out.println("updated utility activty updatede enrolledCourseId is--->" + enrolledCourseId);
                // A trailing ",1" is stripped only when the value first ended with a comma. The
                // ",1" check runs after that comma is removed, so "3,8,1," becomes "3,8,1" and
                // then "3,8", while "3,8,1" with no comma is left as is.
                if (enrolledCourseId.endsWith(",")) {
                    enrolledCourseId = enrolledCourseId.substring(0, enrolledCourseId.lastIndexOf(",")).trim();
                    if (enrolledCourseId.endsWith(",1")) {
                        enrolledCourseId = enrolledCourseId.substring(0, enrolledCourseId.lastIndexOf(",1")).trim();
                    }
                    System.out.println("updated utility activty updatede course id last one is saved -->" + enrolledCourseId);
                }
                this.dataString = this.dataString + getEntityId() + "|||" + deviceId + "|||" + enrolledCourseId + ",";

            }
            // Every row adds a trailing comma, so cutting one character removes only the last
            // separator.
            if (this.dataString != null && this.dataString.length() > 1) {
                this.dataString = this.dataString.substring(0, this.dataString.length() - 1);
            }
            System.out.println("updated utility activty dataString is===> " + this.dataString);
        }
        return this.dataString;
    }

    @Override
    public Object getServiceResponse() {
        return activationDto;
    }

    /**
     * Any non-null reply counts as success; its content is not inspected.
     */
    protected void processCommand() {
        try {
            if (getResponseFromServer() != null) {
                networkSuccessMessage = (ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS + serviceURL);
                setServiceResponse(activationDto);
            } else {
                networkFailedMessage = (ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS + serviceURL);
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(SendDeviceActivationService.this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(SendDeviceActivationService.this);
            networkFailedMessage = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS + serviceURL;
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

    private CourseDetail activationDto;

    /**
     * The argument is ignored; the method only fires internal-network-succeed for this service.
     */
    public void setServiceResponse(Object obj) {
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(SendDeviceActivationService.this);
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }
}
