/*
 * Tells the server which messages were read and, once the server confirms, marks the local read
 * rows as synced in both inbox tables. processCommand works in two passes. With no stored response
 * it fetches one and fires a network event; once the response is set it calls handleReadStatus,
 * which parses the status and updates the tables. createRequestParams sends the entity id as the
 * data parameter, and the constructor marks the task as prior through setIsPrior.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageReadStatusSync extends SyncBaseActivity implements Runnable
{

	/**
	 * Server reply kept between passes; a non-null value makes processCommand handle it instead of
	 * fetching.
	 */
	private Object response = null;

	public  MessageReadStatusSync()
	{
	  new ArrayList<String>();
		entityClassName = MessageReadStatusSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.READ_MESSAGE_STATUS;

		initializeLogger();
		setIsPrior(true);
	}
	public void handleReadStatus()
	{
		try
		{


			if (response != null)
			{
				String readStatus= ServiceResponseParser.getInstance().parseMessageStatus((MixedBean) response);
				// Only a trimmed "1" triggers the update; any other status, including null, just
				// logs and fires no event.
				if (readStatus != null && readStatus.trim().equals("1"))
				{


					ContentValues values = new ContentValues();

					// Sets is_sync to Y on every row of type read with is_sync N in message_inbox
					// and admin_message_inbox, not only the rows named in the request.
					values.put("type", "read");
					values.put("is_sync", "Y");
					ApplicationUtil.getInstance().updateDataInDB("message_inbox", values, context, "type='read' and is_sync='N'", null);
					ApplicationUtil.getInstance().updateDataInDB("admin_message_inbox", values, context, "type='read' and is_sync='N'", null);

					printLog.debug("course finder high ", "message status as a read is saved in message inbox");
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

				}
				else
				{
					printLog.debug("course finder high ", "message status as a unread is saved in message inbox");
					printLog.debug("course finder high ", "user send message details  checksum is in update course");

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
		Map<String, String> requestDataForRead = new HashMap<>();
		requestDataForRead.put("wsfunction", ApplicationConstantBase.READ_MESSAGE_STATUS);
		requestDataForRead.put("data", getEntityId());
		requestDataForRead.put("localdevicetoken", lgnDTO.getDeviceToken());
		requestDataForRead.put("timestamp", "" + lgnDTO.getTimestamp());
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.READ_MESSAGE_STATUS + "&wstoken=" + ApplicationUtil.accessToken + "&data=" + getEntityId() + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getDeviceToken() + "&moodlewsrestformat=json");

		setInputParameters(requestDataForRead);
	}

	protected void processCommand()
	{
		try
		{
			if (response != null)
			{
				handleReadStatus();
			}
			else
			{
				// No input-parameter check runs here, because createRequestParams always sets
				// parameters.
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
		}
		catch (Exception e)
		{
			// Exceptions while fetching are reported as network failures, whereas handleReadStatus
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
	@Override
	public Object getServiceResponse()
	{
		return null;
	}
}
