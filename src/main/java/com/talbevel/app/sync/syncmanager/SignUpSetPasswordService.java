/*
 * Sends a user id, a password and its confirmation to the password-update web service and reports
 * the outcome through SyncEventManager. createRequestParams reads a String array from the entity
 * DTO. processCommand, invoked by run, fetches the response and treats it as success only when its
 * JSON has a user_id key. A null response, a reply without that key, or any exception fires
 * worker-failed instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpSetPasswordService extends SyncBaseActivity implements Runnable {

	private String[] params;

	public SignUpSetPasswordService() {
		entityClassName = SignUpSetPasswordService.class.getSimpleName();
		serviceName = "local_melimucourse_Update8verification";
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	protected void createRequestParams() {
		// Expects at least three elements: user id, password and confirmation; a shorter array
		// throws ArrayIndexOutOfBoundsException here. Only the user id goes into the URL, while
		// the password values travel only in the parameter map.
		params = (String[]) getEntityDTO();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", "local_melimucourse_Update8verification");
		requestParams.put("user_id", params[0]);
		requestParams.put("password", params[1]);
		requestParams.put("confirm_password", params[2]);

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=" + "local_melimucourse_Update8verification" + "&user_id=" + params[0]);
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

	/**
	 * Storing the response also fires worker-succeed, so calling this is what signals success to
	 * listeners.
	 */
	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	protected void processCommand() {
		try {

			MixedBean response = getResponseFromServer();
			if (response != null) {
				MLog.debug("response of verify screen === " + response.getFieldA());
				// Text that is not a JSON object throws JSONException, which the catch below
				// reports as a failure.
				JSONObject signUpObject = new JSONObject(response.getFieldA().toString());
				if (signUpObject.has("user_id")) {
					networkSuccessMessage = "local_melimucourse_Update8verification" + serviceURL;
					setServiceResponse(response.getFieldA());
				} else {
					networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} else {
				networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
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
