package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.open;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelOrganizationListFragment;
import com.talbevel.app.uilib.TalbevelProCourseListFragment;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The ESP build's course list (and the session of its e-mail login variant), and the professional course and organisation catalogues (a JVM of their own: their workers share the sync queue). */
@RunWith(RobolectricTestRunner.class)
public class CourseCataloguesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 0;
        ApplicationConstantBase.EMAIL_LOGIN = 1;
        LmsSupport.stop();
    }

    // drawer items 37 and 38 list the professional courses and the organisations the LMS serves
    @Test
    public void drawerCatalogueItemsListWhatTheLmsServes() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = startHome(app);
        TeacherSession.login(app, LmsSupport.startAndPoint(app));
        home.onNavigationItemSelected(new RoboMenuItem(37));
        waitFor(() -> screen(home) instanceof TalbevelProCourseListFragment && screen(home).getView() != null, 5);
        ListView courses = (ListView) screen(home).getView();
        waitFor(() -> courses.getAdapter().getCount() > 0, 10);
        assertEquals(store().list("courses").get(0).get("fullname"), courses.getAdapter().getItem(0));
        home.onNavigationItemSelected(new RoboMenuItem(38));
        waitFor(() -> screen(home) instanceof TalbevelOrganizationListFragment && screen(home).getView() != null, 5);
        ListView organisations = (ListView) screen(home).getView();
        waitFor(() -> organisations.getAdapter().getCount() > 0, 10);
        assertEquals(store().section("institution").get("fullname"), organisations.getAdapter().getItem(0));
    }

    // in the ESP build (as -DBUILD_CONFIG=1 starts it) the LMS names the seed teacher a course creator (esprole),
    // so the empty bookmark list sends the teacher, with no course published yet, to the course list; the closed
    // course there that is not published offers Publish, whose screen queues the course for the next sync
    @Test
    public void espBookmarksLeadToTheCourseListWhosePublishQueuesTheCourse() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH = true; // as a course list shown before the session leaves it; the session starts a new process
        Home home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        assertTrue(ApplicationConstantBase.IS_COURSE_CREATOR);
        home.onNavigationItemSelected(new RoboMenuItem(25));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 3, 10);
        assertEquals("each course once", 3, courses.getAdapter().getItemCount());
        lay(courses);
        View first = courses.getChildAt(0); // "Field Ecology", first by name
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnPublish).getVisibility());
        tap(first.findViewById(R.id.btnPublish));
        waitFor(() -> screen(home) instanceof TalbevelClosedCoursePublishFragment && screen(home).getView() != null, 10);
        tap(screen(home).getView().findViewById(R.id.closed_course_publish_button));
        waitFor(() -> home.getString(R.string.course_publish_message).equals(dialogText()), 10);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCourseListActivity);
        assertEquals("0", rows("SELECT isCoursePublished FROM course WHERE course_server_id = ?", "13").get(0).get(0));
    }

    // in the ESP build the published closed course's Invite (Field Ecology, with a fee: Paid picked) lists under
    // "search student" the students of the teacher's other courses; one picked and enrolled is enrolled at the LMS, whose
    // wallet pays the platform's share of the fee (500 x 20 %), and the screen says so
    @Test
    public void espInviteSearchEnrolsAStudentOfAnotherCourse() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        String server = LmsSupport.startAndPoint(app);
        store().update("courses", "13", new java.util.HashMap<>(java.util.Map.of("published_status", "1", "visible", "1")));
        Home home = TeacherSession.startFromSession(app, server);
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelCourseListActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 3, 10);
        lay(courses);
        synchronized (store()) { // the invite screen listens for the LMS's answer only once resumed, as over a network
            tap(courses.getChildAt(0).findViewById(R.id.btnInvite)); // "Field Ecology", first by name
            waitFor(() -> screen(home) instanceof TalbevelInviteStudentFragment && screen(home).isResumed(), 10);
        }
        waitFor(() -> screen(home).getView().findViewById(R.id.invite_student_search_student_button) != null, 60);
        tap(screen(home).getView().findViewById(R.id.invite_student_course_paid_radio_button)); // the course has a fee
        tap(screen(home).getView().findViewById(R.id.invite_student_search_student_button));
        waitFor(() -> screen(home) instanceof TalbevelSearchAndEnrollFragment && screen(home).getView() != null, 10);
        RecyclerView students = screen(home).getView().findViewById(R.id.search_and_enroll_fragment_recycler_view);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3, 10);
        lay(students);
        tap(students.getChildAt(0).findViewById(R.id.searched_student_enrolled_status_imageView)); // Sam One
        tap(screen(home).getView().findViewById(R.id.search_and_enroll_finish_enrollment_button));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.finish_enrollment_status_textView) != null, 30);
        assertEquals(home.getString(R.string.enroll_finish_success),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.finish_enrollment_status_textView)).getText().toString());
        assertEquals(1, store().list("enrolments", "courseid", "13", "userid", "3").size());
        assertEquals("900", store().get("users", "2").get("wallet"));
    }

    // in the ESP build a closed course made from the type screen is stored with the fee typed there, and its
    // publish screen, opened as the activities screen's Publish opens it (the course with a concept), shows that fee;
    // the type screen's platform-fee list shows the types' durations in months
    @Test
    public void espClosedCourseKeepsItsFeeOnItsPublishScreen() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        home.onNavigationItemSelected(new RoboMenuItem(25));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        tap(home.findViewById(R.id.topHeadercreatecourse));
        waitFor(() -> screen(home) instanceof TalbevelSelectCourseTypeTabFragment && screen(home).getView() != null, 10);
        ((androidx.viewpager.widget.ViewPager) screen(home).getView().findViewById(R.id.course_type_viewpager)).setCurrentItem(1);
        waitFor(() -> screen(home).getView().findViewById(R.id.create_closed_course) != null, 5);
        tap(screen(home).getView().findViewById(R.id.create_closed_course));
        waitFor(() -> screen(home) instanceof TalbevelSelectClosedCourseTypeFragment && screen(home).getView() != null
                && ((android.widget.Spinner) screen(home).getView().findViewById(R.id.select_closed_course_type_spinner)).getAdapter() != null, 10);
        // the screen's next frame shows the spinner's first type, which sets the platform fee and clears the fee
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the platform-fee list gives each type's durations (days in the seed) in months: University course 90-180 days
        tap(screen(home).getView().findViewById(R.id.closed_course_talbevel_fee_button));
        android.app.Dialog fees = ShadowDialog.getLatestDialog();
        RecyclerView types = fees.findViewById(R.id.closed_course_talbevel_fee_dialog_recyclerView);
        lay(types);
        assertEquals("University course 3-6 Months", ((TextView) types.getChildAt(0).findViewById(R.id.closed_course_type_dialog_name)).getText()
                + " " + ((TextView) types.getChildAt(0).findViewById(R.id.closed_course_type_dialog_duration)).getText());
        tap(((androidx.appcompat.app.AlertDialog) fees).getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) screen(home).getView().findViewById(R.id.closed_course_fee_editText)).setText("300");
        tap(screen(home).getView().findViewById(R.id.closed_course_type_next_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateClosedCourseFragment && screen(home).getView() != null, 10);
        ((EditText) screen(home).getView().findViewById(R.id.closed_course_name_edittext)).setText("Plant Biology");
        tap(screen(home).getView().findViewById(R.id.create_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment, 10);
        java.util.List<String> course = rows("SELECT course_server_id, course_fee FROM course WHERE full_name = ?", "Plant Biology").get(0);
        assertEquals("300", course.get(1));
        row("blocks", "block_name", "Halves", "course_server_id", course.get(0));
        View review = open(home, TalbevelClosedCoursePublishFragment.newInstance(TalbevelClosedCoursePublishFragment.class.getName(),
                screen(home).getArguments().getBundle("parameters"))).getView();
        waitFor(() -> "USD 300".equals(((TextView) review.findViewById(R.id.closed_course_fee_publish_textView)).getText().toString()), 10);
        RecyclerView concepts = review.findViewById(R.id.closed_course_concept_recycler_view);
        waitFor(() -> concepts.getAdapter() != null, 10);
        lay(concepts);
        assertEquals("Halves", ((TextView) concepts.getChildAt(0).findViewById(R.id.activity_concept_name)).getText().toString());
        // the service's upload pass sends the course to the LMS, and the next sync keeps the topic-block format that the app
        // gave it (the LMS's course_format), which its topic screens take (format 2)
        new com.talbevel.app.background.HighFrequencySyncTask(app).run();
        waitFor(() -> !store().list("courses", "fullname", "Plant Biology").isEmpty(), 20);
        TeacherSession.afterUploadPass();
        assertTrue("the next sync ended", TeacherSession.afterFirstSync(app, ApplicationConstantBase.SERVICE_URL, 300));
        String id = String.valueOf(store().list("courses", "fullname", "Plant Biology").get(0).get("id"));
        assertEquals(2, ApplicationUtil.getTopicFormatValue(new com.talbevel.app.entities.CoursesEntity(app).getCourseFormatType(id)));
    }

    // in the ESP build the Add activities screen of a topic (as its menu opens it): a concept's assignment button opens
    // the form, whose maximum grade a finger reaches under the fields before it; Submit, under the grade, saves the
    // assignment in the concept with that grade, and the service's next upload pass sends it to the LMS (the concept came
    // from the LMS's sync, so it counts as synced)
    @Test
    public void espConceptAssignmentFormReachesItsGradeAndSaves() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        String server = LmsSupport.startAndPoint(app);
        Home home = TeacherSession.startFromSession(app, server);
        android.os.Bundle args = new android.os.Bundle(); // TalbevelTopicContentActivity.navigateToAddActivity's
        args.putString("fromScreen", "topicContent");
        args.putString("course_server_id", "11");
        args.putString("courseName", "Introduction to Biology");
        args.putString("topicServerId", "21");
        View activities = open(home, TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(), args)).getView();
        RecyclerView concepts = activities.findViewById(R.id.listConcept);
        waitFor(() -> concepts.getAdapter() != null && concepts.getAdapter().getItemCount() > 0, 10);
        lay(concepts);
        tap(concepts.getChildAt(0).findViewById(R.id.btnAssignment)); // "Cell structure", block 801
        waitFor(() -> screen(home) instanceof TalbevelAddAssignmentFragment && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.assignmentName)).setText("Name the alkanes");
        ((EditText) form.findViewById(R.id.assignmentDescription)).setText("Give each chain its name");
        ProfileAndSettingsTest.fingerOn(form.findViewById(R.id.max_grade_point));
        ((EditText) form.findViewById(R.id.max_grade_point)).setText("10");
        ProfileAndSettingsTest.fingerOn(form.findViewById(R.id.assignment_submit));
        waitFor(() -> !rows("SELECT block_id FROM activities WHERE name = ?", "Name the alkanes").isEmpty(), 10);
        assertEquals(java.util.List.of("801", "10"), rows("SELECT block_id, grade_max_point FROM activities WHERE name = ?", "Name the alkanes").get(0));
        new com.talbevel.app.background.HighFrequencySyncTask(app).run(); // the service's upload pass
        waitFor(() -> !store().list("assignments", "name", "Name the alkanes").isEmpty(), 20);
        assertEquals("801", String.valueOf(store().list("assignments", "name", "Name the alkanes").get(0).get("blockid")));
        TeacherSession.afterUploadPass();
        // the next sync fetches it back: the quiz and assignment list (drawer 26's) still holds it once
        assertTrue("the next sync ended", TeacherSession.afterFirstSync(app, server, 300));
        java.util.List<java.util.ArrayList<String>> list = new com.talbevel.app.entities.TeacherGradeEntity("All", 0, app)
                .getSortedQuizAssignmentGradeListTeacher(ApplicationUtil.getCurrentUnixTime(), "All", "");
        assertEquals(1, list.stream().filter(r -> r.contains("Name the alkanes")).count());
    }

    // in the ESP build a concept's Quiz button on the Add activities screen (as the topic menu's Add activity opens it)
    // opens the quiz form, whose Submit a finger reaches on the phone's screen by scrolling to it; the quiz is stored, and
    // the service's next upload pass sends it to the LMS
    @Test
    public void espQuizFormScrollsToItsSubmitAndStoresTheQuiz() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        android.os.Bundle args = new android.os.Bundle(); // as TalbevelTopicContentActivity.navigateToAddActivity hands it
        args.putString("fromScreen", "topicContent");
        args.putString("course_server_id", "11");
        args.putString("courseName", "Introduction to Biology");
        args.putString("topicServerId", "21");
        args.putString("isSyncedTopic", "1");
        View activities = open(home, TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(), args)).getView();
        RecyclerView concepts = activities.findViewById(R.id.listConcept);
        waitFor(() -> concepts.getAdapter() != null && concepts.getAdapter().getItemCount() > 0, 10);
        lay(concepts);
        tap(concepts.getChildAt(0).findViewById(R.id.btnQuiz));
        waitFor(() -> screen(home) instanceof TalbevelAddQuizFragment && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.quizName)).setText("Alkane basics");
        ((android.widget.Spinner) form.findViewById(R.id.quizType)).setSelection(1);
        ((EditText) form.findViewById(R.id.quizDuration)).setText("30");
        ProfileAndSettingsTest.fingerOn(form.findViewById(R.id.quizSubmit));
        waitFor(() -> !rows("SELECT duration FROM quiz WHERE name = ?", "Alkane basics").isEmpty(), 10);
        assertEquals("1800", rows("SELECT duration FROM quiz WHERE name = ?", "Alkane basics").get(0).get(0));
        new com.talbevel.app.background.HighFrequencySyncTask(app).run(); // the service's upload pass sends it
        waitFor(() -> !store().list("quizzes", "name", "Alkane basics").isEmpty(), 20);
        assertEquals("801", String.valueOf(store().list("quizzes", "name", "Alkane basics").get(0).get("blockid")));
    }

    // in the e-mail login variant a teacher whom the first sync's licence refusal logged out logs in again by e-mail
    // (the login's licence branch, its check held back, then its login at the LMS), as a try's session does
    @Test
    public void emailLoginLogsTheRefusedTeacherInAgain() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        ApplicationConstantBase.EMAIL_LOGIN = 0;
        String server = LmsSupport.startAndPoint(app);
        BackgroundSupport.seedLogin(app, server);
        ContentValues refused = new ContentValues(); // as the refusal's logout leaves the teacher's row (SyncNotifier)
        refused.put("email", "teacher@demoinstitute.test");
        refused.put("password", "#talbeVel@LicenseFail!6t3u");
        DBAdapter.getDatabase().update("user", refused, "user_server_id = ?", new String[]{"2"});
        assertTrue("the session's sync ended", TeacherSession.afterFirstSync(app, server, 300));
        assertFalse("#talbeVel@LicenseFail!6t3u".equals(BackgroundSupport.value("SELECT password FROM user WHERE user_server_id = ?", "2")));
    }
}
