/*
 * Uploads a shared file to the server as a multipart request and, when the server accepts it,
 * moves local records from the file's old server id to the id the server returns.
 * createRequestParams builds the multipart body from the FileShareDto entity and sets the upload
 * URL. processCommand then works in two passes over the shared response field: it first uploads
 * and fires a network event, and on a later call parses the reply. A successful reply updates the
 * file_share row and rewrites the id in the content, content_user and block_module tables.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.FileShareDto;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ShareFileUploadTask extends SyncBaseActivity implements Runnable {

    /**
     * Null until getUploadONServer returns something; its toString form is what gets parsed.
     */
    private Object response = null;
    /**
     * Set in createRequestParams and read while handling the reply, so the request must be built
     * before the response is handled.
     */
    private FileShareDto shareFile = null;

    public ShareFileUploadTask() {
        entityClassName = ShareFileUploadTask.class.getSimpleName();
        // The service name comes from a URL constant and appears in failure messages.
        serviceName = ApplicationConstantTeacher.serverShareFileURL;
        initializeLogger();
    }

    /**
     * Handles the upload response and updates the local share records.
     */
    private void handleUploadResponse() {
        try {
            if (response.toString() != null) {
                // The parsed reply reuses CourseDetail fields: courseName carries the status, with
                // "1" meaning accepted, and title carries the new server id.
                CourseDetail parsedResponseData = ServiceResponseParser.getInstance().parseAssignmentUpload(response.toString());
                if (parsedResponseData != null && parsedResponseData.getCourseName().equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put("status", parsedResponseData.getCourseName());
                    values.put("submit_id", parsedResponseData.getTitle());
                    // The row is matched by both the share id and the current user id, so a row
                    // with the same id but another user is left alone.
                    ApplicationUtil.getInstance().updateDataInDB("file_share", values, context, "id=? and user_id =?",
                            new String[]{shareFile.getId(), ApplicationUtil.userId});
                    // The old server id is read from shareFile, which still holds the value from
                    // before the upload.
                    updateShareRecords(parsedResponseData, shareFile.getServerId());
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    // A null parse result or any status other than "1" is a worker failure.
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            // Parse or database errors become worker failures, with the service name and URL kept.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }


    /**
     * Upadte Activity In Share
     *
     * @param parsedResponseData
     */
    private void updateShareRecords(CourseDetail parsedResponseData, String oldId) {
        ContentValues mValues = new ContentValues();
        ApplicationUtil.getInstance().updateDataInDB("file_share", mValues, context, "id=? and user_id =?", new String[]{shareFile.getId(), ApplicationUtil.userId});

        //updation in content table
        mValues= new ContentValues();
        // Each table gets a fresh ContentValues, so columns from the previous update are not
        // carried over.
        mValues.put("server_id", parsedResponseData.getTitle());
        ApplicationUtil.getInstance().updateDataInDB("content", mValues, context, "server_id=?", new String[]{oldId});

        //updation in content_user table
        mValues=new ContentValues();
        mValues = new ContentValues();
        mValues.put("server_id", parsedResponseData.getTitle());
        ApplicationUtil.getInstance().updateDataInDB("content_user", mValues, context, "server_id=?", new String[]{oldId});

        //updation in block_module table
        mValues=new ContentValues();
        mValues.put("activity_id", parsedResponseData.getTitle());
        ApplicationUtil.getInstance().updateDataInDB("block_module", mValues, context, "activity_id=?", new String[]{oldId});
    }

    protected void createRequestParams() {

        MultipartEntity mMultipartEntity;
        try {
            mMultipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            shareFile = (FileShareDto) getEntityDTO();
            FileBody assignmentFileBody;
            File attechedFile = new File(shareFile.getFilePath());
            // The file must exist on disk; otherwise no part or URL is set, only a log line is
            // written, and no event is fired.
            if (attechedFile.exists()) {
                assignmentFileBody = new FileBody(new File(shareFile.getFilePath()));
                printLog.log("course finder high ", "upload assignment assignment file body to upload----------> " + assignmentFileBody);
                // Text parts are UTF-8 encoded; topicID carries the share's topic id and
                // resourceName its resource name.
                StringBody sbUserID = new StringBody(ApplicationUtil.userId, Charset.forName("UTF-8"));
                StringBody sbDocumentName = new StringBody(shareFile.getTopicId(), Charset.forName("UTF-8"));
                StringBody sbServerFile = new StringBody(shareFile.getResourceName(), Charset.forName("UTF-8"));
                mMultipartEntity.addPart("filename", assignmentFileBody);
                mMultipartEntity.addPart("userid", sbUserID);
                mMultipartEntity.addPart("topicID", sbDocumentName);
                mMultipartEntity.addPart("resourceName", sbServerFile);
                // blockid is sent when BUILD_CONFIG is 1 or the share has a block id, empty when
                // the share has none. Otherwise the part is left out.
                if ((ApplicationConstantBase.BUILD_CONFIG == 1) || (shareFile.getBlockId() != null)) {
                    StringBody sbBlockID = new StringBody(shareFile.getBlockId() != null ? shareFile.getBlockId() : "", Charset.forName("UTF-8"));
                    mMultipartEntity.addPart("blockid", sbBlockID);
                }
                setMultipartRequestParameter(mMultipartEntity);
                // The URL is set only after the body is complete, and only when the file exists.
                setServiceURL(ApplicationConstantBase.SERVICE_URL + ApplicationConstantBase.serverShareFileURL);
            } else {
                printLog.log("" + entityClassName, "share file doesnt exist in dir");
            }
        } catch (Exception e) {
            // A failure while building the body is logged and reported right away as a network
            // failure.
            ApplicationUtil.loggerInfo(e);
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    protected void processCommand() {
        try {
            if (response != null) {
                handleUploadResponse();
            } else {
                // The assignment stores the upload reply and tests it; on null the field stays
                // null, so a later call uploads again.
                if ((response = getUploadONServer()) == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    // Success here only means the upload returned a reply; its content is checked
                    // on the next call.
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    @Override
    public void setEntityID(String entityID) {
    }

    @Override
    public void setEntityTime(String time) {

    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
