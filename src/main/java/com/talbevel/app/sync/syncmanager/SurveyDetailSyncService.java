/*
 * Fetches one survey's detail for the survey id held in entityId and parses it with
 * ServiceResponseParser into a SixteenStringBean. That bean is exposed through getServiceResponse.
 * processCommand, invoked by run, fires internal-network succeed or failed events rather than
 * worker events. The INetworkService getters return the stored URL and the login DTO.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SurveyDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
	
	private SixteenStringBean surveyDetail;
	
	public SurveyDetailSyncService() {
		serviceName = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL;
	}
	
	@Override
	protected void createRequestParams() {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL);
		requestParams.put("surveyID", entityId);
		requestParams.put("localdevicetoken", lgnDTO.getExtra());
		requestParams.put("timestamp", lgnDTO.getCreatedAt() + "");
		
		// Each value in the URL is wrapped in single quotes, e.g. surveyID='42', while the
		// parameter map holds the bare values.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=" + "'"
				+ ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + "'&surveyID=" + "'" + entityId + "'&localdevicetoken=" + "'" + lgnDTO.getExtra() + "'&timestamp=" + "'" + lgnDTO.getCreatedAt() + "'");
		setInputParameters(requestParams);
	}
	
	protected void processCommand() {
		try {
			MixedBean response = getResponseFromServer();
			if (response != null) {
				this.networkSuccessMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
				// The field is assigned before setServiceResponse fires the event, so a listener
				// calling getServiceResponse sees the parsed bean.
				surveyDetail = ServiceResponseParser.getInstance().parseSurveyDetail(response, getContext());
				setServiceResponse(surveyDetail);
			} else {
				networkFailedMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
		}
	}
	
	/**
	 * The argument is ignored; listeners read the result from surveyDetail, and this method only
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
		return surveyDetail;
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
