package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.NotificationEntities;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelTeacherCourseListFragment;
import com.talbevel.teacher.ui.TalbevelTeacherDashboardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 19-26 of shared/JOBS.md: the screens Home's drawer, header, strip, search and button open. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void drawerHeaderAndStripOpenTheirScreens() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity, 3);
        assertTrue(screen(home) instanceof TalbevelSettingActivity);
        home.findViewById(R.id.promotionLinear).performClick();
        waitFor(() -> screen(home) instanceof TalbevelPromotionalFragment, 3);
        assertTrue(screen(home) instanceof TalbevelPromotionalFragment);
        nav.getHeaderView(0).findViewById(R.id.activityWallNavigation).performClick();
        waitFor(() -> screen(home) instanceof ActivityWallMainActivity, 3);
        assertTrue(screen(home) instanceof ActivityWallMainActivity);
        home.onNavigationItemSelected(new RoboMenuItem(35));
        waitFor(() -> screen(home) instanceof HelpDescription, 3);
        assertTrue(screen(home) instanceof HelpDescription);
        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen, 3);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherDashboardScreen);
    }

    // 19, 21: the toolbar's search button opens the search field; a query under three letters gets
    // the app's alert, a course name lists the course.
    @Test
    public void toolbarSearchFindsTheCourse() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        course(home);
        home.findViewById(R.id.searchbtnmain).performClick();
        SearchView search = home.findViewById(R.id.searchViewInCourseList);
        search.setQuery("Bi", true);
        assertEquals(home.getString(R.string.INVALID_SEARCH_ALERT),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        search.setQuery("Biology", true);
        waitFor(() -> screen(home) instanceof TalbevelSearchFragment && screen(home).getView() != null, 5);
        RecyclerView list = findRecycler(screen(home).getView());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void floatingButtonListsTheCachedNotifications() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        File cache = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + "talbeVelCache");
        cache.getParentFile().mkdirs();
        NotificationEntities entry = new NotificationEntities();
        entry.setModifiedTime("1700000000");
        entry.setActivityValue("{\"topmessage\":\"Sync done\",\"date\":1700000000,\"actionbuttons\":{\"0\":\"View\"},"
                + "\"entityAction\":\"SyncSummary\",\"entityClass\":\"ActivityWallMainActivity\"}");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(new ArrayList<>(Collections.singletonList(entry)));
        }
        home.findViewById(R.id.fab).performClick();
        waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") instanceof NotificationDialog, 5);
        assertTrue(home.getFragmentManager().findFragmentByTag("dialog") instanceof NotificationDialog);
    }

    // 19: the filter button of a course screen fills the right drawer with the teacher's courses.
    @Test
    public void filterButtonListsTheCoursesInTheRightDrawer() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        course(home);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.loadcourse"));
        waitFor(() -> home.rightNavigationCourseListAdapter != null && home.rightNavigationCourseListAdapter.getCount() > 1, 5);

        home.onNavigationItemSelected(new RoboMenuItem(20));
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar && screen(home).getView() != null, 5);
        home.findViewById(R.id.setting_course_button).performClick();
        ListView courses = home.findViewById(R.id.course_list_view);
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.coursetypeExpandableListView).getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            names.add(((ArrayList<?>) courses.getAdapter().getItem(i)).get(0).toString());
        }
        assertEquals(java.util.Arrays.asList("All", "Personal Event", "Biology 101"), names);
    }

    // 20: the dashboard greets the stored teacher; its course and calendar tiles open their screens.
    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        ApplicationUtil.userId = "2";
        ContentValues user = new ContentValues();
        user.put("user_server_id", "2");
        user.put("first_name", "Tara");
        user.put("last_name", "Teacher");
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("user", null, null); // the database outlives a test
        DBAdapter.getDatabase().insert("user", null, user);
        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen && screen(home).getView() != null, 5);
        TextView name = screen(home).getView().findViewById(R.id.kids_name);
        waitFor(() -> name.getText().toString().contains("Tara"), 5);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Tara"));
        screen(home).getView().findViewById(R.id.event_nav).performClick();
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelNewEventCalendar);

        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen && screen(home).getView() != null, 5);
        screen(home).getView().findViewById(R.id.course_nav).performClick();
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherCourseListFragment);
    }

    /** One course of the teacher (user 2) in the app's database. */
    private static void course(Home home) {
        ApplicationUtil.userId = "2";
        ContentValues course = new ContentValues();
        course.put("course_server_id", 11);
        course.put("full_name", "Biology 101");
        course.put("short_name", "BIO");
        course.put("update_time", 1);
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("course", null, null); // the database outlives a test
        DBAdapter.getDatabase().insert("course", null, course);
        ContentValues enrolment = new ContentValues();
        enrolment.put("course_server_id", 11);
        enrolment.put("user_id", "2");
        enrolment.put("visible_status", 1);
        DBAdapter.getDatabase().delete("course_user", null, null);
        DBAdapter.getDatabase().insert("course_user", null, enrolment);
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
