/*
 * Requests the university list from a central endpoint and hands the parsed result to listeners.
 * createRequestParams reads the current page from the entity DTO and picks one of three URL forms
 * based on checkApplicationDifferenceKey and checkApplicationBundle. processCommand fetches once
 * and parses the result with parseCommunityRecord. setServiceResponse then stores that result and
 * fires worker-succeed. A null response or an exception fires worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.bean.UniversityListResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetUniversityListService extends SyncBaseActivity
   implements Runnable{

	public GetUniversityListService() {

		new ArrayList<>();
		entityClassName = GetCommunityListService.class.getSimpleName();
		serviceName = "/get_universities.php?pw=YOUR_PASSWORD";
		setISUIThread(true);
		initializeLogger();
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void createRequestParams() {

		// getEntityDTO must return a UniversityListResponse; any other type throws
		// ClassCastException, which this method does not catch.
		UniversityListResponse moreInfoEntityDTO = (UniversityListResponse) getEntityDTO();
		printLog.debug("communi", "data check forum list is--> " + dataString);

		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", "/get_universities.php?pw=YOUR_PASSWORD");
		inputParams.put("client_received", String.valueOf(moreInfoEntityDTO.getCurrentPage()));
		// Keys 3, 4 and 5 choose between the bundle-specific forms, where bundles 2 and 3 add
		// application=live and any other bundle adds a fixed university_shortname; any other key
		// uses the plain URL.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 ||
				ApplicationUtil.checkApplicationDifferenceKey(context) == 4 || ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
			if (ApplicationUtil.checkApplicationBundle(context) == 2 ||
					ApplicationUtil.checkApplicationBundle(context) == 3) {
				setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/get_universities.php?pw=YOUR_PASSWORD&application=live");
			} else {
				setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/get_universities.php?pw=YOUR_PASSWORD&university_shortname=sampleuni");
			}
		} else {
			setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/get_universities.php?pw=YOUR_PASSWORD");
		}

		MLog.warn("University details get 1");

		setInputParameters(inputParams);
	}

	@Override
	public Object getServiceResponse(){
		// Returns the parsed object stored by setServiceResponse, or null before a successful run.
		return serviceResponse;
	}

	/**
	 * Process the command request
	 */
	protected void processCommand() {

		try
		{

			MLog.warn("University details get 2");

			MixedBean mixedBean  = getResponseFromServer();

			mLog.warn("University details get 4" + mixedBean);

			if( mixedBean  != null){

				networkSuccessMessage = "/get_universities.php?pw=YOUR_PASSWORD" + serviceURL;

				// The parsed result is stored even if the parser returns null, and worker-succeed
				// still fires.
				setServiceResponse(ServiceResponseParser.getInstance().parseCommunityRecord(mixedBean, context));

			}else{
				networkFailedMessage ="/get_universities.php?pw=YOUR_PASSWORD"  + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}catch (Exception e){
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			networkFailedMessage ="/get_universities.php?pw=YOUR_PASSWORD" + serviceURL;
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception e){
		exceptionMessage = e;
	}

	public void setServiceResponse(Object serviceResponse){

		MLog.warn("University details get 3");

		// The stored result is what getServiceResponse hands back to listeners reacting to the
		// event fired next.
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	public void setServiceURL(String serviceURL){
		this.serviceURL = serviceURL;
	}
}
