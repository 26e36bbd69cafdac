/*
 * Handles the broadcast the platform delivers when this app's package is replaced or removed, and
 * decides what becomes of the local database after an update. onReceive resets shared state, drops
 * the stored login credential and closes the DBAdapter singleton. It then compares the stored
 * server URL and version with the running build on a worker thread. Depending on a cleaned flag
 * and a forced-update version, that thread restores the database from the update folder, erases
 * the app folders, or starts UpdateServiceTeacher. Outcomes return through three Handlers, which,
 * like displayAlert, read the context field that onReceive sets first.
 */
package com.talbevel.teacher.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelParseApkQueriesXML;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.LogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Reacts to ACTION_MY_PACKAGE_REPLACED, which the platform sends this app after it is updated, and
 * to ACTION_PACKAGE_REMOVED on this app's own package. After checking the stored server URL and
 * version, it either restores the database, erases the app folders, or starts UpdateServiceTeacher
 * to run the update queries.
 */
public class TalbevelReLaunch extends BroadcastReceiver {

	/**
	 * Created empty on each matching broadcast; only its size is logged, and no entries are added
	 * in this class.
	 */
	private ArrayList<String> queryArrayList;
	private Context context;
	private ArrayList<String> moduleUpdatedList;
	/**
	 * Version code of the running build, read on the worker thread in onReceive; stays 0 until
	 * then.
	 */
	protected int currentApkVersionCodeInstall = 0;
	/**
	 * Read from the configuration value "version"; it stays 0 when that value is null or empty,
	 * and 0 keeps the upgrade branch from running.
	 */
	protected int lastInstalledVersion = 0;
	/**
	 * A value of "1" makes the upgrade path restore or delete the database instead of running
	 * queries.
	 */
	protected String apkCleanedFlag = "";
	private int value = 0;
	protected String queriesXMLPath = null;
	private boolean dbExceptionFlag = false;
	/**
	 * Parsed from the user setting "latestapk_version"; 0 when the setting is missing, empty or
	 * "0", which disables the full-erase path.
	 */
	protected int latestForceUpadteApk;
	public Logger MLog;

