/*
 * Fetches the list of users online in one chat from the web service, saves it locally, then
 * reports success or failure to SyncEventManager. The entity DTO must be a MessageItem: its title
 * is sent as the course id and its subject as the chat id, both in the request and in the save
 * call. run calls processCommand, which runs downloadParticipantList and passes its boolean to
 * notifyProcessStatus. Paging uses the inherited offset and totalRecords fields, and further pages
 * are fetched by recursion.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class OnlineParticipantListSyncService extends PageModuleBaseActivity
        implements Runnable
{

    /**
     * Set in createRequestParams and read again when saving. If it was never set, the save call
     * throws on null, and the catch turns that into false.
     */
    private MessageItem chatInfo;

    /** The response from server. */
    private MixedBean responseFromServer = null;


    /**
     * Instantiates a new online participant list sync service.
     */
    public OnlineParticipantListSyncService()
    {

        entityClassName = OnlineParticipantListSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_online_users";
        initializeLogger();// Initializes the application logger.
    }

    /**
     * Create Request Params Using HashMap Object for webservice.
     * 
     */
    @Override
    protected void createRequestParams()
    {
        // The cast throws ClassCastException if the entity DTO is not a MessageItem.
        chatInfo = (MessageItem) getEntityDTO();
        Map<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("wsfunction", "local_melimucourse_get_online_users");
        requestParams.put("courseid", chatInfo.getTitle());
        requestParams.put("chatid", chatInfo.getSubject());
        requestParams.put("clientreceived", getOffset() + "");
        requestParams.put("localdevicetoken", lgnDTO.getExtra() + "");
        requestParams.put("timestamp", lgnDTO.getCreatedAt() + "");
        // The URL repeats the parameters with the access token, an empty commandstr and the json
        // format. It reads the offset field directly, where the map uses getOffset().
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_get_online_users&wstoken="
                + ApplicationUtil.accessToken + "&courseid=" + chatInfo.getTitle() + "&chatid=" + chatInfo.getSubject()
                + "&commandstr=&clientreceived=" + offset + "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra()
                + "&moodlewsrestformat=json");
        setInputParameters(requestParams);

    }


    /**
     * notifies the registered listener objects
     * 
     * This method will be called when a service has been completed. Based on the processStatus, this method will interact with SyncEventManager class.
     *
     * @param processStatus
     *            true if the participant list was downloaded, false otherwise
     */
    protected void notifyProcessStatus(boolean processStatus)
    {
        if (processStatus)
        {

            SyncLogger.info("participant list to download starts process command called");

            SyncEventManager.getInstance().fireEventWorkerSucceed(OnlineParticipantListSyncService.this);
        } else
        {

            SyncLogger.info("participant list to download starts process command failed called");

            SyncEventManager.getInstance().fireEventNetworkFailed(OnlineParticipantListSyncService.this);
        }
    }

    /**
     * Downloads the online participant list from server page by page.
     * 
     * @return true, if successful
     */
    public boolean downloadParticipantList()
    {
        // Never set to true, so every return of this variable reports failure.
        boolean downloadFlag = false;
        boolean isSaved = false;
        try
        {

            // Each pass ends in a return or a break, so later pages are fetched by recursion. With
            // offset already at or past totalRecords, no request is made and false is returned.
            while (offset < totalRecords)
            {

                responseFromServer = getResponseFromServer();
                if (responseFromServer == null)
                {
                    networkFailedMessage = "local_melimucourse_get_online_users" + serviceURL;
                } else
                {
                    networkSuccessMessage = "local_melimucourse_get_online_users" + serviceURL;
                }

                // Checked after the request, so a missing token or lost connection discards the
                // response just fetched and leads to the else branch below.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context))
                {

                    ParticipantListArrayDTO[] onlinePartiListDetails = ServiceResponseParser.getInstance().parseParticipantListArray(responseFromServer);
                    if (onlinePartiListDetails != null && onlinePartiListDetails.length > 0)
                    {

                        // A page is accepted only when its status trims to success and its trimmed
                        // local checksum equals the server checksum. Any other page goes to the
                        // else branch.
                        if (onlinePartiListDetails != null && onlinePartiListDetails[0].getStatus().trim().equals("success")
                                && onlinePartiListDetails[0].getServerDataLocalChecksum() != null
                                && onlinePartiListDetails[0].getServerDataLocalChecksum().trim().equals(onlinePartiListDetails[0].getServerChecksum()))
                        {
                            totalRecords = onlinePartiListDetails[0].getTotalcount();
                            // Example: a total of 30 with pages of 10 moves offset through 0, 10,
                            // 20 and 30. The first two pages recurse and the third ends with true.
                            offset = offset + onlinePartiListDetails[0].getData().size();
                            if (totalRecords > 0)
                            {
                                Intent intent = new Intent(context, Home.class);
                                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                // A failed save stops the download with false before any further
                                // page is requested.
                                isSaved = DBAdapter.getInstance(context).saveOnlineParticipantList(onlinePartiListDetails[0], context,
                                        chatInfo.getTitle(), chatInfo.getSubject());

                                if (!isSaved)
                                {
                                    return isSaved;
                                }

                                if (totalRecords != offset && totalRecords != offset && offset <= totalRecords)
                                {
                                    setOffset(offset);
                                    setTotalRecords(totalRecords);
                                    setInput();
                                    // A failed nested page fails this call too. On success,
                                    // continue re-tests offset < totalRecords with the values the
                                    // nested call left in the fields; when offset has reached
                                    // totalRecords the loop ends and returns isSaved, which is
                                    // true here.
                                    if (!downloadParticipantList())
                                    {
                                        return false;
                                    }
                                    continue;
                                }
                            } else
                            {
                                SyncAlertLogger.log("participant content sync ", "online participant list  have Blank Value");
                            }
                        } else
                        {
                            // Fail unless the server reports no records
                            if (onlinePartiListDetails[0] == null || onlinePartiListDetails[0].getTotalcount() != 0)
                            {
                                return downloadFlag;
                            }
                            // Setting -1 makes the loop test false for any non-negative offset,
                            // and the method then returns true.
                            totalRecords = -1;
                        }
                    } else
                    {
                        SyncAlertLogger.log("course content sync ", "online participant response details list is empty--------");
                    }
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
            // The exception is kept in exceptionMessage and the method falls through to return
            // false.
            exceptionMessage = ex;
            networkFailedMessage = "local_melimucourse_get_online_users" + serviceURL;
        }

        return downloadFlag;
    }

    /**
     * Process command to download online participant list.
     */
    protected void processCommand()
    {
        boolean isSucceess = downloadParticipantList();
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
        // The leading space separates the service name from the URL in the messages built from
        // serviceURL.
        this.serviceURL = " " + serviceURL;
    }

    /**
     * Always returns null, because this class keeps no parsed response.
     */
    @Override
    public Object getServiceResponse()
    {

        return null;
    }

    /**
     * Ignores its argument.
     */
    @Override
    public void setServiceResponse(Object profileUpdateMixedBean)
    {

    }
}
