package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.adapters2.CoursePagerAdapter;
import app.sync.task.PublishCourseSyncTask;

/** Jobs 28-47 of shared/JOBS.md: course list, create-course wizard, closed course, publish, student representative, web pages. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void startAndSeed() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1; // the course wizard, closed courses and enrolment are the ESP build's
        home = startHome(app);
        ApplicationUtil.userId = "2";
        row("pro_course_category_list", "cat_server_id", 62, "cat_name", "Closed", "cat_id_number", "closed_course");
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Algebra", "short_name", "ALG", "update_time", 1,
                "course_main_type_id", 62, "isCoursePublished", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 0, "user_role", "editingteacher");
    }

    @After
    public void stopServer() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 0;
        LmsSupport.stop();
    }

    // 28
    @Test
    public void courseListShowsTheTeachersCourses() throws Exception {
        row("course", "course_id", 7, "course_server_id", 7, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 7, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("user", "user_server_id", "2", "first_name", "Tara", "last_name", "Teacher");
        Fragment list = open(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null));
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        assertTrue(courses.getAdapter().getItemCount() > 0);
    }

    // 33
    @Test
    public void drawerCreateCourseOffersProfessionalAndClosedCourses() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(29));
        waitFor(() -> screen(home) instanceof TalbevelSelectCourseTypeTabFragment && screen(home).getView() != null, 5);
        ViewPager pager = screen(home).getView().findViewById(R.id.course_type_viewpager);
        CoursePagerAdapter tabs = (CoursePagerAdapter) pager.getAdapter();
        assertEquals(2, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof TalbevelProfessionalCourseTabFragment);
        assertTrue(tabs.getItem(1) instanceof TalbevelClosedCourseTabFragment);
    }

    // 35, 37, 38
    @Test
    public void closedCourseFormChecksItsFieldsThenStoresTheCourseForUpload() throws Exception {
        CourseTypeDto type = new CourseTypeDto();
        type.setFullname("Closed course");
        type.setId("2");
        type.setMaxDuration("30");
        type.setCourseFee("0");
        Bundle b = new Bundle();
        b.putSerializable("create_course_type_detail", type);
        b.putInt("selected_course_type_id", 62);
        b.putString("selected_course_type", "closedCourse");
        View form = open(TalbevelCreateClosedCourseFragment.newInstance(TalbevelCreateClosedCourseFragment.class.getName(), b)).getView();
        EditText name = form.findViewById(R.id.closed_course_name_edittext);
        tap(form.findViewById(R.id.create_course_submit_button));
        assertEquals(home.getString(R.string.course_name_error), String.valueOf(name.getError()));

        name.setText("Plant Biology");
        ((EditText) form.findViewById(R.id.closed_course_short_name_edittext)).setText("PB");
        ((EditText) form.findViewById(R.id.closed_course_description_edittext)).setText("Plants");
        tap(form.findViewById(R.id.create_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAddTopicFragment);
        assertEquals("0|62|PB|editingteacher", value("SELECT c.is_sync, c.course_main_type_id, c.short_name, cu.user_role FROM course c"
                + " JOIN course_user cu ON cu.course_server_id = c.course_server_id WHERE c.full_name = ?", "Plant Biology"));

        View topicForm = screen(home).getView();
        ((EditText) topicForm.findViewById(R.id.topic_name_edittext)).setText("Roots");
        tap(topicForm.findViewById(R.id.submitbutton_addtopic));
        waitFor(() -> screen(home) instanceof TalbevelAddConceptFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAddConceptFragment);
        assertEquals("Plant Biology", value("SELECT c.full_name FROM topic t JOIN course c ON c.course_server_id = t.course_server_id"
                + " WHERE t.topic_name = ?", "Roots"));
    }

    // 40
    @Test
    public void publishQueuesTheCourseAndTheServerPublishesIt() throws Exception {
        pointAtLms();
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        View review = open(TalbevelClosedCoursePublishFragment.newInstance(TalbevelClosedCoursePublishFragment.class.getName(), b)).getView();
        tap(review.findViewById(R.id.closed_course_publish_button));
        // the screen queues the course (isCoursePublished '0'); the app's course sync may already have sent it
        String queued = "SELECT c.isCoursePublished || cu.visible_status FROM course c JOIN course_user cu"
                + " ON cu.course_server_id = c.course_server_id WHERE c.course_server_id = ?";
        waitFor(() -> !"10".equals(value(queued, "11")), 10);
        assertTrue(value(queued, "11"), "00".equals(value(queued, "11")) || "11".equals(value(queued, "11")));

        INetworkService publish = SyncManager.getInstance().<PublishCourseSyncTask>createService(PublishCourseSyncTask.class);
        publish.setContext(home);
        publish.setEntityID("11");
        publish.setInput();
        ((Runnable) publish).run();
        assertEquals("1|1", value("SELECT c.isCoursePublished, cu.visible_status FROM course c JOIN course_user cu"
                + " ON cu.course_server_id = c.course_server_id WHERE c.course_server_id = ?", "11"));
    }

    // 41, 45
    @Test
    public void representativeTabMakesAStudentTheCourseRepresentative() throws Exception {
        pointAtLms();
        row("enrolled_student", "studentId", "3", "firstName", "Sam", "lastname", "Lee", "email", "sam@example.org", "mobile", "1");
        row("enroll_student_course", "studentId", "3", "enroll_courseId", "11", "enrollmentDate", 1700000000,
                "enrollmentStatus", "free", "representative", "0");
        Bundle b = new Bundle();
        b.putString("courseServerId", "11");
        b.putString("courseName", "Algebra");
        b.putString("courseShortName", "ALG");
        Fragment tab = open(TalbevelStudentRepresentativeTabFragment.newInstance(TalbevelStudentRepresentativeTabFragment.class.getName(), b));
        RecyclerView students = find(tab.getView(), RecyclerView.class);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 1, 10);
        students.measure(0, 0);
        students.layout(0, 0, 320, 400);
        tap(students.getChildAt(0).findViewById(R.id.make_remove_representative));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(value("SELECT representative FROM enroll_student_course WHERE studentId = ?", "3")), 20);
        assertEquals("1", value("SELECT representative FROM enroll_student_course WHERE studentId = ?", "3"));
    }

    // 46
    @Test
    public void drawerEnrolPageOpensTheServersPageWithTheToken() throws Exception {
        String server = pointAtLms();
        home.onNavigationItemSelected(new RoboMenuItem(32));
        waitFor(() -> screen(home) instanceof TalbevelExternalPageWebView && screen(home).getView() != null, 5);
        WebView web = find(screen(home).getView(), WebView.class);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server) && url.contains(ApplicationUtil.accessToken));
    }

    /** Starts the LMS replacement, signs the teacher in there and points the app at it. */
    private String pointAtLms() throws Exception {
        String url = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, url);
        return url;
    }

    /** A user's tap: the app's buttons ignore taps that follow the last one within a second. */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
    }

    private Fragment open(Fragment fragment) throws Exception {
        ApplicationUtil.openClass(fragment, home);
        waitFor(() -> screen(home) == fragment && fragment.getView() != null, 10);
        assertEquals(fragment, screen(home));
        return fragment;
    }

    /** Stores a row through the app's own database adapter. */
    private void row(String table, Object... kv) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) values.put((String) kv[i], String.valueOf(kv[i + 1]));
        DBAdapter.getInstance(app);
        assertTrue(table, DBAdapter.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
    }

    /** The first row of the query, its columns joined by '|'. */
    private static String value(String sql, String arg) {
        try (Cursor c = DBAdapter.getDatabase().rawQuery(sql, new String[]{arg})) {
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder(String.valueOf(c.getString(0)));
            for (int i = 1; i < c.getColumnCount(); i++) s.append('|').append(c.getString(i));
            return s.toString();
        }
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
