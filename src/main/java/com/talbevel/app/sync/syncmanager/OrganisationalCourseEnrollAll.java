/*
 * Sends an enrol-all request for either a category or one course, chosen by module type, and
 * reports the result to SyncEventManager over two runs. On a run with no stored response,
 * processCommand requests the server, keeps the reply in serverResponse and fires NetworkSucceed
 * or NetworkFailed. On a later run it reads the kept reply as a JSON array and fires WorkerSucceed
 * only when the first object's status is 1, otherwise WorkerFailed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;


import java.util.HashMap;

import org.json.JSONArray;

/**
 * The Class OrganisationalCourseEnrollAll.
 */
public class OrganisationalCourseEnrollAll extends SyncBaseActivity
        implements Runnable
{

    /** The server response. */
    private Object serverResponse = null;


    /**
     * Instantiates a new enrol all sync service.
     */
    public OrganisationalCourseEnrollAll()
    {
        // Uses the fully qualified class name, where the other services use the simple name.
        entityClassName = OrganisationalCourseEnrollAll.class.getName();
        serviceName = "talbevel_enrol_enrol_all";
        setIsPrior(true);
        initializeLogger();
    }

    /**
     * Create Request Params Using HashMap Object for webservice.
     * 
     */
    @Override
    protected void createRequestParams()
    {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", "talbevel_enrol_enrol_all");

        // A module type of course, in any letter case, sends the entity id as courseid with catid
        // 0 and type 2. Any other type, or a null one, sends it as catid with courseid 0 and type
        // 1. Example: entityId 42 with module type Course gives catid=0, courseid=42, type=2.
        if (getModuleType() != null && getModuleType().equalsIgnoreCase("course"))
        {
            requestParams.put("catid", "0");
            requestParams.put("courseid", entityId);
            requestParams.put("type", "2");
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_enrol_enrol_all&wstoken="
                    + ApplicationUtil.accessToken + "&catid=0&courseid=" + entityId + "&type=2");
        } else
        {
            requestParams.put("catid", entityId);
            requestParams.put("courseid", "0");
            requestParams.put("type", "1");
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_enrol_enrol_all&wstoken="
                    + ApplicationUtil.accessToken + "&catid=" + entityId + "&courseid=0&type=1");
        }
        setInputParameters(requestParams);
    }


    /**
     * Gets the service response.
     * 
     * @return the service response
     */
    @Override
    public Object getServiceResponse()
    {
        return serverResponse;
    }

    /**
     * Sends the enrol all request and checks the status returned by the server.
     */
    protected void processCommand()
    {
        try
        {

            // Nothing here resets serverResponse, so once a reply is stored, every later run of
            // this instance re-checks that same reply instead of asking the server again.
            if (serverResponse != null)
            {
                MixedBean mixedBeanList = (MixedBean) serverResponse;
                JSONArray jsonArray = new JSONArray(mixedBeanList.getResponseJson());

                // An empty array is reported as a worker failure.
                if (jsonArray.length() > 0)
                {

                    // getInt throws if the first object has no status or the status is not
                    // numeric, and the catch below reports that as NetworkFailed.
                    if (jsonArray.getJSONObject(0).getInt("status") == 1)
                    {
                        SyncEventManager.getInstance().fireEventWorkerSucceed(OrganisationalCourseEnrollAll.this);
                    } else
                    {
                        networkFailedMessage = serviceName + serviceURL;
                        SyncEventManager.getInstance().fireEventWorkerFailed(OrganisationalCourseEnrollAll.this);
                    }
                } else
                {
                    networkFailedMessage = serviceName + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerFailed(OrganisationalCourseEnrollAll.this);
                }
            } else
            {
                // The reply is not checked on this run. Its status is read only on a later run.
                serverResponse = getResponseFromServer();
                if (serverResponse == null)
                {
                    SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationalCourseEnrollAll.this);
                } else
                {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(OrganisationalCourseEnrollAll.this);
                }
            }
        } catch (Exception e)
        {
            // Any failure, including a JSON parse error on the stored reply, is reported as
            // NetworkFailed rather than WorkerFailed.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationalCourseEnrollAll.this);
        }
    }

    /**
     * Run method of the thread which calls processCommand.
     */
    @Override
    public void run()
    {
        processCommand();
    }

    /**
     * Sets the entity id.
     * 
     * @param entityId
     *            the new entity id
     */
    @Override
    public void setEntityID(String entityId)
    {
        this.entityId = entityId;
    }


    /**
     * Sets the exception.
     * 
     * @param exceptionMessage
     *            the new exception
     */
    @Override
    public void setException(Exception exceptionMessage)
    {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL)
    {
        this.serviceURL = serviceURL;
    }

}
