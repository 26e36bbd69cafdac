/*
 * Turns a private message record into an activity wall entry and handles that entry's buttons.
 * setType must come before inputData, since parseJson builds the entry only when entity_type is
 * set. parseJson picks the message wording and the user the entry points to, fills the inherited
 * fields and calls createJsonString. The view and reply buttons both open the same message window
 * for the other user, and run only saves the entry.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class AdminMessageActivity extends ActivityWallBaseActivity implements Runnable {
	public AdminMessageActivity() {
		entityClassName = AdminMessageActivity.class.getSimpleName();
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
	 * Expects a MessageListDTOSerialize. The two collections are replaced only when entity_type is
	 * set, so with a null type createJsonString runs on whatever they held before. A null argument
	 * changes nothing.
	 */
	@Override
	protected void parseJson(Object argJsonObj) {
		MessageListDTOSerialize datas = null;
		if(argJsonObj != null){
			if(entity_type != null){
				mapActionButtonString = new LinkedHashMap<String, String>();
				arrayListMap = new ArrayList<TreeMap<String,String>>();
				datas = (MessageListDTOSerialize) argJsonObj;
				entityId = datas.getUseridfrom();
				bottomMessage = "";
				hideActivity = "0";
				mDate = datas.getTimecreated();
				symbol = "AM";	
				// messages sent by the current user point to the receiver
				if((entityId!=null && entityId.equalsIgnoreCase(ApplicationUtil.userId)) || 
						(datas.getRole()!=null && datas.getRole().equalsIgnoreCase("you"))){
					// Own messages show only the shortened text. entityId is switched to the
					// receiver so that the buttons open the chat with the other user.
					arrMsgParams = new String[1];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue("" + datas.getFullmessage(), 20));
					msgformat = activityContext.getString(R.string.txtActivitySendMsgYou);
					entityId = datas.getUseridto();
				}else if (entity_type.equalsIgnoreCase("ReceiveMessageActivity")) {
					arrMsgParams = new String[2];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(datas.getSendername());
					arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue("" + datas.getFullmessage(), 20));
					msgformat = activityContext.getString(R.string.txtActivitySendMsg);
				}
				modifiedDate = mDate;
				mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
				// Reply, key "1", is offered only outside SendMessageActivity and when entityId is
				// not the current user. For example, a received message from user 7 while userId
				// is 3 gets keys 0, 1 and 2 in that order, while a SendMessageActivity entry gets
				// only 0 and 2.
				if(!entity_type.equalsIgnoreCase("SendMessageActivity") && entityId!=null && !entityId.equalsIgnoreCase(ApplicationUtil.userId)){
					mapActionButtonString.put("1", activityContext.getResources().getString(R.string.reply));
				}
				mapActionButtonString.put("2", activityContext.getResources().getString(R.string.hide));
			}
			createJsonString();
		}
	
	}

	/**
	 * Ignores a null or "0" itemId and any index other than 0, 1 and 2. Indexes 0 and 1 both call
	 * openDiscussionWindow with itemId as the other user's id. Index 2 hides the entry on the UI
	 * thread, as WebView.loadUrl requires.
	 */
	@Override
	public void actionListener(String activityId, String itemId, String stringActionIndex, String entity_type,final WebView webView, final Activity activity) {
		
		if(itemId!=null && !itemId.equalsIgnoreCase("0")){
			if (stringActionIndex != null
					&& (stringActionIndex.equalsIgnoreCase("0") || stringActionIndex.equalsIgnoreCase("1"))) {
				if (stringActionIndex.equalsIgnoreCase("0")) {
					openDiscussionWindow(itemId,entity_type);
				} else if (stringActionIndex.equalsIgnoreCase("1")) {
					openDiscussionWindow(itemId,entity_type);
				}
			} else if(stringActionIndex!=null && stringActionIndex.equalsIgnoreCase("2")) {
				// hide the entry in the database and remove its row from the wall
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ContentValues args = new ContentValues();
						args.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", args, activity, "id="+DatabaseUtils.sqlEscapeString(String.valueOf(activityId)), null);
						webView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
					}
				});
			}
		}
	}

	/**
	 * Builds the bundle for the message window: itemId goes to userIdTo and the current userId to
	 * userIdFrom, with both admin flags true. The window is opened through the application context
	 * rather than the calling activity.
	 */
	private void openDiscussionWindow(String itemId, String entity_Type) {
		Bundle bundle = new Bundle();
		bundle.putString("userIdTo", itemId);
		bundle.putString("userIdFrom", ApplicationUtil.userId);
		bundle.putString("activityType", entity_Type);
		bundle.putString("screenUIFor", "messages");
		bundle.putBoolean("fromAdminFlag", true);
		bundle.putBoolean("adminActiveFlag", true);
		ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(), "TalbevelDiscussionsWindowActivity", bundle);
	}
	
	@Override
	public void run() {
		processCommand();
	}
	
	/**
	 * Always saves the wall entry; there is no notification path here.
	 */
	private void processCommand()
	{
		ActivitySaver.getInstance().saveActivityWall(this);
	}

}
