package com.talbevel.teacher.ui;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.UploadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.bean.TableTriple;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CustomDialogInterface;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SmartWebView;
import app.adapters.ScormListAdapter;
import app.adapters.DrawerToggleHelper;
import app.adapters2.AttachmentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.apache.commons.collections.MultiMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity receives text-to-speech init, scroll events, note-badge refreshes, upload results,
 * media-ready notices and sync notifications. All of these arrive through the interfaces listed
 * here.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements
		TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge,
		UploadCallback, GetMediaFilesReady, ISyncNotifyResponseIDService,
		ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	/**
	 * The delay is in milliseconds, so 10 means one hundredth of a second.
	 */
	private static final int DELAY_MILLIS = 10;
	/**
	 * This is an instance constant, not a static one, so it is only reachable through an activity
	 * object.
	 */
	private final int TOPICWISE = 1002;

	private EditText editTextSearch = null;

	private boolean isAnalyticCalculated = false;

	private boolean ISTOPTTSCLICKED = false;

	private boolean isPageFinishedDialogShowing = false;

	ListView topic_menu_list;
	private String[] web;
	Integer[] imageId;

	private String topicName;
	private Context context;

	private HashMap<String, Object> map;

	/**
	 * Starts as an empty string rather than null, so string methods can be called on it before a
	 * topic is assigned.
	 */
	private String topicId = "";

	private TalbevelTopicWebView mWebView;

	private String brdStrCourseName;
	private String loadUrlFile;
	private Locale languageSelected;

	private TextToSpeech mTts;

	private String topicBlockName;

	private CustomAnimatedButton imageBtnPublish;

	private SimpleAlphaAnimatedTextView topHeaderText;
	private CustomAlphaAnimatedTextView publishContent;
	private CustomAlphaAnimatedTextView addConceptButton;

	FrameLayout frameLayout;

	private LinearLayout linearListView;

	private SeekBar pitchBar, speedBar;
	private Dialog dialog;

	boolean animate;

	private String pitchValue;
	private String strValue;

	private String topicSummury = "";
	private String senderName = "";

	private String userRole;

	private Handler progressRenderHandler;
	private Handler singleHandlerAll;

	private TalbevelProgressDialog topicLoadingDialog;

	private boolean addBookMarkFlag = false;
	private boolean addBookMarkFlagBlock = false;

	private boolean redirect;

	private Handler topicNotesBlockHandler;
	private ArrayList<ArrayList<String>> topicNotesOnBlockDetailsList;

	private boolean isHeightIncreased = false;

	private boolean flagBlockTTS = false;

	private boolean isRecentActivity = false;

	private ArrayList<ChatRoomDto> chatRoomDbList;

	private boolean isTTSSTopped = false;

	private boolean tempBlockTTSClicked = false;

	/**
	 * A wake lock keeps the device awake only while it is held. Every acquire needs a matching
	 * release, or the device stays awake after the screen is left.
	 */
	private PowerManager.WakeLock fullWakeLock;

	private String isSyncedTopic;

	private String courseIdString;

	/**
	 * These are static, so one value is shared by every instance of this activity and outlives any
	 * single instance. Whatever one screen writes here, the next one reads.
	 */
	public static long courseStartDatechange;
	public static long courseEndDatechange;

	private boolean flagBlockComplete = false;

	/**
	 * LinkedHashMap keeps insertion order, so iterating the block-file map follows the order the
	 * entries were put in. A plain HashMap would lose that order.
	 */
	private LinkedHashMap<String, ScrollDto> mapBlockFile;

	private Window window;
	private String DOWNLOADING_FILE = "";

	/**
	 * Download counters start at 0 and are tracked separately for running and finished files.
	 */
	private int runningFileDownload = 0;
	private int downloadedFilecount = 0;

	protected float screenWidth;

	/**
	 * This is a raw ArrayList, so any object type can be added and reads need a cast.
	 */
	private ArrayList spinnerlist = new ArrayList<>();
	private String[] list_array;
	/**
	 * The count is held as a String starting at "0", not as a number.
	 */
	private String totalAssignmentCount = "0";
	private boolean assignmentFlag = false;
	private boolean attachmentFlag = false;
	private boolean settingsFlag = false;

	private String attachmentServerId;

	private String assignmentCountArr;
	private int quizCountArr;

	private int teacherPos = 0;

	private boolean fromTopicList = false;

	private ArrayList<ArrayList<String>> teacherList;
	private String[] teacherId;
	private String[] teacherNameArray;
	private String userIdFrom = "";

	private View view;
	private Dialog quizDialog;
	private Dialog assignmentDialog;
	private Dialog scormDialog;
	private Dialog attachmentDialog = null;
	/**
	 * This is static and shared across instances. It starts at 1 until something assigns it.
	 */
	public static float lineHeight = 1;

	// Timer Related values

	public Chronometer chronometerFocus;
	boolean toolbarvisble = true;

	private long elapsedMillis = 0;
	private long startTime;
	private long endTime;

	private LinearLayout linearWebViewContainer;

	/**
	 * Raw HashMaps carry no type checks, so every read needs a cast to the stored type.
	 */
	private HashMap updateQuizIdList;
	private HashMap updateAssignIdList;

	protected boolean TTS_START_FLAG;
	/**
	 * The text-to-speech start position is kept as a String starting at "0". It must be parsed
	 * before any arithmetic.
	 */
	private String ttsStartPostion = "0";
	private Toolbar toolbar;
	private Timer timer;
	private ArrayList<String> listVisibleHeaders = null;

	private NavigationView rightNavigationDrawer;
	private DrawerLayout contentDrawerLayout;
	private JSONArray jsonBlock;
	private String selectdBlock_id;
	private String s_key = "blockId";
	private ContentResolver cResolver;
	private LinearLayout linearAttachment;
	private ListView attachmentListView;

	// Used for multiple attachments
	private JSONArray jsonAttachArray;
	private JSONObject attachArrayJson;
	private TalbevelProgressDialog progressDialog;

	private List<Locale> localeList;
	private List<String> localeListString = new ArrayList<>();
	private CustomAnimatedButton insertLayout;

	/**
	 * These are the upper and lower bounds of a 0 to 100 range. The minimum must stay below the
	 * maximum.
	 */
	private int mMaxValue = 100;
	private int mMinValue = 0;

	private ArrayList<ArrayList<String>> listQuizDBList;
	private ArrayList<ArrayList<String>> listassignmentDBList;
	private TalbevelProgressDialog pd;
	private Handler handlerVideoUpload;

	private boolean isTaskExecuted = false;

	private ArrayList<ArrayList<String>> listActivity;
	private ArrayList<ArrayList<String>> listActivityQuiz;
	private CustomDialogInterface my_attachmentDialog;
	private String navigationActivity;

	/**
	 * Codes for the activity's handlers. Each value must differ from the others so that two kinds
	 * of message never share a code.
	 */
	private final int PROGRESS_HANDLER = 1;
	private final int TOPIC_BLOCK_HANDLER_SURVEY = 2;
	private final int CHECK_ATTACHMENT_EXIST_NEGATIVE_RESULT_HANDLER = 3;
	private final int NOTE_ACTIVITY_HANDLER = 4;
	private final int TOPIC_BLOCK_HANDLER_FORUM = 5;
	private final int EXIST_BOOKMARK_HANDLER = 6;
	private final int ADD_BOOKMAR_HANDLER = 7;
	private final int TOPIC_BLOCK_HANDLER_ASSIGNMENT = 8;
	private final int TOPIC_BLOCK_HANDLER_CHAT = 9;
	private final int TOPIC_BLOCK_HANDLER_QUIZ = 10;
	private final int ERROR_HANDLER = 11;
	private final int PROGRESS_TOPIC_HANDLER = 12;
	private final int PROGRESS_TOPIC_IMAGE_HANDLER = 13;
	private final int TOPIC_CONTENT_HEADER_HANDLER = 14;
	private final int BLANK_TOPIC_CONTENT_HANDLER = 15;
	private final int SET_ADAPTER_HANDLER = 16;
	private final int TOPIC_LOAD_HANDLER = 17;
	private final int BOOKMARK_BLOCK_HANDLER = 18;
	private final int SET_TOOLBAR_HEADER_HANDLER = 20;
	private final int SET_TOPIC_NAME_HEADER_HANDLER = 21;
	private final int TOPIC_FORMAT_LOAD_HANDLER = 22;
	private final int TOPIC_NOTES_BLOCK_HANDLER = 23;

	private final int NIVAGIATE_ADD_CONTENT_HANDLER = 24;
	private final int NAVIGATE_ADD_QUIZ_HANDLER = 25;
	private final int NAVIGATE_ADD_ASSIGNMENT_HANDLER = 26;
	private final int TOPIC_HANDLER_SURVEY_THREAD_HANDLER = 27;
	private String dateStr = "";
	/**
	 * This is a String, while TOPICWISE is an int. Comparisons must use the matching type: equals
	 * for this one and == for the int.
	 */
	private String BLOCKWISETOPIC = "1001";
	private ArrayList<ArrayList<String>> listDBElemntSurvey;
	private ArrayList<ArrayList<String>> listDBAttachmentBlock;
	private boolean ttsFlag = false;
	private String quizCount = "0";
	private String quiztopicname;
	/**
	 * Stays null until a parent id has been seen. Comparisons against it must allow for null.
	 */
	private String previousParentId = null;
	private String parentId;
	private int viewSize = 0;
	private int scrollValue = 0;
	private long firstVisibleScrolled;
	private long lastVisibleScolled;
	private long totalScrollValueHeight = 0;
	private TopicEntity topicEntityObj;

	private boolean loadingFinished = false;
	private String FILENAME = "";

	private boolean quizFlag = false;
	private boolean quizPopUp = false;

	private String blockData = "";

	private Handler lockTopicHandler;
	private String clickedTopicIdWhiteBoard;

	// text to speech code.

	private int MY_DATA_CHECK_CODE = 1;
	private TextToSpeech ttobj;
	private SeekBar brightbar;
	private int brightness;
	private int selectedfontValue = 1;

	private boolean fromNotesRefrenceFlag = false;

	private boolean blockReferenceLinkFlag = false;

	private CustomAnimatedLinearLayout mainLayoutContentMessage;

	/**
	 * The partial lock follows the same acquire and release pairing as the full lock above.
	 */
	private PowerManager.WakeLock partialWakeLock;

	private ListView listView;

	private FrameLayout mWebviewContainer;

	private String courseShortName;

	private CustomAnimatedTextView noConceptMessage, addContentMessage;

	private RelativeLayout layoutNoConceptMessage;

	private boolean isSmall;

	private boolean isMidium;

	private boolean isLarge;

	private boolean isSlow;

	private boolean isMedium;

	private boolean isFast;

	private boolean isOne;

	private boolean isTwo;

	private boolean isThree;

	private int screnSize = 0;

	String[] arrayColor = new String[]{"#fff799", "", "#CFEBF7", "#D7DF01", "#DCDCDC"};

	private ArrayList<ArrayList<String>> listDBElement = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> scormListDBElement = new ArrayList<ArrayList<String>>();

	private String courseType;
	DrawerToggleHelper myCustomToggleListener;

	private String parentIdTTS = null;
	private String previouParentIdTTS = null;

	private String searchBlockId = null;
	private int REQUEST_CODE = 1001;
	/**
	 * A commons-collections MultiMap can hold several values under one key. A lookup therefore
	 * yields a collection, not a single value.
	 */
	private MultiMap multiMapSectionBlock = null;
	private String currentClickedVoiceButton = null;
	private View attachmentlistClickedPrevView = null;
	private String filePath = null;
	/**
	 * Holds "ERROR" until real content replaces it.
	 */
	private String html = "ERROR";

	ScormListAdapter talbevelScormListAdapter;
	AttachmentListAdapter talbevelTeacherAttachmentListAdapter;

	DraggablePanel draggablePanel;
	DrawerLayout drawer;
	VideoPlayerFragment placeFragment;

	Bundle attachmentDataBundle = new Bundle();
	Bundle deleteAttachmentDataBundle = new Bundle();

	Bundle deleteWebViewAttachmentDataBundle = new Bundle();
	Bundle downloadWebViewAttachmentDataBundle = new Bundle();
	Bundle progressWebViewAttachmentDataBundle = new Bundle();

	int progressImage = 0;
	private String DOWNLOADING_IMAGE = "";
	private int downloadedImagecount = 0;

	private AppBarLayout appbarlayout;

	long noteslastModifiedTime = 0;

	private String blockIdFromJavaScript;
	private String blockIdGlobal;

	private boolean backHandler = false;

	private ArrayList<String> forumCount;
	private ArrayList<ArrayList<String>> forumDBList;

	private int topicContentSelected = 0;
	private TableTriple surveyListArrDTO = new TableTriple();
	private int topicFormatType = 0;
	private boolean showDrawerNot = false;
	private String addcontent = null;

	private String activityType;
	private String previousFragment = null;

	int progress;

	private static final String ContentMenu_showcaseId = "content_menu";
	private static final String showcase_topiccontent_ID = "content_screen";

	private boolean isPageFinishedCalled = false;

	private long topicReadTime = 0;

	ArrayList<String> newListVisible;

	// for course Video
	private String courseAmount;
	private String courseCurrency;
	private String courseCommission;

	/**
	 * These copy the SmartWebView flags once, when this class is initialised. A later change to
	 * the SmartWebView fields is not seen here unless these are reassigned.
	 */
	static boolean ASWP_LOCATION = SmartWebView.ASWP_LOCATION;
	static boolean ASWP_RATINGS = SmartWebView.ASWP_RATINGS;
	static boolean ASWP_PBAR = SmartWebView.ASWP_PBAR;
	static boolean ASWP_ZOOM = SmartWebView.ASWP_ZOOM;
	static boolean ASWP_SFORM = SmartWebView.ASWP_SFORM;

	private boolean flagIsDeviceInPauseByTop = false;
	private boolean flagIsPageFinished = false;
	private String blockTopicName;
	private String blockRefrerance;

	private Bundle bundle;

	private TalbevelDirectionHelpImplActivity.GetSelected ActivityContext;

	private String userLanguageSelected;
	private String blockReferenceScreen;
	private boolean radioCheckedRadio = false;
	File fromFilePath;
	private String submitTime = "";
	private String submit_user_id;
	private AddContentUploadDTO whiteDto;

	private boolean navigateCourseList = false;

	private String tsringToSend = "";

	private String NotesId;

	private String practiceString = "practice";
	private String liveString = "live";
	private int allConversationNotesDbSizevalue;

	/**
	 * Touch coordinates start at 0 until a touch event sets them.
	 */
	float downXValue = 0.0F;
	float downYValue = 0.0F;
	float upx = 0.0F;
	float upy = 0.0F;

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
		}
	};

	// Hides the spotlight view when the screen turns off.
	BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getAction() is called without a null check, so any intent this receiver gets must
			// carry an action. Only the screen-off action is acted on; every other broadcast is
			// ignored.
			if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
				ApplicationUtil.disableSpotlightView();
			}
		}
	};
}
