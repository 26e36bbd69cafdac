/*
 * Fetches the session list from a stub JSON path under the service URL. The reply is parsed with
 * ServiceResponseParser.parseCourseListWithDates and stored as the service response. Storing it
 * fires worker success, while a null reply or an exception fires worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseListResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSessionListService extends SyncBaseActivity implements Runnable {
	
	
	public GetSessionListService() {
		new ArrayList<>();
		entityClassName = GetSessionListService.class.getSimpleName();
		serviceName = "/stubs/getSessionDetail.json";
		setISUIThread(true);
		initializeLogger();
	}
 
	@Override
	protected void createRequestParams() {
		CourseListResponse entity = (CourseListResponse) this.getEntityDTO();
		printLog.debug("communi",
				"data check forum list is--> " + dataString);
			
			Map<String, String> inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction","/stubs/getSessionDetail.json");
			// The URL is the base SERVICE_URL followed by the stub path, with no token or user
			// parameters.
			this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/stubs/getSessionDetail.json");
			this.setInputParameters(inputParameters);
	}
	
	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}
 
	protected void processCommand() {
		try {
			// Fetching and parsing happen in one call; there is no separate processing step as in
			// the organizer detail service.
			MixedBean response = (MixedBean) this.getResponseFromServer();
			if (response != null) {
				networkSuccessMessage = "/stubs/getSessionDetail.json"
						+ serviceURL;
				
				//parsing starts here to fire the event
				setServiceResponse(ServiceResponseParser.getInstance()
						.parseCourseListWithDates(response,context));
			} else {
				networkFailedMessage = "/stubs/getSessionDetail.json"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
 
		} catch (Exception ex) {
			this.exceptionMessage = ex;		
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			networkFailedMessage = "/stubs/getSessionDetail.json"
					+ serviceURL;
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
 
	/**
	 * Every call stores the value and fires worker success, so calling it is itself the success
	 * signal.
	 */
	public void setServiceResponse(Object community) {
		this.serviceResponse = community;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}
 
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
 
}
