/*
 * Uploads this user's sync_log rows whose success_status is not 0 to the web service as one
 * encoded string, and deletes those rows once the server confirms. createRequestParams builds the
 * string with buildSyncLogData and sets parameters only when the string is non-empty.
 * processCommand works in two phases. The first call fetches and stores response, or fires worker
 * success without a request when there are no parameters. A later call runs deleteUploadedLogs,
 * which deletes with the same user and status filter used for the read.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncLogUploader extends SyncBaseActivity implements Runnable
{
	private Object response = null;
	
	public SyncLogUploader()
	{
		entityClassName = SyncLogUploader.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_SYNC_LOG;
		initializeLogger();
		setIsPrior(true);
	}
	
	
	
	private String buildSyncLogData()
	{
		String syncLogData = "";
		try
		{
			String []logParameters = {"module_id","module_name","service_name","user_id","exception_detail","timestamp","sync_failure_due_to_token","id"};
			// Eight columns are read, but only indices 0 to 6 are joined below, so id is not part
			// of the uploaded string.
			ArrayList<ArrayList<String>> syncLogList = ApplicationUtil.getInstance().uploadListFromDB("sync_log",logParameters,"user_id = '"+ApplicationUtil.userId+"' and success_status != 0 ", context);
			if (syncLogList != null && !syncLogList.isEmpty()) 
			{
				for (int i = 0; i < syncLogList.size(); i++) 
				{
					ArrayList<String> syncLogEntry = syncLogList.get(i);	
					// Fields are joined with "|#|" and each row ends with "|!#!|". For example,
					// two rows give "a|#|...|#|g|!#!|h|#|...|#|n|!#!|".
					syncLogData = syncLogData + syncLogEntry.get(0)+"|#|"+syncLogEntry.get(1)+"|#|"+syncLogEntry.get(2)+"|#|"+syncLogEntry.get(3)+"|#|"+syncLogEntry.get(4)+"|#|"+syncLogEntry.get(5)+"|#|"+syncLogEntry.get(6)+"|!#!|";
					printLog.debug("home activity ", "send sync log server data in loop is----> "+syncLogData);
				}
				
				// "|!#!|" is exactly five characters, so this cut removes only the final
				// terminator and leaves the rows separated by it.
				if (syncLogData.trim().length() > 5) 
				{
					syncLogData = syncLogData.substring(0, syncLogData.length() - 5);
				}
				// UTF-8 form encoding turns the "|" and "#" separators into %7C and %23. The same
				// encoded string goes into both params and the URL.
				syncLogData = URLEncoder.encode(syncLogData, "UTF-8");
			}	
		}
		catch (Exception exception) 
		{
			ApplicationUtil.loggerInfo(exception);
			// After logging and firing network failure, the method still returns whatever
			// syncLogData held when the exception was thrown.
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
		return syncLogData;
	}

	@Override
	protected void createRequestParams() 
	{
		String data = buildSyncLogData();
		// An empty string means no rows to send; no parameters are set, and processCommand then
		// reports worker success without a request.
		if (data != null && !data.isEmpty()) 
		{
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", ApplicationConstantBase.SEND_SYNC_LOG);
			params.put("string", data);
			params.put("localdevicetoken",lgnDTO.getExtra());
			params.put("timestamp",""+lgnDTO.getCreatedAt());
			params.put("wsmelimuserviceversion", "v2");
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.SEND_SYNC_LOG+"&wstoken=" + ApplicationUtil.accessToken
					+"&string="+data+ "&timestamp="+lgnDTO.getCreatedAt()+ "&localdevicetoken="+lgnDTO.getExtra()+"&moodlewsrestformat=json&wsmelimuserviceversion=v2");
			setInputParameters(params);
		}
	}
	
	public void deleteUploadedLogs() 
	{
		try 
		{
			if (response != null) 
			{
				String serverResponse = ServiceResponseParser.getInstance().parseSyncLogStatus((MixedBean) response);
				// condition check for the data update status
				if (serverResponse.equals("1")) 
				{
					printLog.debug("home activity ", "send sync log success to server now to delete from local database");
					// Uses the same user_id and success_status filter as the read in
					// buildSyncLogData.
					ApplicationUtil.getInstance().deleteRowInTable("sync_log", " where user_id = '"+ApplicationUtil.userId+"' and success_status != 0", context);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

				} 
				else 
				{
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} 
			else 
			{
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} 
		catch (Exception exception) 
		{
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}


	protected void processCommand() 
	{
		try 
		{
			if (response != null) 
			{
				// it means we already got the response from the server and its now time to handle it
				deleteUploadedLogs();
			} 
			else 
			{
				// With no input parameters there was nothing to upload, so worker success fires
				// directly and deleteUploadedLogs never runs.
				if (getInputParameters() != null && !getInputParameters().equals("")) 
				{
					response = getResponseFromServer();
					if (response != null) 
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					} 
					else 
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
				} 
				else 
				{
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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
	public Object getServiceResponse() {
		return null;
	}


}
