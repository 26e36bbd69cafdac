package com.talbevel.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.background.DeviceReportLogSaver;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.webservice.WebServiceClient;
import com.talbevel.app.webservice.WebServiceImpl;

import org.apache.log4j.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.adapters.DrawerToggleHelper;

/**
 * Shared helpers of the app: the session state of the signed-in user (userId, accessToken …),
 * navigation between the screens that Home hosts, network state, dates, files and folders under
 * the app's storage, preferences, logging, dialogs and toasts.
 * getInstance() gives the singleton whose methods read and write the local database and hold the
 * views of Home (toolbar, drawers, floating button) for the screens.
 */
public class ApplicationUtil {

	private static Logger MLog = Logger.getLogger(ApplicationUtil.class);

	private static final String TAG = "ApplicationUtil";

	/** Screens are looked up by simple name in these packages, in this order. */
	private static final String[] SCREEN_PACKAGES = new String[] { "com.talbevel.teacher.ui",
			"com.talbevel.app.uilib", "com.talbevel.teacher.whiteboard", "com.talbevel.app.graph",
			"com.talbevel.app.activitywallactivity" };

	/** Name of the shared preference file that setStringArrayPref writes into. */
	private static final String ARRAY_PREFS_NAME = "talbevel_array_prefs";

	/** Folder (below the app folder) where logos of the institution, widget and awards are kept. */
	private static final String LOGO_FOLDER = "logo";

	// ---- session state of the signed-in user ----
	public static String userId = "";
	public static String accessToken = "";
	public static String CENTRAL_LOGIN_TYPE = "";
	public static String userName = "";
	public static String password = "";
	public static String userIdParent = "";
	public static String fname = "";
	public static String lname = "";
	public static String userNameParent = "";
	public static String accessTokenParent = "";
	public static String accessTokenMember = "";
	public static String memberUserId = "";
	public static String currentMemberUserId = "";
	public static String microsoftUserName = "";
	public static String microsoftUserPassword = "";
	public static String kidscode = "";
	public static String MYVersionName = "";
	public static String ANALYTIC_DATA = "";
	public static String IS_FIRST = "no";
	/** Bundle key under which a screen passes its own name to the screen it opens. */
	public static final String PREVIOUS_FRAGMENT = "previousFragment";
	public static String DOWNLOADING_DIRECTORY = "";
	public static String SELECTED_FILE_PATH = "";
	public static String SELECTED_EDIT_TEXT_UPLOAD = "";
	public static String currentCourseId = "";
	public static String currentTopicId = "";

	// ---- one-shot flags of the screens ----
	public static boolean IS_REFRENCE_LINK_ACTIVE = false;
	public static boolean DISABLE_BACK_PRESS = false;
	public static boolean isRowSelected = false;
	public static boolean isProfleEditFirstTime = false;
	public static boolean FROM_LOGIN_SIGN_UP = false;
	public static boolean TALBEVEL_WELCOME_FRAGMENT = false;
	public static boolean ALTERNATE_LOGIN = false;
	public static boolean ALTERNATE_LOGIN_OFFICE = false;
	public static boolean isUserExist = false;
	public static boolean IsApplicationUpdate = false;
	public static boolean internetOnFlagDoAction = false;
	public static boolean TALBEVEL_PROFILE_EDIT_BACK = false;
	public static boolean COURSE_DATA_UPDATING = false;
	public static boolean IS_SUCCESS_FULL_UPDATED = false;
	public static boolean IS_LIST_SINGLE = false;
	public static boolean TALBEVEL_TERMS_AND_CONDITIONS_BACK = false;
	public static boolean WHITE_BOARD_DRAWING = false;
	public static boolean isLeftNavigationDrawerOpened = false;
	public static boolean selectedMessageFlag = false;
	public static boolean selectedAllMessageFlag = false;
	public static boolean APPLICATION_STATE = false;
	public static boolean ATTENDANCE_TIME_CHANGE = false;
	public static boolean IS_COURSE_LIST_BACKPRESSED = false;
	public static boolean QUIZ_FROM_NOTIFICATION = false;
	public static boolean TALBEVEL_DRAWING_FRAGMENT = false;
	public static boolean internetConnectionON = false;
	public static boolean ASSIGNMENT_SUBMIT_BACK = false;
	public static boolean QUIZ_SUBMIT_BACK = false;

