/*
 * Reports the device's default time zone, install version and user id to the server.
 * createRequestParams sends the zone id with the raw offset in minutes and a fixed appName of
 * "student". processCommand works in two phases sharing the response field: the first call fetches
 * and fires a network succeeded or failed event, and a later call with a response held runs
 * handleTimezoneResponse. That method fires worker succeeded only when parseTimezoneStatus returns
 * "1"; a null response, another status or an exception fires worker failed.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimezoneSync extends SyncBaseActivity implements Runnable
{
	/**
	 * Null until fetched; a held response makes the next processCommand call handle it instead of
	 * fetching again.
	 */
	private Object response = null;

	public TimezoneSync()
	{
		new ArrayList<>();
		entityClassName = TimezoneSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_DEVICE_TIMEZONE;
		initializeLogger();
	}

	public void handleTimezoneResponse()
	{
		try
		{
			if (response != null)
			{
				String message=ServiceResponseParser.getInstance().parseTimezoneStatus((MixedBean) response);

				if(message != null){
					// Only "1" counts as success; any other string is logged as an update error
					// and fires worker failed.
					if(message.equals("1"))
					{
						printLog.logDebug("course finder high ","timezone is successfully updated on server");
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
					else
					{
						printLog.logDebug("course finder high ","there is error in updating timezone on server");
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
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
			networkFailedMessage = (serviceName + serviceURL);
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}

	}

	@Override
	protected void createRequestParams()
	{
		// The zone id comes from the device's default time zone.
		TimeZone tz = TimeZone.getDefault();
		String timezoneID = tz.getID();
		Calendar calander = Calendar.getInstance();
		// getRawOffset is in milliseconds and leaves out daylight saving; as a float, 19800000
		// divided by 60000 gives 330.0, so the timezone parameter reads "Asia/Kolkata,330.0", and
		// a negative offset such as -18000000 gives -300.0.
		float offset =calander.getTimeZone().getRawOffset();
		Map<String, String> inputParameters = new HashMap<>();
		inputParameters.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_TIMEZONE);
		inputParameters.put("userID",ApplicationUtil.userId);
		inputParameters.put("timezone", timezoneID+","+offset/60000);
		inputParameters.put("currentinstallversion", ApplicationUtil.getCurrentIntsallVersion(context)+"");
		// appName is fixed to "student" in both the map and the URL.
		inputParameters.put("appName","student");
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.SEND_DEVICE_TIMEZONE + "&wstoken=" + ApplicationUtil.accessToken +
				"&userID=" + ApplicationUtil.userId + "&timezone=" + tz + "&currentinstallversion=" + ApplicationUtil.getCurrentIntsallVersion(context) + "&appName=student&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra() + "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	protected void processCommand()
	{
		try
		{

			if (response != null)
			{
				handleTimezoneResponse();
			}
			else
			{
				// This call only fetches and fires a network event; the reply is handled on the
				// next processCommand call.
				response = getResponseFromServer();
				if (response != null)
				{
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
				else
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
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

	public void run()
	{
		processCommand();
	}

	public Object getServiceResponse()
	{
		return null;
	}

	public void setException(Exception exception)
	{
		exceptionMessage = exception;
	}

	/**
	 * The id is ignored, since the request needs no entity.
	 */
	public void setEntityID(String entityID)
	{
	}

	public void setServiceURL(String url)
	{
		serviceURL = url;
	}
}
