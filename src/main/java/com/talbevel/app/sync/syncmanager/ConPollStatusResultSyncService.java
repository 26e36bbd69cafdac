/*
 * Fetches the result of a conference poll for the choice id carried by a ConferencePollDTO. On a
 * run with no stored response, processCommand sends the request, keeps the raw response in
 * serviceResponseObject and fires network success or failure. On a later run with a stored
 * response, processPollResult parses it with Gson and fires worker success or worker failure. If
 * no input parameters are set, worker success is fired without any request.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.VotingResultResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConPollStatusResultSyncService extends SyncBaseActivity implements Runnable 
{

	/**
	 * The raw server response kept between runs; whether it is null decides which branch
	 * processCommand takes.
	 */
	private Object serviceResponseObject = null;
	ConferencePollDTO pollDTO = null;

	public ConPollStatusResultSyncService()
	{
		super();
		new ArrayList<>();
		entityClassName = ConferencePollSubmissionSyncService.class
				.getSimpleName();
		serviceName = "local_melimucourse_confrence_pooling_result";
		this.setISUIThread(true);
		this.initializeLogger();

	}



	private void processPollResult() 
	{

		try
		{
			if (this.serviceResponseObject != null) 
			{
				Gson gson = new Gson();
				// The response string must be a JSON array; malformed JSON throws and is handled
				// as a worker failure in the catch block.
				VotingResultResponse[] response = gson.fromJson(((MixedBean) this.serviceResponseObject).getResponseString(),
						VotingResultResponse[].class);
				if (response != null && response.length > 0) 
				{
					// Only a status of 1 counts as success; for example, 0 fires worker failed.
					if (response[0].getStatus() == 1)
					{
						// The first element is stored before the event fires, so subscribers that
						// read getServiceResponse see it.
						this.setServiceResponse(response[0]);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					} 
					else
					{
						// post status is false
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
				} 
				else
				{
					// the response is empty
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}
		} 
		catch (Exception ex)
		{
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}
	}

	@Override
	protected void createRequestParams() 
	{
		pollDTO = (ConferencePollDTO) this.getEntityDTO();
		printLog.log("forum list detail", "data check forum list is--> " + dataString);

		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", this.serviceName);
		// The poll status value of the DTO is sent as the choice id.
		inputParams.put("choiceid", pollDTO.getPollStatus());
		String urlToCourse = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json"
				+ "&wsfunction="
				+ this.serviceName
				+ "&choiceid="
				+ pollDTO.getPollStatus();

		this.setServiceURL(urlToCourse);
		this.setInputParameters(inputParams);
	}

	public void setServiceResponse(Object response)
	{
		this.serviceResponse = response;
	}

	@Override
	public Object getServiceResponse() 
	{
		return serviceResponse;
	}

	@Override
	public void setException(Exception ex)
	{
	}

	public void setServiceURL(String serviceURL) 
	{
		this.serviceURL = serviceURL;

	}

	protected void processCommand()
	{
		try 
		{
			if (this.serviceResponseObject != null) 
			{
				processPollResult();
			} 
			else
				if (this.getInputParameters() != null
					&& !this.getInputParameters().equals("")) 
			{
					// The response is kept so that the next run parses it instead of fetching
					// again.
					serviceResponseObject = this.getResponseFromServer();
				if (serviceResponseObject == null) 
				{
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} 
				else 
				{
					this.networkSuccessMessage = serviceName + "=="	+ this.serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			} 
			else
			{
				// With no parameters there is nothing to fetch, and this is reported as worker
				// success.
				this.networkSuccessMessage = serviceName + "=="	+ this.serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);

			}
		} 
		catch (Exception ex) 
		{
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() 
	{
		this.processCommand();
	}

}