	/**
	 * Points log4j at a log file inside the app folder in internal storage before anything is
	 * logged. Every new instance applies this configuration again, and the logger is taken for
	 * ApplicationUtil's class, so entries appear under that category.
	 */
	public TalbevelReLaunch() { super();
		LogConfig logConfig = new LogConfig();
        logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + java.io.File.separator + ApplicationConstant.FOLDER_NAME + java.io.File.separator + ApplicationConstant.LOG_FILE_NAME);
        logConfig.prepare();
        logConfig.applyConfiguration();
        MLog = Logger.getLogger(ApplicationUtil.class);
	}

	/**
	 * Runs the status check on its own thread so onReceive is not blocked by it; the caller never
	 * waits for the result and exceptions are only printed.
	 */
	private void checkInternet(final Context context) {

		new Thread("Thread1") {
			public void run() {
				try {
					ApplicationUtil.checkInternetStatus(context,0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Broadcast for network update status
	 */
	private void sendBroadcast(boolean bln, Context context) {
		// Any receiver registered for the com.net.updateStatus action reads the outcome from the
		// "isSuccess" extra.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccess", bln);
		Intent intent = new Intent("com.net.updateStatus");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Each Handler here uses the looper of the thread that constructs the receiver. This one gets
	 * a message when the worker thread in onReceive throws; clearing IS_UPDATE_RUNNING lets a
	 * later updateDBExecuteQueries start the service again.
	 */
	private Handler dbErrrorHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			ApplicationConstantBase.IS_UPDATE_RUNNING = false;
			MLog.warn("apk there is error in executing the queries after user update so please contact administrator");
			return false;
		}
	});


	/**
	 * The worker thread in onReceive posts here when the stored URL differs from the build's URL,
	 * so the dialog is built on this handler's looper thread.
	 */
	private Handler contentHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(android.os.Message msg) {

			MLog.warn("apk the build URL and"
					+ " database URl is mismatched so please show alert to user for delete. ");
			displayAlert();

			return false;
		}
	});


	/**
	 * Displays the alert with proper text
	 */
	public void displayAlert() {

		// Reads the context field, so this needs onReceive to have run on this instance. The
		// dialog cannot be dismissed without choosing one of its two buttons.
		AlertDialog.Builder obj = new AlertDialog.Builder(context);
		obj.setMessage(context.getString(R.string.FOLDER_DELETE_MESSAGE));
		obj.setTitle("Alert");
		obj.setCancelable(false);
		obj.setPositiveButton("Yes, Erase", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					
					// Both deleteFiles variants run in the same order as on the forced-update
					// path; a failure is only logged.
					ApplicationUtil.deleteFiles(false);
					ApplicationUtil.deleteFiles(true);

				} catch (Exception e1) {
					// calling the utility loggerInfo for logging the exceptions.
					ApplicationUtil.loggerInfo(e1);
				}

				// The finishing sequence runs even when deletion failed.
				progressHandler.sendEmptyMessage(0);

			}
		});
		// Choosing "Not Now" only stores "1" under folder_delete_flag on a background thread; no
		// files are deleted and no finishing sequence runs.
		obj.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				/* update the flag in database if it user pressed no .*/

				updateStatusINDB("1");
			}
		});


		AlertDialog alert = obj.create();
		// A receiver has no activity window to attach the dialog to, so it is given a system alert
		// window type before show.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		alert.show();
	}



	/**
	 * Finishing sequence after a restore or erase: post the notification, close the database, mark
	 * the update as no longer pending, drop all login data, and clear IS_UPDATE_RUNNING. An
	 * exception at any step skips the steps after it and is only logged.
	 */
	private Handler progressHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				MLog.warn("apk relaunch progress handler called "
						+ "=== currentApkVersionCodeInstall === "
						+ currentApkVersionCodeInstall);
				generateNotification(context);
				try {
					// close the database.
					DBAdapter.getInstance(context).close();
					// Closing, releasing and resetting the singleton drops the connection to a
					// database file that may just have been replaced or deleted.
					DBAdapter.releaseDatabase();
					DBAdapter.resetInstance();
				} catch (Exception e) {
					// calling the utility loggerInfo for logging the exceptions.
					ApplicationUtil.loggerInfo(e);
				}
				ApplicationUtil.IsApplicationUpdate = false;

				MLog.warn("apk update is successfully done so update login preferences");
				// clear the login preferences.
				SharedPreferences prefs = context.getSharedPreferences(
						ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
				// clear() removes every key in the login preferences, while onReceive removed only
				// LOGIN_CREDENTIAL.
				prefs.edit().clear().apply();
				ApplicationConstantBase.IS_UPDATE_RUNNING = false;

			} catch (Exception e) {
				// calling the utility loggerInfo for logging the exceptions.
				ApplicationUtil.loggerInfo(e);
			}

			return false;

		}


	});

	/**
	 * Builds a notification that opens Home with fragmentname "talbevel_update" when tapped.
	 */
	public void generateNotification(Context context){
		Intent intent = new Intent(context, Home.class);
		Bundle bundle = new Bundle();
		String moduleInfo = "talbevel_update";
		bundle.putString("fragmentname", moduleInfo);
		intent.putExtras(bundle);
		long when = System.currentTimeMillis();
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK replaces
		// whatever task the app had open.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		// The same fixed number serves as request code here and as notification id below.
		// FLAG_ONE_SHOT lets the pending intent be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 121212134, intent,
				PendingIntent.FLAG_ONE_SHOT);

		// define sound URI, the sound to be played when there's a
		// notification
		Uri soundUri = Uri
				.parse("android.resource://"
						+ context.getPackageName()
						+ java.io.File.separator+"2131755015");

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		// The content text comes from the application context's resources, not from the context
		// passed in.
		mBuilder.setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME)
				.setContentText(
						ApplicationUtil
								.getApplicatioContext()
								.getResources()
								.getString(
										R.string.updateS));
		mBuilder.setSound(soundUri);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);

		// From Lollipop on, the colored drawable is used as both large and small icon; older
		// releases get the white variant as small icon only.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			Bitmap bitmapLicon= BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.talbevel_teacher_notification);
			mBuilder.setLargeIcon(bitmapLicon);
			mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification);



		} else {
			mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
		}
		String notificationText = ApplicationConstant.APPLICATION_NAME;
		final Notification notification = mBuilder.build();


		// Because the id is fixed, a new notification replaces any earlier one with this id.
		mNotificationManager.notify(121212134, notification);
		// Hands the manager to the ApplicationUtil singleton so other code can reach the posted
		// notification.
		ApplicationUtil.getInstance().setNotificationMessageInstance(mNotificationManager);

	}


	@Override
	public void onReceive(Context context, Intent intent) {

		// Kept so the handlers, the dialog and the worker thread can use it after onReceive
		// returns.
		this.context	=	context;

		MLog.warn("apk intent package replaces---> "+intent.getDataString()+" "
				+ "intent.getAction()--> "+intent.getAction());
		// when the intent is received then set the flag false before it starts.
		ApplicationConstantBase.apkinstallStatusMonitor	=	false;

		// Any other action is only logged.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {

			// set the student/teacher flag.
			ApplicationUtil.setTeacherStudentData(this.context);

			// Only an exact data string for this package is processed. Any other package is
			// ignored. ACTION_MY_PACKAGE_REPLACED carries no data; it is sent only to this app.
			if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED) || intent.getDataString().equals("package:com.talbevel.teacher.ui")) {
				// The parser's static lists are replaced so results from an earlier parse do not
				// carry into this update.
				queryArrayList = new ArrayList<String>();
				moduleUpdatedList = new ArrayList<String>();
				TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
				TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();

				// remove the stored login credential.
				SharedPreferences prefs = context.getSharedPreferences(
						ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
				// Only the credential is removed here; the rest of the login preferences is
				// cleared later by progressHandler.
				prefs.edit().remove("LOGIN_CREDENTIAL").apply();
				// The singleton still refers to the previous install's connection; closing,
				// releasing and resetting it here means later database access starts fresh.
				// Failures are logged and processing continues.
				try {
					// close the database.
					DBAdapter.getInstance(this.context).close();
					DBAdapter.releaseDatabase();
					DBAdapter.resetInstance();
				} catch (Exception e) {
					// calling the utility loggerInfo for logging the exceptions.
					ApplicationUtil.loggerInfo(e);
				}


				// check for the internet
				checkInternet(this.context);


				try {

					// if its a fresh installation then delete the cache.
					UserEntity userEntity	=	new UserEntity();
					// When a first-login user exists the cache is deleted; a false result only
					// logs.
					if(userEntity.anyUserFirstLogin()){

						MLog.info("apk intent going to delete cache");
						ApplicationUtil.deleteAppliationCache(this.context);

					}else{

						MLog.warn("apk this is not fresh installation");

					}

				} catch (Exception e) {

					// calling the utility loggerInfo for logging the exceptions.
					MLog.warn("apk  exception database does not exist");
					// If the user lookup throws and the database file is absent, onReceive returns
					// and no version check runs; if the file exists, or the existence check itself
					// throws, processing continues.
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);

					try{

						File file = new File(DBAdapter.storagePath+java.io.File.separator+ApplicationConstant.FOLDER_NAME+java.io.File.separator +ApplicationConstant.DB_NAME );
						if(!file.exists()){

							MLog.warn("apk database does not exist return");
							return;
						}else{

							MLog.warn("apk database exists");
						}


					}catch(Exception de){

						MLog.warn("apk again exception occurs");
						ApplicationUtil.loggerInfo(de);

						de.printStackTrace();
					}

				}

				try{

					MLog.warn("apk intent inside package match thread started");
					// Database reads and file work run off the thread that calls onReceive;
					// results reach the UI through the three Handlers.
					new Thread(
							new Runnable(){
								public void run(){

									MLog.warn("apk intent inside package match thread started");

									try {
										// check whether url name have changed or not.
										UserEntity userEntity = new UserEntity();
										String urlNamePrevious = userEntity.getConfigurationInfo("url_name");
										String actualURL = ApplicationConstantBase.SERVICE_URL;
										if(urlNamePrevious != null){

											MLog.warn("apk url name is before check ==== "+urlNamePrevious+""
													+ "actualURL  ===== "+actualURL);
											// One trailing slash is removed from each side, so a
											// stored "abc/" and a build value "abc" compare equal;
											// a second trailing slash would remain.
											if((!urlNamePrevious.trim().equals(""))&& urlNamePrevious.endsWith("/")){
												urlNamePrevious = urlNamePrevious.substring(0, urlNamePrevious.length()-1);
											}
											if(actualURL!=null && !actualURL.equals("")
													&& actualURL.endsWith("/")){
												actualURL = actualURL.substring(0, actualURL.length()-1);
											}
											MLog.warn("apk url name is after check ==== "+urlNamePrevious+" "
													+ "actualURL ==== "+actualURL);
											// An empty or "0" stored URL counts as the same server
											// as a case-insensitive match, so these cases go on to
											// the version comparison.
											if(urlNamePrevious.equals("") || urlNamePrevious. equalsIgnoreCase(actualURL)
													|| urlNamePrevious.equals("0")){

												MLog.warn("apk url name is inside if ==== "+urlNamePrevious);
												currentApkVersionCodeInstall	=	ApplicationUtil.getCurrentIntsallVersion(
														TalbevelReLaunch.this.context);
												String userId = userEntity.getUserIdFromDB();
												String last_installed_apk_version = userEntity.getConfigurationInfo("version");
												// A non-numeric stored version makes parseInt throw,
												// which reaches the catch below and ends in
												// dbErrrorHandler.
												if(last_installed_apk_version != null && !last_installed_apk_version.equals("")){
													lastInstalledVersion = Integer.parseInt(last_installed_apk_version);
												}
												// Upgrade handling needs a known, lower stored
												// version. For example, stored 40 and current 42
												// proceed, while a stored 0 or 42 only logs a normal
												// install.
												if (lastInstalledVersion < currentApkVersionCodeInstall && lastInstalledVersion != 0) {
													try {
														MLog.warn("apk putting the query list to shared preference "
																+ "-- "+queryArrayList.size());
														/* mark the update in preference */
														SharedPreferences.Editor preferences = TalbevelReLaunch.this.context
																.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE,
																		Context.MODE_PRIVATE).edit();
														// commit() writes synchronously, so the marker is
														// stored before one of the three paths is chosen.
														preferences.putString("updateQuery",
																"updateDone");
														preferences.commit();
													} catch (Exception e) {
														// calling the utility loggerInfo for logging the exceptions.
														ApplicationUtil.loggerInfo(e);
														e.printStackTrace();
													}
													apkCleanedFlag = userEntity.getConfigurationInfo("apk_cleaned_flag");
													queriesXMLPath = userEntity.getConfigurationInfo("apk_queries_path");
													String latestForceUpdate = userEntity.getUserSettings("latestapk_version",userId);
													if(latestForceUpdate!=null && !latestForceUpdate.equals("") && !latestForceUpdate.equals("0")){

														latestForceUpadteApk =  Integer.parseInt(latestForceUpdate);
													}else{

														latestForceUpadteApk = 0;
													}
													MLog.warn("apk current install version is--> "
															+ currentApkVersionCodeInstall + " lastInstalledVersion is---> "
															+ lastInstalledVersion + " apkCleanedFlag " + apkCleanedFlag);
													// Paths are checked in order: cleaned flag "1"
													// restores the database; otherwise a forced-update
													// version equal to the current one erases the
													// folders; otherwise queries run. For example, flag
													// "0", setting 42 and current 42 erase, while
													// setting 43 starts the service.
													if (apkCleanedFlag != null && apkCleanedFlag.equals("1")) {
														MLog.warn("apk is force update with clean database so please delete the "
																+ "talbevel database===>  ");
														// If the revert throws, progressHandler is skipped
														// and the catch below sends to dbErrrorHandler
														// instead.
														revertLocalDBtoOldVersion(TalbevelReLaunch.this.context);
														progressHandler.sendEmptyMessage(0);
													} else if(latestForceUpadteApk != 0 && latestForceUpadteApk == currentApkVersionCodeInstall){
														MLog.warn("apk is force update so please delete the talbevel folder fully ===>  ");

														try {

															ApplicationUtil.deleteFiles(false);
															ApplicationUtil.deleteFiles(true);

														} catch (Exception e1) {
															// calling the utility loggerInfo for logging the exceptions.
															ApplicationUtil.loggerInfo(e1);
														}

														progressHandler.sendEmptyMessage(0);
													}else {
														// Starts the query service only if no update is
														// already marked as running.
														updateDBExecuteQueries(TalbevelReLaunch.this.context);
													}
												} else {
													MLog.warn("apk installation this is normal install without update");
												}
											}else
											if(urlNamePrevious!= null && !urlNamePrevious.equals("")
													&& !urlNamePrevious.equals(ApplicationConstantBase.SERVICE_URL)){


												MLog.warn("apk url differs so please show alert and delete the folder");
												contentHandler.sendEmptyMessage(0);
											}else{

												MLog.warn("apk update either urlname is null or blank "
														+ "=== "+urlNamePrevious);
											}
										}else{
											// A null url_name means no stored configuration to
											// compare against, so nothing is changed.
											MLog.warn("apk update either urlname is null or blank "
													+ "=== "+urlNamePrevious+" actualURL ===  "+actualURL);
										}
									}catch(Exception e){
										// Any failure inside the worker, including number parsing,
										// ends here and clears the running flag through
										// dbErrrorHandler.
										ApplicationUtil.loggerInfo(e);
										dbErrrorHandler.sendEmptyMessage(0);
									}}}).start();
				}catch(Exception e){
					// Covers only creating and starting the thread; failures inside run are caught
					// there.
					ApplicationUtil.loggerInfo(e);
					dbErrrorHandler.sendEmptyMessage(0);
				}

			}
		} else{
			MLog.warn("apk intent is not removed");
		}
	}

	/**
	 * Branches on the cleaned flag re-read from the configuration table. With "1" it deletes the
	 * app-folder database and the folders removed by deleteFiles(true). Otherwise it copies the
	 * database from the update folder over the app-folder copy. Exceptions propagate to the
	 * caller.
	 */
	protected void revertLocalDBtoOldVersion(Context context)throws Exception{
		String	updateDBPath	=	null;
		String	folderPath	=	DBAdapter.storagePath+java.io.File.separator+ApplicationConstant.FOLDER_NAME+java.io.File.separator;
		UserEntity userEntity = new UserEntity();
		String apkCleanedFlag = userEntity.getConfigurationInfo("apk_cleaned_flag");
		// checking for the cleared/ not cleared.
		if(apkCleanedFlag!=null && apkCleanedFlag.equals("1")){
			MLog.warn("apk cleaned flag value is 1 so delete database");
			String talbevelFolderPath	=	DBAdapter.storagePath+java.io.File.separator+ApplicationConstant.FOLDER_NAME+java.io.File.separator;
			File talbevelFile	=	new File(talbevelFolderPath);
			File dbFile	=	new File(talbevelFile,ApplicationConstant.DB_NAME);
			// folderPath is built the same way as talbevelFolderPath, so dbFileBackup names the same
			// file as dbFile. The delete therefore happens only when that file exists.
			File versionFile	=	new File(folderPath);
			File dbFileBackup	=	new File(versionFile,ApplicationConstant.DB_NAME);
			if(dbFileBackup.exists()){
				dbFile.delete();
			}else{
				Log.d("apk cleaned","Home launcher apk delete talbevel.sqlite file status is---->  "
						+false);
			}
			// Runs whether or not the database file was found.
			ApplicationUtil.deleteFiles(true);
		}else{
			MLog.warn("apk cleaned flag value is 0 delete version folder");
			String dbPath	=	DBAdapter.storagePath;
			if(dbPath==null || dbPath.equals("")){
				// updateDBPath and the target folder below are built after this fallback, so they
				// use the internal storage path when storagePath was unset.
				DBAdapter.storagePath	=	ApplicationUtil.getInternalStoragePath();
			}
			// Source of the restore: the copy of the database kept in the update folder.
			updateDBPath	=	DBAdapter.storagePath+java.io.File.separator+ApplicationConstant.UPDATE_FOLDER_NAME+java.io.File.separator+ApplicationConstant.DB_NAME;

			File file	=	new File(updateDBPath);
			// Without this update-folder copy nothing is changed and no exception is thrown, so
			// the caller still runs the finishing sequence.
			if(file.exists()){
				File versionFile	=	new File(folderPath);
				File dbFileBackup	=	new File(versionFile,ApplicationConstant.DB_NAME);
				if(dbFileBackup.exists()){
					dbFileBackup.delete();
				}else{
					Log.d("TTS","apk deletebackup file status is---->  "
							+false);
				}

				InputStream fileInputStream = new FileInputStream(file);
				try {
					String talbevelFolderPath	=	DBAdapter.storagePath+java.io.File.separator+ApplicationConstant.FOLDER_NAME+java.io.File.separator;
					File talbevelFile	=	new File(talbevelFolderPath);
					// mkdir creates only the last path component, so its parent must already
					// exist.
					if(!talbevelFile.exists()){
						talbevelFile.mkdir();
					}else{
						Log.d("TTS","apk db revert from file path not exists to--------> "+updateDBPath);
					}
					File dbFile	=	new File(talbevelFile,ApplicationConstant.DB_NAME);
					MLog.warn("apk installed success database exist---> "+dbFile.exists());
					if(dbFile.exists()){
						dbFile.delete();
					}
					OutputStream  output = new FileOutputStream(new File(talbevelFile,ApplicationConstant.DB_NAME));
					try {
						byte[] buffer = new byte[1024];
						int length;
						// Copies in 1 KiB chunks until read returns -1 at end of file; for
						// example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
						while ((length = fileInputStream.read(buffer)) > 0) {
							output.write(buffer, 0, length);
						}
						output.flush();
					} finally {
						// The nested finally blocks close both streams even when the copy fails,
						// and the exception still reaches the caller.
						output.close();
					}
				} finally {
					fileInputStream.close();
				}
				MLog.warn("update the shared preferences delete all the query files as apk update was successfully done.");
				try{
					/* clear the last applied sql queries after successful update */
					SharedPreferences.Editor preferences = context
							.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, Context.MODE_PRIVATE).edit();
					// Removes every key in the update preferences, including the updateQuery
					// marker set in onReceive.
					preferences.clear();
					preferences.commit();
				}catch(Exception e){
					// calling the utility loggerInfo for logging the exceptions.
					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
				}

				try{
					// delete the version folder and its files.
					ApplicationUtil.deleteFiles(true);
				}catch(Exception e){
					// calling the utility loggerInfo for logging the exceptions.
					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
					MLog.warn("apk update exception in deleting the verison folder and files");
				}

			}else{
				Log.d("TTS","apk db nothing is to revert--------> "+updateDBPath);
			}

		}

	}

	public void updateDBExecuteQueries(Context context){
		// IS_UPDATE_RUNNING keeps a second broadcast from starting the service twice; in this
		// class it is cleared only by progressHandler or dbErrrorHandler. The log after the block
		// runs whether or not the service was started.
		if (!ApplicationConstantBase.IS_UPDATE_RUNNING) {
			ApplicationConstantBase.IS_UPDATE_RUNNING = true;
			MLog.warn("apk fetch and run the queries");
			context.startService(new Intent(context,
					UpdateServiceTeacher.class));
		}
		MLog.warn("apk update running true before service");
	}

	/**
	 * Stores the folder delete flag in the configuration table.
	 */
	protected void updateStatusINDB(final String value){

		// The write runs on its own thread so the dialog's click handler does not wait on the
		// database; a failure is only logged and the value is lost.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					ContentValues dbValue	=	new ContentValues();
					dbValue.put("value", value);
					new UserEntity().updateConfigurationDataInDB(dbValue, "folder_delete_flag");
				}catch(Exception e){
					// calling the utility loggerInfo for logging the exceptions
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();

	}

}
