/*
 * Turns a MessageListDTOSerialize into an activity-wall post for a sent message, a received
 * message or a question. For notifications, it syncs the inbox and then shows a notification
 * naming the sender. inputData stores the context and calls parseJson, which chooses a message
 * format from the entity type, the message role and the sender, sets the action buttons and calls
 * createJsonString for outputData. run calls processCommand, which saves the post through
 * ActivitySaver or, for notifications, starts the inbox sync. The object subscribes to
 * SyncEventManager for that sync and unsubscribes on the matching success or failure. On success
 * it reads sender details from MessageEntity to build the notification text.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.entities.MessageEntity;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.MessageInboxListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiveMessageActivity extends ActivityWallBaseActivity implements ISyncWorkerSubscriber,  Runnable{

	public ReceiveMessageActivity() {
		entityClassName = ReceiveMessageActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * These defaults are used in the notification unless workerSucceed finds stored details for
	 * the message, so the sender shows as "admin" when none are found.
	 */
	private String senderName = "admin";
	private String senderId = "";

	/**
	 * This method builds the Activitywall post from the given data.
	 * 
	 */
	@Override
	protected void parseJson(Object data) {

		if (data != null) {
			// The collections are created only when an entity type is set; otherwise
			// createJsonString runs with whatever they held before.
			if (entity_type != null) {
				mapActionButtonString = new LinkedHashMap<String, String>();
				arrayListMap = new ArrayList<>();
				MessageListDTOSerialize messageListDTO = (MessageListDTOSerialize) data;
				// Starts as the sender id. The own-message branch may replace it with the
				// recipient id, and it decides whether a reply button is added.
				this.entityId = messageListDTO.getUseridfrom();
				/* Setting value of bottom more section */
				this.bottomMessage = "";
				this.hideActivity = "0";
				this.mDate = messageListDTO.getTimecreated();
				this.symbol = "RM";

				// This branch is checked first, so a role of "you" wins over the
				// ReceiveMessageActivity and AskQuestionActivity types. The message is cut by
				// cutStringToValue with a limit of 20 before encoding.
				if (entity_type
						.equalsIgnoreCase("SendMessageActivity")
						|| (messageListDTO.getRole() != null && messageListDTO
								.getRole().equalsIgnoreCase("you"))) {
					arrMsgParams = new String[1];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(
							ApplicationUtil.cutStringToValue(""
									+ messageListDTO.getFullmessage(), 20));
					msgformat = activityContext
							.getString(R.string.txtActivitySendMsgYou);
				} else if (entity_type
						.equalsIgnoreCase("ReceiveMessageActivity")) {

					// A message from another user gets the sender name and text in the received
					// format. When the current user sent it, it is shown as sent by you and
					// entityId becomes the recipient. For example, with userId "5", sender "5" and
					// recipient "9", entityId becomes "9", so the reply check below still adds a
					// reply button.
					if (!entityId
							.equalsIgnoreCase(ApplicationUtil.userId)) {
						arrMsgParams = new String[2];
						arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(
								messageListDTO.getSendername());
						arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(
								ApplicationUtil.cutStringToValue(""
										+ messageListDTO.getFullmessage(), 20));
						msgformat = activityContext
								.getString(R.string.txtActivityRecievedMsg);
					} else {
						
						arrMsgParams = new String[1];
						arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(
								ApplicationUtil.cutStringToValue(""
										+ messageListDTO.getFullmessage(), 20));
						this.entityId = messageListDTO.getUseridto();
						msgformat = activityContext
								.getString(R.string.txtActivitySendMsgYou);

					}

				} else if (entity_type
						.equalsIgnoreCase("AskQuestionActivity")) {
					// Here the message text is the first parameter and the sender name the second,
					// the reverse of the received branch, and the symbol is overridden.
					arrMsgParams = new String[2];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(
							ApplicationUtil.cutStringToValue(""
									+ messageListDTO.getFullmessage(), 20));
					arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(messageListDTO.getSendername());
					msgformat = activityContext
							.getString(R.string.txtActivityAskQues);

					this.symbol = "MQ";
				}
				modifiedDate = mDate;

				/* Setting the action buttons */
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
				// Reply (key "1") appears only for non-send types whose entityId is another user.
				// View "0" and hide "2" are always present, matching the Action values in
				// actionListener.
				if (!entity_type.equalsIgnoreCase("SendMessageActivity")
						&& entityId != null
						&& !entityId
								.equalsIgnoreCase(ApplicationUtil.userId)) {
					mapActionButtonString.put("1", activityContext
							.getResources().getString(R.string.reply));
				}
				mapActionButtonString.put("2", activityContext.getResources()
						.getString(R.string.hide));

			}

			/* Creating JSON Object */
			createJsonString();

		}

	}

	@Override
	public void actionListener(final String eventId, final String cmId,
			String Action, String activityType, final WebView mWebView,
			final Activity activity) {

		
		// A null or "0" cmId ignores every action.
		if (cmId != null && !cmId.equalsIgnoreCase("0")) {
			
			if (Action != null
					&& (Action.equalsIgnoreCase("0") || Action
							.equalsIgnoreCase("1"))) {
				if (Action.equalsIgnoreCase("0")) {	
				// For a question the current user is the recipient and cmId the sender, opened in
				// the teacher role. The other types open the thread with cmId as recipient and the
				// current user as sender.
				if(activityType !=null && activityType.equalsIgnoreCase("AskQuestionActivity"))
				{
					Bundle commentArgs = new Bundle();

					 commentArgs.putBoolean("askteacher", true);
					 commentArgs.putString("userIdTo", ApplicationUtil.userId);
					 commentArgs.putString("userIdFrom", cmId);
						commentArgs.putString("activityType", activityType);
						commentArgs.putString("screenUIFor", "messages");
						commentArgs.putString("userrole", "teacher");
						commentArgs.putString("unreadCount", "0");
						commentArgs.putString("modname", "message");
					ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelMessageCommentFragment", commentArgs);
				}else if(activityType !=null && activityType.equalsIgnoreCase("SendMessageActivity"))
				{
					Bundle commentArgs = new Bundle();

					 commentArgs.putString("userIdTo", cmId);
					 commentArgs.putString("userIdFrom", ApplicationUtil.userId);
						commentArgs.putString("activityType", activityType);
						commentArgs.putString("screenUIFor", "messages");
						commentArgs.putBoolean("adminActiveFlag", false);
						commentArgs.putString("modname", "message");
					ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelMessageCommentFragment", commentArgs);
				}else
				{
					Bundle commentArgs = new Bundle();

					 commentArgs.putString("userIdTo", cmId);
					 commentArgs.putString("userIdFrom", ApplicationUtil.userId);
						commentArgs.putString("activityType", activityType);
						commentArgs.putString("screenUIFor", "messages");
						commentArgs.putBoolean("adminActiveFlag", false);
						commentArgs.putString("modname", "message");
					ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelMessageCommentFragment", commentArgs);
				}
				}else if (Action.equalsIgnoreCase("1"))
				{
					// Reply opens the same thread arguments as viewing a non-question message.
					Bundle commentArgs = new Bundle();

					 commentArgs.putString("userIdTo", cmId);
					 commentArgs.putString("userIdFrom", ApplicationUtil.userId);
						commentArgs.putString("activityType", activityType);
						commentArgs.putString("screenUIFor", "messages");
						commentArgs.putBoolean("adminActiveFlag", false);
						commentArgs.putString("modname", "message");
					ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelMessageCommentFragment", commentArgs);
				}
				
			} else if (Action != null && Action.equalsIgnoreCase("2")) {

				// On the UI thread the activity_wall row is marked hidden first, then hideRow
				// removes it from the WebView.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ContentValues mUpdateHideActivity = new ContentValues();
						mUpdateHideActivity.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB(
								"activity_wall",
								mUpdateHideActivity, activity,
								"id='" + eventId + "'", null);
						mWebView.loadUrl("javascript:hideRow(\"" + eventId
								+ "\")");
					}
				});
			}
		}

	}

	@Override
	public String outputData() {
		printLog.debug("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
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
	public void createJsonString() {
		super.createJsonString();
	}

	@Override
	public String getType() {
		return super.getType();
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public void setType(String type) {
		this.entity_type = type;
	}

	/**
	 * The context is stored first because parseJson reads resources through it.
	 */
	@Override
	public void inputData(Object object, Context context) {
		this.activityContext = context;
		parseJson(object);

	}

	private void startMessageSync(String temp_id) {
		// Every stored checksum row for the current user and this service is fetched. The loop
		// keeps the last one, so rows "a" then "b" give "b", and no rows leave "0".
		ArrayList<ArrayList<String>> mCheckUserList = ApplicationUtil.getInstance().uploadListFromDB(
				"checksum_users",
				new String[] { "checksum_value" },
				"user_id='" + ApplicationUtil.userId + "' and "
						+ "service_name='"
						+ ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'",
				activityContext);

		// The last stored checksum is used as the entity time
		String checksum = "0";
		if (mCheckUserList != null && !mCheckUserList.isEmpty()) {
			for (int check = 0; check < mCheckUserList.size(); check++) {
				checksum = mCheckUserList.get(check).get(0);
			}
		}

		SyncEventManager.getInstance().addWorkerSubscriber(this);

		IPageNetworkService messageService = (IPageNetworkService) SyncManager
				.getInstance().createService(
						MessageInboxListSyncService.class);
		if (messageService != null) {

			// The request starts at offset 0 with a total of 1 record, and setInput is called
			// after the other settings.
			messageService.setEntityTime(checksum);
			messageService.setOffset(0L);
			messageService.setTotalRecords(1L);

			messageService.setContext(activityContext);
			messageService.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(messageService);

	}

    /**
     * This method validate which type of process need to perform.
     */
    private void processCommand() {

        // Unlike the quiz-grade flow, a notification here always waits for the inbox sync, and the
        // text is built only in workerSucceed.
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else {
            startSync();
        }
    }

    @Override
    public void startSync() {
        startMessageSync(messsageData.getReferenceId());
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isFinal) {

    }



    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        processCommand();
    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        // Unsubscribing first keeps later events from this service away. Index 0 of the stored
        // message is used as sender id and index 1 as sender name. Any exception while reading
        // them is logged and the defaults stay.
        if (workerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_ALL_MESSAGES)) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            try {
                MessageEntity messageEntity = new MessageEntity(activityContext);
                ArrayList<String> userSpecificDetails = messageEntity.getSpecificMessage(messsageData.getItemId());
                if (userSpecificDetails != null) {
                    senderName = userSpecificDetails.get(1);
                    senderId = userSpecificDetails.get(0);
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            String itemType = "";
            // "add" and "update" pick different string resources, both filled with the item name
            // and sender name. Other actions give empty text.
            if (messsageData.getAction().equalsIgnoreCase("add")) {
                itemType = String.format(activityContext.getString(R.string.message_added)
                        , messsageData.getItemName(), senderName);
            } else
            if (messsageData.getAction().equalsIgnoreCase("update")) {
                itemType = String.format(activityContext.getString(R.string.message_updated)
                        , messsageData.getItemName(), senderName);

            } else {
                itemType = "";
            }
            if (messsageData.isShowNotification()) {

                // The notification opens the pending intent built by the sync service, which
                // requires the worker to be a MessageInboxListSyncService.
                generateNotification(activityContext, itemType, activityContext.getString(R.string.message_title),
                        ((MessageInboxListSyncService) workerService).getPendingIntent());
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService tWorkerService) {
        // A failed sync only unsubscribes, so no notification is shown.
        if (tWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_ALL_MESSAGES)) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }
}
