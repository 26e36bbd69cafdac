/*
 * Sends a request asking the server to add the parent role for a child identified by a code, then
 * records the result locally. The task runs in two passes through processCommand. The first pass,
 * with no stored response, fetches one from the server, keeps it in the response field and fires a
 * network-succeeded event. A later call finds the response set, parses it and fires
 * worker-succeeded or worker-failed. createRequestParams must run before the fetch, because it
 * reads the entity, refreshes the parent user id and sets the URL and parameters the fetch uses.
 */
package app.sync.task;

import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.bean.ArrayItem;
import com.talbevel.app.bean.ItemArrayHolder;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChildRoleTask extends SyncBaseActivity implements Runnable{

    /**
     * Kept between calls of processCommand: null means the server has not yet been asked, and
     * non-null means the next call parses it.
     */
    private MixedBean response = null;
    /**
     * Set in createRequestParams and later given the server's status, message and child items, so
     * createRequestParams must have run before the response is handled.
     */
    private ItemArrayHolder childEntity;
    public ChildRoleTask() {

        entityClassName = ChildRoleTask.class.getSimpleName();
        serviceName = "talbevel_core_addremove_role";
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

    private void restoreUserId() {
        UserEntity userEntity = new UserEntity();
        try {
            // Because && binds tighter than ||, the ids are read again from the database when the
            // parent id is non-null and blank, or when it equals "1". Any exception in the check
            // or the lookup is only logged, and the ids stay as they were.
            if (ApplicationUtil.userIdParent != null && ApplicationUtil.userIdParent.trim().isEmpty()
                    || ApplicationUtil.userIdParent.equals("1")) {
                printLog.log("Fetch user id and set at application level and save in share prefrence", "");
                // The user id and the parent id both take the same value from the database.
                ApplicationUtil.userId=userEntity.getUserIdFromDB();
                ApplicationUtil.userIdParent=userEntity.getUserIdFromDB();
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
    /**
     * Method to create input parameters and url.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void createRequestParams() {
        childEntity = ((ItemArrayHolder) getEntityDTO());
        // Runs before the parameters are built, so the uid below uses the refreshed parent id.
        restoreUserId();
        Map<String, String> inputParameters = new HashMap<String, String>();
        inputParameters.put("wsfunction", "talbevel_core_addremove_role");
        inputParameters.put("code", childEntity.getCode());
        inputParameters.put("uid", ApplicationUtil.userIdParent);
        inputParameters.put("add_remove", "add");
        inputParameters.put("role", "parent");
        inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());

        // The URL repeats every parameter as a query string and adds the parent access token and
        // the JSON response format; both the URL and the map are handed to the base class.
        String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=talbevel_core_addremove_role"
                + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                + "&wstoken=" + ApplicationUtil.accessTokenParent
                + "&code=" + childEntity.getCode()
                + "&uid=" + ApplicationUtil.userIdParent
                + "&add_remove=add"
                + "&role=parent"
                + "&timestamp=" + lgnDTO.getTimestamp()
                + "&moodlewsrestformat=json";

         setServiceURL(url);
        // the access token is masked before logging
        Log.e("URL Add Child", url.replace("&wstoken=" + ApplicationUtil.accessTokenParent, "&wstoken=***"));
        setInputParameters(inputParameters);
    }

    /**
     * This method will store data into data base from response of server.
     */
    private void handleAddChildResponse() {

        try {
            if (response != null) {
                String jsonResponse = response.getResponseBody();
                JSONObject jObj = new JSONObject(jsonResponse);
                SyncEventManager manager = SyncEventManager.getInstance();
                int status = jObj.getInt("status");
                // Message and status are stored on the entity before branching, so they are
                // available whichever event is fired.
                childEntity.setMessage(jObj.getString("message"));
                childEntity.setStatus(status);
                // Status 1 parses the info array into ArrayItem objects, attaches them to the
                // entity and inserts them into the local database before reporting success.
                if (status == 1) {//// Add Child Success
                    Gson gson = new Gson();
                    UserEntity userEntity= new UserEntity(context);
                    childEntity.setItems( gson.fromJson(jObj.getString("info"), ArrayItem[].class));
                    userEntity.inserChildInfo(childEntity);
                    manager.fireEventWorkerSucceed(this);
                } else if(status ==2 || status ==3){
                    manager.fireEventWorkerSucceed(this);
                }    else {
                    manager.fireEventWorkerFailed(this);
                }

            }
        } catch (Exception e) {
            // A malformed body, a missing status or message key, or a database error ends up here
            // and is reported as a worker failure with the service name and URL.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * This method will process response and call handleAddChildResponse().
     */
    protected void processCommand() {

        try {
            if (response != null) {
                handleAddChildResponse();
            } else {
                // The assignment inside the condition both stores the fetched response and tests
                // it; a null result leaves response null, so a later call fetches again.
                if ((response = (MixedBean) getResponseFromServer()) == null) {
                    networkFailedMessage = "talbevel_core_addremove_role" + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = "talbevel_core_addremove_role" + serviceURL;
                    // Only the body is passed on; setServiceResponse fires the network-succeeded
                    // event, and parsing waits for the next call.
                    setServiceResponse(response.getResponseBody());
                }
            }

        } catch (Exception e) {
            // Failures during the fetch or while handing the body on are reported as network
            // failures, unlike failures during parsing.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();

    }

    public void setServiceResponse(Object response) {
        this.serviceResponse = response;
        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
    }
}
