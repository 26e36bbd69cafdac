/*
 * Fetches the label and menu details named by CONFERENCE_ALL_DETAIL and saves them through
 * UniversityEntity. processCommand works in two phases that share the response field. While no
 * response is held, it sends the request and fires network-succeed or network-failed. Once a
 * response is held, the next call parses it with parseLabelMenuList and saves the data, firing
 * worker-succeed or worker-failed. When there are no input parameters, it fires worker-succeed and
 * internal-network-succeed without contacting the server.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetUniversityLabelService extends SyncBaseActivity
implements Runnable  {

	/**
	 * Null until the first fetch stores a response; a later run parses this instead of fetching
	 * again.
	 */
	private MixedBean response = null;

	public GetUniversityLabelService() {

		new ArrayList<>();
		entityClassName = GetStudentResultDetailSyncService.class.getSimpleName();
		serviceName =ApplicationConstantBase.CONFERENCE_ALL_DETAIL;
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {
		printLog.debug("forum list detail", "data check forum list is--> " + dataString);

		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", ApplicationConstantBase.CONFERENCE_ALL_DETAIL);
		// The URL is the base URL joined directly to the function constant with no query string;
		// the function name is also recorded in the input parameters.
		setServiceURL(ApplicationConstantBase.SERVICE_URL  +ApplicationConstantBase.CONFERENCE_ALL_DETAIL);
		setInputParameters(inputParams);
	}

	@SuppressWarnings("rawtypes")
	protected void processCommand() {

		try
		{
			if(response != null){

				handleUniversityDetails();

			}else {

				Map params = getInputParameters();

				// With no parameters, both success events fire even though nothing was fetched or
				// saved.
				if(params != null && !(getInputParameters().equals(""))){

					response = getResponseFromServer();

					// On a null response networkFailedMessage is not updated, so it keeps any
					// earlier value.
					if(response == null){
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}else{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}

				} else {
					
                    networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager eventManager = SyncEventManager.getInstance();
					eventManager.fireEventWorkerSucceed(this);
					eventManager.fireEventInternalNetworkSucceed(this);
				}
			}
		}
		catch (Exception e ) {
			exceptionMessage=e;
			networkFailedMessage = serviceName+serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	@Override
	public void run() {
		processCommand();
	}
	public void setServiceURL(String serviceURL){
		this.serviceURL = serviceURL;
	}
	/*
	 * After getting response from server this method parse the response
	 */
	private void handleUniversityDetails(){
		try{
			if( response  != null){

				DataResponse moreInfo =  ServiceResponseParser.getInstance().parseLabelMenuList(response, getContext());

				// The status is compared after trimming; anything other than "success" fires
				// worker-failed, and a null status throws into the catch, which fires the same
				// event.
				if(moreInfo.getStatus().trim().equals("success")){

					UniversityEntity settings =  new UniversityEntity(context);

					// A false result from saveUniDetails is reported as worker-failed even though
					// the response itself was valid.
					if(settings.saveUniDetails(moreInfo.getData())){
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}else {
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}

				}else {
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}else{

				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName+ serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
	@Override
	public Object getServiceResponse(){
		return null;
	}

	@Override
	public void setException(Exception e){
	}
}
