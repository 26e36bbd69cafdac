/*
 * Turns a live class training record into an activity wall entry, and handles live class push
 * messages by syncing the live class list before notifying or by notifying at once. inputData
 * stores the context and calls parseJson, which fills the inherited fields (message format,
 * parameters, dates, action buttons, course row) and then builds outPutString through
 * createJsonString for outputData. run calls processCommand. In notification mode, this object
 * subscribes to worker events so that workerSucceed or workerFailed can unsubscribe it.
 * actionListener handles the wall's view and hide buttons.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.webkit.WebView;

import com.talbevel.app.bean.TalbevelLiveClassTrainingData;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.TalbevelLiveClassSyncService;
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

/**
 * 
 * Class function : To process data of Live class activity json.
 */
public class LiveClassActivity extends ActivityWallBaseActivity implements
		Runnable, ISyncWorkerSubscriber {
	
	private Handler mHandler;
	
    /**
	 * Constructor
	 */
	public LiveClassActivity() {
		entityClassName = LiveClassActivity.class.getSimpleName();
		initializeLogger();
	}
	
	/**
	 * Function to process Command of class
	 */
	private void processCommand(){
		// Outside notification mode the entry is only saved to the wall. In notification mode a
		// required sync takes precedence, and its notification is sent later from workerSucceed.
		if(!isForNotification)
			ActivitySaver.getInstance().saveActivityWall(this);
		else {
			// messsageData is dereferenced without a check, so it must be set before run in
			// notification mode.
			if (messsageData.isSyncRequired()) {
				startSync();
			} else if (messsageData.isShowNotification()) {
				String message = getNotificationMessageFunction(messsageData);
				// The title is the module label under "liveclass". The map's get yields null if
				// that key is absent.
				String title = ModuleLabelSingleton.getModuleLabelHashMap().get("liveclass");
				generateNotification(activityContext, message, title, null);
			}
		}
	}
	
	/**
	 * Starts the remote live class list sync for the entity id that startSync places in the
	 * profile's detail G.
	 */
	private void startLiveClassSyncService(ProfileDetails profileDetails) {
		
		try {
			// The subscriber is added before the network event fires, so the worker callbacks
			// reach this object. It is removed in workerSucceed or workerFailed for the live class
			// list worker, or below when starting the sync throws.
			SyncEventManager.getInstance().addWorkerSubscriber(this);
			INetworkService service = SyncManager.getInstance().createService(
					TalbevelLiveClassSyncService.class);
			if (service != null) {
				service.setEntityDTO(profileDetails);
				service.setEntityID(profileDetails.getDetailG());
				service.setContext(activityContext);
				service.setInput();
			}
			SyncEventManager.getInstance().fireEventStartNetwork(service);
		} catch (Exception e) {
			// Unsubscribing when setup throws stops the event manager singleton from keeping this
			// instance as a subscriber with no worker pending.
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			printLog.debug("startLiveClassSyncService failed -->", String.valueOf(e));
		}
	}
	
	/**
	 * method used to get data
	 * @param json
	 *            :input data object
	 */
	@Override
	public void inputData(Object json, Context context) {
		// The context must be stored before parsing, because parseJson reads strings, resources
		// and the local database through it.
		this.activityContext = context;
		parseJson(json);
	}	

	/**
	 * function used to parse data according json data
	 * 
	 * @param json
	 *            :input data object
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void parseJson(Object json) {
		// A null input leaves every inherited field as it was and builds no JSON.
		if (json != null) {
			// New containers on each parse stop buttons and rows from piling up across calls.
			// LinkedHashMap keeps the buttons in insertion order.
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String, String>>();
			final TalbevelLiveClassTrainingData trainingData = (TalbevelLiveClassTrainingData) json;
			entityId = trainingData.getId();
			bottomMessage = "";
			// Live class entries are fixed to hideActivity "0" and symbol "UE".
			hideActivity = "0";
			symbol = "UE";
			String courseName=null;
			String tableName = "course";
			String[] columnName = {"teacher","full_name"};
			// The course id is turned into text and quoted by sqlEscapeString. For example, id 42
			// gives course_server_id='42'.
			String whereclause= "course_server_id="+DatabaseUtils.sqlEscapeString(""+trainingData.getCourseId());
			ArrayList<ArrayList<String>> dataArray = ApplicationUtil.getInstance()
					.uploadListFromDB(tableName, columnName, whereclause,activityContext);
			if(dataArray!=null&&!dataArray.isEmpty()){
				// Index 1 is full_name because the columns are listed as teacher, then full_name.
				// Only the first matching row counts, and courseName stays null when nothing
				// matches.
				courseName = dataArray.get(0).get(1);
			}
			// The message gets two parameters: the literal "Teacher" and the HTML-encoded training
			// name.
			arrMsgParams = new String[] {
					AvailabilityChecks.htmlEncodeText("Teacher"),
					AvailabilityChecks.htmlEncodeText(trainingData.getName()) };

			// Any entity type other than added or updated leaves msgformat as it was before this
			// call.
			if (entity_type != null) {
				if (entity_type
						.equalsIgnoreCase("txtActivityLiveClassAdded")) {
					msgformat = activityContext.getString(R.string.txtActivityliveAdded);
				} else if (entity_type
						.equalsIgnoreCase("txtActivityLiveClassUpdated")) {
					msgformat = activityContext.getString(R.string.txtActivityliveSubmit);
					
				}  
			}
			// Both dates end up as the current Unix time in either branch. Only the added type
			// gets view button "0".
			mDate ="" + ApplicationUtil.getCurrentUnixTime() ;
			modifiedDate  =mDate ;
			if (entity_type != null && entity_type
					.equalsIgnoreCase("txtActivityLiveClassAdded")) {
				mapActionButtonString.put("0", activityContext
						.getResources().getString(R.string.view_live_class));
			
			} else { 
				modifiedDate ="" + ApplicationUtil.getCurrentUnixTime() ;
				mDate = modifiedDate ;
			}
			// Hide button "1" is always added. The keys "0" and "1" are the actionText values that
			// actionListener matches.
			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));
			
			
			// A single row pairs the course module label with the encoded course name.
			TreeMap<String, String> header = new TreeMap<String, String>();
			header.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			AvailabilityChecks.passThrough(courseName);
			header.put(
					"message",
					AvailabilityChecks.htmlEncodeText(courseName));
			arrayListMap.add(header);
			
			// Serializes the collected fields into outPutString, which outputData returns.
			createJsonString();
		}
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
	public String getEventType() {
		return super.getEventType();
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

	/**
	 * method used to set the entity type
	 * @param type
	 *            : entity type of the activity
	 */
	@Override
	public void setType(String type) {
		this.entity_type = type;
	}

	/**
	 * method used to set Event types of Activity
	 * @param type
	 *            : event type
	 */
	@Override
	public void setEventType(String type) {
		super.setEventType(type);
	}

	@Override
	public void actionListener(final String activityId, String entityId,
			String actionText, String activtiyLoc,final WebView webView,final Activity context) {

		// Clicks are ignored when the entity id is null or "0".
		if (entityId != null && !entityId.equalsIgnoreCase("0")) {
			if (actionText != null && actionText.equalsIgnoreCase("0")){
				
				ApplicationUtil.openTeacherStudentNavigationFragment(context,
						"TalbevelLiveClassesFragment", null);
				}
			
			else if (actionText != null && actionText.equalsIgnoreCase("1")) {
			       // The hide runs on the UI thread. It sets hide_activity to "1" for this row in
			       // activity_wall, then calls the page's hideRow script so the visible list
			       // matches the stored flag.
			       context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ContentValues values = new ContentValues();
							values.put("hide_activity", "1");
							ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=" + DatabaseUtils.sqlEscapeString("" + activityId), null);
							webView.loadUrl("javascript:hideRow(\"" + activityId + "\")");
						}
					});
			}
		}

	}
	

	@Override
	public void startWorker(ISyncWorkerService service, boolean fromServiceStack) {

	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		// Only the live class list worker is handled. Events from other workers are ignored while
		// this object stays subscribed.
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_live_classes_list")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			if (messsageData.isShowNotification()) {
				String message = getNotificationMessageFunction(messsageData);
				String title = ModuleLabelSingleton.getModuleLabelHashMap().get("liveclass");
				generateNotification(activityContext, message, title, null);
			}
		}
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_live_classes_list")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}
	
	@Override
	public void startSync() {
		// The push entity id is wrapped in a ProfileDetails because the sync service takes its
		// entity id and DTO from that type.
		ProfileDetails user = new ProfileDetails();
		user.setDetailG(messsageData.getEntityId());
		startLiveClassSyncService(user);
	}
	
	/**
	 * Function to get Notification message
	 * @param data
	 * @return notification message String
	 */
	public String getNotificationMessageFunction(SNSDataDTO data) {
		// Actions other than add or update give an empty message. The format arguments are the
		// live class label, entity name, course label and course name.
		String message = "";
		if(data.getAction().equalsIgnoreCase("add"))
			message = String.format(activityContext.getString(R.string.liveclass_added_noti),ModuleLabelSingleton.getModuleLabelHashMap().get("liveclass"),
					data.getEntityName(),ModuleLabelSingleton.getModuleLabelHashMap().get("course"),data.getCourseName());
		else if(data.getAction().equalsIgnoreCase("update"))
			message = String.format(activityContext.getString(R.string.liveclass_updated_noti),ModuleLabelSingleton.getModuleLabelHashMap().get("liveclass"),
					data.getEntityName(),ModuleLabelSingleton.getModuleLabelHashMap().get("course"),data.getCourseName());
		return message;
	}

}
