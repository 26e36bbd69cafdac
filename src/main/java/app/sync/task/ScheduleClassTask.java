/*
 * Asks the server to add a scheduled class and reports whether it accepted it. The entity is a
 * list of strings whose positions map to request fields, and createRequestParams turns them into a
 * parameter map and a matching URL. processCommand works in two passes over the shared response
 * field. The first call fetches and fires a network-succeeded event. A later call parses the
 * status and fires worker-succeeded only for status 1.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds a scheduled class on the server.
 */
public class ScheduleClassTask extends SyncBaseActivity implements Runnable {

    /**
     * Null until the first processCommand call stores the fetched response; once it is set, the
     * next call parses it instead of fetching.
     */
    private MixedBean response = null;

    public ScheduleClassTask() {

        entityClassName = ScheduleClassTask.class.getSimpleName();
        serviceName = "mod_schedulergtt_add_class";
        setISUIThread(true);
        initializeLogger();
    }

    @Override
    public void setException(Exception exception) {

        exceptionMessage = exception;
    }

    @Override
    public Object getServiceResponse() {

        return null;
    }


    public void setServiceURL(String serviceURL) {

        this.serviceURL = serviceURL;
    }

    /**
     * method to create input parameters and url.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void createRequestParams() {

        // With no entity, this method sets neither URL nor parameters.
        if (getEntityDTO() != null) {
            Map<String, String> inputParameters = new HashMap<String, String>();
            inputParameters.put("wsfunction", "mod_schedulergtt_add_class");
            inputParameters.put("wstoken", ApplicationUtil.accessToken);
            // The list needs at least eight entries in this order: course id, block id, name,
            // description, host id, duration, topic id, start timestamp. A shorter list throws
            // IndexOutOfBoundsException out of this method.
            inputParameters.put("courseId", ((ArrayList<String>) getEntityDTO()).get(0));
            inputParameters.put("blockid", ((ArrayList<String>) getEntityDTO()).get(1));
            inputParameters.put("name", ((ArrayList<String>) getEntityDTO()).get(2));
            inputParameters.put("description", ((ArrayList<String>) getEntityDTO()).get(3));
            inputParameters.put("selectedhostId", ((ArrayList<String>) getEntityDTO()).get(4));
            inputParameters.put("duration", ((ArrayList<String>) getEntityDTO()).get(5));
            // The timestamp comes from the login data rather than the list, and the time zone is
            // always sent empty.
            inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());
            inputParameters.put("topicid", ((ArrayList<String>) getEntityDTO()).get(6));
            inputParameters.put("starttimestamp", ((ArrayList<String>) getEntityDTO()).get(7));
            inputParameters.put("selectedtimezone", "");

            // The URL repeats the same fields in the same order, after the JSON format and the
            // access token, which is also in the map above.
            String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=mod_schedulergtt_add_class"
                    + "&wstoken=" + ApplicationUtil.accessToken
                    + "&courseId=" + ((ArrayList<String>) getEntityDTO()).get(0)
                    + "&blockid=" + ((ArrayList<String>) getEntityDTO()).get(1)
                    + "&name=" + ((ArrayList<String>) getEntityDTO()).get(2)
                    + "&description=" + ((ArrayList<String>) getEntityDTO()).get(3)
                    + "&selectedhostId=" + ((ArrayList<String>) getEntityDTO()).get(4)
                    + "&duration=" + ((ArrayList<String>) getEntityDTO()).get(5)
                    + "&timestamp=" + lgnDTO.getTimestamp()
                    + "&topicid=" + ((ArrayList<String>) getEntityDTO()).get(6)
                    + "&starttimestamp=" + ((ArrayList<String>) getEntityDTO()).get(7)
                    + "&selectedtimezone=";

            setServiceURL(url);
            setInputParameters(inputParameters);
        }

    }

    /**
     * This method checks the status in the response of server.
     */
    private void handleScheduleResponse() {

        try {
            // If no response has been stored, nothing is fired.
            if (response != null) {
                String jsonResponse = response.getResponseBody();
                JSONObject jObj = new JSONObject(jsonResponse);
                SyncEventManager manager = SyncEventManager.getInstance();
                int status = jObj.getInt("status");

                // Only status 1 counts as success; every other value is a worker failure.
                if (status == 1) {
                    manager.fireEventWorkerSucceed(this);
                } else {
                    manager.fireEventWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            // Invalid JSON or a missing status key is reported as a worker failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * This method will process response and call handleScheduleResponse().
     */
    protected void processCommand() {

        try {
            if (response != null) {
                handleScheduleResponse();
            } else {
                // The assignment stores the fetched response and tests it at once; on null the
                // field stays null, so the next call fetches again.
                if ((response = (MixedBean) getResponseFromServer()) == null) {
                    networkFailedMessage = "mod_schedulergtt_add_class" + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = "mod_schedulergtt_add_class" + serviceURL;
                    // setServiceResponse keeps the body and fires network-succeeded; the status
                    // check waits for the next call.
                    setServiceResponse(response.getResponseBody());
                }
            }

        } catch (Exception e) {
            // A failure while fetching or casting the response is a network failure, not a worker
            // failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    public void run() {

        processCommand();
    }

    public void setServiceResponse(Object response) {
        this.serviceResponse = response;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }
}
