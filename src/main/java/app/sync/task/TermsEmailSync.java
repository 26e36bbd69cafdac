/*
 * Sends a terms-and-conditions email request to the server for the current user. processCommand
 * chooses one of three paths: a held response goes to handleEmailResponse; missing input
 * parameters report worker succeeded without a request; otherwise it fetches and fires a network
 * succeeded or failed event. handleEmailResponse fires worker succeeded for any held response
 * whose parsing does not throw, whatever string parseEmailResponse returns. The response field
 * carries the reply from the fetching call to the handling call.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class TermsEmailSync extends SyncBaseActivity implements Runnable
{

	/**
	 * Null until fetched; a held response sends the next processCommand call to
	 * handleEmailResponse.
	 */
	private Object response = null;

	public TermsEmailSync()
	{
		entityClassName = TermsEmailSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER;
		initializeLogger();
		setIsPrior(true);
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

	public void setServiceURL(String url)
	{

		serviceURL = url;
	}

	private void handleEmailResponse()
	{

		try
		{
			if (response != null)
			{
				// Worker succeeded follows for any parsed string, null included; only a null
				// response or an exception gives worker failed.
				String resp = ServiceResponseParser.getInstance().parseEmailResponse((MixedBean) response);
				if (resp != null)
				{
					if (resp.equals("1"))
					{

					}

				}
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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

	@Override
	protected void createRequestParams()
	{

		Map<String, String> inputParameters = new HashMap<>();

		inputParameters.put("wsfunction", ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER);
		// action comes from getModuleType() and userid from ApplicationUtil.userId; the URL
		// repeats both with the access token.
		inputParameters.put("action", getModuleType());
		inputParameters.put("userid", ApplicationUtil.userId);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER + "&wstoken=" + ApplicationUtil.accessToken + "&action=" + getModuleType() + "&userid=" + ApplicationUtil.userId + "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra() + "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	protected void processCommand()
	{

		try
		{
			if (response != null)
			{
				handleEmailResponse();
			}
			else if (getInputParameters() == null || getInputParameters().equals(""))
			{
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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
				{
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
			}

		}
		catch (Exception exception)
		{
			// An exception is kept in exceptionMessage and reported as a network failure.
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void setEntityID(String entityID)
	{

		entityId = entityID;
	}

}