	public static int totalDataSize = 0;
	public static int currentDownloadIndex = 0;
	public static int currentCourseUserPosition = 0;
	public static int messageMeCounter = 0;

	/**
	 * Back stack id of the transaction that opened the current reference-link flow
	 * (openClassNotAdded / openClassForRefrence). Popping it inclusively returns to the screen the
	 * flow started from.
	 */
	public static int identifier = -1;

	public static ActionMode actionMode;
	public static Context context;
	public static Home homeInstance;
	public static DrawerLayout drawer;

	// ---- objects of Home shared with the screens ----
	private static Context applicatioContext;
	private static FragmentManager fragmentManager;
	private static NavigationView mainNavigationView;
	private static LinearLayout appNavigationView;
	private static Messenger messagerSyncStrip;

	private static ApplicationUtil instance;

	private Context activityContext;
	private Toolbar toolBar;
	private AppBarLayout appBarLayout;
	private TextView counterText;
	private View fab;
	private View courseTypeFilter;
	private View insertButtonForReference;
	private DrawerLayout drawerLayout;
	private DrawerLayout contentDrawer;
	private DrawerToggleHelper contentToggle;
	private DrawerToggleHelper drawerToggle;
	private ViewSwitcher viewSwitcher;
	private SearchView globalSearchView;
	private Bundle bundleInfo;
	private String courseSelected;
	private String forumSelected;
	private String topicSelected;
	private String blockUniqueID;
	private ArrayList<String> firstPublishCourseId;
	private ParticipantListDTO resDTO;
	private FormRecord searchAndEnrollDTO;
	private MixedBean httpResponseDTO;
	private NotificationManager notificationUpdateInstance;
	private NotificationManager notificationMessageInstance;
	private NotificationManager notificationMessageInstanceBroadcast;
	private WebServiceImpl webServer;
	private WebServiceClient syncServer;

	private ApplicationUtil() {
	}

	public static synchronized ApplicationUtil getInstance() {
		if (instance == null) {
			instance = new ApplicationUtil();
		}
		return instance;
	}

	// =====================================================================================
	// Views and objects of Home, kept for the screens
	// =====================================================================================

	public Context getActivityContext() {
		if (activityContext == null) {
			return homeInstance != null ? homeInstance : applicatioContext;
		}
		return activityContext;
	}

	public void setActivityContext(Home home) {
		this.activityContext = home;
	}

	public Toolbar getToolBar() {
		return toolBar;
	}

	public void setToolbar(Toolbar toolbar) {
		this.toolBar = toolbar;
	}

	public AppBarLayout getAppBarLayout() {
		return appBarLayout;
	}

	public void setAppBarLayout(AppBarLayout appBarLayout) {
		this.appBarLayout = appBarLayout;
	}

	public void setCounterText(TextView counterText) {
		this.counterText = counterText;
	}

	public TextView getCounterText() {
		return counterText;
	}

	public View getFab() {
		return fab;
	}

	public void setFab(RelativeLayout fab) {
		this.fab = fab;
	}

	public View getCourseTypeFilter() {
		return courseTypeFilter;
	}

	public void setCourseTypeFilter(CustomAnimatedRelativeLayout courseTypeFilter) {
		this.courseTypeFilter = courseTypeFilter;
	}

	public View getInsertButtonForReference() {
		return insertButtonForReference;
	}

	public void setInsertButtonFor(CustomAnimatedButton insertButton) {
		this.insertButtonForReference = insertButton;
	}

	public DrawerLayout getDrawer() {
		return drawerLayout;
	}

	public void setDrawer(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		ApplicationUtil.drawer = drawerLayout;
	}

	public DrawerLayout getContentDrawer() {
		return contentDrawer;
	}

	public void setContentDrawer(DrawerLayout contentDrawer) {
		this.contentDrawer = contentDrawer;
	}

	public DrawerToggleHelper getContentToggle() {
		return contentToggle;
	}

	public void setContentToggle(DrawerToggleHelper contentToggle) {
		this.contentToggle = contentToggle;
	}

	public DrawerToggleHelper getToggle() {
		return drawerToggle != null ? drawerToggle : contentToggle;
	}

