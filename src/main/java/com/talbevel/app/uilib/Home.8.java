package com.talbevel.app.uilib;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.r;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.interfaces.OnHomePressedListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.HomeWatcher;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Home screen activity. It routes the user after login or a notification tap, applies branding to
 * the header and toolbar, and raises the daily attendance-absence notification.
 */
public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber, NavigationView.c_2, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public Logger MLog;
    NavigationView navigationView;
    Toolbar toolbar;
    View view;
    TextView floatingTextCounter;
    /**
     * Each row needs at least two entries: index 0 is collected into the notification's id list
     * and index 1 is matched as course_server_id.
     */
    ArrayList<ArrayList<String>> courseList;
    /**
     * Compared against 0 (unconfirmed) and 1 (confirmed) when choosing the first screen after
     * login.
     */
    int isEmailIdConfirmed;
    /**
     * Only 0 sends a confirmed user to the terms screen.
     */
    int isTermsAndconditionAccepted;
    private ImageView imgTalbevelHeader;
    private ImageView imageViewLogo;
    private String is_Update_Done;
    private Handler logoutProgressHandler;
    private SharedPreferences prefs;
    private Handler userOpenNotification;
    private Handler userRenderHandler;
    private Handler checkEmailAgreementDoneHandler;
    private Handler courseListHandler;
    private android.os.Handler menuItemsHandler;
    private Context context;
    // Handler for launching the login screen
    private android.os.Handler launchLoginHandler;
    private Boolean isTeacherApplication;
    private RelativeLayout mainLayoutLogin;


    /**
     * This method sets up the handlers.
     */
    private void setHandlers() {

        // Detects short and long presses of the home key
        HomeWatcher homeWatcher = new HomeWatcher(this);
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
                            r fragmentTransaction = ApplicationUtil.getFragmentManager().j();
                            fragmentTransaction.b(R.id.fragment_container, com.talbevel.app.uilib.TalbevelSyncSummary.newInstance(com.talbevel.app.uilib.TalbevelSyncSummary.class.getName(), null));
                            fragmentTransaction.i();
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
                                SharedPreferences prefs = getSharedPreferences("central_activtaed", 0);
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

}
