/*
 * Downloads the organisation list, parses the JSON array with Gson, keeps its first element as the
 * service response and reports the outcome to SyncEventManager. run calls processCommand, which
 * first runs downloadOrganisationList and notifies its result. processCommand then does a second
 * step when ApplicationUtil.checkApplicationPackage passes and BUILD_CONFIG is 1. On the first run
 * that step requests the server again, keeps the result in rawResponse and fires a network event;
 * on a later run of the same instance it parses the kept response instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.OrganisationListDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;

public class OrganisationListSyncService extends PageModuleBaseActivity
        implements Runnable
{

    /** The organisation course response. */
    private CourseDetail organisationResponse;

    /**
     * Null until the second step of processCommand stores a server response. Once it is non-null,
     * later runs parse it instead of making a request.
     */
    private Object rawResponse = null;


    /**
     * Instantiates a new organisation list sync service.
     */
    public OrganisationListSyncService()
    {
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_list_organization";
    }

    /**
     * Reads the stored raw server response text as an organisation list.
     */
    private void parseStoredOrganisationResponse()
    {
        // The parse throws on text that is not a JSON array, and the catch in processCommand
        // reports that as NetworkFailed.
        OrganisationListDto[] organisationListDto = new Gson().fromJson(((MixedBean) rawResponse).getResponseJson(), OrganisationListDto[].class);
    }

    /**
     * Process command to download organisation list.
     */
    private void processCommand()
    {
        boolean isSucceess = downloadOrganisationList();
        notifyProcessStatus(isSucceess);
        // On this branch a single run fires two events: the worker event from notifyProcessStatus
        // and a network event from the block below.
        if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1)
        {
            try
            {
                if (rawResponse != null)
                {
                    parseStoredOrganisationResponse();

                } else
                {
                    // This second request is made after the download result was already notified.
                    // Its result is kept for the next run rather than parsed now.
                    rawResponse = getResponseFromServer();
                    if (rawResponse == null)
                    {
                        SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationListSyncService.this);
                    } else
                    {

                        // This message joins serviceName and the URL with ==, unlike the one set
                        // in downloadOrganisationList.
                        networkSuccessMessage = serviceName + "==" + serviceURL;

                        SyncEventManager.getInstance().fireEventNetworkSucceed(OrganisationListSyncService.this);
                    }
                }
            } catch (Exception ex)
            {
                exceptionMessage = ex;
                networkFailedMessage = serviceName + serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationListSyncService.this);
            }
        }
    }

    /**
     * Create Request Params Using HashMap Object for webservice.
     * 
     */
    @Override
    protected void createRequestParams()
    {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", "talbevel_enrol_list_organization");
        requestParams.put("client_received", String.valueOf(getOffset()));
        // The request sends only the function name and the current offset. The URL adds the json
        // format but no access token.
        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=talbevel_enrol_list_organization&client_received=" + getOffset()
                + "&moodlewsrestformat=json");
        mLog.warn(getServiceURL());
        setInputParameters(requestParams);
    }

    /**
     * Notifies the registered listener objects that the service has completed its work.
     * 
     * @param processStatus
     *            the process status
     */
    protected void notifyProcessStatus(boolean processStatus)
    {
        if (processStatus)
        {

            SyncLogger.info("Organisation List to download starts process command called");

            SyncEventManager.getInstance().fireEventWorkerSucceed(OrganisationListSyncService.this);
        } else
        {

            SyncLogger.info("Organisation List to download starts process command failed called");

            SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationListSyncService.this);
        }
    }

    /**
     * The organisation list that setServiceResponse stored.
     */
    @Override
    public Object getServiceResponse()
    {
        return serviceResponse;
    }

    /**
     * Downloads the organisation list from server.
     * 
     * @return true, if successful
     */
    public boolean downloadOrganisationList()
    {
        boolean downloadFlag = false;
        OrganisationListDto[] organisationList = null;

        try
        {
            MixedBean responseFromServer = getResponseFromServer();
            if (responseFromServer == null)
            {
                return false;
            }
            networkSuccessMessage = "talbevel_enrol_list_organization" + serviceURL;
            Gson gson = new Gson();
            organisationList = gson.fromJson(responseFromServer.getResponseJson(), OrganisationListDto[].class);

            if (organisationList == null)
            {
                return false;
            }
            if (organisationList.length > 0)
            {

                // A first element with no data counts as a failed download.
                if (organisationList[0].getData() == null)
                {
                    return false;
                }

                // Once the response is parsed, a later failure still counts as downloaded
                downloadFlag = true;
                // The offset becomes the number of entries in the first element's data, so 5
                // organisations give 5. An empty array gives -1 instead.
                setOffset(organisationList[0].getData().size());
                setServiceResponse(organisationList[0]);
                SyncLogger.warn("Service Url response status" + organisationList[0].getData());
                return downloadFlag;

            } else if (organisationList.length == 0)
            {

                downloadFlag = true;
                setOffset(-1);
                return downloadFlag;
            } else
            {
                setServiceResponse(responseFromServer.getResponseJson());
                SyncLogger.warn("faq return value is null so do not download");
                return false;
            }

        } catch (Exception ex)
        {
            ApplicationUtil.loggerInfo(ex);
            exceptionMessage = ex;
            // This fires WorkerFailed, and processCommand then fires NetworkFailed for the false
            // result, so one exception produces two events.
            SyncEventManager.getInstance().fireEventWorkerFailed(OrganisationListSyncService.this);
            networkFailedMessage = "talbevel_enrol_list_organization" + serviceURL;
        }

        return downloadFlag;

    }

    /**
     * Run method of thread which call processCommand.
     */
    @Override
    public void run()
    {
        processCommand();

    }

    @Override
    public void setException(Exception exceptionMessage)
    {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public void setServiceResponse(Object serviceResponse)
    {
        this.serviceResponse = serviceResponse;
    }

    public void setServiceURL(String serviceURL)
    {
        this.serviceURL = serviceURL;
    }

}
