/*
 * Turns a page record into an activity wall entry and handles page push messages. parseJson reads
 * the entity id, course name and topic name from local tables. It then picks the message format
 * and hide flag by entity type, adds the action buttons and two label rows, and builds
 * outPutString. In notification mode, processCommand either starts TopicPagesSyncService with this
 * object subscribed, notifying after the pages list worker succeeds, or notifies at once.
 * actionListener's view action counts pages on a background thread before opening the topic
 * content screen. Its hide action marks the row hidden.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.DetailedRecord;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.TopicPagesSyncService;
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
 * Class function : To process data of Page activity json
 */
public class PageActivity extends ActivityWallBaseActivity implements
		Runnable, ISyncWorkerSubscriber {

	/**
	 * A handler is created for each open request. countPage is written by the worker thread and
	 * read by that handler's callback.
	 */
	private Handler openPageHandler;
	/**
	 * countPage holds the number of pages ForumEntity reports for the last requested entity id.
	 */
	private int countPage = 0;
	/**
	 * Constructor
	 */
	public PageActivity() {
		initializeLogger();
		entityClassName = PageActivity.class.getSimpleName();
	}

	/**
	 * Function to process Command of class
	 */
	private void processCommand(){
		if(!isForNotification)
			ActivitySaver.getInstance().saveActivityWall(this);
		else {
			if (messsageData.isSyncRequired()) {
				startSync();
			} else if (messsageData.isShowNotification()) {
				String message = getNotificationMessageFunction(messsageData);
				generateNotification(activityContext, message,
						activityContext.getString(R.string.page_noti_title), null);
			}
		}
	}
	
	private void openPageActivityWallModule(final String entityId, final Context context,
			final String activityType) {
		// A Handler built this way binds to the calling thread's looper, so the callback's UI work
		// runs on the thread that called actionListener.
		openPageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// The topic content screen opens only when at least one page exists for the cmid.
				// A count of 0 shows a dialog instead.
				if (countPage > 0) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("fromTopicList", true);
					bundle.putString("cmid", entityId);
					bundle.putString("activityType", activityType);
					bundle.putBoolean("isRecentActivity", false);
					ApplicationUtil
							.openTeacherStudentNavigationFragment(
									context,
									"TalbevelTopicContentActivity",
									bundle);
				} else {
					ApplicationUtil.getInstance().showDialog(context);
				}

				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});

		// The page count is read off the calling thread, and the result is signalled back through
		// empty message 0.
		new Thread(new Runnable() {
			public void run() {
				ForumEntity forumEntity = new ForumEntity(context);
				countPage = forumEntity.getPageCount(entityId);

				openPageHandler.sendEmptyMessage(0);
			}
		}).start();

	}
	
	/**
	 * The push data string comes from startSync as the entity id followed by ",0,0". The service
	 * is marked as running from a push.
	 */
	private void startPageSync(String fid) {

		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(
				TopicPagesSyncService.class);
		if (service != null) {
			service.setFromPush(true);
			service.setPushDataString(fid);
			service.setContext(activityContext);
			service.setInput();
		}

		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	/**
	 * method used to get data
	 * @param json
	 *            :input data object
	 */
	@Override
	public void inputData(Object json, Context context) {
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
		if (json != null) {
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String, String>>();
			final DetailedRecord detailedRecord = (DetailedRecord) json;
			// The record's fields map as follows: text6 is the entity id, text11 the course server
			// id, text13 the topic server id, text12 the date and text3 the page name.
			entityId = detailedRecord.getText6();
			String courseName = null;
			String tableName = "course";
			String[] columnName = { "teacher",
					"full_name" };
			String whereclause = "course_server_id="
					+ DatabaseUtils.sqlEscapeString("" + detailedRecord.getText11());
			ArrayList<ArrayList<String>> dataArray = ApplicationUtil
					.getInstance().uploadListFromDB(tableName, columnName,
							whereclause, activityContext);
			if (dataArray != null && !dataArray.isEmpty()) {
				courseName = dataArray.get(0).get(1);
			}
			// The topic name is looked up by topic server id, quoted through sqlEscapeString in
			// the same way as the course id.
			final String topicName = ApplicationUtil.getInstance().getColumnFormTable(
                    activityContext, "topic",
                    new String[]{"topic_name"},
                    " topic_server_id=" + DatabaseUtils.sqlEscapeString("" + detailedRecord.getText13())
                            + " ");
			
			
			// When entity_type is null, this call sets none of arrMsgParams, msgformat or
			// hideActivity, so their earlier values remain.
			if (entity_type != null) {
				arrMsgParams = new String[] { AvailabilityChecks
						.htmlEncodeText(detailedRecord.getText3()) };

				if (entity_type
						.equalsIgnoreCase("PageDeletedActivity")) {
					msgformat = activityContext.getString(R.string.txtActivityPageDel);
					hideActivity = "0";
				} else if (entity_type
						.equalsIgnoreCase("PageUpdatedActivity")) {
					msgformat = activityContext.getString(R.string.txtActivityPageUpdated);
					hideActivity = "0";
				} else {
					msgformat = activityContext.getString(R.string.txtActivityPageAdded);
					// Deleted and updated types set hideActivity to "0". Every other type is
					// treated as added and sets it to "1".
					hideActivity = "1";
				}
			}
		
			bottomMessage = "";
			// mDate takes text12 even when it is null. modifiedDate changes only when text12 is
			// non-null; otherwise it keeps its earlier value.
			mDate = detailedRecord.getText12();
			symbol = "P";
			
			if (detailedRecord.getText12() != null) {
				modifiedDate = detailedRecord.getText12() ;
				mDate = modifiedDate;
			} 


			// Calling equalsIgnoreCase on the constant avoids a null dereference. A null
			// entity_type does not equal it, so the view button is still added.
			if (!"PageDeletedActivity"
					.equalsIgnoreCase(entity_type)) {
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
			}
			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));

			TreeMap<String, String> header = new TreeMap<String, String>();
			header.put("message", AvailabilityChecks
					.htmlEncodeText(topicName));
			header.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
			TreeMap<String, String> message = new TreeMap<String, String>();
			message.put("message", AvailabilityChecks
					.htmlEncodeText(courseName));
			message.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			// The course row is added before the topic row, and that order is the order they
			// appear in the output. Each TreeMap sorts its keys, so "label" precedes "message".
			arrayListMap.add(message);
			arrayListMap.add(header);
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

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public String hideActivity() {
		return hideActivity;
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
			if (actionText != null && actionText.equalsIgnoreCase("0")) {
					if (actionText.equalsIgnoreCase("0")) {
						// activtiyLoc is passed on as the activityType entry of the bundle used to
						// open the screen.
						openPageActivityWallModule(entityId, context, activtiyLoc);
					}
				} else if (actionText != null && actionText.equalsIgnoreCase("1")) {
					// The hide sets hide_activity to "1" for this row in activity_wall. It then
					// calls hideRow in the WebView so the shown list matches the stored flag.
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
	public void startWorker(ISyncWorkerService service, boolean forPushNotification) {
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		// Only the pages list worker is handled. Events from other workers are ignored while this
		// object stays subscribed.
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_get_pages_List")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			ConferencePollListDTO response = (ConferencePollListDTO) service
					.getWorkerReponse();
			// After a successful sync, a notification appears only if the push asked for one.
			if (messsageData.isShowNotification()) {
				String message = getNotificationMessageFunction(messsageData);
				generateNotification(activityContext, message,
						activityContext.getString(R.string.page_noti_title), null);
			}

		}
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_get_pages_List")) {
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}
	
	@Override
	public void startSync() {
		// Sync the page's data
		String fid = messsageData.getEntityId() + "," + "0" + "," + "0";
		// For example, entity id 15 produces the push data string "15,0,0".
		startPageSync(fid);
	}
	
	/**
	 * Function to get Notification message
	 * @param data
	 * @return notification message String
	 */
	public String getNotificationMessageFunction(SNSDataDTO data) {
		String message = "";
		// Actions other than add or update give an empty message. Both formats take the entity
		// name, then the course name.
		if(data.getAction().equalsIgnoreCase("add"))
			message = String.format(activityContext.getString(R.string.txtActivityPageAddedNoti),data.getEntityName(),data.getCourseName());
		else if(data.getAction().equalsIgnoreCase("update"))
			message = String.format(activityContext.getString(R.string.txtActivityPageUpdatedNoti),data.getEntityName(),data.getCourseName());
		return message;
	}

}
