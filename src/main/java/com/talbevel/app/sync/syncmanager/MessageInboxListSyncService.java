/*
 * Downloads the current user's message inbox from the web service page by page and stores each
 * message in the local database, then prepares notifications and an open-messages intent for
 * unread inbox messages. run calls processCommand, which runs downloadMessageInbox and reports its
 * single result to SyncEventManager. downloadMessageInbox depends on the request that
 * createRequestParams builds from the inherited offset, entity time and login token. It recurses
 * while a parsed page passes the status and checksum tests and more records remain. Each accepted
 * page goes to saveMessages, which routes messages to the admin or participant inbox tables using
 * stored user id lists, records attachments in sync_table and sends a local display broadcast.
 * Paging state and the context live in inherited fields shared by all these methods.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.MessageEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging state lives in inherited fields that downloadMessageInbox advances and reads back on
 * recursion. Before run is called, offset must be below totalRecords, or no request is made and
 * the sync reports failure.
 */
public class MessageInboxListSyncService extends PageModuleBaseActivity implements
        Runnable {

    /**
     * Set by saveMessages only when an inbox page contains an unread message. It is never cleared,
     * so it stays null or keeps the previous intent otherwise. Callers read it through
     * getPendingIntent.
     */
    private Intent pendingIntent;
    /**
     * Raw response of the most recent page request, overwritten on every recursive call.
     */
    private MixedBean serverResponse = null;

    /**
     * Sets the service name the base class uses for this sync, and sets up the logger before any
     * request method logs.
     */
    public MessageInboxListSyncService() {
        entityClassName = MessageInboxListSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_USER_ALL_MESSAGES;
        initializeLogger();
    }

    /**
     * The count parameter is used as the intent action, not as a number. Receivers registered for
     * that action get a bundle whose type extra is "message", delivered only inside the app
     * process through LocalBroadcastManager.
     */
    private void sendLocalBroadcast(String count,Context context) {
        Bundle localbundle = new Bundle();
        Intent localIntent = new Intent(count);
        localIntent.setAction(count);
        localbundle.putString("type", "message");
        localIntent.putExtras(localbundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

    }

    /**
     * Builds both a parameter map and a full GET URL carrying the same values. The URL also
     * carries wstoken and moodlewsrestformat=json, which the map does not.
     */
    @Override
    protected void createRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.GET_USER_ALL_MESSAGES);
        // Messages are requested for the parent account only when the application key check
        // returns 3, a parent user name is set and the parent id is not "1". For example, key 3
        // with parent id "57" sends userid=57, while parent id "1" falls back to the own userId.
        // The same test is repeated below for the URL, so both must change together.
        if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && (!ApplicationUtil.userNameParent.isEmpty()) && !"1".equals(ApplicationUtil.userIdParent) ) {
            params.put("userid", ApplicationUtil.userIdParent);
        } else {
            params.put("userid", ApplicationUtil.userId);
        }
        // lastmsgtimestamp comes from getEntityTime(), the same value downloadMessageInbox
        // compares against empty and "0" when choosing whether to update or insert the checksum
        // row.
        params.put("lastmsgtimestamp", getEntityTime());
        params.put("wsmelimuserviceversion", "v2");

        // client_received reports how many records have been received so far. downloadMessageInbox
        // stores the new offset with setOffset before recursing, so a request built after that
        // reports the count already saved.
        params.put("client_received", ""+getOffset());
        params.put("localdevicetoken", ""+lgnDTO.getLocalDeviceToken());
        params.put("timestamp", ""+lgnDTO.getTimestamp());

        if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && (!ApplicationUtil.userNameParent.isEmpty()) && !"1".equals(ApplicationUtil.userIdParent)) {
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wsfunction="
                    + ApplicationConstantBase.GET_USER_ALL_MESSAGES
                    + "&wstoken="
                    + ApplicationUtil.accessToken
                    + "&userid="+ApplicationUtil.userIdParent
                    + "&lastmsgtimestamp=" + getEntityTime()
                    + "&client_received="
                    + getOffset()
                    + "&timestamp="
                    + lgnDTO.getTimestamp()
                    + "&localdevicetoken="
                    + lgnDTO.getLocalDeviceToken()
                    + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
        } else {
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wsfunction="
                    + ApplicationConstantBase.GET_USER_ALL_MESSAGES
                    + "&wstoken="
                    + ApplicationUtil.accessToken
                    + "&userid="+ApplicationUtil.userId
                    + "&lastmsgtimestamp=" + getEntityTime()
                    + "&client_received="
                    + getOffset()
                    + "&timestamp="
                    + lgnDTO.getTimestamp()
                    + "&localdevicetoken="
                    + lgnDTO.getLocalDeviceToken()
                    + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
        }

        // the access token is masked so it does not end up in the log
        logger.warn("Wserver url " + serviceURL.replace("&wstoken=" + ApplicationUtil.accessToken, "&wstoken=***"));
        setInputParameters(params);

    }

    public Intent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Escapes an id as a single-quoted SQL literal, doubling any embedded quote, so it can be
     * spliced into the raw WHERE strings below. A null id becomes the quoted literal 'null'
     * through String.valueOf.
     */
    private static String quoteId(Object id) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }

    /**
     * True fires the worker-succeeded event and false fires the network-failed event. Every false
     * result, including a checksum mismatch, an unmatched page or an exception, therefore reaches
     * SyncEventManager listeners as a network failure.
     */
    protected void handleSyncResult(boolean status) {
        if (status) {
            logger.info("user messages list to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("user messages list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }

    }

    /**
     * Returns true when all pages up to the server's total count are parsed and saved, when the
     * server reports zero messages, or when a response parses to nothing. Returns false when a
     * save matches no message, on a status or checksum mismatch with a nonzero count, without a
     * token or connection, or on any exception. Paging happens by recursion, not by the while
     * loop: each full page stores the new offset and calls this method again, and the outer call
     * returns that result.
     */
    public boolean downloadMessageInbox() {
        try {
            MessageListArrayDTOSerialize totalResponseDetails[] = null;
            boolean result=false;
            // Every path through the body returns or breaks, so the loop body runs at most once
            // per call.
            while (offset < totalRecords) {
                serverResponse = getResponseFromServer();
                // Both message strings join the service name with serviceURL, which begins with
                // the space setServiceURL adds.
                if (serverResponse == null) {
                    networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES
                            + serviceURL;
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES
                            + serviceURL;
                }

                // A page is parsed only with a non-empty access token and a live connection.
                if (ApplicationUtil.accessToken != null
                        && ApplicationUtil.accessToken.equals("") == false
                        && ApplicationUtil.checkInternetConn(context)) {

                    String responseValue =serverResponse.getResponseText();
                    logger.warn("What is valueof the response" + responseValue);
                    ServiceResponseParser parser = ServiceResponseParser
                            .getInstance();

                    // Only element 0 of the parsed array is used; it carries the status, both
                    // checksums, the total count, the max date and the page's message list.
                    totalResponseDetails = parser.parseMessageInbox(serverResponse);

                    if (totalResponseDetails != null && totalResponseDetails.length > 0) {
                        setServiceResponse(totalResponseDetails);
                        // A page is accepted only when its status is "success" after trimming and
                        // the trimmed local checksum equals the server checksum. The server
                        // checksum itself is not trimmed, so trailing spaces on it make the page
                        // fail.
                        if (totalResponseDetails != null
                                && totalResponseDetails[0].getStatus().trim().equals("success")
                                && totalResponseDetails[0].getServerDataLocalChecksum() != null
                                && totalResponseDetails[0].getServerDataLocalChecksum().trim()
                                .equals(totalResponseDetails[0].getServerChecksum())) {
                            // totalRecords is reset from every accepted page, so the latest total
                            // count governs paging, and offset grows by the number of messages
                            // actually returned. Example: a total of 120 served as pages of 50, 50
                            // and 20 moves offset from 0 to 50, 100 and 120.
                            totalRecords = totalResponseDetails[0].getTotalcount();
                            offset = offset + ((totalResponseDetails[0].getData()).size());
                            // A zero total skips saving and the checksum write, logs a blank page
                            // and ends with true.
                            if (totalRecords > 0L) {
                                logger.warn("What is value ==" + ((MessageListDTOSerialize) totalResponseDetails[0].getData().get(0)).getId());
                                logger.warn("What is value ==file" + ((MessageListDTOSerialize) totalResponseDetails[0].getData().get(0)).getFileName());
                                logger.warn("What is value ==file type" + ((MessageListDTOSerialize) totalResponseDetails[0].getData().get(0)).getMimetype());
                                // saveMessages returns false when no message on the page matched a
                                // stored admin or participant id. That aborts the whole download
                                // with false before the checksum row is written.
                                result = saveMessages(totalResponseDetails[0], "inbox", ApplicationConstantBase.isRegularSyc);
                                if(result == false){
                                    return result;
                                }
                                // The checksum row records the page's max date as checksum_value
                                // for this service and user, and it is written after each saved
                                // page.
                                ContentValues userChecksumValues = new ContentValues();
                                userChecksumValues.put("service_name", ApplicationConstantBase.GET_USER_ALL_MESSAGES);
                                userChecksumValues.put("user_id", ApplicationUtil.userId);
                                userChecksumValues.put("checksum_value", totalResponseDetails[0].getMaxdate());
                                userChecksumValues.put("status", "1");
                                userChecksumValues.put("course_id","");

                                // The choice rests only on getEntityTime(). A value that is
                                // non-empty and not "0" updates the checksum_users row for this
                                // user and service; null, empty or "0" inserts a new row. The row
                                // is keyed by ApplicationUtil.userId even when the request above
                                // was made for the parent id.
                                if (getEntityTime() != null
                                        && !getEntityTime().trim().equals("")
                                        && !getEntityTime().trim().equals("0")) {
                                    ApplicationUtil
                                            .getInstance()
                                            .updateDataInDB(
                                                    "checksum_users",
                                                    userChecksumValues,
                                                    context,
                                                    "user_id = '"
                                                            + ApplicationUtil.userId +
                                                            "' and service_name='" +
                                                            ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", null);

                                    SyncAlertLogger.log("course finder high ", "user message details  checksum is in update course");
                                } else {
                                    ApplicationUtil.getInstance().saveCourseInDB(
                                            "checksum_users", null, userChecksumValues,
                                            context);
                                    SyncAlertLogger.log("course finder high ", "user message details  checksum is in save course");
                                }
                                // Recursion continues only while offset is still below the total.
                                // With a total of 120 and an offset of 100 it recurses; at 120 it
                                // falls through to return true. An offset above the total also
                                // ends paging.
                                if (totalRecords != offset
                                        && offset <= totalRecords) {
                                    // The new offset and total are stored, and setInput is called,
                                    // before recursing, because createRequestParams reads
                                    // getOffset() for client_received.
                                    setOffset(offset);
                                    setTotalRecords(totalRecords);
                                    setInput();
                                    return downloadMessageInbox();
                                }
                            }else{
                                SyncAlertLogger.log("message list content sync ", "message list  have Blank Value");
                            }
                        } else {
                            // status or checksum not proper, so report a failure unless the total count is 0
                            if (totalResponseDetails[0] == null
                                    || totalResponseDetails[0].getTotalcount() != 0) {
                                // With a bad status or checksum, only a total count of zero is
                                // treated as success; any other count returns false at once.
                                return false;
                            }
                            // A total of -1 lies below any non-negative offset, so a later call on
                            // this instance makes no request until the total is set again.
                            totalRecords = -1L;
                        }
                    } else {
                        // A null or empty parse result is only logged and still counts as success.
                        SyncAlertLogger.log("course content sync ", "Message inbox response details list is empty--------");
                    }
                    return true;
                }
                // Reached only without a token or connection. Inside the loop offset is below
                // totalRecords, so this normally returns false. The break path returns result,
                // which is still false here.
                if (totalRecords != offset) {
                    return false;
                }
                break;
            }
            return result;

        } catch (Exception e) {
            // Any exception ends here and becomes false, which handleSyncResult reports as a
            // network failure. This includes those thrown by saveMessages, by timestamp parsing or
            // by the parser, and the exception is stored for the base class.
            exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES
                    + serviceURL;
            return false;
        }
    }

    /**
     * Stores one page of messages and returns true only if at least one message belonged to a
     * stored admin or participant id, so an empty page returns false. The admin and participant id
     * lists are read once. Each matching message is upserted by server id, and newly inserted ones
     * raise notifications. Afterwards the method builds the pending intent for unread inbox
     * messages, records attachments in sync_table and sends the local display broadcast. It is
     * synchronized, so two calls on the same instance do not interleave.
     */
    public synchronized boolean saveMessages(MessageListArrayDTOSerialize totalResponseDetails, String messageType, boolean regularSync) throws Exception {
        boolean flag = false;
        List<MessageListDTOSerialize> dataList = new ArrayList<MessageListDTOSerialize>();
        dataList = totalResponseDetails.getData();
        // type is reassigned for every message before it is stored, so no value carries over from
        // one message to the next.
        int type = 0;
        // These hold the last unread message's text, sender and role, and messageTime comes from
        // the last message with a creation time. Together they fill the notification intent after
        // the loop.
        String messageText = "";
        String messageTime = "";
        String senderName = "";
        String senderId = "";
        String senderrole = "";
        String unreadMsgCount = "";

        ContentValues msgContentValue;
        /*checking message from admin*/
        List<String> savedAdminUserList = new ArrayList<String>();
        List<String> savedParticipantUserList = new ArrayList<String>();
        // Admin ids come from the first column of participant_admin rows and are compared as
        // strings with each message's from and to ids. An empty table leaves the list empty, so no
        // message takes the admin branch.
        ArrayList<ArrayList<String>> adminUserListNew = ApplicationUtil
                .getInstance().uploadListFromDB("participant_admin",
                        new String[]{"participant_server_id"}, null, context);
        if (adminUserListNew != null && !adminUserListNew.isEmpty()) {
            ArrayList<String> dataList1 = null;
            for (int i = 0; i < adminUserListNew.size(); i++) {
                dataList1 = adminUserListNew.get(i);
                savedAdminUserList.add(dataList1.get(0));
            }
            SyncAlertLogger.log("course finder high ", "save admin messages savedAdminUserList is-->" + savedAdminUserList + "size is-=->" + savedAdminUserList.size());
        }

        // Participant ids are loaded the same way from participant. The admin list is tested
        // first, so an id in both tables routes the message to the admin inbox.
        ArrayList<ArrayList<String>> participantUserListNew = ApplicationUtil
                .getInstance().uploadListFromDB(
                        "participant",
                        new String[]{"participant_server_id"}, null, context);
        if (participantUserListNew != null
                && !participantUserListNew.isEmpty()) {
            ArrayList<String> dataList2 = null;
            for (int i = 0; i < participantUserListNew.size(); i++) {
                dataList2 = participantUserListNew.get(i);
                savedParticipantUserList.add(dataList2.get(0));
            }
        }

        // Turns true once any message on the page is unread, and gates the pending intent after
        // the loop.
        boolean messageCountStatus = false;
        ArrayList<ArrayList<String>> messageDataList = null;

        for (int i = 0; i < dataList.size(); i++) {
            logger.warn("Adding image detail ==" + ((MessageListDTOSerialize) dataList.get(i)).getMimetype() + " file name--" + ((MessageListDTOSerialize) dataList.get(i)).getFileName());
            msgContentValue = new ContentValues();

            msgContentValue.put("useridfrom", dataList.get(i).getUseridfrom());
            msgContentValue.put("useridto", dataList.get(i).getUseridto());
            msgContentValue.put("fullmessage", "" + dataList.get(i).getFullmessage());
            msgContentValue.put("type", dataList.get(i).getType());
            msgContentValue.put("sendername", dataList.get(i).getSendername());
            msgContentValue.put("timecreated", dataList.get(i).getTimecreated());
            msgContentValue.put("uploaded_file_name", dataList.get(i).getFileName());

            // message type: 1 = image, 2 = video or audio, 0 = anything else
            if (dataList.get(i).getFileName()!= null && !dataList.get(i).getFileName().equals("")) {
                String fileExt = "";
                fileExt = ApplicationUtil.getFileExt(dataList.get(i).getFileName());
                // Image extensions are matched ignoring case, but the video and audio tests need
                // exact lowercase matches, so an extension of "MP4" gives type 0 while "JPG" gives
                // type 1.
                if (fileExt.trim().equalsIgnoreCase("jpg") || fileExt.trim().equalsIgnoreCase("JPG") || fileExt.trim().equalsIgnoreCase("png") || fileExt.trim().equalsIgnoreCase("PNG") || fileExt.trim().equalsIgnoreCase("gif") || fileExt.trim().equalsIgnoreCase("jpeg") || fileExt.trim().equalsIgnoreCase("bmp")){
                    type = 1;
                } else if (fileExt.trim().equals("mp4") || fileExt.trim().equals("wmv") || fileExt.trim().equals("m4v") || fileExt.trim().equals("mpg")){
                    type = 2;
                } else if (fileExt.trim().equals("wav") || fileExt.trim().equals("mp3")){
                    type = 2;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }

            logger.warn("Adding image detail after ==" + type);
            msgContentValue.put("message_type",type);

            // A null or empty role is stored as siteadmin.
            if (dataList.get(i).getRole() != null && !dataList.get(i).getRole().equals("")) {
                msgContentValue.put("role", dataList.get(i).getRole());
            } else {
                msgContentValue.put("role", "siteadmin");
            }

            // Each unread message overwrites the text, sender and role captured so far, so the
            // notification describes the last unread message on the page. The count string is only
            // ever "1" or empty.
            if (dataList.get(i).getType().equals("unread")) {
                messageCountStatus = true;
                messageText = "" + dataList.get(i).getFullmessage();
                senderId = dataList.get(i).getUseridfrom();
                senderName = dataList.get(i).getSendername();
                senderrole = dataList.get(i).getRole();
                unreadMsgCount = "1";
                SyncAlertLogger.log("course finder high ",
                        "unread message id is--> " + dataList.get(i).getId() +"text is--> "+ dataList.get(i).getFullmessage()+" type is--> " + dataList.get(i).getType());
            }

            if (dataList.get(i).getTimecreated() != null
                    && !dataList.get(i).getTimecreated().trim().equals("")) {
                // timecreated must be a numeric string; parseLong throws on anything else, and the
                // exception ends the whole download through the catch in downloadMessageInbox.
                String finalDate = ApplicationUtil.changeDateTime2(Long
                        .parseLong(dataList.get(i).getTimecreated()));
                // The formatted date is split on the literal "||". If part 0 equals today's date
                // string, part 1 is shown; if it equals yesterday's, "Yesterday" is shown;
                // otherwise part 0 itself is shown.
                String multipleIndex[] = finalDate.split("\\|\\|");
                if (multipleIndex[0].equals(ApplicationUtil
                        .getMessageDateString("today"))) {
                    messageTime = multipleIndex[1];
                } else if (multipleIndex[0].equals(ApplicationUtil
                        .getMessageDateString("yesterday"))) {

                    messageTime = "Yesterday";
                } else {

                    messageTime = multipleIndex[0];
                }

            }
            // A message goes to the admin inbox when either its sender or its recipient is a
            // stored admin id.
            if (savedAdminUserList.contains(dataList.get(i).getUseridfrom())
                    || savedAdminUserList.contains(dataList.get(i).getUseridto())) {
                SyncAlertLogger.log("course finder high ", "save admin messages added for admin messages-->" + savedAdminUserList + "size is-=->" + savedAdminUserList.size());
                // Existence is checked by server_id alone, while the update below also requires
                // mod_name='message'.
                messageDataList = ApplicationUtil
                        .getInstance()
                        .uploadListFromDB(
                                "admin_message_inbox",
                                new String[]{"server_id"},
                                "server_id="
                                        + quoteId(dataList.get(i).getId()),
                                context);
                if (messageDataList != null
                        && !messageDataList.isEmpty()) {
                    SyncAlertLogger.log("course finder high ", "save admin messages added adminMessageDataList is in if-->" + messageDataList + "size is-=->" + messageDataList.size());
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "admin_message_inbox",
                                    msgContentValue,
                                    context,
                                    "server_id="
                                            + quoteId(dataList
                                            .get(i).getId())
                                            + " and mod_name='message'", null);
                } else {
                    // Notifications are raised only for messages not yet stored: always during a
                    // regular sync, otherwise only while SYNC_FLAG is false. The item is created
                    // for AdminMessageActivity but typed ReceiveMessageActivity, marked unseen and
                    // shown as a notification, not in the summary.
                    if (regularSync) {
                        NotificationItem notifyItem = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                        if (notifyItem != null) {
                            notifyItem.setType("ReceiveMessageActivity");
                            notifyItem.isSeen(false);
                            notifyItem.setShowAsNotification(1);
                            notifyItem.setShowAsSummary(0);
                            notifyItem.inputData(dataList.get(i), context);
                        }
                        ActivityNotifier.getInstance().notifyActivity(notifyItem);
                    } else {
                        if (!ApplicationConstantBase.SYNC_FLAG) {
                            NotificationItem notifyItem = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                            if (notifyItem != null) {
                                notifyItem.setType("ReceiveMessageActivity");
                                notifyItem.isSeen(false);
                                notifyItem.setShowAsNotification(1);
                                notifyItem.setShowAsSummary(0);
                                notifyItem.inputData(dataList.get(i), context);
                            }
                            ActivityNotifier.getInstance().notifyActivity(notifyItem);
                        }
                    }
                    SyncAlertLogger.log("course finder high ", "save admin messages added adminMessageDataList is in else-->" + messageDataList + "size is-=->" + messageDataList.size());
                    // server_id is added only on insert; an update keeps the stored id and
                    // overwrites the other columns.
                    msgContentValue.put("server_id", dataList.get(i).getId());
                    ApplicationUtil.getInstance().saveCourseInDB(
                            "admin_message_inbox", null, msgContentValue,
                            context);
                }
            } else if (savedParticipantUserList.contains(dataList.get(i)
                    .getUseridfrom())
                    || savedParticipantUserList.contains(dataList.get(i)
                    .getUseridto())) {

                // Participant messages use the same check-then-update-or-insert pattern in
                // message_inbox, matched by server_id alone in both the lookup and the update.
                SyncAlertLogger.log("course finder high ", "save participant messages is blank for first sync--");
                messageDataList = ApplicationUtil
                        .getInstance()
                        .uploadListFromDB(
                                "message_inbox",
                                new String[]{"server_id"},
                                "server_id="
                                        + quoteId(dataList.get(i)
                                        .getId()),
                                context);
                if (messageDataList != null
                        && !messageDataList.isEmpty()) {
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "message_inbox",
                                    msgContentValue,
                                    context,
                                    "server_id="
                                            + quoteId(dataList.get(i)
                                            .getId()), null);

                } else {
                    msgContentValue.put("server_id",
                            dataList.get(i).getId());

                    ApplicationUtil.getInstance().saveCourseInDB(
                            "message_inbox", null, msgContentValue,
                            context);
                    logger.warn("Adding image detail after insert ==" + type);
                    // Unlike the admin branch, the notification here follows the insert, and it is
                    // skipped for a sender id of "-10". The same regular-sync and SYNC_FLAG rule
                    // decides whether it is raised.
                    if (dataList.get(i).getUseridfrom() != null
                            && !dataList.get(i).getUseridfrom()
                                .equals("-10")) {
                        if (regularSync) {
                            NotificationItem notifyItem = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                            if (notifyItem != null) {
                                notifyItem.setType("ReceiveMessageActivity");
                                notifyItem.inputData(dataList.get(i), context);
                                notifyItem.setShowAsNotification(1);
                            }
                            ActivityNotifier.getInstance().notifyActivity(notifyItem);
                        } else if (!ApplicationConstantBase.SYNC_FLAG) {
                            NotificationItem notifyItem = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                            if (notifyItem != null) {
                                notifyItem.setType("ReceiveMessageActivity");
                                notifyItem.inputData(dataList.get(i), context);
                                notifyItem.setShowAsNotification(1);
                            }
                            ActivityNotifier.getInstance().notifyActivity(notifyItem);
                        }
                    }
                }
            } else {
                // message from neither an admin nor a participant is skipped
                continue;
            }
            // Only messages that reached one of the two branches set flag; the continue above
            // skips it, which is why a page of unmatched messages returns false.
            flag = true;
        } // for close
        // Only the "inbox" type builds the open-messages intent, and downloadMessageInbox passes
        // "inbox"; other types only log.
        if (messageType.equals("inbox")) {
            if (dataList != null && dataList.size() > 0 && messageCountStatus != false) {
                SyncAlertLogger.log("course finder high ", "unread message show notification --> " + messageText);
                Intent intent;
                Bundle messageBundle = new Bundle();
                String userId = "";

                // The parent id replaces the own id when a parent name is set and the parent id is
                // not "1". This test leaves out the application key check used in
                // createRequestParams.
                if((!ApplicationUtil.userNameParent.isEmpty()) && !ApplicationUtil.userIdParent.equals("1") ){
                    userId = ApplicationUtil.userIdParent;
                } else {
                    userId = ApplicationUtil.userId;
                }

                // adminActiveFlag is true when the last unread sender or the chosen user id is a
                // stored admin id; otherwise both bundles carry the same keys.
                if (savedAdminUserList.contains(senderId)
                        || savedAdminUserList.contains(userId)) {
                    messageBundle.putString("userIdFrom", senderId);
                    messageBundle.putString("msgtime", messageTime);
                    messageBundle.putString("userIdTo", userId);
                    messageBundle.putBoolean("adminActiveFlag", true);
                    messageBundle.putString("screenUIFor", "messages");
                    messageBundle.putString("sendername", senderName);
                    messageBundle.putString("userrole", senderrole);
                    messageBundle.putString("unreadCount", unreadMsgCount);

                } else {

                    messageBundle.putString("sendername", senderName);
                    messageBundle.putString("userIdFrom", senderId);
                    messageBundle.putString("userIdTo", userId);
                    messageBundle.putString("msgtime", messageTime);
                    messageBundle.putBoolean("adminActiveFlag", false);
                    messageBundle.putString("screenUIFor", "messages");
                    messageBundle.putString("userrole", senderrole);
                    messageBundle.putString("unreadCount", unreadMsgCount);
                }
                messageBundle.putString("activityType", "ReceiveMessageActivity");
                messageBundle.putString("fragmentname", "talbevel_messsage");
                // The intent targets Home with the messages fragment and ReceiveMessageActivity
                // named in its extras. It is only stored through setPendingIntent, never started
                // here.
                intent = new Intent(context, Home.class);
                intent.putExtras(messageBundle);

                // The return values of both unread-count queries are discarded, and any exception
                // they throw is caught so it cannot fail the save.
                MessageEntity msgEntity = new MessageEntity(context);
                try {
                    msgEntity.getAdminUnreadMessageCount("unread");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    msgEntity.getUnreadMessageCount("unread");
                } catch (Exception e) { }
                // The last unread message's text is passed to the link parser with both flags
                // false.
                TalbevelParseLinkMessageActivity talbevelParseLinkMessageActivity = new TalbevelParseLinkMessageActivity(context);
                talbevelParseLinkMessageActivity.ParseReferenceLinkMessage(messageText, false, false);
                setPendingIntent(intent);
            }
        } else {
            SyncAlertLogger.log("course finder high ", "message no notification this is send messages--> " + messageType);
        }

        // move message file details to the sync table
        for(int i=0; i < dataList.size(); i++) {
            // A sync_table row is written for every message on the page that has a file path,
            // whether or not it matched the admin or participant lists above.
            if (dataList.get(i).getFilepath() != null && !dataList.get(i).getFilepath().isEmpty()) {
                ContentValues userPostsAttachmentsSyncTable = new ContentValues();

                File imageFile = null;
                // Files sent by the current user are looked for under media/sent, received ones
                // directly under media, inside the app folder below DBAdapter.basePath.
                if ((dataList.get(i).getUseridfrom()).equals(ApplicationUtil.userId)) {
                    imageFile = new File(DBAdapter.basePath
                            + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator, dataList.get(i).getFileName());
                } else {
                    imageFile = new File(DBAdapter.basePath
                            + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator, dataList.get(i).getFileName());
                }

                // status records whether that file already exists locally, 1 if it does and 0 if
                // not. method holds the file path with forcedownload=1 appended.
                if (imageFile.exists()) {
                    SyncAlertLogger.log("course forum post sync ", "Fileeee-->checkFileStatus-----> update to 1");
                    userPostsAttachmentsSyncTable.put("status", "1");
                } else {
                    SyncAlertLogger.log("course forum post sync ", "Fileeee-->checkFileStatus-----> update to 0");
                    userPostsAttachmentsSyncTable.put("status", "0");
                }

                userPostsAttachmentsSyncTable.put("method", dataList.get(i).getFilepath() + "?forcedownload=1");
                userPostsAttachmentsSyncTable.put("name", dataList.get(i).getFileName());
                userPostsAttachmentsSyncTable.put("is_upload", "D");
                userPostsAttachmentsSyncTable.put("time_stamp", ApplicationUtil.getCurrentUnixTime());
                userPostsAttachmentsSyncTable.put("total_file_size", dataList.get(i).getFilesize());
                userPostsAttachmentsSyncTable.put("module_name","messagepost");
                // Rows are keyed by server_id together with module_name messagepost, so syncing
                // the same message again updates its row instead of adding another.
                ArrayList<ArrayList<String>> userPostsAttachmentsSync = ApplicationUtil.getInstance().uploadListFromDB("sync_table", null, "server_id=" + quoteId(dataList.get(i).getId()) + " and module_name='messagepost'", context);
                SyncAlertLogger.log("course forum post sync ", "sync_table data " + "server_id='" + dataList.get(i).getId() + "' and method ='" + dataList.get(i).getFilepath() + "'");
                if (userPostsAttachmentsSync != null && !userPostsAttachmentsSync.isEmpty()) {
                    SyncAlertLogger.log("course forum post sync ", "sync_table data update");
                    ApplicationUtil.getInstance().updateDataInDB("sync_table", userPostsAttachmentsSyncTable, context, "server_id=" + quoteId(dataList.get(i).getId()) + " and module_name='messagepost'", null);
                } else {
                    userPostsAttachmentsSyncTable.put("server_id", dataList.get(i).getId());
                    ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, userPostsAttachmentsSyncTable, context);
                }
                // The user's file_download sync status is reset to "0" only when the first message
                // of the page has a file path. An attachment on a later message alone does not
                // reset it.
                if(i==0){
                    logger.warn("file download url is there in webservice so marking file download status 0");
                    UserEntity userEntity = new UserEntity(context);
                    userEntity.updateUserSyncStatus("file_download","0");
                }
            } else {
                logger.debug("this forum post doesn't have the URL");
            }
        }
        // The broadcast goes out on every call that completes both loops, even when no message was
        // stored and the method returns false.
        sendLocalBroadcast("com.websmithing.broadcasttest.displayevent", context);
        return flag;
    }

    /**
     * Runs the whole download, including every recursive page, before reporting the one combined
     * result.
     */
    protected void processCommand() {
        boolean status = downloadMessageInbox();
        handleSyncResult(status);
    }

    @Override
    public void run() {
        // run only delegates, so executing this object on any thread runs the complete sync and
        // its event reporting there.
        processCommand();
    }

    public void setPendingIntent(Intent intent) {
        this.pendingIntent = intent;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    /**
     * downloadMessageInbox sets the same field directly in its catch rather than through this
     * method.
     */
    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public void setServiceResponse(Object resposeData) {
        // Holds the parsed page array; downloadMessageInbox replaces it with every non-empty parse
        // result.
        this.serviceResponse = resposeData;
    }

    /**
     * A space is prepended to every URL, so serviceURL starts with a space. The failure and
     * success messages, which append serviceURL to the service name, get it as a separator, and it
     * also appears in the logged URL.
     */
    public void setServiceURL(String url) {
        this.serviceURL = " " + url;
    }

}
