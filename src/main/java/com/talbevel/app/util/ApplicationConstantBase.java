/*
 * Holds process-wide state in static fields: the final strings are fixed names, while other
 * classes read and write the non-final fields directly with no locking, and only
 * COURSE_FINDER_DONE is volatile. BUILD_CONFIG and EMAIL_LOGIN read their system properties once,
 * when the class is first loaded, so setting a property later has no effect. A value that
 * Integer.decode cannot parse leaves the default, so -DBUILD_CONFIG=abc still gives 0. The methods
 * keep a home-button flag and a cached SharedPreferences for the help-guide switch;
 * setHelpGuidePref opens that cache itself when getPrefs has not run.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Constants and run-time flags shared by the whole app: web-service function names, preference
 * files and keys, sync flags that workers raise and clear, and the build variant switches.
 * <p>
 * SERVICE_URL has no fixed default: it is set at run time from the "server_url" value of the
 * "central_activtaed" preferences, from user_unversity_detail.university_baseurl or from the
 * institution chosen on the login screen.
 */
public class ApplicationConstantBase {

	// ---- server ----------------------------------------------------------------------------
	/** Base URL of the LMS site; empty until a setting provides it. */
	public static String SERVICE_URL = "";
	/** The central server (institution look-up, logos, licence); "central_url" in the "central_activtaed" preferences. */
	public static String CENTRAL_URL = "https://central.lms.example";
	/** True when the configured site URL uses https. */
	public static boolean SITE_URL_IS_HTTPS = false;
	/** Cookie of the last accepted web session, taken from a Set-Cookie header. */
	public static String SESSION_COOKIE = "";
	/** Path of the shared-file upload page, relative to SERVICE_URL. */
	public static String serverShareFileURL = "/webservice/sharefile_upload.php";
	/** Host-name fragments of two client sites whose service URL changes the styling. */
	public static final String MAVERICKS = "mavericks.example";
	/**
	 * Both this and MAVERICKS are compile-time constants, so the Java compiler copies their values
	 * into the classes that use them; changing one means those classes must be rebuilt too.
	 */
	public static final String FES = "fes.example";

	// ---- build variant ---------------------------------------------------------------------
	/** 0: standard teacher build; 1: the "ESP" build (sign-up, course catalogue, enrolment). A run takes another with -DBUILD_CONFIG. */
	public static int BUILD_CONFIG = Integer.getInteger("BUILD_CONFIG", 0);
	/** 1: login with user name, on the ESP login with phone number (default); 0: login with e-mail. A run takes another with -DEMAIL_LOGIN. */
	public static int EMAIL_LOGIN = Integer.getInteger("EMAIL_LOGIN", 1);
	/** Release builds log at WARN only and send analytics. */
	public static boolean CLIENT_RELEASE_MODE = false;
	/** First start offers the language selection screen. */
	public static boolean RELEASE_WITH_LANGUAGE_SELECTION = true;
	public static boolean THEFT_FEATURE_MODE = false;
	/**
	 * THEFT_FEATURE_MODE and LIVE_CLASS_CONFIG start false and IS_COURSE_CREATOR starts true; all
	 * are non-final, so a reader sees whatever was last assigned, not necessarily this default.
	 */
	public static boolean IS_COURSE_CREATOR = true;
	public static int commonUniversityId = 0;
	/** 1 when the user chose Arabic. */
	public static int IS_ARABIC = 0;
	public static String assetsurl = "file:///android_asset/helpassetsenglish/";
	public static String APPLICATION_COLOR_THEME = "";
	public static int ALTERNATE_LOGIN_VISIBLE = 0;
	/**
	 * The switch is held as a string, "0" by default, so callers must compare it with equals
	 * rather than ==, which tests identity for strings.
	 */
	public static String IS_MICORSOFT_LOGIN_ENABLE = "0";
	public static String SUBMISSION_MODE = "";
	public static boolean LIVE_CLASS_CONFIG = false;
	/**
	 * Unlike the switches above, these two are final, so their values are fixed at build time.
	 */
	public static final String LIVE_CLASS_TYPE = "schedulergtt";
	public static final String KIDS_CODE = "kids_code";

