/*
 * Downloads the user's broadcast messages page by page and stores them locally as one sync worker.
 * createRequestParams builds the request from the user id, the entity time and the device token.
 * run calls processCommand, which drives syncBroadcastList and then reports the outcome through
 * SyncEventManager. syncBroadcastList works on the offset and totalRecords fields: each accepted
 * page raises offset by its row count, saves the rows and records the page's max date in
 * checksum_users, then calls setInput and recurses for the next page until offset reaches the
 * server's total.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BroadcastSyncService extends PageModuleBaseActivity implements Runnable {

	/**
	 * Holds the latest page's response, which is also passed to ApplicationUtil.setHttpResponseDTO
	 * on each page.
	 */
	private MixedBean httpResponse = null;

	@Override
	protected void createRequestParams() {
	
		// The same values go into this input map and into the query string of the service URL
		// below.
		Map<String, String> input = new HashMap<String, String>();
		input.put("wsfunction", ApplicationConstantBase.GET_USER_BROADCAST_DETAIL);
		input.put("userID", ApplicationUtil.userId);
		input.put("lastmsgtimestamp", getEntityTime());
		input.put("wsmelimuserviceversion", "v2");
		input.put("client_received", getClientReceived() + "");
		input.put("localdevicetoken", lgnDTO.getExtra() + "");
		input.put("timestamp", lgnDTO.getCreatedAt() + "");
		// The URL also carries the access token and asks for JSON, and it is the text recorded in
		// the failure and success messages.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_USER_BROADCAST_DETAIL
				+ "&wstoken=" + ApplicationUtil.accessToken + "&userID="
				+ ApplicationUtil.userId
				+ "&lastmsgtimestamp=" + getEntityTime()
				+ "&timestamp=" + lgnDTO.getCreatedAt() + ""
				+ "&localdevicetoken=" + lgnDTO.getExtra() + "" + "&client_received="
				+ getClientReceived() + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
		setInputParameters(input);
	}

	protected void handleProcessResult(boolean result) {

		// A true result fires worker-succeeded; every false result, including a failed save or a
		// rejected page, is reported as a network failure.
		if (result) {
			
			logger.info("broadcast list to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} else {
			logger.info("broadcast list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	public BroadcastSyncService() {
		super();
		entityClassName = BroadcastSyncService.class.getSimpleName();
		// The same service name keys the checksum_users row written after each saved page.
		serviceName = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL;
		initializeLogger();
	}


	/**
	 * Returns false on a failed save, a "fail" status, a rejected page with a nonzero total count,
	 * an empty page before the last, an exception, or a missing token or connection while records
	 * are still pending. With more pages left, the next page's result is returned. If offset
	 * already equals totalRecords, the loop body never runs and false is returned.
	 */
	public boolean syncBroadcastList() {
		boolean isSaved = false;

		try {
			// Every branch of the body returns or breaks, so the loop runs at most once per call;
			// later pages come from the recursive call below, whose result becomes this call's
			// result.
			while (offset < totalRecords) {
				//first hit the service to get the broadcast list from the server.
				httpResponse = getResponseFromServer();
				
				//set the httpresponse to the util class

				ApplicationUtil.getInstance().setHttpResponseDTO(httpResponse);

				// A null response only sets the failure message here; parsing still runs when a
				// token and connection exist.
				if (httpResponse == null) {
					networkFailedMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
				} else {
					networkSuccessMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
				}

				// Pages are parsed and saved only with a nonempty access token and a live
				// connection.
				if(ApplicationUtil.accessToken != null && 
						!ApplicationUtil.accessToken.equals("") &&
						ApplicationUtil.checkInternetConn(context)){

					//parse the broadcast list from the http response.
					logger.warn("parsing broadcast service data");
					BroadcastListArraySerializedDTO[] parseData = 
							ServiceResponseParser.getInstance().parseBroadcastList(httpResponse);	
					// Only the first element of the parsed array is used.
					if (parseData != null && parseData.length > 0) {
						// A page is accepted only when its status is success and the local
						// checksum matches the server checksum.
						if (parseData != null && parseData[0].getStatus().trim().equals("success") && 
								parseData[0].getServerDataLocalChecksum() != null && 
								parseData[0].getServerDataLocalChecksum().trim().equals(parseData[0].getServerChecksum()))
						{
							//set the records found from the response to totalrecord variable
							//and increase the offset.
							totalRecords = parseData[0].getTotalcount();
							// For example, with 45 rows on the server and pages of 20, offset goes
							// 0, 20, 40, 45 across three calls, and totalRecords is re-read from
							// each page.
							offset += parseData[0].getData().size();	

							if (totalRecords > 0) {
								isSaved = DBAdapter.getInstance(context).
										saveBroadcastList(parseData[0], ApplicationConstantBase.isRegularSyc,context);
								
								// A failed save stops the sync at once, before the checksum row is
								// written.
								if (!isSaved) {
									return isSaved;
								}
								//update the checksum for broadcast
								String maxdate = parseData[0].getMaxdate();

								//for checksum table
								ContentValues values = new ContentValues();
								// The page's maxdate is stored as this service's checksum value,
								// with status 1.
								values.put("service_name", ApplicationConstantBase.GET_USER_BROADCAST_DETAIL);
								values.put("user_id", ApplicationUtil.userId);
								values.put("checksum_value", maxdate);
								values.put("status","1");
								ArrayList<ArrayList<String>> chesksumData = null;
								chesksumData = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", 
										new String[]{"checksum_value"}, 
										"service_name = '" + ApplicationConstantBase.GET_USER_BROADCAST_DETAIL 
										+ "'",context);
								// An existing row for this service name is updated; otherwise a
								// new row is inserted.
								if (chesksumData != null && !chesksumData.isEmpty()) {
									ApplicationUtil.getInstance().updateDataInDB("checksum_users", values,context,
											"service_name = '" + ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + 
											"'", null);

											SyncAlertLogger.debug("broadcast list", "broadcast response details  checksum is in update course---->" + maxdate);
								} else {
									ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, values,context);					
									SyncAlertLogger.debug("broadcast list", "broadcast response details  checksum is in save course---->" + maxdate);
								}		

								if (totalRecords != offset && totalRecords != offset && offset <= totalRecords) {
									//more records are left on the server, fetch the next page
									if (parseData[0].getData().isEmpty()) {
										return false;
									}
									// The advanced offset and total are stored before setInput and
									// the recursive call, which re-enters the loop to fetch the
									// next page.
									setOffset(offset);
									setTotalRecords(totalRecords);
									setInput();
									return syncBroadcastList();
								}
							}else{
								SyncAlertLogger.debug("broadcast content sync ", "broadcast list  have Blank Value");
							}		
						} else if (parseData != null && parseData[0].getStatus().trim().equals("fail")){
							return false;
						} else if (parseData[0] == null || parseData[0].getTotalcount() != 0) {
							return false;
						} else {
							totalRecords = -1;
						}
					}else{
					   // An empty parse result still falls through to return true.
					   SyncAlertLogger.debug("course content sync ", "broadcast response details list is empty--------");
					}
					return true;
				}

				//no access token or no internet connection: fail unless all records are already received.
				if (totalRecords != offset) {
					return false;
				}
				break;
			}
		} catch(Exception ex){
			SyncAlertLogger.debug("broadcast sync ", " exception");
			exceptionMessage = ex;
			isSaved = false;
			networkFailedMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
		}
		return isSaved;
	}
	
	/**
	 * Runs the whole paged sync and then fires one event for its result.
	 */
	protected void processCommand() {
		boolean succeed = syncBroadcastList();
		
		handleProcessResult(succeed);
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}
	
	public void setServiceURL(String serviceurl) {
		// The leading space separates the URL from the service name when both are joined into the
		// failure and success messages.
		serviceURL = " " + serviceurl;

	}

	@Override
	public void setEntityID(String language) {
		entityId = language;

	}

	@Override
	public Object getServiceResponse() {
		// Responses are not returned here; each page goes to ApplicationUtil instead.
		return null;
	}

	@Override
	public void setServiceResponse(Object response) {
	}

}
