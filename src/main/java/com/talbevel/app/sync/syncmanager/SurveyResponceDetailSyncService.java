/*
 * Fetches response details for one survey, identified by entityId, and hands the parsed
 * SectionInfo to subscribers through SyncEventManager. A reply fires internal-network-succeed; a
 * null reply or any exception fires internal-network-failed with this worker as the source.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SectionInfo;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * This service syncs survey response details data
 * 
 */

public class SurveyResponceDetailSyncService extends SyncNetworkBaseActivity implements
		Runnable, INetworkService {

	private SectionInfo responseData;

	public SurveyResponceDetailSyncService() {
		serviceName = "local_melimucourse_qsurvey_view_response";
	}


	protected void processCommand() {
		try {
			MixedBean topicDetailsRespnce = getResponseFromServer();
			if (topicDetailsRespnce != null) {
				// Parse here
				networkSuccessMessage = "local_melimucourse_qsurvey_view_response"
						+ serviceURL;
				// responseData must be assigned before setServiceResponse, because that call only
				// fires the succeed event and listeners read the result back through
				// getServiceResponse.
				responseData = ServiceResponseParser.getInstance()
						.parseSurveyResponseDetails(topicDetailsRespnce,
								getContext(),entityId);
				setServiceResponse(responseData);

			} else {
				networkFailedMessage = "local_melimucourse_qsurvey_view_response"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						SurveyResponceDetailSyncService.this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(
					SurveyResponceDetailSyncService.this);
			networkFailedMessage = "local_melimucourse_qsurvey_view_response"
					+ serviceURL;
		}
	}

	@Override
	protected void createRequestParams() {

		// here add all required parameters and call listener
		Map<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", "local_melimucourse_qsurvey_view_response");
		// The map sends the survey id as surveyID along with userID, while the URL carries the
		// same id as topicid and has no user id.
		params.put("surveyID", entityId);
		params.put("userID", ApplicationUtil.userId);
		params.put("localdevicetoken",lgnDTO.getExtra());
		params.put("timestamp", lgnDTO.getCreatedAt() + "");
		
		
		String url = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wstoken="
				+ ApplicationUtil.accessToken + "&moodlewsrestformat=json"
				+ "&wsfunction=" + "local_melimucourse_qsurvey_view_response"
				+ "&topicid=" + entityId+ "&localdevicetoken="+lgnDTO.getExtra() + "&timestamp="+lgnDTO.getCreatedAt();
		
		setServiceURL(url);
		setInputParameters(params);

	}

	public void setServiceURL(String result) {
		// The stored URL always begins with a space, so log messages built as name plus URL show a
		// gap between the two.
		this.serviceURL = " " + result;
	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception excpetion) {
		this.exceptionMessage = excpetion;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public Object getServiceResponse() {

		return responseData;
	}

	/**
	 * The argument is ignored; this only announces success, and listeners read responseData
	 * themselves.
	 */
	public void setServiceResponse(Object object) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(
				SurveyResponceDetailSyncService.this);
	}

	@Override
	public CourseDetail getServiceAuthParams() {
		return lgnDTO;
	}

}
