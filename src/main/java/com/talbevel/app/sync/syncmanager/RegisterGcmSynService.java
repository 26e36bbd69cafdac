/*
 * Subscribes a push registration id for either the parent account or the current user, then
 * records the outcome in the global GCM_DEVICE_REGISTERED_FLAG. createRequestParams picks the user
 * id and token, and it loads the server URL and token from shared preferences when SERVICE_URL is
 * empty. Like the other sync services, processCommand is called twice. The first call fetches the
 * reply, stores it in response and fires responseReceived, and the next call goes to
 * registerDevice. registerDevice reads the status and reports processingSucceeded or
 * processingFailed.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.SharedPreferences;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class RegisterGcmSynService extends SyncBaseActivity implements Runnable {

	/**
	 * Set by the first successful fetch; its presence makes the next processCommand call parse
	 * instead of fetch.
	 */
	private Object response = null;

	/**
	 * Class constructor of core class
	 * 
	 */
	public RegisterGcmSynService() {
		super();
		/***
		 * assign domain class name
		 */
		this.entityClassName = RegisterGcmSynService.class.getSimpleName();
		serviceName = ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM;

		initializeLogger();
	}

	/**
	 * Loads the server URL and the access token from shared preferences.
	 */
	private void loadServerUrl() {

		// Reads the saved server URL from the "central_activtaed" preferences, defaulting to an
		// empty string.
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"central_activtaed",
				0);
		
		MLog.warn("We have the shared preference here on resume"+sharedpreferences);
		String server_url = sharedpreferences.getString(
				"server_url",
				"");

		SharedPreferences shared = context.getSharedPreferences(
				ApplicationConstantBase.LOGIN_SHARED_PREF,
				0);
		// The access token is always overwritten, with an empty string if none was saved.
		ApplicationUtil.accessToken = shared.getString(
				ApplicationConstantBase.LOGIN_TOKEN,
				"");
		
		MLog.warn("What we got server url resume"+server_url);
				MLog.warn("What we got server url is empty resume"+server_url.isEmpty());
			
		// An empty saved URL leaves SERVICE_URL unchanged, so it can stay empty.
		if (!server_url.isEmpty()) {

			ApplicationConstantBase.SERVICE_URL = server_url;
		
		}
	}

	@Override
	protected void createRequestParams() {

		// getDataString supplies the device registration id sent as deviceID.
		String regId = getDataString();

		Map<String, String> loginParam = new HashMap<String, String>();

		// The parent account is used only when the key check returns 3, a parent user name is
		// present and the parent id is not "1"; the same test is repeated below so the map and the
		// URL name the same user.
		if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
		loginParam.put("userID", ""+ApplicationUtil.userIdParent);

			
		}
		else{
			
			// Concatenating with "" turns a null user id into the text "null".
			loginParam.put("userID", ""+ApplicationUtil.userId);

		}
		
		loginParam.put("wsfunction",
				ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM);
		loginParam.put("deviceID", regId);
		
		loginParam.put("localdevicetoken", ""+lgnDTO.getLocalDeviceToken());
		loginParam.put("timestamp", ""+lgnDTO.getTimestamp());
		// This has to run before the URLs below are built, since they start with SERVICE_URL.
		if(ApplicationConstantBase.SERVICE_URL.isEmpty())
		{
			loadServerUrl();
		}
		if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
			{
				// The parent branch sends userIdParent with accessTokenParent, and the other
				// branch sends userId with accessToken.
				this.setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wsfunction="
				+ ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM + "&deviceID="
				+ regId + "&userID=" + ApplicationUtil.userIdParent + "&timestamp="
				+ lgnDTO.getTimestamp() + "&wstoken=" + ApplicationUtil.accessTokenParent
				+ "&moodlewsrestformat=json"
				+"&localdevicetoken="+ lgnDTO.getLocalDeviceToken());

			}
			else{
		this.setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wsfunction="
				+ ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM + "&deviceID="
				+ regId + "&userID=" + ApplicationUtil.userId + "&timestamp="
				+ lgnDTO.getTimestamp() + "&wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json"
				+"&localdevicetoken="+ lgnDTO.getLocalDeviceToken());
		}

		// The access token is masked in the logged URL
		MLog.warn("Url device save =" + this.serviceURL.replaceAll("wstoken=[^&]*", "wstoken=***"));
	
		
		// The map has the same ids but no wstoken; the token goes only in the URL.
		setInputParameters(loginParam);

	}

	/**
	 * Only a parsed status of exactly "1" sets the flag to true; any other status, a null response
	 * or an exception sets it to false and reports processingFailed.
	 */
	public void registerDevice() {
		
		try {
			if (response != null) {

				String status = ServiceResponseParser.getInstance()
						.parseGcmStatus((MixedBean) response);
			

				if (status != null && status.equals("1")) {
				
					ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = true;
					SyncEventManager.getInstance().processingSucceeded(this);

				} else {
				
					SyncEventManager.getInstance().processingFailed(this);
					ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
				}

			} else {
				SyncEventManager.getInstance().processingFailed(this);
				ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
			}

		} catch (Exception exp) {

			exceptionMessage = exp;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().processingFailed(this);
			ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
		}
	}

	/**
	 * There are three paths: a stored reply is parsed, otherwise a fetch is made when input
	 * parameters exist, and with none set the command reports success without any request.
	 */
	protected void processCommand() {

		try {
			// A response fetched on an earlier run is processed now
			if (this.response != null) {
				registerDevice();

			} else {
				if (this.getInputParameters() != null
						&& !this.getInputParameters().equals("")) {
					this.response = getResponseFromServer();

					if (response == null) {

						// A null reply leaves response null, so a later run tries the fetch again.
						SyncEventManager.getInstance().networkFailed(this);
					} else {
						SyncEventManager.getInstance().responseReceived(this);
					}
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().processingSucceeded(this);
				}

			}
		} catch (Exception exp) {

			exceptionMessage = exp;
			networkFailedMessage = serviceName + serviceURL;
			// An exception on any path here, including one escaping registerDevice, is reported as
			// networkFailed.
			SyncEventManager.getInstance().networkFailed(this);
		}
	}

	@Override
	public void setException(Exception exp) {
		this.exceptionMessage = exp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void setServiceURL(String setServiceUrl) {
		this.serviceURL = setServiceUrl;
	}

}
