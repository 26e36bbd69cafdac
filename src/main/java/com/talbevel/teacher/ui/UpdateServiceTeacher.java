/*
 * An IntentService that downloads an XML list of versioned SQL statements and module tags, keeps
 * the entries whose version is above the stored configuration "version" and at or below the
 * installed apk version code, and applies them. Before the download it copies the live database
 * file into the update folder. It then resets the sync markers for the selected modules, runs the
 * statements in order, drops the user_banner and app_list tables, and closes the database. If no
 * statement failed, revertLocalDBtoOldVersion either deletes the live database or copies the
 * update-folder file over it and rebuilds tables, preferences, the notification and the stored
 * version. State is shared through the parser's static lists, the dbExceptionFlag field and
 * ApplicationConstantBase.IS_UPDATE_RUNNING, and the result goes out as a "com.net.updateStatus"
 * broadcast.
 */
package com.talbevel.teacher.ui;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.entities.SettingsEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelParseApkQueriesXML;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.LogConfig;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdateServiceTeacher extends IntentService {
	/**
	 * Set from getApplicationContext in executeProcess and read by setSyncStatusINDB and
	 * executeQueriesinBackUpDB, so those methods rely on executeProcess having run first.
	 */
	private Context context;
	/**
	 * Inclusive upper bound for version ids: a version id equal to the installed version code is
	 * still applied.
	 */
	private int currentApkVersionCodeInstall;
    /**
     * Statements chosen for this run, kept in document order: outer version entry first, then each
     * statement inside it.
     */
    private ArrayList<String> queryArrayList;
    /**
     * Module tags chosen with the same version window as the statements; setSyncStatusINDB turns
     * them into sync-marker resets.
     */
    private ArrayList<String> moduleUpdatedList;
    /**
     * Written by executeQueriesinBackUpDB and read by executeProcess to choose between
     * revert-and-success and failure. If the statement list is empty, the loop never writes it and
     * it keeps its previous value, which is false on a fresh instance.
     */
    private boolean dbExceptionFlag;
	/**
	 * Exclusive lower bound. It stays 0 when the stored "version" is null or empty, so then every
	 * version id from 1 up to the installed code qualifies. Example: stored 40 and installed 42
	 * select ids 41 and 42 and skip 40 and 43.
	 */
	private int lastInstalledVersion;
    /**
     * Log4j logger that is null until executeProcess configures it; generateNotification and the
     * other logging methods depend on that having happened.
     */
    public Logger MLog;
    /**
     * Set by getInputStream from configuration and used directly as the download URL.
     */
    private String queriesXMLPath;

	/**
	 * The platform creates the service through this no-argument constructor; the class name
	 * becomes the name of the IntentService worker thread.
	 */
	public UpdateServiceTeacher() {
		super(UpdateServiceTeacher.class.getName());
	}

	public UpdateServiceTeacher(String name) {
		super(name);
	}

	/**
	 * Runs one whole update pass in a fixed order: logging setup, the version window, the backup
	 * copy, download and parse, selection, execution, and then revert plus broadcast. The backup
	 * is taken before the download, so a copy exists even when no statements arrive. Any exception
	 * in the try block, including NumberFormatException from a non-numeric stored version or
	 * version id, ends in a false broadcast.
	 */
	private void executeProcess() {
		context=getApplicationContext();
		LogConfig logConfig = new LogConfig();
		// The log file lives in the app folder under internal storage; the file name has to be set
		// before configureDefaults and applyConfiguration so the appender writes there.
		String filePath= ApplicationUtil.getInternalStoragePath()
				+ File.separator + ApplicationConstant.FOLDER_NAME
				+ File.separator + ApplicationConstant.LOG_FILE_NAME;
		logConfig.setFileName(filePath);
		logConfig.configureDefaults();
		logConfig.applyConfiguration();
		MLog = Logger.getLogger(ApplicationUtil.class);
		MLog.warn("apk execution is started please wait--- "+ ApplicationConstantBase.IS_UPDATE_RUNNING);
		// The parser's lists are static and survive between runs, so they are replaced with empty
		// lists to keep results from an earlier run out of this one.
		TalbevelParseApkQueriesXML.finalTagArrayList=new ArrayList<>();
		TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
		try {
			currentApkVersionCodeInstall = ApplicationUtil.getCurrentIntsallVersion(context);
			UserEntity userEntity = new UserEntity();
			userEntity.getUserIdFromDB();
			String version=userEntity.getConfigurationInfo("version");
			// A null or empty stored version leaves lastInstalledVersion unchanged instead of
			// failing in parseInt.
			if(version!=null && !version.equals("")){
				lastInstalledVersion=Integer.parseInt(version);
			}

			queryArrayList = new ArrayList<String>();
			moduleUpdatedList=new ArrayList<String>();

			TalbevelParseApkQueriesXML.finalTagArrayList=new ArrayList<>();
			TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
			// A failed copy is only logged inside backupLocalDatabase, so the run goes on to the
			// download.
			backupLocalDatabase();
			// True only when the server replied with an accepted status and the SAX parse
			// finished; false skips all execution.
			boolean isQueryExists=getInputStream();
			if(isQueryExists){
				MLog.warn("apk update finalTagArrayList is===>  "+TalbevelParseApkQueriesXML.finalTagArrayList);
				MLog.warn("apk update finalQuery list os===> "+TalbevelParseApkQueriesXML.finalQueryArrayList);
				// only versions newer than the installed one and not beyond the current apk are applied
				for(int i=0; i<TalbevelParseApkQueriesXML.finalQueryArrayList.size();i++){
					// Index i pairs finalQueryArrayList with versionIdArrayList, so the parser
					// must fill both in the same order. Example: versionIdArrayList ["41","43"]
					// with lastInstalledVersion 40 and current 42 keeps only the statements of
					// entry 0.
					for(int j=0;j<TalbevelParseApkQueriesXML.finalQueryArrayList.get(i).size();j++){
						MLog.warn("apk update version id is==> "+TalbevelParseApkQueriesXML.versionIdArrayList.get(i)+" queryList is->  "+TalbevelParseApkQueriesXML.finalQueryArrayList.get(i).get(j).toString());
						if(Integer.parseInt(TalbevelParseApkQueriesXML.versionIdArrayList.get(i))>lastInstalledVersion && Integer.parseInt(TalbevelParseApkQueriesXML.versionIdArrayList.get(i))<=currentApkVersionCodeInstall) {
							queryArrayList.add(TalbevelParseApkQueriesXML.finalQueryArrayList.get(i).get(j).toString());
						}
					}
				}

				// Tags use the same index pairing and the same version window, so a version's
				// module resets are applied exactly when its statements are.
				for(int i=0; i<TalbevelParseApkQueriesXML.finalTagArrayList.size();i++){
					for(int j=0;j<TalbevelParseApkQueriesXML.finalTagArrayList.get(i).size();j++){
						System.out.println("apk update module version id is==> "+TalbevelParseApkQueriesXML.versionIdArrayList.get(i)+" module value is--> "+TalbevelParseApkQueriesXML.finalTagArrayList.get(i).get(j));
						if(Integer.parseInt(TalbevelParseApkQueriesXML.versionIdArrayList.get(i))>lastInstalledVersion && Integer.parseInt(TalbevelParseApkQueriesXML.versionIdArrayList.get(i))<=currentApkVersionCodeInstall) {
							moduleUpdatedList.add(TalbevelParseApkQueriesXML.finalTagArrayList.get(i).get(j).toString());
						}
					}
				}

				MLog.warn("apk update module updated list is--> " + moduleUpdatedList);
				MLog.warn("apk update query list is--> " + queryArrayList);
				// Sync markers are reset and the statements run here; dbExceptionFlag afterwards
				// says whether the last statement attempted succeeded.
				executeQueriesinBackUpDB(queryArrayList, moduleUpdatedList);
				if(!dbExceptionFlag) {
					// Exceptions thrown by the revert reach the outer catch, so listeners then
					// receive a false status even though the statements ran.
					revertLocalDBtoOldVersion(context);
					sendBroadcastMsg(true, context);
				}else{
					MLog.warn("apk UPDATE ERROR ---- There is error in executing the query file please contact administrator");
					sendBroadcastMsg(false, context);
				}
			} else {
				// no query exists
				MLog.warn("apk fetch query is false == ");
				// No broadcast is sent on this path; only the running flag is cleared.
				ApplicationConstantBase.IS_UPDATE_RUNNING = false;
			}
		} catch (Exception e) {
			MLog.warn("apk there is error in executing the queries after user update so please contact administrator");
			ApplicationUtil.loggerInfo(e);
			// The failure broadcast also clears IS_UPDATE_RUNNING, so an exception still ends the
			// update.
			sendBroadcastMsg(false,context);
		}
	}


	/**
	 * Clears IS_UPDATE_RUNNING before broadcasting, so a receiver that checks the flag sees the
	 * update as finished. The outcome travels as the boolean extra "isSuccess".
	 */
	private void sendBroadcastMsg(boolean executionStatus,Context context) {
		ApplicationConstantBase.IS_UPDATE_RUNNING = false;
		Bundle bundleForDb = new Bundle();
		bundleForDb.putBoolean("isSuccess", executionStatus);
		Intent intentForDb = new Intent("com.net.updateStatus");
		intentForDb.putExtras(bundleForDb);
		context.sendBroadcast(intentForDb);
	}

	/**
	 * Each tag is checked against a fixed set of names with separate if statements. The names are
	 * distinct, so a tag matches at most one branch; unknown tags are ignored, and a repeated tag
	 * repeats the same reset. Each match sets a checksum or modified-time column to "0" in one
	 * table, in some cases limited to the row of one service name. After the loop, three
	 * user-level sync fields are reset too. Exceptions are logged and swallowed, so the statements
	 * in executeQueriesinBackUpDB still run.
	 */
	private void setSyncStatusINDB(ArrayList<String> moduleUpdatedList) {
		UserEntity userEntity;
		try {
			// A null or empty tag list resets nothing, including the three user-level sync fields
			// below.
			if (moduleUpdatedList != null && !moduleUpdatedList.isEmpty()) {
				userEntity = new UserEntity();
				for (int i = 0; i < moduleUpdatedList.size(); i++) {
					System.out.println("apk the service module modified status is--> "+moduleUpdatedList.get(i));
					if (moduleUpdatedList.get(i).equals("assignments")) {
						userEntity.setSyncStatusForModule("modified_time", "0", "activities", null);
					}
					if (moduleUpdatedList.get(i).equals("assignmentsmarks")){
						userEntity.setSyncStatusForModule("checksum_value","0","checksum_users","service_name='"+context.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL)+"'");
					}
					if (moduleUpdatedList.get(i).equals("assignmentsubmitstatus")){
						userEntity.setSyncStatusForModule("activity_user_checksum","0","activities_checksum" , null);
					}
					if (moduleUpdatedList.get(i).equals("broadcast")){
						userEntity.setSyncStatusForModule("checksum_value","0","checksum_users","service_name='"+ ApplicationConstantBase.GET_USER_BROADCAST_DETAIL+"'");
					}
					if (moduleUpdatedList.get(i).equals("topicresources")){
						userEntity.setSyncStatusForModule("modified_time","0","content", null );
					}
					if (moduleUpdatedList.get( i ).equals( "courses" )) {
						userEntity.setSyncStatusForModule( "modified_time", "0", "course", null );
					}
					if (moduleUpdatedList.get(i).equals("events")){
						userEntity.setSyncStatusForModule("checksum_value","0","checksum_users","service_name='"+ ApplicationConstantBase.GET_EVENT_DETAIL+"'" );
					}
					if (moduleUpdatedList.get(i).equals("forums") ){
						userEntity.setSyncStatusForModule("modified_time","0","forum",null);
					}
					if (moduleUpdatedList.get(i).equals("forumdiscussion")){
						userEntity.setSyncStatusForModule("forum_discussion_checksum","0","forum" , null);
					}
					if (moduleUpdatedList.get(i).equals("forumpost")){
						userEntity.setSyncStatusForModule("forum_discussion_post_checksum","0","forum_discusstion" ,null  );
					}
					if (moduleUpdatedList.get(i).equals("sendmessage") ){
						userEntity.setSyncStatusForModule("checksum_value","0","checksum_users","service_name='"+ ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES+"'" );
					}
					if (moduleUpdatedList.get(i).equals("inboxmessage")){
						userEntity.setSyncStatusForModule("checksum_value","0","checksum_users","service_name='"+ ApplicationConstantBase.GET_USER_ALL_MESSAGES+"'" );
					}
					if (moduleUpdatedList.get(i).equals("notes") ){
						userEntity.setSyncStatusForModule("checksum_value","0","notes_checksum_users","service_name='"+ ApplicationConstantBase.GET_NOTES_DETAIL+"'" );
					}
					if (moduleUpdatedList.get(i).equals("participant")){
						userEntity.setSyncStatusForModule("checksum_value","0", "checksum_users","service_name='"+ context.getString(R.string.GET_PARTICIPANT_LIST_DETAIL)+"'");
					}
					if (moduleUpdatedList.get(i).equals("deletecontent")){
						userEntity.setSyncStatusForModule("checksum_value","0", "checksum_users","service_name='"+ ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM+"'");
					}
					if (moduleUpdatedList.get(i).equals("deleteparticipant")){
						userEntity.setSyncStatusForModule("checksum_value","0", "checksum_users","service_name='"+ ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM +"'");
					}
					if (moduleUpdatedList.get(i).equals("quiz") ){
						userEntity.setSyncStatusForModule("modified_time","0", "quiz",null );
					}
					if (moduleUpdatedList.get(i).equals("quizquestion")){
						userEntity.setSyncStatusForModule("quiz_question_checksum","0","quiz",null);
					}
					if (moduleUpdatedList.get(i).equals("survey")) {
						userEntity.setSyncStatusForModule("modified_time","0","survey", null );
					}
					if (moduleUpdatedList.get(i).equals("surveyresponses")){
						userEntity.setSyncStatusForModule("checksum_value","0","surveyresponse_checksum_users",null);
					}
					if (moduleUpdatedList.get(i).equals("surveyquestion")){
						userEntity.setSyncStatusForModule("survey_question_checksum","0","survey",null);
					}
					if (moduleUpdatedList.get(i).equals("topic")){
						userEntity.setSyncStatusForModule("modified_time","0","topic", null );
					}
					if (moduleUpdatedList.get(i).equals("banner")) {
						userEntity.setSyncStatusForModule("modified_time","0","user_banner" ,null);
					}
				}

				// Reached only when at least one tag was present, whether or not any tag matched a
				// branch above.
				userEntity.updateUserSyncStatus("course_structure","0"); // reset course structure status
				userEntity.updateUserSyncStatus("last_sync_time","0");  // reset last sync time
				userEntity.updateUserSyncStatus("sync_pending_status","0"); // reset pending sync status
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Copies the database file from the app folder into the update folder in 1024-byte chunks. A
	 * missing source is only logged here. An existing copy in the update folder is deleted first,
	 * so the output starts empty.
	 */
	protected void backupLocalDatabase() {
		String dbPath = ApplicationUtil.getInternalStoragePath()
                + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + ApplicationConstant.DB_NAME;
        File dbFile = new File(dbPath);

        if (!dbFile.exists()) {
            Log.d("output",
                    "apk db backup from file path not exists--------> "
                            + dbPath);
        }
        InputStream  inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(dbFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        String toDirectory = ApplicationUtil.getInternalStoragePath()
                + File.separator + ApplicationConstant.UPDATE_FOLDER_NAME
                + File.separator;

        File directory = new File(toDirectory);
        if (!directory.exists()) {
            // mkdir creates only the last folder, so the internal storage path must already exist.
            directory.mkdir();
        }else {
            Log.d("output",
                    "apk db to directory already created");
        }

        File file=new File(directory,ApplicationConstant.DB_NAME);
        if(file.exists()){
            file.delete();
        }
        try {
            outputStream =new FileOutputStream(new File(directory,ApplicationConstant.DB_NAME));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        int read = 0;
        byte[] bytes = new byte[1024];

        try {
            // A write failure is logged and rethrown so the outer catch below deletes the partial
            // copy.
            while ((read = inputStream.read(bytes)) > 0) {
                try {
                    outputStream.write(bytes, 0, read);
                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    throw e;
                }

            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e1) {
            ApplicationUtil.loggerInfo(e1);
            // The incomplete backup is removed so the revert step does not find a truncated file.
            file.delete();
        } finally {
            // The streams may already be closed above; closeStream skips nulls and logs close
            // errors, so this second close only matters when copying failed.
            closeStream(outputStream);
            closeStream(inputStream);
        }
    }

    /**
     * Closes a stream if it is non-null and logs an IOException instead of throwing it, so cleanup
     * in finally blocks never masks the original outcome.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }


    /**
     * Order of work: reset sync markers, open the database, run the statements until the first
     * failure, clear the app cache, delete banner files and drop user_banner, drop app_list, and
     * close the database. The break only leaves the statement loop, so the cleanup steps run even
     * after a failed statement.
     */
    protected void executeQueriesinBackUpDB(ArrayList<String> backupQueryList, ArrayList<String> moduleUpdatedList) {
        SettingsEntity settingsEntity=new SettingsEntity();
        DBAdapter db = null;
        try {
            setSyncStatusINDB(moduleUpdatedList);
            db = DBAdapter.getInstance(context);
            try{
                MLog.warn("apk open database called database need to be open for executing the queries");
                // An open failure is only logged, and the statements are still attempted.
                db.openDatabase();
            } catch (SQLException e){
                ApplicationUtil.loggerInfo(e);
            }
            for (int i = 0; i < backupQueryList.size(); i++)
            {
                try {
                    MLog.warn("apk query read line from file---->  "+backupQueryList.get(i));
                    settingsEntity.executeApkUpdateQueries(backupQueryList.get(i));
                    // Reset after each success and set on failure just before break, so the flag
                    // describes the last statement attempted.
                    dbExceptionFlag=false;
                } catch(Exception e) {
                    dbExceptionFlag=true;
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    break;
                }

            }
            try {
                MLog.warn("apk update after query execution banner and build status need to be updated");
                ApplicationUtil.deleteAppliationCache(context);

                try {
                    // sqlite_master holds one row per schema object; a non-empty result means the
                    // user_banner table exists.
                    String findTableQuery="select DISTINCT tbl_name from sqlite_master where tbl_name = 'user_banner'";
                    MLog.warn("apk update banner  table find query is == " +findTableQuery);
                    ArrayList<ArrayList<String>> resultList=settingsEntity.executeApkQueries(findTableQuery);
                    if(resultList!=null && !resultList.isEmpty() ){
                        String bannerfullStoragePath = "select banner_local_path from user_banner";
                        MLog.warn("apk update banner remove query is == " +bannerfullStoragePath);
                        ArrayList<ArrayList<String>> storagePathList = settingsEntity.executeApkQueries(bannerfullStoragePath);

                        if (storagePathList != null && !storagePathList.isEmpty()) {
                            for (int i = 0; i < storagePathList.size(); i++) {
                                // The first column of each row is a path that is appended to the
                                // internal storage path with no separator added, so stored values
                                // must begin with one.
                                String fileName = storagePathList.get(i).get(0);
                                File file = new File(ApplicationUtil.getInternalStoragePath() + fileName);


                                EncryptedFileHandler fileHandler = new EncryptedFileHandler();
                                fileHandler.deleteFile(file);

                            }
                            //apk delete banner table
                            String bannerTableDropQuery = "DROP TABLE if exists 'user_banner'";
                            MLog.warn("apk update banner table drop query is == " + bannerTableDropQuery);
                            // Reached only when user_banner has rows; an existing but empty banner
                            // table is kept.
                            settingsEntity.executeApkQueries(bannerTableDropQuery);
                        }else{
                            //apk banner does not exist in DB
                            MLog.warn("apk update banner doesn not exist in DB");
                        }
                    }else{
                        MLog.warn("apk update banner does not exist in database");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            } catch (Exception e){
                ApplicationUtil.loggerInfo(e);
            }

            try {
                MLog.warn("apk update after query execution remove app list and build status need to be updated");

                try {
                    // Same existence check as for user_banner, but app_list is dropped whatever
                    // its row count.
                    String findTableQuery="select DISTINCT tbl_name from sqlite_master where tbl_name = 'app_list'";
                    MLog.warn("apk update app list  table find query is == " +findTableQuery);
                    ArrayList<ArrayList<String>> resultList=settingsEntity.executeApkQueries(findTableQuery);
                    if(resultList!=null && !resultList.isEmpty() ){
                        //apk delete app list table
                        String appListDeleteQuery="DROP TABLE if exists 'app_list'";
                        MLog.warn("apk update app list table drop query is == " +appListDeleteQuery);
                        settingsEntity.executeApkQueries(appListDeleteQuery);
                    }else{
                        MLog.warn("apk update app list does not exist in database");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            } catch (Exception e){
                ApplicationUtil.loggerInfo(e);
            }


            try{
                MLog.warn("apk close database called database need to be close after executing the queries");
                // Closed after the cleanup queries; a close failure is logged and does not set
                // dbExceptionFlag.
                db.closeDatabase();
            } catch (SQLException e){
                ApplicationUtil.loggerInfo(e);
            }

        } catch (Exception e) {
            // Failures outside the per-statement and cleanup catches, such as in getInstance,
            // count as a failed update.
            dbExceptionFlag=true;
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Posts a notification whose tap opens Home in a new, cleared task, with the "fragmentname"
     * extra so Home can choose its screen. The same number serves as the PendingIntent request
     * code and the notification id, so a later call replaces the earlier notification. The manager
     * is stored in ApplicationUtil so other code can reach it. MLog must already be set.
     */
    public void generateNotification(Context context) {
		MLog.warn("apk generate notification update service");
		Intent notificationIntent = new Intent(context, Home.class);
		Bundle bundlenotification = new Bundle();
		bundlenotification.putString("fragmentname","talbevel_update");
		notificationIntent.putExtras(bundlenotification);
		long when = System.currentTimeMillis();
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		NotificationManager noti = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				121212134, notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateS));
		// File.separator is "/" on Android, so this builds an android.resource URI that points at
		// the raw sound by resource id.
		Uri uri = Uri.parse("android.resource://"	+ context.getPackageName() + File.separator + R.raw.playedmessage);
		mBuilder.setSound(uri);
		mBuilder.setContentIntent(pendingIntent);
		Bitmap icon=null;
		// From Lollipop on, the colored drawable is used as both the small icon and a decoded
		// large icon; older versions get only the white small icon.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
			icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(),
					R.drawable.talbevel_teacher_notification);
			mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification);
			mBuilder.setLargeIcon(icon);
		} else{
			mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
		}

		String title = ApplicationConstant.APPLICATION_NAME;
		noti.notify(121212134, mBuilder.build());
		ApplicationUtil.getInstance().setNotificationUpdateInstance(noti);
		MLog.warn("apk generate notification ends");
	}


	/**
	 * Downloads the queries XML and parses it into the parser's static lists, returning true only
	 * when the parse finished. HTTPS or plain HTTP is chosen by SITE_URL_IS_HTTPS, and the same
	 * flag later picks which connection to read and disconnect. Any exception, including
	 * MalformedURLException from a null or invalid stored path, makes it return false.
	 */
	public boolean getInputStream() {
		boolean dataIsReceived = false;
		HttpURLConnection httpConn = null;
		HttpsURLConnection httpsConn = null;
		try {
			// the path the update screen stored from the server's reply (as TalbevelReLaunch reads it)
			queriesXMLPath = new UserEntity().getConfigurationInfo("apk_queries_path");

			URL url = new URL(queriesXMLPath);
			int responseCode;
			if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
				// load(null, null) initialises an empty in-memory keystore, which is handed to
				// TlsSocketFactory2; that factory's SSL context supplies the socket factory for
				// the connection.
				KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
				ks.load(null, null);
				TlsSocketFactory2 mSSLSocketFactory = new TlsSocketFactory2(ks);
				mSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
				httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setSSLSocketFactory(mSSLSocketFactory.getSslContext().getSocketFactory());
				httpsConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpsConn.setUseCaches(false);
				httpsConn.setDoInput(true);
				httpsConn.setDoOutput(true);
				httpsConn.setRequestProperty("Connection", "Close");
				httpsConn.connect();
				responseCode = httpsConn.getResponseCode();
			} else {
				httpConn = (HttpURLConnection) url.openConnection();
				// The plain connection sets GET explicitly and, unlike the HTTPS branch, does not
				// enable output.
				httpConn.setRequestMethod("GET");
				httpConn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				httpConn.setUseCaches(false);
				httpConn.setDoInput(true);
				httpConn.setRequestProperty("Connection", "Close");
				httpConn.connect();
				responseCode = httpConn.getResponseCode();
			}

			// Redirect and not-modified codes are accepted along with 200, so for example a 304
			// reply still reaches the parse of whatever body the stream returns.
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_MOVED_PERM
					|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP
					|| responseCode == HttpURLConnection.HTTP_SEE_OTHER
					|| responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {

				InputStream in = null;

				if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
					in = httpsConn.getInputStream();
				} else {
					in = httpConn.getInputStream();
				}

				SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// external entities of the downloaded document are not resolved
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// The handler's callbacks fill TalbevelParseApkQueriesXML's static version, query
				// and tag lists that executeProcess reads afterwards.
				TalbevelParseApkQueriesXML parseTopicItmHandler = new TalbevelParseApkQueriesXML();
				xr.setContentHandler(parseTopicItmHandler);
				xr.parse(new InputSource(in));
				// Disconnecting here and again in finally is harmless, because disconnect on an
				// already disconnected connection has no further effect.
				if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
					if (httpsConn != null)
						httpsConn.disconnect();
				} else {
					if (httpConn != null)
						httpConn.disconnect();
				}

				dataIsReceived = true;
			} else {
				if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
					if (httpsConn != null)
						httpsConn.disconnect();
				} else {
					if (httpConn != null)
						httpConn.disconnect();
				}
				dataIsReceived = false;
			}
		} catch (Exception e) {
			dataIsReceived = false;
			ApplicationUtil.loggerInfo(e);
		} finally {
			// Runs on every path, including exceptions, so the connection is released even when
			// the parse throws.
			if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
				if (httpsConn != null)
					httpsConn.disconnect();
			} else {
				if (httpConn != null)
					httpConn.disconnect();
			}
		}
		return dataIsReceived;
	}

	/**
	 * IntentService calls this on its worker thread, one intent at a time; the intent's contents
	 * are not used.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		executeProcess();
	}


	/**
	 * Branches on the "apk_cleaned_flag" configuration value. "1" deletes the live database file
	 * and the update files and does nothing more: no notification, no version write. Any other
	 * value copies the update-folder database over the live one, clears update and login
	 * preferences, deletes the update files, recreates tables, posts the notification and stores
	 * the installed version code. If no update-folder file exists, nothing changes. I/O errors of
	 * the copy propagate to executeProcess.
	 */
	protected void revertLocalDBtoOldVersion(Context context) throws Exception {
		String dbPath = DBAdapter.storagePath + File.separator+ ApplicationConstant.FOLDER_NAME+ File.separator;
		UserEntity userEntity=new UserEntity();
		String flagValue = userEntity.getConfigurationInfo("apk_cleaned_flag");
		// Only the exact string "1" takes the delete branch; null or any other value goes to the
		// copy branch.
		if(flagValue!=null && flagValue.equals("1")){
			MLog.warn("apk cleaned flag value is 1 so delete database");
			// the cleaned flag is set, so only the database file is deleted
			String dbDirectoryPath = DBAdapter.storagePath + File.separator+ ApplicationConstant.FOLDER_NAME+ File.separator;
			File dbDirectory = new File(dbDirectoryPath);
			final File dbfile = new File(dbDirectory,ApplicationConstant.DB_NAME);
			File fileForPresence = new File(dbPath);
			File mfile = new File(fileForPresence,ApplicationConstant.DB_NAME);
			boolean fileDeleteStatus;
			// mfile and dbfile name the same path, so the existence check guards the delete of
			// that one file.
			if (mfile.exists()) {
				fileDeleteStatus = dbfile.delete();
			}else{
				fileDeleteStatus=false;
				Log.d("apk cleaned", "Home launcher apk delete app.sqlite file status is---->  "+ fileDeleteStatus);
			}
			ApplicationUtil.deleteFiles(true);
		}
		else {
			MLog.warn("apk cleaned flag value is 0 delete version folder");
			String dbBackUFile = DBAdapter.storagePath;
			// An empty or null storage path falls back to internal storage before the
			// update-folder path is built.
			if (dbBackUFile == null || dbBackUFile.equals("")) {
				DBAdapter.storagePath=ApplicationUtil.getInternalStoragePath();
			}
			String dbFilePath = DBAdapter.storagePath + File.separator+ ApplicationConstant.UPDATE_FOLDER_NAME + File.separator+ ApplicationConstant.DB_NAME;
			File backupDbFile = new File(dbFilePath);
			if (backupDbFile.exists()) {

                            File directory = new File(dbPath);
                            final File file = new File(directory,ApplicationConstant.DB_NAME);
                            boolean fileDeleteStatus;
                            // The live file is deleted before the copy so the new file starts
                            // empty.
                            if (file.exists()) {
                                fileDeleteStatus = file.delete();
                            }
                            else {
                                fileDeleteStatus=false;
                                Log.d("TTS", "apk deletebackup file status is---->  "+ fileDeleteStatus);
                            }

                            InputStream inputStream = null;

                            OutputStream outputStream = null;
                            // Opened outside the try, so a FileNotFoundException here leaves the
                            // method without any stream to close.
                            inputStream = new FileInputStream(backupDbFile);
                            try {
                            String toDirectory = DBAdapter.storagePath + File.separator+ ApplicationConstant.FOLDER_NAME + File.separator;
                            File targetDirectory = new File(toDirectory);
                            if (!targetDirectory.exists()) {
                                targetDirectory.mkdir();
                            } else {
                                Log.d("TTS", "apk db revert from file path not exists to--------> "+ dbFilePath);
                            }
                            File targetDbFile = new File(targetDirectory, ApplicationConstant.DB_NAME);
                            MLog.warn("apk installed success database exist---> "+targetDbFile.exists());
                            if (targetDbFile.exists()) {
                                targetDbFile.delete();
                            }
                            outputStream = new FileOutputStream(new File(targetDirectory,ApplicationConstant.DB_NAME));
                            int read = 0;
                            byte[] bytes = new byte[1024];
                            // Copies in 1024-byte chunks; an IOException is not caught here, so it
                            // leaves the method after the finally block closes both streams.
                            while ((read = inputStream.read(bytes)) > 0) {
                                outputStream.write(bytes, 0, read);
                            }

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            } finally {
                                closeStream(outputStream);
                                closeStream(inputStream);
                            }

                            //shared preferences set to default
                            MLog.warn("update the shared preferences delete all the query files as apk update was successfully done.");
                            try {
                                // The update preferences are emptied once the copy is done.
                                String sharedPrefName = ApplicationConstantBase.SHARED_PREFS_UPDATE ;
                                SharedPreferences shared = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefEditor = shared.edit();
                                prefEditor.clear();
                                prefEditor.commit();
                            } catch (Exception e){
                                ApplicationUtil.loggerInfo(e);
                                e.printStackTrace();
                            }

                        try {
                            ApplicationUtil.deleteFiles(true);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                            e.printStackTrace();
                            MLog.warn("apk update exception in deleting the verison folder and files");
                        }

                        try {
                            DBAdapter db = DBAdapter.getInstance(context);
                            // Tables are dropped and recreated through DBAdapter after the copy;
                            // failures are only logged.
                            db.dropTables();
                            db.createTables();
                            db.closeDatabase();
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        try {
                            MLog.warn("apk relaunch progress handler called === currentApkVersionCodeInstall === " + currentApkVersionCodeInstall);
                            // The notification is posted before the adapter refresh, so it appears
                            // even if the refresh fails.
                            generateNotification(context);
                            try {
                                DBAdapter db = DBAdapter.getInstance(context);
                                db.refreshData();
                                DBAdapter.clearCache();
                                DBAdapter.resetSchema();
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                            ApplicationUtil.IsApplicationUpdate=false;

                            MLog.warn("apk update is successfully done so update login preferences");
                            String sharedPrefName = ApplicationConstantBase.LOGIN_SHARED_PREF;
                            SharedPreferences shared = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
                            shared.edit().clear().apply();
                            ApplicationConstantBase.IS_UPDATE_RUNNING = false;
                            // versionCode comes from PackageManager and is written under
                            // key='version', the key executeProcess reads as its lower bound.
                            // Example: after installing 42, the next run applies only ids above
                            // 42.
                            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("value", versionCode);
                            ApplicationUtil.getInstance().updateDataInDB("configuration", contentValues, context, " key='version'", null);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                    else {
                        // The backup file is missing, so the live database, preferences and stored
                        // version are left as they are.
                        Log.d("TTS", "apk db nothing is to revert--------> "+ dbFilePath);
                    }
                }

            }

}
