/*
 * Builds activity-wall entries for forum creation, update and deletion, opens the forum list from
 * the wall, and for push messages can sync the forum list before showing a notification. parseJson
 * reads forum data from a UserProfile: country gives the entity id, city the date, role the course
 * id and email the forum name. run calls processCommand, which either saves the wall entry or,
 * when isForNotification is set, syncs or notifies. A sync records the forum's hidden flag,
 * subscribes to SyncEventManager and starts ForumListSyncService. workerSucceed then unsubscribes
 * and builds the message, comparing the flag before and after to choose an unhide, hide or plain
 * update text.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ForumListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ForumCreationActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {
		
	/**
	 * Recreated on each open request; it receives the count result back on the thread that made
	 * the request.
	 */
	private Handler openForumHandler;
	private ForumEntity forumEntity;
	/**
	 * Shared by startSync and getNotificationMessageFunction; each reads the forum's hidden flag
	 * into it.
	 */
	ArrayList<String> statusArrayList;
	/**
	 * The hidden flag read before a sync; it stays 1 when startSync has not run or its read
	 * failed.
	 */
	int forumHiddenvalue = 1;
	int forumHiddenValueAfter = 1;
	/**
	 * Written by the counting thread and read by the handler once that thread has sent its
	 * message.
	 */
	private int countForum = 0;

	public ForumCreationActivity() {
		entityClassName = ForumCreationActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * Counts the forums for entityId on a new thread, then posts an empty message to a Handler.
	 * Handler(Callback) binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the UI thread that actionListener runs on.
	 */
	private void openForumActivityWallModule(final String entityId, final Context context,final String activityType){
		openForumHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// A positive count opens the forum list screen; a count of zero shows a dialog
				// instead.
				if(countForum > 0){
					Bundle addFragment = new Bundle();
					addFragment.putString("activityType", activityType);
					addFragment.putString("forumId", entityId);

					AppCompatActivity appCompatActivity = (AppCompatActivity) getActivityContext();
					ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), addFragment), appCompatActivity);
				}else{
					ApplicationUtil.getInstance().showDialog(context);
				}
				return false;
			}
		});
		
		Runnable openForumRunnable = new Runnable() {
			
			@Override
			public void run() {
				ForumEntity countEntity = new ForumEntity(context);
				countForum = countEntity.getForumCount(entityId);
				// The message hands control back to the handler's thread, so the screen or dialog
				// is opened there and not on the worker thread.
				openForumHandler.sendEmptyMessage(0);
			}
		};
		new Thread(openForumRunnable).start();
	} 

	private void processCommand() {
		// forumEntity is created first because startSync and getNotificationMessageFunction both
		// read through it.
		forumEntity = new ForumEntity(activityContext);
		if (!isForNotification) {
			ActivitySaver.getInstance().saveActivityWall(this);
		} else {
			// When a sync is required, the notification is deferred to workerSucceed, after the
			// forum data has been refreshed.
			if (messsageData.isSyncRequired()) {
				startSync();
			} else {
				if (messsageData.isNotificationRequired()) {
					generateNotification(activityContext,getNotificationMessageFunction(messsageData),activityContext.getString(com.talbevel.app.uilib.R.string.forum_noti_title),null);
				}
			}
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void actionListener(final String notificationId, final String id, String handler, String type,final WebView mWebview, final Activity context) {
		// A null id or an id of "0" does nothing. Handler "0" opens the forum module after
		// counting its forums, and handler "1" hides the row.
		if (id == null || id.equalsIgnoreCase("0")) {
		} else if (handler != null && handler.equalsIgnoreCase("0")) {
			if(handler.equalsIgnoreCase("0"))
			{
				openForumActivityWallModule(id, context,type);
			}
		} else {
			if (handler != null && handler.equalsIgnoreCase("1")) {
				// Sets hide_activity to "1" for this wall row, then calls the page's hideRow
				// script with notificationId inserted as it is.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						ContentValues values = new ContentValues();
						values.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id='" + String.valueOf(notificationId).replace("'", "''")+"'", null);
						
						String callback = "javascript:hideRow(\"" + notificationId + "\")";
						mWebview.loadUrl(callback);
					}
				});
			}
		}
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
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void setEventType(String event_type) {
		super.setEventType(event_type);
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
	public void inputData(Object inputObject,Context context) {
		this.activityContext = context;
		parseJson(inputObject);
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
	public void setType(String type) {
		this.entity_type = type;
	}

	@Override
	protected void parseJson(Object forumCreate) {
		// entityId is set even when entity_type is null, and createJsonString runs either way. A
		// non-null input must be a UserProfile, or the cast throws.
		if (forumCreate != null) {
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<>();
			UserProfile currentUserProfile = (UserProfile) forumCreate;
			entityId = currentUserProfile.getCountry();
			if (entity_type != null) {
				bottomMessage = "";
				hideActivity = "0";
				
				mDate = currentUserProfile.getCity();
				
				String teacher = null,teacherFristName = null;
				symbol = "F";
				//courseid
				ArrayList<ArrayList<String>> arrayListCourseTable = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher","full_name"}, "course_server_id='"+String.valueOf(currentUserProfile.getRole()).replace("'", "''")+"'", getActivityContext());
				ArrayList<String> courseArray = null;
				if(arrayListCourseTable != null && !arrayListCourseTable.isEmpty()){
					courseArray = arrayListCourseTable.get(0);
					teacher = courseArray.get(0);
					teacherFristName = courseArray.get(1);
				}
				// A missing or empty teacher name is replaced by "Teacher" as the first message
				// parameter.
				if(teacher == null || teacher.equalsIgnoreCase("")){
					teacher = "Teacher";
				}

				arrMsgParams = new String[2];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(teacher);
				// updateHtmltxt is applied only to a non-null email; a null email goes straight to
				// htmlEncodeText.
				if(currentUserProfile.getEmail()!=null)
				arrMsgParams[1] =  AvailabilityChecks.htmlEncodeText(ApplicationUtil.updateHtmltxt(currentUserProfile.getEmail()));
				else
				arrMsgParams[1] =  AvailabilityChecks.htmlEncodeText(currentUserProfile.getEmail());
				if(currentUserProfile.getCity() != null){
					modifiedDate = mDate = currentUserProfile.getCity();
				}
						
				// entity_type chooses the message. Deletion replaces the first parameter with the
				// forum name. Creation sets hideActivity to "1". Every other type gets the update
				// text with "0".
				if(entity_type.equalsIgnoreCase("ForumDeletionActivity")){
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.updateHtmltxt(currentUserProfile.getEmail()));
					msgformat = getActivityContext().getString(com.talbevel.app.uilib.R.string.txtActivityForumDel);
				}else if(entity_type.equalsIgnoreCase("ForumCreationActivity")) {
					msgformat = getActivityContext().getString(com.talbevel.app.uilib.R.string.txtActivityForumAdded);
					hideActivity = "1";
				}else
				{
					msgformat = getActivityContext().getString(com.talbevel.app.uilib.R.string.txtActivityForumUpdate);
					hideActivity = "0";
				}
				
				// Deleted forums get no view button, only the hide button under key "1".
				if(entity_type.equalsIgnoreCase("ForumDeletionActivity")){
					
				}else{
					mapActionButtonString.put("0", getActivityContext().getResources().getString(com.talbevel.app.uilib.R.string.View_forum));
				}
				
				mapActionButtonString.put("1", getActivityContext().getResources().getString(com.talbevel.app.uilib.R.string.hide));

				TreeMap<String, String> mapDetails = new TreeMap<String, String>();
				mapDetails.put("message", AvailabilityChecks.htmlEncodeText(teacherFristName));
				mapDetails.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				arrayListMap.add(mapDetails);
			}
			createJsonString();
		}
	}

	@Override
	public String getInDate() {
		return this.modifiedDate;
	}

	@Override
	public String getEntityId() {
		return this.entityId;
	}

	@Override
	public Context getActivityContext() {
		return this.activityContext;
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean restarted) {

	}

	/**
	 * Only the forum list service is handled. Unsubscribing here stops later sync events from
	 * reaching this instance. Because the message is built after the sync, the hidden-flag
	 * comparison sees the synced state.
	 */
	@Override
	public void workerSucceed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals("local_melimucourse_get_forums_List")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			if (messsageData.isNotificationRequired()) {
				generateNotification(
						activityContext,
						getNotificationMessageFunction(messsageData),
						activityContext
								.getString(com.talbevel.app.uilib.R.string.forum_noti_title),
						null);
			}
		
		}
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		// On failure the subscription is removed and no notification is shown.
		if (service.getWorkerServiceName().equals("local_melimucourse_get_forums_List")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	
	@Override
	public void startSync() {
		try {

				// Reads the hidden flag before syncing. An empty list throws inside get(0), and a
				// non-numeric value throws in parseInt; both are caught and logged, and the
				// default of 1 stays.
				statusArrayList = forumEntity.getForumHidden(messsageData.getForumId());
				
				
				if (statusArrayList != null && statusArrayList.get(0) != null) {
					forumHiddenvalue = Integer.parseInt(statusArrayList.get(0));
				}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		// The sync starts even when reading the flag failed, and it passes an empty push-data
		// string.
		startForumSync("");
		
	}

	public String getNotificationMessageFunction(SNSDataDTO dateDto){
		
		
		// An "add" action formats name and description into the added text. Any action other than
		// "add" or "update" returns an empty string.
		if (dateDto.getAction().equalsIgnoreCase("add")) {
			return String
					.format(activityContext
							.getString(com.talbevel.app.uilib.R.string.txtActivityForumAdded_noti),
							dateDto.getName(), dateDto.getDescription());
		} else if (dateDto.getAction().equalsIgnoreCase("update")) {
			
			try {
				// The flag is reread after the sync. For example, before 0 and after 1 gives the
				// unhide text, and before 1 and after 0 gives the hidden text. Equal values fall
				// through to the updated text. On the path without a sync, the before value is
				// still the default 1, so a current 0 yields the hidden text.
				statusArrayList = forumEntity.getForumHidden(dateDto.getForumId());
				if (statusArrayList != null) {
					forumHiddenValueAfter = Integer.parseInt(statusArrayList.get(0));

					if(forumHiddenvalue == 0 && forumHiddenValueAfter == 1){
						return String
								.format(activityContext
										.getString(com.talbevel.app.uilib.R.string.forum_unhide_noti),
										dateDto.getName());
					}else if(forumHiddenvalue == 1 && forumHiddenValueAfter == 0){
						return String
								.format(activityContext
										.getString(com.talbevel.app.uilib.R.string.forum_hidden_noti),
										dateDto.getName());
					}
				}

			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			
			return String
					.format(activityContext
							.getString(com.talbevel.app.uilib.R.string.txtActivityForumUpdated_noti),
							dateDto.getName(), dateDto.getDescription());
			
		}
		return  "";
	}
	
	private void startForumSync(String pushDataJson) {
		// Start the forum list sync
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service1 = SyncManager.getInstance().createService(
				ForumListSyncService.class);

		if (service1 != null) {
			// The service is marked as started from a push for the "forum" module, and is given
			// the context before setInput is called.
			service1.setFromPush(true);
			service1.setPushDataString(pushDataJson);
			service1.setModuleType("forum");
			service1.setContext(activityContext);
			service1.setInput();
		}

		SyncEventManager.getInstance().fireEventStartNetwork(service1);
	}
}
