/*
 * Fetches the items deleted from one course since a given time and passes the parsed result to
 * sync listeners. The request carries the course id from setEntityID and lastdeletedtimestamp from
 * getEntityTime, both as map entries and in the query-string URL. run calls processCommand, which
 * fetches a MixedBean, parses it into a ModuleList and fires an internal success event. If no
 * response arrives or an exception is thrown, it fires an internal failure event instead.
 * Listeners read the result through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class DeleteContentDetailService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	/**
	 * Remains null until a response has been parsed.
	 */
	private ModuleList deletedContent;

	public DeleteContentDetailService() {
		this.serviceName = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL;
	}

	@Override
	protected void createRequestParams() {

		Map inputParameters = new HashMap<>();

		inputParameters.put("wsfunction",
				ApplicationConstantBase.GET_DELETED_ITEM_DETAIL);
		inputParameters.put("courseid", entityId);
		// Only deletions after this time are requested, so the caller sets the entity time before
		// the request is built.
		inputParameters.put("lastdeletedtimestamp",
				this.getEntityTime());
		inputParameters.put("localdevicetoken",
				lgnDTO.getLocalDeviceToken());
		inputParameters.put("timestamp", ""
				+ lgnDTO.getTimeStamp());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction="
				+ ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
				+ "&courseid=" + entityId
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&timestamp=" + lgnDTO.getTimeStamp()
				+ "&lastdeletedtimestamp=" + this.getEntityTime());
		setInputParameters(inputParameters);
	}

	@Override
	public Object getServiceResponse() {
		return this.deletedContent;
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

	protected void processCommand() {

		try {
			MixedBean mixedBean = this.getResponseFromServer();
			if (mixedBean != null) {
				this.networkSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
						+ this.serviceURL;

				// The parsed ModuleList is stored before the success event fires, so listeners can
				// read it during the event.
				this.deletedContent = ServiceResponseParser.getInstance()
						.parseParticipantList(mixedBean);
				this.setServiceResponse(this.deletedContent);
			} else {
				this.networkFailedMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
						+ this.serviceURL;
				SyncEventManager.getInstance()
						.fireEventInternalNetworkFailed(this);
			}

		} catch (Exception exception) {
			// The exception is recorded for listeners of the failure event.
			this.exceptionMessage = exception;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			this.networkFailedMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
					+ this.serviceURL;

		}

	}

	@Override
	public void run() {
		this.processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceResponse(Object object) {
		// The argument is ignored and only the success event is fired.
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		// The leading space separates the URL from the service constant in the success and failure
		// messages.
		this.serviceURL = " " + serviceURL;
	}
}
