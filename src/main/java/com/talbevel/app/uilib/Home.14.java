package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

/**
 * Main drawer activity. It takes the drawer menu taps and hands back-press, touch, click and
 * sync-worker callbacks to the interfaces it implements.
 */
public class Home extends AppCompatActivity
        implements  ISyncWorkerSubscriber,
        View.OnClickListener , TalbevelDirectionHelpImplActivity.GetSelected,
        NavigationView.OnNavigationItemSelectedListener,

        ModuleActivity.BackHandlerInterface,
        View.OnTouchListener {

    /**
     * May be null. Every analytics call below checks for null first. Whatever is stored here must
     * also be a TalbevelDirectionHelpImplActivity, or the cast at the top of
     * onNavigationItemSelected throws ClassCastException.
     */
    public ModuleActivity selectedFragment;
    private Context context;




    DrawerLayout drawer;

    /**
     * Boxed Boolean, so it stays null until a drawer entry sets it. This method only ever sets it
     * to true.
     */
    private Boolean isMovedFromNavigationDrawer;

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
                Bundle bundle1 = new Bundle();
                bundle1.putString("calenderCourseName", "All");
                ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle1), Home.this);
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

                Bundle bundle3 = new Bundle();
                bundle3.putString("elib", "elib");
                // Context must be an AppCompatActivity for this cast to succeed.
                ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle3),(AppCompatActivity)context);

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
}
