/*
 * Sends one locally written comment to the server's add-comment web service and records the result
 * in the local message_inbox table. createRequestParams builds the post parameters and the full
 * request URL from the entity DTO, unless the sending list already holds this entity.
 * processCommand works in two phases on the uploadResponse field. While the field is null, a run
 * fetches the reply and fires a network event. Once it is set, a run parses it in
 * saveCommentResult and fires a worker success or failure event.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCommentSync extends SyncBaseActivity implements Runnable {
    /**
     * Raw server reply. Null until the first processCommand fetch succeeds, and its null-ness
     * alone picks which phase processCommand runs.
     */
    private Object uploadResponse = null;
    /**
     * Set only when the entity DTO is a MessageChatBean, not when it is an AssignmentComment.
     */
    MessageChatBean message;

    public AddCommentSync() {
        new ArrayList<>();
        entityClassName = AddCommentSync.class.getSimpleName();
        // The same constant is used as the wsfunction parameter and inside the log strings built
        // on success or failure.
        serviceName = ApplicationConstantBase.ADD_USER_COMMENTS_SERVER;
        initializeLogger();
        setIsPrior(true);
    }

    public void saveCommentResult() {
        try {
            if (uploadResponse != null) {
                // The "add" mode is passed to the parser. A null result, or a status other than
                // "1", counts as a failed worker.
                AssignmentComment thread = ServiceResponseParser.getInstance().parseAssignmentComment((MixedBean) uploadResponse, "add");
                if (thread != null && thread.getStatus().equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put("server_id", thread.getServerId());
                    values.put("is_sync", "Y");

                    printLog.debug("course finder high ", "update notes new note is done in server successfully now update it in localDB");
                    // Only the local row for this entity, sent by the current user with mod_name
                    // 'comment', gets the server id and the is_sync flag Y. Other users' rows with
                    // the same id stay untouched.
                    ApplicationUtil.getInstance().updateDataInDB("message_inbox", values, context, " id=" + sqlValue(getEntityId()) + " AND useridfrom= " + sqlValue(ApplicationUtil.userId) + " and mod_name = 'comment'", null);
                    ApplicationUtil.getInstance().updateDeviceLog(context, thread.getServerId(), getEntityId(), "\\core\\event\\course_notes_created");
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }


            } else {
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            // A parse or database error, including a null status on the parsed comment, ends here
            // and is reported as a worker failure with the service name and URL.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }

    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    /**
     * String.valueOf turns null into the text null, then sqlEscapeString wraps the value in single
     * quotes and doubles inner quotes, so it's becomes 'it''s', ready to splice into a where
     * clause.
     */
    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    protected void createRequestParams() {
        SendingListManager sendingListManager = SendingListManager.getInstance();
        // skip the request when this comment is already in the sending list
        boolean isEmpty = true;
        if (sendingListManager.getSendingList() != null) {
            if (!sendingListManager.containsEntry("addcomments", getEntityId())) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            Map<String, String> postMethodParams = new HashMap<String, String>();
            // the comment pane (TalbevelCommentFragment) passes its AssignmentComment, the message screens a MessageChatBean
            String assignId, submissionId, content;
            // Any DTO that is neither an AssignmentComment nor a MessageChatBean fails the cast in
            // the else branch.
            if (getEntityDTO() instanceof AssignmentComment) {
                AssignmentComment comment = (AssignmentComment) getEntityDTO();
                assignId = comment.getAssignId();
                submissionId = comment.getSubmitId();
                content = comment.getContent();
            } else {
                message = (MessageChatBean) getEntityDTO();
                assignId = message.getAssignId();
                submissionId = message.getSubmissionId();
                content = message.getContent();
            }
            postMethodParams.put("wsfunction", ApplicationConstantBase.ADD_USER_COMMENTS_SERVER);
            postMethodParams.put("userid", ApplicationUtil.userId);
            postMethodParams.put("assignid", assignId);
            postMethodParams.put("submissionid", submissionId);
            postMethodParams.put("content", content);
            postMethodParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());

            postMethodParams.put("timestamp", "" + lgnDTO.getTimestamp());

            // Every value is sent twice, as post parameters and as query parameters. Only content
            // is URI-encoded here, so the other values are appended as they are.
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php" + "?wsfunction=" + ApplicationConstantBase.ADD_USER_COMMENTS_SERVER + "&wstoken=" + ApplicationUtil.accessToken + "&assignid=" + assignId + "&userid=" + ApplicationUtil.userId + "&submissionid=" + submissionId + "&content=" + Uri.encode(content) + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");
            // processCommand decides whether to contact the server by checking these input
            // parameters.
            setInputParameters(postMethodParams);

        }
    }

    protected void processCommand() {

        try {
            if (uploadResponse != null) {

                saveCommentResult();

            } else {
                // No parameters means createRequestParams skipped the request because the comment
                // is already being sent, so the worker reports success directly.
                if (getInputParameters() == null || getInputParameters().equals("")) {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    // After a non-null reply is stored, the next run of this instance takes the
                    // first branch and saves the result.
                    uploadResponse = getResponseFromServer();
                    if (uploadResponse == null) {

                        SyncEventManager.getInstance().fireEventNetworkFailed(this);
                    } else {

                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                    }

                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }

    }

    @Override
    public void run() {
        processCommand();
    }


    /**
     * The reply stays in the private uploadResponse field, so this always returns null.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