	// ---- messages ----------------------------------------------------------------------------
	public static final String INTERNET_CONNECTION_STRING = "Please check your internet connection and try again.";
	/**
	 * EMAIL_MESSAGE, EMAIL_SUBJECT and TO_EMAIL_ID start empty and are assigned at run time, so a
	 * reader must handle the empty string.
	 */
	public static String EMAIL_MESSAGE = "";
	public static String EMAIL_SUBJECT = "";
	public static String TO_EMAIL_ID = "";
	/**
	 * On Android 8 and later a notification channel keeps its user settings under this id, so
	 * changing the id creates a new channel and leaves the old one on the device.
	 */
	public static final String CHANNEL_ID = "talbevel_teacher_channel";
	public static final CharSequence CHANNEL_NAME = "Talbevel";
	/**
	 * This is a broadcast action string; the sender and the receivers must use this same value for
	 * an intent to match a receiver's filter.
	 */
	public static final String fileThreadBroadcast = "com.talbevel.app.FILE_THREAD_BROADCAST";

	// ---- preference files and keys ---------------------------------------------------------
	public static final String APP_SHARED_PREFS_INFO = "app_shared_prefs_info";
	/**
	 * Each of these values names data stored on the device, so renaming one makes any data saved
	 * under the old name unreachable on installed apps.
	 */
	public static final String LOGIN_SHARED_PREF = "login_shared_pref";
	public static final String SIGNUP_SHARED_PREF_NAME = "signupdata";
	public static final String LOGIN_FLOW_DATA = "login_flow_data";
	public static final String SHARED_PREFS_UPDATE = "shared_prefs_update";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String LOGIN_TOKEN = "login_token";
	public static final String LOGIN_USERID = "login_userid";
	public static final String LOGIN_FIRSTNAME = "login_firstname";
	public static final String LOGIN_LASTNAME = "login_lastname";
	public static final String LOGIN_MICROSOFT_USERNAME = "login_microsoft_username";
	public static final String ALTERNATE_LOGIN = "alternate_login";
	public static final String ALTERNATE_LOGIN_OFFICE = "alternate_login_office";
	public static final String OFFICE = "office";
	public static final String EMAIL_SET = "email_set";
	public static final String AGREEMENT_DONE_SET = "agreement_done_set";
	public static final String SOCIAL_PREF_VALUE = "social_pref_value";
	public static final String SPONSOR_PREF_VALUE = "sponsor_pref_value";
	public static final String TERMS_CONDITION_PREF_VALUE = "terms_condition_pref_value";
	public static final String WELCOME_PREF_VALUE = "welcome_pref_value";
	public static final String EDIT_PROFILE_PREF_VALUE = "edit_profile_pref_value";
	/** Key of the help-guide switch in APP_SHARED_PREFS_INFO. */
	public static final String HELP_GUIDE_PREF = "help_guide";

