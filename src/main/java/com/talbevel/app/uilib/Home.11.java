package com.talbevel.app.uilib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import app.adapters.CourseListAdapter;
import app.logging.AppLogger;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Main activity. kidsSwitchFunction keeps the two toolbar buttons, the filter layout and the
 * right-drawer course list in step with the current screen code.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    SimpleWebView webView;
    CourseListAdapter rightNavigationCourseListAdapter;
    LinearLayout leftForPro;
    ListView courseListView;
    DrawerLayout drawer;
    private AppLogger printLog;
    private ImageView settingCourseButton;
    private ImageView webViewFragmentButton;
    private CustomAnimatedRelativeLayout coursetTypeFilterLayout;
    /**
     * Boxed, so it must be set before codes 6, 8, 11, 12, 14, 15, 36, 81, 179 or 185 arrive;
     * unboxing a null here throws NullPointerException.
     */
    private Boolean isMovedFromNavigationDrawer;
    private Context context;
    /**
     * Rows of the right-drawer list, each a list of strings. Cases that add or drop rows work on a
     * copy, so this list keeps its original order and size between calls.
     */
    private ArrayList<ArrayList<String>> listCourses;
    private SharedPreferences prefs;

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


                ApplicationUtil.getMainNavigationView().f(0).setVisibility(View.GONE);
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
}
