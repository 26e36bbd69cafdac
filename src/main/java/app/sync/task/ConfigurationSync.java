/*
 * Fetches configuration details from the server and writes the login type and central server URL
 * into the local configuration table. processCommand works in two phases that share the response
 * field: a call with no response held fetches one and fires a network succeeded or failed event,
 * and a later call with a response held runs saveConfiguration. saveConfiguration parses the reply
 * and fires worker succeeded only after both configuration rows are updated; every other outcome
 * fires worker failed. The calls must therefore come in order, fetch first and save second.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationSync extends SyncBaseActivity implements Runnable
{

	/**
	 * Raw reply kept between the two processCommand calls; null means nothing has been fetched
	 * yet.
	 */
	private Object response = null;

	public ConfigurationSync()
	{
		new ArrayList<>();
		entityClassName = ConfigurationSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_CONFIGURATION_DETAILS;
		initializeLogger();
		setIsPrior(true);
	}

	@Override
	protected void createRequestParams()
	{

		// The map carries the service name, lgnDTO's extra value as localdevicetoken and its
		// creation time as timestamp; the URL repeats these along with the access token.
		Map<String, String> inputParameters = new HashMap<>();

		inputParameters.put("wsfunction", ApplicationConstantBase.GET_CONFIGURATION_DETAILS);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_CONFIGURATION_DETAILS + "&wstoken=" + ApplicationUtil.accessToken + "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra() + "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	protected void processCommand()
	{

		try
		{

			if (response != null)
			{
				saveConfiguration();
			}
			else
			{
				// Only the network event is fired here; saving waits for the next processCommand
				// call.
				response = getResponseFromServer();
				if (response != null)
				{
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
				else
				{
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
			}
		}
		catch (Exception exception)
		{
			// An exception while fetching is stored and reported as a network failure.
			exceptionMessage = exception;
			networkFailedMessage = (serviceName + serviceURL);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}


	public void saveConfiguration()
	{
		try
		{
			if (response != null)
			{
				CourseDetail configurationObject = ServiceResponseParser.getInstance().parseConfigParams((MixedBean) response);
				// A null courseName makes the status check throw, which the catch below turns into
				// worker failed as well.
				if(configurationObject != null) {
					// The parsed CourseDetail carries the status in courseName, the login type in
					// location and the central server URL in startDate. A null parse or any status
					// other than "success" fires the worker failed event.
					if (configurationObject.getCourseName().equals("success")) {
						ContentValues login_typecontentValues = new ContentValues();
						login_typecontentValues.put("value", configurationObject.getLocation());
						// Sets the value column of the configuration row whose key is login_type;
						// the central_server_url row is updated the same way next.
						ApplicationUtil.getInstance().updateDataInDB("configuration",
								login_typecontentValues, context, "key = 'login_type'", null);

						ContentValues central_server_url = new ContentValues();
						central_server_url.put("value", configurationObject.getStartDate());
						ApplicationUtil.getInstance().updateDataInDB("configuration",
								central_server_url, context, "key = 'central_server_url'", null);

						// Worker succeeded fires only once both rows have been written.
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
					else
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
				else
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

			else
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
		catch (Exception exception)
		{
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	public void run()
	{

		processCommand();
	}

	@Override
	public Object getServiceResponse()
	{

		return null;
	}

	@Override
	public void setException(Exception exception)
	{

		exceptionMessage = exception;
	}

	/**
	 * The id is ignored, since the request needs no entity.
	 */
	@Override
	public void setEntityID(String entityID)
	{
	}

	public void setServiceURL(String url)
	{

		serviceURL = url;
	}

}
