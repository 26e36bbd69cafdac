/*
 * Asks the server's REST endpoint for a class's details by its cmid and reports whether the reply
 * is a JSON array. processCommand runs in two passes on the private response field. The first,
 * while response is null, fetches the body and fires a network success or failure event. A later
 * one, once a body is stored, checks it in validateClassDetails and fires a worker success or
 * failure event.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ClassDetailsService extends SyncBaseActivity implements
        Runnable

{
    private MixedBean response = null;


    public ClassDetailsService() {
        entityClassName = ClassDetailsService.class.getSimpleName();
        serviceName = "mod_schedulergtt_class_details";
        setISUIThread(true);
        initializeLogger();


    }


    /**
     * "[]" or any other array fires worker success; a JSON object such as an error reply, or
     * malformed text, throws JSONException and the catch fires worker failure. Nothing fires when
     * response is null.
     */
    private void validateClassDetails() {
        try {

            if (response != null) {
                String responseData = response.getFieldA();
                // parsing only checks that the response is a JSON array
                new JSONArray(responseData);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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
        // Runs only with an entity id, which is sent as cmid; the map holds wsfunction, timestamp
        // and cmid, while the URL also adds wstoken and the JSON format flag.
        if (getEntityId() != null) {
            getDataString();
            Map<String, String> inputParameters = new HashMap<String, String>();

            inputParameters.put("wsfunction", serviceName);
            inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");
            inputParameters.put("cmid", getEntityId());

            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?" + "wsfunction=" + serviceName+ "&wstoken=" + ApplicationUtil.accessToken+ "&cmid"
                    + "=" + getEntityId()+ "&timestamp="
                    + lgnDTO.getTimestamp()  + "&moodlewsrestformat=json");
            setInputParameters(inputParameters);
        }
    }

    protected void processCommand()
    {
        try {

            if (response != null) {
                validateClassDetails();

            } else {

                // Storing the body here is what sends the next run to validateClassDetails; a null
                // result leaves response null, so a later run fetches again.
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
        // Besides keeping the body, this is where a successful fetch in processCommand announces
        // network success.
        this.serviceResponse = response;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }



}
