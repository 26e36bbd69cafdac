/*
 * Turns quiz data into an activity-wall entry, or, when built for a push notification, syncs the
 * course's quizzes and topic block activities and raises a notification describing what changed.
 * parseJson reads a CourseDetails object, resolves the course id and the teacher and course names
 * from local tables, and fills the inherited fields that createJsonString serialises for
 * outputData. run calls processCommand, which creates the QuizEntity that startSync and
 * getNotificationMessageFunction both read, so run has to come first. For updates, startSync
 * records the quiz's hidden flag before syncing, and the message built after the sync compares it
 * with the new value.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.background.PendingSyncScheduler;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.QuizSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuizActivity extends ActivityWallBaseActivity implements  Runnable,ISyncWorkerSubscriber{

	/**
	 * Hidden flag read from QuizEntity before the sync; stays 1 if the read fails or returns
	 * nothing.
	 */
	int quizHiddenvalue=1;
	/**
	 * Hidden flag read again after the sync and compared with quizHiddenvalue to detect a change.
	 */
	int quizHiddenValueAfter=1;
	/**
	 * Holds the flag at index 0 and the end date at index 1, as returned by getQuizHidden.
	 */
	ArrayList<String> statusArrayList;
	/**
	 * End date read after the sync, compared against ApplicationUtil.getCurrentUnixTime().
	 */
	Long quizEnddateAfter ;

	public QuizActivity()
	{
		
		
		entityClassName = QuizActivity.class.getSimpleName();
		
		initializeLogger();
		
	}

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
	 * Created anew in processCommand; startSync and getNotificationMessageFunction dereference it.
	 */
	private QuizEntity quizEntity;
	private void processCommand()
	{
		quizEntity =new QuizEntity(activityContext);
		if(!isForNotification)
			ActivitySaver.getInstance().saveActivityWall(this);
		else
		{
		    // When a sync is required the notification waits for workerSucceed so it reflects the
		    // synced data; otherwise it is raised at once if enabled.
		    if(messsageData.isSyncRequired()){
		    	
					startSync();

		    }
			else if(messsageData.isNotificationEnabled())
				generateNotification(activityContext,getNotificationMessageFunction(messsageData),activityContext.getString(com.talbevel.app.uilib.R.string.quiz_noti_title),null);
		}
		
		
		
		
	}
	/**
	 * Picks the text by action type. Add gives quiz_added_noti with course code and name, update
	 * compares the quiz state before and after the sync, and any other action returns an empty
	 * string.
	 */
	public String getNotificationMessageFunction(SNSDataDTO dtoData)
	{  String notificationMsg="";
		if(dtoData.getActionType().equalsIgnoreCase("add"))
    	{

    		String coursecode=dtoData.getCourseCode();
    		String coursename=dtoData.getCourseName();
    		notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_added_noti),coursecode,coursename);
    		

   }else if(dtoData.getActionType().equalsIgnoreCase("update")){
	   try {
	        statusArrayList = quizEntity
				   .getQuizHidden(dtoData.getModuleId());
       if (statusArrayList != null) {
       	// Example: flag 1 before the sync and 0 now gives quiz_hidden_noti. Flag 1 before and 1
       	// now, with an end date earlier than the current Unix time, gives quiz_closed_noti;
       	// otherwise quiz_update_noti. A missing or non-numeric entry throws and lands in the catch
       	// below.
       	quizHiddenValueAfter = Integer.parseInt(statusArrayList.get(0));
	            quizEnddateAfter=Long.parseLong(statusArrayList.get(1));
			    if (quizHiddenvalue == 0 && quizHiddenValueAfter == 1) {
				       // the quiz was made visible again

				       notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_unhide_noti),dtoData.getCourseCode());
			    } else if (quizHiddenvalue == 1 && quizHiddenValueAfter == 0) {
				    // the quiz was hidden
				       notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_hidden_noti),dtoData.getCourseCode());
			    }
			    else if(quizEnddateAfter < ApplicationUtil.getCurrentUnixTime()){
					   // the quiz end date has passed
				    notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_closed_noti),dtoData.getCourseCode());
			    } else {
                   String coursecode=dtoData.getCourseCode();
                   String coursename=dtoData.getCourseName();
                   notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_update_noti),coursecode,coursename);



               }
           }else{
               String coursecode=dtoData.getCourseCode();
               String coursename=dtoData.getCourseName();
               notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_update_noti),coursecode,coursename);

		   }

       } catch (Exception e) {
           // Any failure while reading or parsing the state falls back to the generic update
           // message and logs the exception.
           String coursecode=dtoData.getCourseCode();
           String coursename=dtoData.getCourseName();
           notificationMsg = String.format(activityContext.getString(com.talbevel.app.uilib.R.string.quiz_update_noti),coursecode,coursename);
    	   ApplicationUtil.loggerInfo(e);
       }


   }

		return notificationMsg;
	}
	/**
	 * Subscribes this object, then runs QuizSyncService as a push sync of module type quiz with
	 * the given data string; startSync passes the course id followed by ",0,0".
	 */
	private void startQuizSync(String courseId)
	{
		SyncEventManager.getInstance().addSubscriber(this);
		final INetworkService dataUploaderService = SyncManager.getInstance().getService(QuizSyncService.class);
		if(dataUploaderService != null) {
		
			dataUploaderService.setFromPush(true);
				dataUploaderService.setPushDataString(courseId);
				dataUploaderService.setModuleType("quiz");
					dataUploaderService.setContext(activityContext);
					dataUploaderService.setInput();

		
			
		}
			SyncEventManager.getInstance().executeService(dataUploaderService);
	}



	//Starts Topic Block  Activity
	private void startTopicBlockActivity(final Context context) {
		// The request data string is built from the context before the service is configured.
		final  String data_String =  ApplicationUtil.createDataString(context);

		SyncEventManager.getInstance().addSubscriber(this);
		final INetworkService dataUploaderService = SyncManager.getInstance().getService(AssignGetTopicBlockActivitySyncService.class);
		if(dataUploaderService != null) {
			// The service's own name is appended to its total service name list, and the list is
			// set back before the run.
			CopyOnWriteArrayList<String> tsl = dataUploaderService.getTotalServiceNameList();
			tsl.add(dataUploaderService.getServiceName());
			dataUploaderService.setTotalServiceNameList(tsl);


			dataUploaderService.setDataString(data_String);
			dataUploaderService.setModuleType("topicblockactivity");
			dataUploaderService.setContext(context);
			dataUploaderService.setInput();




		}
		SyncEventManager.getInstance().executeService(dataUploaderService);
	}
	
	
	@Override
	protected void parseJson(Object dataObject)
	{
		// A null input leaves every field and outPutString unchanged.
		if(dataObject != null){
			
			mapActionButtonString = new LinkedHashMap<>();
			arrayListMap = new ArrayList<>();
			
			CourseDetails object = (CourseDetails)dataObject;

			// The entry id comes from getCourseCode and the course id from getCourseName.
			entityId = object.getCourseCode();

			String courseId;
			
			courseId = object.getCourseName();
			
			// With a null entity_type, only createJsonString runs, over the freshly emptied button
			// map and detail list.
			if(entity_type != null){

			bottomMessage = "";
			hideActivity = "0";
			
			mDate = object.getAudience();
			symbol = "Q";
			
			// A course id of "0" is resolved from the quiz row whose quiz_server_id equals the
			// course code; if no row matches, "0" is kept.
			if(courseId != null && courseId.equalsIgnoreCase("0")){
				
				String[] cloumns = {"course_id"};
				ArrayList<ArrayList<String>> res = ApplicationUtil.getInstance().uploadListFromDB("quiz",
						cloumns, "quiz_server_id='" +object.getCourseCode()+"'", activityContext);
				if(res != null && !res.isEmpty()){
					ArrayList<String> resInner = res.get(0);
					courseId = resInner.get(0);
				}
			}
			
			String full_name=null, courseName =null;

			String[] columns ={"teacher", "full_name"};
			// Index 0 is the teacher column, used as the sender name; index 1 is the course's
			// full_name, shown in the course detail row.
			ArrayList<ArrayList<String>> res = ApplicationUtil.getInstance().uploadListFromDB("course", columns, "course_server_id='"+courseId+"'", activityContext);

			if(res != null && !res.isEmpty()){
				ArrayList<String> fname = res.get(0);

				 full_name = fname.get(0);
				

					courseName = fname.get(1);

				
				
			}

			// No row or an empty teacher falls back to Teacher.
			if (full_name==null || full_name.equalsIgnoreCase(""))
				full_name="Teacher";

			
			
			// Default parameters are sender and summary. The submit, not-submitted and offline
			// types below replace them with the summary alone, and the reminder type with summary
			// plus two date texts.
			arrMsgParams = new String[2];
			arrMsgParams[0] =  AvailabilityChecks.htmlEncodeText(full_name);
			arrMsgParams[1] =  AvailabilityChecks.htmlEncodeText(object.getSummary());
				

			if (entity_type.equalsIgnoreCase("QuizAdditionActivity")) {
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizAdded);
				// Added-quiz entries are stored with hideActivity set to "1".
				hideActivity = "1";
			} else if (entity_type.equalsIgnoreCase("QuizUpdationActivity"))
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizUpdate);
			else if (entity_type.equalsIgnoreCase("QuizSubmitActivity")){
				arrMsgParams = new String[1];
				arrMsgParams[0] =  AvailabilityChecks.htmlEncodeText(object.getSummary());
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizSubmit);
			} else if (entity_type.equalsIgnoreCase("QuizNotSubmittedActivity")) {
				arrMsgParams = new String[1];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(object.getSummary());
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizNotSubmit);
			}
			else if (entity_type.equalsIgnoreCase("QuizOfflineSubmitActivity")) {
				arrMsgParams = new String[1];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(object.getSummary());
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizOfflineSubmit);
			}
			else if
				(entity_type.equalsIgnoreCase("EventReminderActivity")) {
				// The first two strings from getDateText fill slots 1 and 2, the first with a
				// trailing space appended.
				ArrayList<String> dateString = ApplicationUtil.getDateText(object.getEndDate(),object.getEnrolment(),activityContext);
				arrMsgParams = new String[3];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(object.getSummary());
				arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(dateString.get(0))+" ";
				arrMsgParams[2] = AvailabilityChecks.htmlEncodeText(dateString.get(1));
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizEventReminder);
			}
			else
				msgformat = activityContext.getString(com.talbevel.app.uilib.R.string.txtActivityQuizDel);				
				
			// A null audience leaves mDate null and keeps modifiedDate, which getInDate returns,
			// as it was.
			if(object.getAudience() != null)
			{
			
				modifiedDate=mDate = object.getAudience();
			
			}
				
				
				// Button "0" is retry for unsubmitted quizzes, resubmit for submitted ones, absent
				// for deletions and view for the rest; button "1" always hides.
				if(entity_type.equalsIgnoreCase("QuizNotSubmittedActivity"))
				{
					mapActionButtonString.put("0",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.retry));
				}
				else if(entity_type.equalsIgnoreCase("QuizSubmitActivity"))
				{
					mapActionButtonString.put("0",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.resubmit));
				
				}
				else if(!entity_type.equalsIgnoreCase("QuizDeletionActivity"))
				{
					mapActionButtonString.put("0",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.view));
				
				}
				
				mapActionButtonString.put("1",activityContext.getResources().getString(com.talbevel.app.uilib.R.string.hide));
			
				
				
				
				TreeMap map  =  new TreeMap<>();
				map.put("message",AvailabilityChecks.htmlEncodeText(object.getTags()));
				map.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
				
					
						// The course row is added before the topic row, so the course name is
						// listed first; courseName stays null when the course lookup found
						// nothing.
						TreeMap fname  =  new TreeMap<>();
					fname.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
					fname.put("message", AvailabilityChecks.htmlEncodeText(courseName));
					arrayListMap.add(fname);
				
					
					
				
			
				arrayListMap.add(map);	
				
				
			}
			createJsonString();
		}
		
		
	}

	/**
	 * Only the quiz list worker's name unsubscribes; callbacks from the topic block worker are
	 * ignored here.
	 */
	@Override
	public void workerFailed(ISyncWorkerService workerService) {
		if(workerService.getWorkerServiceName().equals("local_melimucourse_get_quizzes_List")){

			SyncEventManager.getInstance().removeSubscriber(this);


		}

		
	}
	@Override
	public void workerSucceed(ISyncWorkerService workerService) {
		if(workerService.getWorkerServiceName().equals("local_melimucourse_get_quizzes_List")){
			SyncEventManager.getInstance().removeSubscriber(this);
			// The notification is raised only after the quiz list sync, so
			// getNotificationMessageFunction reads the synced hidden flag and end date.
			if(messsageData.isNotificationEnabled())
				generateNotification(activityContext,getNotificationMessageFunction(messsageData),activityContext.getString(com.talbevel.app.uilib.R.string.quiz_noti_title),null);
			}

		
		
		
	}






	

	@Override
	public void actionListener(final String rowId,
			 String eventId, String actionButtonId, String activityType,  final WebView webView, final Activity context) {
		
		// Clicks on rows without an event id, or with "0", are ignored.
		if(eventId == null || eventId.equalsIgnoreCase("0"))
			return;
		if(actionButtonId != null && actionButtonId.equalsIgnoreCase("0")){

				// Button "0" on an unsubmitted quiz calls PendingSyncScheduler.uploadQuizAnsswer
				// instead of opening the quiz.
				if(activityType != null && activityType.equalsIgnoreCase("QuizNotSubmittedActivity")){
					PendingSyncScheduler.uploadQuizAnsswer(context);
	
				}
				else{
					Bundle bundle = new Bundle();
					bundle.putString("activityType", activityType);
					bundle.putBoolean("isRecentActivity", false);
					bundle.putString("quizid", eventId);
					// Opens the quiz start screen with the event id as quizid; the context stored
					// by inputData is cast to AppCompatActivity, so it has to be one.
					ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(),bundle), (AppCompatActivity) getActivityContext());
			
				
					}
			
		
		
		}
		
		else if (actionButtonId != null && actionButtonId.equalsIgnoreCase("1")) {
			
			
			// Hiding runs on the UI thread because Android requires WebView calls there; the
			// activity_wall row is marked hidden before hideRow removes it from the page.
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
	public void startSync() {

		try {
				   // The pre-sync hidden flag is captured here, before either service runs; a
				   // failed read is logged and keeps the previous value.
				   statusArrayList=quizEntity.getQuizHidden(messsageData.getModuleId());
				   if(statusArrayList!=null && statusArrayList.get(0)!=null)
                  quizHiddenvalue=Integer.parseInt(statusArrayList.get(0));

		   }
		   catch (Exception e){
			   ApplicationUtil.loggerInfo(e);
		   }

			// Both services run with this object subscribed; only the quiz list worker triggers
			// the notification.
			startQuizSync(messsageData.getCourseId()+",0,0");
			startTopicBlockActivity(activityContext);


	}


	@Override
	public void isSeen(boolean value) {
		super.isSeen(value);
		
	}

	@Override
	public void setType(String value) {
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

	/**
	 * Returns modifiedDate, which parseJson takes from getAudience.
	 */
	@Override
	public String getInDate() {
		
		return this.modifiedDate;
	}

	@Override
	public void startWorker(ISyncWorkerService workerService, boolean isRunning) {


	}

}
