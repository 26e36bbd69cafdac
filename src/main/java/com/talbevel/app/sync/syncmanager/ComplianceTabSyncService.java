package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.background.UniversityFileDownloader;
import com.talbevel.app.bean.TabInfo;
import com.talbevel.app.bean.TabListResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ComplianceGraphItem;
import com.talbevel.app.bean.GraphContainer;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class gets the compliance tabs from the server, stores them in the
 * database and starts a ComplianceGraphDataService for each tab to get its
 * graph data
 * 
 */
public class ComplianceTabSyncService extends SyncBaseActivity implements
		Runnable, ISyncInternalNetworkSubscriber, OnTaskCompleted {
	/**
	 * Raw tab list response. Once set, the next processCommand run starts the graph services
	 * instead of fetching again.
	 */
	private Object responseObject = null;
	TabListResponse[] tabResponses = null;
	/**
	 * Number of graph services reported successful; it is compared with the number of tabs.
	 */
	int processedGraphCount = 0;

	public ComplianceTabSyncService() {
		super();
		new ArrayList<>();
		entityClassName = ComplianceTabSyncService.class.getSimpleName();
		serviceName = "local_deandashboard_compliance_tabs";
		// Subscribed from construction. It unsubscribes once every graph has succeeded, any
		// graph fails or the tab list is empty.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		this.initializeLogger();
	}

	/**
	 * 
	 * This method check if all the graphs are processed or not
	 * 
	 * @return true or false
	 */
	private boolean allGraphsProcessed() {
		// Only valid after startGraphServices has parsed tabResponses. For example, 3 tabs are
		// done at the third success.
		return (processedGraphCount >= tabResponses[0].getTabs().size()) ? true
				: false;
	}

	/**
	 * 
	 * Hides the access token in a service URL before it is logged
	 * 
	 * @param url
	 */
	private static String maskToken(String url) {
		// Only the token currently in ApplicationUtil.accessToken is masked.
		return url == null ? null : url.replace("wstoken="
				+ ApplicationUtil.accessToken, "wstoken=***");
	}

	/**
	 * 
	 * This method dowload the tab image from the server with user can select
	 * the tabs
	 * 
	 * @param tabInfo
	 * @param moduleCode
	 */
	private void downloadTabImage(TabInfo tabInfo, String moduleCode) {
		// The file is named after the tab, so tabs with the same name share one image file.
		String fileName = tabInfo.getTabName() + ".png";
		String imageURL = ApplicationConstantBase.CENTRAL_URL + "/device//" + moduleCode
				+ "/" + tabInfo.getTabIcon();

		// Runs asynchronously. onTaskCompleted does nothing, so the result is never awaited.
		new UniversityFileDownloader(context, fileName, this)
				.execute(new String[] { imageURL });

	}

	/**
	 * 
	 * This method store the tab information into the database
	 * 
	 * @param tabInfo
	 */
	private void saveTab(TabInfo tabInfo) {
		try {

			DBAdapter.getInstance(context).saveComplianceTab(tabInfo,
					context);
			UniversityEntity universityEntity = new UniversityEntity(context);
			String shortName = universityEntity.getUniversityKeyValue(
					ApplicationConstantBase.SERVICE_URL,
					"university_shortname");

			// The university short name for SERVICE_URL is used as a path segment of the image
			// URL.
			downloadTabImage(tabInfo, shortName);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 
	 * This method create tab request parameters to connect with the server and
	 * get the information user can select tabs to display it
	 */
	@Override
	protected void createRequestParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("wsfunction", this.serviceName);
		parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		parameters.put("clientreceived", "0");

		String urlToService = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json"
				+ "&wsfunction='" + this.serviceName + "'&localdevicetoken=" + "'"
				+ lgnDTO.getLocalDeviceToken() + "'&clientreceived=0";
		
		this.setServiceURL(urlToService);
		// Logged through maskToken so the access token does not appear in the log.
		MLog.warn("CompTab service url" + maskToken(this.serviceURL));
		this.setInputParameters(parameters);
	}

	/**
	 * 
	 * This method parses the tab response received from the server, saves each
	 * tab and starts a graph service to get the graph data of each tab
	 * 
	 * @throws Exception
	 */
	public void startGraphServices() throws Exception {

		// responseObject must be a MixedBean. Only the first parsed element is read.
		tabResponses = ServiceResponseParser.getInstance()
				.parseTopicUserDetails((MixedBean) responseObject);
		if (tabResponses[0].getTabs().size() == 0) {
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(
					this);
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			return;
		}
		for (int i = 0; i < tabResponses[0].getTabs().size(); i++) {

			TabInfo tabInfo = (TabInfo) tabResponses[0].getTabs().get(i);
			saveTab(tabInfo);
			INetworkService networkService;
			try {
				// Each tab gets its own graph service. The entity DTO must be set before setInput,
				// which builds the request from it.
				networkService = SyncManager.getInstance().createService(
						ComplianceGraphDataService.class);
				if (networkService != null) {
					networkService.setContext(getContext());
					networkService.setEntityDTO(tabInfo);
					networkService.setModuleType("compliance");
					networkService.setInput();
				}

				// startInternalNetworkHit below passes compliance graph services on to
				// SyncQueueManager.
				SyncEventManager.getInstance().fireEventStartInternalNetwork(
						networkService);
			} catch (Exception e) {
				this.exceptionMessage = e;
				this.networkFailedMessage = serviceName + serviceURL;

			}
		}

	}

	/**
	 * 
	 * This method handles a failed compliance graph service by unsubscribing
	 * and finishing this worker
	 * 
	 * @param networkService
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService) 
	{
		try 
		{
			// Only compliance graph services are handled; other services are ignored.
			if (networkService.getServiceName() != null
					&& networkService
							.getServiceName()
							.equals(
									"local_deandashboard_compliance_graph")) 
			{
				MLog.warn("CompTabGraph Falied service url"
						+ maskToken(networkService.getServiceURL()));
				this.networkFailedMessage = networkService.getServiceName()
						+ networkService.getServiceURL();
				// One failed graph ends this worker as succeeded, and unsubscribes so no later
				// graph results are saved.
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception ex) 
		{
			this.networkFailedMessage = networkService.getServiceName()
					+ networkService.getServiceURL();
			// An exception while handling the failure ends the worker as failed.
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * 
	 * Thid method saves the compliance graph data into the database
	 * 
	 * @param networkService
	 */
	@Override
	public synchronized void internalNetworkSucceed(
			INetworkService networkService) 
	{
		try 
		{
			if (networkService.getServiceName() != null
					&& networkService
							.getServiceName()
							.equals(
									"local_deandashboard_compliance_graph"))
			{
				// Counted before saving, so a tab whose graph data is null or empty still counts
				// towards completion.
				processedGraphCount++;
				MLog.warn("CompTabGraph Success service url"
						+ maskToken(networkService.getServiceURL()));
				GraphContainer graphResponse = (GraphContainer) networkService
						.getServiceResponse();
				if (graphResponse != null) {
					if (graphResponse.getGraphData().size() > 0) {
						for (int i = 0; i < graphResponse.getGraphData().size(); i++) 
						{
							DBAdapter.getInstance(context)
									.saveComplianceGraph(
											(GraphSummary) graphResponse.getGraphData().get(
													i), context,
											graphResponse.getLabel());

							// Each summary's table headings are saved one by one under the same
							// tab label.
							for (int j = 0; j < ((GraphSummary) graphResponse.getGraphData()
									.get(i)).getTableHeading().size(); j++) 
							{
								DBAdapter.getInstance(context)
										.saveComplianceGraphHeading(
												(GraphSummary) graphResponse.getGraphData().get(
														i),
												context,
												(ComplianceGraphItem) ((GraphSummary) graphResponse.getGraphData()
														.get(i))
														.getTableHeading().get(
																j),
												graphResponse.getLabel());
							}
						}
						this.workerSuccessMessage = "local_deandashboard_compliance_graph"
								+ "Success";
						

					}
				}
				// The worker finishes only after one success per tab.
				if (this.allGraphsProcessed())
				{
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(
							this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}

		} catch (Exception e) {
			MLog.warn("Got Exception while saving graph data" + e);
			this.networkFailedMessage = networkService.getServiceName()
					+ networkService.getServiceURL();
			this.exceptionMessage = e;
			// A save failure is re-fired as an internal failure of that graph service.
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(networkService);
		}

	}

	/**
	 * 
	 * This method connect with the server to get the list of tabs and, once the
	 * response is received, starts the graph services to get their data
	 */
	protected void processCommand() {
		try {
			// The first run fetches the tab list and fires network succeed. A later run with
			// responseObject set starts the graph services.
			if (null != responseObject) {
				startGraphServices();
			} else if (this.getInputParameters() != null
					&& !this.getInputParameters().equals("")) {

				// The tab list is requested with POST.
				responseObject = this.getResponseFromServer("POST");
				if (responseObject == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					this.networkSuccessMessage = serviceName + "=="
							+ this.serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			} else {
				// With no input parameters there is nothing to fetch, so the worker succeeds at
				// once.
				this.networkSuccessMessage = serviceName + "=="
						+ this.serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);

			}
		} catch (Exception ex) {
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	/**
	 * 
	 * Set exception in local exception variable
	 * 
	 * @param ex
	 */
	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	/**
	 * 
	 * Set Service URL in local variable
	 * 
	 * @param serviceURL
	 */
	public void setServiceURL(String serviceURL) {
		// Unlike the other services this URL gets no leading space; it is logged through
		// maskToken.
		this.serviceURL = serviceURL;
	}

	/**
	 * 
	 * This service has no response object, so null is returned
	 * 
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * 
	 *  Provides a function signature defined in the listener
	 */
	@Override
	public void updateFileProgress(
			INetworkService INetworkService, boolean completed) {

	}

	/**
	 * 
	 * No action is needed when a download task completes
	 */
	@Override
	public void onTaskCompleted(boolean success, String fileName,
			String filePath, boolean downloadAll) 
	{

	}

	/**
	 * 
	 * Start internal network hit services
	 * 
	 * @param networkService
	 */
	@Override
	public void startInternalNetworkHit(INetworkService networkService) 
	{
		if (networkService.getServiceName() != null
				&& networkService
						.getServiceName()
						.equals(
								"local_deandashboard_compliance_graph")) 
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(
					networkService);
		}
	}

	/**
	 * 
	 *  This method runs the current process command method
	 */
	@Override
	public void run() 
	{
		this.processCommand();

	}

}
