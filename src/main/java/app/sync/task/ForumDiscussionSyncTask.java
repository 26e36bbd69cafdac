/*
 * Sends one locally created forum discussion to the server, then rewrites the local discussion and
 * its posts to use the ids the server assigned. createRequestParams builds the request from the
 * entity's DiscussionListDTO, unless SendingListManager already lists the entity under
 * "adddiscussion". processCommand fetches the reply into the shared response field on one call and
 * hands it to handleDiscussionResult on a later call. After the database updates, a local
 * broadcast carries the new server discussion id to registered receivers.
 */
package app.sync.task;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.bean.DiscussionListDTO;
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

public class ForumDiscussionSyncTask extends SyncBaseActivity implements Runnable {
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
			if (response != null)
				handleDiscussionResult();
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

	public ForumDiscussionSyncTask() {
		new ArrayList<>();
		entityClassName = ForumDiscussionSyncTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.ADD_FORUM_DISCUSSION;
		initializeLogger();
		setIsPrior(true);

	}



	@Override
	public Object getServiceResponse() {
		return null;
	}



	public void handleDiscussionResult() {
		try {
			if (response != null) {

				DiscussionListDTO discussionBean = ServiceResponseParser.getInstance()
						.parseDiscussionSendResult((MixedBean)response);

				if("1".equals(discussionBean.getUserImageUrl())) // the parser keeps the reply status there
				{

					printLog.debug("course finder high ", "forum discussion post send successfully to server now to delete from local database");

					// The discussion row is found by its local id and receives the server
					// discussion id.
					ContentValues contentValues = new ContentValues();
					contentValues.put("server_discussion_id",discussionBean.getDiscussionId() );
					String whereClause;
					whereClause = " id=" + DatabaseUtils.sqlEscapeString(getEntityId());
					ApplicationUtil.getInstance().updateDataInDB("forum_discusstion",
							contentValues, context, whereClause, null);

					// The same ContentValues object is cleared before it is refilled, so the
					// discussion-table column does not carry over into the post updates.
					contentValues.clear();
					contentValues.put("server_post_id", discussionBean.getUpdatedAt());
					contentValues.put("discussion", discussionBean.getDiscussionId());
					// Posts still point at the local discussion id, so this condition selects
					// them. The update then replaces that id with the server one and stores the
					// server post id, which the parser returns in the updatedAt field.
					whereClause = " discussion=" + DatabaseUtils.sqlEscapeString(getEntityId());
					// forum_post and forum_post_Virtual are updated with the same values and the
					// same condition. They are separate tables, so rewriting discussion in the
					// first does not stop rows in the second from matching.
					ApplicationUtil.getInstance().updateDataInDB("forum_post",
							contentValues, context, whereClause, null);
					//forum_post_Virtual
					ApplicationUtil.getInstance().updateDataInDB("forum_post_Virtual",
							contentValues, context, whereClause, null);

					// The broadcast is sent only after the tables are updated, so the id it
					// carries already matches the stored rows.
					broadcastNewDiscussion(discussionBean.getDiscussionId());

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
	private void broadcastNewDiscussion(String newdisID) {
		// Receivers must listen for the action "com.course.forum.screen" and read the new server
		// discussion id from the "newdisID" extra.
		Intent discussionIntent = new Intent("com.course.forum.screen");

		discussionIntent.putExtra("newdisID", newdisID);
		discussionIntent.setAction("com.course.forum.screen");

		LocalBroadcastManager.getInstance(context).sendBroadcast(discussionIntent);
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
			if(sendingListObj.containsEntry("adddiscussion", getEntityId()))
				isToSend = false;
		}

		if(isToSend){

			// The DTO fields are reused: subject carries the course id, createdBy the forum id,
			// discussionSubject the subject and userName the message text.
			DiscussionListDTO discussionSendBean = (DiscussionListDTO)getEntityDTO();
			Map<String, String> map=new HashMap<>();
			map.put("wsfunction",ApplicationConstantBase.ADD_FORUM_DISCUSSION);
			map.put("userid",ApplicationUtil.userId);
			map.put("courseid",discussionSendBean.getSubject());
			map.put("forumid",discussionSendBean.getCreatedBy());
			map.put("subject",discussionSendBean.getDiscussionSubject());
			map.put("message",discussionSendBean.getUserName());
			map.put("localdevicetoken",lgnDTO.getDeviceToken());
			map.put("timestamp",""+lgnDTO.getTimestamp());

			setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wstoken="+ApplicationUtil.accessToken+"&moodlewsrestformat=json&wsfunction='"+ApplicationConstantBase.ADD_FORUM_DISCUSSION+"'&userid='"+discussionSendBean.getDescription()
					+ "'&localdevicetoken='"+lgnDTO.getDeviceToken()+"'&timestamp='"+lgnDTO.getTimestamp() +"'&courseid="+discussionSendBean.getSubject()
					+ "&forumid="+discussionSendBean.getCreatedBy()+"&&subject="+discussionSendBean.getDiscussionSubject()+"&message="+discussionSendBean.getUserName());

			setInputParameters(map);
		}

	}

}
