/*
 * Deletes a sticky note on the server and then from the local notes table, and may raise a
 * deletion notification first. processCommand fetches the server reply on its first pass; on a
 * later pass deleteSticky parses the status and, on "1", deletes the local row. When isRegularSyc
 * is set and the local note has is_teacher "1", the note's course, topic, time, server id and full
 * name are copied into a NotesListSerializedDTO. That data goes to ActivityNotifier as a
 * TeacherNoteDeletedActivity item before the row is removed. createRequestParams skips notes that
 * are already in the "deletenotes" sending list.
 */
package app.sync.task;

import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.TeacherNoteActivity;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.NotesListSerializedDTO;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickyNoteDeleteSync extends SyncBaseActivity implements Runnable
{
	private Object response = null;
	public StickyNoteDeleteSync()
	{
	  new ArrayList<String>();
		entityClassName = StickyNoteDeleteSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER;

		initializeLogger();
	}
	public void deleteSticky()
	{
		try
		{
			if (response != null)
			{
				MixedBean currentResponse = (MixedBean) response;
				MixedBean item = ServiceResponseParser.getInstance().parseDeleteSticky(currentResponse, "delete");
				// Any status other than "1" skips both the notification and the local delete, yet
				// still reaches the worker-success event below.
				String synStatus = item.getStickyStatus();

				if (synStatus.equals("1"))
				{
					if(ApplicationConstantBase.isRegularSyc)
					{
						NotesListSerializedDTO notesListSerializedDTO = new NotesListSerializedDTO();
						// The note is read before the local delete below, because the
						// notification's fields come from this row; the query matches local id and
						// user.
						ArrayList<ArrayList<String>> postData = ApplicationUtil.getInstance().uploadListFromDB("notes", new String[]{"course_id", "topic_id", "modified_time", "server_id", "fullname", "is_teacher"}, "id=" + sqlLiteral(getEntityId()) + " AND user_id= " + sqlLiteral(ApplicationUtil.userId), context);

						if(postData!=null && !postData.isEmpty())
						{
							// Columns come back in the requested order: 0 course, 1 topic, 2
							// modified time, 3 server id, 4 full name, 5 is_teacher.
							ArrayList<String> aPost = postData.get(0);
							// only notes written by a teacher raise a deletion notification
							if(aPost!=null && aPost.get(5)!=null && aPost.get(5).equalsIgnoreCase("1"))
							{

								notesListSerializedDTO.setCourseid(aPost.get(0));
								notesListSerializedDTO.setTopicid(aPost.get(1));

								notesListSerializedDTO.setTimemodified(aPost.get(2));
								notesListSerializedDTO.setStickyid(aPost.get(3));
								notesListSerializedDTO.setFullname(aPost.get(4));

								NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(TeacherNoteActivity.class);

								if (notificationItem != null)
								{

									notificationItem.setType("TeacherNoteDeletedActivity");
									notificationItem.inputData(notesListSerializedDTO, context);
									notificationItem.setShowAsNotification(1);
									notificationItem.isSeen(false);
									notificationItem.setEventType("topic_sticky_notes_deleted");
								}

								ActivityNotifier.getInstance().notifyActivity(notificationItem);
							}
						}
					}

					printLog.debug("course finder high ", "update notes delete note is done in server successfully now update it in localDB");
					// Matches the row by local id and current user, both quoted through
					// sqlLiteral.
					ApplicationUtil.getInstance().deleteRowInTable("notes", " where id=" + sqlLiteral(getEntityId()) + " AND user_id= " + sqlLiteral(ApplicationUtil.userId), context);
				}
				// Fires for any parsed status, so a status other than "1" leaves the local note in
				// place but still completes the task.
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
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
		SendingListManager sendingManager=SendingListManager.getInstance();
		boolean isRequiredToSync=true;
		if(sendingManager.getSendingList()!=null)
		{
			isRequiredToSync=!sendingManager.isInSendingList("deletenotes",getEntityId());
		}
		if(isRequiredToSync)
		{
			Map<String, String> requestParams = new HashMap<>();
			NotesListDTO dto = (NotesListDTO) getEntityDTO();
			requestParams.put("wsfunction", ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER);
			// The request sends the DTO's sticky id, while the sending-list check and the local
			// delete use the entity id.
			requestParams.put("stickyID", dto.getStickyId());
			requestParams.put("localdevicetoken", lgnDTO.getDeviceToken());
			requestParams.put("timestamp", "" + lgnDTO.getTimestamp());
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER + "&wstoken=" + ApplicationUtil.accessToken + "&stickyID=" + dto.getStickyId() + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getDeviceToken() + "&moodlewsrestformat=json");
			setInputParameters(requestParams);
		}
	}

	protected void processCommand()
	{
		try
		{
			if (response != null)
			{
				deleteSticky();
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
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}

		}
		catch (Exception e)
		{
			// Exceptions while fetching are reported as network failures, whereas deleteSticky
			// reports its exceptions as worker failures.
			exceptionMessage = e;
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
