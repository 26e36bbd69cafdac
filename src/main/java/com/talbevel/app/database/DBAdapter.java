package com.talbevel.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.AttendanceRecord2;
import com.talbevel.app.bean.AttendanceListResponse;
import com.talbevel.app.bean.AttendanceSession;
import com.talbevel.app.bean.AttendanceTeacherArrayListSerialized;
import com.talbevel.app.bean.CourseAttendanceResponse;
import com.talbevel.app.bean.ItemListResponse;
import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.ContentItem3;
import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.DiscussionListDTOSerialized;
import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.bean.PagedResult;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.AssignmentGrade;
import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.AssignmentModule;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.FileAttachment;
import com.talbevel.app.bean.FileInfo2;
import com.talbevel.app.bean.ComplianceGraphItem;
import com.talbevel.app.bean.CourseCatalog;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.bean.PagedResponse;
import com.talbevel.app.bean.PagedResult2;
import com.talbevel.app.bean.ResultPage;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.DataResponse2;
import com.talbevel.app.bean.EntryGroup;
import com.talbevel.app.bean.ModuleSection;
import com.talbevel.app.bean.QuizSummary;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.bean.Section;
import com.talbevel.app.bean.SectionInfo;
import com.talbevel.app.bean.TabInfo;
import com.talbevel.app.bean.Submission;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.bean.Section2;
import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.bean.TopicPageArrayDTOSerialized;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;
import okhttp3.OkHttpClient;

/**
 * Single access point to the app's SQLite file. The file lies at
 * storage root / FOLDER_NAME / DB_NAME; the storage root is ApplicationUtil.getInternalStoragePath(),
 * or the app's files dir when that gives nothing. Schema creation and upgrades are done by
 * AppDatabaseHelper.checkAndUpgradeDatabase on that same file; this class then keeps one open
 * connection in the static database field (db is the same connection under the name
 * some callers use). The storage-path statics all hold the storage root, DB_PATH holds
 * root/FOLDER_NAME/ with a trailing separator.
 */
public class DBAdapter {

	/* ------------------------ open connection (all names point at it) ------------------------ */
	public static SQLiteDatabase database;
	public static SQLiteDatabase db;

	/* ------------------------ storage root, as the callers name it ------------------------ */
	public static String storagePath;
	public static String SD_CARD;
	public static String DB_PATH;
	public static String basePath;
	public static String rootPath;
	public static String internalStoragePath;
	public static String databasePath;
	public static String storageRoot;
	public static String storageRootPath;
	public static String localStoragePath;
	public static String storageRootName;
	public static String BASE_PATH;
	public static String appFolderPath;
	public static String appStoragePath;
	public static String storageDirectory;

	public static DBAdapter instance;

	private static Context appContext;
	private static OkHttpClient httpClient;

	private final Context context;
	private final AppLogger printLog;

	private DBAdapter(Context context) {
		this.context = context;
		this.printLog = new AppLogger().getInstance();
	}

	/* =============================== instance / lifecycle =============================== */

	/**
	 * Returns the shared adapter and makes sure the database file is created, upgraded and open,
	 * so the static database field can be used right after this call.
	 */
	public static synchronized DBAdapter getInstance(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			appContext = app != null ? app : context;
		}
		if (instance == null) {
			instance = new DBAdapter(appContext);
		}
		if (database == null || !database.isOpen()) {
			try {
				openStaticDatabase();
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}
		return instance;
	}

	public static DBAdapter getDBAdapter(Context context) {
		return getInstance(context);
	}

	public static DBAdapter getAdapter(Context context) {
		return getInstance(context);
	}

