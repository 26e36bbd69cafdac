/*
 * Requests a batch of coupon codes for one course and reports the outcome through SyncEventManager
 * events. createRequestParams reads the course id and count from the entity DTO, cast to
 * CouponCodeDTO, and the school value from lgnDTO, and puts them both in a params map and in a
 * REST query URL. run calls processCommand, which works in two phases keyed on the response field.
 * While response is null it fetches from the server and fires a network event; once response holds
 * a reply, a later call parses it and fires a worker event instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CouponCodeDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests coupon codes for a course.
 */
public class GenerateCouponCodeSyncService extends SyncBaseActivity implements
        Runnable {
    /**
     * Null until a fetch succeeds; processCommand treats a non-null value as the signal to parse
     * instead of fetch.
     */
    private MixedBean response = null;


    public GenerateCouponCodeSyncService() {
        ArrayList<String> dataString = new ArrayList<String>();
        entityClassName = RegisterEnrollSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_COUPON_CODE;
        initializeLogger();
    }

    /**
     * Parses the coupon response and notifies the sync event manager.
     */
    private void parseCouponResponse() {
        try {
            if (response != null) {
                String jsonString = response.getResponseText();
                // Text that is not a JSON object makes this constructor throw, so the catch block
                // reports it as a worker failure.
                JSONObject jsonObject = new JSONObject(jsonString);
                SyncEventManager evnObj = SyncEventManager.getInstance();
                // With org.json a missing "status" key makes getString throw rather than return
                // null, so that case is also reported from the catch block.
                if (jsonObject.getString("status") != null){
                    evnObj.fireEventWorkerSucceed(this);
                } else {
                    evnObj.fireEventWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {

        Map<String, String> params = new HashMap<String, String>();
        CouponCodeDTO couponCodeObj = (CouponCodeDTO) getEntityDTO();
        params.put("wsfunction", ApplicationConstantBase.GET_COUPON_CODE);
        params.put("wstoken", ApplicationUtil.accessToken);
        params.put("teacherId", lgnDTO.getSchool());
        params.put("courseId", couponCodeObj.getCourseId());
        params.put("count",
                couponCodeObj.getCount());
        String url = ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.GET_COUPON_CODE
                + "&wstoken=" + ApplicationUtil.accessToken + "&teacherId="
                + lgnDTO.getSchool() + "&courseId="
                + couponCodeObj.getCourseId() + "&count="
                + couponCodeObj.getCount()
                + "&moodlewsrestformat=json";
        setServiceURL(url);
        setInputParameters(params);
    }

    protected void processCommand() {
        try {
            if (response != null) {
                parseCouponResponse();
            } else {
                response = getResponseFromServer();
                // A null reply fires a network-failure event and leaves response null, so the next
                // call tries the fetch again.
                if (response == null) {
                    networkFailedMessage = ApplicationConstantBase.GET_COUPON_CODE
                            + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_COUPON_CODE
                            + serviceURL;
                    // setServiceResponse stores the text and fires the network-success event;
                    // parsing waits for the next processCommand call.
                    setServiceResponse(response.getResponseText());

                }
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
    }

    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }

    public void setServiceURL(String url) {
    }

}
