/*
 * Turns sync lifecycle callbacks, worker completions and notification items into entries of a
 * cached notification list and into local broadcasts. Each of the four save methods reads the
 * whole serialized ArrayList from one cache file, inserts a new NotificationEntities at index 0
 * and writes the full list back. All four are synchronized on the instance, so their
 * read-modify-write cycles do not interleave with one another. A single instance is reached
 * through getInstance; its constructor registers it with SyncEventManager and ActivityNotifier,
 * which then drive the callbacks. Worker completions are mapped by service name to refresh
 * intents, and high-frequency sync requests restart a one-shot Timer.
 */
package app.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.talbevel.app.background.HighFrequencySyncTask;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.NotificationEntities;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;
import app.notification.NotificationHandler;
import app.notification.NotificationItem;
import app.notification.NotificationMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a cached notification list in one serialized file under content/talbeVelCache, newest entry
 * first at index 0, and turns sync and worker events into that list's entries and into local
 * intents.
 */
public class SyncNotificationManager implements ISyncSubscriber, ISyncWorkerSubscriber, NotificationHandler{
	/**
	 * Created on the first getInstance call and set back to null by clearInstance.
	 */
	public static SyncNotificationManager instance;
	/**
	 * Only used to log the user-token branch in workerSucceed.
	 */
	private AppLogger settingsStore;
	/**
	 * Obtained in initialize under ApplicationUtil's logger name, not this class's name.
	 */
	private Logger logger;
	private Timer highSyncTimer;
	/**
	 * Used by getActivitySummary for DBAdapter and by saveSyncPendingNotification for string
	 * resources; the other methods use their own context parameter.
	 */
	Context context;
	androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
	/**
	 * Action sent by each save method after changing the cache, so listeners can reload the list.
	 */
	static final String MESSAGE="com.message_update.notification";

	/**
	 * initialize runs first so logger and settingsStore exist before this object is handed to any
	 * event source that might call back.
	 */
	public SyncNotificationManager(final Context context) {
		initialize();
		this.context=context;
		SyncEventManager.getInstance().addSyncSubscriber(this);
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		ActivityNotifier.getInstance().addListener(this);

		// Bound to the application context rather than the passed one, so broadcasts do not depend
		// on the lifetime of the caller's context.
		broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager
				.getInstance(ApplicationUtil.getApplicatioContext());
	}
	/**
	 * The context argument only matters on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static SyncNotificationManager getInstance(final Context context){
		if(instance==null){

			instance=new SyncNotificationManager(context);
		}
		return instance;
	}
	/**
	 * drops the shared instance
	 * */
	public synchronized static void clearInstance(){
		if(instance!=null){
			instance=null;
		}
	}


	//============================================================================
	//
	//               notification handling methods
	//
	//============================================================================