	public static SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			getInstance(appContext);
		}
		return database;
	}

	/**
	 * Storage root the database and the app folders live under. A path already placed in SD_CARD
	 * by the login screens is kept.
	 */
	private static String resolveStorageRoot() {
		String root = SD_CARD;
		if (root == null || root.equals("")) {
			try {
				root = ApplicationUtil.getInternalStoragePath();
			} catch (Exception e) {
				root = null;
			}
		}
		if ((root == null || root.equals("")) && appContext != null) {
			root = appContext.getFilesDir().getAbsolutePath();
		}
		return root;
	}

	private static void setStoragePaths(String root) {
		storagePath = root;
		SD_CARD = root;
		basePath = root;
		rootPath = root;
		internalStoragePath = root;
		storageRoot = root;
		storageRootPath = root;
		localStoragePath = root;
		storageRootName = root;
		BASE_PATH = root;
		appFolderPath = root;
		appStoragePath = root;
		storageDirectory = root;
		DB_PATH = root + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
		databasePath = DB_PATH + ApplicationConstant.DB_NAME;
	}

	private static File databaseFile() {
		if (DB_PATH == null || DB_PATH.equals("") || SD_CARD == null || SD_CARD.equals("") || storagePath == null) {
			setStoragePaths(resolveStorageRoot());
		}
		return new File(DB_PATH + ApplicationConstant.DB_NAME);
	}

	/**
	 * Runs AppDatabaseHelper's create/upgrade on the database file (a new file gets the whole
	 * schema, an older one its upgrade steps).
	 */
	private static void upgradeFile() {
		File dbFile = databaseFile();
		File folder = dbFile.getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		synchronized (TABLE_COLUMNS) {
			TABLE_COLUMNS.clear();
		}
		AppDatabaseHelper helper = new AppDatabaseHelper(appContext);
		// The helper builds its path from its own static root; it must be the one used here.
		AppDatabaseHelper.internalStoragePath = SD_CARD;
		helper.checkAndUpgradeDatabase(appContext);
	}

	private static synchronized void openStaticDatabase() {
		if (database != null && database.isOpen()) {
			return;
		}
		File dbFile = databaseFile();
		if (!dbFile.exists() || needsUpgrade(dbFile)) {
			upgradeFile();
		}
		openFile();
	}

	/** Opens the static connection on the file as it is. */
	private static void openFile() {
		SQLiteDatabase opened = SQLiteDatabase.openDatabase(databaseFile().getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		setConnection(opened);
	}

	private static boolean needsUpgrade(File dbFile) {
		SQLiteDatabase check = null;
		try {
			check = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
			return check.getVersion() != new AppDatabaseHelper(appContext).databaseVersion;
		} catch (Exception e) {
			return true;
		} finally {
			if (check != null) {
				check.close();
			}
		}
	}

	private static void setConnection(SQLiteDatabase connection) {
		database = connection;
		db = connection;
	}

	private static void closeStaticDatabase() {
		if (database != null && database.isOpen()) {
			if (database.inTransaction()) {
				return;
			}
			database.close();
		}
		setConnection(null);
	}

	/** Makes sure the file exists with the current schema (nothing is dropped). */
	public void createDataBase(Context context) throws IOException {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		File dbFile = databaseFile();
		File folder = dbFile.getParentFile();
		if (folder != null && !folder.exists() && !folder.mkdirs()) {
			throw new IOException("Cannot create database folder " + folder.getAbsolutePath());
		}
		upgradeFile();
	}

	public void createDatabase(Context context) throws IOException {
		createDataBase(context);
	}

	/** Opens the static connection on the database file. */
	public static void openDataBase() throws SQLException {
		openStaticDatabase();
	}

	public static void openDatabase() throws SQLException {
		openStaticDatabase();
	}

	public void openDatabase(Context context) throws SQLException {
		getInstance(context);
		openStaticDatabase();
	}

	public void open() throws SQLException {
		openStaticDatabase();
	}

	public void open(Context context) throws SQLException, IOException {
		getInstance(context);
		openStaticDatabase();
	}

	public void openReadable() throws SQLException {
		openStaticDatabase();
	}

	/** Brings an open or closed file to the current schema version and leaves it open. */
	public static void initDataBase() {
		upgradeOpenDatabase();
	}

	public static void upgradeDataBase() {
		upgradeOpenDatabase();
	}

	public static void prepareDatabase() {
		upgradeOpenDatabase();
	}

	public static void finishDatabaseSetup() {
		upgradeOpenDatabase();
	}

	public static void updateTables() {
		upgradeOpenDatabase();
	}

	public static void resetSchema() {
		upgradeOpenDatabase();
	}

	public static void updateLocalizedColumns() {
		openStaticDatabase();
	}

	public static void updateSeedDataLabels() {
		upgradeOpenDatabase();
	}

	/** Used inside open transactions too, so it never reopens a live connection. */
	public static void initDatabase(Context context) {
		getInstance(context);
	}

	private static synchronized void upgradeOpenDatabase() {
		if (database != null && database.isOpen()) {
			if (database.inTransaction()) {
				return;
			}
			if (database.getVersion() == new AppDatabaseHelper(appContext).databaseVersion) {
				return;
			}
			database.close();
			setConnection(null);
		}
		upgradeFile();
		openFile();
	}

	/** Creates the schema when the file has none (for example after dropTables). */
	public static void createTables() {
		openStaticDatabase();
		if (!tableExists("user")) {
			synchronized (TABLE_COLUMNS) {
				TABLE_COLUMNS.clear();
			}
			AppDatabaseHelper helper = new AppDatabaseHelper(appContext);
			AppDatabaseHelper.internalStoragePath = SD_CARD;
			helper.createAllTables(database);
			database.setVersion(helper.databaseVersion);
		}
	}

	private static boolean tableExists(String table) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static ArrayList<String> userTables() {
		ArrayList<String> tables = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				if (!name.equals("android_metadata") && !name.startsWith("sqlite_")) {
					tables.add(name);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tables;
	}

	/** Drops every app table; createTables builds them again. */
	public void dropTables() {
		openStaticDatabase();
		synchronized (TABLE_COLUMNS) {
			TABLE_COLUMNS.clear();
		}
		for (String table : userTables()) {
			database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
		}
	}

	/**
	 * Tables whose rows belong to the installation rather than to the logged-in user: the
	 * configuration keys (including last_logout_username), countries, labels and course types.
	 */
	private static final String[] KEPT_ON_LOGOUT = {"configuration", "country_data", "module_label", "talbevel_course_type"};

	/** Logout: removes the user's rows from every table except the installation tables. */
	public void clearTables() {
		openStaticDatabase();
		database.beginTransactionNonExclusive();
		try {
			for (String table : userTables()) {
				boolean keep = false;
				for (String kept : KEPT_ON_LOGOUT) {
					if (kept.equalsIgnoreCase(table)) {
						keep = true;
						break;
					}
				}
				if (!keep) {
					database.delete("\"" + table.replace("\"", "\"\"") + "\"", null, null);
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void resetDatabase() {
		clearTables();
	}

	/** Reopens the connection and brings the schema to the current version. */
	public void refreshData() {
		closeStaticDatabase();
		upgradeOpenDatabase();
	}

	public void close() {
		closeStaticDatabase();
	}

	public void closeDatabase() {
		closeStaticDatabase();
	}

	public static void closeDataBase() {
		closeStaticDatabase();
	}

	public static void releaseDatabase() {
		closeStaticDatabase();
	}

	public static void resetInstance() {
		instance = null;
	}

	/** Storage paths are worked out again (for example after the SD card went away). */
	public static void reinitializeStaticData() {
		SD_CARD = null;
		DB_PATH = null;
		setStoragePaths(resolveStorageRoot());
	}

	/** The connection is reopened on the file under the current storage paths. */
	public static void reinitializeCache() {
		closeStaticDatabase();
		openStaticDatabase();
	}

	public static void clearCache() {
		reinitializeStaticData();
		reinitializeCache();
	}

	/** Shared HTTP client for the web-service calls. */
	public static synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
					.connectTimeout(300, TimeUnit.SECONDS)
					.readTimeout(300, TimeUnit.SECONDS)
					.writeTimeout(300, TimeUnit.SECONDS).build();
		}
		return httpClient;
	}

	/* =============================== generic SQL =============================== */

	private static ArrayList<ArrayList<String>> cursorToList(Cursor cursor) {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		if (cursor == null) {
			return rows;
		}
		try {
			int columns = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<>(columns);
				for (int i = 0; i < columns; i++) {
					row.add(cursor.isNull(i) ? null : cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** Every row of the query, each as its column values in select order (SQL NULL as null). */
	public ArrayList<ArrayList<String>> getListFromQuery(String query) {
		return cursorToList(getDatabase().rawQuery(query, null));
	}

	public ArrayList<ArrayList<String>> rawQueryList(String query) {
		return getListFromQuery(query);
	}

	public ArrayList<ArrayList<String>> executeSelectQuery(String query) {
		return getListFromQuery(query);
	}

	public ArrayList<ArrayList<String>> getListFromQuery(String query, String[] selectionArgs) {
		return cursorToList(getDatabase().rawQuery(query, selectionArgs));
	}

	public void executeQuery(String query) {
		getDatabase().execSQL(query);
	}

	/** A blank statement does nothing. */
	public void executeSql(String query) {
		if (query == null || query.trim().equals("")) {
			return;
		}
		getDatabase().execSQL(query);
	}

	/** Runs an UPDATE/DELETE statement and returns the number of rows it changed. */
	public int executeUpdateQuery(String query) {
		SQLiteStatement statement = getDatabase().compileStatement(query);
		try {
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	public long insertRow(String table, String nullColumnHack, ContentValues values) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	public long insertRow(String table, String nullColumnHack, ContentValues values, Context context) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	public ArrayList<ArrayList<String>> fetchRows(String table, String[] columns, String selection, String[] selectionArgs,
												  String groupBy, String having, String orderBy) {
		return cursorToList(getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	/**
	 * First value of the first row of SELECT columns FROM table [WHERE where], or null when
	 * there is no row.
	 */
	public String getSingleValue(String table, String[] columns, String where) {
		String selection = (where == null || where.trim().equals("")) ? null : where;
		Cursor cursor = getDatabase().query(table, columns, selection, null, null, null, null);
		try {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public String getStringValue(String table, String[] columns, String where) {
		return getSingleValue(table, columns, where);
	}

	/**
	 * Rows keyed by their second column (the section); each value is the other columns in select
	 * order joined with "#,#", so for blocks: unique id #,# name #,# sequence #,# server id.
	 */
	public MultiMap fetchMultiMap(String table, String[] columns, String selection, String[] selectionArgs,
								  String groupBy, String having, String orderBy) throws SQLException {
		MultiMap map = MultiValueMap.decorate(new LinkedHashMap<Object, Object>());
		ArrayList<ArrayList<String>> rows = fetchRows(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		for (ArrayList<String> row : rows) {
			String key = row.size() > 1 ? row.get(1) : row.get(0);
			StringBuilder value = new StringBuilder();
			for (int i = 0; i < row.size(); i++) {
				if (i == 1 && row.size() > 1) {
					continue;
				}
				if (value.length() > 0) {
					value.append("#,#");
				}
				value.append(row.get(i));
			}
			map.put(key, value.toString());
		}
		return map;
	}

	/**
	 * Scroll/analytics data of the blocks of a topic, keyed by block_unique_id in row order.
	 * Columns (in this order): block_unique_id, summery, pause_in_second, idle_time_spend,
	 * weightage, block_server_id [, is_sync]; topicId is the topic these blocks belong to.
	 */
	public LinkedHashMap<String, ScrollDto> fetchScrollData(String table, String[] columns, String selection,
																				   String[] selectionArgs, String groupBy, String having, String orderBy, String topicId) throws SQLException {
		LinkedHashMap<String, ScrollDto> map = new LinkedHashMap<>();
		Cursor cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			while (cursor.moveToNext()) {
				ScrollDto dto = new ScrollDto();
				String uniqueId = cursor.getString(0);
				dto.setScrollId(uniqueId);
				dto.setContent(cursor.getString(1));
				dto.setPauseSeconds((int) parseNumber(cursor.getString(2)));
				// idle_time_spend is the block's expected reading time, the base of the analytics log
				dto.setIdleTime(cursor.getString(3));
				dto.setTimeBase((int) parseNumber(cursor.getString(3)));
				dto.setWeightage(cursor.getString(4));
				dto.setWeight((int) parseNumber(cursor.getString(4)));
				dto.setBlockId(cursor.getString(5));
				dto.setVisible(false);
				map.put(uniqueId, dto);
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	/** The number a stored text holds; 0 for an empty or unreadable one. */
	private static double parseNumber(String value) {
		if (value == null || value.trim().equals("")) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* =============================== lookups =============================== */

	/** Number of enroll_student_course rows for this student and course. */
	public int countEnrollment(String studentId, String courseId) {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), "enroll_student_course",
				"studentId=? AND enroll_courseId=?", new String[]{String.valueOf(studentId), String.valueOf(courseId)});
	}

	/** A course is free when its stored fee is empty or zero. */
	public boolean isFreeCourse(String courseServerId) {
		Cursor cursor = getDatabase().rawQuery("SELECT course_fee FROM course WHERE course_server_id=?",
				new String[]{String.valueOf(courseServerId)});
		try {
			if (!cursor.moveToFirst() || cursor.isNull(0)) {
				return true;
			}
			String fee = cursor.getString(0).trim();
			if (fee.equals("")) {
				return true;
			}
			try {
				return Double.parseDouble(fee) == 0;
			} catch (NumberFormatException e) {
				return false;
			}
		} finally {
			cursor.close();
		}
	}

	/** True when the current user's course_user row for the course is marked subscribed. */
	public boolean isSubscriptionAvailable(String courseServerId) {
		Cursor cursor = getDatabase().rawQuery("SELECT is_subscribed FROM course_user WHERE course_server_id=? AND user_id=?",
				new String[]{String.valueOf(courseServerId), String.valueOf(ApplicationUtil.userId)});
		try {
			return cursor.moveToFirst() && "1".equals(cursor.getString(0));
		} finally {
			cursor.close();
		}
	}

	/**
	 * Turns "activity_type, count" rows into one line such as "2 Assignment, 1 Quiz". The
	 * summary reads the same rows whether the sync finished (read true) or was interrupted.
	 */
	public String getSummaryText(String query, boolean read) {
		ArrayList<ArrayList<String>> rows = getListFromQuery(query);
		StringBuilder text = new StringBuilder();
		for (ArrayList<String> row : rows) {
			if (row.size() < 2 || row.get(0) == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(row.get(1)).append(" ").append(row.get(0));
		}
		return text.toString();
	}

	/* =============================== storing server lists =============================== */

	private static final Gson GSON = new Gson();
	private static final Map<String, ArrayList<String>> TABLE_COLUMNS = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Column names of a table (cached). No lock is held while the database is asked: a writer that
	 * holds the database in a transaction (storeCourseUsers) may be asking too.
	 */
	private ArrayList<String> columnsOf(String table) {
		ArrayList<String> columns = TABLE_COLUMNS.get(table);
		if (columns == null) {
			columns = new ArrayList<>();
			Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
			try {
				int nameIndex = cursor.getColumnIndex("name");
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			if (!columns.isEmpty()) {
				TABLE_COLUMNS.put(table, columns);
			}
		}
		return columns;
	}

	/**
	 * The JSON form of a server item (its serialized names), or null when it has none. A string
	 * item holding a JSON object is read as that object.
	 */
	private static JsonObject toJson(Object item) {
		if (item == null) {
			return null;
		}
		try {
			JsonElement element;
			if (item instanceof JsonElement) {
				element = (JsonElement) item;
			} else if (item instanceof String) {
				element = JsonParser.parseString((String) item);
			} else {
				element = GSON.toJsonTree(item);
			}
			return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String jsonValue(JsonObject json, String key) {
		if (json == null || key == null || !json.has(key)) {
			return null;
		}
		JsonElement element = json.get(key);
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
			// items parsed as untyped maps carry every number as a double (55 becomes 55.0)
			return element.getAsBigDecimal().stripTrailingZeros().toPlainString();
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	/**
	 * Row values for table from a server item: every column whose name is a key of the item's
	 * JSON gets that value; aliases are pairs of (column, JSON key) for the columns named
	 * differently on the server. Nested objects/arrays are stored as their JSON text.
	 */
	private ContentValues valuesFromItem(String table, Object item, String... aliases) {
		ContentValues values = new ContentValues();
		JsonObject json = toJson(item);
		if (json == null) {
			return values;
		}
		ArrayList<String> columns = columnsOf(table);
		for (String column : columns) {
			if (column.equals("id")) {
				continue;
			}
			if (json.has(column)) {
				values.put(column, jsonValue(json, column));
			}
		}
		for (int i = 0; i + 1 < aliases.length; i += 2) {
			String column = aliases[i];
			String key = aliases[i + 1];
			if (columns.contains(column) && json.has(key)) {
				values.put(column, jsonValue(json, key));
			}
		}
		return values;
	}

	/** Leaves out of values the columns that the table (in this build variant of the schema) does not have. */
	private static void keepColumns(ArrayList<String> columns, ContentValues values) {
		for (String column : new ArrayList<>(values.keySet())) {
			if (!columns.contains(column)) {
				values.remove(column);
			}
		}
	}

	/**
	 * Updates the rows matching the key columns (their values taken from values) or inserts the
	 * row when none match. Returns false when the row could not be written.
	 */
	private boolean upsert(String table, ContentValues values, String... keyColumns) {
		if (values == null || values.size() == 0) {
			return false;
		}
		ArrayList<String> columns = columnsOf(table);
		if (!columns.isEmpty()) {
			keepColumns(columns, values);
		}
		SQLiteDatabase database = getDatabase();
		if (keyColumns != null && keyColumns.length > 0) {
			StringBuilder where = new StringBuilder();
			String[] args = new String[keyColumns.length];
			boolean complete = true;
			for (int i = 0; i < keyColumns.length; i++) {
				Object key = values.get(keyColumns[i]);
				if (key == null) {
					complete = false;
					break;
				}
				if (i > 0) {
					where.append(" AND ");
				}
				where.append(keyColumns[i]).append("=?");
				args[i] = String.valueOf(key);
			}
			if (complete && database.update(table, values, where.toString(), args) > 0) {
				return true;
			}
		}
		return database.insert(table, null, values) != -1;
	}

	private interface TransactionWork {
		boolean run(SQLiteDatabase database) throws Exception;
	}

	/**
	 * Runs work in one transaction on the open connection and returns its result; false when it
	 * threw (the error is logged and the transaction rolled back).
	 */
	private boolean inTransaction(TransactionWork work) {
		SQLiteDatabase database = getDatabase();
		database.beginTransactionNonExclusive();
		try {
			boolean result = work.run(database);
			database.setTransactionSuccessful();
			return result;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Stores a page of server items in one transaction; each item is mapped with
	 * valuesFromItem, given the fixed values, and upserted on the key columns.
	 */
	private boolean saveItems(String table, List<?> items, ContentValues fixed, String[] keyColumns, String... aliases) {
		if (items == null) {
			return false;
		}
		return inTransaction(database -> {
			boolean allStored = true;
			for (Object item : items) {
				ContentValues values = valuesFromItem(table, item, aliases);
				if (values.size() == 0) {
					continue;
				}
				if (fixed != null) {
					values.putAll(fixed);
				}
				if (!upsert(table, values, keyColumns)) {
					allStored = false;
				}
			}
			return allStored;
		});
	}

	private static String[] keys(String... columns) {
		return columns;
	}

	private static ContentValues fixedValues(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	/* ------------------------------- attendance ------------------------------- */

	/** Teacher's opened attendance sessions, stored as already synced ('Y'). */
	public boolean saveTeacherAttendance(CourseAttendanceResponse response, Context context) {
		if (response == null || response.getSessions() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (AttendanceSession session : response.getSessions()) {
				ContentValues values = new ContentValues();
				values.put("attendance_uninque_id", session.getAttendanceUid());
				values.put("courseid", session.getCourseId());
				values.put("userid", session.getUserId());
				values.put("sync_status", "Y");
				values.put("attendanceOpenTime", session.getAttendanceOpenTime());
				values.put("attendanceDate", session.getAttendanceDate());
				values.put("wifi_id", session.getWifiId());
				upsert("attendance_record_teacher", values, "attendance_uninque_id");
			}
			return true;
		});
	}

	/**
	 * Course attendance page of the teacher: each entry is a student's mark with its session, stored as the session row
	 * of attendance_record_teacher and the student's row of attendance_detail (matched on session and student).
	 */
	public boolean saveTeacherAttendance(AttendanceTeacherArrayListSerialized response, Context context) {
		if (response == null) {
			return false;
		}
		boolean sessionsStored = saveItems("attendance_record_teacher", response.getAttendanceList(), fixedValues("sync_status", "Y"),
				keys("attendance_uninque_id"),
				"attendance_uninque_id", "att_uid", "attendanceOpenTime", "attendance_opentime",
				"attendanceDate", "attendance_date");
		return sessionsStored && inTransaction(database -> {
			boolean allStored = true;
			for (Object item : response.getAttendanceList()) {
				ContentValues values = valuesFromItem("attendance_detail", item,
						"attendance_uninque_id", "att_uid", "student_userid", "studentid", "attendanceStatus", "attendance_status",
						"attendanceOpenTime", "attendance_opentime", "attendanceDate", "attendance_date");
				if (values.get("attendance_uninque_id") == null || values.get("student_userid") == null) {
					continue;
				}
				values.put("sync_status", "Y");
				if (!upsert("attendance_detail", values, "attendance_uninque_id", "student_userid")) {
					allStored = false;
				}
			}
			return allStored;
		});
	}

	/** The student's own attendance, one row per session. */
	public boolean saveAttendanceRecords(AttendanceListResponse response, Context context) {
		if (response == null || response.getRecords() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (AttendanceRecord record : response.getRecords()) {
				ContentValues values = new ContentValues();
				values.put("attendance_uninque_id", record.getAttendanceId());
				values.put("teacher_userid", record.getTeacherUserId());
				values.put("courseid", record.getCourseId());
				values.put("attendance_datetime", record.getAttendanceDateTime());
				values.put("sync_status", "Y");
				values.put("attendanceStatus", record.getAttendanceStatus());
				values.put("attendanceOpenTime", record.getAttendanceOpenTime());
				values.put("teacher_open_wifiid", record.getWifiId());
				values.put("reason", record.getReason());
				upsert("attendance_detail_student", values, "attendance_uninque_id");
			}
			return true;
		});
	}

	/** Code-based (common) attendance rows, matched on student and attendance code. */
	public boolean saveAttendanceList(ItemListResponse response, Context context) {
		if (response == null || response.getItems() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (AttendanceRecord2 record : response.getItems()) {
				ContentValues values = new ContentValues();
				values.put("group_server_id", stringOf(record.getGroupId()));
				values.put("course_server_id", stringOf(record.getCourseId()));
				values.put("security_code", record.getSecurityCode());
				values.put("attendance_time", stringOf(record.getAttendanceDate()));
				values.put("attendance_status", stringOf(record.getAttendanceStatus()));
				values.put("lat_lng", record.getLatLong());
				values.put("student_id", stringOf(record.getStudentId()));
				values.put("teacher_id", stringOf(record.getTeacherId()));
				values.put("is_sync", "1");
				values.put("is_validated", stringOf(record.getValidatedByTeacher()));
				values.put("attendance_code", record.getAttendanceCode());
				values.put("attendance_modified_time", stringOf(record.getAttendanceModifiedDate()));
				values.put("modified_time", stringOf(record.getAttendanceModifiedDate()));
				values.put("is_deleted", record.getDeleted() == null ? "0" : record.getDeleted());
				ArrayList<ArrayList<String>> existing = getListFromQuery(
						"SELECT attendance_local_id FROM common_attendance_detail WHERE student_id=? AND attendance_code=? COLLATE NOCASE",
						new String[]{String.valueOf(values.get("student_id")), String.valueOf(record.getAttendanceCode())});
				if (existing.isEmpty()) {
					values.put("created_date", stringOf(record.getAttendanceDate()));
					database.insert("common_attendance_detail", null, values);
				} else {
					database.update("common_attendance_detail", values, "attendance_local_id=?", new String[]{existing.get(0).get(0)});
				}
			}
			return true;
		});
	}

	private static String stringOf(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/* ------------------------------- events, notes, broadcasts ------------------------------- */

	/**
	 * Calendar events of the user (Moodle event fields); a missing timeend is start plus duration.
	 * isRegularSync is the sync mode the page came in with and does not change what is stored.
	 */
	public boolean saveEventList(EventListArraySerializedDTO response, Context context, boolean isRegularSync) {
		if (response == null || response.getData() == null) {
			return false;
		}
		return inTransaction(database -> {
			boolean allStored = true;
			for (Object item : response.getData()) {
				ContentValues values = valuesFromItem("event", item,
						"event_server_id", "id", "event_location", "location", "courseid", "course_id");
				if (values.size() == 0) {
					continue;
				}
				if (values.get("timeend") == null && values.get("timestart") != null) {
					long start = (long) parseNumber(values.getAsString("timestart"));
					long duration = (long) parseNumber(values.getAsString("timeduration"));
					values.put("timeend", String.valueOf(start + duration));
				}
				values.put("user_id", ApplicationUtil.userId);
				// columns the table requires; the server leaves them out for some events
				if (values.get("userid") == null) {
					values.put("userid", ApplicationUtil.userId);
				}
				if (values.get("modulename") == null) {
					values.put("modulename", "");
				}
				if (values.get("eventtype") == null) {
					values.put("eventtype", "");
				}
				if (!upsert("event", values, "event_server_id", "user_id")) {
					allStored = false;
				}
				// not yet in the device calendar: 'n', as QuizSyncService stores a new quiz, for the sync's end to add it
				database.execSQL("UPDATE event SET calender_uri=? WHERE event_server_id=? AND user_id=? AND calender_uri IS NULL",
						new Object[]{"n", values.get("event_server_id"), String.valueOf(ApplicationUtil.userId)});
			}
			return allStored;
		});
	}

	/** Notes shared from the server, keyed by their server id. */
	public boolean saveNotesList(NoteListArraySerializedDTO response, Context context, boolean isRegularSync) {
		if (response == null) {
			return false;
		}
		// a note that came from the server is in sync ("done"), as NotesSyncTask marks a sent one
		return saveItems("notes", response.getData(), fixedValues("user_id", String.valueOf(ApplicationUtil.userId), "flag", "done"),
				keys("server_id"),
				"server_id", "stickyid", "server_id", "id", "course_id", "courseid", "topic_id", "topicid", "created_by_id", "userid",
				"modified_time", "timemodified", "timestamp", "timecreated", "fullname", "username",
				"block_unique_id", "blockid", "is_teacher", "isTeacher");
	}

	/** Broadcast messages of the user's courses. */
	public boolean saveBroadcastList(BroadcastListArraySerializedDTO response, boolean isRegularSync, Context context) {
		if (response == null) {
			return false;
		}
		return saveItems("broadcast", response.getData(), fixedValues("user_id", String.valueOf(ApplicationUtil.userId)),
				keys("message_server_id", "user_id"),
				"message_server_id", "id", "time_sent", "timecreated", "courseID", "courseid", "mod_name", "modname",
				"message", "fullmessage");
	}

	/* ------------------------------- participants ------------------------------- */

	private static boolean hasText(String value) {
		return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
	}

	private static void putText(ContentValues values, String column, String value) {
		if (hasText(value)) {
			values.put(column, value.trim());
		}
	}

	/**
	 * Participants of a course page. With isRead the stored course ids and roles of a known
	 * participant are merged with the incoming ones, otherwise the incoming ones replace them.
	 */
	public synchronized boolean saveParticipantList(ParticipantListArrayDTO response, Context context, String courseId,
												   boolean isRegularSync, boolean isRead) {
		if (response == null || response.getData() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (ParticipantListDTO participant : response.getData()) {
				if (participant.getParticipantId() == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				putText(values, "first_name", participant.getFirstName());
				putText(values, "last_name", participant.getLastName());
				putText(values, "email", participant.getEmail());
				putText(values, "phone1", participant.getPhone1());
				putText(values, "phone2", participant.getPhone2());
				putText(values, "city", participant.getCity());
				putText(values, "country", participant.getCountry());
				putText(values, "facebook_url", participant.getFacebookUrl());
				putText(values, "twitter_url", participant.getTwitterUrl());
				putText(values, "linkedin_url", participant.getLinkedinUrl());
				putText(values, "user_detatil", participant.getUserDetail());
				putText(values, "photo_url", participant.getImageArr());
				putText(values, "interest", participant.getInterest());
				putText(values, "organizer_name", participant.getOrganisation());
				putText(values, "designation", participant.getDesignation());
				String courses = hasText(participant.getCourseId()) ? participant.getCourseId() : courseId;
				String roles = participant.getRole();
				ArrayList<ArrayList<String>> stored = getListFromQuery(
						"SELECT course_server_id, role FROM participant WHERE participant_server_id=?",
						new String[]{participant.getParticipantId()});
				if (!stored.isEmpty() && isRead) {
					String storedRole = stored.get(0).get(1);
					roles = mergeRoles(stored.get(0).get(0), courses, storedRole, roles);
					courses = mergeIds(stored.get(0).get(0), courses);
				}
				putText(values, "course_server_id", courses);
				putText(values, "role", roles);
				if (stored.isEmpty()) {
					values.put("participant_server_id", participant.getParticipantId());
					database.insert("participant", null, values);
				} else {
					database.update("participant", values, "participant_server_id=?", new String[]{participant.getParticipantId()});
				}
			}
			return true;
		});
	}

	/** Comma lists joined without repeating ids: "3,5" and "5,7" give "3,5,7". */
	private static String mergeIds(String stored, String incoming) {
		if (!hasText(stored)) {
			return incoming;
		}
		if (!hasText(incoming)) {
			return stored;
		}
		StringBuilder merged = new StringBuilder(stored);
		ArrayList<String> present = new ArrayList<>();
		for (String id : stored.split(",")) {
			present.add(id.trim());
		}
		for (String id : incoming.split(",")) {
			if (!present.contains(id.trim())) {
				merged.append(",").append(id.trim());
				present.add(id.trim());
			}
		}
		return merged.toString();
	}

	/**
	 * Roles are matched to the course ids by position (as StudentRecord reads them), so only the roles of
	 * the incoming courses not stored yet are added: courses "3", roles "teacher" and incoming "3,5", "teacher,student"
	 * give "teacher,student".
	 */
	private static String mergeRoles(String storedCourses, String incomingCourses, String storedRoles, String incomingRoles) {
		if (!hasText(storedRoles)) {
			return incomingRoles;
		}
		if (!hasText(incomingRoles) || !hasText(incomingCourses)) {
			return storedRoles;
		}
		StringBuilder merged = new StringBuilder(storedRoles);
		ArrayList<String> present = new ArrayList<>();
		for (String id : String.valueOf(storedCourses).split(",")) {
			present.add(id.trim());
		}
		String[] ids = incomingCourses.split(",");
		String[] incoming = incomingRoles.split(",");
		for (int i = 0; i < ids.length && i < incoming.length; i++) {
			if (!present.contains(ids[i].trim())) {
				merged.append(",").append(incoming[i].trim());
				present.add(ids[i].trim());
			}
		}
		return merged.toString();
	}

	/** Users online in one chat room of a course; the room's previous list is replaced. */
	public boolean saveOnlineParticipantList(ParticipantListArrayDTO response, Context context, String courseId, String chatRoomId) {
		if (response == null || response.getData() == null) {
			return false;
		}
		return inTransaction(database -> {
			database.delete("participant_online", "courseid=? AND chatroom_id=?",
					new String[]{String.valueOf(courseId), String.valueOf(chatRoomId)});
			for (ParticipantListDTO participant : response.getData()) {
				ContentValues values = new ContentValues();
				values.put("participant_id", participant.getParticipantId());
				values.put("courseid", courseId);
				values.put("chatroom_id", chatRoomId);
				values.put("type", participant.getUserType());
				database.insert("participant_online", null, values);
			}
			return true;
		});
	}

	/**
	 * Unenrolled participants (item url = course id, userId = participant): the course is taken
	 * out of the participant's course list, and the row is removed when no course is left.
	 */
	public boolean removeDeletedParticipants(ModuleList deleted, Context context) {
		if (deleted == null || deleted.getItems() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (ContentItem3 item : deleted.getItems()) {
				String participantId = item.getUserId();
				String courseId = item.getUrl();
				if (participantId == null || courseId == null) {
					continue;
				}
				ArrayList<ArrayList<String>> stored = getListFromQuery(
						"SELECT id, course_server_id FROM participant WHERE participant_server_id=?", new String[]{participantId});
				for (ArrayList<String> row : stored) {
					StringBuilder remaining = new StringBuilder();
					if (row.get(1) != null) {
						for (String id : row.get(1).split(",")) {
							if (!id.trim().equals(courseId.trim()) && !id.trim().isEmpty()) {
								if (remaining.length() > 0) {
									remaining.append(",");
								}
								remaining.append(id.trim());
							}
						}
					}
					if (remaining.length() == 0) {
						database.delete("participant", "id=?", new String[]{row.get(0)});
					} else {
						ContentValues values = new ContentValues();
						values.put("course_server_id", remaining.toString());
						database.update("participant", values, "id=?", new String[]{row.get(0)});
					}
				}
			}
			return true;
		});
	}

	/* ------------------------------- chat and forum ------------------------------- */

	/** Chat rooms of a course. */
	public boolean saveChatRooms(DiscussionListArrayDTOSerialized response, String courseId, Context context, boolean isRegularSync) {
		if (response == null) {
			return false;
		}
		// the sync service hands no course id: the room's own course is kept then
		return saveItems("chat_room", response.getData(), courseId == null ? null : fixedValues("course", courseId), keys("chatroom_id"),
				"chatroom_id", "id", "chatroom_id", "discussionid", "modified_time", "timemodified", "course", "courseid");
	}

	/** Messages of one chat room, stored as already sent. */
	public boolean saveChatRoomPosts(DiscussionPostListArrayDTOSerialized response, Context context, String chatRoomId,
									 boolean isRegularSync, String courseId) {
		if (response == null) {
			return false;
		}
		return saveItems("chatroom_messages", response.getData(),
				fixedValues("chatroom_id", chatRoomId, "course_id", courseId, "sent_status", "1"), keys("server_chat_id"),
				"server_chat_id", "chatid", "server_chat_id", "postid", "server_chat_id", "id",
				"from_user_id", "useridfrom", "from_user_id", "userid", "user_name", "username",
				"created_time", "timemodified", "created_time", "timecreated", "created_time", "created", "created_time", "timestamp");
	}

	/** Discussions of one forum. */
	public boolean saveForumDiscussions(DiscussionListArrayDTOSerialized response, String forumId, Context context, boolean isRegularSync) {
		if (response == null || response.getData() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (DiscussionListDTOSerialized discussion : response.getData()) {
				ContentValues values = new ContentValues();
				values.put("server_discussion_id", discussion.getDiscussionid());
				values.put("course", discussion.getCourseid());
				values.put("forum", hasText(discussion.getForumid()) ? discussion.getForumid() : forumId);
				values.put("name", discussion.getName());
				values.put("user_name", discussion.getUsername());
				values.put("modified_time", discussion.getTimemodified());
				upsert("forum_discusstion", values, "server_discussion_id");
			}
			return true;
		});
	}

	/** Posts of one discussion, stored as already sent. */
	public boolean saveForumDiscussionPosts(DiscussionPostListArrayDTOSerialized response, Context context, String discussionId,
											boolean isRegularSync) {
		if (response == null) {
			return false;
		}
		String[] aliases = {"server_post_id", "postid", "server_post_id", "id", "from_user_id", "userid", "user_name", "username",
				"modified_time", "timemodified", "modified_time", "modified", "created", "timecreated",
				"forum_id", "forumid", "message_format", "messageformat"};
		ContentValues fixed = fixedValues("discussion", discussionId, "sent_status", "1");
		// as ForumEntity writes a post, its full-text copy forum_post_Virtual (read by the forum search) gets the same row
		return saveItems("forum_post", response.getData(), fixed, keys("server_post_id"), aliases)
				&& saveItems("forum_post_Virtual", response.getData(), fixed, keys("server_post_id"), aliases);
	}

	/* ------------------------------- topics, pages, blocks ------------------------------- */

	/** Page modules of the user's topics, keyed by page id. */
	public boolean savePageDetails(TopicPageArrayDTOSerialized response, Context context, boolean isRegularSync) {
		if (response == null) {
			return false;
		}
		return saveItems("page_list", response.getData(), fixedValues("user_id", String.valueOf(ApplicationUtil.userId)),
				keys("page_id", "user_id"),
				"page_id", "id", "course_id", "courseid", "course_id", "course", "topic_id", "topicid", "topic_id", "section",
				"modified_time", "timemodified", "Visible_status", "visible", "page_name", "name", "description", "intro",
				"modname", "mod_name");
	}

	/**
	 * Blocks (sections of content) of one topic of a course for the current user. A block
	 * without its own unique id gets "block_" plus its sequence, as local blocks do.
	 */
	public boolean insertTopicBlocks(BlockListArrayDTOSerialized response, String courseId, Context context, String topicId) {
		if (response == null || response.getData() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (Object item : response.getData()) {
				ContentValues values = valuesFromItem("blocks", item,
						"block_server_id", "id", "block_name", "name", "section_name", "section", "summery", "summary",
						"modifiedtime", "timemodified", "block_unique_id", "uniqueid");
				if (values.size() == 0) {
					continue;
				}
				values.put("course_server_id", courseId);
				values.put("topic_server_id", topicId);
				values.put("user_Id", String.valueOf(ApplicationUtil.userId));
				values.put("is_sync", "1");
				if (values.get("block_unique_id") == null) {
					Object sequence = values.get("sequence");
					values.put("block_unique_id", "block_" + (sequence != null ? sequence : values.get("block_server_id")));
				}
				upsert("blocks", values, "block_server_id", "topic_server_id", "user_Id");
			}
			return true;
		});
	}

	/**
	 * Topic completion of the user from the server: item text1 topic id, text6 completion,
	 * text9 visits, text10 time spent, text11 last access.
	 */
	public boolean saveTopicCompletion(Section2 section, Context context, boolean isRegularSync) {
		if (section == null || section.getItems() == null) {
			return false;
		}
		return inTransaction(database -> {
			for (TextItem2 item : section.getItems()) {
				ContentValues values = new ContentValues();
				values.put("topic_server_id", item.getText1());
				values.put("user_id", String.valueOf(ApplicationUtil.userId));
				values.put("topic_completion", item.getText6());
				values.put("read_count", item.getText9());
				values.put("spenttime_topic_read", item.getText10());
				values.put("pre_use_time", item.getText11());
				values.put("is_sync", "Y");
				upsert("topic_user", values, "topic_server_id", "user_id");
			}
			return true;
		});
	}

	/** Access locks of the modules of one kind (moduleName). */
	public boolean insertModuleLockData(ReportList response, String moduleName, Context context) {
		JsonElement data = jsonMember(response, "data");
		if (data == null || !data.isJsonArray()) {
			return false;
		}
		return saveItems("lock_module", data.getAsJsonArray().asList(), fixedValues("module_name", moduleName),
				keys("lock_server_id", "module_name"),
				"lock_server_id", "id", "lock_server_id", "moduleid", "is_access", "isaccess", "is_access", "access",
				"lock_message", "message");
	}

	/* ------------------------------- live classes ------------------------------- */

	/**
	 * Live classes (trainings) of a course. The classes array of the reply is stored row by row;
	 * saveLiveClassItem then sets each class's times and meeting link.
	 */
	public boolean saveLiveClasses(TalbevelCourseLiveClassDto response, Context context, String courseId,
								   boolean isRegularSync, boolean replaceCourse) {
		if (response == null) {
			return false;
		}
		Object classes = response.getLiveClasses();
		List<Object> items = new ArrayList<>();
		if (classes instanceof Object[]) {
			for (Object item : (Object[]) classes) {
				items.add(item);
			}
		} else if (classes instanceof List) {
			items.addAll((List<?>) classes);
		} else if (classes != null) {
			items.add(classes);
		}
		return saveItems("training_data", items, fixedValues("course_server_id", courseId, "training_course_id", courseId),
				keys("training_server_id"),
				"training_server_id", "id", "training_server_id", "classid", "training_name", "name",
				"training_description", "description", "training_start_time", "starttime", "training_start_time", "start_time",
				"training_start_time", "startTime", "timeout_time", "endtime", "timeout_time", "end_time", "timeout_time", "endTime",
				"join_url", "meetingurl", "join_url", "meeting_url", "join_url", "meetingUrl",
				"teacher_id", "teacherid", "training_cmid", "cmid", "topic_id", "topicid", "block_id", "blockid");
	}

	/** Start/end time and meeting link of one stored live class. */
	public boolean saveLiveClassItem(Object classId, Context context, Object startTime, Object endTime, Object teacherName, Object meetingUrl) {
		if (classId == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		if (startTime != null) {
			values.put("training_start_time", String.valueOf(startTime));
		}
		if (endTime != null) {
			values.put("timeout_time", String.valueOf(endTime));
		}
		if (meetingUrl != null) {
			values.put("join_url", String.valueOf(meetingUrl));
		}
		if (values.size() == 0) {
			return true;
		}
		return getDatabase().update("training_data", values, "training_server_id=?", new String[]{String.valueOf(classId)}) > 0;
	}

	/**
	 * Join link the server made for the current user as attendee of a live class; trainingId is
	 * the class id the request was made for.
	 */
	public boolean saveAttendeeJoinUrl(String trainingId, String joinUrl) {
		ContentValues values = new ContentValues();
		values.put("training_server_id", trainingId);
		values.put("student_id", String.valueOf(ApplicationUtil.userId));
		values.put("join_url", joinUrl);
		return upsert("training_attendees", values, "training_server_id", "student_id");
	}

	/** Recordings of live classes. */
	public boolean saveRecordings(PagedResult response, Context context) {
		if (response == null) {
			return false;
		}
		return saveItems("liveclass_recording", response.getData(), null, keys("video_server_id"),
				"courseId", "courseid", "courseId", "course_id");
	}

	/* ------------------------------- assignments ------------------------------- */

	/** Student build: details of one assignment of a topic. */
	public void insertAssignmentDetail(Assignment assignment, boolean isRegularSync, String topicId, String topicName,
									   String activityId, String visible, Context context) {
		storeAssignment(assignment, topicId, topicName, activityId, visible, false);
	}

	/**
	 * Teacher build: as insertAssignmentDetail, but an assignment the teacher has edited or
	 * deleted here and not yet sent (edit_or_delete E/D) keeps its local values.
	 */
	public void insertAssignmentDetailForPackage(Assignment assignment, boolean isRegularSync, String topicId, String topicName,
												 String activityId, String visible, Context context) {
		storeAssignment(assignment, topicId, topicName, activityId, visible, true);
	}

	private void storeAssignment(Assignment assignment, String topicId, String topicName, String activityId, String visible,
								 boolean keepLocalEdits) {
		if (assignment == null || assignment.getId() == null) {
			return;
		}
		String serverId = assignment.getId();
		String modName = hasText(assignment.getModName()) ? assignment.getModName() : "assign";
		inTransaction(database -> {
			if (keepLocalEdits) {
				String edit = getSingleValueArgs("SELECT edit_or_delete FROM activities WHERE server_id=?", serverId);
				if ("E".equalsIgnoreCase(edit) || "D".equalsIgnoreCase(edit)) {
					return true;
				}
			}
			ContentValues values = new ContentValues();
			values.put("server_id", serverId);
			values.put("topic_server_id", topicId);
			values.put("topic_name", topicName);
			values.put("cmid", assignment.getCmid());
			values.put("name", assignment.getName());
			values.put("mod_name", modName);
			values.put("type", modName);
			values.put("available_from", assignment.getAllowSubmissionsFromDate());
			values.put("available_till", assignment.getDueDate());
			values.put("description", assignment.getIntro());
			values.put("display_description", assignment.getAlwaysShowDescription());
			values.put("resubmitflag", String.valueOf(assignment.getResubmit()));
			values.put("modified_time", assignment.getTimeModified());
			values.put("timemodified", assignment.getTimeModified());
			values.put("visible", visible);
			values.put("course", assignment.getCourse());
			values.put("nosubmissions", assignment.getNoSubmissions());
			values.put("submissiondrafts", assignment.getSubmissionDrafts());
			values.put("sendnotifications", assignment.getSendNotifications());
			values.put("sendlatenotifications", assignment.getSendLateNotifications());
			values.put("sendstudentnotifications", assignment.getSendStudentNotifications());
			values.put("grade", assignment.getGrade());
			values.put("completionsubmit", assignment.getCompletionSubmit());
			values.put("cutoffdate", assignment.getCutoffDate());
			values.put("teamsubmission", assignment.getTeamSubmission());
			values.put("requireallteammemberssubmit", assignment.getRequireAllTeamMembersSubmit());
			values.put("teamsubmissiongroupingid", assignment.getTeamSubmissionGroupingId());
			values.put("blindmarking", assignment.getBlindMarking());
			values.put("revealidentities", assignment.getRevealIdentities());
			values.put("attemptreopenmethod", assignment.getAttemptReopenMethod());
			values.put("maxattempts", assignment.getMaxAttempts());
			values.put("markingworkflow", assignment.getMarkingWorkflow());
			values.put("markingallocation", assignment.getMarkingAllocation());
			values.put("requiresubmissionstatement", assignment.getRequireSubmissionStatement());
			values.put("grade_type", assignment.getGradeType());
			values.put("grade_scale", assignment.getGradeScale());
			values.put("grade_max_point", assignment.getGradeMaxPoint());
			values.put("grading_method_max_point", assignment.getGradingMethod());
			values.put("user_id", String.valueOf(ApplicationUtil.userId));
			if (assignment.getUploadDocument() != null) {
				values.put("fileurl", assignment.getUploadDocument().getFileUrl());
				values.put("filename", assignment.getUploadDocument().getFileName());
				values.put("file_id", assignment.getUploadDocument().getFileId());
				values.put("contentsize", stringOf(assignment.getUploadDocument().getContentSize()));
			}
			// the teacher's own assignment, written here without a user_id (AssignmentEntity.addAssignmentToDB), is this row
			database.execSQL("UPDATE activities SET user_id=? WHERE server_id=? AND user_id IS NULL",
					new Object[]{String.valueOf(ApplicationUtil.userId), serverId});
			upsert("activities", values, "server_id", "user_id");
			// not yet in the device calendar: 'n', as QuizSyncService stores a new quiz, for the sync's end to add it
			database.execSQL("UPDATE activities SET calender_uri=? WHERE server_id=? AND user_id=? AND calender_uri IS NULL",
					new Object[]{"n", serverId, String.valueOf(ApplicationUtil.userId)});
			String localId = getSingleValueArgs("SELECT id FROM activities WHERE server_id=? AND user_id=?",
					serverId, String.valueOf(ApplicationUtil.userId));

			// the user's own state row for the assignment
			if (getSingleValueArgs("SELECT id FROM activities_users WHERE server_id=? AND user_id=?",
					serverId, String.valueOf(ApplicationUtil.userId)) == null) {
				ContentValues user = new ContentValues();
				user.put("user_id", String.valueOf(ApplicationUtil.userId));
				user.put("server_id", serverId);
				user.put("cmid", assignment.getCmid());
				user.put("mod_name", modName);
				user.put("is_read", "0");
				user.put("is_submit", "0");
				database.insert("activities_users", null, user);
			}

			// submission settings (Moodle assign plugin configs: plugin, subtype, name, value); the
			// screens read the enabled flags as "true"/"false", as the app's own assignment form stores them
			if (assignment.getConfigs() != null && localId != null) {
				ContentValues config = new ContentValues();
				for (Object plugin : assignment.getConfigs()) {
					JsonObject json = toJson(plugin);
					String pluginName = jsonValue(json, "plugin");
					String name = jsonValue(json, "name");
					String value = jsonValue(json, "value");
					if (pluginName == null || name == null) {
						continue;
					}
					if (pluginName.equals("onlinetext") && name.equals("enabled")) {
						config.put("is_online_type", "1".equals(value) ? "true" : "false");
					} else if (pluginName.equals("onlinetext") && name.equals("wordlimit")) {
						config.put("word_limit", value);
					} else if (pluginName.equals("onlinetext") && name.equals("wordlimitenabled")) {
						config.put("is_word_limit_enabled", "1".equals(value) ? "true" : "false");
					} else if (pluginName.equals("file") && name.equals("enabled")) {
						config.put("is_file_type", "1".equals(value) ? "true" : "false");
					} else if (pluginName.equals("file") && name.equals("maxfilesubmissions")) {
						config.put("max_file_submissions", value);
					}
				}
				if (config.size() > 0) {
					config.put("id", localId);
					config.put("assignment_server_id", serverId);
					config.put("mod_name", modName);
					database.insertWithOnConflict("activities_config", null, config, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}

			// module lock sent with the assignment
			if (assignment.getLockMessage() != null || assignment.getIsAccess() != null) {
				ContentValues lock = new ContentValues();
				lock.put("lock_server_id", serverId);
				lock.put("module_name", modName);
				lock.put("is_access", assignment.getIsAccess());
				lock.put("lock_message", assignment.getLockMessage());
				upsert("lock_module", lock, "lock_server_id", "module_name");
			}
			return true;
		});
	}

	private String getSingleValueArgs(String query, String... args) {
		Cursor cursor = getDatabase().rawQuery(query, args);
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Submissions and grades of assignments (one AssignmentModule per assignment): a detail row
	 * per submitting user plus its submitted and feedback files. Rows of the current user also
	 * mark the assignment submitted/graded for that user; a user with no submission of its own (the
	 * teacher) gets the counts of ungraded and graded submissions, as AssignmentGradeSync counts them.
	 */
	private boolean storeGradeDetails(AssignmentModule[] modules, String defaultModName) {
		if (modules == null) {
			return false;
		}
		String owner = String.valueOf(ApplicationUtil.userId);
		return inTransaction(database -> {
			for (AssignmentModule module : modules) {
				if (module == null || module.getAssignmentId() == null || module.getSubmissions() == null) {
					continue;
				}
				String assignmentId = module.getAssignmentId();
				String modName = hasText(module.getModName()) ? module.getModName() : defaultModName;
				boolean ownSubmission = false;
				for (Submission submission : module.getSubmissions()) {
					String student = submission.getUserId();
					ContentValues values = new ContentValues();
					values.put("userid", owner);
					values.put("assignment_server_id", assignmentId);
					values.put("submit_user_id", student);
					values.put("attemptnumber", submission.getAttemptNumber());
					values.put("timecreated", submission.getTimeCreated());
					values.put("timemodified", submission.getTimeModified());
					values.put("submissionstatus", submission.getSubmissionStatus());
					values.put("gradingstatus", submission.getGradingStatus());
					values.put("mod_name", modName);
					if (submission.getOnlineText() != null) {
						values.put("onlinetext", submission.getOnlineText().getText());
					}
					AssignmentGrade feedback = submission.getFeedback();
					if (feedback != null) {
						values.put("grade", feedback.getGrade());
						values.put("gradedon", feedback.getGradedOn());
						values.put("gradedby", feedback.getGradedBy());
						values.put("feedbackcomment", feedback.getFeedbackComment());
						values.put("str_grade", feedback.getStrGrade());
					}
					upsert("assignment_grade_detail", values, "assignment_server_id", "submit_user_id", "userid", "mod_name");
					// the submission's id, where the grading screen and the grade upload read it (their status stays)
					ContentValues submit = new ContentValues();
					submit.put("server_id", assignmentId);
					submit.put("submit_user_id", student);
					submit.put("user_id", owner);
					submit.put("submit_id", submission.getId());
					submit.put("mod_name", modName);
					upsert("assignment_submit", submit, "server_id", "submit_user_id", "user_id");

					// the teacher schema's grade files carry no mod_name
					if (columnsOf("assignment_grade_files").contains("mod_name")) {
						database.delete("assignment_grade_files", "assignment_server_id=? AND submit_user_id=? AND user_id=? AND mod_name=?",
								new String[]{assignmentId, String.valueOf(student), owner, modName});
					} else {
						database.delete("assignment_grade_files", "assignment_server_id=? AND submit_user_id=? AND user_id=?",
								new String[]{assignmentId, String.valueOf(student), owner});
					}
					if (submission.getFiles() != null) {
						for (FileAttachment file : submission.getFiles()) {
							insertGradeFile(assignmentId, student, owner, modName, "submission",
									file.getFileId(), file.getFileUrl(), file.getContentSize(), file.getFileName());
						}
					}
					if (feedback != null && feedback.getFeedbackFiles() != null) {
						for (FileInfo2 file : feedback.getFeedbackFiles()) {
							insertGradeFile(assignmentId, student, owner, modName, "feedback",
									file.getId(), file.getUrl(), file.getSize(), file.getName());
						}
					}
					if (owner.equals(student)) {
						ownSubmission = true;
						ContentValues state = new ContentValues();
						state.put("submitted", submission.getSubmissionStatus());
						state.put("submitstatus", submission.getSubmissionStatus());
						state.put("graded", submission.getGradingStatus());
						database.update("activities_users", state, "server_id=? AND user_id=?", new String[]{assignmentId, owner});
					}
				}
				if (!ownSubmission) {
					ContentValues counts = new ContentValues();
					String where = "assignment_server_id=? AND mod_name=? AND userid=? AND gradingstatus=?";
					counts.put("submitted", DatabaseUtils.queryNumEntries(database, "assignment_grade_detail", where, new String[]{assignmentId, modName, owner, "Not graded"}));
					counts.put("graded", DatabaseUtils.queryNumEntries(database, "assignment_grade_detail", where, new String[]{assignmentId, modName, owner, "Graded"}));
					database.update("activities_users", counts, "server_id=? AND mod_name=? AND user_id=?", new String[]{assignmentId, modName, owner});
				}
			}
			return true;
		});
	}

	private void insertGradeFile(String assignmentId, String student, String owner, String modName, String type,
								 String fileId, String url, String size, String name) {
		ContentValues file = new ContentValues();
		file.put("assignment_server_id", assignmentId);
		file.put("submit_user_id", student);
		file.put("user_id", owner);
		file.put("mod_name", modName);
		file.put("module_file_type", type);
		file.put("file_id", fileId);
		file.put("file_url", url);
		file.put("file_size", size);
		file.put("file_name", name);
		upsert("assignment_grade_files", file);
	}

	public boolean saveAssignmentGradeDetails(AssignmentModule[] modules, Context context, boolean isRegularSync, String lastMaxTimestamp) {
		return storeGradeDetails(modules, "assign");
	}

	public boolean saveAssignmentGradeDetailsForPackage(AssignmentModule[] modules, Context context, boolean isRegularSync, String lastMaxTimestamp) {
		return storeGradeDetails(modules, "assign");
	}

	public boolean insertAssignmentGrades(AssignmentModule[] modules, Context context, boolean isRegularSync, String lastMaxTimestamp) {
		return storeGradeDetails(modules, "assign");
	}

	/** Teacher build: grades of one course's assignments of the given module kind. */
	public boolean insertTeacherAssignmentGrades(AssignmentModule[] modules, Context context, boolean isRegularSync,
												 String lastMaxTimestamp, String courseId, String moduleName) {
		return storeGradeDetails(modules, hasText(moduleName) ? moduleName : "assign");
	}

	/**
	 * Marks of the user's assignments (the reply's data is the JSON list of mark rows). The
	 * checksum arguments are the caller's page bookkeeping.
	 */
	public void saveAssignmentMarks(AssignmentMarkListDTO response, String serverChecksum, String lastChecksum, Context context,
									boolean isRegularSync) {
		if (response == null || response.getData() == null) {
			return;
		}
		List<Object> rows = new ArrayList<>();
		Object data = response.getData();
		JsonElement parsed = null;
		try {
			parsed = data instanceof String ? JsonParser.parseString((String) data) : GSON.toJsonTree(data);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (parsed != null && parsed.isJsonArray()) {
			rows.addAll(parsed.getAsJsonArray().asList());
		} else if (parsed != null && parsed.isJsonObject()) {
			rows.add(parsed);
		}
		saveItems("assignment_marks", rows, fixedValues("user_id", String.valueOf(ApplicationUtil.userId)),
				keys("activity_server_id", "type", "user_id"),
				"activity_server_id", "id", "activity_server_id", "activityid", "activity_name", "name",
				"course_id", "courseid", "topic_id", "topicid", "user_marks", "usermarks", "hightest_marks", "highestmarks",
				"avg_marks", "avgmarks", "modifiedtime", "timemodified", "type", "modname");
	}

	/**
	 * A submission made on the device (waiting for upload, status '0'): country = assignment
	 * server id, phone = module name, submission type, status = time, bio = online text,
	 * avatarUrl = file names joined with "|||", token = submitted flag, zipCode = upload status.
	 */
	private boolean storeSubmission(UserProfile submission) {
		if (submission == null || submission.getCountry() == null) {
			return false;
		}
		try {
			String owner = String.valueOf(ApplicationUtil.userId);
			ContentValues values = new ContentValues();
			values.put("server_id", submission.getCountry());
			values.put("topic_id", getSingleValueArgs("SELECT topic_server_id FROM activities WHERE server_id=?", submission.getCountry()));
			values.put("mod_name", submission.getPhone());
			values.put("type", submission.getSubmissionType());
			values.put("available_time", submission.getStatus());
			values.put("text", submission.getBio());
			values.put("file_name", submission.getAvatarUrl());
			values.put("is_submit", submission.getToken());
			values.put("status", submission.getZipCode());
			values.put("user_id", owner);
			values.put("submit_user_id", owner);
			boolean saved = upsert("assignment_submit", values, "server_id", "user_id", "submit_user_id");
			ContentValues state = new ContentValues();
			state.put("is_submit", submission.getToken());
			getDatabase().update("activities_users", state, "server_id=? AND user_id=?", new String[]{submission.getCountry(), owner});
			return saved;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		}
	}

	public boolean saveAssignmentSubmission(UserProfile submission, Context context, boolean isRegularSync) {
		return storeSubmission(submission);
	}

	public boolean saveTeacherAssignmentSubmission(UserProfile submission, Context context, boolean isRegularSync) {
		return storeSubmission(submission);
	}

	/** Assignments submitted on the device whose upload is still pending. */
	public ArrayList<Assignment> getOfflineSubmittedAssignments() {
		ArrayList<Assignment> list = new ArrayList<>();
		ArrayList<ArrayList<String>> rows = getListFromQuery(
				"SELECT DISTINCT s.server_id, a.name, s.available_time, a.course, a.topic_name FROM assignment_submit s "
						+ "LEFT JOIN activities a ON a.server_id = s.server_id WHERE s.status='0' AND s.user_id=?",
				new String[]{String.valueOf(ApplicationUtil.userId)});
		for (ArrayList<String> row : rows) {
			Assignment assignment = new Assignment();
			assignment.setId(row.get(0));
			assignment.setName(row.get(1));
			assignment.setTimeModified(row.get(2));
			assignment.setCourse(row.get(3));
			assignment.setTopicName(row.get(4));
			list.add(assignment);
		}
		return list;
	}

	/** Quizzes with answers saved on the device that are not uploaded yet. */
	public ArrayList<CourseDetails> getNotSubmittedQuizzes() {
		ArrayList<CourseDetails> list = new ArrayList<>();
		ArrayList<ArrayList<String>> rows = getListFromQuery(
				"SELECT DISTINCT q.quiz_server_id, q.topic_id, q.topic_name, q.name, q.course_id FROM my_answer m "
						+ "JOIN quiz q ON q.quiz_server_id = m.quiz_id WHERE m.is_upload=0 AND m.user_id=?",
				new String[]{String.valueOf(ApplicationUtil.userId)});
		for (ArrayList<String> row : rows) {
			CourseDetails quiz = new CourseDetails();
			quiz.setCourseCode(row.get(0));
			quiz.setRoom(row.get(1));
			quiz.setTags(row.get(2));
			quiz.setSummary(row.get(3));
			quiz.setCourseName(row.get(4));
			quiz.setAudience(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
			list.add(quiz);
		}
		return list;
	}

	/* ------------------------------- compliance dashboard ------------------------------- */

	/** One tab of the compliance dashboard. */
	public void saveComplianceTab(TabInfo tab, Context context) {
		if (tab == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("tabId", String.valueOf(tab.getId()));
		values.put("tabName", tab.getTabName());
		values.put("tabLabel", tab.getTabLabel());
		values.put("tabIcon", tab.getTabIcon());
		values.put("visibility", tab.getVisible());
		values.put("timecreated", tab.getTimeCreated());
		values.put("timemodified", tab.getTimeModified());
		upsert("compliance_tab", values, "tabId");
	}

	/** One graph of a tab (tabName is the tab's label the graphs are listed under). */
	public void saveComplianceGraph(GraphSummary graph, Context context, String tabName) {
		if (graph == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("graphId", graph.getGraphId());
		values.put("tabName", tabName);
		values.put("graphLabel", graph.getGraphLabel());
		values.put("complete", graph.getComplete());
		values.put("incomplete", graph.getIncomplete());
		values.put("tableHeading", graph.getTableHeading() == null ? null : GSON.toJson(graph.getTableHeading()));
		upsert("graph_data", values, "graphId", "tabName");
	}

	/** One column heading (key and value) of a graph's table. */
	public void saveComplianceGraphHeading(GraphSummary graph, Context context, ComplianceGraphItem heading, String tabName) {
		if (graph == null || heading == null) {
			return;
		}
		String value = jsonValue(toJson(heading), "headingValue");
		if (value == null) {
			value = heading.getLabel() != null ? heading.getLabel() : heading.getTitle();
		}
		ContentValues values = new ContentValues();
		values.put("tab_name", tabName);
		values.put("graph_id", graph.getGraphId());
		values.put("graph_table_heading_key", heading.getHeadingKey());
		values.put("graph_table_heading_value", value);
		upsert("compliance_graph_heading_data", values, "tab_name", "graph_id", "graph_table_heading_key");
	}

	/**
	 * One page of a graph's table: the page's whole reply (its red and green rows) is kept as one
	 * row under the tab, the graph (the page's name) and the page number.
	 */
	public boolean saveComplianceTableData(PagedResult2 page, Context context, String tabId, int pageNo) {
		if (page == null || page.getMeta() == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("tabId", tabId);
		values.put("graphId", page.getName());
		values.put("page_no", pageNo);
		values.put("graphTableValue", page.getMeta().toString());
		return upsert("comp_table_data", values, "tabId", "graphId", "page_no");
	}

	/* ------------------------------- courses ------------------------------- */

	private boolean storeCourseUsers(CourseCatalog catalog, boolean completion) {
		if (catalog == null || catalog.getCourseList() == null) {
			return false;
		}
		return inTransaction(database -> {
			boolean allStored = true;
			for (CourseListDTO course : catalog.getCourseList()) {
				if (course == null || course.getCourseId() == null) {
					continue;
				}
				String user = hasText(course.getUserid()) ? course.getUserid() : String.valueOf(ApplicationUtil.userId);
				ContentValues values = new ContentValues();
				values.put("course_server_id", course.getCourseId());
				values.put("user_id", user);
				if (course.getUserCourseEnrolStartDate() != null) {
					values.put("user_course_enroll_startdate", course.getUserCourseEnrolStartDate());
				}
				if (course.getUserCourseEnrolEndDate() != null) {
					values.put("user_course_enroll_enddate", course.getUserCourseEnrolEndDate());
				}
				if (completion) {
					values.put("completion", course.getCompletion());
				} else {
					putText(values, "user_role", course.getUserRole());
					putText(values, "visible_status", course.getCoursevisible());
					putText(values, "is_subscribed", course.getIsSubscribed());
					putText(values, "hall_name", course.getHallName());
				}
				if (!upsert("course_user", values, "course_server_id", "user_id")) {
					allStored = false;
				}
				if (completion) {
					ContentValues courseValues = new ContentValues();
					putText(courseValues, "teacher", course.getTeacher());
					putText(courseValues, "course_teacher_id", course.getCourseTeacherId());
					putText(courseValues, "course_enrollment_type", course.getEnrollmentType());
					putText(courseValues, "web_access", course.getWebAccess());
					putText(courseValues, "is_paid", course.getIsPaid());
					putText(courseValues, "feetype", course.getFeetype());
					putText(courseValues, "is_enrolled", course.getIs_enrolled());
					keepColumns(columnsOf("course"), courseValues);
					if (courseValues.size() > 0) {
						database.update("course", courseValues, "course_server_id=?", new String[]{course.getCourseId()});
					}
				}
			}
			return allStored;
		});
	}

	/** The user's completion, enrolment dates and teacher of each course. */
	public boolean saveCourseCompletion(CourseCatalog catalog, Context context, boolean isRegularSync) {
		return storeCourseUsers(catalog, true);
	}

	/** The user's role, visibility, subscription and hall of each course. */
	public boolean saveCourseUserDetail(CourseCatalog catalog, Context context, boolean isRegularSync) {
		return storeCourseUsers(catalog, false);
	}

	/** Per-course completion (compliance) of the user: completion of the user's course rows. */
	public boolean saveCourseCompliance(ResultPage page, Context context) {
		if (page == null || page.getData() == null) {
			return false;
		}
		return saveItems("course_user", page.getData(), fixedValues("user_id", String.valueOf(ApplicationUtil.userId)),
				keys("course_server_id", "user_id"),
				"course_server_id", "courseid", "course_server_id", "course_id", "course_server_id", "id",
				"completion", "percentage", "completion", "progress");
	}

	/** Course types (fees and durations) as the course screens list them. */
	public ArrayList<CourseTypeDto> getAllCourseTypes() {
		ArrayList<ArrayList<String>> rows = getListFromQuery("select * from talbevel_course_type");
		ArrayList<CourseTypeDto> list = new ArrayList<>();
		for (ArrayList<String> row : rows) {
			CourseTypeDto dto = new CourseTypeDto();
			dto.setFullName(row.get(1));
			dto.setShortName(row.get(2));
			// columns in CourseTypeSyncService's order: country, currency, min/max student, teacher, platform amounts
			dto.setCountry(row.get(3));
			dto.setCurrency(row.get(4));
			dto.setMinStudentAmount(row.get(5));
			dto.setMaxStudentAmount(row.get(6));
			dto.setMinTeacherAmount(row.get(7));
			dto.setMaxTeacherAmount(row.get(8));
			dto.setMinTalbevelAmount(row.get(9));
			dto.setMaxTalbevelAmount(row.get(10));
			dto.setMinStudentAmountUsd(row.get(11));
			dto.setMaxStudentAmountUsd(row.get(12));
			dto.setMinTeacherAmountUsd(row.get(13));
			dto.setMaxTeacherAmountUsd(row.get(14));
			dto.setMinTalbevelAmountUsd(row.get(15));
			dto.setMaxTalbevelAmountUsd(row.get(16));
			dto.setMinDuration(row.get(17));
			dto.setMaxDuration(row.get(18));
			dto.setCreationDate(row.get(19));
			dto.setUpdationDate(row.get(20));
			list.add(dto);
		}
		return list;
	}

	/** Badges and awards of the user. */
	public boolean saveAwardDetails(PagedResponse response, Context context) {
		if (response == null) {
			return false;
		}
		return saveItems("award_and_achievement", response.getItems(), null, keys("uninque_id"),
				"uninque_id", "id", "uninque_id", "uniqueid", "badgeImageUrl", "badgeimageurl", "badgeImageUrl", "imageurl",
				"typeId", "typeid", "badgeLogoName", "badgelogoname", "evidance", "evidence");
	}

	/* ------------------------------- quizzes ------------------------------- */

	private static JsonElement jsonMember(Object bean, String member) {
		JsonObject json = toJson(bean);
		return json == null || !json.has(member) ? null : json.get(member);
	}

	/**
	 * Questions of a quiz (quizId "0" for the questions of a question-bank category) with their
	 * answer choices, and the random-question rules of the quiz.
	 * Question: itemB id, itemC name, itemD text, itemE type, itemI category, itemK default mark,
	 * extraF correct answer; choice: fieldA id, fieldB answer, fieldC correct, fieldF feedback,
	 * fieldJ drag group, fieldK choice question.
	 */
	private boolean storeQuestions(Section section, String quizId) {
		if (section == null) {
			return false;
		}
		return inTransaction(database -> {
			boolean allStored = true;
			if (section.getSections() != null) {
				int sequence = 0;
				for (CourseDetails2 question : section.getSections()) {
					if (question == null || question.getItemB() == null) {
						continue;
					}
					sequence++;
					ContentValues values = new ContentValues();
					values.put("quiz_id", quizId);
					values.put("q_server_id", question.getItemB());
					values.put("name", question.getItemC());
					values.put("description", question.getItemD());
					values.put("type", question.getItemE());
					values.put("sequence", sequence);
					values.put("category_id", question.getItemI());
					values.put("default_value", question.getItemK());
					values.put("question_correct_answer", question.getExtraF());
					values.put("number_of_choice", question.getItemList() == null ? 0 : question.getItemList().size());
					values.put("modified_time", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
					if (!upsert("question", values, "q_server_id", "quiz_id")) {
						allStored = false;
					}
					database.delete("answer", "q_server_id=?", new String[]{question.getItemB()});
					if (question.getItemList() != null) {
						for (Object choice : question.getItemList()) {
							JsonObject json = toJson(choice);
							if (json == null) {
								continue;
							}
							ContentValues answer = new ContentValues();
							answer.put("q_server_id", question.getItemB());
							// a choice is a GenericRecord: fields A, B, C, F, J, K are its first, second, third, sixth, tenth and eleventh slots
							answer.put("ans_server_id", jsonValue(json, "firstText"));
							answer.put("choiceanswer", jsonValue(json, "secondText"));
							answer.put("is_correct", jsonValue(json, "thirdText"));
							answer.put("choice_answer_feedback", jsonValue(json, "sixthText"));
							answer.put("choice_group", jsonValue(json, "tenthNumber"));
							answer.put("choicequestion", jsonValue(json, "eleventhText"));
							if (!upsert("answer", answer)) {
								allStored = false;
							}
						}
					}
				}
			}
			if (section.getItems() != null) {
				for (Object rule : section.getItems()) {
					JsonObject json = toJson(rule);
					if (json == null) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("quiz_id", quizId);
					values.put("category_id", jsonValue(json, "categoryId"));
					values.put("random_ques_count", jsonValue(json, "randomQuestionCount"));
					values.put("is_sub_category", jsonValue(json, "subcategories"));
					values.put("ques_bank_checksum", section.getSummary());
					if (!upsert("question_bank_data", values, "quiz_id", "category_id")) {
						allStored = false;
					}
				}
			}
			return allStored;
		});
	}

	/** Questions and answer choices of one quiz of a course. */
	public boolean saveQuizQuestions(Section section, String quizId, String moduleType, String courseId, Context context) {
		return storeQuestions(section, quizId);
	}

	/** Questions of a question-bank category (quizId "0"). */
	public boolean saveQuestionBankDetail(Section section, String quizId, Context context) {
		return storeQuestions(section, quizId);
	}

	/** Number of attempts the user has made on each quiz (entries of quiz id and attempt). */
	public void saveQuizAttempts(EntryGroup attempts, Context context) {
		JsonElement entries = jsonMember(attempts, "entries");
		if (entries == null || !entries.isJsonArray()) {
			return;
		}
		saveItems("quiz_user", entries.getAsJsonArray().asList(), fixedValues("user_id", String.valueOf(ApplicationUtil.userId)),
				keys("quiz_server_id", "user_id"), "quiz_server_id", "key", "my_attempt", "value");
	}

	/**
	 * The user's answers of each attempt of a quiz as the server reviewed them; they replace the
	 * quiz's earlier reviewed answers (practice_answer, read by the online review).
	 */
	public boolean saveQuizReviewDetail(DataResponse2 review, String quizId, Context context) {
		if (review == null || review.getData() == null) {
			return false;
		}
		String user = String.valueOf(ApplicationUtil.userId);
		return inTransaction(database -> {
			boolean allStored = true;
			database.delete("practice_answer", "quiz_id=? AND user_id=?", new String[]{String.valueOf(quizId), user});
			int attempt = 0;
			for (Object result : review.getData()) {
				attempt++;
				JsonObject json = toJson(result);
				if (json == null) {
					continue;
				}
				JsonElement summary = json.get("attemptsummarydata");
				String time = summary != null && summary.isJsonObject() ? jsonValue(summary.getAsJsonObject(), "modifiedTime") : null;
				JsonElement questions = json.get("questions");
				if (questions == null || !questions.isJsonArray()) {
					continue;
				}
				for (JsonElement question : questions.getAsJsonArray()) {
					if (!question.isJsonObject()) {
						continue;
					}
					JsonObject answer = question.getAsJsonObject();
					String response = jsonValue(answer, "responseid");
					if (response == null || response.equals("") || response.equals("0")) {
						response = jsonValue(answer, "responsesummary");
					}
					ContentValues values = new ContentValues();
					values.put("q_server_id", jsonValue(answer, "questionid"));
					values.put("answer", response);
					values.put("timestamp", time);
					values.put("my_attempt", attempt);
					values.put("quiz_id", quizId);
					values.put("user_id", user);
					if (database.insert("practice_answer", null, values) == -1) {
						allStored = false;
					}
				}
			}
			return allStored;
		});
	}

	/**
	 * A SCORM package of a topic. A new package, or one changed since it was stored, gets status
	 * 0 so its file is fetched again.
	 */
	public void saveScormDetail(QuizSummary scorm, boolean isRegularSync, int topicId, String state, int moduleId,
								int visible, Context context) {
		if (scorm == null || scorm.getId() == null) {
			return;
		}
		try {
			String id = String.valueOf(moduleId);
			String storedTime = getSingleValueArgs("SELECT timemodified FROM scorm WHERE id=?", id);
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("topicid", topicId);
			values.put("cmid", stringOf(scorm.getCmId()));
			values.put("path", scorm.getPath());
			values.put("name", scorm.getName());
			values.put("available_from", stringOf(scorm.getAvailableFrom()));
			values.put("available_till", stringOf(scorm.getAvailableUntil()));
			values.put("description", scorm.getDescription());
			values.put("visible", visible);
			values.put("grade", stringOf(scorm.getGrade()));
			values.put("timemodified", stringOf(scorm.getTimeModified()));
			values.put("attempts", stringOf(scorm.getAttempts()));
			values.put("course", stringOf(scorm.getCourseId()));
			if (storedTime == null || !storedTime.equals(stringOf(scorm.getTimeModified()))) {
				values.put("status", 0);
			}
			upsert("scorm", values, "id");
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/* ------------------------------- surveys ------------------------------- */

	/**
	 * Questions of a survey with their choices (items of choice content and id); the survey's
	 * earlier questions are replaced.
	 */
	public boolean saveSurveyQuestions(ModuleSection section, String surveyId, String title, Context context) {
		JsonElement modules = jsonMember(section, "modules");
		if (modules == null || !modules.isJsonArray()) {
			return false;
		}
		return inTransaction(database -> {
			boolean allStored = true;
			database.delete("survey_question", "questionnaire_survey_id=?", new String[]{String.valueOf(surveyId)});
			database.delete("survey_question_choice", "questionnaire_survey_id=?", new String[]{String.valueOf(surveyId)});
			for (JsonElement element : modules.getAsJsonArray()) {
				if (!element.isJsonObject()) {
					continue;
				}
				JsonObject question = element.getAsJsonObject();
				String questionId = jsonValue(question, "code");
				ContentValues values = new ContentValues();
				values.put("questionnaire_id", questionId);
				values.put("questionnaire_survey_id", surveyId);
				values.put("question_name", jsonValue(question, "note"));
				values.put("question_type", jsonValue(question, "title"));
				values.put("question_content", jsonValue(question, "summary"));
				values.put("question_required", jsonValue(question, "url"));
				values.put("question_deleted", jsonValue(question, "subtitle"));
				values.put("question_type_id", jsonValue(question, "footer"));
				values.put("question_position", jsonValue(question, "label"));
				values.put("question_length", jsonValue(question, "caption"));
				values.put("question_precise", jsonValue(question, "notes"));
				values.put("precise_zero_header", jsonValue(question, "tag"));
				if (database.insert("survey_question", null, values) == -1) {
					allStored = false;
				}
				JsonElement choices = question.get("items");
				if (choices != null && choices.isJsonArray()) {
					for (JsonElement choiceElement : choices.getAsJsonArray()) {
						if (!choiceElement.isJsonObject()) {
							continue;
						}
						ContentValues choice = new ContentValues();
						choice.put("questionnaire_id", questionId);
						choice.put("questionnaire_survey_id", surveyId);
						choice.put("choice_content", jsonValue(choiceElement.getAsJsonObject(), "key"));
						choice.put("choice_id", jsonValue(choiceElement.getAsJsonObject(), "value"));
						if (database.insert("survey_question_choice", null, choice) == -1) {
							allStored = false;
						}
					}
				}
			}
			return allStored;
		});
	}

	/**
	 * The user's submitted answers of a survey from the server (question id, response, submitted
	 * time); they replace the survey's earlier server answers and mark the survey attempted.
	 */
	public boolean saveSurveyResponses(String surveyId, SectionInfo section, Context context) {
		JsonElement modules = jsonMember(section, "modules");
		if (modules == null || !modules.isJsonArray()) {
			return false;
		}
		String user = String.valueOf(ApplicationUtil.userId);
		return inTransaction(database -> {
			boolean allStored = true;
			database.delete("survey_answer", "survey_id=? AND user_id=? AND server_is_response=?",
					new String[]{String.valueOf(surveyId), user, "1"});
			int answers = 0;
			for (JsonElement element : modules.getAsJsonArray()) {
				if (!element.isJsonObject()) {
					continue;
				}
				JsonObject response = element.getAsJsonObject();
				ContentValues values = new ContentValues();
				values.put("questionnaire_id", jsonValue(response, "key"));
				values.put("choice_id", jsonValue(response, "value"));
				values.put("server_is_response", "1");
				values.put("survey_id", surveyId);
				values.put("my_attempt", 1);
				values.put("survey_response_timestamp", jsonValue(response, "unit"));
				values.put("user_id", user);
				if (database.insert("survey_answer", null, values) == -1) {
					allStored = false;
				}
				answers++;
			}
			if (answers > 0) {
				ContentValues attempt = new ContentValues();
				attempt.put("user_id", user);
				attempt.put("questionnaire_survey_id", surveyId);
				attempt.put("my_attempt", 1);
				upsert("survey_user", attempt, "user_id", "questionnaire_survey_id");
			}
			return allStored;
		});
	}
}
