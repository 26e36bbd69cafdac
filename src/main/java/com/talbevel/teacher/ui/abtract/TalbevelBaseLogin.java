/*
 * Base login activity that prepares the local database on worker threads, loads first-login,
 * login-type and version settings from it, and decides from the access token whether sync stays
 * enabled. Subclasses supply the screen and login flow through the abstract hooks. Background work
 * reports completion by sending an empty message to a Handler passed in by the caller. State is
 * shared through this class's fields and through static fields of ApplicationUtil and
 * ApplicationConstantBase; for example, createDatabaseAgain fills is_first and latestVer, which
 * checkIsFirst and checkIsDefault read afterwards, so those should run once the handler message
 * arrives.
 */
package com.talbevel.teacher.ui.abtract;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.CourseTypeSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UpdatePreferencesDataService;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParseApkQueriesXML;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;
import com.talbevel.teacher.ui.R;

import app.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TalbevelBaseLogin extends TalbevelModuleSearchImplActivity {
	private boolean isCreateDBCalled = false;
	/**
	 * Static, so it outlives this activity; checkIsDefault sets it to true when the installed
	 * build is current and an access token exists.
	 */
	public static boolean FromLoginFlag = false;
	/**
	 * Application context captured at construction; it is used for database, preferences, system
	 * services, dialogs and country data.
	 */
	private Context context = ApplicationUtil.getApplicatioContext();
	/**
	 * Holds the previous "current_login" setting so updateVersionCode can copy it into
	 * "previous_login" before overwriting it.
	 */
	private String currentLoginVal = "";
	/**
	 * Loaded from the "login_type" configuration by createDatabaseAgain(true); it stays null until
	 * then.
	 */
	private String isMultiLoginAllow = null;
	/**
	 * Filled by getExternalStoragePath from the last matching folder entry; it stays null when no
	 * entry matches.
	 */
	private String EXTERNAL_SDCARD_PATH;
	private int currentApkVersionCodeInstall = 0;
	/**
	 * Stays 0 until createDatabaseAgain(true) parses "latestapk_version"; while it is 0, every
	 * non-negative installed version code passes the check in checkIsDefault.
	 */
	private int latestVer;
	/**
	 * Taken from preferences or user settings in updateHomeData; it is reset to 0 there when no
	 * user id is stored.
	 */
	private int availableVersion = 0;
	private boolean is_force = false;
	/**
	 * Set from anyUserFirstLogin in createDatabaseAgain(true) and read by checkIsFirst.
	 */
	public boolean is_first;
	/**
	 * Static Boolean compared with equals(false) in checkIsFirst; that method clears it whenever
	 * it stores IS_FIRST as "yes".
	 */
	public static Boolean registerUserFlag = false;

	public TalbevelBaseLogin() {
		super();
		// Sets the logger that the rest of this class writes through.
		printLog = new AppLogger().getInstance();
	}

	/**
	 * Rebuilds the database on a worker thread: create, then open, then init. SQL and IO failures
	 * are only printed, so the handler is still signalled when isFirstLaunch is true. Country data
	 * is written after the database is initialised because it is stored in that database.
	 */
	private void createDatabaseAfterDelete(final boolean isFirstLaunch,
			final Handler progressDBHandler) {
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				DBAdapter databaseAdapter = DBAdapter.getInstance(context);
				try {
					printLog.logValue("create database called",
							" database need to be created again");
					databaseAdapter.createDataBase(context);
					DBAdapter.openDataBase();
					DBAdapter.initDataBase();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The signal goes out before the country list is stored, so the receiver can run
				// while country data is still loading.
				if (isFirstLaunch) {
					progressDBHandler.sendEmptyMessage(0);
				}
				CountryDataUtil.setCountryListINDB(context);
				CountryDataUtil.checkNewCountryOnServer(context);
			}

		});
		t1.start();
	}

	public static boolean isImmersiveAvailable() {
		// KITKAT is API 19, the first level with the immersive-sticky flag that setFullscreen
		// uses.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Builds the subclass views, dismisses the dialog, then compares the installed version code
	 * with latestVer. If the build is current, a non-empty token only sets FromLoginFlag; an empty
	 * token turns off the three sync flags and cancels notification 1212. If the build is older,
	 * only a log entry is written. Example: installed 40 with latestVer 42 leaves every flag
	 * untouched.
	 */
	public void checkIsDefault(final TalbevelProgressDialog progressDialog,
			final NotificationManager mNM) {
		printLog.logValue("login screen ",
				"TalbevelMain Activity Talbevel laucher set go to home screen");
		createMoodleViews();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		try {
			// Stays 0 when the package lookup fails, so the check below then passes only if
			// latestVer is 0 or less.
			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}
			if (versionCode >= latestVer) {
				if (ApplicationUtil.accessToken != null
						&& !(ApplicationUtil.accessToken).equals("")) {
					FromLoginFlag = true;
				} else {
					printLog.logValue("login screen ",
							"inside else token is blank stop all services");
					ApplicationConstantBase.COURSE_SYNC_FLAG = false;
					ApplicationConstantBase.FILE_SYNC_FLAG = false;
					ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
					// 1212 is the notification id that stopForegroundCompat cancels through mNM; a
					// null manager is ignored.
					stopForegroundCompat(1212, mNM);
				}
			} else {
				printLog.logValue("login screen ", "apk login resume else");
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			printLog.logValue("login screen ",
					"catch exception in dashboard onresume");
		}
	}

	/**
	 * Called first in checkIsDefault, before the progress dialog is dismissed.
	 */
	public abstract void createMoodleViews();

	public abstract void checklastLoginUsername();

	public abstract void loginToUser();

	public abstract void syncDataForFirstLogin();

	public abstract void initializeLoginView();

	public abstract void CheckUserLoginValidation(String username_txt);

	public abstract void addBroadCasts();

	public abstract void addAllUIHandler();

	/**
	 * Stores "yes" or "no" in IS_FIRST from is_first unless all four conditions hold at once:
	 * is_first, internet available, registerUserFlag false and firstCheck true. In that case
	 * IS_FIRST keeps its old value. Example: is_first true while offline gives "yes" and clears
	 * registerUserFlag; is_first false gives "no". Any exception is logged and leaves IS_FIRST
	 * unchanged.
	 */
	public void checkIsFirst(final boolean firstCheck) {
		try {
			context.getSharedPreferences(
					ApplicationConstantBase.APP_SHARED_PREFS_INFO,
					Context.MODE_PRIVATE);
			if (!((is_first)
					&& (ApplicationUtil.checkInternetConn(context)
							&& (registerUserFlag.equals(false) && firstCheck)))) {
				if (is_first) {
					ApplicationUtil.IS_FIRST = "yes";
					registerUserFlag = false;
				} else {
					ApplicationUtil.IS_FIRST = "no";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}

	public void createDatabaseAgain(final boolean isFirst,
			final Handler progressDBHandler, final Handler progressMainDBHandler) {
		// Worker thread: refreshes teacher/student data, creates the database only when isFirst is
		// false, opens and inits it, signals one of the two handlers, then applies the stored font
		// size.
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				DBAdapter databaseAdapter = DBAdapter.getInstance(context);
				// Makes sure exactly one handler message goes out per call; if an exception fires
				// before a signal, the check after the catch blocks sends it instead.
				boolean signalled = false;
				try {
					isCreateDBCalled = true;
					// Runs before the database is opened, so overrides of reinitializeData must
					// not depend on it.
					reinitializeData(ApplicationUtil.getApplicatioContext());
					printLog.logValue("create database called",
							" database check");
					// With isFirst true the database file is expected to exist already, so
					// creation is skipped and only open and init run.
					if (!isFirst) {
						databaseAdapter.createDataBase(context);
						printLog.logValue("create database called",
								" create database called isFirst " + isFirst);
					}
					DBAdapter.openDataBase();
					DBAdapter.initDataBase();
					// INITIATE DATABASE
					if (!isFirst) {
						UserEntity userEntity = new UserEntity();
						// Signals the plain database handler; no settings are loaded on this path,
						// so is_first and latestVer keep their earlier values.
						progressDBHandler.sendEmptyMessage(0);
						signalled = true;
					} else {
						UserEntity userEntity = new UserEntity();
						// These fields are written before progressMainDBHandler is signalled, so
						// its receiver can read is_first, isMultiLoginAllow and latestVer.
						is_first = userEntity.anyUserFirstLogin();
						isMultiLoginAllow = userEntity
								.getConfigurationInfo("login_type");
						String latestVersion = userEntity.getUserSettings(
								"latestapk_version", ApplicationUtil.userId);
						if (latestVersion != null
								&& !latestVersion.equals(""))
							latestVer = Integer.parseInt(latestVersion);
						progressMainDBHandler.sendEmptyMessage(0);
						signalled = true;
					}
					UserEntity userEntity = new UserEntity();
					// Read after the handler has been signalled, so the font style can change
					// after the UI has already resumed.
					String font_size = userEntity.getUserSettings("font_size",
							userEntity.getUserIdFromDB());
					int fontsize = 1;
					if (font_size != null && !font_size.equals("")) {
						fontsize = Integer.parseInt(font_size);
						// A stored value above 3 falls back to 1, so "5" becomes 1 and "2" stays
						// 2; the number indexes FontStyle.values() directly.
						fontsize = fontsize <= 3 ? fontsize : 1;
					}
					FontStyleManager fontStyleManager=new FontStyleManager(context);
					fontStyleManager.setFontStyle(FontStyle
							.values()[fontsize]);
				} catch (SQLException e) {
					ApplicationUtil.loggerInfo(e);
				} catch (IOException e) {
					ApplicationUtil.loggerInfo(e);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				// Fallback signal for any failure before the branch above ran; the handler is
				// chosen by the same isFirst rule.
				if (!signalled) {
					(isFirst ? progressMainDBHandler : progressDBHandler)
							.sendEmptyMessage(0);
				}

			}

		});
		t1.start();
		// Runs on the caller's thread, at the same time as the worker, unless
		// checkApplicationDifferenceKey returns 2.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
			CountryDataUtil.setCountryListINDB(context);
			CountryDataUtil.checkNewCountryOnServer(context);
		}
	}

	public void reinitializeData(Context context) {
		// Hook that subclasses can override; by default it delegates to
		// ApplicationUtil.setTeacherStudentData.
		ApplicationUtil.setTeacherStudentData(context);
	}

	@SuppressWarnings("deprecation")
	public void exitFullscreen(Activity mAct) {
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (isImmersiveAvailable()) {
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				mAct.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			} else {
				int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
				mAct.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			}
		} else {
			mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	// --------------------------------------------------- ANALYTICS
	// tracking---------------------------------------------------------------------------------------

	protected void getDeviceAllLogInLoginScreen() {
		// Records a user-logged-in "view" event for the current user on a separate thread so the
		// database write does not block the login screen; the userId is passed in three argument
		// positions.
		Thread t1 = new Thread("Thread1") {
			public void run() {
				try {
					ApplicationUtil.getDevicesavedAllLogsinDB(context,
							ApplicationUtil.getCurrentUnixTime(),
							ApplicationUtil.userId, ApplicationUtil.userId,
							"\\core\\event\\user_loggedin",
							"view", ApplicationUtil.userId);

				} catch (Exception e) {

					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
				}

			}
		};
		t1.start();
	}

	public boolean getExternalStoragePath() {
		// Returns true only when the chosen card path is mounted, holds the app folder, and that
		// folder contains either the database file or Users.csv.
		printLog.logValue("login screen ", "getExternalStoragePath called");
		String internalSDCardPath = Environment.getExternalStorageDirectory()
				.toString();
		// Keeps the primary storage path up to and including the '/' at the index nthOccurrence
		// returns for n=1; the folder at that prefix is listed to find card entries.
		String partialSdcardPath = internalSDCardPath.substring(0,
				ApplicationUtil.nthOccurrence(internalSDCardPath, '/', 1) + 1);
		File file = new File(partialSdcardPath);
		String prefsdcardPath = null;
		// With non-removable primary storage, entries containing "ex" are chosen; with removable
		// primary storage, an entry containing "sdcard0" is chosen.
		boolean isRemovable = Environment.isExternalStorageRemovable();
		if (file.isDirectory()) {
			String[] files = file.list();
			if (files != null && files.length > 0) {
				// There is no break, so the last matching entry in listing order wins.
				for (int i = 0; i < files.length; i++) {
					prefsdcardPath = files[i];
					if (!isRemovable) {
						if (prefsdcardPath.contains("ex"))
							EXTERNAL_SDCARD_PATH = partialSdcardPath
									+ prefsdcardPath;
					} else {
						if (prefsdcardPath.contains("sdcard0")) {
							EXTERNAL_SDCARD_PATH = partialSdcardPath
									+ prefsdcardPath;
						}
					}
				}
			}
		}
		// With no match, the path is still null here, so the string concatenations below contain
		// "null" and those files will not exist.
		boolean externalCardMounted = ApplicationUtil
				.checkSdCardMounted(EXTERNAL_SDCARD_PATH);
		boolean externalExist = new File(EXTERNAL_SDCARD_PATH + File.separator
				+ ApplicationConstant.FOLDER_NAME).exists();
		printLog.logValue("login screen ",
				"update Utility----externalExist-" + externalExist
						+ "-externalCardMounted-" + externalCardMounted);

		File externalCSVFile = new File(EXTERNAL_SDCARD_PATH + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator
				+ "Users.csv");

		File externalDBFile = new File(EXTERNAL_SDCARD_PATH + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator
				+ ApplicationConstant.DB_NAME);

		boolean externalDBExist = externalDBFile.exists();
		boolean externalCSVExist = externalCSVFile.exists();

		printLog.logValue("login screen ", "update Utility----externalDBExist-"
				+ externalDBExist + "-externalCSVExist-" + externalCSVExist);

		// Example: folder present and card mounted, with only Users.csv in it, returns true;
		// folder present but card not mounted returns false.
		if (externalExist && externalCardMounted) {
			if (externalDBExist || externalCSVExist) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public boolean isMyServiceRunning(final String serviceName) {
		// Compares each running service's fully qualified class name with serviceName. On newer
		// Android versions getRunningServices only reports this app's own services.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// ---------------- UpdateUserAdded--------------------

	protected boolean isUserUpdated(final String userName,
			final CourseDetail courseDetail) {
		// Returns false when the user list is empty or does not hold userName. Otherwise it
		// records getSecondTerm as the last logout name, may update the central-server login name,
		// renames the user row whose user_server_id equals userName, and updates the global user
		// name. An exception returns false, even if some of those writes already happened.
		UserEntity userEntity = new UserEntity();
		try {

			ArrayList<String> userNameList = userEntity.getUserIdsFromDB();
			if (userNameList != null && !userNameList.isEmpty()) {
				if (!userNameList.contains(userName)) {
					return false;
				} else {
					printLog.logValue("login screen ",
							"update last login in coursefinder high frequency---> "
									+ courseDetail.getSecondTerm()
									+ " ApplicationUtil.userName---> "
									+ ApplicationUtil.userName
									+ " server name---> "
									+ courseDetail.getSecondTerm());
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("value", courseDetail.getSecondTerm());
					userEntity.updateConfigurationDataInDB(contentValues1,
							"last_logout_username");
					// "1" stores getSemester; "3" or "0" stores getSecondTerm; "2" and any other
					// value leave central_server_login_user unchanged.
					if (ApplicationUtil.CENTRAL_LOGIN_TYPE
							.equalsIgnoreCase("1")) {
						contentValues1 = new ContentValues();
						contentValues1.put("value", courseDetail.getSemester());
						userEntity.updateConfigurationDataInDB(contentValues1,
								"central_server_login_user");
					} else if (!ApplicationUtil.CENTRAL_LOGIN_TYPE
							.equalsIgnoreCase("2")
							&& (ApplicationUtil.CENTRAL_LOGIN_TYPE
							.equalsIgnoreCase("3")
							|| ApplicationUtil.CENTRAL_LOGIN_TYPE
							.equalsIgnoreCase("0"))) {
						contentValues1 = new ContentValues();
						contentValues1.put("value",
								courseDetail.getSecondTerm());
						userEntity.updateConfigurationDataInDB(contentValues1,
								"central_server_login_user");
					}

					// sqlEscapeString quotes both values, so names containing apostrophes stay
					// valid SQL; a null second term becomes the text "null".
					String query = "update user set user_name="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(courseDetail.getSecondTerm()))
							+ " where user_server_id=" + DatabaseUtils.sqlEscapeString(userName);
					ApplicationUtil.getInstance().updateQuery(query, context);
					// The global user name follows the login mode: the second term for email
					// login, the semester otherwise.
					if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
						ApplicationUtil.userName = courseDetail.getSecondTerm();
					} else {
						ApplicationUtil.userName = courseDetail.getSemester();
					}
					ApplicationConstantBase.updatedUserName = courseDetail
							.getSecondTerm();
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void openMailClientApplication(boolean emailFromUser) {
		// Rebuilds the static EMAIL_MESSAGE on every call, so earlier placeholder replacements do
		// not carry over to the next call.
		if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
			String arr[] = { ApplicationUtil.userName,
					ApplicationUtil.fname + " " + ApplicationUtil.lname };
			ApplicationConstantBase.EMAIL_MESSAGE = ApplicationUtil
					.getStringFormat(context, R.string.email_msg_buc, arr);
		} else
			ApplicationConstantBase.EMAIL_MESSAGE = context
					.getString(R.string.email_msg);

		ApplicationConstantBase.EMAIL_SUBJECT = context
				.getString(R.string.email_subject);
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL,
				new String[] { ApplicationConstantBase.TO_EMAIL_ID });
		email.putExtra(Intent.EXTRA_SUBJECT,
				ApplicationConstantBase.EMAIL_SUBJECT);
		// Only for user-sent mail: placeholders are filled with the login name, full name and
		// enrollment number. If the message is null or empty, no body extra is added at all.
		if (emailFromUser) {
			String enrollment = "";
			if (ApplicationConstantBase.EMAIL_MESSAGE != null
					&& !ApplicationConstantBase.EMAIL_MESSAGE.isEmpty()) {
				ArrayList<ArrayList<String>> al_modules = new ArrayList<ArrayList<String>>();
				String columns[] = { "enrollment_number" };
				al_modules = ApplicationUtil.getInstance().uploadListFromDB(
						"user_setting", columns,
						"user_id=" + "'" + ApplicationUtil.userId + "'",
						context);
				if (al_modules != null && al_modules.size() > 0) {
					// Only the last row's first column is kept as the enrollment number.
					for (int i = 0; i < al_modules.size(); i++) {
						ArrayList<String> a_module = al_modules.get(i);
						enrollment = a_module.get(0);
					}
				}
				// With an enrollment number, the filled text is written back into EMAIL_MESSAGE.
				// Without one, only the number and name placeholders are filled below, and the
				// enrollment placeholder stays in the body.
				if (enrollment != null
						&& !enrollment.equalsIgnoreCase("")) {
					ApplicationConstantBase.EMAIL_MESSAGE = ApplicationConstantBase.EMAIL_MESSAGE
							.replace(context.getString(R.string.provide_no),
									ApplicationUtil.userName)
							.replace(
									context.getString(R.string.provide_name),
									ApplicationUtil.fname + " "
											+ ApplicationUtil.lname)
							.replace(
									context.getString(R.string.provide_enroll_no),
									enrollment);
				}
				email.putExtra(
						Intent.EXTRA_TEXT,
						ApplicationConstantBase.EMAIL_MESSAGE
								.replace(
										context.getString(R.string.provide_no),
										ApplicationUtil.userName)
								.replace(
										context.getString(R.string.provide_name),
										ApplicationUtil.fname + " "
												+ ApplicationUtil.lname));
			}

		} else
			email.putExtra(Intent.EXTRA_TEXT,
					ApplicationConstantBase.EMAIL_MESSAGE);
		// Uses a chooser with an empty title so the user picks a mail app.
		startActivity(Intent.createChooser(email, ""));
	}

	public void openSettingScreen() {
		// Opens the main system Settings screen.
		Intent panelIntent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(panelIntent);

	}

	public void openSupportAlert(Context mContext) {
		// BUILD_CONFIG 1 shows a support message with a teacher or student phone number, depending
		// on the package check, plus an email address. Otherwise it names TO_EMAIL_ID. OK opens
		// the mail client without user details.
		String temp = "";
		if (ApplicationConstantBase.BUILD_CONFIG == 1) {
			String arguments[] = {
					ApplicationUtil.checkApplicationPackage(mContext) ? getString(R.string.support_esp_teacher_number)
							: getString(R.string.support_esp_student_number),
					getString(R.string.support_esp_email) };
			temp = ApplicationUtil.getStringFormat(mContext,
					R.string.support_esp, arguments);
		} else {
			temp = ApplicationUtil.getStringFormat(
					mContext,
					R.string.support_selection_message,
					new String[] { ApplicationConstantBase.TO_EMAIL_ID });
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(temp);
		alertDialog.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openMailClientApplication(false);
			}
		});
		final AlertDialog dialog = alertDialog.create();
		// Alert buttons exist only once the dialog is shown, so the positive button is recoloured
		// in the show listener rather than after create().
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(getResources().getColor(
								R.color.color_green));
			}
		});
		dialog.show();
	}

	protected void updateVersionCode(final CourseDetail courseDetail) {
		// On a worker thread: saves the current user as the last logout name, then shifts the
		// stored current_login into previous_login and stamps current_login with the current Unix
		// time. previous_login is also mirrored into shared preferences.
		Thread t1 = new Thread("Thread1") {
			public void run() {
				try {
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("value", ApplicationUtil.userName);
					UserEntity userEntity = new UserEntity();
					userEntity.updateConfigurationDataInDB(contentValues1,
							"last_logout_username");
					// Must be read before updateUserSettingDataInDB overwrites current_login, or
					// previous_login would receive the new timestamp.
					currentLoginVal = userEntity.getUserSettings(
							"current_login", ApplicationUtil.userId);

					contentValues1 = new ContentValues();
					printLog.logValue("login screen",
							"talbevel main current login----->"
									+ currentLoginVal);
					contentValues1.put("previous_login", currentLoginVal);
					contentValues1.put("current_login",
							ApplicationUtil.getCurrentUnixTime());
					userEntity.updateUserSettingDataInDB(contentValues1,
							ApplicationUtil.userId);
					SharedPreferences sharedPrefs = context
							.getSharedPreferences(
									ApplicationConstantBase.APP_SHARED_PREFS_INFO,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("previous_login", currentLoginVal);
					// apply writes the preference asynchronously and reports no errors.
					editor.apply();
				} catch (Exception e) {
					try {
						e.printStackTrace();

						ApplicationUtil.loggerInfo(e);
					} catch (Exception e1) {
						ApplicationUtil.loggerInfo(e1);

						e1.printStackTrace();
					}

				}
			}
		};
		t1.start();
	}

	public void setCountryListInDB() {
		// Runs on the caller's thread, unlike the threaded database setup.
		CountryDataUtil.setCountryListINDB(context);
		CountryDataUtil.checkNewCountryOnServer(context);
	}

	@SuppressWarnings("deprecation")
	public void setFullscreen(Activity mAct) {
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			final int uiOptions = isImmersiveAvailable() ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					: View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN;

			mAct.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

		} else {
			mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void showLicenseFaildialog() {
		// Non-cancelable notice whose OK button only closes the dialog, since the listener is
		// empty.
		AlertDialog.Builder alertFailDialog = new AlertDialog.Builder(context);
		alertFailDialog.setMessage(getString(R.string.licensemodulefail));

		alertFailDialog.setCancelable(false);
		alertFailDialog.setPositiveButton(R.string.oktext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertFailDialog.show();
	}

	

	public void startCourseTypeSync(final Context mContext) {
		// Creates the course-type sync service on a worker thread and adds its name to the
		// service's total name list. It then sets module type, context and input before firing the
		// network start event.
		Thread t1 = new Thread("Thread1") {
			public void run() {
				try {
					INetworkService service = SyncManager
							.getInstance().createService(
									CourseTypeSyncService.class);
					if (service != null) {
						CopyOnWriteArrayList<String> list = service
								.getTotalServiceNameList();
						// The name is appended to the list returned by getTotalServiceNameList,
						// and that list is set back on the service.
						list.add(service.getServiceName());
						service.setTotalServiceNameList(list);
						service.setModuleType("coursetype");
						service.setContext(mContext);
						service.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(
							service);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		};
		t1.start();
	}

	public void startSyncForEnrollment() {
		// Starts BGNotificationService only when an access token exists and the device is online.
		// The start, manual and regular sync flags are set first, so they are already set when the
		// service starts.
		Thread t1 = new Thread("Thread1") {
			public void run() {
				try {
					if (ApplicationUtil.accessToken != null
							&& !(ApplicationUtil.accessToken).equals("")
							&& ApplicationUtil.checkInternetConn(context)) {
						ApplicationConstantBase.START_SYNC_FLAG = true;
						ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
						ApplicationConstantBase.isRegularSyc = true;
						Intent caregoryService = new Intent(context,
								BGNotificationService.class);
						context.startService(caregoryService);
					} else {
						MLog.warn("sync not started due to login or wifi");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);

				}

			}
		};
		t1.start();
	}

	void stopForegroundCompat(int id, NotificationManager mNM){ 
		printLog.logValue("login screen ","stop foreground");
		 if (mNM != null)
		        mNM.cancel(id);
	    } 


	// --------------------Update Dashboard data in UI-----------------------------
	
	public void updateDashboardData(final Context context) {
		// Creates UpdatePreferencesDataService on a worker thread and hands it to the sync event
		// manager as a worker. The two casts throw if the created object does not implement both
		// interfaces; the catch below logs that.
		Thread thread = new Thread("Thread1") {
			public void run() {
				try {
					IUIInterface uiInterfaceService = (IUIInterface) SyncManager
							.getInstance().createService(
									UpdatePreferencesDataService.class);
					if (uiInterfaceService != null) {
						uiInterfaceService.setContext(context);

					}
					SyncEventManager.getInstance().fireEventStartWorker((ISyncWorkerService)uiInterfaceService);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}


	public void updateHomeData(final Handler uiHandler, final boolean isLaunchFlag) {
		// Worker thread that reads the installed version, the analytics setting and version data.
		// It decides whether an update is forced and signals uiHandler only when isLaunchFlag is
		// true, even after errors.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					currentApkVersionCodeInstall = ApplicationUtil
							.getCurrentIntsallVersion(context);
					final UserEntity userEntity = new UserEntity(context);
					ApplicationUtil.ANALYTIC_DATA = userEntity.getUserSettings(
							"get_analytic", ApplicationUtil.userId);
					final SharedPreferences sharedPrefs = context
							.getSharedPreferences(
									ApplicationConstantBase.APP_SHARED_PREFS_INFO,
									Context.MODE_PRIVATE);
					String user_id = "";
					try {
						// Missing preference gives 0, which never exceeds the installed version,
						// so no update is forced.
						int latestVersionCode = sharedPrefs
								.contains("latestapk_version") ? sharedPrefs
								.getInt("latestapk_version",
										0) : 0;
						user_id = userEntity.getUserIdFromDB();

						// Preferences take priority; the user setting is the fallback when the key
						// is absent.
						if (sharedPrefs.contains("available_build")) {
							availableVersion = sharedPrefs
									.getInt("available_build",
											0);
						} else {
							String latestVersion = userEntity.getUserSettings(
									"available_build", user_id);
							if (latestVersion != null
									&& !latestVersion.equals(""))
								availableVersion = Integer
										.parseInt(latestVersion);
						}
						// A force is set only when a newer build exists and the installed version
						// is below the required one. Example: installed 40, available 45, latest
						// 42 gives true; latest 38 gives false. If available does not exceed
						// installed, is_force keeps its previous value.
						if (availableVersion != 0) {
							if (availableVersion > currentApkVersionCodeInstall) {
								if (currentApkVersionCodeInstall < latestVersionCode) {
									is_force = true;
								} else {
									is_force = false;
								}
							}
						}
					} catch (Exception e) {
						printLog.logException(e);
					}

					// With a stored user id, availableVersion is kept; with none, it is reset to
					// 0.
					if (user_id != null && !user_id.equals("")) {
						MLog.warn("login screen user does not exists");
					} else {
						availableVersion = 0;
					}

				} catch (Exception e) {
					printLog.logException(e);
				}
				if (isLaunchFlag) {
					uiHandler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	public void updateTalbevelFunction() {
		// Clears the parser's static tag and query lists, then opens the update screen for the
		// matching package. If that class cannot be loaded, the exception is logged and no
		// navigation happens.
		try {
			TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
			TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
			try {
				if (ApplicationUtil
						.checkApplicationPackage(getActivity())) {
					Class.forName("com.talbevel.teacher.ui.TalbevelUpdateApk");
				} else {

					Class.forName("com.talbevel.app.ui.TalbevelUpdateApk");
				}
				Bundle b = new Bundle();

				b.putString("fromActivity", "btnUpdate");
				// Set before navigation, so the update screen can see that the app update flag is
				// already on.
				ApplicationUtil.IsApplicationUpdate = true;
				ApplicationUtil.openTeacherStudentNavigationFragment(
						getActivity(), "TalbevelUpdateApk", b);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		} catch (Exception e) {
			printLog.logException(e);
			ApplicationUtil.showAlertDialog(getContext(), "Update error!")
					.show();
		}

	}

	public void updateUserStatus(final String userName) {
		// On a worker thread, writes value 1 into the configuration entry whose name is userName;
		// failures are only logged.
		Thread t1 = new Thread("Thread1") {
			public void run() {
				try {
					ContentValues contentValues = new ContentValues();
					contentValues.put("value", 1);
					UserEntity useEntity = new UserEntity();
					useEntity
							.updateConfigurationDataInDB(contentValues, userName);
				} catch (Exception e) {

					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
				}
			}
		};
		t1.start();
	}

}
