package com.talbevel.app.uilib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;
import app.logging.AppLogger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class Home.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    /**
     * The toolbar.
     */
    Toolbar toolbar;

    /**
     * The main layout login.
     */
    private RelativeLayout mainLayoutLogin;

    /** The view. */
    View view;

    /** The MLog. */
    public Logger MLog;

    /**
     * The user profile DTO.
     */
    protected ParticipantListDTO resDto = new ParticipantListDTO();

    /**
     * The context.
     */
    private Context context;

    /**
     * The server url.
     */
    private String serverUrl;

    /**
     * The alarm manager.
     */
    private AlarmManager am;

    /**
     * The pending intent.
     */
    private PendingIntent pi;

    /** The receivers. */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    /** The header relative layout. */
    private RelativeLayout headerRelativeLayout;

    /** The header image. */
    private ImageView imgTalbevelHeader;

    /** The visible fragment. */
    private int visibleFragment;

    /** The fragment instance. */
    private TalbevelDirectionHelpImplActivity fragmentInstance;

    /** The i show case view listener. */
    IShowCaseViewListener iShowCaseViewListener;

    /** The second i show case view listener. */
    IShowCaseViewListener iShowCaseViewListener1;

    /**
     * The internet connectivity receiver.
     */
    private InternetConnectivityReceiver internetRecieverForNaugatAndAbove;


    /** The print log. */
    private AppLogger printLog;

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

}
