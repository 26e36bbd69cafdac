/*
 * Sends a conference contact-us message to the server and reports the outcome through
 * SyncEventManager events. createRequestParams reads a UserSummary entity and builds both the
 * parameter map and a GET-style URL. run calls processCommand, which fetches the reply once,
 * stores it and parses it straight away in handleResponse. The reply is read as a JSON array, and
 * the status of its first object decides between the worker-succeeded and worker-failed events.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.UserSummary;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class ConferenceContactUsSyncService extends SyncBaseActivity implements Runnable
{

	/**
	 * Entity read in createRequestParams; the form fields take its getters as follows: alias as
	 * name, full name as email, avatar URL as phonenumber and email as message.
	 */
	UserSummary contactUsDTO;
	/**
	 * Server reply kept between calls; once it is non-null, processCommand parses it again instead
	 * of contacting the server.
	 */
	private MixedBean response=null;
	public ConferenceContactUsSyncService()
	{	
		new ArrayList<String>();
		entityClassName = RegisterEnrollSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE;
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams()
	{
		contactUsDTO=(UserSummary)getEntityDTO();
		Map<String,String> fields = new HashMap<String, String>();
		fields.put("wsfunction", ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE);
		fields.put("name",contactUsDTO.getAlias() );
		fields.put("email",contactUsDTO.getFullName());
		fields.put("phonenumber",contactUsDTO.getAvatarUrl());
		fields.put("message",contactUsDTO.getEmail());
		fields.put("moodlewsrestformat", "json");
		fields.put("wstoken", ApplicationUtil.accessToken);

		serviceURL =ApplicationConstantBase.SERVICE_URL+
				"/webservice/rest/server.php?wsfunction="+
				ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE+
				"&name="+contactUsDTO.getAlias()
				+"&moodlewsrestformat=json&wstoken="+ApplicationUtil.accessToken+
				"&email="+contactUsDTO.getFullName()+
				"&phonenumber="+contactUsDTO.getAvatarUrl()+
				"&message="+contactUsDTO.getEmail();

		// only the endpoint is logged; the full URL carries the access token
		Log.e("Conact us url", ApplicationConstantBase.SERVICE_URL+
				"/webservice/rest/server.php?wsfunction="+
				ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE);
		setInputParameters(fields);
	}

	protected void processCommand()
	{
		try
		{
			// handle service response if already available
			// instead of hit on server.
			if (response != null)
				handleResponse();
			else
			{
				// Invoke the service hit from super class
				response = getResponseFromServer();
				if (response == null)
				{
					// The function name plus the URL is recorded as the failure text that goes
					// with the network-failed event.
					networkFailedMessage = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else
				{
					networkSuccessMessage = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE + serviceURL;
					// Unlike the poll services, the raw JSON text is stored and parsed in this
					// same call rather than on a later processCommand call.
					setServiceResponse(response.getFieldA());
					handleResponse();
				}
			}
		}
		catch(Exception e) {
			exceptionMessage=e;    
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run()
	{
		processCommand();
	}

	@Override
	public void setEntityID(String entityID)
	{
	}

	private void handleResponse()
	{
		try{
			if(response!=null){
				String dataString=response.getFieldA();
				JSONArray cMar=new JSONArray(dataString);
				SyncEventManager manager=SyncEventManager.getInstance();
				// Only the first array element is read, and a status of "1", compared ignoring
				// case, means success. An empty array or a missing status key throws, and the
				// catch below reports it as a worker failure.
				if(cMar.getJSONObject(0).getString("status").equalsIgnoreCase("1")){
					manager.fireEventWorkerSucceed(this);
				}else{
					manager.fireEventWorkerFailed(this);
				}
			}
		}
		catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}
	@Override
	public void setException(Exception exp)
	{
		exceptionMessage = exp;
	}

	public void setServiceResponse(Object oRes)
	{
		serviceResponse = oRes;
	}

	public void setServiceURL(String url){
		serviceURL = url;
	}
}
