package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.TabInfo;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.GraphContainer;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class connects with the server to get the data for the chart of a
 * compliance tab
 * 
 * 
 */

public class ComplianceGraphDataService extends SyncNetworkBaseActivity implements Runnable, INetworkService {

	/**
	 * Holds the tab whose graph is fetched. One instance is created per tab by
	 * ComplianceTabSyncService.
	 */
	private TabInfo tabDTO;
	private GraphContainer graphResponse;

	public ComplianceGraphDataService() {
		super();
		serviceName = "local_deandashboard_compliance_graph";

	}

	/**
	 * 
	 * This method creates the request parameters to connect with the server
	 * via the web API
	 */
	@Override
	protected void createRequestParams() {
		// The entity DTO must be a TabInfo. Its tab name is sent to the server and later becomes
		// the graph label.
		tabDTO = (TabInfo) this.getEntityDTO();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("wsfunction", this.serviceName);
		parameters.put("userid", ApplicationUtil.userId);
		// devicetoken
		parameters.put("localdevicetoken",lgnDTO.getLocalDeviceToken());
		parameters.put("tabname", tabDTO.getTabName());
		// The timestamp is always 0, both here and in the URL.
		parameters.put("timestamp", "0");
		

		String urlToService = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json"
				+ "&wsfunction=" + this.serviceName + "&userid="
				+ ApplicationUtil.userId 
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp=0"+"&tabname="
				+ tabDTO.getTabName();
		

		this.setServiceURL(urlToService);
		this.setInputParameters(parameters);
	}

	/**
	 * 
	 * This method returns the parsed graph response from the server
	 * 
	 */
	@Override
	public Object getServiceResponse() 
	{
		return graphResponse;
	}

	/**
	 * 
	 * This method fires the internal network succeed event for this service
	 */
	public void setServiceResponse(Object response)
	{
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	/**
	 * 
	 * This method process the service hit to connect with server and get its
	 * response
	 */
	protected void processCommand() 
	{
		try 
		{
			MixedBean serverResponse = this.getResponseFromServer();
			if (serverResponse != null) 
			{
				this.networkSuccessMessage = serviceName + serviceURL;
				graphResponse = ServiceResponseParser.getInstance().parseComplaintData(serverResponse);
				// Labels the graph with the tab name so the subscriber saves its rows under that
				// tab. A null parse result throws here and is reported as an internal failure.
				graphResponse.setLabel(tabDTO.getTabName());
				// The argument is ignored. Subscribers read the graph through getServiceResponse.
				setServiceResponse(graphResponse);
			}
			else
			{
				this.networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}
		}
		catch (Exception e) 
		{
			this.exceptionMessage = e;
			// Any exception, including a parse failure, ends this service with an internal network
			// failure.
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			this.networkFailedMessage = serviceName + serviceURL;
		}
	}

	/**
	 * 
	 * This method stores the service url, prefixed with a space, in the local
	 * variable
	 * 
	 * @param serviceURL
	 *            url
	 */
	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = " " + serviceURL;

	}

	/**
	 * 
	 * This method sets the entity id to the local variable
	 * 
	 * @param entityId
	 *            id
	 */
	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;

	}

	/**
	 * 
	 * This method sets the exception occurred to the local variable
	 * 
	 * @param ex
	 */
	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	@Override
	public void run() {
		this.processCommand();

	}
}
