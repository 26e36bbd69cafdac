package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.tappable;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.background.HighFrequencySyncTask;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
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

import app.adapters2.CoursePagerAdapter;
import app.sync.task.PublishCourseSyncTask;

/** Course lists and topic lists, the course forms and wizard, sessions, concepts and activities,
 *  publish, invite and enrol (register, search, coupons, representative), web pages, enrolment requests and payment. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void startAndSeed() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1; // the course wizard, closed courses and enrolment are the ESP build's
        // the app's statics outlive a test: the upload pass refreshes the token, which starts a full sync (left
        // "running": when a later worker empties the service list, its end stops the executors) and takes the LMS's
        // analytics setting ("0": the course list's rows take no taps); each test starts as a new process does
        ApplicationUtil.shutDownSync(app);
        home = startHome(app);
        ApplicationUtil.userId = "2";
        ApplicationUtil.ANALYTIC_DATA = "";
        DBAdapter.getInstance(app);
        for (String t : new String[]{"course_user", "topic", "topic_user", "blocks", "session_list", "enrolled_student", "enroll_student_course", "pro_course_category_list", "lock_module"}) {
            DBAdapter.getDatabase().delete(t, null, null); // the app DB outlives a test
        }
        DBAdapter.getDatabase().delete("user", "user_server_id = ?", new String[]{"2"});
        row("user", "user_server_id", "2", "first_name", "Tara", "last_name", "Teacher", "walletBalance", 100, "currency", "INR");
        row("pro_course_category_list", "cat_server_id", 62, "cat_name", "Closed", "cat_id_number", "closed_course");
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Algebra", "short_name", "ALG", "update_time", 1,
                "course_main_type_id", 62, "isCoursePublished", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 0, "user_role", "editingteacher");
    }

    @After
    public void stopServer() throws Exception {
        // the sync event manager outlives the test and keeps one subscriber a screen class: the open screen
        // stops, as when the user leaves it, and so drops its subscriptions
        if (screen(home) != null) {
            home.getSupportFragmentManager().beginTransaction().remove(screen(home)).commitNowAllowingStateLoss();
        }
        ApplicationConstantBase.BUILD_CONFIG = 0;
        LmsSupport.stop();
    }

    @Test
    public void courseListShowsTheTeachersCourses() throws Exception {
        row("course", "course_id", 7, "course_server_id", 7, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 7, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        Fragment list = courseList();
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        assertTrue(courses.getAdapter().getItemCount() > 0);
    }

    // in the ESP build the progress graphs' course list holds the teacher's visible courses (its query gives the eight
    // columns of the standard build)
    @Test
    public void progressGraphCourseListShowsTheTeachersCourses() throws Exception {
        row("course", "course_id", 7, "course_server_id", 7, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 7, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        java.util.List<com.talbevel.app.bean.CourseListDTO> courses =
                new com.talbevel.app.entities.CoursesEntity(app).getAllCoursesListProgressGraph(app, false);
        assertEquals(1, courses.size());
        assertEquals("7 Biology", courses.get(0).getCourseId() + " " + courses.get(0).getCourseFullName());
    }

    // in the ESP build the session list gives each course its program name (the column the standard build reads as
    // a category id)
    @Test
    public void sessionListGivesTheCoursesProgramName() throws Exception {
        DBAdapter.getDatabase().delete("talbevel_course_type", null, null);
        row("talbevel_course_type", "fullname", "Crash course", "shortname", "crash", "currency", "INR");
        row("course", "course_id", 7, "course_server_id", 7, "full_name", "Biology", "short_name", "BIO", "update_time", 1,
                "course_program_name", "Life sciences", "course_type", "crash", "course_currency", "INR");
        row("course_user", "course_server_id", 7, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        java.util.List<com.talbevel.app.bean.CourseListDTO> courses =
                new com.talbevel.app.entities.CoursesEntity(app).getAllSessionList(app, false, false);
        assertEquals(1, courses.size());
        assertEquals("Biology Life sciences", courses.get(0).getCourseFullName() + " " + courses.get(0).getProgram_name());
    }

    // a user with no settings row has no enrolled courses for the parent app's quiz and assignment syncs to ask about
    @Test
    public void parentCourseListOfAUserWithoutSettingsIsEmpty() throws Exception {
        DBAdapter.getDatabase().delete("user_setting", "user_id = ?", new String[]{"2"});
        assertEquals(null, new com.talbevel.app.entities.CoursesEntity(app).getCourseAsPerEnrollmentParent());
    }

    // the course list's "+" opens the one-page form, whose type info gives the type's amounts; it checks its fields,
    // then sends the typed course to the LMS
    @Test
    public void courseListPlusCreatesACourseOnTheLegacyForm() throws Exception {
        pointAtLms();
        DBAdapter.getDatabase().delete("talbevel_course_type", null, null); // the list's first type is the one picked
        row("talbevel_course_type", "fullname", "Crash course", "shortname", "crash", "currency", "INR", "min_student_amount", 100,
                "max_student_amount", 500, "min_teacher_amount", 50, "max_teacher_amount", 400, "max_student_amount_usd", 6, "max_teacher_amount_usd", 5);
        ApplicationConstantBase.EMAIL_LOGIN = 0; // the build with EMAIL_LOGIN 0 (-DEMAIL_LOGIN=0) creates courses on the one-page form
        try {
            home = startHome(app); // started again with the constant in place, as the start's property sets it
            courseList();
            tap(ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeadercreatecourse));
            waitFor(() -> screen(home) instanceof TalbevelCreateCourse && screen(home).getView() != null, 10);
            View form = screen(home).getView();
            tap(form.findViewById(R.id.courseTypeInfo)); // the type's info gives its fee and earning, each locally and in USD
            android.app.Dialog info = ShadowDialog.getLatestDialog();
            RecyclerView types = info.findViewById(R.id.earning_details_faq);
            waitFor(() -> types.getAdapter() != null, 10);
            lay(types);
            assertEquals("Fee crash course: INR 500 6|Fee crash course: INR 400 5",
                    ((android.widget.TextView) types.getChildAt(0).findViewById(R.id.course_fee_text)).getText() + "|"
                    + ((android.widget.TextView) types.getChildAt(0).findViewById(R.id.teacher_earning_text)).getText());
            tap(info.findViewById(R.id.okButton_faq));
            EditText name = form.findViewById(R.id.esp_coursename);
            tap(form.findViewById(R.id.esp_signupbtn));
            assertEquals("Please enter course name", String.valueOf(name.getError()));
            name.setText("Plane Geometry"); // fills the short name and the description from the name
            assertEquals(home.getString(R.string.welcome_to) + " Plane Geometry",
                    ((EditText) form.findViewById(R.id.esp_description)).getText().toString());
            tap(form.findViewById(R.id.esp_signupbtn));
            android.widget.Spinner type = form.findViewById(R.id.courseType);
            assertEquals(home.getString(R.string.course_type_error), String.valueOf(((android.widget.TextView) type.getSelectedView()).getError()));

            type.setSelection(1); // the type sets the fees and opens the start date picker, whose "OK" opens the end date picker
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
            android.app.Dialog start = ShadowDialog.getLatestDialog();
            ((DatePickerDialog) start).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // today
            waitFor(() -> ShadowDialog.getLatestDialog() != start && ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.add(java.util.Calendar.DAY_OF_MONTH, 10);
            DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            endPicker.updateDate(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DAY_OF_MONTH));
            endPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String endText = new java.text.SimpleDateFormat("dd/MM/yyyy").format(end.getTime());
            waitFor(() -> endText.equals(((android.widget.TextView) form.findViewById(R.id.esp_enddate)).getText().toString()), 5);
            ((EditText) form.findViewById(R.id.esp_institutename)).setText("Riverside School");
            ((EditText) form.findViewById(R.id.esp_program)).setText("Maths");
            tap(form.findViewById(R.id.esp_signupbtn));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && home.getString(R.string.course_success).equals(message(ShadowDialog.getLatestDialog())), 20);
            assertEquals(home.getString(R.string.course_success), message(ShadowDialog.getLatestDialog()));
            java.util.Map<String, Object> course = store().list("courses", "fullname", "Plane Geometry").get(0);
            assertEquals("TT-PG|500|Riverside School|Maths", course.get("shortname") + "|" + course.get("coursefee") + "|"
                    + course.get("course_institution") + "|" + course.get("program_name"));
            assertEquals(10 * 86400, Long.parseLong((String) course.get("enddate")) - Long.parseLong((String) course.get("startdate")), 3600);

            // the app's next course sync brings the new course down, and the course list then shows it
            INetworkService sync = SyncManager.getInstance().createService(com.talbevel.app.sync.syncmanager.CourseSyncService.class);
            sync.setModuleType("course");
            sync.setContext(home);
            sync.setInput();
            ((Runnable) sync).run();
            String id = String.valueOf(course.get("id"));
            waitFor(() -> value("SELECT full_name FROM course WHERE course_server_id = ?", id) != null, 20);
            RecyclerView courses = courseList().getView().findViewById(R.id.listcourse);
            waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 1, 10);
            // the new course's row, among the synced ones (a row fills the screen): short name -full name
            boolean shown = false;
            for (int i = 0; i < courses.getAdapter().getItemCount() && !shown; i++) {
                RecyclerView.ViewHolder row = courses.getAdapter().createViewHolder(courses, courses.getAdapter().getItemViewType(i));
                ((RecyclerView.Adapter) courses.getAdapter()).onBindViewHolder(row, i);
                shown = findText(row.itemView, "TT-PG -Plane Geometry") != null;
            }
            assertTrue(shown);
        } finally {
            ApplicationConstantBase.EMAIL_LOGIN = 1;
        }
    }

    // the device turns while the one-page form's start date picker shows: Home is made again from its saved state, without the picker
    @Test
    public void createCourseFormTurnedWhileItsPickerShows() throws Exception {
        ApplicationUtil.openClass(TalbevelCreateCourse.newInstance(TalbevelCreateCourse.class.getName(), null), home);
        waitFor(() -> screen(home) instanceof TalbevelCreateCourse && screen(home).getView() != null, 10);
        tap(screen(home).getView().findViewById(R.id.esp_startdate));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
        Bundle saved = new Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, saved);
        Home turned = org.robolectric.Robolectric.buildActivity(Home.class, home.getIntent()).setup(saved).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertNull(turned.getSupportFragmentManager().findFragmentByTag("DatePicker"));
    }

    // a start date picked after the shown end date is refused and the field keeps today; an end date 10 days on, within
    // the crash type's 1 to 30 days of the shown start, is then taken
    @Test
    public void endDateAfterARefusedStartIsCheckedAgainstTheShownStart() throws Exception {
        DBAdapter.getDatabase().delete("talbevel_course_type", null, null);
        row("talbevel_course_type", "fullname", "Crash course", "shortname", "crash", "currency", "INR", "min_student_amount", 100,
                "max_student_amount", 500, "min_teacher_amount", 50, "max_teacher_amount", 400, "max_student_amount_usd", 6, "max_teacher_amount_usd", 5);
        ApplicationUtil.openClass(TalbevelCreateCourse.newInstance(TalbevelCreateCourse.class.getName(), null), home);
        waitFor(() -> screen(home) instanceof TalbevelCreateCourse && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        android.widget.Spinner type = form.findViewById(R.id.courseType);
        waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() > 1, 10);
        type.setSelection(1); // the end date goes 30 days on and the start date picker opens
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
        DatePickerDialog startPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy");
        java.util.Calendar late = java.util.Calendar.getInstance();
        late.add(java.util.Calendar.DAY_OF_MONTH, 40);
        startPicker.updateDate(late.get(java.util.Calendar.YEAR), late.get(java.util.Calendar.MONTH), late.get(java.util.Calendar.DAY_OF_MONTH));
        startPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(format.format(new java.util.Date()), ((android.widget.TextView) form.findViewById(R.id.esp_startdate)).getText().toString());
        tap(form.findViewById(R.id.esp_enddate));
        waitFor(() -> ShadowDialog.getLatestDialog() != startPicker && ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
        DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DAY_OF_MONTH, 10);
        endPicker.updateDate(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DAY_OF_MONTH));
        endPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String endText = format.format(end.getTime());
        waitFor(() -> endText.equals(((android.widget.TextView) form.findViewById(R.id.esp_enddate)).getText().toString()), 5);
        assertEquals(endText, ((android.widget.TextView) form.findViewById(R.id.esp_enddate)).getText().toString());
    }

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

    @Test
    public void professionalSelfPacedCourseIsCheckedThenStoredForUpload() throws Exception {
        View form = professionalCourseForm(R.id.professional_course_create_self_paced_button);
        EditText name = form.findViewById(R.id.professional_course_name_edittext);
        tap(form.findViewById(R.id.professional_course_submit_button));
        assertEquals(home.getString(R.string.course_name_error), String.valueOf(name.getError()));
        name.setText("Organic Chemistry");
        ((EditText) form.findViewById(R.id.professional_course_description_edittext)).setText("Carbon");
        ((EditText) form.findViewById(R.id.professional_course_fee_editText)).setText("100");
        ((EditText) form.findViewById(R.id.professional_course_what_should_go_edittext)).setText("Chemists");
        EditText weeks = form.findViewById(R.id.professional_course_duration_editText);
        tap(form.findViewById(R.id.professional_course_submit_button));
        assertEquals(home.getString(R.string.course_duration), String.valueOf(weeks.getError()));
        weeks.setText("4");
        tap(form.findViewById(R.id.professional_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAddTopicFragment);
        assertEquals("0|0|60|Carbon|61|Chemists|4", value("SELECT c.is_sync, c.course_type, c.course_main_type_id, c.course_summary,"
                + " p.course_category_server_id, p.whoshouldgoforcourse, p.course_duration FROM course c JOIN professional_course_detail p"
                + " ON p.course_server_id = c.course_server_id WHERE c.full_name = ?", "Organic Chemistry"));

    }

    // the add topic screen, left by Back, is no longer held by the sync events, which kept handing it ids once gone
    @Test
    public void leftAddTopicScreenIsNoLongerHeldBySyncEvents() throws Exception {
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        b.putString("addTopic", "1");
        leftScreenIsNoLongerHeld(TalbevelAddTopicFragment.newInstance(TalbevelAddTopicFragment.class.getName(), b));
    }

    // a professional course type with no categories yet leaves the category screen's "Next" without effect
    @Test
    public void professionalCourseWithNoCategoriesStaysOnItsCategoryScreen() throws Exception {
        row("pro_course_category_list", "cat_server_id", 60, "cat_name", "Professional", "cat_id_number", "professional_course");
        home.onNavigationItemSelected(new RoboMenuItem(29));
        waitFor(() -> screen(home) instanceof TalbevelSelectCourseTypeTabFragment
                && screen(home).getView().findViewById(R.id.create_professional_course) != null, 10);
        tap(screen(home).getView().findViewById(R.id.create_professional_course));
        waitFor(() -> screen(home) instanceof TalbevelSelectProfessionalCourseTypeFragment && screen(home).getView() != null, 10);
        tap(screen(home).getView().findViewById(R.id.professional_course_create_self_paced_button));
        waitFor(() -> screen(home) instanceof TalbevelProfessionalCourseSelfPacedFragment && screen(home).getView() != null, 10);
        Fragment categories = screen(home);
        waitFor(() -> false, 2); // the category load ends with none
        tap(categories.getView().findViewById(R.id.create_professional_course_next_button));
        assertEquals(categories, screen(home));
    }

    // the fee edit of a closed course whose type is not the list's first keeps the course's fee and that type's platform fee
    @Test
    public void closedCourseFeeEditKeepsTheSavedFee() throws Exception {
        DBAdapter.getDatabase().delete("talbevel_course_type", null, null);
        row("talbevel_course_type", "id", 1, "fullname", "Crash course", "currency", "INR", "max_talbevel_amount", 10);
        row("talbevel_course_type", "id", 2, "fullname", "Closed course", "currency", "INR", "max_talbevel_amount", 50);
        ContentValues paid = new ContentValues();
        paid.put("course_type", "2");
        paid.put("course_fee", "500");
        paid.put("course_enrollment_type", "paid");
        DBAdapter.getDatabase().update("course", paid, "course_server_id = ?", new String[]{"11"});
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        b.putBoolean("isEdit", true);
        View type = StartAndLoginTest.open(home, TalbevelSelectClosedCourseTypeFragment.newInstance(TalbevelSelectClosedCourseTypeFragment.class.getName(), b)).getView();
        android.widget.Spinner types = type.findViewById(R.id.select_closed_course_type_spinner);
        waitFor(() -> types.getSelectedItemPosition() == 1 && !types.isEnabled(), 10);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the spinner's next frame reports its type
        assertEquals("500|50", ((EditText) type.findViewById(R.id.closed_course_fee_editText)).getText() + "|"
                + ((EditText) type.findViewById(R.id.closed_course_talbevel_fee)).getText());
    }

    @Test
    public void instructorLedSessionIsCheckedThenListedAndStored() throws Exception {
        View form = instructorLedSessionForm();
        EditText name = form.findViewById(R.id.session_name_edittext);
        tap(form.findViewById(R.id.create_session_button));
        assertEquals(home.getString(R.string.session_name_error), String.valueOf(name.getError()));
        name.setText("Week one");
        ((EditText) form.findViewById(R.id.session_duration_editText)).setText("2");
        tap(form.findViewById(R.id.create_session_button)); // start and end are both "now"
        assertEquals(home.getString(R.string.start_end_time_same), message(ShadowDialog.getLatestDialog()));

        assertEquals(2, sessionCreatedFrom(form).getAdapter().getItemCount()); // the day's header and the session
        assertEquals("2|Weekday|N|7200", value("SELECT session_duration, session_available_during, session_status,"
                + " session_end_time - session_start_time FROM session_list WHERE session_name = ?", "Week one"));
    }

    // the session list, left by Back, is no longer held by the sync events, which kept handing it ids once gone
    @Test
    public void leftSessionListIsNoLongerHeldBySyncEvents() throws Exception {
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        leftScreenIsNoLongerHeld(TalbevelInstructorLedSessionListFragment.newInstance(TalbevelInstructorLedSessionListFragment.class.getName(), b));
    }

    // the certificate picked as "Yes" is stored as 1, which the publish screens show as Yes and the upload sends
    @Test
    public void professionalCourseStoresTheCertificatePicked() throws Exception {
        View form = professionalCourseForm(R.id.professional_course_create_self_paced_button);
        ((EditText) form.findViewById(R.id.professional_course_name_edittext)).setText("Soil Science");
        ((EditText) form.findViewById(R.id.professional_course_description_edittext)).setText("Loam");
        ((EditText) form.findViewById(R.id.professional_course_fee_editText)).setText("100");
        ((EditText) form.findViewById(R.id.professional_course_what_should_go_edittext)).setText("Farmers");
        ((EditText) form.findViewById(R.id.professional_course_duration_editText)).setText("4");
        android.widget.Spinner certificate = form.findViewById(R.id.professional_course_certificate_spinner);
        for (int i = 0; i < certificate.getCount(); i++) if ("Yes".equals(certificate.getItemAtPosition(i))) certificate.setSelection(i);
        tap(form.findViewById(R.id.professional_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment, 10);
        assertEquals("1", value("SELECT p.certificate_provided FROM course c JOIN professional_course_detail p"
                + " ON p.course_server_id = c.course_server_id WHERE c.full_name = ?", "Soil Science"));
    }

    // a concept typed on its form stays when the teacher leaves the app and comes back to it
    @Test
    public void conceptFormKeepsItsTextAfterAPause() throws Exception {
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        b.putString("topicServerId", "21");
        View form = StartAndLoginTest.open(home, TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), b)).getView();
        ((EditText) form.findViewById(R.id.conceptName)).setText("Halves");
        Fragment shown = screen(home); // the teacher leaves the app, then comes back to it
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(shown, androidx.lifecycle.Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(shown, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow();
        assertEquals("Halves", ((EditText) form.findViewById(R.id.conceptName)).getText().toString());
    }

    // the concept form, left by Back, is no longer held by the sync events, which kept handing it ids once gone
    @Test
    public void leftConceptFormIsNoLongerHeldBySyncEvents() throws Exception {
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        b.putString("topicServerId", "21");
        leftScreenIsNoLongerHeld(TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), b));
    }

    // the add activities list, left by Back, is no longer held by the sync events, which kept handing it ids once gone
    @Test
    public void leftAddActivitiesListIsNoLongerHeldBySyncEvents() throws Exception {
        Bundle b = new Bundle();
        b.putString("course_server_id", "11");
        b.putString("topicServerId", "21");
        leftScreenIsNoLongerHeld(TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(), b));
    }

    @Test
    public void closedCourseTopicAndConceptAreCheckedAndStoredThenOfferActivities() throws Exception {
        View form = closedCourseForm();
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

        View conceptForm = screen(home).getView(); // 38: the new topic's first concept, then 39: its activities
        EditText concept = conceptForm.findViewById(R.id.conceptName);
        tap(conceptForm.findViewById(R.id.concept_submit));
        assertEquals(home.getString(R.string.add_concept_error), String.valueOf(concept.getError()));
        concept.setText("Halves");
        ((EditText) conceptForm.findViewById(R.id.conceptDescription)).setText("One of two parts");
        tap(conceptForm.findViewById(R.id.concept_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10);
        assertEquals(home.getString(R.string.addConceptSuccess), message(ShadowDialog.getLatestDialog()));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddActivityFragment && screen(home).getView() != null, 10);
        RecyclerView concepts = screen(home).getView().findViewById(R.id.listConcept);
        waitFor(() -> concepts.getAdapter() != null && concepts.getAdapter().getItemCount() > 0, 10);
        assertEquals(1, concepts.getAdapter().getItemCount());
        assertEquals("One of two parts", value("SELECT summery FROM blocks WHERE block_name = ?", "Halves"));

        lay(concepts);
        tap(concepts.getChildAt(0).findViewById(R.id.btnQuiz));
        waitFor(() -> screen(home) instanceof TalbevelAddQuizFragment, 10);
        assertEquals(value("SELECT topic_server_id FROM topic WHERE topic_name = ?", "Roots"),
                screen(home).getArguments().getBundle("parameters").getString("topicId"));

        // the new course has the topic-block format the app gives the courses it makes, so a note from the add-content
        // chooser, put in it, goes to its one topic's content, where a block is picked (a topics course lists its topic to tick)
        home.onNavigationItemSelected(new RoboMenuItem(36));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity && screen(home).getView() != null, 5);
        tap(screen(home).getView().findViewById(R.id.addNoteRow));
        waitFor(() -> screen(home) instanceof TalbevelAddTeacherNotesActivity && screen(home).getView() != null, 5);
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc)).setText("Bring leaves tomorrow");
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc1)).setText("Leaves");
        tap(screen(home).getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        View heading = null;
        for (int i = 0; i < courses.getChildCount() && heading == null; i++) {
            heading = findText(courses.getChildAt(i), "PB -Plant Biology");
        }
        tap((View) heading.getParent());
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicContentActivity);
        assertEquals(home.getString(R.string.block_select),
                ((android.widget.TextView) screen(home).getView().findViewById(R.id.contentAddMessage)).getText().toString());
    }

    // the quiz saved from the Add activities that a new course's concept dialog opens goes on to its question types
    @Test
    public void newCoursesConceptQuizGoesOnToItsQuestionTypes() throws Exception {
        View form = professionalCourseForm(R.id.professional_course_create_self_paced_button);
        ((EditText) form.findViewById(R.id.professional_course_name_edittext)).setText("Organic Chemistry");
        ((EditText) form.findViewById(R.id.professional_course_fee_editText)).setText("100");
        ((EditText) form.findViewById(R.id.professional_course_what_should_go_edittext)).setText("Chemists");
        ((EditText) form.findViewById(R.id.professional_course_duration_editText)).setText("4");
        tap(form.findViewById(R.id.professional_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment && screen(home).getView() != null, 10);
        // the quiz form tells a professional course by its stored main type (it threw on none, skipping its checks)
        assertEquals("professional", BackgroundSupport.value("SELECT course_short_code FROM course WHERE full_name = ?", "Organic Chemistry"));
        ((EditText) screen(home).getView().findViewById(R.id.topic_name_edittext)).setText("Alkanes");
        tap(screen(home).getView().findViewById(R.id.submitbutton_addtopic));
        waitFor(() -> screen(home) instanceof TalbevelAddConceptFragment && screen(home).getView() != null, 10);
        ((EditText) screen(home).getView().findViewById(R.id.conceptName)).setText("Single bonds");
        ((EditText) screen(home).getView().findViewById(R.id.conceptDescription)).setText("Chains of carbon");
        tap(screen(home).getView().findViewById(R.id.concept_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddActivityFragment && screen(home).getView() != null, 10);
        RecyclerView concepts = screen(home).getView().findViewById(R.id.listConcept);
        waitFor(() -> concepts.getAdapter() != null && concepts.getAdapter().getItemCount() > 0, 10);
        lay(concepts);
        tap(concepts.getChildAt(0).findViewById(R.id.btnQuiz));
        waitFor(() -> screen(home) instanceof TalbevelAddQuizFragment && screen(home).getView() != null, 10);
        View quiz = screen(home).getView();
        ((EditText) quiz.findViewById(R.id.quizName)).setText("Alkane basics");
        ((android.widget.Spinner) quiz.findViewById(R.id.quizType)).setSelection(1);
        ((EditText) quiz.findViewById(R.id.quizDuration)).setText("30");
        tap(quiz.findViewById(R.id.quizSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizQuestionTypeFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizQuestionTypeFragment);
    }

    // the app's next upload pass sends the wizard's pending course to the LMS with its short name
    @Test
    public void wizardCourseGoesUpToTheLmsWithItsShortName() throws Exception {
        pointAtLms();
        View form = closedCourseForm();
        ((EditText) form.findViewById(R.id.closed_course_name_edittext)).setText("Marine Biology");
        ((EditText) form.findViewById(R.id.closed_course_short_name_edittext)).setText("MB");
        ((EditText) form.findViewById(R.id.closed_course_description_edittext)).setText("Seas");
        tap(form.findViewById(R.id.create_course_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelAddTopicFragment, 10);
        assertEquals("0", value("SELECT is_sync FROM course WHERE full_name = ?", "Marine Biology"));

        new HighFrequencySyncTask(app).run(); // what the app runs a minute after a sync event
        waitFor(() -> "1".equals(value("SELECT is_sync FROM course WHERE full_name = ?", "Marine Biology")), 10);
        assertEquals("MB", store().list("courses", "fullname", "Marine Biology").get(0).get("shortname"));
        // the upload pass's full sync of what earlier tests left at the LMS replacement ends here, not in the next test
        BackgroundSupport.awaitSyncEnd();
        BackgroundSupport.stopUploadTimer(app);
        TeacherSession.newProcess(app);
    }

    @Test
    public void publishQueuesTheCourseAndTheServerPublishesIt() throws Exception {
        pointAtLms();
        Fragment list = courseList();
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        View publishAction = courses.getChildAt(0).findViewById(R.id.btnPublish);
        assertEquals(View.VISIBLE, publishAction.getVisibility());
        tap(publishAction); // the course action "Publish" of closed course 11
        waitFor(() -> screen(home) instanceof TalbevelClosedCoursePublishFragment && screen(home).getView() != null, 10);
        View review = screen(home).getView();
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

    // a course type whose platform share has a decimal part shows the teacher's earning as fee minus that share
    @Test
    public void publishScreenShowsTheEarningForADecimalPlatformShare() throws Exception {
        pointAtLms();
        row("talbevel_course_type", "id", 2, "fullname", "Closed", "currency", "INR", "max_talbevel_amount", "12.5");
        ContentValues paid = new ContentValues();
        paid.put("course_type", "2");
        paid.put("course_fee", "100");
        DBAdapter.getDatabase().update("course", paid, "course_server_id = ?", new String[]{"11"});
        Fragment list = courseList();
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        tap(courses.getChildAt(0).findViewById(R.id.btnPublish)); // closed course 11
        waitFor(() -> screen(home) instanceof TalbevelClosedCoursePublishFragment && screen(home).getView() != null, 10);
        android.widget.TextView earning = screen(home).getView().findViewById(R.id.closed_course_teacher_earning_publish_textView);
        String expected = "INR 87.5";
        waitFor(() -> expected.equals(earning.getText().toString()), 10);
        assertEquals(expected, earning.getText().toString());
    }

    @Test
    public void representativeTabMakesAStudentTheCourseRepresentative() throws Exception {
        pointAtLms();
        row("enrolled_student", "studentId", "3", "firstName", "Sam", "lastname", "Lee", "email", "sam@example.org", "mobile", "1");
        row("enroll_student_course", "studentId", "3", "enroll_courseId", "11", "enrollmentDate", 1700000000,
                "enrollmentStatus", "free", "representative", "0");
        View invite = inviteTab(R.id.invite_student_search_student_button);
        find(invite, com.google.android.material.tabs.TabLayout.class).getTabAt(3).select();
        Fragment[] tab = new Fragment[1];
        waitFor(() -> (tab[0] = screen(home).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TalbevelStudentRepresentativeTabFragment && f.getView() != null).findFirst().orElse(null)) != null, 10);
        RecyclerView students = find(tab[0].getView(), RecyclerView.class);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 1, 10);
        students.measure(0, 0);
        students.layout(0, 0, 320, 400);
        tap(students.getChildAt(0).findViewById(R.id.make_remove_representative));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(value("SELECT representative FROM enroll_student_course WHERE studentId = ?", "3")), 20);
        assertEquals("1", value("SELECT representative FROM enroll_student_course WHERE studentId = ?", "3"));
    }

    @Test
    public void registerTabRegistersAndEnrolsAStudent() throws Exception {
        pointAtLms();
        row("country_data", "server_id", 91, "country_short_name", "IN", "country_full_name", "India", "country_code", 91);
        View tab = inviteTab(R.id.registerEnrollbtn);
        EditText first = tab.findViewById(R.id.esp_first_name);
        tap(tab.findViewById(R.id.registerEnrollbtn));
        assertEquals(home.getString(R.string.firstname_empty), String.valueOf(first.getError()));
        first.setText("Ravi");
        ((EditText) tab.findViewById(R.id.esp_last_name)).setText("Kumar");
        ((EditText) tab.findViewById(R.id.esp_email)).setText("ravi@example.org");
        EditText mobile = tab.findViewById(R.id.esp_mob_no);
        mobile.setText("0987654321");
        tap(tab.findViewById(R.id.registerEnrollbtn));
        assertEquals(home.getString(R.string.mob_Zero_start), String.valueOf(mobile.getError()));
        mobile.setText("9876543210");
        ((android.widget.Spinner) tab.findViewById(R.id.esp_countryspinner)).setSelection(1);
        tap(tab.findViewById(R.id.registerEnrollbtn));
        String stored = "SELECT s.firstName || ' ' || s.lastname || '|' || c.enrollmentStatus FROM enrolled_student s"
                + " JOIN enroll_student_course c ON c.studentId = s.studentId WHERE s.email = ? AND c.enroll_courseId = '11'";
        waitFor(() -> value(stored, "ravi@example.org") != null, 20);
        assertEquals("Ravi Kumar|free", value(stored, "ravi@example.org"));
        String id = String.valueOf(store().userByLogin("ravi@example.org").get("id"));
        assertEquals(1, store().list("enrolments", "courseid", "11", "userid", id).size());
    }

    @Test
    public void searchTabEnrolsAStudentOfAnotherCourse() throws Exception {
        pointAtLms();
        String id = String.valueOf(store().put("users", new java.util.LinkedHashMap<>(java.util.Map.of("username", "ana",
                "firstname", "Ana", "lastname", "Diaz", "email", "ana@example.org", "role", "student"))).get("id"));
        row("enrolled_student", "studentId", id, "firstName", "Ana", "lastname", "Diaz", "email", "ana@example.org", "mobile", "1");
        row("enroll_student_course", "studentId", id, "enroll_courseId", "7", "enrollmentDate", 1700000000,
                "enrollmentStatus", "free");
        View invite = inviteTab(R.id.invite_student_search_student_button);
        tap(invite.findViewById(R.id.invite_student_search_student_button));
        waitFor(() -> screen(home) instanceof TalbevelSearchAndEnrollFragment && screen(home).getView() != null, 10);
        View search = screen(home).getView();
        RecyclerView students = search.findViewById(R.id.search_and_enroll_fragment_recycler_view);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 1, 10);
        lay(students);
        tap(students.getChildAt(0).findViewById(R.id.searched_student_enrolled_status_imageView));
        tap(search.findViewById(R.id.search_and_enroll_finish_enrollment_button));
        String enrolled = "SELECT enrollmentStatus FROM enroll_student_course WHERE studentId = ? AND enroll_courseId = '11'";
        waitFor(() -> value(enrolled, id) != null, 20);
        assertEquals("free", value(enrolled, id));
        assertEquals(1, store().list("enrolments", "courseid", "11", "userid", id).size());
    }

    // a participant stored in course 112 who is then listed in course 11 (an id inside the stored one) is added to
    // course 11 too, with its role, when the participant sync merges the courses (isRead)
    @Test
    public void participantOfACourseWhoseIdHoldsTheNewOnesIsAddedToTheNewCourse() throws Exception {
        DBAdapter.getDatabase().delete("participant", "participant_server_id = ?", new String[]{"41"});
        row("participant", "participant_server_id", 41, "course_server_id", "112", "first_name", "Sam", "last_name", "One", "role", "student");
        com.talbevel.app.bean.ParticipantListArrayDTO page = new com.google.gson.Gson().fromJson("{\"data\":[{\"participantId\":\"41\","
                + "\"firstName\":\"Sam\",\"lastName\":\"One\",\"courseId\":\"11\",\"role\":\"student\"}]}",
                com.talbevel.app.bean.ParticipantListArrayDTO.class); // as the LMS's participant list gives it
        new com.talbevel.app.sync.syncmanager.ParticipantListSyncService().saveParticipantList(page, app, "11", false, true);
        assertEquals("112,11|student,student", value("SELECT course_server_id, role FROM participant WHERE participant_server_id = ?", "41"));
    }

    // the invite screen's enrolled list starts on its "all" entry: free and paid enrolments alike, laid out on its tab
    @Test
    public void inviteScreenListsFreeAndPaidEnrolments() throws Exception {
        pointAtLms();
        for (String[] s : new String[][]{{"3", "Sam", "free"}, {"4", "Ana", "paid"}}) {
            row("enrolled_student", "studentId", s[0], "firstName", s[1], "lastname", "Lee", "email", s[1] + "@example.org", "mobile", "1");
            row("enroll_student_course", "studentId", s[0], "enroll_courseId", "11", "enrollmentDate", 1700000000, "enrollmentStatus", s[2]);
        }
        RecyclerView students = inviteTab(R.id.invite_student_search_student_button).findViewById(R.id.invite_student_recycler_view);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() > 0, 10);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the status spinner's first entry, on its layout
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals("rows laid out on the tab (the list had no height)", 2, students.getChildCount());
    }

    @Test
    public void couponTabGeneratesTheCountOfCodesAskedFor() throws Exception {
        pointAtLms();
        View invite = inviteTab(R.id.invite_student_search_student_button);
        find(invite, com.google.android.material.tabs.TabLayout.class).getTabAt(2).select();
        waitFor(() -> invite.findViewById(R.id.generateCouponbtn) != null, 10);
        tap(invite.findViewById(R.id.generateCouponbtn));
        assertEquals(home.getString(R.string.enter_coupon_code_error), message(ShadowDialog.getLatestDialog()));
        ((EditText) invite.findViewById(R.id.numberCoupon)).setText("2");
        tap(invite.findViewById(R.id.generateCouponbtn));
        assertEquals(String.format(home.getString(R.string.confirmCouponCode), "2"), message(ShadowDialog.getLatestDialog()));
        assertTrue("the confirmation shows the count", message(ShadowDialog.getLatestDialog()).contains("2"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.couponGrid) != null, 20);
        android.widget.GridView codes = ShadowDialog.getLatestDialog().findViewById(R.id.couponGrid);
        assertEquals(2, codes.getAdapter().getCount());
        assertEquals(2, store().list("coupons", "courseid", "11").size());
    }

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

    @Test
    public void drawerCoursesShowsTheCarouselAndTheTopicsOfTheCourse() throws Exception {
        topic(11, 21, "Fractions");
        home.onNavigationItemSelected(new RoboMenuItem(27));
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment && screen(home).getView() != null, 5);
        View list = screen(home).getView();
        RecyclerView courses = list.findViewById(R.id.listcourse);
        RecyclerView topics = list.findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(1, topics.getAdapter().getItemCount());
        assertEquals(String.format(home.getString(R.string.topicIn), "Algebra"),
                ((android.widget.TextView) list.findViewById(R.id.topicDescription)).getText().toString());
    }

    // in the standard build a course whose live class is still to come leads the carousel, and the topics shown under
    // it are its own
    @Test
    public void carouselLedByTheCourseWithAComingLiveClassShowsThatCoursesTopics() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 0; // the standard build's course list reads the courses' live classes
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("course", "course_id", 17, "course_server_id", 17, "full_name", "Zoology", "short_name", "ZOO", "update_time", 1);
        row("course_user", "course_server_id", 17, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("participant", "participant_server_id", 2, "course_server_id", "17", "first_name", "Tara", "last_name", "Teacher", "role", "editingteacher");
        row("training_data", "id", 917, "training_server_id", 917, "training_name", "Mammals live", "training_course_id", 17,
                "training_start_time", ApplicationUtil.getCurrentUnixTime() + 3600, "duration", "30", "teacher_id", "2",
                "course_server_id", 17, "edit_or_delete", "N");
        topic(11, 21, "Fractions");
        topic(17, 31, "Mammals");
        ApplicationUtil.currentCourseUserPosition = 0; // the first row, as after a fresh start
        try {
            home.onNavigationItemSelected(new RoboMenuItem(27));
            waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment && screen(home).getView() != null, 5);
            View list = screen(home).getView();
            RecyclerView courses = list.findViewById(R.id.listcourse);
            RecyclerView topics = list.findViewById(R.id.recyclerView);
            waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
            assertEquals(2, courses.getAdapter().getItemCount());
            // Zoology's coming live class puts it before Algebra, in the carousel's first (selected) row
            assertEquals(String.format(home.getString(R.string.topicIn), "Zoology"),
                    ((android.widget.TextView) list.findViewById(R.id.topicDescription)).getText().toString());
        } finally {
            DBAdapter.getDatabase().delete("training_data", "id = ?", new String[]{"917"});
        }
    }

    // the ESP build's start opens the merged view for the signed-in teacher (Home.whileNavigateonESP)
    @Test
    public void mergedViewShowsTheCourseAndItsTopics() throws Exception {
        topic(11, 21, "Fractions");
        pointAtLms();
        Home signedIn = startHome(app);
        waitFor(() -> screen(signedIn) instanceof TalbevelCourseTeacherMergedListFragment && screen(signedIn).getView() != null, 10);
        assertTrue(String.valueOf(screen(signedIn)), screen(signedIn) instanceof TalbevelCourseTeacherMergedListFragment);
        RecyclerView topics = screen(signedIn).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        assertEquals(1, ((RecyclerView) screen(signedIn).getView().findViewById(R.id.listcourse)).getAdapter().getItemCount());
        assertEquals(1, topics.getAdapter().getItemCount());
    }

    @Test
    public void courseRowOpensTheTopicListOfThatCourse() throws Exception {
        topic(11, 21, "Fractions");
        topic(11, 22, "Decimals");
        Fragment list = courseList();
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        tap(tappable(courses.getChildAt(0), 0)); // the adapter tags the row with its position
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
        RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        assertEquals(2, topics.getAdapter().getItemCount());
    }

    // a course with one topic opens that topic's content, whose right-hand menu lists its entries by the module labels
    // that this build reads from the app's own label file (Attachments and Notes among them)
    @Test
    public void courseRowWithOneTopicOpensItsContentAndItsMenu() throws Exception {
        topic(11, 21, "Fractions");
        RecyclerView courses = courseList().getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        tap(tappable(courses.getChildAt(0), 0));
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        android.widget.ListView menu = ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.course_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            rows.add(((android.widget.TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.txt)).getText().toString());
        }
        assertTrue(String.valueOf(rows), rows.contains("Attachments") && rows.contains("Notes"));
    }

    // a course whose one topic is locked lists that topic, as any topic list does, instead of a blank screen
    @Test
    public void courseRowWithOneLockedTopicListsIt() throws Exception {
        topic(11, 21, "Fractions");
        DBAdapter.getDatabase().delete("topic", "course_server_id = ? AND topic_server_id != ?", new String[]{"11", "21"}); // its one topic
        row("lock_module", "lock_server_id", 21, "module_name", "topic", "is_access", "false", "lock_message", "Opens next week");
        try {
            RecyclerView courses = courseList().getView().findViewById(R.id.listcourse);
            waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
            lay(courses);
            tap(tappable(courses.getChildAt(0), 0));
            waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
            RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
            waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
            assertEquals("topics listed", 1, topics.getAdapter() == null ? 0 : topics.getAdapter().getItemCount());
        } finally {
            DBAdapter.getDatabase().delete("lock_module", "lock_server_id = ? AND module_name = ?", new String[]{"21", "topic"});
        }
    }

    // drawer item 31 opens the LMS course catalogue to ask for enrolment, or the payment page when so titled
    @Test
    public void drawerEnrolmentItemOpensTheCatalogueOrThePaymentPage() throws Exception {
        String server = pointAtLms();
        RoboMenuItem request = new RoboMenuItem(31);
        request.setTitle("Request for enrolment");
        home.onNavigationItemSelected(request);
        waitFor(() -> screen(home) instanceof com.talbevel.app.uilib.TalbevelRequestForEnrollment && screen(home).getView() != null, 5);
        WebView catalogue = find(screen(home).getView(), WebView.class);
        waitFor(() -> shadowOf(catalogue).getLastLoadedUrl() != null, 5);
        String url = shadowOf(catalogue).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server) && url.contains(ApplicationUtil.accessToken) && url.contains("course%2Findex.php"));

        RoboMenuItem pay = new RoboMenuItem(31);
        pay.setTitle(home.getString(R.string.str_esp_menu_request_enrollment));
        home.onNavigationItemSelected(pay);
        waitFor(() -> screen(home) instanceof TalbevelThankyouCourseSearchPayment && screen(home).getView() != null, 5);
        WebView payment = find(screen(home).getView(), WebView.class);
        waitFor(() -> shadowOf(payment).getLastLoadedUrl() != null, 5);
        assertTrue(shadowOf(payment).getLastLoadedUrl(), shadowOf(payment).getLastLoadedUrl().contains("/course/cr.php"));
    }

    /** Opens the screen, leaves it by Back, and checks that the sync events no longer hold it for server ids. */
    private void leftScreenIsNoLongerHeld(Fragment shown) throws Exception {
        Fragment left = StartAndLoginTest.open(home, shown);
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(!((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(SyncEventManager.getInstance(), "responseIdSubscribers")).contains(left));
    }

    /** Opens the course list as the app does after an ESP login (Home's screen of that name) and waits until it shows. */
    private Fragment courseList() throws Exception {
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelCourseListActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCourseListActivity);
        return screen(home);
    }

    /** Starts the LMS replacement, signs the teacher in there and points the app at it. */
    private String pointAtLms() throws Exception {
        String url = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, url);
        ApplicationUtil.userName = "teacher"; // what a user name + password login leaves for the token refresh
        ApplicationUtil.password = "Teacher#2024";
        ApplicationUtil.ALTERNATE_LOGIN = true;
        return url;
    }

    /** Drawer item 29, the wizard's "Professional" tab, the course kind's button and the category screen's "Next": the course form. */
    /** The instructor-led course "Field Botany" filled in and submitted: the form of its first session. */
    private View instructorLedSessionForm() throws Exception {
        View course = professionalCourseForm(R.id.professional_course_create_instructor_led_button);
        ((EditText) course.findViewById(R.id.professional_course_name_edittext)).setText("Field Botany");
        ((EditText) course.findViewById(R.id.professional_course_description_edittext)).setText("Walks");
        ((EditText) course.findViewById(R.id.professional_course_fee_editText)).setText("100");
        ((EditText) course.findViewById(R.id.professional_course_what_should_go_edittext)).setText("Botanists");
        ((EditText) course.findViewById(R.id.professional_course_duration_editText)).setText("4");
        tap(course.findViewById(R.id.professional_course_submit_button)); // an instructor-led course goes on to its sessions
        waitFor(() -> screen(home) instanceof TalbevelAddInstructorLedSessionFragment && screen(home).getView() != null, 10);
        return screen(home).getView();
    }

    /** The session form's times set to 09:00-11:00 and the session created: the session list, once it has rows. */
    private RecyclerView sessionCreatedFrom(View form) throws Exception {
        ((android.widget.TextView) form.findViewById(R.id.session_start_time_edittext)).setText("09:00 AM");
        ((android.widget.TextView) form.findViewById(R.id.session_end_time_edittext)).setText("11:00 AM");
        tap(form.findViewById(R.id.create_session_button));
        waitFor(() -> screen(home) instanceof TalbevelInstructorLedSessionListFragment && screen(home).getView() != null, 10);
        RecyclerView sessions = screen(home).getView().findViewById(R.id.session_list_recyclerview);
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() > 0, 10);
        return sessions;
    }

    /** Course 11's instructor-led session list, opened, once it has rows. */
    private RecyclerView sessionsOfCourse11() throws Exception {
        Bundle course = new Bundle();
        course.putString("course_server_id", "11");
        StartAndLoginTest.open(home, TalbevelInstructorLedSessionListFragment.newInstance(TalbevelInstructorLedSessionListFragment.class.getName(), course));
        RecyclerView sessions = screen(home).getView().findViewById(R.id.session_list_recyclerview);
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() > 0, 10);
        return sessions;
    }

    private View professionalCourseForm(int kind) throws Exception {
        row("pro_course_category_list", "cat_server_id", 60, "cat_name", "Professional", "cat_id_number", "professional_course");
        row("pro_course_category_list", "cat_server_id", 61, "cat_name", "Science", "cat_parent", 60);
        home.onNavigationItemSelected(new RoboMenuItem(29));
        waitFor(() -> screen(home) instanceof TalbevelSelectCourseTypeTabFragment
                && screen(home).getView().findViewById(R.id.create_professional_course) != null, 10);
        tap(screen(home).getView().findViewById(R.id.create_professional_course));
        waitFor(() -> screen(home) instanceof TalbevelSelectProfessionalCourseTypeFragment && screen(home).getView() != null, 10);
        tap(screen(home).getView().findViewById(kind));
        waitFor(() -> screen(home) instanceof TalbevelProfessionalCourseSelfPacedFragment && screen(home).getView() != null
                && ((android.widget.AbsListView) screen(home).getView().findViewById(R.id.choose_course_category_gridLayout)).getAdapter() != null, 10);
        tap(screen(home).getView().findViewById(R.id.create_professional_course_next_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateProfessionalCourseFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCreateProfessionalCourseFragment);
        return screen(home).getView();
    }

    /** Drawer item 29, the wizard's "Closed" tab (1), its create button and the type screen's "Next" (fee typed): the closed course form. */
    private View closedCourseForm() throws Exception {
        DBAdapter.getDatabase().delete("talbevel_course_type", null, null); // the type list's first type is the one shown
        row("talbevel_course_type", "id", 2, "fullname", "Closed course", "currency", "INR", "max_talbevel_amount", 0, "max_duration", 30);
        home.onNavigationItemSelected(new RoboMenuItem(29));
        waitFor(() -> screen(home) instanceof TalbevelSelectCourseTypeTabFragment && screen(home).getView() != null, 5);
        ((ViewPager) screen(home).getView().findViewById(R.id.course_type_viewpager)).setCurrentItem(1);
        waitFor(() -> screen(home).getView().findViewById(R.id.create_closed_course) != null, 5);
        tap(screen(home).getView().findViewById(R.id.create_closed_course));
        waitFor(() -> screen(home) instanceof TalbevelSelectClosedCourseTypeFragment && screen(home).getView() != null
                && ((android.widget.Spinner) screen(home).getView().findViewById(R.id.select_closed_course_type_spinner)).getAdapter() != null, 10);
        View type = screen(home).getView();
        // the screen's next frame shows the spinner's first type, which sets the platform fee and clears the fee
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) type.findViewById(R.id.closed_course_fee_editText)).setText("100"); // the field takes 1 to 999999
        tap(type.findViewById(R.id.closed_course_type_next_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateClosedCourseFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCreateClosedCourseFragment);
        return screen(home).getView();
    }

    /** The message of an alert dialog of either kind. */
    private static String message(android.app.Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    /** Taps "Invite" on free closed course 11 in the course list and returns the invite screen once it shows the given view. */
    private View inviteTab(int id) throws Exception {
        row("talbevel_course_type", "id", 2, "fullname", "Closed", "currency", "INR", "max_student_amount", "0.00",
                "max_talbevel_amount", "0");
        ContentValues free = new ContentValues();
        free.put("course_type", "2");
        free.put("course_enrollment_type", "Free");
        DBAdapter.getDatabase().update("course", free, "course_server_id = ?", new String[]{"11"});
        Fragment list = courseList();
        RecyclerView courses = list.getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        forgetInviteScreens();
        // the screen asks the LMS as its view is made but listens for the answer only once resumed: the LMS answers after
        // that, as over a network (a loopback answer can come first, and the screen then waits for it for ever)
        synchronized (store()) {
            tap(courses.getChildAt(0).findViewById(R.id.btnInvite));
            waitFor(() -> screen(home) instanceof TalbevelInviteStudentFragment && screen(home).isResumed(), 10);
        }
        waitFor(() -> screen(home) instanceof TalbevelInviteStudentFragment && screen(home).getView().findViewById(id) != null, 20);
        assertTrue(String.valueOf(screen(home)), screen(home).getView().findViewById(id) != null);
        return screen(home).getView();
    }

    /**
     * The sync event manager outlives the earlier tests' screens and takes one subscriber a screen class:
     * their invite screens are gone, as in a new app process.
     */
    private static void forgetInviteScreens() throws Exception {
        for (Class<?> screen : new Class<?>[]{TalbevelInviteStudentFragment.class, TalbevelRegisterEnrolStudentFragment.class,
                TalbevelSearchAndEnrollTabFragment.class, TalbevelSearchAndEnrollFragment.class, TalbevelCouponCodeGeneratorFragment.class,
                TalbevelStudentRepresentativeTabFragment.class}) {
            SyncEventManager.getInstance().removeWorkerSubscriber((ISyncWorkerSubscriber) screen.getDeclaredConstructor().newInstance());
        }
    }

    /** A visible open topic that the teacher takes part in. */
    private void topic(int course, int id, String name) {
        row("topic", "topic_id", id, "topic_server_id", id, "course_server_id", course, "topic_name", name, "visible", "1",
                "sequence", id, "starttime", 1700000000, "endtime", 4102444800L);
        row("topic_user", "topic_server_id", id, "user_id", "2", "topic_completion", 0);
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

    // after an update from the release before (database version 21, which had no session table), the app's start
    // brings the database up to date, and a new instructor-led course takes its session and lists it
    @Test
    public void instructorLedSessionIsListedAfterAnUpdateFromTheReleaseBefore() throws Exception {
        DBAdapter.getDatabase().execSQL("DROP TABLE session_list");
        DBAdapter.getDatabase().execSQL("ALTER TABLE user_unversity_detail DROP COLUMN is_microsoft_login_enable");
        DBAdapter.getDatabase().setVersion(21);
        DBAdapter.initDataBase(); // as the app's start does
        View form = instructorLedSessionForm();
        ((EditText) form.findViewById(R.id.session_name_edittext)).setText("Week one");
        ((EditText) form.findViewById(R.id.session_duration_editText)).setText("2");
        assertEquals(2, sessionCreatedFrom(form).getAdapter().getItemCount()); // the day's header and the session
    }

    // the standard build's course row lists the course's quiz; a quiz with no close time opens its start screen, its
    // close time shown as "-"
    @Test
    public void courseRowQuizWithoutCloseTimeOpensItsStartScreen() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 0;
        row("course", "course_id", 7, "course_server_id", 7, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 7, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        topic(7, 71, "Cells");
        row("quiz", "quiz_server_id", 951, "topic_id", 71, "course_id", 7, "name", "Cell quiz", "type", "graded",
                "mod_name", "quiz", "visible", 1, "available_from", System.currentTimeMillis() / 1000 + 86400, "available_till", "");
        row("quiz_user", "quiz_server_id", 951, "user_id", "2", "topic_id", 71);
        RecyclerView courses = courseList().getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        tap(findText(courses.getChildAt(0).findViewById(R.id.recycler_for_assignmentlist), "Cell quiz"));
        waitFor(() -> screen(home) instanceof com.talbevel.app.uilib.TalbevelQuizStartActivity, 10);
        assertEquals("-", screen(home).getArguments().getBundle("parameters").getString("quizendtime"));
    }

    // a session added later for an earlier day is listed first, and each day gets one header
    @Test
    public void sessionListGivesEachDayOneHeaderInDateOrder() throws Exception {
        long day = 1700049600L; // 15 Nov 2023, noon UTC
        for (Object[] s : new Object[][]{{"901", "Week two", day + 2 * 86400}, {"902", "Week one", day}, {"903", "Week two b", day + 2 * 86400 + 3600}}) {
            row("session_list", "session_server_id", s[0], "session_name", s[1], "session_duration", "1", "session_duration_type", "hours",
                    "course_server_id", "11", "session_start_time", s[2], "session_end_time", (long) s[2] + 3600, "session_status", "N",
                    "session_available_during", "Weekday");
        }
        RecyclerView sessions = sessionsOfCourse11();
        assertEquals(5, sessions.getAdapter().getItemCount()); // two days' headers and three sessions
        lay(sessions);
        assertEquals("Week one", ((android.widget.TextView) sessions.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.session_name_item)).getText().toString());
    }

    // deleting the first of a day's two sessions keeps the day's header above the one left
    @Test
    public void deletingTheFirstSessionOfADayKeepsItsHeader() throws Exception {
        for (int n = 1; n <= 2; n++) {
            row("session_list", "id", n, "session_server_id", 70 + n, "session_name", "Week " + n, "course_server_id", 11,
                    "session_start_time", 1700038800 + 3600 * n, "session_end_time", 1700042400 + 3600 * n, "session_status", "N",
                    "session_available_during", "Weekday", "is_sync", 0);
        }
        RecyclerView sessions = sessionsOfCourse11();
        waitFor(() -> sessions.getAdapter().getItemCount() == 3, 10);
        assertEquals(3, sessions.getAdapter().getItemCount()); // the day's header and its two sessions
        lay(sessions, 320, 800);
        tap(sessions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.session_delete_image_view_item));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> sessions.getAdapter().getItemCount() < 3, 10);
        assertEquals("the header and the other session stay", 2, sessions.getAdapter().getItemCount());
        assertEquals("the header stays on top", 1, sessions.getAdapter().getItemViewType(0));
    }

    // the course sync brings down a course the teacher was enrolled in since the last sync, though a stored course
    // has the same modified time
    @Test
    public void courseSyncFetchesANewCourseWithTheModifiedTimeOfAStoredOne() throws Exception {
        pointAtLms();
        DBAdapter.getDatabase().delete("course", "course_server_id = ?", new String[]{"12"});
        DBAdapter.getDatabase().execSQL("UPDATE course SET modified_time = ? WHERE course_server_id = 11",
                new Object[]{store().get("courses", "12").get("timemodified")});
        INetworkService sync = SyncManager.getInstance().createService(com.talbevel.app.sync.syncmanager.CourseSyncService.class);
        sync.setModuleType("course");
        sync.setContext(home);
        sync.setInput();
        ((Runnable) sync).run();
        waitFor(() -> value("SELECT full_name FROM course WHERE course_server_id = ?", "12") != null, 20);
        assertEquals("Foundations of Chemistry", value("SELECT full_name FROM course WHERE course_server_id = ?", "12"));
    }
}
