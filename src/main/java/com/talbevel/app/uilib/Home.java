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
import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;
import app.shared.core.update.ApkUpdateChecker;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;
import android.content.ContentValues;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.customui.AttendanceOptionDialog;
import android.os.Bundle;
import com.google.gson.Gson;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.TeacherGradeEntity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.UserChatEntity;
import java.io.File;
import java.io.FileInputStream;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.animation.TranslateAnimation;
import com.talbevel.app.bean.MenuItem2;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ModuleLabelSingleton;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import com.talbevel.app.interfaces.OnHomePressedListener;
import com.talbevel.app.util.HomeWatcher;
import android.text.Html;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.multidex.MultiDex;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.util.LocaleHelper;
import app.adapters.CourseListAdapter;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import androidx.core.view.GravityCompat;
import app.executor.ActivityExecutor;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;
import android.database.SQLException;
import android.webkit.WebSettings;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.util.PhoneCallListener;
import app.logging.LogConfig;
import java.io.IOException;
import androidx.fragment.app.FragmentManager;
import android.view.MotionEvent;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentTransaction;
import com.talbevel.app.entities.SearchEntity;
import com.talbevel.app.interfaces.IOnFocusListenable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import androidx.databinding.DataBindingUtil;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBinding;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBinding;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
/**
 * Main activity: it hosts the left and right navigation drawers, routes to login, and reacts to
 * sync, menu, profile and update broadcasts through the receivers below.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener, TalbevelMainActivity.CommunicateHome {

    public static final String home_showcaseId = "Home_Activity";
    private Handler menuItemsHandler;
    private HomeWatcher homeWatcher;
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
    public String color="";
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


    // ---- moved from Home.2.java ----




    /**
     * The connectivity check runs on a separate thread so it cannot block the UI thread.
     */
    private void checkInternet(final Context cont) {
        new Thread("Thread1") {
            public void run() {
                try {
                    MLog.warn("Check internetinternet connection");
                    ApplicationUtil.checkInternetStatus(cont, 0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }

    private void chooseAttendanceOption(final boolean isVolunteer) {
        AttendanceOptionDialog dialog = new AttendanceOptionDialog(context, isVolunteer);
        dialog.show();
    }

    private void contentIDUpdate() {
        // Database reads and updates run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ArrayList<String>> cidNullResultSet = ApplicationUtil.getInstance().selectListFromQuery("select server_id,content_id from content", context);
                    // A null or empty result leaves both tables untouched.
                    if (cidNullResultSet != null && cidNullResultSet.size() > 0)
                        for (int i = 0; i < cidNullResultSet.size(); i++) {
                            // Rows whose content_id holds the literal string "null" get their
                            // server_id copied into content_id, first in sync_table and then in
                            // content.
                            if (cidNullResultSet.get(i).get(1).equals("null")) {
                                ContentValues values = new ContentValues();
                                values.put("content_id", cidNullResultSet.get(i).get(0));
                                ApplicationUtil.getInstance().updateDataInDB("sync_table", values, context, "server_id=" + cidNullResultSet.get(i).get(0), null);
                                ApplicationUtil.getInstance().updateDataInDB("content", values, context, "server_id=" + cidNullResultSet.get(i).get(0), null);
                            }
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /*For displaying quiz quit confirmation alert*/
    private void displayQuizQuitAlert(String quizOrSurvey, final boolean isSurvey) {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
        exitBuilder.setMessage(quizOrSurvey);
        exitBuilder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The OK button only clears flags; isSurvey decides whether the quiz pair or the
                // survey pair is reset.
                if (!isSurvey) {
                    ApplicationConstantBase.quizHomePressedEvent = false;
                    TalbevelQuizActivity.fromQuiz = false;
                }
                if (isSurvey) {
                    ApplicationConstantBase.surveyHomePressedEvent = false;
                    TalbevelSurveyAttemptActivity.survey_attempt_on = false;
                }
            }
        });
        exitBuilder.show();
    }

    /*Show sync strip while sync service is running*/
    private void displaySyncStripWhileSyncRunning() {
        MLog.debug("home screen starting bgnotfication service 3rd");
        //Launch service for background sync
        if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
            // Restart the service only when none of the four sync flags is set, so a sync in
            // progress is never interrupted.
            if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG && !ApplicationConstantBase.IMAGE_SYNC_FLAG && !ApplicationConstantBase.SYNC_FLAG) {
                MLog.info("home screen inside if stop thn start");
                Intent i = new Intent(context, BGNotificationService.class);
                syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
                Messenger messenger = new Messenger(syncStripHandler);
                i.putExtra("SYNC_STRIP_MESSANGER", messenger);
                // Stopping first lets the restart deliver this intent, so the service gets the
                // messenger for the current strip handler.
                context.stopService(i);
                context.startService(i);
            } else {
                MLog.info("home sceeen inside else bgnotification");
            }
        } else {
            // With no service running, start it fresh and pass the messenger so it can post sync
            // strip updates to the handler.
            MLog.info("home screen inside else fresh start");
            Intent i = new Intent(context, BGNotificationService.class);
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            Messenger messenger = new Messenger(syncStripHandler);
            i.putExtra("SYNC_STRIP_MESSANGER", messenger);
            context.startService(i);
        }

    }

    private void espMenuRenderChanges() {
        UserEntity userEntity = new UserEntity();
        try {
            ApplicationUtil.userId = userEntity.getUserIdFromDB();
            // If the package check fails, IS_COURSE_CREATOR keeps whatever value it already had.
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.matchCourseCreator(
                        userEntity.getUserSettings("organization_role", ApplicationUtil.userId),
                        userEntity.getUserSettings("organization_id", ApplicationUtil.userId)
                );
            }
            // Menu item 29 is shown only for course creators; if findItem returns null, the
            // exception is caught below and visibility stays unchanged.
            if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                navigationView.getMenu().findItem(29).setVisible(true);
            } else {
                navigationView.getMenu().findItem(29).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ---- moved from Home.3.java ----


    /**
     * Routes a launch from a notification or calendar event to its target screen, keyed on the
     * "fragmentname" extra. Each test re-reads the intent extras, and the first exact match wins,
     * so "quiz" does not catch "quiz_grade". Most branches first send the parsed intent_data to
     * analytics.
     */
    private void fragmentNavigationBasedOnNotification() {
        // Filled only by the "talbevel_messsage" route.
        Bundle bindle = new Bundle();
        if (getIntent().getExtras().getString("fragmentname").equals("forumdiscussion")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToForumDiscussionFragment(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"),
                    getIntent().getExtras().getString("navigation_type"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("schedulergtt")) {
            Bundle arg = new Bundle();
            arg.putString("liveClassCourseServerId", getIntent().getExtras().getString("course_id"));
            // Only the course is given; the topic id is explicitly null.
            arg.putString("liveClassTopicServerId", null);
            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                    "TalbevelLiveClassesFragment", arg);
        } else if (getIntent().getExtras().getString("fragmentname").equals("quiz_grade")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // "quiz_grade", "assign_grade", "quiz" and "assign" all land on the same tab view.
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("assign_grade")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("discussionpost")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToForumPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"),
                    getIntent().getExtras().getString("forumDiscussId"),
                    getIntent().getExtras().getString("forumDiscussName"),
                    getIntent().getExtras().getString("navigation_type"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("chatpost")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToChatPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("survey") || getIntent().getExtras().getString("fragmentname").equals("questionnaire")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("chat")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("quiz")) {
            // Only the "quiz" and "assign" routes set this flag. "assign" also skips the analytics
            // call.
            isMovedFromNavigationDrawer = true;
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("assign")) {
            isMovedFromNavigationDrawer = true;
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("forum")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            Bundle bundle = new Bundle();
            bundle.putString("courserIdString", getIntent().getExtras().getString("course_id"));
            bundle.putString("courseName", getIntent().getExtras().getString("course_name"));
            ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundle), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("message")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("participant")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // When the notification names the current user, the user's own dashboard opens instead
            // of the participant list. Keys 3, 4 and 5 are checked before the package check. When
            // none of them match, the kids dashboard is the fallback.
            if (getIntent().getExtras().getString("activity_id").equalsIgnoreCase(ApplicationUtil.userId)) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelDashBoardNavigator", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelKidsDashboardScreen", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelTeacherDashboardScreen", null);
                } else if (ApplicationUtil.checkApplicationPackage(context) == true) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelTeacherDashboardScreen", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelKidsDashboardScreen", null);
                }
            } else {
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(),null),this);
            }
        } else if (getIntent().getExtras().getString("fragmentname").equals("event_detail")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // The whole extras bundle is forwarded, including fragmentname and intent_data.
            Bundle bundle = getIntent().getExtras();
            ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), bundle), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("talbevel_messsage")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // Unlike most routes, this one rebuilds a fresh bundle from individual extras.
            // "modname" is fixed to "message", while "mod_name" is copied through.
            bindle.putString("fragmentname", getIntent().getStringExtra("fragmentname"));
            bindle.putString("sendername", getIntent().getStringExtra("sendername"));
            bindle.putString("userIdFrom", getIntent().getStringExtra("userIdTo"));
            bindle.putString("screenUIFor", getIntent().getStringExtra("screenUIFor"));
            bindle.putString("activityType", getIntent().getStringExtra("activityType"));
            bindle.putString("userIdTo", getIntent().getStringExtra("userIdFrom"));
            bindle.putString("courseSelected", getIntent().getStringExtra("courseSelected"));
            bindle.putString("message", getIntent().getStringExtra("message"));
            bindle.putString("mod_name", getIntent().getStringExtra("mod_name"));
            bindle.putString("msgtime", getIntent().getStringExtra("msgtime"));
            bindle.putBoolean("adminActiveFlag", getIntent().getBooleanExtra("adminActiveFlag", false));
            bindle.putString("unreadCount", getIntent().getStringExtra("unreadCount"));
            bindle.putString("modname", "message");
            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelMessageCommentFragment", bindle);
        } else if (getIntent().getExtras().getString("fragmentname").equals("edit_profile")) {
            checkEmailAgreementDone();
        } else if (getIntent().getExtras().getString("fragmentname").equals("setting_fragment")) {
            ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("talbevel_updatefragment")) {
            Bundle bundleUpdate = new Bundle();
            bundleUpdate.putString("fromActivity", "btnUpdate");
            bundleUpdate.putBoolean("fromFailUpdate", true);
            bundleUpdate.putBoolean("frombackground", true);
            // This route opens through the application context rather than this activity.
            ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),
                    "TalbevelUpdateApk", bundleUpdate);
        } else if (getIntent().getExtras().containsKey("fragmentname") && getIntent().getExtras().getString("fragmentname").equals("START_QUIZ_ACTIVITY")) {
            Bundle bundle = new Bundle();
            bundle.putString("is_practice", getIntent().getExtras().getString("is_practice"));
            bundle.putString("quizid", getIntent().getExtras().getString("quizid"));
            bundle.putString("quiz_name", getIntent().getExtras().getString("quiz_name"));
            bundle.putString("quiz_desc", getIntent().getExtras().getString("quiz_desc"));
            bundle.putString("quiz_start_time", getIntent().getExtras().getString("quiz_start_time"));
            bundle.putString("quiz_end_time", getIntent().getExtras().getString("quiz_end_time"));
            bundle.putString("allow_attempt", getIntent().getExtras().getString("allow_attempt"));
            bundle.putString("myattempt", getIntent().getExtras().getString("myattempt"));
            bundle.putString("quizduration", getIntent().getExtras().getString("quizduration"));
            bundle.putString("duration", getIntent().getExtras().getString("duration"));
            bundle.putString("start_time_str", getIntent().getExtras().getString("start_time_str"));
            bundle.putString("end_time_str", getIntent().getExtras().getString("end_time_str"));
            bundle.putString("displayfeedback", getIntent().getExtras().getString("displayfeedback"));
            bundle.putString("quiztopicname", getIntent().getExtras().getString("quiztopicname"));
            bundle.putString("courseId", getIntent().getExtras().getString("courseId"));
            bundle.putString("quizcmIdValue", getIntent().getExtras().getString("quizcmIdValue"));
            // Set before the quiz screen opens, so that screen can tell it was reached from a
            // notification.
            ApplicationUtil.QUIZ_FROM_NOTIFICATION = true;
            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), bundle),
                    this);
        } else if (getIntent().getExtras().containsKey("FROM_CALENDAR")) {
            // The calendar event arrives as pipe-separated fields, the first one being the event type
            String event = getIntent().getExtras().getString("FROM_CALENDAR");
            try {
                String[] eventType = null;
                TeacherGradeEntity teacherGradeEntity = new TeacherGradeEntity();
                // The split pattern is a regex, so the pipe must be escaped; an unescaped "|"
                // would split between every character. The calendar string is pipe-separated with
                // the event type first, for example "chat|12|Room|t|Course|7".
                eventType = event.split("\\|");
                if (eventType[0].equalsIgnoreCase("quiz")) {
                    // The quiz lookup takes the fields out of split order: field 2, then 3, then
                    // 1, then the type in field 0.
                    Bundle dataForQuiz = teacherGradeEntity.getSingleQuizAssignmentDetail(eventType[2], eventType[3],
                            eventType[1], eventType[0]);
                    // REQUEST_CODE is concatenated into the tag string, so an unset field gives
                    // "0". The other launches in this method pass the class name instead.
                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", dataForQuiz), this);
                } else if (eventType[0].equalsIgnoreCase("Assignment")) {
                    ArrayList dataForAssignment = teacherGradeEntity.getSingleAssignmentDetail(eventType[2], eventType[1], "Assignment");
                    boolean isGroupType = false, isTeacher = false, isSubmitted = false, isEvaluated = false;
                    String courseId = null, courseName = null, description = null, submitId = null, status = null;
                    int timeModified, fileSubmissionLimit, fileAttachmentSize;
                    // Only the literal "true", in any case, in column 14 marks a group assignment.
                    // Null or any other text leaves it false.
                    if (((ArrayList) dataForAssignment.get(0)).get(14) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(14)).equalsIgnoreCase("true")) {
                        isGroupType = true;
                    }
                    // Columns 22 to 27 and the submission lookups are read only when the row's mod
                    // name in column 8 is present and is not "quiz". Otherwise the numeric fields
                    // fall back to 0 and the flags stay false.
                    if (((ArrayList) dataForAssignment.get(0)).get(8) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(8)).equalsIgnoreCase("quiz")) {
                        // The three counters are taken only when columns 24, 25 and 26 are all
                        // non-null and non-empty; otherwise all three become 0. A non-numeric
                        // value throws, and the catch below absorbs it.
                        if (((ArrayList) dataForAssignment.get(0)).get(24) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(24)).equalsIgnoreCase("")
                                && ((ArrayList) dataForAssignment.get(0)).get(25) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(25)).equalsIgnoreCase("")
                                && ((ArrayList) dataForAssignment.get(0)).get(26) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(26)).equalsIgnoreCase("")) {
                            fileSubmissionLimit = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(24)));
                            fileAttachmentSize = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(25)));
                            timeModified = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(26)));
                        } else {
                            timeModified = 0;
                            fileSubmissionLimit = 0;
                            fileAttachmentSize = 0;
                        }

                        if (((ArrayList) dataForAssignment.get(0)).get(22) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(22)).equalsIgnoreCase("true")) {
                            isTeacher = true;
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(23) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(23)).equalsIgnoreCase("true")) {
                            isSubmitted = true;
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(6) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(6)).isEmpty()) {
                            submitId = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit", new String[]{"submit_id"},
                                    " server_id='" + (String) ((ArrayList) dataForAssignment.get(0)).get(6) + "' " +
                                            " and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + (String) ((ArrayList) dataForAssignment.get(0)).get(8) + "'");
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(10) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(10)).equalsIgnoreCase("")) {
                            // Any non-empty value other than "1" counts as evaluated. For example,
                            // "0" or "2" gives true, and "1" gives false.
                            isEvaluated = !((String) ((ArrayList) dataForAssignment.get(0)).get(10)).equalsIgnoreCase("1");
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(8) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(8)).equalsIgnoreCase("quiz")) {
                            if (((ArrayList) dataForAssignment.get(0)).get(27) != null) {
                                description = (String) ((ArrayList) dataForAssignment.get(0)).get(27);
                            }
                        }
                        // Course id and name are set together, only when both columns 2 and 3 are
                        // non-null.
                        if (((ArrayList) dataForAssignment.get(0)).get(2) != null && ((ArrayList) dataForAssignment.get(0)).get(3) != null) {
                            courseId = (String) ((ArrayList) dataForAssignment.get(0)).get(2);
                            courseName = (String) ((ArrayList) dataForAssignment.get(0)).get(3);
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(6) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(6)).isEmpty()) {
                            status = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit", new String[]{"status"},
                                    " server_id='" + (String) ((ArrayList) dataForAssignment.get(0)).get(6) + "' " +
                                            " and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + (String) ((ArrayList) dataForAssignment.get(0)).get(8) + "'");

                        }
                    } else {
                        timeModified = 0;
                        fileSubmissionLimit = 0;
                        fileAttachmentSize = 0;
                    }
                    // Column 11 is parsed on every assignment path, including when column 8 is
                    // "quiz" or null. A non-numeric value here ends in the catch. The status value
                    // is passed in two argument positions.
                    OpenDetailActivity((String) ((ArrayList) dataForAssignment.get(0)).get(8), isTeacher, isSubmitted, (String) ((ArrayList) dataForAssignment
                            .get(0)).get(7), (String) ((ArrayList) dataForAssignment.get(0)).get(6), (String) ((ArrayList) dataForAssignment.get(0)).get(16),
                            (String) ((ArrayList) dataForAssignment.get(0)).get(21), status,
                            (String) ((ArrayList) dataForAssignment.get(0)).get(20), isGroupType, 0, (String) ((ArrayList) dataForAssignment.get(0)).get(15),
                            submitId, description, fileSubmissionLimit, fileAttachmentSize, timeModified, isEvaluated, status, courseId, courseName,
                            Integer.parseInt((String) ((ArrayList) dataForAssignment.get(0)).get(11)));
                } else if (eventType[0].equalsIgnoreCase("chat")) {
                    Bundle bundle = new Bundle();
                    // Chat events need six fields. Field 5 is the course id, 4 the course name, 1
                    // the chat id, 2 the room name, and 3 the message time.
                    bundle.putString("courserIdString", eventType[5]);
                    bundle.putString("courseName", eventType[4]);
                    bundle.putString("chatId", eventType[1]);
                    bundle.putString("chatRoomname", eventType[2]);
                    bundle.putString("screenUIFor", "userChat");
                    bundle.putString("msgtime", eventType[3]);
                    bundle.putBoolean("adminActiveFlag", false);
                    bundle.putString("chatRoomReadStatus", "read");
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelChatFragment", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        } else if (getIntent().getExtras().getString("fragmentname").equals("TalbevelMarkAttendance")) {
            // Set before the fragment opens, which then receives the full notification extras.
            ApplicationConstant.FROM_NOTIFICATION = true;
            ApplicationUtil.openTeacherStudentNavigationFragment(this,
                    "TalbevelMarkAttendance", getIntent().getExtras());
        } else if (getIntent().getExtras().getString("fragmentname").equals("attendance")) {
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("attendance_system")) {
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), this);
        } else {
            navigateLandingScreenBasedOnPackage();
        }
        // Runs after every branch, including the fallback and a failed calendar parse.
        clearIntent();
    }


    // ---- moved from Home.4.java ----


    /**
     * Any failure is logged here and yields null instead of propagating, so callers must handle a
     * null bitmap even though the method declares Exception.
     */
    private Bitmap getProfileBitmap(File imgFile) throws Exception {
        Bitmap bitmap = null;
        try {
            final int REQUIRED_SIZE = 120;
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image dimensions and allocates no pixels. The stream
            // is then reopened for the real decode, because this one has already been consumed.
            o.inJustDecodeBounds = true;

            FileInputStream fis;

            fis = new FileInputStream(imgFile);

            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                // Picks the smallest power of two that brings the longer side down to
                // REQUIRED_SIZE or below. For a 1000px side, log(120/1000)/log(0.5) is about 3.06,
                // which rounds up to 4, so the scale is 16 and the side decodes to about 62px.
                // Images already within 120px keep scale 1.
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            fis = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(fis, null, decodeOptions);
            fis.close();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return bitmap;
    }

    private void hanlderMandatoryModuleAlerts() {
        ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);
        // Refreshes the shared connectivity flag each time this runs.
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);

        // The quiz and survey alerts appear only when the matching home-pressed flag is set and
        // the package check fails. The boolean tells displayQuizQuitAlert which of the two it is.
        if (ApplicationConstantBase.quizHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String msg = ApplicationUtil.getLabelString(R.string.quizleavealert,
                        new String[]{"quiz"}, 1, true);
                displayQuizQuitAlert(msg, false);
            }
        } else {
            ApplicationConstantBase.quizHomePressedEvent = false;
        }

        if (ApplicationConstantBase.surveyHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String msg = ApplicationUtil.getLabelString(R.string.surveyleavealert,
                        new String[]{
                                "survey"
                        }, 1, true);
                displayQuizQuitAlert(msg, true);
            }
        } else {
            ApplicationConstantBase.surveyHomePressedEvent = false;
        }
    }


    /**
     * @return true -> apk upalte failed , false -> apk update not failed
     */
    private boolean isUpdateFailed() {

        boolean vbool = false;

        try {

            if (!ApplicationConstantBase.IS_UPDATE_RUNNING) {
                MLog.warn("apk update is running flag is false == " + ApplicationConstantBase.IS_UPDATE_RUNNING);
                SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, Context.MODE_PRIVATE);

                // Only the presence of the "updateQuery" key counts, not its value. The result is
                // always false while an update is running.
                if (sharedPreferences.contains("updateQuery")) {
                    vbool = true;
                    return vbool;
                }
            } else {
                MLog.warn("apk update is already running so do not execute");
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        return vbool;
    }

    private void loadApplicationMenus() {
        UserEntity userOds;

        userOds = new UserEntity();

        if (ApplicationUtil.getMainNavigationView() != null) {
            try {
                // menuLabelList is assigned before the handler is signalled so that the handler
                // sees the new list. Nothing loads while no main navigation view exists.
                menuLabelList = userOds.getModuleMenus(context);
                menuItemsHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    private void loadUserProfile() {
        // Database and file work runs off the UI thread. Results reach the UI through
        // userRenderHandler.
        Thread userProfile = new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userOds;
                try {
                    userOds = new UserEntity(context);
                    resDto = new ParticipantListDTO();
                    resDto = userOds.getUserInfo();
                    is_first = userOds.anyUserFirstLogin();

                    ApplicationUtil.getInstance().setResDTO(resDto);
                    // A locally stored "previous_login" takes precedence over the user settings
                    // table, and "0" is the default if the stored value is missing.
                    if (prefs.contains("previous_login")) {
                        previousLogin = prefs.getString("previous_login", "0");
                    } else {
                        previousLogin = userOds.getUserSettings("previous_login", ApplicationUtil.userId);
                    }

                    printLog.logValue("home activity ", "user profile previous login is in home---> " + previousLogin);


                    try {
                        int diffKey = ApplicationUtil.checkApplicationDifferenceKey(context);
                        String imageUrl;

                        // When the difference key is 3, a parent user name is set and the parent
                        // id is not "1", the parent's profile image is shown instead of the user's
                        // own.
                        if (diffKey == 3
                                && !ApplicationUtil.userNameParent.isEmpty()
                                && !"1".equals(ApplicationUtil.userIdParent)) {
                            imageUrl = File.separator + DBAdapter.storageRoot + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent
                                    + "" + File.separator + "user.PNG";
                        } else {
                            imageUrl = File.separator + DBAdapter.storageRoot + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId
                                    + "" + File.separator + "user.PNG";
                        }
                        File imgFile = new File(imageUrl);

                        // If the file is absent, bitmapImg keeps whatever value it had before. The
                        // default drawable is used only when this block throws.
                        if (imgFile.exists()) {
                            bitmapImg = getProfileBitmap(imgFile);
                        }

                        MLog.warn("Profile image bitmap " + imageUrl + "file exits" + imgFile.exists());
                    } catch (Exception ex) {
                        ApplicationUtil.loggerInfo(ex);
                        ex.printStackTrace();

                        bitmapImg = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                R.drawable.user_default);

                        MLog.warn("Profile image bitmap exception ");
                    }

                    try {
                        String liveAlowe = userOds.getUserSettings("live_classes_config", ApplicationUtil.userId);
                        // Live classes are enabled only for the exact value "1". Null or any other
                        // value disables them.
                        if (liveAlowe != null && liveAlowe.equals("1")) {
                            ApplicationConstantBase.LIVE_CLASS_CONFIG = true;
                        } else {
                            ApplicationConstantBase.LIVE_CLASS_CONFIG = false;
                        }

                        // The render handler is signalled only after the profile fields above are
                        // set. If anything earlier throws, no message is sent.
                        userRenderHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        printLog.logException(e);
                    }

                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        userProfile.start();
    }

    /**
     * Returns the view's bounds in screen coordinates. The result is null for a null view or when
     * the location lookup throws.
     */
    private Rect locateLogoutView(View v) {
        int location[] = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect bounds = new Rect();
        bounds.left = location[0];
        bounds.top = location[1];
        bounds.right = bounds.left + v.getWidth();
        bounds.bottom = bounds.top + v.getHeight();

        return bounds;
    }

    private void navigateLandingScreenBasedOnPackage() {
        // Each difference key maps to one landing fragment. For key 1, the package check chooses
        // between the teacher and kids dashboards, and unknown keys go to SessionFormatCourse.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelDashBoardNavigator", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelKidsDashboardScreen", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelTeacherCourseListFragment", null);
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
        }
    }

    private void navigateToChatPost(final String course_id, final String activity_id, String course_name, String extraOne) {
        // Same looper rule as navigateToChatPost's sibling: the handler is created on the caller's
        // thread. Message 0 is sent only when at least one chat room exists, and only the first
        // room is used.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    // The first room's media URL field is parsed as a Unix time. A past time opens
                    // the chat directly, while a future time asks for confirmation first.
                    long dateTime = Long.parseLong(chatRoomDbList.get(0).getMediaUrl());
                    String msgdate = ApplicationUtil.getDateFromTime(dateTime);
                    if (dateTime < ApplicationUtil.getCurrentUnixTime()) {
                        bundle.putString("courserIdString", chatRoomDbList.get(0).getSubject());
                        bundle.putString("courseName", chatRoomDbList.get(0).getConversationId());
                        bundle.putString("chatId", chatRoomDbList.get(0).getChatRoomId());
                        bundle.putString("chatRoomname", chatRoomDbList.get(0).getImageUrl());
                        bundle.putString("screenUIFor", "userChat");
                        bundle.putString("msgtime", "");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("chatRoomReadStatus", "read");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("");
                        builder.setMessage("This Chatroom is unavailable and will open on " + msgdate + ".\nStill want to send a message, click Ok");
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Bundle bundle = new Bundle();
                                bundle.putString("courserIdString", chatRoomDbList.get(0).getSubject());
                                bundle.putString("courseName", chatRoomDbList.get(0).getConversationId());
                                bundle.putString("chatId", chatRoomDbList.get(0).getChatRoomId());
                                bundle.putString("chatRoomname", chatRoomDbList.get(0).getImageUrl());
                                bundle.putString("screenUIFor", "userChat");
                                bundle.putString("msgtime", "");
                                bundle.putBoolean("adminActiveFlag", false);
                                bundle.putString("chatRoomReadStatus", "read");
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                            }
                        });
                        AlertDialog alertDialogueChat = builder.create();
                        alertDialogueChat.show();
                    }
                } else {
                    navigateLandingScreenBasedOnPackage();
                }

                return false;
            }
        });
        Thread userChat = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    chatRoomDbList = new ArrayList<ChatRoomDto>();
                    UserChatEntity userChatEntity = new UserChatEntity(course_id, context);
                    chatRoomDbList = userChatEntity.getChatRoomDetailList(course_id, activity_id);
                    if (chatRoomDbList != null && chatRoomDbList.size() > 0) {
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        // A null or empty list and any exception both lead to the landing screen.
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        });
        userChat.start();
    }

    private void navigateToForumDiscussionFragment(String course_id, String discussionforum_id, String forumid, String course_name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("courserIdString", course_id);
        bundle.putString("courseName", course_name);
        // The selected course is recorded globally before the forum list opens.
        ApplicationUtil.getInstance().setCourseSelected(course_id);

        // For "delete" notifications, the discussion forum id is used as the forum id. Otherwise
        // forumid is used, and type must not be null.
        if (type.equalsIgnoreCase("delete")) {
            bundle.putString("forum_id", discussionforum_id);
            ApplicationUtil.getInstance().setForumSelected(discussionforum_id);
        } else {
            bundle.putString("forum_id", forumid);
            ApplicationUtil.getInstance().setForumSelected(forumid);
        }
        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance((TalbevelLauncherForumDiscussionListActivity.class.getName()),
                bundle), Home.this);
    }


    private void navigateToForumPost(final String course_id, final String activity_id, final String cmid, final String course_name, final String forumDiscussId, String forumDiscussionName, String notificationtype) {
        // Handler(Callback) binds to the looper of the calling thread, so this method must be
        // called from a looper thread such as the main thread. Dialogs and fragment navigation
        // then run there.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 0 means the discussion was found locally. In that case, and in the
                // fallback branch, a non-empty looked-up discussionId takes precedence over the
                // ids passed in.
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    if (!"".equals(discussionId))
                        bundle.putString("discussionforum_id", discussionId);
                    else
                        bundle.putString("discussionforum_id", forumDiscussId);
                    bundle.putString("courserIdString", course_id);
                    bundle.putString("courseName", course_name);
                    // The looked-up forum id replaces cmid only for "update" notifications. A null
                    // notificationtype throws here.
                    if (notificationtype.equalsIgnoreCase("update") && !"".equals(fourmId)) {
                        bundle.putString("forumid", fourmId);
                    } else {
                        bundle.putString("forumid", cmid);
                    }
                    bundle.putString("screenUIFor", "forumPost");

                    if (!"".equals(discussionId))
                        bundle.putString("discussionName", discussionName);
                    else
                        bundle.putString("discussionName", forumDiscussionName);

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                } else {

                    // With no local discussion row, the post still opens if the caller supplied a
                    // discussion id. Otherwise the app falls back to the landing screen.
                    if (forumDiscussId != null && !forumDiscussId.isEmpty()) {
                        Bundle bundle = new Bundle();
                        if (!"".equals(discussionId))
                            bundle.putString("discussionforum_id", discussionId);
                        else
                            bundle.putString("discussionforum_id", forumDiscussId);
                        bundle.putString("courserIdString", course_id);
                        bundle.putString("courseName", course_name);
                        if (notificationtype.equalsIgnoreCase("update") && !"".equals(fourmId)) {
                            bundle.putString("forumid", fourmId);
                        } else {
                            bundle.putString("forumid", cmid);
                        }
                        bundle.putString("screenUIFor", "forumPost");

                        if (!"".equals(discussionId))
                            bundle.putString("discussionName", discussionName);
                        else
                            bundle.putString("discussionName", forumDiscussionName);

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                    } else {
                        navigateLandingScreenBasedOnPackage();
                    }
                }

                return false;
            }
        });
        Thread userChat = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ArrayList<String>> discussionDetails;
                    ForumEntity forumEntity = new ForumEntity(context);
                    discussionDetails = forumEntity.getDiscussionPostDetail(activity_id);
                    if (discussionDetails != null && discussionDetails.size() > 0) {
                        // Each detail row holds the discussion id at index 0, its name at 1 and
                        // the forum id at 2. These fields are written on the worker thread before
                        // message 0 is sent, so the handler reads them afterwards.
                        discussionId = discussionDetails.get(0).get(0);
                        discussionName = discussionDetails.get(0).get(1);
                        fourmId = discussionDetails.get(0).get(2);
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    printLog.logException(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        });
        userChat.start();
    }


    // ---- moved from Home.5.java ----
    /**
     * The last horizontal offset applied by the pre-API-11 animation path; it starts at 0.
     */

    /**
     * @Desc Navigate login screen when user logout
     */
    private void navigateWhenLogout() {
        // The last username is stored before local tables are cleared and the database is closed.
        // A failure here is logged, and logout still continues.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", ApplicationUtil.userName);
            UserEntity userEntity = new UserEntity();
            userEntity.updateConfigurationDataInDB(contentValues, "last_logout_username");
            DBAdapter dbAdapter = DBAdapter.getInstance(context);
            dbAdapter.clearTables();
            dbAdapter.closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (selectedFragment != null) {
            selectedFragment.sendAnalyticEventDataFireBase
                    ("Logout App", "", "Logout Event",
                            "Logout", "action_performed");

        }
        // Interrupts the running sync by its id before the login preferences are wiped.
        SyncEventManager.getInstance().fireEventSyncInterrupted(context, true, SyncManager.getInstance().getSyncId());
        SharedPreferences user_preferences = getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
        // Removes every login preference, including the token read by notificationNavigation, so
        // later launches treat the user as logged out.
        user_preferences.edit().clear().apply();
        // Order matters. Difference key 2 is tested before the package check, and keys 3 and 4 are
        // reached only when the package check fails. Key 5 is distinguished only inside the
        // package branch.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelConfernenceLoginFragment", null);
        } else if (ApplicationUtil.checkApplicationPackage(context)) {
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                // Bundles 2 and 3 share one teacher login screen and bundle 5 has its own. Any
                // other bundle falls to the kid teacher screen.
                if (ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelEdcoachTeacherLoginFragment", null);
                } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelGroupTeacherLoginFragment", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelTeacherKidLoginScreenFragment", null);
                }
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelLoginScreenFragment", null);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            // The signup screen is shown until a "signup" key exists in the signup preferences.
            // This field must be set before logout runs.
            if (!sharedPreferencesSignup.contains("signup")) {
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSignUpParentFragment", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelLoginScreenFragment", null);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            // Bundles 2 and 4 each have their own login screen, and every other bundle uses the
            // kid login screen.
            if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelEdcoachLoginFragment", null);
            }else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelGroupLoginFragment", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelKidLoginScreenFragment", null);
            }
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelLoginScreenFragment", null);
        }
    }

    /**
     * @Desc Notification Navigation
     */
    private void notificationNavigation() {
        Log.d("notif_Navigation","notificationNavigation Check");
        // With no extras nothing is navigated here, and FROM_NOTIFICATION keeps its previous
        // value.
        if (getIntent() == null || getIntent().getExtras() == null) {
            MLog.debug("home screen else intent null");
            return;
        }
        Log.d("notif_Navigation","notificationNavigation Check" + getIntent().getExtras().getString("fragmentname"));
        try {
            // Set before branching so every notification path sees it. Only the
            // FROM_HOME_NOTIFICATION branch resets it.
            ApplicationConstant.FROM_NOTIFICATION = true;
            if (getIntent().getExtras().containsKey("FROM_HOME_NOTIFICATION")) {
                ApplicationConstant.THIRD_PART_INVOKE = false;
                ApplicationConstantBase.setHomeButtonPressed(false);
                ApplicationConstant.FROM_NOTIFICATION = false;
            } else if (getIntent().getExtras().containsKey("fragmentname")) {
                MLog.debug("home screen inside fragment name");
                SharedPreferences user_preferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                // The token is reloaded from login preferences only in this branch. The widget and
                // plain-launch branches below rely on whatever ApplicationUtil.accessToken already
                // holds. A missing token reads as an empty string and counts as logged out.
                ApplicationUtil.accessToken = user_preferences.getString(ApplicationConstantBase.LOGIN_TOKEN, "");

                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                    fragmentNavigationBasedOnNotification();
                } else if (getIntent().hasExtra("TALBEVEL_VERIFIY") && getIntent().getStringExtra("TALBEVEL_VERIFIY").startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                    MLog.debug("home screen inside verify screen");
                    ApplicationConstant.THIRD_PART_INVOKE = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("VERIFY_URL", getIntent().getStringExtra("TALBEVEL_VERIFIY"));
                    // The extra is removed once copied into the bundle, so handling this same
                    // intent again does not reopen verification.
                    getIntent().removeExtra("TALBEVEL_VERIFIY");
                    ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), this);
                } else {
                    MLog.debug("home screen outside else");
                    basedOnPackageConditionNavigateLogin();
                }
            } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("ACTION_BROADCASTWIDGETCOURSE")) {
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                    navigateLandingScreenBasedOnPackage();
                } else {
                    basedOnPackageConditionNavigateLogin();
                }
            } else if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                navigateLandingScreenBasedOnPackage();
            } else {
                basedOnPackageConditionNavigateLogin();
            }
        } catch (Exception e) {
            // Any exception is logged and ends navigation here; no fallback screen is opened.
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * @Desc Sets up the toggle of the right drawer and slides the content along with it
     */
    private void openDrawer() {
        mtoggle = new DrawerToggleHelper(this, drawer, drawerLayoutRight, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // On open only the course-type list is shown. The web view button, the flat course
                // list and the settings button are hidden.
                webViewFragmentButton.setVisibility(View.GONE);
                coursetypeexpandview.setVisibility(View.VISIBLE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float moveFactor;
                // The content shifts by the visible part of the drawer list. With a 300 px wide
                // list and slideOffset 0.5 it moves 150 px, and at full open it moves by the whole
                // width.
                moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                // From API 11 the content is translated directly, to the left for this right-hand
                // drawer. Older versions replay a zero-length animation from the last offset to
                // the new one, with fill-after so the shift stays after it ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameContent.setTranslationX(-moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation
                            (lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContent.startAnimation(anim);
                    // Only the pre-11 path needs the previous offset, because each animation must
                    // start where the last one left the content.
                    lastTranslate = moveFactor;
                }
            }
        };
        // The listener goes on the right drawer, and syncState aligns the toggle indicator with
        // the drawer's current state.
        drawerLayoutRight.setDrawerListener(mtoggle);
        mtoggle.syncState();
    }

    private void registerRecieverInternet() {
        // Registered in code because apps targeting Nougat and above no longer receive
        // CONNECTIVITY_ACTION through manifest receivers. Each call unregisters the receiver of
        // the previous call before registering a new one, so only one is registered at a time.
        if (internetRecieverForNaugatAndAbove != null) {
            unRegisterInternetIntent();
        }
        internetRecieverForNaugatAndAbove = new InternetConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(internetRecieverForNaugatAndAbove, filter);
    }

    /**
     * @Desc Render Menu items
     */
    private void renderMenuItems() throws Exception {
        NavigationView navigationView = ApplicationUtil.getMainNavigationView();
        Menu menu = navigationView.getMenu();
        // Existing items are removed before rebuilding so repeated renders do not duplicate them.
        if (navigationView.getMenu().hasVisibleItems()) {
            navigationView.getMenu().clear();
        }
        for (int n = 0; n < menuLabelList.size(); n++) {
            MenuResponse menuResponse = menuLabelList.get(n);
            SubMenu mainGroup;
            // A section header is created only when the difference key is not 2 and the section
            // has a label key. Otherwise the section's items fall through to the root menu.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2
                    && menu != null && menuResponse != null && menuLabelList.get(n).getMenuSection() != null && menuLabelList.get(n).getMenuSection().getLabelKey() != null) {
                String label = null;
                // Some section ids take their title from module labels, and 24 and 58 share the
                // collaboration label. All other ids use the section's own label key.
                switch (menuLabelList.get(n).getMenuSection().getMenuId()) {
                    case 28:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("content");
                        break;
                    case 13:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                        break;
                    case 17:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("reporting");
                        break;
                    case 24:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                        break;
                    case 58:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                        break;
                    case 51:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("mlive");
                        break;
                    default:
                        label = menuLabelList.get(n).getMenuSection().getLabelKey();
                }

                // Falls back to the section's label key when the module label map has no entry.
                if (label == null) {
                    label = menuLabelList.get(n).getMenuSection().getLabelKey();
                }
                mainGroup = menu.addSubMenu(label);
            } else {
                mainGroup = null;
            }
            // getMenuItems must return a list, possibly empty, for every section.
            ArrayList<MenuItem2> menuItem = menuResponse.getMenuItems();
            for (int count = 0; count < menuItem.size(); count++) {
                printLog.logValue("module id is-- ", " === " + menuItem.get(count).getMenuId());
                String uri;
                // Maps each item id to an icon name and a label. Unknown ids are logged at warn
                // and still shown, with the participant icon and the label "Default". The labelkey
                // field is overwritten for every item.
                switch (menuItem.get(count).getMenuId()) {
                    case 1:
                        uri = "@drawable/" + "nav_con_org";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conforganizers");
                        break;
                    case 2:
                        uri = "@drawable/" + "nav_con_spon";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("confsponsors");
                        break;
                    case 4:
                        uri = "@drawable/" + "nav_con_forum";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencediscussions");
                        break;
                    case 5:
                        uri = "@drawable/" + "conference_sur_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesurvey");
                        break;
                    case 6:
                        uri = "@drawable/" + "nav_con_poll";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencepoll");
                        break;
                    case 8:
                        uri = "@drawable/" + "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipants");
                        break;
                    case 9:
                        uri = "@drawable/" + "nav_con_subevent";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesessionsub");
                        break;
                    case 10:
                        uri = "@drawable/" + "nav_conference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferences");
                        break;
                    case 12:
                        uri = "@drawable/" + "nav_icon_help";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                        break;
                    case 14:
                        uri = "@drawable/" + "nav_icon_quiz_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("quizprogress");
                        break;
                    case 15:
                        uri = "@drawable/" + "nav_icon_assignment_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("assignmentprogress");
                        break;
                    case 16:
                        uri = "@drawable/" + "nav_icon_topic_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("topicprogress");
                        break;
                    case 18:
                        uri = "@drawable/" + "nav_icon_studentattendance";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("studentattendance");
                        break;
                    case 19:
                        uri = "@drawable/" + "nav_icon_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 20:
                        uri = "@drawable/" + "nav_icon_calendar";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("calendar");
                        break;
                    case 21:
                        uri = "@drawable/" + "nav_icon_chats";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("chatroom");
                        break;
                    case 22:
                        uri = "@drawable/" + "nav_icon_forum";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("forum");
                        break;
                    case 23:
                        uri = "@drawable/" + "nav_icon_message";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("message");
                        break;
                    case 25:
                        uri = "@drawable/" + "nav_icon_bookmark";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("bookmark");
                        break;
                    case 26:
                        uri = "@drawable/" + "nav_icon_assignment";
                        labelkey = ApplicationUtil.getLabelString(R.string.Assquiz, new String[]{"assignment", "quiz"}, 2);
                        break;
                    case 27:
                        uri = "@drawable/" + "nav_icon_course";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("course");
                        break;
                    case 36:
                        uri = "@drawable/" + "nav_add_content";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("addcontent_new");
                        break;
                    case 47:
                        uri = "@drawable/" + "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communitymembers");
                        break;
                    case 48:
                        uri = "@drawable/" + "nav_communities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communities");
                        break;
                    case 49:
                        uri = "@drawable/" + "nav_mycommunities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mycommunities");
                        break;
                    case 50:
                        uri = "@drawable/" + "nav_myconference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myconference");
                        break;
                    case 52:
                        uri = "@drawable/" + "live_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("liveclasses");
                        break;
                    case 53:
                        uri = "@drawable/" + "record_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myrecording");
                        break;
                    case 55:
                        uri = "@drawable/" + "nav_compliance";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("compliance");
                        break;
                    case 57:
                        uri = "@drawable/" + "nav_elibrary";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
                        break;
                    case 58:
                        uri = "@drawable/" + "nav_icon_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 60:
                        uri = "@drawable/" + "nav_home";
                        labelkey = getString(R.string.home_text);
                        break;
                    case 61:
                        uri = "@drawable/" + "nav_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 62:
                        uri = "@drawable/" + "nav_teacher";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("teacher");
                        break;
                    case 63:
                        uri = "@drawable/" + "nav_fees";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("fees");
                        break;
                    case 64:
                        uri = "@drawable/" + "nav_results";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("results");
                        break;
                    case 65:
                        uri = "@drawable/" + "nav_logout";
                        labelkey = getString(R.string.logout);
                        break;
                    case 66:
                        uri = "@drawable/" + "nav_dash";
                        labelkey = getString(R.string.dashboard_text);
                        break;
                    default:
                        MLog.warn("label id is ==== " + menuItem.get(count).getMenuId() + " label key == " + menuItem.get(count).getLabelKey());
                        uri = "@drawable/" + "nav_con_participant";
                        labelkey = "Default";
                        break;
                }

                // Resolves "@drawable/name" in this package, so every name used in the switch
                // above must exist as a drawable here.
                int imageResource = getResources().getIdentifier(uri, null, getPackageName());
                // Only items with status "1" under a section header go into that section, with the
                // shared action view. All other items are added to the root menu.
                if (mainGroup!=null&&menuItem !=null&& menuItem .get(count)!=null&&menuItem.get(count).getStatus()!=null&&menuItem.get(count).getStatus().equalsIgnoreCase("1")) {
                    // The group id is the section index and the item id is the menu id, so lookups
                    // such as findItem(19) below match on the menu id.
                    mainGroup.add(n, menuItem.get(count).getMenuId(), 1, labelkey).setIcon(getResources().getDrawable(imageResource));
                    // the item just added is the last one of the sub menu
                    mainGroup.getItem(mainGroup.size() - 1).setActionView(R.layout.action_view);
                } else {
                    menu.add(n, menuItem.get(count).getMenuId(), 1, labelkey).setIcon(getResources().getDrawable(imageResource));
                }
            }
            // After the last section a blank item with id 0 is appended, inside that section when
            // it has a header. An empty list adds nothing.
            if (n==menuLabelList.size()-1){
                if (mainGroup!=null){
                mainGroup.add(0, 0, 1, "");
            }else{
                    menu.add(0, 0, 1, "");
                }
            }
        }
        navigationView.invalidate();
        // Id 19 is the survey item built above. findItem also searches sub menus, so it is found
        // wherever it was placed. It is hidden when EMAIL_LOGIN is 0.
        MenuItem pTabMenu = navigationView.getMenu().findItem(19);
        if (pTabMenu != null && ApplicationConstantBase.EMAIL_LOGIN == 0) {
            pTabMenu.setVisible(false);
        }
    }


    // ---- moved from Home.6.java ----

	/**
	 * renderMenuItemsKids writes each item's label here, not to its block-local labelkey. The
	 * field keeps the last item's label after the method returns.
	 */



	/**
	 * Every receiver registered in setBroadCastListeners is appended here, so the list holds
	 * exactly what localBroadcastManager has registered from this activity.
	 */

	/**
	 * Rebuilds the drawer menu from menuLabelList, one pass per section. Item ids are the server
	 * menu ids, the group id is the section index, and every item has order 1, so items keep
	 * insertion order.
	 */
	private void renderMenuItemsKids() throws Exception {
		NavigationView navigationView = ApplicationUtil.getMainNavigationView();
		Menu leftDrawerlablesMenu = navigationView.getMenu();
		// Menu.clear is called only when something is visible. A menu holding only hidden items is
		// not cleared and is appended to.
		if (navigationView.getMenu().hasVisibleItems()) {
			navigationView.getMenu().clear();
		}
		for (int i = 0; i < menuLabelList.size(); i++) {
			SubMenu submenu = null;
            MenuResponse menuResponse = menuLabelList.get(i);
			// When the difference key is 2, no section headers are made. Every item then goes to
			// the top-level menu.
			if(ApplicationUtil.checkApplicationDifferenceKey(context)!=2) {
				if (leftDrawerlablesMenu != null && menuResponse != null && (menuLabelList.get(i).getMenuSection() != null) && (menuLabelList.get(i).getMenuSection().getLabelKey() != null)) {
					String labelkey;
					// These section ids take their header text from the module label map. Ids 24
					// and 58 both map to "collaboration".
					switch (menuLabelList.get(i).getMenuSection().getMenuId()) {
						case 13:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
							break;
						case 24:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
							break;
						case 28:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("content");
							break;
						case 51:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mlive");
							break;
						case 58:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
							break;
						case 17:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("reporting");
							break;
						default:
							labelkey = menuLabelList.get(i).getMenuSection().getLabelKey();
							break;
					}
					// Falls back to the server label when the map has no entry for the chosen key.
					if (labelkey == null)
						labelkey = menuLabelList.get(i).getMenuSection().getLabelKey();
					submenu = leftDrawerlablesMenu.addSubMenu(labelkey);
				}
			}
			// menuResponse and its item list must be non-null. The checks above only guard the
			// section header.
			ArrayList<MenuItem2> list = menuResponse.getMenuItems();
			int j = 0;
			for (; j < list.size(); j++) {
				int resID;
				printLog.logValue("module id is-- ", " === " + list.get(j).getMenuId());
				switch (list.get(j).getMenuId()) {
					case 52:
						// getIdentifier returns 0 for an unknown name, and getDrawable(0) then
						// throws. Every drawable named in this switch must exist in the package.
						resID = getResources().getIdentifier("@drawable/" + "live_nav_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("liveclasses");
						break;

					case 53:
						resID = getResources().getIdentifier("@drawable/" + "live_record_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myrecording");
						break;

					case 27:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_course_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("course");
						break;
					case 64:
						resID = getResources().getIdentifier("@drawable/" + "nav_results", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("results");
						break;
					case 18:
						resID = getResources().getIdentifier("@drawable/" + "nav_attendance_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("studentattendance");
						break;
					case 65:
						resID = getResources().getIdentifier("@drawable/" + "nav_logout", null, getPackageName());
						labelkey = "Logout";
						break;
					case 66:
						resID = getResources().getIdentifier("@drawable/" + "nav_dash", null, getPackageName());
						labelkey = getString(R.string.dashboard_text);
						break;
					case 62:
						resID = getResources().getIdentifier("@drawable/" + "nav_teacher", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("teacher");
						break;
					case 63:
						resID = getResources().getIdentifier("@drawable/" + "nav_fees", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("fees");
						break;

					case 12:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_help_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
						break;
					case 14:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_quiz_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("quizprogress");
						break;

					case 15:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_assignment_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("assignmentprogress");
						break;
					case 16:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_topic_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("topicprogress");
						break;

					case 19:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_survey_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;

					case 26:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_assignment_kid", null, getPackageName());
						// The label is built from the "assignment" and "quiz" module labels rather
						// than a single map entry.
						labelkey = ApplicationUtil.getLabelString(R.string.Assquiz,new String[]{"assignment","quiz"},2);
						break;
					case 25:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_bookmark_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("bookmark");
						break;

					case 22:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_forum_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("forum");
						break;

					case 23:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_message_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("message");
						break;
					case 20:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_calendar_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("calendar");
						break;
					case 21:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_chats_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("chatroom");
						break;

					case 57:
						resID = getResources().getIdentifier("@drawable/" + "nav_elibrary_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
						break;

					case 36:
						resID = getResources().getIdentifier("@drawable/" + "nav_add_content", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("addcontent_new");
						break;

					case 55:
						resID = getResources().getIdentifier("@drawable/" + "nav_compliance", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("compliance");
						break;

					case 9:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_subevent", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesessionsub");
						break;
					case 10:
						resID = getResources().getIdentifier("@drawable/" + "nav_conference", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferences");
						break;
					case 8:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipants");
						break;
					case 1:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_org", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conforganizers");
						break;
					case 2:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_spon", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("confsponsors");
						break;
					case 4:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_forum", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencediscussions");
						break;

					case 6:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_poll", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencepoll");
						break;
					case 5:
						resID = getResources().getIdentifier("@drawable/" + "conference_sur_nav", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesurvey");
						break;

					case 48:
						resID = getResources().getIdentifier("@drawable/" + "nav_communities", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communities");
						break;
					case 47:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communitymembers");
						break;
					case 49:
						resID = getResources().getIdentifier("@drawable/" + "nav_mycommunities", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mycommunities");
						break;
					case 50:
						resID = getResources().getIdentifier("@drawable/" + "nav_myconference", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myconference");
						break;
					case 58:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_survey", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;
					case 61:
						resID = getResources().getIdentifier("@drawable/" + "nav_survey", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;
					case 60:
						resID = getResources().getIdentifier("@drawable/" + "nav_home", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("home");
						break;
					// Unknown ids are still shown, with a fallback icon and the literal label
					// "Default", and are logged for diagnosis.
					default:
						MLog.warn("label id is ==== "+list.get(j).getMenuId()+" label key == "+list.get(j).getLabelKey());
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = "Default";
						break;
				}
				// An item goes into the section's submenu only when a submenu exists and its
				// status is exactly "1", case-insensitive. Every other item, including those with
				// a different status, is added at the top level under the same group.
				if(submenu != null && list != null && list.get(j) != null && list.get(j).getStatus() != null && list.get(j).getStatus().equalsIgnoreCase("1")) {
					submenu.add(i, list.get(j).getMenuId(), 1,
							 labelkey).setIcon(getResources().getDrawable(resID));;
					// the item just added is the last one of the submenu
					submenu.getItem(submenu.size() - 1).setActionView(R.layout.action_view);
				}else{
					leftDrawerlablesMenu.add(i, list.get(j).getMenuId(), 1,
							labelkey).setIcon(getResources().getDrawable(resID));
				}
			}
			// After the final section, one blank item with id 0 is appended, inside that section's
			// submenu if it has one.
			if(i == menuLabelList.size()-1)
			{
				if(submenu != null) {
					submenu.add(0, 0, 1, "");
				}else{
					leftDrawerlablesMenu.add(0, 0, 1, "");
				}
			}
		}
		navigationView.invalidate();
		// Item ids are the server menu ids, so 19 is the entry built under case 19. Menu.findItem
		// also searches submenus.
		MenuItem assessmentMenuItem = navigationView.getMenu().findItem(19);
    	if(ApplicationConstantBase.EMAIL_LOGIN==0 && assessmentMenuItem != null){
			assessmentMenuItem.setVisible(false);
		}
	}

	/**
	 * Publishes this activity's views and context to ApplicationUtil statics. It must run after
	 * those fields are assigned, or null views are published.
	 */
	private void setApplicationContextVariable() {

		ApplicationUtil.getInstance().setActivityContext(this);
		ApplicationUtil.setApplicatioContext(context);
		ApplicationUtil.context = this;
		ApplicationUtil.setAppNavigationView(leftForPro);
		ApplicationUtil.getInstance().setAppBarLayout(appBarLayout);
		// Disable the help guide
		ApplicationConstantBase.getPrefs(context);
		// Turns the help guide off every time this runs.
		ApplicationConstantBase.setHelpGuidePref(context, false);
		ApplicationUtil.APPLICATION_STATE = true;
		ApplicationUtil.getInstance().setToolbar(toolbar);
		ApplicationUtil.getInstance().setCounterText(floatingTextCounter);
		ApplicationUtil.getInstance().setFab(relativeLayoutFloating);
		ApplicationUtil.setFragmentManager(getSupportFragmentManager());
		ApplicationUtil.setMainNavigationView(navigationView);
		ApplicationUtil.getInstance().setCourseTypeFilter(coursetTypeFilterLayout);
		ApplicationUtil.drawer = drawer;
	}

	/**
	 * Loads login state from prefs into ApplicationUtil statics. A missing key yields "".
	 */
	private void setApplicationVarFromPref(SharedPreferences prefs) {

		ApplicationUtil.accessToken = prefs.getString(
				ApplicationConstantBase.LOGIN_TOKEN,"");
		ApplicationUtil.userId = prefs.getString(
				ApplicationConstantBase.LOGIN_USERID,"");
		// The parent user id starts equal to userId and is only replaced together with it below.
		ApplicationUtil.userIdParent = prefs.getString(
				ApplicationConstantBase.LOGIN_USERID,"");
		UserEntity user = new UserEntity();
		try {
			// Operator precedence groups this as (non-null and blank) or equal to "1". With a
			// stored id of "" or "1", the id is read from the database instead.
			if(ApplicationUtil.userId!=null&&(ApplicationUtil.userId.trim().isEmpty())||ApplicationUtil.userId.equals("1")) {
				printLog.logValue("Fetch user id and set at application level and save in share prefrence", "");
				// Both ids take the database value so they stay equal. Only userId is written back
				// to prefs.
				ApplicationUtil.userId = user.getUserIdFromDB();
				ApplicationUtil.userIdParent = user.getUserIdFromDB();
				printLog.logValue("User id fetcherd fron db", ApplicationUtil.userId);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId);
				// apply writes asynchronously, but the in-memory prefs see the new id at once.
				editor.apply();
			}
			// Only key 3 loads a separate parent token from the database and a parent name from
			// prefs.
			if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
				ApplicationUtil.accessTokenParent = user.getParentAccesToken();
				ApplicationUtil.userNameParent = prefs.getString(
						ApplicationConstantBase.LOGIN_USERNAME,"");
			}
			ApplicationUtil.fname = prefs.getString(
					ApplicationConstantBase.LOGIN_FIRSTNAME,"");
			ApplicationUtil.lname = prefs.getString(
					ApplicationConstantBase.LOGIN_LASTNAME,"");
			ApplicationUtil.userName = prefs.getString(
					ApplicationConstantBase.LOGIN_USERNAME,"");
			ApplicationUtil.password = prefs.getString(
					ApplicationConstantBase.LOGIN_PASSWORD,"");
			ApplicationUtil.microsoftUserName = prefs.getString(
					ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME,"");
			// The login screens store the kind of login (user name and password, not Office 365)
			// as the ALTERNATE_LOGIN_OFFICE flag. A missing value gives false.
			ApplicationUtil.ALTERNATE_LOGIN = prefs
					.getBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, false);
			ApplicationUtil.kidscode = prefs.getString(ApplicationConstantBase.KIDS_CODE, "");
		}catch (Exception e)
		{
			// Any failure leaves the statics assigned before the throw in place and the later ones
			// unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Registers two receivers with the app-local broadcast manager. broadcastReceiver handles the
	 * nine refresh and sync actions, and updateBroadcast handles only update progress. Each call
	 * registers again and appends again to receivers, so call it once per matching unregister.
	 */
	private void setBroadCastListeners() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refresh.profilePic");
		filter.addAction("com.loadcourse");
		filter.addAction("com.refreshuser_info");
		filter.addAction("com.message_update.notification");
		filter.addAction("com.refresh.syncdone");
		filter.addAction("com.refresh.syncstarted");
		filter.addAction("com.leftmenu.org");
		filter.addAction("com.refresh.university");
		filter.addAction("com.refresh.menu");
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
		receivers.add(broadcastReceiver);
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.updateapk.progress");
		localBroadcastManager.registerReceiver(updateBroadcast, filters);
		receivers.add(updateBroadcast);
	}


    // ---- moved from Home.7.java ----

    private void setDrawerToggleListener() {

        printLog.logValue("module set listener", " toggle listener called");
        // The handler is bound to the Looper of the thread that calls this method. Returning false
        // lets the Handler's own handleMessage run after this callback.
        menuBadgeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Each row is a module name at index 0 and a count as a decimal string at
                    // index 1. A count that does not parse throws, and the whole update stops at
                    // that row.
                    if (countMenuData != null && countMenuData.size() > 0) {
                        int assignTotal = 0;
                        int forumTotal = 0;
                        int chatTotal = 0;
                        int messageTotal = 0;
                        int surveyTotal = 0;
                        for (int i = 0; i < countMenuData.size(); i++) {
                            // Several module names add into one badge. For example, assign "2" and
                            // quiz "3" show "5" on item Menu.FIRST + 25.
                            if (countMenuData.get(i).get(0).equals("assign") || countMenuData.get(i).get(0).equals("quiz")) {
                                assignTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("forum") || countMenuData.get(i).get(0).equals("discussionpost") || countMenuData.get(i).get(0).equals("forumdiscussion")) {
                                forumTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("chat") || countMenuData.get(i).get(0).equals("chatpost")) {
                                chatTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("message") || countMenuData.get(i).get(0).equals("participant")) {
                                messageTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("survey") || countMenuData.get(i).get(0).equals("questionnaire")) {
                                surveyTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            String mName = countMenuData.get(i).get(0);
                            switch (mName) {
                                // A course row writes its raw count to the same item as assign and
                                // quiz. A positive assign/quiz total, set after the loop,
                                // overwrites it.
                                case "course":
                                    assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 25).getActionView();
                                    assignTextView.setText(countMenuData.get(i).get(1));
                                    break;
                            }
                        }
                        // A total of zero leaves that badge's previous text unchanged rather than
                        // clearing it.
                        if (assignTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 25).getActionView();
                            assignTextView.setText(String.valueOf(assignTotal));
                        }
                        if (forumTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 21).getActionView();
                            assignTextView.setText(String.valueOf(forumTotal));
                        }
                        if (chatTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 20).getActionView();
                            assignTextView.setText(String.valueOf(chatTotal));
                        }
                        if (messageTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 22).getActionView();
                            assignTextView.setText(String.valueOf(messageTotal));
                        }
                        if (surveyTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 18).getActionView();
                            assignTextView.setText(String.valueOf(surveyTotal));
                        }
                    }

                } catch (Exception e) {
                    // Badges already set before the failure keep their new text.
                    com.talbevel.app.util.ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });
        myCustomToggleListener = new DrawerToggleHelper(
                Home.this,                  /* host Activity */
                drawer,         /* DrawerLayout object */
                drawerLayoutRight,         /* DrawerLayout object */
                toolbar,
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // This cast requires context to be an Activity.
                ApplicationUtil.hideSoftKeyboard((Activity) context);
                // Item Menu.FIRST + 28 is shown only to course creators, and only when this
                // package check passes. A menu without that item is tolerated.
                if (com.talbevel.app.util.ApplicationUtil.checkApplicationPackage(context)) {
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {

                        MenuItem menuItem = navigationView.getMenu().findItem(Menu.FIRST + 28);
                        if (menuItem != null)
                            menuItem.setVisible(true);

                    } else {
                        MenuItem menuItem = navigationView.getMenu().findItem(Menu.FIRST + 28);
                        if (menuItem != null)
                            menuItem.setVisible(false);
                    }
                }
                checkAddBadgeCountOnMenuItem();
                // The open flag is raised only when leftForPro is not visible.
                if (leftForPro.getVisibility() != View.VISIBLE) {
                    ApplicationUtil.isLeftNavigationDrawerOpened = true;

                    NavigationView navigationView = drawerView.findViewById(R.id.nav_view);
                    ArrayList<ArrayList<String>> navigation = new ArrayList<>();
                }
            }
        };
        drawer.setDrawerListener(myCustomToggleListener);
        // The drawer, the toggle and this activity are published through ApplicationUtil.
        ApplicationUtil.getInstance().setDrawer(drawer);
        ApplicationUtil.getInstance().setContentToggle(myCustomToggleListener);
        ApplicationUtil.setHomeInstance(this);
        // This is called after the listener is registered, so the toolbar indicator starts in step
        // with the drawer's current state.
        myCustomToggleListener.syncState();
    }

    // ---- moved from Home.8.java ----

    /**
     * Each row needs at least two entries: index 0 is collected into the notification's id list
     * and index 1 is matched as course_server_id.
     */
    /**
     * Compared against 0 (unconfirmed) and 1 (confirmed) when choosing the first screen after
     * login.
     */
    /**
     * Only 0 sends a confirmed user to the terms screen.
     */
    // Handler for launching the login screen


    /**
     * This method sets up the handlers.
     */
    private void setHandlers() {

        // Detects short and long presses of the home key
        homeWatcher = new HomeWatcher(this);
        // Short and long presses set the same flag, so later code cannot tell them apart. This
        // method also applies header and toolbar branding right away, so context, imgTalbevelHeader,
        // imageViewLogo, mainLayoutLogin and toolbar must already be assigned when it is called.
        homeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomeLongPressed() {
                MLog.warn("On Home watcher long");
                ApplicationConstantBase.setHomeButtonPressed(true);
            }

            @Override
            public void onHomePressed() {
                MLog.warn("On Home watcher");
                ApplicationConstantBase.setHomeButtonPressed(true);
            }
        });
        homeWatcher.startWatch();

        menuItemsHandler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    // Application key 4 gets the kids menu. Any exception while rendering is
                    // logged and the message is dropped.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                        renderMenuItemsKids();
                    } else {
                        renderMenuItems();
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });

        logoutProgressHandler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                navigateWhenLogout();
                return false;
            }
        });

        // Decides the first screen to show. Each outcome opens exactly one destination, and any
        // exception is logged instead of propagated.
        checkEmailAgreementDoneHandler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    MLog.debug("check nav check email");

                    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("fragmentname")) {
                        android.os.Bundle returnBundle = new android.os.Bundle();
                        returnBundle.putString("Login", "login");
                        // Only the exact value "1" marks the return as coming from an update. Null
                        // and empty values add no flag.
                        if (is_Update_Done != null && !is_Update_Done.equals("") && is_Update_Done.equals("1")) {
                            returnBundle.putString("isFromUpdate", "true");
                        }

                        // The terms check comes before the "fragmentname" routing, so a confirmed
                        // email with unaccepted terms always lands on the terms screen, whatever
                        // target the intent asked for.
                        if (isEmailIdConfirmed == 1 && isTermsAndconditionAccepted == 0) {
                            ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", returnBundle);
                        } else if (getIntent().getExtras().getString("fragmentname").equals("talbevel_syncsummary")) {
                            FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.fragment_container, com.talbevel.app.uilib.TalbevelSyncSummary.newInstance(com.talbevel.app.uilib.TalbevelSyncSummary.class.getName(), null));
                            fragmentTransaction.commit();
                        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 &&
                                getIntent().getExtras().getString("fragmentname").equals("edit_profile")) {
                            ApplicationUtil.openClassFinish(context, "TalbevelDashBoardNavigator", null);
                        } else {
                            notificationNavigation();
                        }

                    } else {
                        MLog.debug("check nav check email 1");
                        android.os.Bundle returnBundle = new android.os.Bundle();

                        returnBundle.putString("Login", "login");
                        if (is_Update_Done != null && !is_Update_Done.equals("") && is_Update_Done.equals("1")) {
                            returnBundle.putString("isFromUpdate", "true");
                        }

                        // An unconfirmed email takes priority over terms acceptance. The profile
                        // edit screen is picked by the application key: 4 and 3 have their own
                        // screens, and every other value uses the default one.
                        if (isEmailIdConfirmed == 0) {
                            ApplicationUtil.isProfleEditFirstTime = true;
                            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                                ApplicationUtil.openClassFinish(context, "TalbevelKidsProfileEdit", returnBundle);
                            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                                ApplicationUtil.openClassFinish(context, "TalbevelParentProfileEdit", returnBundle);
                            } else {
                                ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", returnBundle);
                            }
                        } else if (isEmailIdConfirmed == 1 && isTermsAndconditionAccepted == 0) {
                            ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", returnBundle);
                        } else {
                            ApplicationUtil.isProfleEditFirstTime = false;
                            MLog.debug("home screen starting bgnotfication service");
                            displaySyncStripWhileSyncRunning();
                            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                            MLog.warn("another naigation isUpdateFailed is false");

                            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                                SharedPreferences prefs = getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
                                MLog.warn("We have the shared preference here" + prefs);

                                // Only a non-null empty token returns the user to login and stops
                                // background sync. A null token and any non-empty token both go to
                                // the landing screen.
                                if (ApplicationUtil.accessToken != null && ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                                    basedOnPackageConditionNavigateLogin();
                                    stopSyncInBackground();
                                } else {
                                    MLog.warn("hanlder navigating to course list 1");
                                    navigateLandingScreenBasedOnPackage();
                                }
                            } else
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", null);
                        }
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });


        // Expects a serializable ArrayList under "NOTIFICATION_DATA". A missing or differently
        // typed value ends in the catch, and then the counter is not reset.
        userOpenNotification = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {

                    Bundle messageData = message.getData();

                    ArrayList noticeObjectArrayList = (ArrayList)
                            messageData.getSerializable("NOTIFICATION_DATA");

                    android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                    android.app.Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    // An existing "dialog" fragment is only removed, and no new dialog is shown in
                    // that same message. Either way the counter is reset below.
                    if (prev != null) {
                        ft.remove(prev);
                    } else {
                        ft.addToBackStack(null);
                        // Create and show the dialog.
                        NotificationDialog newFragment = NotificationDialog.newInstance("m", noticeObjectArrayList);
                        newFragment.show(ft, "dialog");
                    }

                    // commit() writes synchronously, so the zeroed counter is stored before the
                    // label shows "0".
                    prefs.edit().putInt("notification_counter", 0).commit();
                    floatingTextCounter.setText("0");

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

                return false;
            }
        });

        userRenderHandler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The profile header is rendered outside the try, so only the menu-item lookup is
                // protected. Item id 31 is hidden only on an exact, case-insensitive match of one
                // service URL.
                Home.this.showUserProfileInfo(view);

                try {
                    MenuItem lnsDartsMenuItem = navigationView.getMenu().findItem(31);
                    if (lnsDartsMenuItem != null) {
                        if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("https://lms.example"))
                            lnsDartsMenuItem.setVisible(false);
                    }
                } catch (Exception err) {
                    ApplicationUtil.loggerInfo(err);
                }

                return false;
            }
        });

        launchLoginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                android.content.SharedPreferences prefs = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                // The stored login credential is dropped before any login or sign-up screen opens.
                // apply() writes it asynchronously.
                prefs.edit().remove("LOGIN_CREDENTIAL").apply();

                android.content.SharedPreferences prefsInfo = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                // Sign-up visibility defaults to false when the preference was never written.
                boolean isFirstTimeUser = prefsInfo.getBoolean("FIRST_TIME_USER", false);

                android.os.Bundle args = new android.os.Bundle();
                args.putBoolean("IS_SIGN_UP_VISIBLE", isFirstTimeUser);

                // Any BUILD_CONFIG other than 1 leaves the navigation to
                // basedOnPackageConditionNavigateLogin.
                if (ApplicationConstantBase.BUILD_CONFIG != 1) {
                    basedOnPackageConditionNavigateLogin();
                } else {
                    // With no existing user, the screen depends on the package check and then on
                    // whether ORGANIZATION is "None". Otherwise the organisation id is passed
                    // through the bundle.
                    if (!ApplicationUtil.isUserExist) {

                        if (ApplicationUtil.checkApplicationPackage(context)) {
                            ApplicationUtil.openStudentFragment(context,
                                    "TalbevelLoginSignUpTeacherActivity", null);
                        } else {

                            if (ApplicationConstant.ORGANIZATION.equalsIgnoreCase("None")) {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                                        "TalbevelStudentProfStartFragment", null);
                            } else {

                                android.os.Bundle argsBundle = new android.os.Bundle();
                                argsBundle.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);

                                ApplicationUtil.isProfleEditFirstTime = true;

                                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                                        "TalbevelOrganisationDetailTabFragment", argsBundle);
                            }

                        }


                    } else {
                        MLog.debug("home screen outside else 5");

                        // Returning users get the login screen, except application key 2, which
                        // gets the conference login.
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelLoginScreenFragment", null);
                        } else {
                            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelConfernenceLoginFragment", null);
                        }
                    }
                }
                return false;
            }
        });

        // Custom Application Handling
        if (ApplicationConstantBase.BUILD_CONFIG == 0) {
            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                // If the logo file does not exist, the header keeps whatever image it already had.
                if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                    Bitmap parentLogo = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                    imgTalbevelHeader.setImageBitmap(parentLogo);
                }
            } else {
                imgTalbevelHeader.setImageResource(R.drawable.universitylogo);
            }

            if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://campus.example/learning")) {
                imageViewLogo.setVisibility(View.GONE);
                imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_headercolor_ku));
            } else {
                imageViewLogo.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException on a malformed theme
                    // string. The catch below then leaves the remaining colours and the icon tint
                    // unapplied.
                    if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                        mainLayoutLogin.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

                        // Application key 4 keeps a white toolbar even when a theme colour is set,
                        // and its header background is not themed.
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                            MLog.warn("setting toolbar color here -1");
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                        } else {
                            imgTalbevelHeader.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

                            MLog.warn("setting toolbar color here -2" + ApplicationConstantBase.APPLICATION_COLOR_THEME);
                            toolbar.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                        }
                        // Icons are tinted only on the themed path, after the toolbar colour is
                        // set.
                        tintNavigationMenuIcon();
                    } else {
                        mainLayoutLogin.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                            MLog.warn("setting toolbar color here -3");
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                        } else {
                            MLog.warn("setting toolbar color here -4");

                            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                                // For application key 3, a service URL containing MAVERICKS
                                // switches header and toolbar to mav_color.
                                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                                    imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                                } else {
                                    imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                                }
                            } else {
                                imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                                toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                            }
                        }
                    }
                } catch (Exception err) {
                    ApplicationUtil.loggerInfo(err);
                }
            }


        } else {

            // isTeacherApplication is unboxed here, so it must be non-null before this method
            // runs.
            if (!isTeacherApplication) {
                imgTalbevelHeader.setImageResource(R.drawable.universitylogo);
            } else {
                imgTalbevelHeader.setImageResource(R.drawable.universitylogo);
            }
            imageViewLogo.setVisibility(View.VISIBLE);

            mainLayoutLogin.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                MLog.warn("setting toolbar color here -5");
                toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            } else {
                MLog.warn("setting toolbar color here -6");

                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                        toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                    } else {
                        imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                        toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                    }
                } else {
                    // On this path, keys other than 3 and 4 get a green toolbar over a white
                    // header.
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                    imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

                }
            }

        }

        courseListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (courseList != null && courseList.size() > 0) {
                    String groupIds = "";
                    // Absences are counted per course over the last 345600 seconds (4 × 86400,
                    // four days). A course qualifies with 3 or more non-deleted absent rows for
                    // this user; a null result skips the course and an empty one just doesn't
                    // qualify.
                    for (int i = 0; i < courseList.size(); i++) {
                        //check attendance table then push notification
                        ArrayList<ArrayList<String>> attendanceList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail",
                                new String[]{"course_server_id", "group_server_id",
                                        "student_id", "attendance_status", "attendance_code",
                                        "security_code", "is_remote", "attendance_time",
                                        "modified_time", "is_validated", "lat_lng,is_deleted"},
                                "attendance_status='0' and is_deleted=0 and attendance_time >=(" +
                                        ApplicationUtil.getCurrentUnixTime() + "- 345600) and course_server_id =" +
                                        courseList.get(i).get(1) + " and student_id =" + ApplicationUtil.userId, context
                        );

                        if (attendanceList == null) {
                            continue;
                        } else if (attendanceList.size() >= 3) {
                            // groupIds is built from column 0 of each row, while the query filters
                            // on column 1 as course_server_id. The string keeps a trailing comma,
                            // e.g. "12,15," for two qualifying rows.
                            groupIds = groupIds + courseList.get(i).get(0) + ",";
                        }

                    }
                    if (groupIds.trim().length() > 0) {
                        String previousNotificationDay = prefs.getString("currentDate", null);
                        SharedPreferences.Editor editor = prefs.edit();
                        // At most one absence notification per calendar day. If "currentDate"
                        // already holds today, the push is skipped; otherwise it is sent. Both
                        // branches store today's date.
                        if (previousNotificationDay != null && previousNotificationDay.equals(ApplicationUtil.getCurrentDate())) {
                            editor.putString("currentDate", ApplicationUtil.getCurrentDate());
                            editor.commit();
                        } else {
                            //push
                            ApplicationUtil.generateCommonNotification(context, groupIds, "Attendance Absent Notification", null, 1121225);
                            editor.putString("currentDate", ApplicationUtil.getCurrentDate());
                            editor.commit();
                        }

                    }
                }
                return false;
            }
        });


    }


    // ---- moved from Home.9.java ----






    private void setListners(){

        promotionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelPromotionalFragment.newInstance(TalbevelPromotionalFragment.class.getName(), null),Home.this);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the shared DISABLE_BACK_PRESS flag before a dialog or another screen
                // opens. The same reset appears in the other navigation handlers.
                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showDialog();
            }
        });

        settingNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                // The current fragment is told about the drawer click before the next screen is
                // opened over it.
                if(Home.this.selectedFragment!=null){
                    Home.this.selectedFragment.onLeftDrawerClicked(true);
                }
                ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(),null),Home.this);
                drawer.closeDrawer(Gravity.START);
            }

        });

        activityNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                if(Home.this.selectedFragment!=null){
                    Home.this.selectedFragment.onLeftDrawerClicked(true);
                }

                // The package check chooses between the activity-wall screen and the
                // teacher/student navigation fragment.
                if(ApplicationUtil.checkApplicationPackage(Home.this.context)){
                    ApplicationUtil.openClass(ActivityWallMainActivity.newInstance(ActivityWallMainActivity.class.getName(),null),Home.this);
                }else{
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this.context,"ActivityWallList",null);
                }
                drawer.closeDrawer(Gravity.START);
            }
        });

        // The filter view may be absent from the layout, so its listener is attached only when it
        // was found.
        if(coursetTypeFilter!=null) {
            coursetTypeFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRightDrawerOpened is a Boolean and is unboxed here, so it must be assigned
                    // before this click arrives or the check throws.
                    if (isRightDrawerOpened) {
                        drawerLayoutRight.closeDrawer(Gravity.RIGHT);
                    } else {
                        // Hides the left navigation view and locks the left drawer closed while
                        // the right filter drawer is open, so the two cannot be open together.
                        navigationView.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        openDrawer(v.getId());
                    }
                }
            });
        }
        webView.setWebViewClient(new Home.ClientWebView());
        // navigationItemSelected is unboxed here, so it must be non-null when setListners runs.
        // Afterwards it is always true.
        if (!navigationItemSelected) {
            navigationItemSelected = true;
        }
    }

    // Keeps every link inside the web view.
    private class ClientWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    private void setOrganisationLogo(String imagePath){
        // The path is stored under "logoPath" before any branch runs, even when it is empty.
        // imagePath must not be null, or equalsIgnoreCase throws.
        SharedPreferences settings = getSharedPreferences("UniversityLogo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("logoPath", imagePath);
        editor.apply();

        if (imagePath.equalsIgnoreCase("")) {
            if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                        unversityLogo.setImageBitmap(myBitmap);
                    } else {
                        // If setting the header image fails, the catch still gives the university
                        // logo the bundled default.
                        try {
                            unversityLogo.setImageResource(R.drawable.mavericks_logo);
                            imgTalbevelHeader.setImageResource(R.drawable.mavericks_logo);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                            unversityLogo.setImageResource(R.drawable.mavericks_logo);
                        }
                    }
                } else {
                    unversityLogo.setImageResource(R.drawable.mavericks_logo);
                }
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            }
        } else {
            if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    // In email-login mode the passed path is ignored and the stored logo file is
                    // used. If that file is missing, the view keeps whatever image it already had.
                    if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                        unversityLogo.setImageBitmap(myBitmap);
                    }
                } else {
                    unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                    // decodeFile returns null for a missing or unreadable file, and
                    // setImageBitmap(null) then leaves the view empty.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                    // Layout heights are in pixels, so this is 100 px on every screen density.
                    // requestLayout makes the new height take effect.
                    unversityLogo.getLayoutParams().height = 100;
                    unversityLogo.requestLayout();
                    unversityLogo.setImageBitmap(myBitmap);
                }
            } else {
                unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                unversityLogo.getLayoutParams().height = 100;
                unversityLogo.requestLayout();
                unversityLogo.setImageBitmap(myBitmap);
            }
        }

    }

    private void setSearchView() {

        final CustomAnimatedImageButton searchBtnMain = findViewById(R.id.searchbtnmain);
        topHeaderText = findViewById(R.id.topHeaderText);
        // Difference key 4 selects the kid-style drawables and hint styling throughout this
        // method.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
           
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                topHeaderText.setTextColor(getResources().getColor(R.color.mav_color));
            } else {
                // Bundle values 2 to 5 share one header colour, and any other value falls through
                // to orange.
                if (ApplicationUtil.checkApplicationBundle(context) == 2
                        || ApplicationUtil.checkApplicationBundle(context) == 3
                        || ApplicationUtil.checkApplicationBundle(context) == 4
                        || ApplicationUtil.checkApplicationBundle(context) == 5) {
                    topHeaderText.setTextColor(getResources().getColor(R.color.edcoach_dark));
                } else {
                    topHeaderText.setTextColor(getResources().getColor(R.color.color_orange));
                }
            }
            searchBtnMain.setBackgroundResource(R.drawable.search_header_top_kid);
        } else if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                topHeaderText.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            topHeaderText.setTextColor(getResources().getColor(R.color.white));
        }
        final CustomAnimatedImageButton searchBackBtn = findViewById(R.id.searchBackbtn);
        viewSwitcher = findViewById(R.id.viewswitcher);
        // The switcher and search view are shared through the ApplicationUtil instance, so they
        // must be set before other code asks for them.
        ApplicationUtil.getInstance().setViewSwitcher(viewSwitcher);
        searchView = findViewById(R.id.searchViewInCourseList);
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {

            searchView.setQueryHint(Html.fromHtml("<font color = #6a6a6a>" + getResources().getString(R.string.your_str) + "</font>"));

            searchBackBtn.setBackgroundResource(R.drawable.back_in_search_kid);
            // The SearchView's inner text field and close button have no public ids and are looked
            // up by name. getIdentifier returns 0 when the name is absent.
            int id = searchView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = searchView.findViewById(id);
            textView.setTextColor(Color.BLACK);

            int closeId = getResources().getIdentifier("android:id/search_close_btn", null, null);
            final ImageView closeBtn = (ImageView) searchView.findViewById(closeId);
            closeBtn.setImageResource(R.drawable.close_button_search_kid);

        }
        // Applies to every variant. The key-4 branch above sets the same hint again.
        searchView.setQueryHint(Html.fromHtml("<font color = #6a6a6a>" + getResources().getString(R.string.your_str) + "</font>"));

        ApplicationUtil.getInstance().setGlobalSearchView(searchView);

        // Set animations for switching views
        viewSwitcher.setOutAnimation(context, R.anim.right_to_left);
        viewSwitcher.setInAnimation(context, R.anim.left_to_right);

        // Set handlers for search module actions
        searchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.logValue("home screen", "search handler called");

                if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                    showSelectedSearchList();
                } else {
                    String alertMessage = getResources().getString(R.string.INVALID_SEARCH_ALERT);
                    displayBlankSerchAlert(alertMessage);
                    if (progressDialog != null) {
                        //dismiss the progress dialog
                        progressDialog.dismiss();
                    }
                }
                // Returning false leaves the message unconsumed, so Handler.handleMessage also
                // runs.
                return false;
            }
        });

        /**
         * Dismisses the progress dialog and shows an application error alert.
         * */
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen", "error handler called");
                if (progressDialog != null) {
                    //dismiss the progress dialog
                    progressDialog.dismiss();
                }

                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR));
                return false;
            }
        });

        topHeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipWindow == null) {
                    tipWindow = new TipWindow(Home.this);
                    // The tooltip stays visible for 4000 ms.
                    tipWindow.setDisplayDuration(4000);
                }
                tipWindow.mTvContent.setText(topHeaderText.getText());
                if (!tipWindow.isTooltipShown()) {
                    tipWindow.showToolTip(v);
                } else {
                    tipWindow.dismissTooltip();
                }
            }
        });

        searchBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("View Switcher", "clickedIn");

                // Closes any open drawer before the header swaps to the search field.
                if (myCustomToggleListener.isAnyDrawerVisible()) {
                    myCustomToggleListener.hideDrawer();
                }
                viewSwitcher.showNext();
                // Clears the previous query. setIconified(false) and requestFocusFromTouch then
                // expand the field and give it focus for typing.
                searchView.setQuery("", false);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });
        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSwitcher.showPrevious();
            }
        });
        searchSettingBtn = findViewById(R.id.settingbtn);

        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            searchSettingBtn.setBackgroundResource(R.drawable.setting_topic_menu_kid);
        }
        // Entries are appended on every call, so calling this method twice duplicates them.
        moduleCheckboxList.add("Course");
        moduleCheckboxList.add("Quiz");
        moduleCheckboxList.add("Forum");

        /**
         * Every module type is selected for search by default.
         * */
        selectedTopicFlag = true;
        selectedQuizFlag = true;
        selectedAssignFlag = true;
        selectedSurveyFlag = true;
        selectedForumFlag = true;
        selectedCourseFlag = true;
        selectedMessageFlag = true;
        selectedAdminMessageFlag = true;
        selectedParticipantNameFlag = true;
        selectedAdminParticipantNameFlag = true;
        searchSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showCustomSearchDialog();
            }
        });

        /**
         * Runs the search when the query is submitted.
         * */
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                // Returning true marks the submit as handled, so SearchView does not fire its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Nothing happens while typing. A search only runs on submit.
                return true;
            }

            public void callSearch(String query) {

                searchValidRecords(query);
            }

        });
    }

    private void setServiceUrlFromDB() {

        // Created before the worker thread starts, so it exists when run() posts to it. It runs on
        // the thread that calls this method, so the logo and theme views are touched there and not
        // on the worker.
        handlerSome = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                  
                    setUniversityLogo(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                } else {
                    setUniversityLogo("");
                }
                setUniversityTheme();

                return false;
            }
        });

        MLog.warn("Fetching the server url from DB");
        // The database read runs off the calling thread. Its results go into shared static
        // constants that other screens read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    UserEntity entity = new UserEntity();
                    ArrayList<String> properties = entity.universityUserCheck(context);
                    // An empty list leaves every constant unchanged and posts no message. A
                    // non-empty list is read at indexes 0 to 4, so it needs at least five entries;
                    // a shorter one throws inside the try, is only logged, and the logo and theme
                    // are not refreshed.
                    if (properties.size() > 0) {

                        // An empty first entry keeps the current SERVICE_URL, but serverUrl below
                        // still receives the empty string.
                        if (!properties.get(0).isEmpty())
                            ApplicationConstantBase.SERVICE_URL = properties.get(0);
                        ApplicationConstantBase.TO_EMAIL_ID = properties.get(1);
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = properties.get(2).trim();
                        // A null fourth entry keeps the previous SUBMISSION_MODE.
                        if (properties.get(3) != null) {
                           
                            ApplicationConstantBase.SUBMISSION_MODE = properties.get(3);
                        }
                        ApplicationConstantBase.IS_MICORSOFT_LOGIN_ENABLE = properties.get(4);
                        serverUrl = properties.get(0);
                        handlerSome.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    MLog.warn("Exception while fetching the server url from DB");
                }
            }
        }).start();
    }


    /**
     * Only email-login mode changes the logos. An empty or missing path shows the bundled default
     * in both header images. The navigation menu icons are tinted in every mode.
     */
    private void setUniversityLogo(String imagePath) {
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            // The logo view is found again through view, so view must already be inflated.
            unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                imgTalbevelHeader.setImageBitmap(myBitmap);
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
                imgTalbevelHeader.setImageResource(R.drawable.mavericks_logo);
                
            }
        }

        tintNavigationMenuIcon();

    }

    // ---- moved from Home.10.java ----
    /**
     * The toolbar.
     */

    /**
     * The main layout login.
     */

    /** The view. */

    /** The MLog. */

    /**
     * The user profile DTO.
     */

    /**
     * The context.
     */

    /**
     * The server url.
     */

    /**
     * The alarm manager.
     */

    /**
     * The pending intent.
     */

    /** The receivers. */

    /** The header relative layout. */

    /** The header image. */

    /** The visible fragment. */

    /** The fragment instance. */

    /** The i show case view listener. */

    /** The second i show case view listener. */

    /**
     * The internet connectivity receiver.
     */


    /** The print log. */

    /**
     * Applies the theme colors and backgrounds to the header and toolbar.
     */
    private void setUniversityTheme() {

        CustomAnimatedLinearLayout linearlayout = (CustomAnimatedLinearLayout) view
                .findViewById(R.id.left_nav_drawer_header);

        // Color.parseColor throws on a malformed theme string and the catch only logs it. Views
        // colored before the failing call keep their new color and the rest keep their old one.
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                mainLayoutLogin.setBackgroundColor(Color
                        .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                // Key 4 always gets a white toolbar, whatever the theme. For key 3, a service url
                // containing MAVERICKS uses mav_color instead of the theme.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    MLog.warn("setting toolbar color here -7");
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                } else {
                    MLog.warn("setting toolbar color here -8");
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                        } else {
                            toolbar.setBackgroundColor(Color
                                    .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                            imgTalbevelHeader.setBackgroundColor(Color
                                    .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                        }
                    } else {
                        toolbar.setBackgroundColor(Color
                                .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                        imgTalbevelHeader.setBackgroundColor(Color
                                .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    }
                }
                // Keys 4 and 5 get a drawable header background rather than a color. Bundles 2 to
                // 5 take precedence over the package check.
                if ((ApplicationUtil.checkApplicationDifferenceKey(context) == 4) || (ApplicationUtil.checkApplicationDifferenceKey(context) == 5)) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
                    } else {
                        if ((ApplicationUtil.checkApplicationBundle(context) == 2) || (ApplicationUtil.checkApplicationBundle(context) == 3)
                                || (ApplicationUtil.checkApplicationBundle(context) == 4) || (ApplicationUtil.checkApplicationBundle(context) == 5)) {
                            headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
                        } else if (ApplicationUtil.checkApplicationPackage(context)) {
                            headerRelativeLayout.setBackgroundResource(R.drawable.teacher_fes_background);
                        } else {
                            headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);
                        }
                    }
                } else {
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                        headerRelativeLayout.setBackgroundColor(Color
                                .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    } else {
                        headerRelativeLayout.setBackgroundColor(Color
                                .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    }
                }
            } else {

                mainLayoutLogin.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                // This branch mirrors the one above, with resource colors in place of the empty
                // theme string, so both branches must be changed together.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    MLog.warn("setting toolbar color here -9");
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                } else {
                    MLog.warn("setting toolbar color here -10");
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                        } else {
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                        }
                    } else {
                        toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_blue));
                        imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_blue));
                    }
                }
                if ((ApplicationUtil.checkApplicationDifferenceKey(context) == 4) || (ApplicationUtil.checkApplicationDifferenceKey(context) == 5)) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
                    } else {
                        if ((ApplicationUtil.checkApplicationBundle(context) == 2) || (ApplicationUtil.checkApplicationBundle(context) == 3)
                                || (ApplicationUtil.checkApplicationBundle(context) == 4) || (ApplicationUtil.checkApplicationBundle(context) == 5)) {
                            headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
                        } else if (ApplicationUtil.checkApplicationPackage(context)) {
                            headerRelativeLayout.setBackgroundResource(R.drawable.teacher_fes_background);
                        } else {
                            headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);
                        }
                    }
                } else {
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                        headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                    } else {
                        headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                    }
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Restores the global settings from the shared preferences.
     */

    private void settingUpGlobalEssentialVar() {

        // Preferences are restored only in this build and login mode. The menu tinting below runs
        // in every case.
        if (ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN == 1) {

            SharedPreferences sh_Pref = getSharedPreferences(
                    "central_activtaed", MODE_PRIVATE);
            MLog.warn("We have the shared preference here on resume"
                    + sh_Pref);

            serverUrl = sh_Pref
                    .getString(
                            "server_url",
                            "");
            String emailid = sh_Pref
                    .getString(
                            "support_email",
                            "");
            String themeColor = sh_Pref
                    .getString(
                            "theme_color",
                            "");
            String submissionMode = sh_Pref
                    .getString(
                            "submissionMode",
                            "");
            String attedanceTime = sh_Pref
                    .getString(
                            "attendance_time",
                            "900");
            String alternateLoginStatus = sh_Pref
                    .getString(
                            "alternate_login_visible",
                            "1");

            // These parses sit outside any try, so a non-numeric stored value throws out of this
            // method. When the key is absent, the defaults "900" and "1" are used.
            ApplicationConstantBase.commonAttendanceTime = Integer.parseInt(attedanceTime);
            ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = Integer.parseInt(alternateLoginStatus);
            MLog.warn("What we got server url resume" + serverUrl);
            MLog.warn("What we got server url is empty resume"
                    + serverUrl.isEmpty());
            // An empty stored url means nothing was saved. The url is then read from the database
            // instead, and the other globals and the theme keep their current values.
            if (!serverUrl.isEmpty()) {
                ApplicationConstantBase.SERVICE_URL = serverUrl;
                ApplicationConstantBase.TO_EMAIL_ID = emailid;
                // The value is trimmed because Color.parseColor rejects surrounding spaces, and
                // the theming below parses this string.
                ApplicationConstantBase.APPLICATION_COLOR_THEME = themeColor
                        .trim();
                ApplicationConstantBase.SUBMISSION_MODE = submissionMode;
                // The logo path is looked up again for the absolute path. An empty string is
                // passed when no logo file exists.
                if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                    setUniversityLogo(ApplicationUtil
                            .checkUniveristyLogoPath()
                            .getAbsolutePath());
                } else {
                    setUniversityLogo("");
                }
                setUniversityTheme();
            } else {
                setServiceUrlFromDB();
            }
        }
        // Tinting failures are only logged, so the restored settings above stay in place.
        try {
            tintNavigationMenuIcon();
        } catch (Exception e1) {
            ApplicationUtil.loggerInfo(e1);
        }
    }


    /**
     * Starts a manual sync after a short delay when internet is available.
     */
    private void startManualSync() {
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one. Connectivity is checked when the runnable fires, 500 ms later, not when it
        // is scheduled.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (ApplicationUtil.checkInternetConn(context)) {

                        MLog.warn("Alex Sync check Home startManualSync() ");
                        // The flag is global and stays true after this call. startSync receives
                        // the same value.
                        ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                        SyncEventManager.getInstance().startSync(
                                ApplicationConstantBase.MANUAL_SYNC_FLAG, context);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }, 500);
    }

    /**
     * Shuts down sync on a background thread.
     */
    private void stopSyncInBackground() {
        // Shutdown runs on its own thread and is not awaited, so this method returns before sync
        // has stopped.
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                ApplicationUtil.shutDownSync(context);
            }
        });
        mThread.start();
    }

    /**
     * Unregisters the internet connectivity receiver.
     */

    private void unRegisterInternetIntent() {

        // unregisterReceiver throws when the receiver is not registered. Catching it lets this be
        // called twice or before registration without crashing.
        try {
            unregisterReceiver(internetRecieverForNaugatAndAbove);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Opens the apk update screen.
     */
    private void updateTalbevelFunction() {

        // Both static lists are replaced with empty ones before the update screen opens, so
        // nothing from an earlier parse remains in them.
        TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
        TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();

        try {

            MLog.warn("apk update inside start update process function");

            Bundle extra = new Bundle();
            extra.putString("fromActivity", "btnUpdate");
            // The update screen receives this as a failed-update start that was not triggered from
            // the background.
            extra.putBoolean("fromFailUpdate", true);
            extra.putBoolean("frombackground", false);


            ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),"TalbevelUpdateApk",extra);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Decides which fragment to show first, based on the signup preference and the application type.
     */
    private void whileNavigateonESP() {
        SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A missing flag counts as not signed up on a tablet.
        boolean tablet = Boolean.valueOf(settings.getBoolean("TABLET_SIGNUP", false));
        if (tablet) {
            ApplicationUtil.openClassFinishTeacher(this, "TalbevelSelectCourseTypeTabFragment", null);
        } else {
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment",null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
            }
        }
        // This is set to "no" after every branch, once a first screen has been opened.
        ApplicationUtil.IS_FIRST = "no";
    }

    protected void OpenDetailActivity(String moduleType, boolean flagOnlineText, boolean flagUploadFile, String topicId, String serverId, String courseId,
                                      String courseName, String submitStatus, String gradeStatus, boolean lockStatus, int spareInt,
                                      String lockMessage, String submitId, String teacherName, int marksObtained, int marksTotal, int marksWeight,
                                      boolean userFlagLock, String assignmentRef, String startDate, String endDate, int userType) {

        // Only "assignment" or "assign", in any case, are handled. A null or other module type
        // opens nothing.
        if ((assignmentRef != null) && (moduleType != null) &&
                (moduleType.equalsIgnoreCase("assignment")
                        || moduleType.equalsIgnoreCase("assign"))) {

            // A locked user or user type 1 gets the submit screen. Its keys differ from the grade
            // list's: "assignId" and "sendername" here, "serverId" and "teacherName" there.
            if (userFlagLock || userType == 1) {

                Bundle extras = new Bundle();
                extras.putString("sendername", teacherName);
                extras.putString("submitId", submitId);
                extras.putString("assignId", serverId);
                // The grade value is turned into a string by joining it to an empty string.
                extras.putString(
                        "ProgressValue",
                        "" + ApplicationUtil.getGradeMarksValue(marksObtained,
                                marksTotal, marksWeight));
                extras.putString("courseName", courseName);
                extras.putString("moduleType", ApplicationUtil
                        .getAssignmentType(flagUploadFile,
                                flagOnlineText, this));
                extras.putString("assignmentSubmitted", submitStatus);
                extras.putString("topicId", topicId);
                extras.putBoolean("flagOnlineText", flagOnlineText);
                extras.putBoolean("flagUploadFile", flagUploadFile);
                extras.putString("courseId", courseId);
                extras.putString("submitStatus", submitStatus);
                extras.putString("gradeStatus", gradeStatus);
                extras.putBoolean("lockStatus", lockStatus);
                extras.putString("lockMessage", lockMessage);
                extras.putBoolean("userFlagLock", userFlagLock);
                extras.putString("startDate", startDate);
                extras.putString("endDate", endDate);
                extras.putString("moduleType", moduleType);

                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSubmitAssignmentDetailActivity", extras);
            } else {
                Bundle extras = new Bundle();
                extras.putBoolean("flagOnlineText", flagOnlineText);
                extras.putBoolean("flagUploadFile", flagUploadFile);
                extras.putString("topicId", topicId);
                extras.putString("serverId", serverId);

                extras.putString("courseId", courseId);
                extras.putString("courseName", courseName);
                extras.putString("submitStatus", submitStatus);
                extras.putString("gradeStatus", gradeStatus);
                extras.putBoolean("lockStatus", lockStatus);
                extras.putString("lockMessage", lockMessage);
                extras.putString("submitId", submitId);
                extras.putString("teacherName", teacherName);
                extras.putBoolean("userFlagLock", userFlagLock);
                extras.putString("startDate", startDate);
                extras.putString("endDate", endDate);
                extras.putString("moduleType", moduleType);

                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAssignmentDetailGradeList", extras);
            }
        } else if ((moduleType != null)
                && (moduleType.equalsIgnoreCase("assignment") || moduleType
                .equalsIgnoreCase("assign")) && assignmentRef == null) {
            Bundle extras = new Bundle();
            extras.putBoolean("flagOnlineText", flagOnlineText);
            extras.putBoolean("flagUploadFile", flagUploadFile);
            extras.putString("topicId", topicId);
            extras.putString("serverId", serverId);

            extras.putString("courseId", courseId);
            extras.putString("courseName", courseName);
            extras.putString("submitStatus", submitStatus);
            extras.putString("gradeStatus", gradeStatus);
            extras.putBoolean("lockStatus", lockStatus);
            extras.putString("lockMessage", lockMessage);
            extras.putString("submitId", submitId);
            extras.putString("teacherName", teacherName);
            extras.putBoolean("userFlagLock", userFlagLock);
            extras.putString("startDate", startDate);
            extras.putString("endDate", endDate);
            extras.putString("moduleType", moduleType);

            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAssignmentDetailGradeList", extras);
        }
    }

    /**
     * Shows the alert dialog when a last access time is stored, then saves the
     * current last access time.
     */

    public void alertFiveDayLogin() {

        try {
            UserEntity userEntity = new UserEntity();

            String date = userEntity.getConfigurationInfoForAlert("lastAccessTime");

            // A null or blank stored time means no earlier access, so no dialog is shown. The
            // current time is saved in both cases.
            if ((date != null) && (date.trim().length() > 0)) {

                Log.d("alertFiveDayLogin", "alertFiveDayLogin");

                showCustomDialog(date);
                savelastAccessTime(userEntity);
            } else {
                savelastAccessTime(userEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {

        // The locale is applied to the base context before super, so resources resolve in the
        // saved language. MultiDex.install runs after super because it needs the attached base
        // context.
        Context context = LocaleHelper.onAttach(newBase, LocaleHelper.getLanguage(newBase));
        super.attachBaseContext(context);
        MultiDex.install(this);
    }


    protected void clearIntent() {
        // Only this extra is removed, so later reads of this intent no longer see it and its other
        // extras stay.
        getIntent().removeExtra("fragmentname");
    }

    public void clickOnPopUpAlarm(long start) {

        // start is in seconds and becomes milliseconds on the wall clock, so a start of 60 fires
        // 60000 ms from now. RTC_WAKEUP wakes the device for it. am and pi must be set before this
        // is called.
        am.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (start * 1000), pi);
    }

    /**
     * Displays an alert dialog with the given message.
     *
     * @param errorMessage the error message
     */
    protected void displayBlankSerchAlert(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(errorMessage);
        // The dialog can only be closed with OK, and the OK handler adds nothing beyond the
        // default dismiss.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.oktext,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Opens the profile edit screen that fits the application type.
     */
    protected void displayUserProfile() {
        Bundle args = new Bundle();

        args.putString("firstname", resDto.getFirstName());
        args.putString("lastname", resDto.getLastName());
        args.putString("emailid", resDto.getEmail());
        args.putString("phoneno", resDto.getPhone1());
        args.putString("city", resDto.getCity());
        args.putString("country", resDto.getCountry());
        // Login is always empty from this screen.
        args.putString("Login", "");

        // Key 4 opens the kids editor and key 3 the parent editor. Every other key opens the
        // general editor.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {

            ApplicationUtil.openClass(
                    TalbevelKidsProfileEdit.newInstance(
                            TalbevelKidsProfileEdit.class.getName(), args),
                    this);

        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            ApplicationUtil.openClass(TalbevelParentProfileEdit.newInstance(
                    TalbevelParentProfileEdit.class.getName(), args), this);
        } else {
            ApplicationUtil.openClass(
                    TalbevelProfileEdit.newInstance(
                            TalbevelProfileEdit.class.getName(), args), this);

        }
    }

    public float getBatteryLevel(Intent batteryIntent) {

        printLog.logValue("home activity ", "Device Security getBatteryLevel called");

        int currentLevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);

        printLog.logValue("home activity ", "Device Security currentLevel--"
                + currentLevel + "--scale--" + scale);

        if (currentLevel >= 0 && scale > 0) {
            // Gives a percentage, so level 45 with scale 50 returns 90.0. A missing extra reads as
            // -1 and a zero scale would divide by zero; both return 0.0, which looks the same as
            // an empty battery.
            return ((float) currentLevel / (float) scale) * 100.0f;
        } else
            return 0.0f;
    }

    @Override
    public void getSelectedFragmentName(int fragmentName,
                                        TalbevelDirectionHelpImplActivity instance) {

        // Each call replaces the visible fragment and the listener, so the most recent caller
        // wins.
        visibleFragment = fragmentName;
        fragmentInstance = instance;
        iShowCaseViewListener = instance;

        if (visibleFragment == 8) {
            iShowCaseViewListener = instance;

        }

    }

    @Override
    public void initializeIshowCaseListener(
            TalbevelDirectionHelpImplActivity parentimplementation) {

        // This listener is kept separately from the one set by getSelectedFragmentName, and
        // neither overwrites the other.
        iShowCaseViewListener1 = parentimplementation;
    }

    public boolean isReceiverRegistered(BroadcastReceiver receiver) {

        // This checks only the local list, using equals, not what the system has registered. A
        // receiver registered without being added to the list reports false.
        boolean isRegistered = receivers.contains(receiver);
        printLog.logValue(Home.class.getSimpleName(),
                "is receiver " + receiver + " registered? " + isRegistered);
        return isRegistered;
    }


    // ---- moved from Home.11.java ----
    /**
     * Boxed, so it must be set before codes 6, 8, 11, 12, 14, 15, 36, 81, 179 or 185 arrive;
     * unboxing a null here throws NullPointerException.
     */
    /**
     * Rows of the right-drawer list, each a list of strings. Cases that add or drop rows work on a
     * copy, so this list keeps its original order and size between calls.
     */

    // Adjusts the toolbar buttons and the right navigation course list for the given screen code.
    public void kidsSwitchFunction(int navigationDrawerSwitch, boolean isLongClickDisable) {
        switch (navigationDrawerSwitch) {
            case 64:
                // INVISIBLE keeps the button's space in the toolbar, while GONE frees it. That is
                // the only difference between codes 64 and 65.
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 65:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 174:
            case 175:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.filters_kid);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 1:
                if (ApplicationConstant.THIRD_PART_INVOKE) {
                    if (ApplicationConstantBase.FILE_OPEN_CASE) {
                        printLog.logValue("home class", " open file of assignment");

                    } else {
                        // The flag is cleared only when no file is being opened. With
                        // FILE_OPEN_CASE set, it stays true and later calls keep taking this
                        // branch.
                        ApplicationConstant.THIRD_PART_INVOKE = false;
                    }
                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);

                }
                // This runs last in this case, so its visibility settings override those above.
                // The block above only logs or clears THIRD_PART_INVOKE.
                if (isLongClickDisable) {
                    settingCourseButton.setVisibility(View.GONE);
                    courseListView.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);

                    settingCourseButton.setBackgroundResource(R.drawable.setting_notification_kid);
                    settingCourseButton.setContentDescription(getString(R.string.settings));
                    webViewFragmentButton.setVisibility(View.VISIBLE);

                    webViewFragmentButton.setBackgroundResource(R.drawable.forum_notification_kid);

                }
                break;
            case 150:
                settingCourseButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.pin_share);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 179:
            case 81:
                // The selected course is cleared once per arrival from the drawer. Later calls
                // with the flag already false keep the current selection.
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                // A new adapter is built on every call. This one uses listCourses itself, not a
                // copy. Single choice lets only one row be checked at a time.
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 185:
            case 6:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);
                webViewFragmentButton.setVisibility(View.GONE);

                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 205:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 3:


                // The course-type filter appears only when BUILD_CONFIG is 1. The list itself is
                // shown in every build.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    coursetTypeFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    coursetTypeFilterLayout.setVisibility(View.GONE);
                }
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);


                break;
            case 5:
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                break;
            case 8:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);
                courseListView.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);

                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;
            case 10:
                settingCourseButton.setVisibility(View.GONE);

                break;
            case 11:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.forum_notification_kid);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 12:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 13:
            case 23:
                settingCourseButton.setVisibility(View.GONE);

                webViewFragmentButton.setVisibility(View.GONE);

                // Codes 13 and 23 are the only ones here that show the web view. No case in this
                // method hides it again.
                webView.setVisibility(View.VISIBLE);
                break;
            case 14:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);


                // This is a shallow copy: the inner rows are shared, but inserting or removing
                // rows leaves listCourses unchanged.
                ArrayList<ArrayList<String>> courseList = new ArrayList(listCourses);
                ArrayList<String> courseDetail = new ArrayList<>();
                courseDetail.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_admin_message_detail));
                // Each row is a label followed by an id string. This added row carries "-10".
                courseDetail.add("-10");
                // Only a non-empty list gets the extra row, so index 1 is always valid (for one
                // row, index 1 equals the size).
                if (!courseList.isEmpty()) {
                    if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1) {
                        // This replaces the first row instead of inserting. For [A, B], this
                        // branch gives [admin, B] and the other gives [A, admin, B].
                        courseList.remove(0);
                        courseList.add(0, courseDetail);
                    } else {
                        courseList.add(1, courseDetail);
                    }
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, courseList);

                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 15:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                // Key 3 hides the button with INVISIBLE, so the toolbar layout keeps its space.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    settingCourseButton.setVisibility(View.INVISIBLE);
                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);

                }
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> courseListPC = new ArrayList(listCourses);
                ArrayList<String> courseDetailPC = new ArrayList<>();
                courseDetailPC.add("Personal Event");
                courseDetailPC.add("-20");
                if (!courseListPC.isEmpty()) {

                    // Inserted second, after the first row. For example, [A, B] becomes [A,
                    // Personal Event, B].
                    courseListPC.add(1, courseDetailPC);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, courseListPC);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 16:
                // A missing counter reads as 0, which hides the floating button.
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                    settingCourseButton.setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                    settingCourseButton.setVisibility(View.INVISIBLE);
                }
                webViewFragmentButton.setVisibility(View.GONE);

                settingCourseButton.setVisibility(View.VISIBLE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;
            case 17:
            case 18:
            case 19:
                settingCourseButton.setVisibility(View.VISIBLE);

                webViewFragmentButton.setVisibility(View.GONE);


                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);
                // Copied so that removing the first row does not touch listCourses. For [A, B, C],
                // the drawer shows [B, C]. An empty list is left as is.
                ArrayList<ArrayList<String>> EventcourseList = new ArrayList(listCourses);

                if (!EventcourseList.isEmpty()) {
                    EventcourseList.remove(0);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, EventcourseList);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 28:
                if (ApplicationUtil.isProfleEditFirstTime) {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);

                } else {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                }
                break;
            case 30:
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                }
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);


                break;
            case 33:
                // No other case in this method unlocks the drawer, so the lock stays after later
                // codes are applied here.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 34:
            case 35:
                settingCourseButton.setVisibility(View.VISIBLE);

                webViewFragmentButton.setVisibility(View.GONE);


                // Unlike the cases guarded by isMovedFromNavigationDrawer, codes 34 and 35 always
                // clear the selected course.
                ApplicationUtil.getInstance().setCourseSelected(null);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 36:
                if (isMovedFromNavigationDrawer) {

                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);

                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> courseListPCA = new ArrayList(listCourses);
                ArrayList<String> courseDetailPCA = new ArrayList<>();
                courseDetailPCA.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_calander_personal_event_detail));

                courseDetailPCA.add("-20");
                // The personal-event row goes at index 1 before the time-table row goes at index
                // 2. Both are guarded by the same emptiness check, so when the second insert runs
                // the list holds at least two rows. For [A], the result is [A, personal, Time
                // Table].
                if (!courseListPCA.isEmpty()) {
                    courseListPCA.add(1, courseDetailPCA);
                }
                // The time-table row is added only when BUILD_CONFIG is 0 and EMAIL_LOGIN is 1.
                if (ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    ArrayList<String> courseDetailTimeTable = new ArrayList<>();
                    courseDetailTimeTable.add("Time Table");
                    courseDetailTimeTable.add("-30");
                    if (!courseListPCA.isEmpty()) {
                        courseListPCA.add(2, courseDetailTimeTable);
                    }
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, courseListPCA);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 42:
            case 57:
            case 61:
            case 62:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 96:
                settingCourseButton.setVisibility(View.GONE);

                webViewFragmentButton.setVisibility(View.GONE);


                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.GONE);
                // Menu group 0 of the main navigation view is hidden and leftForPro is shown in
                // its place. No other case here reverses this.
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, false);
                leftForPro.setVisibility(View.VISIBLE);
                break;

            // Any code not listed hides both toolbar buttons and leaves the list, filter layout
            // and drawer as they were.
            default:
                settingCourseButton.setVisibility(View.GONE);

                webViewFragmentButton.setVisibility(View.GONE);


        }
    }

    // ---- moved from Home.12.java ----



    /**
     * Id of the fragment on screen; onBackPressed picks its action mostly from this value.
     */



    /**
     * Shows the logout progress dialog and then does the slow shutdown on a worker thread. The
     * result goes back only through errorhandler and logoutProgressHandler, so both must be set
     * before this is called.
     */
    public void logoutApp() {
        // Reuses a dialog that is already showing, so a second logout tap does not stack a second
        // dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            printLog.logValue("module activity ", "logout progress dialog is already displayed");
        } else {
            progressDialog = new TalbevelProgressDialog(context).show(
                    context, "", getString(R.string.LOGOUT_PROGRESS_MSG));
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                // shut down sync
                ApplicationUtil.shutDownSync(context);
                // retry until the sync state could be read without an error
                Boolean flag = true;
                // An exception skips the rest of the pass and retries at once, with no delay and
                // no limit. Only a pass that reaches the end leaves the loop.
                while (flag) {
                    try {
                        if (ApplicationConstantBase.COURSE_FINDER_DONE) {
                            printLog.logValue("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);

                        }
                    } catch (Exception e1) {
                        ApplicationUtil.loggerInfo(e1);
                        // errorhandler gets one message per failed pass, so repeated failures post
                        // repeated messages.
                        errorhandler.sendEmptyMessage(0);
                        e1.printStackTrace();
                        continue;
                    }
                    // stop the activity executor
                    ActivityExecutor.getInstance().stop();

                    logoutProgressHandler.sendEmptyMessage(0);

                    flag = false;
                }

            }
        }).start();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        printLog.logValue("home activity ", "apk install onActivityResult called---" + requestCode + "--resultCode-" + resultCode + "-data--" + data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {

        try {
            // If either drawer is open, the press only closes drawers. Both are closed, even when
            // only one was open.
            if (drawer.isDrawerOpen(GravityCompat.START) || drawerLayoutRight.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.START);
                drawerLayoutRight.closeDrawer(GravityCompat.END);

            } else {
                // check whether the current selected fragment is
                // overriding the method
                if (selectedFragment != null && (selectedFragment.onBackPressedFragment() || selectedFragment.isBackTrue())) {
                    // This branch runs only when the fragment handles back itself or reports
                    // isBackTrue. The order of the checks below decides which rule wins.
                    if ((visibleFragment == 10) && (ApplicationUtil.checkApplicationDifferenceKey(context) == 2)) {

                        super.onBackPressed();

                    } else if (visibleFragment == 22) {

                        finish();

                    } else if ((visibleFragment == 170) && (ApplicationUtil.checkApplicationDifferenceKey(context) == 2)) {

                        super.onBackPressed();

                    } else if (ApplicationUtil.DISABLE_BACK_PRESS) {
                        // Each one-shot flag in this chain takes exactly one back press. It is
                        // cleared and nothing else happens. Only the first flag set, in chain
                        // order, is cleared per press.
                        ApplicationUtil.DISABLE_BACK_PRESS = false;

                    } else if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                        ApplicationUtil.FROM_LOGIN_SIGN_UP = false;

                    } else if (ApplicationUtil.ASSIGNMENT_SUBMIT_BACK) {
                        ApplicationUtil.ASSIGNMENT_SUBMIT_BACK = false;

                    } else if (ApplicationUtil.WHITE_BOARD_DRAWING) {
                        ApplicationUtil.WHITE_BOARD_DRAWING = false;

                    } else if (ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK) {
                        ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK = false;

                    } else if (ApplicationUtil.QUIZ_SUBMIT_BACK) {
                        ApplicationUtil.QUIZ_SUBMIT_BACK = false;

                    } else if (ApplicationUtil.IS_COURSE_LIST_BACKPRESSED) {
                        ApplicationUtil.IS_COURSE_LIST_BACKPRESSED = false;
                        // Leaving the course list also drops the reference-link state, so the
                        // branch for value 3 later sees it as false.
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

                    } else if (!ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK && !ApplicationUtil.DISABLE_BACK_PRESS
                            && !ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT) {

                        if (ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT) {
                            ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT = false;

                        } else if (visibleFragment == 76) {
                            navigateLandingScreenBasedOnPackage();

                        } else if ((null != selectedFragment) && (ApplicationConstant.FROM_NOTIFICATION) &&
                                ((visibleFragment == 38) || (visibleFragment == 10) || (visibleFragment == 27)
                                        || (visibleFragment == 32) || (visibleFragment == 26) || (visibleFragment == 7) ||
                                        (visibleFragment == 25))) {
                            // The notification flag is cleared before leaving, so the next back
                            // press on the landing screen follows the normal rules.
                            ApplicationConstant.FROM_NOTIFICATION = false;


                            navigateLandingScreenBasedOnPackage();


                        } else if (null != selectedFragment && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 64) {
                            ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
                            navigateLandingScreenBasedOnPackage();


                        } else if (null != selectedFragment && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 93) {
                            ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;

                            navigateLandingScreenBasedOnPackage();


                        } else if (visibleFragment == 65 &&
                                (!ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Credit")) && (!ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Forum")) && (!ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Chat")) && (!ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("E library")) && (!ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Online Quiz"))) {
                            navigateLandingScreenBasedOnPackage();

                        } else if ((visibleFragment == 155)
                                && (ApplicationConstant.FROM_NOTIFICATION)) {

                            navigateLandingScreenBasedOnPackage();

                        } else if ((visibleFragment == 32)) {
                            super.onBackPressed();

                        } else if (visibleFragment == 39 && isUpdateFailed()) {
                            finish();
                        } else if (visibleFragment == 21) {
                            finish();
                        } else if (visibleFragment == 172) {
                            finish();

                        } else if (visibleFragment == 85) {
                            finish();

                        } else if (visibleFragment == 210) {
                            super.onBackPressed();

                        } else if ((ApplicationConstantTeacher.BACK_PRESS_FROM__ASSIGNMENT_GRADE_PAGE) && visibleFragment == 6) {

                            navigateLandingScreenBasedOnPackage();
                        } else if (visibleFragment != 203 && visibleFragment != 204 && visibleFragment != 208
                                && visibleFragment != 15) {

                            // Both paths call super.onBackPressed(); the only difference is that
                            // an active reference link is cleared first.
                            if (visibleFragment == 3) {
                                if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
                                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                                    super.onBackPressed();
                                } else {
                                    super.onBackPressed();
                                }

                            } else if (visibleFragment == 205) {


                                finish();

                            } else if (visibleFragment == 200) {


                                finish();

                            } else if (visibleFragment == 211) {
                                finish();


                            } else if (visibleFragment == 85) {
                                finish();

                            } else if (visibleFragment == 107 && ApplicationUtil.isProfleEditFirstTime) {
                                // The first-time profile flag is cleared after finish(), so the
                                // next entry to the profile screen takes the ordinary path.
                                finish();
                                ApplicationUtil.isProfleEditFirstTime = false;

                            } else if ((null != selectedFragment) && selectedFragment.onBackPressedFragment() && selectedFragment.isBackTrue() && (visibleFragment == 80)) {
                                super.onBackPressed();
                            } else if ((null != selectedFragment) && (visibleFragment == 1)) {
                                super.onBackPressed();

                            } else if ((null != selectedFragment) && (visibleFragment == 45)) {
                                super.onBackPressed();

                            } else if ((null != selectedFragment) && (visibleFragment == 10)) {
                                super.onBackPressed();

                            } else if ((null != selectedFragment) && (visibleFragment == 5)) {
                                super.onBackPressed();

                            } else if (getIntent() != null && getIntent().getExtras() != null) {

                                // Opened from a notification: back goes to the landing screen
                                // instead of the previous entry.
                                if (getIntent().getExtras().get("navigation_from") != null
                                        && (getIntent().getExtras().get("navigation_from")).equals("noti")) {


                                    navigateLandingScreenBasedOnPackage();
                                } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

                                    // With more than one back stack entry, the default back pops
                                    // the fragment instead of going to the landing screen.
                                    super.onBackPressed();
                                } else if (getIntent().getExtras().get("_fbSourceApplicationHasBeenSet") != null) {

                                    super.onBackPressed();
                                } else {

                                    navigateLandingScreenBasedOnPackage();
                                }
                            } else if ((null == selectedFragment) || !selectedFragment.onBackPressedFragment()) {


                                // Reached only when the launch intent or its extras are null.
                                super.onBackPressed();
                            }
                        } else {
                            // Values 203, 204, 208 and 15 always go to the landing screen.
                            Log.d("JordanvisibleFragment", "" + visibleFragment);


                            navigateLandingScreenBasedOnPackage();

                        }
                    }
                } else if (visibleFragment != 25 && visibleFragment != 44 && visibleFragment != 20
                        && visibleFragment != 80 && visibleFragment != 58 && visibleFragment != 59) {
                    // Back is ignored for these values when the fragment neither handles back nor
                    // reports isBackTrue.
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {


            // Any exception during routing falls back to the default back behavior, so the press
            // is never silently lost.
            super.onBackPressed();

            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.webView_fragment_button) {
            openDrawer(view.getId());
            // Both buttons prepare the drawer content for their own id and then open the
            // right-hand drawer.
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == R.id.setting_course_button) {
            openDrawer(view.getId());

            drawerLayoutRight.openDrawer(Gravity.RIGHT);

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        float newfontScale = newConfig.fontScale;

        // The spotlight view is dismissed before the font style changes.
        ApplicationUtil.disableSpotlightView();
        FontStyleManager fontStyleManager = new FontStyleManager(context);
        double newconfig = newfontScale;
        // Font scale maps to a FontStyle index: up to 0.9 gives 0, above 0.9 up to 1.18 gives 1,
        // above 1.18 gives 2. For example, 1.1 gives 1 and 1.3 gives 2. FontStyle must have at
        // least three constants.
        if (newconfig <= 0.9) {
            fontStyleManager.setFontStyle(FontStyle.values()[0]);
        } else if (newconfig > 0.9 && newconfig <= 1.05) {
            fontStyleManager.setFontStyle(FontStyle.values()[1]);
        } else if (newconfig > 1.05 && newconfig <= 1.18) {
            fontStyleManager.setFontStyle(FontStyle.values()[1]);
        } else if (newconfig > 1.18 && newconfig <= 1.40) {
            fontStyleManager.setFontStyle(FontStyle.values()[2]);
        } else if (newconfig > 1.40) {
            fontStyleManager.setFontStyle(FontStyle.values()[2]);
        } else {
            // Reached only when the scale is NaN, since every real number matches an earlier
            // branch.
            fontStyleManager.setFontStyle(FontStyle.values()[1]);
        }

    }

    // ---- moved from Home.13.java ----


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
			if (homeWatcher != null) {
				homeWatcher.stopWatch();
			}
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


    // ---- moved from Home.14.java ----

    /**
     * May be null. Every analytics call below checks for null first. Whatever is stored here must
     * also be a TalbevelDirectionHelpImplActivity, or the cast at the top of
     * onNavigationItemSelected throws ClassCastException.
     */





    /**
     * Boxed Boolean, so it stays null until a drawer entry sets it. This method only ever sets it
     * to true.
     */

    /**
     * Handles one tap on a drawer entry. Most entries log an analytics event, but only when a
     * fragment is selected, and then open a screen, either through
     * openTeacherStudentNavigationFragment by name or through openClass with a new instance. An id
     * with no case opens nothing. In every case the drawer is closed and true is returned.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Tells the current screen that the drawer was used before anything else runs, so it sees
        // this ahead of the new screen opening.
        if (selectedFragment != null)
            ((TalbevelDirectionHelpImplActivity) selectedFragment).onLeftDrawerClicked(true);

        // These shared static flags are cleared on every drawer tap, whatever entry was picked, so
        // state left by the previous screen does not carry into the next one.
        if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
        }
        // Back press is turned back on here even if the previous screen turned it off.
        if (ApplicationUtil.DISABLE_BACK_PRESS) {
            ApplicationUtil.DISABLE_BACK_PRESS = false;
        }

        // item ids are the numeric ids of the navigation drawer entries
        switch (item.getItemId()) {


            // The analytics event is sent before the course type screen opens.
            case 29:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Menu Create Course", "Home Screen","","","action_performed");
                }

                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSelectCourseTypeTabFragment", null);



                break;



            case 1:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Menu Conference Contactus", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "ConferenceContactUs", null);
                break;

            // Ids 50 and 10 open the same navigator. Only the analytics label differs.
            case 50:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Conference List", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceListNavigator", null);
                break;
            case 2:

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference Sponsor List", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceSponsorList", null);


                break;
            case 8 :
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference participant List", "Home Screen","","","action_performed");
                }
                Bundle dashBundle = new Bundle();
                dashBundle.putString("AllEvent", "yes");
                dashBundle.putString("previousfragment", "Left Menu");
                ApplicationUtil.openClass(TalbevelConferenceParticipantListActivity.
                       newInstance(TalbevelConferenceParticipantListActivity.class.getName(), null), Home.this);

                break;

            case 9:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Session List", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "SessionFormatCourse", null);
                break;

            case 10:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference List", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceListNavigator", null);
                break;



            // The package check runs first and wins. Only when it fails does the difference key
            // choose the screen: 4 gives the kids list, 5 gives the teacher list, and any other
            // value also gives the kids list. The key may be read twice.
            case 27:
                if(ApplicationUtil.checkApplicationPackage(context))
                {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherCourseListFragment", null);
                }

                else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", null);
                } else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelTeacherCourseListFragment", null);
                }

                else {


                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", null);
                }
                // For this entry the analytics event is logged after the list has opened.
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Course List", "Home Screen","","","action_performed");
                }

                break;



            case 37:
                // The list opens only with a connection. When offline, a settings dialog is shown
                // and no analytics event is logged.
                if (ApplicationUtil.checkInternetConn(context)) {
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Professional Course List", "Home Screen","","","action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelProCourseListFragment", null);
                } else {
                    ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();

                }
                break;

            case 38:
                // Same online rule as id 37: offline shows the settings dialog and logs nothing.
                if (ApplicationUtil.checkInternetConn(context)) {
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Organizational Course List", "Home Screen","","","action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelOrganizationListFragment", null);
                } else {
                    ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
                }
                break;
            // The drawer is closed here and again after the switch. Calling closeDrawer on a
            // drawer that is already closed changes nothing.
            case 26:
                drawer.closeDrawer(GravityCompat.START);
                isMovedFromNavigationDrawer = true;
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Assignment & Quiz", "Home Screen","","","action_performed");

                }

                break;
            case 34:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Live Class", "Home Screen","","","action_performed");

                }
                isMovedFromNavigationDrawer = true;
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLiveClassesFragment", null);


                break;
            // Ids 33 and 64 open the same result fragment under different analytics labels.
            case 33:
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelResultTabFragment", null);
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Result", "Home Screen","","","action_performed");

                }
                break;


            // Both branches open the same attendance screen. The package check only picks which
            // analytics label is sent. Context must be an AppCompatActivity for the cast to
            // succeed.
            case 18:
                checkInternet(context);
                if(ApplicationUtil.checkApplicationPackage(context))
                {
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Attendance", "Home Screen","","","action_performed");

                    }
                    ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null),(AppCompatActivity)context);
                }
                else {

                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Mark Attendance", "Home Screen","","","action_performed");

                    }
                    ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null),(AppCompatActivity)context);
                }

                break;
            case 25:
                isMovedFromNavigationDrawer = true;
                ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), null), Home.this);
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Bookmark", "Home Screen","","","action_performed");

                }
                break;

            case 15:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Activity Progress", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openClass(TalbevelUserProgressGraph.newInstance(TalbevelUserProgressGraph.class.getName(), null), Home.this);

                break;
            case 14:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Quiz/Assignment Progress", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openClass(TalbevelUserQuizProgressGraph.newInstance(TalbevelUserQuizProgressGraph.class.getName(), null), Home.this);

                break;

            case 16:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Topic Progress", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openClass(TalbevelCourseTopicProgressActivity.
                        newInstance(TalbevelCourseTopicProgressActivity.class.getName(), null), this);

                break;
            case 35:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav FAQs", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openClass(HelpDescription.newInstance("FROM_FAQS", null), Home.this);
                break;

            case 12:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Help", "Home Screen","","","action_performed");

                }

                ApplicationUtil.openClass(HelpDescription.newInstance("FROM_HELP", null), Home.this);

                break;
            case 32:

                // Header text and path are passed through static fields, not through the Bundle,
                // so they must be written before the open call. Being static, they keep these
                // values after this screen is left.
                ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = getString(R.string.esp_for_enrollment);
                ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "course/";
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelExternalPageWebView", null);

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Enroll Student", "Home Screen","","","action_performed");

                }

                break;

            // Logout only shows a confirmation alert. The event uses a different argument layout
            // from the drawer events: empty screen name, then "Setting" and "Logout".
            case 65:

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("App Setting", "", "Setting", "Logout", "action_performed");
                }
                showLogoutAlert();


                break;

            case 21:


                isMovedFromNavigationDrawer = true;
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Chat", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null), Home.this);
                break;
            // Ids 22 and 4 open the same forum list. Only the analytics label differs.
            case 22:
                isMovedFromNavigationDrawer = true;
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Forum", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null), Home.this);
                break;

            case 4:
                isMovedFromNavigationDrawer = true;
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference Forum Discussion", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null), Home.this);
                break;


            // "All" is passed as the course name so the calendar is not limited to one course.
            case 20:
                isMovedFromNavigationDrawer = true;
                Bundle calendarBundle = new Bundle();
                calendarBundle.putString("calenderCourseName", "All");
                ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), calendarBundle), Home.this);
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Calendar", "Home Screen","","","action_performed");

                }
                break;


            case 23:
                // The flag is set before the back-stack pop and the new screen open below.
                isMovedFromNavigationDrawer = true;

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Message & Alert", "Home Screen","","","action_performed");

                }

                ApplicationUtil.getFragmentManager().addOnBackStackChangedListener(
                        new FragmentManager.OnBackStackChangedListener() {
                            @Override
                            public void onBackStackChanged() {
                            }
                        });
                // clear the back stack before opening the participant list
                ApplicationUtil.getFragmentManager().popBackStackImmediate();

                ApplicationUtil.openClass(TalbevelParticipantListActivity.
                        newInstance(TalbevelParticipantListActivity.class.getName(), null), this);
                break;


            case 62:

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Teachers List", "TeacherList Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherListFragment", null);

                break;

            case 63:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open fees", "Fees Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelFeeFragment", null);

                break;

            case 64:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Result", "Result Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelResultTabFragment", null);

                break;


            case 61:
                ApplicationUtil.openClass(TalbevelSiteSurveyActivity.newInstance(TalbevelSiteSurveyActivity.class.getName(), null), Home.this);

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen","","","action_performed");
                }

                break;

            // This entry does something only when the package check passes. Otherwise the tap just
            // closes the drawer.
            case 55:
                if(ApplicationUtil.checkApplicationPackage(context))
                {
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Compliance", "Home Screen","","","action_performed");

                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelComplianceMainScreen", null);
                }
                break;

            // The analytics event comes first. The package check then picks the teacher dashboard
            // when it passes and the kids dashboard when it fails.
            case 66:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav dashboard", "Dashboard Screen Kids","","","action_performed");

                }
                if(ApplicationUtil.checkApplicationPackage(context))
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
                else

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);

                break;


            case 57:

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open e library", "Home Screen","","","action_performed");

                }
                // These are the ApplicationConstant fields, not the ApplicationConstantTeacher
                // ones written by id 32. The header comes from the module label map under the
                // "elibrary" key.
                ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
                ApplicationConstant.EXTERNAL_PAGE_URL = "/local/elibrary/index.php";

                Bundle elibBundle = new Bundle();
                elibBundle.putString("elib", "elib");
                // Context must be an AppCompatActivity for this cast to succeed.
                ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), elibBundle),(AppCompatActivity)context);

                break;

            case 60:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Home dashboard", "DashBoard Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDashBoardNavigator", null);

                break;

            case 30:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Add Content", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelAddContentActivity", null);
                break;

            // Opens the same screen as id 30 but logs no analytics event.
            case 36:
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAddContentActivity", null);
                break;

            case 53:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen","","","action_performed");

                }

                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelMyRecordingListFragment", null);


                break;

            case 52:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen","","","action_performed");

                }

                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLiveClassesFragment", null);


                break;
            case 49:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen","","","action_performed");

                }

                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCommunityListNavigator", null);


                break;

            case 48:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Community List", "Home Screen","","","action_performed");

                }
                // The fixed "cserverid" value is the only thing that makes this entry differ from
                // id 49, which opens the same navigator with no bundle.
                Bundle bundle = new Bundle();
                bundle.putString("cserverid", "14433");

                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCommunityListNavigator", bundle);


                break;

            case 47:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Community Member List", "Home Screen","","","action_performed");

                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "CommunityMemberList", null);
                break;

            // Routing here depends on the shown title text, not only the id. If the menu title or
            // the string resource changes so they no longer match, the tap goes to the
            // request-for-enrollment screen instead.
            case 31:
                if(item.getTitle().toString().equals(getString(R.string.str_esp_menu_request_enrollment))){
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Course Enrollment", "Home Screen","","","action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);

                }else {
                    if (selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Request for Enrollment", "Home Screen","","","action_performed");
                    }
                    ApplicationUtil.openClass(TalbevelRequestForEnrollment.newInstance(TalbevelRequestForEnrollment.class.getName(), null), Home.this);
                }

                break;





            // Ids 19 and 5 open the same survey activity and log the same label. The only
            // difference is whether the screen opens before or after the event.
            case 19:
                ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null), Home.this);

                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen","","","action_performed");
                }

                break;

            case 5:
                if (selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen","","","action_performed");
                }
                ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null), Home.this);

                break;

            // Opens the appointment list with no analytics event.
            case 6:
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "AppointmentList", null);
                break;

            default:
                break;

        }
        // Runs after every case, including unknown ids. Returning true tells NavigationView to
        // show the tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // ---- moved from Home.15.java ----















    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.debug("home onnewintent called");


        // Replaces the stored intent, so the getIntent() reads below and the onResume that follows
        // see this notification's extras rather than the launching ones.
        setIntent(intent);


        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("fragmentname") != null) {


            // The fragmentname checks are separate ifs, not else-ifs, and each one opens at most
            // one screen. FROM_NOTIFICATION makes the following onResume only show the sync strip
            // instead of re-running landing navigation when a token exists. onPause clears it
            // again.
            if (intent.getExtras().getString("fragmentname").equals("talbevel_messsage")) {
                ApplicationConstant.FROM_NOTIFICATION = true;
                Bundle args = new Bundle();
                args.putString("fragmentname", getIntent().getStringExtra("fragmentname"));
                args.putString("sendername", getIntent().getStringExtra("sendername"));
                args.putString("userIdFrom", getIntent().getStringExtra("userIdFrom"));
                args.putString("screenUIFor", getIntent().getStringExtra("screenUIFor"));
                args.putString("activityType", getIntent().getStringExtra("activityType"));
                args.putString("userIdTo", getIntent().getStringExtra("userIdTo"));
                args.putString("courseSelected", getIntent().getStringExtra("courseSelected"));
                args.putString("message", getIntent().getStringExtra("message"));
                args.putString("mod_name", getIntent().getStringExtra("mod_name"));
                args.putString("msgtime", getIntent().getStringExtra("msgtime"));
                args.putBoolean("adminActiveFlag", getIntent().getBooleanExtra("adminActiveFlag", false));
                args.putString("unreadCount", getIntent().getStringExtra("unreadCount"));
                ApplicationUtil.openTeacherStudentNavigationFragment(this,"TalbevelDiscussionsWindowActivity",args);
            }
            if (intent.getExtras().getString("fragmentname").equals("setting_fragment")) {
                ApplicationConstant.FROM_NOTIFICATION = true;

                ApplicationUtil.openClass(
                        TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), this);
            }
            // START_QUIZ_ACTIVITY hands the nested BUNDLE_FOR_NOTIFICATION bundle to the quiz
            // screen unchanged.
            if (intent.getExtras().containsKey("fragmentname")) {
                if (intent.getExtras().getString("fragmentname").equals("START_QUIZ_ACTIVITY")) {


                    ApplicationConstant.FROM_NOTIFICATION = true;

                    ApplicationUtil.openClass(TalbevelQuizActivity.newInstance(TalbevelQuizActivity.class.getName(), getIntent().getExtras().getBundle("BUNDLE_FOR_NOTIFICATION")), this);


                }
            }

            // This branch does not set FROM_NOTIFICATION and opens the update screen through the
            // application context, marked as coming from a failed background update.
            if (intent.getExtras().getString("fragmentname")
                    .equals("talbevel_updatefragment")) {

                Bundle args = new Bundle();
                args.putString("fromActivity", "btnUpdate");
                args.putBoolean("fromFailUpdate", true);
                args.putBoolean("frombackground", true);

                ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),"TalbevelUpdateApk",args);
            }

        }


    }


    @Override
    public void onPause() {
        super.onPause();


        // IS_ACTIVITY_RESUMED and APPLICATION_STATE are true only between onResume and onPause of
        // this activity.
        ApplicationConstantBase.IS_ACTIVITY_RESUMED = false;
        isONHomeScreen = false;

        // A search may have left its progress dialog open, so it is closed before the activity
        // goes to the background.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Resetting FROM_NOTIFICATION lets the next ordinary resume take the normal landing
        // navigation.
        ApplicationConstant.FROM_NOTIFICATION = false;
        ApplicationUtil.APPLICATION_STATE = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is reapplied first, so the screens opened below use the chosen language.
        LocaleHelper.onAttach(context,LocaleHelper.getLanguage(context));




        ApplicationConstantBase.IS_ACTIVITY_RESUMED = true;
        // Home and its toolbar are published as static instances before any routing below runs.
        ApplicationUtil.setHomeInstance(this);
        ApplicationUtil.getInstance().setToolbar(toolbar);
        // The internet receiver is only registered from API 24 (N) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerRecieverInternet();
        }

        sharedPreferencesSignup = context.getSharedPreferences("signupdata", Context.MODE_PRIVATE);


        webViewFragmentButton = (ImageView) findViewById(R.id.webView_fragment_button);
        settingCourseButton = (ImageView) findViewById(R.id.setting_course_button);

        settingUpGlobalEssentialVar();
        ApplicationUtil.APPLICATION_STATE = true;


        // Screen on and off broadcasts are only delivered to receivers registered at runtime, so
        // they cannot be declared in the manifest.
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStateReceiver, screenStateFilter);
        MLog.warn("On resume called on Home1");
        // BUILD_CONFIG 1 selects the ESP variant, both for the menu and in the routing below.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            espMenuRenderChanges();
        }

        printLog.logValue("home activity ", "onresume called home screen ApplicationConstant.APK_NOTIFICATION_FLAG is--> "+ApplicationConstantBase.APK_NOTIFICATION_FLAG);

        // Routing is wrapped so that an exception is only logged. The internet flag,
        // sendNotification and contentIDUpdate at the end still run.
        try {

            SharedPreferences pref = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                    Context.MODE_PRIVATE);

            // A missing token reads as "", so an absent and an empty token both mean logged out.
            if (pref.getString(ApplicationConstantBase.LOGIN_TOKEN, "")
                    .equalsIgnoreCase("")) {
                MLog.warn("On resume called on Home2");
                hanlderMandatoryModuleAlerts();
                SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                registerUserFlag = settings.getBoolean("REGISTER_USER_FLAG", false);


                // Only the first resume with a connection and an unregistered user navigates here.
                // Clearing is_first sends later resumes to the else branch. A followed verification
                // link (handed on by the launcher) opens its screen first.
                if (getIntent() != null && getIntent().hasExtra("TALBEVEL_VERIFIY")) {
                    notificationNavigation();
                } else if (is_first
                        && ApplicationUtil.checkInternetConn(context)
                        && registerUserFlag.equals(false)) {

                    printLog.logValue("Token got", "got1");
                    is_first = false;
                    Bundle args = new Bundle();
                    args.putString("registationMode", "fromUtill");

                    if (ApplicationConstantBase.BUILD_CONFIG == 1) {

                        // A Home press or third-party invoke suppresses navigation for one resume.
                        // The last else consumes those flags so the next resume navigates.
                        if (ApplicationConstantBase.getHomeButtonPressed() == false
                                && ApplicationConstant.THIRD_PART_INVOKE == false) {

                            // Landing for a user who does not exist yet: the package check leads
                            // to login or sign-up. ORGANIZATION "None" leads to the profile start.
                            // Any other organisation opens its detail with its server id. The same
                            // decision is repeated in the logged-out branch further down.
                            if (!ApplicationUtil.isUserExist) {

                                if (ApplicationUtil.checkApplicationPackage(context)) {

                                    ApplicationUtil.openStudentFragment(context,"TalbevelLoginSignUpTeacherActivity",null);

                                } else {

                                    if (ApplicationConstant.ORGANIZATION.equalsIgnoreCase("None")) {


                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelStudentProfStartFragment",null);

                                    } else {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);
                                        ApplicationUtil.isProfleEditFirstTime=true;
                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelOrganisationDetailTabFragment",bundle);
                                    }
                                }
                            } else {

                                FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                                fragmentTransaction.commit();

                            }

                        } else if (ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION) {
                            whileNavigateonESP();

                        } else {

                            ApplicationConstantBase.setHomeButtonPressed(false);

                            ApplicationConstant.THIRD_PART_INVOKE = false;

                        }

                    } else if (ApplicationConstantBase.EMAIL_LOGIN == 1) {

                        basedOnPackageConditionNavigateLogin();
                    }

                } else {
                    MLog.warn("On resume called on Home3");

                    // IS_FIRST mirrors is_first as "yes" or "no" for other screens.
                    if (is_first) {
                        ApplicationUtil.IS_FIRST = "yes";
                        registerUserFlag = false;
                    } else
                        ApplicationUtil.IS_FIRST = "no";

                    // Returning from a browser, a Home press or a third-party invoke: both inner
                    // branches reset these flags, so each flag steers only one resume.
                    if (ApplicationConstant.WEB_BROSER_OPENED
                            || ApplicationConstantBase.getHomeButtonPressed()
                            || ApplicationConstant.THIRD_PART_INVOKE) {
                        if (ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION) {
                            MLog.warn("On resume called on Home5");
                            ApplicationConstant.WEB_BROSER_OPENED = false;
                            ApplicationConstantBase.setHomeButtonPressed(false);

                            ApplicationConstant.THIRD_PART_INVOKE = false;
                            ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION = false;

                            navigateLandingScreenBasedOnPackage();
                        } else {
                            MLog.warn("On resume called on Home6");
                            if (ApplicationUtil.accessToken != null
                                    && ApplicationUtil.accessToken
                                    .equalsIgnoreCase("")) {
                                // onResumeCalledAlready limits this login navigation to once per
                                // activity. onSaveInstanceState writes it to the saved state.
                                if (!onResumeCalledAlready)
                                {onResumeCalledAlready = true;
                                    basedOnPackageConditionNavigateLogin();
                                }

                            } else if (ApplicationUtil.accessTokenParent != null
                                    && ApplicationUtil.accessToken
                                    .equalsIgnoreCase("")) {

                                basedOnPackageConditionNavigateLogin();
                            } else
                                navigateLandingScreenBasedOnPackage();

                            ApplicationConstant.WEB_BROSER_OPENED = false;
                            ApplicationConstantBase.setHomeButtonPressed(false);

                            ApplicationConstant.THIRD_PART_INVOKE = false;
                        }
                    } else {
                        printLog.logValue("Token got", "got2");

                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            if (!ApplicationUtil.isUserExist) {

                                if (ApplicationUtil.checkApplicationPackage(context)) {
                                    ApplicationUtil.openStudentFragment(context,"TalbevelLoginSignUpTeacherActivity",null);

                                } else {

                                    if (ApplicationConstant.ORGANIZATION.equalsIgnoreCase("None")) {

                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelStudentProfStartFragment",null);

                                    } else {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);
                                        ApplicationUtil.isProfleEditFirstTime=true;
                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelOrganisationDetailTabFragment",bundle);
                                    }

                                }
                            } else {
                                MLog.warn("hello from 2133");
                                FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                                fragmentTransaction.commit();

                            }
                        } else {
                            MLog.warn("On resume called on Home7");
                            basedOnPackageConditionNavigateLogin();
                        }

                    }

                }
            } else {
                // Application variables are restored from preferences before any logged-in routing
                // reads them.
                setApplicationVarFromPref(pref);
                MLog.warn("On resume called on Home8");

                if (!ApplicationConstant.THIRD_PART_INVOKE
                        && !ApplicationConstantBase.getHomeButtonPressed()) {

                    // After a notification, Home only shows the sync strip and leaves the current
                    // screen as it is.
                    if(ApplicationConstant.FROM_NOTIFICATION)
                    {
                        MLog.warn("On resume called on Home10");
                        displaySyncStripWhileSyncRunning();

                    }
                    else {
                        MLog.warn("On resume called on Home11");

                        /** for ESP */
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            whileNavigateonESP();

                        } else if (pref.contains("ApplicationConstantBase.EMAIL_SET")
                                && pref.contains(ApplicationConstantBase.EMAIL_SET)
                                && pref.getBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, false)
                        ) {
                            // This branch is reached only when both EMAIL_SET keys exist and
                            // AGREEMENT_DONE_SET is true. A missing agreement flag defaults to
                            // false and falls through to checkEmailAgreementDone.
                            MLog.warn("On resume called on Home13");
                            navigateLandingScreenBasedOnPackage();
                            MLog.debug("home screen starting bgnotfication service 3rd");
                            displaySyncStripWhileSyncRunning();

                        } else {
                            MLog.warn("On resume called on Home12");
                            checkEmailAgreementDone();

                        }

                    }

                } else {
                    // Both flags are consumed first. A fragmentname still in the intent, possibly
                    // set by onNewIntent, is then replayed. Otherwise a pending attendance time
                    // change opens attendance.
                    ApplicationConstant.THIRD_PART_INVOKE = false;
                    ApplicationConstantBase.setHomeButtonPressed(false);

                    if (getIntent() != null
                            && getIntent().getExtras() != null
                            && getIntent().getExtras().containsKey("fragmentname")) {
                        notificationNavigation();
                    }
                    else if (ApplicationUtil.ATTENDANCE_TIME_CHANGE) {
                        ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), this);
                    }
                }
            }

        } catch (Exception e) {
            printLog.logException(e);

        }


        // This runs after routing, even when routing threw.
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);
        sendNotification();
        //checking if some contents are updated
        contentIDUpdate();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ON_RESUME_CALLED_PREFERENCE_KEY, onResumeCalledAlready);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

	    // A stop caused by the quiz browser only clears QUIZ_BROWSER_OPEN and keeps the Home-press
	    // flag for the next resume. Any other stop clears the Home-press flag.
	    if(ApplicationConstant.QUIZ_BROWSER_OPEN)
	    {
		    ApplicationConstant.QUIZ_BROWSER_OPEN=false;

	    }
	    else {
		    ApplicationConstantBase.setHomeButtonPressed(false);
	    }


        super.onStop();
    }


    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }






    /**
     * Both buttons fill the right drawer with their own content. The method returns true for every
     * view and event, so the touch is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // both buttons fill the right drawer with their content
        if(v.getId() == R.id.webView_fragment_button){

            openDrawer(v.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        }else if(v.getId() == R.id.setting_course_button) {

            openDrawer(v.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        }


        return true;
    }



    @Override
    protected void onUserLeaveHint() {
        // This is called when the user leaves the activity on purpose, for example with Home. The
        // showcase listener, when set, is told through onFragmentKeyDown.
        printLog.logValue("home activity ", "onuser leave hint called---/ ");

        if(iShowCaseViewListener1 != null){
            iShowCaseViewListener1.onFragmentKeyDown();
        }

        super.onUserLeaveHint();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A null fragmentInstance fails instanceof, so nothing is forwarded then.
        if(fragmentInstance instanceof IOnFocusListenable){
            ((IOnFocusListenable) fragmentInstance).onWindowFocusChanged(hasFocus);
        }

    }

    /**
     * Stores the current Unix time under the lastAccessTime configuration key. Failures are logged
     * and not rethrown.
     */
    public void savelastAccessTime(UserEntity userEntity) {

        try {
            ContentValues cv = new ContentValues();

            cv.put("value", ApplicationUtil.getCurrentUnixTime());
            userEntity.updateConfigurationDataInDB(cv, "lastAccessTime");
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Empty text shows the blank-search alert. If no module is selected, the blank-module alert is
     * shown instead, whatever the text. Text needs at least 3 characters: "ab" shows the
     * invalid-search alert, "abc" searches.
     */
    protected void searchValidRecords(final String enteredText) {
        Log.d("search","search typed value is--->"+enteredText);
        int length = enteredText.length();
        if (enteredText != null && !enteredText.equals("")) {
            if (moduleCheckboxList != null && !moduleCheckboxList.isEmpty()) {
                // at least 3 characters are needed to search
                if (length > 2) {


                    progressDialog = new TalbevelProgressDialog(context).show(context,"",
                            getString(R.string.SEARCHING_MSG));

                    // The database query runs off the UI thread. The result fields are written
                    // before message 0 reaches searchHandler, so the handler reads finished lists.
                    // Any exception sends message 0 to errorhandler instead.
                    Thread th = new Thread(new Runnable() {
                        public void run() {
                            try {
                                SearchEntity searchEntity = new SearchEntity(enteredText, selectedTopicFlag,
                                        selectedAssignFlag, selectedQuizFlag, selectedSurveyFlag, selectedForumFlag,
                                selectedCourseFlag, selectedMessageFlag, selectedAdminMessageFlag, selectedParticipantNameFlag, selectedAdminParticipantNameFlag);
                                searchDBElemntList = searchEntity.getSearchList();
                                searchDataMainList = searchDBElemntList.getItems();
                                searchHandler.sendEmptyMessage(0);


                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                                errorhandler.sendEmptyMessage(0);

                            }
                        }
                    });
                    th.start();

                } else {
                    displayBlankSerchAlert(getResources().getString(
                            R.string.INVALID_SEARCH_ALERT));
                }
            } else {
                displayBlankSerchAlert(getResources().getString(
                        R.string.BLANK_MODULE_ALERT));
            }

        } else {
            if (moduleCheckboxList != null && !moduleCheckboxList.isEmpty()) {
                displayBlankSerchAlert(getResources().getString(
                        R.string.BLANK_SEARCH_ALERT));
            } else {
                displayBlankSerchAlert(getResources().getString(
                        R.string.BLANK_MODULE_ALERT));
            }

        }
    }

    /**
     * Logs a notification click to Firebase Analytics only in CLIENT_RELEASE_MODE and with a
     * non-null DTO. The event name comes from the caller, and failures are printed and swallowed.
     */
    public void sendAnalyticNotiDataOnClick(SNSDataDTO snsDataDTO,String event){
        if (ApplicationConstantBase.CLIENT_RELEASE_MODE && snsDataDTO != null) {
            try {


                Bundle bundle = new Bundle();
                bundle.putString("sync_required", String.valueOf(snsDataDTO.getSyncRequired()));
                bundle.putString("show_notification", String.valueOf(snsDataDTO.getShowNotification()));
                bundle.putString("activity_type", snsDataDTO.getActivityType());
                bundle.putString("activity_id", snsDataDTO.getActivityId());
                bundle.putString("activity_cmid", snsDataDTO.getActivityCmid());
                bundle.putString("notification_type", snsDataDTO.getNotificationType());
                bundle.putString("activity_name", snsDataDTO.getActivityName());
                bundle.putString("course_id", snsDataDTO.getCourseId());
                bundle.putString("course_name", snsDataDTO.getCourseName());
                bundle.putString("other_data", snsDataDTO.getOtherData());
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.setUserId(ApplicationUtil.userId);
                mFirebaseAnalytics.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT+ "Client =" + ApplicationConstantBase.SERVICE_URL);
                mFirebaseAnalytics.setCurrentScreen(ApplicationUtil.getHomeInstance(), "GCMIntentService", "GCMIntentService");
                mFirebaseAnalytics.logEvent(event, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // ---- moved from Home.16.java ----



    /**
     * Posts a reminder for overdue unsynced attendance, then reloads the course names in the
     * background.
     */
    public void sendNotification() {
        // Attendance records that are still unsynced after three days (259200 seconds)
        ArrayList<ArrayList<String>> attendenceList = ApplicationUtil.getInstance().uploadListFromDB(
                "common_attendance_detail",
                new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status",
                        "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated",
                        "lat_lng,is_deleted"},
                "is_sync='0' and attendance_time <=("
                        + ApplicationUtil.getCurrentUnixTime() + "- 259200)", context);
        // A null result counts the same as no overdue records, and no notification is posted.
        if (attendenceList != null && attendenceList.size() > 0) {
            ApplicationUtil.generateCommonNotification(context, "Push Notification", "Push Notification", null, 1121224);
        }
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    CoursesEntity coursesEntity = new CoursesEntity(context);
                    if (courseList != null) {
                        courseList.clear();
                        courseList = null;
                    }
                    // courseList is replaced before the query runs. If getAllCoursesName throws,
                    // the field is left as an empty list, not null.
                    courseList = new ArrayList<>();
                    courseList = coursesEntity.getAllCoursesName();
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        thread.start();
    }

    public void setApplicationLevelModuleLabel() {
        language = ModuleLabelSingleton.getCurrentLocale(context);
        activityNavText.setText(context.getResources().getString(R.string.activities));
        printLog.logValue("language changed of phone", " new lan is=== " + language);

        // Module labels are read from the database off the UI thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                UserEntity userEntity = new UserEntity();
                try {
                    ArrayList<ArrayList<String>> moduleLabelList = userEntity.getModuleLabels(context, language);
                    HashMap<String, String> moduleLabelMap = new HashMap<>();

                    // If two rows share a key, the later row's label wins.
                    for (int i = 0; i < moduleLabelList.size(); i++) {
                        moduleLabelMap.put(moduleLabelList.get(i).get(0), moduleLabelList.get(i).get(1));
                    }
                    if (moduleLabelList != null) {
                        // An empty label table falls back to the bundled asset JSON. In that case
                        // the singleton map is not replaced.
                        if (moduleLabelList.size() == 0) {

                            userEntity.loadJSONFromAsset(context);
                        } else {
                            ModuleLabelSingleton.moduleLabelHashMap = moduleLabelMap;
                        }
                    }

                    // The menus reload on this background thread after the labels are set. If any
                    // earlier step throws, the menus are not reloaded.
                    loadApplicationMenus();

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

            }
        });
        thread.start();

    }


    /**
     * Changes the device-wide auto-rotate setting (1 = on, 0 = off), not just this activity.
     * Writing Settings.System needs the WRITE_SETTINGS permission, and a SecurityException is
     * thrown without it.
     */
    public void setAutoOrientationEnabled(boolean enabled) {
        Settings.System.putInt(
                getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                enabled ? 1 : 0
        );
    }


    @Override
    public void setSelectedFragment(ModuleActivity fragment) {
        // Forum-list-on-topic-content fragments are never stored. The previous selection stays
        // active for back handling, analytics and drawer callbacks.
        if (!(fragment instanceof TalbevelForumlistOnTopiccontent)) {
            this.selectedFragment = fragment;
        }
    }

    public void showCustomDialog(String lastSeenTime) {
        // Days elapsed since the given unix time
        long diff = ApplicationUtil.getCurrentUnixTime() - Long.parseLong(lastSeenTime);
        // Integer division drops partial days. For example, 200000 seconds gives 2 days.
        diff = diff / 86400;
        TalbevelPopupDialogUniversityBinding popupDialogUniversityBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.talbevel_popup_dialog_university, null, false);
        TalbevelPopupDialogStudentBinding popupDialogStudentBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.talbevel_popup_dialog_student, null, false);
        // Only the student layout receives the away text. The university layout is shown without
        // it.
        String welcomeText = "you have been away more than "+diff +" days";
        popupDialogStudentBinding.welcomeTextId.setText(welcomeText);
        AlertDialog.Builder customDialog = new AlertDialog.Builder(context);

        if (ApplicationUtil.checkApplicationPackage(context))
            customDialog.setView(popupDialogUniversityBinding.getRoot());
        else
            customDialog.setView(popupDialogStudentBinding.getRoot());

        final Dialog dialog = customDialog.create();

        // The animation style must be set before show() for the entry animation to use it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
    }

    protected void showCustomSearchDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.talbevel_search_module_list, null);

        final PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // A background drawable is what lets outside touches dismiss the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup opens at the left edge and just below the bottom of the search settings
        // button.
        Rect rect = locateLogoutView(searchSettingBtn);
        popup.showAtLocation(searchSettingBtn, Gravity.TOP | Gravity.LEFT, rect.left, rect.bottom);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });

        CheckBox quizCheck = popupView.findViewById(R.id.quizcheckbox);
        CheckBox courseCheck = popupView.findViewById(R.id.coursecheckbox);
        CheckBox forumCheck = popupView.findViewById(R.id.forumcheckbox);

        if (moduleCheckboxList.contains("Course")) {
            courseCheck.setChecked(true);
            Log.d("search", "search dialog course is added" + moduleCheckboxList);
        } else {
            courseCheck.setChecked(false);
            Log.d("search", "search dialog course is in else added" + moduleCheckboxList);
        }

        if (moduleCheckboxList.contains("Quiz")) {
            quizCheck.setChecked(true);
            Log.d("search", "search dialog quiz is added" + moduleCheckboxList);
        } else {
            quizCheck.setChecked(false);
            Log.d("search", "search dialog quiz is in else added" + moduleCheckboxList);
        }

        if (moduleCheckboxList.contains("Forum")) {
            forumCheck.setChecked(true);
            Log.d("search", "search dialog forum is added" + moduleCheckboxList);
        } else {
            forumCheck.setChecked(false);
            Log.d("search", "search dialog forum is in else added" + moduleCheckboxList);
        }

        // Listeners are attached only after the boxes were restored from moduleCheckboxList.
        // Restoring first keeps setChecked from firing them and adding duplicate entries.
        quizCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // One checkbox drives several search flags. Quiz also covers assign and survey,
                // Course covers topic, and Forum covers messages, admin messages and both
                // participant-name flags.
                if (b) {
                    // No duplicate check is needed here, because the listener fires only when the
                    // checked state actually changes.
                    moduleCheckboxList.add("Quiz");
                    selectedQuizFlag = true;
                    selectedAssignFlag = true;
                    selectedSurveyFlag = true;
                    Log.d("search", "search quiz is added" + moduleCheckboxList);
                } else {
                    if (moduleCheckboxList.contains("Quiz"))
                        moduleCheckboxList.remove("Quiz");
                    selectedQuizFlag = false;
                    selectedAssignFlag = false;
                    selectedSurveyFlag = false;
                    Log.d("search", "search quiz is removed" + moduleCheckboxList);

                }
            }
        });

        courseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    moduleCheckboxList.add("Course");
                    selectedCourseFlag = true;
                    selectedTopicFlag = true;
                    Log.d("search", "search course is added" + moduleCheckboxList);

                } else {
                    if (moduleCheckboxList.contains("Course"))
                        moduleCheckboxList.remove("Course");
                    selectedCourseFlag = false;
                    selectedTopicFlag = false;
                    Log.d("search", "search course is removed" + moduleCheckboxList);
                }
            }
        });

        forumCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    moduleCheckboxList.add("Forum");
                    selectedForumFlag = true;
                    selectedMessageFlag = true;
                    selectedAdminMessageFlag = true;
                    selectedParticipantNameFlag = true;
                    selectedAdminParticipantNameFlag = true;
                    Log.d("search", "search forum is added" + moduleCheckboxList);

                } else {
                    if (moduleCheckboxList.contains("Forum"))
                        moduleCheckboxList.remove("Forum");
                    selectedForumFlag = false;
                    selectedMessageFlag = false;
                    selectedAdminMessageFlag = false;
                    selectedParticipantNameFlag = false;
                    selectedAdminParticipantNameFlag = false;
                    Log.d("search", "search forum is removed" + moduleCheckboxList);
                }
            }
        });
    }

    /**
     * Reads the cached notification list on a background thread and passes it, sorted, to
     * userOpenNotification under the key "NOTIFICATION_DATA". A missing cache file is created
     * empty. The ObjectInputStream constructor then throws EOFException on the empty file, so
     * nothing is sent and the exception is only logged.
     */
    void showDialog() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String cachePath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"
                            + File.separator + "talbeVelCache";
                    File file = new File(cachePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileInputStream fis = new FileInputStream(file);
                    ArrayList tempModalList;
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        tempModalList = (ArrayList) ois.readObject();
                        // Sorting needs every cached element to be Comparable. Otherwise a
                        // ClassCastException ends the read and no message is sent.
                        Collections.sort(tempModalList);
                        ois.close();
                    } finally {
                        fis.close();
                    }
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putSerializable("NOTIFICATION_DATA", new ArrayList<>(tempModalList));
                    msg.setData(bun);
                    userOpenNotification.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        thread.start();
    }

    protected void showLogoutAlert() {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(getResources().getString(R.string.logoutalertmessage));
        // The dialog cannot be dismissed by tapping outside, so the user has to choose cancel or
        // yes.
        alertbox.setCancelable(false);

        alertbox.setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        alertbox.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                // The analytics event is sent before the access tokens are cleared.
                if (selectedFragment != null)
                    selectedFragment.sendAnalyticEventData("Module Activity", "Logout Application", "DELETE", "User Logged out from Application");
                alertbox.setCancelable(true);

                ApplicationUtil.accessToken = "";
                ApplicationUtil.accessTokenParent = "";

                // With no connection or with course sync off, course finding is marked done before
                // logout.
                if (!ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }
                if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }
                if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                }
                if (!ApplicationUtil.isUserExist) {
                    ApplicationUtil.isUserExist = true;
                }

                logoutApp();
            }
        });

        final AlertDialog alertDialog = alertbox.create();
        // Button colours are set in onShow because AlertDialog creates its buttons only once the
        // dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.color_green));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.color_green));


            }
        });
        alertDialog.show();
    }

    protected void showSelectedSearchList() {
        try {
            // The search fragment opens only when there are results. The progress dialog is
            // dismissed in every case, including after an exception.
            if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                searchView.setFocusable(false);
                ApplicationUtil.openClass(TalbevelSearchFragment.newInstance(TalbevelSearchFragment.class.getName(), null), Home.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** The sign-up verification screen hosted here reports the user authenticated: the drawer header shows that user. */
    @Override
    public void onAuthentication() {
        userRenderHandler.sendEmptyMessage(0);
    }

    @SuppressLint("NewApi")
    public void showUserProfileInfo(View navHeaderView) {

        TextView tv_user_name = (SimpleAlphaAnimatedTextView) navHeaderView.findViewById(R.id.nav_head_user_name);
        profileImage = (CircleImageView) navHeaderView.findViewById(R.id.user_pic_nav_header);

        LinearLayout headerLayout = navHeaderView.findViewById(R.id.navigation_header_linearLayout);
        unversityLogo = navHeaderView.findViewById(R.id.university_header_logo);
        headerLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

        LinearLayout navDrawerHeader = (CustomAnimatedLinearLayout) navHeaderView.findViewById(R.id.left_nav_drawer_header);
        SharedPreferences sharedLogo = getSharedPreferences("UniversityLogo", Context.MODE_PRIVATE);
        String logoPath = sharedLogo.getString("logoPath", "");
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            // In build config 1, the student app always shows the default logo. The teacher app
            // uses the stored logo file when its path is non-empty and fixes the height at 100 px.
            if (!isTeacherApplication) {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            } else if (logoPath != null && !logoPath.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(logoPath);
                unversityLogo.getLayoutParams().height = 100;
                unversityLogo.requestLayout();
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            }
            headerLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            navDrawerHeader.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.side_nav_bar_esp));

        }

        TextView tv_user_mobile_no = (SimpleAlphaAnimatedTextView) navHeaderView.findViewById(R.id.nav_head_user_mobile_no);

        try {
            Bitmap bm;
            File imgFile;

            String filePath = "";
            // With difference key 3 and a parent user set, the image path uses the parent's id
            // unless that id is "1". Example: "/root/FOLDER/42/user.PNG".
            if ((ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))) {
                filePath = File.separator + DBAdapter.storageRootName + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent
                        + File.separator + "user.PNG";
            } else {
                filePath = File.separator + DBAdapter.storageRootName + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId
                        + File.separator + "user.PNG";
            }
            imgFile = new File(filePath);
            MLog.warn("Path of the profile image " + filePath + "file exits" + imgFile.exists());
            // The file's existence only decides whether bitmapImg may be used, and the file is not
            // decoded here. With no file or no cached bitmap, the default avatar is shown.
            if (imgFile.exists()) {
                if (bitmapImg != null) {
                    profileImage.setImageBitmap(bitmapImg);
                } else {
                    bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.user_default);
                    profileImage.setImageBitmap(bm);
                }
            } else {
                bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.user_default);
                profileImage.setImageBitmap(bm);
            }
            // Tapping the avatar closes the drawer, clears the back-press block, tells the current
            // fragment, and opens the profile as not a first-time edit.
            profileImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    drawer.closeDrawer(GravityCompat.START);
                    if (ApplicationUtil.DISABLE_BACK_PRESS) {
                        ApplicationUtil.DISABLE_BACK_PRESS = false;
                    }
                    if (selectedFragment != null) {
                        selectedFragment.onLeftDrawerClicked(true);
                    }
                    ApplicationUtil.isProfleEditFirstTime = false;
                    displayUserProfile();
                }
            });
            tv_user_name.setText(resDto.getFirstName());
            // With email login enabled, only difference key 2 shows the email and other keys show
            // phone1. Without email login, the email is always shown.
            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    tv_user_mobile_no.setText(resDto.getEmail());
                } else {
                    tv_user_mobile_no.setText(resDto.getPhone1());
                }

            } else {
                tv_user_mobile_no.setText(resDto.getEmail());
            }
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    // ---- moved from Home.17.java ----






    /**
     * The personal event goes in at index 1 and the timetable at index 2. After the first insert a
     * non-empty list has at least two entries, so add(2, …) stays in range. Example: [A, B]
     * becomes [A, Personal, TimeTable, B]. If only the first branch applies, it becomes [A,
     * Personal, B]. listCourses must be non-null here, since the copy has no null check.
     */
    /**
     * Entries added in switchFunction are two-element lists in the order [label, id], with
     * negative ids: -10 for admin messages, -20 for personal events and -30 for the timetable.
     */

    /**
     * This is a boxed Boolean and is read by unboxing in switchFunction, so it must hold a value
     * before those cases run.
     */

    /**
     * shows icon of left and right navigation according to screen
     *
     * @param id screen id
     * @param isdifferentOption hides the right navigation buttons on the course screen
     */
    public void switchFunction(int id,boolean isdifferentOption){
        // Each case sets only the views it names. Views it leaves out keep whatever state an
        // earlier call gave them, so the result depends on the order of calls. For example, case
        // 10 hides only the settings button and leaves webViewFragmentButton as before. Ids not
        // listed fall through to default, which hides both buttons.
        switch (id){
            case 1:
                // If FILE_OPEN_CASE is set, THIRD_PART_INVOKE stays true and later calls take this
                // branch again. Otherwise the flag is cleared, so the branch is taken only once.
                if (ApplicationConstant.THIRD_PART_INVOKE)
                {
                    if (ApplicationConstantBase.FILE_OPEN_CASE)
                    {
                        printLog.logValue("home class", " open file of assignment");
                    } else
                    {
                        ApplicationConstant.THIRD_PART_INVOKE = false;
                    }
                } else
                {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);

                }

                // This block runs after the THIRD_PART_INVOKE branch, so it always decides the
                // final visibility of the settings button and the course list for id 1.
                if (isdifferentOption){
                    settingCourseButton.setVisibility(View.GONE);
                    courseListView.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                }else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                    settingCourseButton.setBackgroundResource(R.drawable.setting_notification);
                    settingCourseButton.setContentDescription(getString(R.string.settings));
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    webViewFragmentButton.setBackgroundResource(R.drawable.forum_notification);
                }
                break;
            case 49:
            case 84:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 150:
                settingCourseButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.pin_share);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 152:
            case 157:
            case 172:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 179:
                // isMovedFromNavigationDrawer is a Boolean object, and this test unboxes it. It
                // must be set to a non-null value before any case that reads it runs. Resetting it
                // to false means the course selection is cleared only on the first call after a
                // drawer move.
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 185:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                webViewFragmentButton.setVisibility(View.GONE);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 187:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 205:
                // This is the only case that hides the filter row, the course list and both
                // buttons together.
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 212:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 3:
                // The filter row shows only when BUILD_CONFIG is 1. Ids 174, 175 and 205 always
                // hide it.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    coursetTypeFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    coursetTypeFilterLayout.setVisibility(View.GONE);
                }
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 4:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 5:
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                break;
            case 6:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                webViewFragmentButton.setVisibility(View.GONE);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 7:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 8:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                courseListView.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 9:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 10:
                settingCourseButton.setVisibility(View.GONE);
                break;
            case 11:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                // This case does not build a new adapter, so the course list keeps the adapter set
                // by the last case that built one.
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 12:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 13:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                // No case in this method hides webView again; cases 13 and 23 only show it.
                webView.setVisibility(View.VISIBLE);
                break;
            case 14:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                if (listCourses != null) {
                    ArrayList<ArrayList<String>> tempList = new ArrayList<>(listCourses);
                    // extra entry for the admin message detail
                    ArrayList<String> tempCourseList = new ArrayList<>();
                    tempCourseList.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_admin_message_detail));
                    tempCourseList.add("-10");
                    if (!tempList.isEmpty()) {
                        if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1) {
                            tempList.remove(0);
                            tempList.add(0, tempCourseList);
                        } else {
                            tempList.add(1, tempCourseList);
                        }
                    }
                    rightNavigationCourseListAdapter = new CourseListAdapter(this, tempList);
                    courseListView.setAdapter(rightNavigationCourseListAdapter);
                    courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                break;
            case 15: {
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                // The settings button is hidden only when the difference key is exactly 3. The
                // background is still set below, so it is ready if a later call shows the button.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3){
                    settingCourseButton.setVisibility(View.GONE);
                }else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                }
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Unlike case 14, this copy has no null check, so listCourses must be non-null for
                // id 15. The "Personal Event" entry with id "-20" goes in at index 1, which needs
                // at least one entry. For an empty list nothing is inserted. Example: [A, B]
                // becomes [A, Personal Event, B].
                ArrayList<ArrayList<String>> tempListpersonalClick = new ArrayList<>(listCourses);
                ArrayList<String> tempCourseListpersonalClick = new ArrayList<>();
                tempCourseListpersonalClick.add("Personal Event");
                tempCourseListpersonalClick.add("-20");
                if (!tempListpersonalClick.isEmpty()) {
                    tempListpersonalClick.add(1, tempCourseListpersonalClick);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(this, tempListpersonalClick);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            }
            case 16:
                // The floating button shows only when the stored notification_counter is non-zero
                // and the difference key is not 3. INVISIBLE keeps its layout space, unlike GONE.
                // Case 30 applies the same rule.
                if (prefs.getInt("notification_counter", 0) !=0 && ApplicationUtil.checkApplicationDifferenceKey(context)!=3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 17:
            case 18:
            case 19: {
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // course list without its first entry
                ArrayList<ArrayList<String>> tempList = new ArrayList<>(listCourses);
                if (!tempList.isEmpty()) {
                    tempList.remove(0);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(this, tempList);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            }
            case 20:
            case 21:
            case 22:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 23:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 28:
                if (ApplicationUtil.isProfleEditFirstTime) {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                } else {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                }
                break;
            case 29:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 30:
                if (prefs.getInt("notification_counter", 0) !=0 && ApplicationUtil.checkApplicationDifferenceKey(context)!=3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                }

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 31:
            case 32:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 33:
                // No case in this method unlocks the drawer, so it stays locked closed after id 33
                // until other code changes it.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 34:
            case 35:
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                // Unlike the other list cases, this clears the selected course every time, not
                // just after a drawer move, and it does not touch isMovedFromNavigationDrawer.
                ApplicationUtil.getInstance().setCourseSelected(null);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 36: {
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                ArrayList<ArrayList<String>> tempList = new ArrayList<>(listCourses);
                ArrayList<String> tempCourseList = new ArrayList<>();
                tempCourseList.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_calander_personal_event_detail));
                tempCourseList.add("-20");
                if (!tempList.isEmpty()) {
                    tempList.add(1, tempCourseList);
                }
                if (ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    ArrayList<String> timeTableList = new ArrayList<>();
                    timeTableList.add("Time Table");
                    timeTableList.add("-30");
                    if (!tempList.isEmpty()) {
                        tempList.add(2, timeTableList);
                    }
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(this, tempList);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 42:
                // INVISIBLE rather than GONE keeps the buttons' space, so the surrounding layout
                // does not shift. Ids 57, 61, 62, 64 and 65 do the same.
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 53:
            case 54:
            case 55:
            case 56:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 57:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 58:
            case 59:
            case 60:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 61:
            case 62:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 81:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 82:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 93:
            case 94:
            case 95:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 96:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                // This hides the navigation header and menu group 0 and shows leftForPro. No case
                // in this method reverses any of these three changes.
                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.GONE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, false);
                leftForPro.setVisibility(View.VISIBLE);
                break;
            case 105:
            case 106:
            case 107:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 64:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 65:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 174:
            case 175:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.filters);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            default:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
        }

    }




    // ---- moved from Home.18.java ----


    public void tintNavigationMenuIcon() {
        try {
            // States are matched in order and the first match wins. The empty set matches
            // anything, so it must stay last or it would hide the other two.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}
            };
            // With a theme colour set, all three states get the same parsed colour, so the icon
            // tint does not change on selection. Color.parseColor throws on a malformed string;
            // the catch below then logs it, and the existing tint is left as it was.
            int colors[] = (ApplicationConstantBase.APPLICATION_COLOR_THEME != null && !ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
                    ? new int[]{
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME)}
                    : new int[]{getResources().getColor(R.color.nav_header_apex_color), getResources().getColor(R.color.nav_header_apex_color), getResources().getColor(R.color.nav_header_apex_color)};
            ColorStateList defaultColors = new ColorStateList(states, colors);
            // A difference key of 4 clears the tint so menu icons keep their own colours. Any
            // other value applies the state list.
            int differenceKey = ApplicationUtil.checkApplicationDifferenceKey(context);
            if (differenceKey == 4) {
                navigationView.setItemIconTintList(null);
            } else {
                navigationView.setItemIconTintList(defaultColors);
            }
        } catch (Exception exception) {
            ApplicationUtil.loggerInfo(exception);
        }
    }

    /**
     * Sets up the right drawer for the button id that opened it. It first shows one of the four
     * panels (web view, course list, type filter, fragment container), then installs a new toggle.
     * The toggle's callbacks capture id but read visibleFragment when they run, so later changes
     * to that field change their behaviour. Each call replaces mtoggle and the registrations with
     * ApplicationUtil.
     */
    private void openDrawer(final int id) {


        if (id == R.id.webView_fragment_button) {
            courseListView.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
            // visibleFragment 1 and 50 show fragment_view instead of the web view. The same pair
            // is tested in onDrawerClosed, onDrawerOpened and onDrawerSlide, so keep all four in
            // step.
            if (visibleFragment != 1 && visibleFragment != 50) {
                webView.setVisibility(View.VISIBLE);
                fragment_view.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                fragment_view.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.setting_course_button) {
            courseListView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
        } else if ((id == R.id.coursetypefilter)) {
            webView.setVisibility(View.GONE);
            courseListView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.VISIBLE);
            // selectedFragment must be non-null whenever the filter id is passed.
            selectedFragment.onfilterclicked(true, drawerLayoutRight);
        }
        // Any positive id unlocks the right drawer, even one that matched no branch above.
        // onDrawerClosed locks it closed again.
        if ((id > 0)) {
            drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        mtoggle = new DrawerToggleHelper(this, drawer, drawerLayoutRight,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            private Thread runnable;

            @Override
            public void onDrawerClosed(View view) {
                // The base class updates its own state before the visibility changes below.
                super.onDrawerClosed(view);
                webViewFragmentButton.setVisibility(View.GONE);
                drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (visibleFragment != 21
                        && visibleFragment != 172
                        && visibleFragment != 56
                        && visibleFragment != 57) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // Runs after the unlock above, so for these screens the lock wins. The list at 308
                // is similar, so a change to one usually means checking the other.
                if (visibleFragment == 33
                        || visibleFragment == 44
                        || visibleFragment == 40
                        || visibleFragment == 41
                        || visibleFragment == 62
                        || visibleFragment == 57
                        || visibleFragment == 56
                        || visibleFragment == 53
                        || visibleFragment == 68
                        || visibleFragment == 67
                        || visibleFragment == 51) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                }
                if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (id == R.id.webView_fragment_button) {
                    if (((visibleFragment != 1) && (visibleFragment != 50))) {
                        if ((visibleFragment == 15)
                                || (visibleFragment == 36)
                                || (visibleFragment == 81)
                                || (visibleFragment == 14)
                                || (visibleFragment == 11)
                                || (visibleFragment == 6)
                                || (visibleFragment == 185)
                                || (visibleFragment == 8)
                                || (visibleFragment == 150)
                                || (visibleFragment == 12)
                                || (visibleFragment == 16)
                                || (visibleFragment == 17)
                                || (visibleFragment == 19)
                                || (visibleFragment == 18)) {
                            settingCourseButton.setVisibility(View.VISIBLE);
                        } else {
                            settingCourseButton.setVisibility(View.GONE);
                        }
                    } else {
                        settingCourseButton.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 150) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                    // Only an empty list hides the button; a null list leaves the visibility set
                    // above.
                    if (listCourses != null &&
                            listCourses.size() == 0) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                } else if (id == R.id.setting_course_button) {
                    if (visibleFragment != 42 && visibleFragment != 94 && visibleFragment != 95) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 174) {
                        courseListView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 175) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    } else if (visibleFragment == 81 ||
                            visibleFragment == 179) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    }
                    if (visibleFragment != 2
                            && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, true);
                    }
                } else if ((id == R.id.coursetypefilter)) {
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    coursetypeexpandview.setVisibility(View.GONE);
                }
                // onDrawerSlide reads this flag: while it is false, sliding unlocks the left
                // drawer.
                isRightDrawerOpened = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (id == R.id.webView_fragment_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    if ((visibleFragment != 1) && (visibleFragment != 50)) {
                        webView.setVisibility(View.VISIBLE);
                        fragment_view.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // While the right drawer is open, the left drawer stays locked closed, so both
                    // cannot be open together.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.setting_course_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    if ((visibleFragment != 1))
                        webViewFragmentButton.setVisibility(View.GONE);
                    else
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                    if (visibleFragment != 2
                            && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, false);
                    } else if (visibleFragment == 174) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                    }
                    if (visibleFragment == 175) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // Same rule as the web view branch: the left drawer is locked while the course
                    // list is open.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if ((id == R.id.coursetypefilter)) {
                    if (selectedFragment != null) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    coursetypeexpandview.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    selectedFragment.onfilterclicked(true, drawerLayoutRight);
                }
                // Set after the visibility changes so a slide during opening still sees the
                // previous value.
                isRightDrawerOpened = true;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content shifts by the open panel's width times slideOffset, which runs from
                // 0 when closed to 1 when open. For example, a 300 px panel at offset 0.5 moves
                // the content 150 px.
                float moveFactor = 0;
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment == 1 || visibleFragment == 50)
                        moveFactor = (fragment_view.getWidth() * slideOffset);
                    else
                        moveFactor = (webView.getWidth() * slideOffset);
                } else if (id == R.id.setting_course_button) {
                    moveFactor = (courseListView.getWidth() * slideOffset);
                } else if ((id == R.id.coursetypefilter)) {
                    moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                } else {
                    moveFactor = 0;
                }
                // setTranslationX exists from API 11 on. Older devices use a zero-duration
                // TranslateAnimation with fillAfter to hold the position. That animation starts
                // from lastTranslate, so each step continues from the previous offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameContent.setTranslationX(-moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContent.startAnimation(anim);
                    lastTranslate = moveFactor;
                }
                // Keeps the left drawer usable while the right one is being dragged, unless the
                // right drawer was last reported open.
                if (!isRightDrawerOpened)
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        };
        // setDrawerListener holds a single listener, so only the toggle from the latest call
        // receives events.
        drawerLayoutRight.setDrawerListener(mtoggle);
        ApplicationUtil.getInstance().setContentDrawer(drawerLayoutRight);
        ApplicationUtil.getInstance().setDrawerToggle(mtoggle);
        // Aligns the indicator with the drawer's current open or closed state before it is
        // switched off below.
        mtoggle.syncState();
        if (visibleFragment == 21
                || visibleFragment == 172
                || visibleFragment == 44
                || visibleFragment == 33
                || visibleFragment == 40
                || visibleFragment == 41
                || visibleFragment == 62
                || visibleFragment == 57
                || visibleFragment == 53
                || visibleFragment == 68
                || visibleFragment == 67
                || visibleFragment == 51) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // The first-time profile edit check takes precedence. Screen 39 loses the indicator for an
        // app update only when that flag is false.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28 || visibleFragment == 46) {
                mtoggle.setDrawerIndicatorEnabled(false);
            }
        } else {
            if (ApplicationUtil.IsApplicationUpdate) {
                if (visibleFragment == 39) {
                    mtoggle.setDrawerIndicatorEnabled(false);
                }
            }
        }
        // During first-time profile edit, screen 28 also loses the toolbar navigation icon and
        // keeps the left drawer locked. myCustomToggleListener must already be set for this and
        // for the same step in onDrawerClosed.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }
        }
    }

    // ---- moved from Home.19.java ----



    /**
     * @param visiblefragment constant of the visible fragment
     * @param isTransition    flag passed on to the switch functions
     */
    @Override
    public void getSelectedFragmentName(int visiblefragment, boolean isTransition) {
        visibleFragment = visiblefragment;
        webViewFragmentButton.setVisibility(View.INVISIBLE);

        // The strip handler is fetched on first use, so it is set before selectedFragment is
        // called in either branch.
        if (syncStripHandler != null) {
            syncStripHandler.selectedFragment(visibleFragment);

        } else {
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            syncStripHandler.selectedFragment(visibleFragment);
        }
        if (notNavigated) {
            if (progressDialogZ != null) {
                progressDialogZ.dismiss();
            }
        }
        // Fragments 44, 21, 172, 47, 07 and 38 send message 11 to the sync strip, but only once a
        // strip messenger exists. 07 is an octal literal and equals 7. A failed send is logged and
        // does not stop the rest of this method.
        int fragmentForSyncStrip = visibleFragment;
        //Notify the sync strip
        if ((fragmentForSyncStrip == 44 || fragmentForSyncStrip == 21 || fragmentForSyncStrip == 172 || fragmentForSyncStrip == 47 || fragmentForSyncStrip == 07 || fragmentForSyncStrip == 38) && ApplicationUtil.getMessagerSyncStrip() != null) {
            try {
                Message msg = new Message();
                msg.what = 11;
                ApplicationUtil.getMessagerSyncStrip().send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        }
        MLog.warn("The current visible fragment constantValue is :- " + String.valueOf(visibleFragment));
        printLog.logValue("The current visible fragment constantValue is :- ", String.valueOf(visibleFragment));
        //Calling Async Task for Course Fetch
        int fragmentForCourseFetch = visibleFragment;
        // The course fetch starts only for fragments 3 and 93, and only while no fetch is running.
        // onPreExecute sets the flag and onPostExecute clears it, so repeated calls don't stack
        // tasks.
        if ((fragmentForCourseFetch == 3 || fragmentForCourseFetch == 93) && !isRightNavigationCourseFetchStarted) {
            GetCourseData getCourseData = new GetCourseData();
            getCourseData.execute();
        }

        int fragmentForDrawer = visibleFragment;
        // Everything below runs only for positive fragment constants. Zero or negative values stop
        // after the sync strip, logging and course fetch.
        if (fragmentForDrawer > 0) {
            /*Drawer status check here*/
            if (fragmentForDrawer != 21 && fragmentForDrawer != 172 && fragmentForDrawer != 59 && fragmentForDrawer != 58 && fragmentForDrawer != 44
                    && fragmentForDrawer != 33 && fragmentForDrawer != 40 && fragmentForDrawer != 41 && fragmentForDrawer != 47 && fragmentForDrawer != 20 && fragmentForDrawer != 62 && fragmentForDrawer != 57 && fragmentForDrawer != 56 && fragmentForDrawer != 53 && fragmentForDrawer != 68 && fragmentForDrawer != 67 && fragmentForDrawer != 51 && fragmentForDrawer != 85 && fragmentForDrawer != 100) {
                // While the first profile edit is pending, the drawer stays locked closed on every
                // fragment outside the list. Reaching fragment 46 clears the flag, so later calls
                // take the else branch and switch to the regular header.
                if (ApplicationUtil.isProfleEditFirstTime) {
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (ApplicationUtil.isProfleEditFirstTime) {
                    if (visibleFragment == 46) {
                        ApplicationUtil.isProfleEditFirstTime = false;
                        myCustomToggleListener.setDrawerIndicatorEnabled(false);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                } else {
                    // If the toolbar lacks either header view, the catch keeps the error from
                    // stopping the drawer and toolbar setup below.
                    try {
                        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Fragments in the list above always get the drawer locked closed.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            int activityCheckVisibility = visibleFragment;
            // This is the drawer-lock list above plus 166. Those fragments lose both the drawer
            // indicator and the navigation icon.
            if (activityCheckVisibility != 21 && activityCheckVisibility != 172 && activityCheckVisibility != 59 && activityCheckVisibility != 58 && activityCheckVisibility != 44
                    && activityCheckVisibility != 33 && activityCheckVisibility != 40 && activityCheckVisibility != 41 && activityCheckVisibility != 47 && activityCheckVisibility != 20
                    && activityCheckVisibility != 56 && activityCheckVisibility != 62 && activityCheckVisibility != 57 && activityCheckVisibility != 53 && activityCheckVisibility != 68 && activityCheckVisibility != 67 && activityCheckVisibility != 51 && activityCheckVisibility != 85 && activityCheckVisibility != 100 && activityCheckVisibility != 166) {
                myCustomToggleListener.setDrawerIndicatorEnabled(true);
            } else {
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }

            int inAppUpdate = visibleFragment;
            // This runs after the indicator is set above, so during an application update fragment
            // 39 loses drawer access even if the indicator was just enabled.
            if (ApplicationUtil.IsApplicationUpdate && inAppUpdate == 39) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);

            }

            int fabVisibility = visibleFragment;
            // The floating button shows only on these fragments, when the stored notification
            // counter is non-zero and the difference key is not 3. A missing counter reads as 0
            // and hides it.
            if (fabVisibility == 3 || fabVisibility == 4 || fabVisibility == 50 || fabVisibility == 6 || fabVisibility == 8 || fabVisibility == 11 || fabVisibility == 12 || fabVisibility == 14 || fabVisibility == 15 || fabVisibility == 17 || fabVisibility == 18 || fabVisibility == 19 || fabVisibility == 27 || fabVisibility == 30 || fabVisibility == 36 || fabVisibility == 38 || fabVisibility == 45 || fabVisibility == 43) {
                if ((prefs.getInt("notification_counter", 0)) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                }
            } else {
                ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
            }
            int tailHeader = visibleFragment;
            if (tailHeader == 15 && tailHeader == 1) {
                if (tailHeader == 36) {
                    ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.VISIBLE);
                    ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.VISIBLE);
                }
            } else {
                ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.GONE);
                ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.INVISIBLE);

            }
            // The test always holds, so the button is hidden on every screen. Screens 16, 30 and
            // 22 that use it show it again after this call; the forum list (also 22) relies on
            // the hide to drop a button that an earlier screen left visible.
            if (visibleFragment != 16 || visibleFragment != 30 || visibleFragment != 22) {
                ((ImageButton) toolbar.findViewById(R.id.topHeaderButton1)).setVisibility(View.GONE);
            }
            // Outside fragment 3, the create-course view shows only on 96 and 155, and the course
            // type filter is hidden.
            if (visibleFragment != 3) {
                TextView createCourseView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse);
                if (visibleFragment == 4 && ApplicationConstantBase.BUILD_CONFIG == 1) {
                    createCourseView.setVisibility(View.GONE);
                } else if (visibleFragment == 96 || visibleFragment == 155) {
                    createCourseView.setVisibility(View.VISIBLE);
                } else {
                    createCourseView.setVisibility(View.GONE);
                }
                coursetTypeFilterLayout.setVisibility(View.GONE);
            }
            if (visibleFragment != 1) {
                TextView publishView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderpublish);
                TextView addConceptView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderAddConcept);
                publishView.setVisibility(View.GONE);
                addConceptView.setVisibility(View.GONE);

            }
            // Any fragment other than 96 restores the navigation header and menu group 0 and hides
            // leftForPro.
            if (visibleFragment != 96) {
                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.VISIBLE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, true);
                leftForPro.setVisibility(View.GONE);
            }
            if (visibleFragment != 110) {
                CustomAlphaAnimatedTextView AttendFilterview = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendSheet);
                AttendFilterview.setVisibility(View.GONE);
            }
            if (visibleFragment != 111) {
                CustomAlphaAnimatedTextView AttendRecordFilterView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendRecord);
                AttendRecordFilterView.setVisibility(View.GONE);
            }
            // Fragment 28 during the first profile edit removes drawer access, overriding whatever
            // the checks above enabled.
            if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setNavigationIcon(null);

            }
            settingCourseButton.setContentDescription(getString(R.string.course_filter));


            // The switch runs only after every toolbar and drawer change above. Difference key 4
            // routes to kidsSwitchFunction, and every other key routes to switchFunction.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                kidsSwitchFunction(visibleFragment, isTransition);
            } else {
                switchFunction(visibleFragment, isTransition);
            }
            // Unless the key is 2, an empty course list hides the course filter button. A null
            // list, meaning no fetch has finished yet, leaves the button as it is.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                if (listCourses != null && (listCourses.size() == 0)) {
                    settingCourseButton.setVisibility(View.GONE);

                }
            }

        }
    }

    @Override
    public void refreshOrganisationLogo(String orgName, String orgLogoUrl) {

    }

    @Override
    public void startWorker(ISyncWorkerService syncWorkerService, boolean b) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService syncWorkerService) {

    }

    @Override
    public void workerFailed(ISyncWorkerService syncWorkerService) {

    }



    private class GetCourseData extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRightNavigationCourseFetchStarted = true;
        }

        @Override
        protected synchronized ArrayList<ArrayList<String>> doInBackground(Void... params) {
            // The list is built on the worker thread and assigned to listCourses in onPostExecute.
            // If getAllCoursesName throws, the field gets this empty list; if it returns null, the
            // field becomes null.
            ArrayList<ArrayList<String>> courses = new ArrayList<>();
            try {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                courses = coursesEntity.getAllCoursesName();
                // The "All" entry with id -1 goes first only when at least one course exists. For
                // example, two stored courses give a list of three. An empty result stays empty,
                // so the filter button can still be hidden.
                if (courses != null && courses.size() > 0) {
                    ArrayList<String> temp = new ArrayList<>();
                    temp.add("All");
                    temp.add("-1");
                    courses.add(0, temp);
                }
                Log.e("DBlistCoursed", "" + courses);
            } catch (Exception e) {
                e.printStackTrace();
                printLog.logValue("course list exception", "" + e.toString());
                ApplicationUtil.loggerInfo(e);

            }
            return courses;
        }

        @Override
        protected synchronized void onPostExecute(ArrayList<ArrayList<String>> arrayLists) {
            super.onPostExecute(arrayLists);
            listCourses = arrayLists;
            // The adapter is rebuilt only for a non-empty list; otherwise the previous adapter
            // stays in place.
            if (listCourses != null && listCourses.size() > 0) {
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
            }

            // Clearing the flag lets the next visit to fragment 3 or 93 start a new fetch.
            isRightNavigationCourseFetchStarted = false;
            Log.e("DBlistCoursed", "" + listCourses);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            isRightNavigationCourseFetchStarted = true;
        }
    }

}
