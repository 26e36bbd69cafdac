/*
 * Sends one instructor-led session create, edit or delete to the server's session web service.
 * When the server accepts it, the matching row in session_list is marked synced and given the
 * server's session ID. createRequestParams turns the InstructorLedSessionBean's letter and text
 * codes into numeric codes and stores both a parameter map and a query-string URL. run calls
 * processCommand, which sends the request only when parameters were stored and passes the reply to
 * handleSessionResponse. The reply stays in sessionResponse, and getServiceResponse also returns
 * it.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SessionSyncTask extends SyncBaseActivity implements Runnable {

    /**
     * Holds the raw reply; handleSessionResponse casts it to MixedBean. It is null before any
     * fetch.
     */
    private Object sessionResponse = null;

    public SessionSyncTask() {
        super();
        entityClassName = SessionSyncActivity.class.getName();
        // serviceName is the prefix of the failure messages built in handleSessionResponse and in
        // the inner catch of processCommand.
        serviceName = "talbevel_enrol_create_update_delete_session";
        setIsPrior(true);
        initializeLogger();
    }

    /**
     * The reply must be a JSON array, and only its first object is read. With status 1 and
     * sessionid "88", the row whose session_server_id equals the entity ID (for example 5) gets
     * is_sync 1 and session_server_id 88. An empty array, a missing key or a non-numeric entity ID
     * throws, and the catch reports a worker failure.
     */
    private void handleSessionResponse() {
        try {
            if (sessionResponse != null) {
                serviceResponse = ((MixedBean) sessionResponse).getResponseString();
                JSONArray jsonObjectParentCategory = new JSONArray(((MixedBean) sessionResponse).getResponseString());
                if (jsonObjectParentCategory.getJSONObject(0).getInt("status") == 1) {
                    ContentValues values = new ContentValues();
                    values.put("is_sync", 1);
                    values.put("session_server_id", jsonObjectParentCategory.getJSONObject(0).getString("sessionid"));
                    ApplicationUtil.getInstance().updateDataInDB("session_list", values, context, "session_server_id=" + Integer.parseInt(entityId), null);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * Only sends when createRequestParams reached setInputParameters. Otherwise it fires worker
     * success with networkSuccessMessage set and does not contact the server. A null reply fires
     * worker failure.
     */
    private void processCommand() {
        try {
            if (getInputParameters() != null && !getInputParameters().equals("")) {

                sessionResponse = this.getResponseFromServer();
                if (sessionResponse != null) {
                    handleSessionResponse();
                } else {
                    networkFailedMessage = "talbevel_enrol_create_update_delete_session" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            } else {
                networkSuccessMessage = serviceName + "==" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            // If reporting the worker failure itself throws, the second exception replaces the
            // first, and a network failure is reported instead.
            try {
                exceptionMessage = e;
                networkFailedMessage = "talbevel_enrol_create_update_delete_session" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            } catch (Exception e1) {
                exceptionMessage = e1;
                networkFailedMessage = serviceName + serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(this);
            }
        }
    }

    @Override
    protected void createRequestParams() {
        // Maps the action letter D, E or N to choice 3, 2 or 1, and weekday, weekend or both to
        // availbleduring 1, 2 or 3, ignoring case. A null or unmatched value leaves the code null.
        // The sessionid sent is the bean's session ID for D or E and "0" for N. Any exception is
        // only logged, so setInputParameters is skipped and processCommand takes its no-parameter
        // branch.
        try {
            String choice = null;
            String availbleduring = null;
            String sessionId = null;
            InstructorLedSessionBean instructorLedSessionBean = ((InstructorLedSessionBean) getEntityDTO());
            Map<String, String> inputParametersMap = new HashMap<String, String>();
            inputParametersMap.put("wsfunction", "talbevel_enrol_create_update_delete_session");
            // D = delete, E = edit, N = new
            if (!(instructorLedSessionBean.getEditOrDelete() == null)) {
                if (((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                        .equalsIgnoreCase("D")) {
                    choice = "3";
                } else if (((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                        .equalsIgnoreCase("E")) {
                    choice = "2";
                } else if (((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                        .equalsIgnoreCase("N")) {
                    choice = "1";
                }
            } else {
                choice = null;
            }

            if (!(instructorLedSessionBean.getAvailableDuring() == null)) {
                if (((InstructorLedSessionBean) getEntityDTO()).getAvailableDuring()
                        .equalsIgnoreCase("weekday")) {
                    availbleduring = "1";
                } else if (((InstructorLedSessionBean) getEntityDTO()).getAvailableDuring()
                        .equalsIgnoreCase("weekend")) {
                    availbleduring = "2";
                } else if (((InstructorLedSessionBean) getEntityDTO()).getAvailableDuring()
                        .equalsIgnoreCase("both")) {
                    availbleduring = "3";
                }
            } else {
                availbleduring = null;
            }

            // choice and availbleduring are always put in the map, even when null. The optional
            // fields below are added only when non-null.
            inputParametersMap.put("choice", choice);
            inputParametersMap.put("availbleduring", availbleduring);
            if (!(instructorLedSessionBean.getSessionName() == null)) {
                inputParametersMap.put("sessionname", ((InstructorLedSessionBean) getEntityDTO()).getSessionName());
            }
            if (!(instructorLedSessionBean.getStartTime() == null)) {
                inputParametersMap.put("starttime", ((InstructorLedSessionBean) getEntityDTO()).getStartTime());
            }
            if (!(instructorLedSessionBean.getEndTime() == null)) {
                inputParametersMap.put("endtime", ((InstructorLedSessionBean) getEntityDTO()).getEndTime());
            }
            if (!(instructorLedSessionBean.getDuration() == null)) {
                inputParametersMap.put("duration", ((InstructorLedSessionBean) getEntityDTO()).getDuration());
            }
            if (!(instructorLedSessionBean.getDurationType() == null)) {
                inputParametersMap.put("durationtype", ((InstructorLedSessionBean) getEntityDTO()).getDurationType());
            }
            if (!(instructorLedSessionBean.getCourseId() == null)) {
                inputParametersMap.put("courseid", ((InstructorLedSessionBean) getEntityDTO()).getCourseId());
            }
            // The device token, and the timestamp further down, come from lgnDTO rather than from
            // the session bean.
            inputParametersMap.put("localdevicetoken", lgnDTO.getDeviceToken());
            // Unlike the null check at the start, this step calls getEditOrDelete directly. A null
            // action therefore throws here, and the catch below handles it.
            if (((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                    .equalsIgnoreCase("D")
                    || ((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                    .equalsIgnoreCase("E")) {
                sessionId = ((InstructorLedSessionBean) getEntityDTO()).getSessionId();
            } else if (((InstructorLedSessionBean) getEntityDTO()).getEditOrDelete()
                    .equalsIgnoreCase("N")) {
                sessionId = "0";
            }
            inputParametersMap.put("sessionid", sessionId);
            inputParametersMap.put("timestamp", String.valueOf(lgnDTO.getTimestamp()));

            // The URL always lists every field. Null values appear in it as the text "null", even
            // where the map leaves the field out.
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?"
                    + "moodlewsrestformat="
                    + "json"
                    + "&wsfunction="
                    + "talbevel_enrol_create_update_delete_session"
                    + "&wstoken="
                    + ApplicationUtil.accessToken
                    + "&choice="
                    + choice
                    + "&availbleduring="
                    + availbleduring
                    + "&sessionname="
                    + ((InstructorLedSessionBean) getEntityDTO()).getSessionName()
                    + "&starttime="
                    + ((InstructorLedSessionBean) getEntityDTO()).getStartTime()
                    + "&endtime="
                    + ((InstructorLedSessionBean) getEntityDTO()).getEndTime()
                    + "&duration="
                    + ((InstructorLedSessionBean) getEntityDTO()).getDuration()
                    + "&durationtype="
                    + ((InstructorLedSessionBean) getEntityDTO()).getDurationType()
                    + "&localdevicetoken="
                    + lgnDTO.getDeviceToken()
                    + "&courseid="
                    + ((InstructorLedSessionBean) getEntityDTO()).getCourseId()
                    + "&sessionid="
                    + sessionId
                    + "&timestamp="
                    + String.valueOf(lgnDTO.getTimestamp()));
            setInputParameters(inputParametersMap);
        } catch (Exception e) {
            // Only logs the error; no sync event is fired from here.
            e.printStackTrace();
            printLog.error(e);
        }
    }

    @Override
    public Object getServiceResponse() {
        // Returns the raw reply object, or null before processCommand has fetched one.
        return sessionResponse;
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String id) {
        // handleSessionResponse parses this ID as an integer, so it must be numeric text.
        entityId = id;
    }

    /* (non-Javadoc)
     * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#setException(java.lang.Exception)
     */
    @Override
    public void setException(Exception e) {
        exceptionMessage = e;
    }

    /**
     * URL is set here.
     *
     * @param url
     */
    public void setServiceURL(String url) {
        serviceURL = url;
    }
}
