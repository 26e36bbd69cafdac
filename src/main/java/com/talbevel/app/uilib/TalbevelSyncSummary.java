/*
 * Shows how far a sync has got for each content module, with counts of pending and failed file and
 * image downloads, and lets the user restart the background sync service after an interruption.
 * Two self-rescheduling runnables on m_handler drive the screen while onScreen is true. Every 3
 * seconds loadSyncData counts downloads on a worker thread and posts to progressRenderHandler,
 * which redraws the file and image sections. Every 5 seconds the StateCache map is reread and
 * progressHandler calls loadPage to set each module's spinner or tick. Callbacks from
 * SyncEventManager update the same fields and post to the same handlers, so view changes run on
 * the thread that built those handlers. Subscriptions start in onCreateView and syncSucceed and
 * end in onDestroy; onPause stops both loops and onResume restarts them.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.LogConfig;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.StartState;
import com.talbevel.app.bean.StateCache;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.IImageDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.SyncManagerUtil;
import com.talbevel.app.util.SyncStripHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class TalbevelSyncSummary extends TalbevelModuleSearchImplActivity implements ISyncSubscriber, ISyncWorkerSubscriber, ISyncNetworkSubscriber, ISyncInternalNetworkSubscriber {
	/**
	 * Each module row has one spinner. loadPage shows the spinner while any of that module's
	 * services is in state "start", and hides it once those services finish or fail.
	 */
	private ProgressBar progressBarChat, progressBarCourse, progressBarParticipant, progressBarSurvey,
			progressBarTopic, progressBarTopicResource, progressBarAssignment, progressBarForum, progressBarQuiz, progressBarNotes, progressBarEvent, progressBarBroadcast;
	/**
	 * Tick images, paired by name with the spinners above. loadPage shows a tick only when all of
	 * that module's tracked services report "success", and hides both spinner and tick when any of
	 * them reports "fail".
	 */
	private ImageView progressBarChatImage, progressBarParticipantImage, progressBarCourseImage, progressBarForumImage, progressBarTopicImage, progressBarAssignmentImage,
			progressBarTopicResourceImage, progressBarSurveyImage, progressBarQuizImage, progressBarNotesImage, progressBarEventImage, progressBarBroadcastImage;
	private ProgressDialog progressDialog;
	private CustomAnimatedLinearLayout changingLayout, secondChangeLayout;
	protected File versionFile;
	protected String version = "";
	/**
	 * Holds the service_name rows that loadPage reads from sync_log for this user's unsuccessful
	 * syncs flagged as token failures.
	 */
	private ArrayList<ArrayList<String>> syncInformationList = new ArrayList<ArrayList<String>>();
	/**
	 * Maps a service name to its StartState, taken from StateCache. It is reread at view creation,
	 * by the 5-second loop and by the sync and worker callbacks, and loadPage reads it. It is null
	 * until onCreateView assigns it.
	 */
	private ConcurrentHashMap<String, StartState> mapSyncSummery = null;
	boolean pageLoadFirst = true;
	private CustomAnimatedTextView chatLabel, parLabel, courseLabel;
	private RelativeLayout relativeChat, relativeAssignment;
	/**
	 * Hidden by loadPage whenever the sync is not interrupted. retryButton shows it and attaches
	 * the click handler that restarts the service.
	 */
	private CustomAnimatedButton retryBtn;
	/**
	 * Gates both polling loops and is cleared in onPause. onCreateView and onResume set it back to true.
	 */
	private boolean onScreen = false;
	private View view;
	/**
	 * Log4j logger set up by initializeLogger in onCreateView. syncInteruppted and the download
	 * progress callbacks log through it, so they need the view to have been created first, or this
	 * is still null.
	 */
	private Logger MLog;
	private String fragmnetName;
	private Bundle bundle;
	/**
	 * Set from the host activity in onAttach. It is used for database queries, strings, the
	 * activity manager, starting and stopping the service, and toasts.
	 */
	private Context context;
	/**
	 * m_handler runs both polling runnables. progressHandler redraws the module rows through
	 * loadPage. progressRenderHandler redraws the file and image sections. retryRenderHandler
	 * shows the retry button and reopens this screen. All four are built in onCreateView, so
	 * callbacks that post to them need the view to have been created.
	 */
	private Handler m_handler;
	private Handler progressHandler;
	private Handler progressRenderHandler;
	private Handler retryRenderHandler;
	/**
	 * The host activity, cast in onAttach. onResume tells it which screen is showing.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	/**
	 * Percentage of the current file download, copied from the file download service. Only the
	 * live file view shows it.
	 */
	int progress = 0;
	/**
	 * Status line shown above the file progress bar, such as "Downloading 2 out of 5: ...". Each
	 * file progress callback rebuilds it.
	 */
	private String DOWNLOADING_FILE = "";
	/**
	 * Number of files downloaded so far, as reported by the file service. The live view shows it
	 * as plain text.
	 */
	private int downloadedFilecount = 0;

	/**
	 * Image counterparts of progress, DOWNLOADING_FILE and downloadedFilecount, written by the
	 * image branches of the network callbacks.
	 */
	int progressImage = 0;
	private String DOWNLOADING_IMAGE = "";
	private int downloadedImagecount = 0;

	/**
	 * Pending rows with failed_count 0, counted by loadSyncData. The query thread writes them and
	 * the render handler reads them when it redraws.
	 */
	private int remaningFileDownload = 0;
	private int remaningImageDownload = 0;
	/**
	 * Pending rows with failed_count above 0, also counted by loadSyncData. They decide whether
	 * the failed line appears and whether it uses the singular or plural text.
	 */
	private int failedFileDownload = 0;
	private int failedImageDownload = 0;
	/**
	 * Current item number reported by the download services. A value above 0, together with the
	 * matching sync flag, switches a section from the summary counts to the live progress view.
	 * Only internalNetworkSucceed and updateFileProgress set these.
	 */
	private int runningFileDownload = 0;
	private int runningImageDownload = 0;
	/**
	 * Set to true when the screen opens with isInterruptedValue, or when syncInteruppted runs for
	 * a stopped sync in the foreground; syncStarted clears it. loadPage uses it to choose between
	 * showing retry with blank rows and drawing each module normally.
	 */
	private boolean isSyncInterrupted = false;

	/**
	 * Reloads the download counts every 3 seconds while onScreen. It stops rescheduling after
	 * onPause and is posted again in onResume or when the view is recreated.
	 */
	private final Runnable m_Runnable = new Runnable() {
		// Runs on m_handler's thread, so the onScreen check and the reposting happen in order,
		// with no other run in between.
		public void run() {

			printLog.debug("sync summary", "file summury download summary page done ApplicationUtil.DOWNLOADING_DIRECTORYis--> " + ApplicationUtil.DOWNLOADING_DIRECTORY);

            if (onScreen) {
                // loadSyncData returns at once and does its queries on a new thread. The 3-second
                // delay is therefore measured from when the previous run started, and a slow query
                // can overlap with the next one.
                loadSyncData();
                m_handler.postDelayed(m_Runnable, 3000);
            }
		}
	};

	/**
	 * While onScreen, re-reads the cache map and redraws every 5 seconds.
	 */
	private final Runnable m_SummaryRunnable = new Runnable() {
		// The map is assigned before the message is queued, so the loadPage call that the message
		// triggers reads this snapshot or a newer one.
		public void run() {
			if (onScreen) {
				StateCache stateCache = StateCache.getInstance();
				mapSyncSummery = stateCache.getCache();
				progressHandler.sendEmptyMessage(0);
				// Reposts itself through this. onResume removes any pending copy before it
				// reposts, so only one chain runs at a time.
				m_handler.postDelayed(this, 5000);
			}
		}
	};

	/**
	 * Points log4j at the log file in the app folder under internal storage, then applies the
	 * configuration. The file name has to be set before applyConfiguration for the output to go
	 * there. The logger is fetched by ModuleActivity's class, so log lines carry that name.
	 */
	private void initializeLogger() {

		LogConfig logConfig = new LogConfig();
		logConfig.setFileNameChecked(
				ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
		logConfig.getMaxFileSize();
		logConfig.applyConfiguration();
		MLog = Logger.getLogger(ModuleActivity.class);

	}

	/**
	 * Walks the list of running services and compares each one's fully qualified class name
	 * exactly with className. It returns false when nothing matches, including when the list is
	 * empty.
	 */
	private boolean isMyServiceRunning(String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts four kinds of pending download on a new thread, then asks progressRenderHandler to
	 * redraw. Each count is the number of rows returned; a null or empty result gives 0.
	 */
	private void loadSyncData() {

		new Thread("Thread1") {
			public void run() {

				try {

                    String file_download_status = "SELECT s.status FROM sync_table s where s.status='0' and s.failed_count='0' and s.module_name!='resource'";
                    printLog.debug("sync summary", "content query is--> " + file_download_status);

                    // File rows with module_name 'resource' are left out of both file counts.
                    // Example: three sync_table rows with status '0', failed_count '0' and another
                    // module name, plus one with failed_count 2, give remaningFileDownload 3 and
                    // failedFileDownload 1.
                    ArrayList<ArrayList<String>> syncFileList = ApplicationUtil.getInstance().selectListFromQuery(file_download_status, context);
                    if (syncFileList != null && !syncFileList.isEmpty()) {
                        remaningFileDownload = syncFileList.size();
                    } else {
                        remaningFileDownload = 0;
                    }

                    String file_download_status_failed = "SELECT s.status FROM sync_table s where s.failed_count > 0 and s.status='0' and s.module_name!='resource'";
                    printLog.debug("sync summary", "content query is--> " + file_download_status);

                    ArrayList<ArrayList<String>> syncFailFileList = ApplicationUtil.getInstance().selectListFromQuery(file_download_status_failed, context);
                    if (syncFailFileList != null && !syncFailFileList.isEmpty()) {
                        failedFileDownload = syncFailFileList.size();
                    } else {
                        failedFileDownload = 0;
                    }


                    // Images use sync_image, with numeric comparisons and no module filter. They
                    // follow the same split of rows with no failures versus rows with failures.
                    String image_download_status = "Select  s.status from sync_image s where s.failed_count = 0 and s.status=0";
                    ArrayList<ArrayList<String>> syncImageList = ApplicationUtil.getInstance().selectListFromQuery(image_download_status, context);

                    if (syncImageList != null && !syncImageList.isEmpty()) {
                        remaningImageDownload = syncImageList.size();
                    } else {
                        remaningImageDownload = 0;
                    }

                    String image_download_status_failed = "Select  s.status from sync_image s where s.failed_count > 0 and s.status= 0";
                    ArrayList<ArrayList<String>> syncImageListFailed = ApplicationUtil.getInstance().selectListFromQuery(image_download_status_failed, context);

                    if (syncImageListFailed != null && !syncImageListFailed.isEmpty() && syncImageListFailed.size() > 0) {
                        failedImageDownload = syncImageListFailed.size();
                    } else {
                        failedImageDownload = 0;
                    }

				} catch (Exception e) {
					// A failing query skips the counts after it, and those counts keep their
					// earlier values. The redraw message below is still sent.
					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
				}
				// Sent outside the try so that the sections redraw even after an error. The
				// handler runs refreshFileLayout and then refreshImageLayout on the thread that
				// created it.
				progressRenderHandler.sendEmptyMessage(0);
			}

		}.start();

	}

	/**
	 * Stores the screen name under "fragmentname" and the caller's bundle under "parameters";
	 * onCreate reads both keys back. A null bundle is accepted. onCreateView then skips reading
	 * the interrupted flag and the first block of subscriptions.
	 */
	public static TalbevelSyncSummary newInstance(String fragmentName, Bundle bundle) {
		TalbevelSyncSummary fragment = new TalbevelSyncSummary();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);

		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;

	}

	// Scales the view so that it fits into the given container
	private void scaleContents(View rootView, View container) {
		// Takes the smaller of the two ratios so that both dimensions fit. Example: a 1080x1600
		// root in a 540x960 container gives min(0.5, 0.6) = 0.5. Both views must already be laid
		// out, because a root width or height of 0 makes the ratio infinite or NaN.
		scaleViewAndChildren(rootView,
				Math.min((float) container.getWidth() / rootView.getWidth(), (float) container.getHeight() / rootView.getHeight()));
	}

	/**
	 * Multiplies fixed sizes, margins, padding and text size by scale, then recurses into each
	 * child depth first, so the whole subtree shrinks or grows together. The root must already
	 * have layout params.
	 */
	public static void scaleViewAndChildren(View root, float scale) {
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		int width = layoutParams.width;
		// MATCH_PARENT and WRAP_CONTENT are sentinel values, not sizes. Scaling them would turn
		// them into meaningless fixed sizes, so they are left unchanged.
		if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			layoutParams.width = (int) (width * scale);
		}
		int height = layoutParams.height;
		if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			layoutParams.height = (int) (height * scale);
		}
		// Only margin-capable params carry margins. Each margin is truncated to an int, so a 101
		// px margin at scale 0.5 becomes 50.
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
			marginParams.leftMargin = (int) (marginParams.leftMargin * scale);
			marginParams.rightMargin = (int) (marginParams.rightMargin * scale);
			marginParams.topMargin = (int) (marginParams.topMargin * scale);
			marginParams.bottomMargin = (int) (marginParams.bottomMargin * scale);
		}
		root.setLayoutParams(layoutParams);
		// Setting the params first and then the padding keeps both changes. Padding truncates in
		// the same way as the sizes.
		root.setPadding((int) (root.getPaddingLeft() * scale), (int) (root.getPaddingTop() * scale),
				(int) (root.getPaddingRight() * scale), (int) (root.getPaddingBottom() * scale));
		if (root instanceof TextView) {
			TextView textView = (TextView) root;
			// getTextSize returns pixels, so the scaled size is set in COMPLEX_UNIT_PX. Any other
			// unit would apply the display density a second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		// Children are scaled with the same factor. Nested groups are reached through recursion,
		// so the depth of the tree sets the depth of the call stack.
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleViewAndChildren(group.getChildAt(i), scale);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes. The fields, handlers and counters
		// survive a rotation, and onCreateView builds a new view for them.
		setRetainInstance(true);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// The host activity must implement GetSelected; any other activity makes this cast throw
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the arguments set by newInstance. Without them getArguments returns null and this
		// line throws. bundle may legitimately be null.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The toolbar belongs to the activity and other screens share it. Each time its view is
		// built, this screen switches to the general header, hides search and sets its own
		// heading.
		initContext(context);
		view = inflater.inflate(R.layout.talbevel_sync_summary, container, false);
		pageLoadFirst = true;
		ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
		setHelpURL();
		ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
		ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
		((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);

		TextView topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
		topHeaderText.setVisibility(View.VISIBLE);
		topHeaderText.setText(R.string.syncsummaryheading);

		// Set before the loops are posted below so that their first runs go through. It also keeps
		// the first onResume from posting a second copy of each loop.
		onScreen = true;

		// Must run before any callback that logs through MLog.
		initializeLogger();

        // Runs only when the screen was opened with parameters. It reads the interrupted flag,
        // resets the heading to the first downloading text and subscribes early. The same four
        // subscriptions are made again further down in every case.
        if (bundle != null) {
			isSyncInterrupted = bundle.getBoolean("isInterruptedValue");
			ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDir_syncSummary);

			SyncEventManager.getInstance().addSyncSubscriber(this);
			SyncEventManager.getInstance().addWorkerSubscriber(TalbevelSyncSummary.this);
			SyncEventManager.getInstance().addNetworkSubscriber(TalbevelSyncSummary.this);
            SyncEventManager.getInstance().addInternalNetworkSubscriber(TalbevelSyncSummary.this);
		}

		((TextView) view.findViewById(R.id.downloadingtext)).setText(ApplicationUtil.DOWNLOADING_DIRECTORY);

		DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		float density = displayMetrics.density;

		changingLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.changingLayout);
		secondChangeLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.secondChangeLayout);
		progressBarChat = (ProgressBar) view.findViewById(R.id.progressBarChat);
		progressBarCourse = (ProgressBar) view.findViewById(R.id.progressBarCourse);
		progressBarParticipant = (ProgressBar) view.findViewById(R.id.progressBarParticipant);
		progressBarSurvey = (ProgressBar) view.findViewById(R.id.progressBarSurvey);
		progressBarTopic = (ProgressBar) view.findViewById(R.id.progressBarTopic);
		progressBarTopicResource = (ProgressBar) view.findViewById(R.id.progressBarTopicResource);
		progressBarAssignment = (ProgressBar) view.findViewById(R.id.progressBarAssignment);
		progressBarForum = (ProgressBar) view.findViewById(R.id.progressBarForum);
		progressBarQuiz = (ProgressBar) view.findViewById(R.id.progressBarQuiz);
		progressBarNotes = (ProgressBar) view.findViewById(R.id.progressBarNotes);
		progressBarEvent = (ProgressBar) view.findViewById(R.id.progressBarEvent);
		progressBarBroadcast = (ProgressBar) view.findViewById(R.id.progressBarBroadcast);

		progressBarChatImage = (ImageView) view.findViewById(R.id.progressBarChatImage);
		progressBarAssignmentImage = (ImageView) view.findViewById(R.id.progressBarAssignmentImage);
		progressBarCourseImage = (ImageView) view.findViewById(R.id.progressBarCourseImage);
		progressBarForumImage = (ImageView) view.findViewById(R.id.progressBarForumImage);
		progressBarParticipantImage = (ImageView) view.findViewById(R.id.progressBarParticipantImage);
		progressBarQuizImage = (ImageView) view.findViewById(R.id.progressBarQuizImage);
		progressBarSurveyImage = (ImageView) view.findViewById(R.id.progressBarSurveyImage);
		progressBarNotesImage = (ImageView) view.findViewById(R.id.progressBarNotesImage);
		progressBarTopicImage = (ImageView) view.findViewById(R.id.progressBarTopicImage);
		progressBarEventImage = (ImageView) view.findViewById(R.id.progressBarEventImage);
		progressBarTopicResourceImage = (ImageView) view.findViewById(R.id.progressBarTopicResourceImage);
		progressBarBroadcastImage = (ImageView) view.findViewById(R.id.progressBarBroadcastImage);
		courseLabel = (CustomAnimatedTextView) view.findViewById(R.id.courselabeltext);
        // Each row label comes from ModuleLabelSingleton's map by module key. Any exception skips
        // every later assignment in this block, including relativeChat if it happens on the first
        // line, and is only logged.
        try {
            courseLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("courses"));

            relativeChat = (RelativeLayout) view.findViewById(R.id.relativeChat);
            chatLabel = (CustomAnimatedTextView) view.findViewById(R.id.chattext);
            chatLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("chatroom"));

            parLabel = (CustomAnimatedTextView) view.findViewById(R.id.participanttext);
            parLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("conferenceparticipant"));

            CustomAnimatedTextView surLabel = (CustomAnimatedTextView) view.findViewById(R.id.surveytext);
            // A key check result of 2 selects the "conferencesurvey" label; every other result
            // uses "survey".
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                surLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("conferencesurvey"));
            } else {
                surLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("survey"));
            }

            CustomAnimatedTextView topLabel = (CustomAnimatedTextView) view.findViewById(R.id.topictext);
            topLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
            //TopicResource
            CustomAnimatedTextView topicresLabel = (CustomAnimatedTextView) view.findViewById(R.id.resourcestext);
            topicresLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("topicresource"));

            CustomAnimatedTextView assigLabel = (CustomAnimatedTextView) view.findViewById(R.id.assignmenttext);
            assigLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("assignment"));

            CustomAnimatedTextView forumLabel = (CustomAnimatedTextView) view.findViewById(R.id.forumttext);
            forumLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("forum"));

            CustomAnimatedTextView quizLabel = (CustomAnimatedTextView) view.findViewById(R.id.quiztext);
            quizLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("quiz"));

            CustomAnimatedTextView notesLabel = (CustomAnimatedTextView) view.findViewById(R.id.notestext);
            notesLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("notes"));

            CustomAnimatedTextView eventLabel = (CustomAnimatedTextView) view.findViewById(R.id.eventtext);
            eventLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("communityevent"));

            CustomAnimatedTextView broadcastLabel = (CustomAnimatedTextView) view.findViewById(R.id.broadcasttext);
            broadcastLabel.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("broadcast"));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
		relativeAssignment = (RelativeLayout) view.findViewById(R.id.relativeAssignment);
		retryBtn = (CustomAnimatedButton) view.findViewById(R.id.retry_btn);

		// Registers for sync, worker, network and internal network events. onDestroy removes all
		// four.
		SyncEventManager.getInstance().addSyncSubscriber(this);
		SyncEventManager.getInstance().addWorkerSubscriber(TalbevelSyncSummary.this);
		SyncEventManager.getInstance().addNetworkSubscriber(TalbevelSyncSummary.this);
        SyncEventManager.getInstance().addInternalNetworkSubscriber(TalbevelSyncSummary.this);

        // Built without a looper argument, so it is bound to the thread running onCreateView.
        // Messages from loadSyncData's worker thread and from network callbacks are handled there.
        // The message content is ignored, and each message redraws both sections.
        progressRenderHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				// Called when a new message is to be processed
				printLog.debug("sync screen", "sync is in handler waiting for render");
				refreshFileLayout();

				refreshImageLayout();

				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing by default.
				return false;
			}
		});

		// Shows the retry button on the current view, then opens a fresh instance of this screen.
		// The new instance's bundle carries isInterruptedValue true, so it starts in the
		// interrupted state.
		retryRenderHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				// Called when a new message is to be processed

                retryButton();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isInterruptedValue", true);
				ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), bundle), (AppCompatActivity) getActivity());

				return false;
			}
		});

		// Marks this screen as current. onPause switches the value to Home's class name and
		// onResume switches it back.
		currentClassName = TalbevelSyncSummary.class.getName();

		// Also bound to the creating thread. The file loop first runs after 1 second and the
		// summary loop after 5.
		m_handler = new Handler();
		m_handler.postDelayed(m_Runnable, 1000);
		// Initial snapshot, so the immediate redraw below has data before the first 5-second
		// reload.
		mapSyncSummery = StateCache.getInstance().getCache();

		// Ignores the message content. Worker callbacks attach a moduleType bundle, but every
		// message redraws with "all".
		progressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Called when a new message is to be processed
				if (isSyncInterrupted) {
                    // While the sync is interrupted, each redraw shows the retry button again and
                    // reattaches its click listener before drawing the rows.
                    retryButton();
				}
				loadPage("all");
				return false;
			}
		});
		// Immediate first draw. It is queued, so it runs after onCreateView returns.
		progressHandler.sendEmptyMessage(0);
		// While onScreen, re-reads the cache map and redraws every 5 seconds. Once onPause clears
		// onScreen the loop stops rescheduling, and onResume restarts it.
		m_handler.postDelayed(m_SummaryRunnable, 5000);

		return view;
	}

	/**
	 * Draws the file section in one of two modes. The live mode needs FILE_SYNC_FLAG and a current
	 * file number above 0, and shows the status line, the percentage bar and the downloaded count.
	 * Otherwise the section shows the remaining and failed counts from loadSyncData. Views are
	 * looked up on every call, so this must run on the view's thread after onCreateView.
	 */
	private void refreshFileLayout() {

		final ProgressBar downloadingProgress = (ProgressBar) view.findViewById(R.id.downloadingfilestatus);
		final TextView downloadingSize = (TextView) view.findViewById(R.id.totalcountfiletext);
		final TextView downloadingName = (TextView) view.findViewById(R.id.downloadingfiletext);
		final TextView downloadingCount = (TextView) view.findViewById(R.id.totalfiletext);
		final TextView downloadingConstantCount = (TextView) view.findViewById(R.id.totaltxt);
		final TextView downloadingFailedCount = (TextView) view.findViewById(R.id.filefailedtxt);

        // Both conditions are required. A set flag with runningFileDownload still at 0 keeps the
        // summary view.
        if (ApplicationConstantBase.FILE_SYNC_FLAG && runningFileDownload > 0) {

			downloadingConstantCount.setVisibility(View.GONE);
			downloadingFailedCount.setVisibility(View.GONE);
			downloadingCount.setVisibility(View.VISIBLE);

			downloadingName.setText(DOWNLOADING_FILE);
			downloadingSize.setVisibility(View.VISIBLE);
            downloadingProgress.setVisibility(View.VISIBLE);
			downloadingProgress.setProgress(progress);

            downloadingSize.setVisibility(View.VISIBLE);
            downloadingSize.setText(downloadedFilecount + "");

		} else {
            downloadingConstantCount.setVisibility(View.VISIBLE);

            // The remaining count is the single format argument of the total-files text.
            String[] formatArgs = {remaningFileDownload + ""};

            // Example: remaining 0 and failed 2 hide the total line and show only the plural
            // failed line. Remaining 0 and failed 0 show the centered no-file text. Remaining 4
            // shows the total whatever failed is.
            if (remaningFileDownload != 0) {
                downloadingConstantCount.setText(ApplicationUtil.getStringFormat(context, R.string.totlfiletxt_syncSummary, formatArgs));
            } else if (failedFileDownload != 0) {
                downloadingConstantCount.setVisibility(View.GONE);
            } else {
                downloadingConstantCount.setGravity(Gravity.CENTER);
                downloadingConstantCount.setText(ApplicationUtil.getInstance().getActivityContext().getResources().getString(R.string.nofiletxt));
            }

            if (failedFileDownload != 0) {
                downloadingFailedCount.setVisibility(View.VISIBLE);
                String[] fomrat = {failedFileDownload + ""};
                // A count of exactly 1 uses the singular string; any count above 1 uses the plural
                // one.
                if (failedFileDownload > 1) {
                    downloadingFailedCount.setText(ApplicationUtil.getStringFormat(context, R.string.filefailedtxt_syncSummary, fomrat));
                } else {
                    downloadingFailedCount.setText(ApplicationUtil.getStringFormat(context, R.string.filefailedtxt_syncSummarySingle, fomrat));
                }
            } else {
                downloadingFailedCount.setVisibility(View.GONE);
            }

			// Clears and hides the live-mode views so that a finished download leaves no stale
			// name, count or bar behind.
			downloadingCount.setVisibility(View.GONE);
			downloadingSize.setVisibility(View.GONE);
			downloadingName.setText("");
			downloadingProgress.setVisibility(View.GONE);
        }
	}

	/**
	 * Same two-mode layout as refreshFileLayout, applied to images. It is driven by
	 * IMAGE_SYNC_FLAG, runningImageDownload, progressImage, DOWNLOADING_IMAGE and the image
	 * counts.
	 */
	private void refreshImageLayout() {

		final ProgressBar downloadingProgressImage = (ProgressBar) view.findViewById(R.id.downloadingimagestatus);
		final TextView downloadingSizeImage = (TextView) view.findViewById(R.id.totalcountimagetext);
		final TextView downloadingNameImage = (TextView) view.findViewById(R.id.downloadingimagetext);
		final TextView downloadingCountImage = (TextView) view.findViewById(R.id.totalimagetext);
		final TextView downloadingConstantCountImage = (TextView) view.findViewById(R.id.totalimagetxt);
		final TextView downloadingFailedCountImage = (TextView) view.findViewById(R.id.imagefailedtxt);

		if (ApplicationConstantBase.IMAGE_SYNC_FLAG && runningImageDownload > 0) {

			downloadingConstantCountImage.setVisibility(View.GONE);
			downloadingFailedCountImage.setVisibility(View.GONE);
			downloadingCountImage.setVisibility(View.VISIBLE);

			downloadingNameImage.setText(DOWNLOADING_IMAGE);
			downloadingProgressImage.setVisibility(View.VISIBLE);
			downloadingProgressImage.setProgress(progressImage);

			downloadingSizeImage.setVisibility(View.VISIBLE);
			downloadingSizeImage.setText(downloadedImagecount + "");
		} else {

			downloadingConstantCountImage.setVisibility(View.VISIBLE);

			String[] fomrat = {remaningImageDownload + ""};

			// Same choice as for files. A remaining count wins, failures alone hide the total
			// line, and zero of both shows the centered no-image text.
			if (remaningImageDownload != 0) {
				downloadingConstantCountImage.setText(ApplicationUtil.getStringFormat(context, R.string.totalimagetxt_syncSummary, fomrat));
			} else if (failedImageDownload != 0) {
				downloadingConstantCountImage.setVisibility(View.GONE);
			} else {
				downloadingConstantCountImage.setGravity(Gravity.CENTER);
				downloadingConstantCountImage.setText(ApplicationUtil.getInstance().getActivityContext().getString(R.string.noImagetxt));
			}
            if (failedImageDownload != 0) {

                String[] fomrat1 = {failedImageDownload + ""};

                downloadingFailedCountImage.setVisibility(View.VISIBLE);

                if (failedImageDownload > 1) {
                    downloadingFailedCountImage.setText(ApplicationUtil.getStringFormat(context, R.string.imagefailedtxt_syncSummary, fomrat1));
                } else {
                    downloadingFailedCountImage.setText(ApplicationUtil.getStringFormat(context, R.string.imagefailedtxt_syncSummarySingle, fomrat1));
                }
            } else {
                downloadingFailedCountImage.setVisibility(View.GONE);
            }

			downloadingCountImage.setVisibility(View.GONE);
			downloadingSizeImage.setVisibility(View.GONE);
			downloadingNameImage.setText("");
			downloadingProgressImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the retry button and replaces its click listener. setOnClickListener keeps only the
	 * latest listener, so calling this on every redraw does not pile up listeners.
	 */
	private void retryButton() {

        retryBtn.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                printLog.debug("sync summary", "file summury retry button is clicked");
                // The click goes ahead only when the network check passes and
                // ApplicationUtil.accessToken is non-empty. Failing either check shows the same
                // connection toast, including when only the token is missing.
                boolean isNetworkAvail = ApplicationUtil.checkInternetConn(context);
                String accessToken = ApplicationUtil.accessToken;
                if (isNetworkAvail) {
                    if (accessToken != null && !accessToken.equals("")) {

                        // When internetOnFlagDoAction is false, the click only logs and the button
                        // stays visible.
                        if (ApplicationUtil.internetOnFlagDoAction == false) {
                            printLog.debug("sync summary", "file summury sync is resuming internet connectivity changed");
                        } else {

                            retryBtn.setVisibility(View.GONE);
                            // A running sync service is stopped and then started again with the
                            // messenger extra; a service that is not running is only started. Both
                            // paths hide the button first.
                            boolean status = isMyServiceRunning("com.talbevel.app.background.BGNotificationService");

                            if (status) {
                                // stopService matches the service by component, so the extra added
                                // to this intent afterwards has no effect on the stop.
                                Intent syncService = new Intent(context, BGNotificationService.class);
                                context.stopService(syncService);

                                // The Messenger wraps the home screen's SyncStripHandler, so that
                                // messages sent through it reach that handler. It is passed under
                                // "SYNC_STRIP_MESSANGER".
                                SyncStripHandler resultHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                                syncService.putExtra("SYNC_STRIP_MESSANGER", new Messenger(resultHandler));


                                context.startService(syncService);
                            } else {

                                Intent syncService = new Intent(context, BGNotificationService.class);
                                SyncStripHandler resultHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                                syncService.putExtra("SYNC_STRIP_MESSANGER", new Messenger(resultHandler));

                                context.startService(syncService);

                            }
                        }
                    } else {
                        printLog.debug("sync summary", "file summury no network");
                        Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                    }
                } else {
                    printLog.debug("sync summary", "file summury no network");
                    Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                }
            }
        });
	}

	/**
	 * Removes this instance from all four subscriber lists, ending the callbacks registered in
	 * onCreateView and syncSucceed. The polling loops are stopped by onPause.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		SyncEventManager.getInstance().removeSyncSubscriber(this);
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		SyncEventManager.getInstance().removeNetworkSubscriber(this);
        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Listens for "com.display.summary" on the local broadcast manager while the screen is
	 * resumed, and only writes debug logs. An intent without an action throws inside the try and
	 * is logged.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("com.display.summary")) {
					printLog.debug("sync summary", "sync summury broadcast called " + currentClassName + " TalbevelSyncSummary.class.getName()is-> " + TalbevelSyncSummary.class.getName());
					if (currentClassName != TalbevelSyncSummary.class.getName()) {
						printLog.debug("sync summary else",
								"sync summury broadcast called " + currentClassName + " TalbevelSyncSummary.class.getName()is-> " + TalbevelSyncSummary.class.getName());
					}
				}
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Dismisses the dialog if one exists, unregisters the receiver added in onResume, hands
	 * currentClassName to Home and clears onScreen. The next pending run of each loop then does
	 * nothing and does not reschedule.
	 */
	@Override
	public void onPause() {
		super.onPause();
		printLog.debug("sync summary", "sync summury onpause called");
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (broadcastReceiver != null)
				LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		currentClassName = Home.class.getName();
		onScreen = false;
	}

	/**
	 * Reports this screen to the host, restarts the loops when needed and registers the receiver.
	 * getSelected must already have been set by onAttach.
	 */
	@Override
	public void onResume() {
		super.onResume();
		super.onResume();

		sendAnalyticsData("Sync Summary");

		getSelected.getSelectedFragmentName(38, false);
		printLog.debug("sync summary", "sync summury onresume called");
		// Restarts the loops only after an onPause. On the first resume after onCreateView,
		// onScreen is still true, so the loops posted there are not doubled. Pending runs are
		// removed first: a run queued before the pause would otherwise see onScreen true again and
		// start a second chain.
		if (!onScreen && m_handler != null) {
			onScreen = true;
			m_handler.removeCallbacks(m_Runnable);
			m_handler.removeCallbacks(m_SummaryRunnable);
			m_handler.postDelayed(m_Runnable, 1000);
			m_handler.postDelayed(m_SummaryRunnable, 5000);
		}
		currentClassName = TalbevelSyncSummary.class.getName();
		// Registered on the application context's LocalBroadcastManager, which is the same
		// instance onPause unregisters from.
		LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.display.summary"));

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	/**
	 * Redraws the heading text, the retry button and each module row from mapSyncSummery. It first
	 * handles an empty map, then an idle course sync, then draws per-module state, an all-blank
	 * interrupted view, or an all-done view. moduleType limits which rows update: "all" updates
	 * every row and other values only the matching module; the only caller in this class passes
	 * "all". Must run on the view's thread.
	 */
	public void loadPage(String moduleType) {


		if(mapSyncSummery!= null){
			// An empty map means no service state is recorded. The retry button then follows
			// isSyncInterrupted, and the heading switches to the second text if the user's
			// course_structure sync is recorded and no course sync is running.
			if (mapSyncSummery.isEmpty()) {
                if (isSyncInterrupted)
                    retryBtn.setVisibility(View.VISIBLE);
                else
                    retryBtn.setVisibility(View.GONE);

				UserEntity usr = new UserEntity();
				boolean courseSyncStat = usr.fetchUserSyncStatus("course_structure");
				if (courseSyncStat) {
					if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
						ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDirtwo_syncSummary);
						((TextView) view.findViewById(R.id.downloadingtext)).setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
					}
				}
			}
		}
		// With no course sync running and no interruption, the heading shows the third text, retry
		// is hidden and the map that StateCache returns is cleared.
		if (ApplicationConstantBase.COURSE_SYNC_FLAG == false) {
            if (isSyncInterrupted == false) {
                ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDirthird_syncSummary);
                ((TextView) view.findViewById(R.id.downloadingtext)).setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
                retryBtn.setVisibility(View.GONE);
                StateCache stateCache = StateCache.getInstance();

                if (stateCache != null) {
                    Map<String, StartState> map = stateCache.getCache();
                    if (map != null)
                        map.clear();
                }

            }
		}


        // Per-module drawing needs recorded states and no interruption. Otherwise an interruption
        // blanks every row, and any other case marks every row done.
        if (mapSyncSummery != null && !mapSyncSummery.isEmpty() && !isSyncInterrupted) {

                if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
						retryBtn.setVisibility(View.GONE);

						TextView downloadingText;
						downloadingText = (TextView) view.findViewById(R.id.downloadingtext);

						// Selects the service names of this user's unsuccessful syncs that are
						// flagged as token failures. ApplicationUtil.userId is concatenated
						// straight into the condition text.
						ArrayList<ArrayList<String>> rowlist = ApplicationUtil.getInstance()
								.uploadListFromDB("sync_log", new String[] { "service_name" }, "success_status = 0 and sync_failure_due_to_token=1 and user_id='" + ApplicationUtil.userId + "'", context);
						syncInformationList = rowlist;
						if (syncInformationList != null && !syncInformationList.isEmpty()) {
							ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDirthird_syncSummary);
							downloadingText.setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
							downloadingText.setVisibility(View.VISIBLE);
						} else {
							ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDirthird_syncSummary);
							downloadingText.setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
							downloadingText.setVisibility(View.VISIBLE);
						}

                } else {
					retryBtn.setVisibility(View.GONE);
					printLog.debug("sync summary", "file summury user sync is running course flag is still true");
					((TextView) view.findViewById(R.id.downloadingtext)).setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
				}

                // The body never uses i, so every pass makes the same updates. A map with 10
                // entries repeats them 10 times and ends with the result of a single pass.
                for (int i = 0; i < mapSyncSummery.size(); i++) {

                    // Single-service rows follow one state: "start" shows the spinner, "success"
                    // shows the tick and "fail" hides both. Any other state, or a null one, leaves
                    // the row as it was.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_chat_rooms")) {
                        if (moduleType.equals("all") || moduleType.equals("chatroom")) {
                            StartState startState = mapSyncSummery.get("local_melimucourse_get_chat_rooms");
                            if (startState != null && startState.getState() != null) {
                                if (startState.getState().equalsIgnoreCase("start")) {
                                    progressBarChat.setVisibility(View.VISIBLE);
                                    progressBarChatImage.setVisibility(View.INVISIBLE);
                                } else if (startState.getState().equalsIgnoreCase("success")) {
                                    progressBarChat.setVisibility(View.INVISIBLE);
                                    progressBarChatImage.setVisibility(View.VISIBLE);
                                } else if (startState.getState().equalsIgnoreCase("fail")) {
                                    progressBarChat.setVisibility(View.INVISIBLE);
                                    progressBarChatImage.setVisibility(View.INVISIBLE);
                                }
                                relativeChat.invalidate();
                            }
                        }

                    }
                    // Course needs both the list and the completion service. A list "start" shows
                    // the spinner, both "success" show the tick, and a "fail" on either hides
                    // both. With only the list key present the tick never appears.
                    if (mapSyncSummery.containsKey("talbevel_enrol_get_users_courses_List")) {

                        if (moduleType.equals("all") || moduleType.equals("course")) {
                            StartState startState = mapSyncSummery.get("talbevel_enrol_get_users_courses_List");
                            if (startState != null) {
                                if (startState.getState().equalsIgnoreCase("start")) {
                                    progressBarCourse.setVisibility(View.VISIBLE);
                                    progressBarCourseImage.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (mapSyncSummery.containsKey("talbevel_enrol_get_users_courses_List") && mapSyncSummery.containsKey("talbevel_enrol_get_users_courses_completion")) {
                                StartState startState2 = mapSyncSummery.get("talbevel_enrol_get_users_courses_completion");
                                if (startState2 != null && startState2.getState().equalsIgnoreCase("success") && startState.getState().equalsIgnoreCase("success")) {
                                    progressBarCourse.setVisibility(View.INVISIBLE);
                                    progressBarCourseImage.setVisibility(View.VISIBLE);
                                } else if ((startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || startState.getState().equalsIgnoreCase("fail")) {
                                    progressBarCourse.setVisibility(View.INVISIBLE);
                                    progressBarCourseImage.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                    }
                    // The row is handled only when the deleted-checksum and list-detail keys
                    // exist, and the admin-list key is also needed before tick or fail apply.
                    // Checks run in order, so a later one overrides an earlier one. Example: list
                    // "success", admin "start", checksum "fail". The start check shows the
                    // spinner, the all-success check fails, and the fail check hides both, so fail
                    // wins over start.
                    if (mapSyncSummery.containsKey(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM) && mapSyncSummery.containsKey(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {

                        if (moduleType.equals("all") || moduleType.equals("participantlist") || moduleType.equals("deleteparticipant") || moduleType.equals("adminparticipant")) {
                            StartState startState1 = mapSyncSummery.get(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL);
                            StartState startState2 = mapSyncSummery.get(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
                            StartState startState3 = mapSyncSummery.get(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
                            if ((startState1 != null && startState1.getState().equalsIgnoreCase("start")) || (startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start"))) {
                                progressBarParticipant.setVisibility(View.VISIBLE);
                                progressBarParticipantImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM) && mapSyncSummery.containsKey(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL) && mapSyncSummery.containsKey(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST)) {
                                if ((startState1 != null && startState1.getState().equalsIgnoreCase("success")) && (startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success"))) {
                                    progressBarParticipant.setVisibility(View.INVISIBLE);
                                    progressBarParticipantImage.setVisibility(View.VISIBLE);
                                } else if ((startState1 != null && startState1.getState().equalsIgnoreCase("fail")) || (startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail"))) {
                                    progressBarParticipant.setVisibility(View.INVISIBLE);
                                    progressBarParticipantImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Same three-service pattern for the survey list, questions and response
                    // checksum. Any "start" shows the spinner, but tick or fail need all three
                    // keys present.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_survey_List")) {

                        if (moduleType.equals("all") || moduleType.equals("survey") || moduleType.equals("surveyquestion") || moduleType.equals("surveyresponse")) {
                            StartState startState1 = mapSyncSummery.get("local_melimucourse_get_survey_List");
                            StartState startState2 = mapSyncSummery.get("local_melimucourse_get_survey_questions_List");
                            StartState startState3 = mapSyncSummery.get("local_melimucourse_qsurvey_view_response_checksum");
                            if ((startState1 != null && startState1.getState().equalsIgnoreCase("start")) || (startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start"))) {
                                progressBarSurvey.setVisibility(View.VISIBLE);
                                progressBarSurveyImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey("local_melimucourse_get_survey_List") && mapSyncSummery.containsKey("local_melimucourse_get_survey_questions_List") && mapSyncSummery.containsKey("local_melimucourse_qsurvey_view_response_checksum")) {
                                if ((startState1 != null && startState1.getState().equalsIgnoreCase("success")) && (startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success"))) {
                                    progressBarSurvey.setVisibility(View.INVISIBLE);
                                    progressBarSurveyImage.setVisibility(View.VISIBLE);
                                } else if ((startState1 != null && startState1.getState().equalsIgnoreCase("fail")) || (startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail"))) {
                                    progressBarSurvey.setVisibility(View.INVISIBLE);
                                    progressBarSurveyImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Same three-service pattern for topics, topic completion and blocks. The row
                    // is entered when the topics key exists.
                    if (mapSyncSummery.containsKey("local_melimucourse_course_topics_List")) {

                        if (moduleType.equals("all") || moduleType.equals("topic") || moduleType.equals("topiccompletion") || moduleType.equals("topicblock")) {
                            StartState startState1 = mapSyncSummery.get("local_melimucourse_course_topics_List");
                            StartState startState2 = mapSyncSummery.get("local_melimucourse_course_topic_completion");
                            StartState startState3 = mapSyncSummery.get("local_melimucourse_blocks_list");
                            if ((startState1 != null && startState1.getState().equalsIgnoreCase("start")) || (startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start"))) {
                                progressBarTopic.setVisibility(View.VISIBLE);
                                progressBarTopicImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey("local_melimucourse_course_topics_List") && mapSyncSummery.containsKey("local_melimucourse_course_topic_completion") && mapSyncSummery.containsKey("local_melimucourse_blocks_list")) {
                                if ((startState1 != null && startState1.getState().equalsIgnoreCase("success")) && (startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success"))) {
                                    progressBarTopic.setVisibility(View.INVISIBLE);
                                    progressBarTopicImage.setVisibility(View.VISIBLE);
                                } else if ((startState1 != null && startState1.getState().equalsIgnoreCase("fail")) || (startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail"))) {
                                    progressBarTopic.setVisibility(View.INVISIBLE);
                                    progressBarTopicImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Two-service version for topic resources and pages. Both must be "success"
                    // for the tick, and either "fail" hides both.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_topic_resources_List")) {

                        if (moduleType.equals("all") || moduleType.equals("topicresource")) {
                            StartState startState2 = mapSyncSummery.get("local_melimucourse_get_topic_resources_List");
                            StartState startState3 = mapSyncSummery.get("local_melimucourse_get_pages_List");
                            if ((startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start"))) {
                                progressBarTopicResource.setVisibility(View.VISIBLE);
                                progressBarTopicResourceImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey("local_melimucourse_get_topic_resources_List") && mapSyncSummery.containsKey("local_melimucourse_get_pages_List")) {
                                if ((startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success"))) {
                                    progressBarTopicResource.setVisibility(View.INVISIBLE);
                                    progressBarTopicResourceImage.setVisibility(View.VISIBLE);
                                } else if ((startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail"))) {
                                    progressBarTopicResource.setVisibility(View.INVISIBLE);
                                    progressBarTopicResourceImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Single-state pattern as for chat. The row's layout is invalidated afterwards
                    // so it redraws.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_assignment_List")) {

                        if (moduleType.equals("all") || moduleType.equals("assignment")) {
                            StartState startState = mapSyncSummery.get("local_melimucourse_get_assignment_List");
                            if (startState != null && startState.getState() != null) {
                                if (startState.getState().equalsIgnoreCase("start")) {
                                    progressBarAssignment.setVisibility(View.VISIBLE);
                                    progressBarAssignmentImage.setVisibility(View.INVISIBLE);
                                } else if (startState.getState().equalsIgnoreCase("success")) {
                                    progressBarAssignment.setVisibility(View.INVISIBLE);
                                    progressBarAssignmentImage.setVisibility(View.VISIBLE);
                                } else if (startState.getState().equalsIgnoreCase("fail")) {
                                    progressBarAssignment.setVisibility(View.INVISIBLE);
                                    progressBarAssignmentImage.setVisibility(View.INVISIBLE);
                                }
                                relativeAssignment.invalidate();
                            }
                        }

                    }
                    // Forum combines forums, discussion checksum and post checksum, with the same
                    // start, then all-success, then any-fail order.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_forums_List")) {

                        if (moduleType.equals("all") || moduleType.equals("forum") || moduleType.equals("forumdiscussion") || moduleType.equals("forumpost")) {
                            StartState startState1 = mapSyncSummery.get("local_melimucourse_get_forums_List");
                            StartState startState2 = mapSyncSummery.get("local_melimucourse_get_forum_discussions_checksum");
                            StartState startState3 = mapSyncSummery.get("local_melimucourse_get_discussions_post_checksum");
                            if ((startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start")) || (startState1 != null && startState1.getState().equalsIgnoreCase("start"))) {
                                progressBarForum.setVisibility(View.VISIBLE);
                                progressBarForumImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey("local_melimucourse_get_forums_List") && mapSyncSummery.containsKey("local_melimucourse_get_forum_discussions_checksum") && mapSyncSummery.containsKey("local_melimucourse_get_discussions_post_checksum")) {
                                if ((startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success")) && (startState1 != null && startState1.getState().equalsIgnoreCase("success"))) {
                                    progressBarForum.setVisibility(View.INVISIBLE);
                                    progressBarForumImage.setVisibility(View.VISIBLE);
                                } else if ((startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail")) || (startState1 != null && startState1.getState().equalsIgnoreCase("fail"))) {
                                    progressBarForum.setVisibility(View.INVISIBLE);
                                    progressBarForumImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Quiz combines four services. Example: all four "success" give the tick.
                    // Three "success" and one "start" keep the spinner, because neither later
                    // check matches.
                    if (mapSyncSummery.containsKey("local_melimucourse_get_quizzes_List")) {

                        if (moduleType.equals("all") || moduleType.equals("quiz") || moduleType.equals("quizattempt") || moduleType.equals("quizquestion") || moduleType.equals("quizquestionbank")) {
                            StartState startState1 = mapSyncSummery.get("local_melimucourse_get_quizzes_List");
                            StartState startState2 = mapSyncSummery.get("local_melimucourse_get_quiz_last_attempt");
                            StartState startState3 = mapSyncSummery.get("local_melimucourse_get_quiz_questions_List");
                            StartState startState4 = mapSyncSummery.get("local_melimucourse_get_category_questions_List");
                            if ((startState1 != null && startState1.getState().equalsIgnoreCase("start")) || (startState2 != null && startState2.getState().equalsIgnoreCase("start")) || (startState3 != null && startState3.getState().equalsIgnoreCase("start")) || (startState4 != null && startState4.getState().equalsIgnoreCase("start"))) {
                                progressBarQuiz.setVisibility(View.VISIBLE);
                                progressBarQuizImage.setVisibility(View.INVISIBLE);
                            }
                            if (mapSyncSummery.containsKey("local_melimucourse_get_quizzes_List") && mapSyncSummery.containsKey("local_melimucourse_get_quiz_last_attempt") && mapSyncSummery.containsKey("local_melimucourse_get_quiz_questions_List") && mapSyncSummery.containsKey("local_melimucourse_get_category_questions_List")) {
                                if ((startState1 != null && startState1.getState().equalsIgnoreCase("success")) && (startState2 != null && startState2.getState().equalsIgnoreCase("success")) && (startState3 != null && startState3.getState().equalsIgnoreCase("success")) && (startState4 != null && startState4.getState().equalsIgnoreCase("success"))) {
                                    progressBarQuiz.setVisibility(View.INVISIBLE);
                                    progressBarQuizImage.setVisibility(View.VISIBLE);
                                } else if ((startState1 != null && startState1.getState().equalsIgnoreCase("fail")) || (startState2 != null && startState2.getState().equalsIgnoreCase("fail")) || (startState3 != null && startState3.getState().equalsIgnoreCase("fail")) || (startState4 != null && startState4.getState().equalsIgnoreCase("fail"))) {
                                    progressBarQuiz.setVisibility(View.INVISIBLE);
                                    progressBarQuizImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }
                    // Notes checks "success" before "start", unlike the other single-service rows.
                    // The states exclude each other, so the order does not change the result.
                    if (mapSyncSummery.containsKey(ApplicationConstantBase.GET_NOTES_DETAIL)) {
                        if (moduleType.equals("all") || moduleType.equals("notes")) {
                            StartState startState2 = mapSyncSummery.get(ApplicationConstantBase.GET_NOTES_DETAIL);
                            if (startState2 != null && startState2.getState() != null) {
                                if (startState2 != null && startState2.getState().equalsIgnoreCase("success")) {
                                    progressBarNotes.setVisibility(View.INVISIBLE);
                                    progressBarNotesImage.setVisibility(View.VISIBLE);
                                } else if (startState2.getState().equalsIgnoreCase("start")) {
                                    progressBarNotes.setVisibility(View.VISIBLE);
                                    progressBarNotesImage.setVisibility(View.INVISIBLE);
                                } else if (startState2 != null && startState2.getState().equalsIgnoreCase("fail")) {
                                    progressBarNotes.setVisibility(View.INVISIBLE);
                                    progressBarNotesImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    // Event and broadcast below use the same single-state pattern as chat, each
                    // keyed by its ApplicationConstantBase name.
                    if (mapSyncSummery.containsKey(ApplicationConstantBase.GET_EVENT_DETAIL)) {
                        if (moduleType.equals("all") || moduleType.equals("event")) {
                            StartState startState2 = mapSyncSummery.get(ApplicationConstantBase.GET_EVENT_DETAIL);
                            if (startState2 != null && startState2.getState() != null) {
                                if (startState2.getState().equalsIgnoreCase("start")) {
                                    progressBarEvent.setVisibility(View.VISIBLE);
                                    progressBarEventImage.setVisibility(View.INVISIBLE);
                                } else if (startState2.getState().equalsIgnoreCase("success")) {
                                    progressBarEvent.setVisibility(View.INVISIBLE);
                                    progressBarEventImage.setVisibility(View.VISIBLE);
                                } else if (startState2.getState().equalsIgnoreCase("fail")) {
                                    progressBarEvent.setVisibility(View.INVISIBLE);
                                    progressBarEventImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    if (mapSyncSummery.containsKey(ApplicationConstantBase.GET_USER_BROADCAST_DETAIL)) {
                        if (moduleType.equals("all") || moduleType.equals("broadcast")) {
                            StartState startState2 = mapSyncSummery.get(ApplicationConstantBase.GET_USER_BROADCAST_DETAIL);
                            if (startState2 != null && startState2.getState() != null) {
                                if (startState2.getState().equalsIgnoreCase("start")) {
                                    progressBarBroadcast.setVisibility(View.VISIBLE);
                                    progressBarBroadcastImage.setVisibility(View.INVISIBLE);
                                } else if (startState2.getState().equalsIgnoreCase("success")) {
                                    progressBarBroadcast.setVisibility(View.INVISIBLE);
                                    progressBarBroadcastImage.setVisibility(View.VISIBLE);
                                } else if (startState2.getState().equalsIgnoreCase("fail")) {
                                    progressBarBroadcast.setVisibility(View.INVISIBLE);
                                    progressBarBroadcastImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
        } else if (isSyncInterrupted) {
                    // Interrupted with no usable states: every spinner and tick is hidden, and the
                    // heading is reset to the first downloading text.
                    progressBarChat.setVisibility(View.INVISIBLE);
                    progressBarChatImage.setVisibility(View.INVISIBLE);

                    progressBarCourse.setVisibility(View.INVISIBLE);
                    progressBarCourseImage.setVisibility(View.INVISIBLE);

                    progressBarParticipant.setVisibility(View.INVISIBLE);
                    progressBarParticipantImage.setVisibility(View.INVISIBLE);

                    progressBarSurvey.setVisibility(View.INVISIBLE);
                    progressBarSurveyImage.setVisibility(View.INVISIBLE);

                    progressBarTopic.setVisibility(View.INVISIBLE);
                    progressBarTopicImage.setVisibility(View.INVISIBLE);

                    progressBarTopicResource.setVisibility(View.INVISIBLE);
                    progressBarTopicResourceImage.setVisibility(View.INVISIBLE);

                    progressBarAssignment.setVisibility(View.INVISIBLE);
                    progressBarAssignmentImage.setVisibility(View.INVISIBLE);

                    progressBarForum.setVisibility(View.INVISIBLE);
                    progressBarForumImage.setVisibility(View.INVISIBLE);

                    progressBarQuiz.setVisibility(View.INVISIBLE);
                    progressBarQuizImage.setVisibility(View.INVISIBLE);

                    progressBarNotes.setVisibility(View.INVISIBLE);
                    progressBarNotesImage.setVisibility(View.INVISIBLE);

                    progressBarEvent.setVisibility(View.INVISIBLE);
                    progressBarEventImage.setVisibility(View.INVISIBLE);

                    progressBarBroadcast.setVisibility(View.INVISIBLE);
                    progressBarBroadcastImage.setVisibility(View.INVISIBLE);

                    ApplicationUtil.DOWNLOADING_DIRECTORY = ApplicationUtil.getInstance().getActivityContext().getString(R.string.DownDir_syncSummary);
                    ((TextView) view.findViewById(R.id.downloadingtext)).setText(ApplicationUtil.DOWNLOADING_DIRECTORY);
        } else {

                    // Not interrupted and no recorded states, with the map null or empty: every
                    // row shows its tick.
                    progressBarChat.setVisibility(View.INVISIBLE);
                    progressBarChatImage.setVisibility(View.VISIBLE);

                    progressBarCourse.setVisibility(View.INVISIBLE);
                    progressBarCourseImage.setVisibility(View.VISIBLE);

                    progressBarParticipant.setVisibility(View.INVISIBLE);
                    progressBarParticipantImage.setVisibility(View.VISIBLE);

                    progressBarSurvey.setVisibility(View.INVISIBLE);
                    progressBarSurveyImage.setVisibility(View.VISIBLE);

                    progressBarTopic.setVisibility(View.INVISIBLE);
                    progressBarTopicImage.setVisibility(View.VISIBLE);

                    progressBarTopicResource.setVisibility(View.INVISIBLE);
                    progressBarTopicResourceImage.setVisibility(View.VISIBLE);

                    progressBarAssignment.setVisibility(View.INVISIBLE);
                    progressBarAssignmentImage.setVisibility(View.VISIBLE);

                    progressBarForum.setVisibility(View.INVISIBLE);
                    progressBarForumImage.setVisibility(View.VISIBLE);

                    progressBarQuiz.setVisibility(View.INVISIBLE);
                    progressBarQuizImage.setVisibility(View.VISIBLE);

                    progressBarNotes.setVisibility(View.INVISIBLE);
                    progressBarNotesImage.setVisibility(View.VISIBLE);

                    progressBarEvent.setVisibility(View.INVISIBLE);
                    progressBarEventImage.setVisibility(View.VISIBLE);

                    progressBarBroadcast.setVisibility(View.INVISIBLE);
                    progressBarBroadcastImage.setVisibility(View.VISIBLE);
        }
		}



	/**
	 * Called from onCreateView. It needs context, which onAttach sets.
	 */
	@Override
	protected void setHelpURL() {
		helpWebURL = context.getString(R.string.syncHelpUrl);
	}

	/**
	 * These network and schedule callbacks are left empty, and getSyncScheduleTime always returns
	 * 0. They change nothing on this screen.
	 */
	@Override
	public void networkFailed(INetworkService runnableDetail) {

	}

	@Override
	public void networkSucceed(ISyncWorkerService runnableDetail) {

	}

	public long getSyncScheduleTime() {
		return 0;
	}

	@Override
	public void setSyncScheduleTime(long time) {

	}

	@Override
	public void setSyncHighScheduleTime(Context context) {

	}

	/**
	 * Clears the interrupted flag so that the next redraw uses the per-module view. It does not
	 * hide the retry button itself; loadPage does that on the next redraw.
	 */
	@Override
	public void syncStarted(boolean isRunning, Context context) {
		isSyncInterrupted = false;
	}

	/**
	 * Takes a final snapshot, queues a redraw, clears the cache map and then subscribes again to
	 * all four event lists. The redraw is handled later on the handler's thread, so it runs after
	 * the clear below.
	 */
	@Override
	public void syncSucceed(boolean isRunning, Context context, String syncId) {
		StateCache stateCache = StateCache.getInstance();
		mapSyncSummery = stateCache.getCache();
		progressHandler.sendEmptyMessage(0);

		Map<String, StartState> map = stateCache.getCache();
		if (map != null)
			map.clear();
		SyncEventManager.getInstance().addSyncSubscriber(this);
		SyncEventManager.getInstance().addWorkerSubscriber(TalbevelSyncSummary.this);
		SyncEventManager.getInstance().addNetworkSubscriber(TalbevelSyncSummary.this);
		SyncEventManager.getInstance().addInternalNetworkSubscriber(TalbevelSyncSummary.this);
	}

	/**
	 * Acts only when the sync has stopped and the app is in the foreground. It sets the
	 * interrupted flag, then queues the retry render, which opens a fresh interrupted instance,
	 * and a redraw of this one. An interruption that is still running, or one that happens in the
	 * background, is only logged.
	 */
	@Override
	public void syncInteruppted(boolean isRunning, Context context, String syncId) {
		MLog.warn("sync is interrrupted === " + isRunning + " syncID == " + syncId);
		if (!isRunning) {

			if (ApplicationUtil.isAppOnForeground()) {
                isSyncInterrupted = true;
				retryRenderHandler.sendEmptyMessage(0);
				progressHandler.sendEmptyMessage(0);
			}
		}

	}

	@Override
	public void startWorker(ISyncWorkerService runnableDetail, boolean isRunning) {

	}

	/**
	 * Reloads the snapshot and records the worker as failed under the current sync id. Then it
	 * queues a redraw. When the cache map is null, only the reload happens.
	 */
	@Override
	public void workerFailed(ISyncWorkerService runnableDetail) {

		pageLoadFirst = false;

		mapSyncSummery = StateCache.getInstance().getCache();

		String workerServiceName = runnableDetail.getWorkerServiceName();
		if (mapSyncSummery != null) {
            SyncManagerUtil.getSyncSyncManagerUtilInstance(runnableDetail.getWorkerContext()).setWorkerServicesSyncStatus(workerServiceName, runnableDetail.getWorkerContext(),
                    runnableDetail, false, SyncManager.getInstance().getSyncId());

			// The moduleType bundle is attached when the worker has a module type, but
			// progressHandler does not read it.
			if (runnableDetail.getWorkerModuleType() != null && !runnableDetail.getWorkerModuleType().equals("")) {
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("moduleType", runnableDetail.getWorkerModuleType());
				m.setData(b);

				progressHandler.sendMessage(m);
			} else {
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Same steps as workerFailed, except that it records the worker's status as successful (true).
	 */
	@Override
	public void workerSucceed(ISyncWorkerService runnableDetail) {

		pageLoadFirst = false;

		mapSyncSummery = StateCache.getInstance().getCache();

		String workerServiceName = runnableDetail.getWorkerServiceName();

		if (mapSyncSummery != null) {
            SyncManagerUtil.getSyncSyncManagerUtilInstance(runnableDetail.getWorkerContext()).setWorkerServicesSyncStatus(workerServiceName, runnableDetail.getWorkerContext(),
                    runnableDetail, true, SyncManager.getInstance().getSyncId());

			if (runnableDetail.getWorkerModuleType() != null && !runnableDetail.getWorkerModuleType().equals("")) {
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("moduleType", runnableDetail.getWorkerModuleType());
				m.setData(b);

				progressHandler.sendMessage(m);
			} else {
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Copies progress from the file or the image download service, chosen by service name, then
	 * queues a section redraw for any service. It does not set runningFileDownload or
	 * runningImageDownload, so the live view appears only after another callback has set them.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService networkRunnable) {

		if (networkRunnable.getServiceName() != null) {
            if (networkRunnable.getServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
				// The cast relies on a service with this name implementing
				// IFileDownloadNetworkService; otherwise it throws ClassCastException.
				IFileDownloadNetworkService fileServiceRunnable = (IFileDownloadNetworkService) networkRunnable;
				progress = fileServiceRunnable.getFileDownloadPercentage();
				downloadedFilecount = fileServiceRunnable.getDownloadedFileCount();
				DOWNLOADING_FILE = "Downloading " + fileServiceRunnable.getCurrentFileNumber() + " out of " + fileServiceRunnable.getTotalFileCount();
				MLog.info("file download Progress is === " + fileServiceRunnable.getFileDownloadPercentage() + " downloading file name is === " + DOWNLOADING_FILE);
			}
		}

        if (networkRunnable.getServiceName() != null) {
            if (networkRunnable.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {
				IImageDownloadNetworkService imageServiceRunnable = (IImageDownloadNetworkService) networkRunnable;
				progressImage = imageServiceRunnable.getImageDownloadPercentage();
				downloadedImagecount = imageServiceRunnable.getDownloadedImageCount();
                DOWNLOADING_IMAGE = "Downloading " + imageServiceRunnable.getCurrentImageNumber() + " out of " + imageServiceRunnable.getTotalImageCount();
                MLog.info("image download Progress is === " + imageServiceRunnable.getImageDownloadPercentage() + " downloading file name is === " + DOWNLOADING_IMAGE);
			}
		}
		progressRenderHandler.sendEmptyMessage(0);
	}

	/**
	 * Registers the service with SyncManagerUtil and redraws the rows, but only when StateCache
	 * has a map.
	 */
	@Override
	public void startNetworkHit(INetworkService service) {
		pageLoadFirst = false;

        if (StateCache.getInstance().getCache() != null) {

            SyncManagerUtil.getSyncSyncManagerUtilInstance(service.getContext()).registerToNetworkService(service);
            progressHandler.sendEmptyMessage(0);
        }
	}

	/**
	 * Locks on this instance. The other writers of these fields take no lock, so the lock only
	 * orders calls of this method with each other. Only the file download service is handled; any
	 * other name does nothing.
	 */
	@Override
	public void internalNetworkSucceed(INetworkService networkRunnable) {
		synchronized (TalbevelSyncSummary.this) {
			if (networkRunnable.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {

				IFileDownloadNetworkService fileServiceRunnable = (IFileDownloadNetworkService) networkRunnable;
				downloadedFilecount = fileServiceRunnable.getDownloadedFileCount();
				runningFileDownload = fileServiceRunnable.getCurrentFileNumber();
				DOWNLOADING_FILE = "Downloading " + fileServiceRunnable.getCurrentFileNumber() + " out of " + fileServiceRunnable.getTotalFileCount() + " " + fileServiceRunnable.getFileTitle();
				// The redraw is queued between two assignments and handled later on the handler's
				// thread. If this runs on that same thread, the drawn text is the second one,
				// which ends with the file name.
				progressRenderHandler.sendEmptyMessage(0);
				DOWNLOADING_FILE = "Downloading " + fileServiceRunnable.getCurrentFileNumber() + " out of " + fileServiceRunnable.getTotalFileCount() + " " + fileServiceRunnable.getFileName();
			}
		}
	}

	/**
	 * The boolean picks the service kind and the cast. A mismatched service or a null file name
	 * throws, which is caught and printed, and then no redraw is queued because the send is inside
	 * the try.
	 */
	@Override
	public void updateFileProgress(INetworkService networkRunnable, boolean isFileDownloadingRequest) {
		try {

			if (isFileDownloadingRequest) {
				final IFileDownloadNetworkService fileServiceRunnable = (IFileDownloadNetworkService) networkRunnable;
				progress = fileServiceRunnable.getFileDownloadPercentage();

				downloadedFilecount = fileServiceRunnable.getDownloadedFileCount();
				runningFileDownload = fileServiceRunnable.getCurrentFileNumber();
				String FileName = fileServiceRunnable.getFileName();
				// The extension is the last dot-separated part of the file name, shown after the
				// title. "lesson.pdf" with title "Lesson 1" gives "Downloading 2 out of 5: Lesson
				// 1.pdf". A name without a dot leaves the suffix empty.
				String[] str = FileName.split("\\.");
				String fileExtension = "";
				if (str.length > 1)
					fileExtension = fileServiceRunnable.getFileTitle() + "." + str[str.length - 1];
				DOWNLOADING_FILE = "Downloading " + fileServiceRunnable.getCurrentFileNumber() + " out of " + fileServiceRunnable.getTotalFileCount() + ": " + fileExtension;
				MLog.info("file download Progress is === " + fileServiceRunnable.getFileDownloadPercentage() + " downloading file name is === " + DOWNLOADING_FILE);
			} else {
				final IImageDownloadNetworkService imageServiceRunnable = (IImageDownloadNetworkService) networkRunnable;
				progressImage = imageServiceRunnable.getImageDownloadPercentage();

				downloadedImagecount = imageServiceRunnable.getDownloadedImageCount();
				// Setting the current image number here is what lets refreshImageLayout switch to
				// the live view once IMAGE_SYNC_FLAG is set.
				runningImageDownload = imageServiceRunnable.getCurrentImageNumber();
				DOWNLOADING_IMAGE = "Downloading " + imageServiceRunnable.getCurrentImageNumber() + " out of " + imageServiceRunnable.getTotalImageCount();
				MLog.info("image download Progress is === " + imageServiceRunnable.getImageDownloadPercentage() + " downloading file name is === " + DOWNLOADING_IMAGE);
			}
			progressRenderHandler.sendEmptyMessage(0);
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	public void internalNetworkFailed(INetworkService networkRunnable) {
	}



}
