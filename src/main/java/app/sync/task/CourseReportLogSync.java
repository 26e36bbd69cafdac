/*
 * Uploads locally logged course report rows to the web service and removes them once the server
 * confirms receipt. createRequestParams takes the pending rows as one string from getDataString
 * and sends it both as parameters and inside the service URL's query string. processCommand first
 * fetches the reply into responseObject and raises a network event. A later call sees the stored
 * reply and passes it to handleCourseReportResponse, which deletes the sent rows and raises the
 * worker event.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CourseReportLogSync extends SyncBaseActivity implements Runnable{
	
	
	/**
	 * Null until the server has answered; whether it is set decides which branch processCommand
	 * takes.
	 */
	private Object responseObject = null;

	public CourseReportLogSync() {

		entityClassName = CourseReportLogSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.COURSE_REPORT_LOG_STATUS;
		initializeLogger();
		this.setIsPrior(true);

	}
	
	/**
	 * this will print sync message
	 * @param serviceName
	 * @param entityLocalId
	 */
	private void logSaveSuccess(String serviceName, String entityLocalId)
	{
		String bugDetail = " success saved service name is--->"+serviceName+" entity id/ modified time from service responce value is :-> "+entityLocalId;
		MLog.warn(bugDetail);
	}

	/**
	 * URL-encodes a value as UTF-8 for a query string, so "a b&c" becomes "a+b%26c". It returns
	 * the raw value if the encoding is rejected.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	


	@Override
	protected void createRequestParams() {
		
			// A null or empty data string sets no parameters, so processCommand reports success
			// without contacting the server.
			String sportsDataString = getDataString();
			if(sportsDataString != null && !sportsDataString.equals(""))
			{
				
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("wsfunction", ApplicationConstantBase.COURSE_REPORT_LOG_STATUS);
				params.put("requeststring", sportsDataString);
				params.put("wsmelimuserviceversion", "v2");
				params.put("type", "1");
				// lgnDTO is not set in this class. The device token and timestamp appear twice,
				// once as parameters and once in the URL.
				params.put("localdevicetoken",lgnDTO.getLocalDeviceToken());
				params.put("timestamp", ""+lgnDTO.getTimestamp());
				
				// Only requeststring is encoded; the access token and device token are placed in
				// the query string as they are.
				setServiceURL(ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wsfunction="
						+ ApplicationConstantBase.COURSE_REPORT_LOG_STATUS + "&wstoken="
						+ ApplicationUtil.accessToken
						+ "&requeststring=" + encodeParam(sportsDataString)+"&type=1"+"&wsmelimuserviceversion=v2"+"&timestamp="+lgnDTO.getTimestamp()+
						"&localdevicetoken="+lgnDTO.getLocalDeviceToken()
						+ "&moodlewsrestformat=json");
				
				this.setInputParameters(params);
			}

	}
	

	public void handleCourseReportResponse() {
		 try {
			 
		if (responseObject != null) {

			String serverResponce = ServiceResponseParser.getInstance().parseCourseReportStatus((MixedBean) responseObject);
			// Only a trimmed "1" counts as success. The rows this request carried ("time:::user:::object:::event",
			// joined by "|||") are deleted before success is fired; rows logged since wait for the next sync.
			if(serverResponce!=null && serverResponce.trim().equals("1"))
			{
				// split takes a regex, so each pipe is escaped. The limit of -1 keeps empty
				// trailing fields, so "100:::7:::42:::" still yields four values with the last one
				// empty, one for each placeholder. Only rows with sync_status 'N' and a nonzero
				// object_id that match all four values are deleted.
				for (String sentRow : getDataString().split("\\|\\|\\|"))
					DBAdapter.getDatabase().delete("device_report_log", "sync_status='N' and object_id != 0 and log_time=? and userId=? and object_id=? and event_name=?", sentRow.split(":::", -1));
				printLog.logMessage("course finder high ", "course report log is saved in defalut table");
				logSaveSuccess(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS,"Y");
			
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
			else
			{
				printLog.logMessage("course finder high ", "course report log checksum is in defalut table");
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
			
		} else {
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	} catch (Exception e) {
		exceptionMessage = e;
		networkFailedMessage = serviceName + serviceURL;
		SyncEventManager.getInstance().fireEventWorkerFailed(this);
	}
	}

	
	/**
	 * Exceptions that reach this method, for example from getResponseFromServer, are reported as
	 * network failures. Errors inside the response handler are caught there and reported as worker
	 * failures.
	 */
	protected void processCommand() {
		try {

			if (responseObject != null)
				handleCourseReportResponse();
			else if (getInputParameters() != null && !getInputParameters().equals("")) {
				responseObject = getResponseFromServer();
				if (responseObject == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage =serviceName+"=="+ serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			} else {
				networkSuccessMessage =serviceName+"=="+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage =serviceName+ serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void run() {
		processCommand();

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}
	
	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * Always null; the reply lives only in responseObject.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

}
