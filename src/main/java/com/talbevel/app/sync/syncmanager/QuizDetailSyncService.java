/*
 * Fetches the detail record of one quiz, identified by entityId, and reports the outcome through
 * internal network events rather than worker events. processCommand sends the request, parses the
 * reply into a CourseDetails held in quizDetail, and then signals success. Subscribers read the
 * parsed result back through getServiceResponse. setEntityID must be called before
 * createRequestParams, which copies entityId into both the parameters and the URL.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class QuizDetailSyncService extends SyncNetworkBaseActivity implements
		Runnable, INetworkService {
	private CourseDetails quizDetail;

	public QuizDetailSyncService() {
		serviceName = "local_melimucourse_get_quiz_detail";

	}

	@Override
	protected void createRequestParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("wsfunction",
				"local_melimucourse_get_quiz_detail");
		parameters.put("quizID", entityId);
		parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		parameters.put("timestamp", "" + lgnDTO.getTimestamp());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_get_quiz_detail&wstoken="
				+ ApplicationUtil.accessToken + "&quizID=" + entityId + "&timestamp=" + lgnDTO.getTimestamp()
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");
		setInputParameters(parameters);

	}

	@Override
	public Object getServiceResponse() {

		// Null until a processCommand run has parsed a reply.
		return quizDetail;
	}

	protected void processCommand() {
		try {
			MixedBean response = getResponseFromServer();
			if (response != null) {
				networkSuccessMessage = "local_melimucourse_get_quiz_detail"
						+ serviceURL;
				// If the parser throws, the success event is skipped and the catch reports an
				// internal network failure.
				quizDetail = ServiceResponseParser.getInstance()
						.parseQuizDetail(response,getContext());
				setServiceResponse(quizDetail);

			} else {// else response null

				networkFailedMessage = "local_melimucourse_get_quiz_detail"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_get_quiz_detail"
					+ serviceURL;

		}

	}

	public void setServiceURL(String serviceURL) {
		// The leading space separates the URL from the service name when the two are joined in the
		// status messages.
		this.serviceURL = " " + serviceURL;

	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;

	}

	/**
	 * The argument is ignored and only the event is fired. The parsed detail is already in
	 * quizDetail for getServiceResponse to return.
	 */
	public void setServiceResponse(Object serviceResponse) {

		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);

	}

}
