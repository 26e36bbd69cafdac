/*
 * Turns a chat post record into an activity-wall entry and, when flagged for notification, into a
 * system notification. inputData stores the context and calls parseJson, which fills the
 * base-class fields and composes the JSON only if setType was called first. run then saves the
 * item to the wall or, in notification mode, either posts at once or starts a chat-post sync
 * first. In the sync case, it posts once the sync's checksum worker reports success.
 * actionListener handles the two wall buttons defined in parseJson: open the discussion screen, or
 * hide the row.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.DiscussionPostListDTOSerialized;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ChatPostListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class AddChatPostActivity extends ActivityWallBaseActivity implements Runnable,
		ISyncWorkerSubscriber {

	/**
	 * this is constructor to initialize the logger
	 */
	public AddChatPostActivity() {
		// Written into the composed JSON under entityClass.
		entityClassName = AddChatPostActivity.class.getSimpleName();
		/*
		 * intializes the logger functions
		 */
		initializeLogger();
	}

	@Override
	public void run() {
		processCommand();		
	}
	
	private void processCommand() {
		// On the wall path the whole object is handed to ActivitySaver; otherwise messsageData
		// decides what happens.
		if (!isForNotification()) {
			/*
			 * Save to the activity wall
			 */
			ActivitySaver.getInstance().saveActivityWall(this);

		} else {
			// A required sync takes priority; in that case the notification waits for
			// workerSucceed instead of being posted here.
			if(messsageData.isSyncRequired()){
				startSync();
			} else if(messsageData.isShowNotification()){
				generateNotification(activityContext,
						getNotificationMessageFunction(messsageData), activityContext.getString(R.string.chatpost), null);
			}
		}
	}
	
	private void startChatPostSync(String messageData) {
		// Subscribes before firing the start event so this object receives the worker callbacks.
		// workerFailed and workerSucceed end the subscription.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService mChatPostListSyncService = SyncManager.getInstance().createService(ChatPostListSyncService.class);
		if(mChatPostListSyncService != null) {
			mChatPostListSyncService.setFromPush(true);
			// The value received here is what startSync passes, the course id, handed to the
			// service as its push data string.
			mChatPostListSyncService.setPushDataString(messageData);
			mChatPostListSyncService.setModuleType("quiz");
			mChatPostListSyncService.setContext(activityContext);
			mChatPostListSyncService.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(mChatPostListSyncService);
	}
	
	public String getNotificationMessageFunction(SNSDataDTO action) {
		// Navigation type "add" or "update" (any case) selects a string resource filled with item
		// name and course name. Any other type yields an empty message.
		if(action.getNavigationType().equalsIgnoreCase("add")){
			return String.format(activityContext.getString(R.string.chat_post_added_noti), action.getItemName(), action.getCourseName());
		} else if(action.getNavigationType().equalsIgnoreCase("update")){
			return String.format(activityContext.getString(R.string.chat_post_update_noti), action.getItemName(), action.getCourseName());
		} else {
			return "";
		}
	}

	@Override
	public void actionListener(final String id, final String entityId, final String action, final String activityType,final WebView webview,
			Activity activity) {
		/*
		 * Check Activity Action Type
		 */
		if (entityId != null && !entityId.equalsIgnoreCase("0")) {
			if (action.equalsIgnoreCase("0")) {
				// Opens the discussions window in user-chat mode for this chat id.
				Bundle b = new Bundle();
				b.putString("activityType", activityType);
				b.putString("chatId", entityId);
				b.putString("screenUIFor", "userChat");
				ApplicationUtil.openTeacherStudentNavigationFragment(activityContext,
						"TalbevelDiscussionsWindowActivity", b);
			} else if (action != null && action.equalsIgnoreCase("1")) {
				// Runs on the UI thread because WebView methods must be called there. The
				// activity_wall row is flagged hidden first, then the page's hideRow script
				// removes it from view.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ContentValues hiddenvalue = new ContentValues();
						hiddenvalue.put("hide_activity", "1");
						ApplicationUtil
								.getInstance()
								.updateDataInDB(
										"activity_wall",
										hiddenvalue,
										activity,
										"id=" + quoted(id), null);
						// call function to hide the div
						webview.loadUrl("javascript:hideRow(\"" + id + "\")");
					}
				});
			}
		}
	}

	@Override
	public Context getActivityContext() {
		return super.getActivityContext();
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void startWorker(ISyncWorkerService worker, boolean forSubWorker) {
		
	}

	@Override
	public void workerFailed(ISyncWorkerService worker) {
		// Only the chat post checksum worker ends this subscription; other workers reported to
		// this subscriber are ignored.
		if (worker.getWorkerServiceName().equals("local_melimucourse_get_chat_post_checksum")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		if (worker.getWorkerServiceName().equals("local_melimucourse_get_chat_post_checksum")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			// The notification is posted only after the sync succeeds, and only if the payload
			// asks for it.
			if(messsageData.isShowNotification()) {
				generateNotification(activityContext,
						getNotificationMessageFunction(messsageData), activityContext.getString(R.string.chatpost), null);
			}
		}
		
	}
	
	@Override
	public String hideActivity() {
		return super.hideActivity();
	}
	
	@Override
	public String getInDate() {
		return super.getInDate();
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public void isSeen(boolean isSeen) {
		super.isSeen(isSeen);
	}

	@Override
	protected void parseJson(Object inputToJSON) {
		// A null input does nothing, and no JSON is composed.
		if (inputToJSON != null) {
			/*
			 * Initialize variable
			 */
			mapActionButtonString = new LinkedHashMap<>();
			arrayListMap = new ArrayList<>();
			DiscussionPostListDTOSerialized actionToPerform = (DiscussionPostListDTOSerialized) inputToJSON;
			entityId = actionToPerform.getDiscussionid();
			// Without a type set through setType, only entityId is filled and createJsonString
			// still runs with empty button and row collections.
			if (entity_type != null) {
				bottomMessage = "";
				hideActivity = "0";
				mDate = actionToPerform.getTimemodified();
				symbol = "F";
				String postedUser = null;
				if (actionToPerform.getUsername() != null
						&& actionToPerform.getUsername().equalsIgnoreCase("you")) {
					// If a chat room row exists for this course and discussion, postedUser takes
					// the course's full_name; otherwise it stays null.
					ArrayList<ArrayList<String>> chatRoomList = ApplicationUtil.getInstance().uploadListFromDB("chat_room", new String[] { "name" }, "course="+ quoted(actionToPerform.getCourseId()) + " and chatroom_id="+ quoted(actionToPerform.getDiscussionid()), activityContext);
					if (chatRoomList != null && !chatRoomList.isEmpty()) {
						ArrayList<String> type = chatRoomList.get(0);
						postedUser = ApplicationUtil.getInstance().getColumnFormTable(
								activityContext, "course",
								new String[] { "full_name" },
								"course_server_id=" + quoted(actionToPerform.getCourseId()));
					}
					// Own posts use one parameter, the message cut by cutStringToValue with limit
					// 20, not HTML-encoded.
					arrMsgParams = new String[1];
					arrMsgParams[0] = ApplicationUtil.cutStringToValue(""+actionToPerform.getMessage(), 20);
					msgformat = activityContext.getResources().getString(
							R.string.txtActivitychatPostYou);
				} else {
					ArrayList<ArrayList<String>> chatRoomList = ApplicationUtil.getInstance().uploadListFromDB("chat_room", new String[] { "name" }, "course="+ quoted(actionToPerform.getCourseId()) + " and chatroom_id="+ quoted(actionToPerform.getDiscussionid()), activityContext);
					if (chatRoomList != null && !chatRoomList.isEmpty()) {
						ArrayList<String> type = chatRoomList.get(0);
						postedUser = ApplicationUtil.getInstance().getColumnFormTable(
								activityContext, "course",
								new String[] { "full_name" },
								"course_server_id=" + quoted(actionToPerform.getCourseId()));
					}
					// Posts by others use two parameters: the encoded username and the encoded,
					// cut message.
					arrMsgParams = new String[2];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(actionToPerform.getUsername());
					arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue(""+actionToPerform.getMessage(), 20));
					msgformat = activityContext
							.getResources()
							.getString(
									R.string.txtActivitychatPost);
				}
				// modifiedDate is set only when a time exists; mDate was already assigned the same
				// value above.
				if(actionToPerform.getTimemodified() != null) {
					modifiedDate = mDate = actionToPerform.getTimemodified();
				}
				// Bind the Action based on the activity
				mapActionButtonString.put("0",
						activityContext.getResources().getString(
								R.string.view_post));
				mapActionButtonString.put("1",
						activityContext.getResources().getString(
								R.string.hide));
				TreeMap<String, String> dataMap = new TreeMap<>();
				// Because dataMap is a TreeMap, the row is serialised with label before message.
				dataMap.put("message", AvailabilityChecks.htmlEncodeText(postedUser));
				dataMap.put("label",
						ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				arrayListMap.add(dataMap);
			}
			/*
			 * Compose Json
			 */
			createJsonString();
		}
	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

	@Override
	public String outputData() {
		return super.outputData();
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
	public void setType(String type) {
		// Gates parseJson and is written as entityAction in the JSON.
		entity_type = type;		
	}

	@Override
	public void startSync() {
		// Passes the course id as the sync's data string.
		startChatPostSync(messsageData.getCourseId());
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'Neil becomes
	 * 'O''Neil'. A null value becomes the quoted text 'null' through String.valueOf.
	 */
	private static String quoted(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public void inputData(Object inputData , Context context) {
		// The context is set before parsing because parseJson reads resources and the database
		// through it.
		activityContext = context;
		parseJson(inputData);
	}
}
