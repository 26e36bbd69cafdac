package com.talbevel.app.uilib;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import core.app.common.adapters.CourseListAdapter;
import app.logging.AppLogger;
import java.util.ArrayList;

/**
 * This activity hosts the drawer and the right-hand course list. switchFunction reshapes its
 * toolbar buttons and list for each screen id.
 */
public class Home extends AppCompatActivity  implements ISyncWorkerSubscriber,NavigationView.OnNavigationItemSelectedListener,ModuleActivity.BackHandlerInterface,View.OnTouchListener,TalbevelDirectionHelpImplActivity.GetSelected,View.OnClickListener
{


    private ImageView settingCourseButton;
    private CustomAnimatedRelativeLayout coursetTypeFilterLayout;

    private AppLogger printLog;



    private Context context;
    DrawerLayout drawer;
    /**
     * The personal event goes in at index 1 and the timetable at index 2. After the first insert a
     * non-empty list has at least two entries, so add(2, …) stays in range. Example: [A, B]
     * becomes [A, Personal, TimeTable, B]. If only the first branch applies, it becomes [A,
     * Personal, B]. listCourses must be non-null here, since the copy has no null check.
     */
    ListView courseListView;
    SimpleWebView webView;
    LinearLayout leftForPro;
    CourseListAdapter rightNavigationCourseListAdapter;
    private SharedPreferences prefs;
    /**
     * Entries added in switchFunction are two-element lists in the order [label, id], with
     * negative ids: -10 for admin messages, -20 for personal events and -30 for the timetable.
     */
    private ArrayList<ArrayList<String>> listCourses;
    private ImageView webViewFragmentButton;

    /**
     * This is a boxed Boolean and is read by unboxing in switchFunction, so it must hold a value
     * before those cases run.
     */
    private Boolean isMovedFromNavigationDrawer;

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



}
