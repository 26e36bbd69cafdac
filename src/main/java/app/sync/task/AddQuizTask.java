/*
 * Creates a quiz on the server from a locally stored quiz bean, then swaps the quiz's temporary
 * local reference for the server id in the local database. createRequestParams must run first to
 * fill quizDto, the parameter map and the service URL. run calls processCommand, which fetches the
 * reply and passes it to handleResponse. On a status 1 reply, handleResponse stores the returned
 * quiz id and cmid on the bean, rewrites the local tables through updateLocalQuiz and fires a
 * refresh-id event; each path ends in a worker succeed or worker failed event.
 */
package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.EighteenStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This <code>AddQuizTask</code> class adds the quiz on the server.
 * 
 */
public class AddQuizTask extends SyncBaseActivity implements Runnable {

	/**
	 * Raw reply from getResponseFromServer; handleResponse casts it to MixedBean, so a reply of
	 * any other type lands in its catch block and fails the worker.
	 */
	private Object response = null;
	/**
	 * Set in createRequestParams; handleResponse writes the server quiz id into field B and the
	 * cmid into field C before the database update reads them back.
	 */
	private EighteenStringBean quizDto;

	/**
	 * Constructor for <code>AddQuizTask</code>.
	 */
	public AddQuizTask() {
		super();
		entityClassName = AddQuizTask.class.getSimpleName();
		serviceName = "talbevel_mod_add_quiz";
		setIsPrior(true);
		initializeLogger();
	}

	/**
	 * Handles the server response data. Updates the local and server ids locally and
	 * sends a event through event manager.
	 */
	private void handleResponse() {
		try {
			Log.d("TALBEVEL_LOG", "" + response.toString());
			serviceResponse = response;
			MixedBean entityInfoDTO = (MixedBean) response;
			// Field A holds the JSON reply text; a missing or non-integer status throws
			// JSONException, which is caught below and reported as a worker failure.
			JSONObject replyJson = new JSONObject(entityInfoDTO.getFieldA());
			int status = replyJson.getInt("status");
			SyncEventManager syncEventManager = SyncEventManager.getInstance();
			// Only status 1 carries quizid and cmid; any other status skips the local update but
			// still reaches the worker-succeed event.
			if(status == 1) {
				String localId = replyJson.getString("quizid");
				String cmid = replyJson.getString("cmid");
				  if(quizDto != null) {
					  quizDto.setFieldB(localId);
					  quizDto.setFieldC(cmid);
				  }
				  updateLocalQuiz("quiz", quizDto.getFieldA(), quizDto.getFieldB(), quizDto.getFieldC(), quizDto.getFieldE());
				// Announces that local quiz id field A now maps to server id field B, under the
				// key QuizServerID.
				syncEventManager.fireEventRefreshID(quizDto.getFieldB(), "QuizServerID", quizDto.getFieldA());
			}
			syncEventManager.fireEventWorkerSucceed(this);

		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Creates the request parameters for the server.
	 */
	@Override
	protected void createRequestParams() {

		quizDto = (EighteenStringBean) getEntityDTO();
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "talbevel_mod_add_quiz");
		inputParameters.put("courseId", quizDto.getFieldD());
		inputParameters.put("topicid", quizDto.getFieldE());
		inputParameters.put("blockid", quizDto.getFieldF());
		inputParameters.put("name", quizDto.getFieldG());
		
		inputParameters.put("description", quizDto.getFieldH());
		inputParameters.put("ispractice", quizDto.getFieldI());
		inputParameters.put("timeopen", quizDto.getFieldK());
		inputParameters.put("timeclose", quizDto.getFieldL());
		inputParameters.put("timelimit", quizDto.getFieldM());
		inputParameters.put("maxGradePoint", "");
		inputParameters.put("maxattempts", quizDto.getFieldJ());
		inputParameters.put("overduehandling", quizDto.getFieldN());
		inputParameters.put("graceperiod", quizDto.getFieldO());

		// The map's values are repeated here as query-string parameters, joined as given without
		// URL encoding, together with the current access token.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_mod_add_quiz&wstoken="
				+ ApplicationUtil.accessToken + "&courseId="
				+ quizDto.getFieldD() + "&topicid=" + quizDto.getFieldE()
				+ "&blockid=" + quizDto.getFieldF() + "&name="
				+ quizDto.getFieldG() + "&description="
				+ quizDto.getFieldH() + "&ispractice="
				+ quizDto.getFieldI() + "&timeopen="
				+ quizDto.getFieldK() + "&timeclose="
				+ quizDto.getFieldL() + "&timelimit="
				+ quizDto.getFieldM() + "&maxGradePoint=&maxattempts=" + quizDto.getFieldJ()
				+ "&overduehandling=" + quizDto.getFieldN()
				+ "&graceperiod=" + quizDto.getFieldO());

		setInputParameters(inputParameters);

	}
	
	/**
	 * Rows created offline refer to the quiz through a placeholder id equal to localId plus
	 * MAKE_LOCAL_SERVER_ID_DIFFRENCE; each update below finds rows by that placeholder and puts
	 * serverId in its place. For localId "12", every row whose reference equals 12 plus that
	 * constant is repointed. A non-numeric localId makes Integer.valueOf throw
	 * NumberFormatException, which reaches handleResponse's catch and fails the worker.
	 */
	public void updateLocalQuiz(String table, String localId, String serverId,String cmId,String blockId) throws Exception {
		ContentValues quizcValue = new ContentValues();
		ContentValues quizUpdate = new ContentValues();
		ContentValues blockModuleValue = new ContentValues();
		quizcValue.put("quiz_server_id", serverId);
		quizcValue.put("cmid", cmId);
		quizcValue.put("isSync", 1);
		quizcValue.put("block_id", 0);
		
		quizUpdate.put("quiz_server_id", serverId);
		
		blockModuleValue.put("activity_id", serverId);
		blockModuleValue.put("is_sync", "Y");
		
		ApplicationUtil.getInstance().updateDataInDB("block_module", blockModuleValue, context," activity_id="+(Integer.valueOf(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE), null);
		// The quiz row must match both its local id and the placeholder server id, so a row that
		// already holds a real server id is left alone.
		ApplicationUtil.getInstance().updateDataInDB(table, quizcValue, context, " id="+localId+" and quiz_server_id="+(Integer.valueOf(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE), null);
		ApplicationUtil.getInstance().updateDataInDB("quiz_user", quizUpdate, context, "quiz_server_id="+(Integer.valueOf(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE), null);	
		
		/*Update Question*/
		ContentValues questionUpdate = new ContentValues();
		questionUpdate.put("quiz_id", serverId);
		ApplicationUtil.getInstance().updateDataInDB("question", questionUpdate, context,
				"quiz_id=" + (Integer.valueOf(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE), null);
	}

	/**
	 * Calls the web service and gets the server response
	 */
	protected void processCommand() {
		try {
			// When no parameters are set there is nothing to send, and the task reports success
			// without a network call.
			if (getInputParameters() == null || getInputParameters().equals("")) {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else {
				response = getResponseFromServer();

				// A null reply is reported as a worker failure, not a network failure.
				if (response != null)
					handleResponse();
				else {
					networkFailedMessage = "talbevel_mod_add_quiz" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}
		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = "talbevel_mod_add_quiz" + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
