/*
 * Requests a course's available-hosts data from the server's REST endpoint and turns the JSON
 * "status" field of the reply into a sync worker result. createRequestParams builds the URL and
 * parameter map from the entity id and login data, and run hands control to processCommand, which
 * works in two passes keyed on the private response field. The first pass, while response is still
 * null, fetches the body and fires a network success or failure event. A later pass, once response
 * holds a body, parses it in handleStatusResponse and fires a worker success or failure event.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AvailableHostsService extends SyncBaseActivity implements
        Runnable

{
    /**
     * Null until a processCommand pass gets a body; once it is non-null, later passes switch from
     * fetching to status handling.
     */
    private MixedBean response = null;


    public AvailableHostsService() {
        entityClassName = AvailableHostsService.class.getSimpleName();
        serviceName = "mod_schedulergtt_available_hosts";
        setISUIThread(true);
        initializeLogger();


    }


    /**
     * Worker success needs a body that parses as a JSON object whose "status" is 1, e.g.
     * {"status":1}; {"status":0} fires failure, and a body that is not an object or lacks "status"
     * throws JSONException, which the catch turns into failure. With no response nothing fires.
     */
    private void handleStatusResponse() {
        try {

            if (response != null) {
                String responseData = response.getFieldA();
                JSONObject jsonResult = new JSONObject(responseData);
                SyncEventManager manager =SyncEventManager.getInstance();
                if (jsonResult.getInt("status") == 1) {

                    manager.fireEventWorkerSucceed(this);
                } else {

                    manager.fireEventWorkerFailed(this);
                }
            }

        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }

    }



    // Function for creating the  Parameter

    @Override
    protected void createRequestParams() {
        // Without an entity id no URL or parameters are set. The id goes out as course_id, and the
        // URL also carries wstoken and the JSON format flag, which the map lacks.
        if (getEntityId() != null) {
            getDataString();
            Map<String, String> inputParameters = new HashMap<String, String>();

            inputParameters.put("wsfunction", serviceName);
            inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");
            inputParameters.put("course_id", getEntityId());
            inputParameters.put("appName", "teacher");
            inputParameters.put("userid",ApplicationUtil.userId);

            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?" + "wsfunction=" + serviceName + "&localdevicetoken="
                    + lgnDTO.getLocalDeviceToken() + "&wstoken=" + ApplicationUtil.accessToken + "&timestamp="
                    + lgnDTO.getTimestamp() + "&course_id"+ "=" + getEntityId()+ "&appName"+ "=" + "teacher" + "&userid"+ "=" + ApplicationUtil.userId + "&moodlewsrestformat=json");

            setInputParameters(inputParameters);
        }
    }

    protected void processCommand() {
        try {

            if (response != null) {
                handleStatusResponse();

            } else {

                // A null result fires network failure and leaves response null, so the next pass
                // tries the fetch again.
                response = getResponseFromServer();
                if (response == null) {
                    networkFailedMessage = serviceName+ serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = serviceName + serviceURL;
                    setServiceResponse(response.getFieldA());
                }

            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public void setServiceResponse(Object response) {
        this.serviceResponse = response;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }

    @Override
    public Object getServiceResponse() {
        // Returns null; the fetched body is held in response and serviceResponse instead.
        return null;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }



}