	// ---- sync and session flags (raised and cleared at run time) ---------------------------
	public static boolean SYNC_FLAG = false;
	/**
	 * Like the other flags here, this is a plain static boolean: the Java memory model does not
	 * promise that a write on one thread becomes visible to another, and a check followed by a set
	 * is not atomic.
	 */
	public static boolean COURSE_SYNC_FLAG = false;
	public static boolean FILE_SYNC_FLAG = false;
	public static boolean IMAGE_SYNC_FLAG = false;
	public static boolean HIGH_SYNC_FLAG = false;
	public static boolean MANUAL_SYNC_FLAG = false;
	public static boolean START_SYNC_FLAG = false;
	public static boolean SYNC_FLAG_FILE_DOWNLOAD = false;
	public static boolean FILE_DOWNLOAD_RUNNING = false;
	public static boolean isRegularSyc = false;
	/**
	 * volatile makes a write visible to every thread that reads afterwards, but a read followed by
	 * a write from two threads can still interleave.
	 */
	public static volatile boolean COURSE_FINDER_DONE = false;
	public static boolean IS_UPDATE_RUNNING = false;
	public static boolean GCM_DEVICE_REGISTERED_FLAG = false;
	public static boolean GCM_REGISTRATION_ERROR = false;
	public static boolean APK_NOTIFICATION_FLAG = false;
	public static boolean APK_FORCE_FLAG = false;
	public static boolean apkinstallStatusMonitor = false;
	public static boolean ESP_AT_LEAST_ONE_PUBLISH = false;
	public static boolean LICENSE_FAIL = false;
	public static boolean LOGIN_SUCCESS_FLAG = false;
	public static boolean IS_ACTIVITY_RESUMED = false;
	public static boolean IS_PASSWORD_CHANGED = false;
	public static boolean IS_USER_DELETED = false;
	public static boolean IS_USER_SUSPENDED = false;
	/**
	 * This is distinct from ApplicationConstant.FROM_NOTIFICATION, which has the same name:
	 * setting one leaves the other unchanged, so the class prefix decides which flag a caller
	 * reads.
	 */
	public static boolean FROM_NOTIFICATION = false;
	public static boolean QUIZ_SUBMIT_FLAG = false;
	public static boolean quizHomePressedEvent = false;
	public static boolean surveyHomePressedEvent = false;
	public static boolean FILE_OPEN_CASE = false;
	public static boolean isWipeData = false;
	public static boolean isOnlineRegistrationRunning = false;
	/** Lets the connectivity receiver and the background service start the sync on their own. */
	public static boolean internetFlag = true;
	/**
	 * Counts and indexes start at 0 and have no bounds here, so a reader of lastSelectedIndex or
	 * SELECTEDPOS should check it against its list's size before indexing.
	 */
	public static int msgPendingCount = 0;
	public static int lastSelectedIndex = 0;
	public static int SELECTEDPOS = 0;
	public static String updatedUserName = "";

	// ---- attendance ----------------------------------------------------------------------
	/** Seconds during which a taken attendance can still be edited. */
	public static int commonAttendanceTime = 900;
	/**
	 * attendanceTime starts at 0. The edit window in commonAttendanceTime is in seconds (900 s is
	 * 15 minutes, or 900000 ms), so it must be multiplied by 1000 before any comparison with a
	 * millisecond clock.
	 */
	public static int attendanceTime = 0;
	public static long attendanceEndTime = 0;
	/**
	 * The attendance id is kept as a string, "0" at start, so compare it with equals, since == on
	 * strings tests identity.
	 */
	public static String currentAttendanceId = "0";

