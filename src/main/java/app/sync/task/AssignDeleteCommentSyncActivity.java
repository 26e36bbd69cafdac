/*
 * Deletes assignment comments on the server as a two-pass sync worker driven by SyncEventManager.
 * createRequestParams turns dataString, the comment ids, into request parameters and a REST query
 * URL. The first run of processCommand sends the request and stores the reply in response. A later
 * run sees response set and hands it to handleAssignDeleteCommentResponse, which decides success
 * or failure.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignDeleteCommentSyncActivity extends SyncBaseActivity
		implements Runnable {

	/**
	 * Server reply from the first pass. While it is null no reply has arrived; once it is set,
	 * processCommand handles the reply instead of sending again.
	 */
	private Object response = null;

	public AssignDeleteCommentSyncActivity() {
		List<MixedBean> uploadOnserverList = new ArrayList<MixedBean>();
		entityClassName = AssignDeleteCommentSyncActivity.class.getSimpleName();
		serviceName = ApplicationConstantBase.ASSIGN_DELETE_COMMENT;
		initializeLogger();
		setIsPrior(true);
	}

	/**
	 * Parses the reply with parseCourseSurveyResult and counts it as success only when the parsed
	 * CourseDetail's course name is exactly "1". A null parse result, any other value, a missing
	 * reply or a thrown exception (such as a reply that is not a MixedBean) reports worker
	 * failure.
	 */
	public void handleAssignDeleteCommentResponse() {
		Object mobject = null;
		try {
			if (response != null) {
				mobject = ServiceResponseParser.getInstance()
						.parseCourseSurveyResult(((MixedBean) response));
				if (mobject != null
						&& ((CourseDetail) mobject).getCourseName().equals("1")) {
					printLog
							.debug("course finder high ",
									"survey submit update survey submit reponses in local database status is---> "
											+ ((CourseDetail) mobject)
													.getCourseName());

					ContentValues updateCourse = new ContentValues();
					updateCourse.put("server_is_response", "Y");
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

				} else {
					printLog
							.debug("course finder high ",
									"message status as a unread is saved in message inbox");
					printLog
							.debug("course finder high ",
									"user send message details  checksum is in update course");
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}

			} else {
				// Fail update
				SyncEventManager.getInstance().fireEventWorkerFailed(this);

			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {
		// A null or empty dataString builds nothing, so the input parameters are left as they
		// were.
		if (dataString != null && !dataString.isEmpty()) {
			Map<String, String> inputParameters;
			inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction",
					ApplicationConstantBase.ASSIGN_DELETE_COMMENT);
			inputParameters.put("commentids", dataString);
			inputParameters.put("localdevicetoken", lgnDTO.getDeviceToken());
			inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");

			// The URL repeats the posted parameters as a query string and adds the access token
			// and the JSON response format.
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.ASSIGN_DELETE_COMMENT
					+ "&wstoken=" + ApplicationUtil.accessToken + "&commentids="
					+ dataString + "&timestamp=" + lgnDTO.getTimestamp()
					+ "&localdevicetoken=" + lgnDTO.getDeviceToken()
					+ "&moodlewsrestformat=json");

			setInputParameters(inputParameters);
		}
	}

	/**
	 * Runs one pass. With a stored reply it handles it. With input parameters it sends them and
	 * reports only the network outcome, leaving the reply for a later pass. With neither it
	 * reports worker success at once. Exceptions here are reported as network failure.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				// Handle response
				handleAssignDeleteCommentResponse();
			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// Send request to server and get response
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = serviceUrl;
	}

	/**
	 * Always returns null; the reply stays in the private response field.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}
}
