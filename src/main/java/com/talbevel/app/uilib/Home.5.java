package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.bean.MenuItem2;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Main activity. It hosts the navigation drawer and a right course drawer, rebuilds the navigation
 * menu from menu data, routes launches from notifications and widgets, and returns to the matching
 * login screen on logout.
 */
public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity
        .BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public Logger MLog;
    DrawerLayout drawer;
    DrawerToggleHelper mtoggle;
    private String labelkey;
    /**
     * The last horizontal offset applied by the pre-API-11 animation path; it starts at 0.
     */
    private float lastTranslate = 0.0f;
    private ArrayList<MenuResponse> menuLabelList;
    private ImageView settingCourseButton;
    private ImageView webViewFragmentButton;
    private SharedPreferences sharedPreferencesSignup;
    private InternetConnectivityReceiver internetRecieverForNaugatAndAbove;
    public TalbevelProgressDialog progressDialog;
    public ModuleActivity selectedFragment;
    FrameLayout frameContent;
    Toolbar toolbar;

    ListView courseListView;
    DrawerLayout drawerLayoutRight;
    View view;
    private Context context;
    private ExpandableListView coursetypeexpandview;
    private AppLogger printLog;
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
        SharedPreferences user_preferences = getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0);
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
                SharedPreferences user_preferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0);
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
                if (Build.VERSION.SDK_INT >= 11) {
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
        // CONNECTIVITY_ACTION through manifest receivers. Each call creates a new receiver and the
        // field keeps only the latest, which is the one to unregister.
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

}
