package com.talbevel.app.uilib;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.ItemsContainer;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.entities.SearchEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IOnFocusListenable;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;
import com.talbevel.app.util.TalbevelProgressDialog;
import app.logging.AppLogger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Entry activity that decides on every resume which screen to show, based on the stored login
 * token, BUILD_CONFIG and several static navigation flags. It also hosts the right-hand drawer and
 * the search.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener
        , TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {



    public static Boolean registerUserFlag = false;
    boolean isONHomeScreen = false;

    private ArrayList<String> moduleCheckboxList = new ArrayList<String>();
    private Context context;

    private SharedPreferences sharedPreferencesSignup;

    public TalbevelProgressDialog progressDialog;

    private FirebaseAnalytics mFirebaseAnalytics;
    private TalbevelDirectionHelpImplActivity fragmentInstance;

    private AppLogger printLog;

    private ImageView webViewFragmentButton;
    private ImageView settingCourseButton;

    private Boolean selectedTopicFlag;
    private Boolean selectedQuizFlag;
    private Boolean selectedAssignFlag;
    private Boolean selectedSurveyFlag;
    private Boolean selectedForumFlag;
    private Boolean selectedCourseFlag;
    private Boolean selectedMessageFlag;
    private Boolean selectedAdminMessageFlag;
    private Boolean selectedParticipantNameFlag;
    private Boolean selectedAdminParticipantNameFlag;

    boolean is_first;

    private String ON_RESUME_CALLED_PREFERENCE_KEY ;

    public List<ArticleCard> searchDataMainList;
    private ItemsContainer searchDBElemntList;
    private Handler searchHandler;
    private Handler errorhandler;
    public Logger MLog;
    private boolean onResumeCalledAlready;

    DrawerLayout drawerLayoutRight;
    IShowCaseViewListener iShowCaseViewListener1;
    Toolbar toolbar;
    BroadcastReceiver mScreenStateReceiver;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.debug("home onnewintent called");


        // Replaces the stored intent, so the getIntent() reads below and the onResume that follows
        // see this notification's extras rather than the launching ones.
        setIntent(intent);


        if (intent != null) {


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
                SharedPreferences settings1 = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                registerUserFlag = settings1.getBoolean("REGISTER_USER_FLAG", false);


                // Only the first resume with a connection and an unregistered user navigates here.
                // Clearing is_first sends later resumes to the else branch.
                if (is_first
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
                                        .j();
                                fragmentTransaction.q(R.id.fragment_container, TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                                fragmentTransaction.i();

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
                                        .j();
                                fragmentTransaction.q(R.id.fragment_container, TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                                fragmentTransaction.i();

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
            drawerLayoutRight.K(Gravity.RIGHT);
        }else if(v.getId() == R.id.setting_course_button) {

            openDrawer(v.getId());
            drawerLayoutRight.K(Gravity.RIGHT);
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

}
