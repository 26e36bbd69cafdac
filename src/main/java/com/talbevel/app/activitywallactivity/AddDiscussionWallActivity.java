/*
 * Turns a forum discussion record into an activity wall entry and handles that entry's buttons and
 * the notification path for the same event. setType and then inputData must run first. parseJson
 * reads the course and forum names from local tables, fills the inherited message, button and
 * detail fields, and calls createJsonString; outputData returns outPutString. run either saves the
 * entry through ActivitySaver or, for a notification, starts the forum discussion checksum sync or
 * raises the notification at once. During a sync the object is subscribed to SyncEventManager
 * until the checksum worker's success or failure callback removes it.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.DiscussionListDTOSerialized;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ForumDiscussionChecksumListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class AddDiscussionWallActivity extends ActivityWallBaseActivity implements  Runnable, ISyncWorkerSubscriber{

	public AddDiscussionWallActivity() {
		entityClassName = AddDiscussionWallActivity.class.getSimpleName();
		initializeLogger();
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}
	
	@Override
	public String getType() {
		return super.getType();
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
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}
	
	@Override
	public String getEventType() {
		return super.getEventType();
	}
	
	@Override
	public void setShowAsNotification(int notifyAfterDays){
		super.setShowAsNotification(notifyAfterDays);
	}
	
	@Override
	public int getShowAsNotification(){
		return super.getShowAsNotification();
	}
	
	@Override
	public void isSeen(boolean isSeen) {
		super.isSeen(isSeen);
	}
	
	@Override
	public boolean getSeen() {
		return super.getSeen();
	}
	
	/**
	 * Must be called before inputData, since parseJson fills the message, buttons and details only
	 * when entity_type is set.
	 */
	@Override
	public void setType(String argTypeClassName) {
		entity_type = argTypeClassName;
	}

	/**
	 * The context is stored before parsing because parseJson needs it for the database lookups and
	 * string resources.
	 */
	@Override
	public void inputData(Object argActivityWallData, Context argActivityContext) {
		activityContext = argActivityContext;
		parseJson(argActivityWallData);
	}

	@Override
	public String outputData() {
		printLog.print("Json Object as Output -->", outPutString);
		return outPutString;
	}

	/**
	 * Expects a DiscussionListDTOSerialized; any other non-null object fails the cast. A null
	 * argument returns without touching any field. A null entity_type still sets entityId to the
	 * forum id and resets both collections to empty before createJsonString runs.
	 */
	@Override
	protected void parseJson(Object argJsonObj) {
		DiscussionListDTOSerialized datas = null;
		String stringMessage;
		String courseName=null;
		if(argJsonObj != null){
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String,String>>();
			datas = (DiscussionListDTOSerialized) argJsonObj;
			entityId = datas.getForumid();
			if(entity_type != null){
				bottomMessage = "";
				hideActivity = "0";
				mDate = datas.getTimemodified();
				symbol = "AD";
				courseName = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "course", new String[] {"full_name"}, "course_server_id="+sqlValue(datas.getCourseid()));
				modifiedDate = mDate;
				// A user name of "you", in any case, marks the current user's own discussion: its
				// message takes only the discussion name, while others' entries take the poster's
				// name and then the discussion name.
				if(datas.getUsername()!=null && datas.getUsername().equalsIgnoreCase("you")){
					// own discussions are looked up by their local id
					String forum_server_id = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum_discusstion", new String[]{"forum"}, "id="+sqlValue(datas.getDiscussionid()));
					stringMessage = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum", new String[]{"name"}, "server_forum_id="+sqlValue(forum_server_id));
					
					arrMsgParams = new String[1];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(datas.getName());
					msgformat = activityContext.getString(R.string.txtActivityDiscusssionYou);
				}else{					
					// Here the discussion id is matched against server_discussion_id instead of
					// the local id. Either way, the forum's server id then selects the forum name
					// shown in the second detail row.
					String forum_server_id = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum_discusstion", new String[]{"forum"}, "server_discussion_id="+sqlValue(datas.getDiscussionid()));
					stringMessage = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum", new String[]{"name"}, "server_forum_id="+sqlValue(forum_server_id));
					arrMsgParams = new String[2];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(datas.getUsername());
					arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(datas.getName());
					msgformat = activityContext.getString(R.string.txtActivityDiscusssion);
				}
				if(datas.getTimemodified()!=null){
					mDate = datas.getTimemodified();
					modifiedDate = mDate;
				}
				
				// The keys "0" and "1" are the action indexes that actionListener receives: "0"
				// opens the discussion list and "1" hides the entry. The LinkedHashMap keeps them
				// in that order.
				mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view_discussion));
				mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
				// Each detail row is a TreeMap, so its keys come out sorted, "label" before
				// "message". The course row is added before the forum row.
				TreeMap<String,String> hashMapData1 = new TreeMap<String, String>();
				hashMapData1.put("message", AvailabilityChecks.htmlEncodeText(courseName));
				hashMapData1.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));		
				TreeMap<String,String> hashMapData2 = new TreeMap<String, String>();
				hashMapData2.put("message", AvailabilityChecks.htmlEncodeText(stringMessage));
				hashMapData2.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("forum"));
				arrayListMap.add(hashMapData1);
				arrayListMap.add(hashMapData2);
			}
			createJsonString();
		}
	
	}

	/**
	 * Does nothing when itemId is null or "0", or when the action index is neither "0" nor "1".
	 * For "0", itemId goes into the bundle as forumId and into both setCourseSelected and
	 * setForumSelected.
	 */
	@Override
	public void actionListener(String activityId, String itemId, String stringActionIndex, String entity_type,final WebView webView, final Activity activity) {
		
		
		if(itemId!=null && !itemId.equalsIgnoreCase("0")){
			if (stringActionIndex != null && stringActionIndex.equalsIgnoreCase("0")) {
						Bundle bundle = new Bundle();
						bundle.putString("activityType", entity_type);
						bundle.putString("forumId", itemId);
						ApplicationUtil.getInstance().setCourseSelected(String.valueOf(itemId));
						ApplicationUtil.getInstance().setForumSelected(String.valueOf(itemId));
						// The stored context is cast to AppCompatActivity, so inputData must have
						// been given such an activity; any other Context type throws
						// ClassCastException here.
						ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(),bundle), ((AppCompatActivity) getActivityContext()));
			} else if(stringActionIndex!=null && stringActionIndex.equalsIgnoreCase("1")) {
				// hide the entry in the database and remove its row from the wall
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Posted to the UI thread because WebView methods must be called there.
						// activityId selects the activity_wall row and is also the argument to the
						// page's hideRow function.
						ContentValues args = new ContentValues();
						args.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", args, activity, "id="+sqlValue(activityId), null);
						webView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
					}
				});
			}
		}
	}
	
	/**
	 * Formats a value as a quoted SQL literal via String.valueOf, doubling single quotes: 42
	 * becomes '42', it's becomes 'it''s', and null becomes 'null', which matches only that text.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public void startSync(){
		String pushData = "";
		startForumDiscussionSync(pushData);
	}
	
	private void startForumDiscussionSync(String argPushData)
	{
		// Subscribing before the start event is fired lets this object receive the worker
		// callbacks. The event is fired even when createService returns null, and in that case
		// without the setup calls.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(ForumDiscussionChecksumListSyncService.class);
		if (service != null)
		{
			service.setFromPush(true);
			service.setPushDataString(argPushData);
			service.setContext(activityContext);
			service.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}
	
	/**
	 * Reacts only to the forum discussion checksum worker, identified by its service name. After
	 * unsubscribing, it raises the notification if messsageData asks for one, which completes the
	 * sync branch of processCommand.
	 */
	@Override
	public void workerSucceed(ISyncWorkerService service) {

		if (service.getWorkerServiceName().equals("local_melimucourse_get_forum_discussions_checksum"))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			if(messsageData.needsNotification()) {
				generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.forum_dis_nav),null);
			}
		}
	}

	/**
	 * On failure the subscription is dropped and no notification is raised.
	 */
	@Override
	public void workerFailed(ISyncWorkerService service) {

		if (service.getWorkerServiceName().equals("local_melimucourse_get_forum_discussions_checksum"))
		{
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean firstToRun) {

	}
	
	@Override
	public void run() {
		processCommand();
	}
	
	/**
	 * Ordinary wall entries are saved. For a notification, a needed sync takes precedence and
	 * defers the notification to workerSucceed; otherwise the notification is raised at once. A
	 * notification needing neither does nothing.
	 */
	private void processCommand()
	{
		if(!isForNotification){
			ActivitySaver.getInstance().saveActivityWall(this);
		}else if(messsageData.needsSync()){
			startSync();

		}else if(messsageData.needsNotification()) {
			String notificationMessage = getNotificationMessageFunction(messsageData);
			generateNotification(activityContext, notificationMessage, activityContext.getString(R.string.forum_dis_nav),null);
		}
	}
	
	/**
	 * Chooses the text by action type, compared case-insensitively. "add" and "update" each fill
	 * their own format with the course name and discussion name, so "Update" picks the updated
	 * text. Any other type returns an empty string, and a null action type throws
	 * NullPointerException.
	 */
	public String getNotificationMessageFunction(SNSDataDTO notObj) {
		String notificationMessage;
		if(notObj.getActionType().equalsIgnoreCase("add")){
			notificationMessage = String.format(activityContext.getString(R.string.txtActivityForumDiscussionAdded_noti), notObj.getCourseName(),notObj.getDiscussionName());
		}else if(notObj.getActionType().equalsIgnoreCase("update")){
			notificationMessage = String.format(activityContext.getString(R.string.txtActivityForumDiscussionUpdated_noti), notObj.getCourseName(),notObj.getDiscussionName());
		}else{
			notificationMessage ="";
		}
		return notificationMessage;
	}
}
