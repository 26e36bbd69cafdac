/*
 * Handles pushed deletion events for course modules. Outside notification mode the instance is
 * saved to the activity wall. In notification mode it runs the deleted-content checksum sync and,
 * once that worker succeeds, posts a notification describing what was removed. startSync hands off
 * to startDeleteSync, which subscribes this object and fires DeleteContentChecksumService.
 * workerSucceed and workerFailed react only to the GET_DELETED_ITEM_CHECKSUM worker and
 * unsubscribe. messageGeneratorNotification picks the message resource and title by module type,
 * formats them with the entity and course names, and posts the notification.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.DeleteContentChecksumService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;

import app.activity.ActivitySaver;

public class ModuleDeleteActivity extends ActivityWallBaseActivity implements
		Runnable, ISyncWorkerSubscriber {

	public ModuleDeleteActivity() {
		initializeLogger();
		entityClassName = ModuleDeleteActivity.class.getSimpleName();

	}

	@Override
	public void run() {
		processCommand();
	}

	/**
	 * Function to process Command of class
	 */
	private void processCommand() {
		// In notification mode a sync always comes first. The notification appears only when the
		// checksum worker reports success, so a failed or missing run shows nothing.
		if (!isForNotification)
			ActivitySaver.getInstance().saveActivityWall(this);
		else
			startSync();
	}

	@Override
	public void inputData(Object json, Context context) {
		// The context is kept for the resource lookups in messageGeneratorNotification and for
		// configuring the sync service.
		this.activityContext = context;
		parseJson(json);
	}

	@Override
	protected void parseJson(Object json) {

	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	@Override
	public void setShowAsNotification(int value) {
		super.setShowAsNotification(value);
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public String outputData() {
		printLog.debug("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public void setType(String type) {
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(
				ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) {
			// The subscriber is removed on the first matching result, success or failure, so later
			// runs of the same worker do not reach this instance again.
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			messageGeneratorNotification(messsageData);
		}
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(
				ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	@Override
	public void actionListener(String activityId, String entityType,
			String actionText, String activtiyLoc, WebView webView,
			Activity context) {

	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public void startWorker(ISyncWorkerService service,
			boolean formPushNotification) {
	}

	/**
	 * Method to start deletion sync
	 * @param eTag
	 */
	private void startDeleteSync(String eTag) {

		try {
			// Subscribing before firing the network event ensures this object is registered by the
			// time the worker reports back.
			SyncEventManager.getInstance().addWorkerSubscriber(this);

			INetworkService service = SyncManager.getInstance().createService(
					DeleteContentChecksumService.class);

			if (service != null) {
				service.setContext(activityContext);
				service.setModuleType("deletecontent");
				service.setInput();
			}

			SyncEventManager.getInstance().fireEventStartNetwork(service);

		} catch (Exception e) {
			// A failure here is only logged, and no notification follows.
			printLog.error(e);
		}

	}

	@Override
	public void startSync() {
		// The push message text is what gets handed over as the eTag argument.
		String message = messsageData.getMessage();
		startDeleteSync(message);
	}

	/**
	 * Method to generate message string and title for notification
	 * @param deletemessage
	 */
	private void messageGeneratorNotification(SNSDataDTO deletemessage) {

		String message = "";
		String title = "";
		// A String switch matches with equals, so module types are case sensitive, and a null
		// module type throws NullPointerException. For example, "quiz" formats
		// quiz_delete_notification with the entity name and course name, under the quizheading
		// title.
		switch (deletemessage.getModuleType()) {
		case "quiz":
			message = String.format(activityContext
					.getString(R.string.quiz_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.quizheading);
			break;

		case "forum":
			message = String.format(activityContext
					.getString(R.string.forum_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.forum);
			break;

		case "choice":
			message = String.format(activityContext
					.getString(R.string.poll_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.poll_nav);
			break;
		case "survey":
			message = String.format(activityContext
					.getString(R.string.survey_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.survey_nav);
			break;
		// "questionnaire" reuses the survey message and title.
		case "questionnaire":
			message = String.format(activityContext
					.getString(R.string.survey_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.survey_nav);
			break;
		case "resource":
			message = String.format(activityContext
					.getString(R.string.resource_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			// Resource, url and page deletions share the attachment notification title.
			title = activityContext.getString(R.string.attachment_noti_title);
			break;

		case "url":
			message = String.format(activityContext
					.getString(R.string.url_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.attachment_noti_title);
			break;

		case "participant":
			message = String.format(activityContext
					.getString(R.string.participant_deleted),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.participant_noti_title);
			break;

		case "page":
			message = String.format(activityContext
					.getString(R.string.page_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.attachment_noti_title);
			break;

		case "forumdiscussion":
			message = String
					.format(activityContext
							.getString(R.string.forumdiscussion_delete_notification),
							deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.assign_grade_noti_title);
			break;

		// Only the entity name is passed here. The course name is not among the format arguments.
		case "discussionpost":
			message = String.format(activityContext
					.getString(R.string.discussionpost_delete_notification),
					deletemessage.getEntityName());
			title = activityContext.getString(R.string.discussionpost);
			break;

		case "chat":
			message = String
					.format(activityContext
							.getString(R.string.chat_delete_notification),
							deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.chat_nav);
			break;

		case "chatpost":
			message = String.format(activityContext
					.getString(R.string.chatpost_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.chatpost);
			break;

		// Assignment deletions use the generic message_delete_notification text with the
		// assignment title.
		case "assign":
			message = String.format(activityContext
					.getString(R.string.message_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.assignment);

			break;

		case "message":
			message = String.format(activityContext
					.getString(R.string.message_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.message_nav);

			break;

		case "assign_grade":
			message = String.format(activityContext
					.getString(R.string.message_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.assign_grade_noti_title);
			break;

		// Unlisted module types fall back to the generic deletion text with the etext_datausgLay
		// title.
		default:
			message = String.format(activityContext
					.getString(R.string.message_delete_notification),
					deletemessage.getEntityName(), deletemessage.getCourseName());
			title = activityContext.getString(R.string.etext_datausgLay);
			break;
		}
		// The notification is posted with the chosen text and title, and null as the final
		// argument.
		generateNotification(activityContext, message, title, null);
	}

}