	/**
	 * logs the request and restarts the high frequency sync timer
	 * */
	private void scheduleHighSyncNotification(final Context context){
		logger.warn("sync manager high setschedule time called notification manager");

		logger.warn("sync manager high handler bgnotification called");
		rescheduleHighSyncTimer(context);

	}
	/**
	 * replaces the timer and, when online, schedules the high frequency sync task
	 * */
	private void rescheduleHighSyncTimer(final Context context){
		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created whenever
		// an old one is cancelled.
		if(highSyncTimer!=null){
			//exists
			highSyncTimer.cancel();
			highSyncTimer=new Timer();
		}else{
			highSyncTimer=new Timer();
		}
		highSyncTimer.purge();
		// The shared flag is reset before the connectivity check, so it is cleared even when no
		// task ends up scheduled.
		ApplicationConstantBase.HIGH_SYNC_FLAG=false;
		// When offline the new timer stays empty, and nothing runs until this method is called
		// again.
		if(ApplicationUtil.checkInternetConn(context)){
			// One-shot run 60000 ms (60 seconds) after scheduling; it does not repeat.
			highSyncTimer.schedule(new HighFrequencySyncTask(context), 60000);
		}
	}
	/**
	 * saves a sync summary notification at the top of the cached notification list
	 * and broadcasts an update
	 * */
	private synchronized void saveSyncSummaryNotification(final Context context,boolean read){
		// Stays null when the cache file is missing or cannot be deserialized, which leads to a
		// fresh list further down.
		ArrayList<NotificationEntities> syncEntityArrayList=null;
		String path= ApplicationUtil.getInternalStoragePath()
				+File.separator+ ApplicationConstant.FOLDER_NAME
				+File.separator+"content";
		String fPath= ApplicationUtil.getInternalStoragePath()
				+File.separator+ ApplicationConstant.FOLDER_NAME
				+File.separator+"content"+File.separator+"talbeVelCache";

		try {
			File intfile=new File(fPath);
			if(intfile.exists()){
				FileInputStream assignmentsfileIn = new FileInputStream(fPath);
				ObjectInputStream objectIn = new ObjectInputStream(assignmentsfileIn);

				syncEntityArrayList = (ArrayList<NotificationEntities>) objectIn.readObject();
				objectIn.close();
			}else{

				// First use: creates the folder chain and an empty cache file; the write below
				// then fills it.
				FileUtils.forceMkdir(new File(path));
				intfile=new File(fPath);
				intfile.createNewFile();
			}

		} catch (Exception e) {

			ApplicationUtil.loggerInfo(e);
		}

		NotificationEntities synEntity=new NotificationEntities();
		JSONObject activityobject=new JSONObject();
		try {
			activityobject.put("activityId", (new Random().nextLong()+(1000000)));
			activityobject.put("entityId", "-12345");
			// Text is built from per-type counts for the current sync id; the read flag is passed
			// straight to DBAdapter.
			String summary=getActivitySummary(read);
			activityobject.put("topmessage", summary);
			activityobject.put("date", ApplicationUtil.getCurrentUnixTime());
			// LinkedHashMap keeps button keys in insertion order, so the JSON object gets "0"
			// first; this entry has just the view button.
			Map<String, String> buttons=new LinkedHashMap<String, String>();
			buttons.put("0", context.getString(R.string.view));
			JSONObject buttonobject=new JSONObject();
			for (Map.Entry<String, String> entry : buttons.entrySet()) {
				if(entry.getKey()!=null && entry.getValue()!=null){
					buttonobject.put(entry.getKey(), entry.getValue());
				}
			}
			activityobject.put("actionbuttons", buttonobject);
			activityobject.put("symbol", "S");
			activityobject.put("entityAction", "SyncSummary");
			activityobject.put("entityClass", "ActivityWallMainActivity");

			JSONObject messageobject=new JSONObject();
			messageobject.put("0", "Hello");

			// Only the JSON string is set on the entity; its other fields keep their defaults.
			synEntity.setActivityValue(activityobject.toString());

			// Whether the list is new or loaded, the entry goes to index 0, keeping newest first.
			if(syncEntityArrayList==null){
				syncEntityArrayList=new ArrayList<NotificationEntities>();
				syncEntityArrayList.add(0, synEntity);
			}else{
				syncEntityArrayList.add(0, synEntity);
			}

			// The whole list is rewritten, replacing the previous file contents.
			FileOutputStream fileOut=new FileOutputStream(fPath);
			ObjectOutputStream objectOut=new ObjectOutputStream(fileOut);

			try {
				objectOut.writeObject(syncEntityArrayList);
			} finally {
				objectOut.close();
				fileOut.close();
			}

			// Reached only after a successful write, since any exception above jumps to the catch
			// and skips the broadcast.
			Intent intent = new Intent();
			intent.setAction(MESSAGE);
			broadcastManager.sendBroadcast(intent);

		} catch (Exception _e) {

			ApplicationUtil.loggerInfo(_e);
		}


	}
	@Override
	public void removeNotification(NotificationItem item){
		saveNotification(item);
	}
	/**
	 * Counts show_as_summary rows of activity_wall per activity_type for the sync id held by
	 * ActivitySaver; the id is concatenated into the SQL text, and DBAdapter turns the grouped
	 * rows into the summary string.
	 */
	public String getActivitySummary(boolean read){
		String query="Select distinct activity_type, count(*) from activity_wall"
				+ " where show_as_summary=1"
				+" and sync_id = "+ActivitySaver.getInstance().getSyncId() +" group by activity_type";
		return DBAdapter.getInstance(context).getSummaryText(query,read);
	}
	/**
	 * Called from the constructor before any other setup.
	 */
	public void initialize(){
		settingsStore=new AppLogger().getInstance();
		logger= Logger.getLogger(ApplicationUtil.class);

	}
	@Override
	public void syncStarted(boolean success, Context context) {

	}
	/**
	 * saves a "sync pending" notification into the cache file
	 * and records the last notification time
	 * * */
	public synchronized void saveSyncPendingNotification(){



		// The update broadcast goes out before the cache file is read or written.
		Intent intent = new Intent();
		intent.setAction(MESSAGE);
		broadcastManager.sendBroadcast(intent);

		ArrayList<NotificationEntities> syncEntityArrayList=null;

		String fPath= ApplicationUtil.getInternalStoragePath()
				+File.separator+ ApplicationConstant.FOLDER_NAME
				+File.separator+"content"+File.separator+"talbeVelCache";
		File intfile=new File(fPath);
		if(!intfile.exists()){
			intfile=new File(fPath);
		}

		// A missing or unreadable file is caught here and leaves the list null, so a new list is
		// built below.
		try {
			FileInputStream assignmentsfileIn = new FileInputStream(intfile);
			ObjectInputStream objectIn = new ObjectInputStream(assignmentsfileIn);

			syncEntityArrayList = (ArrayList<NotificationEntities>) objectIn.readObject();
			objectIn.close();

		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		NotificationEntities synEntity=new NotificationEntities();
		JSONObject activityobject=new JSONObject();
		try {
			// Fixed ids: every pending entry carries the same activityId and entityId, unlike the
			// random id of the summary entry.
			activityobject.put("activityId", "-12344");
			activityobject.put("entityId", "-1234544");
			activityobject.put("topmessage", context.getResources().getString(R.string.syncpendingtext));
			activityobject.put("date", ApplicationUtil.getCurrentUnixTime());
			Map<String, String> buttons=new LinkedHashMap<String, String>();
			buttons.put("0", context.getString(R.string.view));
			// Two buttons in key order "0" (view) and "1" (hide); the summary entry has only the
			// first.
			buttons.put("1", context.getString(R.string.hide));
			JSONObject buttonobject=new JSONObject();
			for (Map.Entry<String, String> entry : buttons.entrySet()) {
				if(entry.getKey()!=null && entry.getValue()!=null){
					buttonobject.put(entry.getKey(), entry.getValue());
				}
			}
			activityobject.put("actionbuttons", buttonobject);
			activityobject.put("symbol", "S");
			activityobject.put("entityAction", "SyncSummary");
			activityobject.put("entityClass", "ActivityWallMainActivity");

			JSONObject messageobject=new JSONObject();
			messageobject.put("0", "Hello");

		} catch (JSONException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		// Runs outside the JSON try, so if building failed partway the keys added so far are still
		// stored.
		synEntity.setActivityValue(activityobject.toString());

		if(syncEntityArrayList==null){
			syncEntityArrayList=new ArrayList<NotificationEntities>();
			syncEntityArrayList.add(0, synEntity);
		}else{
			syncEntityArrayList.add(0, synEntity);
		}
		try {
			FileOutputStream fileOut = new FileOutputStream(fPath);
			ObjectOutputStream s = new ObjectOutputStream(fileOut);
			s.writeObject(syncEntityArrayList);
			s.close();
			fileOut.close();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		// Separate try: the last_notification_time setting is updated with the current Unix time
		// even if writing the cache failed.
		try{  
			ContentValues contentValues=new ContentValues();

			contentValues.put("value", ApplicationUtil.getCurrentUnixTime());
			UserEntity uuserInstance=new UserEntity();
			uuserInstance.updateConfigurationDataInDB(contentValues,"last_notification_time");
		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);}


	}
	public synchronized void saveEntityNotification(NotificationItem item){
		// Starts empty instead of null; if the read fails the list stays empty and the write below
		// replaces the file with a list holding only the new entry.
		ArrayList<NotificationEntities> syncEntityArrayList= new ArrayList<NotificationEntities>();



		Intent intent = new Intent();
		intent.setAction(MESSAGE);
		broadcastManager.sendBroadcast(intent);
		String fPath= ApplicationUtil.getInternalStoragePath()
				+File.separator+ ApplicationConstant.FOLDER_NAME
				+File.separator+"content"+File.separator+"talbeVelCache";


		try {
			FileInputStream assignmentsfileIn = null;
			try {
				// Any read failure, including a missing file, is logged and leaves the list as it
				// was.
				assignmentsfileIn = new FileInputStream(fPath);
				ObjectInputStream objectIn = new ObjectInputStream(assignmentsfileIn);

				syncEntityArrayList = (ArrayList<NotificationEntities>) objectIn.readObject();
				assignmentsfileIn.close();
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			} finally {
				if (assignmentsfileIn != null) {
					try {
						assignmentsfileIn.close();
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}
				}
			}
		}catch (Throwable e) {
			throw e;
		}


		NotificationEntities notificationEntity=new NotificationEntities();

		// Entity fields are copied from the item; user id comes from the shared
		// ApplicationUtil.userId.
		notificationEntity.setEntityId(item.getEntityId());
		notificationEntity.setActivityType(item.getType());
		// Every "@activityId" in the output becomes a random non-negative int.
		notificationEntity.setActivityValue(item.outputData().replace("@activityId", (""+new Random().nextInt(Integer.MAX_VALUE))));
		
		
		notificationEntity.setUserId(ApplicationUtil.userId);
		notificationEntity.setModifiedTime(item.getInDate());
		notificationEntity.setHideActivity("0");
		notificationEntity.setActivityClassName(item.getEntityClassName());
		// Both item-based save methods store sync id 1233 and show flag 0 on every entry they
		// create.
		notificationEntity.setSyncId(1233);
		notificationEntity.setShowAsNotification(0);
		notificationEntity.setEventName(item.getEventType());

		syncEntityArrayList.add(0, notificationEntity);
		
		
		
		
		
		try {
			// A write failure here is only printed to the stack trace; the broadcast for this call
			// has already been sent.
			FileOutputStream fileOut = new FileOutputStream(fPath);
			ObjectOutputStream s = new ObjectOutputStream(fileOut);
			s.writeObject(syncEntityArrayList);
			s.close();
			fileOut.close();
		} catch (Exception e) {
			e.printStackTrace();

		}


	}
	/**
	 * saves the entity notification into the cache file when it is flagged
	 * to be shown, then broadcasts an update
	 * */
	public synchronized void saveNotification(NotificationItem item){

		// Empty default so a failed or skipped read still yields a list to prepend to.
		ArrayList<NotificationEntities> activityWallEntityArr= new ArrayList<NotificationEntities>();
		// Only items flagged 1 reach the cache; any other value is logged with the entity class
		// name.
		if(item.getShowAsNotification()==1){
			String fPath= ApplicationUtil.getInternalStoragePath()
					+File.separator+ ApplicationConstant.FOLDER_NAME
					+File.separator+"content"+File.separator+"talbeVelCache";



			try {
				File intfile=new File(fPath);
				// Unlike saveSyncSummaryNotification, no parent folders are created here before
				// making the empty file.
				if(intfile.exists()){
					FileInputStream assignmentsfileIn = new FileInputStream(fPath);
					ObjectInputStream objectIn = new ObjectInputStream(assignmentsfileIn);

					activityWallEntityArr = (ArrayList<NotificationEntities>) objectIn.readObject();
					objectIn.close();


				}else{
					intfile=new File(fPath);
					intfile.createNewFile();


				}

			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}

			try {

				NotificationEntities activityWallEntity=new NotificationEntities();

				activityWallEntity.setEntityId(item.getEntityId());
				activityWallEntity.setActivityType(item.getType());
				// The item's output is stored as is, with no "@activityId" substitution.
				activityWallEntity.setActivityValue(item.outputData());
				activityWallEntity.setUserId(ApplicationUtil.userId);
				activityWallEntity.setModifiedTime(item.getInDate());
				activityWallEntity.setHideActivity("0");
				activityWallEntity.setActivityClassName(item.getEntityClassName());
				activityWallEntity.setSyncId(1233);
				activityWallEntity.setShowAsNotification(0);
				activityWallEntity.setEventName(item.getEventType());


				activityWallEntityArr.add(0, activityWallEntity);
				FileOutputStream fileOut = new FileOutputStream(fPath);
				ObjectOutputStream s = new ObjectOutputStream(fileOut);
				s.writeObject(activityWallEntityArr);
				s.close();
				fileOut.close();

				// Sent only after the write succeeds, since an exception skips to the catch.
				Intent intent = new Intent();
				intent.setAction(MESSAGE);
				broadcastManager.sendBroadcast(intent);

			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}else{

			logger.warn("The notification flag for this entity = "+ item.getEntityClassName()+"  is 0");
		}	
	}


	@Override
	public void syncSucceed(boolean success, final Context context, String message) {
		// The summary is saved on a new thread so the callback returns at once; the two refresh
		// broadcasts below may therefore arrive before the summary entry is written.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				saveSyncSummaryNotification(context, true);
			}
		});
		t.start();

		Intent intent = new Intent("com.sync.refresh");
		intent.setAction("com.sync.refresh");
		broadcastManager.sendBroadcast(intent);

		Intent intent_done = new Intent("com.refresh.syncdone");
		intent_done.setAction("com.refresh.syncdone");
		broadcastManager.sendBroadcast(intent_done);

	}

