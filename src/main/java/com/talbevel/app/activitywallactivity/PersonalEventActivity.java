/*
 * Builds activity-wall entries for personal calendar events that were added or deleted, and
 * handles taps on them. setType chooses the kind, inputData stores the context, and parseJson
 * turns an event record into message parameters, action buttons and a rendered string that
 * outputData returns. Running the object saves it to the activity wall. A view tap counts the
 * event in EventsEntity on a background thread and, through a Handler, opens the event screen when
 * the count is above zero or shows a dialog otherwise.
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

import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class PersonalEventActivity extends ActivityWallBaseActivity implements Runnable{

	/**
	 * Constructor <b>PersonalEventActivity</b> responsible for Constructor Creation for
	 * <b>PersonalEventActivity</b> class
	 */
	public PersonalEventActivity()
	{

		entityClassName = PersonalEventActivity.class.getSimpleName();
		initializeLogger();

	}
	
	/**
	 * Holds the handler created by the latest view tap.
	 */
	private Handler openPersonalHandler;
	/**
	 * Holds the event count from the latest background lookup and is written on the worker thread.
	 */
	private int countPersonal=0;

	/**
	 * Nothing happens when optionValue is null or "0". For action "0", optionValue rather than
	 * activityId is taken as the event id to open. Action "1" flags the activity_wall row as
	 * hidden and removes it from the page through hideRow on the UI thread.
	 */
	@Override
	public void actionListener(final String activityId, final String optionValue, final String actionId, final String activityType, final WebView mWebView, final Activity mContext) {
		if(optionValue != null && !optionValue.equalsIgnoreCase("0"))
        {
        	if(actionId != null && actionId.equalsIgnoreCase("0"))
        	{
        		if(actionId.equalsIgnoreCase("0"))
        		{
        			openPersonalActivityWallModule(optionValue, mContext, activityType);
				}
        	}
        	else if(actionId != null && actionId.equalsIgnoreCase("1"))
        	{
        		mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
		        		//column
						final ContentValues updatevalues = new ContentValues();
						updatevalues.put("hide_activity", "1");
			               	//table
			               ApplicationUtil.getInstance().updateDataInDB("activity_wall", updatevalues, mContext, "id='" + activityId + "'", null);

			                //method used for hide the activity
			               mWebView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
					}
        		});

        	}
        }

	}
	
	@Override
	public Context getActivityContext()
	{
		return activityContext;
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
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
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
	public void inputData(final Object dto, final Context activityContext) {
		this.activityContext = activityContext;

		parseJson(dto);
	}

	@Override
	public void isSeen(final boolean seen) {
		super.isSeen(seen);

	}

	@Override
	public String outputData() {
		printLog.debug("Json Object as Output -->", outPutString);

		return outPutString;
	}

	@Override
	protected void parseJson(Object dto) {

		if(dto != null)
		{
			// With a null type only createJsonString runs, so the output is built from whatever
			// fields an earlier parse left behind.
			if(entity_type != null){
				mapActionButtonString = new LinkedHashMap<String, String>();
				arrayListMap = new ArrayList<TreeMap<String, String>>();
				// The cast requires dto to be an EventListSerializedDTO.
				final EventListSerializedDTO dtoValue = (EventListSerializedDTO) dto;
				
				entityId = dtoValue.getId();
				bottomMessage = "";
				hideActivity = "0";
				symbol = "PE";
				
				// Only parameter 0, the encoded event name, is set; parameter 1 stays null.
				arrMsgParams = new String[2];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(dtoValue.getName());
				
				// Types other than added and deleted leave msgformat unchanged.
				if(entity_type.equalsIgnoreCase("PersonalEventAddedActivity")) {
					msgformat = activityContext.getString(R.string.txtActivityPersonalEventAdded);
				}
				else if(entity_type.equalsIgnoreCase("PersonalEventDeletedActivity")) {
					msgformat = activityContext.getString(R.string.txtActivityPersonalEventDel);
				}
				
				final long currentDate = ApplicationUtil.getCurrentUnixTime();
				// A zero Unix time keeps the previous modifiedDate, which mDate then copies.
				if(currentDate != 0) {
					modifiedDate = String.valueOf(currentDate);
				}
				mDate = modifiedDate;
				// Deleted events get no view button, so only hide is offered, while every other
				// type gets both view and hide.
				if(!entity_type.equalsIgnoreCase("PersonalEventDeletedActivity")) {
					mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
				}
				mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
			}
			createJsonString();
		}
	}

	@Override
	public void run() {
		processCommand();
	}
	
	/**
	 * Method <b>processCommand</b> is used to set show notification in notification bar if activity is coming in notification module base
	 */
	private void processCommand()
	{
		// method used for save the activity motification
		ActivitySaver.getInstance().saveActivityWall(this);
	}

	@Override
	public void setEventType(final String eventtype) {
		super.setEventType(eventtype);

	}

	@Override
	public void setShowAsNotification(final int isnotification) {
		super.setShowAsNotification(isnotification);

	}

	/**
	 * parseJson reads this type to pick the template and buttons, so it must be set before
	 * inputData.
	 */
	@Override
	public void setType(final String type) {
		entity_type = type;

	}
	
	private void openPersonalActivityWallModule(final String entityId, final Context context, final String activityType) {
		// Handler(Callback) binds to the calling thread's Looper, so this method needs a thread
		// that has one, and handleMessage runs on that thread.
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// arg1 carries the count from the worker thread. For example, a count of 1 opens
				// TalbevelAddEventActivity with the activity type and event id in its bundle,
				// while a count of 0 shows the dialog. The screen opens from the context stored by
				// inputData, which must be an AppCompatActivity.
				if(msg.arg1 > 0) {
					Bundle bundle = new Bundle();
		        	bundle.putString("activityType",activityType);
		        	bundle.putString("eventId", entityId);
		        	ApplicationUtil.openClass(
		        			TalbevelAddEventActivity.newInstance(
									TalbevelAddEventActivity.class.getName(), bundle)
							, (AppCompatActivity) getActivityContext());
				}
				else {
					ApplicationUtil.getInstance().showDialog(context);
				}
				// Returning false also lets the Handler's own handleMessage run, which does
				// nothing for a plain Handler.
				return false;
			}
		});
		openPersonalHandler = handler;
		// counts matching events off the UI thread, then opens the event or shows a dialog
		new Thread(new Runnable() {
            @Override
            public void run() {
				// The database count runs off the calling thread, and obtainMessage(0, count, 0)
				// puts the count in arg1 for the handler.
				EventsEntity eventsEntity = new EventsEntity(context);
				final int count = eventsEntity.getEventCount(entityId);
				countPersonal = count;
				handler.obtainMessage(0, count, 0).sendToTarget();
            }
        }).start();
	}

}
