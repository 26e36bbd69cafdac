/*
 * Sends one chat message, optionally with an attached image, audio, video or whiteboard file, as a
 * multipart POST, and records the server's answer in the local inbox. createRequestParams skips
 * messages already in SendingListManager's "addpost" list. Otherwise it builds form parts from the
 * SettingsItem2 entity DTO. processCommand then uploads on a first pass and, once serverResponse
 * is set, calls processMessageResponse on a later pass. That method marks the local row as synced,
 * broadcasts a display refresh, and fires a worker event. Every path through it decrements the
 * shared ApplicationConstantBase.msgPendingCount, never below zero.
 */
package app.sync.task;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MessageFileUpload extends SyncBaseActivity implements Runnable {

    /**
     * Raw upload reply kept between passes. Its presence decides whether processCommand uploads or
     * parses.
     */
    private Object serverResponse = null;
    /**
     * Set only for whiteboard messages, from the AddContentUploadDTO singleton, and used for the
     * video width and height parts.
     */
    private AddContentUploadDTO contentUploadDTO;

    public MessageFileUpload() {
        this.entityClassName = MessageFileUpload.class.getSimpleName();

        this.serviceName = ApplicationConstantBase.SERVICE_URL + "/local/melimumessage/messageFile.php";
        this.setIsPrior(true);
        initializeLogger();
    }

    /**
     * Sends an in-process local broadcast with type "message" so that registered screens can
     * refresh after a send.
     */
    private void sendDisplayBroadcast() {
        Intent intent = new Intent(
                "com.websmithing.broadcasttest.displayevent");
        intent.setAction("com.websmithing.broadcasttest.displayevent");
        intent.putExtra("type", "message");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }


    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void processMessageResponse() {
        try {
            if (serverResponse != null) {
                SettingsItem2 itemDto = ServiceResponseParser.getInstance()
                        .parseAddMessageResult(serverResponse.toString());
                // Only a parsed status of 1 counts as sent. That updates the row and fires worker
                // success; any other status fires no worker event and just decrements the counter
                // below.
                if (itemDto.getCount2() == 1) {

                    ContentValues cv = new ContentValues();
                    // The server's id for the message is stored on the local row, and is_sync is
                    // set to "Y".
                    cv.put("server_id", itemDto.getCount3());
                    cv.put("is_sync", "Y");
                    printLog.debug("course finder high ", "new message is sent on server successfully now update it in localDB--->" + " " + itemDto.getCount3());
                    MLog.warn("When msg updating" + itemDto.getCount3());
                    // The entity DTO's flag picks the table: set means admin_message_inbox,
                    // otherwise message_inbox. Either way the row is matched on the local id from
                    // getEntityId.
                    if (itemDto != null && ((SettingsItem2) getEntityDTO()).getFlag()) {
                        ApplicationUtil.getInstance()
                                .updateDataInDB("admin_message_inbox", cv,
                                        context, " id=" + sqlValue(getEntityId()),
                                        null);

                    } else {
                        ApplicationUtil.getInstance()
                                .updateDataInDB("message_inbox", cv,
                                        context, " id=" + sqlValue(getEntityId()),
                                        null);

                    }
                    sendDisplayBroadcast();
                    ApplicationUtil.getInstance()
                            .updateDeviceLog(context,
                                    itemDto.getText5(),
                                    getEntityId(), "\\core\\event\\message_sent");
                    printLog.debug("course finder high ", "message status as a read is saved in message inbox");
                    SyncEventManager.getInstance().fireEventWorkerSucceed(MessageFileUpload.this);
                }

                MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);
                // The pending counter is decremented here whether or not the status was 1. The
                // else and catch paths do the same, keeping it at zero or above.
                if (ApplicationConstantBase.msgPendingCount > 0)
                    ApplicationConstantBase.msgPendingCount = ApplicationConstantBase.msgPendingCount - 1;
            } else {
                SyncEventManager.getInstance().fireEventWorkerFailed(MessageFileUpload.this);
                if (ApplicationConstantBase.msgPendingCount > 0)
                    ApplicationConstantBase.msgPendingCount = ApplicationConstantBase.msgPendingCount - 1;
                MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);

            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(MessageFileUpload.this);
            if (ApplicationConstantBase.msgPendingCount > 0)
                ApplicationConstantBase.msgPendingCount = ApplicationConstantBase.msgPendingCount - 1;
            MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);

        }
    }

    @Override
    protected void createRequestParams() {

        boolean shouldSend = true;
        SendingListManager serverSendingList = SendingListManager.getInstance();

        if (serverSendingList.getSendingList() != null) {
            // A message whose id is already listed under "addpost" is skipped entirely, so no
            // multipart body is built for it on this pass.
            shouldSend = !serverSendingList.containsEntry(
                    "addpost", getEntityId());
        }

        if (shouldSend) {
            try {

                SettingsItem2 settingsDTO = (SettingsItem2) getEntityDTO();
                MultipartEntity mpEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // getCount1 is the media kind: 1 image, 2 audio, 3 video, 4 whiteboard, anything
                // else text. A file is attached only for values of 1 or more, and only if it
                // exists under media/sent.
                if (settingsDTO.getCount1() >= 1) {
                    String filePathWithName = DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + settingsDTO.getText4();
                    File sourceFile = new File(filePathWithName);
                    if (sourceFile.exists()) {
                        // Whiteboard files go under the part name "whiteboard" and also set the
                        // module type. All other media go under "filename".
                        if (settingsDTO.getCount1() == 4) {
                            FileBody filebodyDrawable = new FileBody(sourceFile);
                            mpEntity.addPart("whiteboard", filebodyDrawable);
                            setModuleType("whiteboard");
                        } else {
                            FileBody fileBodyvideo = new FileBody(sourceFile);
                            mpEntity.addPart("filename", fileBodyvideo);
                        }

                    }

                }
                String message_type;

                // A value of 5 or more still attaches a file above but is labelled "text" here,
                // since only 1 to 4 have their own types.
                if (settingsDTO.getCount1() == 1)
                    message_type = "image";
                else if (settingsDTO.getCount1() == 2)
                    message_type = "audio";
                else if (settingsDTO.getCount1() == 3)
                    message_type = "video";
                else if (settingsDTO.getCount1() == 4) {
                    message_type = "pcm";
                    StringBody widthStringBody = null;
                    StringBody heightStringBody = null;
                    contentUploadDTO = AddContentUploadDTO.getInstance();
                    if (contentUploadDTO != null) {
                        MLog.warn("whiteborad params in forum post is not null adUploadDto");
                        widthStringBody = new StringBody(
                                contentUploadDTO.getVideoWidth() + "", Charset.forName("UTF-8"));
                        heightStringBody = new StringBody(
                                contentUploadDTO.getVideoHeight() + "",
                                Charset.forName("UTF-8"));
                    } else if (settingsDTO.getText8() != null && settingsDTO.getText8().contains("-")) {
                        String wbWidtheight[] = settingsDTO.getText8().split("-");
                        widthStringBody = new StringBody(wbWidtheight[0], Charset.forName("UTF-8"));
                        heightStringBody = new StringBody(wbWidtheight[1], Charset.forName("UTF-8"));
                    } else {
                        MLog.warn("whiteboard params in forum post is null ");
                    }

                    if (widthStringBody != null && heightStringBody != null) {
                        mpEntity.addPart("main_video_width", widthStringBody);
                        mpEntity.addPart("main_video_height", heightStringBody);
                    }
                } else
                    message_type = "text";
                String user_ids = settingsDTO.getText7();
                String newDiscussionId;
                String courseId = "0";
                // getText7 holds the discussion id and an optional course id. "0" sends 0 for
                // both, "12,5" sends askquestionflag 12 and courseid 5, and "12" sends 12 with
                // courseid 0. A null value throws, which the catch reports as a network failure.
                if (user_ids.trim().equals("0")) {

                    newDiscussionId = "0";
                } else {

                    String idArry[] = user_ids.split(",");
                    newDiscussionId = idArry[0];
                    if (idArry.length > 1) {
                        courseId = idArry[1];
                    }

                }
                StringBody useridfrom = new StringBody(
                        settingsDTO.getText1().trim(),
                        Charset.forName("UTF-8"));
                StringBody courseid = new StringBody(
                        courseId,
                        Charset.forName("UTF-8"));

                StringBody subject = new StringBody(
                        settingsDTO.getText3(),
                        Charset.forName("UTF-8"));
                String file_video_name = "";
                // Image messages send a fixed empty span as the full message. Every other kind
                // sends the file name from getText4, the same name used to build the file path.
                if (settingsDTO.getCount1() == 1)
                    file_video_name = "<span></span>";
                else
                    file_video_name = settingsDTO.getText4();

                StringBody fullmessage = new StringBody(
                        file_video_name,
                        Charset.forName("UTF-8"));
                StringBody token = new StringBody(
                        ApplicationUtil.accessToken,
                        Charset.forName("UTF-8"));
                StringBody content_type = new StringBody(
                        message_type,
                        Charset.forName("UTF-8"));
                StringBody askquestionflag = new StringBody(
                        newDiscussionId,
                        Charset.forName("UTF-8"));
                // getText2 is sent as the recipient, useridto, and getText1 as the sender,
                // useridfrom, both trimmed.
                StringBody contextID = new StringBody(
                        settingsDTO.getText2()
                                .trim(), Charset.forName("UTF-8"));

                StringBody localdevicetoken = new StringBody(
                        lgnDTO.getLocalDeviceToken(), Charset.forName("UTF-8"));
                StringBody timestamp = new StringBody(lgnDTO.getTimestamp() + "",
                        Charset.forName("UTF-8"));

                mpEntity.addPart("wstoken", token);
                mpEntity.addPart("content_type", content_type);
                mpEntity.addPart("useridfrom", useridfrom);
                mpEntity.addPart("useridto", contextID);
                mpEntity.addPart("subject", subject);
                mpEntity.addPart("fullmessage", fullmessage);
                mpEntity.addPart("askquestionflag", askquestionflag);
                mpEntity.addPart("courseid", courseid);
                mpEntity.addPart("localdevicetoken", localdevicetoken);
                mpEntity.addPart("timestamp", timestamp);
                setMultipartRequestParameter(mpEntity);
                String url = ApplicationConstantBase.SERVICE_URL + "/local/melimumessage/messageFile.php";
                setServiceURL(url);

            } catch (Exception exception) {
                // A failure while building the parts is reported as a network failure at once.
                this.exceptionMessage = exception;
                this.networkFailedMessage = this.serviceName + this.serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(MessageFileUpload.this);
            }


        }


    }

    protected void processCommand() {
        try {
            if (serverResponse != null) {
                Log.d("Message responseObj", this.serverResponse.toString());
                processMessageResponse();

            } else if (getMultipartRequestParameter() != null && !getMultipartRequestParameter().equals("")) {
                if (serverResponse == null)
                    serverResponse = getUploadONServer();

                // A null upload result fires both network and worker failure. serverResponse stays
                // null, so a rerun uploads again.
                if (serverResponse == null) {
                    SyncEventManager manager = SyncEventManager.getInstance();
                    manager.fireEventNetworkFailed(MessageFileUpload.this);
                    manager.fireEventWorkerFailed(MessageFileUpload.this);

                } else {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(
                            MessageFileUpload.this);
                }
            } else {
                this.networkFailedMessage = this.serviceName + "==" + this.serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(MessageFileUpload.this);
            }


        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(
                    MessageFileUpload.this);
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

    @Override
    public Object getServiceResponse() {
        return null;
    }

}
