/*
 * Turns a conference poll record into an activity-wall entry, or, when built for a push
 * notification, refreshes poll data and raises a notification once that sync finishes. inputData
 * stores the context and calls parseJson. parseJson reads the poll DTO, pulls the poll name and
 * description from the local conference_poll table, and fills the inherited fields that
 * createJsonString turns into the outPutString returned by outputData. run checks
 * isForNotification and either hands this object to ActivitySaver or starts
 * ConferencePollSyncService. For that sync, this object stays subscribed to SyncEventManager until
 * workerSucceed or workerFailed removes it. parseJson branches on entity_type, so setType has to
 * come before inputData.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ConferencePollSyncService;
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

public class PollActivity extends ActivityWallBaseActivity implements  Runnable , ISyncWorkerSubscriber{
	
	
	
	public PollActivity()
	{
		
		
		entityClassName = PollActivity.class.getSimpleName();
		
		initializeLogger();
		
		
		
	}

	


	/**
	 * The context is stored first because parseJson uses it for the database lookup and for every
	 * string resource.
	 */
	@Override
	public void inputData(Object dataObject,Context dataContext) {
		
		
		
		this.activityContext = dataContext;	
		parseJson(dataObject);
		
	}

	@Override
	public String outputData() {
		
		printLog.debug("Json Object as Output -->",outPutString);
		return outPutString;
	}

	@Override
	public void run() {
		processCommand();
	}
	
	
	
	/**
	 * Notification instances are not saved through ActivitySaver here; they only start the poll
	 * sync, and the notification itself is raised later in workerSucceed.
	 */
	private void processCommand()
	{
		if(!isForNotification)
			ActivitySaver.getInstance().saveActivityWall(this);
		else
			startSync() ;	 
		
	}
	


	@Override
	protected void parseJson(Object dataObject)
	{
		// A null input leaves every display field and outPutString as they were.
		if(dataObject != null){
			
			// Fresh collections on each parse keep buttons and detail rows from an earlier call
			// out of the new entry.
			mapActionButtonString = new LinkedHashMap<>();
			arrayListMap = new ArrayList<>();
			
			ConferencePollDTO object = (ConferencePollDTO)dataObject;	
			
			
			
			entityId = object.getPollId();
			
			bottomMessage = "";
			hideActivity = "0";
			symbol = "POLL";
			
			
			// Columns come back in the requested order, so index 0 is poll_name and index 1 is
			// poll_description; only the first matching row is used.
			ArrayList<ArrayList<String>> res = ApplicationUtil.getInstance().uploadListFromDB(
					"conference_poll", new String[]{"poll_name","poll_description"},"poll_server_id='"+object.getPollId()+"'",
					activityContext);
			String full_name=null,description=null;
			if(res != null && !res.isEmpty()){
				
				ArrayList<String> pollData =res.get(0);
				full_name=pollData.get(0);
				description=pollData.get(1);
				
			}
			// No row, a null name or an empty name all fall back to the label Event Manager.
			if(full_name ==null || full_name.equalsIgnoreCase(""))
				full_name = "Event Manager";
			
			
			// Both parameters are HTML-encoded: slot 0 carries the name read from the database (or
			// the fallback), slot 1 the name carried by the DTO.
			arrMsgParams = new String[2];
			arrMsgParams[0] =  AvailabilityChecks.htmlEncodeText(full_name);
			arrMsgParams[1] =  AvailabilityChecks.htmlEncodeText(object.getPollName());
			
			
			
			
			// Only txtActivityPollAdded and txtActivityPollSubmit pick a format; any other type
			// leaves msgformat unchanged.
			if(entity_type != null){
				if(entity_type.equalsIgnoreCase("txtActivityPollAdded"))
					msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityPollAdded);
				else if(entity_type.equalsIgnoreCase("txtActivityPollSubmit"))
					msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityPollSubmit);
				
			}
			
			
			
			// The entry is dated with the current Unix time rather than a time from the DTO, and
			// getInDate returns this value.
			mDate = modifiedDate = ""+ApplicationUtil.getCurrentUnixTime();
			
		
			if("SubmitSurveyActivity".equalsIgnoreCase(entity_type))
				mapActionButtonString.put("0",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.resubmit));
			
			
		
			
			// Button keys are the ids actionListener matches: "0" opens the poll and "1", added
			// below for every type, hides the row; the LinkedHashMap keeps insertion order.
			if(!"SurveyDeletionActivity".equalsIgnoreCase(entity_type)){
				mapActionButtonString.put("0",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.view));
				
				
			}
			else
				mDate = modifiedDate = ""+ApplicationUtil.getCurrentUnixTime();
			
			
			mapActionButtonString.put("1",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.hide));
			
			
			// One detail row shows the description under the course module label; the description
			// stays null when no database row was found.
			TreeMap map  =  new TreeMap<>();
			map.put("message",AvailabilityChecks.htmlEncodeText(description));
			map.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			
			arrayListMap.add(map);	
			
			
			createJsonString();
		}
		
		
	}


	/**
	 * Rows with no event id or event id "0" ignore clicks. Button "0" opens ConferencePollFragment
	 * with the event id and activity type; button "1" hides the row.
	 */
	@Override
	public void actionListener(final String rowId,
			 String eventId, String actionButtonId, String activityType,final WebView webView,final Activity context) {
		
		if(eventId == null || eventId.equalsIgnoreCase("0"))
			return;
		
		if(actionButtonId != null && actionButtonId.equalsIgnoreCase("0")){
			
			if(actionButtonId.equalsIgnoreCase("0")){
				
				Bundle args = new Bundle();
				args.putString("activityType", activityType);
				args.putBoolean("isRecentActivity", true);
				args.putString("EVENT_ID",eventId);
				ApplicationUtil.openTeacherStudentNavigationFragment(context,"ConferencePollFragment", args);
				
				
				}
			
		
		}
		
		else if (actionButtonId != null && actionButtonId.equalsIgnoreCase("1")) {
			
			
			// The database update and the hideRow JavaScript call run on the UI thread, where
			// Android requires WebView calls; the row is marked hidden in activity_wall before the
			// page removes it.
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					
					
					ContentValues values = new ContentValues();
					values.put("hide_activity", "1");
					
					ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id='"+rowId+"'" , null);
					webView.loadUrl("javascript:hideRow(\""+rowId+"\")");
				}
			});
			
			
			
			
		}
	}

	@Override
	public Context getActivityContext() {
		return this.activityContext;
	}

	@Override
	public void startWorker(ISyncWorkerService workerService, boolean isRunning) {


	}

	/**
	 * Only the poll worker's name unsubscribes this object; other workers' events are ignored, so
	 * the subscription lasts until the poll sync reports.
	 */
	@Override
	public void workerFailed(ISyncWorkerService workerService) {
		if(workerService.getWorkerServiceName().equals("local_melimucourse_confrence_pooling"))
			SyncEventManager.getInstance().removeSubscriber(this);

	}

	@Override
	public void workerSucceed(ISyncWorkerService workerService) {
		if(workerService.getWorkerServiceName().equals("local_melimucourse_confrence_pooling")){
			SyncEventManager.getInstance().removeSubscriber(this);
			
			
		
		ConferencePollListDTO dto = (ConferencePollListDTO)workerService.getWorkerReponse();
		
		
		
		String notificationMsg = "";
		
		// Add and update both produce the same poll_notification text. It is filled from course
		// code, course name and the lowercased session and poll module labels. Any other action
		// type leaves the text empty.
		if(messsageData.getActionType().equalsIgnoreCase("add")){
			
			
			String coursecode=messsageData.getCourseCode();
			String coursename=messsageData.getCourseName();
			
			String moduleName1 = ModuleLabelSingleton.getModuleLabelHashMap().get("conferencesession").toLowerCase();
			String moduleName = ModuleLabelSingleton.getModuleLabelHashMap().get("conferencepoll").toLowerCase();
			
			notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.poll_notification),coursecode,coursename,moduleName1,moduleName);
			
			
			
		}else if(messsageData.getActionType().equalsIgnoreCase("update")){
			
			String coursecode=messsageData.getCourseCode();
			String coursename=messsageData.getCourseName();
			
			String moduleName1 = ModuleLabelSingleton.getModuleLabelHashMap().get("conferencesession").toLowerCase();
			String moduleName = ModuleLabelSingleton.getModuleLabelHashMap().get("conferencepoll").toLowerCase();
			
			notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.poll_notification),coursecode,coursename,moduleName1,moduleName);
			
			
		}
		// The same text serves as both notification title and body.
		generateNotification(activityContext,notificationMsg,notificationMsg,null);
		}
		
		
		
	}




	/**
	 * Subscribing before executeService lets the worker callbacks reach this object; if any step
	 * throws, the subscription is removed and the error is only logged.
	 */
	private void startPollSyncService(TextRecord textRecord) {
		
		try {
			SyncEventManager.getInstance().addSubscriber(this);
			final INetworkService dataUploaderService = SyncManager.getInstance().getService(ConferencePollSyncService.class);
			if(dataUploaderService != null) {
				

				dataUploaderService.setEntityDTO(textRecord);
				// The entity id is the record's text6, which startSync fills with the course id.
				dataUploaderService.setEntityID(textRecord.getText6());
				dataUploaderService.setContext(activityContext);
				dataUploaderService.setInput();
			}
			
				SyncEventManager.getInstance().executeService(dataUploaderService);
		} catch (Exception e) {
			SyncEventManager.getInstance().removeSubscriber(this);
			printLog.debug("startPollSyncService failed -->", String.valueOf(e));
		}		

		
		
	}




	@Override
	public void startSync() {
		
		
		// The course id from the push data travels in the record's text6 field.
		TextRecord txtDTO=new TextRecord();
		txtDTO.setText6(messsageData.getCourseId());
		
		
		
		
		
		startPollSyncService(txtDTO);
		
		
	}




	@Override
	public void isSeen(boolean value) {
		super.isSeen(value);
		
	}




	@Override
	public void setType(String value) {
		// Stores the type that parseJson branches on for message format and buttons.
		this.entity_type = value;
		
		
	}









	@Override
	public String hideActivity() {
		return this.hideActivity;
	}








	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}




	@Override
	public String getEntityId() {
		return this.entityId;
	}


	@Override
	public void setShowAsNotification(int value) {
		super.setShowAsNotification(value);
		
	}








	@Override
	public boolean getSeen() {
		return super.getSeen();
	}








	@Override
	public String getEventType() {
		return super.getEventType();
	}








	@Override
	public void setEventType(String value) {
		super.setEventType(value);
		
	}


	@Override
	public String getEntityClassName() {
		return super.getEntityClassName();
	}








	@Override
	public String getInDate() {
		
		return this.modifiedDate;
	}
	

	
}
