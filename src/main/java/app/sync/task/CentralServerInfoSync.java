/*
 * Reports this device and its user to a separately configured server and records whether the reply
 * grants a licence. The constructor sets the service name and priority. createRequestParams first
 * calls loadCentralServerInfo to fill the URL, device id, app version and user fields, then turns
 * them into request parameters. processCommand runs in two passes that share responseObject. The
 * first pass fetches the reply and raises a network event. A later pass sees the stored reply and
 * hands it to handleCentralServerResponse, which sets the global LICENSE_FAIL flag and raises the
 * worker event.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CentralServerInfoSync extends SyncBaseActivity implements Runnable {
	
	/**
	 * Holds the raw server reply between the two passes of processCommand; null means no reply has
	 * been stored yet.
	 */
	private Object responseObject = null;
	private String centralServerUrl;
	private String deviceImei;
	/**
	 * These default to empty strings, so the request still carries these keys when the user table
	 * returns no rows.
	 */
	private String userId="";
	private String firstName="";
	private String lastName="";
	private int appVersionId;
	

	public CentralServerInfoSync() {

		entityClassName = CentralServerInfoSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_CENTRAL_SERVER_INFO;
		initializeLogger();
		setIsPrior(true);

	}
	
	/**
	 * Fills the fields that createRequestParams reads. Any exception, such as a non-numeric stored
	 * timestamp, is only logged, and fields already assigned keep their values.
	 */
	private void loadCentralServerInfo()
	{
		try
		{
			DataRecord drdto = (DataRecord) getEntityDTO();
			centralServerUrl = new UserEntity().getConfigurationInfo("central_server_url");
			deviceImei = ApplicationUtil.fetchDeviceIMEI(context);
			appVersionId = ApplicationUtil.getCurrentIntsallVersion(context);
			
			String[] columns =  {"user_server_id", "first_name", "last_name"};
			
			// Each inner list holds one row's values in the order of columns, so index 0 is
			// user_server_id.
			ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", columns, null, context);
			if(list!= null && list.size() >0)
			{
				// Every row overwrites the same three fields, so with several users the last row
				// returned wins.
				for(int i=0; i<list.size();i++)
				{
					ArrayList<String> dataArray = list.get(i);
					userId = dataArray.get(0);
					firstName = dataArray.get(1);
					lastName = dataArray.get(2);
				}
			}
		
			
			if(centralServerUrl !=null && ! centralServerUrl.equals(""))
			{
				String centralServerTime = new UserEntity().getConfigurationInfo("central_server_timestamp");
				long savedCentralServerTimestamp = Long.parseLong(centralServerTime);
		        long nextWeekTime = savedCentralServerTimestamp + 60 * 60 * 24 * 7;
		        System.out.println("central server centralServerTime is--> " + centralServerTime + "savedCentralServerTimestamp is-->" + savedCentralServerTimestamp + "nextWeekTime is--->" + nextWeekTime);

			}

		}
		catch(Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}
		
		
	}
	
	

	
	@Override
	protected void createRequestParams() {
		
		loadCentralServerInfo();
			
			// A missing or empty URL setting sets no parameters, so processCommand takes its last
			// branch and reports success without sending a request.
			if(centralServerUrl != null && !centralServerUrl.equals(""))
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userId);
				params.put("imei", deviceImei);
				// server_url carries the app's main service address, while the request itself goes
				// to the configured central URL set below.
				params.put("server_url", ApplicationConstantBase.SERVICE_URL);
				params.put("firstname", firstName);
				params.put("lastname", lastName);
				params.put("versionid", ""+appVersionId);
				setServiceURL(centralServerUrl);
				MLog.warn("central server info is ===   ?userid="+userId+"&imei="+deviceImei+"&server_url="+ApplicationConstantBase.SERVICE_URL+"&firstname="+firstName+"&lastname="+lastName+"&versionid="+appVersionId);
				setInputParameters(params);
			}

	}
	

	/**
	 * Only courseName "1" with endDate "1" clears LICENSE_FAIL and stores the current Unix time.
	 * courseName "1" with endDate "0" sets LICENSE_FAIL, and any other parsed reply changes
	 * nothing. All three outcomes still raise worker success. Only a null reply or an exception
	 * raises worker failure, and a null courseName throws here and so ends in the catch.
	 */
	public void handleCentralServerResponse() {
		 try {
			 
		if (responseObject != null) {

			CourseDetail cdtoServer = ServiceResponseParser.getInstance().parseCentralServerResponse((MixedBean) responseObject);
		if(cdtoServer!=null && cdtoServer.getCourseName().equals("1") && cdtoServer.getEndDate()!=null && cdtoServer.getEndDate().equals("1"))
		{
			ApplicationConstantBase.LICENSE_FAIL=false;
			MLog.warn("central server send  time is saved in database current time is-->"+ApplicationUtil.getCurrentUnixTime()); 
			
			ContentValues fileValues = new ContentValues();
			fileValues.put("value",ApplicationUtil.getCurrentUnixTime());
			// Overwrites the configuration row keyed central_server_timestamp, which
			// loadCentralServerInfo reads back and parses on the next run.
			ApplicationUtil.getInstance().updateDataInDB("configuration", fileValues, context, "key = 'central_server_timestamp'", null);
		}
		else if(cdtoServer!=null && cdtoServer.getCourseName().equals("1") && cdtoServer.getEndDate()!=null && cdtoServer.getEndDate().equals("0"))
		{
			MLog.warn("central server license fail");
			ApplicationConstantBase.LICENSE_FAIL=true;
		}
		else
			MLog.warn("central server failed to sync");
		
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);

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
	 * A call with parameters but no stored reply performs the request and keeps the reply. The
	 * next call finds responseObject set and processes it instead of requesting again. An
	 * exception here is reported as a network failure.
	 */
	protected void processCommand() {
		try {

			if (responseObject != null)
				handleCentralServerResponse();
			else if (getInputParameters() != null && !getInputParameters().equals("")) {
				
				responseObject = getResponseFromServer();
				if (responseObject == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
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
	 * Always returns null; the reply is kept only in responseObject.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

}
