package com.talbevel.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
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

	/** Screens are looked up by simple name in these packages, in this order. */
	private static final String[] SCREEN_PACKAGES = new String[] { "com.talbevel.teacher.ui",
			"com.talbevel.app.uilib", "com.talbevel.teacher.whiteboard", "com.talbevel.app.graph",
			"com.talbevel.app.activitywallactivity" };

	/** Name of the shared preference file that setStringArrayPref writes into. */
	private static final String ARRAY_PREFS_NAME = "talbevel_array_prefs";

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
		String lower = trimmed.toLowerCase(Locale.ENGLISH);
		if (lower.startsWith("where ") || lower.startsWith("order by") || lower.startsWith("group by")
				|| lower.startsWith("limit ")) {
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
		String query = "SELECT " + columnList(columns) + " FROM " + table + whereClause(condition) + " LIMIT 1";
		ArrayList<ArrayList<String>> rows = selectListFromQuery(query, ctx);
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
			Cursor cursor = db.rawQuery("SELECT id FROM " + table + " WHERE course_id=? AND topic_id=? AND user_id=? AND block_unique_id = 0",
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
			values.put("block_unique_id", "0"); // block 0 is the whole topic, as the bookmark check, delete and list read it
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

	/** Duration given in days as whole months (true) or whole days (false). */
	public String getDurationInMonths(String durationDays, boolean inMonths) {
		try {
			long days = Long.parseLong(durationDays.trim());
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
	public String dateDifference(String startSeconds, String endSeconds) throws java.text.ParseException {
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
		showAlertInternet(ctx, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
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
						if (entryName == null) {
							// nothing is shown yet: the first screen is the root, Back leaves Home
							backStack = false;
						}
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
		openClassNotAdded(fragment, backStackName, bundle);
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
		final FragmentManager manager = resolveFragmentManager(ctx);
		if (manager != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!manager.isDestroyed() && manager.getBackStackEntryCount() > 0) {
							manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					} catch (Exception e) {
						loggerInfo(e);
					}
				}
			});
		}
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
		if (applicatioContext == null) {
			if (homeInstance != null) {
				return homeInstance.getApplicationContext();
			}
			if (context != null) {
				return context.getApplicationContext() != null ? context.getApplicationContext() : context;
			}
		}
		return applicatioContext;
	}

	public static void setApplicatioContext(Context ctx) {
		applicatioContext = ctx != null ? ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx : null;
	}

	// =====================================================================================
	// Logging
	// =====================================================================================

	/** Writes a caught exception with its stack trace to the app log. */
	public static void loggerInfo(Exception exception) {
		if (exception == null) {
			return;
		}
		StringWriter writer = new StringWriter();
		exception.printStackTrace(new PrintWriter(writer));
		MLog.error(new Date() + " : Exception : " + writer.toString());
	}

	public static void saveErrorMessage(String message, Logger logger) {
		(logger != null ? logger : MLog).error(new Date() + " : " + message);
	}

	public static void savedLogSucessMessage(String values, String date, Logger logger) {
		(logger != null ? logger : MLog).info(date + " : saved : " + values);
	}

	// =====================================================================================
	// Network state
	// =====================================================================================

	private static NetworkInfo activeNetwork(Context ctx) {
		Context c = ctx != null ? ctx : getApplicatioContext();
		if (c == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager != null ? manager.getActiveNetworkInfo() : null;
	}

	/** True when the device has a connected network. */
	public static boolean checkInternetConn(Context ctx) {
		try {
			NetworkInfo info = activeNetwork(ctx);
			return info != null && info.isConnected();
		} catch (Exception e) {
			loggerInfo(e);
			return false;
		}
	}

	public static boolean checkInternetConn() {
		return checkInternetConn(getApplicatioContext());
	}

	public static boolean isNetworkAvailable(Context ctx) {
		return checkInternetConn(ctx);
	}

	public static boolean isAppOnline(Context ctx) {
		return checkInternetConn(ctx);
	}

	/**
	 * Checks the connection and, when there is none, tells the user (type 0 with a toast, any
	 * other type with the internet alert). Returns the connection state.
	 */
	public static boolean checkInternetStatus(final Context ctx, final int type) {
		final boolean connected = checkInternetConn(ctx);
		internetConnectionON = connected;
		if (!connected && ctx != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						String message = ApplicationConstantBase.INTERNET_CONNECTION_STRING;
						if (type == 0) {
							Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
						} else {
							showAlertInternet(ctx, message);
						}
					} catch (Exception e) {
						loggerInfo(e);
					}
				}
			});
		}
		return connected;
	}

	/** 0 without a connection, 1 on a mobile connection, 2 on wifi (or ethernet). */
	public static int getNetworkState(Activity activity) {
		NetworkInfo info = activeNetwork(activity);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return 2;
		}
		return 1;
	}

	/** True when the device takes its time from the network (automatic date and time is on). */
	public static boolean checkNetworkTimeStatus(Context ctx) {
		try {
			return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
		} catch (Exception e) {
			loggerInfo(e);
			return true;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isMyServiceRunning(Context ctx, String serviceClassName) {
		try {
			ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
			if (services != null) {
				for (ActivityManager.RunningServiceInfo service : services) {
					if (service.service != null && (service.service.getClassName().equals(serviceClassName)
							|| service.service.getShortClassName().endsWith(serviceClassName))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			loggerInfo(e);
		}
		return false;
	}

	/** True while a process of this app is in the foreground. */
	public static boolean isAppOnForeground() {
		Context c = getApplicatioContext();
		if (c == null) {
			return false;
		}
		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
		if (processes == null) {
			return false;
		}
		String packageName = c.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** Stops the background sync: the sync flags are cleared and the background service is stopped. */
	public static void shutDownSync(Context ctx) {
		try {
			ApplicationConstantBase.SYNC_FLAG = false;
			ApplicationConstantBase.START_SYNC_FLAG = false;
			ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
			ApplicationConstantBase.HIGH_SYNC_FLAG = false;
			ApplicationConstantBase.COURSE_SYNC_FLAG = false;
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
			Context c = ctx != null ? ctx : getApplicatioContext();
			if (c != null) {
				c.stopService(new Intent(c, com.talbevel.app.background.BGNotificationService.class));
			}
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	// =====================================================================================
	// Which app this is (teacher / student flavour, bundle) and device identity
	// =====================================================================================

	private static String packageNameOf(Context ctx) {
		Context c = ctx != null ? ctx : getApplicatioContext();
		return c != null ? c.getPackageName() : null;
	}

	/** True for the teacher app (package com.talbevel.teacher…). */
	public static boolean checkApplicationPackage(Context ctx) {
		String packageName = packageNameOf(ctx);
		if (packageName == null) {
			return "teacher".equalsIgnoreCase(ApplicationConstant.APP_NAME);
		}
		return packageName.startsWith("com.talbevel.teacher");
	}

	public static boolean checkApplicationPackage() {
		return checkApplicationPackage(null);
	}

	/**
	 * Flavour of the app, from its package name: 2 conference, 3 parent, 4 kids (student),
	 * 5 kids (teacher), 1 the standard app.
	 */
	public static int checkApplicationDifferenceKey(Context ctx) {
		String packageName = packageNameOf(ctx);
		if (packageName == null) {
			return 1;
		}
		String name = packageName.toLowerCase(Locale.ENGLISH);
		if (name.contains(".conference")) {
			return 2;
		}
		if (name.contains(".parent")) {
			return 3;
		}
		if (name.contains(".kids")) {
			return checkApplicationPackage(ctx) ? 5 : 4;
		}
		return 1;
	}

	public static int checkApplicationDifferenceKey() {
		return checkApplicationDifferenceKey(null);
	}

	/**
	 * Bundle (institution line) of the app, from its package name: 2 edcoach, 3 edcoach teacher,
	 * 4 group, 5 group teacher, 1 the standard one.
	 */
	public static int checkApplicationBundle(Context ctx) {
		String packageName = packageNameOf(ctx);
		if (packageName == null) {
			return 1;
		}
		String name = packageName.toLowerCase(Locale.ENGLISH);
		boolean teacher = checkApplicationPackage(ctx);
		if (name.contains("edcoach")) {
			return teacher ? 3 : 2;
		}
		if (name.contains("group")) {
			return teacher ? 5 : 4;
		}
		return 1;
	}

	public static int checkApplicationBundle() {
		return checkApplicationBundle(null);
	}

	/** Version code of the installed app (its version name is kept in MYVersionName). */
	@SuppressWarnings("deprecation")
	public static int getCurrentIntsallVersion(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			MYVersionName = info.versionName;
			return info.versionCode;
		} catch (Exception e) {
			loggerInfo(e);
			return 0;
		}
	}

	/** True when the app of this Android package name is installed and can be launched. */
	public static boolean checkApplicationAvailable(String packageName, Context ctx) {
		try {
			return packageName != null && ctx.getPackageManager().getLaunchIntentForPackage(packageName) != null;
		} catch (Exception e) {
			loggerInfo(e);
			return false;
		}
	}

	/** SHA-1 of the signing certificate of the package, Base64 encoded ("" when unknown). */
	@SuppressWarnings("deprecation")
	public static String getSignature(PackageManager packageManager, String packageName) {
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(info.signatures[0].toByteArray());
			return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/**
	 * Identifier of this device, made as the login sends it (WebServiceImpl.getDeviceImei): the IMEIs of a
	 * dual-SIM device ("IMEI1|IMEI2" when they differ), else the Firebase instance id; "" when none is readable (the
	 * Firebase library hands its id only off the main thread).
	 */
	public static String fetchDeviceIMEI(Context ctx) {
		try {
			Context c = ctx != null ? ctx : getApplicatioContext();
			TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(c);
			String imeiSIM1 = telephonyInfo.getImeiSIM1();
			String imeiSIM2 = telephonyInfo.getImeiSIM2();
			String id = imeiSIM1;
			if (telephonyInfo.isDualSIM()) {
				if (imeiSIM1 != null && imeiSIM2 != null && !imeiSIM1.equals(imeiSIM2)) {
					id = imeiSIM1 + "|" + imeiSIM2;
				}
			} else {
				id = FirebaseAnalytics.getInstance(c).getFirebaseInstanceId();
			}
			return id == null || id.trim().equals("") ? "" : id;
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Token that identifies this device at the given time: checksum of the device id and the time. */
	public static String getDeviceLocalToken(long time, Context ctx) {
		return getActualString(fetchDeviceIMEI(ctx) + time);
	}

	public static int getScreenWidthInDp(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return Math.round(metrics.widthPixels / metrics.density);
	}

	public static int getScreenHeightInDp(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return Math.round(metrics.heightPixels / metrics.density);
	}

	public static int convertDpToPx(int dp, Context ctx) {
		return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
	}

	/** Screen width in pixels, as text (stored with recorded videos). */
	public static String getDeviceWidthResolution(Context ctx) {
		return String.valueOf(ctx.getResources().getDisplayMetrics().widthPixels);
	}

	/** Screen height in pixels, as text (stored with recorded videos). */
	public static String getDeviceHeightResolution(Context ctx) {
		return String.valueOf(ctx.getResources().getDisplayMetrics().heightPixels);
	}

	/** True on Android 6 and later (runtime permissions). */
	public static boolean checkDeviceOSVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Name of the institution logo for this screen density, then the density folder name
	 * (ldpi … xxxhdpi).
	 */
	public static ArrayList<String> getPhoneDensityUrl() {
		ArrayList<String> list = new ArrayList<String>();
		String density = "hdpi";
		Context c = getApplicatioContext();
		if (c != null) {
			int dpi = c.getResources().getDisplayMetrics().densityDpi;
			if (dpi <= DisplayMetrics.DENSITY_LOW) {
				density = "ldpi";
			} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
				density = "mdpi";
			} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
				density = "hdpi";
			} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
				density = "xhdpi";
			} else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
				density = "xxhdpi";
			} else {
				density = "xxxhdpi";
			}
		}
		list.add("logo_" + density + ".png");
		list.add(density);
		return list;
	}

	// =====================================================================================
	// Session of the signed-in user
	// =====================================================================================

	/**
	 * Prepares the app's data for this flavour (teacher or student app): the application context,
	 * the storage root of DBAdapter with the app folder, and the signed-in user (token, ids,
	 * names) read from the login preferences into the session fields.
	 */
	public static void setTeacherStudentData(Context ctx) {
		if (ctx == null) {
			return;
		}
		setApplicatioContext(ctx);
		try {
			if (DBAdapter.storagePath == null || DBAdapter.storagePath.isEmpty()) {
				DBAdapter.storagePath = getInternalStoragePath();
			}
			File folder = new File(appFolderPath());
			if (!folder.exists() && !folder.mkdirs()) {
				MLog.warn("App folder could not be created: " + folder.getAbsolutePath());
			}
			SharedPreferences prefs = ctx.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
			accessToken = prefs.getString(ApplicationConstantBase.LOGIN_TOKEN, "");
			userId = prefs.getString(ApplicationConstantBase.LOGIN_USERID, "");
			if (userIdParent == null || userIdParent.isEmpty()) {
				userIdParent = userId;
			}
			userName = prefs.getString(ApplicationConstantBase.LOGIN_USERNAME, "");
			password = prefs.getString(ApplicationConstantBase.LOGIN_PASSWORD, "");
			fname = prefs.getString(ApplicationConstantBase.LOGIN_FIRSTNAME, "");
			lname = prefs.getString(ApplicationConstantBase.LOGIN_LASTNAME, "");
			microsoftUserName = prefs.getString(ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME, "");
			kidscode = prefs.getString(ApplicationConstantBase.KIDS_CODE, "");
			ApplicationConstantBase.CENTRAL_URL = ctx.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE)
					.getString("central_url", ApplicationConstantBase.CENTRAL_URL);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	/** Comma separated server ids of the courses of the signed-in user (input of the block activity request). */
	public static String createDataString(Context ctx) {
		ArrayList<ArrayList<String>> rows = getInstance().selectListFromQuery("SELECT DISTINCT course_server_id FROM course", ctx);
		StringBuilder builder = new StringBuilder();
		for (ArrayList<String> row : rows) {
			if (row.get(0) == null || row.get(0).isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(row.get(0));
		}
		return builder.toString();
	}

	/** A missing role (null, "" or "null") counts as "student". */
	public static String isUserRoleNull(String role) {
		if (role == null || role.trim().isEmpty() || role.trim().equalsIgnoreCase("null")) {
			return "student";
		}
		return role;
	}

	/** True when the teacher looks at the course as a student ("studentview" role). */
	public static boolean isStudentView(String role, Context ctx) {
		return checkApplicationPackage(ctx) && role != null
				&& (role.equalsIgnoreCase("studentview") || role.equalsIgnoreCase("student"));
	}

	/** The signed-in user may create courses when the site's creator list (prefix/suffix) names them. */
	public static void matchCourseCreator(String prefix, String suffix) {
		boolean creator = false;
		String[] values = new String[] { prefix, suffix };
		for (String value : values) {
			if (value == null) {
				continue;
			}
			for (String part : value.split("[,;\\s]+")) {
				if (part.trim().isEmpty()) {
					continue;
				}
				if (part.trim().equals(userId) || part.trim().equalsIgnoreCase(userName)
						|| part.trim().equalsIgnoreCase("all") || part.trim().equals("1")) {
					creator = true;
				}
			}
		}
		ApplicationConstantBase.IS_COURSE_CREATOR = creator;
	}

	/** The teachers of a course as one line (the stored list is separated by commas or "##"). */
	public static String getCourseTeacher(String teachers) {
		if (teachers == null) {
			return "";
		}
		String[] names = teachers.split("##|,");
		StringBuilder builder = new StringBuilder();
		for (String name : names) {
			if (name.trim().isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(name.trim());
		}
		return builder.toString();
	}

	// =====================================================================================
	// Texts
	// =====================================================================================

	/**
	 * The string resource resId with its %s placeholders filled by the institution's labels of
	 * the given module keys (for example "course" → the label the site uses for courses). Only the
	 * first count keys are used; capitalize writes each label with a capital first letter.
	 */
	public static String getLabelString(int resId, String[] keys, int count) {
		return getLabelString(resId, keys, count, false);
	}

	public static String getLabelString(int resId, String[] keys, int count, boolean capitalize) {
		Context c = getApplicatioContext();
		if (c == null) {
			return "";
		}
		String text = c.getResources().getString(resId);
		if (keys == null || keys.length == 0) {
			return text;
		}
		int used = count > 0 ? Math.min(count, keys.length) : keys.length;
		Object[] labels = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			String label = keys[i];
			if (ModuleLabelSingleton.getModuleLabelHashMap() != null && keys[i] != null
					&& ModuleLabelSingleton.getModuleLabelHashMap().get(keys[i]) != null) {
				label = ModuleLabelSingleton.getModuleLabelHashMap().get(keys[i]);
			}
			if (i >= used) {
				label = keys[i];
			}
			if (capitalize && label != null && label.length() > 0) {
				label = label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1);
			}
			labels[i] = label;
		}
		try {
			return String.format(text, labels);
		} catch (Exception e) {
			loggerInfo(e);
			return text;
		}
	}

	/** The string resource resId formatted with the given values. */
	public static String getStringFormat(Context ctx, int resId, String[] values) {
		Context c = ctx != null ? ctx : getApplicatioContext();
		String text = c.getResources().getString(resId);
		if (values == null) {
			return text;
		}
		try {
			return String.format(text, (Object[]) values);
		} catch (Exception e) {
			loggerInfo(e);
			return text;
		}
	}

	/** Checksum (lower-case hex MD5) of the text, as the server sends it for its replies. */
	public static String getActualString(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : hash) {
				builder.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Plain text of an HTML fragment (tags removed, entities decoded). */
	@SuppressWarnings("deprecation")
	public static String updateHtmltxt(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}

	/** The text cut to at most length characters, with "..." when it was longer. */
	public static String cutStringToValue(String text, int length) {
		if (text == null) {
			return "";
		}
		if (text.length() <= length) {
			return text;
		}
		return text.substring(0, length) + "...";
	}

	/** The text wrapped at word boundaries into lines of at most maxLineLength characters. */
	public static String addLinebreaks(String input, int maxLineLength) {
		if (input == null) {
			return "";
		}
		StringBuilder output = new StringBuilder(input.length());
		int lineLength = 0;
		for (String word : input.split(" ")) {
			if (lineLength > 0 && lineLength + word.length() > maxLineLength) {
				output.append("\n");
				lineLength = 0;
			} else if (lineLength > 0) {
				output.append(" ");
				lineLength++;
			}
			output.append(word);
			lineLength += word.length();
		}
		return output.toString();
	}

	/** Index of occurrence n (0 = the first) of c in text, or -1. */
	public static int nthOccurrence(String text, char c, int n) {
		int position = text.indexOf(c);
		while (n-- > 0 && position != -1) {
			position = text.indexOf(c, position + 1);
		}
		return position;
	}

	public static boolean containsIgnoreCase(String text, String part) {
		if (text == null || part == null) {
			return false;
		}
		return text.toLowerCase(Locale.ENGLISH).contains(part.toLowerCase(Locale.ENGLISH));
	}

	/** True when the text is null, empty or "null". */
	public static boolean checkNullOrEmpty(String text) {
		return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null");
	}

	/** Course format number of a course format name: 1 weeks, 2 topic blocks (the format of the courses the app creates), 0 topics. */
	public static int getTopicFormatValue(String format) {
		if (format == null) {
			return 0;
		}
		String value = format.trim().toLowerCase(Locale.ENGLISH);
		if (value.equals("weeks") || value.equals("weekly") || value.equals("1")) {
			return 1;
		}
		if (value.equals("topicblocks")) {
			return 2;
		}
		return 0;
	}

	/**
	 * Assignment type shown to the user, in the words of the quiz and assignment list: online
	 * text, file upload, both, or offline when neither.
	 */
	public static String getAssignmentType(boolean fileUpload, boolean onlineText, Context ctx) {
		return getAssignmentModuleType(onlineText, fileUpload);
	}

	/** The same words, online-text flag first (the assignment detail's is_online_type, is_file_type). */
	public static String getAssignmentModuleType(boolean onlineText, boolean fileUpload) {
		return getApplicatioContext().getString(onlineText && fileUpload ? R.string.txtQuizAssignType_quizAssignAdapter
				: onlineText ? R.string.onlinetext : fileUpload ? R.string.uploadtext : R.string.offlinetext);
	}

	/**
	 * Position of the user's mark on the progress bar: percentage of the highest mark (0 when
	 * there is none).
	 */
	public static String getGradeMarksValue(int userMark, int averageMark, int highestMark) {
		if (highestMark <= 0) {
			return "0";
		}
		return String.valueOf(Math.round(userMark * 100f / highestMark));
	}

	/** File size in bytes as "512 B", "1.5 KB", "2.3 MB" … */
	public static String getFileSize(long size) {
		if (size <= 0) {
			return "0 B";
		}
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int group = (int) (Math.log10(size) / Math.log10(1024));
		group = Math.min(group, units.length - 1);
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
	}

	/** True when the size in bytes is over one megabyte. */
	public static boolean isFileGreaterThanMB(long size) {
		return size > 1024L * 1024L;
	}

	/** Sorts the blocks (objects carrying their position in a getSequence()/getPosition() style value) by their string form. */
	public static Object[] sortArrayOfObjectCustom(Object[] objects) {
		if (objects == null) {
			return new Object[0];
		}
		Object[] sorted = objects.clone();
		Arrays.sort(sorted, new Comparator<Object>() {
			@Override
			public int compare(Object first, Object second) {
				return compareNatural(String.valueOf(first), String.valueOf(second));
			}
		});
		return sorted;
	}

	private static int compareNatural(String first, String second) {
		try {
			return Long.compare(Long.parseLong(leadingNumber(first)), Long.parseLong(leadingNumber(second)));
		} catch (NumberFormatException e) {
			return first.compareTo(second);
		}
	}

	private static String leadingNumber(String text) {
		StringBuilder digits = new StringBuilder();
		for (char c : text.trim().toCharArray()) {
			if (Character.isDigit(c)) {
				digits.append(c);
			} else if (digits.length() > 0) {
				break;
			}
		}
		if (digits.length() == 0) {
			throw new NumberFormatException(text);
		}
		return digits.toString();
	}

	/** The live class (start time in getStartTime(), seconds) that starts next, or the latest one. */
	public static ProfileDetails sortListOnTime(ArrayList<ProfileDetails> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		ArrayList<ProfileDetails> sorted = new ArrayList<ProfileDetails>(list);
		Collections.sort(sorted, new Comparator<ProfileDetails>() {
			@Override
			public int compare(ProfileDetails first, ProfileDetails second) {
				return Long.compare(parseLong(first.getStartTime()), parseLong(second.getStartTime()));
			}
		});
		long now = getCurrentUnixTime();
		for (ProfileDetails details : sorted) {
			if (parseLong(details.getStartTime()) >= now) {
				return details;
			}
		}
		return sorted.get(sorted.size() - 1);
	}

	private static long parseLong(Object value) {
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Creates an object with the given constructor; failures are logged. */
	public static void createObject(Constructor<?> constructor, Object[] arguments) {
		try {
			constructor.newInstance(arguments);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	// =====================================================================================
	// Preferences
	// =====================================================================================

	/** Stores a list of string rows as JSON under key. */
	public static void setStringArrayPref(Context ctx, String key, ArrayList<ArrayList<String>> values) {
		SharedPreferences prefs = ctx.getSharedPreferences(ARRAY_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (values == null || values.isEmpty()) {
			editor.putString(key, null);
		} else {
			org.json.JSONArray rows = new org.json.JSONArray();
			for (ArrayList<String> row : values) {
				org.json.JSONArray cells = new org.json.JSONArray();
				if (row != null) {
					for (String cell : row) {
						cells.put(cell);
					}
				}
				rows.put(cells);
			}
			editor.putString(key, rows.toString());
		}
		editor.apply();
	}

	/** Reads back what setStringArrayPref stored under key. */
	public static ArrayList<ArrayList<String>> getStringArrayPref(Context ctx, String key) {
		ArrayList<ArrayList<String>> values = new ArrayList<ArrayList<String>>();
		String json = ctx.getSharedPreferences(ARRAY_PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
		if (json == null) {
			return values;
		}
		try {
			org.json.JSONArray rows = new org.json.JSONArray(json);
			for (int i = 0; i < rows.length(); i++) {
				org.json.JSONArray cells = rows.getJSONArray(i);
				ArrayList<String> row = new ArrayList<String>();
				for (int j = 0; j < cells.length(); j++) {
					row.add(cells.isNull(j) ? null : cells.getString(j));
				}
				values.add(row);
			}
		} catch (Exception e) {
			loggerInfo(e);
		}
		return values;
	}

	// =====================================================================================
	// Dialogs and toasts
	// =====================================================================================

	private static Context dialogContext(Context ctx) {
		if (ctx instanceof Activity) {
			return ctx;
		}
		if (homeInstance != null) {
			return homeInstance;
		}
		return ctx != null ? ctx : getApplicatioContext();
	}

	private static void showSafely(android.app.Dialog dialog) {
		try {
			if (dialog.getContext() instanceof Activity && ((Activity) dialog.getContext()).isFinishing()) {
				return;
			}
			dialog.show();
		} catch (Exception e) {
			MLog.warn("Dialog could not be shown: " + e.getMessage());
		}
	}

	/** Closes the dialog whose button was tapped. */
	private static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/** A builder of an alert that cannot be cancelled, with the message and an OK button that runs okListener. */
	private static AlertDialog.Builder alertBuilder(Context ctx, CharSequence message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext(ctx));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, okListener);
		return builder;
	}

	/** Shows an alert with the message and an OK button; the dialog is returned (already showing). */
	public static AlertDialog showAlertDialog(Context ctx, String message) {
		final AlertDialog dialog = alertBuilder(ctx, message, DISMISS_LISTENER).create();
		if (Looper.myLooper() != null) {
			showSafely(dialog);
		}
		return dialog;
	}

	/** A builder with the message set, for the caller to add its buttons. */
	public static androidx.appcompat.app.AlertDialog.Builder showAlertDialogTeacher(Context ctx, String message) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(dialogContext(ctx));
		builder.setMessage(message);
		builder.setCancelable(false);
		return builder;
	}

	/** A builder with the message, an OK button and a cancel button that only close the dialog. */
	public static androidx.appcompat.app.AlertDialog.Builder showAlertDialogWithButtons(Context ctx, String message,
			DialogInterface.OnClickListener okListener) {
		androidx.appcompat.app.AlertDialog.Builder builder = showAlertDialogTeacher(ctx, message);
		builder.setPositiveButton(android.R.string.ok, okListener != null ? okListener : DISMISS_LISTENER);
		builder.setNegativeButton(android.R.string.cancel, DISMISS_LISTENER);
		return builder;
	}

	/** A builder with the title (when not empty) and the message, for the caller to add its buttons. */
	public static androidx.appcompat.app.AlertDialog.Builder showAlertDialogWithButtons(Context ctx, String title,
			String message) {
		androidx.appcompat.app.AlertDialog.Builder builder = showAlertDialogTeacher(ctx, message);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		return builder;
	}

	private static void showMessage(final Context ctx, final CharSequence message, final String title) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = alertBuilder(ctx, message, DISMISS_LISTENER);
				if (title != null) {
					builder.setTitle(title);
				}
				showSafely(builder.create());
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static CharSequence html(String message) {
		return message == null ? "" : Html.fromHtml(message);
	}

	public static void showAlertPopUp(Context ctx, String message) {
		showMessage(ctx, html(message), null);
	}

	/** Tells the user that the item is restricted (not open yet / closed / locked). */
	public static void showAlertPopUpRestrict(Context ctx, String message) {
		showMessage(ctx, html(message), null);
	}

	public static void displayLockedAlert(Context ctx, String message) {
		showMessage(ctx, html(message), null);
	}

	/** Tells the user that the action needs an internet connection. */
	public static void showAlertInternet(Context ctx, String message) {
		showMessage(ctx, message, null);
	}

	/** Asks the user to switch on automatic date and time; the button opens the date settings. */
	public static void showAlertManualTimeSet(final Context ctx, final String message) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				final Context dialogCtx = dialogContext(ctx);
				AlertDialog.Builder builder = alertBuilder(dialogCtx, message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
							if (!(dialogCtx instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							dialogCtx.startActivity(intent);
						} catch (Exception e) {
							loggerInfo(e);
						}
					}
				});
				showSafely(builder.create());
			}
		});
	}

	/**
	 * Shows a result message: type "1" is a success, anything else an error. The title, the
	 * message and a further line are shown together.
	 */
	public static void showDialog(Context ctx, String type, String title, String positiveFlag, String negativeFlag,
			String message, String extraMessage) {
		StringBuilder text = new StringBuilder();
		if (message != null && !message.isEmpty()) {
			text.append(message);
		}
		if (extraMessage != null && !extraMessage.isEmpty()) {
			if (text.length() > 0) {
				text.append("<br/>");
			}
			text.append(extraMessage);
		}
		showMessage(ctx, html(text.toString()), title);
	}

	// =====================================================================================
	// Keyboard and views
	// =====================================================================================

	public static void hideSoftKeyboard(Activity activity) {
		if (activity != null) {
			hideShowSoftKeyboard(activity, activity.getCurrentFocus());
		}
	}

	public static void hideSoftKeyboardByView(Activity activity, View view) {
		if (activity != null) {
			hideShowSoftKeyboard(activity, view);
		}
	}

	/** Hides the soft keyboard shown for view. */
	public static void hideShowSoftKeyboard(Context ctx, View view) {
		Context c = ctx != null ? ctx : getApplicatioContext();
		if (c == null || view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideShowSoftKeyboard() {
		hideSoftKeyboard(homeInstance);
	}

	/** Touching anything but a text field in view (and its children) hides the keyboard. */
	public static void setUpUIForHideKeyboard(View view, final Activity activity) {
		if (view == null) {
			return;
		}
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(activity);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setUpUIForHideKeyboard(group.getChildAt(i), activity);
			}
		}
	}

	public static void setUpUIForHideKeyboard() {
		if (homeInstance != null) {
			setUpUIForHideKeyboard(homeInstance.getWindow().getDecorView(), homeInstance);
		}
	}

	/** Greys out a button and stops it reacting to taps. */
	public static void disableView(View view) {
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
			view.setAlpha(0.5f);
		}
	}

	public static void enableView(View view) {
		if (view != null) {
			view.setEnabled(true);
			view.setClickable(true);
			view.setAlpha(1f);
		}
	}

	/** A web view that only shows content: no scrolling by touch, no long press, no focus. */
	public static void disableViewINWebView(WebView webView) {
		if (webView == null) {
			return;
		}
		webView.setLongClickable(false);
		webView.setHapticFeedbackEnabled(false);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * Dismisses the guided-tour overlay (spotlight / showcase view) that is shown over Home's
	 * window, so a new one can be shown or the screen changed under it.
	 */
	public static void disableSpotlightView() {
		final Home home = homeInstance;
		if (home == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					View decor = home.getWindow() != null ? home.getWindow().getDecorView() : null;
					if (!(decor instanceof ViewGroup)) {
						return;
					}
					ViewGroup group = (ViewGroup) decor;
					for (int i = group.getChildCount() - 1; i >= 0; i--) {
						String name = group.getChildAt(i).getClass().getName().toLowerCase(Locale.ENGLISH);
						if (name.contains("spotlight") || name.contains("showcase")) {
							group.removeViewAt(i);
						}
					}
				} catch (Exception e) {
					loggerInfo(e);
				}
			}
		});
	}

	/** Writes label followed by a red "*" (a mandatory field). */
	public static void mandatoryStar(TextView textView, String label) {
		if (textView == null) {
			return;
		}
		String text = (label != null ? label : "") + " *";
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/** Slides the description up out of view. */
	public static void slideUpDescription(Context ctx, TextView view) {
		if (view == null) {
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -view.getHeight());
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/** Slides the description down into view. */
	public static void slideDownDescription(Context ctx, TextView view) {
		if (view == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0, 0, -Math.max(view.getHeight(), 1), 0);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/** Chooser between the camera and the image apps of the device. */
	public static Intent getPickImageChooserIntent() {
		Context c = getApplicatioContext();
		ArrayList<Intent> intents = new ArrayList<Intent>();
		PackageManager packageManager = c != null ? c.getPackageManager() : null;
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (packageManager != null) {
			for (ResolveInfo info : packageManager.queryIntentActivities(captureIntent, 0)) {
				Intent intent = new Intent(captureIntent);
				intent.setPackage(info.activityInfo.packageName);
				intents.add(intent);
			}
		}
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		Intent chooser = Intent.createChooser(galleryIntent, "Select source");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
		return chooser;
	}

	// =====================================================================================
	// Dates and times (server times are Unix times in seconds)
	// =====================================================================================

	/** Patterns accepted when a date typed or picked on a screen is turned into a time. */
	private static final String[] DATE_INPUT_PATTERNS = new String[] { "dd-MM-yyyy-HH:mm", "dd-MM-yyyy-hh:mm a", "dd/MM/yyyy-hh:mm a",
			"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm",
			"dd/MM/yyyy hh:mm a", "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm", "dd-MMM-yyyy hh:mm a",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy hh:mm a",
			"dd MMM yyyy HH:mm", "hh:mm a dd-MM-yyyy", "HH:mm dd-MM-yyyy", "hh:mm a dd/MM/yyyy", "HH:mm dd/MM/yyyy",
			"hh:mm a dd MMM yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "dd-MMM-yyyy", "yyyy-MM-dd", "dd MMM yyyy",
			"dd MMM, yyyy", "MMM dd, yyyy", "EEEE dd MMM, yyyy", "EEE, MMM d, yyyy", "EEE, d MMM yyyy HH:mm:ss zzz" };

	private static String formatSeconds(long seconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getDefault());
		return format.format(new Date(seconds * 1000L));
	}

	/** Parses a date text in one of the accepted patterns; null when none fits. */
	private static Date parseDate(String text, TimeZone zone) {
		if (text == null) {
			return null;
		}
		String value = text.trim();
		for (String pattern : DATE_INPUT_PATTERNS) {
			for (Locale locale : new Locale[] { Locale.getDefault(), Locale.ENGLISH }) {
				SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
				format.setLenient(false);
				format.setTimeZone(zone);
				java.text.ParsePosition position = new java.text.ParsePosition(0);
				Date date = format.parse(value, position);
				if (date != null && position.getIndex() == value.length()) {
					return date;
				}
			}
		}
		return null;
	}

	private static long toSeconds(String text, TimeZone zone) {
		Date date = parseDate(text, zone);
		if (date == null) {
			MLog.warn("Date not understood: " + text);
			return 0;
		}
		return date.getTime() / 1000L;
	}

	public static long getCurrentUnixTime() {
		return System.currentTimeMillis() / 1000L;
	}

	public static long getCurrentUnixTimeCalendar() {
		return Calendar.getInstance().getTimeInMillis() / 1000L;
	}

	/** Current time in milliseconds (used for unique file names). */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}

	/** Unix time (seconds) of a date/time text such as "10:30 AM 14-12-2026". */
	public static long getTimeStamp(String dateText) {
		return toSeconds(dateText, TimeZone.getDefault());
	}

	/** Unix time (seconds) of a picked date ("dd-MM-yyyy", or with a time). */
	public static Long getTimestampDate(String dateText) {
		return Long.valueOf(toSeconds(dateText, TimeZone.getDefault()));
	}

	/** Unix time (seconds, as text) of dateText read with the given pattern. */
	public static String getTimestampDate(String dateText, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			format.setTimeZone(TimeZone.getDefault());
			return String.valueOf(format.parse(dateText.trim()).getTime() / 1000L);
		} catch (Exception e) {
			return String.valueOf(toSeconds(dateText, TimeZone.getDefault()));
		}
	}

	public static long getTimestampFromDate(String dateText) {
		return toSeconds(dateText, TimeZone.getDefault());
	}

	public static long getTimestampFromDate1(String dateText) {
		return toSeconds(dateText, TimeZone.getDefault());
	}

	public static Long getTimestampFromDateCreateCourse(String dateText) {
		return Long.valueOf(toSeconds(dateText, TimeZone.getDefault()));
	}

	public static long getTimesFromDate(String dateText) {
		return toSeconds(dateText, TimeZone.getDefault());
	}

	public static long getUpdatedTimestampFromDate(String dateText) {
		return toSeconds(dateText, TimeZone.getDefault());
	}

	/** Unix time (seconds, as text) of a "dd-MM-yyyy HH:mm" text. */
	public static String getUpdatedTimestampFromDate2(String dateText) {
		return String.valueOf(toSeconds(dateText, TimeZone.getDefault()));
	}

	/** Unix time (seconds) of a date text read as UTC. */
	public static long getUtcTime(String dateText) {
		return toSeconds(dateText, TimeZone.getTimeZone("UTC"));
	}

	public static long convertDateToMillisForCSS(String lastModified) {
		Date date = parseDate(lastModified, TimeZone.getTimeZone("GMT"));
		return date != null ? date.getTime() : 0;
	}

	public static Date convertStringToDatePattern(String dateText) {
		Date date = parseDate(dateText, TimeZone.getDefault());
		return date != null ? date : new Date();
	}

	/** {month (0-11), year, day} of a picked date text, or null. */
	public static int[] getMonthFromString(String dateText) {
		Date date = parseDate(dateText, TimeZone.getDefault());
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return new int[] { calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_MONTH) };
	}

	private static long startOfDay(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000L);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis() / 1000L;
	}

	/** Unix time of the start (00:00:00) of the day of the given time, as text. */
	public static String getMidMoringTimeStamp(long seconds) {
		return String.valueOf(startOfDay(seconds));
	}

	/** Unix time of the end (23:59:59) of the day of the given time, as text. */
	public static String getMidNightTimeStamp(long seconds) {
		return String.valueOf(startOfDay(seconds) + 24 * 60 * 60 - 1);
	}

	/** {hours, minutes, seconds} of a number of seconds. */
	public static int[] splitToComponentTimes(long totalSeconds) {
		long value = Math.max(0, totalSeconds);
		int hours = (int) (value / 3600);
		int minutes = (int) ((value % 3600) / 60);
		int seconds = (int) (value % 60);
		return new int[] { hours, minutes, seconds };
	}

	public static int[] splitToComponentTimes(String totalSeconds) {
		return splitToComponentTimes(parseLong(totalSeconds));
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
	}

	public static String getDate() {
		return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
	}

	/** Now as the date-time text of the live class form ("dd-MM-yyyy hh:mm a"). */
	public static String getCurrentDateWithTime() {
		return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date());
	}

	/** The next day, written like Date.toString() for its start (00:00). */
	public static String getAnotherDayDate() {
		return new Date((startOfDay(getCurrentUnixTime()) + 24 * 60 * 60) * 1000L).toString();
	}

	public static String covertDateFormats(Calendar calendar) {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
	}

	public static String anotherCovertDateFormats(Calendar calendar) {
		return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendar.getTime());
	}

	public static String getDateTime(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy");
	}

	public static String getDateFromTime(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy hh:mm a");
	}

	/** Date-time text of the live class form ("dd-MM-yyyy hh:mm a"), read back by getTimestampFromDate1. */
	public static String getDateFromTime1(long seconds) {
		return formatSeconds(seconds, "dd-MM-yyyy hh:mm a");
	}

	public static String getDateString(long seconds) {
		return formatSeconds(seconds, "EEEE, dd MMM yyyy");
	}

	public static String getDayDateTime(long seconds) {
		return formatSeconds(seconds, "EEE, dd MMM yyyy hh:mm a");
	}

	public static String getDayDateTimeFormat(long seconds) {
		return formatSeconds(seconds, "EEE dd MMM yyyy, hh:mm a");
	}

	public static String getDayDateTimeAnotherFormat(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy, hh:mm a");
	}

	public static String getDayDateTimeAnotherFormat(String seconds) {
		return getDayDateTimeAnotherFormat(parseLong(seconds));
	}

	public static String getStringDateTime(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy");
	}

	/** "dd-MM-yyyy HH:mm" text of a time, read back by getUpdatedTimestampFromDate2. */
	public static String getStringDateTime2(long seconds) {
		return formatSeconds(seconds, "dd-MM-yyyy HH:mm");
	}

	public static String getStringTimeOnly(long seconds) {
		return formatSeconds(seconds, "hh:mm a");
	}

	public static String getStringTimeOnlyOUT(long seconds) {
		return formatSeconds(seconds, "hh:mm a");
	}

	public static String changeEventDateTime(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy hh:mm a");
	}

	/** "dd-MM-yyyy||hh:mm a" of a time, the form the event screen splits. */
	public static String changeDateTimeForEvent(long seconds) {
		return formatSeconds(seconds, "dd-MM-yyyy") + "||" + formatSeconds(seconds, "hh:mm a");
	}

	/**
	 * "date||time" of a time, where the date is "Today" / "Yesterday" (getMessageDateString) for
	 * those days and "dd MMM yyyy" otherwise.
	 */
	public static String changeDateTime2(long seconds) {
		long day = startOfDay(seconds);
		long today = startOfDay(getCurrentUnixTime());
		String date;
		if (day == today) {
			date = getMessageDateString("today");
		} else if (day == today - 24 * 60 * 60) {
			date = getMessageDateString("yesterday");
		} else {
			date = formatSeconds(seconds, "dd MMM yyyy");
		}
		return date + "||" + formatSeconds(seconds, "hh:mm a");
	}

	/** The label changeDateTime2 uses for "today" and "yesterday"; any other value comes back unchanged. */
	public static String getMessageDateString(String which) {
		if ("today".equalsIgnoreCase(which)) {
			return "Today";
		}
		if ("yesterday".equalsIgnoreCase(which)) {
			return "Yesterday";
		}
		return which;
	}

	/** Time in the device's time zone as "dd MMM yyyy hh:mm a". */
	public static String selectedDeviceTimeZone(Context ctx, long seconds) {
		if (seconds <= 0) {
			return "";
		}
		return formatSeconds(seconds, "dd MMM yyyy hh:mm a");
	}

	public static String selectedDateOnTimeZone(long seconds) {
		return formatSeconds(seconds, "dd MMM yyyy");
	}

	/** "dd MMM yyyy hh:mm a - hh:mm a" for a start and end on the same day, else both in full. */
	public static String selectedDateOnTimeZoneGlobal(long start, long end) {
		if (startOfDay(start) == startOfDay(end)) {
			return formatSeconds(start, "dd MMM yyyy hh:mm a") + " - " + formatSeconds(end, "hh:mm a");
		}
		return formatSeconds(start, "dd MMM yyyy hh:mm a") + " - " + formatSeconds(end, "dd MMM yyyy hh:mm a");
	}

	/** How long ago a time was ("just now", "5 min ago", "3 hours ago", "2 days ago", then the date). */
	public static String getGlobalDateFormatForAgo(long seconds) {
		long diff = getCurrentUnixTime() - seconds;
		if (diff < 60) {
			return "just now";
		}
		if (diff < 60 * 60) {
			return (diff / 60) + " min ago";
		}
		if (diff < 24 * 60 * 60) {
			long hours = diff / 3600;
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		}
		if (diff < 7 * 24 * 60 * 60) {
			long days = diff / 86400;
			return days + (days == 1 ? " day ago" : " days ago");
		}
		return formatSeconds(seconds, "dd MMM yyyy");
	}

	public static String getGlobalDateFormatForAgo(Long seconds) {
		return getGlobalDateFormatForAgo(seconds != null ? seconds.longValue() : 0);
	}

	public static String getGlobalDateFormatForAgo() {
		return getGlobalDateFormatForAgo(getCurrentUnixTime());
	}

	/** Relative time of a past or future Unix time given as text ("in 2 hours", "5 min ago"). */
	public static String getAccessAgoTime(String secondsText, Context ctx) {
		long seconds = parseLong(secondsText);
		long diff = seconds - getCurrentUnixTime();
		if (diff > 0) {
			if (diff < 60 * 60) {
				return "in " + Math.max(1, diff / 60) + " min";
			}
			if (diff < 24 * 60 * 60) {
				long hours = diff / 3600;
				return "in " + hours + (hours == 1 ? " hour" : " hours");
			}
			long days = diff / 86400;
			return "in " + days + (days == 1 ? " day" : " days");
		}
		return getGlobalDateFormatForAgo(seconds);
	}

	public static String getAccessAgo(String secondsText, Context ctx) {
		return getAccessAgoTime(secondsText, ctx);
	}

	/**
	 * {date, relative text} of the last access time (seconds, as text); "Not read yet!" as the
	 * text when there is no access.
	 */
	public static ArrayList<String> getLastAccessTextForAgo(String secondsText, Context ctx) {
		ArrayList<String> result = new ArrayList<String>();
		long seconds = parseLong(secondsText);
		if (seconds <= 0) {
			result.add("");
			result.add("Not read yet!");
			return result;
		}
		result.add(formatSeconds(seconds, "dd MMM yyyy hh:mm a"));
		result.add(getGlobalDateFormatForAgo(seconds));
		return result;
	}

	public static ArrayList<String> getLastAccessText(String secondsText, Context ctx) {
		return getLastAccessTextForAgo(secondsText, ctx);
	}

	/** {date, time} texts of the close time of an item open from the first Unix time to the second (both as text). */
	public static ArrayList<String> getDateText(String openSeconds, String closeSeconds, Context ctx) {
		ArrayList<String> result = new ArrayList<String>();
		long seconds = parseLong(closeSeconds);
		result.add(formatSeconds(seconds, "dd MMM yyyy"));
		result.add(formatSeconds(seconds, "hh:mm a"));
		return result;
	}

	/**
	 * Whether a survey may be taken now: "success" while it is open, "displayaAttemptQuesAlert"
	 * when the user has answered it already, "notopen" before its start and "closed" after its
	 * end (times in seconds, 0 = no limit).
	 */
	public static String checkSurveyDuedate(String surveyId, String startSeconds, String endSeconds, String courseName,
			String startText, String endText, String myAttempt) {
		if (myAttempt != null && !myAttempt.trim().isEmpty() && !myAttempt.trim().equals("0")
				&& !myAttempt.trim().equalsIgnoreCase("null")) {
			return "displayaAttemptQuesAlert";
		}
		long now = getCurrentUnixTime();
		long start = parseLong(startSeconds);
		long end = parseLong(endSeconds);
		if (start > 0 && now < start) {
			return "notopen";
		}
		if (end > 0 && now > end) {
			return "closed";
		}
		return "success";
	}

	// =====================================================================================
	// Files and folders under the app's storage
	// =====================================================================================

	/**
	 * Root of the app's storage (the app's private files folder). The app folder
	 * ApplicationConstant.FOLDER_NAME with the database, content and logs lies below it.
	 */
	public static String getInternalStoragePath() {
		Context c = getApplicatioContext();
		if (c == null) {
			return DBAdapter.storagePath != null ? DBAdapter.storagePath : "";
		}
		File files = c.getFilesDir();
		return files != null ? files.getAbsolutePath() : "";
	}

	/** The app folder (storage root + FOLDER_NAME). */
	private static String appFolderPath() {
		String root = DBAdapter.storagePath;
		if (root == null || root.isEmpty()) {
			root = getInternalStoragePath();
		}
		return root + File.separator + ApplicationConstant.FOLDER_NAME;
	}

	/**
	 * Sets up the storage on first start: the storage paths of DBAdapter point at the app's
	 * storage and the app folder with its content folder exists. The handler then gets message 1,
	 * or -4 when the folder could not be created.
	 */
	public static void getFirstTimeInternalStoragePath(Handler handler, Context ctx) {
		int result = 1;
		try {
			if (ctx != null && getApplicatioContext() == null) {
				setApplicatioContext(ctx);
			}
			String root = getInternalStoragePath();
			if (DBAdapter.storagePath == null || DBAdapter.storagePath.isEmpty()) {
				DBAdapter.storagePath = root;
			}
			File folder = new File(appFolderPath() + File.separator + "content");
			if (!folder.exists() && !folder.mkdirs()) {
				result = -4;
			}
		} catch (Exception e) {
			loggerInfo(e);
			result = -4;
		}
		if (handler != null) {
			handler.sendEmptyMessage(result);
		}
	}

	/** True when the storage at path is present and writable. */
	public static boolean checkSdCardMounted(String path) {
		if (path == null || path.isEmpty()) {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}
		File file = new File(path);
		return file.exists() && file.canWrite();
	}

	/** Last part of a path or URL (without a query), e.g. "logo.png". */
	public static String getFileNameWithExt(String path) {
		if (path == null) {
			return "";
		}
		String value = path;
		int query = value.indexOf('?');
		if (query >= 0) {
			value = value.substring(0, query);
		}
		int slash = value.lastIndexOf('/');
		return slash >= 0 ? value.substring(slash + 1) : value;
	}

	/** Extension of a file name without the dot ("" when there is none). */
	public static String getFileExt(String fileName) {
		String name = getFileNameWithExt(fileName);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	private static void deleteRecursive(File file, List<File> keep) {
		if (file == null || !file.exists() || keep.contains(file)) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child, keep);
				}
			}
		}
		if (!file.delete() && file.isFile()) {
			MLog.warn("Could not delete " + file.getAbsolutePath());
		}
	}

	/**
	 * Deletes downloaded files: false the app folder (content, media, logs…; the open database is
	 * kept), true the update (version) folder.
	 */
	public static void deleteFiles(boolean updateFolder) {
		File folder = updateFolder ? new File(appFolderPath() + File.separator + ApplicationConstant.UPDATE_FOLDER_NAME)
				: new File(appFolderPath());
		List<File> keep = new ArrayList<File>();
		File dbFile = new File(appFolderPath(), ApplicationConstant.DB_NAME);
		keep.add(dbFile);
		keep.add(new File(dbFile.getAbsolutePath() + "-journal"));
		keep.add(new File(dbFile.getAbsolutePath() + "-wal"));
		keep.add(new File(dbFile.getAbsolutePath() + "-shm"));
		deleteRecursive(folder, keep);
		MLog.info("Deleted files of " + folder.getAbsolutePath());
	}

	/** Deletes the backup copies (apk and database) kept in the update folder. */
	public static void deleteBackUpFiles() {
		File folder = new File(appFolderPath() + File.separator + ApplicationConstant.UPDATE_FOLDER_NAME);
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/** Empties the app's cache folder. */
	public static void deleteAppliationCache(Context ctx) {
		try {
			File[] children = ctx.getCacheDir().listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child, new ArrayList<File>());
				}
			}
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	/**
	 * Wipes the device's data of the app (remote wipe): all rows of the database, the app's files
	 * and the sign-in; the user has to sign in again.
	 */
	public static void deleteAllData(Context ctx) {
		try {
			ArrayList<ArrayList<String>> tables = getInstance().selectListFromQuery(
					"SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", ctx);
			for (ArrayList<String> table : tables) {
				getInstance().deleteAllInTable("'" + table.get(0).replace("'", "''") + "'", ctx);
			}
			deleteFiles(false);
			deleteFiles(true);
			deleteAppliationCache(ctx);
			ctx.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit().clear().apply();
			accessToken = "";
			userId = "";
			userName = "";
			password = "";
			isUserExist = false;
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	private static String resolveAppDataPath(String path, Context ctx) {
		if (path == null) {
			return null;
		}
		String prefix = "data/data/" + ctx.getPackageName();
		String trimmed = path.startsWith("/") ? path.substring(1) : path;
		if (trimmed.startsWith(prefix)) {
			return ctx.getApplicationInfo().dataDir + trimmed.substring(prefix.length());
		}
		return path.startsWith("/") ? path : ctx.getFilesDir().getAbsolutePath() + File.separator + path;
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/** Copies the files of the assets folder assetFolder into the folder destination. */
	public static boolean copyFileFromOneLocationToOther(String assetFolder, String destination, Context ctx) {
		try {
			AssetManager assets = ctx.getAssets();
			String[] names = assets.list(assetFolder);
			File target = new File(resolveAppDataPath(destination, ctx));
			if (!target.exists() && !target.mkdirs()) {
				return false;
			}
			if (names == null || names.length == 0) {
				return false;
			}
			for (String name : names) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assets.open(assetFolder + "/" + name);
					out = new FileOutputStream(new File(target, name));
					copyStream(in, out);
				} catch (IOException e) {
					if (in != null) {
						// the asset was opened but its copy could not be written: no partial copy is kept
						loggerInfo(e);
						new File(target, name).delete();
						return false;
					}
					// a sub folder of the assets folder, not a file
					MLog.debug("Not copied: " + name);
				} finally {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}
			}
			return true;
		} catch (Exception e) {
			loggerInfo(e);
			return false;
		}
	}

	/** Places the style sheets of the assets in the app's css folder (overwrites them when force). */
	public static void downloadCSSFileFromAssets(Context ctx, boolean force) {
		String folder = "data/data/" + ctx.getPackageName() + "/css";
		File marker = new File(resolveAppDataPath(folder, ctx), "style_block.css");
		if (force || !marker.exists()) {
			copyFileFromOneLocationToOther("css", folder, ctx);
		}
	}

	/** Creates the country table (server_id, short name, full name, calling code) if it is missing. */
	public static void createCountryTableIfNotExist(Context ctx) {
		getInstance().updateQuery("CREATE TABLE IF NOT EXISTS country_data ('server_id' VARCHAR PRIMARY KEY , "
				+ "'country_short_name' VARCHAR, 'country_full_name' VARCHAR, 'country_code' INTEGER)", ctx);
	}

	/** Folder where UniversityDownloadTask keeps the institution's logos (rootPath/FOLDER_NAME/university). */
	private static File universityLogo(String name) {
		String root = DBAdapter.rootPath;
		if (root == null || root.isEmpty()) {
			root = DBAdapter.storagePath != null && !DBAdapter.storagePath.isEmpty() ? DBAdapter.storagePath : getInternalStoragePath();
		}
		return new File(root + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "university"
				+ File.separator + name);
	}

	/** The institution logo downloaded for this screen density. */
	public static File checkUniveristyLogoPath() {
		return universityLogo(getPhoneDensityUrl().get(0));
	}

	/** The small logo of the home screen widget. */
	public static File checkWidgetLogoPath() {
		return universityLogo("widget.png");
	}

	/** A logo file of the institution by name (for example a compliance tab icon). */
	public static File checkFileLogoPath(String fileName) {
		return universityLogo(fileName);
	}

	/** The downloaded logo of an award (by its file name or URL). */
	public static File checkAwardLogoPath(String logo) {
		return new File(appFolderPath() + File.separator + "award" + File.separator + getFileNameWithExt(logo));
	}

	/** Saves a camera picture as JPEG in the app's media folder; returns its path ("" on failure). */
	public static String saveImage(Bitmap bitmap) {
		try {
			File folder = new File(appFolderPath() + File.separator + "media");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, "IMG_" + getTimeStamp() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/**
	 * Local file path of a picked document. A content document without a file path is copied
	 * into the app's cache; null when the URI cannot be read.
	 */
	public static String getUpdatedPathFromURI(Context ctx, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
			String name = null;
			Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
					if (cursor.moveToFirst()) {
						if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).exists()) {
							return cursor.getString(dataIndex);
						}
						if (nameIndex >= 0) {
							name = cursor.getString(nameIndex);
						}
					}
				} finally {
					cursor.close();
				}
			}
			if (name == null) {
				name = "file_" + getTimeStamp();
			}
			File target = new File(ctx.getCacheDir(), new File(name).getName());
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(target);
			try {
				copyStream(in, out);
			} finally {
				in.close();
				out.close();
			}
			return target.getAbsolutePath();
		} catch (Exception e) {
			loggerInfo(e);
			return null;
		}
	}

	/** Downloads an image (the URL carries the token); null when it cannot be fetched. */
	public static byte[] decodeImg(String url, String referer) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (referer != null && !referer.isEmpty()) {
				connection.setRequestProperty("Referer", referer);
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copyStream(in, out);
			} finally {
				in.close();
			}
			return out.toByteArray();
		} catch (Exception e) {
			loggerInfo(e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static byte[] decodeImgMember(String url, String referer) {
		return decodeImg(url, referer);
	}

	// =====================================================================================
	// Device logs, calendar and notifications
	// =====================================================================================

	/**
	 * Stores one user event (for example "\mod_resource\event\course_module_viewed") in
	 * device_report_log; the report sync sends it later.
	 */
	public static void getDevicesavedAllLogsinDB(Context ctx, long time, String logUserId, String serverId,
			String eventName, String moduleType, String objectId) {
		new DeviceReportLogSaver(ctx, objectId, moduleType, eventName, serverId, logUserId, time).run();
	}

	/**
	 * Adds an event to the device calendar calendarId (times in seconds; 0 = now, one hour) with
	 * a reminder. Returns the URI of the new event, or "" when it could not be added.
	 */
	public static String addEventToCalender(String title, String description, String location, long start, long end,
			Context ctx, String calendarId, String type, int allDay, int hasAlarm) {
		try {
			long startMillis = start > 0 ? start * 1000L : System.currentTimeMillis();
			long endMillis = end > 0 ? end * 1000L : startMillis + 60 * 60 * 1000L;
			if (endMillis < startMillis) {
				long swap = startMillis;
				startMillis = endMillis;
				endMillis = swap;
			}
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.CALENDAR_ID, calendarId != null && !calendarId.isEmpty() ? parseLong(calendarId) : 1);
			values.put(CalendarContract.Events.TITLE, title);
			values.put(CalendarContract.Events.DESCRIPTION, description);
			values.put(CalendarContract.Events.EVENT_LOCATION, location);
			values.put(CalendarContract.Events.DTSTART, startMillis);
			values.put(CalendarContract.Events.DTEND, endMillis);
			values.put(CalendarContract.Events.ALL_DAY, allDay);
			values.put(CalendarContract.Events.HAS_ALARM, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri eventUri = ctx.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
			if (eventUri == null) {
				return "";
			}
			ContentValues reminder = new ContentValues();
			reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			reminder.put(CalendarContract.Reminders.MINUTES, 10);
			ctx.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			return eventUri.toString();
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	private static NotificationManager notificationManager(Context ctx) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& manager.getNotificationChannel(ApplicationConstantBase.CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,
					ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
		}
		return manager;
	}

	private static void showNotification(Context ctx, String title, String message, Intent intent, int id) {
		NotificationManager manager = notificationManager(ctx);
		if (manager == null) {
			return;
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, flags);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, ApplicationConstantBase.CHANNEL_ID)
				.setSmallIcon(ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(id, builder.build());
	}

	/**
	 * Shows the notification title (for example "Attendance Absent Notification"); tapping it
	 * opens Home with the ids it concerns (data, e.g. "12,15,") under "notification_data" and
	 * "navigation_from" = "noti".
	 */
	public static void generateCommonNotification(Context ctx, String data, String title, Bundle extras, int id) {
		try {
			Intent intent = new Intent(ctx, Home.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (extras != null) {
				intent.putExtras(extras);
			}
			intent.putExtra("notification_data", data);
			intent.putExtra("navigation_from", "noti");
			CharSequence appName = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
			showNotification(ctx, String.valueOf(appName), title, intent, id);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	/** Tells the user that they were signed out; tapping the notification opens the app (intent). */
	public static void generateLogoutNotification(String message, Intent intent) {
		Context c = getApplicatioContext();
		if (c == null) {
			return;
		}
		try {
			Intent target = intent != null ? intent : new Intent();
			if (target.getComponent() == null) {
				target.setClass(c, Home.class);
			}
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CharSequence appName = c.getApplicationInfo().loadLabel(c.getPackageManager());
			showNotification(c, String.valueOf(appName), message, target, 121212135);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}
}
