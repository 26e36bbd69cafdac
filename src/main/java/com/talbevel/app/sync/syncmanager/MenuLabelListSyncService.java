/*
 * Downloads the menu label list from the web service and saves it through UniversityEntity,
 * reporting each stage to SyncEventManager. The response field selects the stage. When it is null,
 * processCommand downloads the reply and fires a network succeeded or failed event. A later call,
 * once response is set, parses the reply, saves it and fires a worker succeeded or failed event.
 * createRequestParams builds the request URL from the last checksum stored for the current user
 * and this service.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class MenuLabelListSyncService have functions to get the menu labels data
 * 
 */
public class MenuLabelListSyncService extends SyncBaseActivity implements
		Runnable {

	/**
	 * Raw server reply; null means nothing has been downloaded yet, which makes processCommand
	 * fetch instead of parse.
	 */
	private Object response = null;

	public MenuLabelListSyncService() {
		new ArrayList<String>();
		entityClassName = MenuLabelListSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_MENULABEL_LIST;
		initializeLogger();
	}

	public void syncMenuLabels() {

		try {
			DataResponse dataResponse = ServiceResponseParser.getInstance()
					.parseLabelMenuList(response, getContext());

			// Only a trimmed status of "success" saves data; any other value fires worker-failed,
			// and a null status throws inside the try and also ends as worker-failed.
			if (dataResponse.getStatus().trim().equals("success")) {

				UniversityEntity universityEntity = new UniversityEntity(
						context);

				universityEntity.saveUniDetails(dataResponse.getData());
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		} catch (Exception excepMessage) {
			// Keeps the exception and the service name joined with the URL so listeners can report
			// which request failed.
			exceptionMessage = excepMessage;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {

		ApplicationUtil util = ApplicationUtil.getInstance();

		ArrayList<ArrayList<String>> checksumList = util.uploadListFromDB(
				"checksum_users", new String[] { "checksum_value" },
				"user_id='" + ApplicationUtil.userId + "' and service_name='"
						+ ApplicationConstantBase.GET_MENULABEL_LIST + "'",
				context);
		// Sent as "0" when no checksum row exists for this user and service.
		String checksum = "0";

		if (!(checksumList != null && !checksumList.isEmpty())) {
			printLog.debug("menu label online communities",
					"menu label online communities checksum value is in else---->");
			checksum = "0";

		} else {
			// the last stored checksum is used
			for (int l = 0; l < checksumList.size(); l++) {
				// Each row overwrites the previous one, so with rows "a" then "b" the request uses
				// "b".
				checksum = checksumList.get(l).get(0);
			}

		}

		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction",
				ApplicationConstantBase.GET_MENULABEL_LIST);
		inputParameters.put("lastmodifiedtime", "0");
		inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());
		// The checksum is sent as lastmodifiedtime in the URL, while the input map carries "0"
		// under the same key.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_MENULABEL_LIST
				+ "&wstoken=" + ApplicationUtil.accessToken
				+ "&lastmodifiedtime=" + checksum + "&timestamp="
				+ lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	protected void processCommand() {

		try {

			if (response != null) {
				// Second stage: parse and store the reply downloaded by an earlier call.
				syncMenuLabels();
			} else {
				// First stage: a null reply counts as a network failure, and nothing is parsed
				// during this call.
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireEventNetworkSucceed(
							this);
				}
			}

		} catch (Exception excepMesg) {
			exceptionMessage = excepMesg;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void run() {

		// Each run performs exactly one stage, chosen by whether response is already set.
		processCommand();
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;

	}

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = serviceUrl;

	}

	@Override
	public void setEntityID(String entityId) {

	}

	@Override
	public Object getServiceResponse() {

		// This override returns null rather than the stored reply.
		return null;
	}

}
