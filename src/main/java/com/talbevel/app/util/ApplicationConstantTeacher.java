package com.talbevel.app.util;

/**
 * Constants and run-time flags of the teacher screens: content types of the add-content flow,
 * the external page opened in the web view, whiteboard and share-file upload addresses.
 */
public class ApplicationConstantTeacher {

	// ---- add-content types (as the uploader switches on them) -----------------------------
	public static final String ADD_CONTENT_YOUTUBE = "youtube";
	public static final String ADD_CONTENT_WHITEBOARD = "whiteboard";
	public static final String ADD_CONTENT_URLNOTE = "addurlnote";
	public static final String ADD_CONTENT_TEACHERNOTE = "addteachernote";
	public static final String ADD_CONTENT_ATTACHFILE = "attachfile";
	public static final String ADD_CONTENT_ATTACHAUDIO = "attachAudio";
	public static final String ADD_CONTENT_ATTACHVIDEO = "attachVideo";
	public static final String ATTACH_AUDIO = "audio";

	// ---- upload addresses ------------------------------------------------------------------
	// These copy ApplicationConstantBase.SERVICE_URL once, when this class is loaded, which can be
	// before the server setting is read: the whiteboard and share-file uploads read SERVICE_URL itself.
	/** Server of the whiteboard/recording upload (the LMS site). */
	public static String WHITEBOARD_UPLOAD_SERVERURL = ApplicationConstantBase.SERVICE_URL;
	/** Upload page, followed by the query parameters. */
	public static final String WHITEBOARD_UPLOAD_SERVICE = "/webservice/whiteboard_upload.php?";
	/** Service name of the share-file upload task (its address is built from SERVICE_URL at upload). */
	public static String serverShareFileURL = ApplicationConstantBase.SERVICE_URL
			+ ApplicationConstantBase.serverShareFileURL;

	// ---- external page and screen state -----------------------------------------------------
	public static String EXTERNAL_PAGE_HEADER_TEXT = "";
	public static String EXTERNAL_PAGE_URL = "";
	public static boolean BACK_PRESS_FROM_EXTERNAL_PAGE = false;
	public static boolean BACK_PRESS_FROM__ASSIGNMENT_GRADE_PAGE = false;
	public static boolean WHITEBOARD_END_RECORDING = false;
	/** Position (ms) at which a paused audio/video resumes. */
	public static int mpseekPosition = 0;
	public static final String TEACHER_CREATE_COURSE_MSG = "";
	public static String TEACHER_PROGRAM_NAME = "";
}