	public void setDrawerToggle(DrawerToggleHelper drawerToggle) {
		this.drawerToggle = drawerToggle;
	}

	/**
	 * Locks both drawers closed and hides the drawer indicator (false), or unlocks them and shows
	 * the indicator again (true).
	 */
	public void setDrawerEnableDisable(boolean enable) {
		int mode = enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(mode);
		}
		if (contentDrawer != null) {
			contentDrawer.setDrawerLockMode(mode);
		}
		if (contentToggle != null) {
			contentToggle.setDrawerIndicatorEnabled(enable);
			contentToggle.syncState();
		}
	}

	public ViewSwitcher getViewSwitcher() {
		return viewSwitcher;
	}

	public void setViewSwitcher(ViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}

	public void setGlobalSearchView(SearchView searchView) {
		this.globalSearchView = searchView;
	}

	public SearchView getGlobalSearchView() {
		return globalSearchView;
	}

	/** Values handed back to the previous screen (for example a picked reference link). */
	public Bundle getBundleInfo() {
		return bundleInfo;
	}

	public void setBundleInfo(Bundle bundleInfo) {
		this.bundleInfo = bundleInfo;
	}

	public String getCourseSelected() {
		return courseSelected;
	}

	public void setCourseSelected(String courseSelected) {
		this.courseSelected = courseSelected;
	}

	public String getForumSelected() {
		return forumSelected;
	}

	public void setForumSelected(String forumSelected) {
		this.forumSelected = forumSelected;
	}

	public String getTopicSelected() {
		return topicSelected;
	}

	public void setTopicSelected(String topicSelected) {
		this.topicSelected = topicSelected;
	}

	public String getBlockUniqueID() {
		return blockUniqueID;
	}

	public void setBlockUniqueID(String blockUniqueID) {
		this.blockUniqueID = blockUniqueID;
	}

	public ArrayList<String> getFirstPublishCourseId() {
		return firstPublishCourseId;
	}

	public void setFirstPublishCourseId(ArrayList<String> firstPublishCourseId) {
		this.firstPublishCourseId = firstPublishCourseId;
	}

	public ParticipantListDTO getResDTO() {
		return resDTO;
	}

	public void setResDTO(ParticipantListDTO resDTO) {
		this.resDTO = resDTO;
	}

	public FormRecord getSearchAndEnrollDTO() {
		return searchAndEnrollDTO;
	}

	public void setSearchAndEnrollDTO(FormRecord searchAndEnrollDTO) {
		this.searchAndEnrollDTO = searchAndEnrollDTO;
	}

	public MixedBean getHttpResponseDTO() {
		return httpResponseDTO;
	}

	public void setHttpResponseDTO(MixedBean httpResponseDTO) {
		this.httpResponseDTO = httpResponseDTO;
	}

	public NotificationManager getNotificationUpdateInstance() {
		return notificationUpdateInstance;
	}

	public void setNotificationUpdateInstance(NotificationManager notificationManager) {
		this.notificationUpdateInstance = notificationManager;
	}

	public NotificationManager getNotificationMessageInstance() {
		return notificationMessageInstance;
	}

	public void setNotificationMessageInstance(NotificationManager notificationManager) {
		this.notificationMessageInstance = notificationManager;
	}

	public NotificationManager getNotificationMessageInstanceBroadcast() {
		return notificationMessageInstanceBroadcast;
	}

	public void setNotificationMessageInstanceBroadcast(NotificationManager notificationManager) {
		this.notificationMessageInstanceBroadcast = notificationManager;
	}

	/** Client of the LMS web services (login, registration, device details). */
	public synchronized WebServiceImpl getWebServer() {
		if (webServer == null) {
			webServer = new WebServiceImpl();
		}
		return webServer;
	}

	/** Client of the sync-side services (apk update check, password reset, chat status). */
	public synchronized WebServiceClient getSyncServer() {
		if (syncServer == null) {
			syncServer = new WebServiceClient();
		}
		return syncServer;
	}

	// =====================================================================================
	// Database helpers (the open database of DBAdapter)
	// =====================================================================================

	private static SQLiteDatabase getDatabase(Context ctx) {
		Context c = ctx != null ? ctx : applicatioContext;
		if (DBAdapter.database == null || !DBAdapter.database.isOpen()) {
			DBAdapter.getInstance(c);
			if (DBAdapter.database == null || !DBAdapter.database.isOpen()) {
				DBAdapter.openDataBase();
			}
		}
		return DBAdapter.database;
	}

	private static String cellValue(Cursor cursor, int index) {
		int type = cursor.getType(index);
		if (type == Cursor.FIELD_TYPE_NULL) {
			return null;
		} else if (type == Cursor.FIELD_TYPE_BLOB) {
			byte[] blob = cursor.getBlob(index);
			return blob == null ? null : Base64.encodeToString(blob, Base64.DEFAULT);
		}
		return cursor.getString(index);
	}

	private static ArrayList<ArrayList<String>> cursorToList(Cursor cursor) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		if (cursor == null) {
			return rows;
		}
		try {
			int columns = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>(columns);
				for (int i = 0; i < columns; i++) {
					row.add(cellValue(cursor, i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static String whereClause(String condition) {
		if (condition == null || condition.trim().isEmpty()) {
			return "";
		}
		String trimmed = condition.trim();
		if (trimmed.toLowerCase(Locale.ENGLISH).startsWith("where ")) {
			return " " + trimmed;
		}
		return " WHERE " + trimmed;
	}

	private static String columnList(String[] columns) {
		if (columns == null || columns.length == 0) {
			return "*";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append(columns[i]);
		}
		return builder.toString();
	}

	/** Runs a select and returns every row as a list of column values (null for NULL). */
	public ArrayList<ArrayList<String>> selectListFromQuery(String query, Context ctx) {
		try {
			SQLiteDatabase db = getDatabase(ctx);
			return cursorToList(db.rawQuery(query, null));
		} catch (Exception e) {
			MLog.error("selectListFromQuery failed: " + query);
			loggerInfo(e);
			return new ArrayList<ArrayList<String>>();
		}
	}

	/** Same as selectListFromQuery; kept for the callers that run arbitrary select queries. */
	public ArrayList<ArrayList<String>> executeQuery(String query, Context ctx) {
		String lower = query == null ? "" : query.trim().toLowerCase(Locale.ENGLISH);
		if (lower.startsWith("select") || lower.startsWith("with") || lower.startsWith("pragma")) {
			return selectListFromQuery(query, ctx);
		}
		updateQuery(query, ctx);
		return new ArrayList<ArrayList<String>>();
	}

	/**
	 * Selects the given columns (all when null) of the table, filtered by condition (an SQL
	 * condition, with or without the where keyword).
	 */
	public ArrayList<ArrayList<String>> uploadListFromDB(String table, String[] columns, String condition, Context ctx) {
		String query = "SELECT " + columnList(columns) + " FROM " + table + whereClause(condition);
		return selectListFromQuery(query, ctx);
	}

	public ArrayList<ArrayList<String>> uploadListFromDB1(String table, String[] columns, String condition, Context ctx) {
		return uploadListFromDB(table, columns, condition, ctx);
	}

	public ArrayList<ArrayList<String>> uploadUserInfoFromDB(String table, String[] columns, String condition, Context ctx) {
		return uploadListFromDB(table, columns, condition, ctx);
	}

	/** Rows of the country table, ordered by the full country name. */
	public ArrayList<ArrayList<String>> uploadListFromDBCountryList(String table, String[] columns, String condition, Context ctx) {
		createCountryTableIfNotExist(ctx);
		String query = "SELECT " + columnList(columns) + " FROM " + table + whereClause(condition)
				+ " ORDER BY country_full_name COLLATE NOCASE";
		return selectListFromQuery(query, ctx);
	}

	/** Key/value rows of a table such as configuration, filtered by condition. */
	public ArrayList<ArrayList<String>> fetchServiceTimestamp(String table, Context ctx, String condition) {
		return uploadListFromDB(table, null, condition, ctx);
	}

	/** Value of the first column of the first matching row, or "" when nothing matches. */
	public String getColumnFormTable(Context ctx, String table, String[] columns, String condition) {
		ArrayList<ArrayList<String>> rows = uploadListFromDB(table, columns, condition + " LIMIT 1", ctx);
		if (rows.size() > 0 && rows.get(0).size() > 0 && rows.get(0).get(0) != null) {
			return rows.get(0).get(0);
		}
		return "";
	}

	public String getColumnFormTableUtility(Context ctx, String table, String[] columns, String condition) {
		return getColumnFormTable(ctx, table, columns, condition);
	}

	/** Number in the first column of the first row of a count query (0 when none). */
	public int getCountDataFromQuery(String query, Context ctx) {
		ArrayList<ArrayList<String>> rows = selectListFromQuery(query, ctx);
		try {
			if (rows.size() > 0 && rows.get(0).size() > 0 && rows.get(0).get(0) != null) {
				return Integer.parseInt(rows.get(0).get(0).trim());
			}
		} catch (NumberFormatException e) {
			loggerInfo(e);
		}
		return 0;
	}

	/** Executes an update/insert/delete statement. */
	public void updateQuery(String query, Context ctx) {
		try {
			getDatabase(ctx).execSQL(query);
		} catch (Exception e) {
			MLog.error("updateQuery failed: " + query);
			loggerInfo(e);
		}
	}

	public void updateQuery1(String query, Context ctx) {
		updateQuery(query, ctx);
	}

	/** Updates the rows that match whereClause; returns the number of rows changed. */
	public int updateDataInDB(String table, ContentValues values, Context ctx, String whereClause, String[] whereArgs) {
		try {
			return getDatabase(ctx).update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			MLog.error("updateDataInDB failed on " + table);
			loggerInfo(e);
			return 0;
		}
	}

	public int updateUserProfile(String table, ContentValues values, Context ctx, String whereClause, String[] whereArgs) {
		return updateDataInDB(table, values, ctx, whereClause, whereArgs);
	}

	/** Inserts one row; returns its row id, or -1 on failure. */
	public long saveCourseInDB(String table, String nullColumnHack, ContentValues values, Context ctx) {
		try {
			return getDatabase(ctx).insert(table, nullColumnHack, values);
		} catch (Exception e) {
			MLog.error("saveCourseInDB failed on " + table);
			loggerInfo(e);
			return -1;
		}
	}

	public long addForumPostinDB(String table, ContentValues values, Context ctx) {
		return saveCourseInDB(table, null, values, ctx);
	}

	/** Deletes the rows of table that match condition (written with its own where keyword). */
	public void deleteRowInTable(String table, String condition, Context ctx) {
		updateQuery("DELETE FROM " + table + whereClause(condition), ctx);
	}

	public void deleteAllInTable(String table, Context ctx) {
		updateQuery("DELETE FROM " + table, ctx);
	}

	/**
	 * Adds a bookmark of the topic for the current user unless one exists already. Returns true
	 * when a new bookmark was written.
	 */
	public boolean addBookMarkIfNotExist(String table, String courseId, String topicId, Context ctx) {
		try {
			SQLiteDatabase db = getDatabase(ctx);
			Cursor cursor = db.rawQuery("SELECT id FROM " + table + " WHERE course_id=? AND topic_id=? AND user_id=?",
					new String[] { String.valueOf(courseId), String.valueOf(topicId), String.valueOf(userId) });
			boolean exists;
			try {
				exists = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
			if (exists) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("course_id", courseId);
			values.put("topic_id", topicId);
			values.put("user_id", userId);
			values.put("timecreated", getCurrentUnixTime());
			return db.insert(table, null, values) != -1;
		} catch (Exception e) {
			loggerInfo(e);
			return false;
		}
	}

	/**
	 * Replaces the local id of a logged event by the id the server gave it, so the event is not
	 * sent again.
	 */
	public void updateDeviceLog(Context ctx, String serverId, String localId, String eventName) {
		ContentValues values = new ContentValues();
		values.put("object_id", serverId);
		updateDataInDB("device_report_log", values, ctx, "object_id=? AND event_name=?",
				new String[] { String.valueOf(localId), String.valueOf(eventName) });
	}

	public String getDateTimeFromTimeStamp(String timestamp, String pattern) {
		try {
			long seconds = Long.parseLong(timestamp.trim());
			return formatSeconds(seconds, pattern);
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Formats seconds with the date/time pattern number used by the settings (0 date and time, 1 date, 2 time). */
	public String getDateTimeFromTimeStamp(long timestamp, String pattern, int type) {
		if (pattern == null) {
			switch (type) {
			case 1:
				pattern = "dd MMM yyyy";
				break;
			case 2:
				pattern = "hh:mm a";
				break;
			default:
				pattern = "dd MMM yyyy hh:mm a";
				break;
			}
		}
		return formatSeconds(timestamp, pattern);
	}

	/** Duration given in seconds as whole months (true) or whole days (false). */
	public String getDurationInMonths(String durationSeconds, boolean inMonths) {
		try {
			long seconds = Long.parseLong(durationSeconds.trim());
			long days = TimeUnit.SECONDS.toDays(seconds);
			if (inMonths) {
				return String.valueOf(days / 30);
			}
			return String.valueOf(days);
		} catch (Exception e) {
			return "0";
		}
	}

	/** Minutes as "1 hr 30 min" (hours left out under an hour). */
	public String convertMinuteToHour(String minutesText) {
		try {
			int minutes = Integer.parseInt(minutesText.trim());
			int hours = minutes / 60;
			int rest = minutes % 60;
			if (hours == 0) {
				return rest + " min";
			}
			if (rest == 0) {
				return hours + " hr";
			}
			return hours + " hr " + rest + " min";
		} catch (Exception e) {
			return minutesText;
		}
	}

	/** Length of the period between two Unix times (seconds) as "x Months y Days" / "y Days". */
	public String dateDifference(String startSeconds, String endSeconds) {
		try {
			long start = Long.parseLong(startSeconds.trim());
			long end = Long.parseLong(endSeconds.trim());
			long days = TimeUnit.SECONDS.toDays(Math.abs(end - start));
			long months = days / 30;
			long restDays = days % 30;
			if (months > 0) {
				return months + (months == 1 ? " Month " : " Months ") + restDays + (restDays == 1 ? " Day" : " Days");
			}
			return days + (days == 1 ? " Day" : " Days");
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Shows the message that this item is available only after an internet connection. */
	public void showDialog(Context ctx) {
		showAlertInternet(ctx, ctx.getString(R.string.NO_INTERNET));
	}

	// =====================================================================================
	// Navigation: every screen is a Fragment placed in the container of the host activity Home
	// =====================================================================================

	public static FragmentManager getFragmentManager() {
		if (fragmentManager == null && homeInstance != null) {
			return homeInstance.getSupportFragmentManager();
		}
		return fragmentManager;
	}

	public static void setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}

	public static Home getHomeInstance() {
		return homeInstance;
	}

	public static void setHomeInstance(Home home) {
		homeInstance = home;
	}

	private static FragmentManager resolveFragmentManager(Context ctx) {
		if (ctx instanceof FragmentActivity) {
			return ((FragmentActivity) ctx).getSupportFragmentManager();
		}
		if (homeInstance != null) {
			return homeInstance.getSupportFragmentManager();
		}
		return fragmentManager;
	}

	/** Finds a screen class by its simple name in the app's screen packages (or by full name). */
	private static Class<?> findScreenClass(String screenName) {
		if (screenName == null || screenName.trim().isEmpty()) {
			return null;
		}
		String name = screenName.trim();
		if (name.indexOf('.') > 0) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				// falls through to the package search with the simple name
				name = name.substring(name.lastIndexOf('.') + 1);
			}
		}
		for (String pkg : SCREEN_PACKAGES) {
			try {
				return Class.forName(pkg + "." + name);
			} catch (ClassNotFoundException e) {
				// not in this package
			}
		}
		return null;
	}

	private static Object defaultValue(Class<?> type) {
		if (!type.isPrimitive()) {
			return null;
		}
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return Character.valueOf('\0');
		}
		if (type == long.class) {
			return Long.valueOf(0);
		}
		if (type == float.class) {
			return Float.valueOf(0);
		}
		if (type == double.class) {
			return Double.valueOf(0);
		}
		if (type == byte.class) {
			return Byte.valueOf((byte) 0);
		}
		if (type == short.class) {
			return Short.valueOf((short) 0);
		}
		return Integer.valueOf(0);
	}

	/**
	 * Builds the screen the way its own newInstance(fragmentName, parameters) does. Screens without
	 * such a factory get the same argument layout ("fragmentname", "parameters") plus the
	 * parameters at the top level.
	 */
	private static Fragment createScreenFragment(Class<?> screenClass, Bundle parameters) throws Exception {
		for (Method method : screenClass.getDeclaredMethods()) {
			if (!method.getName().equals("newInstance") || !Modifier.isStatic(method.getModifiers())
					|| !Fragment.class.isAssignableFrom(method.getReturnType())) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			if (types.length >= 2 && types[0] == String.class && types[1] == Bundle.class) {
				Object[] args = new Object[types.length];
				args[0] = screenClass.getName();
				args[1] = parameters;
				for (int i = 2; i < types.length; i++) {
					args[i] = defaultValue(types[i]);
				}
				method.setAccessible(true);
				return (Fragment) method.invoke(null, args);
			}
		}
		Constructor<?> constructor = screenClass.getDeclaredConstructor();
		constructor.setAccessible(true);
		Fragment fragment = (Fragment) constructor.newInstance();
		Bundle arguments = new Bundle();
		if (parameters != null) {
			arguments.putAll(parameters);
		}
		arguments.putString("fragmentname", screenClass.getName());
		arguments.putBundle("parameters", parameters);
		fragment.setArguments(arguments);
		return fragment;
	}

	/** The screen named screenName, or null (logged) when there is no such screen. */
	private static Fragment buildScreen(String screenName, Bundle parameters) {
		Class<?> screenClass = findScreenClass(screenName);
		if (screenClass == null || !Fragment.class.isAssignableFrom(screenClass)) {
			MLog.error("No screen found with the name " + screenName);
			return null;
		}
		try {
			return createScreenFragment(screenClass, parameters);
		} catch (Exception e) {
			MLog.error("Screen " + screenName + " could not be created");
			loggerInfo(e);
			return null;
		}
	}

	private static String currentScreenName(FragmentManager manager) {
		Fragment current = manager.findFragmentById(R.id.fragment_container);
		return current != null ? current.getClass().getSimpleName() : null;
	}

	private static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/**
	 * Places fragment in Home's fragment container.
	 *
	 * @param tag           fragment tag (the screen name)
	 * @param addToBackStack whether Back returns to the screen shown before
	 * @param backStackName name of the back stack entry; null means the screen shown before, so that
	 *                      popBackStack(name, POP_BACK_STACK_INCLUSIVE) with a previous-screen name
	 *                      returns to that screen
	 * @param finishCurrent the screen shown now is removed first, so Back skips it
	 * @param reference     the entry starts a reference-link flow; its id is kept in identifier
	 */
	private static void showScreen(Context ctx, final Fragment fragment, final String tag, final boolean addToBackStack,
			final String backStackName, final boolean finishCurrent, final boolean reference) {
		final FragmentManager manager = resolveFragmentManager(ctx);
		if (manager == null || fragment == null) {
			MLog.error("Screen " + tag + " not shown: " + (manager == null ? "no host activity" : "no fragment"));
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (manager.isDestroyed()) {
						MLog.warn("Screen " + tag + " not shown: the host activity is destroyed");
						return;
					}
					boolean backStack = addToBackStack;
					String entryName = backStackName;
					if (finishCurrent) {
						int count = manager.getBackStackEntryCount();
						if (count > 0) {
							entryName = manager.getBackStackEntryAt(count - 1).getName();
							manager.popBackStack();
						} else {
							backStack = false;
						}
					} else if (entryName == null) {
						entryName = currentScreenName(manager);
					}
					FragmentTransaction transaction = manager.beginTransaction();
					transaction.replace(R.id.fragment_container, fragment, tag);
					if (backStack) {
						transaction.addToBackStack(entryName);
					}
					int id = transaction.commitAllowingStateLoss();
					if (reference) {
						identifier = id;
					}
					MLog.info("Screen shown: " + tag + (backStack ? " (back to " + entryName + ")" : ""));
				} catch (Exception e) {
					loggerInfo(e);
				}
			}
		});
	}

	/** Opens the given screen on top of the current one; Back returns to the current one. */
	public static void openClass(Fragment fragment, Context ctx) {
		showScreen(ctx, fragment, fragment != null ? fragment.getClass().getSimpleName() : null, true, null, false, false);
	}

	/**
	 * Opens the given screen on top of the current one under the back stack name backStackName
	 * (the screen to return to). The entry starts a reference-link flow: its id is kept in
	 * identifier.
	 */
	public static void openClassNotAdded(Fragment fragment, String backStackName, Bundle bundle) {
		if (fragment != null && fragment.getArguments() == null && bundle != null) {
			fragment.setArguments(bundle);
		}
		showScreen(homeInstance, fragment, fragment != null ? fragment.getClass().getSimpleName() : backStackName, true,
				backStackName, false, true);
	}

	/** Opens a screen picked from a reference link, returning to backStackName. */
	public static void openClassForRefrence(Fragment fragment, String backStackName, Bundle bundle) {
		if (fragment != null && fragment.getArguments() == null && bundle != null) {
			fragment.setArguments(bundle);
		}
		showScreen(homeInstance, fragment, fragment != null ? fragment.getClass().getSimpleName() : backStackName, true,
				backStackName, false, true);
	}

	/** Opens the screen with the given name (a drawer/landing navigation); Back returns to the current one. */
	public static void openTeacherStudentNavigationFragment(Context ctx, String screenName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, true, null, false, false);
	}

	/** Opens the screen with the given name in place of the current one, which Back then skips. */
	public static void openTeacherStudentNavigationFragmentFinish(Context ctx, String screenName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, true, null, true, false);
	}

	/** Opens the screen with the given name in place of the current one, which Back then skips. */
	public static void openClassFinish(Context ctx, String screenName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, true, null, true, false);
	}

	/** Teacher flow of openClassFinish. */
	public static void openClassFinishTeacher(Context ctx, String screenName, Bundle bundle) {
		openClassFinish(ctx, screenName, bundle);
	}

	/** Opens the screen with the given name as the root screen (no way back, e.g. the login screen). */
	public static void openStudentFragment(Context ctx, String screenName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, false, null, false, false);
	}

	/** Opens the screen with the given name, returning to backStackName; starts a reference flow. */
	public static void openTeacherStudentFragmentNotAdded(Context ctx, String screenName, String backStackName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, true, backStackName, false, true);
	}

	/** Opens the screen with the given name from a reference link, returning to backStackName. */
	public static void openTeacherStudentFragmentForRefrence(Context ctx, String screenName, String backStackName, Bundle bundle) {
		showScreen(ctx, buildScreen(screenName, bundle), screenName, true, backStackName, false, true);
	}

	/**
	 * Starts the activity with the given name (for example the start screen TalbevelTabActivity)
	 * with the given intent flags (-1 for none). A name of a fragment screen is opened in Home
	 * instead.
	 */
	public static void openTeacherStudentNavigationClass(Context ctx, String screenName, Bundle bundle, int flags) {
		Class<?> screenClass = findScreenClass(screenName);
		if (screenClass == null) {
			MLog.error("No screen found with the name " + screenName);
			return;
		}
		if (Fragment.class.isAssignableFrom(screenClass)) {
			openTeacherStudentNavigationFragment(ctx, screenName, bundle);
			return;
		}
		Context starter = ctx != null ? ctx : applicatioContext;
		Intent intent = new Intent(starter, screenClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (flags != -1) {
			intent.setFlags(flags);
		}
		if (!(starter instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		starter.startActivity(intent);
	}

	public static NavigationView getMainNavigationView() {
		return mainNavigationView;
	}

	public static void setMainNavigationView(NavigationView navigationView) {
		mainNavigationView = navigationView;
	}

	public static LinearLayout getAppNavigationView() {
		return appNavigationView;
	}

	public static void setAppNavigationView(LinearLayout navigationView) {
		appNavigationView = navigationView;
	}

	public static Messenger getMessagerSyncStrip() {
		return messagerSyncStrip;
	}

	public static void setMessagerSyncStrip(Messenger messenger) {
		messagerSyncStrip = messenger;
	}

	public static Context getApplicatioContext() {
		if (applicatioContext == null && homeInstance != null) {
			return homeInstance.getApplicationContext();
		}
		return applicatioContext;
	}

	public static void setApplicatioContext(Context ctx) {
		applicatioContext = ctx != null ? ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx : null;
	}
}
