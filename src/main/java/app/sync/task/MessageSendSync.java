/*
 * Sends a new user message to the server; on success it records the server id locally, broadcasts
 * a display event and writes a device log entry. createRequestParams skips the request when the
 * entity id is already in the "addmessages" sending list. Otherwise it reads the message fields
 * from the SettingsItem2 entity and splits text7 into an ask-question flag and a course id.
 * processCommand first fetches a reply and fires a network event, then on a later call passes the
 * stored reply to handleSendResult. messageData, set in createRequestParams, tells
 * handleSendResult whether to update the admin inbox table or the normal one.
 */
package app.sync.task;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class MessageSendSync extends SyncBaseActivity implements Runnable
{

	private Object response = null;
	/**
	 * Set only by createRequestParams; it stays null when that method skips the request, and
	 * handleSendResult then updates message_inbox.
	 */
	private SettingsItem2 messageData;
	public MessageSendSync()
	{
		entityClassName = MessageSendSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.USER_MESSAGE_ADD;

		initializeLogger();
		setIsPrior(true);
	}
	private void showMessageBroadcast()
	{
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action receive it.
        Intent intent = new Intent("com.websmithing.broadcasttest.displayevent");
        intent.setAction("com.websmithing.broadcasttest.displayevent");
        intent.putExtra("type", "message");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	@Override
	protected void createRequestParams()
	{
		SendingListManager sendingManager=SendingListManager.getInstance();
		boolean isRequiredToSync=true;
		if(sendingManager.getSendingList()!=null)
		{
			isRequiredToSync=!sendingManager.isInSendingList("addmessages",getEntityId());
		}
		if(isRequiredToSync)
		{
			Map<String, String> requestDataForRead = new HashMap<>();
			messageData=(SettingsItem2) getEntityDTO();

			// flag info is either "0" or "<askQuestionFlag>,<courseId>"
			String askQuestionFlag = "0";
			String courseID = "0";
			// text7 must be non-null; "1,42" gives flag "1" and course "42", while "1" alone gives
			// flag "1" and course "0".
			if(messageData.getText7().trim().equals("0"))
			{
				askQuestionFlag = "0";
			}
			else
			{
				String[] splitMessageFlagInfo = messageData.getText7().split(",");
				askQuestionFlag= splitMessageFlagInfo[0];
				if(splitMessageFlagInfo.length > 1)
				{
					courseID = splitMessageFlagInfo[1];
				}
			}

			requestDataForRead.put("wsfunction", ApplicationConstantBase.USER_MESSAGE_ADD);
			// Only the map values are trimmed; the URL below uses text1 and text2 as stored.
			requestDataForRead.put("useridfrom",messageData.getText1().trim());
			requestDataForRead.put("useridto", messageData.getText2().trim());
			requestDataForRead.put("subject",messageData.getText3());
			requestDataForRead.put("fullmessage", messageData.getText4());
			requestDataForRead.put("askquestionflag", askQuestionFlag);
			requestDataForRead.put("courseid", courseID);
			requestDataForRead.put("localdevicetoken", lgnDTO.getDeviceToken());
			requestDataForRead.put("timestamp", "" + lgnDTO.getTimestamp());
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.USER_MESSAGE_ADD + "&wstoken=" + ApplicationUtil.accessToken + "&useridfrom=" + messageData.getText1() + "&useridto=" + messageData.getText2() + "&subject=" + messageData.getText3() + "&fullmessage=" + messageData.getText4() +  "&askquestionflag=" + askQuestionFlag +  "&courseid=" + courseID + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getDeviceToken() + "&moodlewsrestformat=json");
			setInputParameters(requestDataForRead);
		}
	}
	public void handleSendResult()
	{
		try
		{
			if (response != null)
			{

				SettingsItem2 settingsItem= ServiceResponseParser.getInstance().parseEventPostResponse((MixedBean) response);


				// Only "1" in text6 counts as sent; any other value fires no event at all.
				if (settingsItem.getText6().equals("1"))
				{
					ContentValues values = new ContentValues();

					// text5 holds the server's id for the message, which is saved as server_id and
					// passed to the device log along with the local id.
					values.put("server_id", settingsItem.getText5());
					values.put("is_sync", "Y");
					printLog.debug("course finder high ", "new message is sent on server successfully now update it in localDB---> " + settingsItem.getText5());
					// A true flag on the entity routes the update to admin_message_inbox; the row
					// is matched by its local id.
					if(messageData != null && messageData.getFlag())
					{
						ApplicationUtil.getInstance().updateDataInDB("admin_message_inbox", values, context, " id=" + sqlLiteral(getEntityId()), null);
					}
					else
					{
						ApplicationUtil.getInstance().updateDataInDB("message_inbox", values, context, " id=" + sqlLiteral(getEntityId()), null);
					}

					showMessageBroadcast();

					ApplicationUtil.getInstance().updateDeviceLog(context, settingsItem.getText5(), getEntityId(), "\\core\\event\\message_sent");
					printLog.debug("course finder high ", "message status as a read is saved in message inbox");
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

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
			if (response != null)
			{
				handleSendResult();
			}
			else
			{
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
					// Without parameters, for example when the message was already in the sending
					// list, the task reports worker success and never calls the server.
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}

			}
		}
		catch (Exception e)
		{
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
	 * Quotes and escapes the value as a SQL string literal; null becomes the text "null".
	 */
	private static String sqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	@Override
	public Object getServiceResponse()
	{
		return null;
	}

}
