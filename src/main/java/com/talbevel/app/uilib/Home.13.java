package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.PhoneCallListener;

import app.logging.AppLogger;
import app.logging.LogConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main screen holding the left and right drawers and the course list; it acts as its own
 * navigation, click and touch listener and as the sync subscriber.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
		NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener,TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener{

	AppBarLayout appBarLayout;
	DrawerLayout drawer;
	NavigationView navigationView;
	LinearLayout activitywallLinearlayout;
	private RelativeLayout mainLayoutLogin;
	public TalbevelProgressDialog progressDialogZ;
	CustomAnimatedImageViewLayout poweredBy;
	SimpleWebView webView;
	private boolean onResumeCalledAlready;
	CustomAnimatedImageViewLayout activityNav;
	private ImageButton fab;
	private ImageView imgTalbevelHeader;
	TextView floatingTextCounter;
	private RelativeLayout relativeLayoutFloating;
	View view;
	CustomAnimatedImageViewLayout settingNav;
	private CustomAnimatedTextView activityNavText;
	ListView courseListView;
	private ImageView imageViewLogo;
	private RelativeLayout headerRelativeLayout;
	private String ON_RESUME_CALLED_PREFERENCE_KEY;
	private SharedPreferences prefs;
	private CustomAnimatedRelativeLayout coursetTypeFilterLayout;
	private LinearLayout coursetTypeFilter;
	private ExpandableListView coursetypeexpandview;
	private Boolean isTeacherApplication;
	Toolbar toolbar;
	private Context context;
	LinearLayout leftForPro;
	private SharedPreferences sharedPreferencesSignup;
	int isEmailIdConfirmed;
	int isTermsAndconditionAccepted;
	public Logger MLog;
	FrameLayout fragment_view;
	FrameLayout frameContent;
	private ImageView webViewFragmentButton;
	private ImageView settingCourseButton;
	DrawerLayout drawerLayoutRight;
	NavigationView navViewRight;
	LinearLayout promotionLinear;
	boolean is_first;
	LocalBroadcastManager localBroadcastManager;
	private AppLogger printLog;
	private ArrayList<ArrayList<String>> scormListDBElement;
	private List<BroadcastReceiver> receivers = new ArrayList<>();
	BroadcastReceiver mScreenStateReceiver;
	private BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver updateBroadcast;
	private CustomAnimatedTextView syncNavRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because the threads started in onDestroy use it.
		context= this;
		// restore onResumeCalledAlready
		if (savedInstanceState != null) {
			onResumeCalledAlready = savedInstanceState.getBoolean(ON_RESUME_CALLED_PREFERENCE_KEY);
		} else {
			onResumeCalledAlready = false;
		}
		if(ApplicationUtil.checkApplicationDifferenceKey(context)==4) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		sharedPreferencesSignup = context
				.getSharedPreferences("signupdata", Context.MODE_PRIVATE);
		isTeacherApplication = ApplicationUtil.checkApplicationPackage(context);
		LogConfig logConfig = new LogConfig();
		logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
		logConfig.getMaxFileSize();

		logConfig.applyConfiguration();
		MLog = Logger.getLogger(ApplicationUtil.class);
		setContentView(R.layout.activity_main);
		leftForPro = (LinearLayout) findViewById(R.id.layout_for_proCourse);
		floatingTextCounter = (TextView) findViewById(R.id.floatingTextCounter);
		prefs = getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,
				Context.MODE_PRIVATE);
		// The count is turned into a String because setText with a bare int would treat it as a
		// string resource id rather than text to show.
		floatingTextCounter.setText(""+prefs.getInt("notification_counter",0));
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		fab = (ImageButton) findViewById(R.id.fab);
		relativeLayoutFloating = (RelativeLayout) findViewById(R.id.floaingrelativeLayout);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		poweredBy = (CustomAnimatedImageViewLayout) findViewById(R.id.poweredBy);
		// The header is a separate view, so the header widgets below are looked up through it;
		// findViewById on the activity would not find them.
		view = navigationView.getHeaderView(0);
		settingNav = (CustomAnimatedImageViewLayout) view.findViewById(R.id.setting_nav_header);
		setSupportActionBar(toolbar);
		activityNav = (CustomAnimatedImageViewLayout) view.findViewById(R.id.activityWallNavigation);
		activityNavText = (CustomAnimatedTextView) view.findViewById(R.id.activitytxt);
		coursetTypeFilterLayout = (CustomAnimatedRelativeLayout) findViewById(R.id.coursetypefilterlayout);
		coursetTypeFilter = (LinearLayout) findViewById(R.id.coursetypefilter);
		appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		drawerLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout_right);
		// The right drawer is locked closed, so a swipe cannot open it and it can only be opened
		// from code.
		drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		navViewRight = (NavigationView) findViewById(R.id.nav_view_right);
		imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		mainLayoutLogin = (RelativeLayout) findViewById(R.id.mainlayoutlogin);
		imgTalbevelHeader = (ImageView) findViewById(R.id.imgMelimuheader);
		webViewFragmentButton = (ImageView) findViewById(R.id.webView_fragment_button);
		settingCourseButton = (ImageView) findViewById(R.id.setting_course_button);
		webView = (SimpleWebView) findViewById(R.id.webView_drawer);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		frameContent = (FrameLayout) findViewById(R.id.frame_content);
		promotionLinear = (LinearLayout) findViewById(R.id.promotionLinear);
		fragment_view = (FrameLayout) findViewById(R.id.fragment_view);
		courseListView = (ListView) findViewById(R.id.course_list_view);
		coursetypeexpandview = (ExpandableListView) findViewById(R.id.coursetypeExpandableListView);
		courseListView.setVisibility(View.VISIBLE);
		webViewFragmentButton.setOnClickListener(this);
		settingCourseButton.setOnClickListener(this);

		navigationView.setItemTextAppearance(R.style.CodeFont);

		navigationView.setNavigationItemSelectedListener(this);
		activitywallLinearlayout = (LinearLayout) view.findViewById(R.id.activitywall);
		headerRelativeLayout = (RelativeLayout) view.findViewById(R.id.headerrelativeparent);
		syncNavRunning = (CustomAnimatedTextView) view.findViewById(R.id.setting_badge);
		setHandlers();
		setListners();
		setApplicationContextVariable();
		printLog = new AppLogger().getInstance();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// For difference key 3 the progress dialog is shown, the floating counter is hidden and
		// the activity wall is made invisible further down.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
			progressDialogZ = new TalbevelProgressDialog(context).show(context, "", getString(R.string.kidsDataProgress));
		}

		// To Check Device Storage Capacity
		checkDeviceStorageCapacity();
		// Setting Database Path if it is null
		if (DBAdapter.databasePath == null || DBAdapter.databasePath.isEmpty()) {
			// Both static paths are set only when no database path is known yet, so an earlier
			// value is kept; databasePath ends in a separator so file names can be appended
			// directly.
			DBAdapter.storageRootPath = ApplicationUtil.getInternalStoragePath();
			DBAdapter.databasePath = DBAdapter.storageRootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
		}
		PhoneCallListener phoneCallListener = new PhoneCallListener(this);
		Log.d("talbeVelLog",ApplicationUtil.getFragmentManager().getBackStackEntryCount()+"");
		setApplicationLevelModuleLabel();

		new GetCourseData().execute();
		// Cancelling the notification is guarded and caught so a failure here never stops the home
		// screen from loading.
		try {
			MLog.warn("apk on home screen oncreate cancel notification ");
			if(ApplicationUtil.getInstance().getNotificationUpdateInstance()!=null)
				ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		// The floating counter is hidden when no notifications are counted, and always for
		// difference key 3.
		if(prefs.getInt("notification_counter",0)==0 || ApplicationUtil.checkApplicationDifferenceKey(context) == 3){
			relativeLayoutFloating.setVisibility(View.INVISIBLE);
		}else{
			relativeLayoutFloating.setVisibility(View.VISIBLE);
		}

		printLog.logValue("module toogle", " module toggle listener called method");
		setDrawerToggleListener();

		// Click listeners are always attached; touch listeners only when EMAIL_LOGIN is nonzero.
		if (ApplicationConstantBase.EMAIL_LOGIN != 0){
			webViewFragmentButton.setOnTouchListener(this);
			settingCourseButton.setOnTouchListener(this);
		}
		if(ApplicationUtil.checkApplicationDifferenceKey(context)==4 ||
				ApplicationUtil.checkApplicationDifferenceKey(context)==5) {
			// A service URL containing MAVERICKS wins over every bundle and package check below.
			if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
				headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
			} else if (ApplicationUtil.checkApplicationBundle(context)==2
					|| ApplicationUtil.checkApplicationBundle(context)==3
					|| ApplicationUtil.checkApplicationBundle(context)==4
					|| ApplicationUtil.checkApplicationBundle(context)==5) {
				headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
			} else {
				if (ApplicationUtil.checkApplicationPackage(context)) {
					headerRelativeLayout.setBackgroundResource(R.drawable.teacher_fes_background);
				} else {
					headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);

				}
			}
		}else{
			// Color.parseColor expects a form such as #RRGGBB and throws IllegalArgumentException
			// on anything it cannot parse; an empty theme falls back to the default header colour.
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				headerRelativeLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
						.getColor(R.color.nav_header_apex_color));
			}

			tintNavigationMenuIcon();
		}

		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
			activitywallLinearlayout.setVisibility(View.INVISIBLE);
		}

		// The sync badge shows while any of the course, file or image sync flags is set.
		if( ApplicationConstantBase.COURSE_SYNC_FLAG
				||  ApplicationConstantBase.FILE_SYNC_FLAG
				|| ApplicationConstantBase.IMAGE_SYNC_FLAG){
			syncNavRunning.setVisibility(View.VISIBLE);
		}else{
			syncNavRunning.setVisibility(View.GONE);
		}

		openDrawer(0);
		// The tag list is replaced on every create so tags from an earlier instance are not
		// carried over.
		TalbevelParseApkQueriesXML.tagArrayList = new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ApplicationConstantBase.fileThreadBroadcast);
		filter = new IntentFilter();
		filter.addAction("");

		printLog.logValue("HOME IN onCreate", "In Resume onCreate");
		loadUserProfile();
		setSearchView();

		setBroadCastListeners();
		checkForPlayStoreUpdate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		printLog.logValue("HOME IN on Destroy", "In Destroy Executing is_first" + is_first);
		// The home-button flag is cleared so a new instance does not start in the pressed state.
		ApplicationConstantBase.setHomeButtonPressed(false);
		unRegisterInternetIntent();
		try {
			// This receiver is unregistered from the context, not the LocalBroadcastManager, so it
			// is handled apart from the listed ones.
			if (mScreenStateReceiver != null) {
				context.unregisterReceiver(mScreenStateReceiver);
			}
			// The receivers list records which local receivers were registered; unregistering only
			// listed ones, then removing them, means a receiver is never unregistered twice.
			if (receivers.contains(broadcastReceiver)) {
				localBroadcastManager.unregisterReceiver(broadcastReceiver);
				receivers.remove(broadcastReceiver);
			}
			if (receivers.contains(updateBroadcast)) {
				localBroadcastManager.unregisterReceiver(updateBroadcast);
				receivers.remove(updateBroadcast);
			}

			// only when no sync is running
			if(!ApplicationConstantBase.COURSE_SYNC_FLAG
					&& !ApplicationConstantBase.FILE_SYNC_FLAG
					&& !ApplicationConstantBase.IMAGE_SYNC_FLAG
					&& !ApplicationConstantBase.SYNC_FLAG) {

				MLog.warn("user sync is running flags are inside if");
				// Creating, opening and closing the database is done on a background thread so
				// onDestroy does not block on database I/O.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						DBAdapter dbAdapter = DBAdapter.getInstance(context);
						try {
							dbAdapter.createDataBase(context);
							DBAdapter.openDataBase();
							DBAdapter.closeDataBase();
						} catch (SQLException e) {
							ApplicationUtil.loggerInfo(e);
						} catch (IOException e) {
							ApplicationUtil.loggerInfo(e);
						}
					}
				});
				thread.start();
				MLog.debug("home screen starting bgnotfication service 2nd");
				// The sync strip is shown only when both the email-confirmed and terms-accepted
				// flags are nonzero and is_first is false.
				if (isEmailIdConfirmed != 0 && isTermsAndconditionAccepted != 0) {
					if (!is_first) {
						displaySyncStripWhileSyncRunning();
					} else {
						MLog.warn("inside else sync should not get start as its fresh user");
					}
				} else {
					MLog.warn("inside else sync should not get start as user profile is not verified");
				}
			}else{
				MLog.warn("user sync is running flags are == COURSE_SYNC_FLAG == "+ApplicationConstantBase.COURSE_SYNC_FLAG
				+" FILE_SYNC_FLAG ==  "+ApplicationConstantBase.FILE_SYNC_FLAG +" IMAGE_SYNC_FLAG == "+ApplicationConstantBase.IMAGE_SYNC_FLAG
						+" SYNC_FLAG ==  "+ApplicationConstantBase.SYNC_FLAG);
			}
		} catch (Exception e) {
			printLog.logException(e);
		}
		// This runs on every destroy, whatever the sync flags, and on its own thread so the
		// database work stays off the main thread; any exception is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TopicEntity topicEntity = new TopicEntity(context);
					if (scormListDBElement != null) {
						scormListDBElement = topicEntity.loadTopicScorm(null);
					} else {
						scormListDBElement = new ArrayList<ArrayList<String>>();
						scormListDBElement = topicEntity.loadTopicScorm(null);
					}
					// A null or empty result from loadTopicScorm means no rows are rewritten.
					if (scormListDBElement != null && scormListDBElement.size() > 0) {
						for (int k = 0; k < scormListDBElement.size(); k++) {
							// Column 16 of each row is compared with "2"; a row shorter than 17
							// columns throws, and the catch below stops the rest of the loop.
							if (scormListDBElement.get(k).get(16).equals("2")) {
								TopicEntity topicEntity1 = new TopicEntity();
								topicEntity1.updateScormToDB(scormListDBElement.get(k), null, 0, context);
							}
						}
					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();

	}

}
