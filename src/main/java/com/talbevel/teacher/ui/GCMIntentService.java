/*
 * Handles GCM callbacks: registration uploads the device token, errors set the global registration
 * flags, and each push starts a sync picked by markers in its text. Inbox and assignment markers
 * start their sync services on new threads; any other text is a broadcast. getUpdatedBroadcast
 * snapshots the push extras, files them in pushDataByMessage under the message text and starts
 * BroadcastSyncService with this service subscribed. When that worker ends, progressHandler stores
 * a notification_list row and posts a notification opening Home with the extras; offline or on a
 * start failure it is posted at once.
 */
package com.talbevel.teacher.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignmentSyncService;
import com.talbevel.app.sync.syncmanager.BroadcastSyncService;
import com.talbevel.app.sync.syncmanager.MessageInboxListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This service receives the gcm push notification
 * messages and sends the data to the server about device.
 */
public class GCMIntentService extends GCMBaseIntentService implements ISyncWorkerSubscriber {
	/**
	 * Instance of AppLogger
	 */
	protected AppLogger printLog;

	/**
	 * Battery level string
	 */
	private String batteryLevel;

	/**
	 * GEt user current longitude from gps
	 */
	private String longitude;
	/**
	 * GEt user current latitude from gps
	 */
	private String lattitude;

	/**
	 * Starts as the service itself; onMessage and onRegistered replace it with the callback's
	 * context, which the handler and token code then use.
	 */
	private Context context = this;

	/** The keys of the broadcast push (its route: fragmentname, sendername, userIdFrom, ...) that the notification carries. */
	private Bundle pushData = new Bundle();

	/** The push keys of each broadcast whose sync is still running, by its message text. */
	private final Map<String, Bundle> pushDataByMessage = Collections.synchronizedMap(new HashMap<String, Bundle>());

	/**
	 * Registers the service with the GCM sender id.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		printLog = new AppLogger().getInstance();
		printLog.logValue("GCM Intent ", "GCM Intent called");
	}

	/**
	 * Built on the looper of the thread constructing the service, so the database write and the
	 * notification run there, not on the sync or worker threads.
	 */
	private Handler progressHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String notification = null;
			// A random id, a decimal fraction followed by "_broadcast", gives each broadcast its
			// own row; the lookup below skips the insert only when that id already exists.
			String notification_id = Math.random() + "_broadcast";

			// A null message is stored and shown with empty text.
			if (msg != null) {
				notification = msg.getData().getString("message");
			} else {
				notification = "";
			}
			ContentValues courseValues = new ContentValues();
			courseValues.put("notification_name", notification);