	@Override
	public void syncInteruppted(boolean success, Context context, String message) {
		// On interruption the summary (with read set to false) is saved on the calling thread, and
		// only when an access token is present and non-empty.
		if(ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("")){
			saveSyncSummaryNotification(context, false);
		}
		// The same two refresh broadcasts as on success are sent whether or not a summary was
		// saved.
		Intent intent = new Intent("com.sync.refresh");
		intent.setAction("com.sync.refresh");
		broadcastManager.sendBroadcast(intent);

		Intent intent_done = new Intent("com.refresh.syncdone");
		intent_done.setAction("com.refresh.syncdone");
		broadcastManager.sendBroadcast(intent_done);
	}

	//============================================================================
	//
	//               SYNC EVENT NOTIFIER
	//
	//============================================================================
	@Override
	public void startWorker(ISyncWorkerService worker, boolean success) {

	}
	/**
	 * sends refresh broadcasts depending on which worker service has finished
	 * */
	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		// Dispatch is by exact service-name equality; names matching none of the branches produce
		// no broadcast.
		if(worker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)){
			settingsStore.log("notification module ", "moduleName "+ApplicationConstantBase.GET_USER_TOKEN+" send broadcast");
			Intent intent = new Intent("com.refreshuser_info");
			intent.setAction("com.refreshuser_info");
			broadcastManager.sendBroadcast(intent);
		}else if (worker.getWorkerServiceName().equals("talbevel_enrol_get_users_courses_completion")) {
			// Only this worker and talbevel_mod_publish_course clear COURSE_DATA_UPDATING; the
			// topics-list worker sends the same screenload intent without clearing it.
			ApplicationUtil.COURSE_DATA_UPDATING = false;
			Intent intent = new Intent("com.course.screenload");
			intent.setAction("com.course.screenload");
			broadcastManager.sendBroadcast(intent);
			// This branch sends a second intent after the screen-load one, which the publish
			// branch does not.
			Intent intent_done = new Intent("com.loadcourse");
			intent_done.setAction("com.loadcourse");
			broadcastManager.sendBroadcast(intent_done);
		}else if (worker.getWorkerServiceName().equals("local_melimucourse_assign_get_comments")) {
			Intent intent = new Intent("com.count.refreshsubmit");
			intent.setAction("com.count.refreshsubmit");
			broadcastManager.sendBroadcast(intent);
		}else if (worker.getWorkerServiceName().equals("local_melimucourse_assign_get_submissions")) {
			Intent intent = new Intent("com.talbevel.refreshFiles");
			intent.setAction("com.talbevel.refreshFiles");
			broadcastManager.sendBroadcast(intent);
		}else if (worker.getWorkerServiceName().equals("talbevel_mod_publish_course")) {
			ApplicationUtil.COURSE_DATA_UPDATING = false;
			Intent intent = new Intent("com.course.screenload");
			intent.setAction("com.course.screenload");
			broadcastManager.sendBroadcast(intent);
		}else if (worker.getWorkerServiceName().equals("local_melimucourse_course_topics_List")) {
			Intent intent = new Intent("com.course.screenload");
			intent.setAction("com.course.screenload");
			broadcastManager.sendBroadcast(intent);
		}

	}
	@Override
	public void workerFailed(ISyncWorkerService worker){

	}
	@Override
	public void setSyncScheduleTime(long startTime) {

	}
	@Override
	public void setSyncHighScheduleTime(final Context context) {
		// Entry point into the timer chain: logs, then scheduleHighSyncNotification restarts the
		// high-frequency timer.
		logger.warn("sync manager high handler setsyncschedular called");
		scheduleHighSyncNotification(context);
	}

	@Override
	public void addNotification(NotificationItem item) {

	}
	@Override
	public void setMessageHandler(NotificationMessage message) {

	}


}
