/*
 * Requests the detail of a single activity module and reports the outcome through
 * SyncEventManager's internal network events. createRequestParams reads modname, courseid and
 * topicid from the MessageItem returned by getEntityDTO and moduleid from entityId, so both must
 * be set before it runs. run calls processCommand, which fetches the reply and parses it with
 * parseForumActivity into forumDetail, which getServiceResponse returns.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ForumDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService
{

	/**
	 * Parsed reply; it stays null until a reply has arrived and been parsed.
	 */
	private UserProfile	forumDetail;

	public ForumDetailSyncService() {
		this.serviceName = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST;
	}

	@Override
	protected void createRequestParams()
	{
		Map<String, String> inputParameters = new HashMap<String, String>();
		// getEntityDTO must return a MessageItem, otherwise the cast throws; its summary, title
		// and url become modname, courseid and topicid.
		final MessageItem inviteContact = (MessageItem) getEntityDTO();

		inputParameters.put("wsfunction",ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST);
		inputParameters.put("modname", inviteContact.getSummary());
		inputParameters.put("courseid", inviteContact.getTitle());
		inputParameters.put("topicid", inviteContact.getUrl());
		inputParameters.put("moduleid", this.entityId);

		inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");

		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST
				+ "&wstoken="
				+ ApplicationUtil.accessToken
				+ "&courseid="
				+ inviteContact.getTitle()
				+ "&modname="
				+ inviteContact.getSummary()
				+ "&topicid="
				+ inviteContact.getUrl()
				+ "&moduleid="
				+ this.entityId

				+ "&timestamp="
				+ lgnDTO.getTimestamp()
				+ "&localdevicetoken="
				+ lgnDTO.getLocalDeviceToken()
				+ "&moodlewsrestformat=json");

		setInputParameters(inputParameters);

	}

	@Override
	public Object getServiceResponse()
	{

		return this.forumDetail;
	}

	protected void processCommand()
	{
		try
		{

			MixedBean serverResponse = getResponseFromServer();
			// A null reply fires the internal network-failed event instead of parsing.
			if (serverResponse != null)
			{

				networkSuccessMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + this.serviceURL;
				this.forumDetail = ServiceResponseParser.
						getInstance().parseForumActivity(serverResponse);

				// setServiceResponse ignores its argument and only fires the succeed event;
				// forumDetail was assigned just before, so getServiceResponse returns the parsed
				// result.
				setServiceResponse(this.forumDetail);
			}
			else
			{
				networkFailedMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + this.serviceURL;
				SyncEventManager.getInstance()
						.fireEventInternalNetworkFailed(this);
			}

		}
		catch (Exception e)
		{
			// Any exception, including one from the parser, records the exception and fires the
			// internal failed event.
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + this.serviceURL;
		}

	}

	@Override
	public void run()
	{
		processCommand();

	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceResponse(Object serviceResponse)
	{

		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);

	}

	public void setServiceURL(String url)
	{
		// A space is prefixed, so the messages built from serviceURL contain it.
		this.serviceURL = " " + url;
	}

}
