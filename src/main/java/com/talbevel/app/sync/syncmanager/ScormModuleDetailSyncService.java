/*
 * Fetches the details for one SCORM module, identified by the entity id and course id, from the
 * web service and parses them into a QuizSummary array. processCommand requests the data and
 * parses it; the parsed array is then exposed through getServiceResponse. Success and failure are
 * reported as internal network events, so another service can wait on the result.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.QuizSummary;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ScormModuleDetailSyncService extends SyncNetworkBaseActivity
{
	/**
	 * Stays null until a non-null server response has been parsed.
	 */
	private QuizSummary[] moduleDetails;

	public ScormModuleDetailSyncService()
	{
		serviceName = ApplicationConstantBase.SCORM_LIST_DETAIL;
	}

	@Override
	protected void createRequestParams()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", ApplicationConstantBase.SCORM_LIST_DETAIL);
		params.put("id", entityId);
		params.put("course", getCourseID());
		params.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		params.put("timestamp", lgnDTO.getTimestamp() + "");
		// The request values go both into the parameter map and into the query string, along with
		// the access token.
		String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=" + ApplicationConstantBase.SCORM_LIST_DETAIL + "&id=" + entityId
				+ "&course=" + getCourseID() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp=" + lgnDTO.getTimestamp();
		setServiceURL(url);
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse()
	{
		return moduleDetails;
	}

	protected void processCommand()
	{
		try
		{
			MixedBean response = getResponseFromServer();
			// A null response is treated as a failure and reported as an internal network failure,
			// and moduleDetails is left unchanged.
			if (response != null)
			{
				networkSuccessMessage = ApplicationConstantBase.SCORM_LIST_DETAIL + serviceURL;
				// moduleDetails is assigned before setServiceResponse fires the success event, so
				// getServiceResponse already returns the parsed array when subscribers are
				// notified.
				moduleDetails = ServiceResponseParser.getInstance().parseAssignmentDetails(response, getContext());
				setServiceResponse(moduleDetails);
			}
			else
			{
				networkFailedMessage = ApplicationConstantBase.SCORM_LIST_DETAIL + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}

		}
		catch (Exception e)
		{
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.SCORM_LIST_DETAIL + serviceURL;
		}

	}

	@Override
	public void run()
	{
		processCommand();
	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * The argument is not stored; calling this only fires the internal success event, and the
	 * result is read through getServiceResponse.
	 */
	public void setServiceResponse(Object mixedBean)
	{
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = " " + serviceURL;
	}
}
