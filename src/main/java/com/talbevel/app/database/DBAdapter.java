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
import com.talbevel.app.bean.ScrollDto;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.log4j.Logger;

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
 * connection in the static database field (db, u and v are the same connection under the names
 * the callers use). The storage-path statics all hold the storage root, DB_PATH holds
 * root/FOLDER_NAME/ with a trailing separator.
 */
public class DBAdapter {

	/* ------------------------ open connection (all names point at it) ------------------------ */
	public static SQLiteDatabase database;
	public static SQLiteDatabase db;
	public static SQLiteDatabase u;
	public static SQLiteDatabase v;

	/* ------------------------ storage root, as the callers name it ------------------------ */
	public static String storagePath;
	public static String SD_CARD;
	public static String DB_PATH;
	public static String basePath;
	public static String rootPath;
	public static String q;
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
	private static final Logger MLog = Logger.getLogger(DBAdapter.class);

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

	public static DBAdapter v(Context context) {
		return getInstance(context);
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
		q = root;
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
		if (DB_PATH == null || DB_PATH.equals("") || SD_CARD == null || SD_CARD.equals("")) {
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
		SQLiteDatabase opened = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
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
		u = connection;
		v = connection;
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

	public void open(Context context) throws SQLException {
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
		openStaticDatabase();
	}

	/** Creates the schema when the file has none (for example after dropTables). */
	public static void createTables() {
		openStaticDatabase();
		if (!tableExists("user")) {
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
				dto.setPauseSeconds(parseInt(cursor.getString(2)));
				// idle_time_spend is the block's expected reading time, the base of the analytics log
				dto.setIdleTime(cursor.getString(3));
				dto.setTimeBase(parseInt(cursor.getString(3)));
				dto.setWeightage(cursor.getString(4));
				dto.setWeight(parseInt(cursor.getString(4)));
				dto.setBlockId(cursor.getString(5));
				dto.setVisible(false);
				map.put(uniqueId, dto);
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	private static int parseInt(String value) {
		if (value == null || value.trim().equals("")) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(value.trim());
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

	public boolean g(String courseServerId) {
		return isFreeCourse(courseServerId);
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
	private static final Map<String, ArrayList<String>> TABLE_COLUMNS = new HashMap<>();

	/** Column names of a table (cached). */
	private ArrayList<String> columnsOf(String table) {
		synchronized (TABLE_COLUMNS) {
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

	/**
	 * Updates the rows matching the key columns (their values taken from values) or inserts the
	 * row when none match. Returns false when the row could not be written.
	 */
	private boolean upsert(String table, ContentValues values, String... keyColumns) {
		if (values == null || values.size() == 0) {
			return false;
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

	/**
	 * Stores a page of server items in one transaction; each item is mapped with
	 * valuesFromItem, given the fixed values, and upserted on the key columns.
	 */
	private boolean saveItems(String table, List<?> items, ContentValues fixed, String[] keyColumns, String... aliases) {
		if (items == null) {
			return false;
		}
		SQLiteDatabase database = getDatabase();
		database.beginTransactionNonExclusive();
		try {
			for (Object item : items) {
				ContentValues values = valuesFromItem(table, item, aliases);
				if (values.size() == 0) {
					continue;
				}
				if (fixed != null) {
					values.putAll(fixed);
				}
				upsert(table, values, keyColumns);
			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			database.endTransaction();
		}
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
		SQLiteDatabase database = getDatabase();
		database.beginTransactionNonExclusive();
		try {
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
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/** Course attendance page of the teacher (session rows of attendance_record_teacher). */
	public boolean saveTeacherAttendance(AttendanceTeacherArrayListSerialized response, Context context) {
		if (response == null) {
			return false;
		}
		return saveItems("attendance_record_teacher", response.getAttendanceList(), fixedValues("sync_status", "Y"),
				keys("attendance_uninque_id"),
				"attendance_uninque_id", "att_uid", "attendanceOpenTime", "attendance_opentime",
				"attendanceDate", "attendance_date");
	}

	/** The student's own attendance, one row per session. */
	public boolean saveAttendanceRecords(AttendanceListResponse response, Context context) {
		if (response == null || response.getRecords() == null) {
			return false;
		}
		SQLiteDatabase database = getDatabase();
		database.beginTransactionNonExclusive();
		try {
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
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/** Code-based (common) attendance rows, matched on student and attendance code. */
	public boolean saveAttendanceList(ItemListResponse response, Context context) {
		if (response == null || response.getItems() == null) {
			return false;
		}
		SQLiteDatabase database = getDatabase();
		database.beginTransactionNonExclusive();
		try {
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
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			database.endTransaction();
		}
	}

	private static String stringOf(Object value) {
		return value == null ? null : String.valueOf(value);
	}
}
