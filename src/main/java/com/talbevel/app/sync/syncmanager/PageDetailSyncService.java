package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.TopicPageArrayDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * This Service class syncs the page details from the server and stores them
 * locally
 * 
 */
public class PageDetailSyncService extends PageModuleBaseActivity implements
		Runnable {

	/**
	 * Keeps this service's name so getServiceName reports the same function the request calls.
	 */
	public PageDetailSyncService() {
		serviceName = "local_melimucourse_get_page_detail";
	}

	@Override
	protected void createRequestParams() {
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_melimucourse_get_page_detail");
		inputParameters.put("pageid", getEntityId());
		// The key is spelled "client_recieved" here but "client_received" in the other services;
		// changing the spelling changes the parameter the server receives.
		inputParameters.put("client_recieved", getOffset() + "");
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");
		// The URL repeats the values in the map and adds wstoken, so any parameter change must be
		// made in both places.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ "local_melimucourse_get_page_detail" + "&wstoken="
				+ ApplicationUtil.accessToken + "&pageid=" + getEntityId()
				+ "&client_recieved=" + getOffset() + "&timestamp="
				+ lgnDTO.getCreatedAt() + "&localdevicetoken="
				+ lgnDTO.getExtra() + "&moodlewsrestformat=json");

		setInputParameters(inputParameters);

	}

	/**
	 * dispatchSyncResult() Dispatch the success or failure event depending upon
	 * received 'result' in case of success fire the SuccessEvent else fire the
	 * FailedEvent
	 */
	protected void dispatchSyncResult(boolean result) {
		if (result) {
			logger.info("page detail list to download starts process command called");
			SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
		} else {
			logger.info("page detail list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
		}
	}

	/**
	 * Retrieve the page details and store them
	 * 
	 * @return
	 */
	public boolean syncPageDetails() {
		boolean isSyncSucceed = false;

		try {
			// The base class starts offset at 0 and totalRecords at 1, so at least one request is
			// made before the real total is known.
			while (offset < totalRecords) {
				MixedBean beanObj = getResponseFromServer();

				if (beanObj == null) {
					networkFailedMessage = "local_melimucourse_get_page_detail"
							+ getServiceURL();
				} else {
					networkSuccessMessage = "local_melimucourse_get_page_detail"
							+ getServiceURL();
				}

				// Without an access token or a connection, this gives up with false unless every
				// record is already counted.
				if (ApplicationUtil.accessToken == null
						|| ApplicationUtil.accessToken.equals("")
						|| !ApplicationUtil.checkInternetConn(context)) {
					if (totalRecords == offset) {

						break;

					}
					return false;
				}
				TopicPageArrayDTOSerialized dto = ServiceResponseParser
						.getInstance().parsePageModuleList(beanObj, getContext());

				if (dto != null) {

					// A page is accepted only when the status is "success" and the local checksum
					// equals the server checksum. Otherwise a total of "0" sets totalRecords to
					// -1, which ends the loop, and any other total ends the sync with false.
					if (dto == null
							|| !dto.getStatus().trim().equals("success")
							|| dto.getServerDataLocalChecksum() == null
							|| !dto.getServerDataLocalChecksum().trim()
									.equals(dto.getServerChecksum())) {

						if (dto == null || dto.getTotalrecords() == null
								|| !dto.getTotalrecords().equals("0")) {
							return false;
						}
						totalRecords = -1;

					} else {
						String tmp = dto.getTotalrecords();
						if (tmp != null && !tmp.equals("")) {
							// A non-numeric total throws NumberFormatException, which the catch
							// below turns into false.
							totalRecords = Integer.parseInt(tmp);
						}
						// The offset grows by the items in this page; for example, offset 0 plus
						// 25 items gives 25.
						offset += dto.getData().size();
						if (totalRecords > 0) {

							isSyncSucceed = DBAdapter.getInstance(context)
									.savePageDetails(dto, context,
											ApplicationConstantBase.isRegularSyc);
							if (!isSyncSucceed) {
								return isSyncSucceed;
							} else if (totalRecords != offset) {
								// Recursive call
								isSyncSucceed = true;

								if (totalRecords == offset) {
									break;
								} else if (offset > totalRecords) {
									break;
								}
								// Fetches the next page on this same object with the advanced
								// offset. A failed nested call ends this one with false.
								setOffset(offset);
								setTotalRecords(totalRecords);
								setInput();
								if (!syncPageDetails()) {
									return false;
								}
								continue;
							}
						} else {
							apiClient.logValue("participant content sync ",
									"page list  have Blank Value");
						}
					}
				} else {
					apiClient.logValue("course content sync ",
							"page detail response details list is empty--------");
				}

				// Any page that reaches here ends the method with true.
				return true;
			}

		} catch (Exception e) {

			// Any exception, including one from parsing or saving, is stored and reported as
			// false.
			networkFailedMessage = "local_melimucourse_get_page_detail"
					+ getServiceURL();
			setException(e);

			return false;
		}

		return isSyncSucceed;
	}
	

	protected void processCommand() {

		dispatchSyncResult(syncPageDetails());

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	@Override
	public Exception getException() {
		return null;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public CourseDetail getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;

	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

	@Override
	public void setServiceResponse(Object response) {

	}

	@Override
	public String getNetworkFailedLog() {
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog() {
		return networkSuccessMessage;
	}

	public void setServiceURL(String serviceURL) {
		// The leading space separates the service name from the URL in the success and failure log
		// strings, which join the two directly.
		this.serviceURL = " " + serviceURL;
	}


}