	// ---- web-service function names and sync service names ---------------------------------
	public static final String GET_USER_ALL_MESSAGES = "local_melimucourse_get_user_all_messages";
	public static final String GET_DELETED_ITEM_CHECKSUM = "local_melimucourse_get_deleted_item_checksum";
	public static final String GET_USER_BROADCAST_DETAIL = "local_melimucourse_get_user_broadcast_detail";
	public static final String GET_EVENT_DETAIL = "local_melimucourse_get_event_detail";
	public static final String GET_PARTICIPANT_LIST_DETAIL = "local_melimucourse_get_participant_list_detail";
	public static final String GET_DELETED_PARTICIPANT_CHECKSUM = "local_melimucourse_get_deleted_participant_checksum";
	public static final String SEND_DEVICE_PREPARED_STATUS = "local_melimucourse_send_device_prepared_status";
	public static final String GET_NOTES_DETAIL = "local_melimucourse_get_notes_detail";
	public static final String GET_USER_ALL_SEND_MESSAGES = "local_melimucourse_get_user_all_send_messages";
	public static final String GET_COURSE_SURVEY_DETAIL = "local_melimucourse_get_course_survey_detail";
	public static final String GET_USER_TOKEN = "local_melimucourse_get_user_token";
	public static final String GET_COURSE_ENROLLED_DETAIL = "local_melimucourse_get_course_enrolled_detail";
	public static final String GET_COURSE_TOPIC_DETAIL_LIST = "local_melimucourse_get_course_topic_detail_list";
	public static final String GET_FORUM_DISCUSSION_DETAIL = "local_melimucourse_get_forum_discussion_detail";
	public static final String ASSIGN_LIST_DETAIL = "local_melimucourse_assign_list_detail";
	public static final String GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST = "local_melimucourse_get_activity_assignment_detail_list";
	public static final String GET_DELETED_ITEM_DETAIL = "local_melimucourse_get_deleted_item_detail";
	public static final String GET_DELETED_PARTICIPANT_DETAIL = "local_melimucourse_get_deleted_participant_detail";
	public static final String SCORM_LIST_DETAIL = "local_melimucourse_scorm_list_detail";
	public static final String COURSE_REPORT_LOG_STATUS = "local_melimucourse_course_report_log_status";
	public static final String GET_FORUM_DISCUSSION_POST_DETAIL = "local_melimucourse_get_forum_discussion_post_detail";
	public static final String GET_MOVED_TOPIC_ITEMLIST = "local_melimucourse_get_moved_topic_itemlist";
	public static final String INVITE_STUDENT_COMMISSION_DETAIL = "local_melimucourse_invite_student_commission_detail";
	public static final String RESGISTER_ENROLL_STUDENT_SERVICE = "local_melimucourse_resgister_enroll_student_service";
	public static final String GET_ALL_ENROLLED_STUDENT_SERVICE = "local_melimucourse_get_all_enrolled_student_service";
	public static final String GET_COUPON_CODE = "local_melimucourse_get_coupon_code";
	public static final String ASSIGN_DELETE_COMMENT = "local_melimucourse_assign_delete_comment";
	public static final String CONFERENCE_CONTACT_US_SERVICE = "local_melimucourse_conference_contact_us_service";
	public static final String CONFERENCE_SUBCRIBE_EVENT = "local_melimucourse_conference_subcribe_event";
	public static final String CONFERENCE_UN_SUBCRIBE_EVENT = "local_melimucourse_conference_un_subcribe_event";
	public static final String DEVICE_UTILITY_ACTIVATION_DETAILS = "local_melimucourse_device_utility_activation_details";
	public static final String GET_ADMIN_PARTICIPANT_LIST = "local_melimucourse_get_admin_participant_list";
	public static final String GET_AWARD_LIST_DETAIL = "local_melimucourse_get_award_list_detail";
	public static final String PASSWORD_CHANGE = "local_melimucourse_password_change";
	public static final String SEND_ANAYLTICS_TO_SERVER = "local_melimucourse_send_anayltics_to_server";
	public static final String STUDENT_RESULT_DETAIL = "local_melimucourse_student_result_detail";
	public static final String TALBEVEL_MAKE_ATTENDEE = "local_melimucourse_talbevel_make_attendee";
	public static final String ADD_CONCEPT_SERVICE = "local_melimucourse_add_concept_service";
	public static final String ADD_STICKY_NOTES_SERVER = "local_melimucourse_add_sticky_notes_server";
	public static final String ADD_TOPIC_SERVICE = "local_melimucourse_add_topic_service";
	public static final String SEND_EMAIL_TERMSCONDITION_SERVER = "local_melimucourse_send_email_termscondition_server";
	public static final String SUBSCRIBE_DEVICE_GCM = "local_melimucourse_subscribe_device_gcm";
	public static final String USER_MESSAGE_ADD = "local_melimucourse_user_message_add";
	public static final String ADD_USER_COMMENTS_SERVER = "local_melimucourse_add_user_comments_server";
	public static final String CONFERENCE_ALL_DETAIL = "local_melimucourse_conference_all_detail";
	public static final String GET_ALL_ASSIGNMENT_MARKS_DETAIL = "local_melimucourse_get_all_assignment_marks_detail";
	public static final String SEND_SURVEY_ANSWERS = "local_melimucourse_send_survey_answers";
	public static final String ADD_FORUM_DISCUSSION = "local_melimucourse_add_forum_discussion";
	public static final String ASSIGN_POST_COMMENT = "local_melimucourse_assign_post_comment";
	public static final String CENTRAL_SERVER_USER_CHECK = "local_melimucourse_central_server_user_check";
	public static final String DELETE_STICKY_NOTES_SERVER = "local_melimucourse_delete_sticky_notes_server";
	public static final String GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM = "local_melimucourse_get_assignment_submit_status_checksum";
	public static final String GET_CONFIGURATION_DETAILS = "local_melimucourse_get_configuration_details";
	public static final String GET_SELECTED_DELETE_LIST = "local_melimucourse_get_selected_delete_list";
	public static final String READ_MESSAGE_STATUS = "local_melimucourse_read_message_status";
	public static final String SEND_ATTACHMENT_READ_COUNT = "local_melimucourse_send_attachment_read_count";
	public static final String SEND_CENTRAL_SERVER_INFO = "local_melimucourse_send_central_server_info";
	public static final String SEND_DEVICE_TIMEZONE = "local_melimucourse_send_device_timezone";
	public static final String SEND_PENDING_ASSIGNMENTS = "local_melimucourse_send_pending_assignments";
	public static final String SEND_QUIZ_ANSWERS_SERVER = "local_melimucourse_send_quiz_answers_server";
	public static final String SEND_SYNC_LOG = "local_melimucourse_send_sync_log";
	public static final String GET_APK_AVAILABLE_VERSION = "local_melimucourse_get_apk_available_version";
	public static final String GET_CSS_DOWNLOAD = "local_melimucourse_get_css_download";
	public static final String GET_MENULABEL_LIST = "local_melimucourse_get_menulabel_list";
	public static final String GET_SESSION_ENROLLED_DETAIL = "local_melimucourse_get_session_enrolled_detail";
	public static final String UPDATE_STICKY_NOTES = "local_melimucourse_update_sticky_notes";
	public static final String UPLOAD_USER_PROFILE_PICTURE = "local_melimucourse_upload_user_profile_picture";
	public static final String FORGET_PASSWORD_SERVER = "local_melimucourse_forget_password_server";
	public static final String SEND_DEVICE_INFO_SERVER = "local_melimucourse_send_device_info_server";
	public static final String UPLOAD_USER_SYNC_LOG_FILE = "local_melimucourse_upload_user_sync_log_file";
	/**
	 * ASSIGN_LIST and SCORM_LIST differ from ASSIGN_LIST_DETAIL and SCORM_LIST_DETAIL above only
	 * by the _detail suffix, so each pair names two distinct functions, and picking the wrong one
	 * of a pair still compiles.
	 */
	public static final String ASSIGN_LIST = "local_melimucourse_assign_list";
	public static final String SCORM_LIST = "local_melimucourse_scorm_list";
	public static final String FILE_DOWNLOAD_DUMMY = "local_melimucourse_file_download_dummy";
	public static final String FILE_DOWNLOAD_DUMMY_DETAIL = "local_melimucourse_file_download_dummy_detail";
	public static final String IMAGE_DOWNLOAD_DUMMY = "local_melimucourse_image_download_dummy";
	public static final String IMAGE_DOWNLOAD_DUMMY_DETAIL = "local_melimucourse_image_download_dummy_detail";

