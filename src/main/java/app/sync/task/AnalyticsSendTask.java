/*
 * Sends a topic analytics record for one entity to the web service and reports the outcome through
 * SyncEventManager. createRequestParams builds the request URL and parameter map from the entity
 * id and the login data in lgnDTO. run delegates to processCommand, which works in two passes on
 * the same instance. The first pass fetches the reply into serverResponse and fires a network
 * event. A later pass, finding serverResponse set, hands it to sendAnalytics for parsing and a
 * worker event.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsSendTask extends SyncBaseActivity implements Runnable {
    /**
     * Holds the raw reply between passes. While it is null, processCommand fetches; once it is
     * set, processCommand parses instead.
     */
    private Object serverResponse = null;

    public AnalyticsSendTask() {
        new ArrayList<>();
        this.entityClassName = AnalyticsSendTask.class
                .getSimpleName();
        this.serviceName = ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER;
        initializeLogger();
        this.setIsPrior(true);
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    public void sendAnalytics() {
        try {

            if (serverResponse != null) {
                // The reply must be a MixedBean. Any other type throws ClassCastException, which
                // the catch below turns into a worker failure.
                MixedBean mixedDTO = (MixedBean) serverResponse;
                ServiceResponseParser.getInstance().parseAnalyticStatus(mixedDTO);
                SyncEventManager.getInstance().fireEventWorkerSucceed(AnalyticsSendTask.this);

            } else {

                SyncEventManager.getInstance().fireEventWorkerFailed(AnalyticsSendTask.this);

            }

        } catch (Exception e) {
            this.exceptionMessage = e;
            // The failure text is the service name joined directly to the URL, with no separator,
            // for the failure event to carry.
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(AnalyticsSendTask.this);
        }
    }

    @Override
    protected void createRequestParams() {
        Map<String, String> parameters = new HashMap();
        parameters.put("wsfunction",
                ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER);
        parameters.put("string", getEntityId());
        parameters.put("analytictype", "TOPIC");
        parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        parameters.put("timestamp", lgnDTO.getTimestamp() + "");
        // Besides the map's entries, the query string also carries wstoken and
        // moodlewsrestformat=json, so the URL and the map do not hold the same set of keys.
        String url = ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER
                + "&wstoken=" + ApplicationUtil.accessToken + "&string="
                + getEntityId() + "&analytictype=TOPIC"
                + "&timestamp=" + lgnDTO.getTimestamp() + "&"
                + "localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json";

        setServiceURL(url);
        setInputParameters(parameters);

    }

    protected void processCommand() {

        try {

            if (serverResponse != null)
                sendAnalytics();
            else {
                // A null reply is reported as a network failure and serverResponse stays null, so
                // the next run of this instance fetches again rather than parsing.
                serverResponse = getResponseFromServer();
                if (serverResponse == null)
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                else
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
            }

        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
