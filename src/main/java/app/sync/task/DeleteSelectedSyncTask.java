/*
 * Reports the current user's locally deleted inbox messages to the server and removes them from
 * the local table once the server confirms. createRequestParams asks buildDeletedMessageIds for a
 * comma-separated list of server ids; that call also sets deletionType. Input parameters are set
 * only when the list is non-empty. processCommand fetches the reply into the response field on one
 * call and passes it to handleDeleteResult on a later call. With no parameters, it fires worker
 * success and sends nothing. When parseDeleteContent returns "1", the marked rows are deleted from
 * message_inbox.
 */
package app.sync.task;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteSelectedSyncTask extends SyncBaseActivity implements Runnable 
{
	/**
	 * Holds the raw server reply between the fetch pass and the result pass of processCommand;
	 * null means nothing has been fetched yet.
	 */
	private Object response = null;
	/**
	 * Starts empty and is set to "all" or "selected" by buildDeletedMessageIds, which must run
	 * before it is put into the request.
	 */
	private String deletionType = "";
	public DeleteSelectedSyncTask()
	{
		entityClassName = DeleteSelectedSyncTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_SELECTED_DELETE_LIST;
		initializeLogger();
	}
	
	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * The entity id is ignored; the task works only from ApplicationUtil.userId.
	 */
	@Override
	public void setEntityID(String entityID) {

	}
	public String buildDeletedMessageIds() {
		String Query ;
		String dataString = "";
		ArrayList<ArrayList<String>> MessageList = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> allMessageList = new ArrayList<ArrayList<String>>();
		// The user id is quoted once and reused in both queries, matching rows where the user is
		// either sender or recipient.
		String quotedUserId = DatabaseUtils.sqlEscapeString(ApplicationUtil.userId);
		Query = "useridfrom= "+quotedUserId+" OR useridto= "+quotedUserId;
		// Every message_inbox row the user sent or received; only its size is used, as the total
		// the deleted count is compared against.
		allMessageList = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"server_id"}, Query, context);
		Query = " (is_deleted = 'd' AND mod_name='message') AND (useridfrom= "+quotedUserId+" OR useridto= "+quotedUserId+")";
		MessageList = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"server_id"}, Query, context);
		printLog.debug("course finder high ", "selcted delete content service response for list size "+MessageList.size()+"total list size is--->"+allMessageList.size());
		printLog.debug("course finder high ", "selcted delete content service response  "+MessageList);
		// When every one of the user's rows is marked deleted, the server is told "all", otherwise
		// "selected". With both counts at zero the type is "all", but the id list stays empty, so
		// no request is made.
		if(MessageList.size() == allMessageList.size())
		{
			deletionType = "all";
		}
		else
		{
			deletionType = "selected";
		}

		if(MessageList != null && MessageList.size() >0)
		{

			for(int pointer = 0; pointer < MessageList.size(); pointer++)
			{
				String messageServerId = MessageList.get(pointer).get(0);

				printLog.debug("course finder high ", "selcted delete content message id is---> "+messageServerId);
				// Rows with a null server_id add nothing to the list.
				if(messageServerId != null)
				{
					dataString += messageServerId+",";
					printLog.debug("course finder high ", "selcted delete content message status as a read in loop datastring is---"+dataString);
				}
			}
			// Drops the trailing comma: ids 5 and 9 build "5,9," and become "5,9".
			if(dataString != null && dataString.length() >1)
				dataString= dataString.substring(0, dataString.length()-1);

			printLog.debug("course finder high ", "selcted delete content message status as a read end dataString is===> "+dataString+"deletion type is--->"+deletionType);
		}
		return dataString;
	}
	@Override
	protected void createRequestParams() {
		Map<String, String> params = new HashMap<>();
		String dataString = "";
		dataString = buildDeletedMessageIds();
		// An empty list leaves the input parameters unset, so processCommand reports success
		// without contacting the server.
		if(dataString != null && !dataString.isEmpty()){
			params.put("wsfunction",ApplicationConstantBase.GET_SELECTED_DELETE_LIST);
			params.put("data", dataString);
			params.put("deletiontype", deletionType);
			params.put("userid", ApplicationUtil.userId);
			params.put("localdevicetoken", lgnDTO.getDeviceToken());
			params.put("timestamp", ""+lgnDTO.getTimestamp());
			setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.GET_SELECTED_DELETE_LIST+"&data="+dataString+"&deletiontype="+deletionType+"&userid="+ApplicationUtil.userId+"&timestamp="+lgnDTO.getTimestamp()+"&localdevicetoken="+lgnDTO.getDeviceToken());
			setInputParameters(params);
		}
	}
	public void handleDeleteResult() {
		try
		{
			if (response != null)
			{
				String result = ServiceResponseParser.getInstance().parseDeleteContent((MixedBean)response);
				// Only an exact "1" counts as confirmation; null or any other value fires a worker
				// failure and keeps the local rows.
				if(result != null && result.equals("1"))
				{
					printLog.debug("course finder high ", "selcted delete content success to server now to delete from local database"+result);
					// Deletes by the deletion mark and mod_name, the same marks
					// buildDeletedMessageIds selected on.
					ApplicationUtil.getInstance().deleteRowInTable("message_inbox", " where is_deleted='d' and mod_name='message'", context);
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
		catch (Exception e) 
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}
	protected void processCommand()
	{
		try
		{
			// A non-null response means the fetch already happened, so this call only handles the
			// result.
			if (response != null)
				handleDeleteResult();
			else if (getInputParameters() != null && !(getInputParameters().equals("")))
			{
				
				response = getResponseFromServer();
				if (response == null)
				{
					
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else 
				{
					
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					
				}
			}
			else
			{				
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		}
		catch (Exception ex) 
		{
			
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;			
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}
	
	
	@Override
	public void setException(Exception ex) 
	{
		exceptionMessage = ex;
	}
	
	@Override
	public void run() 
	{
		processCommand();
	}
	public void setServiceURL(String URL)
	{
		serviceURL = URL;
	}
}
