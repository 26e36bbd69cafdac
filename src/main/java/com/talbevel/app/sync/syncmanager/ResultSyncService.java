/*
 * Fetches a student's result from the result web service, for the user in the login data and the
 * roll number held as the entity id. The first run calls the server, keeps the response in
 * cachedResponse and reports network success. A later run publishes the kept response and reports
 * worker success.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;

public class ResultSyncService extends SyncBaseActivity implements Runnable
{
	/**
	 * A non-null value means the server has already been called; processCommand uses this to
	 * choose between fetching and publishing.
	 */
	private Object cachedResponse = null;

	ResultSyncService()
	{
		entityClassName = CourseSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_student_result";
		setISUIThread(true);
	}

	@Override
	protected void createRequestParams()
	{
		// The same values are put both into the parameter map and into the query string of the
		// service URL.
		HashMap<String, String> postParameters = new HashMap<String, String>();
		postParameters.put("uid", lgnDTO.getUserId());
		postParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		postParameters.put("roll_number", getEntityId());
		postParameters.put("wstoken", ApplicationUtil.accessToken);
		postParameters.put("wsfunction", "local_melimucourse_get_student_result");
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_student_result&uid=" + lgnDTO.getUserId()
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&roll_number=" + getEntityId());
		setInputParameters(postParameters);
	}

	private void processCommand()
	{
		try
		{
			if (cachedResponse != null)
			{
				SyncEventManager manager = SyncEventManager.getInstance();
				setServiceResponse(cachedResponse);
				manager.fireEventWorkerSucceed(this);
			}
			else
			{
				// The response is only stored here. It becomes the service response on the next
				// run, through the cached branch above.
				cachedResponse = getResponseFromServer();
				SyncEventManager.getInstance().fireEventNetworkSucceed(this);
			}
		}
		catch (Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			// Any exception from the server call is reported as a network failure, and
			// cachedResponse stays null.
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}
	}

	@Override
	public void run()
	{
		processCommand();

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceResponse(Object mixedBean)
	{
		this.serviceResponse = mixedBean;
	}

	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}
}
