package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import app.executor.ActivityExecutor;
import app.logging.AppLogger;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;

/**
 * Activity that hosts the module fragments and two drawers, routes back presses by the visible
 * fragment and a set of static one-shot flags, and runs logout off the UI thread.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, View.OnClickListener, TalbevelDirectionHelpImplActivity.GetSelected {

    public ModuleActivity selectedFragment;
    DrawerLayout drawer;
    public TalbevelProgressDialog progressDialog;
    private Context context;

    private AppLogger printLog;

    /**
     * Id of the fragment on screen; onBackPressed picks its action mostly from this value.
     */
    private int visibleFragment;

    private Handler errorhandler;
    private Handler logoutProgressHandler;
    DrawerLayout drawerLayoutRight;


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
}