	/**
	 * It is private so that it changes only through setHomeButtonPressed, and it keeps its value
	 * until that method is called again; nothing in this class resets it.
	 */
	private static boolean homeButtonPressed = false;
	/**
	 * The cache lasts for the process once getPrefs succeeds, and a later getPrefs call with a
	 * non-null context replaces it.
	 */
	private static SharedPreferences prefs;

	/**
	 * Remembers whether the home button was pressed, so that the next resume of Home can tell a
	 * return from the launcher from an in-app navigation.
	 */
	public static void setHomeButtonPressed(boolean pressed) {
		homeButtonPressed = pressed;
	}

	/**
	 * Returns the flag as last set, or false before any call.
	 */
	public static boolean getHomeButtonPressed() {
		return homeButtonPressed;
	}

	/**
	 * Opens the app information preferences (APP_SHARED_PREFS_INFO) used by the help-guide switch.
	 */
	public static void getPrefs(Context context) {
		// A null context does nothing, so prefs keeps whatever it held before, which may still be
		// null.
		if (context != null) {
			// MODE_PRIVATE keeps the file readable only by this app, and asking again for the same
			// name returns the same preferences object within the process.
			prefs = context.getSharedPreferences(APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Stores whether the help guide is to be shown.
	 */
	public static void setHelpGuidePref(Context context, boolean show) {
		// The preferences are opened only on first use; once prefs is set, the context passed in
		// is ignored.
		if (prefs == null) {
			getPrefs(context);
		}
		// This check is still needed because getPrefs leaves prefs null when the context is null,
		// in which case the setting is dropped without any error.
		if (prefs != null) {
			// apply() updates the in-memory value at once and writes to disk in the background,
			// returning no success flag; commit() would block and report the result.
			prefs.edit().putBoolean(HELP_GUIDE_PREF, show).apply();
		}
	}
}