			courseValues.put("notification_id", notification_id);
			courseValues.put("course_name", "All");
			courseValues.put("alert_time", "0");
			courseValues.put("user_id", ApplicationUtil.userId);
			courseValues.put("notification_type", "Broadcast");
			courseValues.put("notification_time_duration", "all");
			courseValues.put("notification_time", "0");
			ArrayList<ArrayList<String>> notificationCount = ApplicationUtil.getInstance().uploadListFromDB(
					"notification_list", new String[] { "notification_id" },
					" notification_id = '" + notification_id + "'",context);
			if (notificationCount != null && notificationCount.size() > 0) {
				printLog.logValue("", "low memory Alert already in list");
			} else {

				ApplicationUtil.getInstance().saveCourseInDB("notification_list", null, courseValues,context);

			}
			printLog.logValue("", "notification Broadcast received show notification");
			generateNotification(context, notification, msg);
			// Returning false lets the Handler's own handleMessage run afterwards.
			return false;
		}
	});




	private static void generateNotification(Context context, String message,
                                             Message msg) {
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = ApplicationConstant.APP_NAME;
		Intent notifyIntent = null;
		Bundle bundle = new Bundle();
		// Fixed id for pushes without a sender; a numeric userIdFrom replaces it, so pushes from
		// one sender share one notification slot and one PendingIntent, while a non-numeric
		// userIdFrom throws NumberFormatException here.
		int notificationId = 1121221;
		if (msg != null) {
			bundle = msg.getData();
		}
		if (bundle != null) {
			notifyIntent = new Intent(context, Home.class);

			if (bundle.containsKey("userIdFrom")) {
				String userIdFrom = bundle.getString("userIdFrom");
				if (userIdFrom != null && !userIdFrom.equals("")) {
					notificationId = Integer.parseInt(userIdFrom);
				}
			}
			// Each push key is copied into the Home intent, null when absent; adminActiveFlag is
			// read as a boolean, so it is false when missing.
			notifyIntent.putExtra("sendername", bundle.getString("sendername"));
			notifyIntent.putExtra("screenUIFor", bundle.getString("screenUIFor"));
			notifyIntent.putExtra("userIdFrom", bundle.getString("userIdFrom"));
			notifyIntent.putExtra("activityType", bundle.getString("activityType"));
			notifyIntent.putExtra("userIdTo", bundle.getString("userIdTo"));
			notifyIntent.putExtra("courseSelected", bundle.getString("courseSelected"));
			notifyIntent.putExtra("message", bundle.getString("message"));
			notifyIntent.putExtra("mod_name", bundle.getString("mod_name"));
			notifyIntent.putExtra("msgtime", bundle.getString("msgtime"));
			notifyIntent.putExtra("adminActiveFlag", bundle.getBoolean("adminActiveFlag"));
			notifyIntent.putExtra("unreadCount", bundle.getString("unreadCount"));
			notifyIntent.putExtra("fragmentname",  bundle.getString("fragmentname"));
		}

		// NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
		// Home the only activity of that task.
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// With FLAG_UPDATE_CURRENT and the same request code, a later push from the same sender
		// replaces the extras of the earlier pending intent.
		PendingIntent intent = PendingIntent.getActivity(context, notificationId,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSound(Uri.parse("android.resource://"
				+ context.getPackageName() + File.separator + R.raw.pushsound));
		notificationBuilder.setContentText(message);

		// From Lollipop on, the coloured icon is used with a large bitmap and a white accent;
		// earlier releases get the white small icon.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.talbevel_teacher_notification);
			notificationBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification);
			notificationBuilder.setLargeIcon(bitmap);
			notificationBuilder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		} else {
			notificationBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
		}
		notificationBuilder.setContentIntent(intent);
		
		notificationManager.notify(notificationId, notificationBuilder.build());
		ApplicationUtil.getInstance().setNotificationMessageInstanceBroadcast(notificationManager);

	}

	/**
	 * Builds the registration token by formatting sOne_appReg with userName joined to the IMEI and
	 * the given time, then passing the result through getActualString.
	 */
	private String getDeviceLocalToken( long currentTime) {
		String imei = ApplicationUtil.fetchDeviceIMEI(context);
		String preString = ApplicationUtil.userName;
		String result = ApplicationUtil.getStringFormat(context, R.string.sOne_appReg, new String[] { preString + imei, currentTime + "" });
		printLog.logValue("prefeidned string is-------> ", "generated");
		return ApplicationUtil.getActualString(result);
	}

	private void getUpdatedBroadcast(final Context context, final String message) {
		// Copied on the calling thread before the worker thread starts, so a later push that
		// replaces pushData cannot change this broadcast's keys.
		final Bundle data = new Bundle(pushData);
		Thread thread = new Thread() {
			public void run() {
				Message msg = Message.obtain();
				Bundle bundle = new Bundle(data);
				bundle.putString("message", message);
				msg.setData(bundle);
				if (ApplicationUtil.checkInternetConn(context)) {
					try {
						// Filed before the sync starts so notifyBroadcastWorkerEnded, which looks
						// it up by the worker's module type, can find it; a second broadcast with
						// identical text replaces the first entry.
						pushDataByMessage.put(message, data);
						startBroadcastSync(context, message);
					} catch (Exception e) {
						// If starting the sync throws, the entry and the subscription are dropped
						// and the notification is posted at once with the push keys.
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
						pushDataByMessage.remove(message);
						SyncEventManager.getInstance().removeWorkerSubscriber(GCMIntentService.this);
						progressHandler.sendMessage(msg);
					}
				} else {
					// Without a connection no sync runs and the notification shows straight away.
					progressHandler.sendMessage(msg);
				}

			}
		};
		thread.start();
	}

	private void sendTokenToServer(final String regId) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// CourseDetail carries the registration: school holds the user id, createdAt
					// the Unix time and extra the derived device token.
					CourseDetail student = new CourseDetail();
					String mYear = ApplicationUtil.userId;
					student.setSchool(mYear);
					long currentTime = ApplicationUtil.getCurrentUnixTime();
					student.setCreatedAt(currentTime);
					String result = getDeviceLocalToken(currentTime);
					student.setExtra(result);
					printLog.logValue("GCM device token send to server----> ", GCMRegistrar.getRegistrationId(GCMIntentService.this));
					ApplicationConstant.GCM_REGISTER_TOKEN_STUDENT = GCMRegistrar.getRegistrationId(GCMIntentService.this);
					String gcmRegResult = null;
					// for GCM register with Servers
					gcmRegResult = ApplicationUtil.getInstance().getWebServer().subscribeDeviceGcm(ApplicationUtil.userId,
							regId, student);
					printLog.logValue("GCM device Intent service result is--------->  ", gcmRegResult);
					// Only a server reply of "1" marks the device registered and clears the error
					// flag; any other reply, a null reply or any exception leaves it unregistered.
					if (gcmRegResult.equals("1")) {
						ApplicationConstantBase.GCM_REGISTRATION_ERROR = false;
						ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = true;
						printLog.logValue("gcm device register after service---> ",
								"" + ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG);
					} else {
						ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
					}
				} catch (Exception e) {
					printLog.logException(e);
					ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
				}
				try {
					// Runs whatever the upload's outcome: unless IS_FIRST is "yes", Home's
					// handler, when set, gets an empty message 0, otherwise its absence is logged.
					if (ApplicationUtil.IS_FIRST.equals("yes")) {
						printLog.logValue("", "gcm device is first is equal to yes do nothing");
					} else if (Home.gcmRegisterHanlder != null) {
						if (MLog == null) {
							MLog = Logger.getLogger(ApplicationUtil.class);

						}
						MLog.error(new Date() + " : Exception Crash : " + Home.gcmRegisterHanlder);
						Home.gcmRegisterHanlder.sendEmptyMessage(0);
					} else {
						if (MLog == null) {
							MLog = Logger.getLogger(ApplicationUtil.class);

						}
						MLog.error(new Date() + " :No Exception Crash : " + Home.gcmRegisterHanlder);
					}
				} catch (Exception e) {
					printLog.logException(e);
				}
			}
		}).start();

	}

	private void startAssignmentSync(final Context context) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				INetworkService service = null;

							service = SyncManager.getInstance().createService(AssignmentSyncService.class);
							if (service != null) {
								CopyOnWriteArrayList<String> serviceList = service.getTotalServiceNameList();
								serviceList.add(service.getServiceName());
								service.setTotalServiceNameList(serviceList);
								// A fixed module type, unlike broadcast syncs, whose module type
								// is the message text.
								service.setModuleType("assignment");
								service.setContext(context);
								service.setInput();
							}

				SyncEventManager.getInstance().fireEventStartNetwork(service);
			}catch (Exception e){
					printLog.logException(e);
				}
			}
		});
		thread.start();
	}

	private void startBroadcastSync(final Context context, String moduleType) {
		// Subscribes before the sync is fired so workerSucceed cannot be missed. Unsubscribing
		// happens when the broadcast worker succeeds or fails.
		SyncEventManager.getInstance().addWorkerSubscriber(this);


		// Stays "0" when no checksum row exists; with several rows the loop leaves the last row's
		// value.
		String checkSum_value = "0";
		ArrayList<ArrayList<String>> checksumArr = ApplicationUtil.getInstance().uploadListFromDB("checksum_users",
				new String[] { "checksum_value" }, "service_name = '" + ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + "'",context);
		if (checksumArr != null && checksumArr.size() > 0) {
			for (int i = 0; i < checksumArr.size(); i++) {
				checkSum_value = checksumArr.get(i).get(0);
			}
		}
		IPageNetworkService service = null;
		service = (IPageNetworkService) SyncManager.getInstance().createService(BroadcastSyncService.class);
		if (service != null) {
			CopyOnWriteArrayList<String> serviceList = service.getTotalServiceNameList();
			serviceList.add(service.getServiceName());
			service.setTotalServiceNameList(serviceList);
			// The message text doubles as the module type; notifyBroadcastWorkerEnded reads it
			// back through getWorkerModuleType as both the notification text and the
			// pushDataByMessage key.
			service.setModuleType(moduleType);
			service.setContext(context);
			service.setEntityTime(checkSum_value);
			service.setOffset(0L);
			service.setTotalRecords(1L);
			service.setInput();

		}
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	private void startMessageInboxSyncc(final Context context) {
		Thread thread = new Thread(new Runnable() {
			IPageNetworkService iSyncService;
			@Override
			public void run() {
				try {


							// Filtered by the current user as well as the service name, defaulting
							// to "0".
							String checkSum_value = "0";
							ArrayList<ArrayList<String>> checkSumArr = ApplicationUtil.getInstance().uploadListFromDB(
									"checksum_users", new String[] { "checksum_value" },
									"user_id='" + ApplicationUtil.userId + "' and service_name='"
											+ ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'",context);

							if (checkSumArr != null && !checkSumArr.isEmpty()) {
								for (int i = 0; i < checkSumArr.size(); i++) {
									checkSum_value = checkSumArr.get(i).get(0);
								}
							}


							iSyncService = (IPageNetworkService) SyncManager.getInstance().createService(
									MessageInboxListSyncService.class);
							if (iSyncService != null) {
								CopyOnWriteArrayList<String> serviceList = iSyncService.getTotalServiceNameList();
								// A null name list is replaced so the service name can still be
								// added; unlike the broadcast sync, no module type is set.
								if (serviceList == null) {
									serviceList = new CopyOnWriteArrayList<String>();
								}
								serviceList.add(iSyncService.getServiceName());
								iSyncService.setTotalServiceNameList(serviceList);
								iSyncService.setEntityTime(checkSum_value);
								iSyncService.setOffset(0L);
								iSyncService.setTotalRecords(1L);
								iSyncService.setContext(context);
								iSyncService.setInput();
							}
							SyncEventManager.getInstance().fireEventStartNetwork(iSyncService);

			}catch (Exception e){
					printLog.logException(e);
				}
			}
		});
		thread.start();
	}




	/**
	 * Shared by the token upload thread and onError, each creating it on first use.
	 */
	private Logger MLog;

	/**
	 * Called when the device could not register for push notifications;
	 * flags the error and notifies the home screen handler.
	 */

	@Override
	protected void onError(Context context, String errorId) {
		printLog.logValue("gcm error is------> ", errorId);
		// Only ACCOUNT_MISSING raises GCM_REGISTRATION_ERROR, while every error clears the
		// registered flag.
		if (errorId != null && errorId.equals("ACCOUNT_MISSING")) {
			ApplicationConstantBase.GCM_REGISTRATION_ERROR = true;
		}
		ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
		try {
			// Same handoff as after a token upload: skipped while IS_FIRST is "yes", otherwise
			// Home's handler gets an empty message 0 when it exists.
			if (ApplicationUtil.IS_FIRST.equals("yes")) {
				;
			} else if (Home.gcmRegisterHanlder != null) {
				if (MLog == null) {
					MLog = Logger.getLogger(ApplicationUtil.class);

				}
				MLog.error(new Date() + " :Inside if not null Exception Crash : " + Home.gcmRegisterHanlder);
				Home.gcmRegisterHanlder.sendEmptyMessage(0);
			} else {
				if (MLog == null) {
					MLog = Logger.getLogger(ApplicationUtil.class);

				}
				MLog.error(new Date() + " :Inside else null No Exception Crash : " + Home.gcmRegisterHanlder);
			}
		} catch (Exception e) {
			printLog.logException(e);
		}
	}

	/**
	 * Get the message from the server for mobile notification and start
	 * the matching sync.
	 */
	@Override
	protected void onMessage(Context context, Intent msgIntent) {

		try {
			this.context = context;
			Bundle extras = msgIntent.getExtras();
			String message  = "";
			// The "default" extra takes precedence over "message" for routing; if neither exists,
			// contains throws and the exception is only logged.
			if(extras.containsKey("default")){
			 message = extras.getString("default");
			}else{
				message = extras.getString("message");
			}
			printLog.logValue("GCM message received teacher----- ", message);
			// Marker substrings choose the sync: one starts the inbox sync, another the assignment
			// sync, and any other text is handled as a broadcast.
			if (message.contains("$#|||#$")) {
				printLog.logValue("", "notification Messgae received called service flag true");
				startMessageInboxSyncc(context);
			}else if (message.contains("###$$$ASSIGNRESUBMIT$$$###")) {
				startAssignmentSync(this.context);
			}else {
				// The whole extras bundle is kept as the notification's route; the text passed on
				// is always the "message" extra, even when routing read "default".
				pushData = extras;
				getUpdatedBroadcast(context, msgIntent.getStringExtra("message"));
				printLog.logValue("GCM", " GCM Device getUpdatedBroadcast stolen notification received");
			}

		}catch (Exception e){
			ApplicationUtil.loggerInfo(e);
		}
	
	}

	/**
	 * Once the device register with the servers for the push notification
	 * service then get RegId, send it to server.
	 */

	@Override
	protected void onRegistered(Context context, String regId) {
		printLog.logValue("GCM device on registered called----> ", regId);
		this.context = context;

		// The upload runs on a background thread, so the flag logged next may still hold its
		// earlier value.
		sendTokenToServer(regId);
		printLog.logValue("gcm status in onregostered-----> ", "" + ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		printLog.logValue("GCM device on unregistered called----> ", regId);
	}


	/**
	 * Same derivation as the one-argument form, but prefixed with the given userType and using the
	 * given context.
	 */
	private String getDeviceLocalToken(long currentTime, String userType,Context context) {
		String imeiNumber = ApplicationUtil.fetchDeviceIMEI(context);
		String preString = userType;
		String result = ApplicationUtil.getStringFormat(context, R.string.sOne_appReg, new String[] { preString + imeiNumber, currentTime + "" });
		return ApplicationUtil.getActualString(result);
	}

	@Override
	public void startWorker(ISyncWorkerService worker, boolean onChange) {

	}

	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		// Success and failure are treated alike, so a failed broadcast sync still raises its
		// notification.
		notifyBroadcastWorkerEnded(worker);
	}

	@Override
	public void workerFailed(ISyncWorkerService worker) {
		notifyBroadcastWorkerEnded(worker);
	}

	/**
	 * Only the broadcast worker's end, success or failure, raises a notification; other workers
	 * are ignored here.
	 */
	private void notifyBroadcastWorkerEnded(ISyncWorkerService worker) {
		if (worker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_BROADCAST_DETAIL)) {
			Message msg = Message.obtain();
			// Falls back to the latest pushData when nothing is filed under this module type.
			Bundle data = pushDataByMessage.remove(worker.getWorkerModuleType());
			Bundle bundle = new Bundle(data != null ? data : pushData);
			bundle.putString("message", worker.getWorkerModuleType());
			msg.setData(bundle);
			// Unsubscribes at the first broadcast worker end, before the handler is posted.
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
			progressHandler.sendMessage(msg);
		}
	}
}
