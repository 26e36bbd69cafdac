/*
 * Fetches the questions of one survey, identified by entityId, and parses them with
 * ServiceResponseParser into a ModuleSection. That result is exposed through getServiceResponse.
 * processCommand, invoked by run, fires internal-network succeed or failed events on
 * SyncEventManager. The INetworkService getters return the stored URL and the login DTO.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleSection;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SurveyQuestionDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
	
	private ModuleSection surveyQuestionDetail;
	
	public SurveyQuestionDetailSyncService() {
		serviceName = "local_melimucourse_get_survey_question_detail";
	}
	
	@Override
	protected void createRequestParams() {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", "local_melimucourse_get_survey_question_detail");
		requestParams.put("surveyID", entityId);
		requestParams.put("localdevicetoken", lgnDTO.getExtra());
		requestParams.put("timestamp", lgnDTO.getCreatedAt() + "");
		
		// Each value in the URL is wrapped in single quotes, e.g. surveyID='42', while the
		// parameter map passed to setInputParameters holds the bare values.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=" + "'"
				+ "local_melimucourse_get_survey_question_detail" + "'&surveyID=" + "'" + entityId + "'&localdevicetoken=" + "'" + lgnDTO.getExtra() + "'&timestamp=" + "'" + lgnDTO.getCreatedAt() + "'");
		setInputParameters(requestParams);
	}
	
	protected void processCommand() {
		try {
			MixedBean response = getResponseFromServer();
			if (response != null) {
				this.networkSuccessMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
				// The parser receives the survey id along with the response, and the field is set
				// before the succeed event fires, so listeners calling getServiceResponse see the
				// parsed section.
				surveyQuestionDetail = ServiceResponseParser.getInstance().parseSurveyQuestions(response, getEntityId());
				setServiceResponse(surveyQuestionDetail);
			} else {
				networkFailedMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
		}
	}
	
	/**
	 * The argument is ignored; the result lives in surveyQuestionDetail, and this method only
	 * fires the succeed event.
	 */
	public void setServiceResponse(Object response) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}
	
	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}
	
	@Override
	public Object getServiceResponse() {
		return surveyQuestionDetail;
	}
	
	@Override
	public void run() {
		processCommand();
	}
	
	public void setServiceURL(String serviceURL) {
		// The leading space separates the service name from the URL in the concatenated success
		// and failure messages.
		this.serviceURL = " " + serviceURL;
	}
	
	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}
	
	@Override
	public String getServiceURL() {
		return this.serviceURL;
	}
	
	@Override
	public CourseDetail getServiceAuthParams() {
		return lgnDTO;
	}
}
