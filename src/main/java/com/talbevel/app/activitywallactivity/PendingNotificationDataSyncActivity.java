/*
 * Replays notifications that were stored as pending, turning each one into the matching
 * activity-wall notification object. In notification mode, processCommand calls startSync, which
 * reads the pending rows from NotificationEntity and parses each row's JSON into an SNSDataDTO. A
 * row is passed to generationNotificatioOperation only when it asks for a notification or a sync
 * and a login token is stored. That method picks an activity class from the module name, or
 * DeleteActivityLocally for a delete action on most modules. It creates the object through
 * ActivitySaver, flags it for notification with the message data and hands it to ActivityNotifier.
 * Rows are handled one after another and share the messsageData field.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationMessage;

import java.util.ArrayList;

/**
 * <b>public class <b>PendingNotificationDataSyncActivity</b> extends <b>ActivityWallBaseActivity</b> for managing PendingNotification data Sync Activity
 */
public class PendingNotificationDataSyncActivity extends ActivityWallBaseActivity {

	/**
	* <b>deleteActivityRemoved</b> this method is used for delete activity
	*/
	private void deleteActivityRemoved() {
		// Builds the delete message from the messsageData field rather than from a parameter. This
		// works because startSync sets that field to the same row it passes to
		// generationNotificatioOperation.
		final NotificationMessage deleteMessage = ActivitySaver.getInstance().createActivity(DeleteActivityLocally.class);
		deleteMessage.setForNotification(true);
		deleteMessage.setMesssageData(messsageData, activityContext);
		ActivityNotifier.getInstance().notifyCourse(deleteMessage);
	}

	/**
	* <b>generationNotificatioOperation</b> method used for generation the Notification of ActivityWall
	* @param dtoObject used to indicate data transfer object
	*/
	private void generationNotificatioOperation(final SNSDataDTO dtoObject)
	{
		// The message is marked as no longer pending before dispatch. Each branch then creates a
		// fresh activity, flags it for notification, attaches the message data and passes it to
		// ActivityNotifier.
		dtoObject.setPending(false);
		NotificationMessage notificationMessage=null;
		// Module names are compared without regard to case. An unlisted module name creates
		// nothing, and a null module name throws, which the per-row catch in startSync logs.
		if(dtoObject.getModuleName().equalsIgnoreCase("choice"))
		{

			// Poll messages go to PollActivity whatever their action, including delete.
			notificationMessage = ActivitySaver.getInstance().createActivity(PollActivity.class);
			notificationMessage.setForNotification(true);
			notificationMessage.setMesssageData(dtoObject, activityContext);
			ActivityNotifier.getInstance().notifyCourse(notificationMessage);

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("survey") || dtoObject.getModuleName().equalsIgnoreCase("questionnaire"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(SurveyActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("resource") || dtoObject.getModuleName().equalsIgnoreCase("url"))
		{

			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{

				notificationMessage = ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("participant"))
		{
			// A participant message about the current user becomes a course enrolment entry, and
			// one about anyone else becomes a participant entry. The action is not checked here,
			// so deletes also reach those classes. A null user id throws.
			String userId = dtoObject.getUserId();
			if(userId.equalsIgnoreCase(ApplicationUtil.userId))
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);

			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(ParticipantActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("page"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(PageActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("quiz"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(QuizActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("forum"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(ForumCreationActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("forumdiscussion"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AddDiscussionWallActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("discussionpost"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AddDiscussionPostActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("chat"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AddChatRoomWallActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("chatpost"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else if(!dtoObject.getCreatorId().equalsIgnoreCase(ApplicationUtil.userId))
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AddChatPostActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}
		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("assign"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("message"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("assign_grade"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(AssignmentGradeActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
		else if(dtoObject.getModuleName().equalsIgnoreCase("quiz_grade"))
		{
			if(dtoObject.getAction().equalsIgnoreCase("delete"))
			{
				deleteActivityRemoved();
			}
			else
			{
				notificationMessage = ActivitySaver.getInstance().createActivity(QuizGradeActivity.class);
				notificationMessage.setForNotification(true);
				notificationMessage.setMesssageData(dtoObject, activityContext);
				ActivityNotifier.getInstance().notifyCourse(notificationMessage);
			}

		}
	}

	@Override
	public void actionListener(String activityId, String optionValue, String actionId, String activityType, WebView activityWallWebView, Activity mContext)
	{

	}

	/**
	 * Input is not parsed here; the data comes from the pending notification store that startSync
	 * reads.
	 */
	@Override
	public void inputData(final Object dto, final Context activityContext) {



	}

	/**
	 * Outside notification mode the object is saved to the activity wall. In notification mode
	 * startSync runs whether or not messsageData is set or requests a sync.
	 */
	private void processCommand()
	{
		// method used for save the activity motification
		if(!isForNotification)
		{
			ActivitySaver.getInstance().saveActivityWall(this);
		}
		else if(messsageData != null && messsageData.isSyncData())
		{
			startSync();
		}
		else
		{
			startSync();
		}
	}

	@Override
	protected void parseJson(Object dto) {

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setType(String type) {

	}

	/**
	 * Walks the pending rows. Column 0 holds the notification id and column 1 the JSON payload.
	 */
	@Override
	public void startSync() {

		// The outer catch covers a failure while loading the pending list. The inner catch lets
		// one bad row be logged without stopping the remaining rows.
		try {
			//get pending notification list
			final ArrayList<ArrayList<String>> arrListData = new NotificationEntity(activityContext).getPendingNotification(activityContext);

			for(int index=0; index < arrListData.size(); index++) {
				try {
				// Each row that parses replaces messsageData, so after the loop the field holds
				// the last row that parsed.
				Gson gson = new Gson();
				String notificationData = arrListData.get(index).get(1);
				String notificationId = arrListData.get(index).get(0);
				messsageData = gson.fromJson(notificationData, SNSDataDTO.class);
				messsageData.setNotificationId(notificationId);
				// Rows that neither show a notification nor request a sync are not dispatched.
				if(messsageData.isShowNotification() || messsageData.isSyncData())
				{
					// start notification
					messsageData.setPending(false);

					// The stored login token is read again for every row and published as
					// ApplicationUtil.accessToken. An empty token, which is the default when none
					// is stored, raises a logout notification instead of dispatching the row.
					SharedPreferences sharedPreferences = activityContext.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
					String loginToken  =  sharedPreferences.getString(ApplicationConstantBase.LOGIN_TOKEN, "");
					ApplicationUtil.accessToken = loginToken;
					if(loginToken!=null && !loginToken.equalsIgnoreCase("")) {
						//generate notification
						generationNotificatioOperation(messsageData);
					} else {

						final String messageLogout= activityContext.getString(R.string.logout_notification);
						final Intent notificationIntent = new Intent();
						ApplicationUtil.generateLogoutNotification(messageLogout, notificationIntent);
					}
				}
				} catch(Exception ex) {
					ApplicationUtil.loggerInfo(ex);
				}
			}

		}catch(Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

	}
}
