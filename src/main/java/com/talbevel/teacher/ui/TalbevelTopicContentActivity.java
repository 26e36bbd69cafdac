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
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.util.ApplicationConstantTeacher;
import shared.config.flags.FeatureFlags;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.uilib.TalbevelForumlistOnTopiccontent;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelStickNotesFragment;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import app.webview.util.WebViewHelper;
import app.activity.AvailabilityChecks;
import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityManager;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.CustomDialogImpl;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggableFragmentListener;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.QuizEntity;
import android.annotation.TargetApi;
import android.os.Messenger;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.ContentItem;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.TalbevelWebView;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.SyncStripHandler;
import app.adapters.FileOpener;
import app.adapters.TopicMenuAdapter;
import java.util.concurrent.CopyOnWriteArrayList;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import app.upload.ContentUploader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import java.util.Collection;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.entities.AssignmentEntity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.util.ModuleLabelSingleton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.webkit.WebSettings;
import androidx.fragment.app.FragmentManager;
import java.util.MissingResourceException;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.os.AsyncTask;
import android.text.Spanned;
import android.webkit.JavascriptInterface;
import com.talbevel.app.sync.interfaces.IImageDownloadNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import java.util.HashSet;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ViewSwitcher;
import com.talbevel.app.customui.CommonWebView;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

	private HashMap<String, Object> map = null;

	/**
	 * Starts as an empty string rather than null, so string methods can be called on it before a
	 * topic is assigned.
	 */
	private String topicId = "";

	private TalbevelTopicWebView mWebView;

	private String brdStrCourseName;
	private String loadUrlFile;
	private Locale languageSelected = null;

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

	private String courseIdString = null;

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

    // ---- moved from TalbevelTopicContentActivity.2.java ----



    /**
     * Checks the first stored survey row on a worker thread and reports the outcome to
     * singleHandlerAll as message 27, with "CASE" 2 for success, 3 for the attempt alert, 4 for
     * any other or null result, and 5 when no survey row is loaded.
     */
    private void HandlingSurveyInThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String surveyid = "", coursename = "", surveystart = "",
                        surveyend = "", myattempt = "", checkResult,courseSurveyId = "",courseSurveycmId = "";

                // Only row 0 is used. The row must have at least 12 columns, because index 11 is
                // read below.
                if ((listDBElemntSurvey != null) && (!listDBElemntSurvey.isEmpty())) {

                    surveyid = listDBElemntSurvey.get(0).get(0);

                    courseSurveyId = listDBElemntSurvey.get(0).get(1);

                    courseSurveycmId = listDBElemntSurvey.get(0).get(8);

                    String strStroredQuestions = listDBElemntSurvey.get(0).get(9);

                    String strMultipleQuestions = listDBElemntSurvey.get(0).get(10);

                    String strQuestionSequence = listDBElemntSurvey.get(0).get(11);

                    // Column 3 must hold a decimal long. The try below covers only the formatting
                    // call, so a parse failure here leaves run() before any message 27 is sent.
                    long intStartTime = Long.parseLong(listDBElemntSurvey.get(0).get(3));
                    try {
                        surveystart = ApplicationUtil.selectedDeviceTimeZone(context, intStartTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);

                    }
                    // surveystart starts as "", so it stays "" when formatting throws. This check
                    // also covers a null result.
                    if ((surveystart == null) || (surveystart.equals(""))) {
                        System.out.println("total event list function value is blank--->" + surveystart);
                        surveystart = "";
                    }

                    // Column 4 follows the same rule as column 3. Its raw string is also passed
                    // unformatted to checkSurveyDuedate below.
                    long intEndTime = Long.parseLong(listDBElemntSurvey.get(0).get(4));
                    try {
                        surveyend = ApplicationUtil.selectedDeviceTimeZone(context, intEndTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    if ((surveyend == null) || (surveyend.equals(""))) {
                        System.out.println("total event list function value is blank--->" + surveyend);
                        surveyend = "";
                    }

                    coursename = listDBElemntSurvey.get(0).get(2);
                    myattempt = listDBElemntSurvey.get(0).get(6);

                    // Only the exact strings "success" and "displayaAttemptQuesAlert" are acted
                    // on. Anything else, including null, falls through to CASE 4.
                    checkResult = ApplicationUtil.getInstance().checkSurveyDuedate(surveyid, listDBElemntSurvey.get(0).get(5),
                            listDBElemntSurvey.get(0).get(4), coursename, surveystart, surveyend, myattempt);


                    if ((checkResult != null) && (checkResult.equals("success"))) {
                        stopTimer();

                        // Looks up the course by column 1, the same value sent as courseSurveyId.
                        // The survey's own name from column 2 goes under "surveyname", and this
                        // lookup goes under "coursename".
                        String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"},
                                " course_server_id='" + listDBElemntSurvey.get(0).get(1) + "' ");

                        Bundle b = new Bundle();
                        b.putString("surveyid", surveyid);
                        b.putString("surveyname", coursename);
                        b.putString("coursename", courseName);
                        b.putString("surveystart", surveystart);
                        b.putString("surveyend", surveyend);
                        b.putString("myattempt", myattempt);
                        b.putString("courseSurveyId", courseSurveyId);
                        b.putString("courseSurveycmId", courseSurveycmId);
                        Message msg = new Message();
                        msg.what = 27;
                        // The CASE is put into b before setData(b), so the handler sees it
                        // together with the survey fields.
                        b.putInt("CASE", 2);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    } else if ((checkResult != null) && (checkResult.equals("displayaAttemptQuesAlert"))) {
                        Message msg = new Message();
                        msg.what = 27;
                        Bundle b = new Bundle();
                        b.putInt("CASE", 3);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 27;
                        Bundle b = new Bundle();
                        b.putInt("CASE", 4);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 27;
                    Bundle b = new Bundle();
                    b.putInt("CASE", 5);
                    msg.setData(b);
                    singleHandlerAll.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Reports through the handler: 7 when checkBookmark() is false, 6 when it is true, 11 if it
     * throws. The dialog is shown on the calling thread and cannot be cancelled by the user.
     */
    private boolean addBookmark() {
        MLog.info("=========== Inside addBookmark  Start ==========");
        progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", getString(R.string.PROGRESS_MSG));
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    MLog.info("=========== Inside addBookmark Thread start  ==========");

                    if (!checkBookmark()) {

                        Log.d("bookmark ", "bookmark list is added");
                        singleHandlerAll.sendEmptyMessage(7);
                    } else {

                        Log.d("bookmark ", "bookmark list is deleted");

                        singleHandlerAll.sendEmptyMessage(6);
                    }

                    MLog.info("=========== Inside addBookmark Thread End  ==========");
                } catch (Exception e) {
                    singleHandlerAll.sendEmptyMessage(11);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

        MLog.info("=========== Inside addBookmark  End ==========");
        // This reads the field right after the thread is started, before the thread has run. It is
        // the field's value at call time, not the result of this check.
        return addBookMarkFlag;
    }


    /**
     * Sends message 18 with "Type" "1" after an add or "0" after a removal, and "Id" set to
     * buttonId. An exception from the check or the add sends 11 instead.
     */
    private boolean addBookmarkBlock(final String blockId, final String buttonId) {

        // Fires on every call, for removals as well as additions.
        sendAnalyticEventDataFireBase("Topic Content",previousFragment,topicName,topicId+":Bookmark Topic","action_performed");


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    MLog.info("=========== Inside addBookmarkBlock Thread Start  ==========");

                    if (!checkBookmarkBlock(blockId)) {

                        Log.d("bookmark ", "bookmark list is added");

                        BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString, blockId);
                        bookmarksEntity.addBookmarkBlock();
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("Type", "1");
                        b.putString("Id", buttonId);
                        msg.setData(b);

                        // Refresh the unread bookmark count after adding the bookmark
                        BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                        try {
                            lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        msg.what = 18;
                        singleHandlerAll.sendMessage(msg);
                    } else {

                        Log.d("bookmark ", "bookmark list is deleted");
                        BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString, blockId);

                        try {
                            // A failed delete is only logged. Message 18 with Type "0" is still
                            // sent below.
                            bookmarksEntity.deleteBookmarkBlock();
                        } catch (Exception e) {

                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        // Refresh the unread bookmark count after removing the bookmark
                        BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                        try {
                            lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }


                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("Type", "0");
                        b.putString("Id", buttonId);
                        msg.setData(b);

                        msg.what = 18;
                        singleHandlerAll.sendMessage(msg);
                    }
                    MLog.info("=========== Inside addBookmarkBlock Thread End  ==========");

                } catch (Exception e) {
                    singleHandlerAll.sendEmptyMessage(11);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }


            }
        }).start();

        // As in addBookmark, this is the field's value when the thread starts, not this call's
        // outcome.
        return addBookMarkFlagBlock;
    }

    private void addLanguageConfirmation() {
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle(getString(R.string.confirmtext));
        confirmDialog.setMessage(getString(R.string.uk_voice));
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.okquiz),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(),
                                getString(R.string.uk_voice_selected),
                                Toast.LENGTH_SHORT).show();

                    }
                });
        confirmDialog.show();
    }

    private void addLayoutListener() {

        // No Looper is passed, so the handler binds to the looper of the thread that calls
        // addLayoutListener. That thread must have one.
        handlerVideoUpload = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                if (pd != null)
                {
                    pd.dismiss();
                }
                String message = msg.getData().getString("message");
                // Set on every upload message, even when whiteDto is null and no alert is shown.
                FeatureFlags.uploadReady = true;
                if (whiteDto != null) {
                    showUploadAlert(message);
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        publishContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A radio selection, a non-empty blockIdGlobal, whiteDto and topicId are all
                    // required. Otherwise the CHECK_Block_ID alert is shown.
                    if (radioCheckedRadio && blockIdGlobal != null && !blockIdGlobal.equals("") && whiteDto != null && topicId != null) {
                        // Teacher notes take the block id reported from JavaScript. Every other
                        // content type takes blockIdGlobal.
                        if (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE)) {
                            whiteDto.setBlockId(blockIdFromJavaScript);
                        } else {
                            whiteDto.setBlockId(blockIdGlobal);

                        }

                        // A null content type does not reach clickFinish. It gets the same "create
                        // again" alert as an exception thrown here.
                        if(whiteDto.getContentType() != null)
                        {
                            clickFinish();

                        }else
                        {
                            ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.Please_Create_Again)).show();
                        }


                    } else {
                        ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.CHECK_Block_ID)).show();
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.Please_Create_Again)).show();
                }
            }
        });

        insertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a non-empty block id from JavaScript and a radio selection. topicId and
                // the two names are not checked.
                if (blockIdFromJavaScript != null && !blockIdFromJavaScript.equals("") && radioCheckedRadio) {

                    // With topicId "12", blockTopicName "Algebra" and topicBlockName "Intro" this
                    // gives "[entity:TopicBlock##entityid:12##name:Algebra:Intro##extraparams:]".
                    // A null name appears as "null".
                    blockRefrerance = "[entity:TopicBlock##entityid:" + topicId + "##name:" + blockTopicName + ":" + topicBlockName + "##extraparams:]";

                    Bundle b = new Bundle();
                    b.putString("string_key", blockRefrerance);
                    // The reference is stored under "string_key" before navigating away.
                    ApplicationUtil.getInstance().setBundleInfo(b);

                    // Go back to the previous fragment, carrying the block reference
                    ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);

                } else {
                    displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });


        // Global button to add concepts from the editor
        addConceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle mBundle = new Bundle();
                mBundle.putString("course_server_id", courseIdString);
                mBundle.putString("topicServerId", topicId);
                mBundle.putString("isSyncedTopic", isSyncedTopic);
                mBundle.putString("fromScreen", "topicContent");
                // The key is read from resources. The value "TalbevelTopicContent" is a fixed
                // literal.
                mBundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContent");
                ApplicationUtil.openClass(TalbevelAddConceptFragment.newInstance(
                        TalbevelAddConceptFragment.class.getName(), mBundle), (AppCompatActivity) context);

            }
        });
    }

    /**
     * Adds the topic bookmark on a worker thread, then sends message 7 with "success" "yes".
     */
    private void addookmarkInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString);
                try {
                    sendAnalyticEventDataFireBase("Topic Content","","topic content",topicId,"action_performed");
                    // A failure here is only logged. The count refresh and message 7 with success
                    // "yes" still follow.
                    bookmarksEntity.addBookmark();

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }


                // Refresh the unread bookmark count after adding the bookmark
                BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                try {
                    lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("success", "yes");
                msg.setData(b);

                msg.what = 7;
                singleHandlerAll.sendMessage(msg);
            }


        }).start();
    }

    // ---- moved from TalbevelTopicContentActivity.3.java ----
    /**
     * This is a raw map from an assignment server id to the id that OpenDetailActivity should
     * receive instead. It is read in code 8.
     */

    /**
     * These five bundles act as shared mailboxes for progressRenderHandler. The sender fills the
     * matching bundle and then sends a bare message code. The handler reads the bundle when it
     * runs, not when the message was sent, so if two messages are queued, both see whatever was
     * written last.
     */

    /**
     * Here this is only logged, before the block data is set up in the web view.
     */

    // Creates the handlers through which background work updates this screen, keyed by message code.
    private void allHandler() {
        // new Handler(Callback) binds to the Looper of the thread that calls allHandler(), and it
        // throws if that thread has none. Call this on the UI thread so the callbacks can touch
        // views.
        this.progressRenderHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                TalbevelTopicContentActivity.this.printLog.debug("sync screen", "sync is in handler waiting for render");
                switch (msg.what) {
                    // The loading icon is always set with position 0, whatever position the
                    // progress bundle holds.
                    case 1: {
                        String id = progressWebViewAttachmentDataBundle.getString("id");

                        WebViewHelper.setAttachLoadingIcon(mWebView,
                                progressWebViewAttachmentDataBundle.getString("id"), 0, context);
                    }
                    break;
                    case 2: {
                        // A missing "position" reads as 0, so item 0 is refreshed.
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(attachmentDataBundle.getInt("position"));

                    }
                    break;
                    // The delete bundle's position is refreshed in the list, and the user is told
                    // the delete finished.
                    case 3: {
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(deleteAttachmentDataBundle.getInt("position"));
                        Toast.makeText(context, "Delete Finished", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    // After a delete finishes, the web view shows the download icon again for that
                    // attachment.
                    case 4: {
                        String id = deleteWebViewAttachmentDataBundle.getString("id");
                        int position = deleteWebViewAttachmentDataBundle.getInt("position");

                        WebViewHelper.setAttachDownloadIcon(mWebView,
                                deleteWebViewAttachmentDataBundle.getString("id"),
                                deleteWebViewAttachmentDataBundle.getInt("position"), context);
                    }
                    break;
                    // After a download finishes, the web view shows the delete icon for that
                    // attachment.
                    case 5: {
                        String id = downloadWebViewAttachmentDataBundle.getString("id");
                        int position = downloadWebViewAttachmentDataBundle.getInt("position");

                        WebViewHelper.setAttachDeleteIcon(mWebView,
                                downloadWebViewAttachmentDataBundle.getString("id"),
                                downloadWebViewAttachmentDataBundle.getInt("position"), context);
                    }
                    break;
                    // This refreshes the same adapter row from the same bundle as code 2.
                    case 6: {
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(attachmentDataBundle.getInt("position"));

                    }
                    break;
                    // Unknown codes in this handler always produce a toast, unlike
                    // singleHandlerAll.
                    default:
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false passes the message on to Handler.handleMessage. That method is
                // not overridden here, so nothing more happens.
                return false;
            }
        });

        // Codes 19 and 21, and any code above 27, match no case and are silently ignored here.
        // progressRenderHandler, by contrast, shows a toast for unknown codes.
        this.singleHandlerAll = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        try {
                            final Fragment talbevelForumListActivity = new TalbevelForumlistOnTopiccontent();
                            Bundle forumListArgs = new Bundle();
                            Log.e("dasdas", "talbevelForumListActivity");
                            forumListArgs.putString("courserIdString", TalbevelTopicContentActivity.this.courseIdString);
                            talbevelForumListActivity.setArguments(forumListArgs);
                            // The forum list arguments are also stored globally unless
                            // ApplicationUtil.IS_LIST_SINGLE is set.
                            if (!ApplicationUtil.IS_LIST_SINGLE) {
                                ApplicationUtil.getInstance().setBundleInfo(forumListArgs);
                            }
                            final FragmentTransaction ftforumList = getFragmentManager().beginTransaction();
                            ftforumList.add(R.id.fragment_view, talbevelForumListActivity);
                            ftforumList.commit();

                        } catch (final Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        break;
                    case 2:
                        HandlingSurveyInThread();
                        break;

                    case 3:
                        if (msg != null) {
                            Bundle b = new Bundle();
                            // Message.getData() creates an empty Bundle when none was set, so b is
                            // never null here. A message sent with no data lands in the null-type
                            // branch and shows the dialog.
                            b = msg.getData();
                            if (b != null && b.get("type") != null) {
                                // Only the exact values "attachment" and "page" suppress the
                                // dialog. Any other non-null type shows it, but the topic loading
                                // dialog is left open.
                                if ((b.containsKey("type") && b.get("type").equals("attachment")) || b.get("type").equals("page")) {
                                    // attachments and pages need no message
                                } else {
                                    AvailabilityChecks.showUnavailableDialog(context, "This Topic is not Available.");
                                }
                            } else if (b != null && b.get("type") == null) {
                                // With no type at all, the loading dialog is closed first so the
                                // unavailable dialog is not stacked beneath it.
                                if (topicLoadingDialog != null) {
                                    if (topicLoadingDialog.isShowing()) {
                                        topicLoadingDialog.dismiss();
                                    }
                                }
                                AvailabilityChecks.showUnavailableDialog(context, "This Topic is not Available.");
                            }
                        }
                        break;

                    case 4: {
                        // The timer is stopped before leaving for the notes screen.
                        TalbevelTopicContentActivity.this.stopTimer();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside noteActivityHandler Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("courseIdString", TalbevelTopicContentActivity.this.courseIdString);
                        bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                        bundle.putString("courseNameString", TalbevelTopicContentActivity.this.brdStrCourseName);
                        bundle.putString("screenUIFor", "notes");
                        // The key comes from a string resource so that it matches what the opened
                        // fragment reads back.
                        bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                        // University id 1 opens the discussion-style notes screen. Every other id
                        // opens sticky notes, with the same bundle.
                        if (ApplicationConstantBase.commonUniversityId == 1) {
                            final Fragment noteDiscussion = TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), bundle);
                            ApplicationUtil.openClass(noteDiscussion, (AppCompatActivity) TalbevelTopicContentActivity.this.context);
                        } else {
                            final Fragment stickyNotes = TalbevelStickNotesFragment.newInstance(TalbevelStickNotesFragment.class.getName(), bundle);
                            ApplicationUtil.openClass(stickyNotes, (AppCompatActivity) TalbevelTopicContentActivity.this.context);
                        }
                        if (TalbevelTopicContentActivity.this.activityType != null && TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("TeacherNoteAddedActivity")) {
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside noteActivityHandler End ==========");
                        return false;
                    }
                    case 5: {
                        // An empty or missing forum list returns without stopping the timer or
                        // opening anything.
                        if (TalbevelTopicContentActivity.this.forumDBList == null || TalbevelTopicContentActivity.this.forumDBList.isEmpty()) {
                            return false;
                        }
                        // The first forum row must have at least nine columns, because column 8 is
                        // read before anything else. Only that first row is ever opened.
                        final String talbevelForumtype = TalbevelTopicContentActivity.this.forumDBList.get(0).get(6);
                        final String talbevelForumfiletype = TalbevelTopicContentActivity.this.forumDBList.get(0).get(7);
                        final String talbevelForumfileurl = TalbevelTopicContentActivity.this.forumDBList.get(0).get(8);
                        TalbevelTopicContentActivity.this.stopTimer();
                        Bundle forumArgs = new Bundle();
                        System.out.println("listDBElemnt.get(position).get(0)----> " + TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        // "courserIdString" is a key spelled exactly as the receiving screens
                        // expect it; the same spelling is used in code 1.
                        forumArgs.putString("forum_id", TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        forumArgs.putString("forumname", TalbevelTopicContentActivity.this.forumDBList.get(0).get(1));
                        forumArgs.putString("modified_time", TalbevelTopicContentActivity.this.forumDBList.get(0).get(3));
                        forumArgs.putString("courserIdString", TalbevelTopicContentActivity.this.courseIdString);
                        forumArgs.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                        ApplicationUtil.getInstance().setCourseSelected(TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        TalbevelTopicContentActivity.this.contentDrawerLayout.closeDrawers();
                        final Fragment talbevelForuml = TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), forumArgs);
                        ApplicationUtil.openClass(talbevelForuml, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        return false;
                    }
                    case 6: {
                        final Bundle msgData = msg.getData();
                        // The same code handles both the delete request and its completion. A
                        // bundle that contains the key "success", whatever its value, means the
                        // delete is finished. Without that key, the delete is started in a thread.
                        if (msgData != null && msgData.containsKey("success")) {
                            if (TalbevelTopicContentActivity.this.progressDialog != null) {
                                TalbevelTopicContentActivity.this.progressDialog.dismiss();
                            }
                            Toast.makeText(TalbevelTopicContentActivity.this.getActivity(), TalbevelTopicContentActivity.this.getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside existBookmarkHandler  Start ==========");
                        TalbevelTopicContentActivity.this.deleteBookMarkInThread();
                        return false;
                    }
                    case 7: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside addBookmarkHandler Start ==========");
                        final Bundle msgData = msg.getData();
                        // The add flow works like code 6. The presence of "success" marks
                        // completion; without it, the add is started.
                        if (msgData != null && msgData.containsKey("success")) {
                            if (TalbevelTopicContentActivity.this.progressDialog != null) {
                                TalbevelTopicContentActivity.this.progressDialog.dismiss();
                            }
                            Toast.makeText(TalbevelTopicContentActivity.this.context, TalbevelTopicContentActivity.this.getString(R.string.ADD_BOOKMARK_ALERT), Toast.LENGTH_SHORT).show();
                        } else {
                            TalbevelTopicContentActivity.this.addookmarkInThread();
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside addBookmarkHandler End ==========");
                        }
                        return false;
                    }
                    case 8: {
                        // With no assignment row, the user sees the "assignment closed" popup
                        // instead of the detail screen.
                        if (TalbevelTopicContentActivity.this.listActivity == null || TalbevelTopicContentActivity.this.listActivity.isEmpty()) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.assignmentClosed));
                        } else {
                            int submission = 0;
                            boolean isVisibleOnReview = false, isVisibleOnReviewSelected = false, isEvaluationPublishNow = false, emailNotification;
                            // Column 11 must hold an integer string. A null or non-numeric value
                            // throws NumberFormatException out of the handler.
                            submission = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11));
                            if (TalbevelTopicContentActivity.this.listActivity.get(0).get(14) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(14).equalsIgnoreCase("true")) {
                                emailNotification = true;
                            } else {
                                emailNotification = false;
                            }
                            // Rows whose column 8 is null or "quiz" (case-insensitive) open
                            // nothing here, and no message is shown.
                            if (TalbevelTopicContentActivity.this.listActivity.get(0).get(8) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(8).equalsIgnoreCase("quiz")) {
                                int markingPeriod, markingPeriodCounterType, commentsRequired;
                                // The three marking values are used only when columns 24, 25 and
                                // 26 are all non-empty. If any one is empty, all three fall back
                                // to 0. For example, "5", "" and "1" give 0, 0 and 0. When
                                // present, each must parse as an int.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(24) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(24).equalsIgnoreCase("") || TalbevelTopicContentActivity.this.listActivity.get(0).get(25) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(25).equalsIgnoreCase("") || TalbevelTopicContentActivity.this.listActivity.get(0).get(26) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(26).equalsIgnoreCase("")) {
                                    markingPeriod = 0;
                                    markingPeriodCounterType = 0;
                                    commentsRequired = 0;
                                } else {
                                    markingPeriod = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(24));
                                    markingPeriodCounterType = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(25));
                                    commentsRequired = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(26));
                                }
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(22) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(22).equalsIgnoreCase("true")) {
                                    isVisibleOnReview = true;
                                }
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(23) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(23).equalsIgnoreCase("true")) {
                                    isVisibleOnReviewSelected = true;
                                }
                                String submit_id = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(6) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(6).isEmpty()) {
                                    // Single quotes in the server id are doubled so that the value
                                    // stays inside the SQL string literal. For example, a'b
                                    // becomes a''b.
                                    submit_id = ApplicationUtil.getInstance().getColumnFormTable(TalbevelTopicContentActivity.this.context, "assignment_submit", new String[]{"submit_id"}, " server_id='" + TalbevelTopicContentActivity.this.listActivity.get(0).get(6).replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                                }

                                // Publish-now is true for any non-empty value other than "1". For
                                // example, "0" or "2" give true, while "1", "" or null give false.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(10) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(10).equalsIgnoreCase("")) {
                                    if (!TalbevelTopicContentActivity.this.listActivity.get(0).get(10).equalsIgnoreCase("1")) {
                                        isEvaluationPublishNow = true;
                                    } else {
                                        isEvaluationPublishNow = false;
                                    }
                                } else {
                                    isEvaluationPublishNow = false;
                                }

                                String studentSubmitStatus = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(8) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(8).equalsIgnoreCase("quiz") && TalbevelTopicContentActivity.this.listActivity.get(0).get(27) != null) {
                                    studentSubmitStatus = TalbevelTopicContentActivity.this.listActivity.get(0).get(27);
                                }
                                String gradeType = null;
                                String gradeValue = null;
                                // Grade type and grade value are taken only as a pair. If either
                                // column is null, both stay null.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(2) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(3) != null) {
                                    gradeType = TalbevelTopicContentActivity.this.listActivity.get(0).get(2);
                                    gradeValue = TalbevelTopicContentActivity.this.listActivity.get(0).get(3);
                                }

                                String statusValue = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(6) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(6).isEmpty()) {
                                    statusValue = ApplicationUtil.getInstance().getColumnFormTable(TalbevelTopicContentActivity.this.context, "assignment_submit", new String[]{"status"}, " server_id='" + TalbevelTopicContentActivity.this.listActivity.get(0).get(6).replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                                }

                                // submit_user_id and submitTime are fields. When this row does not
                                // supply them, they keep the values left by an earlier message.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).size() > 31) {
                                    if (TalbevelTopicContentActivity.this.listActivity.get(0).get(32) != null) {
                                        TalbevelTopicContentActivity.this.submit_user_id = TalbevelTopicContentActivity.this.listActivity.get(0).get(32);
                                    }
                                }
                                final ArrayList<String> updatedDate = new ArrayList<String>();
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).size() > 30) {
                                    if (TalbevelTopicContentActivity.this.listActivity.get(0).get(31) != null) {
                                        updatedDate.addAll(ApplicationUtil.getLastAccessTextForAgo(TalbevelTopicContentActivity.this.listActivity.get(0).get(31), TalbevelTopicContentActivity.this.context));
                                    }
                                }
                                // Index 1 of the "ago" list is used as the submit time, and only
                                // when the list has at least two entries.
                                if (updatedDate.size() > 1) {
                                    TalbevelTopicContentActivity.this.submitTime = updatedDate.get(1);
                                }
                                // When updateAssignIdList has an entry for the column 6 server id,
                                // that entry's value replaces the id passed to OpenDetailActivity.
                                // Otherwise column 6 is passed unchanged. All other arguments are
                                // the same in both calls.
                                if (TalbevelTopicContentActivity.this.updateAssignIdList.get((TalbevelTopicContentActivity.this.listActivity.get(0)).get(6)) != null) {
                                    TalbevelTopicContentActivity.this.OpenDetailActivity(TalbevelTopicContentActivity.this.listActivity.get(0).get(8), isVisibleOnReview, isVisibleOnReviewSelected, TalbevelTopicContentActivity.this.listActivity.get(0).get(7), TalbevelTopicContentActivity.this.updateAssignIdList.get(TalbevelTopicContentActivity.this.listActivity.get(0).get(6)).toString(), TalbevelTopicContentActivity.this.listActivity.get(0).get(16), TalbevelTopicContentActivity.this.listActivity.get(0).get(21), statusValue, TalbevelTopicContentActivity.this.listActivity.get(0).get(20), emailNotification, 0, TalbevelTopicContentActivity.this.listActivity.get(0).get(15), submit_id, studentSubmitStatus, markingPeriod, markingPeriodCounterType, commentsRequired, isEvaluationPublishNow, statusValue, gradeType, gradeValue, Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11)), TalbevelTopicContentActivity.this.submit_user_id, TalbevelTopicContentActivity.this.submitTime);
                                } else {
                                    TalbevelTopicContentActivity.this.OpenDetailActivity(TalbevelTopicContentActivity.this.listActivity.get(0).get(8), isVisibleOnReview, isVisibleOnReviewSelected, TalbevelTopicContentActivity.this.listActivity.get(0).get(7), TalbevelTopicContentActivity.this.listActivity.get(0).get(6), TalbevelTopicContentActivity.this.listActivity.get(0).get(16), TalbevelTopicContentActivity.this.listActivity.get(0).get(21), statusValue, TalbevelTopicContentActivity.this.listActivity.get(0).get(20), emailNotification, 0, TalbevelTopicContentActivity.this.listActivity.get(0).get(15), submit_id, studentSubmitStatus, markingPeriod, markingPeriodCounterType, commentsRequired, isEvaluationPublishNow, statusValue, gradeType, gradeValue, Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11)), TalbevelTopicContentActivity.this.submit_user_id, TalbevelTopicContentActivity.this.submitTime);
                                }
                            }
                        }
                        return false;
                    }
                    case 9: {
                        // Only the first chat room in the list is opened. An empty list shows a
                        // toast instead.
                        if (TalbevelTopicContentActivity.this.chatRoomDbList == null || TalbevelTopicContentActivity.this.chatRoomDbList.isEmpty()) {
                            Toast.makeText(TalbevelTopicContentActivity.this.getActivity(), R.string.NO_chat, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // The timer is stopped only when a screen is actually about to open.
                        TalbevelTopicContentActivity.this.stopTimer();
                        final Bundle chatArgs = new Bundle();
                        chatArgs.putString("courserIdString", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getSubject());
                        chatArgs.putString("courseName", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getConversationId());
                        chatArgs.putString("chatId", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getChatRoomId());
                        chatArgs.putString("chatRoomname", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getImageUrl());
                        chatArgs.putString("screenUIFor", "userChat");
                        chatArgs.putString("msgtime", "");
                        chatArgs.putBoolean("adminActiveFlag", false);
                        chatArgs.putString("chatRoomReadStatus", "read");
                        final Fragment chatFragment = TalbevelChatFragment.newInstance(TalbevelChatFragment.class.getName(), chatArgs);
                        ApplicationUtil.openClass(chatFragment, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        return false;
                    }
                    case 10: {
                        // With no quiz row, the "quiz closed" popup is shown. Otherwise only the
                        // first quiz is opened.
                        if (TalbevelTopicContentActivity.this.listActivityQuiz == null || TalbevelTopicContentActivity.this.listActivityQuiz.isEmpty()) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.quizClosed));
                        } else {
                            TalbevelTopicContentActivity.this.openQuizDetailSingleItem(0);
                        }
                        return false;
                    }
                    // The error code only dismisses the progress dialog and shows nothing to the
                    // user.
                    case 11: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside errorHandler Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside errorHandler End ==========");
                        return false;
                    }
                    case 12: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicHandler Start ==========");
                        // The progress dialog is dismissed before the summary is rendered.
                        TalbevelTopicContentActivity.this.renderTopicSummary();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicHandler End ==========");
                        return false;
                    }
                    case 13: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicImageHandler  Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The progress dialog is dismissed before the summary images are
                        // refreshed.
                        TalbevelTopicContentActivity.this.refreshImagesInTopicSummary();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicImageHandler  End ==========");
                        return false;
                    }
                    case 14: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside topicContentHeaderHandler  Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The file dialog is shown only for these four activity types and only
                        // when topicId is non-empty. Clearing activityType, and writing the
                        // cleared value back into the bundle, means a later pass through this case
                        // does not show it again.
                        if (TalbevelTopicContentActivity.this.topicId != null && !TalbevelTopicContentActivity.this.topicId.equalsIgnoreCase("") && TalbevelTopicContentActivity.this.activityType != null && (TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("AttachmentAddedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("AttachmentUpdatedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("PageAddedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("PageUpdatedActivity"))) {
                            TalbevelTopicContentActivity.this.displayFileDialog(null, null);
                            TalbevelTopicContentActivity.this.activityType = "";
                            TalbevelTopicContentActivity.this.bundle.putString("activityType", TalbevelTopicContentActivity.this.activityType);
                        }
                        // The header is rendered whether or not the file dialog was shown.
                        TalbevelTopicContentActivity.this.renderTopicContentHeader(TalbevelTopicContentActivity.this.view);
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside topicContentHeaderHandler  End ==========");
                        return false;
                    }
                    case 15: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The title update and the scroll to a block happen only while the loading
                        // dialog is still showing, so they run at most once per loading dialog.
                        // The scroll depends only on the presence of "scrollBlock", while the
                        // target comes from "blockName".
                        if (TalbevelTopicContentActivity.this.topicLoadingDialog != null && TalbevelTopicContentActivity.this.topicLoadingDialog.isShowing()) {
                            TalbevelTopicContentActivity.this.topicLoadingDialog.dismiss();
                            if (TalbevelTopicContentActivity.this.topHeaderText != null) {
                                TalbevelTopicContentActivity.this.topHeaderText.setText(TalbevelTopicContentActivity.this.topicName);
                            }
                            if (TalbevelTopicContentActivity.this.bundle != null && TalbevelTopicContentActivity.this.bundle.containsKey("scrollBlock")) {
                                TalbevelTopicContentActivity.this.scrollToBlock(TalbevelTopicContentActivity.this.bundle.getString("blockName"));
                            }
                        }
                        Log.d("topic content", "load topic content topicSummary handler is called ->  " + TalbevelTopicContentActivity.this.topicSummury);
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside blankTopicContentHandler  Start ==========");

                        // The comparison uses the value "BlockRefrerence" exactly as spelled, so
                        // senders must use the same spelling. In that mode the insert button is
                        // shown instead of the attachment list.
                        if (TalbevelTopicContentActivity.this.blockReferenceScreen != null && TalbevelTopicContentActivity.this.blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {
                            TalbevelTopicContentActivity.this.insertLayout.setVisibility(View.VISIBLE);
                        } else {
                            createAttachmentListView(TalbevelTopicContentActivity.this.view);
                        }

                        // When EMAIL_LOGIN is 0, the empty-content messages are never shown. When
                        // addcontent is non-null, the main message layout and the publish control
                        // are also hidden.
                        if (ApplicationConstantBase.EMAIL_LOGIN != 0) {
                            if (TalbevelTopicContentActivity.this.addcontent == null) {
                                TalbevelTopicContentActivity.this.layoutNoConceptMessage.setVisibility(View.VISIBLE);
                                TalbevelTopicContentActivity.this.noConceptMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.no_block_to_sync));
                            } else {
                                TalbevelTopicContentActivity.this.layoutNoConceptMessage.setVisibility(View.VISIBLE);
                                TalbevelTopicContentActivity.this.noConceptMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.nocontent_block_to_sync));
                                TalbevelTopicContentActivity.this.mainLayoutContentMessage.setVisibility(View.GONE);
                                TalbevelTopicContentActivity.this.addContentMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.block_select));
                                TalbevelTopicContentActivity.this.publishContent.setVisibility(View.GONE);
                            }
                        }


                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside blankTopicContentHandler  End ==========");
                        return false;
                    }
                    case 16: {

                        // Code 16 only opens the right navigation drawer list.
                        showRightNavigationDrawerList();
                        break;
                    }
                    case 17: {
                        TalbevelTopicContentActivity.this.MLog.info("topic content load topic summary");
                        final Bundle msgData = msg.getData();
                        // A missing "block_blank" reads as 0, which loads the summary directly.
                        final int blockCount = msgData.getInt("block_blank");
                        if (blockCount == 1) {
                            // A sync in progress blocks loading only for a blank topic, that is,
                            // when block_blank is 1. File sync alone does not block; it blocks
                            // only together with image sync. Course sync or the general sync flag
                            // block on their own.
                            if (ApplicationConstantBase.COURSE_SYNC_FLAG || (ApplicationConstantBase.FILE_SYNC_FLAG && ApplicationConstantBase.IMAGE_SYNC_FLAG) || ApplicationConstantBase.SYNC_FLAG) {
                                TalbevelTopicContentActivity.this.showDialog(TalbevelTopicContentActivity.this.getActivity(), ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_running_content_incomplete), false, false);
                                break;
                            }
                            TalbevelTopicContentActivity.this.loadTopicSummary();
                            break;
                        } else {
                            TalbevelTopicContentActivity.this.loadTopicSummary();
                            break;
                        }
                    }
                    case 18: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside bookmarkBlockHandler  Start ==========");
                        final Bundle msgData = msg.getData();
                        // "Type" must be present, or the call below throws. Only "1"
                        // (case-insensitive) means the block was bookmarked; any other value is
                        // treated as an unmark.
                        String type = msgData.getString("Type");
                        String blockId = msgData.getString("Id");
                        if (type.equalsIgnoreCase("1")) {
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside markBookMark  Start ==========");
                            WebViewHelper.setBookmarkSelectedIcon(mWebView, blockId, TalbevelTopicContentActivity.this.context);
                            Toast.makeText(TalbevelTopicContentActivity.this.context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.ADD_BOOKMARK_ALERT), Toast.LENGTH_SHORT).show();

                        } else {
                            WebViewHelper.setBookmarkIcon(mWebView, blockId, TalbevelTopicContentActivity.this.context);
                            Toast.makeText(TalbevelTopicContentActivity.this.context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), Toast.LENGTH_SHORT).show();
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside unMarkBookMark  End ==========");
                        }
                        return false;
                    }
                    case 20: {
                        // Only the title is refreshed. The title is skipped when the header view
                        // is not yet set.
                        if (TalbevelTopicContentActivity.this.topHeaderText != null) {
                            TalbevelTopicContentActivity.this.topHeaderText.setText(TalbevelTopicContentActivity.this.topicName);
                        }
                        return false;
                    }
                    case 22: {
                        TalbevelTopicContentActivity.this.MLog.info("topic content handler for format == " + TalbevelTopicContentActivity.this.topicFormatType);
                        // The blocks are set up in the web view, whatever the format logged above.
                        TalbevelTopicContentActivity.this.initBlockInWebData();
                        break;
                    }
                    case 23: {
                        // Without note rows, no badge is updated and the badges already shown are
                        // left as they are.
                        if (TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList == null || TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.isEmpty()) {
                            return false;
                        }
                        for (int i = 0; i < TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.size(); ++i) {
                            final String block_unique_id = TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.get(i).get(0);
                            // The note count is parsed and then re-stringified. For example, "07"
                            // is sent as "7", and a non-numeric count throws.
                            final int noteCount = Integer.parseInt(TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.get(i).get(1));
                            // Each block gets its own JavaScript call with the id and count inside
                            // single-quoted literals, so block ids must not contain a single quote
                            // or a backslash.
                            TalbevelTopicContentActivity.this.mWebView.loadUrl("javascript:updateNotesBadgeCounterUpdate('" + block_unique_id + "','" + String.valueOf(noteCount) + "')");
                        }
                        return false;
                    }
                    case 24: {

                        final Bundle msgData = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, msgData.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                // Column 2 of the block details row is the server id. The server
                                // id goes out as "blockId", while the local id from the message
                                // goes out as "blockIdNotes".
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                bundle.putString("fromScreen", "block_addContent");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockIdNotes", msgData.getString("blockId"));
                                final Fragment addTalbevelActivity = TalbevelAddContentActivity.newInstance(TalbevelAddContentActivity.class.getName(), bundle);
                                // This opens through openClassNotAdded with the tag
                                // "TalbevelTopicContentFragment", unlike the other cases, which use
                                // openClass.
                                ApplicationUtil.openClassNotAdded(addTalbevelActivity, "TalbevelTopicContentFragment", bundle);
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 25: {
                        final Bundle msgData = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, msgData.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                // The bundle is built exactly as in code 26, including fromScreen
                                // "block_addAssignment". Only the fragment that receives it
                                // differs.
                                bundle.putString("fromScreen", "block_addAssignment");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockUniqueId", msgData.getString("blockId"));
                                bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                                final Fragment talbevelAddQuiz = TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), bundle);
                                ApplicationUtil.openClass(talbevelAddQuiz, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 26: {
                        final Bundle msgData = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, msgData.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                bundle.putString("fromScreen", "block_addAssignment");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockUniqueId", msgData.getString("blockId"));
                                bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                                final Fragment talbevelAddAssignment = TalbevelAddAssignmentFragment.newInstance(TalbevelAddAssignmentFragment.class.getName(), bundle);
                                ApplicationUtil.openClass(talbevelAddAssignment, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 27: {

                        Bundle msgData = msg.getData();
                        // CASE values 1 to 5 are handled. A missing CASE reads as 0 and, like any
                        // other value, does nothing.
                        if (msgData.getInt("CASE") == 1) {
                            ApplicationUtil.showAlertPopUpRestrict(context, msgData.getString("Data"));
                        } else if (msgData.getInt("CASE") == 2) {
                            // The whole message bundle, including the "CASE" key, becomes the
                            // survey fragment's arguments.
                            final Fragment talbevelSurvey = TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), msgData);
                            ApplicationUtil.openClass(talbevelSurvey, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        } else if (msgData.getInt("CASE") == 3) {
                            TalbevelTopicContentActivity.this.displayAlertDialog();
                        } else if (msgData.getInt("CASE") == 4) {
                            TalbevelTopicContentActivity.this.displayEndDateAlert();
                        } else if (msgData.getInt("CASE") == 5) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.surveyClosed));
                        }
                        return false;
                    }

                }
                return false;
            }
        });
    }



    // ---- moved from TalbevelTopicContentActivity.4.java ----
    // added for Text to speech functionality TTS




    /**
     * Maps a size keyword ("small", "medium", "large", "extralarge") to a WebView text zoom and a
     * font scale. The match is case-sensitive, any other value changes nothing, and a null keyword
     * throws. The zoom comes from a dimension resource, so getDimension's float is truncated to an
     * int percentage.
     */
    private void changeContentTextSize(String contentFontSize) {
        FontStyleManager fsm = new FontStyleManager(context);
        FontStyle fs = fsm.getFontStyle();
        String font = fs.getTitle();

        FontStyleManager fontStyleManager = new FontStyleManager(context);

        // "extralarge" reuses the large zoom dimension and sets no FontStyle; only its font scale
        // of 2.0 differs from "large".
        if (contentFontSize.equals("extralarge")) {
            changeFontSize(2f);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_large));

        } else if (contentFontSize.equals("large")) {
            // Assumes FontStyle declares its constants in the order small, medium, large, so
            // indices 0, 1 and 2 match the keywords below; reordering the enum breaks this
            // mapping.
            FontStyle fontStyle = FontStyle.values()[2];
            fontStyleManager.setFontStyle(fontStyle);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_large));
            changeFontSize(1.15f);

        } else if (contentFontSize.equals("medium")) {
            FontStyle fontStyle = FontStyle.values()[1];
            fontStyleManager.setFontStyle(fontStyle);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_medium));
            changeFontSize(1.0f);

        } else if (contentFontSize.equals("small")) {
            FontStyle fontStyle = FontStyle.values()[0];
            fontStyleManager.setFontStyle(fontStyle);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_small));
            changeFontSize(0.85f);
        }
    }

    /*---to be called in activity to change font size---*/
    private void changeFontSize(float size) {
        // Writes the scale onto the configuration object that getResources() returns, changing it
        // in place; 1.0 is the unscaled size.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = size;
    }

    /**
     * It will returns true if exist boolean occurrence value of topic id with course id
     */
    private boolean checkBookmark() {
        // Runs the lookup on the calling thread. The result is also kept in addBookMarkFlag, which
        // other code reads.
        MLog.info("=========== Inside checkBookmark Thread Start  ==========");
        BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, courseIdString);
        try {
            // If the lookup throws, the field keeps its earlier value and that earlier value is
            // returned.
            addBookMarkFlag = bookmarksEntity.checkBookmark();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside checkBookmark Thread end  ==========");
        return addBookMarkFlag;
    }

    /**
     * It will returns true if exist boolean occurrence value of topic id with course id and block id
     */
    private boolean checkBookmarkBlock(String blockId) {
        // Shares one field across all blocks, so addBookMarkFlagBlock holds the answer for the
        // block checked most recently. On an exception the previous value is returned.
        MLog.info("=========== Inside checkBookmarkBlock  Start  ==========");
        BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, courseIdString,
                blockId);

        try {
            addBookMarkFlagBlock = bookmarksEntity.checkBookmarkBlock();
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside checkBookmarkBlock  End  ==========");
        return addBookMarkFlagBlock;
    }

    /***
     * Returns whether the screen is on
     */
    private boolean checkScreenLocked() {
        // Despite the name, returns true while the screen is on.
        Activity activity = getActivity();
        PowerManager myPM = (PowerManager) activity.getSystemService(
                getActivity().POWER_SERVICE);
        return myPM.isScreenOn();
    }

    /**
     * When any accessibility service is enabled, every block in the web view is opened; otherwise
     * the blocks are left as they are.
     */
    private void checkifAccessiblityIsOn() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean enabled = manager.isEnabled();
        if (enabled)
            WebViewHelper.openAllBlocks2(mWebView, true);
    }

    /***
     * This method is used to update the content id in content and sync table
     * By using Thread
     */
    private void contentIDUpdate() {

        // Runs off the UI thread. Any exception stops the loop, so the rows after the failing one
        // are left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationUtil appInstance = ApplicationUtil.getInstance();
                    ArrayList<ArrayList<String>> selectTopicData;
                    // Column order matters: index 0 is server_id and index 1 is content_id.
                    String selectQuery = "select server_id,content_id from content";

                    selectTopicData = appInstance.selectListFromQuery(selectQuery,
                            context);

                    if (selectTopicData != null && selectTopicData.size() > 0) {

                        for (int i = 0; i < selectTopicData.size(); i++) {

                            // An unset content_id arrives as the literal text "null", not as a
                            // Java null.
                            if (selectTopicData.get(i).get(1).equals("null")) {
                                // Use the server id as the content id
                                ContentValues cv = new ContentValues();
                                // The same values are written to sync_table first and then to
                                // content, keyed by the same server_id.
                                cv.put("content_id", selectTopicData.get(i).get(0));

                                // update
                                appInstance.updateDataInDB("sync_table", cv, context, "server_id="
                                        + selectTopicData.get(i).get(0), null);

                                // update
                                appInstance.updateDataInDB("content", cv, context, "server_id="
                                        + selectTopicData.get(i).get(0), null);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

    }

    /**
     * This method is used to count the occurrences of a sub string in a string
     */
    public static int countSubString(String substring, String string) {
        // Counts overlapping matches because the search resumes one character after each hit. For
        // example, "aa" in "aaa" gives 2. Neither argument may be null.
        int count = 0;
        int idx = 0;

        // indexOf returns -1 once no further match exists, which ends the loop.
        while ((idx = string.indexOf(substring, idx)) != -1) {
            idx++;
            count++;
        }

        return count;
    }

    /**
     * Builds one entry per block type found in the token, in the fixed order below. Each entry is
     * the type name, then "poiuyt19^", then the count, then a comma. A token matching no type
     * gives an empty string.
     */
    private String createBlockDataString(String token) {
        String returnValue = "";
        //Chat Block Logic
        if (token.contains("chat")) {
            // For example, "chat,chat" gives "chatpoiuyt19^2,".
            returnValue = returnValue + "chatpoiuyt19^" + countSubString("chat", token)
                    + ",";
        }
        //Forum Block Logic
        if (token.contains("forum")) {
            returnValue = returnValue + "forumpoiuyt19^"
                    + countSubString("forum", token) + ",";
        }
        //Ask Question Block Logic
        if (token.contains("askQuestion")) {
            returnValue = returnValue + "askQuestionpoiuyt19^"
                    + countSubString("askQuestion", token) + ",";
        }

        //Attachment Block Logic
        if (token.contains("resource") || token.contains("page") || token.contains("url")) {
            // resource, page and url are summed into a single resource entry. For example,
            // "page,url,page" gives "resourcepoiuyt19^3,".
            int count = 0;
            if (token.contains("resource"))
                count = countSubString("resource", token);
            if (token.contains("page"))
                count = count + countSubString("page", token);
            if (token.contains("url"))
                count = count + countSubString("url", token);

            returnValue = returnValue + "resourcepoiuyt19^" + count + ",";
        }
        //Quiz Block Logic
        if (token.contains("quiz")) {
            returnValue = returnValue + "quizpoiuyt19^"
                    + countSubString("quiz", token) + ",";
        }

        //Questionnaire Logic
        if (token.contains("questionnaire")) {
            returnValue = returnValue + "questionnairepoiuyt19^"
                    + countSubString("questionnaire", token) + ",";
        }
        //Assignment Block Logic
        if (token.contains("assign") || token.contains("assignment")) {
            // Every "assignment" also contains "assign", so the count always comes from "assign".
            // For example, "assignment,assign" gives "assignpoiuyt19^2,".
            int count = 0;
            if (token.contains("assign"))
                count = countSubString("assign", token);
            else if (token.contains("assignment"))
                count = countSubString("assignment", token);
            returnValue = returnValue + "assignpoiuyt19^" + count + ",";
        }
        //Notes Block Logic
        if (token.contains("notes")) {
            returnValue = returnValue + "notespoiuyt19^" + countSubString("notes", token) + ",";
        }
        //Bookmark Block Logic
        if (token.contains("bookmark")) {
            returnValue = returnValue + "bookmarkpoiuyt19^" + countSubString("bookmark", token) + ",";
        }

        //Liveclass Block Logic
        if (token.contains("liveclass")) {
            returnValue = returnValue + "liveclasspoiuyt19^" + countSubString("liveclass", token) + ",";
        }
        return returnValue;
    }

    /***
     * This method is used to delete the book mark of the topic in a background thread.
     */
    private void deleteBookMarkInThread() {

        // Runs on a background thread. The reply reaches the UI only through singleHandlerAll.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // An empty course id is passed, so the delete is keyed on the topic.
                BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, "");
                try {
                    sendAnalyticEventDataFireBase("Topic Content", "", "topic content",
                            "Book mark Removed:" + topicId, "action_performed");
                    bookmarksEntity.deleteBookmarkTopic();
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // The unread bookmark count is refreshed after the delete, even if the delete
                // threw.
                BookmarksEntity bookmarksBean = new BookmarksEntity();

                try {
                    bookmarksBean
                            .getUnreadBookmarkCount(context);
                } catch (Exception e) {
                    printLog.logException(e);
                }
                MLog.info("=========== Inside existBookmarkHandler  End ==========");
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("success", "yes");
                msg.setData(data);
                // Message 6 is sent whether or not the delete succeeded, and always with success
                // set to "yes".
                msg.what = 6;
                singleHandlerAll.sendMessage(msg);
            }
        }).start();

    }

    /***
     * This method is used to display list of attachment to user by showing the
     * dialog
     */
    private void displayFileDialog(final String blockId, final String blockType) {
        // Must be called on a thread with a Looper, because localHandler binds to the calling
        // thread. The dialog list opens on that thread once the background load posts message 1.
        MLog.info("=========== Inside displayFileDialog  Start   ==========");
        final Handler localHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With a block id the freshly loaded block list is shown. Without one, the choice
                // rests on listDBElement rather than the list just loaded.
                if (blockId != null) {
                    openListOfAttachment(blockId);
                } else {
                    if (listDBElement.size() > 0) {
                        openListOfAttachment(null);
                    } else {
                        Toast.makeText(getActivity(),
                                R.string.NO_attachment, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Stop text to speech before opening the dialog
        if (TTS_START_FLAG) {
            if (mTts != null) {
                mTts.stop();
                TTS_START_FLAG = false;
            }
        }

        // The dialog object is replaced on each call, so only the latest one is kept in
        // my_attachmentDialog.
        my_attachmentDialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TopicEntity attachmentTable = new TopicEntity(topicId,
                        context);
                try {
                    listDBAttachmentBlock = attachmentTable
                            .loadTopicAttachmentsForBlock(blockId);
                    // If loading throws, no message is posted and no dialog or toast appears.
                    localHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

    }

    /**
     * The argument must parse as an int or a NumberFormatException is thrown. mapBlockFile must
     * already be set.
     */
    private void displayMessageForSyncedBlock(String totalTopicBlockCount) {

        // A count of zero leaves the message layout's visibility as it was.
        if (Integer.parseInt(totalTopicBlockCount) == 0) {
        } else {
            // More entries in mapBlockFile than synced blocks means some blocks are not synced
            // yet. For example, 5 entries against a count of 3 shows the notice.
            if (mapBlockFile.size()
                    > Integer.parseInt(totalTopicBlockCount)) {
                noConceptMessage
                        .setText(ApplicationUtil.getApplicatioContext().getResources()
                                .getString(R.string.block_to_sync));
                layoutNoConceptMessage.setVisibility(View.VISIBLE);
            } else {
                layoutNoConceptMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Displays an alert that an internet connection is needed
     */
    private void displayOnlineQuizAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The dialog is not cancelable, so the OK button is the only way to close it, and that
        // button does nothing further.
        builder.setMessage(ApplicationConstantBase.INTERNET_CONNECTION_STRING)
                .setCancelable(false).setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /***
     * This method is used to display list of scorm files to user by showing the
     * dialog
     */
    private void displayScormFileDialog(final String blockId, final String blockType) {
        // Same flow as displayFileDialog. With a block id it opens the attachment list; only a
        // null id falls back to the SCORM list.
        MLog.info("=========== Inside displayFileDialog  Start   ==========");
        final Handler localHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (blockId != null) {
                    openListOfAttachment(blockId);
                } else {
                    if (scormListDBElement.size() > 0) {
                        openListOfScorm(null);
                    } else {
                        Toast.makeText(getActivity(),
                                R.string.NO_scorm, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Stop text to speech before opening the dialog
        if (TTS_START_FLAG) {
            if (mTts != null) {
                mTts.stop();
                TTS_START_FLAG = false;
            }
        }

        my_attachmentDialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        };


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TopicEntity attachmentTable = new TopicEntity(topicId,
                        context);
                try {
                    listDBAttachmentBlock = attachmentTable
                            .loadTopicAttachmentsForBlock(blockId);
                    localHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

    }

    /**
     * Resolves the course id by one of three routes, then stores the course format value and posts
     * message 22. If anything throws, 22 is never sent.
     */
    private void fetchTopicFormatVal() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Log.d("topic content topicFormatType before", " topicSummary is->  "+ courseIdString + topicEntityObj);
                    MLog.info("topic content fetch topic format ");
                    // A known course id is used directly; otherwise it is read from the existing
                    // topic entity, or from a new one built from topicId.
                    if (courseIdString != null) {
                        CoursesEntity courseEnt = new CoursesEntity(context);
                        topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                        MLog.info("topic content fetch topic format === " + topicFormatType);
                        singleHandlerAll.sendEmptyMessage(22);
                        Log.d("topic content topicFormatType before", " topicSummary is-3>  " + topicFormatType);
                    } else {
                        Log.d("topic content topicFormatType before", " topicSummary is-5>  " + topicEntityObj+topicId);
                        if(topicEntityObj!=null){
                            courseIdString = topicEntityObj.getCourseID();
                            Log.d("topic content topicFormatType before", " topicSummary is-2>  " + courseIdString);
                            CoursesEntity courseEnt = new CoursesEntity(context);
                            topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                            Log.d("topicbefore", " topicSummary is-4>  " + topicFormatType);
                            singleHandlerAll.sendEmptyMessage(22);
                        } else{
                            topicEntityObj = new TopicEntity(topicId, context);
                            courseIdString = topicEntityObj.getCourseID();
                            Log.d("topic before", " topicSummary is-24>  " + courseIdString);
                            CoursesEntity courseEnt = new CoursesEntity(context);
                            topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                            singleHandlerAll.sendEmptyMessage(22);
                        }

                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Message 23 is posted even when loading fails, so the handler may see a null or stale
     * topicNotesOnBlockDetailsList.
     */
    private void fetchTopicNotesOnBlock() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    BlockEntity blockEntity = new BlockEntity(topicId);
                    topicNotesOnBlockDetailsList = blockEntity
                            .getBlocksNotesOnTopic(topicId);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
                singleHandlerAll
                        .sendEmptyMessage(23);
            }
        }.start();
    }


    /**
     * Runs on a background thread and writes topicId, topicName, courseIdString and
     * brdStrCourseName without synchronisation.
     */
    private void getCourseIDBrdStrCourseNameThread(final String topicID, final Context cont, final String type) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    int countTopic = 0;
                    String cmid = null;

                    // A null type and a single space are both treated as no type.
                    if (type != null && !type.equals(" ")) {
                        if (type.equals("attachment")) {
                            cmid = bundle.getString("cmid");
                            countTopic = AvailabilityChecks
                                    .countPagesOrContent(cmid, cont, "attachment");
                        } else if (type.equals("page")) {
                            cmid = bundle.getString("cmid");
                            countTopic = AvailabilityChecks
                                    .countPagesOrContent(cmid, cont, "page");
                        } else if (type.equals("TopicUpdatedActivity")) {
                            countTopic = AvailabilityChecks.countTopics(topicId,
                                    cont);
                        }
                    } else {
                        // Counts by the field topicId; the topicID parameter is only copied into
                        // the field afterwards.
                        countTopic = AvailabilityChecks.countTopics(topicId, cont);
                    }

                    // An unknown type leaves the count at zero and leads to message 3.
                    if (countTopic > 0) {
                        if (type != null && !type.equals(" ")) {
                            if (type.equals("attachment")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(cmid, cont);
                                topicId = topicBean
                                        .getTopicContentPageList("content");
                            } else if (type.equals("page")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(cmid, cont);
                                topicId = topicBean
                                        .getTopicContentPageList("page_list");
                            } else if (type.equals("TopicUpdatedActivity")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(topicId, cont);
                                topicName = topicBean.getTopicName(topicId);
                            }
                        } else {
                            topicId = topicID;
                        }
                    } else {
                        // Message 3 carries the type, but the course lookup below still runs with
                        // whatever topicId is already set.
                        Bundle data = new Bundle();
                        data.putString("type", type);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.setData(data);
                        singleHandlerAll.sendMessage(msg);
                    }

                    if (topicId != null) {
                        TopicEntity topicBean;
                        topicBean = new TopicEntity(topicId, cont);
                        courseIdString = topicBean.getCourseID();
                        // A single space counts as no course id, and in that case brdStrCourseName
                        // is not updated.
                        if (courseIdString != null
                                && !courseIdString.equals(" ")) {
                            CourseEntity courseBean = new CourseEntity(
                                    courseIdString);
                            brdStrCourseName = courseBean.getBrdStrCourseName();
                        }

                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);

                }
            }
        });
        thread.start();

    }


    // ---- moved from TalbevelTopicContentActivity.5.java ----



    private void goToNoteActivity(){
        // The dialog is made non-cancellable before the thread starts. The thread only posts
        // message 4, or 11 if that throws, so the dialog stays up until something else dismisses
        // it.
        progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", getActivity().getResources().getString(R.string.PROGRESS_MSG));
        progressDialog.setCancelable(false);
				new Thread(new Runnable() {
					public void run() {
						try {
							MLog.info("=========== Inside goToNoteActivity Start  ==========");

							singleHandlerAll.sendEmptyMessage(4);

                            MLog.info("=========== Inside goToNoteActivity End  ==========");
						} catch (Exception e) {
							ApplicationUtil.loggerInfo(e);
                            singleHandlerAll.sendEmptyMessage(11);
                        }
					}
				}).start();
    }
    private void goToNoteActivityBlock(Context context, String blockId){
				MLog.info("=========== Inside goToNoteActivityBlock  Start  ==========");
        // The flag is set and the timer stopped before the notes fragment opens, because this
        // screen is about to be covered.
        flagIsDeviceInPauseByTop=true;
        Bundle args = new Bundle();
        args.putString("courseIdString", courseIdString);
        args.putString("topicId", topicId);
        args.putString("courseNameString", brdStrCourseName);
        args.putString("blockId", blockId);
        args.putString("screenUIFor", "notes");
        args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
        stopTimer();
        TalbevelNotesDiscussionFragment talbevelNotesDiscussionFragment = TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), args);
        ApplicationUtil.openClass(talbevelNotesDiscussionFragment, (AppCompatActivity) context);
        MLog.info("=========== Inside goToNoteActivityBlock  End  ==========");
    }


    private void helpGuide(){

        ArrayList<View> targetViewslist =new ArrayList<View>();
        targetViewslist.add(view.findViewById(R.id.webviewcontainer).findViewById(R.id.topiccontent_showcase));
        enableShowCaseHelp(targetViewslist,"content_screen");
    }

    /**
     * This always returns false. Hiding clears toolbarvisble, and the other branch runs only when
     * it is already false. The app bar slides up by the toolbar's height.
     */
    private boolean hideToolbar() {
        if (toolbarvisble) {
            toolbar.setVisibility(View.GONE);
            appbarlayout.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            toolbarvisble = false;
        } else {
            Toast.makeText(getActivity(), "Already hidden ", Toast.LENGTH_SHORT).show();
        }
        return toolbarvisble;
    }


    /**
     * Fills the object from getInstance() with the current topic as the only topic id. The content
     * type stays the one the content's form set.
     */
    private AddContentUploadDTO initilizeWhiteBoardData() {

        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        ArrayList<String> topicList = new ArrayList<>();
        topicList.add(topicId);
        addContentUploadDTO.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        addContentUploadDTO.setContextLevel("course");
        addContentUploadDTO.setAccessToken(ApplicationUtil.accessToken);
        addContentUploadDTO.setCourseId(courseIdString);
        addContentUploadDTO.setTopicIds(topicList);

        addContentUploadDTO.setBlockId(blockIdGlobal);

        return addContentUploadDTO;
    }


    public static boolean isImmersiveAvailable() {
        // KITKAT is API 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Integer.MAX_VALUE asks for an unlimited list. Since Android O, getRunningServices returns
     * only the caller's own services.
     */
    private boolean isMyServiceRunning(String clazzName) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (clazzName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void launchAndroidApp(String packageName, String intentString, String appUrl) {
        MLog.info("=========== Inside launchAndroidApp Start ==========");
        // The lookup and the store links use appUrl as the package name.
        boolean isAppInstalled = ApplicationUtil.checkApplicationAvailable(appUrl, context);
        if (isAppInstalled) {
            //This intent will help you to launch if the package is already installed
            Intent LaunchIntent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage(
                            appUrl);
            // Request code 1789 identifies this launch in onActivityResult.
            startActivityForResult(LaunchIntent, 1789);
        } else {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appUrl)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + appUrl)));
            }
        }
        MLog.info("=========== Inside launchAndroidApp End ==========");

    }


    private int listOfTeacher(String[] simpleAdapter) {
        MLog.info("=========== Inside listOfTeacher   Start   ==========");
        dialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        }.init(
                context,
                R.layout.talbevel_courselist, R.id.listfile,
                new LazyAdapterAskTeacher(this),
                R.id.btnClose
        );

        // Returning true consumes every key, so the dialog's own key handling never runs. Back
        // dismisses the dialog explicitly.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        MLog.info("=========== Inside listOfTeacher   End   ==========");
        // This always returns 0.
        return 0;
    }

    private void loadFileList() {
				new Thread(new Runnable() {
					public void run() {
						try {
                    MLog.info("=========== Inside loadFileList Thread Start ==========");
                    if (listDBElement != null && listDBElement.size() > 0) {

                        for (int i = 0; i < listDBElement.size(); i++){

                            int imageResource = 0;
                            String ext = "";
                            // Column 7 is the row type, column 1 the file name and column 0 the
                            // display name. Only "resource" rows get an extension. Other rows keep
                            // "" and reach the app and page checks, or end with icon 0. Column 7
                            // is dereferenced here, so a null type throws and the catch sends
                            // message 11.
                            if (listDBElement.get(i).get(7).equalsIgnoreCase("resource")) {
                                ext = getFileExt(listDBElement.get(i).get(1));
                            }

                            if (ext.trim().equals("xlsx") || ext.trim().equals("xls")) {
                                imageResource = R.drawable.xls_icon;
                            } else if (ext.trim().equals("doc") || ext.trim().equals("docx")) {
                                imageResource = R.drawable.doc_icon;
                            } else if (ext.trim().equals("pdf")) {
                                imageResource = R.drawable.pdf_icon;
                            } else if (ext.trim().equals("ppt")) {
                                imageResource = R.drawable.ppt_icon;
                            } else if (ext.trim().equals("mp4")) {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("txt")) {
                                imageResource = R.drawable.doc_icon;
                            } else if(ext.trim().equals("wmv"))
                            {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("xls") || ext.trim().equals("xlsx")) {
                                imageResource = R.drawable.xls_icon;
                            } else if (ext.trim().equals("swf")) {
                                imageResource = R.drawable.swf_icon;
                            } else if (ext.trim().equals("wmv")) {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("pptx") || ext.trim().equals("pptm")) {
                                imageResource = R.drawable.ppt_icon;
                            } else if (ext.trim().equals("wav")) {
                                imageResource = R.drawable.video_icon;
                            }/** ITS ADDED FOR APP AND PAGE**/
                            else if (listDBElement.get(i).get(7) != null & listDBElement.get(i).get(7).equalsIgnoreCase("app")) {
                                imageResource = R.drawable.play_store_icon;
                            } else if (listDBElement.get(i).get(7) != null & listDBElement.get(i).get(7).equalsIgnoreCase("page")) {
                                imageResource = R.drawable.page_icon;
                            }

                            // A new map is made for every row, and the field keeps the last one.
                            // spinnerlist is only appended to here, so a second call adds every
                            // row again.
                            map = new HashMap<String, Object>();
                            map.put("Name", listDBElement.get(i).get(0));
                            map.put("Icon", imageResource);
                            spinnerlist.add(map);
                        }
                    }
                    MLog.info("=========== Inside loadFileList Thread End ==========");

                    // The forum count and message 1 are reached only when the list part did not
                    // throw.
                    ForumEntity dbForumObj = new ForumEntity(courseIdString, context);//Its Added For Forum
                    forumCount = dbForumObj.getForumListCount();
                    Log.e("forumCount", String.valueOf("" + forumCount.size()));

                    singleHandlerAll.sendEmptyMessage(1);

                } catch (Exception ex) {
                    singleHandlerAll.sendEmptyMessage(11);
                    ApplicationUtil.loggerInfo(ex);
                }
                // The quiz count runs after the first try block even when it failed, so message 16
                // can follow message 11.
                QuizEntity quizObj = new QuizEntity(topicId);
                try {
                    MLog.info("=========== Inside QuizEntity  Start ==========");
                    quizCountArr = quizObj.getQuizAssignmentCount();
                    quizCount = quizCountArr + "";
                    MLog.info("=========== Inside QuizEntity  End ==========");
                    // quizCount is built by string concatenation, so it is never null here.
                    // Message 16 goes out whenever getQuizAssignmentCount returns without
                    // throwing.
                    if (quizCount != null && quizCount.length() >= 0) {
                        singleHandlerAll.sendEmptyMessage(16);
                    }
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }
					}
				}).start();
    }

    // loading the topic's images and storing them encrypted in the internal directory
    private void loadTopicSummaryAndImages() {
    				 new Thread(new Runnable() {

                       public void run() {
                           try {
                               MLog.info("=========== Inside loadTopicSummaryAndImages Thread Start ==========");
                               TopicEntity dbObj = new TopicEntity(topicId, context);
                               ArrayList<String> topicImageArr = dbObj.getCourseTopicImagePath(topicId, context);
                               String topicImagePth = null;
                               String topicImageSdcardPath = null;

                               if (topicImageArr != null && !topicImageArr.isEmpty()) {
                                   for (int i = 0; i < topicImageArr.size(); i++) {
                                       if (topicImageArr.get(i) != null && !topicImageArr.get(i).equals("")) {
                                           if (topicImageArr.get(i).indexOf("sdcard") != -1) {
                                               // Paths containing "sdcard" are read from the stored
                                               // string as is, and the destination is that string
                                               // minus its first 32 characters. A 40-character path
                                               // leaves its last 8 characters. A shorter path
                                               // throws here, and the outer catch then skips every
                                               // remaining image.
                                               topicImagePth = topicImageArr.get(i).substring(32, topicImageArr.get(i).length());
                                               topicImageSdcardPath = topicImageArr.get(i);
                                               Log.v("image des", "e> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           } else {
                                               // Other paths are read from DBAdapter.basePath plus
                                               // the stored string, and the destination drops the
                                               // first 15 characters. A path shorter than 15 throws
                                               // and ends the loop the same way.
                                               topicImagePth = topicImageArr.get(i).substring(15, topicImageArr.get(i).length());
                                               topicImageSdcardPath = DBAdapter.basePath + topicImageArr.get(i);
                                               Log.v("image descryption not", "encryption topic image path is-----> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           }


                                           Log.d("image descryption", "encryption topic image path is-----> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           //save these image with encoding file in internal directory
                                           File sourceFileExternal = new File(topicImageSdcardPath);
                                           File sourceFileDestination = new File(topicImagePth);

                                           // On API 27 and above the file goes through FileCipher
                                           // to the relative destination. A CryptoException is
                                           // only printed, and the loop moves on to the next
                                           // image.
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                               try {
                                                   FileCipher.encryptFile(FileCipher.getKey(), sourceFileExternal, sourceFileDestination);
                                               } catch (CryptoException e1) {
                                                   System.out.println(e1.getMessage());
                                                   e1.printStackTrace();
                                               }
                                           } else {
                                               // Below API 27 the key comes from
                                               // SecureFileStore.deriveKey, and the file is stored
                                               // by name under the app's files directory.
                                               final byte[] ENCRYPT_KEY = SecureFileStore.deriveKey("<ENCRYPTION_KEY>".getBytes()); //encrypt key
                                               final String filePathFromSource = sourceFileDestination.getAbsolutePath();
                                               String fileName = sourceFileDestination.getName();
                                               // This is the destination's parent directory. For
                                               // "/a/b/img.png" with name "img.png", the end index
                                               // is 12 - 7 - 1 = 4, giving "/a/b".
                                               String pathFile = filePathFromSource.substring(0, filePathFromSource.length() - fileName.length() - 1);
                                               // The same directory tree is recreated under
                                               // getFilesDir(). mkdirs runs only when it is
                                               // missing, so repeat calls create nothing new.
                                               File createDestinationFile = new File(getActivity().getFilesDir().getAbsolutePath() + pathFile);

                                               if (!createDestinationFile.exists()) {
                                                   createDestinationFile.mkdirs();
                                               }
                                               SecureFileStore.storeFile(sourceFileExternal, context, ENCRYPT_KEY, fileName);
                                           }
                                       }
                                   }
                               }
                               MLog.info("=========== Inside loadTopicSummaryAndImages Thread End ==========");
                           } catch (Exception ex) {
                               ex.printStackTrace();
                               ApplicationUtil.loggerInfo(ex);
                           }
                           // Message 13 is sent after the try block, so it goes out exactly once
                           // per call, whether the images were all stored, partly stored or none.
                           singleHandlerAll.sendEmptyMessage(13);
                       }

                   }
               ).start();
    }

    private void navigateToAddActivity() {
        Bundle args = new Bundle();
        args.putString("fromScreen", "topicContent");
        args.putString("course_server_id", courseIdString);
        args.putString("courseName", brdStrCourseName);
        args.putString("topicServerId", topicId);
        args.putString("isSyncedTopic", isSyncedTopic);
        TalbevelAddActivityFragment talbevelAddActivityFragment = TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(), args);
        ApplicationUtil.openClass(talbevelAddActivityFragment, (AppCompatActivity) context);


    }

    /**
     * The fragment name and caller arguments are nested under "fragmentname" and "parameters", not
     * merged into one bundle.
     */
    public static TalbevelTopicContentActivity newInstance(String fragmentName, Bundle bundleParameter) {

        TalbevelTopicContentActivity talbevelTopicContentIntent = new TalbevelTopicContentActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentName);
        bundle.putBundle("parameters", bundleParameter);
        talbevelTopicContentIntent.setArguments(bundle);
        return talbevelTopicContentIntent;
    }














    private void initializeDraggablePanel(Bundle args){

        //Setup DraggablePanel
        draggablePanel = (DraggablePanel) view.findViewById(R.id.draggable_panel);
        // The fragment manager is set before the top fragment is attached.
        draggablePanel.setFragmentManager(getActivity().getSupportFragmentManager());

        placeFragment = VideoPlayerFragment.newInstance("FROMded", args);
        draggablePanel.setTopFragment(placeFragment);
        ActivityContext.getSelectedFragmentName(80, showDrawerNot);
        draggablePanel.setDraggableToFragmentListner(new DraggableFragmentListener() {
            @Override
            public void onRightClose() {

                // The video fragment is told first. It is removed from the fragment manager only
                // when the panel reports itself closed, and the panel's views are cleared either
                // way.
                placeFragment.onRightClose();

                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isClosed()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
                    transaction.remove(placeFragment);
                    transaction
                            .commit();
                }

                ActivityContext.getSelectedFragmentName(1, showDrawerNot);

                draggablePanel.removeAllViews();
            }

            @Override
            public void onLeftClose() {

                // Same steps as onRightClose.
                placeFragment.onLeftClose();

                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isClosed()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
                    transaction.remove(placeFragment);
                    transaction
                            .commit();
                }

                ActivityContext.getSelectedFragmentName(1, showDrawerNot);

                draggablePanel.removeAllViews();
            }

            @Override
            public void onMinimize() {
                placeFragment.onMinimizeDraggable();
                // Minimizing leaves fullscreen and maximizing enters it, so the window state
                // follows the panel.
                exitFullscreen(getActivity());
            }

            @Override
            public void onMaximize() {
                placeFragment.onMaximizeDraggable();
                setFullscreen(getActivity());
            }

        });
        TypedValue typedValueX = new TypedValue();
        // The scale factors are plain floats kept as dimen resources, so they are read through
        // TypedValue.getFloat rather than getDimension.
        getResources().getValue(R.dimen.x_scale_factor, typedValueX, true);
        float x = typedValueX.getFloat();
        TypedValue typedValueY = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, typedValueY, true);
        float y = typedValueY.getFloat();

        /*DraggablePanel api*/

        draggablePanel.setXScaleFactor(x);
        draggablePanel.setYScaleFactor(y);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        // With click-to-maximize off, the panel maximizes only by dragging.
        draggablePanel.setClickToMaximizeEnabled(false);
        draggablePanel.initializeView();
        placeFragment.setDraggablePanel(draggablePanel);
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.showPanel();
    }


    // ---- moved from TalbevelTopicContentActivity.6.java ----
