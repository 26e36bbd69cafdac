package com.talbevel.app.util;

/**
 * Application-wide names (app, folders, files, database), date-format keys, sign-up tracking
 * values and the flags that screens set while the app runs.
 */
public class ApplicationConstant {

	// ---- application -------------------------------------------------------------------
	/** Which app this build is: "teacher" (this app), "student" or "parent". */
	public static final String APP_NAME = "teacher";
	public static final String APP_PARENT_MEMBER = "parent";
	public static final String APPLICATION_NAME = "Talbevel Teacher";
	public static final CharSequence APPLICATION_LABEL_NAME = "Talbevel Teacher";
	public static final String CLIENT_NAME_STUDENT = "Talbevel Teacher ";
	public static final String STUDENTROLE = "teacher";
	/** Organisation the build is bound to; "None" for the general build. */
	public static final String ORGANIZATION = "None";
	public static final String STACK_NAME = "talbevel_stack";

	// ---- storage -----------------------------------------------------------------------
	/** Folder of the app under the storage root: database, content, logs. */
	public static final String FOLDER_NAME = "TalbevelTeacher";
	public static final String UPDATE_FOLDER_NAME = "update";
	public static final String LOG_FILE_NAME = "talbevel.Log";
	public static final String DB_NAME = "talbevel_teacher.db";
	public static String ORG_LOGO_FOLDER = "";

	// ---- numbers -------------------------------------------------------------------------
	/** Added to a local row id to give a server id that no real server id can take. */
	public static final int MAKE_LOCAL_SERVER_ID_DIFFRENCE = 100000000;
	/** Minimum time in ms between two accepted clicks. */
	public static final long CLICK_TIME = 1000;
	/** An assignment reminder fires this many ms before the due time. */
	public static final long ASSIGNMENT_REMINDER_OFLOAD_TIME = 60 * 60 * 1000;

	// ---- date formats for ApplicationUtil.getDateTimeFromTimeStamp -----------------------
	public static final String CONVERT_TO_ONLY_DATE = "dd MMM yyyy";
	public static final String CONVERT_TO_ONLY_TIME = "hh:mm a";
	public static final String CONVERT_TO_DATE_TIME = "dd MMM yyyy hh:mm a";

	// ---- web-service function names ---------------------------------------------------------
	public static final String GET_QUIZ_REVIEW_DETAIL_LIST = "local_melimucourse_get_quiz_review_detail_list";
	public static final String GET_QUIZ_QUESTION_DETAIL_LIST = "local_melimucourse_get_quiz_question_detail_list";
	public static final String GET_QUIZ_REVIEW_MODIFIED_TIME_LIST = "local_melimucourse_get_quiz_review_modified_time_list";
	public static final String ADD_CHAT_POST = "local_melimucourse_add_chat_post";

	// ---- sign-up tracking ----------------------------------------------------------------
	public static final String UTM_SOURCE = "";
	public static final String UTM_MEDIUM = "";
	public static final String UTM_CAMPAIGN = "";

	// ---- run-time flags --------------------------------------------------------------------
	public static boolean THIRD_PART_INVOKE = false;
	public static boolean THIRD_PART_INVOKE_NOTIFICATION = false;
	public static boolean FROM_NOTIFICATION = false;
	public static boolean FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
	public static boolean FILE_CHOOSER = false;
	public static boolean QUIZ_BROWSER_OPEN = false;
	public static boolean SYNC_TEMP_FLAG = false;
	public static boolean MEMBER_SITE_INFO_COMPLETE = false;
	public static boolean WEB_BROSER_OPENED = false;
	public static boolean FROM_ASSIGNMENT_VIEW_ONLY = false;
	public static String EXTERNAL_PAGE_HEADER_TEXT = "";
	public static String EXTERNAL_PAGE_URL = "";
	public static String NAVIGATED_URL = "";
	public static String PROGRAMNAMEValue = "";
	public static String GCM_REGISTER_TOKEN_STUDENT = "";
}
