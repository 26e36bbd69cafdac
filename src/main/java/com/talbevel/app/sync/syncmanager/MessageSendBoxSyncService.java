/*
 * Downloads the user's send-message list from the web service one page at a time and stores it in
 * the local message tables. A run goes from run to processCommand to syncSendMessages. That method
 * fetches a page through the URL built by createRequestParams, accepts it only on a success status
 * with matching checksums, and passes it to saveMessages. It then writes the page's max date into
 * checksum_users. The inherited offset and totalRecords counters drive paging: while records
 * remain, the method stores both counters, rebuilds the input and calls itself. The final boolean
 * is reported as either a success event or a network-failure event.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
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
 * Its Runnable entry point is run. It depends on inherited state such as context, lgnDTO, logger,
 * offset, totalRecords, serviceURL and the failure and success message fields.
 */
public class MessageSendBoxSyncService extends PageModuleBaseActivity implements
        Runnable {
    /**
     * Holds the last reply from getResponseFromServer. Each loop pass and each recursive call
     * overwrites it, and it is parsed right after it is fetched.
     */
    private MixedBean response = null;

    /**
     * Assigns entityClassName and serviceName before calling initializeLogger, so both names are
     * already set when the logger is initialized.
     */
    public MessageSendBoxSyncService() {
        entityClassName = MessageSendBoxSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES;
        initializeLogger();
    }

    /**
     * Builds both a parameter map and a full GET URL from the same values. Only the URL carries
     * wstoken and moodlewsrestformat; the map has neither.
     */
    @Override
    protected void createRequestParams() {
        Map<String, String> inParams = new HashMap<String, String>();
        inParams.put("wsfunction",
                ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES);
        // Picks the account: only when the difference key is 3, userNameParent is non-empty and
        // userIdParent is not "1" is the parent id sent. For example, key 3 with parent id "7"
        // sends "7", while parent id "1", an empty parent name or any other key sends the own
        // userId.
        inParams.put("userid",
                ApplicationUtil.checkApplicationDifferenceKey(context) == 3 ? ApplicationUtil.userNameParent.isEmpty() ? ApplicationUtil.userId : "1".equals(ApplicationUtil.userIdParent) ? ApplicationUtil.userId : ApplicationUtil.userIdParent : ApplicationUtil.userId);
        // Comes from getEntityTime, the same value syncSendMessages tests for null, blank or "0"
        // when it chooses between inserting and updating the checksum row.
        inParams.put("lastsendmsgtimestamp", getEntityTime());
        inParams.put("wsmelimuserviceversion", "v2");
        // Sends the current offset, so a request rebuilt after the offset has advanced carries the
        // new value.
        inParams.put("client_received", getOffset() + "");
        inParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken() + "");
        inParams.put("timestamp", lgnDTO.getTimestamp() + "");
        // Repeats the account rule from the userid parameter, so the URL's token and id always
        // belong to the same account as the map's userid.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            if (!ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                // Parent account: uses the parent access token together with the parent user id.
                setServiceURL(ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?wsfunction="
                        + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                        + "&wstoken=" + ApplicationUtil.accessTokenParent + "&userid=" + ApplicationUtil.userIdParent
                        + "&lastsendmsgtimestamp=" + getEntityTime()
                        + "&client_received=" + getOffset()
                        + "&timestamp=" + lgnDTO.getTimestamp()
                        + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                        + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
            } else {
                // Difference key 3 without a usable parent: falls back to the own token and id.
                setServiceURL(ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?wsfunction="
                        + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                        + "&wstoken=" + ApplicationUtil.accessToken + "&userid=" + ApplicationUtil.userId
                        + "&lastsendmsgtimestamp=" + getEntityTime()
                        + "&client_received=" + getOffset()
                        + "&timestamp=" + lgnDTO.getTimestamp()
                        + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                        + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
            }
        } else {
            // Any other difference key always uses the own token and id.
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wsfunction="
                    + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                    + "&wstoken=" + ApplicationUtil.accessToken
                    + "&userid=" + ApplicationUtil.userId
                    + "&lastsendmsgtimestamp=" + getEntityTime()
                    + "&client_received=" + getOffset()
                    + "&timestamp=" + lgnDTO.getTimestamp()
                    + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                    + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
        }
        // Runs after setServiceURL, so the base class receives both the URL and the map from the
        // same call.
        setInputParameters(inParams);
    }

    /**
     * Turns the sync result into an event. Every false is reported as a network failure, including
     * a rejected checksum, a failed save or a caught exception.
     */
    protected void notifySyncResult(boolean hasNewSendMessages) {
        if (hasNewSendMessages) {
            logger.info("user send messages list to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("user send messages list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    /**
     * Returns true when a parsed page ends the run, and false when the status or checksum is
     * rejected, when saveMessages stores nothing, when no token or connection is available, or
     * when an exception is thrown. When more records remain, the result of the recursive call for
     * the next page is returned instead.
     */
    public boolean syncSendMessages() {
        boolean isSynced = false;
        try {
            boolean isTopicSaved = false;
            // Runs only while offset is below totalRecords. If offset already equals or exceeds
            // it, no request is made and false is returned.
            while (offset < totalRecords) {
                response = getResponseFromServer();
                // Only the diagnostic message differs on a null reply. Processing continues, and
                // the null reply may still reach the parser below.
                if (response == null) {
                    networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                            + serviceURL;
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                            + serviceURL;
                }
                // Checks only the own access token, even when the request used the parent token,
                // and also requires a live connection before parsing.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                	MessageListArrayDTOSerialize[] messageListArrayDTOSerialize = ServiceResponseParser
                            .getInstance().parseMessageInbox(response);

                    // An empty or null parse result skips saving and still reaches the return true
                    // below.
                    if (messageListArrayDTOSerialize != null
                            && messageListArrayDTOSerialize.length > 0) {
                        // A page is accepted only when its status, trimmed, is "success" and its
                        // local checksum, trimmed, equals the server checksum; both values come
                        // from the first array element.
                        if (messageListArrayDTOSerialize != null
                                && messageListArrayDTOSerialize[0].getStatus().trim()
                                .equals("success")
                                && messageListArrayDTOSerialize[0]
                                .getServerDataLocalChecksum() != null
                                && messageListArrayDTOSerialize[0]
                                .getServerDataLocalChecksum().trim()
                                .equals(messageListArrayDTOSerialize[0].getServerChecksum())) {
                            // The server's total replaces the local total on every accepted page.
                            // Adding the page size to the offset means, for example, total 120
                            // with pages of 50, 50 and 20 moves the offset 0 → 50 → 100 → 120.
                            totalRecords = messageListArrayDTOSerialize[0]
                                    .getTotalcount();
                            offset = offset
                                    + messageListArrayDTOSerialize[0].getData()
                                    .size();
                            // A positive total is needed before anything is saved or any checksum
                            // is written.
                            if (totalRecords > 0) {
                                isTopicSaved = saveMessages(
                                        messageListArrayDTOSerialize[0], "sendbox", ApplicationConstantBase.isRegularSyc);
                                // When saveMessages stored no message, the run ends with false and
                                // the checksum row is left unchanged.
                                if (!isTopicSaved) {
                                    return isTopicSaved;
                                }
                                // Row for checksum_users. It is keyed by the own userId and the
                                // service name, even when messages were requested for the parent
                                // id.
                                ContentValues cv = new ContentValues();
                                cv.put("service_name",
                                        ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES);
                                cv.put("user_id",
                                        ApplicationUtil.userId);
                                // Stores the page's max date as the checksum value, so each later
                                // page overwrites it with that page's value.
                                cv.put("checksum_value",
                                        messageListArrayDTOSerialize[0]
                                                .getMaxdate());
                                cv.put("status", "1");
                                cv.put("course_id", "");
                                // A null, blank or "0" entity time is treated as a first sync, so
                                // a new row is inserted. Otherwise the existing row matching
                                // user_id and service_name is updated.
                                if (getEntityTime() == null
                                        || getEntityTime().trim().equals("")
                                        || getEntityTime().trim().equals("0")) {
                                    // Saving the checksum with the webservice
                                    ApplicationUtil
                                            .getInstance()
                                            .saveCourseInDB(
                                                    "checksum_users",
                                                    null, cv,
                                                    context);
                                    SyncAlertLogger
                                            .log("course finder high ",
                                                    "user send message details  checksum is in save course");
                                } else {
                                    // The where clause embeds userId between quotes without
                                    // escaping.
                                    ApplicationUtil
                                            .getInstance()
                                            .updateDataInDB(
                                                    "checksum_users",
                                                    cv,
                                                    context,
                                                    "user_id"
                                                            + " = '"
                                                            + ApplicationUtil.userId
                                                            + "' and "
                                                            + "service_name"
                                                            + "='"
                                                            + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                                                            + "'", null);
                                    SyncAlertLogger
                                            .log("course finder high ",
                                                    "user send message details  checksum is in update course");
                                }

                                // When records remain, the new offset and total are stored and the
                                // input is rebuilt before the recursive call fetches the next
                                // page. The recursive result is returned as this call's result.
                                if (totalRecords != offset
                                        && totalRecords != offset
                                        && offset <= totalRecords) {
                                    setOffset(offset);
                                    setTotalRecords(totalRecords);
                                    setInput();
                                    return syncSendMessages();
                                }
                            } else {
                                // Reached when an accepted page reports a total of zero or less.
                                // Nothing is saved, and the method still returns true below.
                                SyncAlertLogger
                                        .log("send message list content sync ",
                                                "send message list  have Blank Value");
                            }

                        } else if (messageListArrayDTOSerialize[0] != null
                                && messageListArrayDTOSerialize[0]
                                .getTotalcount() == 0) {
                            // A zero total read from the first element sets totalRecords to -1, so
                            // a later loop test would stop. The method then returns true.
                            totalRecords = -1;
                        } else {
                            // A rejected status or checksum with a nonzero total ends the run with
                            // false, and no checksum is stored.
                            return isSynced;
                        }

                    }

                    else {
                        // An empty parse is only logged and counts as success.
                        SyncAlertLogger
                                .log("course content sync ",
                                        "send message inbox response details list is empty--------");
                    }
                    // Any response that reaches the parse step returns true here, even an empty
                    // one or one with a zero total, so only the first pass of the loop reads a
                    // response.
                    return true;
                }

                // Reached when there is no token or no connection. Inside the loop offset is below
                // totalRecords, so this test holds and false is returned.
                if (totalRecords != offset) {
                    return isSynced;
                }
                break;
            }
            // isTopicSaved is assigned only on paths that return before this point, so this line
            // returns the initial false.
            return isTopicSaved;

        } catch (Exception e) {
            // Any exception, including one thrown from saveMessages, is kept in exceptionMessage
            // and turns into a false result.
            exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES
                    + serviceURL;
        }
        return isSynced;
    }

    /**
     * Synchronized on this instance. Stores each message in admin_message_inbox or message_inbox,
     * depending on whether its sender or recipient is a known admin or participant, and queues any
     * attachment in sync_table. The result is true only if at least one message was inserted or
     * updated.
     */
    synchronized public boolean saveMessages(MessageListArrayDTOSerialize messageListArrayDTOSerialize, String sendbox, boolean isRegularSyc) throws Exception {
        final List<MessageListDTOSerialize> messageList = new ArrayList<MessageListDTOSerialize>();
        final List<MessageListDTOSerialize> messageListHeader = messageListArrayDTOSerialize.getData();
        boolean isTopicsave = false;
        // This code is check admin user from database
        ArrayList adminMessageDataList1 = null;
        // Server ids of known admins, read from the first column of each participant_admin row.
        ArrayList<String> savedAdminUserList = new ArrayList<String>();
        // Server ids of known participants, read from the participant table.
        final ArrayList saveParticipantUserList = new ArrayList();
        ArrayList adminMessageDataList = ApplicationUtil.getInstance().uploadListFromDB("participant_admin", new String[]{
                "participant_server_id"
        }, null, context);
        // A null or empty admin table leaves the list empty, so no message can take the admin
        // branch.
        if (adminMessageDataList != null && !adminMessageDataList.isEmpty()) {
            for (int i = 0; i < adminMessageDataList.size(); i++) {
                savedAdminUserList.add(((ArrayList<String>) adminMessageDataList.get(i)).get(0));
            }

            SyncAlertLogger
                    .log("course finder high ",
                            "save admin messages savedAdminUserList is-->"
                                    + savedAdminUserList
                                    + "size is-=->"
                                    + savedAdminUserList.size());
        }
        final ArrayList adminMessageDataList2 = ApplicationUtil.getInstance().uploadListFromDB("participant", new String[]{
                "participant_server_id"
        }, null, context);
        if (adminMessageDataList2 != null && !adminMessageDataList2.isEmpty()) {
            for (int j = 0; j < adminMessageDataList2.size(); j++) {
                saveParticipantUserList.add(((ArrayList<String>) adminMessageDataList2.get(j)).get(0));
            }

        }
        // First pass: builds one row per message and upserts it by its server id.
        for (int i = 0; i < messageListHeader.size(); i++) {
            ContentValues messageTopicArray = new ContentValues();
            messageTopicArray.put("useridfrom",
                    messageListHeader.get(i).getUseridfrom());
            messageTopicArray.put("useridto",
                    messageListHeader.get(i).getUseridto());
            // The empty-string prefix stores the text "null" when the message has no body.
            messageTopicArray.put("fullmessage", ""
                    + messageListHeader.get(i).getFullmessage());
            messageTopicArray.put("type",
                    messageListHeader.get(i).getType());
            messageTopicArray.put(
                    "sendername", messageListHeader.get(i).getSendername());
            messageTopicArray.put("timecreated",
                    messageListHeader.get(i).getTimecreated());
            messageTopicArray.put("uploaded_file_name",
                    messageListHeader.get(i).getFileName());

            messageTopicArray.put("uploaded_file_name",
                    messageListHeader.get(i).getFileName());

            // Defaults to "0" when there is no file name or when the extension is not recognized.
            String messageType = "0";
            if (messageListHeader.get(i).getFileName() != null
                    && !messageListHeader.get(i).getFileName()
                    .equals("")) {

                String ext = ApplicationUtil.getFileExt(messageListHeader.get(i)
                        .getFileName());
                // Image extensions are compared without regard to case and give "1". The video and
                // audio checks below are case-sensitive, so an extension returned as "MP4" falls
                // through to "0".
                if (ext.trim().equalsIgnoreCase("jpg")
                        || ext.trim().equalsIgnoreCase("JPG")
                        || ext.trim().equalsIgnoreCase("png")
                        || ext.trim().equalsIgnoreCase("PNG")
                        || ext.trim().equalsIgnoreCase("gif")
                        || ext.trim().equalsIgnoreCase("jpeg")
                        || ext.trim().equalsIgnoreCase("bmp")) {
                    messageType = "1";
                } else if (ext.trim().equals("mp4")
                        || ext.trim().equals("wmv")
                        || ext.trim().equals("m4v")
                        || ext.trim().equals("mpg")
                        || ext.trim().equals("wav")) {
                    // Video extensions, and also "wav", give "3"; only "mp3" gives "2".
                    messageType = "3";
                } else if (ext.trim().equals("mp3")) {
                    messageType = "2";
                } else {
                    messageType = "0";
                }

            }

            messageTopicArray.put(
                    "message_type",
                    messageType);
            // A null or empty role is stored as "siteadmin".
            if (messageListHeader.get(i).getRole() != null && !messageListHeader.get(i).getRole().equals("")) {
                messageTopicArray.put("role",
                        messageListHeader.get(i).getRole());
            } else {
                messageTopicArray.put("role",
                        "siteadmin");
            }

            // The admin test comes first, so a message whose sender or recipient appears in both
            // lists goes only to admin_message_inbox.
            if (savedAdminUserList.contains(messageListHeader.get(i).getUseridfrom()) || savedAdminUserList.contains(messageListHeader.get(i).getUseridto())) {
                SyncAlertLogger
                        .log("course finder high ",
                                "save admin messages added for admin messages-->"
                                        + savedAdminUserList
                                        + "size is-=->"
                                        + savedAdminUserList.size());
                // Looks for an existing admin row with the same server id; the id is escaped as an
                // SQL string literal.
                adminMessageDataList1 = ApplicationUtil.getInstance().uploadListFromDB("admin_message_inbox", new String[]{
                        "server_id"
                }, "server_id" + "="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId())), context);
                if (adminMessageDataList1 != null
                        && !adminMessageDataList1.isEmpty()) {
                    SyncAlertLogger
                            .log("course finder high ",
                                    "save admin messages added adminMessageDataList is in if-->"
                                            + adminMessageDataList1
                                            + "size is-=->"
                                            + adminMessageDataList1.size());
                    // An existing row is updated in place. server_id is not added to the values
                    // here, so the key column is left unchanged.
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "admin_message_inbox",
                                    messageTopicArray,
                                    context,
                                    "server_id"
                                            + "="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId())), null);

                } else {
                    // On a new admin message, the activity notification is created before the row
                    // is inserted and only during a regular sync.
                    if (isRegularSyc) {
                        NotificationItem item = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                        if (item != null) {
                            item.setType("ReceiveMessageActivity");
                            item.inputData(messageListHeader.get(i), context);
                        }
                        ActivityNotifier.getInstance().notifyActivity(item);
                    }
                    SyncAlertLogger
                            .log("course finder high ",
                                    "save admin messages added adminMessageDataList is in else-->"
                                            + adminMessageDataList1
                                            + "size is-=->"
                                            + adminMessageDataList1.size());
                    // server_id is added only for inserts, so that the next sync finds this row
                    // and updates it.
                    messageTopicArray.put("server_id",
                            messageListHeader.get(i).getId());
                    ApplicationUtil
                            .getInstance()
                            .saveCourseInDB(
                                    "admin_message_inbox",
                                    null, messageTopicArray, context);
                }

            } else if (saveParticipantUserList.contains(messageListHeader.get(i).getUseridfrom()) || saveParticipantUserList.contains(messageListHeader.get(i).getUseridto())) {
                // Participant branch: upserts into message_inbox by server id, using the same
                // pattern as the admin branch.
                SyncAlertLogger.log("course finder high ", "save participant messages is blank for first sync--");
                ArrayList<ArrayList<String>> messageDataList = ApplicationUtil
                        .getInstance()
                        .uploadListFromDB(
                                "message_inbox",
                                new String[]{
                                        "server_id"},
                                "server_id"
                                        + "="
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId())), context);
                if (messageDataList != null && !messageDataList.isEmpty()) {
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "message_inbox",
                                    messageTopicArray,
                                    context,
                                    "server_id"
                                            + "="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId())), null);
                } else {
                    messageTopicArray.put("server_id",
                            messageListHeader.get(i).getId());
                    ApplicationUtil
                            .getInstance()
                            .saveCourseInDB(
                                    "message_inbox",
                                    null,
                                    messageTopicArray, context);
                    // A new participant message is notified after its insert, during a regular
                    // sync only. The item is marked seen and flagged to show as a notification.
                    if (isRegularSyc) {
                        NotificationItem item = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                        if (item != null) {
                            item.isSeen(true);
                            item.setShowAsNotification(1);
                            item.setType("ReceiveMessageActivity");

                            item.inputData(messageListHeader.get(i), context);
                        }
                        // Notification
                        ActivityNotifier.getInstance().notifyActivity(item);
                    }
                }
            } else {
                // Messages of neither admins nor participants are skipped
                continue;
            }

            // Reached only by messages that matched an admin or a participant; skipped messages
            // leave the result unchanged.
            isTopicsave = true;

        }

        // Second pass over every message in the page, skipped ones included, that has a non-empty
        // file path.
        for (int i = 0; i < messageListHeader.size(); i++) {
            if (messageListHeader.get(i).getFilepath() != null
                    && !messageListHeader.get(i).getFilepath().isEmpty()) {

                ContentValues cv = new ContentValues();
                String checkFileStatus = "0";
                File fileObj;
                // A file sent by the own userId is looked for under media/sent; any other file is
                // looked for directly under media.
                if (messageListHeader.get(i).getUseridfrom().equals(ApplicationUtil.userId)) {
                    fileObj = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator, messageListHeader.get(i).getFileName());
                } else {
                    fileObj = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator, messageListHeader.get(i).getFileName());
                }

                // status "1" records that the file already exists locally, and "0" that it still
                // needs downloading.
                if (fileObj != null && fileObj.exists()) {
                    SyncAlertLogger
                            .log("course forum post sync ",
                                    "Fileeee-->checkFileStatus-----> update to 1");
                    checkFileStatus = "1";
                    cv.put("status",
                            checkFileStatus);
                } else {
                    SyncAlertLogger
                            .log("course forum post sync ",
                                    "Fileeee-->checkFileStatus-----> update to 0");
                    checkFileStatus = "0";
                    cv.put("status",
                            checkFileStatus);
                }
                // The download address is the server file path with "?forcedownload=1" appended.
                cv.put("method",
                        messageListHeader.get(i).getFilepath() + "?forcedownload=1");

                cv.put("name",
                        messageListHeader.get(i).getFileName());
                // "D" marks the sync_table row as a download rather than an upload.
                cv.put("is_upload",
                        "D");
                cv.put("time_stamp",
                        Long.valueOf(ApplicationUtil.getCurrentUnixTime()));

                cv.put("total_file_size",
                        messageListHeader.get(i).getFilesize());
                cv.put("module_name",
                        "messagepost");
                // Upsert key: server id plus module_name "messagepost", so a message's attachment
                // row is updated rather than duplicated.
                ArrayList<ArrayList<String>> chekPost = ApplicationUtil
                        .getInstance()
                        .uploadListFromDB(
                                "sync_table",
                                null,
                                "server_id"
                                        + "="
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId()))
                                        + " and "
                                        + "module_name"
                                        + "='"
                                        + "messagepost"
                                        + "'", context);
                SyncAlertLogger.log("course forum post sync ",
                        "sync_table data server_id='"
                                + messageListHeader.get(i).getId()
                                + "' and method ='"
                                + messageListHeader.get(i).getFilepath()
                                + "'");
                if (chekPost != null && !chekPost.isEmpty()) {
                    SyncAlertLogger.log("course forum post sync ",
                            "sync_table data update");
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "sync_table",
                                    cv,
                                    context,
                                    "server_id"
                                            + "="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(messageListHeader.get(i).getId()))
                                            + " and "
                                            + "module_name"
                                            + "='"
                                            + "messagepost"
                                            + "'", null);
                } else {
                    // server_id is set only on insert, matching the key used in the lookup above.
                    cv.put("server_id",
                            messageListHeader.get(i).getId());

                    ApplicationUtil
                            .getInstance()
                            .saveCourseInDB(
                                    "sync_table",
                                    null, cv, context);
                }
                // Only when the first message of the page has a file path is the user's
                // file_download status set to "0". A file on a later message alone does not change
                // it.
                if (i == 0) {
                    logger.warn("file download url is there in webservice so marking file download status 0");
                    UserEntity entity = new UserEntity(context);
                    entity.updateUserSyncStatus("file_download", "0");
                }
            } else {
                logger.debug("this forum post doesn't have the URL");
            }
        }
        // False when no message matched a known admin or participant, even if attachment rows were
        // written.
        return isTopicsave;
    }

    /**
     * Runs the whole paged sync and then reports one event for its result.
     */
    protected void processCommand() {
        boolean isTopicSaved = syncSendMessages();
        notifySyncResult(isTopicSaved);
    }

    /**
     * Runs the sync on the calling thread.
     */
    @Override
    public void run() {
        processCommand();

    }

    /**
     * Ignores the value; replies are read through getResponseFromServer instead.
     */
    @Override
    public void setServiceResponse(Object response) {
    }

    /**
     * Always returns null; the parsed reply is never exposed through this getter.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Stores the id in the inherited entityId field.
     */
    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Stores the exception in the same field that syncSendMessages fills when it catches one.
     */
    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    /**
     * Stores the URL with a single leading space added in front of it.
     */
    public void setServiceURL(String serviceURL2) {
        this.serviceURL = " " + serviceURL2;
    }

}
