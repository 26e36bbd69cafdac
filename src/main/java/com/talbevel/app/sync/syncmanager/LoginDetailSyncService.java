/*
 * Fetches the site info after login, parses it into a CourseDetail and reports the outcome as an
 * internal network event. processCommand calls the server once. A response is parsed, stored in
 * siteInfo and announced with internal network succeed, while a null response or any exception
 * fires internal network failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * this is used to fetch the site info after login
 * 
 */
public class LoginDetailSyncService extends SyncNetworkBaseActivity implements Runnable,
		INetworkService {

	private CourseDetail siteInfo;

	public LoginDetailSyncService() {
		this.entityClassName = LoginDetailSyncService.class.getSimpleName();
		this.serviceName = "talbevel_webservice_get_siteinfo";
	}

	@Override
	protected void createRequestParams() {

		Map<String, String> inputParam = new HashMap<String, String>();

		inputParam.put("wsfunction", "talbevel_webservice_get_siteinfo");
		// key 3 marks the parent app
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
			inputParam.put("appName", "parent");
		} else {
			inputParam.put("appName", ApplicationConstant.APP_NAME);
		}

		// The appName in this URL is always APP_NAME; only the input map follows the key check
		// above.
		this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="
				+ ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction="
				+ "talbevel_webservice_get_siteinfo" + "&appName=" + ApplicationConstant.APP_NAME);
		this.setInputParameters(inputParam);
	}

	@Override
	public Object getServiceResponse() {
		return siteInfo;
	}

	/**
	 * this method fetches the site info and parses the response
	 */
	protected void processCommand() {
		try {

			MixedBean res = getResponseFromServer();
			if (res != null) {
				networkSuccessMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
				siteInfo = ServiceResponseParser.getInstance().parseSiteInfo(res);
				// siteInfo is set before the event fires, so subscribers that call
				// getServiceResponse during it receive the parsed result.
				setServiceResponse(siteInfo);
			} else {

				// A null response is reported as a failure, with the message set before the event
				// so subscribers can read it.
				networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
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

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = " " + serviceUrl;
	}

	/**
	 * Fires the internal network succeed event; the response itself is not stored here.
	 * 
	 * @return void
	 * @param Object
	 *            obj
	 */

	public void setServiceResponse(Object obj) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

}
