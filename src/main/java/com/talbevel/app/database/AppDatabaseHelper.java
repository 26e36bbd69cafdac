/*
 * Builds and migrates the app's local SQLite schema for several app flavors, chosen at run time by
 * ApplicationConstant.APP_NAME, ApplicationConstantBase.BUILD_CONFIG and EMAIL_LOGIN and by the
 * package checks in ApplicationUtil. checkAndUpgradeDatabase opens the database file under the
 * internal storage folder and reads its user version. Inside one transaction it then either runs
 * onCreate, which builds the whole version 22 schema through createAllTables, or runs onUpgrade,
 * which replays an ordered chain of private migration steps from the stored version up to 22. Each
 * step in that chain can rely on every table made by createAllTables or by an earlier step. The
 * constructor fills static paths and the error reporter that later calls read. Deletions on disk
 * made during an upgrade are not undone when the transaction rolls back.
 */
package com.talbevel.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Extends SQLiteOpenHelper so the framework can call onCreate and onUpgrade, but
 * checkAndUpgradeDatabase also drives the same two callbacks itself on a file it opens directly.
 * The version number 22 appears in three places, the super call, databaseVersion and
 * checkAndUpgradeDatabase, and onUpgrade runs its migration chain only when the value it receives
 * equals databaseVersion.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Static, so every instance shares the reporter assigned by the most recent constructor call;
	 * createAllTables reports through it in both catch blocks, so an instance must have been
	 * constructed before any table creation runs.
	 */
	private static AppLogger errorReporter;
	/**
	 * Static and overwritten by each constructor; createAllTables, clearContentCache and
	 * checkAndUpgradeDatabase all build their folder and file paths from it, so every instance
	 * sees the value set by the latest construction.
	 */
	public static String internalStoragePath;
	/**
	 * Derived once per construction from internalStoragePath and UPDATE_FOLDER_NAME with a
	 * trailing separator; for example, a storage path /s and folder name u give /s/u/. onUpgrade
	 * deletes this directory after running its migration steps.
	 */
	public static String updateFolderPath;
	/**
	 * Target schema version that onUpgrade compares with its newVersion argument. It must equal
	 * the 22 passed to super and the 22 used in checkAndUpgradeDatabase, or every upgrade call
	 * falls through to the branch that only logs.
	 */
	public int databaseVersion = 22 ;
	/**
	 * Passed to ApplicationUtil.checkApplicationPackage and checkApplicationDifferenceKey, whose
	 * results pick between table layouts in createAllTables and in several migration steps;
	 * checkAndUpgradeDatabase replaces it with the context it receives.
	 */
	private Context context = null;
	/**
	 * log4j logger registered under the ApplicationUtil category, so every warn line written
	 * during creation and migration appears under that class's name rather than this one.
	 */
	private final Logger logger;

	/**
	 * Registers the database name and version 22 with the superclass and then sets the static
	 * reporter and paths, so constructing any instance changes those statics for all others.
	 */
	public AppDatabaseHelper(Context context) {
		super(context, ApplicationConstant.DB_NAME, null, 22);
		errorReporter = new AppLogger().getInstance();
		// Read before updateFolderPath is built two statements later, because that path is
		// composed from it.
		internalStoragePath = ApplicationUtil.getInternalStoragePath();
		this.context = context;
		updateFolderPath = internalStoragePath + File.separator
				+ ApplicationConstant.UPDATE_FOLDER_NAME + File.separator;
		logger = Logger.getLogger(ApplicationUtil.class);
	}

	/**
	 * Migration step from version 8 to 9 in onUpgrade's chain. It drops and recreates country_data
	 * with the same columns, which empties it, creates user_unversity_detail and appends
	 * configuration rows. country_data and configuration must already exist, because the DROP has
	 * no IF EXISTS and the inserts need the table.
	 */
	private void createCountryAndUniversityTables(SQLiteDatabase db) {

		// Fails, and through checkAndUpgradeDatabase's transaction aborts the whole upgrade, if
		// country_data is absent; createAllTables always creates it, so any database built by it
		// satisfies this.
		db.execSQL("DROP TABLE country_data");
		db.execSQL("CREATE TABLE country_data ('server_id' VARCHAR PRIMARY KEY , 'country_short_name' VARCHAR, 'country_full_name' VARCHAR, 'country_code' INTEGER)");
		// Declares modified_time at creation, which is why addSocialMediaColumns adds that column
		// through addColumnUnlessPresent instead of a plain ALTER TABLE.
		String Q_USER_UNIVERSITY =
				"CREATE TABLE 'user_unversity_detail' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
						", 'server_id' VARCHAR," +
						"'university_shortname' VARCHAR," +
						"'university_fullname' VARCHAR," +
						"'university_baseurl' VARCHAR," +
						"'university_logo_url' VARCHAR," +
						"'university_phone' VARCHAR," +
						"'username' VARCHAR," +
						"'email' VARCHAR," +
						"'enrollmentnumber' VARCHAR" +
						", 'modified_time' TIMESTAMP DEFAULT 0" +
						")";


		db.execSQL(Q_USER_UNIVERSITY);

		// configuration has no unique constraint on key, so each of these inserts always adds a
		// new row, even when a row with the same key is already present; every value starts as the
		// string '0'.
		String Q_INSRT_LOGIN_TYPE = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('central_server_login_type','0',"+"'1-email (in case of email login ), 2-studentcode (in case of student code) 3-username(in case of username).')";

		String Q_INSRT_PREVIOUS_USER = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('central_server_login_user','0',"+"'last user login with central server')";

		String Q_INSRT_FIRST_TIME_LOGIN = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('firstlogintime','0',"+"'first login timestamp')";



		String Q_INSRT_TWITTER_TOKEN = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('twitter_login_token','0',"+"'twitter login token')";

		String Q_INSRT_TWITTER_SECRET_KEY = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('twitter_login_secret_key','0',"+"'twitter scret key')";


		String Q_INSRT_FACEBOOK_TOKEN = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('facebook_login_token','0',"+"'facebook login token')";

		String Q_INSRT_FACEBOOK_SECRET_KEY = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('facebook_login_secret_key','0',"+"'facebook secret key')";



		String Q_INSRT_LINKEDIN_TOKEN = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('linkedIn_login_token','0',"+"'linkedin token after succesfull login')";

		String Q_INSRT_LINKEDIN_SECRET_KEY = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('linkedIn_login_secret_key','0',"+"'linkedin secret token after succesfull login')";



		// The inserts run in the order listed; a failure stops the remaining ones and, because an
		// exception escapes this step, rolls back the whole upgrade.
		db.execSQL(Q_INSRT_LOGIN_TYPE);
		db.execSQL(Q_INSRT_PREVIOUS_USER);
		db.execSQL(Q_INSRT_FIRST_TIME_LOGIN);
		db.execSQL(Q_INSRT_TWITTER_TOKEN);
		db.execSQL(Q_INSRT_TWITTER_SECRET_KEY);
		db.execSQL(Q_INSRT_FACEBOOK_TOKEN);
		db.execSQL(Q_INSRT_FACEBOOK_SECRET_KEY);
		db.execSQL(Q_INSRT_LINKEDIN_TOKEN);
		db.execSQL(Q_INSRT_LINKEDIN_SECRET_KEY);
	}

	/**
	 * Creates talbevel_course_type and adds the course fee columns for every build. Under
	 * BUILD_CONFIG 1 it adds representative columns and, in the student app, the enrollment tables
	 * and wallet columns. It ends by zeroing the course and user_setting sync markers. course,
	 * course_user, enroll_student_course, user and user_setting must already exist.
	 */
	private void createCourseTypeTable(SQLiteDatabase db) {

		// Every amount, duration and date column is declared VARCHAR, which gives it text affinity
		// in SQLite, so numbers written here are kept as text. The column list matches the course
		// type table that createAllTables builds, so fresh and upgraded databases agree.
		String Q_COURSE_TYPE =
				"CREATE TABLE talbevel_course_type('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'fullname' VARCHAR, 'shortname' VARCHAR," +
						"'country' VARCHAR," +
						"'currency' VARCHAR, " +
						"'min_student_amount' VARCHAR, " +
						"'max_student_amount' VARCHAR, "+
						"'min_teacher_amount' VARCHAR, "+
						"'max_teacher_amount' VARCHAR, " +
						"'min_talbevel_amount' VARCHAR, "+
						"'max_talbevel_amount' VARCHAR, "+
						"'min_student_amount_usd' VARCHAR,"+
						"'max_student_amount_usd' VARCHAR, "+
						"'min_teacher_amount_usd' VARCHAR, "+
						"'max_teacher_amount_usd' VARCHAR, " +
						"'min_talbevel_amount_usd' VARCHAR, "+
						"'max_talbevel_amount_usd' VARCHAR, " +
						"'min_duration' VARCHAR, "+
						"'max_duration' VARCHAR, "+
						"'creationdate' VARCHAR, " +
						"'updationdate' VARCHAR)";
		db.execSQL(Q_COURSE_TYPE);

		// In the student app under BUILD_CONFIG 1, course_user gains is_reprentative here;
		// createMenusAndNotificationTables later adds the same column through
		// addColumnUnlessPresent, so that second attempt is tolerated.
		if(ApplicationConstantBase.BUILD_CONFIG==1&& ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			db.execSQL("ALTER TABLE course_user ADD COLUMN is_reprentative VARCHAR DEFAULT 0");
		}
		// Within BUILD_CONFIG 1 the two conditions are exact complements on APP_NAME, so exactly
		// one of the two ALTERs runs, and neither runs for any other build config. Outside the
		// student app enroll_student_course must already exist for this to succeed.
		if(ApplicationConstantBase.BUILD_CONFIG==1&&!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			db.execSQL("ALTER TABLE enroll_student_course ADD COLUMN representative VARCHAR DEFAULT 0");
		}

		/**
		 * Below Three Alter Query are written for course level Info in All of the apps.
		 */
		db.execSQL("ALTER TABLE course ADD COLUMN 'course_type' VARCHAR");
		// SQLite fills an added column with its default, so after this statement every existing
		// course row has a fee of 0 and the other two new columns hold NULL.
		db.execSQL("ALTER TABLE course ADD COLUMN 'course_fee' VARCHAR DEFAULT 0");
		db.execSQL("ALTER TABLE course ADD COLUMN 'course_currency' VARCHAR");

		/**
		 *  All below queries run for student app only ................
		 */
		if(ApplicationConstant.APP_NAME.equalsIgnoreCase("student")&&ApplicationConstantBase.BUILD_CONFIG==1) {

			// Student app under BUILD_CONFIG 1 only. These CREATE TABLE statements have no IF NOT
			// EXISTS, so both enrollment tables must be absent when the step runs, or the
			// statement fails and the upgrade rolls back.
			String query7 = "CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
					"'studentId' VARCHAR," +
					" 'firstName' VARCHAR," +
					"'lastname' VARCHAR," +
					" 'email' VARCHAR," +
					" 'mobile' VARCHAR" +
					",'timestamp' TIMESTAMP )";
			db.execSQL(query7);

			String query8 = "CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
					"'studentId' VARCHAR," +
					" 'enroll_courseId' VARCHAR," +
					" 'enrollmentDate' TIMESTAMP," +
					" 'enrollmentStatus' VARCHAR "+",'representative' VARCHAR)";
			// This layout already includes representative, so the student app never needs the
			// enroll_student_course ALTER that the non-student branch above performs.
			db.execSQL(query8);


			// LONG is not one of SQLite's recognised type words, so the column gets numeric
			// affinity; DEFAULT 0 gives every existing user row a balance of 0, while currency
			// stays NULL.
			db.execSQL("ALTER TABLE user ADD COLUMN walletBalance LONG DEFAULT 0");
			db.execSQL("ALTER TABLE user ADD COLUMN currency VARCHAR");
		}
		// Neither UPDATE has a WHERE clause, so every course row gets modified_time '0' and every
		// user_setting row gets its five sync fields set to '0'; on empty tables nothing changes
		// and no error is raised.
		db.execSQL("UPDATE course SET modified_time = '0'");
		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");

	}

	/**
	 * Migration step from version 9 to 10. It adds its columns only when EMAIL_LOGIN is 1; with
	 * any other value the step just logs, so the resulting layout of user_setting,
	 * user_unversity_detail and activities differs between the two settings.
	 */
	private void addSocialMediaColumns(SQLiteDatabase db) {
		logger.warn("Version 12 function updated 7");
		if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
			logger.warn("Version 12 function updated 8");

			// user_setting, user_unversity_detail and activities must all exist; a missing table
			// or an already present column fails the plain ALTERs here and aborts the upgrade,
			// with modified_time below as the one exception.
			db.execSQL("Alter table user_setting Add column 'social_media_enabled' VARCHAR default 0");
			db.execSQL("Alter table user_unversity_detail Add column 'headercolor' VARCHAR default 0");
			db.execSQL("Alter table user_unversity_detail Add column 'maincolor' VARCHAR default 0");
			// modified_time may already exist, because createCountryAndUniversityTables creates
			// user_unversity_detail with it on chains starting at version 8 or below, so only this
			// column goes through the helper that ignores a duplicate-column error.
			addColumnUnlessPresent(db, "Alter table user_unversity_detail Add column 'modified_time' TIMESTAMP DEFAULT 0");
			logger.warn("Version 12 function updated 9");
			// widget_url defaults to SQL NULL and display_description to '1', so existing rows get
			// those values once the columns are added.
			db.execSQL("Alter table user_unversity_detail Add column 'widget_url' VARCHAR DEFAULT null");
			db.execSQL("Alter table activities Add column 'display_description' VARCHAR DEFAULT 1");
		}

	}

	/**
	 * Migration step from version 10 to 11; adds uni_submission_type to user_unversity_detail only
	 * when EMAIL_LOGIN is 1, with a NULL default for existing rows, and otherwise only logs.
	 */
	private void addSubmissionTypeColumn(SQLiteDatabase db) {
		logger.warn("Version 12 function updated 6");
		if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
			logger.warn("Version 12 function updated 66");
			String query = "Alter table user_unversity_detail Add column 'uni_submission_type' VARCHAR DEFAULT null";
			db.execSQL(query);
		}
	}

	/**
	 * Migration step from version 11 to 12. It creates menus, module_label and
	 * notification_message and adds page flags, course event fields, course_user fields and
	 * content link fields. The training_data columns and course_user.is_reprentative go through
	 * addColumnUnlessPresent, since earlier steps may already have created them.
	 */
	private void createMenusAndNotificationTables(SQLiteDatabase db) {
		logger.warn("Version 12 function updated");
		// Creates the menus table; both status columns default to '0' and sequence to 0, and id is
		// assigned by AUTOINCREMENT so values are never reused after deletes.
		String NOTIFICATION_MESSAGE = "CREATE TABLE 'menus' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"'section_name' TEXT, " +
				"'section_status' VARCHAR DEFAULT 0, " +
				"'menu_name' VARCHAR," +
				" 'menu_icon' VARCHAR, " +
				"'menu_status' VARCHAR DEFAULT 0, " +
				"'menu_id' INTEGER ," +
				"'is_section' VARCHAR, " +
				"'menu_type' VARCHAR," +
				"'sequence' INTEGER DEFAULT 0)";
		db.execSQL(NOTIFICATION_MESSAGE);

		// module_label starts with en, sp and ar only; createComplianceTables adds zu and
		// addFrenchLabelColumn adds fr later, which together give the column set createAllTables
		// declares.
		String query6 = "CREATE TABLE 'module_label' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
				", 'label_key' VARCHAR," +
				"'en' VARCHAR," +
				"'sp' VARCHAR," +
				"'ar' VARCHAR" +
				")";
		db.execSQL(query6);
		// BOOL contains none of SQLite's type keywords for integer, text, blob or real, so the
		// column gets numeric affinity.
		String query5 = "Alter table user_unversity_detail Add column 'is_conference_available' BOOL DEFAULT false";
		db.execSQL(query5);

		logger.warn("Version 12 function updated 1");
		// Each page flag defaults to '1', so every existing user_unversity_detail row starts with
		// all five flags at '1' after the upgrade.
		String query19 = "Alter table user_unversity_detail Add column 'profile_edit_page' VARCHAR DEFAULT 1";
		db.execSQL(query19);
		db.execSQL("Alter table user_unversity_detail Add column 'terms_condition_page' VARCHAR DEFAULT 1");
		db.execSQL("Alter table user_unversity_detail Add column 'sponsor_page' VARCHAR DEFAULT 1");
		db.execSQL("Alter table user_unversity_detail Add column 'welcome_page' VARCHAR DEFAULT 1");
		db.execSQL("Alter table user_unversity_detail Add column 'social_page' VARCHAR DEFAULT 1");
		// createTrainingTables and createAllTables both create training_data with isAttendee and
		// the four columns below already in its column list, so on those paths these ALTERs hit a
		// duplicate-column error that the helper ignores.
		addColumnUnlessPresent(db, "Alter table training_data Add column 'isAttendee' BOOLEAN");

		addColumnUnlessPresent(db, "Alter table training_data Add column 'course_server_id' INTEGER");
		addColumnUnlessPresent(db, "Alter table training_data Add column 'reminder_time' INTEGER");
		addColumnUnlessPresent(db, "Alter table training_data Add column 'timeout_time' INTEGER");
		addColumnUnlessPresent(db, "Alter table training_data Add column 'training_cmid' INTEGER");
		// Plain ALTERs on course: if the course table already has any of these columns, the
		// statement fails and the whole upgrade transaction rolls back.
		db.execSQL("Alter table course Add column 'event_category' INTEGER");
		db.execSQL("Alter table course Add column 'event_category_name' VARCHAR");
		db.execSQL("Alter table course Add column 'event_sponsor' VARCHAR");
		db.execSQL("Alter table course Add column 'image_url' VARCHAR");
		db.execSQL("Alter table course Add column 'conference_id' INTEGER");
		logger.warn("Version 12 function updated 3");
		// Under BUILD_CONFIG 1 in the student app createCourseTypeTable has already added
		// is_reprentative to course_user, so a duplicate-column error is expected there and
		// ignored.
		addColumnUnlessPresent(db, "Alter table course_user Add column 'is_reprentative' VARCHAR DEFAULT 0");
		db.execSQL("Alter table course_user Add column 'is_subscribed' VARCHAR DEFAULT 0");
		db.execSQL("Alter table course_user Add column 'hall_name' VARCHAR");
		// The quoted default 'n' fills calender_uri for existing course_user rows, while hall_name
		// stays NULL and is_subscribed becomes '0'.
		db.execSQL("Alter table course_user Add column 'calender_uri' VARCHAR DEFAULT 'n'");
		// Both link columns on content default to SQL NULL, matching the default that
		// createAllTables declares for them.
		db.execSQL("Alter table content Add column 'link_moduleid' VARCHAR DEFAULT null");
		db.execSQL("Alter table content Add column 'link_moduletype' VARCHAR DEFAULT null");

		logger.warn("Version 12 function updated 4");
		// notification_message starts with is_synced 0; createAwardTable adds read_status and
		// actvity_type afterwards, producing the same columns createAllTables declares.
		String NOTIFICATION_MESSAG = "CREATE TABLE 'notification_message' " +
				"('id' INTEGER PRIMARY KEY AUTOINCREMENT," +
				"'message' VARCHAR, " +
				"'modified_time' VARCHAR ," +
				"'is_synced' INTEGER DEFAULT 0 )";
		db.execSQL(NOTIFICATION_MESSAG);
	}

	/**
	 * Migration step from version 12 to 13. It creates the four compliance tables, adds
	 * user_qr_code to attendance_detail outside the student app, adds zu to module_label and
	 * appends the login_user_value configuration row.
	 */
	private void createComplianceTables(SQLiteDatabase db) {
		logger.warn("Version 12 function updated 5");
		db.execSQL("CREATE TABLE 'compliance_tab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'tabName' VARCHAR,'tabLabel' VARCHAR,'tabIcon' VARCHAR,'visibility' INTEGER,'timecreated' VARCHAR,'timemodified' VARCHAR)");
		db.execSQL("CREATE TABLE 'graph_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'graphId' VARCHAR,'tabName' VARCHAR,'graphLabel' VARCHAR,'complete' INTEGER,'incomplete' INTEGER,'tableHeading' VARCHAR)");
		db.execSQL("CREATE TABLE 'compliance_graph_heading_data' ('id'\tINTEGER PRIMARY KEY AUTOINCREMENT,'tab_id'\tVARCHAR,'graph_id' VARCHAR,'graph_table_heading_key' VARCHAR,'graph_table_heading_value' VARCHAR,'tab_name'\tVARCHAR)");
		db.execSQL("CREATE TABLE 'comp_table_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'graphId' INTEGER,'graphTableValue' VARCHAR,'page_no' VARCHAR)");
		// attendance_detail exists only outside the student app, where createAttendanceTables or
		// createAllTables creates it, so the ALTER is limited to the same condition.
		if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			db.execSQL("Alter table attendance_detail Add column 'user_qr_code' VARCHAR");
		}
		// module_label must exist; on chains starting at version 11 or below,
		// createMenusAndNotificationTables creates it one step earlier.
		db.execSQL("Alter table module_label Add column 'zu' VARCHAR");
		// Appended like the other configuration rows; with no unique key, a database that already
		// holds login_user_value ends up with two rows for it.
		db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_user_value','0','last user login value while login')");
	}

	/**
	 * Migration step from version 13 to 14; adds read and type columns to notification_message,
	 * attachment columns to admin_message_inbox, and creates award_and_achievement with the layout
	 * createAllTables uses.
	 */
	private void createAwardTable(SQLiteDatabase db) {
		db.execSQL("Alter table notification_message Add column 'read_status' VARCHAR DEFAULT 0");
		db.execSQL("Alter table notification_message Add column 'actvity_type' VARCHAR");
		db.execSQL("Alter table admin_message_inbox Add Column content_server_id INTEGER DEFAULT 0");
		// SQLite treats a bare word after DEFAULT as a string, so existing rows get the text temp
		// in uploaded_file_name; the same holds for the bare N and temp defaults used elsewhere in
		// these steps.
		db.execSQL("Alter table admin_message_inbox Add Column uploaded_file_name VARCHAR DEFAULT temp");
		db.execSQL("Alter table admin_message_inbox Add Column message_type INTEGER DEFAULT 0");
		db.execSQL("CREATE TABLE 'award_and_achievement' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'uninque_id' VARCHAR, 'uniquehash' VARCHAR, 'dateissued' VARCHAR , 'dateexpire' VARCHAR, 'visible' VARCHAR , 'name' VARCHAR,'description' VARCHAR,'timecreated' VARCHAR,'usercreated' VARCHAR,'usercreatername' VARCHAR ,'issuername' VARCHAR,'issuerurl' VARCHAR,'badgeexpiry' VARCHAR,'courseid' VARCHAR,'badgesubject' VARCHAR,'badgestatus' VARCHAR,'badgeImageUrl' VARCHAR,'criteria' VARCHAR,'type' VARCHAR,'typeId' VARCHAR,'evidance' VARCHAR, 'badgeLogoName' VARCHAR)");
	}

	/**
	 * Migration step from version 14 to 15. It runs only on API level 27 (O_MR1) or higher and
	 * does nothing on older releases. It resets download status and failure counters, then deletes
	 * the downloaded content folder. Any exception is logged and swallowed, so onUpgrade continues
	 * with the next step.
	 */
	private void clearContentCache(SQLiteDatabase db){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			try {
				// Only content rows whose mod_name is 'resource' are reset; every other content
				// row keeps its status and failed_count.
				String query = "UPDATE content SET status = 0 where mod_name='resource'";
				db.execSQL(query);
				query = "UPDATE content SET failed_count = 0 where mod_name='resource'";
				db.execSQL(query);
				// The sync_table and sync_image updates have no WHERE clause, so every queued
				// entry returns to status 0 with a failure count of 0.
				query = "UPDATE sync_table SET status = 0";
				db.execSQL(query);
				query = "UPDATE sync_image SET status = 0";
				db.execSQL(query);
				query = "UPDATE sync_table SET failed_count = 0";
				db.execSQL(query);
				query = "UPDATE sync_image SET failed_count = 0";
				db.execSQL(query);
				// Resolves to internalStoragePath/FOLDER_NAME/content; File(parent, child) joins
				// the two parts, and the leading separator in the child does not change the
				// result.
				File contentFolderPath = new File(internalStoragePath, File.separator
						+ ApplicationConstant.FOLDER_NAME + File.separator + "content");
				// FileUtils.deleteDirectory removes the folder and everything inside it. This file
				// deletion sits outside the database transaction, so a later rollback leaves the
				// folder deleted.
				if(contentFolderPath.exists()) {
					FileUtils.deleteDirectory(contentFolderPath);
				}
			}
			catch (Exception e){
				// Catching here means a failing statement, for example on a missing table, skips
				// the remaining resets and the folder deletion but lets onUpgrade go on to the
				// next step.
				ApplicationUtil.loggerInfo(e);
			}
		}
	}

	/**
	 * Migration step from version 15 to 16. It adds groups to user and participant, creates
	 * sports_interest, course_group and common_attendance_detail, and appends lasttimeAttendance
	 * to configuration. All statements share one try block, so the first failure skips every later
	 * statement while the upgrade itself continues.
	 */
	private void createGroupAndAttendanceTables(SQLiteDatabase db) {
		try {
			// If user already has groups, this first ALTER fails and, through the shared catch
			// below, none of the tables in this step are created.
			db.execSQL("Alter table user Add column 'groups' VARCHAR");
			db.execSQL("ALTER TABLE participant Add column 'groups' VARCHAR");
			db.execSQL("CREATE TABLE 'sports_interest' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'user_id' VARCHAR, 'interest' VARCHAR , 'availability' VARCHAR, 'time_interval' VARCHAR,'is_sync'  VARCHAR DEFAULT 'Y')");
			db.execSQL("CREATE TABLE 'course_group' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'group_server_id' VARCHAR, 'group_name' VARCHAR , 'course_server_id' VARCHAR)");
			// Same layout createAllTables uses; attendance_local_id is the AUTOINCREMENT key, and
			// group_server_id, is_sync, attendance_modified_time, is_deleted and created_date all
			// default to '0'.
			db.execSQL("CREATE TABLE 'common_attendance_detail' ('attendance_local_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'group_server_id' VARCHAR DEFAULT 0, 'course_server_id' VARCHAR , 'security_code' VARCHAR, 'attendance_time' TIMESTAMP, 'attendance_status' VARCHAR,'lat_lng' VARCHAR,'attendance_server_id' VARCHAR,'student_id' VARCHAR,'is_remote' VARCHAR ,'is_sync' VARCHAR DEFAULT 0,'modified_time' TIMESTAMP,'is_validated' VARCHAR,'attendance_code' VARCHAR,'attendance_modified_time' VARCHAR DEFAULT 0,'teacher_id' VARCHAR,'role' VARCHAR,'is_deleted' VARCHAR DEFAULT 0,'created_date' VARCHAR DEFAULT 0)");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimeAttendance','0','attendance last modified time stamp')");
		} catch (Exception e) {
			// Failures go only to Android's debug log under the ForVersion16 tag, not to the log4j
			// logger or the error reporter.
			Log.d("ForVersion16", "Exception - " + e);
		}
	}

	/**
	 * Migration step from version 16 to 17; adds fr to module_label, then resets the five sync
	 * fields of every user_setting row. If the ALTER fails, the reset is skipped and the failure
	 * is only written to the debug log.
	 */
	private void addFrenchLabelColumn(SQLiteDatabase db) {
		try {
			db.execSQL("Alter table module_label Add column 'fr' VARCHAR");
			db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
		} catch (Exception e) {
			Log.d("ForVersion17", "Exception - " + e);
		}
	}

	/**
	 * Migration step from version 17 to 18; adds subject to notes and creates scorm. The ALTER
	 * runs first, so if it fails, scorm is not created and the failure is only logged.
	 */
	private void createScormTable(SQLiteDatabase db) {
		try {
			db.execSQL("ALTER TABLE notes ADD COLUMN subject VARCHAR");
			// scorm declares no primary key, so id values may repeat and rows are told apart only
			// by SQLite's hidden rowid; status defaults to 0 and visible to 1.
			db.execSQL("CREATE TABLE 'scorm' ('id' INTEGER, 'topicid' INTEGER, 'cmid' INTEGER, 'path' VARCHAR, 'name' VARCHAR,'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'description' VARCHAR,'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'grade' INTEGER,'timemodified' TIMESTAMP,'attempts' INTEGER,'course' INTEGER,'file_url_local' VARCHAR,'status' INTEGER DEFAULT 0)");
		} catch (Exception e) {
			Log.d("ForVersion18", "Exception - " + e);
		}
	}

	/**
	 * Migration step from version 18 to 19; creates promotion with the same columns
	 * createAllTables uses and logs and swallows any failure, such as the table already existing.
	 */
	private void createPromotionTable(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE 'promotion' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'title' VARCHAR, 'description' VARCHAR, 'type' VARCHAR,'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'path' VARCHAR,'visible' INTEGER default 1,'link' VARCHAR)");
		} catch (Exception e) {
			Log.d("ForVersion19", "Exception - " + e);
		}
	}

	/**
	 * Migration step from version 3 to 4. It adds attachment columns to message_inbox,
	 * chatroom_messages, assignment_comment, forum_post and notes, all of which must exist. It
	 * then adds whiteboard_params to the same five tables only when
	 * ApplicationUtil.checkApplicationPackage returns true for the stored context.
	 */
	private void addWhiteboardColumns (SQLiteDatabase db){
		logger.warn("database inside new version 4");
		// Each ALTER is split across string literals that concatenate into one statement; existing
		// rows get 0 for message_type and content_server_id and the text temp for
		// uploaded_file_name.
		db.execSQL("Alter table message_inbox Add Column content_server_id " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table message_inbox Add Column uploaded_file_name " +
				"VARCHAR " + "DEFAULT temp");


		db.execSQL("Alter table message_inbox Add Column message_type " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table chatroom_messages Add Column content_server_id " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table chatroom_messages Add Column message_type " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table chatroom_messages Add Column uploaded_file_name " +
				"VARCHAR " + "DEFAULT temp");
		db.execSQL("Alter table assignment_comment Add Column message_type " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table assignment_comment Add Column content_server_id " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table assignment_comment Add Column uploaded_file_name " +
				"VARCHAR " + "DEFAULT temp");
		db.execSQL("Alter table forum_post Add Column message_type " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table forum_post Add Column content_server_id " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table forum_post Add Column uploaded_file_name " +
				"VARCHAR " + "DEFAULT temp");
		db.execSQL("Alter table notes Add Column message_type " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table notes Add Column content_server_id " +
				"INTEGER " + "DEFAULT 0");
		db.execSQL("Alter table notes Add Column uploaded_file_name " +
				"VARCHAR " + "DEFAULT temp");


		// context is whatever the constructor or the most recent checkAndUpgradeDatabase call
		// stored, and this result alone decides whether the five whiteboard_params columns are
		// added.
		boolean teacherApp = ApplicationUtil.checkApplicationPackage(context);
		if (teacherApp) {
			logger.warn("database it teacher app so pls whiteboard column");
			// Defaults to '0' for every existing row in all five tables; any one ALTER failing
			// aborts the upgrade.
			db.execSQL("Alter table forum_post Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table notes Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table assignment_comment Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table chatroom_messages Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table message_inbox Add Column whiteboard_params VARCHAR DEFAULT 0");
		} else {
			// When the check returns false the step ends after the attachment columns, so those
			// databases never gain whiteboard_params through this path.
			logger.warn("database its student app do no need to add whiteboard params");
		}
	}

	/**
	 * Migration step from version 4 to 5. It creates training_data, training_attendees and an
	 * index on training_course_id, all with IF NOT EXISTS, so a table that already exists keeps
	 * its old columns unchanged.
	 */
	private void createTrainingTables(SQLiteDatabase db){
		// The column list already holds isAttendee, course_server_id, reminder_time, timeout_time
		// and training_cmid; edit_or_delete and host_id come later from addContentIdColumns, and
		// calendar_uri defaults to the text n.
		String Q_TRAINING_DATA = "CREATE TABLE IF NOT EXISTS 'training_data' " +
				"('id' INTEGER PRIMARY KEY  NOT NULL,"+
				"'training_server_id' INTEGER ," +
				"'training_name' VARCHAR ," +
				"'training_course_id' INTEGER ," +
				"'training_description' VARCHAR, " +
				"'training_start_time' TIMESTAMP, " +
				"'duration' VARCHAR, " +
				"'teacher_id' VARCHAR, " +
				"'meeting_id' VARCHAR , \n" +
				"'organizer_key' VARCHAR DEFAULT 1, " +
				"'join_url' varchar, " +
				"'topic_id' varchar," +
				"'block_id' varchar," +
				"'calendar_uri' varchar default n" +
				", 'isAttendee' BOOLEAN ," +
				"'course_server_id' INTEGER, " +
				"'reminder_time' INTEGER, " +
				"'timeout_time' INTEGER," +
				"'training_cmid' INTEGER)";
		db.execSQL(Q_TRAINING_DATA);

		String Q_TRAINING_ATTENDEES = "CREATE TABLE IF NOT EXISTS 'training_attendees' ('id' INTEGER PRIMARY KEY  NOT NULL,"+
				"'training_server_id' INTEGER  ," +
				"'meeting_id' VARCHAR," +
				"'student_id' VARCHAR, " +
				"'join_url' VARCHAR," +
				"'confirmation_url' VARCHAR)";
		db.execSQL(Q_TRAINING_ATTENDEES);

		// Same index name that createAllTables uses, so IF NOT EXISTS makes this a no-op when the
		// index is already there.
		String query4 = "CREATE INDEX IF NOT EXISTS training_data_training_course_id ON training_data(training_course_id)";
		db.execSQL(query4);


	}

	/**
	 * Migration step from version 5 to 6. Outside the student app it adds sync, block and edit
	 * tracking columns to activities, quiz, answer, question and block_module. In every app it
	 * adds course_summary and live_classes_config and resets the course and user_setting sync
	 * markers.
	 */
	private void addSyncColumns(SQLiteDatabase db){
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			// isSync defaults to 1, block_id to 0 and edit_or_delete to the text N, so rows
			// already on the device start with those values.
			String query2 = "Alter table activities Add Column isSync " +
					"INTEGER " + "DEFAULT 1";
			db.execSQL(query2);
			String query3 = "Alter table activities Add Column block_id " +
					"INTEGER " + "DEFAULT 0";
			db.execSQL(query3);
			String query4 = "Alter table activities Add Column feedback_type " +
					"VARCHAR " + "DEFAULT temp";
			db.execSQL(query4);
			String query5 = "Alter table activities Add Column edit_or_delete " +
					"VARCHAR " + "DEFAULT N";
			db.execSQL(query5);

			String query10 = "Alter table activities Add Column update_string " +
					"VARCHAR " + "DEFAULT 0";
			db.execSQL(query10);

			String query6 = "Alter table quiz Add Column isSync " +
					"INTEGER " + "DEFAULT 1";
			db.execSQL((query6));
			String query7 = "Alter table quiz Add Column block_id " +
					"INTEGER " + "DEFAULT 0";
			db.execSQL((query7));

			// overduehandling has no default, so existing quiz rows get NULL there, while
			// graceperiod starts at 0.
			String Q_QUIZ_OVERDUEHANDLING = "Alter table quiz Add Column overduehandling " +
					"VARCHAR";
			db.execSQL((Q_QUIZ_OVERDUEHANDLING));

			String Q_QUIZ_GRACE = "Alter table quiz Add Column graceperiod " +
					"TIMESTAMP default 0";
			db.execSQL((Q_QUIZ_GRACE));

			String query82 = "ALTER TABLE quiz Add Column edit_or_delete " +
					"VARCHAR default N";
			db.execSQL(query82);

			String query90 = "ALTER TABLE quiz Add Column update_string " +
					"VARCHAR default 0";
			db.execSQL(query90);

			// Only the student app skips these ALTERs; every other APP_NAME, including parent,
			// runs them, so answer and question must exist in those apps.
			String ANS_GRADE = "Alter table answer ADD COLUMN grade VARCHAR";
			db.execSQL(ANS_GRADE);

			String Q_ANSWER_ISSYNC = "Alter table answer ADD COLUMN is_sync integer default 1";
			db.execSQL(Q_ANSWER_ISSYNC);

			String Q_QUESTION_DEFAULTVALUE = "Alter table question ADD COLUMN default_value VARCHAR DEFAULT 0";
			db.execSQL(Q_QUESTION_DEFAULTVALUE);

			String Q_QUESTION_NUMBEROFCHOICE = "Alter table question ADD COLUMN number_of_choice VARCHAR DEFAULT NULL";
			db.execSQL(Q_QUESTION_NUMBEROFCHOICE);

			String Q_QUESTION_ISSYNC = "Alter table question ADD COLUMN is_sync integer default 1";
			db.execSQL(Q_QUESTION_ISSYNC);

			String Q_QUESTION_EDITORDELETE = "Alter table question ADD COLUMN edit_or_delete VARCHAR default N";
			db.execSQL(Q_QUESTION_EDITORDELETE);

			String Q_ANSWER_EDITORDELETE = "Alter table answer ADD COLUMN edit_or_delete VARCHAR default N";
			db.execSQL(Q_ANSWER_EDITORDELETE);

			// The bare default Y is stored as the text Y, so every existing block_module row
			// starts with is_sync 'Y'.
			String Q_BLOCK_MODULE_ISSYNCED = "Alter table block_module ADD COLUMN is_sync VARCHAR default Y";
			db.execSQL(Q_BLOCK_MODULE_ISSYNCED);

		}
		// Added in every app flavor, outside the branch above; course_summary stays NULL for
		// existing rows.
		String Q_COURSE_SUMMARY = "Alter table course ADD COLUMN course_summary VARCHAR";
		db.execSQL(Q_COURSE_SUMMARY);
		// Resets modified_time on every course row, with no WHERE clause.
		String Q_UPDATE_COURSE_modifiedTime = "UPDATE course SET modified_time = '0'";
		db.execSQL(Q_UPDATE_COURSE_modifiedTime);

		// live_classes_config defaults to 0 for existing user_setting rows; the reset on the next
		// statement then zeroes the five sync fields of every row.
		String query17 ="ALTER TABLE user_setting ADD COLUMN live_classes_config INTEGER DEFAULT 0";
		db.execSQL(query17);
		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
	}

	/**
	 * Migration step from version 6 to 7. It adds choice columns to answer and question in every
	 * app, builds professional course tables whose layout depends on BUILD_CONFIG and the package
	 * check, and adds course_main_type_id. Outside the student app it adds topic and blocks sync
	 * columns. It ends by resetting sync markers and setting
	 * ApplicationUtil.IS_SUCCESS_FULL_UPDATED.
	 */
	private void upgradeProfessionalCourseTables(SQLiteDatabase db){

		String query12 = "Alter table answer Add Column choice_group " +
				"integer " + "default 0";
		// These three ALTERs run in every app, so answer and question must exist whatever APP_NAME
		// is.
		db.execSQL(query12);
		String query13 = "Alter table answer Add Column choicequestion " +
				"VARCHAR";
		db.execSQL(query13);
		String query17 = "Alter table question Add column question_correct_answer varchar";
		db.execSQL(query17);


		// cat_server_id is UNIQUE with default 0, so at most one category row can hold 0 and
		// inserting a repeated server id fails; the table is created only under BUILD_CONFIG 1.
		String Q_course_category_list =
				"CREATE TABLE 'pro_course_category_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" +
						", 'cat_server_id' INTEGER UNIQUE default 0" +
						" , 'cat_name' VARCHAR," +
						" 'cat_short_name' VARCHAR," +
						" 'cat_id_number' VARCHAR " +
						",'cat_visible' VARCHAR," +
						"'cat_parent' VARCHAR," +
						"'cat_depth' VARCHAR," +
						"'cat_path' VARCHAR )";

		if(ApplicationConstantBase.BUILD_CONFIG==1) {
			db.execSQL(Q_course_category_list);
			// Existing user_setting rows get the text editingteacher for organization_role, '1'
			// for organization_id and 'no' for org_img_url.
			String uesrRole = "ALTER TABLE user_setting ADD COLUMN organization_role VARCHAR default editingteacher";
			db.execSQL(uesrRole);

			String uesrOrgID = "ALTER TABLE user_setting ADD COLUMN organization_id VARCHAR default 1";
			db.execSQL(uesrOrgID);

			String organiztionLogo = "ALTER TABLE user_setting ADD COLUMN 'org_img_url' VARCHAR default 'no'";
			db.execSQL(organiztionLogo);
		}


		// Same condition createAllTables uses to choose its professional_course_detail layout, so
		// fresh and upgraded databases get the same column names here.
		if(ApplicationConstantBase.BUILD_CONFIG==1&&ApplicationUtil.checkApplicationPackage(this.context)){
			String query18 = "Alter table course Add Column is_sync " +
					"integer " + "Default 1";
			// The ALTERs in this branch give course the professional course fields with defaults:
			// is_sync 1, edit and web_access N, isCoursePublished 1, organization_logo_url no and
			// organization_id 1.
			db.execSQL(query18);
			String query111 = "Alter table course Add Column edit " +
					"varchar " + "default N";
			db.execSQL(query111);
			String uqery11 = "Alter table course Add Column 'image_file_path' varchar";
			db.execSQL(uqery11);
			String query112 = "Alter table course Add Column isCoursePublished " +
					"varchar " + "default 1";
			db.execSQL(query112);
			String query113 = "Alter table course Add column organization_logo_url varchar " +
					"default no";
			db.execSQL(query113);
			String query114 = "Alter table course Add Column organization_id " +
					"integer " + "default 1";
			db.execSQL(query114);
			String query115 = "Alter table course Add column organization_name varchar";
			db.execSQL(query115);

			String query116 = "Alter table course Add column web_access " +
					"varchar default N";
			db.execSQL(query116);



			/***************
			 * Creating Table professional_course_detail
			 * ---------------**
			 * 1. course id , teacher and talbevel earning
			 * 2. course duration type
			 * 3. whoshouldgoforcourse
			 * 4. featured teacher
			 * 5. certificateprovided
			 * 6. Course Category
			 */


			String Q_PROFESSIONAL_COURSE_TABLE =
					"Create table 'professional_course_detail' " +
							"('id' INTEGER PRIMARY KEY  NOT NULL, " +
							"'course_server_id' varchar not null , " +
							"'course_teacher_earning' varchar not null, " +
							"'course_talbevel_earning' varchar not null , " +
							"'course_category_server_id' , " +
							"'course_featured_teacher_server_id' varchar not null , " +
							"'certificate_provided' int not null, " +
							"'course_duration_type' varchar, " +
							"'course_duration' varchar, " +
							"'whoshouldgoforcourse' varchar , " +
							"is_temp_publish integer Default 0 )";
			// id is INTEGER PRIMARY KEY, so it aliases the rowid and gets a new value when
			// inserted as NULL; the earning, teacher and certificate columns are NOT NULL, so
			// every insert must supply them.
			db.execSQL(Q_PROFESSIONAL_COURSE_TABLE);

		}
		else {
			// The other layout adds fee, enrollment, payment, organization and category columns
			// instead of is_temp_publish, matching what createAllTables builds outside its
			// package-check branch.
			String Q_PROFESSIONAL_COURSE_TABLE_forStudent =
					"Create table 'professional_course_detail' " +
							"('id' INTEGER PRIMARY KEY  NOT NULL, " +
							"'course_server_id' varchar not null , " +
							"'course_teacher_earning' varchar not null, " +
							"'course_talbevel_earning' varchar not null , " +
							"'course_category_server_id' , " +
							"'course_featured_teacher_server_id' varchar not null , " +
							"'certificate_provided' int not null, " +
							"'course_duration_type' varchar, " +
							"'course_duration' varchar, " +
							"'whoshouldgoforcourse' varchar, "+
							"'feetype' "+"varchar"+", "+
							"'is_enrolled' "+"varchar"+", "+
							"'is_paid' "+"varchar"+", "+
							"'organization_id' "+"integer"+", "+
							"'organization_name' "+"varchar"+", "+
							"'category_name' "+"varchar"+")";
			db.execSQL(Q_PROFESSIONAL_COURSE_TABLE_forStudent);

		}
		// course_main_type_id is added with default 0, and then every existing course row is set
		// to '62'; rows inserted later get 0 unless the writer supplies a value.
		String query00 ="Alter table course Add Column course_main_type_id " +
				"integer " + "Default 0";
		db.execSQL(query00);
		String query01 = "UPDATE course SET course_main_type_id = '62'";
		db.execSQL(query01);



		// Outside the student app, topic and blocks gain is_sync defaulting to '1' and
		// edit_or_delete defaulting to N, and blocks also gains forum_check defaulting to '1'.
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			String query14 = "Alter table topic Add column 'is_sync' " +
					"VARCHAR " + "DEFAULT 1";
			db.execSQL(query14);
			String query15 = "Alter table topic Add column 'edit_or_delete' " +
					"VARCHAR " + "default N";
			db.execSQL(query15);
			String query20 = "Alter table blocks Add column 'is_sync' " +
					"VARCHAR " + "DEFAULT 1";
			db.execSQL(query20);
			String query21 = "Alter table blocks Add column 'edit_or_delete' " +
					"VARCHAR " + "default N";
			db.execSQL(query21);
			String query22 = "Alter table blocks Add column 'forum_check' " +
					"VARCHAR " + "DEFAULT 1";
			db.execSQL(query22);


		}

		// Resets the five sync fields of every user_setting row and modified_time of every course
		// row, with no WHERE clause on either statement.
		String Q_UPDATE_USER_SETTING_MODIFIEDTIME = "UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'";
		db.execSQL(Q_UPDATE_USER_SETTING_MODIFIEDTIME);
		String Q_UPDATE_COURSE_MODIFIEDTIME = "UPDATE course SET modified_time = '0'";
		db.execSQL(Q_UPDATE_COURSE_MODIFIEDTIME);


		// A static field, so it is not part of the database transaction and keeps its new value
		// whatever the later steps or a rollback do to the schema.
		ApplicationUtil.IS_SUCCESS_FULL_UPDATED = true;
	}

	/**
	 * Migration step from version 7 to 8. It adds course or user_setting columns chosen by
	 * BUILD_CONFIG and the package check and creates the attendance tables for the current app. It
	 * appends lasttimestamp, resets sync markers, adds reply columns to four message tables and
	 * creates pined_message.
	 */
	private void createAttendanceTables( SQLiteDatabase db){

		// Complement of the branch in upgradeProfessionalCourseTables that already adds
		// organization_id and organization_name to course, so under BUILD_CONFIG 1 exactly one of
		// the two steps adds them, whatever the package check returns.
		if(ApplicationConstantBase.BUILD_CONFIG==1&&!ApplicationUtil.checkApplicationPackage(this.context)){
			db.execSQL("Alter table course Add Column 'organization_id' integer");
			db.execSQL("Alter table course Add column 'organization_name' varchar");
		}


		// Student app only: content gains file_ext, defaulting to the text none, and
		// video_analytic is created; its video_duration column has no declared type, so it takes
		// no affinity.
		if(ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){

			db.execSQL("Alter table content Add Column 'file_ext' VARCHAR default none");
			db.execSQL("CREATE TABLE 'video_analytic' (   " +
					"'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
					"'topic_id' VARCHAR," +
					"'block_unique_id' VARCHAR," +
					"'block_server_id' VARCHAR, " +
					"'video_id' VARCHAR," +
					"'last_played_time' integer, " +
					"video_duration" +
					")");
		}

		// Under BUILD_CONFIG 1, course gains course_short_code; under any other build config,
		// user_setting gains attendance_time defaulting to 0 instead, matching which of the two
		// columns the createAllTables layouts carry.
		if(ApplicationConstantBase.BUILD_CONFIG==1)
			db.execSQL("Alter table course Add Column course_short_code VARCHAR");
		else
			db.execSQL("Alter table user_setting Add Column attendance_time INTEGER default 0");






		// Outside the student app, file_share must exist, gains block_server_id and submit_id, and
		// the teacher-side attendance tables are created; the student app gets
		// attendance_detail_student instead.
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			String Q_ATTENDANCE_DETAIL = "Alter table file_share Add Column block_server_id VARCHAR";
			db.execSQL(Q_ATTENDANCE_DETAIL);

			String FILE_SHARE_Submit_id = "Alter table file_share Add Column submit_id VARCHAR";
			db.execSQL(FILE_SHARE_Submit_id);
			// sync_status defaults to '1' on both teacher-side tables; user_qr_code is not
			// declared here and is added later by createComplianceTables.
			String query1 =
					"CREATE TABLE 'attendance_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
							"'attendance_uninque_id' VARCHAR," +
							"'courseid' VARCHAR," +
							"'student_userid' VARCHAR, " +
							"'sync_status' VARCHAR DEFAULT 1 , " +
							"'update_status' VARCHAR, " +
							"'reason' VARCHAR," +
							"'attendanceStatus' VARCHAR, " +
							"'attendanceOpenTime' TIMESTAMP," +
							" 'attendanceDate' TIMESTAMP,student_wifi_id VARCHAR )";
			String query2 =
					"CREATE TABLE 'attendance_record_teacher' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
							"'attendance_uninque_id' VARCHAR," +
							"'courseid' VARCHAR," +
							"'userid' VARCHAR, " +
							"'sync_status' VARCHAR DEFAULT 1 ," +
							"'attendanceOpenTime' TIMESTAMP, " +
							"'attendanceDate' TIMESTAMP, " + "wifi_id VARCHAR )";
			db.execSQL(query1);
			db.execSQL(query2);
		}else{

			String query3 = "CREATE TABLE 'attendance_detail_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'attendance_uninque_id' VARCHAR, " +
					"'teacher_userid' INTEGER , " +
					"'courseid' INTEGER , " +
					"'attendance_datetime' TIMESTAMP," +
					" 'sync_status' VARCHAR DEFAULT 1, " +
					"'attendanceStatus' INTEGER ," +
					"'attendanceOpenTime' TIMESTAMP," +
					"'wifi_id' VARCHAR," +
					"'teacher_open_wifiid' VARCHAR," +
					"'reason' VARCHAR )";
			db.execSQL(query3);

		}
		// Appended like the other configuration rows; a database that already holds lasttimestamp
		// ends up with two rows for that key.
		String query4 = "INSERT INTO 'configuration' ('key','value','description') VALUES " +
				"('lasttimestamp','0',"+"'initial time stamp  would be 0')";
		db.execSQL(query4);
		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
		String Q_UPDATE_COURSE_modifiedTime = "UPDATE course SET modified_time = '0'";
		db.execSQL(Q_UPDATE_COURSE_modifiedTime);

		// reply columns for notes, messages, forum posts and chat rooms
		db.execSQL("Alter table notes Add Column 'reply_notes_server_id' varchar DEFAULT 0");
		db.execSQL("Alter table notes Add Column 'reply_note_user_id' varchar DEFAULT 0");
		db.execSQL("Alter table notes Add Column 'reply_note_user_name' varchar DEFAULT 0");

		// message_inbox, forum_post and chatroom_messages must exist in every flavor, and each
		// reply column defaults to '0' for existing rows.
		db.execSQL("Alter table message_inbox Add Column 'reply_message_server_id' varchar DEFAULT 0");
		db.execSQL("Alter table message_inbox Add Column 'reply_message_user_id' varchar DEFAULT 0");
		db.execSQL("Alter table message_inbox Add Column 'reply_message_user_name' varchar DEFAULT 0");

		db.execSQL("Alter table forum_post Add Column 'reply_chat_server_id' varchar DEFAULT 0");
		db.execSQL("Alter table forum_post Add Column 'reply_chat_user_id' varchar DEFAULT 0");
		db.execSQL("Alter table forum_post Add Column 'reply_chat_user_name' varchar DEFAULT 0");

		db.execSQL("Alter table chatroom_messages Add Column 'reply_chat_server_id' varchar DEFAULT 0");
		db.execSQL("Alter table chatroom_messages Add Column 'reply_chat_user_id' varchar DEFAULT 0");
		db.execSQL("Alter table chatroom_messages Add Column 'reply_chat_user_name' varchar DEFAULT 0");

		// submit_id and assign_id have no default, so every existing message_inbox row gets NULL
		// in both.
		db.execSQL("Alter table message_inbox Add Column 'submit_id' varchar");
		db.execSQL("Alter table message_inbox Add Column 'assign_id' varchar");
		// pined_message has no IF NOT EXISTS, so this step fails if the table is already present;
		// its is_sync column has no declared type and defaults to the text Y.
		db.execSQL("Create table pined_message ( " +
				"'id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"pined_message_server_id varchar," +
				" message_server_id varchar ," +
				" mod_name varchar ," +
				" pined_by_server_id varchar ," +
				" pined_message_description varchar ," +
				" timestamp varchar ," +
				" parent_id varchar ," +
				" block_id varchar ," +
				" type varchar ," +
				"is_sync Default Y )");



	}

	/**
	 * Opens the database file under internalStoragePath/FOLDER_NAME/DB_NAME directly rather than
	 * through getWritableDatabase, compares its user version with 22, and creates or upgrades the
	 * schema in one transaction before stamping version 22. Every exception, including the
	 * read-only case and a failing step, is logged here and not rethrown. Callers can only tell
	 * success from the stored version, which a rollback leaves unchanged.
	 */
	public void checkAndUpgradeDatabase(Context context) {
		// Replaces the stored context before any step runs, because createAllTables and several
		// steps pass it to ApplicationUtil's package checks.
		this.context = context;
		SQLiteDatabase db = null;
		try {

			// Create the app folder in the internal storage
			File folder = new File(internalStoragePath, File.separator
					+ ApplicationConstant.FOLDER_NAME + File.separator);
			// mkdirs creates the folder and any missing parents; openOrCreateDatabase below needs
			// that directory to exist before it can create the file.
			if (!folder.exists()) {
				folder.mkdirs();
			}

			// openOrCreateDatabase creates an empty file when none exists; its user version is 0,
			// which selects the onCreate branch below.
			db = SQLiteDatabase.openOrCreateDatabase(new File(internalStoragePath
							+ File.separator + ApplicationConstant.FOLDER_NAME
							+ File.separator + ApplicationConstant.DB_NAME),
					null);

			// getVersion reads SQLite's user_version header value, the same value setVersion
			// writes further down.
			int oldVersion = db.getVersion();
			int newVersion = 22;
			// An equal version skips all work. Worked cases: 0 runs onCreate, 1 to 21 run
			// onUpgrade from that version, and any value above 22 runs no step but is still
			// stamped 22 by setVersion.
			if (oldVersion != newVersion) {
				// A read-only file cannot take the schema changes or the new version, so this
				// throws; the outer catch logs it and the file is left unchanged.
				if (db.isReadOnly()) {
					throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to "
							+ newVersion);
				} else {
					logger.warn("apk database else database not readonly " + oldVersion + " newVersion= " + newVersion);

					// Creation or migration and setVersion share this one transaction; any
					// exception before setTransactionSuccessful makes endTransaction roll all of
					// it back.
					db.beginTransaction();
					try {
						if (oldVersion == 0) {

							// createAllTables logs and rethrows its own exceptions. A failure
							// partway through table creation therefore rolls back, and a later
							// launch retries creation.
							onCreate(db);
							logger.warn("apk database created " + oldVersion + " newVersion= " + newVersion);

						} else if (oldVersion <= newVersion) {
							if (oldVersion < newVersion) {
								logger.warn("apk database upgraded " + oldVersion + " newVersion= " + newVersion);
								// onUpgrade compares newVersion with databaseVersion, so the
								// literal 22 here has to match that field for the migration chain
								// to run.
								onUpgrade(db, oldVersion, newVersion);
							} else {
								logger.warn("apk database else " + oldVersion + " newVersion= " + newVersion);
							}
						}
						// Written inside the transaction, so the new version and the schema
						// changes commit together or not at all.
						db.setVersion(newVersion);
						db.setTransactionSuccessful();
					} finally {
						// endTransaction commits only if setTransactionSuccessful ran; the
						// database is closed here and again in the outer finally.
						db.endTransaction();
						db.close();
					}
				}
			} else {
				logger.warn("apk database else new version is equal " + oldVersion + " newVersion= " + newVersion);
			}
		} catch (Exception e) {
			// Every failure ends here: the stack trace is printed, ApplicationUtil.loggerInfo
			// records the exception, and nothing is rethrown to the caller.
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);

		} finally {
			// Closes the handle on every path, including when opening succeeded but an exception
			// was thrown before the inner try began.
			if (db != null) {
				db.close();
			}

		}
	}

	/**
	 * Builds the whole version 22 schema in one pass: every table, index and seed configuration
	 * row, with layouts picked from APP_NAME, BUILD_CONFIG and ApplicationUtil's package checks on
	 * the stored context. Fresh and upgraded databases end up with the same columns only as long
	 * as these layouts and the migration steps agree. On any exception it tries to delete the app
	 * folder, reports through errorReporter and rethrows.
	 */
	public void createAllTables(SQLiteDatabase db) {
		try {

			// BUILD_CONFIG 1 gives user the wallet columns walletBalance and currency; any other
			// build config gives it interest, three social profile columns and groups instead.
			if (ApplicationConstantBase.BUILD_CONFIG==1){
				String query1 = "CREATE TABLE 'user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
						+ ", 'user_server_id' INTEGER, 'first_name' VARCHAR, 'last_name' VARCHAR, 'user_name' VARCHAR, 'password' VARCHAR, 'photo_url' VARCHAR, 'email' VARCHAR, 'skype' VARCHAR, 'yahoo' VARCHAR  "
						+ ", 'aim' VARCHAR, 'msn' VARCHAR, 'phone1' VARCHAR, 'phone2' VARCHAR, 'address' VARCHAR, 'city' VARCHAR, "
						+ "'country' VARCHAR, 'lastaccess' TIMESTAMP," + " 'image' BLOB, 'server_update_flag' INTEGER, 'role' VARCHAR"
						+ ", 'user_modified_time' TIMESTAMP DEFAULT 0, 'image_updated_flag' NUMERIC DEFAULT 0"
						+ ",'device_prepared_final_status' VARCHAR DEFAULT 0,'device_prepare_issync' VARCHAR(2), " +
						"home_lattitude VARCHAR DEFAULT 0, home_longitude VARCHAR DEFAULT 0, walletBalance LONG, currency VARCHAR)";
				db.execSQL(query1);
			}
			else{

				String query1 = "CREATE TABLE 'user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
						+ ", 'user_server_id' INTEGER, 'first_name' VARCHAR, 'last_name' VARCHAR, 'user_name' VARCHAR, 'password' VARCHAR, 'photo_url' VARCHAR, 'email' VARCHAR, 'skype' VARCHAR, 'yahoo' VARCHAR  "
						+ ", 'aim' VARCHAR, 'msn' VARCHAR, 'phone1' VARCHAR, 'phone2' VARCHAR, 'address' VARCHAR, 'city' VARCHAR, "
						+ "'country' VARCHAR, 'lastaccess' TIMESTAMP," + " 'image' BLOB, 'server_update_flag' INTEGER, 'role' VARCHAR"
						+ ", 'user_modified_time' TIMESTAMP DEFAULT 0, 'image_updated_flag' NUMERIC DEFAULT 0"
						+ ",'device_prepared_final_status' VARCHAR DEFAULT 0," +
						"'device_prepare_issync' VARCHAR(2), " +
						"home_lattitude VARCHAR DEFAULT 0, " +
						"home_longitude VARCHAR DEFAULT 0," +
						"interest VARCHAR," +
						"'facebook' VARCHAR,'twitter' VARCHAR,'linkedin' VARCHAR,'groups' VARCHAR)";
				db.execSQL(query1);
			}

			// configuration is a key/value table with no UNIQUE constraint on key; the
			// configuration_key index created near the end speeds up lookups but does not prevent
			// duplicate keys.
			String query1 = "CREATE TABLE 'configuration' ('configuration_id' INTEGER PRIMARY KEY  NOT NULL " + ", 'key' VARCHAR, 'value' VARCHAR, 'description' VARCHAR)";

			db.execSQL(query1);

			// Create table moodle content
			if (ApplicationConstant.APP_NAME.equalsIgnoreCase("student")||ApplicationConstant.APP_NAME.equalsIgnoreCase("parent")) {

				// Student and parent apps get a content layout that includes file_ext, defaulting
				// to the text none; every other app gets the same columns without file_ext. In
				// both, content_id defaults to the text 'null', not SQL NULL.
				String query = "CREATE TABLE 'content' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
						+ ", 'topic_id' INTEGER"
						+ ", 'topic_name' VARCHAR"
						+ ", 'summary' TEXT"
						+ ", 'cmid' INTEGER"
						+ ", 'mod_url' VARCHAR"
						+ ", 'mod_name' VARCHAR"
						+ ", 'name' VARCHAR"
						+ ",'server_id' INTEGER"
						+ ", 'mod_type' VARCHAR"
						+ ", 'file_type' VARCHAR"
						+ ", 'file_name' VARCHAR"
						+ ", 'file_path' VARCHAR"
						+ ", 'file_size' INTEGER"
						+ ", 'file_url' VARCHAR"
						+ ", 'file_url_local' VARCHAR"
						+ ", 'time_created' TIMESTAMP"
						+ ", 'user_id' INTEGER"
						+ ", 'author' VARCHAR"
						+ ", 'status' INTEGER DEFAULT 0"
						+ ", 'modified_time' TIMESTAMP"
						+ ",'failed_count' INTEGER DEFAULT 0"
						+ ", 'sequence' INTEGER default 0 "
						+ ", 'visible' INTEGER default 1"
						+ ",'file_ext' VARCHAR default none"+", 'link_moduleid' VARCHAR default null "

						+ ",'link_moduletype' VARCHAR default null "
						+ ",'content_id' VARCHAR DEFAULT 'null' "
						+ ")";

				db.execSQL(query);

			} else {
				String query = "CREATE TABLE 'content' (" +
						"'id' INTEGER PRIMARY KEY" +
						"  AUTOINCREMENT  NOT NULL "
						+ ", 'topic_id' INTEGER"
						+ ", 'topic_name' VARCHAR"
						+ ", 'summary' TEXT"
						+ ", 'cmid' INTEGER"
						+ ", 'mod_url' VARCHAR"
						+ ", 'mod_name' VARCHAR"
						+ ", 'name' VARCHAR"
						+ ",'server_id' INTEGER"
						+ ", 'mod_type' VARCHAR"
						+ ", 'file_type' VARCHAR"
						+ ", 'file_name' VARCHAR"
						+ ", 'file_path' VARCHAR"
						+ ", 'file_size' INTEGER"
						+ ", 'file_url' VARCHAR"
						+ ", 'file_url_local' VARCHAR"
						+ ", 'time_created' TIMESTAMP"
						+ ", 'user_id' INTEGER"
						+ ", 'author' VARCHAR"
						+ ", 'status' INTEGER DEFAULT 0"
						+ ", 'modified_time' TIMESTAMP"
						+ ",'failed_count' INTEGER DEFAULT 0"
						+ ", 'sequence' INTEGER default 0 "
						+ ", 'visible' INTEGER default 1"
						+ ",'link_moduleid' VARCHAR default null "
						+ ",'link_moduletype' VARCHAR default null "
						+ ",'content_id' VARCHAR DEFAULT 'null'"
						+ ")";

				db.execSQL(query);

			}
			// read_count starts at 0 and is_sync at the text 'Y' for each new content_user row.
			String contentUser = "CREATE TABLE 'content_user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ",'user_id' VARCHAR" + ", 'server_id' INTEGER" + ", 'read_count' INTEGER DEFAULT 0"
					+ ", 'is_sync' VARCHAR DEFAULT 'Y'" + ", 'file_url' VARCHAR" + ")";
			db.execSQL(contentUser);
			String contentVideoMapping = "CREATE  TABLE content_video_mapping ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ", 'server_id' INTEGER"
					+ ", 'topic_id' INTEGER"
					+ ", 'file_name' VARCHAR"
					+ ", 'file_type' VARCHAR"
					+ ", 'file_url' VARCHAR"
					+ ", 'file_size' INTEGER"
					+ ", 'mapping' VARCHAR "
					+ ",'name_of_language' VARCHAR" + ")";
			db.execSQL(contentVideoMapping);

			// Filled by one of four course layouts. Under BUILD_CONFIG 1 the package check picks
			// between them, and true adds the professional course columns. Under any other build
			// config checkApplicationDifferenceKey picks: 2 adds category, fee and enrollment
			// columns, any other value adds user_id.
			String query2 = "";
			if (ApplicationConstantBase.BUILD_CONFIG==1) {

				if (!ApplicationUtil.checkApplicationPackage(context))
					query2 = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR, 'short_name' VARCHAR, 'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ,'course_format_type' VARCHAR,'course_enrollment_type' VARCHAR default 'paid' ,'course_createdby' VARCHAR ,'course_program_name' VARCHAR,'course_institution' VARCHAR, 'course_end_date' VARCHAR,'course_type' VARCHAR ,'course_fee' VARCHAR DEFAULT 0,'course_currency' VARCHAR, 'course_summary' VARCHAR ,course_main_type_id integer Default null, 'course_short_code' VARCHAR, 'conference_id' INTEGER,'image_url' VARCHAR)";
				else if(ApplicationUtil.checkApplicationPackage(context)){

					query2 = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR, 'short_name' VARCHAR, 'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ,'course_format_type' VARCHAR,'course_enrollment_type' VARCHAR default 'paid' ,'course_createdby' VARCHAR ,'course_program_name' VARCHAR,'course_institution' VARCHAR, 'course_end_date' VARCHAR,'course_type' VARCHAR ,'course_fee' VARCHAR DEFAULT 0,'course_currency' VARCHAR, 'course_summary' VARCHAR, is_sync integer Default 1, course_main_type_id integer Default null, edit varchar default 'N' , 'image_file_path' varchar , isCoursePublished varchar default 1, organization_logo_url varchar default 'no' , organization_id integer default 1, organization_name varchar, web_access varchar default N, 'course_short_code' VARCHAR ,'conference_id' INTEGER,'image_url' VARCHAR)";

				}
			}else{
				if(ApplicationUtil.checkApplicationDifferenceKey(context)==2){
					query2 = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL ,'course_server_id' INTEGER , 'full_name' VARCHAR , 'short_name' VARCHAR, 'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ,'course_format_type' VARCHAR, 'course_summary' VARCHAR, 'event_category' INTEGER,'event_category_name' VARCHAR,'event_sponsor' VARCHAR,'image_url' VARCHAR, 'visible' VARCHAR , 'organization_name' VARCHAR ,'category_name' VARCHAR , 'category_id' VARCHAR , 'course_image' VARCHAR ,'course_currency' VARCHAR , 'isCertified' VARCHAR , 'feetype' VARCHAR ,'is_enrolled' VARCHAR , 'is_paid' VARCHAR ,'startdate' VARCHAR , 'enddate' VARCHAR , 'interest' VARCHAR, 'conference_id' INTEGER)";

				}
				else {
					query2 = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR, 'short_name' VARCHAR, 'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ,'course_format_type' VARCHAR, 'course_summary' VARCHAR,'event_category' INTEGER,'event_category_name' VARCHAR,'event_sponsor' VARCHAR,'image_url' VARCHAR, 'conference_id' INTEGER , 'user_id' INTEGER )";
				}
			}


			db.execSQL(query2);
			// IF NOT EXISTS makes creating this index harmless if the name is already present.
			db.execSQL("CREATE INDEX IF NOT EXISTS course_server_id ON course(course_server_id)");
			// Every branch below selects this same statement, including the one for other build
			// configs, and it already holds the is_reprentative, is_subscribed, hall_name and
			// calender_uri columns that upgrade steps add.
			String courseUserQuery = "CREATE TABLE 'course_user' ('id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER,'user_id' VARCHAR, 'completion' VARCHAR, 'user_course_enroll_startdate' TIMESTAMP, 'user_course_enroll_enddate' TIMESTAMP, 'visible_status' INTEGER,'user_role' VARCHAR, 'is_reprentative' VARCHAR DEFAULT 0, 'is_subscribed' VARCHAR DEFAULT 0, 'hall_name' VARCHAR,'calender_uri' VARCHAR DEFAULT 'n')";
			String query3;
			if(ApplicationConstantBase.BUILD_CONFIG==1)
			{
				// student and teacher apps use the same course_user table
				if(ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
					query3 = courseUserQuery;
				}
				else {
					query3 = courseUserQuery;
				}
			}
			else
				query3 = courseUserQuery;

			db.execSQL(query3);

			// Same condition upgradeProfessionalCourseTables uses, so fresh and upgraded databases
			// agree on which professional_course_detail layout they hold.
			if(ApplicationConstantBase.BUILD_CONFIG==1&&
					ApplicationUtil.checkApplicationPackage(this.context)){

				// for professional courses
				String Q_COURSE_CATEGORY_TABLE_professional =
						"Create table 'professional_course_detail' " +
								"('id' INTEGER PRIMARY KEY  NOT NULL, " +
								"'course_server_id' varchar not null , " +
								"'course_teacher_earning' varchar not null, " +
								"'course_talbevel_earning' varchar not null , " +
								"'course_category_server_id' varchar , " +
								"'course_featured_teacher_server_id' varchar not null , " +
								"'certificate_provided' INTEGER not null, " +
								"'course_duration_type' varchar, " +
								"'course_duration' varchar," +
								"'whoshouldgoforcourse' varchar,"+"is_temp_publish integer Default 0 )";
				db.execSQL(Q_COURSE_CATEGORY_TABLE_professional);
			}
			else{
				String Q_COURSE_CATEGORY_TABLE =
						"Create table 'professional_course_detail' " +
								"('id' INTEGER PRIMARY KEY  NOT NULL, " +
								"'course_server_id' varchar not null , " +
								"'course_teacher_earning' varchar not null, " +
								"'course_talbevel_earning' varchar not null , " +
								"'course_category_server_id' , " +
								"'course_featured_teacher_server_id' varchar not null , " +
								"'certificate_provided' int not null, " +
								"'course_duration_type' varchar, " +
								"'course_duration' varchar, " +
								"'whoshouldgoforcourse' varchar, "+
								"'feetype' "+"varchar"+", "+
								"'is_enrolled' "+"varchar"+", "+
								"'is_paid' "+"varchar"+", "+
								"'organization_id' "+"integer"+", "+
								"'organization_name' "+"varchar"+", "+
								"'category_name' "+"varchar"+")";
				db.execSQL(Q_COURSE_CATEGORY_TABLE);
			}
			// The instructor-led sessions that CourseRepository, the session sync and the course filter read and write.
			db.execSQL("Create table 'session_list' ('id' INTEGER PRIMARY KEY NOT NULL, 'session_server_id' varchar, 'session_name' varchar, "
					+ "'session_duration' varchar, 'session_duration_type' varchar, 'course_server_id' varchar, 'session_start_time' varchar, "
					+ "'session_end_time' varchar, 'session_status' varchar, 'session_available_during' varchar, 'is_sync' integer Default 1)");

			// Index on course_user.user_id, so lookups of one user's courses can use it.
			db.execSQL("CREATE INDEX IF NOT EXISTS courseuser_user_id ON course_user(user_id)");

			// participant already carries groups, which createGroupAndAttendanceTables adds on
			// upgrade, and phone1 and phone2 are declared INTEGER, giving them integer affinity.
			String query22 = "CREATE TABLE 'participant' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ", 'participant_server_id' INTEGER"
					+ ", 'course_server_id' INTEGER"
					+ ", 'first_name' VARCHAR"
					+ ", 'last_name' VARCHAR"
					+ ", 'photo_url' VARCHAR"
					+ ", 'email' VARCHAR"
					+ ", 'phone1' INTEGER"
					+ ", 'phone2' INTEGER"
					+ ", 'address' VARCHAR"
					+ ", 'city' VARCHAR"
					+ ", 'country' VARCHAR"
					+ ", 'role' VARCHAR"
					+ "," +
					"'facebook_url' VARCHAR,'twitter_url' VARCHAR,'linkedin_url' VARCHAR," +
					"'user_detatil' VARCHAR ,interest VARCHAR" +
					",'organizer_name' VARCHAR" +
					" , 'designation' VARCHAR"+
					", 'groups' VARCHAR"+
					")";
			db.execSQL(query22);
			// Outside the student app, topic gets is_sync and edit_or_delete, the same columns
			// upgradeProfessionalCourseTables adds on upgrade; the student layout omits both.
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				String topicQuery = "CREATE TABLE 'topic' ('topic_id' INTEGER PRIMARY KEY  NOT NULL "
						+ ", 'topic_server_id' INTEGER"
						+ ", 'course_server_id' INTEGER"
						+ ", 'topic_name' VARCHAR"
						+ ", 'update_time' TIMESTAMP"
						+ ", 'topic_summury' BLOB , 'sequence' INTEGER"
						+ ",   'visible' VARCHAR"
						+ ", 'starttime' TIMESTAMP"
						+ ", 'endtime' TIMESTAMP"
						+ ", 'search_index' VARCHAR"
						+ ", 'modified_time' TIMESTAMP"
						+ ", 'is_sync' VARCHAR DEFAULT 1 " +
						",'edit_or_delete' VARCHAR default N" +
						" )";
				db.execSQL(topicQuery);
			} else {
				db.execSQL("CREATE TABLE 'topic' ('topic_id' INTEGER PRIMARY KEY  NOT NULL , 'topic_server_id' INTEGER, 'course_server_id' INTEGER, 'topic_name' VARCHAR, 'update_time' TIMESTAMP, 'topic_summury' BLOB , 'sequence' INTEGER,   'visible' VARCHAR, 'starttime' TIMESTAMP, 'endtime' TIMESTAMP, 'search_index' VARCHAR, 'modified_time' TIMESTAMP )");
			}
			// Two indexes on topic: one for lookups by course and one for lookups by the topic's
			// own server id.
			db.execSQL("CREATE INDEX IF NOT EXISTS topic_course_server_id ON topic(course_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS topic_topic_server_id ON topic(topic_server_id)");
			// table creation for topics checkboxes values
			db.execSQL("CREATE TABLE 'topic_user' ('id' INTEGER PRIMARY KEY  NOT NULL ,'user_id' VARCHAR,'topic_server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0 ,'read_count' INTEGER DEFAULT 0,'topic_completion' INTEGER,'pre_use_time' TIMESTAMP DEFAULT 0, 'spenttime_topic_read' TIMESTAMP DEFAULT 0, 'is_sync'  VARCHAR DEFAULT 'Y')");
			db.execSQL("CREATE INDEX IF NOT EXISTS topicuser_topic_server_id ON topic_user(topic_server_id)");

			// method is UNIQUE, so at most one sync_table row can hold a given method value;
			// status starts at '0', which INTEGER affinity stores as 0, and module_name at the
			// text resource.
			db.execSQL("CREATE TABLE 'sync_table' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'method' VARCHAR UNIQUE, 'name' VARCHAR, 'is_upload' VARCHAR, 'status' INTEGER NOT NULL  DEFAULT '0', 'time_stamp' TIMESTAMP, 'downloaded_file_size' INTEGER default 0, 'total_file_size' INTEGER default 0, 'failed_count' INTEGER DEFAULT 0, 'module_name' VARCHAR DEFAULT 'resource', 'content_id' VARCHAR DEFAULT 'null')");

			// forum_discussion_checksum defaults to '0', sequence to 0 and visible to 1.
			db.execSQL("CREATE TABLE 'forum' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_forum_id' INTEGER, 'course' INTEGER, 'type' VARCHAR, 'name' VARCHAR, 'intro' TEXT,'cmid' INTEGER, 'url' VARCHAR, 'modified_time' TIMESTAMP, 'forum_discussion_checksum' VARCHAR DEFAULT 0, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'user_id' VARCHAR)");
			// Outside the student app forum_post also gets whiteboard_params, matching what
			// addWhiteboardColumns adds when its package check passes.
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {

				db.execSQL("CREATE TABLE 'forum_post' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP, 'subject' VARCHAR, 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, 'forum_id' INTEGER DEFAULT 0, 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0', 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");
			} else
			{
				db.execSQL("CREATE TABLE 'forum_post' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP, 'subject' VARCHAR, 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, 'forum_id' INTEGER DEFAULT 0, 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp, 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");

			}
			/**
			 * Adding Below table for Pin Messages
			 */


			db.execSQL("Create table pined_message ( " +
					"'id' INTEGER PRIMARY KEY " +
					"AUTOINCREMENT NOT NULL, " +
					"pined_message_server_id varchar," +
					" message_server_id varchar , " +
					"mod_name varchar , " +
					"pined_by_server_id varchar , " +
					"pined_message_description varchar , " +
					"timestamp varchar , " +
					"parent_id varchar , " +
					"block_id varchar , " +
					"type varchar ," +
					"is_sync Default Y )");

			// forum_post_Virtual is an FTS3 full-text table over the forum_post columns up to
			// forum_id; FTS3 keeps only the column names, so the declared types and constraints
			// are not enforced.
			db.execSQL("CREATE VIRTUAL TABLE forum_post_Virtual USING FTS3 ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP, 'subject' VARCHAR, 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, 'forum_id' INTEGER DEFAULT 0)");
			// forum_discussion_post_checksum defaults to '0' for each new discussion row.
			db.execSQL("CREATE TABLE 'forum_discusstion' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_discussion_id' INTEGER, 'course' INTEGER, 'forum' INTEGER, 'name' VARCHAR, 'userid' INTEGER, 'user_name' VARCHAR, 'message' TEXT, 'modified_time' TIMESTAMP, 'forum_discussion_post_checksum' VARCHAR DEFAULT 0)");

			// created table to save users reading response data for activities
			// like quiz, assignment, file upload, url
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
				// Outside the student app activities_users also records graded and submitted
				// counters defaulting to 0; in both layouts mod_name defaults to the text
				// assignment.
				db.execSQL("CREATE TABLE 'activities_users' ('id' INTEGER PRIMARY KEY  NOT NULL ,'user_id' VARCHAR, 'server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0, 'is_submit' VARCHAR  DEFAULT 0,'submitstatus' VARCHAR DEFAULT 0, 'cmid' INTEGER, 'mod_name' VARCHAR DEFAULT assignment,'graded' INTEGER DEFAULT 0,'submitted' INTEGER DEFAULT 0)");
			} else {
				db.execSQL("CREATE TABLE 'activities_users' ('id' INTEGER PRIMARY KEY  NOT NULL ,'user_id' VARCHAR, 'server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0, 'is_submit' VARCHAR  DEFAULT 0,'submitstatus' VARCHAR DEFAULT 0, 'cmid' INTEGER, 'mod_name' VARCHAR DEFAULT assignment)");
			}
			// configuration of each activity: word limit, file types, submission size etc
			db.execSQL("CREATE TABLE 'activities_config' ('id' INTEGER PRIMARY KEY  NOT NULL , 'assignment_server_id' INTEGER NOT NULL  DEFAULT 0, 'word_limit' DOUBLE DEFAULT 0 ,'is_word_limit_enabled' BOOL DEFAULT false , 'is_online_type' BOOL DEFAULT false , 'is_file_type' BOOL DEFAULT false,'max_file_submissions' INTEGER DEFAULT 0,max_submission_size_bytes DOUBLE DEFAULT 0,'mod_name' VARCHAR DEFAULT assignment )");
			// Index on activities_users.server_id for lookups by activity server id.
			db.execSQL("CREATE INDEX IF NOT EXISTS activitiesusers_server_id ON activities_users(server_id)");
			db.execSQL("CREATE TABLE 'activities_checksum' ('id' INTEGER PRIMARY KEY  NOT NULL ,'course_id' VARCHAR, 'topic_id' INTEGER,'activity_type' VARCHAR ,'activity_user_checksum' VARCHAR, 'user_id' INTEGER)");

			// Already includes read_status and actvity_type, the columns createAwardTable adds to
			// notification_message on upgrade.
			db.execSQL("CREATE TABLE 'notification_message' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'message' VARCHAR, 'modified_time' VARCHAR ,'is_synced' INTEGER DEFAULT 0 ,'read_status' VARCHAR DEFAULT 0, 'actvity_type' VARCHAR)");

			// is_read and list_status default to '0' for each new bookmark.
			db.execSQL("CREATE TABLE 'book_mark' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'topic_id' INTEGER, 'course_id' INTEGER, 'file_id' INTEGER, 'user_id' VARCHAR , 'is_read' VARCHAR DEFAULT 0, 'block_unique_id' VARCHAR, 'list_status' VARCHAR DEFAULT 0,'timecreated' TIMESTAMP)");

			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				// Outside the student app message_inbox also gets whiteboard_params; both layouts
				// already include the reply, assign_id and submit_id columns that
				// createAttendanceTables adds on upgrade.
				db.execSQL("CREATE TABLE 'message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, 'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR, 'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, 'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0' ,'assign_id' VARCHAR, 'submit_id' VARCHAR, 'reply_message_server_id' varchar DEFAULT 0,'reply_message_user_id' varchar DEFAULT 0,'reply_message_user_name' varchar DEFAULT 0)");
			} else
			{
				db.execSQL("CREATE TABLE 'message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, 'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR, 'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, 'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp,'assign_id' VARCHAR, 'submit_id' VARCHAR, 'reply_message_server_id' varchar DEFAULT 0,'reply_message_user_id' varchar DEFAULT 0,'reply_message_user_name' varchar DEFAULT 0)");

			}

			// message_sent uses IF NOT EXISTS, unlike most tables here, so an existing table is
			// kept as is.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'message_sent' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT "
					+ "NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR, " +
					"'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR" + ", 'timecreated' TIMESTAMP)");

			// userid, modulename and eventtype are NOT NULL, so every event insert must supply
			// them.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'event' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'event_server_id' INTEGER, 'name' VARCHAR, 'description' TEXT, 'courseid' INTEGER, 'groupid' INTEGER, 'userid' INTEGER NOT NULL , 'modulename' VARCHAR NOT NULL , 'instance' INTEGER, 'eventtype' VARCHAR NOT NULL , 'timestart' TIMESTAMP, 'timeduration' INTEGER, 'visible' INTEGER, 'timeend' TIMESTAMP, 'event_location' VARCHAR,'calender_uri' VARCHAR, 'user_id' VARCHAR)");

			// status and course_id default to '0', which INTEGER affinity stores as 0;
			// quiz_serverid, survey_question_id and failed_count default to 0.
			db.execSQL("CREATE TABLE 'sync_image' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ", 'method' INTEGER"
					+ ", 'local_url' VARCHAR, 'is_upload' VARCHAR, 'status' INTEGER NOT NULL  DEFAULT '0', 'file_type' " +
					"VARCHAR ,'time_stamp' TIMESTAMP, 'file_name' VARCHAR, 'course_id' INTEGER DEFAULT '0', 'topic_id' VARCHAR," +
					" 'quiz_serverid' INTEGER default 0, "
					+ "'survey_question_id' INTEGER default 0, 'failed_count' INTEGER default 0, 'image_type' VARCHAR,'total_size' INTEGER" +
					",'page_id' INTEGER DEFAULT '0')");
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				// Outside the student app notes also gets whiteboard_params; both layouts already
				// hold the reply columns, the video note columns and subject added by earlier
				// upgrade steps.
				String query6 = "CREATE TABLE IF NOT EXISTS 'notes' ('id' INTEGER PRIMARY KEY  "
						+ "AUTOINCREMENT  NOT NULL , 'description' VARCHAR, " +
						"'created_by_id' INTEGER, " + "'course_id' INTEGER, " +
						"'topic_id' INTEGER ," + " 'flag' VARCHAR," + " 'server_id' INTEGER," + " 'user_id' VARCHAR " +
						"," + " 'modified_time' TIMESTAMP," + " 'timestamp' " +
						"TIMESTAMP," + " " +
						"'block_unique_id' VARCHAR," + " 'is_teacher' INTEGER DEFAULT 0 ,"
						+ " 'fullname' VARCHAR," + " 'note_type' VARCHAR"
						+ " DEFAULT 'topic'," + " 'note_video_time' TIMESTAMP DEFAULT 0," + " 'vedio_id' VARCHAR," +
						" 'message_type' " + "INTEGER DEFAULT 0," + " 'content_server_id' INTEGER DEFAULT 0," +
						" 'uploaded_file_name' VARCHAR DEFAULT temp,"
						+ " 'whiteboard_params' VARCHAR DEFAULT '0', 'reply_notes_server_id' varchar DEFAULT 0," +
						"'reply_note_user_id' varchar DEFAULT 0," +
						"'reply_note_user_name' varchar DEFAULT 0," +
						"'subject' VARCHAR" + ")";
				db.execSQL(query6);
			}
			else
			{
				String query = "CREATE TABLE IF NOT EXISTS 'notes' ('id' INTEGER PRIMARY KEY  "
						+ "AUTOINCREMENT  NOT NULL , 'description' VARCHAR, " +
						"'created_by_id' INTEGER, " + "'course_id' INTEGER, " +
						"'topic_id' INTEGER ," + " 'flag' VARCHAR," + " 'server_id' INTEGER," + " 'user_id' VARCHAR " +
						"," + " 'modified_time' TIMESTAMP," + " 'timestamp' " +
						"TIMESTAMP," + " " +
						"'block_unique_id' VARCHAR," + " 'is_teacher' INTEGER DEFAULT 0 ,"
						+ " 'fullname' VARCHAR," + " 'note_type' VARCHAR"
						+ " DEFAULT 'topic'," + " 'note_video_time' TIMESTAMP DEFAULT 0," + " 'vedio_id' VARCHAR," +
						" 'message_type' " + "INTEGER DEFAULT 0," + " 'content_server_id' INTEGER DEFAULT 0," +
						" 'uploaded_file_name' VARCHAR DEFAULT temp,"
						+  " 'reply_notes_server_id' varchar DEFAULT 0," +
						"'reply_note_user_id' varchar DEFAULT 0," +
						"'reply_note_user_name' varchar DEFAULT 0," +
						"'subject' VARCHAR" + ")";
				db.execSQL(query);

			}


			// last_updated_time defaults to 0 for each new checksum row.
			db.execSQL("CREATE TABLE 'notes_checksum_users' ('id' INTEGER PRIMARY KEY  NOT NULL "
					+ ",'topic_id' VARCHAR"
					+ ", 'course_id' VARCHAR"
					+ ", 'user_id' INTEGER"
					+ ", 'last_updated_time' INTEGER DEFAULT 0"
					+ ", 'checksum_value' VARCHAR)");
			// Holds per-activity marks with user, highest and average marks as INTEGER columns.
			db.execSQL("CREATE TABLE 'assignment_marks' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ", 'course_id' INTEGER"
					+ ", 'course_name' VARCHAR"
					+ ", 'topic_id' INTEGER"
					+ ", 'topic_name' VARCHAR"
					+ ", 'activity_server_id' VARCHAR"
					+ ", 'activity_name' VARCHAR"
					+ ", 'available_from' TIMESTAMP" + ", " +
					"'available_till' TIMESTAMP, 'user_marks' INTEGER, 'hightest_marks' INTEGER, 'avg_marks' " +
					"INTEGER, 'resubmit' VARCHAR, 'type' VARCHAR,'modifiedtime' TIMESTAMP, 'cmid' VARCHAR, " +
					"'user_id' VARCHAR, 'grading_time' VARCHAR)");
			// broadcast messages keyed by message_server_id, with mod_name free text.
			db.execSQL("CREATE TABLE 'broadcast' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  "
					+ "NOT NULL , 'message_server_id' INTEGER, 'user_id' INTEGER, 'time_sent' " +
					"TIMESTAMP, 'message' VARCHAR, 'courseID' INTEGER,'mod_name' VARCHAR)");

			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {

				// Outside the student app quiz already includes isSync, block_id, overduehandling,
				// graceperiod, edit_or_delete and update_string, the columns addSyncColumns adds
				// on upgrade.
				String query50 = "CREATE TABLE 'quiz' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" +
						", 'quiz_server_id' INTEGER" +
						",'topic_id' VARCHAR" +
						", 'cmid' INTEGER" +
						", 'mod_url' VARCHAR" +
						", 'name' VARCHAR" +
						", 'type' VARCHAR" +
						", 'available_from' TIMESTAMP," +
						" 'available_till' TIMESTAMP, " +
						" 'description' VARCHAR, " +
						"'resubmitflag' VARCHAR, " +
						"'calender_uri' VARCHAR," +
						" 'modified_time' TIMESTAMP ," +
						" 'topic_name' VARCHAR," +
						" 'total_attempt' INTEGER," +
						" 'duration' INTEGER," +
						" 'course_id' VARCHAR," +
						" 'display_feedback' VARCHAR," +
						" 'search_index' VARCHAR," +
						" 'mod_name' VARCHAR, 'temp_counter' VARCHAR, 'temp_time' VARCHAR, 'quiz_question_checksum' " +
						"VARCHAR DEFAULT 0, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1," +
						"'quiz_answer_modifiedTime' TIMESTAMP default 0 ,'isSync' INTEGER default 1 , " +
						"'block_id' INTEGER DEFAULT 0 ," +
						" 'overduehandling' VARCHAR , " +
						"'graceperiod' TIMESTAMP default 0 ," +
						"'edit_or_delete' VARCHAR default N , " +
						"'update_string' VARCHAR default 0,'user_id' VARCHAR" + ")";
				db.execSQL(query50);

			} else {
				String quizQuery = "CREATE TABLE 'quiz' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" +
						", 'quiz_server_id' INTEGER" +
						",'topic_id' VARCHAR" +
						", 'cmid' INTEGER" +
						", 'mod_url' VARCHAR" +
						", 'name' VARCHAR" +
						", 'type' VARCHAR" +
						", 'available_from' TIMESTAMP," +
						" 'available_till' TIMESTAMP, " +
						" 'description' VARCHAR, " +
						"'resubmitflag' VARCHAR, " +
						"'calender_uri' VARCHAR," +
						" 'modified_time' TIMESTAMP ," +
						" 'topic_name' VARCHAR," +
						" 'total_attempt' INTEGER," +
						" 'duration' INTEGER," +
						" 'course_id' VARCHAR," +
						" 'display_feedback' VARCHAR," +
						" 'search_index' VARCHAR," +
						" 'mod_name' VARCHAR, 'temp_counter' VARCHAR, 'temp_time' VARCHAR, 'quiz_question_checksum' " +
						"VARCHAR DEFAULT 0, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1," +
						"'quiz_answer_modifiedTime' TIMESTAMP default 0 , " +
						"'user_id' VARCHAR" + ")";
				db.execSQL(quizQuery);


			}

			// my_attempt defaults to 0 for each new quiz_user row.
			db.execSQL("CREATE TABLE 'quiz_user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'quiz_server_id' INTEGER, 'my_attempt' INTEGER DEFAULT 0, 'user_id' VARCHAR, 'topic_id' VARCHAR)");
			db.execSQL("CREATE INDEX IF NOT EXISTS quizuser_user_id ON quiz_user(user_id)");
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				// Outside the student app question already includes the sync, edit and default
				// columns that addSyncColumns adds on upgrade.
				String query10 = "CREATE TABLE 'question' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
						", 'quiz_id' INTEGER" +
						", 'q_server_id' INTEGER" +
						", 'name' VARCHAR" +
						", 'description' VARCHAR" +
						", 'type' VARCHAR" +
						", 'sequence' INTEGER DEFAULT 0," +
						" 'modified_time' TIMESTAMP," +
						" category_id VARCHAR DEFAULT 0,default_value VARCHAR DEFAULT 0,number_of_choice VARCHAR " +
						"DEFAULT NULL,"+" is_sync integer default 1,"+"edit_or_delete"+" VARCHAR default N," +
						"question_correct_answer" +
						" varchar" + ")";
				db.execSQL(query10);

			} else {
				String questionQuery = "CREATE TABLE 'question' ('id' INTEGER PRIMARY KEY  " +
						"AUTOINCREMENT  NOT NULL " +
						", 'quiz_id' INTEGER" +
						", 'q_server_id' INTEGER" +
						", 'name' VARCHAR" +
						", 'description' VARCHAR" +
						", 'type' VARCHAR" +
						", 'sequence' INTEGER DEFAULT 0," +
						" 'modified_time' TIMESTAMP," +
						" category_id VARCHAR DEFAULT 0,default_value VARCHAR DEFAULT 0,number_of_choice VARCHAR DEFAULT NULL" +
						",question_correct_answer" +
						" varchar" + ")";
				db.execSQL(questionQuery);

			}

			db.execSQL("CREATE INDEX IF NOT EXISTS question_quiz_id ON question(quiz_id)");
			// answer gets the teacher-side layout only when APP_NAME is neither student nor
			// parent; student and parent apps get choice_group instead of is_sync and
			// edit_or_delete.
			if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")&&!ApplicationConstant.APP_NAME.equalsIgnoreCase
					("parent")) {
				String query102 = "CREATE TABLE 'answer' ('id' INTEGER PRIMARY KEY  " +
						"AUTOINCREMENT  NOT NULL, 'q_server_id' INTEGER, 'ans_server_id' INTEGER, 'is_correct' INTEGER DEFAULT" +
						" 0, 'choiceanswer' VARCHAR, 'choice_answer_feedback' VARCHAR," +
						" grade "+"VARCHAR(255),"+
						" is_sync integer default 1,"+
						" edit_or_delete VARCHAR default N,"+
						" choicequestion VARCHAR )";
				db.execSQL(query102);

			} else {
				String answerQuery = "CREATE TABLE 'answer' ('id' INTEGER PRIMARY KEY " +
						" AUTOINCREMENT  NOT NULL, 'q_server_id' INTEGER, 'ans_server_id' INTEGER, 'is_correct' INTEGER DEFAULT" +
						" 0, 'choiceanswer' VARCHAR, 'choice_answer_feedback' VARCHAR," +
						" grade "+"VARCHAR(255),"+
						"choice_group integer default 0,"+
						"choicequestion VARCHAR)";
				db.execSQL(answerQuery);

			}

			db.execSQL("CREATE INDEX IF NOT EXISTS answer_q_server_id ON answer(q_server_id);CREATE INDEX IF NOT EXISTS course_server_id ON course(course_server_id)");

			// my_attempt, is_upload and quiz_id default to 0 for each stored answer.
			db.execSQL("CREATE TABLE 'my_answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'q_server_id' INTEGER, 'answer' VARCHAR, 'timestamp' TIMESTAMP, 'my_attempt' INTEGER DEFAULT 0, 'is_upload' INTEGER DEFAULT 0, 'quiz_id' INTEGER DEFAULT 0, 'user_id' VARCHAR)");
			db.execSQL("CREATE INDEX IF NOT EXISTS myanswer_my_attempt ON my_answer(my_attempt)");
			db.execSQL("CREATE TABLE 'practice_answer' ('id' INTEGER PRIMARY KEY"
					+ "  AUTOINCREMENT  NOT NULL, 'q_server_id' INTEGER, 'answer' VARCHAR"
					+ ", 'timestamp' TIMESTAMP, 'my_attempt' INTEGER DEFAULT 0, 'quiz_id' INTEGER" +
					" DEFAULT 0, " +
					"'user_id' VARCHAR)");
			// topic_comment rows hold a search text and comment per topic.
			db.execSQL("CREATE TABLE 'topic_comment' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
					", 'course_server_id' INTEGER" +
					", 'topic_server_id' INTEGER" +
					", 'search_text' TEXT" +
					", 'comment' TEXT" +
					", 'search_text_id' VARCHAR" +
					", 'status' INTEGER" +
					", 'user_id' VARCHAR" + ")");

			// survey_question_checksum and survey_respondant_type default to '0' and visible to 1.
			db.execSQL("CREATE TABLE 'survey' ('id' INTEGER PRIMARY KEY  NOT NULL "
					+ ",'questionnaire_survey_id' INTEGER"
					+ ", 'course_server_id' INTEGER"
					+ ",  'survey_name' VARCHAR"
					+ ", 'survey_intro' TEXT"
					+ ", 'start_time' TIMESTAMP" + ", " +
					"'closed_time' TIMESTAMP , 'response_type' INTEGER, 'course_module_id' INTEGER, " +
					"'survey_update_time' TIMESTAMP, "
					+ "'survey_id' INTEGER " + ", 'survey_type' VARCHAR" + "," +
					"'search_index' VARCHAR, " +
					"'modified_time' TIMESTAMP, 'survey_question_checksum' VARCHAR DEFAULT 0 ," +
					"'visible' INTEGER default 1, 'survey_respondant_type' VARCHAR DEFAULT 0," +
					"'user_id' VARCHAR)");

			db.execSQL("CREATE TABLE 'page_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
					+ ", 'page_id' INTEGER"
					+ ", 'course_id' INTEGER"
					+ ", 'topic_id' INTEGER"
					+ ", 'topic_name' VARCHAR,"
					+ "'modified_time' TIMESTAMP, "+
					"'Visible_status' VARCHAR, "
					+ "'sequence' VARCHAR, 'cmid' VARCHAR,'page_name' VARCHAR,'modname' VARCHAR,'description' VARCHAR,'content' VARCHAR," +
					"'user_id' VARCHAR)");

			// lock_module rows are looked up by lock_server_id and module_name through the indexes
			// created near the end.
			db.execSQL("CREATE TABLE 'lock_module' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'lock_server_id'" +
					" INTEGER,'module_name' VARCHAR,'is_access' VARCHAR,'lock_message' VARCHAR)");



			db.execSQL("CREATE INDEX IF NOT EXISTS survey_questionnaire_survey_id ON survey(questionnaire_survey_id)");

			// my_attempt defaults to 0 for each new survey_user row.
			db.execSQL("CREATE TABLE 'survey_user' ('id' INTEGER PRIMARY KEY  NOT NULL ,'user_id' VARCHAR, 'questionnaire_survey_id' INTEGER, 'my_attempt'INTEGER default 0 )");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyuser_questionnaire_survey_id ON survey_user(questionnaire_survey_id)");

			db.execSQL("CREATE TABLE 'surveyresponse_checksum_users' ('id' INTEGER PRIMARY KEY  NOT NULL "
					+ ",'survey_id' VARCHAR"
					+ ", 'checksum_value' VARCHAR" + ", 'user_id' INTEGER)");
			db.execSQL("CREATE TABLE 'survey_question' ('id' INTEGER PRIMARY KEY  NOT NULL ,'questionnaire_id' INTEGER,'questionnaire_survey_id' INTEGER, 'question_name' VARCHAR, 'question_type' VARCHAR,'question_content' VARCHAR,'question_required' BOOLEAN,'question_deleted' BOOLEAN,'question_type_id' INTEGER, 'question_position' INTEGER,'question_length' INTEGER,'question_precise' INTEGER,'precise_zero_header' INTEGER)");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyquestion_questionnaire_survey_id ON survey_question(questionnaire_survey_id)");
			db.execSQL("CREATE TABLE 'survey_question_choice' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'questionnaire_id' INTEGER, 'questionnaire_survey_id' INTEGER, 'choice_content' VARCHAR, 'choice_id' INTEGER)");

			// Index on questionnaire_id is created right after this table.
			db.execSQL("CREATE TABLE 'survey_answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'questionnaire_id' INTEGER, 'choice_id' VARCHAR, 'server_is_response' BOOLEAN, survey_id INTEGER,'my_attempt'INTEGER, 'survey_response_timestamp' TIMESTAMP, 'user_id' VARCHAR )");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyanswer_questionnaire_id ON survey_answer(questionnaire_id)");
			// user_setting has three layouts. BUILD_CONFIG 1 outside the student app adds
			// organization_id and org_img_url. BUILD_CONFIG 1 in the student app defaults
			// organization_role to editingteacher. Any other build config swaps the organization
			// columns for attendance_time. All three start every sync field at 0.
			if (ApplicationConstantBase.BUILD_CONFIG==1) {
				if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
					// table creation for user_setting
					String query9s = "CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
							+ ",'user_id' VARCHAR"
							+ ", 'is_first' VARCHAR DEFAULT yes"
							+ ", 'token' VARCHAR DEFAULT 000000,"
							+ " 'previous_login'  VARCHAR DEFAULT 0"
							+ ",'current_login'  VARCHAR DEFAULT 0"
							+ ", 'get_analytic' VARCHAR DEFAULT 1"
							+ ", 'device_safe_flag' VARCHAR  DEFAULT 0,"
							+ " 'enrolled_courses'  VARCHAR DEFAULT 0" + ", 'font_size' VARCHAR DEFAULT 1"
							+ ",'line_height' VARCHAR DEFAULT 1.5" + ", 'speechrate'  VARCHAR DEFAULT 1.0"
							+ ", 'pitchrate' VARCHAR DEFAULT 1.0," + " 'teacher_ip_id' VARCHAR DEFAULT " +
							"0,"
							+ " 'topic_pin_detail'  VARCHAR,"
							+ " 'last_sync_time' INTEGER DEFAULT" + " 0, 'sync_pending_status' INTEGER DEFAULT 0"
							+ ", 'course_structure' INTEGER DEFAULT 0"
							+ ", 'image_download' INTEGER DEFAULT 0" + ", 'file_download' INTEGER DEFAULT 0 "
							+ ", 'latestapk_version' INTEGER DEFAULT 0" + ", 'available_build' INTEGER DEFAULT 0,"
							+ " 'header_logo_url' VARCHAR"
							+ ", 'gcm_token' VARCHAR" + ",'available_build_name' VARCHAR"
							+ ", 'enrollment_number' VARCHAR"
							+ ", 'sync_id' TIMESTAMP default 0"
							+ ", 'live_classes_config' INTEGER default 0"
							+ ", 'organization_role' VARCHAR"
							+ ", 'organization_id' VARCHAR default 0"
							+ ", 'org_img_url' VARCHAR default 'no'"
							+ ",'social_media_enabled' VARCHAR default 0"
							+ ")";
					db.execSQL(query9s);
				} else {
					String query9s = "CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
							+ ",'user_id' VARCHAR"
							+ ", 'is_first' VARCHAR DEFAULT yes"
							+ ", 'token' VARCHAR DEFAULT 000000,"
							+ " 'previous_login'  VARCHAR DEFAULT 0"
							+ ",'current_login'  VARCHAR DEFAULT 0"
							+ ", 'get_analytic' VARCHAR DEFAULT 1"
							+ ", 'device_safe_flag' VARCHAR  DEFAULT 0,"
							+ " 'enrolled_courses'  VARCHAR DEFAULT 0" + ", 'font_size' VARCHAR DEFAULT 1"
							+ ",'line_height' VARCHAR DEFAULT 1.5" + ", 'speechrate'  VARCHAR DEFAULT 1.0"
							+ ", 'pitchrate' VARCHAR DEFAULT 1.0," + " 'teacher_ip_id' VARCHAR DEFAULT " +
							"0," + " 'topic_pin_detail'  VARCHAR," + " 'last_sync_time' INTEGER DEFAULT" + " 0," +
							" 'sync_pending_status' INTEGER DEFAULT 0, 'course_structure' INTEGER DEFAULT 0," +
							" 'image_download' INTEGER DEFAULT 0, 'file_download' INTEGER DEFAULT 0 , " +
							"'latestapk_version' INTEGER DEFAULT 0, 'available_build' INTEGER DEFAULT 0," +
							" 'header_logo_url' VARCHAR, 'gcm_token' VARCHAR,'available_build_name' " +
							"VARCHAR, 'enrollment_number' VARCHAR" + ", 'sync_id' TIMESTAMP default 0" + ", " +
							"'live_classes_config' INTEGER default 0, 'organization_role' VARCHAR " +
							"default editingteacher"+",'social_media_enabled' VARCHAR default 0"+")";
					db.execSQL(query9s);
				}
			}
			else{
				db.execSQL("CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'user_id' VARCHAR, 'is_first' VARCHAR DEFAULT yes, 'token' VARCHAR DEFAULT 000000, 'previous_login'  VARCHAR DEFAULT 0,'current_login'  VARCHAR DEFAULT 0, 'get_analytic' VARCHAR DEFAULT 1, 'device_safe_flag' VARCHAR  DEFAULT 0, 'enrolled_courses'  VARCHAR DEFAULT 0, 'font_size' VARCHAR DEFAULT 1,'line_height' VARCHAR DEFAULT 1.5, 'speechrate'  VARCHAR DEFAULT 1.0, 'pitchrate' VARCHAR DEFAULT 1.0, 'teacher_ip_id' VARCHAR DEFAULT 0, 'topic_pin_detail'  VARCHAR, 'last_sync_time' INTEGER DEFAULT 0, 'sync_pending_status' INTEGER DEFAULT 0, 'course_structure' INTEGER DEFAULT 0, 'image_download' INTEGER DEFAULT 0, 'file_download' INTEGER DEFAULT 0 , 'latestapk_version' INTEGER DEFAULT 0, 'available_build' INTEGER DEFAULT 0, 'header_logo_url' VARCHAR, 'gcm_token' VARCHAR,'available_build_name' VARCHAR, 'enrollment_number' VARCHAR, 'sync_id' TIMESTAMP default 0, 'live_classes_config' INTEGER default 0, 'attendance_time' INTEGER default 0,'social_media_enabled' VARCHAR default 0)");
			}

			// sync_status defaults to 0 and success_status to 1 for each new log row.
			db.execSQL("CREATE TABLE 'sync_log' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'user_id' VARCHAR, 'module_name' VARCHAR,'module_id' INTEGER DEFAULT 0, 'service_name' VARCHAR, 'exception_detail'  VARCHAR ,'sync_status' INTEGER DEFAULT 0, 'timestamp' TIMESTAMP, 'sync_failure_due_to_token' INTEGER DEFAULT 0,'success_status' INTEGER DEFAULT 1)");

			// device_id is seeded with the string 000000.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES " +
					"('device_id','000000',"+"'device id')");

			/**
			 * Below Table is created for course Group and user is added in group.
			 */
			String query0 = "CREATE TABLE 'course_group' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'group_server_id' VARCHAR," +
					" 'group_name' VARCHAR ," +
					" 'course_server_id' VARCHAR)";
			// Same layout createGroupAndAttendanceTables creates on upgrade.
			db.execSQL(query0);



			String query334 = "CREATE TABLE 'common_attendance_detail' ('attendance_local_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'group_server_id' VARCHAR DEFAULT 0," +
					" 'course_server_id' VARCHAR ," +
					" 'security_code' VARCHAR," +
					" 'attendance_time' TIMESTAMP, " +
					"'attendance_status' VARCHAR," +
					"'lat_lng' VARCHAR," +
					"'attendance_server_id' VARCHAR," +
					"'student_id' VARCHAR," +
					"'is_remote' VARCHAR ," +
					"'is_sync' VARCHAR DEFAULT 0," +
					"'modified_time' TIMESTAMP," +
					"'is_validated' VARCHAR," +
					"'attendance_code' VARCHAR," +
					"'attendance_modified_time' VARCHAR DEFAULT 0," +
					"'teacher_id' VARCHAR," +
					"'role' VARCHAR," +
					"'is_deleted' VARCHAR DEFAULT 0," +
					"'created_date' VARCHAR DEFAULT 0)";
			// Same columns and defaults as the table createGroupAndAttendanceTables creates on
			// upgrade.
			db.execSQL(query334);

			// scorm and promotion use the same statements as createScormTable and
			// createPromotionTable.
			db.execSQL("CREATE TABLE 'scorm' ('id' INTEGER, 'topicid' INTEGER, 'cmid' INTEGER, 'path' VARCHAR, 'name' VARCHAR,'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'description' VARCHAR,'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'grade' INTEGER,'timemodified' TIMESTAMP,'attempts' INTEGER,'course' INTEGER,'file_url_local' VARCHAR,'status' INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE 'promotion' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'title' VARCHAR, 'description' VARCHAR, 'type' VARCHAR,'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'path' VARCHAR,'visible' INTEGER default 1,'link' VARCHAR)");
			// Outside the student app, blocks also carries edit_or_delete and forum_check, and the
			// teacher-side attendance tables are created; the student app gets
			// attendance_detail_student, the shorter blocks layout and sports_interest.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'blocks' ('block_unique_id' VARCHAR,'block_name' VARCHAR,'section_name' VARCHAR, 'keyword' VARCHAR, 'weightage' VARCHAR, 'pause_in_second' INTEGER, 'idle_time_spend' VARCHAR, 'sequence' INTEGER,'summery' VARCHAR,'modifiedtime' TIMESTAMP,'course_server_id' INTEGER,'topic_server_id' INTEGER, 'user_Id' VARCHAR,'percentage' INTEGER, 'block_server_id' VARCHAR,'is_sync' VARCHAR DEFAULT 1 ,'edit_or_delete' VARCHAR default N , 'forum_check' VARCHAR DEFAULT 1 )");
				db.execSQL("CREATE TABLE 'attendance_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR,'courseid' VARCHAR,'student_userid' VARCHAR, 'sync_status' VARCHAR DEFAULT 1 , 'update_status' VARCHAR, 'reason' VARCHAR,'attendanceStatus' VARCHAR, 'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP,'student_wifi_id' VARCHAR , 'user_qr_code' VARCHAR)");
				db.execSQL("CREATE TABLE 'attendance_record_teacher' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR,'courseid' VARCHAR,'userid' VARCHAR, 'sync_status' VARCHAR DEFAULT 1 ,'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP, wifi_id VARCHAR )");
			} else {
				db.execSQL("CREATE TABLE 'attendance_detail_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR, 'teacher_userid' INTEGER , 'courseid' INTEGER , 'attendance_datetime' TIMESTAMP, 'sync_status' VARCHAR DEFAULT 1, 'attendanceStatus' INTEGER ,'attendanceOpenTime' TIMESTAMP,'wifi_id' VARCHAR,'teacher_open_wifiid' VARCHAR,'reason' VARCHAR )");
				db.execSQL("CREATE TABLE 'blocks' ('block_unique_id' VARCHAR,'block_name' VARCHAR,'section_name' VARCHAR, 'keyword' VARCHAR, 'weightage' VARCHAR, 'pause_in_second' INTEGER, 'idle_time_spend' VARCHAR, 'sequence' INTEGER,'summery' VARCHAR,'modifiedtime' TIMESTAMP,'course_server_id' INTEGER,'topic_server_id' INTEGER, 'user_Id' VARCHAR,'percentage' INTEGER, 'block_server_id' VARCHAR,'is_sync' VARCHAR DEFAULT 1)");
				db.execSQL("CREATE TABLE 'sports_interest' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' TEXT, 'user_id' TEXT, 'interest' VARCHAR , 'availability' VARCHAR, 'time_interval' VARCHAR,'is_sync'  VARCHAR DEFAULT 'Y')");
			}
			// sync_status defaults to the text 'N' for each new report log row.
			db.execSQL("CREATE TABLE 'device_report_log' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'object_id' VARCHAR, 'module_type' VARCHAR, 'event_name' VARCHAR, 'server_id' VARCHAR, 'sync_status' VARCHAR DEFAULT 'N', 'userId' VARCHAR, 'log_time' TIMESTAMP)");
			db.execSQL("CREATE TABLE 'notification_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'notification_name' VARCHAR, 'notification_id' VARCHAR, 'course_name' VARCHAR, 'alert_time' VARCHAR, 'notification_time' TIMESTAMP, 'notification_time_duration' VARCHAR, 'user_id' VARCHAR, 'notification_type' VARCHAR)");
			// is_sync defaults to the text Y for each new block_module row.
			db.execSQL("CREATE TABLE 'block_module' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'block_id' VARCHAR, 'topic_id' VARCHAR, 'activity_id' VARCHAR, 'activity_type' VARCHAR,'timestamp' TIMESTAMP, 'is_sync' VARCHAR default Y )");
			// Under BUILD_CONFIG 1 both enrollment tables are created in every app, and
			// enroll_student_course already includes representative.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				db.execSQL("CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'firstName' VARCHAR,'lastname' VARCHAR, 'email' VARCHAR, 'mobile' VARCHAR,'timestamp' TIMESTAMP )");
				db.execSQL("CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'enroll_courseId' VARCHAR, 'enrollmentDate' TIMESTAMP, 'enrollmentStatus' VARCHAR ,'representative' VARCHAR)");
			}
			// Same layout upgradeProfessionalCourseTables creates under BUILD_CONFIG 1, with a
			// UNIQUE cat_server_id.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				String query6 = "CREATE TABLE 'pro_course_category_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" +
						", 'cat_server_id' INTEGER UNIQUE default 0" +
						" , 'cat_name' VARCHAR," +
						" 'cat_short_name' VARCHAR," +
						" 'cat_id_number' VARCHAR " +
						",'cat_visible' VARCHAR," +
						"'cat_parent' VARCHAR," +
						"'cat_depth' VARCHAR," +
						"'cat_path' VARCHAR )";
				db.execSQL(query6);
			}
			// Seed configuration rows with their starting values; the description column only
			// documents each key.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('version','0','current version of apk')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('security_mobile_no','0','admin security mobile no used when device is unsafe')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('security_password','0','admin security password, this password will be set when device is unsafe')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('available_build','0','updated build available on server')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_update_notification_lasttime','0','apk last update notification shown time')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_lock_messageflag','0','if device is lock using msg then 1 else 0')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_cleaned_flag','0','flag to maintain that if user is updating the apk then whether the content need to be cleaned or not. If 0 then the content need not to be cleaned else 1.')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_logout_username','0','user name of last logged user')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('url_name','','url name which tells the user the name of url')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('app_installed_delayed_time','0','delayed ime which remind user to install the required app')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_downloaded_bytes','0','download bytes of the apk download while updating the software')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_total_size','0','total size of apk which need to be installed while updating the software')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_model_no','0','current installed device model no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_android_version','0','current installed device android version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_kernal_version','0','current installed device kernal version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_baseband_version','0','current installed device baseband version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_build_no','0','current installed device build no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_serial_no','0','current installed device serial no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_internal_memory','0','current installed device internal memory')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_external_memory','0','current installed device external memory')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_android_id','0','current installed device android id')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_sim_no','0','current installed device sim no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_phone_no','0','current installed device phone no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_battery_info','0','current installed device remaining battery')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('whats_new_feature','0','flag to maintain new feature added in updated apk')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('admin_list_timemodified','0','last time modified for admin participant list service')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_queries_path','0','path to fetch apk queries from server')");
			// Read once, so last_notification_time and lastAccessTime, both inserted below, share
			// the same base time. For a current time of 1,000,000 seconds the first is stored as
			// 1,093,600, that is 93,600 seconds later.
			long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
			// notification strip is first shown 26 hours after creation
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_time','"
					+ (93600L + currentUnixTime) + "','updated time to show notification strip')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_user_active_device','no','shows weather user is active on device')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_user_active_web','no','shows weather user is active on web server')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('tts_language','blank','tts language selected by the user in topic content')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_email_id_confirmed','0','zero(0) and one(1) states EmailID not confirmed and EmailID confirmed respectively')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_terms_and_condition_accepted','0','zero(0) and one(1) states TermsAndCondition not accepted and TermsAndCondition Accepted respectively')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_short_cut_icon_create','0','zero(0) and one(1) states ShortCutIcon not created and ShortCutIcon created respectively')");
			// These three keys are also appended by createCountryAndUniversityTables and
			// createComplianceTables during upgrades; a fresh database holds each of them once.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_type','0','1-email (in case of email login ), 2-studentcode (in case of student code) 3-username(in case of username).')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_user','0','last user login with central server')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_user_value','0','last user login value while login')");
			// user_location stores coordinates as DOUBLE and a timestamp and sync_status per row.
			db.execSQL("CREATE TABLE 'user_location' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'latitude' DOUBLE, 'longitude' DOUBLE, 'usermobileno' INTEGER, 'timestamp' INTEGER, 'sync_status' INTEGER, 'user_id' VARCHAR)");
			// Already contains every column the upgrade steps add to user_unversity_detail,
			// including the EMAIL_LOGIN-only ones, so a fresh install has them whatever
			// EMAIL_LOGIN is.
			db.execSQL("CREATE TABLE 'user_unversity_detail' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' VARCHAR,'university_shortname' VARCHAR,'university_fullname' VARCHAR,'university_baseurl' VARCHAR,'university_logo_url' VARCHAR,'university_phone' VARCHAR,'username' VARCHAR,'email' VARCHAR,'enrollmentnumber' VARCHAR , 'headercolor' VARCHAR default 0, 'maincolor' VARCHAR default 0 , 'modified_time' TIMESTAMP DEFAULT 0, 'widget_url' VARCHAR DEFAULT null, 'is_conference_available' BOOL DEFAULT false, 'profile_edit_page' VARCHAR DEFAULT 1,'terms_condition_page' VARCHAR DEFAULT 1,'sponsor_page' VARCHAR DEFAULT 1,'welcome_page' VARCHAR DEFAULT 1,'social_page' VARCHAR DEFAULT 1 ,'uni_submission_type' VARCHAR DEFAULT null,'is_microsoft_login_enable' VARCHAR DEFAULT 0  )");
			// module_label already includes zu and fr, the columns createComplianceTables and
			// addFrenchLabelColumn add on upgrade.
			db.execSQL("CREATE TABLE 'module_label' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'label_key' VARCHAR,'en' VARCHAR,'sp' VARCHAR,'ar' VARCHAR,'zu' VARCHAR, 'fr' VARCHAR)");
			db.execSQL("CREATE TABLE 'menus' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'section_name' TEXT, 'section_status' VARCHAR DEFAULT 0, 'menu_name' VARCHAR, 'menu_icon' VARCHAR, 'menu_status' VARCHAR DEFAULT 0, 'menu_id' INTEGER ,'is_section' VARCHAR, 'menu_type' VARCHAR,'sequence' INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE 'award_and_achievement' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'uninque_id' VARCHAR, 'uniquehash' VARCHAR, 'dateissued' VARCHAR , 'dateexpire' VARCHAR, 'visible' VARCHAR , 'name' VARCHAR,'description' VARCHAR,'timecreated' VARCHAR,'usercreated' VARCHAR,'usercreatername' VARCHAR ,'issuername' VARCHAR,'issuerurl' VARCHAR,'badgeexpiry' VARCHAR,'courseid' VARCHAR,'badgesubject' VARCHAR,'badgestatus' VARCHAR,'badgeImageUrl' VARCHAR,'criteria' VARCHAR,'type' VARCHAR,'typeId' VARCHAR,'evidance' VARCHAR, 'badgeLogoName' VARCHAR)");
			// visible defaults to 1 and is_Downloaded to the text 'no' for each new recording row.
			db.execSQL("CREATE TABLE 'liveclass_recording' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'video_server_id' VARCHAR, 'video_name' VARCHAR, 'training_server_id' VARCHAR, 'training_name' VARCHAR, 'streaming_url' VARCHAR, 'download_url' VARCHAR, 'video_duration' INTEGER, 'timestamp' INTEGER, 'video_size' INTEGER, 'video_creation_time' INTEGER, 'downloaded_size' INTEGER,'visible' INTEGER DEFAULT 1,'courseId' VARCHAR,'is_Downloaded' VARCHAR DEFAULT 'no', 'file_name' VARCHAR)");
			// student_teacher_msg exists only outside the student app.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'student_teacher_msg' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'user_id_from' VARCHAR, 'user_id_to' VARCHAR, 'user_ip_address' VARCHAR,'message' VARCHAR, 'current_timestamp' INTEGER)");
			}

			// course_id defaults to 0 for each new checksum row.
			String csChecksumUser = "CREATE TABLE 'checksum_users' ('id' INTEGER PRIMARY KEY  NOT NULL "
					+ ",'service_name' VARCHAR"
					+ ",'user_id' VARCHAR" + ", 'checksum_value' VARCHAR, " +
					" 'status' INTEGER," +
					" 'course_id' INTEGER DEFAULT 0)";
			db.execSQL(csChecksumUser);
			// change_sim_sync defaults to '1', admin_name to the text admin, and the other flags
			// to '0'.
			db.execSQL("CREATE TABLE 'security_settings' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,'user_id' VARCHAR , 'location_first_pref' VARCHAR , 'location_second_pref' VARCHAR, 'location_forcefull' VARCHAR, 'image_system_alert' VARCHAR, 'image_send_interval' VARCHAR, 'image_forcefull' VARCHAR,'sound_system_alert' VARCHAR, 'sound_record_time' VARCHAR,'sound_send_interval' VARCHAR,'sound_forcefull' VARCHAR, 'sim_serial_no' VARCHAR DEFAULT 0, 'change_sim_sync' VARCHAR DEFAULT 1, 'update_server_date' VARCHAR DEFAULT 0, 'admin_name' VARCHAR DEFAULT admin, 'admin_mobile' VARCHAR DEFAULT 0, 'sim_change_time' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'security_locations' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,'user_id' VARCHAR , 'lattitude' DOUBLE , 'longitude' DOUBLE, 'user_mobile_no' VARCHAR, 'change_log' INTEGER, 'timestamp' TIMESTAMP)");
			db.execSQL("CREATE TABLE 'security_images' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , 'user_id' INTEGER , 'image_name' VARCHAR,'image_path' VARCHAR,  'send_alert' VARCHAR DEFAULT 0 , 'image_lattitude' VARCHAR DEFAULT 0, 'image_longitude' VARCHAR DEFAULT 0,'timestamp' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'security_sounds' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , 'user_id' INTEGER , 'sound_name' VARCHAR,'sound_path' VARCHAR,  'send_alert' VARCHAR DEFAULT 0 , 'sound_lattitude' VARCHAR DEFAULT 0, 'sound_longitude' VARCHAR DEFAULT 0,'timestamp' TIMESTAMP)");
			db.execSQL("CREATE TABLE 'data_usage' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , 'app_id' INTEGER ,  'wifi_data_usage' INTEGER, 'mobile_data_usage' INTEGER, 'timestamp' TIMESTAMP, 'app_name' VARCHAR, 'package_name' VARCHAR)");
			db.execSQL("CREATE TABLE 'security_call_log' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , 'user_id' INTEGER , 'call_from' VARCHAR,'call_to' VARCHAR,  'call_type' VARCHAR DEFAULT 0 , 'call_duration' VARCHAR DEFAULT 0,'timestamp' TIMESTAMP,'is_sync' VARCHAR DEFAULT 'Y')");
			// participant_admin is seeded with exactly one row, whose participant_server_id is -1
			// and role is siteadmin.
			db.execSQL("CREATE TABLE 'participant_admin' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'participant_server_id' INTEGER, 'username' VARCHAR, 'first_name' VARCHAR, 'last_name' VARCHAR,  'email' VARCHAR, 'phone1' INTEGER, 'phone2' INTEGER, 'institution' VARCHAR, 'city' VARCHAR, 'country' VARCHAR, 'role' VARCHAR)");
			db.execSQL("INSERT INTO 'participant_admin' ('participant_server_id','username','first_name','last_name','email','phone1','phone2','institution','city','country','role') VALUES ('-1','+00-0000000000','Admin','user','adminuser@company.example','+00-0000000000','+00-0000000000','','','IN','siteadmin')");
			db.execSQL("CREATE TABLE 'admin_message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, 'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR, 'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, 'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp)");
			db.execSQL("CREATE TABLE analytic_log ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,'topic_log' VARCHAR,'is_sync' VARCHAR,'user_id' VARCHAR)");
			db.execSQL("CREATE TABLE 'question_bank_data' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'quiz_id' INTEGER, 'category_id' VARCHAR, 'random_ques_count' VARCHAR, 'is_sub_category' VARCHAR DEFAULT 0, 'ques_bank_checksum' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'questions_temp' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'q_server_id' VARCHAR, 'description' VARCHAR, 'type' VARCHAR)");
			// login_type starts at '0', and central_server_url is seeded with an empty string.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_type','0','1 if multiple login allowed and 0 if single login')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_timestamp','0','stored save time of central server url')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_url','','central server URL')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_teacher_sync','1','IsTeacherSync')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_block_sync','1','IsBlockSync')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('block_css_timestamp','0','BlockCssTimeStamp')");
			// Same layout createCountryAndUniversityTables recreates on upgrade.
			db.execSQL("CREATE TABLE 'country_data' ('server_id' VARCHAR PRIMARY KEY  , 'country_short_name' VARCHAR, 'country_full_name' VARCHAR, 'country_code' INTEGER )");
			// activity_notification and activity_wall share one layout; activity_notification
			// matches createActivityNotificationTable's statement.
			db.execSQL("CREATE TABLE 'activity_notification' ('id' INTEGER PRIMARY KEY  NOT NULL ,'entity_id' VARCHAR, 'activity_type' VARCHAR,'activity_value' VARCHAR,'user_id' INTEGER,'modified_time' VARCHAR,'hide_activity' INTEGER ,'activity_class_name' VARCHAR,'sync_id' TIMESTAMP default 0,'show_as_notification' INTEGER ,'is_seen' INTEGER,'event_name' VARCHAR,'show_as_summary' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'activity_wall' ('id' INTEGER PRIMARY KEY  NOT NULL ,'entity_id' VARCHAR, 'activity_type' VARCHAR,'activity_value' VARCHAR,'user_id' INTEGER,'modified_time' VARCHAR,'hide_activity' INTEGER ,'activity_class_name' VARCHAR,'sync_id' TIMESTAMP default 0,'show_as_notification' INTEGER ,'is_seen' INTEGER,'event_name' VARCHAR,'show_as_summary' VARCHAR DEFAULT 0)");
			// chat_room_message_checksum defaults to '0', read_status to the text 'read' and
			// calender_uri to 'n'.
			db.execSQL("CREATE TABLE 'chat_room' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'chatroom_id' INTEGER, 'course' INTEGER, 'name' VARCHAR, 'message' TEXT, 'introformat' INTEGER, 'keepdays' INTEGER ,'studentlogs' INTEGER, 'chattime' TIMESTAMP, 'schedule' INTEGER, 'modified_time' TIMESTAMP, 'chat_room_message_checksum' VARCHAR DEFAULT 0, 'read_status' VARCHAR DEFAULT 'read', 'visible_status' INTEGER, 'calender_uri' VARCHAR DEFAULT 'n')");
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				// Outside the student app chatroom_messages also gets whiteboard_params; id is
				// INTEGER PRIMARY KEY without AUTOINCREMENT.
				db.execSQL("CREATE TABLE 'chatroom_messages' ('id' INTEGER PRIMARY KEY  NOT NULL ,'server_chat_id' INTEGER ,'chatroom_id' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created_time' TIMESTAMP, 'message' TEXT, 'sent_status' INTEGER DEFAULT 1, 'course_id' INTEGER,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0' , 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");
			} else {
				db.execSQL("CREATE TABLE 'chatroom_messages' ('id' INTEGER PRIMARY KEY  NOT NULL ,'server_chat_id' INTEGER ,'chatroom_id' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created_time' TIMESTAMP, 'message' TEXT, 'sent_status' INTEGER DEFAULT 1, 'course_id' INTEGER,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp , 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");
			}
			// Index on courseid and chatroom_id is created in the index block near the end.
			db.execSQL("CREATE TABLE 'participant_online' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'participant_id' INTEGER, 'courseid' INTEGER, 'chatroom_id' INTEGER,  'type' VARCHAR)");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('default_launcher_alert','0','0 if alert is not shown and 1 if alert shown')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('location_alert','0','0 if alert is not shown and 1 if alert shown')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('folder_delete_flag','0','0 if url is matched and 1 if url is not matched and user have selected NO to delete the examplecorp folder')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_apk_url','','url of the apk to download from that particular server')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('university_name','','name of the university for which the tablet is configured on central server.')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimestamp','0','initial time stamp  would be 0')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_token','0','twitter login token')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_secret_key','0','twitter scret key')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_token','0','facebook login token')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_secret_key','0','facebook secret key')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_token','0','linkedin token after succesfull login')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_secret_key','0','linkedin secret token after succesfull login')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('firstlogintime','0','first login timestamp')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimeAttendance','0','attendance last modified time stamp')");
			// lastAccessTime is seeded with the same base time read above, without any offset.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lastAccessTime','"
					+ currentUnixTime + "','application last access time stamp')");
			// conference, sponsor, organization, conference_location and category are keyed by
			// server-side VARCHAR ids.
			db.execSQL("CREATE TABLE 'conference' ('server_id' VARCHAR PRIMARY KEY  , 'conference_name' VARCHAR, 'conference_description' VARCHAR, 'conference_image' VARCHAR, 'conference_start_date' TIMESTAMP, 'conference_end_date' TIMESTAMP, 'conference_location' VARCHAR,'banner' VARCHAR )");
			db.execSQL("CREATE TABLE 'sponsor' ('server_id' VARCHAR PRIMARY KEY  , 'name' VARCHAR, 'description' VARCHAR, 'logo' VARCHAR, 'website' VARCHAR,'groups' VARCHAR )");
			db.execSQL("CREATE TABLE 'organization' ('server_id' VARCHAR PRIMARY KEY  , 'name' VARCHAR, 'description' VARCHAR, 'logo' VARCHAR, 'email' VARCHAR,'phone' VARCHAR,'facebook' VARCHAR,'twitter' VARCHAR,'linkedin' VARCHAR , 'conferenceId' VARCHAR)");
			db.execSQL("CREATE TABLE 'conference_location' ('conference_server_id' VARCHAR PRIMARY KEY  , 'address' VARCHAR , 'lat' VARCHAR , 'long' VARCHAR ,'gcode' VARCHAR )");
			db.execSQL("CREATE TABLE 'category' ('category_id' VARCHAR PRIMARY KEY  , 'category_name' VARCHAR)");
			db.execSQL("CREATE TABLE 'conference_poll' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  , 'poll_event_id' VARCHAR,'poll_server_id' VARCHAR,'poll_name' VARCHAR,'poll_description' VARCHAR,'poll_opentime' VARCHAR,'poll_closetime' VARCHAR)");
			db.execSQL("CREATE TABLE 'conference_poll_choices' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL , 'poll_event_id' VARCHAR,'poll_server_id' VARCHAR,'choice_id' VARCHAR,'choice_name' VARCHAR)");
			db.execSQL("CREATE TABLE 'conference_poll_submissions' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL , 'poll_event_id' VARCHAR,'poll_server_id' VARCHAR,'choice_id' VARCHAR,'choice_name' VARCHAR,'user_id' VARCHAR,'sync_status' VARCHAR DEFAULT 0)");
			// community_activity_count is keyed by community_id; chat is INTEGER while the other
			// counts are VARCHAR.
			db.execSQL("CREATE TABLE 'community_activity_count' ('community_id'\tVARCHAR, 'chat'\tINTEGER, 'forum'\tVARCHAR, 'quiz'\tVARCHAR, 'file'\tVARCHAR, 'url'\tVARCHAR,'article'\tVARCHAR, 'discussion'\tVARCHAR, 'participant'\tVARCHAR, 'event'\tVARCHAR, 'org_name'\tVARCHAR, 'course_currency'\tVARCHAR, 'course_fee'\tVARCHAR,'recomended_duration'\tVARCHAR,'community_type'\tVARCHAR, 'is_certified'\tVARCHAR, 'fee_type'\tVARCHAR, 'is_paid'\tVARCHAR, 'start_date'\tVARCHAR,'end_date'\tVARCHAR, 'interest'\tVARCHAR, PRIMARY KEY('community_id'))");
			// The teacher-side activities, file, whiteboard and assignment tables are created only
			// when APP_NAME is neither student nor parent; those two apps take the else branch.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")
					&& !ApplicationConstant.APP_NAME.equalsIgnoreCase("parent")) {
				// Teacher-side activities already include isSync, block_id, feedback_type,
				// edit_or_delete, update_string and the file download columns that addSyncColumns
				// and addContentIdColumns add on upgrade.
				db.execSQL("CREATE TABLE 'activities' ('id' INTEGER PRIMARY KEY  NOT NULL , 'server_id' INTEGER, 'topic_server_id' INTEGER, 'cmid' INTEGER, 'mod_url' VARCHAR, 'name' VARCHAR, 'mod_name' VARCHAR, 'type' VARCHAR, 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, description VARCHAR,'resubmitflag' VARCHAR, 'calender_uri' VARCHAR,'search_index' VARCHAR, 'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'preventlate' INTEGER default 1,course INTEGER,nosubmissions INTEGER,submissiondrafts INTEGER,sendnotifications INTEGER,sendlatenotifications INTEGER,sendstudentnotifications INTEGER,grade INTEGER,'timemodified' TIMESTAMP,completionsubmit INTEGER,cutoffdate INTEGER,teamsubmission INTEGER,requireallteammemberssubmit INTEGER,teamsubmissiongroupingid INTEGER,blindmarking INTEGER,revealidentities INTEGER,attemptreopenmethod VARCHAR,maxattempts INTEGER,markingworkflow INTEGER,markingallocation INTEGER,requiresubmissionstatement INTEGER,'grade_type' VARCHAR,'grade_scale' VARCHAR,'grade_max_point' VARCHAR,'grading_method_max_point' VARCHAR , 'isSync' INTEGER default 1 , 'block_id' INTEGER DEFAULT 0 ,'feedback_type' VARCHAR DEFAULT temp,'edit_or_delete' VARCHAR DEFAULT N , 'update_string' VARCHAR DEFAULT 0 , 'display_description' VARCHAR DEFAULT 1 ,'user_id' VARCHAR ,fileurl VARCHAR DEFAULT 'null' ,filename VARCHAR DEFAULT 'null' ,file_id VARCHAR DEFAULT 'null' ,contentsize INTEGER default 0,file_local_path VARCHAR DEFAULT 'null',status INTEGER DEFAULT 0)");
				// file_share already holds block_server_id and submit_id, which
				// createAttendanceTables adds on upgrade.
				String Q_CREATE_FILESHARE_TABLE = "CREATE TABLE 'file_share' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
						",  'course_id' VARCHAR, 'topic_id' VARCHAR, 'file_path' INTEGER," +
						"'file_name' VARCHAR , 'current_timestamp' INTEGER, 'status' INTEGER DEFAULT 0, 'user_id' VARCHAR, 'block_server_id' VARCHAR , 'submit_id' VARCHAR)";
				db.execSQL(Q_CREATE_FILESHARE_TABLE);
				// record_enable defaults to 1, whiteboard_video_type to 'whiteboard' and submit_id
				// to 0.
				db.execSQL("CREATE TABLE 'whiteboard_files' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'video_id'  INTEGER ,  'course_id' VARCHAR, 'topic_id' VARCHAR, 'touch_file_path' VARCHAR,'audio_file_path' VARCHAR,'file_title' VARCHAR ,'file_desc' VARCHAR , 'current_timestamp' INTEGER, 'status' INTEGER DEFAULT 0, 'user_id' VARCHAR,'record_file_path' VARCHAR,'record_file_width' VARCHAR,'record_file_height' VARCHAR,'record_file_position' VARCHAR,'record_video_rotate' INTEGER DEFAULT 0,'record_enable' INTEGER DEFAULT 1,'video_width_resol' INTEGER DEFAULT 0,'video_height_resol' INTEGER DEFAULT 0,'whiteboard_video_type' VARCHAR DEFAULT 'whiteboard',submit_id INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE 'assignment_submit' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'topic_id' INTEGER, 'server_id' INTEGER, 'mod_name' VARCHAR, 'type' VARCHAR, 'available_time' VARCHAR, 'text' TEXT, 'status' VARCHAR , 'user_id' VARCHAR, 'is_submit' VARCHAR, 'submit_id'VARCHAR, 'file_name' VARCHAR,'submit_user_id' VARCHAR,'feeback_files' VARCHAR,'grade_comment' VARCHAR,'grade' VARCHAR)");
				db.execSQL("CREATE TABLE 'assignment_grade_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'userid' INTEGER, 'assignment_server_id' INTEGER NOT NULL, 'attemptnumber' INTEGER, 'timecreated' DATETIME, 'timemodified' DATETIME, 'submissionstatus' VARCHAR, 'gradingstatus' VARCHAR, 'onlinetext' TEXT, 'grade' VARCHAR, 'gradedon' DATETIME, 'gradedby' VARCHAR, 'feedbackcomment' TEXT, 'mod_name' VARCHAR,'submit_user_id' VARCHAR)");
				db.execSQL("CREATE TABLE 'assignment_grade_files' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'assignment_server_id' INTEGER, 'file_id' INTEGER, 'module_file_type' VARCHAR, 'file_url' VARCHAR, 'file_size' INTEGER, 'user_id' INTEGER, 'file_name' VARCHAR,'submit_user_id' VARCHAR,'file_local_path' VARCHAR,'status' INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE 'assignment_comment' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,  'server_id' VARCHAR, 'assign_id' VARCHAR, 'submit_id' VARCHAR,'content' VARCHAR ,'time_created' INTEGER,  'user_id' VARCHAR,'sync_status' INTEGER DEFAULT 1, 'flag' VARCHAR, 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp , 'whiteboard_params' VARCHAR DEFAULT '0')");
			} else {
				// for student table creation
				db.execSQL("CREATE TABLE 'assignment_comment' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,  'server_id' VARCHAR, 'assign_id' VARCHAR, 'submit_id' VARCHAR,'content' VARCHAR ,'time_created' INTEGER,  'user_id' VARCHAR,'sync_status' INTEGER DEFAULT 1, 'flag' VARCHAR, 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp)");
				// Student and parent activities already include display_description and the file
				// download columns added on upgrade.
				db.execSQL("CREATE TABLE 'activities' ('id' INTEGER PRIMARY KEY  NOT NULL , 'server_id' INTEGER, 'topic_server_id' INTEGER, 'cmid' INTEGER, 'mod_url' VARCHAR, 'name' VARCHAR, 'mod_name' VARCHAR, 'type' VARCHAR, 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, description VARCHAR,'resubmitflag' VARCHAR, 'calender_uri' VARCHAR,'search_index' VARCHAR, 'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'preventlate' INTEGER default 1,course INTEGER,nosubmissions INTEGER,submissiondrafts INTEGER,sendnotifications INTEGER,sendlatenotifications INTEGER,sendstudentnotifications INTEGER,grade INTEGER,'timemodified' TIMESTAMP,completionsubmit INTEGER,cutoffdate INTEGER,teamsubmission INTEGER,requireallteammemberssubmit INTEGER,teamsubmissiongroupingid INTEGER,blindmarking INTEGER,revealidentities INTEGER,attemptreopenmethod VARCHAR,maxattempts INTEGER,markingworkflow INTEGER,markingallocation INTEGER,requiresubmissionstatement INTEGER, display_description VARCHAR DEFAULT 1,'user_id' VARCHAR ,fileurl VARCHAR DEFAULT 'null' ,filename VARCHAR DEFAULT 'null' ,file_id VARCHAR DEFAULT 'null' ,contentsize INTEGER default 0,file_local_path VARCHAR DEFAULT 'null',status INTEGER DEFAULT 0)");
				// is_submit defaults to '0' in this layout.
				String query4 = "CREATE TABLE 'assignment_submit' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
						+ ", 'topic_id' INTEGER"
						+ ", 'server_id' INTEGER"
						+ ", 'mod_name' VARCHAR" + ", 'type' VARCHAR" + ", 'available_time' VARCHAR"
						+ ", 'text' TEXT" + ", 'status' VARCHAR " + ", 'user_id' VARCHAR"
						+ ", 'is_submit' VARCHAR DEFAULT 0" + ", 'submit_id'VARCHAR, 'file_name' VARCHAR)";
				db.execSQL(query4);
				// Includes str_grade defaulting to the text 'null', the column
				// createActivityNotificationTable adds on upgrade.
				String query5 = "CREATE TABLE 'assignment_grade_detail' ('id' INTEGER PRIMARY KEY  "
						+ "AUTOINCREMENT  NOT NULL , " + "'userid' INTEGER, " +
						"'assignment_server_id' INTEGER NOT NULL" + ", 'attemptnumber' INTEGER," + " 'timecreated' " +
						"DATETIME," + " 'timemodified' DATETIME," + " 'submissionstatus' VARCHAR," +
						" 'gradingstatus' VARCHAR," + " 'onlinetext' TEXT," + " 'grade' VARCHAR," + " 'gradedon' " +
						"DATETIME," + " 'gradedby' VARCHAR," + " 'feedbackcomment' "
						+ "TEXT," + " 'mod_name' VARCHAR,"
						+ " 'str_grade' VARCHAR " + "DEFAULT 'null'" + ")";

				db.execSQL(query5);
				db.execSQL("CREATE TABLE 'assignment_grade_files' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'assignment_server_id' INTEGER, 'file_id' INTEGER, 'module_file_type' VARCHAR, 'file_url' VARCHAR, 'file_size' INTEGER, 'user_id' INTEGER, 'file_name' VARCHAR, 'status' INTEGER DEFAULT 0, 'submit_user_id' INTEGER DEFAULT 0, 'mod_name' VARCHAR)");
			}
			// Same four compliance tables createComplianceTables creates on upgrade.
			db.execSQL("CREATE TABLE 'compliance_tab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'tabName' VARCHAR,'tabLabel' VARCHAR,'tabIcon' VARCHAR,'visibility' INTEGER,'timecreated' VARCHAR,'timemodified' VARCHAR)");
			db.execSQL("CREATE TABLE 'graph_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'graphId' VARCHAR,'tabName' VARCHAR,'graphLabel' VARCHAR,'complete' INTEGER,'incomplete' INTEGER,'tableHeading' VARCHAR)");
			db.execSQL("CREATE TABLE 'compliance_graph_heading_data' ('id'\tINTEGER PRIMARY KEY AUTOINCREMENT,'tab_id'\tVARCHAR,'graph_id' VARCHAR,'graph_table_heading_key' VARCHAR,'graph_table_heading_value' VARCHAR,'tab_name'\tVARCHAR)");
			db.execSQL("CREATE TABLE 'comp_table_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'graphId' INTEGER,'graphTableValue' VARCHAR,'page_no' VARCHAR)");
			// training_data here already includes edit_or_delete, host_id, slot_id and
			// is_recurring_meeting beyond the createTrainingTables layout.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'training_data' ('id' INTEGER PRIMARY KEY  NOT NULL,'training_server_id' INTEGER ,'training_name' VARCHAR ,'training_course_id' INTEGER ,'training_description' VARCHAR, 'training_start_time' TIMESTAMP, 'duration' VARCHAR, 'teacher_id' VARCHAR, 'meeting_id' VARCHAR ,'organizer_key' VARCHAR DEFAULT 1, 'join_url' VARCHAR, 'topic_id' VARCHAR,'block_id' VARCHAR,'calendar_uri' VARCHAR DEFAULT 'n', 'isAttendee' BOOLEAN ,'course_server_id' INTEGER, 'reminder_time' INTEGER, 'timeout_time' INTEGER,'training_cmid' INTEGER,'edit_or_delete' VARCHAR DEFAULT N,'host_id' VARCHAR DEFAULT 'null','slot_id' VARCHAR,'is_recurring_meeting' VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'training_attendees' ('id' INTEGER PRIMARY KEY  NOT NULL,'training_server_id' INTEGER  ,'meeting_id' VARCHAR,'student_id' VARCHAR, 'join_url' VARCHAR,'confirmation_url' VARCHAR,'slot_id' VARCHAR,'is_recurring_meeting' VARCHAR)");
			// Student app only; here video_duration is declared integer.
			if (ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'video_analytic' (   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'topic_id' VARCHAR, 'block_unique_id' VARCHAR,'block_server_id' VARCHAR, 'video_id' VARCHAR,'last_played_time' integer,'video_duration' integer)");
			}
			// Both offline-submission notification keys start at '0'.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_assignment','0','notification time when the message is shown to user in notification that student have submitted in offline mode')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_quiz','0','notification time when the message is shown to user in notification that student have submitted in offline mode')");

			/*
		     * Indexes to enhance select queries
		     */

			db.execSQL("CREATE INDEX IF NOT EXISTS forum_discusstion_forum ON forum_discusstion(forum)");
			// Every index here uses IF NOT EXISTS, so a name already created earlier is skipped
			// without error.
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_discusstion_cousre ON forum_discusstion(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_cousre ON forum(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS event_userid ON event(userid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS book_mark_user_id ON book_mark(user_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS book_mark_topicid ON book_mark(topic_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS block_module_topicid ON block_module(topic_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS block_module_blockid ON block_module(block_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS assignment_submit_serverid ON assignment_submit(server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS assignment_comment_serverid ON assignment_comment(assign_id)");
			// activities exists in every layout, so these three indexes apply to all flavors.
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_visible ON activities(visible)");
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_server_id ON activities(server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_course ON activities(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS configuration_key ON configuration(key)");
			db.execSQL("CREATE INDEX IF NOT EXISTS lock_module_serverid ON lock_module(lock_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS lock_module_modulename ON lock_module(module_name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_post_discussion ON forum_post(discussion)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridfrom ON message_inbox(useridfrom)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridto ON message_inbox(useridto)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridto ON message_inbox(useridto)");
			db.execSQL("CREATE INDEX IF NOT EXISTS page_list_id ON page_list(cmid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_course ON participant(course_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_online_courseid ON participant_online(courseid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_online_chatroom_id ON participant_online(chatroom_id)");

			// Same column list as createCourseTypeTable, so fresh and upgraded databases hold the
			// same course type table.
			db.execSQL("CREATE TABLE talbevel_course_type('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'fullname' VARCHAR, 'shortname' VARCHAR,'country' VARCHAR ,'currency' VARCHAR, 'min_student_amount' VARCHAR, 'max_student_amount' VARCHAR, 'min_teacher_amount' VARCHAR, 'max_teacher_amount' VARCHAR, 'min_talbevel_amount' VARCHAR, 'max_talbevel_amount' VARCHAR, 'min_student_amount_usd' VARCHAR,'max_student_amount_usd' VARCHAR, 'min_teacher_amount_usd' VARCHAR, 'max_teacher_amount_usd' VARCHAR, 'min_talbevel_amount_usd' VARCHAR, 'max_talbevel_amount_usd' VARCHAR, 'min_duration' VARCHAR, 'max_duration' VARCHAR, 'creationdate' VARCHAR, 'updationdate' VARCHAR)");



			// Same index createTrainingTables creates on upgrade.
			db.execSQL("CREATE INDEX IF NOT EXISTS training_data_training_course_id ON training_data(training_course_id)");

		} catch (SQLiteException e) {

			// The folder is removed only if File.delete succeeds; then the error goes to
			// errorReporter and the same SQLiteException is rethrown, so checkAndUpgradeDatabase's
			// transaction rolls back.
			File folder = new File(internalStoragePath, File.separator
					+ ApplicationConstant.FOLDER_NAME + File.separator);
			if (folder.exists()) {
				folder.delete();
			}
			errorReporter.logException(e);
			throw e;
		} catch (Exception e) {
			// Any other exception also triggers the folder removal and report before it is
			// rethrown.
			File folder = new File(internalStoragePath, File.separator
					+ ApplicationConstant.FOLDER_NAME + File.separator);
			if (folder.exists()) {
				folder.delete();
			}
			errorReporter.logException(e);
			// Wrapped in RuntimeException so callers receive an unchecked exception, with the
			// original kept as its cause.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Migration step from version 1 to 2. Under BUILD_CONFIG 1, when
	 * ApplicationUtil.checkApplicationPackage returns true, it creates the enrollment tables and
	 * the user wallet columns. In every case it creates content_video_mapping, adds video note
	 * columns to notes and resets every user_setting sync field.
	 */
	public void upgradeEnrollmentTables(SQLiteDatabase db) {

		boolean studentApp1 = ApplicationUtil.checkApplicationPackage(context);
		if (studentApp1) {
			if(ApplicationConstantBase.BUILD_CONFIG==1){
				String query7 = "CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
						"'studentId' VARCHAR," +
						" 'firstName' VARCHAR," +
						"'lastname' VARCHAR," +
						" 'email' VARCHAR," +
						" 'mobile' VARCHAR" +
						",'timestamp' TIMESTAMP )";
				db.execSQL(query7);


				// This enroll_student_course layout has no representative column;
				// createCourseTypeTable adds it outside the student app under BUILD_CONFIG 1.
				String query8 = "CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
						"'studentId' VARCHAR," +
						" 'enroll_courseId' VARCHAR," +
						" 'enrollmentDate' TIMESTAMP," +
						" 'enrollmentStatus' VARCHAR)";
				db.execSQL(query8);
				db.execSQL("ALTER TABLE user ADD COLUMN walletBalance LONG DEFAULT 0");
				db.execSQL("ALTER TABLE user ADD COLUMN currency VARCHAR");

			}
		}

		// Same layout createAllTables uses for content_video_mapping, without IF NOT EXISTS.
		String query2 = "CREATE  TABLE content_video_mapping ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL "
				+ ", 'server_id' INTEGER"
				+ ", 'topic_id' INTEGER"
				+ ", 'file_name' VARCHAR"
				+ ", 'file_type' VARCHAR"
				+ ", 'file_url' VARCHAR"
				+ ", 'file_size' INTEGER"
				+ ", 'mapping' VARCHAR "
				+ ",'name_of_language' VARCHAR" + ")";
		db.execSQL(query2);
		// note_type defaults to the text 'topic', note_video_time to 0 and vedio_id to NULL on
		// existing notes.
		String query3 = "ALTER TABLE notes ADD COLUMN note_type VARCHAR DEFAULT 'topic'";
		db.execSQL(query3);
		String query4 = "ALTER TABLE notes ADD COLUMN note_video_time TIMESTAMP DEFAULT 0";
		db.execSQL(query4);
		String query5 = "ALTER TABLE notes ADD COLUMN vedio_id VARCHAR";
		db.execSQL(query5);
		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");

	}

	/**
	 * Delegates to createAllTables, which logs and rethrows its own errors, so a failed creation
	 * is not recorded as a new version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by SQLiteOpenHelper when its own file is new, and by checkAndUpgradeDatabase when
		// the file it opens reports version 0.
		createAllTables(db);
	}

	/**
	 * Walks a fixed chain of migration steps: for an oldVersion k from 1 to 21, the branch runs
	 * the steps from the k-th onward. Version 1 runs all twenty-one, starting with
	 * upgradeEnrollmentTables, and version 21 runs only addMicrosoftLoginColumn. The chain runs
	 * only when newVersion equals databaseVersion. The update folder is deleted afterwards
	 * whatever branch ran.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Static flag raised before any step runs and left true by this method.
		ApplicationUtil.COURSE_DATA_UPDATING = true;
		logger.warn("database version else if top " + oldVersion + " newVersion ==  " + newVersion + "Latest --" + databaseVersion);
		// Each branch's list is the tail of the version-1 list starting at its own version, so
		// each step can rely on the tables and columns from the steps before it.
		if (oldVersion==1&&newVersion == this.databaseVersion) {
			logger.warn("database version else if == oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			upgradeEnrollmentTables(db);
			createCourseTypeTable(db);
			addWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncColumns(db);
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);

		}

		else if(oldVersion==2&&newVersion == this.databaseVersion) {
			logger.warn("database version else if else == oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			createCourseTypeTable(db);
			addWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncColumns(db);
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);

		}else if(oldVersion==3&&newVersion == this.databaseVersion) {
			logger.warn("database version else if else else== oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			addWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncColumns(db);
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);

		} else if(oldVersion==4&&newVersion == this.databaseVersion) {
			logger.warn("database version else if else else 4 to 6== oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			createTrainingTables(db);
			addSyncColumns(db);
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==5&&newVersion == this.databaseVersion) {
			addSyncColumns(db);
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==6&&newVersion == this.databaseVersion) {
			upgradeProfessionalCourseTables(db);
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==7&&newVersion == this.databaseVersion) {
			createAttendanceTables(db);
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==8&&newVersion == this.databaseVersion) {
			createCountryAndUniversityTables(db);
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==9&&newVersion == this.databaseVersion) {
			addSocialMediaColumns(db);
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==10&&newVersion == this.databaseVersion) {
			addSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==11&&newVersion == this.databaseVersion) {
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==12&&newVersion == this.databaseVersion) {
			createComplianceTables(db);
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==13&&newVersion == this.databaseVersion) {
			createAwardTable(db);
			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==14&&newVersion == this.databaseVersion) {

			clearContentCache(db);
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==15&&newVersion == this.databaseVersion) {
			createGroupAndAttendanceTables(db);
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==16&&newVersion == this.databaseVersion) {
			addFrenchLabelColumn(db);
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==17&&newVersion == this.databaseVersion) {
			createScormTable(db);
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==18&&newVersion == this.databaseVersion) {
			createPromotionTable(db);
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==19&&newVersion == this.databaseVersion) {
			addContentIdColumns(db);
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==20&&newVersion == this.databaseVersion) {
			createActivityNotificationTable(db);
			addMicrosoftLoginColumn(db);
		}else if(oldVersion==21&&newVersion == this.databaseVersion) {
			addMicrosoftLoginColumn(db);
		}
		else {

			// Reached when newVersion differs from databaseVersion or oldVersion is outside 1 to
			// 21; no schema change is made here, yet the caller still records the new version
			// afterwards.
			logger.warn("database version else == oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			logger.warn(" database VersionV " + oldVersion + " newVersion " + newVersion);
		}
		// Runs after every branch, including the logging-only one; a failed deletion is only
		// logged and does not abort the upgrade, and the deletion is not undone by a rollback.
		if (updateFolderPath != null) {
			File file = new File(updateFolderPath);
			if (file.exists()) {
				try {
					FileUtils.deleteDirectory(file);
				} catch (Exception e) {
					logger.warn("Version Folder Not deleted" + e);
				}
			}
		}
	}

	/**
	 * Migration step from version 20 to 21; adds str_grade, defaulting to the text 'null', to
	 * assignment_grade_detail and creates activity_notification with the layout createAllTables
	 * uses.
	 */
	private void createActivityNotificationTable(SQLiteDatabase db) {

		String query19 = "Alter table assignment_grade_detail Add column 'str_grade' VARCHAR DEFAULT 'null'";
		db.execSQL(query19);

		String CREATE_TABLE_ACTIVITY_NOTIFICATION =
				"CREATE TABLE 'activity_notification' ('id' INTEGER PRIMARY KEY  NOT NULL " +
						",'entity_id' VARCHAR, " +
						"'activity_type' VARCHAR," +
						"'activity_value' VARCHAR," +
						"'user_id' INTEGER," +
						"'modified_time' VARCHAR," + "" +
						"'hide_activity'" + " INTEGER ,"
						+ "'activity_class_name' VARCHAR," +
						"'sync_id' TIMESTAMP default 0," +
						"'show_as_notification' INTEGER ," +
						"'is_seen' INTEGER," +
						"'event_name' " + "VARCHAR," + "'show_as_summary' VARCHAR DEFAULT " + "" +
						"0)";

		db.execSQL(CREATE_TABLE_ACTIVITY_NOTIFICATION);

	}
	/**
	 * Adds content_id to sync_table and content, file download columns
	 * (fileurl, filename, file_id, contentsize, file_local_path, status) to activities
	 * and edit_or_delete, host_id to training_data.
	 */
	private void addContentIdColumns(SQLiteDatabase db) {
		// content_id defaults to the text 'null' on both sync_table and content, the same default
		// createAllTables declares.
		String Q_SYNC_TABLE_ADD_CONTENT_ID = "Alter table sync_table Add column 'content_id' VARCHAR DEFAULT 'null'";
		db.execSQL(Q_SYNC_TABLE_ADD_CONTENT_ID);
		String Q_CONTENT_TABLE_ADD_CONTENT_ID = "Alter table content Add column 'content_id' VARCHAR DEFAULT 'null'";
		db.execSQL(Q_CONTENT_TABLE_ADD_CONTENT_ID);

		// activities exists in every flavor, so these ALTERs run for all apps; the url, name, id
		// and path columns default to the text 'null', while contentsize and status default to 0.
		String query1 = "Alter table activities Add Column fileurl VARCHAR DEFAULT 'null'";
		db.execSQL(query1);
		String query2 = "Alter table activities Add Column filename VARCHAR DEFAULT 'null'";
		db.execSQL(query2);
		String query3 = "Alter table activities Add Column file_id VARCHAR DEFAULT 'null'";
		db.execSQL(query3);

		String query4 = "Alter table activities Add Column contentsize INTEGER default 0";
		db.execSQL((query4));
		String query5 = "Alter table activities Add Column file_local_path VARCHAR DEFAULT 'null'";
		db.execSQL(query5);
		String query6 = "Alter table activities Add Column status INTEGER default 0";
		db.execSQL((query6));
		// training_data must exist; edit_or_delete defaults to the text N and host_id to the text
		// 'null'.
		String query7 = "Alter table training_data Add Column edit_or_delete VARCHAR DEFAULT N";
		db.execSQL((query7));
		String query8 = "Alter table training_data Add Column host_id VARCHAR DEFAULT 'null'";
		db.execSQL((query8));
	}

	/**
	 * Migration step from version 21 to 22; adds the login-enable flag to user_unversity_detail
	 * with default '0' and creates session_list with the columns createAllTables declares, without
	 * IF NOT EXISTS.
	 */
	private void addMicrosoftLoginColumn(SQLiteDatabase db) {
		logger.warn("login token-------------- 0");
		String query5 = "Alter table user_unversity_detail Add column 'is_microsoft_login_enable' VARCHAR default 0";
		db.execSQL(query5);
		db.execSQL("Create table 'session_list' ('id' INTEGER PRIMARY KEY NOT NULL, 'session_server_id' varchar, 'session_name' varchar, "
				+ "'session_duration' varchar, 'session_duration_type' varchar, 'course_server_id' varchar, 'session_start_time' varchar, "
				+ "'session_end_time' varchar, 'session_status' varchar, 'session_available_during' varchar, 'is_sync' integer Default 1)");

	}

	/**
	 * Runs one ALTER TABLE ADD COLUMN and ignores only an SQLite error whose message contains
	 * duplicate column, logging it. Any other SQLiteException, or one with no message, is rethrown
	 * and aborts the upgrade. SQLite rejects only the failed statement, so the surrounding
	 * transaction stays usable after an ignored duplicate.
	 */
	private void addColumnUnlessPresent(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLiteException e) {
			// Example: adding modified_time to a table that already has it gives a message
			// containing duplicate column name, so the call logs and returns; a missing table
			// gives a no such table message and is rethrown.
			if (e.getMessage() == null || !e.getMessage().contains("duplicate column")) {
				throw e;
			}
			logger.warn("Column already present " + e);
		}
	}
}
