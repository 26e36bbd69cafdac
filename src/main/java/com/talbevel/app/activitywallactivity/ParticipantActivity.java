/*
 * Builds activity-wall entries and notification-driven syncs for changes to course participants.
 * When inputData passes in a participant record, parseJson looks up the course name and teacher in
 * the local course table and picks a message template from the type set by setType. It then
 * renders the entry through createJsonString, and outputData returns that rendered string. When
 * run on a thread, the object either saves itself to the activity wall or, in notification mode,
 * starts a participant fetch or a deletion checksum sync. Before either sync it subscribes to
 * SyncEventManager, so that workerSucceed or workerFailed can unsubscribe it and raise a
 * notification. setType must be called before inputData, because parseJson reads the type to
 * choose the message.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.DeleteParticipantChecksumService;
import com.talbevel.app.sync.syncmanager.ParticipantListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>public class  ParticipantActivity</b> extends  the  <b>ActivityWallBaseActivity</b>.this class is used for track the activity of participant
 */
public class ParticipantActivity extends ActivityWallBaseActivity implements
		Runnable, ISyncWorkerSubscriber

{

	/**
	 * Constructor <b>ParticipantActivity</b> responsible for Constructor Creation for
	 * <b>ParticipantActivity</b> class
	 */
	public ParticipantActivity()
	{

		// The entity class name is this class's simple name, "ParticipantActivity", and it is set
		// before initializeLogger is called.
		entityClassName = ParticipantActivity.class.getSimpleName();
		initializeLogger();

	}

	/**
	 * Handles a tapped button on a wall row. Nothing happens when optionValue is null or "0".
	 * Action "0" opens the participant list screen. Action "1" hides the row. The hide work is
	 * posted to mContext's UI thread, so mContext must be a running Activity, and for action "0"
	 * it must also be an AppCompatActivity or the cast throws.
	 */
	@Override
	public void actionListener(final String activityId, final String optionValue, final String actionId, final String activityType, final WebView mWebView, final Activity mContext)
	{
		if(optionValue != null && !optionValue.equalsIgnoreCase("0"))
		{
			if(actionId != null && actionId.equalsIgnoreCase("0"))
			{
				if(actionId.equalsIgnoreCase("0"))
				{
					ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), (AppCompatActivity) mContext);
				}
			}
			else if(actionId != null && actionId.equalsIgnoreCase("1"))
			{
				mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						final ContentValues updatevalues = new ContentValues();
						updatevalues.put("hide_activity", "1");
						// Setting hide_activity to "1" in the stored activity_wall row keeps the
						// entry hidden on later loads. The hideRow script call that follows only
						// removes it from the page now shown.
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", updatevalues, mContext, "id='" + activityId + "'", null);

						// method used for hide the activity
						mWebView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
					}
				});

			}
		}

	}

	/**
	 * Returns the context last passed to inputData, which parseJson and the notification code use
	 * for strings and database access.
	 */
	@Override
	public Context getActivityContext()
	{
		return activityContext;
	}

	@Override
	public String getEntityClassName()
	{
		return super.getEntityClassName();
	}

	@Override
	public String getEntityId()
	{
		return entityId;
	}

	@Override
	public String getEventType()
	{
		return super.getEventType();
	}

	/**
	 * The date returned is the Unix time string taken when parseJson built the entry, not a time
	 * from the participant record.
	 */
	@Override
	public String getInDate()
	{
		return modifiedDate;
	}

	@Override
	public boolean getSeen()
	{
		return super.getSeen();
	}

	@Override
	public int getShowAsNotification()
	{
		return super.getShowAsNotification();
	}

	/**
	 * Returns "0" after parseJson, because a hidden state is kept in the activity_wall table and
	 * not in this field.
	 */
	@Override
	public String hideActivity()
	{
		return hideActivity;
	}

	/**
	 * The context is stored before parsing because parseJson reads strings and the course table
	 * through it. A null dto leaves the earlier parsed state in place.
	 */
	@Override
	public void inputData(final Object dto, final Context activityContext)
	{
		this.activityContext = activityContext;

		parseJson(dto);

	}

	@Override
	public void isSeen(final boolean seen)
	{
		super.isSeen(seen);

	}

	/**
	 * Returns the string built by createJsonString during the last parseJson and logs it at debug
	 * level.
	 */
	@Override
	public String outputData()
	{
		printLog.debug("Json Object as Output -->", outPutString);

		return outPutString;
	}

	@Override
	protected void parseJson(final Object dto)
	{
		if(dto != null)
		{
			// Fresh collections on each parse keep buttons and detail rows from an earlier record
			// from carrying over.
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String, String>>();
			// The cast requires dto to be a ParticipantListDTO; any other type throws
			// ClassCastException.
			final ParticipantListDTO dtoValue = (ParticipantListDTO) dto;
			entityId = dtoValue.getParticipantId();
			bottomMessage = "";
			hideActivity = "0";
			symbol = "S";
			String courseName = null;
			String teacherName = null;
			// Reads full_name and teacher for the course whose server id equals the participant's
			// course id. Only the first returned row is used, with full_name in column 0 and
			// teacher in column 1.
			final ArrayList<ArrayList<String>> arrayListCourse = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"full_name, teacher"}, "course_server_id='" + dtoValue.getCourseId() + "'", activityContext);
			if(arrayListCourse != null && !arrayListCourse.isEmpty())
			{
				final ArrayList<String> resultstd = arrayListCourse.get(0);
				courseName = resultstd.get(0);
				teacherName = resultstd.get(1);
			}
			else
			{
				// With no matching course row, the teacher shown is "Admin" and courseName stays
				// null.
				teacherName = "Admin";
			}

			// Message parameter 0 is the HTML-encoded teacher name and parameter 1 is the encoded
			// full name. For example, first name "Ann" and last name "Lee" give "Ann Lee".
			arrMsgParams = new String[2];
			arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(teacherName);
			arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(dtoValue.getFirstName() + " " + dtoValue.getLastName());

			// The type is compared without regard to case. Any type other than added or removed
			// uses the update template, and a null type leaves msgformat unchanged.
			if(entity_type != null)
			{
				if(entity_type.equalsIgnoreCase("txtActivityParticipantAdded"))
				{
					msgformat = activityContext.getString(R.string.txtActivityParticipantAdded);
				}
				else if(entity_type.equalsIgnoreCase("txtActivityParticipantremoved"))
				{
					msgformat = activityContext.getString(R.string.txtActivityParticipantremoved);
				}
				else
				{
					msgformat = activityContext.getString(R.string.txtActivityParticipantUpdate);
				}
			}
			// The entry is stamped with the current Unix time, and that value serves as both
			// modifiedDate and mDate.
			final long currentDate = ApplicationUtil.getCurrentUnixTime();
			modifiedDate = currentDate + "";
			mDate = modifiedDate;
			// Only the hide button, key "1", is offered on the row.
			mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
			// A single detail row pairs the encoded course name with the label registered for the
			// "course" module.
			final TreeMap<String, String> messageMap = new TreeMap<String, String>();
			messageMap.put("message", AvailabilityChecks.htmlEncodeText(courseName));
			messageMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			arrayListMap.add(messageMap);
			// Renders every field set above into outPutString, so it must come after all of them.
			createJsonString();
		}

	}

	@Override
	public void run()
	{
		processCommand();
	}

	/**
	 * Method <b>processCommand</b> is used to set show notification in notification bar if activity is coming in notification module base
	 */
	private void processCommand()
	{
		// Outside notification mode the entry is only saved to the wall. In notification mode a
		// sync request takes precedence over a plain notification, and when neither flag is set
		// nothing happens.
		if(!isForNotification)
		{
			// method used for save the activity motification
			ActivitySaver.getInstance().saveActivityWall(this);
		}
		else

		{
			if(messsageData.isSyncData())
			{
				startSync();
			}
			else if(messsageData.isShowNotification())
			{

				// The notification body comes from the add, update or delete template that matches
				// the message's action.
				generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.participant_noti_title), null);

			}
		}
	}

	@Override
	public void setEventType(final String eventtype)
	{
		super.setEventType(eventtype);

	}

	@Override
	public void setShowAsNotification(final int isnotification)
	{
		super.setShowAsNotification(isnotification);

	}

	/**
	 * Stores the type that parseJson uses to choose a message template, so this must be called
	 * before inputData.
	 */
	@Override
	public void setType(final String type)
	{
		this.entity_type = type;
	}

	/**
	 * Reads the entity id and action from messsageData, which must already be set. A "delete"
	 * action, in any case, starts the deletion checksum sync; every other action fetches the
	 * participant record.
	 */
	@Override
	public void startSync()
	{
		final String entityId = messsageData.getEntityId();
		if(messsageData.getAction().equalsIgnoreCase("delete"))
		{
			startParticipantDeletionSync(activityContext, entityId);
		}
		else
		{
			startParticipantSync(entityId);
		}

	}

	/**
	* <b>startParticipantSync</b> of entityId used start the addition of participant
	* @param entityId is used for refer entityId of participant
	*/
	private void startParticipantSync(final String entityId)
	{
		// Subscribes before the request fires so that the worker outcome reaches workerSucceed or
		// workerFailed, and both of those remove the subscription for this worker's name.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		final IPageNetworkService studentDetailService = (IPageNetworkService) SyncManager.getInstance().createService(ParticipantListSyncService.class);
		if(studentDetailService != null)
		{
			// The request asks for one record from offset zero, with the participant id carried in
			// the message item's title.
			final MessageItem messageItem = new MessageItem();
			messageItem.setTitle(entityId);
			messageItem.reserveSlot("0");
			messageItem.setRead(true);
			studentDetailService.setModuleType("participantlist");
			studentDetailService.setEntityDTO(messageItem);
			studentDetailService.setOffset(0L);
			studentDetailService.setTotalRecords(1L);
			studentDetailService.setTag("0");
			studentDetailService.setContext(activityContext);
			studentDetailService.setInput();

		}
		SyncEventManager.getInstance().fireEventStartNetwork(studentDetailService);
	}

	/**
	 * <b>startParticipantDeletionSync</b> of context used for checksum 	of participant
	 * @param context used to about activity context
	 * @param entityId is used for refer entityId of participant
	 */
	private void startParticipantDeletionSync(final Context context, final String entityId)
	{
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		final INetworkService deleteStudentChecksumService = SyncManager.getInstance().createService(
				DeleteParticipantChecksumService.class);
		if(deleteStudentChecksumService != null)
		{
			// The service's own name is appended to its total service name list, and the list is
			// written back before the input is prepared.
			final CopyOnWriteArrayList<String> copyOnWriteArrayList = deleteStudentChecksumService.getTotalServiceNameList();
			copyOnWriteArrayList.add(deleteStudentChecksumService.getServiceName());
			deleteStudentChecksumService.setTotalServiceNameList(copyOnWriteArrayList);
			deleteStudentChecksumService.setModuleType("deleteparticipant");
			deleteStudentChecksumService.setContext(context);
			deleteStudentChecksumService.setEntityID(entityId);
			deleteStudentChecksumService.setInput();

		}
		SyncEventManager.getInstance().fireEventStartNetwork(deleteStudentChecksumService);
	}

	@Override
	public void startWorker(final ISyncWorkerService workerService, final boolean isSuccess)
	{

	}

	/**
	 * Unsubscribes only for the participant detail worker and the deleted participant checksum
	 * worker; the subscription stays for any other worker name. No notification is shown when a
	 * worker fails.
	 */
	@Override
	public void workerFailed(final ISyncWorkerService workerService)
	{
		if(workerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);

		}
		else if(workerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);

		}
	}

	/**
	 * For either participant worker, this removes the subscription and, if the message asks for
	 * one, posts the participant notification built from messsageData.
	 */
	@Override
	public void workerSucceed(final ISyncWorkerService workerService)

	{
		if(workerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			final ConferencePollListDTO dto = (ConferencePollListDTO) workerService.getWorkerReponse();

			if(messsageData.isShowNotification())
			{
				generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.participant_noti_title), null);
			}

		}
		else if(workerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			final ConferencePollListDTO dto = (ConferencePollListDTO) workerService.getWorkerReponse();

			if(messsageData.isShowNotification())
			{
				generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.participant_noti_title), null);
			}
		}
	}

	// method responsible fro return the message for notification
	public String getNotificationMessageFunction(final SNSDataDTO dto)
	{
		// Fills the template for the action with the performer name and then the entity name. For
		// example, action "ADD" matches add because case is ignored. Any other action gives an
		// empty string, and a null action throws.
		String message = "";

		if(dto.getAction().equalsIgnoreCase("add"))
		{
			message = String.format(activityContext.getString(R.string.participant_added), dto.getPerformerName(), dto.getEntityName());
		}
		else if(dto.getAction().equalsIgnoreCase("update"))
		{
			message = String.format(activityContext.getString(R.string.participant_updated), dto.getPerformerName(), dto.getEntityName());
		}
		else if(dto.getAction().equalsIgnoreCase("delete"))
		{
			message = String.format(activityContext.getString(R.string.participant_deleted), dto.getPerformerName(), dto.getEntityName());
		}
		return message;
	}
}
