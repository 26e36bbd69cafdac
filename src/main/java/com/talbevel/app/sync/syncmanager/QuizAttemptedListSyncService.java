/*
 * Fetches the last quiz attempts for the user's live quizzes from the web service and stores them
 * locally, over two passes of processCommand. createRequestParams reads the quiz ids, joins them
 * with "|||", and keeps the result both as entityId and as the data request parameter. The first
 * processCommand call, made while no response is held, sends the request and keeps the reply in
 * response. A later call with response already set parses and saves it through saveQuizAttempts.
 * An empty id list ends the work as succeeded without any request.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.EntryGroup;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizAttemptedListSyncService extends SyncBaseActivity implements Runnable {

	/**
	 * Holds the reply from the first request pass; when it is non-null, processCommand takes the
	 * save pass instead.
	 */
	private Object response = null;

	public QuizAttemptedListSyncService() {
		new ArrayList<>();
		entityClassName = QuizAttemptedListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_quiz_last_attempt";
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {

		String data = "";
		// Returns one row for every pair of a live quiz and a matching quiz_user row. A quiz with
		// several quiz_user rows is listed once per row, so its id can repeat in data.
		String selectQuery = "Select q.quiz_server_id from quiz q JOIN quiz_user qu ON (q.quiz_server_id = qu.quiz_server_id)  where type='live'";
		
		
		printLog.debug("course content sync ","quiz attempts list query is--> "+selectQuery);
		
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(selectQuery, context);
		if (list != null && list.size() > 0) {
			printLog.debug("course content sync ","quiz attempts list is not blank--> "+list.size());
			for (int i = 0; i < list.size(); i++) {
				ArrayList<String> arrayQuestionOptionSubDetail = list.get(i);
				// Joins the ids with "|||". For example, rows 11 and 12 give "11|||12|||", which
				// the trim below turns into "11|||12".
				data = data + arrayQuestionOptionSubDetail.get(0)
						+ "|||";

			}
			if (data != null && data.length() > 3) {
				// drop the trailing "|||" separator
				data = data.substring(0,
						(data.length() - 3));
			}
		}

		// The id list also serves as entityId, which processCommand tests to decide whether any
		// request is needed.
		setEntityID(data);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters
				.put("wsfunction",
						"local_melimucourse_get_quiz_last_attempt");
		parameters.put("data", data);
		parameters.put("userID", lgnDTO.getUserId());
		parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		parameters.put("timestamp", "" + lgnDTO.getTimestamp());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_get_quiz_last_attempt&wstoken="
				+ ApplicationUtil.accessToken + "&data=" + data + "&userID=" + lgnDTO.getUserId()
				+ "&timestamp=" + lgnDTO.getTimestamp()
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");
		setInputParameters(parameters);

	}

	protected void processCommand() {
		try {

			if (response != null) {

				saveQuizAttempts();

			} else {
				// Call webservice to get Last Attempt Details

				if (getEntityId() == null || getEntityId().equals("")) {

					// With no live quizzes, the worker is reported done without contacting the
					// server.
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {

					// Keeps the reply so the next processCommand call takes the save branch. A
					// null reply leaves response null, so a later call would send the request
					// again.
					response = getResponseFromServer();

					if (response == null) {
						SyncEventManager.getInstance().fireEventNetworkFailed(
								this);
					} else {

						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}

				}

			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}

	}

	// save quiz attempts
	public void saveQuizAttempts() {
		try {
			EntryGroup erb = ServiceResponseParser.getInstance()
					.parseQuizAttempts((MixedBean) response, getContext());

			// getCode is trimmed without a null check, so a parsed result with no code throws and
			// ends in fireEventWorkerFailed.
			if (erb.getCode().trim().equals("datablank")) {
				printLog.debug("topic completion", "server data is blank");
				networkSuccessMessage = "local_melimucourse_get_quiz_last_attempt == " + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}

			else if (erb.getCode().trim().equals("success") && erb.getTitle() != null
					&& erb.getTitle().trim().equals(erb.getSummary())) {
				printLog.debug("quiz attempt",
						"quiz attempts detail values save quiz status is--->"
								+ erb.getCode());
				// Writes only when the code is "success" and the trimmed title equals the summary.
				// Every other code still reports success, but writes nothing.
				DBAdapter.getInstance(context).saveQuizAttempts(erb, context);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}

	}

	/**
	 * Stores the URL as given; the failure message appends it directly to serviceName.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;

	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	@Override
	public void run() {

		processCommand();

	}

	/**
	 * Returns null; the reply stays private in response.
	 */
	@Override
	public Object getServiceResponse() {

		return null;

	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;

	}

}
