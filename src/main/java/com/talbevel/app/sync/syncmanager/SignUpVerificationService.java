/*
 * Sends two verification values to the verification web service and reports through
 * SyncEventManager whether the reply identifies a user. createRequestParams takes both values from
 * a String array held as the entity DTO. processCommand, invoked by run, parses the reply as JSON
 * and succeeds only when it has a user_id key. Otherwise, or on any exception, it fires
 * worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpVerificationService extends SyncBaseActivity implements Runnable {

	private String[] params;

	public SignUpVerificationService() {
		entityClassName = SignUpVerificationService.class.getSimpleName();
		serviceName = "local_melimucourse_verification";
	}

	@Override
	public void setEntityID(String entityId) {

		this.entityId = entityId;
	}

	@Override
	protected void createRequestParams() {
		// Expects at least two elements; both appear in the URL and in the parameter map.
		params = (String[]) getEntityDTO();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", "local_melimucourse_verification");
		requestParams.put("verify1", params[0]);
		requestParams.put("verify2", params[1]);

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=" + "local_melimucourse_verification" + "&verify1=" + params[0] + "&verify2=" + params[1]);
		setInputParameters(requestParams);
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceResponse(Object response) {
		// Storing the response also fires worker-succeed, so calling this signals success.
		this.serviceResponse = response;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	protected void processCommand() {
		// Set for both a null response and a reply without user_id, so the single block below
		// fires one failure event for either case.
		boolean isResponseNull = false;
		try {
			MixedBean response = getResponseFromServer();
			if (response != null) {
				JSONObject signUpObject = new JSONObject(response.getFieldA().toString());
				if (signUpObject.has("user_id")) {
					networkSuccessMessage = "local_melimucourse_verification" + serviceURL;
					setServiceResponse(response.getFieldA());

				}else{
					isResponseNull = true;
				}
			}else{
				isResponseNull = true;
			}
			
			if(isResponseNull == true){
				networkFailedMessage = "local_melimucourse_verification" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_verification" + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = " " + serviceURL;
	}
}