//	Going to use textToSpeach to Speach text

    private void openAttachmentIfSingleAttach(final String blockid) {

        ArrayList<String> arrayListB = new ArrayList<String>();

		// If several rows share the block id, the loop keeps the last one. Column 7 picks the
		// handler: "resource", "page" or "url", and anything else goes to launchAndroidApp.
		if (listDBElement != null && !listDBElement.isEmpty()) {
			for (int i = 0; i < listDBElement.size(); i++) {
				if (listDBElement.get(i).get(2).equals(blockid))
					arrayListB = listDBElement.get(i);
			}
			String serverId = arrayListB.get(10);
			String moduleName = arrayListB.get(9);
			String previousdata = arrayListB.get(11);
			if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("resource"))){
				// Column 5 holds the download state. Only 1 opens the file. This class sets "0"
				// after a delete and "2" while a download runs, and both of those show the
				// download prompt.
				if (arrayListB.get(5) != null && Integer.parseInt(arrayListB.get(5)) == 1) {
					openFile(arrayListB.get(1), arrayListB.get(2), arrayListB.get(4), arrayListB.get(6), arrayListB.get(0));
				}else{
					Toast.makeText(context, ""+getString(R.string.please_dowload_msg), Toast.LENGTH_SHORT).show();

				}
			}else if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("page"))){
				Bundle pageBundle = new Bundle();
				pageBundle.putString("pageName", arrayListB.get(0));
				pageBundle.putString("pageId", arrayListB.get(2));
				pageBundle.putString("description", arrayListB.get(5));
				pageBundle.putString("content", arrayListB.get(6));
				ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(),pageBundle), (AppCompatActivity)getActivity());

			}else if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("url"))){
				Intent intent= new Intent(Intent.ACTION_VIEW,
						Uri.parse(arrayListB.get(12)));
				startActivity(intent);

			}else {
				launchAndroidApp(arrayListB.get(8), arrayListB.get(0), arrayListB.get(1));
			}
        }
    }


	private void openFile(String fileNametoOpen,String fileId,String moduleId,String previousdata,String fileName){
		sendAnalyticEventDataFireBase("Topic Content", previousFragment,
				topicName, topicId + ":Open Topic Resources",
				"action_performed");

		MLog.info("=========== Inside openFile  Start  ==========");

		FileOpener fileOpener = new FileOpener(getActivity(), this);
		File tempfile = new File(DBAdapter.basePath+ File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator+"content"+File.separator+fileNametoOpen);
		NotesListDTO notesListDTO = new NotesListDTO();
		notesListDTO.setTopicId(topicId);
		notesListDTO.setCourseId(courseIdString);
		try {

			TopicEntity topicEntity = new TopicEntity(topicId,context);
			fileOpener.prepareFile(tempfile, context,previousdata,
					fileNametoOpen,fileName, notesListDTO,moduleId,this);

			// update the read attachment count of the topic
			topicEntity.updateTopicReadAttachmentCount(fileId);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		long unixtime = ApplicationUtil.getCurrentUnixTime();
		String id = ApplicationUtil.userId;

		ApplicationUtil.getDevicesavedAllLogsinDB(context, unixtime, id, moduleId,
				"\\mod_resource\\event\\course_module_viewed",
						"view", moduleId);
		MLog.info("=========== Inside openFile  Ene  ==========");
	}
	private void openQuiz(String moduleName, Bundle blockIdBundle){
		// The online quiz is matched by a trimmed, case-insensitive compare with the resource
		// text, and it opens only with a connection. Any other name, or null, opens the offline
		// quiz start.
		if (moduleName!=null && moduleName.trim().equalsIgnoreCase(context.getResources().getString(R.string.onlinequiztext))){
			if (ApplicationUtil.checkInternetConn(context)) {
				ApplicationUtil.openClass(TalbevelWebView.newInstance(REQUEST_CODE + "", blockIdBundle),
						(AppCompatActivity) context);
			}else{
				displayOnlineQuizAlert();
			}
		}else{
			ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", blockIdBundle), (AppCompatActivity) context);
		}
	}

	private void refreshScreen() {
		try {
			MLog.info("=========== Inside refreshScreen  Start   ==========");
			Log.d("Message received", "prefs refresh entered into Broadcast");
			Intent intent = new Intent("com.topic.screen");
			intent.setAction("com.topic.screen");
			// A local broadcast reaches only receivers in this process that are registered for
			// "com.topic.screen".
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			MLog.info("=========== Inside refreshScreen  End   ==========");
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}



	private void saveUserSttings() {
		UserEntity tn = new UserEntity();
		String lineHeightValue;
		String fontSize;
		// All settings share one try block. A bad line_height value skips the font size, pitch and
		// language reads that follow it. Null or empty values keep the current settings.
		try {
			lineHeightValue = tn.getUserSettings("line_height",
                    ApplicationUtil.userId);
			if ((null != lineHeightValue) && !lineHeightValue.equals("")) {
				lineHeight = Float.parseFloat(lineHeightValue);
			}
			fontSize = tn.getUserSettings("font_size",
                    ApplicationUtil.userId);
			if ((null != fontSize) && !fontSize.equals("")) {
				selectedfontValue = Integer.parseInt(fontSize);
			}
			pitchValue = tn.getUserSettings("pitchrate",
                    ApplicationUtil.userId);
			userLanguageSelected = tn
					.getConfigurationInfo("tts_language");
			// "blank" means no language was chosen, so the device default locale is used.
			if (userLanguageSelected.equals("blank")) {
				userLanguageSelected = Locale.getDefault().getDisplayName();
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the topic name in the background and notifies singleHandlerAll
	 */
	private void setToolbarHeaderName() {
		// The topic name is looked up off the main thread. Message 20 tells singleHandlerAll that
		// topicName is ready. Nothing is sent when topicId is null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (topicId != null) {
					TopicEntity topicTn = new TopicEntity(topicId);
					topicName = topicTn.getTopicName(topicId);
					singleHandlerAll.sendEmptyMessage(20);
				}
			}
		}).start();
	}

	private void showDeleteDialog(final String blockid,final int position) {

		AlertDialog.Builder aleart = new AlertDialog.Builder(context);
		aleart.setTitle(R.string.delete_string);
		aleart.setMessage(R.string.msg_delete_text);
		aleart.setIcon(R.drawable.delete);
		// The dialog cannot be dismissed without choosing, so each button has to dismiss it
		// itself.
		aleart.setCancelable(false);
		aleart.setPositiveButton(
				R.string.delete_string,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
						// The row is reset to "0" only if the delete succeeds. A failed delete
						// leaves the row and the view unchanged.
						if (deleteAttachment(listDBElement
								.get(position))) {
							MLog.warn("start internal network hit fileName===>  "+listDBElement
									.get(position).get(1));
							(listDBElement.get(position)).set(5, "0");

							// The position and the id must be in their bundles before messages 3
							// and 4 are sent, because the handler reads them from these shared
							// fields.
							deleteAttachmentDataBundle.putInt("position", position);
							progressRenderHandler.sendEmptyMessage(3);
							
							deleteWebViewAttachmentDataBundle.putString("id", blockid);
							progressRenderHandler.sendEmptyMessage(4);
						}
						dialog.dismiss();
					}
				});

		aleart.setNegativeButton(
				R.string.canceltext,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		aleart.create().show();

	}

    private void showPlace(int position){

        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();

    }

	/**
	 * Fills the right navigation drawer with the topic menu list
	 */
	private void showRightNavigationDrawerList() {

		TopicMenuAdapter cmadapter = new TopicMenuAdapter(ApplicationUtil.context, web,
				imageId, listDBElement, scormListDBElement,
				allConversationNotesDbSizevalue, quizCount, false);
		listView = rightNavigationDrawer.findViewById(R.id.course_list_view);
		listView.setAdapter(cmadapter);
		listView.setVisibility(View.VISIBLE);
		// Capture listview menu item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Close the drawer
				contentDrawerLayout.closeDrawers();
				setTopicMenuItemClickHandler(position);

			}

		});
	}

	/**
	 * This always returns true, because the flag is either already set or set here.
	 */
	private boolean showToolbar() {
		if (!toolbarvisble) {
			((Toolbar) toolbar).setVisibility(View.VISIBLE);
			appbarlayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
			this.toolbarvisble = true;
		} else {
			Toast.makeText(getActivity(), "Already showning ",Toast.LENGTH_SHORT).show();
		}
		return this.toolbarvisble;
	}

	private void syncApplicationFunction() {
		// A manual sync starts only when no course, file or image sync is already flagged as
		// running.
		if (!ApplicationConstantBase.COURSE_SYNC_FLAG
				&& !ApplicationConstantBase.FILE_SYNC_FLAG
				&& !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
			// Download course is not running
			checkInternet(getActivity());
			if (ApplicationUtil.checkInternetConn(getActivity())) {
				ApplicationUtil.DOWNLOADING_DIRECTORY = context.getResources()
						.getString(R.string.wait_sync);
				ApplicationUtil.DOWNLOADING_DIRECTORY = context.getResources()
						.getString(R.string.wait_sync_running);
				// The flags are set before the service starts, so the service sees a manual,
				// regular sync request.
				ApplicationConstantBase.COURSE_SYNC_FLAG = true;
				ApplicationConstantBase.COURSE_FINDER_DONE = false;
				ApplicationConstantBase.SYNC_FLAG = false;
				if (!isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {

					ApplicationConstantBase.START_SYNC_FLAG = true;
					ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
					ApplicationConstantBase.isRegularSyc = true;
					Intent i = new Intent(getActivity(),
							BGNotificationService.class);
					SyncStripHandler handler = SyncStripHandler
							.getSyncStripHandler(ApplicationUtil
									.getHomeInstance());
					Messenger messenger = new Messenger(handler);
					i.putExtra("SYNC_STRIP_MESSANGER",
							messenger);
					getActivity().startService(i);

				} else {
					ApplicationConstantBase.START_SYNC_FLAG = true;
					ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
					ApplicationConstantBase.isRegularSyc = true;
					SyncStripHandler handler = SyncStripHandler
							.getSyncStripHandler((Home) getActivity());
					Messenger messenger = new Messenger(handler);
					Intent i = new Intent(getActivity(),
							BGNotificationService.class);
					i.putExtra("SYNC_STRIP_MESSANGER",
							messenger);
					// A running service is stopped and started again so it picks up the new
					// messenger for the sync strip.
					getActivity().stopService(i);
					getActivity().startService(i);
				}

				Toast.makeText(getActivity(),
						context.getString(R.string.sync_start),
						Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(getActivity(),
						ApplicationConstantBase.INTERNET_CONNECTION_STRING,
						Toast.LENGTH_LONG).show();
			}

		}
	}
	/**
	 * Both counters are reset and a new chronometer is created, so each session counts from zero.
	 */
	private void startTimer(){
		elapsedMillis = 0;
		topicReadTime = 0;
		startTime = ApplicationUtil.getCurrentUnixTime();
		chronometerFocus = new Chronometer(context);
		startChronometerTime();
	}


	private void stopTimer(){
		if (mTts != null) {
			// mTts is a TextToSpeech engine
			mTts.stop();
			// Speech may have kept the screen on, so stopping speech releases that flag and
			// restores the colour of the block being read.
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			WebViewHelper.setBackground(mWebView, selectdBlock_id,
					arrayColor[1]);
			flagBlockTTS = false;
			TTS_START_FLAG=false;
		}
		// The chronometer is read and analytics are saved on a worker thread.
		// updateTopicInformation below can therefore run before the save finishes.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					MLog.info("=========== Inside onPause Thread Start  ==========");
					elapsedMillis = getChronometerTimeInSecond();
					endTime = ApplicationUtil.getCurrentUnixTime();
					CourseEntity courseTn = new CourseEntity(
							courseIdString);
					userRole = courseTn.getStudentRole(courseIdString,context);
					userRole = ApplicationUtil.isUserRoleNull(userRole);
					// No analytics are saved for the "studentview" role. The chronometer is still
					// stopped.
					if (userRole
							.equalsIgnoreCase("studentview")) {
						printLog
								.debug("topicContent",
										"user is of student view Role == "
												+ userRole);
					} else {

						saveAnalyticDataInDatabase(mapBlockFile,
								elapsedMillis);
					}
					stopChronometerTime();

					MLog.info("=========== Inside onPause Thread End  ==========");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// When mTts exists, the flag was just cleared above, so the update always runs. The flag
		// matters only when there is no engine.
		if(!TTS_START_FLAG){
			updateTopicInformation();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void ttsGreater21(String text,String utteranceId) {
		String myUtteranceId = utteranceId;
		// QUEUE_ADD appends to the speech already queued, so chunks play in order without cutting
		// each other off.
		mTts.speak(text, TextToSpeech.QUEUE_ADD, null, myUtteranceId);
	}

	@SuppressWarnings("deprecation")
	private void ttsUnder20(String text,String utteranceId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
		mTts.speak(text, TextToSpeech.QUEUE_ADD, map);
	}

	/**
	 * Cuts text into pieces that end at a period, each searched for no more than 3000 characters
	 * past the previous cut. For 7000 characters, numbo is 2 plus 1 for the remainder, so 3 cuts
	 * are made and the array has 4 slots. The extra slot takes the text after the last period.
	 */
	static String[] splitString(String text) {
		int len = text.length();
		int chunkParts = 3000;
		int numbo = len / chunkParts;
		int rem = len % chunkParts;
		if (rem > 0) {
			numbo = numbo + 1;
		}

		String[] str = new String[numbo + 1];
		int count = 0;
		int countbo = 0;
		int lastIndex = 0;
		for (int i = 0; i < numbo; i++) {
			int index = 0;
			int last = count + chunkParts;
			// This searches backwards from last, so each piece ends on the last period at or
			// before that point. The next search window starts from this period.
			index = text.lastIndexOf(".", last);
			String subString = text.substring(lastIndex, index + 1);
			str[i] = subString;
			countbo = i;
			count = index;
			lastIndex = index + 1;
		}
		if (1 < len) {
			// When len is above 1, this always fills slot numbo, because countbo ends at numbo -
			// 1. A piece can be empty if no text follows the last period.
			str[countbo + 1] = text.substring(lastIndex, len);
		}
		return str;
	}

	private void startMediaDownload(final ArrayList<String>data, final String blockid, final int position){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A row comes back only when the item is a download entry and either the sync
					// row or the content row still has status 0. With no row, nothing is queued
					// and the list is left unchanged.
					String query = "SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and (s.status=0 or c.status=0) and s.server_id="
							+ data.get(4);
					ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().executeQuery(query, context);
					if(null != list && list.size() > 0){
						ContentItem item = new ContentItem();
						item.setDescription(data.get(12) + "&token=" + ApplicationUtil.accessToken);
						item.setUrl(list.get(0).get(2));
						item.setCategory(list.get(0).get(3));
						item.setTitle(list.get(0).get(0));
						// The local file is named from a timestamp plus the extension of the
						// server file name, so repeated downloads do not share a path.
						item.setLabel(DBAdapter.basePath + File.separator
								+ ApplicationConstant.FOLDER_NAME + File.separator+"content"+File.separator
								+ ApplicationUtil.getTimeStamp()  + "." + ApplicationUtil.getFileExt(list.get(0).get(2)));
						INetworkService s = SyncManager.getInstance().createService(ResourceFileSyncService.class);
						if(s != null){
							// The service name is added to the shared name list before the service
							// is started.
							CopyOnWriteArrayList<String> serviceNames = s.getTotalServiceNameList();
							serviceNames.add(s.getServiceName());
							s.setTotalServiceNameList(serviceNames);
							s.setEntityDTO(item);
							s.setModuleType("instantDownload");
							s.setContext(context);
							s.setInput();
						}
						SyncEventManager.getInstance().fireEventStartNetwork(s);

						MLog.warn("start internal network hit fileName===>  "+listDBElement
								.get(position).get(1));
						(listDBElement.get(position)).set(5, "2");

						// Each bundle is filled before its message is sent, because the handler
						// reads these shared bundles when it handles messages 2 and 1.
						attachmentDataBundle.putInt("position", position);
						progressRenderHandler.sendEmptyMessage(2);
						new TopicEntity().updateAttachmentToDB(data, 2, context);
						progressWebViewAttachmentDataBundle.putString("id", blockid);
						progressRenderHandler.sendEmptyMessage(1);
					}

				}catch(Exception e)
				{
					Log.d("Rolf Exception", String.valueOf(e.getMessage()));
					Log.d("Rolf Exception", String.valueOf(e.getMessage()));
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}

    // ---- moved from TalbevelTopicContentActivity.7.java ----










	protected void OpenDetailActivity(final String moduleType,
                                      final boolean flagOnlineText, final boolean flagUploadFile,
                                      final String topicId, final String assignmentId,
                                      final String courseId, final String courseName,
                                      final String submitStatus, final String gradeStatus,
                                      final boolean lockStatus, final int sortOrder,
                                      final String lockMessage, final String submitId,
                                      final String teacherName, final int contentPosition,
                                      int startPageId, int startBlockId,
                                      final boolean userFlagLock, final String sourceKey,
                                      final String start_Date, final String end_Date,
                                      final int orderNumber,
                                      final String fragmentName, final String viewType) {

		if (sourceKey != null
				&& moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType
						.equalsIgnoreCase("assign"))) {
			stopTimer();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("assignmentId", assignmentId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", start_Date);
            bundle.putString("endDate", end_Date);
            bundle.putString("previousFragment", "TalbevelTopicContentActivity");
            bundle.putString("moduleType", moduleType);
            ApplicationUtil.openTeacherStudentFragmentForRefrence(context,
                    "TalbevelAssignmentDetailGradeList",
                    "TalbevelTopicContentActivity", bundle);
		} else if (moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType
						.equalsIgnoreCase("assign")) && sourceKey == null) {
			stopTimer();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("assignmentId", assignmentId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", start_Date);
            bundle.putString("endDate", end_Date);
            bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
            bundle.putString("moduleType", moduleType);
            ApplicationUtil.openTeacherStudentFragmentForRefrence(context,
                    "TalbevelAssignmentDetailGradeList",
                    "TalbevelTopicContentActivity", bundle);
		}
	}

	public  void clickFinish() {

		pd = new TalbevelProgressDialog(context).show(context,
				"",
				ApplicationUtil.getApplicatioContext().getResources()
						.getString(R.string.upload_file));
		pd.setCancelable(false);
		Log.i("EndRecordingActivity", "Calling upload()");
		TalbevelCameraRecordingDTO cDao = TalbevelCameraRecordingDTO.getInstance();

		// dismiss the progress dialog when the upload could not be started
		if (!new ContentUploader(whiteDto, this, pd,
				cDao, getActivity()).uploadByType(this)) {
			if (pd != null)
				pd.dismiss();
		}
	}

	// information about creating attachment listview
	protected void createAttachmentListView(View rootView) {
		try {

			MLog.info("=========== Inside createAttachmentListView  Start ==========");

			Log.d("topic content",
					"load topic content topicSummary is createAttachmentListView  fun called->  "
							+ listDBElement);

			final CustomAnimatedTextView textStatus = (CustomAnimatedTextView) rootView
					.findViewById(R.id.attachmentliststatus);

			if (listDBElement != null && !listDBElement.isEmpty()) {
				textStatus.setVisibility(View.GONE);
				if (mWebView != null) {
					mWebView.setVisibility(View.GONE);
				}
				attachmentListView.setVisibility(View.VISIBLE);
				linearListView.setVisibility(View.VISIBLE);
				linearAttachment.setVisibility(View.VISIBLE);

				Log.d("topic content",
						"load topic content topicSummary createAttachmentListView  fun called  is not  blank->  "
								+ listDBElement);

				attachmentListView.setAdapter(new AttachmentLazyAdapter(this));

			} else {

				attachmentListView.setVisibility(View.INVISIBLE);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText(getString(R.string.NO_RECORDS_DATA));

				Log.d("topic content",
						"load topic content topicSummary is createAttachmentListView  fun called record is blank->  "
								+ listDBElement);
			}

			MLog.info("=========== Inside createAttachmentListView  End ==========");

		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
	}


	// Information about creating HTML file while text will be large loading it
	// into temp locaton so page easily load
	public void createHtml() {

		MLog.info("=========== Inside createHtml   Start ==========  FILENAME == "
				+ FILENAME);

		filePath = ApplicationUtil.getInternalStoragePath() + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + "content"
				+ File.separator + ".temp";

		fromFilePath = new File(filePath);

		if (!fromFilePath.exists())
			fromFilePath.mkdirs();

		// removing \r and \n from string
		topicSummury = topicSummury.replaceAll("\\r|\\n", "");

		Log.d("topic content", "render topic content topicSummary is->  "
				+ topicSummury);

        Log.d("topic contentFormatType", " topicSummary is->  "
                + topicFormatType);

		String mainContent;
        if (topicFormatType == 2) {

			mainContent = "<div id=\"mainContent\" data-role=\"content\">"
					+ "<div class=\"accordion_container\">"
					+ topicSummury + "</div></div>";
		} else {
			mainContent = "<div id=\"mainContent\" data-role=\"content\">"
					+ topicSummury + "</div>";
		}

		String style_block_css = "style_block.css";
		String styleAccord_css = "styleAccord.css";

		try {
			if (ApplicationConstantBase.IS_ARABIC == 1) {
				style_block_css = "style_block_arabic.css";
				styleAccord_css = "styleAccord_arabic.css";
			} else if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
				style_block_css = "style_block_jkb.css";
				styleAccord_css = "styleAccord_jkb.css";
			}
			
			if (mapBlockFile != null && !mapBlockFile.isEmpty()) {

				html = "<!DOCTYPE html><html lang=\"en\">"
						+ "<head><meta charset=\"utf-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width,target-densitydpi=device-dpi,initial-scale=1\"/>"
						+ "<script src='file:///android_asset/jquery.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible-min.js'></script>"
						+ // referencing
																									// jquerymobile
																									// css
						"<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///android_asset/jquery.mobile-1.3.2.min.css' />"
						+ // referencing
																									// mobile
																									// javascript
						"<script src='file:///android_asset/jquery.mobile-1.3.2.min.js'></script>"
						+ // referencing
																									// custom
																									// jquery
																									// file
						"<script src='file:///android_asset/jquery-visible.js'></script>"
						+ // referencing core range code
						"<script src='file:///android_asset/rangy-core.js'></script>"
						+ // referencing serializer
																									// rangy
																									// code
						"<script src='file:///android_asset/rangy-serializer.js'></script>"
						+ // referencing selection
																									// android
																									// javascript
						"<script src='file:///android_asset/android.selection.js'></script>"
						+ "<script src='file:///android_asset/topicfunctions.js'></script>"
						+ "<script src='file:///android_asset/highlight.js' ></script>"
						+ "<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///data/data/"
						+ context.getPackageName() + "/css/"
						+ style_block_css + "' >"
						+ "<link rel=\"stylesheet\" type=\"text/css\""
						+ " href='file:///android_asset/css/" + style_block_css
						+ "' >"
						+ "<link rel=\"stylesheet\" type=\"text/css\""
						+ " href='file:///android_asset/css/" + styleAccord_css
						+ "' >"
						+ "<script language=\"javascript\">   function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);"
						+ "} function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} "
						+ "function scrollToTargetId() { document.getElementById(\""
						+ TalbevelTopicWebView.scrollToId.trim()
						+ "\").scrollIntoView(true);}  </script>"
						+ "<script type=\"text/javascript\" src='file:///android_asset/jquery.mobile-1.3.1.min.js'></script>"
						+ "<script src='file:///android_asset/custom_form_elements.js'></script>"
						+ "<script language=\"javascript\">function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);"
						+ "} function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} function scrollToTargetId() { document.getElementById(\"\").scrollIntoView(true);} function increase(){alert(\"hello\");}function myfuction(){alert(\"alex test\");}</script></head>"
						+ "<body  onload=\"loadTopicContent('"
						+ topicContentSelected
						+ "','"
						+ blockData
						+ "','"
						+ topicFormatType
						+ "','"
						+ ApplicationConstantBase.BUILD_CONFIG
						+ "','"
						+ ApplicationConstantBase.IS_ARABIC
						+ "','"
						+ URLEncoder.encode(attachArrayJson.toString(),
								"UTF-8")
								.replaceAll("\\+", "%20")
								.replaceAll("\\%21", "!")
								.replaceAll("\\%27", "'")
								.replaceAll("\\%28", "(")
								.replaceAll("\\%29", ")")
								.replaceAll("\\%7E", "~")
								
						+ "')\"><div data-role=\"page\" id=\"home\">"
						+ mainContent
						+ "<div data-role=\"panel\" id=\"navpanel\" data-theme=\"a\" style=\"margin-top:0px; height:100%; background:#ffffff!important; width:100%\"" + "data-display=\"overlay\" data-position=\"left\" data-position-fixed=\"true\">"
						+ "<div data-role=\"controlgroup\" style=\"height:100%;width:100%\" data-corners=\"false\">"
						+ getBlockAndSectionName(multiMapSectionBlock)
						+ " </div></div></div></body></html>";

			} else {

				html = "<html><head><meta charset=\"UTF-8\">"
						+ "<script src='file:///android_asset/jquery.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible-min.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible.js'></script>"
						+ "<script src='file:///android_asset/rangy-core.js'></script>"
						+ "<script src='file:///android_asset/rangy-serializer.js'></script>"
						+ "<script src='file:///android_asset/android.selection.js'></script>"
						+ "<script src='file:///android_asset/topicfunctions.js'></script>"
						+ "<script src='file:///android_asset/highlight.js' ></script>"
						+ "<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///data/data/"
						+ context.getPackageName() + "/css/"
						+ style_block_css + "'>"
						+ "<script language=\"javascript\"> function smallFunction(){alert(\"hello\");}  function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);}"
						+ " function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} function "
						+ "scrollToTargetId() { document.getElementById(\""
						+ TalbevelTopicWebView.scrollToId.trim()
						+ "\").scrollIntoView(true);}"
						+ "function myfuction(){alert(\"alex test\");}</script>"
						+ "</head><body onload=\"loadTopicContent('"
						+ topicContentSelected
						+ "','"
						+ blockData
						+ "','"
						+ topicFormatType
						+ "','"
						+ ApplicationConstantBase.BUILD_CONFIG
						+ "','"
						+ ApplicationConstantBase.IS_ARABIC
						+ "', '')\">"
						+ "<div id=\"mainContent\">"
						+ topicSummury + "</div></body></html>";
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		FILENAME = "topic_" + topicId + ".html";
		
		try {
			// Writing HTML file into the temporary location
			File htmlFile = new File(fromFilePath, FILENAME);
			FileOutputStream stream = new FileOutputStream(htmlFile);

			stream.write(html.getBytes());

			stream.close();

		} catch (FileNotFoundException e) {
			ApplicationUtil.loggerInfo(e);
		} catch (IOException e) {
			ApplicationUtil.loggerInfo(e);
		}
		loadUrlFile = "file:///" + fromFilePath + File.separator + FILENAME;

		MLog.info("=========== Inside createHtml   End filepath is ========== "
				+ filePath);
	}

	 
	protected void createWakeLocks() {

	        // Lock the screen on
	        PowerManager pm = (PowerManager) (getActivity())
	                .getSystemService(Context.POWER_SERVICE);

	        fullWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	                |PowerManager.ACQUIRE_CAUSES_WAKEUP,
	                "Loneworker - FULL WAKE LOCK");
	        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
	                "Loneworker - PARTIAL WAKE LOCK");
	    }

	// Delete attachment from ListView
	public boolean deleteAttachment(ArrayList<String> attachmentObj) {

		File vdTrash = new File(DBAdapter.storagePath, File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + "content"
				+ File.separator + attachmentObj.get(1));

		Log.d("Check File=", "" + vdTrash.exists());
		if (vdTrash.exists()) {
			vdTrash.delete();
		}
		TopicEntity tBean = new TopicEntity();
		try {

			// Updating the attachment database
			Log.d("UpdateAttachment", " " + tBean.updateAttachmentToDB(attachmentObj, 0,
					context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	// Show the help dialog on URL fail dialog dismiss
	@Override
	public void dismissDialogHelp(View dialog, String moduleName,
			View handleCompatView) {

		MLog.info("=========== Inside dismissDialogHelp  Start  ==========");

		if (handleCompatView != null && moduleName != null) {

			if (moduleName.equalsIgnoreCase("SettingmenuTopicContent")) {

				handleCompatView.performClick();

			} else {
				super.dismissDialogHelp(dialog, moduleName, handleCompatView);
			}
		}

		MLog.info("=========== Inside dismissDialogHelp  End  ==========");
	}

	public void displayAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(false);
		builder.setMessage(getString(R.string.QUES_ATTEMPT_ALERT));

		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();
	}// displayAlertDialog closed

	public void displayEndDateAlert() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
        builder.setMessage(getString(R.string.DUEDATE_MESSAGE_ALERT));
		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {


			}
		});

		builder.show();
	}

	

    // ---- moved from TalbevelTopicContentActivity.8.java ----



	/**
	 * Speaks one block and queues a pause after it. The utterance ID of the spoken text is the
	 * block's index in keys, as a string, so the callbacks can map it back to a block. The silence
	 * always uses the fixed ID "donesilence".
	 */
	@SuppressLint("NewApi")
	public void executeTTSAndChangeBacground(final ScrollDto scroll_Dto,
			final int count,
			final LinkedHashMap<String, ScrollDto> blockfiledata,
			final ArrayList<String> keys)
	{

		MLog.info("=========== Inside executeTTSAndChangeBacground  Start  ==========");
		if (scroll_Dto != null) {
			try {
				if (scroll_Dto.getContent() != null) {
					if (flagBlockTTS) {
						// Only in single-block mode is the block marked as playing here; otherwise
						// onStart does it.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								final String textBlock = scroll_Dto.getBlockId().toString();
								WebViewHelper.setBackground(mWebView, textBlock,
										arrayColor[0]);
							}
						});
					}

					// Html.fromHtml drops the markup so the engine reads plain text only.
					final String speechText = Html
							.fromHtml(scroll_Dto.getContent()).toString();

					HashMap<String, String> myHashAlarm = new HashMap();
					HashMap<String, String> myHashAlarm2 = new HashMap();
					myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							"donesilence");

					myHashAlarm2.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							String.valueOf(count));

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						ttsGreater21(speechText, String.valueOf(count));
					else
						ttsUnder20(speechText, String.valueOf(count));

					// QUEUE_ADD puts the pause after the block's speech. Seconds become
					// milliseconds in long arithmetic, so a pause of 3 gives 3000 ms.
					mTts.playSilence(scroll_Dto.getPauseSeconds() * 1000L, TextToSpeech.QUEUE_ADD,
							myHashAlarm);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is replaced on every call. It captures this call's keys and
			// blockfiledata, so it only resolves IDs that index this call's keys.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

					@Override
					public void onDone(final String utteranceId) {
						MLog.info("utteranceId onDone ==== " + utteranceId);

						// The pause utterance carries no index and must not reach
						// Integer.parseInt.
						if (!utteranceId.equalsIgnoreCase("donesilence")) {
							final String spokenBlockId = keys
									.get(Integer.parseInt(utteranceId))
									.toString();
							// Index 4 colours blocks listed in listVisibleHeaders, index 1
							// restores the others, and index 0 marks the block being spoken.
							if (!flagBlockTTS
									&& !listVisibleHeaders.contains(spokenBlockId)) {
								// The TTS callbacks do not run on the UI thread, so every WebView
								// change is posted through runOnUiThread.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackground(mWebView,
												spokenBlockId, arrayColor[1]);
									}
								});
							} else if (listVisibleHeaders.contains(spokenBlockId)) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackground(mWebView,
												spokenBlockId, arrayColor[4]);
									}
								});
							} else if (!isTTSSTopped) {

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackgroundDefault(
												mWebView, spokenBlockId, arrayColor[1]);
									}
								});
							}

							// In single-block mode, finishing the block ends playback and restores
							// the voice icon of parentIdTTS.
							if (flagBlockTTS && spokenBlockId != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TTS_START_FLAG = false;
										flagBlockComplete = true;
										WebViewHelper.setVoiceIcon(mWebView,
												parentIdTTS + "_tts");

									}
								});
							}

							// The last index of blockfiledata ends a full reading. For 5 blocks
							// that is ID "4", and then all playback flags are cleared.
							if ((blockfiledata.size() - 1 == Integer
									.parseInt(utteranceId))
									&& ttsFlag && spokenBlockId != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {

										Log.v("AndrotToSpeechActivity",
												"tts Done");
										TTS_START_FLAG = false;
										ttsFlag = false;
										flagBlockTTS = false;
										if (listVisibleHeaders.contains(spokenBlockId)) {
											WebViewHelper.setBackground(
													mWebView, spokenBlockId,
													arrayColor[4]);
										} else if (!isTTSSTopped) {
											WebViewHelper.setBackgroundDefault(
													mWebView, spokenBlockId,
													arrayColor[1]);
										}

									}
								});

							}

						}

					}

					@Override
					public void onError(String utteranceId) {
						Log.e("TAG", "utteranceId onError ==== " + utteranceId);
						MLog.info("utteranceId onError ==== " + utteranceId);

					}

					@Override
					public void onStart(String utteranceId) {
						Log.e("TAGSSSSSSSSSS", "utteranceId onStart ==== "
								+ utteranceId);
						MLog.info("utteranceId onStart ==== " + utteranceId);
						if (!utteranceId.equalsIgnoreCase("donesilence")) {
							Log.d("TAG", "utteranceId onDone==== "
									+ utteranceId);
							final String spokenBlockId = keys
									.get(Integer.parseInt(utteranceId))
									.toString();
							selectdBlock_id = spokenBlockId;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (currentClickedVoiceButton != null)
										WebViewHelper
												.setVoiceSelectedIcon(mWebView,
														currentClickedVoiceButton
																+ "_tts");
									WebViewHelper.setBackground(mWebView,
											spokenBlockId, arrayColor[0]);
									String topicText = keys.get(Integer
											.parseInt(utteranceId));
									ScrollDto dto = blockfiledata
											.get(topicText);
									// The page scrolls only when the block's start-to-end range is
									// not already inside the visible range.
									double starsection = dto.getStartPosition();
									double[] r = new double[] { starsection,
											dto.getEndPosition() };
									if (!WebViewHelper.allInRange(
											firstVisibleScrolled,
											lastVisibleScolled, r)) {
										WebViewHelper.scrollToPosition(mWebView,
												(int) starsection);
									}

								}
							});

							// Index 0 has no previous block, and keys.get(-1) would throw.
							if (Integer.parseInt(utteranceId) != 0) {
								final String txtPrev = keys.get(
										Integer.parseInt(utteranceId) - 1)
										.toString();
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (currentClickedVoiceButton != null)
											WebViewHelper
													.setVoiceSelectedIcon(mWebView,
															currentClickedVoiceButton
																	+ "_tts");
										if (listVisibleHeaders
												.contains(txtPrev)) {
											WebViewHelper
													.setBackgroundDefault(mWebView,
															txtPrev,
															arrayColor[4]);
										} else if (!isTTSSTopped) {
											WebViewHelper
													.setBackgroundDefault(mWebView,
															txtPrev,
															arrayColor[1]);
										}
									}
								});
							}

						}

					}
				});

		}
		MLog.info("=========== Inside executeTTSAndChangeBacground  End  ==========");
	}



	public void exitFullscreen(Activity activity) {
		ApplicationUtil.getInstance().getToolBar()
				.setVisibility(View.VISIBLE);
		// Above API 10, clearing the system UI flags shows the bars again. Older versions use the
		// window flag instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
			View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(uiOptions);
		} else
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	}

	/**
	 * Each value is expected as "blockId#,#label". The id goes into the onclick handler and the
	 * label becomes the button text. A value without the separator gets no block button, but a
	 * section button is still appended for every value.
	 */
	public String getBlockAndSectionName(MultiMap value) {
		String blockAndSectionName;
		MLog.info("=========== Inside getBlockAndSectionName  Start  ==========");
		String[] split = null;
		Object[] array = value.keySet().toArray();
		StringBuffer stringBuffer = new StringBuffer();

		for (int i = 0; i < array.length; i++) {
			Object[] blockEntries = ((Collection) value.get(array[i])).toArray();
			if (array[i] != null && !array[i].equals("")
					&& blockEntries.length != 0 && blockEntries.length > 1) {
				for (int j = 0; j < blockEntries.length; j++) {
					split = blockEntries[j].toString().split("#,#");
					if (split != null && split.length > 1)
						stringBuffer.append("<a  onclick=\"scrollBlockToMakeVisibleNavigation('"
								+ split[0]
								+ "')\" class=\"button-block\" data-role=\"button\">"
								+ split[1] + "</a>");

					stringBuffer
							.append("<a  class=\"button-section\" data-role=\"button\">"
									+ array[i] + "</a>");
				}
			} else {
				for (int j = 0; j < blockEntries.length; j++) {
					split = blockEntries[j].toString().split("#,#");
					if (split != null && split.length > 1)
						stringBuffer.append("<a  onclick=\"scrollBlockToMakeVisibleNavigation('"
								+ split[0]
								+ "')\" class=\"button-block\" data-role=\"button\">"
								+ split[1] + "</a>");
					stringBuffer
							.append("<a  class=\"button-section\" data-role=\"button\">"
									+ array[i] + "</a>");
				}
			}

		}
		blockAndSectionName = stringBuffer.toString();
		MLog.info("=========== Inside getBlockAndSectionName  End  ==========");
		return blockAndSectionName;
	}

	/**
	 * This method is used for calculation of logarithm: the logarithm of the
	 * given time to the block's time base, weighted by the block's weight.
	 */

	public double getCalculatedAnalytic(ScrollDto dto, long millis) {
		MLog.info("=========== Inside getCalculatedAnalytic Start ==========");
		double analytic = 0;
		// If time base, weight or millis is zero, the result is 0 and log is never called.
		if (dto.getTimeBase() != 0 && dto.getWeight() != 0 && millis != 0)
			analytic = log(millis, dto.getTimeBase()) * dto.getWeight();

		MLog.info("=========== Inside getCalculatedAnalytic End ==========");
		return analytic;

	}

	/**
	 * Whole seconds since the chronometer base, truncated. 65,400 ms gives 65.
	 */
	public long getChronometerTimeInSecond() {
		long elapsedMillis = (SystemClock.elapsedRealtime() - chronometerFocus
				.getBase()) / 1000;

		return elapsedMillis;

	}

	public void getDataAddContent() {
		AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
		if (!ApplicationUtilsTeacher.isNull(dto))
			navigationActivity = dto.getNavigationActivity();
		// The whiteboard topic is remembered only when navigation came back from this activity
		// class.
		if (navigationActivity != null
				&& navigationActivity
						.equalsIgnoreCase(TalbevelTopicContentActivity.class
								.getName()))
			clickedTopicIdWhiteBoard = topicId;
	}



	@Override
	public Object getEnterTransition() {
		return super.getEnterTransition();
	}

	public String getFileExt(String mediaFile) {
		String strFileExtention = "";
		try {
			// Takes the text after the last dot, so "photo.jpg" gives "jpg" and "a.tar.gz" gives
			// "gz". A null name is also caught and gives "".
			int pos = mediaFile.lastIndexOf(".");
			// throws for a name without an extension, which then yields ""
			mediaFile.substring(0, pos);
			strFileExtention = mediaFile.substring(pos + 1, mediaFile.length());
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return strFileExtention;
	}

	/**
	 * This method is used for getting the Total No of Notes according to id of
	 * block
	 */
	public int getNoteCount(String blockServerID) {
		MLog.info("=========== Inside getNoteCount  Start  ==========");
		NotesEntity noteEntity = new NotesEntity(topicId,
				courseIdString, blockServerID, noteslastModifiedTime, context);
		// Stays 0 when the count query fails.
		int count = 0;
		try {
			count = noteEntity.getNoteCountBlock();
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		MLog.info("=========== Inside getNoteCount  End  ==========");
		return count;
	}

	public void getPitchAndSpeedFromDb() {
		// A rate of 1 is used when a setting is missing or empty.
		double speechRateValue = 1;
		double pitchRate = 1;
		UserEntity entityObj = new UserEntity();
		try {
			String speechRate = entityObj.getUserSettings(
					"speechrate",
					ApplicationUtil.userId);
			if (null != speechRate && !speechRate.equals(""))
				speechRateValue = Double.parseDouble(speechRate);
			speechRate = entityObj.getUserSettings(
					"pitchrate",
					ApplicationUtil.userId);
			// A non-numeric setting throws before either setter runs, so the engine keeps its
			// previous pitch and rate.
			if (null != speechRate && !speechRate.equals(""))
				pitchRate = Double.parseDouble(speechRate);
			mTts.setPitch((float) pitchRate);
			mTts.setSpeechRate((float) speechRateValue);
			Log.d("tts ", "tts speech rate is---> " + (float) speechRateValue
					+ " pitch rate is---. " + (float) pitchRate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the note badge of the given block, or reloads the notes of all
	 * blocks when no block is given.
	 */
	@Override
	public void getRefreshedNoteBadge(boolean isRefersh, final int noteCount,
			final String blockId) {
		startTimer();
		if (isRefersh) {
			loadTopicContentHeader();
		}
		// A zero noteCount for a given block leaves its badge unchanged.
		if (blockId == null)
			fetchTopicNotesOnBlock();
		else if (noteCount != 0)
			mWebView.loadUrl("javascript:updateNotesBadgeCounter('" + blockId
					+ "','" + noteCount + "')");
		if (topHeaderText != null)
			topHeaderText.setText(topicName);
		if (ApplicationConstantBase.IS_COURSE_CREATOR)
			addConceptButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void getShowCaseDrawerEvent(int count, boolean showCaseFlag) {

		ArrayList<View> list_view = new ArrayList<View>();
		if (listView != null)
			for (int i = 0; i < listView.getCount(); i++) {
				// getChildAt only covers attached child views, so positions without a view return
				// null and are skipped. list_array[i] is assumed to match child position i.
				View itemView = listView.getChildAt(i);
				if (itemView != null) {
					try {
						CustomAnimatedImageViewLayout img = (CustomAnimatedImageViewLayout) itemView
								.findViewById(R.id.img);
						SimpleAlphaAnimatedTextView simpleAlphaAnimatedTextView = (SimpleAlphaAnimatedTextView) itemView
								.findViewById(R.id.txt);
						img.setHelpDescription(list_array[i]);
						img.setContentDescription(simpleAlphaAnimatedTextView
								.getText());
						list_view.add(img);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}

				}
			}

		if (showCaseFlag)
			startTimer();
		else
			stopTimer();
		enableShowCaseHelp(list_view, "content_menu");

	}

	public void getViewSize(final View view) {

		MLog.info("=========== Inside getViewSize Start ==========");
		ViewTreeObserver vto = view.getViewTreeObserver();
		final ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		// Returning true lets the draw go ahead. The listener stays registered, so viewSize is
		// recomputed before every draw as height plus top margin.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				viewSize = WebViewHelper.dpToPixels(view.getMeasuredHeight()
						+ vlp.topMargin, context);
				return true;
			}
		});
		MLog.info("=========== Inside getViewSize End ==========");
	}

	public void gotoTraining(String clickedBlockId) {
		Bundle bundle = new Bundle();
		bundle.putString("liveClassCourseServerId",
				courseIdString);
		bundle.putString("liveClassTopicServerId", topicId);
		bundle.putString("liveClassBlockServerId",
				clickedBlockId);
		ApplicationUtil.openClass(
				TalbevelLiveClassesFragment.newInstance(
						"FROM_TOPIC_CONTENT", bundle),
				(AppCompatActivity) getActivity());

	}

	public void hideHeader() {
		MLog.info("=========== Inside hideHeader  Start  ==========");
		// Without a parent block there is nothing to hide. Otherwise the "<parentId>_action"
		// element is hidden and the block's background restored.
		if (parentId != null)

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:invisibleDiv('" + parentId
							+ "_action')");
					WebViewHelper.setBackground(mWebView, parentId,
							arrayColor[1]);
				}
			});
		MLog.info("=========== Inside hideHeader  End  ==========");
	}


    // ---- moved from TalbevelTopicContentActivity.9.java ----







    /**
     * Load blocks for section blocks
     */
    public void initBlockInWebData() {
        // Runs on a worker thread, so every field built here is only ready for the UI once message
        // 17 reaches singleHandlerAll. Message 17 is sent only after the block data is complete.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try
                {
                    MLog.info("=========== Inside initBlockInWebData  Start ==========");
                    BlockEntity blockEntity = new BlockEntity(topicId);
                    TopicEntity topicEntity = new TopicEntity(topicId,context);
                    boolean blocksOnTopic = false;
                    mapBlockFile = blockEntity.getBlocksDataFromTable(context);
                    if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
                        blocksOnTopic = true;
                    }
                    if (blocksOnTopic) {

                        MLog.info("=========== Inside initBlockSectionData  Start ==========");
                        multiMapSectionBlock = blockEntity.getBlockSectionFromTable(context);
                        MLog.info("=========== Inside initBlockSectionData  End ==========");
                        blockData = "";
                        String htmlContent = "";
                        attachArrayJson = new JSONObject();
                        jsonBlock = new JSONArray();


                        if(multiMapSectionBlock != null && multiMapSectionBlock.size() > 0){
                            Object[] sortedArrayOfBlock = ApplicationUtil.sortArrayOfObjectCustom(multiMapSectionBlock.values().toArray());
                            String finalHtml = null;
                            String blovkId = "";
                            JSONObject blockArrayJson;
                            for (int i = 0; i < multiMapSectionBlock.size(); i++)
                            {
                                htmlContent = "";
                                String blockName = "";
                                try
                                {
                                    // Each sorted section entry is split on "#,#". Part 0 is the
                                    // block id, part 1 the block name, and part 3 is passed to the
                                    // detail query. An entry with fewer than four parts throws,
                                    // the catch below logs it, and the block never enters
                                    // jsonBlock.
                                    String[] sectionBlockArray  = sortedArrayOfBlock[i].toString().split("#,#");
                                    blovkId = sectionBlockArray[0];
                                    ArrayList<ArrayList<String>> elementsListPage = blockEntity.getTopicBlockDetailsById(topicId, sectionBlockArray[0], sectionBlockArray[3]);
                                    listDBAttachmentBlock = topicEntity.loadTopicAttachmentsForBlock(blovkId);
                                    blockArrayJson = new JSONObject();
                                    blockName = sectionBlockArray[1];
                                    if (elementsListPage != null && elementsListPage.size() > 0)
                                    {
                                        Object[] sortedElementArray = elementsListPage.toArray();
                                        try
                                        {
                                            for (int j = 0; j < sortedElementArray.length; j++)
                                            {
                                                // The block body is column 1 of every element row,
                                                // joined in list order with no separator.
                                                htmlContent = htmlContent+(String) ((ArrayList) sortedElementArray[j]).get(1);

                                            }
                                            finalHtml = createBlockDataString(htmlContent);
                                        } catch (Exception e)
                                        {
                                            finalHtml = "";
                                            // The rethrow sends control to the per-block catch.
                                            // The block then gets no JSON entry, but the code
                                            // below still appends its name and id marker with
                                            // empty html.
                                            throw e;
                                        }
                                    }
                                    else
                                    {
                                        finalHtml = "";
                                    }
                                    blockArrayJson.put("blockId", blovkId);
                                    jsonAttachArray = new JSONArray();
                                    // Attachment row columns used here: 0 name, 1 file, 2
                                    // activityId, 4 serverId, 5 status, 6 size in bytes, 7 type.
                                    // "position" is the row's index within this block.
                                    for (int j = 0; j < listDBAttachmentBlock.size(); j++) {
                                        JSONObject attchArraJson = new JSONObject();
                                        attchArraJson.put("name",listDBAttachmentBlock.get(j).get(0));
                                        attchArraJson.put("type",listDBAttachmentBlock.get(j).get(7));
                                        attchArraJson.put("activityId",listDBAttachmentBlock.get(j).get(2));
                                        attchArraJson.put("file",listDBAttachmentBlock.get(j).get(1));
                                        attchArraJson.put("serverId",listDBAttachmentBlock.get(j).get(4));
                                        attchArraJson.put("position",j);
                                        if (listDBAttachmentBlock.get(j).get(7) != null)
                                        {
                                            ArrayList<String> list=listDBAttachmentBlock.get(j);
                                            // Only "resource" rows carry their stored status and a
                                            // formatted size. Any other type, or a null type, gets
                                            // status "3" and an empty size. A non-numeric size in
                                            // column 6 throws, so the block's JSON entry is lost.
                                            if(list.get(7).equals("resource")) {
                                                attchArraJson.put("status", listDBAttachmentBlock.get(j).get(5));
                                                attchArraJson.put("fileSize", ApplicationUtil.getFileSize(Long.parseLong(listDBAttachmentBlock.get(j).get(6))));
                                            } else {
                                                attchArraJson.put("status","3");
                                                attchArraJson.put("fileSize","");
                                            }
                                        } else {
                                            attchArraJson.put("status","3");
                                            attchArraJson.put("fileSize","");
                                        }
                                        jsonAttachArray.put(attchArraJson);
                                    }
                                    blockArrayJson.put("attachment", jsonAttachArray);
                                    jsonBlock.put(blockArrayJson);

                                }catch (Exception e)
                                {
                                    ApplicationUtil.loggerInfo(e);
                                }
                                // Single quotes are escaped with a backslash so the name can sit
                                // inside a single-quoted string.
                                String escapedBlockName = blockName.replace("'","\\'");
                                if(finalHtml != "")
                                {
                                    // Each block record is html, "~", name, "$", id, "*". For
                                    // example, html "<p>a</p>", name "Intro" and id "12" give
                                    // "<p>a</p>~Intro$12*".
                                    finalHtml=finalHtml.substring(0,finalHtml.length())+"~"+escapedBlockName+"$"+blovkId+"*";
                                }
                                else
                                {
                                    // With no html the record has a space before the star, e.g.
                                    // "~Intro$12 *".
                                    finalHtml=finalHtml+"~"+escapedBlockName+"$"+blovkId+" *";
                                }

                                blockData = blockData + finalHtml;
                            }
                            attachArrayJson.put("blocks", jsonBlock);
                            // The whole JSON is wrapped in single quotes. It is only rebuilt when
                            // the section map has entries; otherwise the previous value is kept.
                            tsringToSend = "'" + attachArrayJson.toString()+ "'";
                        }

                        // Sent with no "block_blank" data, even when the section map was empty.
                        singleHandlerAll.sendEmptyMessage(17);
                    } else {
                        // No blocks stored: "block_blank" is 1 for topic format type 2, else 0
                        Message message = new Message();
                        message.what = 17;
                        Bundle blankBundle = new Bundle();
                        blankBundle.putInt("block_blank", topicFormatType == 2 ? 1 : 0);
                        message.setData(blankBundle);
                        singleHandlerAll.sendMessage(message);

                    }

                    newListVisible = new ArrayList<String>();
                    MLog.info("=========== Inside initBlockInWebData  End ==========");

                }catch (Exception e)
                {
                    // A failure before either send means message 17 is never posted for this load.
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }


    /**
     * Runs off the UI thread. A missing mTts or an unparsable setting is caught and logged, and
     * any value already applied stays in effect.
     */
    public void initPitchRateAndSpeed(){
        new Thread(new Runnable() {
            @Override
            public void run()
            {

                MLog.info("=========== Inside initPitchRateAndSpeed  Start  ==========");
                UserEntity ur = new UserEntity();
                try {
                    double pitchRate = 0 , ratePitch = 0;
                    String speechRate=  ur.getUserSettings("speechrate",ApplicationUtil.userId);
                    // An unset or empty setting falls back to 1.0.
                    if(speechRate == null || speechRate.equals(""))
                    {
                        speechRate = "1.0";
                    }
                    ratePitch =  Double.parseDouble(speechRate);
                    mTts.setSpeechRate((float) ratePitch);
                    String pitchSaved=  ur.getUserSettings("pitchrate",ApplicationUtil.userId);
                    if(pitchSaved == null || pitchSaved.equals(""))
                    {
                        pitchSaved = "1.0";
                    }
                    pitchRate =  Double.parseDouble(pitchSaved);
                    mTts.setPitch((float) pitchRate);
                    mTts.setSpeechRate((float) pitchRate);

                    Log.d("tts ", "tts speech rate is---> "+(float) ratePitch + " pitch rate is---. " +(float) pitchRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MLog.info("=========== Inside initPitchRateAndSpeed  End  ==========");
            }
        }).start();
    }
    public void initWebView() {

        // With no web view, nothing is configured and only a log line is written.
        if (mWebView != null) {
            MLog.info("=========== Inside initWebView  Start ==========");
            mWebView.getSettings().setBuiltInZoomControls(false);
            // Page scripts reach JavaScriptInterface through the global name "MyAndroid". It is
            // registered before any content is loaded into this view.
            mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "MyAndroid");

            mWebView.setHorizontalScrollBarEnabled(false);
            MLog.info("topic content init webview called");

            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(new TalbevelWebViewClient());

            mWebView.setWebChromeClient(new MyWebChromeClient());
            MLog.info("topic content init webview called after webview client set");

            mWebView.setAccessibilityDelegate(new View.AccessibilityDelegate());

            // Scroll events are delivered to this activity through ScrollViewListener.
            mWebView.setScrollViewListener( this);
            setWebViewSettings();

            MLog.info("topic content init webview called after clear resources");
            MLog.info("=========== Inside initWebView  End ==========");
        } else {
            MLog.info("topic content else webview null");
        }
    }


    /**
     * Initialize the topic data depending on the activity that opened this screen
     */
    public void initializeTopicDataFromActivity(String activityName) {
        MLog.info("=========== Inside initializeTopicDataFromActivity Start ==========");

        // bundle must be set before this call. Every branch except the note branch starts the
        // course lookup.
        if (activityName != null && activityName.equalsIgnoreCase("TeacherNoteAddedActivity")) {
            if (bundle.containsKey("noteIdString")) {
                NotesId = bundle.getString("noteIdString");
            }
            // quotes are doubled so the id stays inside the SQL literal
            String safeNotesId = NotesId == null ? null : NotesId.replace("'", "''");
            ArrayList<ArrayList<String>> listTeacherNoteData = ApplicationUtil.getInstance().uploadListFromDB("notes", new String[]{"topic_id", "course_id"}, " server_id='" + safeNotesId + "' ", context);
            if (listTeacherNoteData != null && !listTeacherNoteData.isEmpty()) {
                // topicId is column 0 ("topic_id") of the first matching note. With no match, no
                // course lookup is started.
                topicId = listTeacherNoteData.get(0).get(0);
                getCourseIDBrdStrCourseNameThread(topicId, context, null);
            }

        } else if (activityName != null && (activityName.equalsIgnoreCase("AttachmentAddedActivity")
                || activityName.equalsIgnoreCase("AttachmentUpdatedActivity"))) {
            // Attachment and page launches pass no topic id, only a type tag.
            getCourseIDBrdStrCourseNameThread(null, context, "attachment");
        } else if (activityName != null && (activityName.equalsIgnoreCase("PageAddedActivity")
                || activityName.equalsIgnoreCase("PageUpdatedActivity"))) {
            getCourseIDBrdStrCourseNameThread(null, context, "page");
        } else if (activityName != null && activityName.equalsIgnoreCase("TopicUpdatedActivity")) {
            getCourseIDBrdStrCourseNameThread(bundle.getString("topicIdString"), context, "TopicUpdatedActivity");
        } else {
            // Without "topicIdString", whatever topicId already holds, possibly null, is used.
            if (bundle.containsKey("topicIdString")) {
                topicId = bundle.getString("topicIdString");
            }
            getCourseIDBrdStrCourseNameThread(topicId, context, null);
        }
        MLog.info("=========== Inside initializeTopicDataFromActivity End ==========");
    }

    @Override
    public void internalNetworkFailed(INetworkService iNetworkService) {

        try{
            Log.d("Robin Networkfailed - ",iNetworkService.getEntityId());
            // Only file-download services are handled here; other services are ignored.
            if(iNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)){
                if (listDBElement != null && listDBElement.size() > 0) {
                    for (int ci = 0; ci < listDBElement.size(); ci++) {
                        // Rows are matched by column 4 against the service's entity id. Only the
                        // first match is updated.
                        if (listDBElement.get(ci).get(4).equals(iNetworkService.getEntityId())) {
                            TopicEntity topicEntitydb = new TopicEntity();
                            topicEntitydb.updateAttachmentToDB(listDBElement.get(ci), 0, context);
                            MLog.warn("start internal network hit fileName===>  " + listDBElement.get(ci).get(1));
                            // Status "0" is written both to the database and to the in-memory row.
                            listDBElement.get(ci).set(5, "0");
                            // The position travels in the shared field bundles. The messages carry
                            // only their what code (2 and 4).
                            attachmentDataBundle.putInt("position", ci);

                            progressRenderHandler.sendEmptyMessage(2);

                            deleteWebViewAttachmentDataBundle.putInt("position", ci);
                            deleteWebViewAttachmentDataBundle.putString("id",  listDBElement.get(ci).get(4) +"_attachfeature");
                            progressRenderHandler.sendEmptyMessage(4);

                            break;
                        }
                    }

                } else {
                    return;
                }
            }
        }catch (Exception e){
            Log.e("Robin Networkfailed -",e.getMessage());
        }

    }

    @Override
    public void internalNetworkSucceed(INetworkService iNetworkService) {

        if (iNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
            MLog.warn("start internal network hit serviceName===>  " + iNetworkService.getServiceName() + " url--> " + iNetworkService.getServiceURL());
            // Assumes every FILE_DOWNLOAD_DUMMY_DETAIL service implements
            // IFileDownloadNetworkService. Otherwise the cast throws, and nothing here catches it.
            IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iNetworkService;
            downloadedFilecount=iFileDownloadNetworkService.getDownloadedFileCount();
            runningFileDownload=iFileDownloadNetworkService.getRunningFileDownload();
            // For example, "Downloading 2 out of 5 Lessons". It is rebuilt below with the file
            // name in place of the title.
            DOWNLOADING_FILE="Downloading "+iFileDownloadNetworkService.getRunningFileDownload()+" out of "+iFileDownloadNetworkService.getTotalFileCount()+" "+iFileDownloadNetworkService.getDownloadTitle();
            if (listDBElement != null && listDBElement.size() > 0) {
                for (int ki = 0; ki < listDBElement.size(); ki++) {
                    if (listDBElement.get(ki).get(4).equals(iNetworkService.getEntityId())) {
                        MLog.warn("start internal network hit fileName===>  " + listDBElement.get(ki).get(1));
                        // Status "1" marks the row as downloaded. Message 5 is the web view's
                        // download update.
                        listDBElement.get(ki).set(5, "1");
                        attachmentDataBundle.putInt("position", ki);
                        progressRenderHandler.sendEmptyMessage(2);
                        downloadWebViewAttachmentDataBundle.putInt("position", ki);
                        downloadWebViewAttachmentDataBundle.putString("id", listDBElement.get(ki).get(4) +"_attachfeature");
                        progressRenderHandler.sendEmptyMessage(5);
                        break;
                    }
                }
            }
            // Replaces the title-based text above, e.g. "Downloading 2 out of 5 notes.pdf".
            DOWNLOADING_FILE="Downloading "+iFileDownloadNetworkService.getRunningFileDownload()+" out of "+iFileDownloadNetworkService.getTotalFileCount()+" "+iFileDownloadNetworkService.getFileName();
        }
    }


    @Override
    public boolean isBackTrue() {
        // The flag is consumed once: the first check after it is set returns false and clears it.
        // Later checks defer to the parent.
        if(backHandler){
            backHandler=false;
            return false;
        }
        return super.isBackTrue();
    }
    public void launchAddContentActivity(){
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        // The shared DTO is filled before the add-content screen opens, so that screen can read
        // the source class, topic and course. When the DTO is null, the screen still opens.
        if(addContentUploadDTO != null){
            addContentUploadDTO.setSourceClassName(context.getClass().getName());
            addContentUploadDTO.setTopicId(topicId);
            addContentUploadDTO.setCourseId(courseIdString);
        }
        ApplicationUtil.openClass(TalbevelAddContentActivity.newInstance(TalbevelAddContentActivity.class.getName(),null),(AppCompatActivity) getActivity());

    }


    // ---- moved from TalbevelTopicContentActivity.10.java ----

	/**
	 * Static, so the value is shared by all instances and survives between topics; both loaders
	 * overwrite it when a setting is stored.
	 */


	/**
	 * load the content profile of a topic
	 */

	void loadTopicContentHeader() {
		new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {

					MLog.info("=========== Inside loadTopicContentHeader  Start ==========");

					// quotes in the id are doubled so it stays a single SQL literal
					String sql = "SELECT c.course_server_id, c.course_teacher_id, c.teacher, "
							+ "(SELECT mi.timecreated  FROM message_inbox mi WHERE ( "
							+ "mi.useridfrom = c.course_teacher_id OR mi.useridto = c.course_teacher_id ) "
							+ " ORDER BY  mi.timecreated DESC  ) AS timecreated,c.full_name FROM "
							+ "course c WHERE (c.course_server_id ='"
							+ String.valueOf(courseIdString).replace("'", "''") + "') ";

					teacherList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

					if (teacherList != null && !teacherList.isEmpty()) {
						// Column 0 is course_server_id and column 4 is full_name, matching the
						// SELECT order above.
						courseIdString = teacherList.get(0).get(0);
						brdStrCourseName = teacherList.get(0).get(4);
					}

					// Set even when no course row matched, in which case it keeps the id this
					// fragment was given.
					ApplicationUtil.currentCourseId = courseIdString;

					MLog.info("=========== Inside NotesEntity  Start ==========");

					NotesEntity notesEntity = new NotesEntity(topicId, courseIdString, noteslastModifiedTime, context);

					try {
						allConversationNotesDbSizevalue = notesEntity.getAllNotesConversationCount(context,
								fromNotesRefrenceFlag);
					} catch (Exception e) {
						e.printStackTrace();

						ApplicationUtil.loggerInfo(e);
					}

					MLog.info("=========== Inside NotesEntity  End ==========");

					topicEntityObj = new TopicEntity(topicId, context);

					if (listDBElement != null) {
						listDBElement = topicEntityObj.loadTopicAttachments();
					} else {

						listDBElement = new ArrayList<>();
						listDBElement = topicEntityObj.loadTopicAttachments();
					}

					if (scormListDBElement != null) {
						scormListDBElement = topicEntityObj.loadTopicScorm("");
					} else {

						scormListDBElement = new ArrayList<>();
						scormListDBElement = topicEntityObj.loadTopicScorm("");
					}

					MLog.info("=========== Inside AssignmentEntity  Start ==========");

					MLog.info("=========== Inside AssignmentEntity  End ==========");

					UserEntity userEntity = new UserEntity();

					MLog.info("=========== Inside UserEntity  start ==========");

					// A non-numeric stored value throws NumberFormatException into the outer
					// catch, which skips the attachment-free remainder, including message 14.
					String lineHeightValue = userEntity.getUserSettings("line_height", ApplicationUtil.userId);
					if (lineHeightValue != null && !lineHeightValue.equals("")) {
						lineHeight = Float.parseFloat(lineHeightValue);

					}

					String fontSize = userEntity.getUserSettings("font_size", ApplicationUtil.userId);
					if (fontSize != null && !fontSize.equals("")) {
						selectedfontValue = Integer.parseInt(fontSize);

					}

					MLog.info("=========== Inside UserEntity  End ==========");

					// Sent only after attachments, SCORM rows, line height and font size have been
					// assigned, so the handler reads filled fields.
					singleHandlerAll.sendEmptyMessage(14);

					MLog.info("=========== Inside loadTopicContentHeader  End ==========");

					// If the count lookup above threw, this field keeps its earlier value (0 on
					// the first load), so message 16 is still sent.
					if (allConversationNotesDbSizevalue >= 0) {
						singleHandlerAll.sendEmptyMessage(16);
					}

				} catch (Exception e) {
					e.printStackTrace();

					ApplicationUtil.loggerInfo(e);
				}

			}
		}).start();
	}

	/**
	 * Load topic summery
	 */

	public void loadTopicSummary() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				MLog.info("=========== Inside loadTopicSummary Thread Start ==========");
				try {
					topicEntityObj = new TopicEntity(topicId, context);
					topicSummury = topicEntityObj.getTopicSummary(context);
					AssignmentEntity assignmentEntity = new AssignmentEntity(topicId);
					Log.d("topic content", "load topic content topicSummary is->  " + topicSummury);

					topicEntityObj = null;

				} catch (Exception e) {
					e.printStackTrace();

					ApplicationUtil.loggerInfo(e);
				}

				/*
				 * Get user and tts data
				 */
				UserEntity userDataEntity = new UserEntity();

				try {

					// A non-numeric value here lands in the NumberFormatException catch and skips
					// the pitch and language reads, while the summary branch below still runs.
					String line_height = userDataEntity.getUserSettings("line_height", ApplicationUtil.userId);
					if (line_height != null && !line_height.equals("")) {
						lineHeight = Float.parseFloat(line_height);
					}

					String font_size = userDataEntity.getUserSettings("font_size", ApplicationUtil.userId);
					if (font_size != null && !font_size.equals("")) {
						selectedfontValue = Integer.parseInt(font_size);
					}

					pitchValue = userDataEntity.getUserSettings("pitchrate", ApplicationUtil.userId);

					userLanguageSelected = userDataEntity.getConfigurationInfo("tts_language");

					// The stored value "blank" means no language was chosen, so the device default
					// locale's display name is used instead.
					if (userLanguageSelected.equals("blank")) {
						userLanguageSelected = Locale.getDefault().getDisplayName();
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!topicSummury.equals("")) {
					Log.d("topic content", "load topic content topicSummary is not blank here->  " + topicSummury);

					MLog.info("=========== Inside copyFileFromAssetsToApp   Start ==========");
					WebViewHelper.copyAssets("files", "", "files", "", context, true);
					WebViewHelper.copyAssets("files", "", "files", "", context, false);
					MLog.info("=========== Inside copyFileFromAssetsToApp   End ==========");

					createHtml();

					// Sent after createHtml returns, so the handler for 12 runs after the HTML was
					// built; an empty summary sends 15 instead.
					singleHandlerAll.sendEmptyMessage(12);
				} else {
					Log.d("topic content", "load topic content topicSummary is blank here->  " + topicSummury);
					singleHandlerAll.sendEmptyMessage(15);
				}
				MLog.info("=========== Inside loadTopicSummary Thread  End ==========");
			}

		}).start();
	}

	/**
	 * Returns x / base capped at 1, or 0 when base is 0.
	 *
	 * @param x
	 * @param base
	 *
	 * @return double
	 */
	public double log(double x, double base) {
		MLog.info("=========== Inside log Start ==========");
		double percentCalc = 0.0;

		// A zero base returns 0 instead of dividing. Example: log(3, 4) is 0.75 and log(5, 4) is
		// 1.
		if (base != 0.0) {
			percentCalc = x / base;

			// The negated test also turns a NaN ratio into 1; negative ratios are returned
			// unchanged.
			if (!(percentCalc < 1.0)) {
				percentCalc = 1;
			}
		}

		Log.e("percentCalc =======================", percentCalc + "");

		MLog.info("=========== Inside log End ==========");
		return percentCalc;
	}

	/**
	 * Called when the host activity has been created; keeps this fragment
	 * retained across configuration changes.
	 *
	 * @param savedInstanceState If the fragment is being re-created from a previous
	 *                           saved state, this is the state.
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * Called when have activity result.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who
	 *                    this result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		MLog.info("=========== Inside onActivityResult  Start  ==========");

		if (requestCode == this.MY_DATA_CHECK_CODE) {
			// The engine is created with this fragment as its init listener only when voice data
			// passed the check; otherwise the installer opens and mTts keeps its earlier value.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(getActivity(), this);
			} else {
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		} else {
			// This request code only logs.
			if (requestCode == 1788) {

				MLog.warn("topic content load called start result == " + ApplicationConstant.THIRD_PART_INVOKE);

			}
		}

		MLog.info("=========== Inside onActivityResult  End  ==========");
	}

	/**
	 * Set Reference to activities.
	 */

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		ActivityContext = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		toolbar = ApplicationUtil.getInstance().getToolBar();
		drawer = ApplicationUtil.getInstance().getDrawer();
		appbarlayout = ApplicationUtil.getInstance().getAppBarLayout();


	}


	/**
	 * perform action on onBackPressedFragment
	 */

	@Override
	public boolean onBackPressedFragment() {
		printLog.debug("topic content screen == ", " back pressed is implemented in fragments topic ");

		MLog.info("=========== Inside onBackPressed   Start   ==========");

		flagIsDeviceInPauseByTop = true;

		if (TTS_START_FLAG && mTts != null) {

			mTts.stop();

		}

		MLog.info("=========== Inside onBackPressed   End   ==========");

		// While the panel is maximised, back only minimises it and goes no further.
		if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isMaximized()) {
			draggablePanel.minimize();
			backHandler = true;
			return false;
		}

		if (draggablePanel != null && draggablePanel.getDraggableView() != null) {

			FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
			transaction.remove(placeFragment);
			transaction.commit();

		}

		// Names are compared case-insensitively; only these previous screens lead to the pop
		// below.
		if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelCourseList")
				|| previousFragment.equalsIgnoreCase("TalbevelForumListActivity")
				|| previousFragment.equalsIgnoreCase("TalbevelDiscussionWindow")
				|| previousFragment.equalsIgnoreCase("TalbevelSearchList")
				|| previousFragment.equalsIgnoreCase("TalbevelChatRoomListActivity"))) {

			// Set before the pop so that the back press is not handled a second time.
			ApplicationUtil.DISABLE_BACK_PRESS = true;

			ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);

		}
		// Every path returns false.
		return false;
	}

	/**
	 * perform action on block tts clicked
	 */

	public void onClickBlockTTSListener(String parrent_iOd, String titel) {

		MLog.info("=========== Inside onClickBlockTTSListener  Start  ==========");

		// A different block was chosen while no whole-topic reading is running. The block used is
		// the parentIdTTS field, which must be set before this call.
		if (previouParentIdTTS != null && !(previouParentIdTTS.equalsIgnoreCase(parentIdTTS)) && !TTS_START_FLAG) {

			// The old id is copied because previouParentIdTTS is overwritten below before the
			// UI-thread runnable may run, and the runnable must reset the block that was reading
			// before.
			final String prevId = previouParentIdTTS;

			tempBlockTTSClicked = true;
			flagBlockTTS = true;

			if (mTts != null) {

				mTts.stop();
				startTTS();
				// The flag is cleared after startTTS, so this playback counts as a block reading,
				// not a whole-topic one.
				TTS_START_FLAG = false;
			}

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (currentClickedVoiceButton != null) {
						WebViewHelper.setVoiceSelectedIcon(mWebView, currentClickedVoiceButton + "_tts");
					}

					// arrayColor needs at least five entries, and listVisibleHeaders must be
					// non-null when this runs.
					WebViewHelper.setBackground(mWebView, parentIdTTS, arrayColor[4]);

					if (listVisibleHeaders.contains(prevId)) {
						WebViewHelper.setVoiceIcon(mWebView, prevId + "_tts");
						WebViewHelper.setBackground(mWebView, prevId, arrayColor[4]);
					}

				}
			});

			previouParentIdTTS = parentIdTTS;

		} else {

			// The same block was tapped again while its reading is still active, so this tap stops
			// it and restores its icon and background.
			if (previouParentIdTTS != null && previouParentIdTTS.equalsIgnoreCase(parentIdTTS) && flagBlockTTS
					&& !flagBlockComplete) {

				if (mTts != null) {
					mTts.stop();
				}
				flagBlockTTS = false;
				tempBlockTTSClicked = false;
				TTS_START_FLAG = false;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WebViewHelper.setBackground(mWebView, parentIdTTS, arrayColor[4]);
						WebViewHelper.setVoiceIcon(mWebView, parentIdTTS + "_tts");
					}
				});

				previouParentIdTTS = parentIdTTS;

			} else {

				// Any other case starts reading the current block from scratch.
				flagBlockTTS = true;
				flagBlockComplete = false;
				tempBlockTTSClicked = true;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						WebViewHelper.setVoiceSelectedIcon(mWebView, parentIdTTS + "_tts");
					}
				});

				/* Stop TTS if running */
				if (mTts != null) {
					mTts.stop();
					TTS_START_FLAG = false;
				}

				/* Start TTS with new parentIdTTS content */
				startTTS();

				previouParentIdTTS = parentIdTTS;

			}

		}

		MLog.info("=========== Inside onClickBlockTTSListener  End  ==========");

	}

	/**
	 * perform action on top tts clicked
	 */
	public void onClickTopTTSListener() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MLog.info("=========== Inside onClickTopTTSListener  Start  ==========");

		// A block is being read, so this tap switches to reading the whole topic.
		if (!TTS_START_FLAG && flagBlockTTS) {
			if (mTts != null) {
				mTts.stop();
				startTTS();
			}
			TTS_START_FLAG = true;
			flagBlockTTS = false;

		} else if (!TTS_START_FLAG && !flagBlockTTS) {

			if (selectdBlock_id != null) {
				WebViewHelper.setBackground(mWebView, selectdBlock_id, arrayColor[1]);
			}
			// In format type 2 every block is opened before reading starts.
			if (topicFormatType == 2) {
				WebViewHelper.openAllBlocks2(mWebView, true);
			}

			startTTS();
			TTS_START_FLAG = true;
		} else {
			// The whole topic is being read, so this tap stops it; the flag is cleared only when
			// an engine exists.
			if (mTts != null) {
				mTts.stop();
				TTS_START_FLAG = false;

				if (selectdBlock_id != null) {

					// Visible headers get colour 4 back; other blocks get colour 1 unless TTS was
					// already stopped.
					if (listVisibleHeaders != null) {
						if (listVisibleHeaders.contains(selectdBlock_id)) {
							WebViewHelper.setBackground(mWebView, selectdBlock_id,
									arrayColor[4]);
						} else {
							if (!isTTSSTopped) {
								WebViewHelper.setBackground(mWebView, selectdBlock_id,
										arrayColor[1]);
							}
						}
					}
				}

			}
		}

		MLog.info("=========== Inside onClickTopTTSListener  End  ==========");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The chronometer time is recorded on both orientations.
			elapsedMillis = getChronometerTimeInSecond();

			printLog.debug("elapsedMillis", String.valueOf(elapsedMillis));

			// Dialogs close only when the device turns to landscape, and each flag is cleared
			// before its dismiss call.
			if (dialog != null && dialog.isShowing()) {
				settingsFlag = false;
				dialog.dismiss();
			}

			if (attachmentDialog != null && attachmentDialog.isShowing()) {
				attachmentFlag = false;
				attachmentDialog.dismiss();
			}

			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			elapsedMillis = getChronometerTimeInSecond();

			printLog.debug("elapsedMillis", String.valueOf(elapsedMillis));

		}

	}


    // ---- moved from TalbevelTopicContentActivity.11.java ----


	/**
	 * Becomes true after block heights are first measured in onDomLoaded.
	 */

	/**
	 * Entries come from the drawer string array chosen in onCreate.
	 */
	// right drawer content selection (1 = selected)

	/**
	 * Keys are block ids. The linked map keeps insertion order, so script calls and height
	 * measurement follow that order.
	 */





	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Callers may nest the real parameters under "parameters". When that key is absent, the
		// arguments bundle itself holds them.
		if(this.getArguments()!=null){
			bundle = this.getArguments().getBundle("parameters");
			if (bundle == null) {
				bundle = this.getArguments();
			}
		}


		// The label array web and the icon array imageId are read side by side, so each branch
		// must keep them the same length and order. The creator branch has 12 of each, the
		// non-creator branch 11, the live-class branch 10 and the default branch 9. Adding a menu
		// entry means adding its icon at the same index.
		if (ApplicationConstantBase.BUILD_CONFIG == 1) {

			if (ApplicationConstantBase.IS_COURSE_CREATOR) {
				web = new String[]{getString(R.string.add_topic), getString(R.string.add_activity), getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

						ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") ,getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};


				imageId = new Integer[]{R.drawable.add_topic, R.drawable.add_activities, R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes, R.drawable.topic,
															R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};



			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent_esp);

			} else{

				web = new String[]{getString(R.string.add_activity), getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

						getString(R.string.live_classes), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") ,getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};


				imageId = new Integer[]{R.drawable.add_activities, R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes, R.drawable.topic,
															R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu , R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};

				list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent_esp_coursecreator);

			}

		} else if (ApplicationConstantBase.LIVE_CLASS_CONFIG) {

			web = new String[]{getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

					ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") , getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};

			imageId = new Integer[]{R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes,
													R.drawable.topic, R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};

			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent);

		} else {

			web = new String[]{getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

					ModuleLabelSingleton.getModuleLabelHashMap().get("notes"), getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};
			imageId = new Integer[]{R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu,
													R.drawable.topic, R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu,  R.drawable.topic_of_content, R.drawable.help};
			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent);

		}
		// Registration for ACTION_SCREEN_OFF is skipped when there is no receiver or no home
		// instance.
		if(mScreenStateReceiver != null){
			if(ApplicationUtil.getHomeInstance()!= null) {
				ApplicationUtil.getHomeInstance().registerReceiver(mScreenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.talbevel_topic_content, container,
				false);
		MLog.info("=========== Inside On Create Start ==========");


		// If the content drawer lookup fails, rightNavigationDrawer stays null and view creation
		// continues.
		try {
			rightNavigationDrawer = (NavigationView) ApplicationUtil.getInstance().getContentDrawer()
					.findViewById(R.id.nav_view_right);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		// Show Progress Dialog
		topicLoadingDialog = new TalbevelProgressDialog(context)
				.show(getActivity(), "", getString(R.string.PROGRESS_MSG_CONTENT));
		topicLoadingDialog.setCancelable(false);

		insertLayout = (CustomAnimatedButton) view.findViewById(R.id.insertlayout);
		insertLayout.setText(R.string.inserttext);
		

		// Color.parseColor throws on a malformed theme string, and isEmpty throws on a null one.
		// Either case is logged and the button keeps its layout background.
		try {

			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {

				insertLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

			} else {
				insertLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		
		linearListView = (LinearLayout) view.findViewById(R.id.linearListView);
		linearAttachment = (LinearLayout) view.findViewById(R.id.linearAttachment);
		mWebviewContainer = (FrameLayout) view.findViewById(R.id.webviewcontainer);
		linearWebViewContainer = (LinearLayout) view
				.findViewById(R.id.linearWebViewContainer);

		helpGuide();

		if (toolbar != null) {
			CustomAnimatedImageButton img = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
			img.setVisibility(View.INVISIBLE);
			topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
		}

		mWebView = new TalbevelTopicWebView(getActivity());



		linearWebViewContainer.addView(mWebView);


		attachmentListView = (ListView) view
				.findViewById(R.id.listattachment);


		imageBtnPublish = (CustomAnimatedButton) view.findViewById(R.id.imageBtnPublish);
		RelativeLayout greyHeader = (RelativeLayout) view
				.findViewById(R.id.greyheaderrelative);
		greyHeader.setVisibility(View.GONE);
		mainLayoutContentMessage = (CustomAnimatedLinearLayout) view
				.findViewById(R.id.mainParentNoti);
		mainLayoutContentMessage.setVisibility(View.GONE);
		addContentMessage = (CustomAnimatedTextView) view
				.findViewById(R.id.contentAddMessage);
		cResolver = getActivity().getContentResolver();
		listVisibleHeaders = new ArrayList<String>();
		publishContent = (CustomAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar().findViewById(R.id.topHeaderpublish);

		publishContent.setTextColor(ApplicationUtil.getApplicatioContext()
				.getResources().getColor(R.color.color_green));

		addConceptButton = (CustomAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar()
				.findViewById(R.id.topHeaderAddConcept);
		addConceptButton.setTextColor(ApplicationUtil.getApplicatioContext()
				.getResources().getColor(R.color.color_green));
		addConceptButton.setVisibility(View.GONE);

		layoutNoConceptMessage = (RelativeLayout) view
				.findViewById(R.id.mainParent);
		layoutNoConceptMessage.setVisibility(View.GONE);
		noConceptMessage = (CustomAnimatedTextView) view
				.findViewById(R.id.contentMessage);

		updateAssignIdList = new HashMap();
		updateQuizIdList = new HashMap();

		// A failure while setting up languages is logged and does not stop the view from being
		// built.
		try {
			setAllAvailableLanguages();
		}catch (Exception e){
			ApplicationUtil.loggerInfo(e);
		}
		// With no arguments bundle, the app-wide bundle info is used instead. It is taken only
		// when it carries fromLinkActivity, activityType or fromActivity, so an unrelated bundle
		// is not picked up.
		if(bundle == null){
			Bundle infoBundle = ApplicationUtil.getInstance().getBundleInfo();
			if(infoBundle != null && (infoBundle.containsKey("fromLinkActivity") ||  infoBundle.containsKey("activityType")
					|| infoBundle.containsKey("fromActivity"))){
				bundle = infoBundle;
			}
		}
		if (bundle != null) {
			activityType = bundle.getString("activityType");
			// Keys are read exactly as spelled here, including courserIdString and refrenceScreen.
			// A sender using any other spelling gets null for that field.
			courseIdString = bundle.getString("courserIdString");
			blockReferenceScreen = bundle.getString("refrenceScreen");
			courseShortName = bundle.getString("courseShortName");
			isSyncedTopic = bundle.getString("isSyncedTopic");
			courseType = bundle.getString("courseType");
			courseCurrency = bundle.getString("courseCurrency");
			courseAmount = bundle.getString("courseAmount");
			courseCommission = bundle.getString("courseCommission");
			// topicId and topicEntityObj are set only when topicIdString is present. Without it
			// both stay null and currentTopicId keeps its previous value.
			if (bundle.containsKey("topicIdString")) {
				topicId = bundle.getString("topicIdString");
				topicEntityObj = new TopicEntity(topicId,context);
       
                ApplicationUtil.currentTopicId = topicId;
                 
            }
			// IS_LIST_SINGLE is global, so it is reset to false when the key is missing. This
			// keeps a value from an earlier screen from carrying over. Add-content mode below
			// forces it to true.
			if (bundle.containsKey("navigateCourse")) {
				navigateCourseList = bundle.getBoolean("navigateCourse");
				ApplicationUtil.IS_LIST_SINGLE = navigateCourseList;
			} else
				ApplicationUtil.IS_LIST_SINGLE = false;

			if (bundle.containsKey("brdStrTopicName")) {
				topicName = bundle.getString("brdStrTopicName");

			}
			brdStrCourseName = bundle.getString("brdStrCourseName");

			if (bundle.containsKey(context.getResources().getString(
					R.string.previous_fragment))) {
				previousFragment = bundle.getString(context.getResources().getString(
						R.string.previous_fragment));
			}
			if(bundle.containsKey("blockId")){
				searchBlockId=bundle.getString("blockId");
			}
			if (bundle.containsKey("isRecentActivity")) {
				isRecentActivity = bundle.getBoolean("isRecentActivity");
			}

			if (bundle.containsKey("fromTopicList")) {

				brdStrCourseName = bundle.getString("brdStrCourseName");

			} else
				Log.d("pin user ","pin user is not taken to topic list");

			// fromActivity switches the screen into add-content mode. It marks the drawer's topic
			// content entry as selected and sets showDrawerNot.
			if(bundle.containsKey("fromActivity")){
				addcontent=bundle.getString("fromActivity");
				topicContentSelected = 1;
				showDrawerNot = true;
			}

			getDataAddContent();
			// Add-content mode shows the block-select message and the toolbar publish label, and
			// hides the concept button. Outside that mode, only course creators see the concept
			// button.
			if(addcontent!=null){

				greyHeader.setVisibility(View.GONE);
				whiteDto=initilizeWhiteBoardData();
				mainLayoutContentMessage.setVisibility(View.VISIBLE);
				addContentMessage.setText(getString(R.string.block_select));
				publishContent.setVisibility(View.VISIBLE);
				imageBtnPublish.setVisibility(View.GONE);
				imageBtnPublish
						.setText(getString(R.string.publishText));
				ApplicationUtil.IS_LIST_SINGLE = true;
				addConceptButton.setVisibility(View.GONE);
			}
			else if (ApplicationConstantBase.IS_COURSE_CREATOR) {
				addConceptButton.setVisibility(View.VISIBLE);
			}
			Log.d("pin user ","brdStrCourseName in topic content is--->"+brdStrCourseName);
			  userRole = bundle.getString("userrole");
			  userRole = ApplicationUtil.isUserRoleNull(userRole);

		}

		// The match on "BlockRefrerence" ignores case but depends on this exact spelling. The same
		// test in onDomLoaded shows insertLayout and the block actions.
		if (blockReferenceScreen != null && blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {
			topicContentSelected = 1;
			showDrawerNot = true;
		}
		if(activityType != null){
			initializeTopicDataFromActivity(activityType);
		}
		currentClassName = TalbevelTopicContentActivity.class.getName();
		// The chronometer must exist before startChronometerTime runs.
		chronometerFocus = new Chronometer(context);
		startChronometerTime();
		addLayoutListener();
		allHandler();
		fetchTopicFormatVal();
		initWebView();
		loadFileList();
		return view;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onDestroy() {
		super.onDestroy();
		MLog.debug("TalbevelTopicContentActivity IN on Destroy");

		// Attachment state is written back on a separate thread so teardown does not wait on the
		// database. It runs only when listDBElement has entries, and failures are logged, not
		// rethrown.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				if (listDBElement != null && listDBElement.size() > 0) {
					try {
						new TopicEntity().updateWholeAttachmentToDB(context);
					} catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
						e.printStackTrace();
					}
				}
			}
		});

		thread.start();

		// unregisterReceiver throws when the receiver was never registered with that context. The
		// failure is logged so the rest of teardown still runs.
		try {
			getActivity().unregisterReceiver(mScreenStateReceiver);
		} catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
			e.printStackTrace();
		}

		if (MLog != null) {
			MLog.info("=========== Inside onDestroy  Start   ==========");
		}

		Log.e("topic pressed called","second");
		// The web view is taken out of its container here, so no view still refers to the finished
		// fragment.
		if (mWebView != null && linearWebViewContainer != null) {
		if (mWebView != null) {

			if( insertLayout != null){
				insertLayout = null;
			}

			mWebView.setScrollViewListener(this);
			linearWebViewContainer.removeAllViews();
		}
		}

		WebViewHelper.clearFilesDirInBackground(context);

		Log.e("topic content onpause","after");

		if (MLog != null) {
			MLog.info("=========== Inside onDestroy  End   ==========");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// remove TTS service
		if (mTts != null) {
			mTts.stop();
			flagBlockTTS = TTS_START_FLAG = false;
		}
		// Runs only when the panel and its draggable view both exist.
		if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
			final FragmentTransaction fragmentTransaction = draggablePanel
					.getFragmentManager().beginTransaction();
			fragmentTransaction.remove(placeFragment);
			fragmentTransaction.commit();
		}
	}


	public void onDomLoaded() {
		MLog.info("=========== Inside onDomLoaded  Start  ==========");
		if(addcontent!=null){

			// In add-content mode each block's action div is revealed by script. For block id 12
			// the call is javascript:visibleDiv('12_action'). This loop and the one below assume
			// mapBlockFile is already filled.
			for (String blockId : mapBlockFile.keySet()) {
				mWebView.loadUrl("javascript:visibleDiv('" + blockId
						+ "_action')");
			}

		}
		if (blockReferenceScreen != null && blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {

			insertLayout.setVisibility(View.VISIBLE);

			for (String blockId : mapBlockFile.keySet()) {
				mWebView.loadUrl("javascript:visibleDiv('" + blockId
						+ "_action')");
			}
		}
		// Block heights are measured only on the first DOM load that has blocks.
		// flagIsPageFinished stops later loads from measuring again. The running scroll total
		// restarts at 0, and the last visible position starts at the web view's current height.
		if (mapBlockFile != null && !mapBlockFile.isEmpty() && flagIsPageFinished==false) {
			totalScrollValueHeight = 0;
			lastVisibleScolled = mWebView.getHeight();
			setViewHeight(mapBlockFile);

			Log.v("TAG", "" + mapBlockFile);
			flagIsPageFinished=true;

			mWebView.setHorizontalScrollBarEnabled(false);
		}
        // The dialog is closed on every DOM load, whether or not any blocks were measured.
        if (topicLoadingDialog != null && topicLoadingDialog.isShowing())
            topicLoadingDialog.dismiss();

		MLog.info("=========== Inside onDomLoaded  End  ==========");
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only the hide transition touches the player fragment. Showing again does nothing here.
		if (hidden) {
			if (draggablePanel.getDraggableView() != null) {
				final FragmentTransaction fragmentTransaction = draggablePanel
						.getFragmentManager().beginTransaction();
				fragmentTransaction.remove(placeFragment);
				fragmentTransaction.commit();
			}
		}
		super.onHiddenChanged(hidden);
	}


    // ---- moved from TalbevelTopicContentActivity.12.java ----




	/**
	 * Called once the TextToSpeech engine is ready. It reads the topic block by block when blocks
	 * exist, otherwise it reads the summary text.
	 */
	@Override
	public void onInit(int status) {
		MLog.info("=========== Inside onInit  Start   ==========");
		// Falls back to English when no language was chosen.
		if (languageSelected != null) {
			mTts.setLanguage(languageSelected);
		} else {
			mTts.setLanguage(new Locale("en"));
		}

		initPitchRateAndSpeed();
		try {
			if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit if Start   ==========");
				Log.e("On init", "" + tempBlockTTSClicked);
				flagBlockTTS = tempBlockTTSClicked;
				// Without a block click, reading starts from block "0". With one, it starts from
				// the block under parentId.
				if (!flagBlockTTS) {
					playTTS(mapBlockFile, "0");
					TTS_START_FLAG = true;
				} else {
					// Keys of the LinkedHashMap keep insertion order, so the index is the block's
					// position in the topic. If parentId is not a key, the index is -1 and the
					// block is null.
					ArrayList<String> arrayTopicKey = new ArrayList<String>(
							mapBlockFile.keySet());
					executeTTSAndChangeBacground(mapBlockFile.get(parentId),
							arrayTopicKey.indexOf(parentId), mapBlockFile,
							arrayTopicKey);
					TTS_START_FLAG = false;
				}
				MLog.info("=========== Inside executeTTSAndChangeBacground  End   ==========");
			} else {
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit else Start   ==========");
				TTS_START_FLAG = true;
				// Html.fromHtml drops the markup, so only plain text is split and spoken.
				String summaryText = Html.fromHtml(topicSummury).toString();
				topicSummury.replaceAll("[<](/)?div[^>]*[>]",
						"");
				String[] parts = splitString(summaryText);

				HashMap<String, String> myHashAlarm = new HashMap<String, String>();
				myHashAlarm.put(
						TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						"done");
				getPitchAndSpeedFromDb();

				for (int i = 0; i < parts.length; i++) {
					ttsFlag = true;
					try {
						// QUEUE_ADD appends each part so the parts play in order instead of
						// replacing one another. Every part carries the same utterance id "done".
						mTts.speak(parts[i], TextToSpeech.QUEUE_ADD,
								myHashAlarm);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
				}
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit else End   ==========");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MLog.info("=========== Inside onInit  End   ==========");
	}

	@Override
	public void onLeftDrawerClicked(boolean isRightDrawerOpen) {
		if (isRightDrawerOpen) {

			// Removes the video fragment and drops the panel so it is rebuilt when media is ready
			// again.
			if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
				FragmentTransaction ft = draggablePanel.getFragmentManager()
						.beginTransaction();
				ft.remove(placeFragment);
				ft.commit();
				draggablePanel = null;
			}
		}
	}


	@Override
	public void onMediaFilesReady(Bundle bundle) {
		initializeDraggablePanel(bundle);
	}

	@Override
	public void onPause() {
		ApplicationConstant.THIRD_PART_INVOKE = true;
		super.onPause();
		setRetainInstance(true);
		if (mTts != null) {
			mTts.stop();
			flagBlockTTS = false;

			TTS_START_FLAG = false;
		}
		// Analytics and database work run off the main thread so the pause is not delayed. Users
		// in the "studentview" role do not get analytics saved.
		new Thread() {
			public void run() {
				super.run();
				try {
					MLog.info("=========== Inside onPause Thread Start  ==========");
					elapsedMillis = getChronometerTimeInSecond();
					endTime = ApplicationUtil.getCurrentUnixTime();
					CourseEntity courseEntity = new CourseEntity(
							courseIdString);
					userRole = courseEntity.getStudentRole(courseIdString,
							context);
					userRole = ApplicationUtil.isUserRoleNull(userRole);

					if (userRole.equalsIgnoreCase("studentview")) {
						printLog.debug("topicContent",
								"user is of student view Role == " + userRole);
					}

					else {
						saveAnalyticDataInDatabase(mapBlockFile, elapsedMillis);
					}
					stopChronometerTime();

					MLog.info("=========== Inside onPause Thread End  ==========");
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();

		/**
		 * during Cancelation when Loading dialog is not dismissed then we need to dismiss our dialog.
		 */
		if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
			topicLoadingDialog.dismiss();
		}

		// Runs whenever TTS_START_FLAG is false. Because the flag was cleared above whenever mTts
		// exists, this covers every pause with a speech engine.
		if (!TTS_START_FLAG) {
			updateTopicInformation();
		}
		MLog.info("=========== Inside On onPause Start ========== TTS_START_FLAG === " + TTS_START_FLAG);
		isTTSSTopped = true;
		try {
			quizPopUp = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (attachmentDialog != null) {
				attachmentDialog.dismiss();
			}
			if (dialog != null) {
				dialog.dismiss();
			}

			Log.e("topic is--> ", "before" + topicReadTime);

			quizFlag = false;

			Log.e("topic content onpause", "final");

			// Acquired only if a TTS flag is still set. Both were cleared above when mTts exists,
			// so this only applies when there is no engine. onResume releases whatever is held
			// here.
			if (partialWakeLock != null) {
				if (TTS_START_FLAG || flagBlockTTS) {
					partialWakeLock.acquire();
				}

			}
			if (mapBlockFile != null && !mapBlockFile.isEmpty()
					&& mapBlockFile.size() != 0) {
				// flagIsDeviceInPauseByTop is set in onStop and cleared in onResume.
				if (flagIsDeviceInPauseByTop ||checkScreenLocked()) {

					Log.e("topic stop called", "second");
					if (mTts != null) {
						mTts.stop();

						if (selectdBlock_id != null) {
							// The WebView is only touched from the UI thread.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!isTTSSTopped) {
										MLog.info("=========== Inside changeBackgroundWhite Start  ==========");
										WebViewHelper.setBackgroundDefault(
												mWebView, selectdBlock_id,
												arrayColor[1]);
										MLog.info("=========== Inside changeBackgroundWhite End  ==========");
									}
								}
							});

						}
					}

				}
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

		flagIsPageFinished = true;

		MLog.info("=========== Inside On onPause End ==========");
		try {

			if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
				exitFullscreen(getActivity());
				FragmentTransaction ft = draggablePanel.getFragmentManager()
						.beginTransaction();
				ft.remove(placeFragment);

				// Allows the removal even if instance state was already saved, where commit()
				// would throw IllegalStateException. The removal may then be missing after a
				// restore.
				ft.commitAllowingStateLoss();

				draggablePanel = null;
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (whiteDto != null) {
			whiteDto.setParentClassName(TalbevelTopicContentActivity.class
					.getName());

		}
	}

	public void onResume() {
		super.onResume();
		SyncEventManager.getInstance().addResponseIDService(this);
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		sendAnalyticsData("Topic Content");

		// Notifies the host of the current screen before the toolbar is adjusted.
		ActivityContext.getSelectedFragmentName(1, showDrawerNot);
		ActivityContext.getSelectedFragmentName(1, this);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.login_header).setVisibility(View.GONE);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.searchbtnmain).setVisibility(View.INVISIBLE);
		setToolbarHeaderName();

		if(draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.getDraggableView().isShown()) {
			ActivityContext.getSelectedFragmentName(80, showDrawerNot);
		}
		MLog.info("=========== Inside On OnResume Start ==========");
		flagIsDeviceInPauseByTop = false;
		startTime = ApplicationUtil.getCurrentUnixTime();
		// A new chronometer per resume, so focus time counts from this resume only.
		chronometerFocus = new Chronometer(context);

		this.startChronometerTime();

		loadTopicContentHeader();

		// Releases the wake locks possibly taken in onPause once the screen is back in front.
		if (fullWakeLock != null && fullWakeLock.isHeld()) {
			fullWakeLock.release();
		}
		if (partialWakeLock != null && partialWakeLock.isHeld()) {
			partialWakeLock.release();
		}
		contentIDUpdate();
		MLog.info("=========== Inside On OnResume End ==========");
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onScrollChanged(TalbevelTopicWebView v, int l, int t,
								int oldl, int oldt) {
		MLog.info("=========== Inside onScrollChanged Start ==========");
		MLog.info("topic content on scroll change called");
		if (mapBlockFile != null) {
			firstVisibleScrolled = mWebView.getScrollY();
			// The visible window runs from the scroll offset to the offset plus the view height.
			// For example, scrollY 400 and height 1200 give 400 to 1600.
			lastVisibleScolled = (int) (firstVisibleScrolled + mWebView.getMeasuredHeight());
			elapsedMillis = getChronometerTimeInSecond();

			// Order matters: time elapsed so far is credited to the blocks visible before this
			// scroll, and only then is the visible list recomputed for the new position.
			setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);

			newListVisible = WebViewHelper.getVisibleScrollIds(
					mapBlockFile, firstVisibleScrolled, lastVisibleScolled);
		}

		MLog.info("=========== Inside onScrollChanged End ==========");
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		// Marks that this pause came with the view being stopped, which onPause checks when
		// deciding to stop speech.
		flagIsDeviceInPauseByTop = true;
		Log.e("topic  called", "second");

		// The screen may turn off again once the page is no longer visible.
		getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onUploadComplete(final String status) {

		Log.i("EndRecordingActivity", "upload() completed successfully");
		// The status reaches handlerVideoUpload under the key "message".
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("message", status);
				msg.setData(bundle);
				handlerVideoUpload.sendMessage(msg);
			}
		});

	}

	@Override
	public void onUploadFailed() {
		Log.w("EndRecordingActivity",
				"upload() failed, called onUploadFailed()");
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A YouTube upload failure shows only a connection message. Other types offer a
				// retry dialog, whose "yes" calls clickFinish and whose "no" does nothing.
				if (whiteDto.getContentType() != null
						&& whiteDto
						.getContentType()
						.equalsIgnoreCase(
								ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE)) {

					Toast.makeText(context,
							ApplicationConstantBase.INTERNET_CONNECTION_STRING,
							Toast.LENGTH_LONG).show();
				} else {

					AlertDialog.Builder b = new AlertDialog.Builder(context);
					b.setTitle(getResources().getString(R.string.errorUploading));
					b.setMessage(getResources().getString(R.string.msgRetry));

					b.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
									clickFinish();

								}
							});
					b.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
								}

							});
					b.setIcon(android.R.drawable.ic_dialog_alert);
					b.show();
				}
				// The progress dialog is dismissed for every content type.
				if (pd != null) {
					pd.dismiss();
				}

			}
		});
	}

    // ---- moved from TalbevelTopicContentActivity.13.java ----
    /**
     * Insertion order matters: playTTS treats a block id as a position in this map's key order.
     */


    /**
     * This method helps to open attachment directly if it is only one file.
     */
    public void openAttachmentIfSingle() {
        // Rows use fixed columns: 0 name, 1 id, 7 type, 8 app package, 9 lock type, 10 lock
        // status, 11 lock title, 12 link. Only row 0 is used.
        if (listDBAttachmentBlock != null && !listDBAttachmentBlock.isEmpty()) {
            String lockStatus = listDBAttachmentBlock.get(0).get(10);
            String lockType = listDBAttachmentBlock.get(0).get(9);
            String lockTitle = listDBAttachmentBlock.get(0).get(11);
            if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("resource")) {
                // A lock alert replaces opening only when the lock status is "false" (any case)
                // and the lock type matches this row's type.
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    openFile(listDBAttachmentBlock.get(0).get(1), listDBAttachmentBlock.get(0).get(2), listDBAttachmentBlock.get(0).get(4), listDBAttachmentBlock.get(0).get(6), listDBAttachmentBlock.get(0).get(0));
                }
            } else if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("page")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("page")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", listDBAttachmentBlock.get(0).get(0));
                    bundle.putString("pageId", listDBAttachmentBlock.get(0).get(1));
                    bundle.putString("description", listDBAttachmentBlock.get(0).get(4));
                    bundle.putString("content", listDBAttachmentBlock.get(0).get(6));
                    ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) this.getActivity());
                }
            } else if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("url")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("url")) {
                    // The url branch builds its lock text directly instead of using the localized
                    // lock message.
                    String lockText = "Lock : " + lockTitle;
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listDBAttachmentBlock.get(0).get(12)));
                    startActivity(browserIntent);
                }
            } else {
                // This fallback branch for any other type shows the lock alert only when the lock
                // type is "resource".
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    launchAndroidApp(listDBAttachmentBlock.get(0).get(8), listDBAttachmentBlock.get(0).get(0), listDBAttachmentBlock.get(0).get(1));
                }
            }
        }else {
            String lockStatus = listDBElement.get(0).get(10);
            String lockType = listDBElement.get(0).get(9);
            String lockTitle = listDBElement.get(0).get(11);
            if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("resource")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    openFile(listDBElement.get(0).get(1), listDBElement.get(0).get(2), listDBElement.get(0).get(4), listDBElement.get(0).get(6), listDBElement.get(0).get(0));
                }
            } else if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("page")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("page")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", listDBElement.get(0).get(0));
                    bundle.putString("pageId", listDBElement.get(0).get(1));
                    bundle.putString("description", listDBElement.get(0).get(4));
                    bundle.putString("content", listDBElement.get(0).get(6));
                    ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) this.getActivity());
                }
            } else if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("url")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("url")) {
                    String lockText = "Lock : " + lockTitle;
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listDBElement.get(0).get(12)));
                    startActivity(browserIntent);
                }
            } else {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    launchAndroidApp(listDBElement.get(0).get(8), listDBElement.get(0).get(0), listDBElement.get(0).get(1));
                }
            }
        }
    }

    /**
     * This method shows the list of attachments in a dialog.
     */
    public void openListOfAttachment(String where) {
        // A null argument drops the block list, so the dialog lists listDBElement instead.
        if(where == null){
            listDBAttachmentBlock = null;
        }
        attachmentDialog = new Dialog(context);
        // The dialog can't be cancelled by touching outside it. It closes only through the back
        // key handler below or through the adapter.
        attachmentDialog.setCancelable(false);

        attachmentDialog.setContentView(R.layout.talbevel_topic_attachment);
        RecyclerView ff = attachmentDialog.findViewById(R.id.listfile);
        if (listDBAttachmentBlock != null) {
            if (!listDBAttachmentBlock.isEmpty()) {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBAttachmentBlock, attachmentDialog, topicId, courseIdString, this);
            }else {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBElement, attachmentDialog, topicId, courseIdString, this);
            }
        } else {
            talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBElement, attachmentDialog, topicId, courseIdString, this);
        }

        ff.setAdapter(talbevelTeacherAttachmentListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ff.setLayoutManager(linearLayoutManager);
        attachmentDialog.show();

        attachmentDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Restore the block markup in the web view before closing, so the page matches the
                // state before the dialog opened.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    initBlockInWebData();
                    attachmentDialog.dismiss();
                }
                // Every key is consumed, not only back, so no key reaches the activity while the
                // dialog is open.
                return true;
            }

        });
    }

    /**
     * This method helps to open SCORM.
     */
    public void openListOfScorm(String where) {
        // A null argument drops the block list, so the SCORM list comes from scormListDBElement.
        if(where == null){
            listDBAttachmentBlock = null;
        }
        scormDialog = new Dialog(context);
        scormDialog.setCancelable(false);

        scormDialog.setContentView(R.layout.talbevel_topic_attachment);
        RecyclerView ff = (RecyclerView) scormDialog.findViewById(R.id.listfile);
        if (listDBAttachmentBlock != null) {
            if (!listDBAttachmentBlock.isEmpty()) {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBAttachmentBlock, attachmentDialog, topicId, courseIdString, this);
            }else {
                talbevelScormListAdapter = new ScormListAdapter(context, (ArrayList<ArrayList<String>>)scormListDBElement, scormDialog, topicId, courseIdString, this);
            }
        } else {
            talbevelScormListAdapter = new ScormListAdapter(context, (ArrayList<ArrayList<String>>)scormListDBElement, scormDialog, topicId, courseIdString, this);
        }
        ff.setAdapter(talbevelScormListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ff.setLayoutManager(linearLayoutManager);

        scormDialog.show();
        scormDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    initBlockInWebData();
                    scormDialog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Opens the navigation panel in the web view and records the time spent on the visible blocks.
     */

    public void openNavigationBar() {
        // WebView calls must run on the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MLog.info("=========== Inside openNavigationBar  Start ==========");
                mWebView.loadUrl("javascript:openNavigation()");
                // Read the elapsed time before stopping the chronometer, so the visible blocks get
                // credited with the time up to this moment.
                elapsedMillis          = getChronometerTimeInSecond();
                setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
                stopChronometerTime();
                MLog.info("=========== Inside openNavigationBar  End ==========");
            }
        });
    }

    /**
     * Opens the quiz at the given position of the quiz list.
     */
    protected void openQuizDetailSingleItem(int pos) {
        // Column 8 holds the quiz type. An online quiz needs only the link in column 18. Every
        // other type gets the full detail bundle.
        String type = listActivityQuiz.get(pos).get(8);
        Bundle bundle = new Bundle();
        if (type != null && type.trim().equalsIgnoreCase(context.getResources().getString(R.string.onlinequiztext))) {
            bundle.putString("quizURL", listActivityQuiz.get(pos).get(18));
        } else {
            String quizstarttime="", quizendtime="";
            try {
                // Columns 1 and 2 are parsed as epoch values. If parsing fails, the value stays
                // empty and becomes "0" below.
                quizstarttime = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(listActivityQuiz.get(pos).get(1)));
                quizendtime = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(listActivityQuiz.get(pos).get(2)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            quizstarttime = (quizstarttime==null || quizstarttime.equals(""))?"0":quizstarttime;
            quizendtime = (quizendtime==null || quizendtime.equals(""))?"0":quizendtime;
            bundle.putString("quizpracticetype", listActivityQuiz.get(pos).get(9));
            // An entry in updateQuizIdList for the stored id (column 6) takes precedence over that
            // id. updateQuizIdList must not be null here.
            if (updateQuizIdList.get(listActivityQuiz.get(pos).get(6)) != null) {
                bundle.putString("quizid", updateQuizIdList.get(listActivityQuiz.get(pos).get(6)).toString());
            } else {
                bundle.putString("quizid", listActivityQuiz.get(pos).get(6));
            }
            bundle.putString("quizname", listActivityQuiz.get(pos).get(1));
            bundle.putString("quizdesc", listActivityQuiz.get(pos).get(5));
            bundle.putString("quizstarttime", quizstarttime);
            bundle.putString("quizendtime", quizendtime);
            bundle.putString("quizattemptallowed", listActivityQuiz.get(pos).get(10));
            bundle.putString("quizmyattempt", listActivityQuiz.get(pos).get(11));
            bundle.putString("quizduration", listActivityQuiz.get(pos).get(20));
            bundle.putString("displayfeedback", listActivityQuiz.get(pos).get(12));
            bundle.putString("quiztopicname", listActivityQuiz.get(pos).get(4));
            bundle.putString("quizcmid", listActivityQuiz.get(pos).get(18));
            bundle.putString("starttimestring", listActivityQuiz.get(pos).get(2));
            bundle.putString("endtimestring", listActivityQuiz.get(pos).get(3));
            bundle.putString("courseId", "" + courseIdString);
            bundle.putString("topicId", listActivityQuiz.get(pos).get(7));
        }
        openQuiz(type, bundle);
    }

    /**
     * Converts the topic content to speech from the tapped block on and highlights the tapped block.
     */
    @SuppressLint("NewApi")
    public void playTTS(LinkedHashMap<String, ScrollDto> blockfiledata, final String tappedBlockId) {
        MLog.info("=========== Inside playTTS Start  ==========");
        // tappedBlockId must be a decimal index into the map's key order, or this throws
        // NumberFormatException. For example, with five blocks and "2", blocks 2, 3 and 4 are read
        // in order.
        int i = Integer.parseInt(tappedBlockId);
        ArrayList<String> keys           = new ArrayList<>(blockfiledata.keySet());
        for (; i < keys.size(); i++) {
            // Set again on every pass while blocks are still being read.
            ttsFlag                    = true;
            final ScrollDto scroll_Dto = blockfiledata.get(keys.get(i));
            if (scroll_Dto != null) {
                executeTTSAndChangeBacground(scroll_Dto, i, blockfiledata, keys);
            }
            // Only the tapped block is highlighted with the first colour and scrolled into view.
            // Later blocks get no highlight here.
            if (i == Integer.parseInt(tappedBlockId)) {
                this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final String id = scroll_Dto.getBlockId().toString();
                        WebViewHelper.setBackground(mWebView, id, arrayColor[0]);
                        mWebView.scrollTo(0, (int) scroll_Dto.getScrollPosition());
                    }
                });
            }
        }
        MLog.info("=========== Inside playTTS End  ==========");
    }

    /**
     * This method helps to reload url to refresh images in summary.
     */
    public void refreshImagesInTopicSummary() {
        MLog.info("=========== Inside refreshImagesInTopicSummary start before null check==========");
        if (mWebView != null) {
            MLog.info("=========== Inside refreshImagesInTopicSummary start not null check========== read file next");
            // The files path is only logged. The reload uses loadUrlFile as it stands.
            String filesPath = ApplicationUtil.context.getFilesDir().getAbsolutePath();
            MLog.info("=========== Inside refreshImagesInTopicSummary start filesPath is ========== " + filesPath);
            // Reloading the same file makes the web view read the summary images again from disk.
            mWebView.loadUrl(loadUrlFile);
            MLog.info("=========== Inside refreshImagesInTopicSummary start refresh after load URL  called ==========");
        }
    }

    /**
     * This method is used to call loadtopic summaryImage function.
     */
    public void renderTopicSummary() {
        try {
            MLog.info("=========== Inside renderTopicSummary Start before not null check ========== ");
            // Without a file path nothing is rendered and loadingFinished keeps its old value.
            if (filePath != null) {
                File checkfile = new File(filePath);
                printLog.debug("topic content ", " topic file path " + checkfile.exists());
                // Cleared before each load starts.
                loadingFinished = false;
                MLog.info("=========== Inside renderTopicSummary Start ==========");
                loadTopicSummaryAndImages();
                MLog.info("=========== Inside renderTopicSummary End ==========");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }
    /**
     * This method helps to reset the user time counted by the chronometer.
     */
    public void resetChronometerTime() {
        MLog.info("=========== Inside resetChronometerTime  Start ==========");
        if (chronometerFocus != null) {
            // Setting the base to now makes the chronometer read zero from this moment on.
            chronometerFocus.setBase (SystemClock.elapsedRealtime ());
            // Kept in step with the chronometer. If the chronometer is null, neither value
            // changes.
            elapsedMillis 		 = 0;
        }
        MLog.info("=========== Inside resetChronometerTime  End ==========");
    }
    /**
     * This method helps to save User Analytic Data.
     */
    public void saveAnalyticDataInDatabase(LinkedHashMap<String, ScrollDto> mapBlockFile, long elapsedMillis) {
        MLog.info("=========== Inside saveAnalyticDataInDatabase Start ==========");
        double thisAnalytic;
        // Credit the current elapsed time to the visible blocks first, so their time is included
        // in what gets saved below.
        setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
        Log.v("firstVisibleScrolled","firstVisibleScrolled" + firstVisibleScrolled);
        Log.v("lastVisiblePosition","lastVisibleScolled" + lastVisibleScolled);
        JSONArray  mJsonAnalyticArray                = new JSONArray();
        BlockEntity blockEntity                      = new BlockEntity(topicId);
        boolean isBlockAnalytic = false;

        if(mapBlockFile != null && !mapBlockFile.isEmpty()) {
            for(String key : mapBlockFile.keySet()){
                ScrollDto scrollDto = mapBlockFile.get (key);
                if(scrollDto != null){
                    // Computed before the block time is zeroed below, so it reflects the time just
                    // counted.
                    thisAnalytic = getCalculatedAnalytic(scrollDto, scrollDto.getTimeSpent());
                    // Only blocks with counted time produce a log entry. The block analytic row
                    // below is written for every block, even one with zero time.
                    if(scrollDto.getTimeSpent()!= 0){
                        mJsonAnalyticArray.put(blockEntity.getJsonObjectBlock(scrollDto, startTime, endTime, topicId));
                        isBlockAnalytic = true;
                    }
                    // Zeroing the time keeps the next save from counting the same time twice.
                    scrollDto.setTimeSpent(0);
                    mapBlockFile.put(key,scrollDto);
                    blockEntity.insertUpdateBlockAnalyticsData(context, thisAnalytic, scrollDto.getBlockId());
                }
            }
            // With blocks present, the topic row is updated only if at least one block had time.
            // With no blocks at all, it is always updated.
            if(isBlockAnalytic) {
                blockEntity.insertUpdateAnalyticsDataTopic(context);
            }
        } else {
            blockEntity.insertUpdateAnalyticsDataTopic(context);
        }
        // Runs even when the array is empty.
        blockEntity.saveAnalyticLogInDatabase(context, mJsonAnalyticArray);
        MLog.info("=========== Inside saveAnalyticDataInDatabase End ==========");
    }
    /**
     * This method helps to save TTS Pitch/Speech/Language Settings.
     */
    protected void saveTTSSettingInDB(String feildname, double value1, String value2, boolean isUpdateLanguage) {
        MLog.info("=========== Inside saveTTSSettingInDB  Start ==========");
        ContentValues values = new ContentValues();
        if (isUpdateLanguage == true && value2 != "") {
            values.put(feildname, value2);
        } else {
            // value1 is stored whenever this is not a language update with a given language
            // string.
            values.put(feildname, value1);
        }
        UserEntity userData = new UserEntity();
        try {
            // The language goes into the configuration record "tts_language". Pitch and speech
            // rate go into the current user's settings.
            if (isUpdateLanguage) { // Updating language in the TTS configuration data
                userData.updateConfigurationDataInDB(values, "tts_language");
            } else { // Updating pitch/speech in the user settings
                userData.updateUserSettingDataInDB(values, ApplicationUtil.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside saveTTSSettingInDB  End ==========");
    }

    /**
     * Scrolls the topic web view to the block with the given name.
     */
    public void scrollToBlock(final String blockName){
        ArrayList<ArrayList<String>> topicBlocks = new BlockEntity(topicId).getTopicBlockDetailsByName(topicId, blockName);
        // Nothing happens when no block has this name. With several matches, only the first row's
        // id (column 0) is used.
        if(topicBlocks != null && topicBlocks.size() > 0){
            String blockId = topicBlocks.get(0).get(0);
            mWebView.loadUrl("javascript:scrollBlockOnTopic('" + blockId +"')");
            // In topic format 2, the block also has to be opened after scrolling to it.
            if(topicFormatType == 2){
                mWebView.loadUrl("javascript:openParticularBlockInTopicBlockFormat('" + blockId +"')");
            }
        }
    }


    // ---- moved from TalbevelTopicContentActivity.14.java ----


    /**
     * These are copied once when the class is loaded, so later changes to the SmartWebView fields
     * are not seen here.
     */

    /**
     * Fills localeList asynchronously, so right after this returns the lists may still be empty or
     * partial.
     */
    public void setAllAvailableLanguages() {
        ttobj = new TextToSpeech(ApplicationUtil.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Probing every installed locale can be slow, so it runs on its own thread after
                // the engine reports init.
                new Thread(new Runnable() {
                    public void run() {
                        // Each init builds a new list rather than appending to the previous one.
                        localeList = new ArrayList<>();
                        for (Locale locale : Locale.getAvailableLocales()) {
                            int isAvailable = 0;
                            try {
                                isAvailable = ttobj.isLanguageAvailable(locale);
                                // Only exact LANG_COUNTRY_AVAILABLE counts, so locales supported
                                // only at language level or with a variant are left out.
                                if (isAvailable == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                                    localeList.add(locale);
                                    // The display names are kept in the same order as localeList,
                                    // so index i in one matches index i in the other.
                                    localeListString.add(locale.getDisplayName());
                                }
                            } catch (MissingResourceException e) {
                                ApplicationUtil.loggerInfo(e);
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Adds timer to every listed block found in scrollDto, e.g. a block at 3000 ms with timer 500
     * ends at 3500 ms. Blocks missing from the map are skipped.
     */
    public void setAnalyticTime(final LinkedHashMap<String, ScrollDto> scrollDto,
                                final List<String> blockList, final long timer) {
        MLog.info("=========== Inside setAnalyticTime  Start ==========");
        if (null != blockList) {
            for (int i = 0; i < (blockList.size()); i++) {
                if (scrollDto.containsKey(String.valueOf(blockList.get(i)))) {
                    ScrollDto re = scrollDto.get(String.valueOf(blockList.get(i)));
                    re.setTimeSpent(re.getTimeSpent() + timer);
                }
            }
            // Cleared after crediting so the same span is not added again on the next call. With a
            // null blockList nothing is credited and the clock is not reset.
            elapsedMillis = 0;
            resetChronometerTime();
            MLog.info("=========== Inside setAnalyticTime  End ==========");
        }

    }

    public void setFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        // Newer releases use system UI visibility flags; older ones fall back to the window
        // fullscreen flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Sticky immersive mode, which also hides navigation, is used only where available;
            // otherwise only the layout goes fullscreen.
            int flags = isImmersiveAvailable()
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The status bar is hidden in both cases.
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void setHelpURL() {
        MLog.info("=========== Inside setHelpURL Start ==========");
        helpWebURL = context.getString(R.string.topicContentHelpUrl);
        MLog.info("=========== Inside setHelpURL End ==========");
    }


    protected void setPitchValueFromController(int pitch){

        // Slider position maps to a multiplier applied to both pitch and speech rate: (pitch + 1)
        // / 10, so 0 gives 0.1, 9 gives 1.0 (normal) and 19 gives 2.0.
        double speed = ((double)(pitch+1))/((double)10);
        // The engine is only changed while it is speaking; otherwise the value is only stored by
        // the save call below.
        if (null!=mTts && mTts.isSpeaking()) {
            mTts.setPitch((float)speed);
            mTts.setSpeechRate((float)speed);
        } else {
            Log.d("TTS", "tts is not runninf set setting later");
        }
        Log.d("TTS", "tts pitch rate is----> "+"progress---> "+pitch+" new pitch is----> "+speed);

        // The setting is saved whether or not the engine was speaking at the time.
        saveTTSSettingInDB("pitchrate",speed,"",false);
    }


    /**
     * Dispatches on the label text at web[position], so each label must exactly equal its string
     * resource or module label. The first matching branch wins.
     */
    protected void setTopicMenuItemClickHandler(final int position) {
        if (web[position].equals(getString(R.string.ask_a_teacher))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Ask a teacher", "action_performed");
            // Speech is stopped before leaving the topic so it does not keep reading over the next
            // screen.
            if (TTS_START_FLAG) {
                if (null != mTts) {
                    mTts.stop();
                    TTS_START_FLAG = false;
                }
            }

            if (null != teacherList && teacherList.size() > 0) {

                // Row 0 holds comma-separated teacher ids at index 1 and names at index 2. With
                // several ids, e.g. "12,15", the user picks from a list, and both arrays are read
                // by the same position.
                if (teacherList.get(0).get(1).contains(",")) {

                    teacherNameArray = teacherList.get(0).get(2).split(
                            ",");
                    teacherId = teacherList.get(0).get(1).split(",");
                    listOfTeacher(teacherNameArray);
                } else if (teacherList.get(0).get(1).isEmpty()) { // incase if teacher id will be in blank
                    ApplicationUtil.showAlertPopUpRestrict(context, "No teacher assigned on this course");
                } else {
                    // Timer is stopped and the pause flag set before navigating away to the
                    // message thread.
                    stopTimer();
                    flagIsDeviceInPauseByTop = true;
                    senderName = teacherList.get(0).get(2);
                    // The teacher is the sender side and the current user the recipient of the
                    // opened thread.
                    userIdFrom = teacherList.get(0).get(1);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("askteacher", true);
                    bundle.putString("sendername", senderName);
                    bundle.putString("userIdFrom", userIdFrom);
                    bundle.putString("userIdTo", ApplicationUtil.userId);
                    bundle.putString("msgtime", dateStr);
                    bundle.putString("screenUIFor", "messages");
                    bundle.putString("userrole", "teacher");
                    bundle.putString("unreadCount", "0");
                    bundle.putString("previousFragment","TalbevelTopicContentActivityASK");
                    ApplicationUtil.openClass(TalbevelMessageCommentFragment.newInstance(
                            TalbevelMessageCommentFragment.class.getName(), bundle),
                            (AppCompatActivity) context);
                }
                MLog.info("=========== Inside askTeacherButton.setOnClickListener End   ==========");
            }
        } else if (web[position].equals(getString(R.string.add_activity))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Activity", "action_performed");
            navigateToAddActivity();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Attachment", "action_performed");
            displayFileDialog(null, null);

        } else if (web[position].equals(getString(R.string.scorm))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Scorm", "action_performed");
            displayScormFileDialog(null, null);

        } else if (web[position].equals(getString(R.string.quiz_and_assignment))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Quiz & Assignment", "action_performed");
            MLog.info("=========== Inside quizRelative.setOnClickListener Start   ==========");
            // With no quizzes an alert is shown. With quizzes but either flag set, nothing
            // happens.
            if (quizCountArr != 0) {
                // This if has no braces; its only body is the if below.
                if (quizPopUp == false)
                    if (quizFlag == false) {
                        stopTimer();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRecentActivity", isRecentActivity);
                        bundle.putString("flagdialog", "Dialog");
                        bundle.putString("courseId", courseIdString);
                        bundle.putString("topicId", topicId);
                        bundle.putString("courseName", brdStrCourseName);
                        bundle.putString("fromActivity", "Topic");
                        bundle.putString("previousFragment","TalbevelTopicContentActivity");
                        FragmentManager fragmentManager = ApplicationUtil.getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container,
                                TalbevelQuizAssignmentGradeActivity
                                        .newInstance(TalbevelQuizAssignmentGradeActivity.class.getName(),
                                                bundle, this));
                        // Kept on the back stack so Back returns to this topic.
                        transaction.addToBackStack(ApplicationConstant.STACK_NAME);
                        transaction.commit();
                        MLog.info("=========== Inside quizRelative.setOnClickListener End   ==========");
                    }
            } else {
                ApplicationUtil.showAlertDialog(context, context.getString(R.string.no_record_found_for_assignment_quiz)).show();
            }
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                topicId + ":Live Classes", "action_performed");
            Bundle bundle = new Bundle();
            bundle.putString("liveClassCourseServerId", courseIdString);
            bundle.putString("liveClassTopicServerId", topicId);
            ApplicationUtil.openClass(TalbevelLiveClassesFragment.newInstance("FROM_TOPIC",bundle),
                (AppCompatActivity) getActivity());
        } else if (web[position].equals( ModuleLabelSingleton.getModuleLabelHashMap().get("notes"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Notes", "action_performed");
            MLog.info("=========== Inside notesRelative  Start ==========");
            if (TTS_START_FLAG) {
                if (null != mTts) {
                    mTts.stop();
                    TTS_START_FLAG = false;
                }
            }

            goToNoteActivity();
            MLog.info("=========== Inside notesRelative  End ==========");
        } else if (web[position].equals(getString(R.string.voice))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Voice", "action_performed");
            onClickTopTTSListener();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"))) {
            MLog.info("=========== Inside bookmarkRelative Start ==========");
            Log.d("bookmark ","bookmark list is on click if");
            addBookmark();
            MLog.info("=========== Inside bookmarkRelative End ==========");
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Setting", "action_performed");
        } else if (web[position].equals(getString(R.string.settings))) {
            showCustomDialog();
        } else if (web[position].equals(getString(R.string.toc))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":TOC", "action_performed");
            openNavigationBar();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("help"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Help", "action_performed");
            final Bundle bundle = new Bundle();

            // The package check and BUILD_CONFIG choose between two teacher help pages; other
            // packages use the default topic help page.
            if(ApplicationUtil.checkApplicationPackage(context)) {
                if(ApplicationConstantBase.BUILD_CONFIG == 1) {
                    bundle.putString("url", context.getString(R.string.topic_concept_teacher_esp_HelpUrl));
                }else{
                    bundle.putString("url", context.getString(R.string.topic_concepts_teacher_HelpUrl));
                }
            }else{
                bundle.putString("url", context.getString(R.string.topicContentHelpUrl));
            }
            bundle.putString("previousFragment","TalbevelTopicContentActivity");
            stopTimer();
            FragmentManager fragmentManager = ApplicationUtil.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container,
                    TalbevelHelpWebActivity
                            .newInstance(TalbevelHelpWebActivity.class.getName(),
                                    bundle, this));
            transaction.addToBackStack(ApplicationConstant.STACK_NAME);
            transaction.commit();
        } else if (web[position].equals(getString(R.string.addcontent_nav))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Content", "action_performed");
            launchAddContentActivity();
        } else if (web[position].equals(getString(R.string.add_topic))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Topic", "action_performed");
            Bundle bundleArgument = new Bundle();
            bundleArgument.putString("course_server_id",
                    courseIdString);
            bundleArgument.putString("addTopic", "Yes");
            ApplicationUtil.openClass(
                    TalbevelAddTopicFragment.newInstance(
                            TalbevelAddTopicFragment.class.getName(),
                            bundleArgument), (AppCompatActivity) context);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Toast.makeText(this.getActivity()," True",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getActivity()," False",Toast.LENGTH_SHORT).show();
        }
    }



    public void setViewHeight(final LinkedHashMap<String, ScrollDto> scrollDto) {
        MLog.info("=========== Inside setViewHeight  Start ==========");
        // Totals restart from zero before the page reports block heights again.
        totalScrollValueHeight = 0;
        // loadUrl must run on the UI thread. The heights come back later from the page script, not
        // from this call.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Format type 2 pages use a different script function to measure their blocks.
                if(topicFormatType != 2) {
                    mWebView.loadUrl("javascript:getBlocksHeight()");
                } else {
                    mWebView.loadUrl("javascript:getBlocksHeightTopicBlockFormat()");
                }
            }
        });
        MLog.info("=========== Inside setViewHeight  End ==========");
    }


    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void setWebViewSettings() {
        // JavaScript must stay on for the javascript: calls made in setViewHeight.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(ASWP_SFORM);
        webSettings.setSupportZoom(ASWP_ZOOM);
        webSettings.setGeolocationEnabled(ASWP_LOCATION);
        webSettings.setAllowFileAccess(true);
        // Local file loading is allowed, but file URLs may not read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);
        mWebView.setHapticFeedbackEnabled(false);
    }


    // ---- moved from TalbevelTopicContentActivity.15.java ----

    /**
     * Static, so every instance shares one line height. The dialog matches it exactly against 1.0f
     * and 1.5f. That comparison only holds because the code assigns nothing but the literals 1.0,
     * 1.5 and 2.0.
     */

    // Builds and shows the content settings dialog: text size, line height, TTS voice, language and pitch.
    protected void showCustomDialog() {
        MLog.info("=========== Inside showCustomDialog  start ==========");
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        int dwidth = display.getWidth(); // deprecated

        int dheight = display.getHeight(); // deprecated
        // Reset on every opening, so the dismiss listener recomputes block heights only when a
        // text size was picked during this showing.
        isHeightIncreased = false;
        // Speech is stopped before the dialog opens, so the settings chosen here apply to the next
        // utterance rather than one already playing.
        if (TTS_START_FLAG && mTts != null) {
            mTts.stop();
            TTS_START_FLAG = false;
        }
        // A per-block read was in progress. The clicked block's icon in the page is reset by
        // passing its id plus "_tts". The page call runs on the UI thread because it touches the
        // WebView.
        if (flagBlockTTS && mTts != null) {

            mTts.stop();
            if (currentClickedVoiceButton != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        WebViewHelper.setVoiceIcon(mWebView, currentClickedVoiceButton + "_tts");
                    }

                });
            }
            flagBlockTTS = false;
        }
        dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.talbevel_topic_setting_dialog);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.mainlayout);
        final SeekBar sb = (SeekBar) dialog.findViewById(R.id.sb_brightbar);
        //Get the content resolver
        cResolver = getActivity().getContentResolver();

        //Get the current window
        window = getActivity().getWindow();

        UserEntity userEntity = new UserEntity();
        try {
            userLanguageSelected = userEntity.getConfigurationInfo("tts_language");
            // "blank" is the stored marker for no chosen language. The default locale's display
            // name is used instead, in the same form the spinner list is matched against below.
            if (userLanguageSelected.equals("blank")) {
                userLanguageSelected = Locale.getDefault().getDisplayName();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ImageView zoomSmall = (ImageView) dialog.findViewById(R.id.zoomS);
        final ImageView zoomMidium = (ImageView) dialog.findViewById(R.id.zoomM);
        final ImageView zoomLarge = (ImageView) dialog.findViewById(R.id.zoomL);
        FontStyleManager fontStyleManager = new FontStyleManager(context);
        String fontSize = fontStyleManager.getSelectedFontSize().getTitle();

        // Only these three titles highlight a size button. Any other title leaves all three
        // unmarked.
        if (fontSize.equals("Large")) {
            isLarge = true;
            zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        } else if (fontSize.equals("Medium")) {
            isMidium = true;
            zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        } else if (fontSize.equals("Small")) {
            isSmall = true;
            zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        }
        zoomSmall.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Each size button sets its own flag and repaints the button that was selected
                // before in blue. It then clears the other two flags, so at most one stays true
                // after a click.
                isSmall = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Small", "action_performed");
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }

                changeContentTextSize("small");
                // Text size changes block heights. This makes the dismiss listener call
                // setViewHeight.
                isHeightIncreased = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isMidium = false;
                isLarge = false;


            }
        });
        zoomMidium.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Medium", "action_performed");
                isMidium = true;
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }

                changeContentTextSize("medium");
                isHeightIncreased = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isSmall = false;
                isLarge = false;

            }
        });
        zoomLarge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Large", "action_performed");
                isLarge = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }
                changeContentTextSize("large");
                isHeightIncreased = true;
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isMidium = false;
                isSmall = false;

            }
        });
        final ImageView lineHeightOne = (ImageView) dialog.findViewById(R.id.lineheightone);
        final ImageView lineHeightTwo = (ImageView) dialog.findViewById(R.id.lineheighttwo);
        final ImageView lineHeightThree = (ImageView) dialog.findViewById(R.id.lineheightthree);
        // Any stored value other than 1.5 or 1.0 falls through to the third button.
        if (lineHeight == 1.5f) {
            isTwo = true;
            lineHeightTwo.setImageResource(R.drawable.line_height_2_green);
        } else if (lineHeight == 1.0f) {
            isOne = true;
            lineHeightOne.setImageResource(R.drawable.line_height_1_green);
        } else {
            isThree = true;
            lineHeightThree.setImageResource(R.drawable.line_height_3_green);
        }
        lineHeightOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Large", "action_performed");
                isOne = true;

                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.line_height_1_green);
                }
                lineHeight = 1.0f;
                // The value goes to the page script as a quoted string, for example
                // increaseLineHeight("1.5"). Line height clicks do not set isHeightIncreased.
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.lineheight2content);
                }
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.lineheight3content);
                }
                isTwo = false;
                isThree = false;
            }
        });
        lineHeightTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Line Height 2", "action_performed");
                isTwo = true;
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.line_height_2_green);
                }
                lineHeight = 1.5f;
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.lineheight1content);
                }
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.lineheight3content);
                }
                isOne = false;
                isThree = false;
            }
        });
        lineHeightThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Line Height 2", "action_performed");
                isThree = true;
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.line_height_3_green);
                }
                lineHeight = 2.0f;
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.lineheight2content);
                }
                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.lineheight1content);
                }
                isTwo = false;
                isOne = false;
            }
        });

        // Top-left gravity is set on the current attributes before show. After show, setAttributes
        // replaces them with wmlp, so the dialog ends up centred at wrap-content size.
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Returning true consumes every key while the dialog is open, not only Back. Back also
        // dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    TalbevelTopicContentActivity.this.dialog.dismiss();
                }
                return true;
            }
        });

        UserEntity userEntity1 = new UserEntity();
        // These defaults survive only if the first settings read throws. A missing or empty stored
        // value gives 10 instead.
        double ttsSpeechRate = 1.0;
        double ttsPitchRate = 1.0;
        try {
            // getting values from DB
            String speech = userEntity1.getUserSettings("speechrate", ApplicationUtil.userId);

            if (speech != null && !speech.equals("")) {
                // Stored rates are decimal strings scaled by ten, for example "1.1" becomes 11.0.
                // Here they are only logged.
                ttsSpeechRate = Double.parseDouble(speech) * 10;
            } else {
                ttsSpeechRate = 10;
            }

            speech = userEntity1.getUserSettings("pitchrate", ApplicationUtil.userId);

            if (speech != null && !speech.equals("")) {
                ttsPitchRate = Double.parseDouble(speech) * 10;
            } else {
                ttsPitchRate = 10;
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        Log.d("TTS", "tts speech rate from DB is----> " + "speech---> " + ttsSpeechRate + " new ttsPitchRate is----> " + ttsPitchRate);

        final ImageView pitchSlow = (ImageView) dialog.findViewById(R.id.pitchSlow);
        final ImageView pitchMedium = (ImageView) dialog.findViewById(R.id.pitchMedium);
        final ImageView pitchFast = (ImageView) dialog.findViewById(R.id.pitchFast);


        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);


        final ImageView femaleVoice = (ImageView) dialog.findViewById(R.id.femaleVoice);
        final ImageView maleVoice = (ImageView) dialog.findViewById(R.id.maleVoice);

        // If the read throws, language stays "" and neither voice icon is changed.
        String language = "";
        try {
            language = userEntity.getConfigurationInfo("tts_language");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // US English is shown as the female voice and UK English as the male voice. Other stored
        // languages leave both icons as laid out.
        if (language.equals(Locale.US.getDisplayName())) {
            femaleVoice.setImageResource(R.drawable.woman_content);
            maleVoice.setImageResource(R.drawable.mencontent);
        } else if (language.equals(Locale.UK.getDisplayName())) {
            maleVoice.setImageResource(R.drawable.men_content);
            femaleVoice.setImageResource(R.drawable.womancontent);
        }

        femaleVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Female Voice", "action_performed");
                // ttobj must already be initialised before this runs. A voice is saved only if its
                // locale is available at country level and the default engine is Google's TTS
                // package. Otherwise only a toast appears and nothing is stored.
                if (ttobj.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE && (ttobj.getDefaultEngine().equals("com.google.android.tts"))) {

                    femaleVoice.setImageResource(R.drawable.woman_content);
                    maleVoice.setImageResource(R.drawable.mencontent);
                    languageSelected = Locale.US;
                    String language = languageSelected.getDisplayName();
                    saveTTSSettingInDB("value", 0.0, language, true);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.language_not_available), Toast.LENGTH_SHORT).show();
                }

            }
        });

        maleVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Male Voice", "action_performed");
                if (ttobj.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE && (ttobj.getDefaultEngine().equals("com.google.android.tts"))) {

                    maleVoice.setImageResource(R.drawable.men_content);
                    femaleVoice.setImageResource(R.drawable.womancontent);
                    languageSelected = Locale.UK;
                    String language = languageSelected.getDisplayName();
                    saveTTSSettingInDB("value", 0.0, language, true);
                    // Only the male (UK) choice asks for language confirmation.
                    addLanguageConfirmation();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.language_tts), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // localeListString must be non-null and in the same order as localeList, because the
        // spinner position indexes localeList directly.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(TalbevelTopicContentActivity.this.getActivity(), android.R.layout.simple_spinner_item, localeListString);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // An unmatched language leaves the spinner on its first entry.
        if (localeListString.indexOf(userLanguageSelected) != -1) {
            spinner.setSelection(localeListString.indexOf(userLanguageSelected));
        }
        // Android also calls onItemSelected for the spinner's initial selection. Just opening the
        // dialog therefore saves the displayed language.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                languageSelected = localeList.get(i);
                String language = languageSelected.getDisplayName();
                saveTTSSettingInDB("value", 0.0, language, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        try {
            pitchValue = userEntity.getUserSettings("pitchrate", ApplicationUtil.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // "1.6" maps to fast and "1.1" to medium. Anything else, including null or a failed read,
        // highlights slow.
        if ("1.6".equals(pitchValue)) {
            isFast = true;
            pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        } else if ("1.1".equals(pitchValue)) {
            isMedium = true;
            pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        } else {
            isSlow = true;
            pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        }

        pitchSlow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSlow = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Slow", "action_performed");
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                }
                // The controller takes 5, 10 or 15 for slow, medium and fast.
                setPitchValueFromController(5);
                if (isMedium) {
                    pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isFast) {
                    pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isMedium = false;
                isFast = false;
            }
        });

        pitchMedium.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMedium = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Medium", "action_performed");
                pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                setPitchValueFromController(10);
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isFast) {
                    pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isSlow = false;
                isFast = false;
            }
        });

        pitchFast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFast = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Fast", "action_performed");
                pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                setPitchValueFromController(15);
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isMedium) {
                    pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isSlow = false;
                isMedium = false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Block heights are recomputed only after a size change and only when block data
                // exists. An empty or null map skips the work.
                if (isHeightIncreased) {
                    if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
                        setViewHeight(mapBlockFile);

                    }
                }
            }
        });
        MLog.info("=========== Inside showCustomDialog  End ==========");
    }



    // ---- moved from TalbevelTopicContentActivity.16.java ----

	/**
	 * Static, so the line height is shared by every instance and is the value saved as the user's
	 * setting.
	 */


	// Creating string For Download File Detail..

	// Creating string For Download Image Detail..

	// Variable for Showing Time From Start To End....


	public void renderTopicContentHeader(View labelView) {

	}

	public void showDialog(final Context context, final String message,
			final boolean isVisible, final boolean visibleCancelBtn) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View mAlertDialogView = layoutInflater.inflate(
				R.layout.open_attendance_alert_message, null);

		final CustomAnimatedTextView alertTextView = (CustomAnimatedTextView) mAlertDialogView
				.findViewById(R.id.message_txt);

		CustomAnimatedButton attendSheet = (CustomAnimatedButton) mAlertDialogView
				.findViewById(R.id.attendBtn);

		CustomAnimatedButton mSyncBtn = (CustomAnimatedButton) mAlertDialogView
				.findViewById(R.id.callservice);

		// The first custom button shows whenever isVisible is true. The sync button shows only
		// when visibleCancelBtn is true as well, and then both get their sync texts.
		if (isVisible) {
			attendSheet.setVisibility(View.VISIBLE);
			if (visibleCancelBtn) {
				mSyncBtn.setVisibility(View.VISIBLE);
				attendSheet.setText(R.string.cancel_sync_dialog);
				mSyncBtn.setText(R.string.sync_not_completed_sync_now);
			}

			if (!isVisible && !visibleCancelBtn)
				mSyncBtn.setVisibility(View.GONE);

		}

		alertTextView.setText(Html.fromHtml(message));

		alertDialog.setView(mAlertDialogView);
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton(context.getString(R.string.ok_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ApplicationUtil.getFragmentManager().popBackStack();
					}
				});
		final AlertDialog alert = alertDialog.create();

		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// The buttons exist only once the dialog is shown, so their visibility is set in
				// onShow. When the custom buttons are shown, the positive button is hidden.
				if (isVisible) {
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
							View.GONE);
				} else {
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
							View.VISIBLE);
				}
				alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
						context.getResources().getColor(R.color.color_green));

			}
		});

		alert.show();

		attendSheet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				ApplicationUtil.getFragmentManager().popBackStack();
			}
		});

		mSyncBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed and a sync is started before the fragment manager call.
				alert.dismiss();
				syncApplicationFunction();
				ApplicationUtil.getFragmentManager().popBackStack();

			}
		});

	}

	@Override
	public void updateServerID(String localEntityID, String fileName,
			String fileID) {

		// Only "AssignServerID" goes to the assign map. Any other file name goes to the quiz map,
		// and a repeated local id replaces the earlier server id.
		if (fileName.equals("AssignServerID")) {
			updateAssignIdList.put(localEntityID, fileID);

		} else {
			updateQuizIdList.put(localEntityID, fileID);

		}
	}

	@Override
	public void workerSucceed(ISyncWorkerService iSyncWorker) {
		if (iSyncWorker.getWorkerServiceName() == ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)
			Log.d("SuccessFully", iSyncWorker.getworkerEntityID());
	}

	@Override
	public void startWorker(ISyncWorkerService iSyncWorker, boolean flag) {
	}

	@Override
	public void workerFailed(ISyncWorkerService iSyncWorker) {
	}

	public void wakeDevice() {
		// The wake lock must already exist. It is acquired without a timeout, so it stays held
		// until released.
		fullWakeLock.acquire();
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}


	@Override
	public void startInternalNetworkHit(INetworkService iINetworkServiceWrapper) {
		// The two service names are checked independently, and getServiceName() is null-checked
		// before each equals.
		if (iINetworkServiceWrapper.getServiceName() != null
				&& iINetworkServiceWrapper.getServiceName().equals(
						ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {

			IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iINetworkServiceWrapper;
			progress = iFileDownloadNetworkService.getProgress();
			downloadedFilecount = iFileDownloadNetworkService.getDownloadedFileCount();

			// This progress text has no file name, for example "Downloading 2 out of 5".
			DOWNLOADING_FILE = "Downloading "
					+ iFileDownloadNetworkService.getRunningFileIndex() + " out of "
					+ iFileDownloadNetworkService.getTotalFileCount();

			MLog.info("file download Progress is === "
					+ iFileDownloadNetworkService.getProgress()
					+ " downloading file name is === " + DOWNLOADING_FILE);
		}
		if (iINetworkServiceWrapper.getServiceName() != null
				&& iINetworkServiceWrapper.getServiceName().equals(
						ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {

			IImageDownloadNetworkService iImageDownloadNetworkService = (IImageDownloadNetworkService) iINetworkServiceWrapper;
			progressImage = iImageDownloadNetworkService.getProgress();
			downloadedImagecount = iImageDownloadNetworkService.getDownloadedImageCount();

			DOWNLOADING_IMAGE = "Downloading "
					+ iImageDownloadNetworkService.getRunningImageIndex() + " out of "
					+ iImageDownloadNetworkService.getTotalImageCount();
			MLog.info("image download Progress is === "
					+ iImageDownloadNetworkService.getProgress()
					+ " downloading file name is === " + DOWNLOADING_IMAGE);
		}

	}

	public void updateTopicInformation() {
		/* This is spent time on each topic */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Speech is stopped and its engine shut down before the read time is saved.
					// After shutdown this mTts instance cannot speak again.
					if (mTts != null) {
						mTts.stop();
						mTts.shutdown();
					}
					MLog.info("=========== Inside updateTopicInformation  Thread Start   ==========");

					Log.e("topic content update analytic called", "last 1");
					TopicEntity mTopicEntity = new TopicEntity(topicId,
							context);

					// An endTime of 0 means the topic has no recorded end, so the read time runs
					// up to now. For example, startTime 1000 and a current time of 1090 give 90,
					// in the units of getCurrentUnixTime().
					if (endTime == 0)
						topicReadTime = ApplicationUtil.getCurrentUnixTime()
								- startTime;
					else
						topicReadTime = endTime - startTime;

					mTopicEntity.updateTopicReadStatus(topicReadTime);

					Log.e("topictopicReadTime ", "last 2 topicReadTime is--> "
							+ topicReadTime);

					ContentValues userSettingData = new ContentValues();
					userSettingData.put("font_size", selectedfontValue);
					userSettingData.put("line_height", lineHeight);

					UserEntity mUserEntity = new UserEntity();
					// A failure while saving font size and line height is caught here, so
					// refreshScreen still runs.
					try {
						mUserEntity.updateUserSettingDataInDB(userSettingData, ApplicationUtil.userId);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
					refreshScreen();
					MLog.info("=========== Inside updateTopicInformation Thread End   ==========");

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();

	}

	/**
	 * Nothing happens if the chronometer was never created.
	 */
	public void stopChronometerTime() {
		if (chronometerFocus != null) {
			resetChronometerTime();
			chronometerFocus.stop();
			elapsedMillis = 0;
		}

	}

	/**
	 * The chronometer is created on first use from context, so context must be set first. Starting
	 * also resets the elapsed time to 0.
	 */
	public void startChronometerTime() {
		if (chronometerFocus == null)
			chronometerFocus = new Chronometer(context);
		if (chronometerFocus != null) {
			chronometerFocus.start();
			resetChronometerTime();
			elapsedMillis = 0;
		}

	}


	@Override
	public void updateFileProgress(INetworkService iINetworkServiceWrapper,
			boolean isFileDownloaded) {
		try {
			String displayName = "", fileExt = "";

			if (isFileDownloaded) {
				IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iINetworkServiceWrapper;
				progress = iFileDownloadNetworkService.getProgress();
				downloadedFilecount = iFileDownloadNetworkService.getDownloadedFileCount();
				runningFileDownload = iFileDownloadNetworkService.getRunningFileIndex();

				String fileName = iFileDownloadNetworkService.getFileName();

				// The dot is escaped because split takes a regex. Only the second segment is used
				// as the extension. A file name with no dot leaves displayName empty, so the text
				// ends in ": ".
				String[] aryTest = fileName.split("\\.");
				if (aryTest.length > 1) {
					displayName = iFileDownloadNetworkService.getDisplayName();
					fileExt = aryTest[1];

					displayName = displayName + "." + fileExt;
				}

				// For example, running index 2, total 5 and display name "Week 1" with file
				// "notes.pdf" give "Downloading 2 out of 5: Week 1.pdf".
				DOWNLOADING_FILE = "Downloading "
						+ iFileDownloadNetworkService.getRunningFileIndex() + " out of "
						+ iFileDownloadNetworkService.getTotalFileCount() + ": " + displayName;

				MLog.info("file download Progress is === "
						+ iFileDownloadNetworkService.getProgress()
						+ " downloading file name is === " + DOWNLOADING_FILE);

				MLog.warn("updateFileProgress file download Progress is === "
						+ iFileDownloadNetworkService.getProgress()
						+ " downloading file name is === " + DOWNLOADING_FILE);

				if (listDBElement != null && listDBElement.size() > 0) {

					for (int i = 0; i < listDBElement.size(); i++) {
						// Field 4 of each attachment row holds the entity id that the download
						// service reports. Only the first matching row is updated.
						if (listDBElement.get(i).get(4)
								.equals(iINetworkServiceWrapper.getEntityId())) {

							MLog.warn("start internal network hit fileName===>  "
									+ listDBElement.get(i).get(1));
							// Rows arrive with 14 fields, so the first progress report appends the
							// value as field 14. Later reports overwrite that same field. For
							// example, a row of fields 0 to 13 gets "37" added, and a later report
							// sets field 14 to "80".
							if (listDBElement.get(i).size() == 14) {
								listDBElement.get(i).add(
										"" + iFileDownloadNetworkService.getProgress());
							} else {
								listDBElement.get(i).set(14,
										"" + iFileDownloadNetworkService.getProgress());
							}

							// The row position goes into the shared bundle before message 6 is
							// sent, so the handler can tell which row to redraw.
							attachmentDataBundle.putInt("position", i);
							progressRenderHandler.sendEmptyMessage(6);
							break;
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void startTTS() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				MLog.info("=========== Inside startTTS  Start   ==========");
				try {
					Intent checkIntent = new Intent();
					checkIntent
							.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
					// This flag is set before the external check activity is launched.
					ApplicationConstant.THIRD_PART_INVOKE = true;

					// The check result comes back with request code MY_DATA_CHECK_CODE.
					startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					// If the check activity cannot be started, message 11 tells singleHandlerAll.
					singleHandlerAll.sendEmptyMessage(11);
				}
				MLog.info("=========== Inside startTTS  End   ==========");
			}
		}).start();
	}

	private boolean checkTopicCalculateAnalytic() {
		return true;
	}

	/**
	 * Html.fromHtml drops tags and decodes entities. For example, "<b>a &amp; b</b>" becomes "a &
	 * b".
	 */
	public String stipHtml(String content) {
		Spanned temp = Html.fromHtml(content);
		return temp.toString();

	}

	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void panelClosed() {
			startChronometerTime();

		}

		@JavascriptInterface
		public void changeSelectionView(final String str) {
			// JavascriptInterface methods are called off the UI thread, so WebView calls are
			// posted to it.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (str.equals("Yes")) {
						mWebView.loadUrl("javascript:android.selection.getTouchId();");
						mWebView.mScrolling = true;
						mWebView.selectionOn = true;
					}
				}
			});
		}

		@JavascriptInterface
		public void receiveAttachmentFeature(final String str, String serverId) {

			if (listDBElement != null && listDBElement.size() > 0) {
				for (int i = 0; i < listDBElement.size(); i++) {
					// The block id from the page is matched against field 4. Only rows whose field
					// 7 is "resource" react.
					if (listDBElement.get(i).get(4).equals(serverId)) {

						if (listDBElement.get(i).get(7) != null
								&& listDBElement.get(i).get(7)
										.equals("resource")) {
							// A value of 1 in field 5 opens the delete dialog instead of starting
							// a download. A download needs a connection.
							if (listDBElement.get(i).get(5) != null
									&& Integer.parseInt(listDBElement.get(i)
											.get(5)) == 1) {
								showDeleteDialog(str, i);
							} else if (ApplicationUtil.checkInternetConn(context)) {
								startMediaDownload(listDBElement.get(i), str, i);
							} else {
								ApplicationUtil.showAlertInternet(
										context,
										context.getString(R.string.NO_INTERNET));
							}
						}

						break;
					}
				}
			}
		}

		@JavascriptInterface
		public void receiveBlockButtonsId(final String str) {
			if (str != null) {

				MLog.info("=========== Inside receiveBlockButtonsId  Start  ==========");
				// The block lookup and every WebView update run on the UI thread. The log line
				// after this block can print before they do.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						TopicEntity mTopicEntity = new TopicEntity(topicId,
								context);
						Boolean checkBlockExists = mTopicEntity
								.checkBlockExists(mContext, str);
						if (checkBlockExists) {

							int noteCountForBlock = getNoteCount(str);

							String resultNoteCount = WebViewHelper.getNoteCountKey(str);

							WebViewHelper.setSpanText(resultNoteCount,
									noteCountForBlock == 0 ? "0" : ""
											+ noteCountForBlock,
									mWebView, arrayColor[2]);

							String resultExpand = str + "_action";
							if (mWebView != null)
								mWebView.loadUrl("javascript:visibleDiv('"
										+ resultExpand + "')");
							// The HashSet removes duplicate header ids. The list's order is not
							// kept after this.
							listVisibleHeaders.add(str);
							HashSet<String> sets = new HashSet<String>();
							sets.addAll(listVisibleHeaders);
							listVisibleHeaders.clear();
							listVisibleHeaders.addAll(sets);

							// TTS highlight condition...
							if (listVisibleHeaders != null
									&& previouParentIdTTS != null
									&& listVisibleHeaders
											.contains(previouParentIdTTS)) {
								WebViewHelper.setVoiceIcon(
										mWebView,
										previouParentIdTTS
												+ "_tts");
								WebViewHelper.setBackground(mWebView,
										previouParentIdTTS, arrayColor[4]);

							}

							// If this block is the current parentId and it is not complete, the
							// running speech and its highlight are left alone. Any other block
							// stops speech and clears both TTS flags.
							if (parentId != null && !flagBlockComplete
									&& parentId.equalsIgnoreCase(str)) {

								// do nothing
							} else{
								if (mTts != null) {

									mTts.stop();
									TTS_START_FLAG = false;
									flagBlockTTS = false;
								}
								WebViewHelper.setBackground(mWebView, str,
										arrayColor[4]);
								WebViewHelper.setVoiceIcon(mWebView, str
										+ "_tts");
							}

							if (checkBookmarkBlock(str)) {

								// If Bookmark Already there.
								WebViewHelper.setBookmarkSelectedIcon(
										mWebView,
										str + "_bookmark",
										context);
							}
						} else {
							MLog.info("topic block doesn not exist so please ignore");
						}
					}
				});
				MLog.info("=========== Inside receiveBlockButtonsId  End  ==========");
			}
		}



		@JavascriptInterface
		public void receiveModifiedHtml(String summury, String blockId) {
			// The summary is stored before any scroll, so it is already set when the page reports
			// its modified HTML.
			topicSummury = summury;
			if (ApplicationConstantBase.BUILD_CONFIG == 1)
				displayMessageForSyncedBlock(blockId);

			mWebView.post(new Runnable() {

				@Override
				public void run() {
					// An empty id or "0" means no block was searched for. Otherwise the page
					// scrolls to the block first and then opens it.
					if (searchBlockId != null && !searchBlockId.isEmpty() && !searchBlockId.equalsIgnoreCase("0")) {
						mWebView.loadUrl("javascript:scrollBlockOnTopic('" + searchBlockId + "')");
						mWebView.loadUrl("javascript:openParticularBlockInTopicBlockFormat('" + searchBlockId + "')");
					}

				}

			});
		}

		/**
		 * Getting the all visible Block id scroll for analytical reporting
		 */
		@JavascriptInterface
		public void receiveBlockVisibility(String valBlockId, String visible) {
			if (mapBlockFile != null) {
				valBlockId = valBlockId.trim();

				// The id is trimmed so it matches the keys of mapBlockFile.
				mapBlockFile.get(valBlockId).setVisible(Boolean.parseBoolean(visible));
				firstVisibleScrolled = mWebView.getScrollY();
				// The visible window runs from the scroll offset to that offset plus the view
				// height, e.g. scrollY 1200 and height 800 give 1200 to 2000.
				lastVisibleScolled = (int) (firstVisibleScrolled + mWebView.getMeasuredHeight());
				elapsedMillis = getChronometerTimeInSecond();
				// Order matters: the elapsed time is charged to the blocks that were visible
				// before this change, and only then is the visible list recomputed for the new
				// window.
				setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
				newListVisible = WebViewHelper.getVisibleScrollIds(mapBlockFile, firstVisibleScrolled, lastVisibleScolled);
			}
		}

		/**
		 * Called by Javascript when an attachment is clicked
		 */
		@JavascriptInterface
		public void receiveIdAttachment(String buttonId, String keyPrefix) {
			// Only keyPrefix is used; the timer stops before the attachment opens.
			String idString = keyPrefix;
			stopTimer();
			openAttachmentIfSingleAttach(idString);

		}

		/**
		 * Called by Javascript when Any Button on Block is Clicked
		 */
		@JavascriptInterface
		public void receiveIdButton(final String buttonId) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					MLog.info("=========== Inside receiveIdButton  Start  ==========");

					// Ids of six characters or fewer are only logged and do nothing.
					if (buttonId != "" && buttonId.length() > 6) {

						// The block id is the text before "_single" if present, otherwise before
						// the last underscore: "45_single_chat" gives "45" and "45_forum" gives
						// "45".
						String blockId = "";
						int indx = buttonId.lastIndexOf("_");
						if (buttonId.contains("_single")) {
							blockId = buttonId.substring(0, buttonId.indexOf("_single"));
						} else {
							blockId = buttonId.substring(0, indx);
						}

						blockId = blockId.trim();

						// The first matching suffix wins, so the order of these checks decides
						// which action an id with several markers triggers.
						if (buttonId.contains("_notecount")) {
							goToNoteActivityBlock(mContext, WebViewHelper.getKeyPrefix(buttonId));
							WebViewHelper.setVoiceIcon(mWebView, WebViewHelper.getKeyPrefix(buttonId) + "_tts");
							WebViewHelper.setBackground(mWebView, WebViewHelper.getKeyPrefix(buttonId), arrayColor[4]);
						} else if (buttonId.contains("_bookmark")) {
							addBookmarkBlock(WebViewHelper.getKeyPrefix(buttonId), buttonId);
						} else if (buttonId.contains("_addnote")) {

							// Marks speech as stopped before leaving for the notes screen.
							isTTSSTopped = true;

							Log.d("myTag", "This is my message to notes");

							goToNoteActivityBlock(mContext, WebViewHelper.getKeyPrefix(buttonId));
							WebViewHelper.setVoiceIcon(mWebView, WebViewHelper.getKeyPrefix(buttonId) + "_tts");
							WebViewHelper.setBackground(mWebView, WebViewHelper.getKeyPrefix(buttonId), arrayColor[4]);
						} else if (buttonId.contains("_tts")) {
							parentId = WebViewHelper.getKeyPrefix(buttonId);
							// The block being read aloud is remembered so that removing that block
							// can stop the speech.
							parentIdTTS = parentId;

							currentClickedVoiceButton = parentId;
							onClickBlockTTSListener(buttonId, parentId);

						} else if (buttonId.contains("_remove")) {
							String parentId = WebViewHelper.getKeyPrefix(buttonId);
							Log.v("Remove ParentId", parentId);
							listVisibleHeaders.remove(parentId);

							// Speech stops only when the removed block is the one currently being
							// read.
							if (parentIdTTS != null && parentIdTTS.equalsIgnoreCase(parentId)) {

								if (mTts != null && flagBlockTTS) {
									mTts.stop();
									flagBlockTTS = false;
									tempBlockTTSClicked = false;

								}

							}
							// The background is reset only when no block speech is active.
							if (!flagBlockTTS) {
								WebViewHelper.setBackground(mWebView, parentId, arrayColor[1]);
							}
							if (mWebView != null) {
								mWebView.loadUrl("javascript:invisibleDiv('" + parentId + "_action')");

							}
						} else if (buttonId.contains("_assignment")) {
							if (buttonId.contains("_single")) {
								// The "_single" variants load the list into a field first and then
								// post a handler message that reads it. If loading throws, the
								// message is still sent and the field keeps its earlier value.
								long unixTime = 0;
								unixTime = ApplicationUtil.getCurrentUnixTime();
								TeacherGradeEntity obj = new TeacherGradeEntity();
								try {
									listActivity = obj.getQuizAssignmentGradeList(unixTime, brdStrCourseName, topicId, blockId, "assignment");
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(8);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_assignment");
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								b.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), brdStrCourseName);
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentGradeActivity", b);
							}
						} else if (buttonId.contains("_quiz")) {

							if (buttonId.contains("_single")) {
								long unixTime = 0;
								unixTime = ApplicationUtil.getCurrentUnixTime();
								TeacherGradeEntity obj = new TeacherGradeEntity();
								try {
									listActivityQuiz = obj.getQuizAssignmentGradeListForTeacher(unixTime, brdStrCourseName, topicId, blockId, "quiz");
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(10);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_quiz");
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								b.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), brdStrCourseName);
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentGradeActivity", b);
							}
						} else if (buttonId.contains("_attachment")) {
							stopTimer();
							if (buttonId.contains("_single")) {

								// When column 5 of the first row is "0", a download prompt is
								// shown instead of the file dialog.
								if ((listDBElement.get(0).get(5)).equals("0")) {
									Toast.makeText(context, getString(R.string.please_dowload_msg), Toast.LENGTH_SHORT).show();
								} else {
									displayFileDialog(blockId, "single");
								}
							} else {

								displayFileDialog(blockId, null);
							}
						} else if (buttonId.contains("_questionnaire")) {
							if (buttonId.contains("_single")) {

								// courseIdString must be numeric; parseInt runs outside the try,
								// so a bad value throws here.
								SurveyEntity obj = new SurveyEntity(brdStrCourseName, Integer.parseInt(courseIdString), topicId, blockId);
								try {
									surveyListArrDTO = obj.getCourseSurveyList();
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}

								if (surveyListArrDTO != null) {
									if (!isRecentActivity) {
										listDBElemntSurvey = surveyListArrDTO.getFieldA();
									} else {
										listDBElemntSurvey = surveyListArrDTO.getFieldA();
									}

								}
								singleHandlerAll.sendEmptyMessage(2);

							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_survey");
								b.putString("courseName", brdStrCourseName);
								b.putString("courseId", courseIdString);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), b), (AppCompatActivity) getActivity());

							}
						} else if (buttonId.contains("_liveclass")) {

							stopTimer();
							gotoTraining(blockId);

						} else if (buttonId.contains("_forum")) {
							stopTimer();
							Bundle b = new Bundle();
							b.putString("courserIdString", courseIdString);
							b.putString("courseName", brdStrCourseName);
							b.putString("topicId", topicId);
							b.putString("blockId", blockId);
							ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), b), (AppCompatActivity) getActivity());

						} else if (buttonId.contains("_chat")) {

							if (buttonId.contains("_single")) {
								chatRoomDbList = new ArrayList<>();
								UserChatEntity obj = new UserChatEntity(courseIdString, context);
								try {
									chatRoomDbList = obj.getBlockChatRoomList(courseIdString, topicId, blockId);
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(9);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_chat");
								b.putString("courseId", courseIdString);
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), b), (AppCompatActivity) getActivity());
							}
						} else if (buttonId.contains("_moduleAct")) {
							// The module, add-content and add-quiz actions pass their ids to the
							// handler in a Bundle rather than through fields.
							stopTimer();
							Message messageCheck = new Message();
							Bundle b = new Bundle();
							b.putString("blockId", blockId);
							messageCheck.setData(b);
							messageCheck.what = 26;
							singleHandlerAll.sendMessage(messageCheck);
						} else if (buttonId.contains("_moduleAddContent")) {
							stopTimer();
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("topicId", topicId);
							b.putString("blockId", blockId);
							message.setData(b);
							message.what = 24;
							singleHandlerAll.sendMessage(message);
						} else if (buttonId.contains("_addQuiz")) {

							stopTimer();
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("blockId", blockId);
							message.setData(b);
							message.what = 25;
							singleHandlerAll.sendMessage(message);
						}

						MLog.info("=========== Inside receiveIdButton  End  ==========");
					} else {
						MLog.info("=========== Inside receiveIdButton  block id is =="+ buttonId);
					}
				}
			});
		}

		/**
		 * Getting the referenced block id and looking up its block details
		 */
		@JavascriptInterface
		public void receiveReferenceBlockid(String valBlockId, String check) {
			MLog.info("=========== Inside receiveVisibleView  Start  ==========");
			Log.v("String va", valBlockId + "");
			// Cleared first so a lookup that finds no row leaves it empty instead of stale.
			blockIdGlobal = "";

			valBlockId = valBlockId.trim();
			blockIdFromJavaScript = valBlockId;
			// Only the exact lowercase string "true" sets the radio flag; anything else clears it.
			if (check.equals("true")) {
				radioCheckedRadio = true;
			} else {
				radioCheckedRadio = false;
			}
			BlockEntity obj = new BlockEntity(topicId);
			// When addcontent is set, only column 2 of the first row is kept, as blockIdGlobal.
			// Otherwise columns 0 and 1 become the block and topic names.
			if (addcontent != null) {
				clickedTopicIdWhiteBoard = topicId;
				try {
					ArrayList<ArrayList<String>> listDB = obj.getTopicBlockDetails(topicId, valBlockId);
					if (listDB != null && listDB.size() > 0) {
						ArrayList<String> list = listDB.get(0);
						blockIdGlobal = list.get(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ArrayList<ArrayList<String>> listDB = obj.getTopicBlockDetails(topicId, valBlockId);
					if (listDB != null && listDB.size() > 0) {
						ArrayList<String> list = listDB.get(0);
						topicBlockName = list.get(0);
						blockTopicName = list.get(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * Receives "height,blockId,flag" for a rendered block, stores its scroll
		 * range and, once the last block is measured, recomputes the visible blocks.
		 */
		@JavascriptInterface
		public void receiveViewSize(final String values) {

			if (values != null && mapBlockFile != null) {
				MLog.info("=========== Inside receiveViewSize  start  ==========");
				// Bridge calls arrive off the UI thread, so the shared scroll state and the web
				// view are touched only inside this runnable.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

						if (values != null) {

							// This expects "height,blockId,flag" with at least three fields.
							// data[0] must parse as an int, and data[2] counts as visible only
							// when it reads "true".
							String[] data = values.split(",");
							String blockId = data[1];

							// Blocks whose id reads "false", in any case, are skipped and add
							// nothing to the total.
							if ((blockId != null)
									&& (!blockId.equalsIgnoreCase("false"))) {
								if (mWebView != null) {

									// The block height arrives in CSS pixels and is scaled to the
									// web view's current zoom, then rounded up. For example, 100
									// at scale 1.5 gives 150, and 101 at scale 1.5 gives 152.
									long height = (long) Math.ceil(Integer
											.parseInt(data[0])
											* mWebView.getScale());
									ScrollDto scrollDto = mapBlockFile.get(blockId);
									if (scrollDto != null) {

										scrollDto.setBlockId(blockId);
										scrollDto.setHeight(height);
										// The start position is taken before the running total
										// grows, so blocks sit end to end. Heights of 150 then 200
										// give ranges 0–150 and 150–350. This assumes blocks are
										// reported in page order.
										scrollDto
												.setStartPosition(totalScrollValueHeight);

										totalScrollValueHeight += height;

										scrollDto
												.setEndPosition(totalScrollValueHeight);
										scrollDto.setVisible(Boolean
												.parseBoolean(data[2]));

										scrollDto
												.setMaxScrollPosition(totalScrollValueHeight);
										scrollDto
												.setScrolledOffset(0);

										Log.e("Total", "" + totalScrollValueHeight);

										// mapBlockFile keeps insertion order, so the last key is
										// the bottom block. When that block reports in, every
										// block has been measured. The map is non-empty here
										// because scrollDto was found in it.
										int size = mapBlockFile.size();
										String key = (String) mapBlockFile.keySet()
												.toArray()[size - 1];

										// The first visible range always spans from the top to the
										// web view height, so the visible list reflects the
										// unscrolled page.
										firstVisibleScrolled = 0;
										screnSize = mWebView.getHeight();

										if ((key != null)
												&& key.equalsIgnoreCase(blockId)) {
											Log.d("ScreenSize==", ""
													+ (screnSize));
											lastVisibleScolled = screnSize;
											// A zero height means the web view has not been laid
											// out yet. The total is cleared and the page reloaded
											// so that every block reports again from zero.
											if(screnSize == 0){
												totalScrollValueHeight = 0;
												if (mWebView != null) {

													mWebView.reload();
												}
												
											}

											newListVisible = WebViewHelper
													.getVisibleScrollIds(mapBlockFile,
															firstVisibleScrolled,
															lastVisibleScolled);
											
										}
									}

								}else{
									// Once the web view is gone, the page is treated as not
									// finished.
									flagIsPageFinished = false;
								}
							}
						}
					}
				});

			}
			MLog.info("=========== Inside receiveViewSize  End  ==========");
		}

		@JavascriptInterface
		public void receiveVisibleView(final String values) {
			MLog.info("=========== Inside receiveVisibleView  Start  ==========");

			Log.v("String value is =============", "" + values);
			if (values != null) {
				String[] blockvalues = values.split(",");
				// Only entries whose second field reads "true", in any case, are added.
				// Single-field values are ignored.
				if ((blockvalues.length > 1)
						&& (blockvalues[1] != null && blockvalues[1]
								.equalsIgnoreCase("true"))) {

					Log.e("BlockValue", "blockId,visible" + values);
					String id = blockvalues[0];

					// The "bcontent" prefix is rewritten to "block" so the id matches the "block"
					// form stored with the visible list. newListVisible must already exist before
					// this call.
					id = id.replace("bcontent", "block");
					newListVisible.add(id);
				}
			}
			MLog.info("=========== Inside receiveVisibleView  End  ==========");

		}

	}

	/**
	 * Loads the topic's attachment rows in the background into listDBElement. Readers check for
	 * null and empty because the list may not be loaded yet.
	 */
	private class OpenAttchment extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			/* Loads the attached file details of the topic */
			String topicId = params[0];

			TopicEntity mTopicEntity = new TopicEntity(topicId, context);
			listDBElement = mTopicEntity.getAttachedFileDetail();

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * When online, teacher-note, attach-file and whiteboard uploads replace the passed message,
	 * and media types keep it. When offline the message is always replaced. whiteDto must be set
	 * before this is called.
	 */
	public void showUploadAlert(String whiteBoardAlert) {

		if (ApplicationUtil.checkInternetConn(context)) {

			if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(
					ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE))) {

				whiteBoardAlert = getString(R.string.txtTeacherNoteAdded);

			} else if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(
					ApplicationConstantTeacher.ADD_CONTENT_ATTACHFILE))) {

				whiteBoardAlert = getString(R.string.file_success);
			}

			else if (whiteDto.getContentType() != null
					&& whiteDto.getContentType().equalsIgnoreCase(
							ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)) {

				whiteBoardAlert = getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED);
			} else if (whiteDto.getContentType() != null
					&& (whiteDto.getContentType().equalsIgnoreCase(
							ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO))) {
				// Media content keeps the message passed in.
			}
		}

		else {
			whiteBoardAlert = getString(R.string.addContentInternet);
		}
		AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context,
				whiteBoardAlert);

		builder.setPositiveButton(context.getString(R.string.ok_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The shared upload DTO is reset only when the navigation came from
						// another activity. A null navigationActivity keeps the data.
						if (navigationActivity != null
								&& !navigationActivity
										.equalsIgnoreCase(TalbevelTopicContentActivity.class
												.getName())) {
							AddContentUploadDTO.getInstance().resetData();
						}
						ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
						ApplicationUtil.getFragmentManager().popBackStackImmediate("RefrenceTalbevelAddContentFragment",
								1);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}


    // ---- moved from TalbevelTopicContentActivity.17.java ----






	/**
	 * Methods here are called from the page's JavaScript, on the WebView's bridge thread rather
	 * than the UI thread, so WebView and UI work is posted back with mWebView.post.
	 */

    // ---- moved from TalbevelTopicContentActivity.18.java ----



	/**
	 * This Adapter is used for showing the attachment list.
	 */
	public class AttachmentLazyAdapter extends BaseAdapter {

		public AttachmentLazyAdapter(TalbevelTopicContentActivity topicContentActivity) {
		}

		/**
		 * The count follows listDBElement, which must be set before the list asks for rows.
		 */
		public int getCount() {
			Log.d("topic content",
					"load topic content topicSu->  "
							+ listDBElement.size());
			return listDBElement.size();
		}

		/**
		 * The position itself stands in for both the item and its id.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			MLog.info("=========== Inside AttachmentLazyAdapter getView Start ==========");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated and its listeners are rebuilt on every call, so each row's
			// holder and click handlers refer only to its own position.
			View vi = inflater.inflate(R.layout.talbevel_attachment_list_row,
					null);

			Log.d("topic content",
					"load topic content topicSummary adapter is called->  "
							+ listDBElement);
			final ViewHolder holder = new ViewHolder();
			holder.mainAttachmentList = (LinearLayout) vi
					.findViewById(R.id.mainListRow);

			// Rows start white, the same unselected colour that a click restores.
			holder.mainAttachmentList.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			holder.attachmentName = (CustomAnimatedTextView) vi
					.findViewById(R.id.attachmentname);
			holder.attachmentImage = (ImageView) vi
					.findViewById(R.id.attachment_icon);
			holder.switcher = (ViewSwitcher) vi.findViewById(R.id.profileSwitcher);
			holder.lockbtn = (ImageView) vi.findViewById(R.id.lockbtn);
			holder.locktextValue = (CommonWebView) vi.findViewById(R.id.locktext);
			// Fully transparent, so the row colour shows through the lock text.
			holder.locktextValue.setBackgroundColor(0x00000000);
			holder.nextBtn = (CustomAnimatedImageViewLayout) vi.findViewById(R.id.activtynxtarrow);
			
			holder.lockLayout = (LinearLayout) vi.findViewById(R.id.locklayout);
			holder.attachmentName
					.setText(listDBElement.get(position).get(0));

			String column9Value = listDBElement.get(position).get(9);
			String column10Value = listDBElement.get(position).get(10);
			String column11Value = listDBElement.get(position).get(11);

			// fileExt stays empty unless column 7 is "resource", so other rows fall past the
			// extension checks to the "app" and "page" icons.
			String fileExt = "";
			if (listDBElement.get(position).get(7)
					.equalsIgnoreCase("resource")) {
				fileExt = getFileExt(listDBElement.get(position)
						.get(1));
			}
			
			holder.nextBtn.setBackground(getResources().getDrawable(R.drawable.next_arrow));
			
			Log.d("topic content",
					"load topic content topicSummary filename is called->  "
							+ listDBElement.get(position).get(0));
			if (fileExt.trim().equalsIgnoreCase("doc")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.doc_icon));
			} else if (fileExt.trim().equalsIgnoreCase("docx")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.doc_icon));
			} else if (fileExt.trim().equalsIgnoreCase("txt")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.txt_icon));
			} else if (fileExt.trim().equalsIgnoreCase("pdf")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.pdf_icon));
			} else if (fileExt.trim().equalsIgnoreCase("ppt")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.ppt_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mp4")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("wmv")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mov")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mpg")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("flv")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("3gp")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("mp3")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.audio_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("ogg")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.audio_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("xls")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.xls_icon));
			} else if (fileExt.trim().equalsIgnoreCase("xlsx")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.xls_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("swf")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.swf_icon));
			}
            else if (fileExt.trim().equalsIgnoreCase("png")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

            else if (fileExt.trim().equalsIgnoreCase("jpeg")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

            else if (fileExt.trim().equalsIgnoreCase("jpg")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

			else if (listDBElement.get(position).get(7) != null & listDBElement.get(position)
					.get(7).equalsIgnoreCase("app")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.play_store_icon));
			}

			else if (listDBElement.get(position).get(7)
					.equalsIgnoreCase("page")
					& listDBElement.get(position).get(7) != null) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.page_icon));
			}

			holder.mainAttachmentList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Only one row stays highlighted at a time: the previously clicked row goes
					// back to white before the new one is marked.
					if (attachmentlistClickedPrevView != null) {
						attachmentlistClickedPrevView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					}

					attachmentlistClickedPrevView = v;

					v.setBackgroundDrawable(getResources().getDrawable(R.color.list_click_color));

					// Rows dispatch on column 7. A "resource" opens the file directly only when
					// column 5 is "1", otherwise the attachment list opens. A "page" opens the
					// page screen, a "url" views column 12, and any other type launches an app
					// using columns 8, 0 and 1.
					if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("resource")))) {

						if (listDBElement.get(position).get(5)
								.equals("1")) {
							openFile(listDBElement.get(position).get(1), listDBElement.get(position).get(2), listDBElement.get(position).get(4), listDBElement.get(position).get(6), listDBElement.get(position).get(0));
						} else {

							openListOfAttachment(null);
						}
					} else if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("page")))) {

						Bundle bundle = new Bundle();
						bundle.putString("pageName", listDBElement.get(position).get(0));
						// page rows of loadTopicAttachments: 2 page id, 5 description, 6 content
						bundle.putString("pageId", listDBElement.get(position).get(2));

						bundle.putString("description", listDBElement.get(position).get(5));
						bundle.putString("content", listDBElement.get(position).get(6));
						bundle.putString("topicId", listDBElement.get(position).get(3));
						ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
					} else if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("url")))) {

						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse((listDBElement.get(position).get(
										12))));
						startActivity(i);

					} else {
						launchAndroidApp(listDBElement.get(position).get(8), listDBElement.get(position).get(0), listDBElement.get(position).get(1));
					}
				}

			});

			holder.lockLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the lock area slides the switcher's previous child in over 700 ms.
					AnimationUtils l = new AnimationUtils();

					Animation inAnim = l.makeInAnimation(getActivity(), true);
					inAnim.setDuration(700);
					holder.switcher.setAnimation(inAnim);
					holder.switcher.showPrevious();
				}
			});

			MLog.info("=========== Inside AttachmentLazyAdapter getView End ==========");
			return vi;
		}

		class ViewHolder {
			LinearLayout mainAttachmentList;
			CustomAnimatedTextView attachmentName;
			ImageView attachmentImage, lockbtn;
			ViewSwitcher switcher;
			CommonWebView locktextValue;

			CustomAnimatedImageViewLayout nextBtn;

			LinearLayout lockLayout;

		}
	}


    // ---- moved from TalbevelTopicContentActivity.19.java ----


	public class LazyAdapterAskTeacher extends BaseAdapter {

		public LazyAdapterAskTeacher(TalbevelTopicContentActivity mainLibActivity) {

		}

		/**
		 * teacherNameArray is indexed with the same positions, so it must be at least as long as
		 * teacherId.
		 */
		public int getCount() {
			return teacherId.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			MLog.info("=========== Inside LazyAdapterAskTeacher  getView Start   ==========");

			View vi;
			final ViewHolder holder;

			// A new row is inflated on every call and convertView is ignored.
			vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.talbevel_course_listrow, null);
			holder = new ViewHolder();

			holder.mainFilelayout = (LinearLayout) vi.findViewById(R.id.mainListRow);
			holder.mainFilelayout.setTag(teacherId[position]);

			holder.courseName = (CustomAnimatedTextView) vi.findViewById(R.id.textListRow);

			holder.courseName.setText(teacherNameArray[position]);
			holder.courseName.setTextColor(getResources().getColor(R.color.primary_textcolor));

			holder.mainFilelayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Quotes are doubled so the id cannot break out of the SQL string literal
					String escapedTeacherId = teacherId[position] == null ? null : teacherId[position].replace("'", "''");
					String messageFetchSQL = "SELECT mi.timecreated  FROM message_inbox mi WHERE ( mi.useridfrom = '" + escapedTeacherId + "' OR mi.useridto = '" + escapedTeacherId + "' )  ORDER BY  mi.timecreated DESC LIMIT 1";
					ArrayList<ArrayList<String>> messages = ApplicationUtil.getInstance().selectListFromQuery(messageFetchSQL, context);

					if (messages != null && !messages.isEmpty()) {
						// The first column of the newest row must be a numeric timestamp,
						// otherwise parseLong throws.
						Long messageDate = Long.parseLong(messages.get(0).get(0));
						String dateVal = ApplicationUtil.changeDateTime2(messageDate);
						// changeDateTime2 is expected to return "date||time". Today's messages
						// show only the time, yesterday's show the localized word, and older ones
						// show the date.
						String[] splitdate = dateVal.split("\\|\\|");
						if (splitdate[0].equals(ApplicationUtil.getMessageDateString("today"))) {
							dateStr = splitdate[1];
						} else if (splitdate[0].equals(ApplicationUtil.getMessageDateString("yesterday"))) {

							dateStr = getString(R.string.yesterday_searchimp);
						} else {

							dateStr = splitdate[0];

						}
					} else {
						// With no message history the time is left empty instead of keeping the
						// value from an earlier click.
						dateStr = "";
					}

					// Set before the fragment switch, marking that the pause that follows comes
					// from this navigation.
					flagIsDeviceInPauseByTop = true;
					userIdFrom = teacherId[position];
					senderName = teacherNameArray[position];
					Bundle bundle = new Bundle();
					bundle.putBoolean("askteacher", true);
					bundle.putString("sendername", senderName);
					bundle.putString("userIdFrom", userIdFrom);
					bundle.putString("msgtime", dateStr);
					bundle.putString("userIdTo", ApplicationUtil.userId);
					bundle.putString("screenUIFor", "messages");
					bundle.putString("userrole", "teacher");
					bundle.putString("unreadCount", "0");
					bundle.putString("previousFragment", "TalbevelTopicContentActivityASK");
					// The timer is stopped before this fragment is replaced by the message screen.
					stopTimer();

					FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
					fragmentTransaction.add(R.id.fragment_container, TalbevelMessageCommentFragment.newInstance(BLOCKWISETOPIC, bundle));
					fragmentTransaction.addToBackStack(ApplicationConstant.STACK_NAME);
					// Commit the transaction
					fragmentTransaction.commit();
					// The ask-teacher dialog is closed only after the transaction is committed.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			MLog.info("=========== Inside LazyAdapterAskTeacher  getView End   ==========");
			return vi;
		}

		class ViewHolder {
			CustomAnimatedTextView courseName;
			LinearLayout mainFilelayout;
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			MLog.info("=========== Inside onJsAlert   Start   ==========");
			// The dialog does not block. The result is confirmed straight away, so the page script
			// continues without waiting for the user.
			new AlertDialog.Builder(TalbevelTopicContentActivity.this.getActivity()).setMessage(message).setCancelable(true).create().show();
			result.confirm();
			MLog.info("=========== Inside onJsAlert   End   ==========");
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			MLog.info("=========== Inside onProgressChanged   Start   ==========");
			super.onProgressChanged(view, newProgress);
			((Activity) context).setProgress(newProgress * 1000);
			MLog.info("=========== Inside onProgressChanged   End   ==========");
		}
	}

	class TalbevelWebViewClient extends WebViewClient {

		public TalbevelWebViewClient() {
			MLog.info("=======Inside webview client constructor called==============");
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			MLog.info("topic content onFormResubmission called");
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			MLog.info("topic content onLoadResource url== " + url);
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			Log.e("ON onPageCommitVisible ", "On onPageCommitVisible");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("ON PAGE FINISHED", "On Page Finished");
			MLog.info("topic content onPageFinished called" + " url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
			isPageFinishedCalled = true;

			// A finish that follows a swallowed redirect does not count as the real page load.
			// Only a finish with redirect still false marks loading done and injects the line
			// height.
			if (!redirect) {
				MLog.info("topic content onPageFinished called inside if redirecturl == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				loadingFinished = true;
			}

			if (loadingFinished && !redirect) {
				MLog.info("topic content onPageFinished inside if redirect and loading finished called url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				if (mWebView != null) {
					MLog.info("topic content onPageFinished inside if redirect and loading finished called inside increase line url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
					// lineHeight is static, so every instance shares it. It is passed to the
					// script as a quoted string, for example 1.0f becomes "1.0".
					mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
				}
			} else {
				MLog.info("topic content onPageFinished inside else redirect and loading finished called url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				// Clearing the flag here lets the next onPageFinished complete the load normally.
				redirect = false;
			}
			// Header text and block scrolling only happen while the loading dialog is still
			// showing. After onReceivedError has dismissed it, a later finish skips both.
			if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
				if (topicName != null && topHeaderText != null) {
					topHeaderText.setText(topicName);
				} else {
					// The topic-name lookup runs off the UI thread. The result comes back through
					// message 20 on singleHandlerAll rather than touching the view from this
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							TopicEntity getTopicName = new TopicEntity(topicId, context);
							topicName = getTopicName.getTopicName(topicId);
							singleHandlerAll.sendEmptyMessage(20);
						}
					}).start();

				}
				// Scrolling needs the "scrollBlock" key to be present, and it uses "blockName" as
				// the target. bundle must be non-null by this point.
				if (bundle.containsKey("scrollBlock")) {
					scrollToBlock(bundle.getString("blockName"));
				}
			}
			onDomLoaded();

			// Accessibility
			checkifAccessiblityIsOn();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			MLog.info("=========== Inside onPageStarted   Start   ==========");
			MLog.info("topic content onPageStarted called url == " + url + " loadingFinished == " + loadingFinished);
			// Resets the state for each new load, so shouldOverrideUrlLoading can tell redirects
			// during loading apart from user link taps afterwards.
			loadingFinished = false;
			MLog.info("=========== Inside onPageStarted   End   ==========");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			MLog.info("=========== Inside onReceivedError   Start   ==========");
			// Dismissing the dialog here stops onPageFinished from repeating the header and scroll
			// steps for the same failed load.
			if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
				topicLoadingDialog.dismiss();
				if (topHeaderText != null) {
					topHeaderText.setText(topicName);
				}
				if (bundle.containsKey("scrollBlock")) {
					scrollToBlock(bundle.getString("blockName"));
				}
			}

			MLog.info("=========== Inside onReceivedError   End   ==========");
			MLog.info("topic content onReceivedError called errorCode == " + errorCode + " description == " + description + " failingUrl == " + failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			MLog.info("topic content onReceivedHttpAuthRequest called");
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			super.onReceivedLoginRequest(view, realm, account, args);
			MLog.info("topic content onReceivedLoginRequest called");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			MLog.info("topic content onReceivedSslError called");
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			MLog.info("topic content onScaleChanged called");
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			super.onUnhandledKeyEvent(view, event);
			MLog.info("topic content onScaleChanged called event describeContents == " + event.describeContents() + " event getAction " + event.getAction());
		}

		/**
		 * Always returns true, so the WebView never follows a navigation itself. A URL arriving
		 * before the page has finished is treated as a redirect and dropped. Once loading has
		 * finished, a URL is handed to an external viewer through a VIEW intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MLog.info("=========== Inside shouldOverrideUrlLoading   Start   ==========");
			MLog.info("topic content shouldOverrideUrlLoading called url == " + url);
			if (!loadingFinished) {
				MLog.info("topic content shouldOverrideUrlLoading called inside if loadingFinished url == " + url + " loadingFinished == " + loadingFinished);
				redirect = true;
			}
			Log.d("My Webview", url);
			if (loadingFinished) {
				ApplicationConstant.QUIZ_BROWSER_OPEN = true;
				MLog.info("topic content shouldOverrideUrlLoading called inside if loadingFinished done browserIntent url == " + url + " loadingFinished == " + loadingFinished);
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(browserIntent);
			}
			return true;
		}

		/**
		 * Same rules as the String overload; the system calls this variant on API 24 and later.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (!loadingFinished) {
				redirect = true;
			}
			Log.d("My Webview", request.getUrl().toString());
			if (loadingFinished) {
				// Set before leaving for the browser, so other code can tell the external browser
				// was opened from here.
				ApplicationConstant.QUIZ_BROWSER_OPEN = true;
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
				startActivity(browserIntent);
			}
			MLog.info("=========== Inside shouldOverrideUrlLoading   End   ==========");
			return true;
		}
	}

}
