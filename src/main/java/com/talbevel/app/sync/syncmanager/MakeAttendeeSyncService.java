/*
 * Calls the make-attendee web service for one ProfileDetails entry and stores the join URL the
 * server returns for that attendee in the local database. The work is split over two runs of
 * run(). The first run fetches the raw reply, keeps it in cachedResponse and reports network
 * success or failure. The next run finds the cached reply and parses it. createRequestParams must
 * run before that second phase, because it sets attendeeId, which the save step uses.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MakeAttendeeSyncService extends SyncBaseActivity implements Runnable {


    /**
     * Raw server reply from the first run; while it is non-null, a later run parses it instead of
     * calling the server again.
     */
    private MixedBean cachedResponse = null;
    private String attendeeId;

    public MakeAttendeeSyncService() {
        new ArrayList<>();
        entityClassName = RegisterEnrollSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE;
        setISUIThread(true);
        initializeLogger();
    }

    @Override
    public void run() {
        processCommand();
    }

    /**
     * Reads "status" and "join_url" from the cached reply. A status of "1", or any text
     * Boolean.parseBoolean accepts such as "true" or "TRUE", counts as success, and the result of
     * saving the join URL then chooses between worker-succeed and worker-failed. join_url is read
     * before status is checked, so a reply without that key throws JSONException and ends in the
     * catch block, which also fires worker-failed but records the exception.
     */
    private void processCachedResponse() {

        try {

            if (cachedResponse != null) {
                String ServerResponse = cachedResponse.getFieldA();
                JSONObject Jresponse = null;
                Jresponse = new JSONObject(ServerResponse);
                SyncEventManager manager = SyncEventManager.getInstance();
                String statusResult = Jresponse.getString("status");
                String attendeeJoinUrl = Jresponse.getString("join_url");
                if ("1".equals(statusResult) || Boolean.parseBoolean(statusResult)) {

                    boolean statusValue = DBAdapter.getInstance(context).saveAttendeeJoinUrl(attendeeId, attendeeJoinUrl);

                    if (statusValue) {
                        manager.fireEventWorkerSucceed(this);
                    } else {
                        manager.fireEventWorkerFailed(this);
                    }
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
    protected void createRequestParams() {


         ProfileDetails entityDTO = (ProfileDetails) getEntityDTO();

        // Kept in a field so the later cached-reply step saves the join URL under the same id that
        // was sent as "id".
        attendeeId = entityDTO.getDetailA();

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("wsfunction", ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE);
        paramsMap.put("userid", ApplicationUtil.userId);
        paramsMap.put("id", entityDTO.getDetailA());
        paramsMap.put("slot_id", entityDTO.getDetailP());
        paramsMap.put("localdevicetoken", lgnDTO.getLocalDeviceToken());

        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE
                + "&wstoken=" + ApplicationUtil.accessToken
                + "&userid=" + ApplicationUtil.userId
                + "&id=" + entityDTO.getDetailA()
                + "&slot_id=" + entityDTO.getDetailP()
                + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                + "&moodlewsrestformat=json");


        // Logs a form of the request URL that leaves out the wstoken and slot_id parameters.
        Log.e("URL FOR Attendee", "" + ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE
                + "&userid=" + ApplicationUtil.userId
                + "&id=" + entityDTO.getDetailA()
                + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                + "&moodlewsrestformat=json");

        setInputParameters(paramsMap);
    }


    /**
     * On the first run the reply is fetched: a null reply fires network-failed, and any other
     * reply goes to setServiceResponse, which fires network-succeed. A later run with a cached
     * reply goes to processCachedResponse instead. This setServiceURL adds no leading space, so
     * the messages here join the constant and the URL with nothing between them.
     */
    protected void processCommand() {
        try {
            if (cachedResponse != null) {
                processCachedResponse();
            } else {
                cachedResponse = getResponseFromServer();
                if (cachedResponse == null) {
                    networkFailedMessage = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {

                    networkSuccessMessage = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE + serviceURL;

                    setServiceResponse(cachedResponse.getFieldA());
                }
            }
        } catch (Exception e) {

            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);

        }
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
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
