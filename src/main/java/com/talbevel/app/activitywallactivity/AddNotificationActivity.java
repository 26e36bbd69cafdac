/*
 * Turns a chat post record into an activity wall entry and handles that entry's buttons. setType
 * must come before inputData. parseJson looks up the chat room and course in local tables, fills
 * the inherited message, button and detail fields from the post, and calls createJsonString. run
 * only saves the entry through ActivitySaver, and actionListener either opens the chat window or
 * hides the entry.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.DiscussionPostListDTOSerialized;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class AddNotificationActivity extends ActivityWallBaseActivity implements Runnable{

	public AddNotificationActivity() {
		entityClassName = AddNotificationActivity.class.getSimpleName();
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
	public String getInDate() {
		return modifiedDate;
	}
	
	@Override
	public String getType() {
		return super.getType();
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
	
	@Override
	public void setType(String argTypeClassName) {
		entity_type = argTypeClassName;
	}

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
	 * Expects a DiscussionPostListDTOSerialized, and entityId is taken from its discussion id.
	 * With a null entity_type, only entityId and the two empty collections are set before
	 * createJsonString runs; a null argument changes nothing.
	 */
	@Override
	protected void parseJson(Object argJsonObj) {
		DiscussionPostListDTOSerialized datas = null;
		String courseName=null;
		if(argJsonObj != null){
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String,String>>();
			datas = (DiscussionPostListDTOSerialized) argJsonObj;
			entityId = datas.getDiscussionid();
			if(entity_type != null){
				bottomMessage = "";
				hideActivity = "0";
				mDate = datas.getTimemodified();
				symbol = "NO";
				// A user name of "you" marks the current user's post, which uses one parameter,
				// the shortened message. Other posts put the poster's name first.
				if(datas.getUsername()!=null && datas.getUsername().equalsIgnoreCase("you")){
					ArrayList<ArrayList<String>> valQuery = null;
					// Both ids must match a chat_room row. With no match, courseName stays null
					// when it is encoded for the course detail row.
					valQuery = ApplicationUtil.getInstance().uploadListFromDB("chat_room", new String[] { "name" }, "course=" + sqlValue(datas.getCourseId()) + " and chatroom_id=" + sqlValue(datas.getDiscussionid()), activityContext);
					// the course name is only shown when the chat room is known locally
					if (valQuery != null && !valQuery.isEmpty()) {
						ArrayList<String>  chatName= valQuery.get(0);
						courseName = ApplicationUtil.getInstance().getColumnFormTable(activityContext,"course",new String[] { "full_name" },"course_server_id=" + sqlValue(datas.getCourseId()));
					}
					arrMsgParams = new String[1];
					// The "" + prefix turns a null message into the text "null" before it is
					// passed to cutStringToValue with 20.
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue("" + datas.getMessage(), 20));
					msgformat = activityContext.getString(R.string.txtActivitychatPostYou);
				}else{
				ArrayList<ArrayList<String>> valQuery = null;
				valQuery = ApplicationUtil.getInstance().uploadListFromDB("chat_room", new String[] { "name" }, "course=" + sqlValue(datas.getCourseId()) + " and chatroom_id=" + sqlValue(datas.getDiscussionid()), activityContext);
				if (valQuery != null && !valQuery.isEmpty()) {
					ArrayList<String>  chatName= valQuery.get(0);
					courseName = ApplicationUtil.getInstance().getColumnFormTable(activityContext,"course",new String[] { "full_name" },"course_server_id=" + sqlValue(datas.getCourseId()));
				}
				arrMsgParams = new String[2];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(datas.getUsername());
				arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue("" + datas.getMessage(), 20));
				msgformat = activityContext.getString(R.string.txtActivitychatPost);
			}
				// modifiedDate, which getInDate returns, changes only for a non-null time;
				// otherwise it keeps its earlier value even though mDate was set.
				if(datas.getTimemodified()!=null){
					mDate = datas.getTimemodified();
					modifiedDate = mDate;
				}
				// Keys "0" and "1" are the indexes actionListener handles: view the post or hide
				// it.
				mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view_post));
				mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
				TreeMap<String,String> hashMapData1 = new TreeMap<String, String>();
				hashMapData1.put("message", AvailabilityChecks.htmlEncodeText(courseName));
				hashMapData1.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));		
				arrayListMap.add(hashMapData1);
			}
			createJsonString();
		}
	
	}

	/**
	 * Ignores a null or "0" itemId. Index "0" opens TalbevelDiscussionsWindowActivity for the
	 * chat, with itemId as chatId and screenUIFor set to userChat; index "1" hides the entry.
	 */
	@Override
	public void actionListener(String activityId, String itemId, String stringActionIndex, String entity_type,final WebView webView, final Activity activity) {
		
		
		if(itemId!=null && !itemId.equalsIgnoreCase("0")){
			if (stringActionIndex != null && stringActionIndex.equalsIgnoreCase("0")) {

				Bundle bundle = new Bundle();
				bundle.putString("activityType", entity_type);
				bundle.putString("chatId", itemId);
				bundle.putString("screenUIFor", "userChat");
				ApplicationUtil.openTeacherStudentNavigationFragment(activity,"TalbevelDiscussionsWindowActivity",bundle);
			}else if(stringActionIndex!=null && stringActionIndex.equalsIgnoreCase("1")) {
				// hide the entry in the database and remove its row from the wall
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread because WebView.loadUrl must be called there. The
						// activity_wall row matched by activityId is marked hidden before the
						// page's hideRow removes it.
						ContentValues args = new ContentValues();
						args.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", args, activity, "id="+sqlValue(activityId), null);
						webView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
					}
				});
			}
		}
	}
	
	@Override
	public void run() {
		processCommand();
	}
	
	/**
	 * Always saves the wall entry; there is no notification or sync branch here.
	 */
	private void processCommand()
	{
		ActivitySaver.getInstance().saveActivityWall(this);
	}

	/**
	 * Wraps the value's string form in single quotes and doubles any quotes inside it, so null
	 * becomes 'null'.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
