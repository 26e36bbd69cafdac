/*
 * Downloads the notes list from the web service page by page, saves each page to the local
 * database and records the page's max date in the checksum_users table, then reports the outcome
 * to SyncEventManager. A thread runs run, which calls processCommand; that calls downloadNotesList
 * and passes its boolean to notifyProcessStatus, which fires WorkerSucceed on true and
 * NetworkFailed on false. Paging state lives in the inherited offset and totalRecords fields.
 * createRequestParams sends offset as client_received, and downloadNotesList advances offset by
 * each page's size and gets the next page by calling itself.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotesListSyncService extends PageModuleBaseActivity
        implements Runnable
{

    /** The response from server. */
    private MixedBean responseFromServer = null;


    /**
     * Instantiates a new notes list sync service.
     */
    public NotesListSyncService()
    {
        entityClassName = NotesListSyncService.class.getSimpleName(); // It is use for set sync service name.
        serviceName = ApplicationConstantBase.GET_NOTES_DETAIL; // It is use for set webservice name.
        initializeLogger();// Initializes the application logger.
    }

    /**
     * Create Request Params Using HashMap Object for webservice.
     * 
     */
    @Override
    protected void createRequestParams()
    {
        // The same values go into both the parameter map and the query string of the URL, and the
        // URL also carries the access token and the json response format.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", ApplicationConstantBase.GET_NOTES_DETAIL);
        requestParams.put("lasttimemodified", getEntityTime());
        requestParams.put("data", getDataString());
        requestParams.put("wsmelimuserviceversion", "v2");
        // Sends the current paging offset, which downloadNotesList advances after each saved page.
        requestParams.put("client_received", getOffset() + "");
        requestParams.put("localdevicetoken", lgnDTO.getExtra() + "");
        requestParams.put("timestamp", lgnDTO.getCreatedAt() + "");
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_NOTES_DETAIL
                + "&wstoken=" + ApplicationUtil.accessToken + "&lasttimemodified=" + getEntityTime() + "&client_received=" + getOffset()
                + "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra()
                + "&moodlewsrestformat=json&wsmelimuserviceversion=v2&data=" + getDataString());
        setInputParameters(requestParams);

    }


    /**
     * notifies the registered listener objects
     * 
     * This method will be called when a service has been completed. Based on the processStatus, this method will interact with SyncEventManager class.
     *
     * @param processStatus
     *            true if the notes list was downloaded, false otherwise
     */
    protected void notifyProcessStatus(boolean processStatus)
    {
        if (processStatus)
        {
            SyncLogger.info("notes list to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(NotesListSyncService.this);
        } else
        {
            SyncLogger.info("notes list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(NotesListSyncService.this);
        }
    }

    /**
     * Downloads the notes list from server page by page.
     * 
     * @return true, if successful
     */
    public boolean downloadNotesList()
    {
        // Never set to true, so every return of this variable reports a failure.
        boolean downloadFlag = false;
        try
        {
            boolean isSaved = false;
            // The body runs at most once per call, because the connected branch always returns and
            // the other branch returns or breaks, so later pages come from the recursive call
            // below. If offset is already at or past totalRecords, no request is made and false is
            // returned.
            while (offset < totalRecords)
            {

                responseFromServer = getResponseFromServer();
                if (responseFromServer == null)
                {
                    networkFailedMessage = ApplicationConstantBase.GET_NOTES_DETAIL + serviceURL;
                } else
                {
                    networkSuccessMessage = ApplicationConstantBase.GET_NOTES_DETAIL + serviceURL;
                }

                // The token and connection check runs after the request has been made, so a
                // missing token or lost connection discards the response just fetched.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context))
                {
                    NoteListArraySerializedDTO[] notesResponseDetails = ServiceResponseParser.getInstance().parseNoteList(responseFromServer);
                    if (notesResponseDetails != null && notesResponseDetails.length > 0)
                    {
                        setServiceResponse(notesResponseDetails);
                        // A total count of 0 means there are no notes: totalRecords becomes -1, so
                        // an offset < totalRecords test fails for any non-negative offset, and the
                        // method still returns true.
                        if (notesResponseDetails[0] != null && notesResponseDetails[0].getTotalcount() == 0)
                        {
                            totalRecords = -1;
                        } else
                        {
                            // Stop with a failure when the status or the checksum does not match
                            if (notesResponseDetails == null || !notesResponseDetails[0].getStatus().trim().equals("success")
                                    || notesResponseDetails[0].getServerDataLocalChecksum() == null
                                    || !notesResponseDetails[0].getServerDataLocalChecksum().trim().equals(notesResponseDetails[0].getServerChecksum()))
                            {
                                return downloadFlag;
                            }
                            // The server's count replaces totalRecords on every page, and offset
                            // grows by the number of rows in this page's data.
                            totalRecords = notesResponseDetails[0].getTotalcount();
                            offset = offset + notesResponseDetails[0].getData().size();
                            if (totalRecords > 0)
                            {
                                // A failed save returns false at once, before the checksum row is
                                // written, so the stored max date is not updated for a page that
                                // did not save.
                                isSaved = DBAdapter.getInstance(context).saveNotesList(notesResponseDetails[0], context,
                                        ApplicationConstantBase.isRegularSyc);
                                if (!isSaved)
                                {
                                    return isSaved;
                                }

                                // The page's max date is kept as checksum_value with status 1 in
                                // this service's checksum_users row.
                                String maxNotesdate = notesResponseDetails[0].getMaxdate();
                                ContentValues uservalues = new ContentValues();
                                uservalues.put("service_name", ApplicationConstantBase.GET_NOTES_DETAIL);
                                uservalues.put("user_id", ApplicationUtil.userId);
                                uservalues.put("checksum_value", maxNotesdate);
                                uservalues.put("status", "1");
                                // Rows are matched by service_name alone: if one exists it is
                                // updated, otherwise a new row is inserted, so the table holds the
                                // max date of the last saved page.
                                final String where = "service_name = " + "'" + ApplicationConstantBase.GET_NOTES_DETAIL + "'";
                                ArrayList<ArrayList<String>> checksum_list = ApplicationUtil.getInstance().uploadListFromDB(
                                        "checksum_users", new String[] { "checksum_value" }, where, context);
                                if (checksum_list != null && !checksum_list.isEmpty())
                                {
                                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", uservalues, context, where,
                                            null);

                                    SyncAlertLogger.log("notes list", "notes response details  checksum is in update course---->"
                                            + notesResponseDetails[0].getMaxdate());

                                } else
                                {
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, uservalues, context);

                                    SyncAlertLogger.log("notes list", "notes response details  checksum is in save course---->"
                                            + notesResponseDetails[0].getMaxdate());
                                }

                                // Recurses only while records remain and this page was not empty.
                                // An empty page would leave offset unchanged and repeat the same
                                // request, so it ends paging. Example: with totalcount 120 and
                                // pages of 50, offset becomes 50 and then 100 with recursion, then
                                // 120, which equals the total and ends with true.
                                if (totalRecords != offset && totalRecords != offset && offset <= totalRecords
                                        && !notesResponseDetails[0].getData().isEmpty())
                                {
                                    setOffset(offset);
                                    setTotalRecords(totalRecords);
                                    setInput();
                                    // The nested call's result becomes this call's result, so one
                                    // failed page makes the whole download fail.
                                    return downloadNotesList();
                                }
                            } else
                            {
                                SyncAlertLogger.log("notes content sync ", "notes list  have Blank Value");
                            }
                        }
                    } else
                    {
                        SyncAlertLogger.log("course content sync ", "notes response details list is empty--------");
                    }
                    // Reached after an empty parse, a zero or non-positive total, or a final page
                    // that needed no recursion.
                    return true;

                } else
                {
                    if (totalRecords != offset)
                    {
                        return downloadFlag;
                    } else
                    {
                        break;
                    }
                }

            }
            return isSaved;
        } catch (Exception ex)
        {
            // Any exception, including a parse or database error, is logged and kept in
            // exceptionMessage, and the method falls through to return false.
            ApplicationUtil.loggerInfo(ex);
            exceptionMessage = ex;
            networkFailedMessage = ApplicationConstantBase.GET_NOTES_DETAIL + serviceURL;
        }

        return downloadFlag;
    }

    /**
     * Process command to download notes list.
     */
    protected void processCommand()
    {
        boolean isSucceess = downloadNotesList();
        notifyProcessStatus(isSucceess);
    }

    @Override
    public void run()
    {
        processCommand();
    }

    @Override
    public void setEntityID(String entityId)
    {
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception exceptionMessage)
    {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL)
    {
        // The stored URL starts with a space, so messages built as service name plus serviceURL
        // have a separator between the two.
        this.serviceURL = " " + serviceURL;
    }

}
