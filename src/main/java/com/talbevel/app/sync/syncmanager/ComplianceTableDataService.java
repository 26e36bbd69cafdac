package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.bean.PagedResult2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ComplianceTableDataService class creates the request and send request to the
 * server to get data for compliance data and save it in the database
 * 
 */
public class ComplianceTableDataService extends PageModuleBaseActivity implements Runnable 
{
	private long receivedRecords;
	private GraphSummary graphDTO;
	private MixedBean serverResponse = null;
	/**
	 * Number of pages saved so far. It is 1 for the first save and is passed with each save.
	 */
	private int pageCount = 0;

	public ComplianceTableDataService() 
	{
		entityClassName = ComplianceTableDataService.class
				.getSimpleName();
		serviceName = "local_deandashboard_compliance_table";
		this.initializeLogger();
		this.setISUIThread(true);

	}

	/**
	 * 
	 * This method creates the request parameters to connect with the server and
	 * get the data for compliance and save it to the database
	 */
	@Override
	protected void createRequestParams() 
	{
		Map<String, String> inputParams = new HashMap<String, String>();

		graphDTO = (GraphSummary) this.getEntityDTO();
		inputParams.put("wsfunction", this.serviceName);
		// The userid parameter takes its value from lgnDTO.getSchool().
		inputParams.put("userid", lgnDTO.getSchool());
		inputParams.put("tabname", graphDTO.getCaption());
		inputParams.put("graphid", graphDTO.getGraphId());
		inputParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		// The graph's note is sent as the timestamp.
		inputParams.put("timestamp", graphDTO.getNote() + "");
		// Carries the page offset: 0 first, then receivedRecords after setOffset.
		inputParams.put("clientreceived", this.getOffset() + "");

		String urlToService = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=" + serviceName
				+ "&wstoken=" + ApplicationUtil.accessToken + "&userid="
				+ lgnDTO.getSchool() + "&tabname=" + graphDTO.getCaption()
				+ "&graphid=" + graphDTO.getGraphId() + "&clientreceived="
				+ this.getOffset() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&timestamp=" + graphDTO.getNote()
				+ "&moodlewsrestformat=json";

		// Logged copy of urlToService with the token masked. Keep the two in step.
		Log.e("URL Compliance", ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=" + serviceName
				+ "&wstoken=***" + "&userid="
				+ lgnDTO.getSchool() + "&tabname=" + graphDTO.getCaption()
				+ "&graphid=" + graphDTO.getGraphId() + "&clientreceived="
				+ this.getOffset() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&timestamp=" + graphDTO.getNote()
				+ "&moodlewsrestformat=json");

		setServiceURL(urlToService);
		this.setInputParameters(inputParams);

	}

	/**
	 * 
	 * This method set the system entity id to the local variable
	 * @param entityId
	 */
	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;
	}

	/**
	 * 
	 * This method contains the code which will execute when the services are fetched for the compliance data
	 * @param totalRecordsProcessed
	 */
	protected void onDataFetched(boolean totalRecordsProcessed) 
	{
		// On failure this fires a network failed event, not a worker failed one.
		if (totalRecordsProcessed) 
		{
			logger.info("Compliance table data succes");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} 
		else 
		{
			logger.info("Compliance table data failed");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}
	}

	/**
	 * This method returns the service authentication parameter of the entity
	 */
	@Override
	public CourseDetail getServiceAuthParams() 
	{
		return lgnDTO;
	}

	/**
	 * This method returns the service name 
	 */
	@Override
	public String getServiceName() 
	{		
		return serviceName;
	}

	/**
	 * This method executes a while loop and in the while loop fetch the response from the server
	 * and save this response to a local variable serverResponse, parse it and save the parsed 
	 * values into the database
	 */
	public boolean fetchAllPages() 
	{
		// Returns the last save result. Returns true when there are no input parameters, and false
		// on a null parse, lost network, missing token with records left, or an exception.
		boolean totalRecordProcessed = false;
		if (this.getInputParameters() != null
				&& !this.getInputParameters().equals("")) 
		{
			try 
			{
				while (receivedRecords < totalRecords) 
				{
					serverResponse = this.getResponseFromServer();
					if (serverResponse == null) 
					{
						this.networkFailedMessage = "local_deandashboard_compliance_table" + this.serviceURL;
					} 
					else 
					{
						this.networkSuccessMessage = "local_deandashboard_compliance_table" + this.serviceURL;
					}
					
					// Without a non-empty access token the run fails unless every record is
					// already received.
					if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) 
					{
						// checking network connection
						boolean isConExist = ApplicationUtil.checkInternetConn(context);
						if (!isConExist) 
						{
							if (totalRecords != receivedRecords) 
							{
								return false;
							}
							break;
						}
						PagedResult2 pagedResult = ServiceResponseParser.getInstance().parseGraphData(serverResponse, getContext());
						if (pagedResult != null) 
						{
							if (pagedResult.getTotal() > 0) 
							{
								totalRecords = pagedResult.getTotal();
								// getPage is added as the number of rows in this page. For
								// example, a total of 50 in pages of 20, 20 and 10 gives 20, 40
								// and then 50.
								receivedRecords = receivedRecords + pagedResult.getPage();

								if (totalRecords > 0) 
								{
									pageCount++;
									totalRecordProcessed = DBAdapter.getInstance(context).saveComplianceTableData(pagedResult,context, graphDTO.getCaption(),pageCount);

									// checking if all records are received, or the page brought none
									if (totalRecords == receivedRecords || totalRecords == receivedRecords || receivedRecords > totalRecords
											|| pagedResult.getPage() == 0)
										return true;

									// set values to continue to next set of
									// records
									this.setOffset(receivedRecords);
									this.setTotalRecords(totalRecords);

									// create parameters
									this.setInput();
									// recursive function to hit the next page
									return fetchAllPages();

								} 
								else 
								{
									return true;
								}

							} else if (pagedResult.getTotal() == 0) 
							{
								// A zero total means nothing to fetch. Setting -1 also stops the
								// loop, and the run counts as success.
								totalRecords = -1;
								return true;
							}
						} else {
							// A null parse result fails the whole fetch.
							return false;
						}
					} 
					else 
					{
						if (totalRecords != receivedRecords) 
						{
							return false;
						}
						break;
					}
				}
			} 
			catch (Exception e) 
			{
				this.exceptionMessage = e;				
				this.networkFailedMessage = "local_deandashboard_compliance_table" + this.serviceURL;
				return false;
			}
			return totalRecordProcessed;
		} 
		else
		{
			totalRecordProcessed = true;
			return totalRecordProcessed;
		}
	}

	/**
	 * This method contains the process which will run as soon as the service is started 
	 */
	protected void processCommand() 
	{		
		onDataFetched(fetchAllPages());
	}

	/**
	 * This method set the value of the local variable exception 
	 * @param ex
	 */
	@Override
	public void setException(Exception ex)
	{
		this.exceptionMessage = ex;
	}

	/**
	 * This method set the service url to the local variable serviceURL
	 * @param serviceURL
	 */
	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = " " + serviceURL;
	}

	/**
	 * This method runs the process command when the service is started on a thread
	 */
	@Override
	public void run()
	{
		this.processCommand();
	}

}
