package com.talbevel.app.uilib;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ItemsContainer;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.customui.TipWindow;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.update.enums.Display;
import com.talbevel.app.update.enums.UpdateFrom;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.StorageUtils;
import com.talbevel.app.util.SyncStripHandler;

import app.shared.core.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;
import app.shared.core.update.ApkUpdateChecker;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Main activity: it hosts the left and right navigation drawers, routes to login, and reacts to
 * sync, menu, profile and update broadcasts through the receivers below.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public static final String home_showcaseId = "Home_Activity";
    private Handler menuItemsHandler;
    public static TalbevelProgressDialog updateContinueDialog;
    public TalbevelProgressDialog progressDialog;
    public Dialog dialog;
    public String dateStr;
    public TalbevelProgressDialog progressDialogZ;

    public static Handler gcmRegisterHanlder;
    private ImageView webViewFragmentButton;



    boolean isONHomeScreen = false;
    IShowCaseViewListener iShowCaseViewListener1;
    IShowCaseViewListener iShowCaseViewListener;

    private Boolean isTeacherApplication;

    private LinearLayout coursetTypeFilter;
    private CustomAnimatedRelativeLayout coursetTypeFilterLayout;
    private ExpandableListView coursetypeexpandview;

    private CustomAnimatedTextView activityNavText;
    private RelativeLayout mainLayoutLogin,headerRelativeLayout;
    private String labelkey, language;

    public String practiceString = "practice";
    public String liveString = "live";
    public String version = "";
    private float lastTranslate = 0.0f;

    private int visibleFragment;

    String discussionName = "", discussionId = "", fourmId = "";


    private AlarmManager am;
    private PendingIntent pi;


    private ArrayList<String> moduleCheckboxList = new ArrayList<String>();
    public ModuleActivity selectedFragment;
    private Boolean selectedTopicFlag = false;
    private Boolean selectedQuizFlag = false;
    private Boolean selectedAssignFlag = false;
    private Boolean selectedSurveyFlag = false;
    private Boolean selectedForumFlag = false;
    private Boolean selectedCourseFlag = false;
    private Boolean selectedMessageFlag = false;
    private Boolean selectedAdminMessageFlag = false;
    private Boolean selectedParticipantNameFlag = false;
    private Boolean selectedAdminParticipantNameFlag = false;
    private Boolean notNavigated = true;
    private Boolean isRightDrawerOpened = false;
    private Boolean navigationItemSelected = false;
    private Boolean isMovedFromNavigationDrawer = false;
    private Boolean isRightNavigationCourseFetchStarted = false;
    protected ParticipantListDTO resDto = new ParticipantListDTO();
    private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    public View clickedViewId = null;
    public int clickedViewPosition = -1;
    public int REQUEST_CODE = 1001;
    int isEmailIdConfirmed = 0;
    int isTermsAndconditionAccepted = 0;

    private ImageButton fab;

    FrameLayout fragment_view;
    public Logger MLog;
    public ViewSwitcher viewSwitcher;


    private RelativeLayout relativeLayoutFloating;

    private boolean onResumeCalledAlready;

    // local key for onResumeCalledAlready
    private String ON_RESUME_CALLED_PREFERENCE_KEY = "onResumeCalled";



    LinearLayout activitywallLinearlayout;
    private ArrayList<ChatRoomDto> chatRoomDbList;
    private ArrayList<ArrayList<String>> ApplicationDBList = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> scormListDBElement;


    private ItemsContainer searchDBElemntList;
    public List<ArticleCard> searchDataMainList;

    private ArrayList<MenuResponse> menuLabelList;
    private ArrayList<ArrayList<String>> countMenuData;
    LocalBroadcastManager localBroadcastManager;
    private AppLogger printLog;
    private TalbevelDirectionHelpImplActivity fragmentInstance;
    private Context context;
    private ArrayList<ArrayList<String>> listCourses;


    private Locale myLocale;
    private CustomAnimatedImageButton searchSettingBtn;
    View view;
    TextView floatingTextCounter;
    private FirebaseAnalytics mFirebaseAnalytics;

    NavigationView navViewRight;
    DrawerToggleHelper mtoggle;
    DrawerToggleHelper myCustomToggleListener;
    public SearchView searchView;
    DrawerLayout drawerLayoutRight;

    private SharedPreferences prefs;


    FrameLayout frameContent;
    private SharedPreferences sharedPreferencesSignup;
    boolean is_first;
    private Handler handleNavigation, logoutProgressHandler;

    private Handler launchLoginHandler;
    public String previousLogin;
    boolean enableSecurityMethodCallEnable = false;
    private Handler updateServerUrlHandler;
    private ComponentName mDeviceAdminSample;
    private String serverUrl = "";
    public String color_2="";
    private Handler userRenderHandler,userOpenNotification;
    ArrayList<ArrayList<String>> courseList = new ArrayList<ArrayList<String>>();
    CustomAnimatedImageViewLayout settingNav;
    CustomAnimatedImageViewLayout activityNav;
    private Handler acceptedDoneHandler;
    CustomAnimatedImageViewLayout poweredBy;
    private Handler checkEmailAgreementDoneHandler;
    private ImageView imgTalbevelHeader;
    private ImageView unversityLogo;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private TipWindow tipWindow;
    private String is_Update_Done;

    private InternetConnectivityReceiver internetRecieverForNaugatAndAbove;
    private Handler handlerSome;
    private Handler handlerNavigate;
    private int RESULT_ENABLE = 1;

    Messenger myService = null;

    boolean isBound;
    private Handler errorhandler;

    private Handler menuBadgeHandler;
    private Handler searchHandler;
    private Handler courseListHandler;

    private Bitmap bitmapImg;

    LinearLayout promotionLinear;

    SyncStripHandler syncStripHandler;

    private CustomAnimatedTextView syncNavRunning;

    SimpleWebView webView;
    LinearLayout leftForPro;
    DrawerLayout drawer;
    NavigationView navigationView;

    AppBarLayout appBarLayout;
    Toolbar toolbar;

    TextView assignTextView;

    ListView courseListView;

    CourseListAdapter rightNavigationCourseListAdapter;

    CircleImageView profileImage;

    public static Boolean registerUserFlag = false;

    private ImageView imageViewLogo;
    private ImageView settingCourseButton;

    /**
     * myService and isBound describe the binding as a pair. Both are set on connect and both are
     * cleared on disconnect, so a non-null myService always comes with isBound true.
     */
    private ServiceConnection myConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            myService = new Messenger(binder);
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myService = null;
            isBound = false;
        }
    };

    /**
     * Receives screen state changes and marks a third-party invoke
     * when the screen is turned on.
     */
    BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-on sets THIRD_PART_INVOKE, but the home-button flag below is set for
            // every action this receiver gets.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                ApplicationConstant.THIRD_PART_INVOKE=true;
            }
            ApplicationConstantBase.setHomeButtonPressed(true);
        }
    };

    /**
     * Login routing follows checkApplicationDifferenceKey. Key 2 goes to the conference login. Key
     * 3 goes to sign-up until the "signup" preference key exists, then to the standard login. Keys
     * 4 and 5 choose by checkApplicationBundle. Any other key uses the standard login.
     */
    private void basedOnPackageConditionNavigateLogin() {
        if(ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
            if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                if(!sharedPreferencesSignup.contains("signup")) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelSignUpParentFragment", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelLoginScreenFragment", null);
                }
            }  else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                // For key 4, bundle 2 and bundle 4 each have their own screen, and every other
                // bundle uses the last one.
                if(ApplicationUtil.checkApplicationBundle(context) == 2)
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
                else if (ApplicationUtil.checkApplicationBundle(context) == 4)
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
                else
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidLoginScreenFragment", null);
            }  else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                // For key 5, bundles 2 and 3 share one screen, bundle 5 uses the group screen, and
                // every other bundle falls through to the last choice.
                if(ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3)
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", null);
                else if (ApplicationUtil.checkApplicationBundle(context) == 5)
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
                else
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherKidLoginScreenFragment", null);
            }
            else {
                ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelLoginScreenFragment", null);
            }
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelConfernenceLoginFragment", null);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent.getAction().equals("com.refresh.syncdone")) {
                    try {
                        // The header view is looked up again on each broadcast. A failure here is
                        // logged and does not stop the later menu-refresh check.
                        navigationView = (NavigationView) findViewById(R.id.nav_view);
                        view = navigationView.getHeaderView(0);
                        ((CustomAnimatedTextView) view.findViewById(R.id.setting_badge)).setVisibility(View.GONE);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else if (intent.getAction().equals("com.refresh.syncstarted")) {
                    try {
                        navigationView = (NavigationView) findViewById(R.id.nav_view);
                        view = navigationView.getHeaderView(0);
                        ((CustomAnimatedTextView) view.findViewById(R.id.setting_badge)).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else if (intent.getAction().equals("com.refresh.profilePic")) {
                    loadUserProfile();
                } else if (intent.getAction().equals("com.loadcourse")) {

                    // The size test holds for any list, so the fetch is gated only by listCourses
                    // being non-null and no right-drawer course fetch already running.
                    if (listCourses != null && (listCourses.size() == 0 || listCourses.size() > 0)) {
                        if (!isRightNavigationCourseFetchStarted) {
                            new GetCourseData().execute();
                        }
                    }
                } else if (intent.getAction().equals("com.refreshuser_info")) {
                    loadUserProfile();
                } else if (intent.getAction().equals("com.message_update.notification")) {
                    // The FAB is only turned on when it is currently invisible and one of the
                    // listed fragment ids is showing. When the application difference key is 3 it
                    // is kept invisible even then.
                    if (ApplicationUtil.getInstance().getFab().getVisibility() == View.INVISIBLE && (visibleFragment == 3  || visibleFragment == 4 || visibleFragment == 5 || visibleFragment == 6 || visibleFragment == 8 ||
                            visibleFragment == 11 || visibleFragment == 12 || visibleFragment == 14
                            || visibleFragment == 15 || visibleFragment == 17 || visibleFragment == 18
                            || visibleFragment == 19 || visibleFragment == 27
                            || visibleFragment == 30 || visibleFragment == 36
                            || visibleFragment == 38  || visibleFragment == 45
                            || visibleFragment == 43)) {
                        if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3)
                        {
                            ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                        }
                        else
                        ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                    }
                    // The counter text must parse as an integer. For example, "4" becomes 5, which
                    // is saved under notification_counter and shown. Text that does not parse
                    // throws, the outer catch logs it, and both the preference and the label stay
                    // as they were.
                    int count = (Integer.parseInt(floatingTextCounter.getText().toString())) + 1;
                    // commit() writes synchronously, so the stored count is updated before the
                    // label changes.
                    prefs.edit().putInt("notification_counter", count).commit();
                    floatingTextCounter.setText(String.valueOf(count));

                }
                else if(intent.getAction().equalsIgnoreCase("com.leftmenu.org"))
                {
                    // The organisation logo is set from the "file_path" extra of the broadcast.
                    setOrganisationLogo(intent.getStringExtra("file_path"));
                }
                else if(intent.getAction().equalsIgnoreCase("com.refresh.university"))
                {
                    MLog.warn("Path to set the theme color of the university");
                    // The university logo path comes from the "university_file_path_local" extra,
                    // and the theme is applied after the logo.
                    setUniversityLogo(intent.getStringExtra("university_file_path_local"));
                    setUniversityTheme();
                }


                // This is a separate if, not part of the chain above, so it is tested after
                // whichever branch matched. Menus load on a new thread so onReceive does not block
                // the main thread.
                if (intent.getAction().equals("com.refresh.menu")) {
                    printLog.logValue("module menu ", "module menu refresh called");
                    try {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadApplicationMenus();

                            }
                        });
                        thread.start();
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }


                }
            } catch (Exception e) {
                printLog.logException(e);
            }


        }
    };

    private BroadcastReceiver updateBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals("com.updateapk.progress")) {

                    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("progress")) {
                        int progress = intent.getExtras().getInt("progress");
                        // A progress of -1 closes the update dialog. Other values are applied only
                        // while the dialog is showing.
                        if (progress != -1) {
                            if (updateContinueDialog != null && updateContinueDialog.isShowing())
                                updateContinueDialog.setProgress(progress);
                        } else {
                            if (updateContinueDialog != null)
                                updateContinueDialog.dismiss();
                        }
                    } else {
                        printLog.logValue("com.updateapk.progress", "prefs received");
                    }
                } else {
                    printLog.logValue("home activity ", " prefs not matched broadcast");
                }
            } catch (Exception e) {
                printLog.logException(e);

                if (updateContinueDialog != null)
                    updateContinueDialog.dismiss();
            }
        }
    };

    private void checkEmailAgreementDone() {
        // The database reads run off the main thread, and the results reach the UI only through
        // the handlers.
        Thread checkEmailAgreementThread = new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity;
                try {
                    userEntity = new UserEntity();
                    String userServerId = userEntity.getUserData("user_server_id");

                    // A failure reading the build update status is only logged, and the email and
                    // terms check still runs.
                    try {
                         is_Update_Done = userEntity.getConfigurationInfo("build_update_status");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }

                    // A null or empty server id means no user data is stored. Login is launched
                    // only while the activity is resumed, so nothing is shown from the background.
                    if (userServerId != null && !userServerId.equals("")) {
                        // Both values go through parseInt. A missing or non-numeric value throws
                        // and lands in the catch below, which treats email and terms as accepted.
                        int isEmailConfirmed = Integer.parseInt(userEntity.getConfigurationInfo("is_email_id_confirmed"));
                        int isTermsAccepted = Integer.parseInt(userEntity.getConfigurationInfo("is_terms_and_condition_accepted"));
                        // An unconfirmed email wins over the terms state, and
                        // isTermsAndconditionAccepted is left untouched in that case.
                        if (isEmailConfirmed == 0) {
                            isEmailIdConfirmed = 0;
                            // The fields are set before the message is sent, so the handler reads
                            // the values from this pass.
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        } else if (isTermsAccepted == 0 && isEmailConfirmed == 1) {
                            isEmailIdConfirmed = 1;
                            isTermsAndconditionAccepted = 0;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        } else {

                            isEmailIdConfirmed = 1;
                            isTermsAndconditionAccepted = 1;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        }
                    } else {
                        /* Show login screen when no user account data at present */
                        if (ApplicationConstantBase.IS_ACTIVITY_RESUMED) {
                            launchLoginHandler.sendEmptyMessage(0);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    isEmailIdConfirmed = 1;
                    isTermsAndconditionAccepted = 1;
                    checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                }

            }
        });
        checkEmailAgreementThread.start();

    }

    private void checkAddBadgeCountOnMenuItem() {

        // The unread counts are read on a worker thread. countMenuData is assigned before the
        // message is sent, so menuBadgeHandler sees the new data.
        Thread checkBadgeCount = new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationEntity notificationEntity = new NotificationEntity(context);

                countMenuData = notificationEntity.getNewNotificationUnread(context);
                menuBadgeHandler.sendEmptyMessage(0);
            }
        });
        checkBadgeCount.start();

    }

    private void checkDeviceStorageCapacity() {
        try {
            // The low-storage alert appears only when getAvailableStorageApp reports false.
            // Exceptions are logged, and no alert is shown for them.
            if (!StorageUtils.getAvailableStorageApp()) {
                MLog.warn("application is in low storage please clean");
                ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getString(R.string.low_storage)).show();
            } else {
                MLog.warn("application is not in low storage");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Checks Google Play for a newer build and reports one through a dialog.
     */
    private void checkForPlayStoreUpdate() {
        ApkUpdateChecker apkUpdateChecker = new ApkUpdateChecker(context);
        apkUpdateChecker.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        apkUpdateChecker.setDisplay(Display.DIALOG);
        apkUpdateChecker.showAppUpdated(false);
        apkUpdateChecker.start();
    }

}
