/*
 * Deletes an assignment comment on the server and then removes the matching local row, as a sync
 * worker that runs in two passes through processCommand. On the first call no response is stored,
 * so it fetches one from the server and fires a network success or failure event. On a later call
 * the stored response goes to deleteComment, which parses the status and deletes the local row
 * when that status is "1". createRequestParams builds the input parameters and the service URL
 * only when the comment id is not already in the "deletecomment" sending list; with no parameters,
 * processCommand reports worker success without calling the server.
 */
package app.sync.task;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentCommentDeleteSync extends SyncBaseActivity implements Runnable
{
	/**
	 * Holds the raw server reply between passes; once it is non-null, processCommand stops
	 * fetching and hands the reply to deleteComment.
	 */
	private Object response = null;
	public AssignmentCommentDeleteSync()
	{
	  new ArrayList<String>();
		entityClassName = AssignmentCommentDeleteSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.ASSIGN_DELETE_COMMENT;

		initializeLogger();
	}
	public void deleteComment()
	{
		try
		{
			if (response != null)
			{
				MixedBean currentResponse = (MixedBean) response;
				MixedBean item = ServiceResponseParser.getInstance().parseDeleteComment(currentResponse, "delete");

				String synStatus = item.getCommentStatus();

				// Only the status "1" counts as a server-side delete; any other value, or a null
				// response, fires worker failure and leaves the local row in place.
				if (synStatus.equals("1"))
				{
					printLog.debug("course finder high ", "update assignement comment delete note is done in server successfully now update it in localDB");
					// Matches the row by server id and current user, each passed through
					// sqlLiteral so it is quoted and escaped as a SQL string literal.
					ApplicationUtil.getInstance().deleteRowInTable("assignment_comment", " where server_id=" + sqlLiteral(getEntityId()) + " AND user_id= " + sqlLiteral(ApplicationUtil.userId), context);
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
			// Records the exception and the service name joined to the URL for the sync manager,
			// then reports a worker failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
	@Override
	protected void createRequestParams()
	{
		SendingListManager sendingManager=SendingListManager.getInstance();
		boolean isRequiredToSync=true;
		if(sendingManager.getSendingList()!=null)
		{
			// A comment already queued under "deletecomment" is not requested again, so the input
			// parameters stay unset.
			isRequiredToSync=!sendingManager.isInSendingList("deletecomment",getEntityId());
		}
		if(isRequiredToSync)
		{
			Map<String, String> requestParams = new HashMap<>();

			AssignmentComment dto = (AssignmentComment) getEntityDTO();
			requestParams.put("wsfunction", ApplicationConstantBase.ASSIGN_DELETE_COMMENT);
			requestParams.put("commentids", getEntityId());
			requestParams.put("localdevicetoken", lgnDTO.getDeviceToken());
			requestParams.put("timestamp", "" + lgnDTO.getTimestamp());
			// The GET URL carries the same values as the parameter map, plus the access token and
			// the JSON format flag.
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.ASSIGN_DELETE_COMMENT + "&wstoken=" + ApplicationUtil.accessToken + "&commentids=" + getEntityId() + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getDeviceToken() + "&moodlewsrestformat=json");

			setInputParameters(requestParams);
		}
	}

	protected void processCommand()
	{
		try
		{
			if (response != null)
			{
				deleteComment();
			}
			else
			{
			    // Without parameters, for example when the comment was already in the sending
			    // list, the task reports worker success and never calls the server.
			    if(getInputParameters()!=null && !getInputParameters().equals(""))
			    {
					response = getResponseFromServer();

					if (response == null)
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
					else
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}

			    }
			    else
				{
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}

		}
		catch (Exception e)
		{
			// Exceptions in the fetch pass are reported as network failures, whereas deleteComment
			// reports its exceptions as worker failures.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	@Override
	public void setEntityID(String entityID)
	{
		entityId = entityID;
	}
	@Override
	public void run()
	{
		processCommand();
	}
	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}
	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = serviceURL;
	}

	/**
	 * Turns any value into a single-quoted SQL literal with embedded quotes doubled; a null value
	 * becomes the text "null" through String.valueOf.
	 */
	private static String sqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
