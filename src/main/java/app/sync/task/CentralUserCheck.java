/*
 * Asks a central server whether this installation is authorised, sending the device IMEI and the
 * encoded service URL, and stores the result as configuration values. processCommand fetches on
 * its first call; a later call with a stored response runs handleCheckResponse. Every path through
 * the handler writes folder_delete_flag, which is "1" only when the parsed result is "success"
 * with status "1", and then fires worker success or failure. Each configuration write runs on its
 * own background thread.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CentralUserCheck extends SyncBaseActivity implements Runnable
{
	
	private Object response = null;
	
	public CentralUserCheck()
	{
		
		ArrayList<ArrayList<String>> commentData = new ArrayList<ArrayList<String>>();
		entityClassName = CentralUserCheck.class.getSimpleName();
		serviceName = ApplicationConstantBase.CENTRAL_SERVER_USER_CHECK;
		initializeLogger();
		setIsPrior(true);
		
	}
	/**
	 * Starts a new thread on every call and returns at once. The writes made for one check run
	 * concurrently with no order between them, and a failed write is only logged.
	 */
	private void saveConfiguration(final String data, final String key)
	{
		final Thread mainThread = new Thread(new Runnable() 
		{
			
			@Override
			public void run()
			{
				try
				{
					ContentValues updateMap = new ContentValues();
					updateMap.put("value", data);
					UserEntity userEntity = new UserEntity();
					userEntity.updateConfigurationDataInDB(updateMap,key);
				}
				catch (Exception exception) 
				{
					ApplicationUtil.loggerInfo(exception);
				}
			}
		});
		mainThread.start();
	}
	public void handleCheckResponse()
	{
		try
		{
			if (response != null) 
			{
				CourseDetail serverStatus = ServiceResponseParser.getInstance().parseCentralServerAuth((MixedBean) response);
				
				// The parsed course name carries the overall result and must be "success" before
				// the status is read. A null course name throws into the catch, which clears the
				// flag and fires failure.
				if(serverStatus != null && serverStatus.getCourseName().equals("success"))
				{
					MLog.warn("central server url check for apk authentication response is ===  "+serverStatus.getStatus());
					// Status "1" sets the flag and also stores the subtitle and category; any
					// other status only clears the flag. Worker success fires in both cases,
					// because the check itself completed.
					if(serverStatus.getStatus() != null && serverStatus.getStatus().equals("1"))
					{
						saveConfiguration("1", "folder_delete_flag");
						saveConfiguration(serverStatus.getSubtitle(), "central_apk_url");
						saveConfiguration(serverStatus.getCategory(), "university_name");
					}
					else
					{
						saveConfiguration("0", "folder_delete_flag");
					}
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			
				}
				else
				{
					saveConfiguration("0", "folder_delete_flag");
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}
			else
			{
				saveConfiguration("0", "folder_delete_flag");
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}
		catch (Exception e) 
		{
			saveConfiguration("0", "folder_delete_flag");
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
		
		
	}

	@Override
	protected void createRequestParams() 
	{
		String imeinumber = ApplicationUtil.fetchDeviceIMEI(context);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei", imeinumber);
		String univercityUrl = "";
		
		try
		{
			// If encoding throws, the exception is only logged and the empty default is what gets
			// sent.
			univercityUrl = URLEncoder.encode(ApplicationConstantBase.SERVICE_URL, "UTF-8");
		} 
		catch (Exception exception)
		{
			ApplicationUtil.loggerInfo(exception);
		}
		// universityurl is added only when SERVICE_URL is non-null and non-empty; otherwise the
		// request carries the IMEI alone.
		if (ApplicationConstantBase.SERVICE_URL!= null && !(ApplicationConstantBase.SERVICE_URL.equals(""))) 
		{
			params.put("universityurl", univercityUrl);
		}
							
		setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/checkstudent.php");
		setInputParameters(params);
	}

	protected void processCommand() 
	{
		try
		{
			if (response != null) 
			{
				//it means we already got the response from the server and its now time to handle it
				handleCheckResponse();
				
			}
			else
			{
				// A null fetch fires worker failure directly rather than network failure.
				// handleCheckResponse then never runs, so folder_delete_flag is not written on
				// this path.
				response = getResponseFromServer();
				if (response == null)
				{
					SyncEventManager.getInstance().fireEventWorkerFailed(this);					
				} 
				else 
				{
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}	
			}
		}
		catch (Exception exception) 
		{
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	@Override
	public void run() 
	{
		processCommand();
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
	
	@Override
	public void setEntityID(String entityIdentifier) {
	}
	@Override
	public Object getServiceResponse() {
		return null;
	}
}
