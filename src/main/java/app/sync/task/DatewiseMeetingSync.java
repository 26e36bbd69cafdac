/*
 * Requests the meetings of one organiser on one date, taken from a two-item entity DTO. The first
 * processCommand call fetches the reply; a non-null reply is stored through setServiceResponse,
 * which fires worker succeeded at once, and a null reply or an exception fires network failed.
 * parseMeetingsResponse reads the JSON "status" field and fires worker succeeded only for 1, but
 * it runs only when processCommand is called again while a response is held.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DatewiseMeetingSync extends SyncBaseActivity implements Runnable
{
	/**
	 * Null until the first fetch returns a reply; once set, processCommand parses it instead of
	 * fetching again.
	 */
	private MixedBean response = null;

	public DatewiseMeetingSync()
	{
		entityClassName = DatewiseMeetingSync.class.getSimpleName();
		serviceName = "mod_schedulergtt_get_datewise_meetings";
		setISUIThread(true);
		initializeLogger();
	}

	private void parseMeetingsResponse()
	{
		try
		{

			// With no response held, nothing is fired here.
			if (response != null)
			{
                String resp = response.getResponseBody();
                JSONObject jsonObject = new JSONObject(resp);
                // getInt throws when status is missing or not a number, which ends in the catch
                // and the worker failed event.
                int status = jsonObject.getInt("status");
                SyncEventManager syncManagerInstance = SyncEventManager.getInstance();
                if (status == 1)
                {
                    syncManagerInstance.fireEventWorkerSucceed(this);
                }
                else
                    syncManagerInstance.fireEventWorkerFailed(this);

			}

		}
		catch (Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams()
	{
		// Without an entity DTO this method sets no parameters and no URL.
		if(getEntityDTO()!=null)
		{
			Map<String, String> inputParameters = new HashMap<>();
			inputParameters.put("wsfunction", "mod_schedulergtt_get_datewise_meetings");
			// The DTO must be an ArrayList of at least two Strings, index 0 sent as organiser_id
			// and index 1 as date; otherwise a cast or index exception is thrown.
			inputParameters.put("organiser_id", ((ArrayList<String>) getEntityDTO()).get(0));
			inputParameters.put("date", ((ArrayList<String>) getEntityDTO()).get(1));
			inputParameters.put("localdevicetoken", lgnDTO.getExtra());
			inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");
			// appName is fixed to "teacher" in both the map and the URL.
			inputParameters.put("appName", "teacher");
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=mod_schedulergtt_get_datewise_meetings&localdevicetoken=" + lgnDTO.getExtra() + "&wstoken=" + ApplicationUtil.accessToken + "&timestamp=" + lgnDTO.getCreatedAt() + "&appName=teacher&date=" + ((ArrayList<String>) getEntityDTO()).get(1) + "&organiser_id=" + ((ArrayList<String>) getEntityDTO()).get(0) + "&moodlewsrestformat=json");
			setInputParameters(inputParameters);
		}
	}

	protected void processCommand()
	{
		try
		{
			if (response != null)
			{
				parseMeetingsResponse();
			}
			else
			{
				response = (MixedBean) getResponseFromServer();
				if (response == null)
				{
					networkFailedMessage = ("mod_schedulergtt_get_datewise_meetings" + serviceURL);
					SyncEventManager.getInstance().fireEventNetworkFailed(this);

				}
				else
				{
					networkSuccessMessage = ("mod_schedulergtt_get_datewise_meetings" + serviceURL);
					// The body is stored through setServiceResponse, which fires worker succeeded;
					// the JSON status is not checked on this path.
					setServiceResponse(response.getResponseBody());
				}
			}
		}
		catch (Exception exception)
		{
			exceptionMessage = exception;
			networkFailedMessage = (serviceName + serviceURL);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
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

	public void setException(Exception exception)
	{
		exceptionMessage = exception;
	}

	/**
	 * Each call both stores the value and fires worker succeeded.
	 */
	public void setServiceResponse(Object serviceResponse)
	{
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	public void setServiceURL(String url)
	{
		serviceURL = url;
	}
}
