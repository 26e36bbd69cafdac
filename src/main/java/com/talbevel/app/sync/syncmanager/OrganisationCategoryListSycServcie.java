/*
 * Requests the category list of one organisation, whose id is entityId, parses the JSON array with
 * Gson, keeps the first element as the service response, then reports the outcome to
 * SyncEventManager. run calls processCommand, which runs downloadOrganisationCategoryList and
 * passes its boolean to notifyProcessStatus. The download writes the first element's total count
 * into the offset through setOffset, or -1 for an empty array.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.OrganisationCategoryDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;

/**
 * The Class OrganisationCategoryListSycServcie.
 */
public class OrganisationCategoryListSycServcie extends PageModuleBaseActivity
        implements Runnable
{

    /**
     * Instantiates a new organisation category list sync service.
     */
    OrganisationCategoryListSycServcie()
    {
        // entityClassName is taken from ProfessionalCourseSyncService, not from this class.
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_list_organization_category";
        setIsPrior(true);
    }


    /**
     * Process command to download organisation category list.
     */
    private void processCommand()
    {
        boolean isSucceess = downloadOrganisationCategoryList();
        notifyProcessStatus(isSucceess);
    }

    /**
     * Create Request Params Using HashMap Object for webservice.
     * 
     */
    @Override
    protected void createRequestParams()
    {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", "talbevel_enrol_list_organization_category");
        requestParams.put("client_received", String.valueOf(getOffset()));
        // entityId is sent as orgid in both the map and the URL. The URL carries no access token.
        requestParams.put("orgid", entityId);
        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=talbevel_enrol_list_organization_category&client_received="
                + getOffset() + "&moodlewsrestformat=json&orgid=" + entityId);

        mLog.warn(getServiceURL());
        setInputParameters(requestParams);
    }


    /**
     * notifies the registered listener objects .
     * 
     * This method will be called when a service has been completed. Based on the processStatus, this method will interact with SyncEventManager class.
     *
     * @param processStatus
     *            the process status
     */
    protected void notifyProcessStatus(boolean processStatus)
    {
        if (processStatus)
        {

            SyncLogger.info("Organisation List to download starts process command called");

            SyncEventManager.getInstance().fireEventWorkerSucceed(OrganisationCategoryListSycServcie.this);
        } else
        {

            SyncLogger.info("Organisation List to download starts process command failed called");

            SyncEventManager.getInstance().fireEventNetworkFailed(OrganisationCategoryListSycServcie.this);
        }
    }

    /**
     * Downloads the organisation category list from server.
     * 
     * @return true, if successful
     */
    public boolean downloadOrganisationCategoryList()
    {
        boolean downloadFlag = false;
        OrganisationCategoryDTO[] organisationList = null;

        try
        {
            // A null response returns false at once, so no networkSuccessMessage is set and
            // processCommand fires NetworkFailed.
            MixedBean responseFromServer = getResponseFromServer();
            if (responseFromServer == null)
            {
                return false;
            }
            networkSuccessMessage = "talbevel_enrol_list_organization_category" + serviceURL;
            Gson gson = new Gson();
            // The body must be a JSON array: a JSON object or malformed text makes Gson throw,
            // which the catch turns into false. An empty body parses to null and returns false
            // below.
            organisationList = gson.fromJson(responseFromServer.getResponseJson(), OrganisationCategoryDTO[].class);

            if (organisationList == null)
            {
                return false;
            }
            if (organisationList.length > 0)
            {

                // A first element with no status counts as a failed download.
                if (organisationList[0].getStatus() == null)
                {
                    return false;
                }

                // Once the response is parsed, a later failure still counts as downloaded
                downloadFlag = true;
                // Example: a one-element response with totalCount 12 sets the offset to 12 and
                // stores that element as the service response.
                setOffset(organisationList[0].getTotalCount());
                setServiceResponse(organisationList[0]);
                SyncLogger.warn("Service Url response status" + organisationList[0].getStatus());
                return downloadFlag;

            } else if (organisationList.length == 0)
            {

                // An empty array counts as a successful download with nothing to fetch, and the
                // offset becomes -1.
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
            // This fires WorkerFailed here, and because false is then returned, processCommand
            // also fires NetworkFailed, so one exception produces two events.
            SyncEventManager.getInstance().fireEventWorkerFailed(OrganisationCategoryListSycServcie.this);
            networkFailedMessage = "talbevel_enrol_list_organization" + serviceURL;
        }

        return downloadFlag;

    }


    /**
     * Run method of the thread which calls processCommand.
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
