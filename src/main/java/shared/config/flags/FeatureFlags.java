package shared.config.flags;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;

/**
 * Switches and fixed names of the whiteboard, recording and content-upload screens, with the
 * folders they write to. The folders lie under the app folder in internal storage and are read
 * when this class is first used (after Home has set the application context).
 */
public class FeatureFlags {

	// ---- switches ------------------------------------------------------------------------------
	/** Recorded audio is not played back (the audio store then reads nothing). */
	public static boolean audioDisabled = false;
	/** Resuming the create-video or preview screen returns to the assignment it came from. */
	public static boolean WebViewTeacherDash = false;
	/** Resuming the whiteboard returns to the assignment it came from; skips the recording set-up. */
	public static boolean enabled = false;
	/** A new content item is being added. */
	public static boolean NEW = false;
	/** Set when a whiteboard, audio or topic upload has been handed to the uploader. */
	public static boolean uploadCompleted = false;
	public static boolean uploadComplete = false;
	public static boolean uploadReady = false;

	// ---- names -------------------------------------------------------------------------------
	/** Entity type of an upload that belongs to an assignment submission. */
	public static final String ASSIGNMENT_ENTITY_TYPE = "assignment";
	/** Value of whiteboard_video_type for a whiteboard recording. */
	public static final String WHITEBOARD_VIDEO_TYPE = "whiteboard";
	/** Upload page of recordings, relative to the site URL; query parameters follow. */
	public static final String UPLOAD_SERVICE = ApplicationConstantTeacher.WHITEBOARD_UPLOAD_SERVICE;
	/** Same upload page, used by the whiteboard upload sync task. */
	public static final String whiteboardUploadPath = ApplicationConstantTeacher.WHITEBOARD_UPLOAD_SERVICE;
	/** REST call that adds a URL note to a topic, relative to the site URL; "&amp;wstoken=" follows. */
	public static final String ADD_URL_SERVICE =
			"/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_add_url_service";

	// ---- folders -----------------------------------------------------------------------------
	private static final String APP_FOLDER = ApplicationUtil.getInternalStoragePath() + File.separator
			+ ApplicationConstant.FOLDER_NAME;
	/** Working folder of whiteboard sessions before they are uploaded. */
	public static String tempDir = APP_FOLDER + File.separator + "whiteboard";
	/** Folder that files picked for attachment are copied to. */
	public static String SAVE_DIRECTORY = APP_FOLDER + File.separator + "attachments";
	/** Folder of camera recordings made on the whiteboard. */
	public static String storageDirectory = APP_FOLDER + File.separator + "whiteboardvideo";
}
