/*
 * Sends one locally stored chat-room post to the server and, on success, stores the server id and
 * marks the local row as sent. createRequestParams fills the request map and the service URL from
 * the entity's TwelveStringBean, unless SendingListManager already lists this entity under
 * "addchats". processCommand works in two passes over the shared response field. The first pass
 * fetches the server reply and fires a network event. A later call, made once response is set,
 * hands the reply to handleChatPostResult, which updates the chatroom_messages row and fires a
 * worker event.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatPostSyncTask extends SyncBaseActivity implements Runnable {
	/**
	 * Holds the raw server reply between the fetch pass and the result pass of processCommand;
	 * null means nothing has been fetched yet.
	 */
	private Object response = null;

	@Override
	public void setEntityID(String entityID)
	{
		entityId = entityID;
	}

	protected void processCommand() {
		try
		{
			// A non-null response means the fetch already happened, so this call only parses it
			// and does not contact the server again.
			if (response != null)
				handleChatPostResult();
			else if (getInputParameters() != null && !(getInputParameters().equals(""))) {
				response = getResponseFromServer();
				if (response == null)
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				else {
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
		catch(Exception ex)
		{
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	public ChatPostSyncTask() {
		new ArrayList<>();
		entityClassName = ChatPostSyncTask.class.getSimpleName();
		serviceName = "local_melimucourse_add_chat_room_post";
		initializeLogger();
		setIsPrior(true);

	}



	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

	public void handleChatPostResult() {
		try {
			if (response != null) {

				TwelveStringBean twStringBean = ServiceResponseParser.getInstance()
				.parseForumPostResult((MixedBean)response);
				// Field G carries the status and only "1" counts as success; any other value fires
				// a worker failure without touching the database. Field H carries the server id of
				// the post.
				if(twStringBean.getFieldG().equals("1"))
				{
					printLog.debug("course finder high ", "chat return fourmPostServerId is---------> "+twStringBean.getFieldH());
					ContentValues contentValues = new ContentValues();
					contentValues.put("server_chat_id", twStringBean.getFieldH());
					contentValues.put("sent_status","1");
					String whereClause;
					// sqlEscapeString quotes the id, so an id of 42 gives id='42' and
					// sent_status=0. The sent_status condition leaves a row that is already marked
					// sent unchanged.
					whereClause = "id=" + DatabaseUtils.sqlEscapeString(getEntityId()) + " and sent_status=0";
					ApplicationUtil.getInstance().updateDataInDB("chatroom_messages",
							contentValues, context, whereClause, null);
					printLog.debug("course finder high ", "chat send successfully now update serverid and status local database");

					// serviceResponse is stored only on success, so getServiceResponse returns
					// null after a failed post.
					setServiceResponse(response);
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
		}catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}


	@Override
	public void setException(Exception ex) {
		exceptionMessage = ex;
	}

	@Override
	public void run() {
		processCommand();

	}

	public void setServiceURL(String URL) {
		serviceURL = URL;
	}


	@Override
	protected void createRequestParams() {

		SendingListManager sendingListObj = SendingListManager.getInstance();
		boolean isToSend = true;

		if(sendingListObj.getSendingList() != null)
		{
			// An entity already listed under "addchats" gets no parameters, which sends
			// processCommand down its no-parameter branch.
			if(sendingListObj.containsEntry("addchats", getEntityId()))
				isToSend = false;
		}

		if(isToSend){

			// getEntityDTO must hold a TwelveStringBean; any other type throws ClassCastException
			// here.
			TwelveStringBean twStringSendBean = (TwelveStringBean)getEntityDTO();
			// Field D is the user id, F the course, A the discussion, B the parent post, C the
			// subject, E the message text and J the local post id. The same values go into both
			// the map and the URL query string.
			Map<String, String> map=new HashMap<>();
			map.put("wsfunction","local_melimucourse_add_chat_room_post");
			map.put("userid",twStringSendBean.getFieldD());
			map.put("courseid",twStringSendBean.getFieldF());
			map.put("discussionid",twStringSendBean.getFieldA());
			map.put("parent",twStringSendBean.getFieldB());
			map.put("subject",twStringSendBean.getFieldC());
			map.put("message",twStringSendBean.getFieldE());
			map.put("localdevicetoken",lgnDTO.getDeviceToken());
			map.put("timestamp",""+lgnDTO.getTimestamp());
			map.put("localchatpostid",twStringSendBean.getFieldJ());
			map.put("wsmelimuserviceversion","v2");

			setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wstoken="+ApplicationUtil.accessToken+"&moodlewsrestformat=json&wsfunction=local_melimucourse_add_chat_room_post&userid="+twStringSendBean.getFieldD()
					+ "&localdevicetoken="+lgnDTO.getDeviceToken()+"&timestamp="+lgnDTO.getTimestamp()+"&courseid="+twStringSendBean.getFieldF()+"&discussionid="+twStringSendBean.getFieldA()
					+ "&parent="+twStringSendBean.getFieldB()+"&subject="+twStringSendBean.getFieldC()+"&message="+twStringSendBean.getFieldE()+"&localchatpostid="+twStringSendBean.getFieldJ()+"&wsmelimuserviceversion=v2");


			setInputParameters(map);
		}

	}

}
