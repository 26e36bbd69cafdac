/*
 * Sends one assignment's edited fields to the server's assignment-update web service and, when the
 * server accepts them, stores the returned IDs and clears the local row's pending-edit marker.
 * createRequestParams reads the entity bean and stores the request through setServiceURL and
 * setInputParameters. run calls processCommand, which fetches the reply with
 * getResponseFromServer, keeps it in assignResponse and passes it to handleAssignResponse. Every
 * outcome is reported to SyncEventManager as a worker success or a worker failure.
 */
package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.LargeStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends an assignment's changed fields to talbevel_mod_update_assign. On status 1, it copies the
 * server's assignid and cmid into the bean and clears the row's pending edit in "activities".
 */
public class AssignmentUpdateTask extends SyncBaseActivity implements Runnable {

    /**
     * Holds the server reply between processCommand and handleAssignResponse; it is replaced on
     * every processCommand call and is null when nothing came back.
     */
    MixedBean assignResponse;

    public AssignmentUpdateTask() {
        super();
        // serviceName is also the prefix of networkFailedMessage in handleAssignResponse, so both
        // names are set before the logger is initialised.
        entityClassName = AssignmentUpdateTask.class.getSimpleName();

        serviceName = "talbevel_mod_update_assign";
        setIsPrior(true);
        initializeLogger();
    }

    /**
     * Treats the reply as one JSON object whose integer "status" of 1 means success. For example,
     * {"status":1,"assignid":"12","cmid":"40"} puts "12" and "40" into the bean, clears the
     * pending edit for the bean's id in "activities", and fires worker success. Any other status
     * fires worker failure. A parse error, a missing key or a failed database update lands in the
     * catch, which keeps the exception and also fires worker failure.
     */
    private void handleAssignResponse() {
        LargeStringBean largeStringBean = (LargeStringBean) getEntityDTO();
        try {
            Log.d("TALBEVEL_LOG", "" + assignResponse.toString());
            // The raw text is copied to serviceResponse before parsing, so it is kept even when
            // the JSON turns out to be invalid.
            serviceResponse = assignResponse.getResponseString();
            JSONObject context = new JSONObject(assignResponse.getResponseString());
            if(context.getInt("status") == 1){
                // getString throws when the key is absent, so a status-1 reply without assignid or
                // cmid is reported as a failure and the row stays pending.
                String assginId = context.getString("assignid");
                String cmid = context.getString("cmid");
                if(largeStringBean!=null){
                    largeStringBean.setAssignId(assginId);
                    largeStringBean.setCmid(cmid);
                }
                // The row is cleared before the success event fires, so the database already shows
                // the record as synced when listeners are told.
                markRecordSynced("activities", largeStringBean.getId());
                SyncEventManager.getInstance().fireEventWorkerSucceed((SyncBaseActivity) this);
            }
            else {
                // Service name and URL are joined with no separator.
                networkFailedMessage = serviceName + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed((SyncBaseActivity) this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed((SyncBaseActivity) this);
        }
    }

    /**
     * Builds the same request twice: a map of fourteen entries passed to setInputParameters, and a
     * URL whose query string carries the same values plus the JSON format flag and the access
     * token. Values go into the URL exactly as the getters return them, so a getter that returns
     * null adds the text "null" to the URL, while the map stores an actual null.
     */
    @Override
    protected void createRequestParams() {
        // The entity DTO must be a LargeStringBean; any other type throws ClassCastException here,
        // and this method does not catch it.
        LargeStringBean largeStringBean = (LargeStringBean) getEntityDTO();
        Map<String, String> inputParametersMap = new HashMap<>();
        inputParametersMap.put("wsfunction", "talbevel_mod_update_assign");
        inputParametersMap.put("cmid", largeStringBean.getCmid());
        inputParametersMap.put("changed_fields", largeStringBean.getChangedFields());
        inputParametersMap.put("name", largeStringBean.getName());
        inputParametersMap.put("description", largeStringBean.getDescription());
        inputParametersMap.put("allowsubmissionsfromdate", largeStringBean.getAllowSubmissionsFromDate());
        inputParametersMap.put("duedate", largeStringBean.getDueDate());
        inputParametersMap.put("cutoffdate", largeStringBean.getCutoffDate());
        inputParametersMap.put("submissionType", largeStringBean.getSubmissionType());
        inputParametersMap.put("maximumFiles", largeStringBean.getMaximumFiles());
        inputParametersMap.put("wordLimits", largeStringBean.getWordLimits());
        inputParametersMap.put("maxattempts", largeStringBean.getMaxAttempts());
        inputParametersMap.put("maxGradePoint", largeStringBean.getMaxGradePoint());
        inputParametersMap.put("feedbackType", largeStringBean.getFeedbackType());

        // The token is read from ApplicationUtil.accessToken at build time, so the URL keeps the
        // token that was current when the request was made.
        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?" + "moodlewsrestformat=json" +
                "&wsfunction=talbevel_mod_update_assign" +
                "&wstoken=" + ApplicationUtil.accessToken +
                "&cmid=" + largeStringBean.getCmid() +
                "&changed_fields=" + largeStringBean.getChangedFields() +
                "&name=" + largeStringBean.getName() +
                "&description=" + largeStringBean.getDescription() +
                "&allowsubmissionsfromdate=" + largeStringBean.getAllowSubmissionsFromDate() +
                "&duedate=" + largeStringBean.getDueDate() +
                "&cutoffdate=" + largeStringBean.getCutoffDate() +
                "&submissionType=" + largeStringBean.getSubmissionType() +
                "&maximumFiles=" + largeStringBean.getMaximumFiles() +
                "&wordLimits=" + largeStringBean.getWordLimits() +
                "&maxattempts=" + largeStringBean.getMaxAttempts() +
                "&maxGradePoint=" + largeStringBean.getMaxGradePoint() +
                "&feedbackType=" + largeStringBean.getFeedbackType()
        );
        setInputParameters(inputParametersMap);
    }

    /**
     * Sets update_string to empty and edit_or_delete to "N" on the rows of the given table whose
     * id matches. The id is added to the where clause without quotes, so "7" gives " id=7" and the
     * id must be numeric. Any exception from the update reaches the caller; in
     * handleAssignResponse it becomes a worker failure.
     */
    public void markRecordSynced(String tableName, String id) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("update_string", "");
        cv.put("edit_or_delete", "N");
        ApplicationUtil.getInstance().updateDataInDB(tableName, cv, context, " id=" + id, null);
    }

    /**
     * A null reply counts as a failed worker. Any exception thrown while fetching or handling the
     * reply is stored in exceptionMessage and also reported as a worker failure.
     */
    protected void processCommand() {
        try {
            assignResponse = this.getResponseFromServer();
            if (assignResponse != null) {
                handleAssignResponse();
            } else {
                networkFailedMessage = "talbevel_mod_update_assign" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed((SyncBaseActivity) this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = "local_melimucourse_add_assign" + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed((SyncBaseActivity) this);
        }
    }

    /**
     * Runnable entry point: the whole task runs as one processCommand call on the calling thread.
     */
    @Override
    public void run() {
        this.processCommand();
    }

    /* (non-Javadoc)
     * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#setException(java.lang.Exception)
     */
    @Override
    public void setException(Exception e) {
        exceptionMessage = e;
    }

    /**
     * URL is set here.
     *
     * @param serviceURL
     */
    public void setServiceURL(String serviceURL) {
        // Stores the URL in the inherited field that the failure messages in this class append.
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
