/*
 * Posts an assignment comment to the web service, taking the text from dataString and the
 * assignment id from the entity id, and reports the outcome through SyncEventManager.
 * processCommand works in two phases. The first call fetches and stores response; if
 * getInputParameters() is null or equals "", it fires worker success without sending a request. A
 * later call with a stored response parses it and fires worker success only when the parsed course
 * name is "1". createRequestParams builds parameters only for a non-empty dataString, and that
 * decides which branch the first call takes.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostCommentSync extends SyncBaseActivity implements Runnable 
{
	private Object response = null;
	

	public PostCommentSync()
	
	{
		
		ArrayList<ArrayList<String>> commentData = new ArrayList<ArrayList<String>>();
		entityClassName = PostCommentSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.ASSIGN_POST_COMMENT;
		initializeLogger();
		setIsPrior(true);
		
	}
	public void handleCommentResponse()
	{
		try
		{
			if (response != null) 
			{
				// The survey-completion parser is reused here, and the result's course name
				// carries the server status. A null course name throws and ends in worker failure.
				CourseDetail serverStatus = ServiceResponseParser.getInstance().parseSurveyCompletion((MixedBean) response);
				
				if(serverStatus != null && serverStatus.getCourseName().equals("1"))
				{
					
					printLog.debug("course finder high ", "survey submit update survey submit reponses in local database status is---> "+ serverStatus.getCourseName());
					ContentValues contentValue = new ContentValues();
					contentValue.put("server_is_response", "Y");
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			
				}
				else
				{
					printLog.debug("course finder high ", "message status as a unread is saved in message inbox");
				
					printLog.debug("course finder high ", "user send message details  checksum is in update course");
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

	@Override
	protected void createRequestParams() 
	{
		// For a null or empty dataString nothing is passed to setInputParameters, so
		// processCommand can take its no-request branch and report worker success.
		if (dataString != null && !dataString.isEmpty())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", ApplicationConstantBase.ASSIGN_POST_COMMENT);
			params.put("userid", ApplicationUtil.userId);
			params.put("assignid", getEntityId());
			params.put("submissionid", dataString);
			params.put("content", dataString);
			params.put("localdevicetoken",lgnDTO.getExtra());
			params.put("timestamp",""+lgnDTO.getCreatedAt());
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.ASSIGN_POST_COMMENT+"&wstoken=" + ApplicationUtil.accessToken
							+ "&userid="+ApplicationUtil.userId+"&assignid="+ApplicationUtil.userId+"&submissionid="+ApplicationUtil.userId+"&content="+ApplicationUtil.userId+"&timestamp="+lgnDTO.getCreatedAt()+ "&localdevicetoken="+lgnDTO.getExtra()+"&moodlewsrestformat=json");
			setInputParameters(params);
		}
	}

	protected void processCommand() 
	{
		try
		{
			if (response != null) 
			{
				//it means we already got the response from the server and its now time to handle it
				handleCommentResponse();
				
			}
			else
			{
				// Missing input is treated as nothing to send: worker success fires directly, and
				// handleCommentResponse never runs for this task.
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
	public void setEntityID(String entityIdentifier) {
		// getEntityId() is what createRequestParams sends as assignid.
		this.entityId = entityIdentifier;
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
