/*
 * Sends edited quiz settings to the server and, on success, clears the pending edit on the local
 * quiz row. Unlike the two-pass tasks, processCommand fetches and parses in one call. A null
 * response or any exception is reported as a worker failure. On status 1, the returned quiz id and
 * course-module id are copied onto the entity before the local row is updated. createRequestParams
 * must have run first so the URL and parameters are set, and the constructor's setIsPrior(true)
 * flags the task to the base class.
 */
package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.EighteenStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Update The Quiz.
 */
public class QuizUpdateTask extends SyncBaseActivity implements Runnable {

    /**
     * Overwritten on every processCommand call, so each run asks the server again.
     */
    private Object response = null;

    public QuizUpdateTask() {
        entityClassName = QuizUpdateTask.class.getSimpleName();
        serviceName = "talbevel_mod_update_quiz";
        setIsPrior(true);
        initializeLogger();
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    protected void createRequestParams() {

        EighteenStringBean entityData = (EighteenStringBean) getEntityDTO();
        Map<String, String> inputParameters = new HashMap<String, String>();
        inputParameters.put("wsfunction", "talbevel_mod_update_quiz");
        // Every value comes from the entity as stored, except maxGradePoint, which is always sent
        // empty.
        inputParameters.put("cmid", entityData.getCmId());
        inputParameters.put("changed_fields", entityData.getChangedFields());
        inputParameters.put("name", entityData.getName());
        inputParameters.put("description", entityData.getDescription());
        inputParameters.put("ispractice", entityData.getIsPractice());
        inputParameters.put("timeopen", entityData.getTimeOpen());
        inputParameters.put("timeclose", entityData.getTimeClose());
        inputParameters.put("timelimit", entityData.getTimeLimit());
        inputParameters.put("maxGradePoint", "");
        inputParameters.put("maxattempts", entityData.getMaxAttempts());
        inputParameters.put("overduehandling", entityData.getOverdueHandling());
        inputParameters.put("graceperiod", entityData.getGracePeriod());

        // The URL carries the same fields as the map, in the same order, after the JSON format and
        // the access token.
        String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_mod_update_quiz"
                + "&wstoken=" + ApplicationUtil.accessToken
                + "&cmid=" + entityData.getCmId()
                + "&changed_fields=" + entityData.getChangedFields()
                + "&name=" + entityData.getName()
                + "&description=" + entityData.getDescription()
                + "&ispractice=" + entityData.getIsPractice()
                + "&timeopen=" + entityData.getTimeOpen()
                + "&timeclose=" + entityData.getTimeClose()
                + "&timelimit=" + entityData.getTimeLimit()
                + "&maxGradePoint=" + ""
                + "&maxattempts=" + entityData.getMaxAttempts()
                + "&overduehandling=" + entityData.getOverdueHandling()
                + "&graceperiod=" + entityData.getGracePeriod();

        setServiceURL(url);
        setInputParameters(inputParameters);

    }

    private void handleResponse() {
        EighteenStringBean entityDTO = (EighteenStringBean) getEntityDTO();
        try {
            Log.d("TALBEVEL_LOG","" + response.toString());
            // The raw body is kept as serviceResponse before parsing, so it is set even when the
            // status is not 1 or parsing fails.
            serviceResponse = ((MixedBean) response).getResponseBody();
            JSONObject jsonObject = new JSONObject(((MixedBean) response).getResponseBody());
            int status = jsonObject.getInt("status");
            // Only status 1 counts as success; any other value is a worker failure, with the
            // service name and URL kept for the report.
            if(status == 1) {
                String quizId = jsonObject.getString("quizid");
                String cmId = jsonObject.getString("cmid");
                // The returned ids replace those on the entity, so after success it holds the
                // server's cmid and quiz id.
                if (entityDTO != null) {
                    entityDTO.setQuizId(quizId);
                    entityDTO.setCmId(cmId);
                }

                // The local quiz row is found by the entity's id; if the update throws, the catch
                // below reports a worker failure instead of success.
                saveQuizLocally("quiz", entityDTO.getId());
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
            else
            {
                networkFailedMessage = serviceName + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }

    }

    /**
     * In the given table, empties update_string and sets edit_or_delete to "N" on the row whose id
     * equals data; a database error is thrown to the caller.
     */
    public void saveQuizLocally(String table, String data) throws Exception {
        ContentValues values = new ContentValues();
        values.put("update_string", "");
        values.put("edit_or_delete", "N");

        ApplicationUtil.getInstance().updateDataInDB(table, values, context, " id=?", new String[]{data});

    }

    protected void processCommand() {
        try {
            response = getResponseFromServer();
            if (response != null) {
                handleResponse();
            } else {
                // A missing response is reported here as a worker failure, not as a network
                // failure.
                networkFailedMessage = "talbevel_mod_update_quiz" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = "talbevel_mod_update_quiz" + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    public void run() {
        processCommand();
    }
}
